// Stand-in for the channel SDK's account switch callback (com.sqk.sdk), which no registry serves.
package com.sqk.sdk.notifier;

public interface SwitchAccountNotifier {
    void onSuccess(String uid, String token);

    void onCancel();

    void onFailed(String code, String message);
}
