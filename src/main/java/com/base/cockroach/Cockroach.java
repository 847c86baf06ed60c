package com.base.cockroach;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the app running after an uncaught exception. Once installed, an exception thrown by a
 * message of the main thread's loop, or escaping any other thread, goes to the ExceptionHandler
 * instead of ending the process, and the main loop carries on with its next message.
 * {@link #uninstall()} puts the previous default handler back and ends the guarded main loop, so
 * exceptions end the process again.
 */
public final class Cockroach {

    /** Hears the exceptions caught while installed. */
    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    private static Thread.UncaughtExceptionHandler sPreviousHandler;
    private static boolean sInstalled;

    private Cockroach() {
    }

    public static synchronized void install(ExceptionHandler handler) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sExceptionHandler = handler;

        // The main thread runs its messages in a nested loop from here on: an exception thrown by
        // one of them is caught and the loop is entered again.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop();
                    } catch (QuitException e) {
                        return;
                    } catch (Throwable e) {
                        ExceptionHandler h = sExceptionHandler;
                        if (h != null) {
                            h.handlerException(Looper.getMainLooper().getThread(), e);
                        }
                    }
                }
            }
        });

        sPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                ExceptionHandler h = sExceptionHandler;
                if (h != null) {
                    h.handlerException(thread, throwable);
                }
            }
        });
    }

    /** Nothing happens when it is not installed. */
    public static synchronized void uninstall() {
        if (!sInstalled) {
            return;
        }
        sInstalled = false;
        sExceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(sPreviousHandler);
        sPreviousHandler = null;
        // Ends the nested main loop; the thread's own loop carries on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw new QuitException();
            }
        });
    }

    /** Thrown on the main thread to leave the guarded loop. */
    private static final class QuitException extends RuntimeException {
    }
}
