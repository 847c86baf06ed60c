/*
 * Groups the callback interfaces used when loading account information and binding or unbinding
 * third-party accounts, together with the presenter contract; AccountInfoPresenter implements
 * IPresenter and reports through IView and IAccountView.
 */
package com.xiaomi.channel.personalpage.module.main;

import com.mi.live.data.repository.model.AccountModel;

public class AccountInfoContact {
    /**
     * 拉取用户账号信息
     */
    public interface IView {
        void loadAccountInfoSuccess(int type, String nickName, String binUserid, String binOpenid);
    }

    /**
     * 拉取账号详细信息
     */
    public interface IAccountView {
        void loadAccountInfoSuccess(AccountModel model);
    }

    /**
     * 绑定/解绑第三方账号的结果
     */
    public interface IBindAccountView {
        void bindCallBack(int accountType, int errCode, String openId);

        void unBindCallBack(int accountType, int errCode);
    }

    public interface IPresenter {
        void loadAccountInfo(long uuid);
    }
}
