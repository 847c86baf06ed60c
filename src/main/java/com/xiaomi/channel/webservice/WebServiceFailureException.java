/*
 * Checked exception for failed web-service calls. The int-code constructor turns
 * ERROR_CODE_NETWORK_UNAVAILABLE into a no-network message and every other code into a generic
 * connection-error message. All constructors are package-private, so only classes in this package
 * can create it.
 */
package com.xiaomi.channel.webservice;

public class WebServiceFailureException extends Exception {

    private static final long serialVersionUID = -5940779975483229912L;

    public static final int ERROR_CODE_NETWORK_UNAVAILABLE = 1;

    WebServiceFailureException(final String msg) {
        super(msg);
    }

    WebServiceFailureException(final String msg, final Throwable t) {
        super(msg, t);
    }

    WebServiceFailureException(final int errCode) {
        super(getStringFromCode(errCode));
    }

    private static String getStringFromCode(final int errCode) {
        String retval;
        switch (errCode) {
            case ERROR_CODE_NETWORK_UNAVAILABLE:
                retval = "没有网络";
                break;
            default:
                retval = "网络连接出错";
                break;
        }
        return retval;
    }
}
