/*
 * Account-info page that shows whether a type-4 account is bound and reacts to bind and unbind
 * results from AccountInfoPresenter. bindView builds the views and presenter, then fills the label
 * from the cached AccountModel when UserAccountManager reports a positive account type, or
 * otherwise asks the presenter to load the model by uuid. Each model sets the shared fields
 * mAccountType, mOpenId, mThirdNickname and mXiaomiAccountInfo, which the label, the click handler
 * and the unbind-limit dialog all read. Tapping the label posts a bind request only when isUnbind
 * is false, and the callbacks show toasts or dialogs for each result code.
 */
package com.xiaomi.channel.main.myinfo.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.dialog.DialogUtils;
import com.base.event.AccountEvents;
import com.base.global.GlobalContext;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.repository.model.AccountModel;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.AccountBindInfo;
import com.xiaomi.channel.base.fragment.BaseEventBusFragment;
import com.xiaomi.channel.personalpage.module.main.AccountInfoContact;
import com.xiaomi.channel.personalpage.module.main.AccountInfoPresenter;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人账号信息页面
 */
public class AccountInfoFragment extends BaseEventBusFragment implements View.OnClickListener, AccountInfoContact.IAccountView, AccountInfoContact.IBindAccountView {
    private static final String TAG = "AccountInfoFragment";
    // 隐藏手机号的第几个字符，从第几个显示
    private static final int PHONE_HIDE_DIG = 3;
    private static final int PHONE_LAST_SHOW_DIG = 4;
    //标题
    private BackTitleBar mTitleBar;
    //米聊号
    private RelativeLayout mMiContainer;

    private String mOpenId;//第三方账号openid
    private String mThirdNickname;//第三方账号nickname
    /**
     * Type of the account currently logged in, taken from the last AccountModel; isUnbind and the
     * label fallback compare it with 4.
     */
    private int mAccountType;//第三方账号类型
    /**
     * Non-null only after a model carried bind info with a non-empty openid; a successful type-4
     * unbind sets it back to null.
     */
    private BindAccountInfo mXiaomiAccountInfo;//小米号绑定的数据
    private AccountInfoPresenter mAccountInfoPresenter;
    private TextView mMiAccountNameTv;
    /**
     * Rows whose heights are scaled to the screen once in initView.
     */
    private List<RelativeLayout> relativeLayouts = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_account_info, container, false);
    }

    @Override
    protected void bindView() {
        initView();
        int accountType = UserAccountManager.getInstance().getAccountType();
        // The presenter must exist before loadAccountInfo runs, so it is created before the branch
        // below.
        initPresenter();
        if (accountType > 0) {
            updateAccountInfo(UserAccountManager.getInstance().getAccountModel());
        } else {
            loadAccountInfo();
        }
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the back press is treated as handled after the fragment is popped.
        FragmentNaviUtils.popFragmentFromStack(getActivity());
        return true;
    }

    private void initView() {
        mTitleBar = $(R.id.title_bar);
        mTitleBar.getBackBtn().setText(GlobalContext.getApplication().getResources().getString(R.string.account_info));
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mMiAccountNameTv = $(R.id.mi_account_name_tv);
        mMiAccountNameTv.setOnClickListener(this);
        mMiContainer = $(R.id.iv_mi_number_container);//米聊号绑定选项

        relativeLayouts.add(mMiContainer);

        for (RelativeLayout relativeLayout : relativeLayouts) {
            setItemHeight(relativeLayout);
        }
    }

    private void setItemHeight(RelativeLayout layout) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The layout height is multiplied by the screen scale and truncated, e.g. 100 at scale 1.5
        // becomes 150; running this twice on one row would compound the scaling.
        layoutParams.height = (int) (layoutParams.height * ScreenUtils.getScale(GlobalContext.getApplication()));
        layout.setLayoutParams(layoutParams);
    }

    private void initPresenter() {
        mAccountInfoPresenter = new AccountInfoPresenter(this);
    }

    private void loadAccountInfo() {
        mAccountInfoPresenter.loadAccountInfo(UserAccountManager.getInstance().getUuid());
    }

    public static void openFragment(BaseActivity activity, int containerId, Bundle bundle) {
        FragmentNaviUtils.addFragment(activity, containerId, AccountInfoFragment.class, bundle, true, true, new int[]{
                R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out
        }, true);
    }

    /**
     * Copies the four fields of the proto bind info so the fragment keeps them after the model
     * changes.
     */
    class BindAccountInfo {
        String openId;
        String nickName;
        long bindTime;
        int unbindTimes;

        public BindAccountInfo(AccountBindInfo info) {
            openId = info.getOpenid();
            nickName = info.getNickname();
            bindTime = info.getBindtime();
            unbindTimes = info.getUnbindtimes();
        }
    }

    /**
     * 更新账号信息
     *
     * @param textView    待显示账号的控件
     * @param accountInfo 服务器获取的账号信息
     * @param accountType 对应账号类型
     */
    private void updateAccountInfo(TextView textView, BindAccountInfo accountInfo, int accountType) {
        // With bind info, type 4 shows the openid and any other type shows the nickname. Without
        // it, the label falls back to the logged-in account's openid or nickname when its type
        // matches, and otherwise shows the go-to-bind text. The selected state marks the row as
        // bound.
        if (accountInfo != null) {
            if (accountType == 4) {
                textView.setText(accountInfo.openId);
            } else {
                textView.setText(accountInfo.nickName);
            }
            textView.setSelected(true);
        } else {
            if (accountType == mAccountType) {
                if (accountType == 4) {
                    textView.setText(mOpenId);
                } else {
                    textView.setText(mThirdNickname);
                }
                textView.setSelected(true);
            } else {
                textView.setText(R.string.go_to_bind);
                textView.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.mi_account_name_tv) {
            // Type 4 is the only account type this page handles.
            bindAndUnbind(4);
        }
    }

    private void bindAndUnbind(int accountType) {
        // Only the bind branch acts; when isUnbind is true the tap does nothing.
        if (!isUnbind(accountType)) {//绑定操作
            EventBus.getDefault().post(new AccountEvents.BindRequestEvent());
        }
    }

    /**
     * 是否解绑
     *
     * @param accountType 账号类型
     * @return true-解绑，false-绑定
     * 第三方账号以当前使用的为准，小米账号以绑定状态为准
     */
    private boolean isUnbind(int accountType) {
        // True when the user is logged in with this type, or for type 4 when bind info is present;
        // both count as already bound.
        if (mAccountType == accountType) {
            return true;
        }
        if (accountType == 4) {
            if (mXiaomiAccountInfo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取小米账号可以解绑的天数
     *
     * @param accountType 账号类型
     */
    private long getDaysOfCanUnbind(int accountType) {
        // Only type 4 with bind info has a waiting period; every other case yields 0.
        if (accountType == 4 && mXiaomiAccountInfo != null) {
            return getDaysOfCanUnbind(mXiaomiAccountInfo.bindTime);
        }
        return 0;
    }

    /**
     * 获取小米账号可以解绑的天数
     *
     * @param bindTime 绑定时间
     */
    private long getDaysOfCanUnbind(long bindTime) {
        // bindTime is in seconds, compared against the current time divided by 1000, within a
        // 30-day window. Bound 10.5 days ago gives interval 907200 and remaining 2592000 - 907200
        // = 1684800, which is 19 whole days plus 43200 seconds, so the result is 20. At exactly 30
        // days the result is 0.
        if (bindTime <= 0) {
            return 0;
        }
        long timeNow = System.currentTimeMillis() / 1000;
        long interval = timeNow - bindTime;
        if (interval > 30 * 24 * 60 * 60) {
            return 0;
        }
        long remaining = (24 * 60 * 60) * 30 - interval;
        long daysInterval = remaining / (24 * 60 * 60);
        // 不足一天按一天计
        if (remaining % (24 * 60 * 60) != 0) {
            daysInterval = daysInterval + 1;
        }
        MyLog.d(TAG, " interval = " + daysInterval + " time = " + bindTime);
        return daysInterval;
    }

    @Override
    public void loadAccountInfoSuccess(AccountModel model) {
        updateAccountInfo(model);
        // The freshly loaded model is also stored in UserAccountManager after the label is
        // updated.
        UserAccountManager.getInstance().setAccountModel(model);
    }

    private void updateAccountInfo(AccountModel model) {
        if (model == null) {
            return;
        }
        // Bind info is replaced only when the new openid is non-empty, so a model without it keeps
        // the earlier value.
        if (model.getXiaomiBindInfo() != null && !TextUtils.isEmpty(model.getXiaomiBindInfo().getOpenid())) {
            mXiaomiAccountInfo = new BindAccountInfo(model.getXiaomiBindInfo());
        }
        mAccountType = model.getAccountType();
        mThirdNickname = model.getThirdNickname();
        mOpenId = model.getOpenid();
        updateAccountInfo(mMiAccountNameTv, mXiaomiAccountInfo, 4);
    }

    @Override
    public void bindCallBack(int accountType, int errCode, String openId) {
        MyLog.d(TAG, " accountType = " + accountType + " errorCode = " + errCode + " openid = " + openId);
        // On success the account info is reloaded so the label reflects the new binding. Code 6054
        // shows nothing, and every other failure shows the same bind-error toast.
        if (errCode == 0) {
            ToastUtils.showToast(R.string.bind_success);
            loadAccountInfo();
        } else if (errCode == 6053) {
            ToastUtils.showToast(R.string.bind_error);
        } else if (errCode == 6054) {
        } else if (errCode == 6055) {
            ToastUtils.showToast(R.string.bind_error);
        } else {
            ToastUtils.showToast(R.string.bind_error);
        }
    }

    @Override
    public void unBindCallBack(int accountType, int errCode) {
        MyLog.d(TAG, " accountType = " + accountType + " errorCode = " + errCode);
        switch (errCode) {
            case 0:
                // Clearing the bind info here makes the label show go-to-bind text, unless the
                // current login is itself type 4, in which case it falls back to mOpenId.
                if (accountType == 4) {
                    mXiaomiAccountInfo = null;
                    updateAccountInfo(mMiAccountNameTv, mXiaomiAccountInfo, 4);
                }
                UserAccountManager.getInstance().clearAccountInfo();
                ToastUtils.showToast(R.string.account_unbind_success);
                break;
            case 6060:
                showMajorAccountNotBind();//无主账号不允许解绑
                break;
            case 6061:
                // The dialog wording depends on how many days remain in the 30-day window computed
                // from the stored bind time.
                showBeyondLimitNotBind(accountType);//超过解绑限制次数
                break;
            case 6062:
                showNoPhoneNotBind();//未绑定手机号不允许解绑
                break;
            default:
                ToastUtils.showToast(R.string.unbind_error);
                break;
        }
    }

    private void showMajorAccountNotBind() {
        DialogUtils.showDialog(getActivity(), 0, R.string.unbind_account_fail_major_account, R.string.confirm, 0, null, null);
    }

    private void showNoPhoneNotBind() {
        DialogUtils.showDialog(getActivity(), 0, R.string.unbind_account_fail_no_phone, R.string.confirm, 0, null, null);
    }

    @SuppressLint("StringFormatMatches")
    private void showBeyondLimitNotBind(int accountType) {
        String msg;
        // A positive day count is formatted into the message as a string; with 0 days the generic
        // message without a count is used.
        if (getDaysOfCanUnbind(accountType) > 0) {
            msg = GlobalContext.getApplication().getString(R.string.unbind_account_fail_beyond_limit_times,
                    String.valueOf(getDaysOfCanUnbind(accountType)));
        } else {
            msg = GlobalContext.getApplication().getString(R.string.unbind_account_fail_beyond_limit_times_1);
        }
        DialogUtils.showMessageDialog(getActivity(), "", msg, R.string.confirm, 0, null, null);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The presenter is released here; it is null only if bindView never ran.
        if (mAccountInfoPresenter != null) {
            mAccountInfoPresenter.destroy();
        }
    }
}
