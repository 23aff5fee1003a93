// Stand-in for AppLovin MAX's adapter error: MAX's code and message, with the network's own alongside.
package com.applovin.mediation.adapter;

public class MaxAdapterError {
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-1, "Unspecified error");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No fill");
    public static final MaxAdapterError NO_CONNECTION = new MaxAdapterError(-2, "No connection");
    public static final MaxAdapterError AD_EXPIRED = new MaxAdapterError(-3, "Ad expired");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-4, "Invalid configuration");

    private final int errorCode;
    private final String errorMessage;
    private final int mediatedNetworkErrorCode;
    private final String mediatedNetworkErrorMessage;

    public MaxAdapterError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, 0, "");
    }

    public MaxAdapterError(int errorCode, String errorMessage, int mediatedNetworkErrorCode, String mediatedNetworkErrorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.mediatedNetworkErrorCode = mediatedNetworkErrorCode;
        this.mediatedNetworkErrorMessage = mediatedNetworkErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{code=" + errorCode + ", message=" + errorMessage
                + ", mediatedCode=" + mediatedNetworkErrorCode + ", mediatedMessage=" + mediatedNetworkErrorMessage + "}";
    }
}
