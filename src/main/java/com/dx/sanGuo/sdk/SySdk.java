/*
 * Static bridge between the page's commands and the SuperSYSDK singleton. Every call passes
 * MainActivity.instance, so that field must be set before any method here runs. initNotifiers
 * registers the callbacks that drive the activity back. Init success opens the web view, login
 * success hands uid and token to the page, and logout and switch-account success call the page's
 * logout. Cancel and failure paths show toasts or dialogs. Switch-account success stores the new
 * uid and token in the static fields and sets isSwitchAccount, and the page's next login command
 * uses them instead of starting an SDK login.
 */
package com.dx.sanGuo.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.dx.sanGuo.MainActivity;
import com.sqk.sdk.SuperSYSDK;
import com.sqk.sdk.data.GameRoleInfo;
import com.sqk.sdk.data.OrderInfo;
import com.sqk.sdk.notifier.ExitNotifier;
import com.sqk.sdk.notifier.InitNotifier;
import com.sqk.sdk.notifier.LoginNotifier;
import com.sqk.sdk.notifier.LogoutNotifier;
import com.sqk.sdk.notifier.PayNotifier;
import com.sqk.sdk.notifier.SwitchAccountNotifier;

import java.net.URLDecoder;

import org.json.JSONObject;

public class SySdk {
    private static final String TAG = "ContentValues";
    /**
     * Set by the switch-account callback and cleared by MainActivity.loginCallback. While it is
     * true, a login command from the page reuses switchUid and switchToken.
     */
    public static boolean isSwitchAccount;
    public static String switchToken = "";
    public static String switchUid = "";
    /**
     * Starts SDK initialisation with the activity and two credential strings; the result arrives
     * at the InitNotifier registered in initNotifiers.
     */
    public static void initSdk() {
        SuperSYSDK.getInstance().init(MainActivity.instance,
                "YOUR_APP_KEY",
               "YOUR_APP_ID");
    }

    public static void login() {
        SuperSYSDK.getInstance().login(MainActivity.instance);
    }

    /**
     * Takes URL-encoded JSON from the page URL path. Each field is read with get and cast to
     * String, so a missing key or a non-string value throws. The catch logs it and returns the
     * object with only the fields set before the failure.
     */
    private static GameRoleInfo generateRoleInfo(String userInfoStr) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        try {
            String jsonString = URLDecoder.decode(userInfoStr);
            JSONObject json = new JSONObject(jsonString);

            gameRoleInfo.setServerID((String) json.get("serverId")); //服务器ID
            gameRoleInfo.setServerName((String) json.get("serverName")); //服务器名称
            gameRoleInfo.setGameRoleName((String) json.get("gameRoleName")); //角色名称
            gameRoleInfo.setGameRoleID((String) json.get("gameRoleID")); //角色ID
            gameRoleInfo.setGameBalance((String) json.get("gameRoleBalance")); //角色游戏币余额
            gameRoleInfo.setVipLevel((String) json.get("vipLevel")); //角色VIP等级
            gameRoleInfo.setGameUserLevel((String) json.get("gameRoleLevel")); //角色等级
            gameRoleInfo.setPartyName((String) json.get("partyName")); //角色仙盟
            gameRoleInfo.setRoleCreateTime((String) json.get("roleCreateTime")); //角色创建时间
            gameRoleInfo.setPartyId((String) json.get("partyId")); //仙盟ID
            gameRoleInfo.setGameRoleGender((String) json.get("gameRoleGender")); //角色性别
            gameRoleInfo.setGameRolePower((String) json.get("gameRolePower")); //角色战力
            gameRoleInfo.setPartyRoleId((String) json.get("partyRoleId")); //仙盟职位ID
            gameRoleInfo.setPartyRoleName((String) json.get("partyRoleName")); //仙盟职位名称
            gameRoleInfo.setProfessionId((String) json.get("professionId")); //职业（部落）ID
            gameRoleInfo.setProfession((String) json.get("profession")); //职业（部落）名称
            gameRoleInfo.setFriendlist((String) json.get("friendlist")); //好友关系

        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameRoleInfo;
    }

    /**
     * Decodes the same way as generateRoleInfo. count and amount are cast to Integer, so they must
     * be JSON integers such as 1 or 600; a value sent as "600" or 6.0 throws and leaves the later
     * fields unset. The description key is the lowercase goodsdesc.
     */
    private static OrderInfo generateOrderInfo(String orderInfoStr) {
        OrderInfo orderInfo = new OrderInfo();
        try {
            String jsonString = URLDecoder.decode(orderInfoStr);
            JSONObject json = new JSONObject(jsonString);

            orderInfo.setCpOrderID((String) json.get("cpOrderID")); // 订单号
            orderInfo.setGoodsName((String) json.get("goodsName")); // 商品名称
            orderInfo.setCount((Integer) json.get("count")); // 商品数量
            orderInfo.setAmount((Integer) json.get("amount")); // 订单总价
            orderInfo.setGoodsID((String) json.get("goodsID")); // 商品ID
            orderInfo.setGoodsDesc((String) json.get("goodsdesc")); // 商品描述
            orderInfo.setExtrasParams((String) json.get("extrasParams")); // 透传参数

        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderInfo;
    }

    public static void gameRoleInfo(String roleCreateFlag, String roleInfoStr) {
        GameRoleInfo roleInfo = generateRoleInfo(roleInfoStr);
        // Any flag other than "0" is passed as true, e.g. "1" gives true and "0" gives false.
        SuperSYSDK.getInstance().setGameRoleInfo(MainActivity.instance, roleInfo, !roleCreateFlag.equals("0"));
    }

    public static void pay(String roleInfoStr, String orderInfoStr) {
        GameRoleInfo roleInfo = generateRoleInfo(roleInfoStr);
        OrderInfo orderInfo = generateOrderInfo(orderInfoStr);
        // Role and order are parsed separately, and each can be only partly filled if its JSON
        // fails to parse.
        SuperSYSDK.getInstance().pay(MainActivity.instance, orderInfo, roleInfo);
    }

    public static void logout() {
        SuperSYSDK.getInstance().logout(MainActivity.instance);
    }

    public static void exit() {
        // When the SDK reports that it shows its own exit dialog, exit is handed over directly;
        // otherwise a local confirmation dialog asks first. Either way, the SDK's answer arrives
        // at ExitNotifier, whose success ends the process.
        if (SuperSYSDK.getInstance().isShowExitDialog()) {
            SuperSYSDK.getInstance().exit(MainActivity.instance);
        } else {
        new AlertDialog.Builder(MainActivity.instance).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //退出sdk
                try {
                    SuperSYSDK.getInstance().exit(MainActivity.instance);
                } catch (Exception e) {
                    Log.i("error", e.getMessage());
                }
            }
        }).setNegativeButton("取消", null).show();
    }
    }

    /**
     * Dialog that cannot be cancelled, shown after a login cancel or failure, so the player must
     * either retry login or quit. A retry that fails again leads back here.
     */
    public static void loginAgain() {
        new AlertDialog.Builder(MainActivity.instance).setTitle("提示").setMessage("请先登录")
                .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    SySdk.login();
                } catch (Exception e) {
                    Log.i("error", e.getMessage());
                }
            }
        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    MainActivity.instance.finish();
                    System.exit(0);
                    Process.killProcess(Process.myPid());
                    SuperSYSDK.getInstance().exit(MainActivity.instance);
                } catch (Exception e) {
                    Log.i("error", e.getMessage());
                }
            }
        }).show();
    }


    /**
     * Must run before initSdk so the init-success callback is registered in time. Every callback
     * reaches the UI through MainActivity.instance.
     */
    public static void initNotifiers() {
        SuperSYSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                Log.d(TAG, "初始化成功");
                // This is the only place the web view gets set up, after successful
                // initialisation.
                MainActivity.instance.showWebView();
            }

            //初始化失败
            @Override
            public void onFailed(String code, String message) {

            }
        });

        SuperSYSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(String uid, String token) {
                // Passes the SDK's uid and token to the page through setLoginData.
                MainActivity.instance.loginCallback(uid, token);
            }

            //登录取消
            @Override
            public void onCancel() {
                Toast.makeText(MainActivity.instance, "登录取消!", Toast.LENGTH_LONG).show();
                loginAgain();
            }

            //登录失败
            @Override
            public void onFailed(String code, String message) {
                Toast.makeText(MainActivity.instance, "登录失败!", Toast.LENGTH_LONG).show();
                loginAgain();


            }
        });

        SuperSYSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                MainActivity.instance.logoutCallback();
            }

            //注销失败
            @Override
            public void onFailed(String code, String message) {

            }
        });


        SuperSYSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(String uid, String token) {
                // Logs the page out first, then stores the new account. The page's next login
                // command receives these values through MainActivity instead of starting a new SDK
                // login.
                MainActivity.instance.logoutCallback();
                switchUid=uid;
                switchToken=token;
                isSwitchAccount=true;
            }

            //切换帐号取消
            @Override
            public void onCancel() {

            }

            //切换帐号失败
            @Override
            public void onFailed(String code, String message) {

            }
        });

        /**
         * 支付回调接口
         */
        SuperSYSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String code, String message) {
            }

            /**
             * 取消回调
             * @param message
             */
            @Override
            public void onCancel(String message) {
                Toast.makeText(MainActivity.instance, "支付取消", Toast.LENGTH_LONG).show();
            }

            /**
             * 失败回调
             */
            @Override
            public void onFailed(String orderId, String code, String message) {
                Toast.makeText(MainActivity.instance, "支付失败", Toast.LENGTH_LONG).show();
            }
        });

        SuperSYSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: ExitNotifier");
                // Closes the activity and ends the process once the SDK confirms the exit.
                MainActivity.instance.finish();
                System.exit(0);
                Process.killProcess(Process.myPid());
            }

            //退出失败
            @Override
            public void onFailed(String code, String message) {

            }
        });
    }
}
