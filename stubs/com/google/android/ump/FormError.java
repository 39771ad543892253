// Stand-in for com.google.android.ump.FormError (user-messaging-platform is not served): an error
// code and message; the stand-in never fails, so none is built by it.
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
