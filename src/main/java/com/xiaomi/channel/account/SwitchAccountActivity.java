/*
 * Shows the signed-in account next to at most one other saved account, so the user can switch to,
 * add, or remove that saved account. The saved account comes from SwitchAccountManager. Switching
 * logs out and passes the saved ids and tokens to a LoginPresenter, whose onAccountReady closes
 * the screen. Adding stores the current account and opens the login screen. The title bar's right
 * button turns a remove mode on and off, which changes what a tap on the second slot does.
 */
package com.xiaomi.channel.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.event.AccountHelper;
import com.base.utils.ClickUtils;
import com.base.utils.network.NetworkUtils3;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.account.result.BoolResult;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.LoginActivity;
import com.xiaomi.channel.base.BaseAppActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchAccountActivity extends BaseAppActivity {
    /**
     * Taken from a shared sequence when the class loads, not from a fixed constant.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    //title
    BackTitleBar mTitleBar;
    TextView rightBtn;
    FrameLayout containerOne;
    FrameLayout containerTwo;

    SimpleDraweeView imgOne;
    SimpleDraweeView imgTwo;
    TextView txtNickNameOne;
    TextView txtNickNameTwo;
    ImageView imgSelectedOne;
    ImageView imgSelectedTwo;
    ImageView imgDelete;

    /**
     * True while in remove mode. The second slot is then shown at full strength with the delete
     * icon, and taps on it are ignored.
     */
    boolean removingAccount = false;

    /**
     * Null when no other account is saved. A tap on the second slot then opens the add dialog
     * instead of switching.
     */
    SwitchAccountManager.Account another;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        initView();
        initPresenter();
        bindView();
    }

    private void initView() {
        initRef();
        initTitleBar();
        initAccountView();
    }

    private void initRef() {
        mTitleBar = findViewById(R.id.title_bar);
        rightBtn = mTitleBar.getRightTextBtn();
        containerOne = findViewById(R.id.switch_account_one);
        containerTwo = findViewById(R.id.switch_account_two);
        imgOne = findViewById(R.id.switch_account_AvatarOne);
        imgTwo = findViewById(R.id.switch_account_AvatarTwo);
        txtNickNameOne = findViewById(R.id.switch_account_NickNameOne);
        txtNickNameTwo = findViewById(R.id.switch_account_NickNameTwo);
        imgSelectedOne = findViewById(R.id.switch_account_ImgSelectedOne);
        imgSelectedTwo = findViewById(R.id.switch_account_ImgSelectedTwo);
        imgDelete = findViewById(R.id.switch_account_ImgDelete);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.switch_account);
        mTitleBar.getBackBtn().setTextColor(getResources().getColor(R.color.white));
        mTitleBar.setBackImg(R.drawable.caricature_details_omnibus_topbar_icon_back_white_normal);
        mTitleBar.showBackImg();
        mTitleBar.getBackBtn().setOnClickListener(view -> finish());

        rightBtn.setTextColor(getResources().getColor(R.color.white));
        // Toggles remove mode. Leaving it dims the second slot to 30% alpha with 30% text.
        // Entering it restores full alpha with 80% text and shows the delete icon.
        rightBtn.setOnClickListener((view) -> {
            if (removingAccount) {
                removingAccount = false;
                rightBtn.setText(R.string.remove_account);
                imgDelete.setVisibility(View.GONE);
                txtNickNameTwo.setTextColor(getResources().getColor(R.color.white_30_transparent));
                imgTwo.setAlpha(0.3f);
            } else {
                removingAccount = true;
                rightBtn.setText(R.string.cancel);
                imgDelete.setVisibility(View.VISIBLE);
                txtNickNameTwo.setTextColor(getResources().getColor(R.color.white_80_transparent));
                imgTwo.setAlpha(1f);
            }
        });
    }

    private void initAccountView() {
        // Taps on the current account's slot are accepted but do nothing.
        containerOne.setOnClickListener(view -> {

        });

        containerTwo.setOnClickListener(view -> {
            // Rapid repeat taps are dropped so that a switch or the dialog is not started twice.
            if (ClickUtils.isFastClick()) {
                return;
            }

            if (another != null) {
                if (removingAccount) {
                    return;
                }

                switchAccount();
            } else {
                showAddAccountDialog();
            }

        });
        // Delete empties the whole stored list, the current account's entry included, so
        // getAnother returns null after this. The second slot returns to its add state and the
        // right button is hidden.
        imgDelete.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            txtNickNameTwo.setText(R.string.click_to_add_account);
            imgTwo.setImageResource(R.drawable.add_account);
            imgDelete.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            another = null;
            removingAccount = false;
            SwitchAccountManager.clearAll();
        });
    }

    private void switchAccount() {
        // Checks the network first, so no logout happens while offline.
        if (!NetworkUtils3.isNetworkConnected(this)) {
            ToastHelper2.showResId(R.string.network_offline_warning);
            return;
        }
        // Logs out before handing the saved account's id, token and pass token to the presenter.
        AccountHelper.logout(5);
        UserInfoManager2.getInstance().syncMyOwnerInfo();
        presenter.onAuthPass(another.miId, another.miToken, another.miPassToken);
    }

    private void showAddAccountDialog() {
        new MyAlertDialog.Builder(this)
                .setTitleRes(R.string.add_account_tip)
                .setPositiveButtonRes(R.string.continue_operation, (dialog, which) -> {
                    dialog.dismiss();
                    addAccount();
                })
                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .showBottom();
    }

    /**
     * Resets the stored list so it holds only the account about to be logged out, then opens the
     * login screen.
     */
    private void addAccount() {
        SwitchAccountManager.clearAll();
        SwitchAccountManager.addAccount();
        AccountHelper.logout(5);
        LoginActivity.openActivity(this, 3);
    }

    private void initPresenter() {
        // Successful login needs no action here. Errors show a toast, and the screen closes once
        // the presenter reports the account ready.
        presenter = new LoginPresenter(this, new LoginPresenter.MiSsoLoginCallBack() {
            @Override
            public void onLoginSuccess() {

            }

            @Override
            public void onError() {
                ToastHelper2.showText("切换账号失败");
            }

            @Override
            public void onAccountReady() {
                finish();
            }
        }, 1003);
    }

    //////////////////////////////////////////bind///////////////////////////////////////////
    protected void bindView() {
        bindSelf();
        bindAnother();
    }

    /**
     * Loads the current user's avatar by uid.
     */
    private void bindSelf() {
        AvatarLoader.load(imgOne, UserInfoManager2.getInstance().getUid(), 0, true);
        txtNickNameOne.setText(UserInfoManager2.getInstance().getAvatarUrl());
    }

    private void bindAnother() {
        // Read again from preferences on every bind. The result also drives the click handlers
        // above.
        another = SwitchAccountManager.getAnother();
        if (another != null) {
            AvatarLoader.load(imgTwo, another.uid, 0, true);
            txtNickNameTwo.setText(another.nickname);
            rightBtn.setText(R.string.remove_account);
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            txtNickNameTwo.setText(R.string.click_to_add_account);
            imgTwo.setImageResource(R.drawable.add_account);
            rightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isStatusBarWhiteBackground() {
        return false;
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, SwitchAccountActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountHelper.StatusChangedEvent event) {
        if (event.getCode() == 2) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoolResult event) {
            finish();
    }
}
