// Stand-in for the channel SDK's login callback (com.sqk.sdk), which no registry serves.
package com.sqk.sdk.notifier;

public interface LoginNotifier {
    void onSuccess(String uid, String token);

    void onCancel();

    void onFailed(String code, String message);
}
