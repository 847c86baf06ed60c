package com.mi.live.data.account.rpc;

import com.base.log.MyLog;
import com.evteria.live.proto.Account.GetServiceTokenReq;
import com.evteria.live.proto.Account.GetServiceTokenRsp;
import com.evteria.live.proto.Account.LoginReq;
import com.evteria.live.proto.Account.LoginRsp;
import com.evteria.live.proto.Account.MiSsoLoginReq;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;

/**
 * Blocking account calls to the server; each returns the parsed answer, or null when none came or
 * it could not be read.
 */
public class AccountRpc {

    private static final String TAG = "AccountRpc";
    private static final int TIMEOUT = 10000;

    public static final String CMD_LOGIN = "miliao.account.login";
    public static final String CMD_GET_SERVICE_TOKEN = "miliao.account.getservicetoken";
    public static final String CMD_MI_SSO_LOGIN = "miliao.account.missologin";

    private static byte[] send(String command, byte[] body) {
        PacketData request = new PacketData();
        request.setCommand(command);
        request.setData(body);
        PacketData response = PacketSender.getInstance().sendSync(request, TIMEOUT);
        if (response == null || response.getData() == null) {
            MyLog.w(TAG + " " + command + " no response");
            return null;
        }
        return response.getData();
    }

    /**
     * Signs in with an account of type loginType: userName is its open id, password its code and
     * token its access token.
     */
    public static LoginRsp requestLogin(int loginType, String userName, String password, String token) {
        LoginReq req = new LoginReq.Builder()
                .setAccountType(loginType)
                .setOpenId(userName)
                .setCode(password)
                .setAccessToken(token)
                .setIsNewVersion(true)
                .build();
        byte[] data = send(CMD_LOGIN, req.toByteArray());
        try {
            return data == null ? null : LoginRsp.parseFrom(data);
        } catch (Exception e) {
            MyLog.e(TAG + " requestLogin parse failed " + e);
            return null;
        }
    }

    /**
     * Trades the pass token of user userId for a new service token.
     */
    public static GetServiceTokenRsp requestServiceToken(String userId, String passToken) {
        GetServiceTokenReq.Builder builder = new GetServiceTokenReq.Builder().setPassToken(passToken);
        try {
            builder.setUuid(Long.parseLong(userId));
        } catch (NumberFormatException e) {
            MyLog.e(TAG + " requestServiceToken bad user id " + userId);
            return null;
        }
        byte[] data = send(CMD_GET_SERVICE_TOKEN, builder.build().toByteArray());
        try {
            return data == null ? null : GetServiceTokenRsp.parseFrom(data);
        } catch (Exception e) {
            MyLog.e(TAG + " requestServiceToken parse failed " + e);
            return null;
        }
    }

    /**
     * Signs in with the Mi account miuId and the service token its sign-in gave.
     */
    public static MiSsoLoginRsp miSsoLogin(long miuId, String serviceToken) {
        MiSsoLoginReq req = new MiSsoLoginReq.Builder()
                .setAccountType(4)
                .setMid(miuId)
                .setMiservicetoken(serviceToken)
                .build();
        byte[] data = send(CMD_MI_SSO_LOGIN, req.toByteArray());
        try {
            return data == null ? null : MiSsoLoginRsp.parseFrom(data);
        } catch (Exception e) {
            MyLog.e(TAG + " miSsoLogin parse failed " + e);
            return null;
        }
    }
}
