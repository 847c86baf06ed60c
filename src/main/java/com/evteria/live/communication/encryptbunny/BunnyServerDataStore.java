/*
 * Sends a GetEncryptedRabbitListReq for one uid through ProtoRequestSender and decodes the reply
 * with the response ADAPTER. The call returns the response directly, so it blocks the calling
 * thread; BunnyListOnSubscribe runs it on the I/O scheduler. The caller must check for a null
 * response and a non-zero retCode. Access goes through a lazily created singleton.
 */
package com.evteria.live.communication.encryptbunny;

import com.base.log.MyLog;
import com.evteria.live.proto.EncryptBunny.GetEncryptedRabbitListReq;
import com.evteria.live.proto.EncryptBunny.GetEncryptedRabbitListRsp;
import com.evteria.live.statistics.ProtoRequestSender;

/**
 * 服务器的数据
 */
public class BunnyServerDataStore {

    private BunnyServerDataStore() {
    }

    public static synchronized BunnyServerDataStore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 获取兔子列表
     *
     * @return
     */
    public GetEncryptedRabbitListRsp requestRabbitList(long uid) {
        MyLog.debugWithTag("EncryptBunnyServerDataStore", "getEncryptBunnyList uuid : " + uid);
        GetEncryptedRabbitListRsp rsp = ProtoRequestSender.sendRequest(new GetEncryptedRabbitListReq.Builder().setUid(uid).build(), "miliao.encryptedrabbits.getencryptedrabbitlist", GetEncryptedRabbitListRsp.ADAPTER);
        MyLog.debugWithTag("EncryptBunnyServerDataStore", "getEncryptBunnyList rsp : " + rsp);
        return rsp;
    }

    /**
     * The instance is built on the first getInstance call; class initialisation makes that
     * creation happen once.
     */
    private static class SingletonHolder {
        private static final BunnyServerDataStore instance = new BunnyServerDataStore();
    }
}
