// Stand-in for the QQ SDK, which no registry serves: why a share failed.
package com.tencent.tauth;

public class UiError {
    /**
     * Drops the message, unlike the QQ SDK's UiError, which keeps it in errorMessage.
     */
    public UiError(String message) {
    }
}
