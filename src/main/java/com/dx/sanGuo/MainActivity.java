package com.dx.sanGuo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dx.sanGuo.sdk.SySdk;
import com.sqk.sdk.SDKManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MainActivity extends Activity {


    /**
     * Static handle that SySdk uses for every SDK call and callback. It is set in onCreate before
     * SySdk.initNotifiers and initSdk run, so those callbacks can reach it. It points at the most
     * recently created activity.
     */
    public static MainActivity instance;
    /**
     * Stays null until showWebView runs after SDK init succeeds, which is why onPause and onResume
     * check it.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 权限申请
        permissiongen();
        SDKManager.getInstance().onCreate(this);
        instance = this;
        setContentView(R.layout.activity_main);


        // 沉浸式全屏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 内容延伸到刘海屏短边区域
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Also puts the hide-navigation flag into the window's layout params, on top of the decor
        // view flags set above.
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(layoutParams);
        // Callbacks are registered before init starts, so the init-success callback that opens the
        // web view is in place before initialisation can finish.
        SySdk.initNotifiers();
        SySdk.initSdk();


    }

    public void showWebView() {

        // Runs from the SDK init-success callback, after onCreate has already set the layout that
        // holds this view.
        webView = findViewById(R.id.myWebWiew);
        // 去掉滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // 是否支持js
        webSettings.setJavaScriptEnabled(true);
        // 是否阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        // 是否允许自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("初始化完成", "setTimeMachine");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            // 拦截形如 http://SySdk/<命令>/<参数>... 的请求并转给SDK
            @Override
            public boolean shouldOverrideUrlLoading(WebView webv, String url) {
                String http = "http://";
                String req = url.substring(http.length());
                String[] strs = req.split("/");

                if (strs[0].equalsIgnoreCase("SySdk")) {
                    switch (strs[1]) {
                        case "login":

                            // After a switch-account success the SDK has already supplied a new
                            // uid and token, so these go straight to the page instead of starting
                            // a new SDK login. loginCallback then clears the flag.
                            if (SySdk.isSwitchAccount) {
                                loginCallback(SySdk.switchUid, SySdk.switchToken);
                            } else {
                                SySdk.login();
                            }
                            break;
                        case "gameRoleInfo":
                            // strs[2] is the create flag, where '0' means not a newly created
                            // role. strs[3] is URL-encoded role JSON, decoded in SySdk.
                            SySdk.gameRoleInfo(strs[2], strs[3]);
                            break;
                        case "pay":
                            // strs[2] is URL-encoded role JSON and strs[3] is URL-encoded order
                            // JSON.
                            SySdk.pay(strs[2], strs[3]);
                            break;
                        case "logout":
                            SySdk.logout();
                            break;
                    }
                    return true;
                }

                return false;
            }
        });
        // Reads the appName entry from the manifest meta-data, falling back to 'err'. Only the one
        // listed name sets channelType to 1; any other value keeps 0.
        String appName = getAppMetaDataString(this, "appName", "err");
        // 其他渠道为0
        int channelType = 0;
        switch (appName){
            case "飞升三国":
                channelType = 1;
                break;
        }
        // channelType is sent as the last query parameter, e.g. ...&channelType=1 for the matched
        // app name.
        webView.loadUrl("https://game-cdn.example/bt6533_V0.0.1/index.html?yhSid=44&platForm=6533&channelType="+channelType );
        
    }

    /**
     * Looks up a string from the application's manifest meta-data. It returns defValue when the
     * key is absent or when the package lookup throws NameNotFoundException.
     */
    public static String getAppMetaDataString(Context context,String name,String defValue){
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(name, defValue);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defValue;
    }


    /**
     * Sends uid and token to the page as a single argument joined by a comma, e.g.
     * setLoginData('123,abc'). It then resets the switch-account state, so the page's next login
     * command goes through SySdk.login again.
     */
    public void loginCallback(String uid, String token) {
        String loadUrl = "javascript:setLoginData('" + uid + "," + token + "')";
        webView.loadUrl(loadUrl);
        SySdk.isSwitchAccount = false;
        SySdk.switchUid = "";
        SySdk.switchToken = "";

    }

    /**
     * Runs the page's logout(). It is used after an SDK logout success and after a switch-account
     * success.
     */
    public void logoutCallback() {
        webView.loadUrl("javascript:logout()");
    }


    private void permissiongen() {
        PermissionGen.with(this)
                .addRequestCode(200)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.GET_TASKS,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.REQUEST_INSTALL_PACKAGES
                )
                .request();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the result to the annotated success or fail method whose request
        // code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 200)
    public void onPermissionsGranted() {
        Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
    }

    @PermissionFail(requestCode = 200)
    public void onPermissionsDenied() {
        Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
    }

    //处理activity生命周期
    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopMusic here and playMusic in onResume are only sent once the web view exists.
        if (webView != null) {
            webView.loadUrl("javascript:stopMusic()");
        }
        SDKManager.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.loadUrl("javascript:playMusic()");
        }
        SDKManager.getInstance().onResume(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    //返回键
    @Override
    public void onBackPressed() {
        // The back key never closes the activity directly. SySdk.exit either hands over to the
        // SDK's own exit dialog or shows a confirmation dialog first.
        SySdk.exit();
    }


}
