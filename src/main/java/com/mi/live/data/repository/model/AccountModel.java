/*
 * Snapshots one account's details from an AccountInfo protocol message into a serializable object.
 * The constructor fills every field once and there are no setters, so an instance never changes
 * after it is built. The getters expose the open id, account type, bound phone, third-party
 * nickname and one of the four bind infos.
 */
package com.mi.live.data.repository.model;

import com.evteria.live.proto.Account.AccountBindInfo;
import com.evteria.live.proto.Account.AccountInfo;

import java.io.Serializable;

public class AccountModel implements Serializable {
    private String openid;
    private int accountType;

    private String bindPhone;
    private String thirdNickname;
    private AccountBindInfo weixinBindInfo;
    private AccountBindInfo qqBindInfo;
    private AccountBindInfo weiboBindInfo;
    private AccountBindInfo xiaomiBindInfo;
    private long uid;
    private long createTs;
    private boolean isNew;
    private String newMiliaoId;

    /**
     * Copies each value straight from the message with no null or range checks, so a null
     * accountInfo throws NullPointerException. The bind-info fields hold whatever objects the
     * message's getters return.
     */
    public AccountModel(AccountInfo accountInfo) {
        uid = accountInfo.getUid();
        openid = accountInfo.getOpenid();
        accountType = accountInfo.getAccountType();

        createTs = accountInfo.getCreateTs();
        isNew = accountInfo.getIsNew();
        bindPhone = accountInfo.getBindPhonenum();
        newMiliaoId = accountInfo.getNewmiliaoId();
        thirdNickname = accountInfo.getThirdNickname();
        weixinBindInfo = accountInfo.getWeixinBindInfo();
         qqBindInfo = accountInfo.getQqBindInfo();
         weiboBindInfo = accountInfo.getWeiboBindInfo();
         xiaomiBindInfo = accountInfo.getXiaomiBindInfo();
    }


    public String getOpenid() {
        return openid;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getThirdNickname() {
        return thirdNickname;
    }

    public AccountBindInfo getXiaomiBindInfo() {
        return xiaomiBindInfo;
    }
}
