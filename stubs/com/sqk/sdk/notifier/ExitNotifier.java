// Stand-in for the channel SDK's exit callback (com.sqk.sdk), which no registry serves.
package com.sqk.sdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
