package com.xiaomi.gamecenter.for3thd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Portable helper to install APK files without confirmation through the
 * GameCenter service. Because the installation is silent, do not use this
 * class to install unknown APKs.
 */
public class SlientInstallPortable {

    /**
     * Only services in HOST_PKG are matched, so another app cannot answer this action.
     */
    public static final String SERVICE_ACTION = "com.xiaomi.gamecenter.for3thd.install";
    private static final String HOST_PKG = "com.xiaomi.gamecenter";

    private volatile IForMiliao mForMiliao;
    private Context mContext;
    private GameCenterConnection mConnection;

    /**
     * Keeps the application context so a bound service does not pin an Activity.
     */
    public SlientInstallPortable(Context ctx) {
        mContext = ctx.getApplicationContext();
    }

    /**
     * Check whether the GameCenter install service is available.
     * 
     * @return true if the service can be resolved; false if not.
     */
    public boolean checkGameCenterService() {
        if (mContext != null) {
            Intent i = new Intent(SERVICE_ACTION);
            i.setPackage(HOST_PKG);
            PackageManager pm = mContext.getPackageManager();
            ResolveInfo res = pm.resolveService(i, 0);
            if (res != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Installs the package file silently through the GameCenter service.
     * The result is reported through the InstallCallback.
     * 
     * @param apkFile apk path
     * @param cb install callback
     * 
     * 
     * Calling {@link #checkGameCenterService} is not necessary, because if the
     * service is not found, the cb will be called back with Integer.MIN_VALUE.
     */
    public void installPackage(final String apkFile, final InstallCallback cb) {
        // A missing service is reported through cb with Integer.MIN_VALUE, never through an
        // exception.
        if (!checkGameCenterService()) {
            if (cb != null) {
                cb.onInstallFinish(Integer.MIN_VALUE);
            }
            return;
        }
        if (mContext != null) {
            // Runs on a worker thread because it sleeps while waiting for the binding, which would
            // block the calling thread.
            new Thread() {
                @Override
                public void run() {
                    // Binds only while no interface is held; a later call reuses the existing
                    // connection.
                    if (mForMiliao == null) {
                        if (mConnection == null) {
                            mConnection = new GameCenterConnection();
                        }
                        Intent serviceIntent = new Intent(SERVICE_ACTION);
                        serviceIntent.setPackage(HOST_PKG);
                        mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);

                        //Wait at most 6 seconds for service bind.
                        for (int i = 0; i < 30; i++) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (mForMiliao != null) {
                                break;
                            }
                        }
                    }
                    IForMiliao service = mForMiliao;
                    if (service == null && cb != null) {
                        cb.onInstallFinish(Integer.MIN_VALUE);
                    } else {
                        try {
                            // The caller's callback is wrapped in a binder so the service can call
                            // back across processes.
                            service.installFromFile(apkFile, cb == null ? null
                                    : new RemoteCallback(cb));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            if (cb != null) {
                                cb.onInstallFinish(Integer.MIN_VALUE);
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Binder-side adapter: packageInstalled runs on a binder thread, so onInstallFinish is not
     * delivered on the main thread.
     */
    class RemoteCallback extends IInstallCallback.Stub {
        private InstallCallback mCallback;

        public RemoteCallback(InstallCallback cb) {
            mCallback = cb;
        }

        @Override
        public void packageInstalled(int returnCode) throws RemoteException {
            if (mCallback != null) {
                mCallback.onInstallFinish(returnCode);
            }
        }
    }

    public class GameCenterConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mForMiliao = IForMiliao.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the interface makes the next installPackage bind again.
            mForMiliao = null;
        }
    }

    public interface InstallCallback {
        /**
         * The callback when installation finishes.
         * 
         * @param returnCode
         *            return code of installation; Integer.MIN_VALUE if the
         *            service could not be reached.
         */
        public void onInstallFinish(int returnCode);
    }
}
