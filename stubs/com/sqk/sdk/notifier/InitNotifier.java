// Stand-in for the channel SDK's init callback (com.sqk.sdk), which no registry serves.
package com.sqk.sdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
