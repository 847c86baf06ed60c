package com.xiaomi.ai.error;

/**
 * An error the engine reports to the app's ErrorCapability.
 */
public class AivsError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public AivsError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
