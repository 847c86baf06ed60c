package com.xiaomi.channel.account.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.sns.SnsLogin;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Welcome page of the login screen (ui.activity.LoginActivity) when the device has no signed-in
 * account: leads to registering (RegisterBindPhoneFragment), to signing in (SignInFragment), to the
 * password recovery screen, or to signing in with Sina / QQ (account.sns.SnsLogin, which gets the
 * screen's activity results over the EventBus while this page is shown).
 */
public class WelcomeRegisterOrLoginFragment extends BaseFragment implements View.OnClickListener {

    public static final int REQUEST_CODE = GlobalData.getRequestCode();

    private String[] mAllOptionMenuItems;
    private SnsLogin mSnsLogin;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiliaoStatistic.recordEventClick("10006");
        mAllOptionMenuItems = new String[] {
                getString(R.string.login_connect_sina), getString(R.string.qq_login)
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View contentView = inflater.inflate(R.layout.welcome_register_or_login, viewGroup, false);

        TextView registerBtn = (TextView) contentView.findViewById(R.id.register_btn);
        registerBtn.setTextColor(getResources().getColor(R.color.login_text_color));
        registerBtn.setOnClickListener(this);
        contentView.findViewById(R.id.login_btn).setOnClickListener(this);
        contentView.findViewById(R.id.forgot_password).setOnClickListener(this);
        contentView.findViewById(R.id.sns_login).setOnClickListener(this);

        TextView versionView = (TextView) contentView.findViewById(R.id.version_info);
        PackageInfo info = null;
        try {
            info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String ver = info != null ? info.versionName : getString(R.string.unknown_version);
        String rev = getString(R.string.about_message1, ver, "");
        versionView.setText(getString(ReleaseChannelUtils.isDevelopmentChannel()
                ? R.string.app_name_miliao_test_2015 : R.string.app_name_miliao_2015) + " " + rev);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                MiliaoStatistic.recordAction(20150005);
                FragmentNaviUtils.addFragmentJustLikeSingleTask(getActivity(), R.id.login_activity_root,
                        RegisterBindPhoneFragment.class, null, true, true, R.anim.compose_in, R.anim.compose_out);
                break;
            case R.id.login_btn:
                MiliaoStatistic.recordAction(20150003);
                FragmentNaviUtils.addFragmentJustLikeSingleTask(getActivity(), R.id.login_activity_root,
                        SignInFragment.class, null, true, true, R.anim.compose_in, R.anim.compose_out);
                break;
            case R.id.forgot_password:
                startActivity(new Intent(getActivity(), RetrievePasswordActivity.class));
                break;
            case R.id.sns_login:
                showOptionMenuDialog();
                break;
            default:
                break;
        }
    }

    private void showOptionMenuDialog() {
        new MLAlertDialog.Builder(getActivity()).setItems(mAllOptionMenuItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int pos) {
                MiliaoStatistic.recordAction(pos == 0 ? 20150006 : 20150007);
                if (!Network.hasNetwork(getActivity())) {
                    ToastUtils.showToast(getActivity(), R.string.network_unavailable);
                    return;
                }
                if (mSnsLogin == null) {
                    mSnsLogin = new SnsLogin(getActivity());
                    EventBus.getDefault().register(mSnsLogin);
                }
                if (pos == 0) {
                    mSnsLogin.loginViaSina();
                } else {
                    mSnsLogin.loginViaQQ();
                }
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        if (mSnsLogin != null) {
            EventBus.getDefault().unregister(mSnsLogin);
            mSnsLogin = null;
        }
        super.onDestroy();
    }
}
