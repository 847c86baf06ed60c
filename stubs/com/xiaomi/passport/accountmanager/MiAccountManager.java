/*
 * Stand-in for the account SDK's account manager (stand-in, not the real SDK). It signs in a local
 * Mi account: the user ids and passwords it knows are kept on this machine in a properties file,
 * one "userId=password" a line, named by the system property "passport.accounts" or the
 * environment variable PASSPORT_ACCOUNTS, else "passport_accounts.properties" in the app's files
 * folder. addAccount asks for the user id and password in a dialog over the caller's activity; a
 * wrong pair is refused there and the dialog stays until a right pair or Cancel. The signed-in
 * account, its pass token and its service tokens are kept in the app's preferences. In system mode
 * the accounts of type "com.xiaomi" in the system's AccountManager are the ones seen.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.passport.servicetoken.ServiceTokenFuture;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class MiAccountManager {

    public static final String ACCOUNT_TYPE = "com.xiaomi";

    private static final String PREF_FILE = "passport_local_account";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PASS_TOKEN = "pass_token";
    private static final String KEY_SERVICE_TOKEN = "service_token_";
    private static final String KEY_SECURITY = "security_";

    private static MiAccountManager sInstance;

    private final Context mContext;
    private final SecureRandom mRandom = new SecureRandom();
    private volatile boolean mUseSystem;

    private MiAccountManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MiAccountManager get(Context context) {
        if (sInstance == null) {
            sInstance = new MiAccountManager(context);
        }
        return sInstance;
    }

    public void setUseLocal() {
        mUseSystem = false;
    }

    public void setUseSystem() {
        mUseSystem = true;
    }

    public boolean isUseSystem() {
        return mUseSystem;
    }

    public boolean isUseLocal() {
        return !mUseSystem;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    private Account[] systemAccounts() {
        return AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
    }

    public Account getXiaomiAccount() {
        if (mUseSystem) {
            Account[] accounts = systemAccounts();
            return accounts.length > 0 ? accounts[0] : null;
        }
        String userId = prefs().getString(KEY_USER_ID, null);
        return userId == null ? null : new Account(userId, ACCOUNT_TYPE);
    }

    /**
     * The local account's pass token; null for any other account.
     */
    public String getPassword(Account account) {
        if (account == null || !account.name.equals(prefs().getString(KEY_USER_ID, null))) {
            return null;
        }
        return prefs().getString(KEY_PASS_TOKEN, null);
    }

    /**
     * Whether the system's Mi account can be seen by this app.
     */
    public Future<XmAccountVisibility> canAccessAccount(Context context) {
        FutureTask<XmAccountVisibility> task = new FutureTask<>(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return new XmAccountVisibility(XmAccountVisibility.ErrorCode.ERROR_PRE_ANDROID_O, false, null);
            }
            Account[] accounts = systemAccounts();
            if (accounts.length == 0) {
                return new XmAccountVisibility(XmAccountVisibility.ErrorCode.ERROR_NO_ACCOUNT, false, null);
            }
            return new XmAccountVisibility(XmAccountVisibility.ErrorCode.ERROR_NONE, true, accounts[0]);
        });
        task.run();
        return task;
    }

    /**
     * The local account's service token for sid, given out on first use.
     */
    public ServiceTokenFuture getServiceToken(Context context, String sid) {
        return new ServiceTokenFuture(() -> {
            synchronized (MiAccountManager.this) {
                String userId = prefs().getString(KEY_USER_ID, null);
                if (userId == null) {
                    return new ServiceTokenResult(null, null);
                }
                String token = prefs().getString(KEY_SERVICE_TOKEN + sid, null);
                if (token == null) {
                    token = newToken();
                    prefs().edit().putString(KEY_SERVICE_TOKEN + sid, token)
                            .putString(KEY_SECURITY + sid, newToken()).commit();
                }
                return new ServiceTokenResult(token, userId);
            }
        });
    }

    /**
     * The manager made by get(), or null before the app made one.
     */
    public static synchronized MiAccountManager peek() {
        return sInstance;
    }

    /**
     * The local account's service token and security for sid, when passToken is that account's;
     * else null.
     */
    public String[] tokenByPassToken(String userId, String sid, String passToken) {
        if (userId == null || !userId.equals(prefs().getString(KEY_USER_ID, null))
                || passToken == null || !passToken.equals(prefs().getString(KEY_PASS_TOKEN, null))) {
            return null;
        }
        String token = getServiceToken(mContext, sid).get().serviceToken;
        return new String[]{token, prefs().getString(KEY_SECURITY + sid, null)};
    }

    /**
     * Asks for a user id and password over activity and signs that account in locally. The
     * result holds "booleanResult"; a cancelled sign-in also holds AccountManager's cancel code
     * under "errorCode".
     */
    public AccountManagerFuture<Bundle> addAccount(String accountType, String sid, String[] features,
                                                   Bundle options, Activity activity,
                                                   AccountManagerCallback<Bundle> callback, Handler handler) {
        final LocalFuture<Bundle> future = new LocalFuture<>(callback, handler);
        if (activity == null) {
            future.set(result(false, AccountManager.ERROR_CODE_BAD_ARGUMENTS, "no activity to sign in on"));
            return future;
        }
        activity.runOnUiThread(() -> showSignInDialog(activity, sid, future));
        return future;
    }

    private void showSignInDialog(Activity activity, String sid, LocalFuture<Bundle> future) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText userIdView = new EditText(activity);
        userIdView.setHint("User id");
        userIdView.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText passwordView = new EditText(activity);
        passwordView.setHint("Password");
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final TextView errorView = new TextView(activity);
        layout.addView(userIdView);
        layout.addView(passwordView);
        layout.addView(errorView);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(layout)
                .setPositiveButton("Sign in", null)
                .setNegativeButton("Cancel", (d, which) -> d.cancel())
                .setOnCancelListener(d -> future.set(result(false, AccountManager.ERROR_CODE_CANCELED, "canceled")))
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String userId = userIdView.getText().toString().trim();
            if (!checkPassword(userId, passwordView.getText().toString())) {
                errorView.setText("Wrong user id or password");
                passwordView.setText("");
                return;
            }
            signInLocal(userId);
            dialog.setOnCancelListener(null);
            dialog.dismiss();
            Bundle bundle = result(true, 0, null);
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, userId);
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
            future.set(bundle);
        });
    }

    private static Bundle result(boolean success, int errorCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, success);
        if (!success) {
            bundle.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
            bundle.putString(AccountManager.KEY_ERROR_MESSAGE, message);
        }
        return bundle;
    }

    private File accountsFile() {
        String path = System.getProperty("passport.accounts");
        if (path == null || path.isEmpty()) {
            path = System.getenv("PASSPORT_ACCOUNTS");
        }
        if (path == null || path.isEmpty()) {
            return new File(mContext.getFilesDir(), "passport_accounts.properties");
        }
        return new File(path);
    }

    /**
     * Whether the accounts file on this machine holds this user id with this password.
     */
    boolean checkPassword(String userId, String password) {
        if (userId.isEmpty()) {
            return false;
        }
        Properties known = new Properties();
        try (InputStream in = new FileInputStream(accountsFile())) {
            known.load(in);
        } catch (IOException e) {
            return false;
        }
        String expected = known.getProperty(userId);
        return expected != null && expected.equals(password);
    }

    /**
     * Signs userId in locally when the accounts file holds it with this password and returns the
     * local account's pass token (a new one when another account was signed in); null for a wrong
     * pair.
     */
    public synchronized String passTokenByPassword(String userId, String password) {
        if (userId == null || password == null || !checkPassword(userId, password)) {
            return null;
        }
        if (!userId.equals(prefs().getString(KEY_USER_ID, null))) {
            signInLocal(userId);
        }
        return prefs().getString(KEY_PASS_TOKEN, null);
    }

    private synchronized void signInLocal(String userId) {
        SharedPreferences.Editor editor = prefs().edit().clear();
        editor.putString(KEY_USER_ID, userId);
        editor.putString(KEY_PASS_TOKEN, newToken());
        editor.commit();
    }

    /**
     * Forgets the local account and its tokens.
     */
    public AccountManagerFuture<Boolean> removeXiaomiAccount(AccountManagerCallback<Boolean> callback, Handler handler) {
        LocalFuture<Boolean> future = new LocalFuture<>(callback, handler);
        synchronized (this) {
            future.set(prefs().edit().clear().commit());
        }
        return future;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** A result that one call sets; the callback runs on handler, or on the main thread. */
    private static class LocalFuture<V> implements AccountManagerFuture<V> {
        private final CountDownLatch mDone = new CountDownLatch(1);
        private final AccountManagerCallback<V> mCallback;
        private final Handler mHandler;
        private volatile V mResult;
        private volatile boolean mCancelled;

        LocalFuture(AccountManagerCallback<V> callback, Handler handler) {
            mCallback = callback;
            mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        }

        void set(V result) {
            if (mDone.getCount() == 0) {
                return;
            }
            mResult = result;
            mDone.countDown();
            if (mCallback != null) {
                mHandler.post(() -> mCallback.run(this));
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (mDone.getCount() == 0) {
                return false;
            }
            mCancelled = true;
            mDone.countDown();
            return true;
        }

        @Override
        public boolean isCancelled() {
            return mCancelled;
        }

        @Override
        public boolean isDone() {
            return mDone.getCount() == 0;
        }

        @Override
        public V getResult() throws OperationCanceledException {
            try {
                mDone.await();
            } catch (InterruptedException e) {
                throw new OperationCanceledException(e);
            }
            if (mCancelled) {
                throw new OperationCanceledException();
            }
            return mResult;
        }

        @Override
        public V getResult(long timeout, TimeUnit unit) throws OperationCanceledException {
            try {
                if (!mDone.await(timeout, unit)) {
                    throw new OperationCanceledException("timed out");
                }
            } catch (InterruptedException e) {
                throw new OperationCanceledException(e);
            }
            if (mCancelled) {
                throw new OperationCanceledException();
            }
            return mResult;
        }
    }
}
