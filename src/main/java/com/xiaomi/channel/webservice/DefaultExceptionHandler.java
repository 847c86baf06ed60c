package com.xiaomi.channel.webservice;

/**
 * Forwards every uncaught exception to XMExceptionHandler first, then to the chained handler if
 * one was given.
 */
class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    // do nothing except passing crash info to the server if set this value
    // as null
    public DefaultExceptionHandler() {
        // With no chained handler, nothing runs after the report.
        mDefaultHandler = null;
    }

    // pass crash info to the server and then call default handler.
    public DefaultExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        mDefaultHandler = defaultHandler;
    }

    /**
     * @see Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread,
     *      java.lang.Throwable)
     */

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // no matter you offer a chance to handle the crash info, submit it to
        // the server
        XMExceptionHandler.handlerException(thread, ex);

        // Runs after the report, so the report is made before the chained handler gets the
        // exception.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
