/*
 * Runs the login RPC on subscription and turns the response into one LoginResult. A null response
 * becomes onError; otherwise onNext is followed by onCompleted. On return code 0 the account is
 * stored through UserAccountManager and UserInfoManager2, the cache is flushed and a positional
 * data array is attached. On 6021 only the uuid is attached, and any other code carries no data.
 */
package com.mi.live.data.account.caller;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.cache.CacheManager;
import com.mi.live.data.utils.CollectionUtils;
import com.zalleria.app.proxy.ClearAccountDataProxy;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.proto.Account.LoginRsp;

import rx.Observable;
import rx.Subscriber;

final class LoginSubscriber implements Observable.OnSubscribe {
    final int loginType;
    final String userName;
    final String password;
    final String token;
    
    LoginSubscriber(int loginType, String userName, String password, String token) {
        this.loginType = loginType;
        this.userName = userName;
        this.password = password;
        this.token = token;
    }
    
    @Override
    public void call(Object t) {
        // RxJava 1 hands the subscriber over as a raw Object here, so it is cast through the raw
        // Subscriber type to reach the typed one.
        this.fetchLogin((Subscriber<? super LoginResult>) (Subscriber) t);
    }
    
    public void fetchLogin(Subscriber<? super LoginResult> subscriber) {
        LoginRsp rsp = AccountRpc.requestLogin(
            this.loginType, this.userName, this.password, this.token);
        if (rsp == null) {
            subscriber.onError(new Exception("rsp is null"));
            return;
        }
        LoginResult result = new LoginResult();
        int retCode = rsp.getRetCode();
        if (retCode == 0) {
            MyLog.b("AccountCaller login id  " + rsp.getUuid());
            // This runs before the new account is saved, so any clearing keyed on the uuid happens
            // ahead of the writes below.
            ClearAccountDataProxy.getInstance().clearFromDiffAccount(rsp.getUuid());
            // The account fields go into ArticleInfo slots: uuid, nickname as content, pass token
            // as summary, service token as title, security key as remark and the guide flag as
            // top.
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setUuid(String.valueOf(rsp.getUuid()));
            articleInfo.setContent(rsp.getNickname());
            articleInfo.setSummary(rsp.getPassToken());
            articleInfo.setTitle(rsp.getServiceToken());
            articleInfo.setRemark(rsp.getSecurityKey());
            articleInfo.setTop(rsp.getIsSetGuide());
            articleInfo.setRead(true);
            UserAccountManager.getInstance().saveAccount(articleInfo, false);
            UserInfoManager2.getInstance().setCoins(rsp.getUuid());
            UserInfoManager2.getInstance().setAvatarUrl(rsp.getNickname());
            
            if (rsp.getIsBindXiaomi()) {
                // A missing or non-numeric openid throws here. The exception is only printed and
                // the login still completes.
                try {
                    UserInfoManager2.getInstance().setUidValue(
                        Long.parseLong(rsp.getBindInfo().getOpenid()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            CollectionUtils.saveH5ServiceToken(rsp.getH5ServiceToken());
            // The flush comes after every account write above, so it covers all of them.
            CacheManager.getInstance().flush();
            // The array is positional: thirteen entries in this order, the last always null.
            // Reordering changes what each index holds.
            result.setData(new Object[] {rsp.getLoginStatus(), rsp.getHasInnerAvatar(),
                    rsp.getHasInnerNickname(), rsp.getHasInnerSex(), rsp.getHeadImgUrl(),
                    rsp.getNickname(), rsp.getSex(), rsp.getBirthday(), rsp.getHasInnerBirthday(),
                    rsp.getIsSetGuide(), rsp.getIsBindXiaomi(), rsp.getBindInfo(), null
            });
        } else if (retCode == 6021) {
            result.setData(new Object[] {rsp.getUuid()});
        }
        result.setAction("miliao.account.login");
        result.setRetCode(retCode);
        subscriber.onNext(result);
        subscriber.onCompleted();
    }
}
