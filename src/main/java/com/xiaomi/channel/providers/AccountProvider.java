/*
 * Answers other apps' queries for the signed-in account's name, a service token, or this
 * provider's version. Each answer is a one-row MatrixCursor whose "code" column is RESULT_CODE_OK
 * or RESULT_CODE_ERROR and whose "flag" column tells which login route was used or why nothing
 * came back. query looks up the caller's package from the Binder calling PID, then routes through
 * the static UriMatcher to getAccount, getAuthToken or getProviderInfo. getAccount and
 * getAuthToken check things in the same order: local login first, then a stored pass token, then
 * the first system account of the queried type, whose name must equal the stored userid.
 */
package com.xiaomi.channel.providers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;

import java.io.IOException;

/**
 * 向其他应用提供米聊的账号和Token。
 */
public class AccountProvider extends ContentProvider {
    private static final String AUTHORITY = "com.xiaomi.channel.providers.AccountProvider";

    private static final String GET_ACCOUNT = "getAccount";
    private static final String GET_AUTH_TOKEN = "getAuthToken";
    private static final String GET_INFO = "getInfo";

    /**
     * Values for the "code" column: OK only when the row carries a usable name, token or version;
     * ERROR rows carry no usable value in that column.
     */
    private static final int RESULT_CODE_OK = 10001;
    private static final int RESULT_CODE_ERROR = 10002;

    private static final int ERROR_CODE_PARAMS_WRONG = 30001;
    private static final int PROVIDER_VERSION = 2;

    /**
     * Values for the "flag" column: which route supplied the name or token (pass token or system
     * account), or why none was supplied.
     */
    private static final int LONGIN_FLAG_CODE_MILIAO_LOGIN_BY_PASSWORD = 20001;
    private static final int LONGIN_FLAG_CODE_MILIAO_LOGIN_BY_SYSTEM = 20002;
    private static final int LONGIN_FLAG_CODE_MILIAO_NOT_SAME_ACCOUNT = 20003;
    private static final int LONGIN_FLAG_CODE_MILIAO_NOT_LOGIN = 20004;

    private static final int CODE_GET_ACCOUNT = 1;
    private static final int CODE_GET_AUTH_TOKEN = 2;
    private static final int CODE_GET_INFO = 3;

    /**
     * Every unregistered path matches as NO_MATCH, and query turns that into an
     * IllegalArgumentException.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, GET_ACCOUNT, CODE_GET_ACCOUNT);
        sUriMatcher.addURI(AUTHORITY, GET_AUTH_TOKEN, CODE_GET_AUTH_TOKEN);
        sUriMatcher.addURI(AUTHORITY, GET_INFO, CODE_GET_INFO);
    }

    /**
     * The provider is read-only: delete and update report zero rows changed, and insert returns
     * null.
     */
    @Override
    public int delete(Uri uri, String s, String[] as) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String s, String[] selectionArgs, String s1) {
        Cursor cursor = null;
        // Binder.getCallingPid is only meaningful while the incoming IPC call is being handled, so
        // the lookup must happen here inside query.
        String pkgName = CommonUtils.getAppNameByPID(getContext(), Binder.getCallingPid());
        // 结果不使用,只调用一次
        CommonUtils.getPubKey(getContext(), pkgName);
        // Projection, selection and sort order are ignored; only selectionArgs is used, and only
        // by the token path.
        switch (sUriMatcher.match(uri)) {
            case CODE_GET_ACCOUNT:
                cursor = getAccount();
                break;
            case CODE_GET_AUTH_TOKEN:
                cursor = getAuthToken(selectionArgs);
                break;
            case CODE_GET_INFO:
                cursor = getProviderInfo();
                break;
            default: // Uri格式非法
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        return 0;
    }

    /**
     * Always one row, OK with PROVIDER_VERSION, whatever the login state.
     */
    private Cursor getProviderInfo() {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                "code", "version"
        });
        cursor.addRow(new Object[] {
                RESULT_CODE_OK, PROVIDER_VERSION
        });
        return cursor;
    }

    /**
     * Password login gives OK with the password-login flag, without consulting system accounts.
     * Otherwise the result is OK with the system-login flag only when the first system account's
     * name equals the stored userid, else ERROR with the not-same-account flag. For example,
     * userid 100 against system account 200 gives (ERROR, null, not-same-account).
     */
    private Cursor getAccount() {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                "code", "name", "flag"
        });
        // 是否登陆了米聊
        if (!XiaoMiJID.hasXMAccountAndPassword(getContext())) {
            cursor.addRow(new Object[] {
                    RESULT_CODE_ERROR, null, LONGIN_FLAG_CODE_MILIAO_NOT_LOGIN
            });
            return cursor;
        }

        MLAccountManager accountManager = MLAccountManager.getInstance();
        // The stored "userid" is both the name returned to callers and the value compared with the
        // system account name.
        String accountName = accountManager.getUserData("userid");
        String passToken = accountManager.getPassToken();
        // A non-empty pass token counts as a password login and is reported at once, before any
        // system account is looked at.
        if (!TextUtils.isEmpty(passToken)) {
            cursor.addRow(new Object[] {
                    RESULT_CODE_OK, accountName, LONGIN_FLAG_CODE_MILIAO_LOGIN_BY_PASSWORD
            });
            return cursor;
        }

        // 没有用密码登陆，看系统帐户是否一致
        AccountManager am = AccountManager.get(getContext());
        Account[] accounts = am.getAccountsByType("com.xiaomi");
        // 如果米聊里的帐号和系统的不一致，报错
        if (accounts == null || accounts.length <= 0 || !accountName.equals(accounts[0].name)) {
            cursor.addRow(new Object[] {
                    RESULT_CODE_ERROR, null, LONGIN_FLAG_CODE_MILIAO_NOT_SAME_ACCOUNT
            });
            return cursor;
        }
        cursor.addRow(new Object[] {
                RESULT_CODE_OK, accountName, LONGIN_FLAG_CODE_MILIAO_LOGIN_BY_SYSTEM
        });
        return cursor;
    }

    /**
     * selectionArgs[0] must be the account name the caller expects, and selectionArgs[1] the
     * service to fetch a token for. The checks run in order: argument count, local login, account
     * name match, then either the pass token exchange or, with no pass token, the system
     * AccountManager. The first check that fails decides the error flag.
     */
    private Cursor getAuthToken(String[] selectionArgs) {
        String token;
        // 检查输入参数
        MatrixCursor cursor = new MatrixCursor(new String[]{
                "code", "token", "flag"
        });
        // Exactly two arguments are required; null, one or three arguments all give ERROR with
        // ERROR_CODE_PARAMS_WRONG.
        if (selectionArgs == null || selectionArgs.length != 2) {
            cursor.addRow(new Object[] {
                    RESULT_CODE_ERROR, null, ERROR_CODE_PARAMS_WRONG
            });
            return cursor;
        }

        // 是否登陆了米聊
        if (!XiaoMiJID.hasXMAccountAndPassword(getContext())) {
            cursor.addRow(new Object[] {
                    RESULT_CODE_ERROR, null, LONGIN_FLAG_CODE_MILIAO_NOT_LOGIN
            });
            return cursor;
        }

        MLAccountManager accountManager = MLAccountManager.getInstance();
        // A caller asking for an account other than the stored userid is refused with the
        // not-same-account flag before any token is requested.
        String accountName = accountManager.getUserData("userid");
        // 检查输入参数和用户信息
        if (!selectionArgs[0].equals(accountName)) {
            cursor.addRow(new Object[] {
                    RESULT_CODE_ERROR, null, LONGIN_FLAG_CODE_MILIAO_NOT_SAME_ACCOUNT
            });
            return cursor;
        }

        // 用passToken去拿Token
        String passToken = accountManager.getPassToken();
        if (!TextUtils.isEmpty(passToken)) {
            MLAccountHelper accountHelper = MLAccountHelper.getInstance();
            try {
                // Exchanges the pass token for a token for the service named in selectionArgs[1].
                token = accountHelper.getServiceTokenUsingPassToken(accountName, passToken, selectionArgs[1]);
                if (!TextUtils.isEmpty(token)) {
                    cursor.addRow(new Object[] {
                            RESULT_CODE_OK, token, LONGIN_FLAG_CODE_MILIAO_LOGIN_BY_PASSWORD
                    });
                    return cursor;
                }
            } catch (InvalidResponseException e) {
                MyLog.e(e);
            } catch (InvalidCredentialException e) {
                MyLog.e(e);
            } catch (IOException e) {
                MyLog.e(e);
            } catch (AccessDeniedException e) {
                MyLog.e(e);
            }
            // When a pass token is present, a failed exchange never falls back to the system
            // account path.
            cursor.addRow(new Object[] {
                    RESULT_CODE_ERROR, null, LONGIN_FLAG_CODE_MILIAO_NOT_LOGIN
            });
            return cursor;
        }

        // 没有用密码登陆，看系统帐户是否一致
        AccountManager am = AccountManager.get(getContext());
        Account[] accounts = am.getAccountsByType("com.xiaomi");
        // 如果米聊里的帐号和系统的不一致，报错
        if (accounts == null || accounts.length <= 0 || !accountName.equals(accounts[0].name)) {
            cursor.addRow(new Object[] {
                    RESULT_CODE_ERROR, null, LONGIN_FLAG_CODE_MILIAO_NOT_SAME_ACCOUNT
            });
            return cursor;
        }
        // 拿系统的Token
        AccountManagerFuture<Bundle> future = AccountManager.get(getContext()).getAuthToken(accounts[0],
                selectionArgs[1], null, null, null, null);
        token = null;
        try {
            Bundle b = future.getResult();
            token = b.getString(AccountManager.KEY_AUTHTOKEN);
        } catch (OperationCanceledException e) {
            MyLog.e(e);
        } catch (AuthenticatorException e) {
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
        }
        // The code depends only on whether a token came back; the flag is the system-login flag
        // even when the request failed.
        cursor.addRow(new Object[] {
                TextUtils.isEmpty(token) ? RESULT_CODE_ERROR : RESULT_CODE_OK, token, LONGIN_FLAG_CODE_MILIAO_LOGIN_BY_SYSTEM
        });
        return cursor;
    }
}
