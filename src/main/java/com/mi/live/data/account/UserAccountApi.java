package com.mi.live.data.account;

import com.base.log.MyLog;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.Account.UpdatePwdReq;
import com.evteria.live.proto.Account.UpdatePwdRsp;

import java.io.IOException;

/**
 * Blocking account requests for the password of the signed-in account over the packet channel.
 */
public class UserAccountApi {
    private static final String TAG = "UserAccountApi";

    /** Command of the password update; the request has no old password when one is first set. */
    public static final String CMD_UPDATE_PWD = "miliao.account.updatepwd";

    /**
     * Sets a first password for the account. Returns null on timeout, no reply or an unreadable reply.
     */
    public static UpdatePwdRsp setPassword(long uuid, String pwd) {
        return updatePwd(new UpdatePwdReq.Builder().setUuid(uuid).setNewpwd(pwd));
    }

    /**
     * Replaces the password; the server checks the old one. Same null rules as setPassword.
     */
    public static UpdatePwdRsp changePassword(long uuid, String oldPwd, String newPwd) {
        return updatePwd(new UpdatePwdReq.Builder().setUuid(uuid).setOldpwd(oldPwd).setNewpwd(newPwd));
    }

    private static UpdatePwdRsp updatePwd(UpdatePwdReq.Builder builder) {
        PacketData requestData = new PacketData();
        requestData.setCommand(CMD_UPDATE_PWD);
        requestData.setData(builder.build().toByteArray());
        PacketData responseData = PacketSender.getInstance().sendDataSync(requestData, 7000);
        MyLog.log(TAG, "updatePwd rspData =" + responseData);
        if (responseData == null) {
            return null;
        }
        try {
            UpdatePwdRsp rsp = UpdatePwdRsp.parseFrom(responseData.getData());
            MyLog.log(TAG, "updatePwd response : \n" + rsp.toString());
            return rsp;
        } catch (IOException ex) {
            MyLog.e(TAG, "updatePwd reply unreadable", ex);
            return null;
        }
    }
}
