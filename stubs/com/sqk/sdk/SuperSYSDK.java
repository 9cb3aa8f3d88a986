// Stand-in for the channel SDK (com.sqk.sdk), a sign-in and billing service that no registry
// serves. It signs in any account typed into its dialog, never takes a payment (every payment is
// answered unpaid), and reports each result to the notifiers that it is given.
package com.sqk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import com.sqk.sdk.data.GameRoleInfo;
import com.sqk.sdk.data.OrderInfo;
import com.sqk.sdk.notifier.ExitNotifier;
import com.sqk.sdk.notifier.InitNotifier;
import com.sqk.sdk.notifier.LoginNotifier;
import com.sqk.sdk.notifier.LogoutNotifier;
import com.sqk.sdk.notifier.PayNotifier;
import com.sqk.sdk.notifier.SwitchAccountNotifier;

import java.util.UUID;

public class SuperSYSDK {
    private static final String TAG = "SuperSYSDK";
    private static final SuperSYSDK INSTANCE = new SuperSYSDK();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    /** The signed-in account, or null. */
    private String uid;

    public static SuperSYSDK getInstance() {
        return INSTANCE;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    public void init(Activity activity, String appKey, String appId) {
        Log.d(TAG, "init " + appId);
        initNotifier.onSuccess();
    }

    /** Signing in while an account is signed in is a switch of account. */
    public void login(Activity activity) {
        final EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity).setTitle("登录").setView(account)
                .setPositiveButton("确定", (dialog, which) -> {
                    String newUid = account.getText().toString().trim();
                    if (newUid.isEmpty()) {
                        loginNotifier.onFailed("1", "账号为空");
                        return;
                    }
                    String token = UUID.randomUUID().toString();
                    if (uid == null) {
                        loginNotifier.onSuccess(newUid, token);
                    } else {
                        switchAccountNotifier.onSuccess(newUid, token);
                    }
                    uid = newUid;
                })
                .setNegativeButton("取消", (dialog, which) -> loginNotifier.onCancel())
                .show();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean create) {
        Log.d(TAG, "setGameRoleInfo " + role + " create=" + create);
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d(TAG, "pay " + order + " " + role);
        new AlertDialog.Builder(activity).setTitle("支付")
                .setMessage(order.getGoodsName() + " ¥" + order.getAmount())
                .setPositiveButton("支付", (dialog, which) ->
                        payNotifier.onFailed(order.getCpOrderID(), "1", "未支付"))
                .setNegativeButton("取消", (dialog, which) -> payNotifier.onCancel(order.getCpOrderID()))
                .show();
    }

    public void logout(Activity activity) {
        uid = null;
        logoutNotifier.onSuccess();
    }

    public boolean isShowExitDialog() {
        return false;
    }

    public void exit(Activity activity) {
        exitNotifier.onSuccess();
    }
}
