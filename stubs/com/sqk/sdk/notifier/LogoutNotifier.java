// Stand-in for the channel SDK's logout callback (com.sqk.sdk), which no registry serves.
package com.sqk.sdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
