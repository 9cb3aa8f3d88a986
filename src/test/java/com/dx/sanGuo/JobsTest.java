/*
 * Robolectric tests that drive MainActivity and SplashActivity the way the game page and the user
 * would. Each test starts from a MainActivity brought up by launch(); request() hands the page's
 * WebViewClient an address, as the page would, and click() answers whatever dialog was shown last.
 * The tests then check the results: toasts, dialogs, javascript: addresses loaded back into the
 * page, and lines logged under the SDK tags. Every helper idles the main looper after acting, so
 * work posted by the app has run before a test asserts. Sign-in state lives in static SDK objects
 * and outlasts each test, which is why launch() signs out first.
 */
package com.dx.sanGuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dx.sanGuo.Splash.SplashActivity;
import com.dx.sanGuo.sdk.SySdk;

import java.net.URLEncoder;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Role in the page's single-quoted object form. Key order matters:
     * roleReportFillsRoleUpToAMissingKey renames vipLevel, which comes right after
     * gameRoleBalance.
     */
    private static final String ROLE = "{serverId:'s1',serverName:'S',gameRoleName:'Liu',gameRoleID:'r1',"
            + "gameRoleBalance:'9',vipLevel:'2',gameRoleLevel:'30',partyName:'P',roleCreateTime:'t',partyId:'p1',"
            + "gameRoleGender:'m',gameRolePower:'99',partyRoleId:'pr',partyRoleName:'PR',professionId:'1',"
            + "profession:'Wu',friendlist:'f'}";

    /**
     * Kept so lifecycleIsHandedToTheSdk can pause, stop, restart and destroy the same activity
     * that launch() built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The system WebView under the X5 view; its shadow records the last address loaded, which is
     * how the tests read what the app tells the page.
     */
    private WebView page;

    @Before
    public void launch() {
        // setup() runs create, start, postCreate, resume and visible, so the permission request
        // and the first page load have already happened here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        page = pageOf(activity);
        // The SDK stand-in keeps its account for the whole run: every test starts signed out.
        SySdk.logout();
    }

    @Test
    public void splashShowsWhiteThenStartsMainActivity() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash's only content is one plain View, and its background is expected to be the
        // colour from getBackgroundColor.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Advancing the clock by two seconds runs the splash's delayed callback, which should
        // start MainActivity and finish the splash.
        idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionsAllGrantedOrAnyDenied() {
        // The permissions asked for during setup() are read back here; the test expects 8 of them.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(8, asked.length);
        // A fresh int array is all 0, which equals PERMISSION_GRANTED, so the first answer grants
        // everything.
        int[] results = new int[asked.length];
        activity.onRequestPermissionsResult(200, asked, results);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // Refusing any one entry, here index 3, must switch the result to the failure toast.
        results[3] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(200, asked, results);
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initLoadsGamePageForTheChannel() {
        String game = "https://game-cdn.example/bt6533_V0.0.1/index.html?yhSid=44&platForm=6533&channelType=";
        // A key missing from the manifest meta-data gives back the supplied default.
        assertEquals("err", MainActivity.getAppMetaDataString(activity, "absent", "err"));

        // Fresh WebViews: one as built, one after the manifest's appName is changed.
        assertEquals(game + "1", firstUrl());
        // Only the manifest value is edited; firstUrl() then builds a new activity, which reads
        // the edited value in onCreate, so channelType changes from 1 to 0.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("appName", "other");
        assertEquals(game + "0", firstUrl());
    }

    @Test
    public void pageLoginSucceeds() {
        login("hero");
        // The page gets the account as the first argument of setLoginData.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:setLoginData('hero,"));
    }

    @Test
    public void loginCancelOrFailureAsksToSignInFirst() {
        // true means the client handled the SySdk address itself and did not leave it to the
        // WebView to load.
        assertTrue(request("http://SySdk/login"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("登录取消!", ShadowToast.getTextOfLatestToast());
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // 确定 signs in again; an empty account fails, and the same dialog follows.
        click(DialogInterface.BUTTON_POSITIVE);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Refusing to sign in must try to end the process as well as finish the activity.
        assertTrue(exits(() -> click(DialogInterface.BUTTON_NEGATIVE)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roleReportFillsRoleUpToAMissingKey() throws Exception {
        // The path segment after gameRoleInfo gives the create flag (1 means true, 0 means false);
        // the role is URL-encoded as one segment.
        request("http://SySdk/gameRoleInfo/1/" + URLEncoder.encode(ROLE, "UTF-8"));
        String sent = lastSdkLog();
        // The message is passed first so that a failure shows the logged line.
        assertTrue(sent, sent.contains("serverID=s1,") && sent.contains("friendlist=f}") && sent.endsWith("create=true"));

        // With vipLevel renamed, the logged role ends at gameBalance=9, so no key after the
        // missing one is set. The SDK is still called, with create=false.
        request("http://SySdk/gameRoleInfo/0/" + URLEncoder.encode(ROLE.replace("vipLevel", "x"), "UTF-8"));
        sent = lastSdkLog();
        assertTrue(sent, sent.contains("gameBalance=9}") && sent.endsWith("create=false"));
    }

    @Test
    public void payCancelledOrFailed() throws Exception {
        String order = "{cpOrderID:'o1',goodsName:'Gold',count:2,amount:6,goodsID:'g1',goodsdesc:'d',extrasParams:'e'}";
        // The pay address takes the role and then the order, each URL-encoded as its own segment.
        String url = "http://SySdk/pay/" + URLEncoder.encode(ROLE, "UTF-8") + "/";
        request(url + URLEncoder.encode(order, "UTF-8"));
        // amount is printed as 6.0 because the order's amount is a double, while count stays an
        // int.
        assertTrue(lastSdkLog().startsWith("pay OrderInfo{cpOrderID=o1, goodsName=Gold, count=2, amount=6.0, "
                + "goodsID=g1, goodsDesc=d, extrasParams=e} GameRoleInfo{serverID=s1"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // A decimal amount stops the order there.
        request(url + URLEncoder.encode(order.replace("6", "6.5"), "UTF-8"));
        assertTrue(lastSdkLog().startsWith("pay OrderInfo{cpOrderID=o1, goodsName=Gold, count=2, amount=0.0, "
                + "goodsID=null,"));
        // The SDK's 支付 button reports a failure, not a payment, so the failure toast is expected.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchedAccountAnswersTheNextPageLoginOnce() {
        login("first");
        // Signing in while an account is already signed in counts as a switch of account, and the
        // page is told to log out.
        login("second");
        assertEquals("javascript:logout()", shadowOf(page).getLastLoadedUrl());
        AlertDialog sdkLogin = ShadowAlertDialog.getLatestAlertDialog();
        // The next page login is answered from the switched account without a new dialog: the
        // latest dialog is still sdkLogin, and the page gets the second account.
        request("http://SySdk/login");
        assertEquals(sdkLogin, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:setLoginData('second,"));
        assertFalse(SySdk.isSwitchAccount);
        // isSwitchAccount has been cleared, so this login shows a new SDK dialog; the answer from
        // the switch is used only once.
        request("http://SySdk/login");
        assertNotSame(sdkLogin, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutTellsThePage() {
        login("hero");
        request("http://SySdk/logout");
        assertEquals("javascript:logout()", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        activity.onBackPressed();
        assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // 取消 only dismisses the question; the activity keeps running.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(exits(() -> click(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleIsHandedToTheSdk() {
        // Pausing should tell the page to stop its music, and resuming should tell it to play
        // again.
        controller.pause();
        assertEquals("javascript:stopMusic()", shadowOf(page).getLastLoadedUrl());
        controller.stop().restart().start().resume();
        assertEquals("javascript:playMusic()", shadowOf(page).getLastLoadedUrl());
        controller.newIntent(new Intent());
        activity.onActivityResult(1, 2, null);
        controller.pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        // Only presence is checked, not the order of the calls, and a call logged more than once
        // still passes.
        ShadowLog.getLogsForTag("SDKManager").forEach(log -> calls.add(log.msg));
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult 1 2", "onDestroy"}) {
            assertTrue(call, calls.contains(call));
        }
    }

    @Test
    public void otherAddressesAreLeftToTheWebView() {
        // Any address outside SySdk gives false, so the WebView loads it itself.
        assertFalse(request("https://game-cdn.example/bt6533_V0.0.1/res/a.png"));
    }

    private boolean request(String url) {
        // Calls the client's String overload directly, the same path a navigation by the page
        // would take.
        boolean taken = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        idleMainLooper();
        return taken;
    }

    private void login(String account) {
        request("http://SySdk/login");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    private void click(int button) {
        // Always the most recently shown dialog, so the order of calls in a test decides which
        // dialog gets the click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idleMainLooper();
    }

    private String lastSdkLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SuperSYSDK");
        // Throws if nothing has been logged under the tag yet, because get(-1) is out of range.
        return logs.get(logs.size() - 1).msg;
    }

    private String firstUrl() {
        // create() only, so this reads the address loaded in onCreate, from a new activity each
        // time.
        return shadowOf(pageOf(Robolectric.buildActivity(MainActivity.class).create().get())).getLastLoadedUrl();
    }

    /** The system WebView that the X5 WebView runs on, with no X5 core. */
    private static WebView pageOf(MainActivity activity) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.myWebWiew)).getView();
    }

    /** Runs the action with System.exit refused, and tells whether it tried to end the process. */
    private static boolean exits(Runnable action) {
        // Held in an array so the anonymous manager can set it.
        boolean[] tried = {false};
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission lets everything else run unchanged, including the
            // setSecurityManager(null) in the finally block.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                tried[0] = true;
                // Throwing refuses the exit, so the JVM running the tests keeps going.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } finally {
            // Removed even if the action throws, so later tests run without the manager.
            System.setSecurityManager(null);
        }
        return tried[0];
    }
}
