// Stand-in for the channel SDK's pay callback (com.sqk.sdk), which no registry serves.
package com.sqk.sdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String code, String message);

    void onCancel(String message);

    void onFailed(String orderId, String code, String message);
}
