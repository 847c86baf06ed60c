package com.xiaomi.channel.account;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.evteria.live.proto.Account.UpdatePwdRsp;
import com.mi.live.data.account.UserAccountApi;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

import java.io.IOException;

/**
 * Signs the account in against the account service and hands back the session (pass token,
 * service token and security of this app's service). The account service here is the passport
 * stand-in of this machine (MiAccountManager): its accounts file decides which user id and
 * password pairs are right, and it gives out the pass and service tokens.
 */
public class MLAccountHelper {

    /** The service id of this app at the account service. */
    public static final String SID = "miliaoapi";

    private static MLAccountHelper sInstance;

    public static synchronized MLAccountHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MLAccountHelper();
        }
        return sInstance;
    }

    private MiAccountManager passport() {
        return MiAccountManager.get(GlobalData.app());
    }

    /**
     * Trades the account's pass token for a new service token and security.
     */
    public MLLoginSession loginUsingPassToken(String uuid, String passToken)
            throws InvalidResponseException, InvalidCredentialException, IOException, AccessDeniedException,
            AuthenticationFailureException {
        String[] tokens = tokensByPassToken(uuid, SID, passToken);
        return new MLLoginSession(uuid, SID, passToken, tokens[0], null, null, tokens[1], null, null);
    }

    /**
     * The service token of another service (sid, e.g. "passportapi") for the account, traded for
     * its pass token; a refused pass token is InvalidCredentialException.
     */
    public String getServiceTokenUsingPassToken(String uuid, String passToken, String sid)
            throws InvalidResponseException, InvalidCredentialException, IOException, AccessDeniedException {
        return tokensByPassToken(uuid, sid, passToken)[0];
    }

    /** The service token and security of the service sid, for the pass token; refused: InvalidCredentialException. */
    private String[] tokensByPassToken(String uuid, String sid, String passToken)
            throws InvalidResponseException, InvalidCredentialException, IOException, AccessDeniedException {
        String[] tokens = passport().tokenByPassToken(uuid, sid, passToken);
        if (tokens == null) {
            throw new InvalidCredentialException("pass token refused for " + uuid);
        }
        return tokens;
    }

    /**
     * Signs in with the user id and password; a wrong pair is refused with
     * InvalidCredentialException.
     */
    public MLLoginSession loginUsingPassword(String account, String password)
            throws InvalidResponseException, InvalidCredentialException, IOException, AccessDeniedException,
            AuthenticationFailureException {
        String passToken = passport().passTokenByPassword(account, password);
        if (passToken == null) {
            throw new InvalidCredentialException("wrong user id or password for " + account);
        }
        return loginUsingPassToken(account, passToken);
    }

    /**
     * Second step of a sign-in that asked for a verification code. The account service here never
     * asks for one, so there is no first step to finish and the call is refused.
     */
    public MLLoginSession loginUsingPasswordStep2(String account, String step1Token, String code, boolean trust)
            throws InvalidResponseException, InvalidCredentialException, IOException, AccessDeniedException,
            AuthenticationFailureException {
        throw new InvalidCredentialException("no verification step pending for " + account);
    }

    /**
     * Renews the session from a service token and security still held: accepted while they are the
     * account's current ones (sid null means this app's service); an outdated token is refused
     * with AuthenticatorException so that the caller can ask the system account.
     */
    public MLLoginSession loginViaServiceTokenSecurity(String uuid, String serviceToken, String security, String sid)
            throws AuthenticatorException, IOException, InvalidResponseException, InvalidCredentialException,
            AccessDeniedException, AuthenticationFailureException {
        String service = TextUtils.isEmpty(sid) ? SID : sid;
        ServiceTokenResult current = passport().getServiceToken(GlobalData.app(), service).get();
        if (current == null || current.serviceToken == null || !TextUtils.equals(current.userId, uuid)) {
            throw new InvalidCredentialException("no signed-in account " + uuid);
        }
        if (!current.serviceToken.equals(serviceToken)) {
            throw new AuthenticatorException("service token expired for " + uuid);
        }
        String passToken = passport().getPassword(new Account(uuid, MiAccountManager.ACCOUNT_TYPE));
        return new MLLoginSession(uuid, service, passToken, serviceToken, null, null, security, null, null);
    }

    /**
     * The session of the Mi account signed in on this device (the system account in system mode).
     */
    public MLLoginSession getLoginSessionFromSystem()
            throws AuthenticatorException, InvalidCredentialException, AuthenticationFailureException {
        Account account = passport().getXiaomiAccount();
        String passToken = account == null ? null : passport().getPassword(account);
        if (passToken == null) {
            throw new AuthenticatorException("no Mi account signed in on this device");
        }
        String[] tokens = passport().tokenByPassToken(account.name, SID, passToken);
        if (tokens == null) {
            throw new InvalidCredentialException("pass token refused for " + account.name);
        }
        return new MLLoginSession(account.name, SID, passToken, tokens[0], null, null, tokens[1], null, null);
    }

    /**
     * Signs in with a QQ or Sina access token (snsType "QQ" / "SINA"). The account service here
     * (the passport stand-in) links no third-party accounts, so every such token is refused.
     */
    public MLLoginSession loginMiliaoViaAccessToken(String appId, String accessToken, String expiresIn,
            boolean isNewAccount, String snsType) throws InvalidResponseException, InvalidCredentialException,
            IOException, AccessDeniedException, AuthenticationFailureException {
        throw new InvalidCredentialException("no " + snsType + " account linked to this access token");
    }

    /**
     * Changes the password on the server (both as MD5). Returns 0 when changed, 1 when the server
     * refused it (wrong old password, unknown account), 2 when the server could not be reached.
     */
    public int setPassword(String uuid, String oldPasswordMD5, String newPasswordMD5) {
        UpdatePwdRsp rsp = UserAccountApi.changePassword(Long.parseLong(uuid), oldPasswordMD5, newPasswordMD5);
        if (rsp == null || rsp.getRetCode() == null) {
            return 2;
        }
        return rsp.getRetCode() == 0 ? 0 : 1;
    }
}
