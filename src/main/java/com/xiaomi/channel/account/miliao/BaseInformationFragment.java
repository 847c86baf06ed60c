/*
 * Runs a profile screen where the user sets an avatar, nickname and gender. Launch arguments built
 * by openFragment are read in initData, shown by initView, then edited through onClick. Tapping
 * the avatar opens LookupBigAvatarActivity, and its result comes back through onActivityResult
 * with request code 103. The done button checks the input and hands the upload to
 * BaseInformationPresenter, which calls back notifyOnUploadAvatar and then notifyOnUploadUserInfo,
 * so the nickName and gender fields must stay as set between those calls. Backing out logs the
 * account out instead.
 */
package com.xiaomi.channel.account.miliao;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.event.AccountHelper;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.account.result.KickOffEvent;
import com.trello.rxlifecycle.FragmentEvent;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.account.BaseInformationPresenter;
import com.xiaomi.channel.base.fragment.BaseEventBusFragment;
import com.xiaomi.channel.personalpage.module.editor.LookupBigAvatarActivity;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class BaseInformationFragment extends BaseEventBusFragment implements View.OnClickListener, BaseInformationPresenter.IBaseInformationView {
    public final static String PARAM_UID = "param_uid";
    public final static String PARAM_AVATAR = "param_avatar";
    public final static String PARAM_AVATAR_TS = "param_avatar_ts";
    public final static String PARAM_GENDER = "param_gender";
    public final static String PARAM_BIRTHDAY = "param_birthday";
    public final static String PARAM_NICKNAME = "param_ncikname";
    public final static String PARAM_CAN_BACK = "param_can_back";

    /**
     * Caps the nickname both as typed, through the LengthFilter, and as passed in, where initData
     * truncates it.
     */
    public static final int NAME_MAX_LEN = 20;

    private SimpleDraweeView mAvatarDv;
    private EditText mNameEt;
    private CheckBox mManCb;
    private CheckBox mWomanCb;

    private TextView mDoneTv;
    private BackTitleBar mTitleBar;
    private ImageView mUploadIv;

    private long uid;
    /**
     * Holds either the avatar string from the arguments or, once bLocalPath is true, the path
     * returned by the avatar activity.
     */
    private String avatar;
    /**
     * When positive, the avatar is loaded from uid and this value; it is -1 when the argument is
     * absent, as with the first openFragment overload.
     */
    private long avatarTS;
    private String nickName;

    private boolean bLocalPath = false;
    /**
     * 1 means man and 2 woman, matching the mapping in onClick; initData replaces this -1 start
     * value with the argument, default 1.
     */
    private int gender = -1;
    private boolean canBack;

    private BaseInformationPresenter mPresenter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.base_infomation_layout, container, false);
    }

    /**
     * Enables the done button on every call, whatever the nickname holds; missing input is
     * reported by toasts in onClick instead.
     */
    final void checkForBtnState() {
        String nickName = mNameEt.getText().toString();
        mDoneTv.setEnabled(true);
    }

    @Override
    protected void bindView() {
        // initData must run first because initView reads the fields it fills; the presenter is
        // created last and is only used after a click.
        initData();
        initView();
        checkForBtnState();
        initPresenter();
        ProtoRequestSender.recordEvent("", "enter_edit_info");
    }

    private void initData() {
        uid = getArguments().getLong(PARAM_UID, 0);
        avatar = getArguments().getString(PARAM_AVATAR, "");
        gender = getArguments().getInt(PARAM_GENDER, 1);
        // A gender of 0 is treated as man, so a launch with 0 shows the man box checked; values
        // other than 1 and 2 leave both boxes unchecked in initView.
        if(gender == 0){
            gender = 1;
        }
        nickName = getArguments().getString(PARAM_NICKNAME, "");
        avatarTS = getArguments().getLong(PARAM_AVATAR_TS, -1L);
        canBack = getArguments().getBoolean(PARAM_CAN_BACK, true);
        // Truncating here keeps setSelection in initView within the text, which the LengthFilter
        // also caps at 20; a 25-character name keeps its first 20 characters.
        if(!TextUtils.isEmpty(nickName) && nickName.length() > NAME_MAX_LEN){
            nickName = nickName.substring(0, NAME_MAX_LEN);
        }
    }

    private void initPresenter() {
        mPresenter = new BaseInformationPresenter(this);
    }

    private void initView() {
        mAvatarDv = $(R.id.base_infomation_layout_imgAvatar);
        mNameEt = $(R.id.base_infomation_layout_editNickName);
        // The watcher is added before setText below, so prefilling the name also runs
        // checkForBtnState.
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkForBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mNameEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(NAME_MAX_LEN)});

        mManCb = $(R.id.base_infomation_layout_chkMan);
        mWomanCb = $(R.id.base_infomation_layout_chkWoman);

        mDoneTv = $(R.id.base_infomation_layout_btnDone);
        mUploadIv = $(R.id.base_infomation_layout_imgUpload);

        mAvatarDv.setOnClickListener(this);
        mDoneTv.setOnClickListener(this);
        mManCb.setOnClickListener(this);
        mWomanCb.setOnClickListener(this);

        mTitleBar = $(R.id.title_bar);
        mTitleBar.setTitle(R.string.login_information);
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (!TextUtils.isEmpty(avatar)) {
            AvatarLoader.loadAvatar(mAvatarDv, avatar, true);
            mUploadIv.setVisibility(View.GONE);
        }

        // When both an avatar string and a positive timestamp are given, this load runs second and
        // sets the shown image.
        if (avatarTS > 0) {
            AvatarLoader.loadAvatar(mAvatarDv, uid, avatarTS, true);
            mUploadIv.setVisibility(View.GONE);
        }

        if (gender == 2) {
            mWomanCb.setChecked(true);
        } else if (gender == 1) {
            mManCb.setChecked(true);
        } else {
            mWomanCb.setChecked(false);
            mManCb.setChecked(false);
        }

        if (!TextUtils.isEmpty(nickName)) {
            mNameEt.setText(nickName);
            mNameEt.setSelection(nickName.length());
        }
        KeyboardUtils.hideKeyboardDelayed(getActivity());
    }

    /**
     * Opens with an avatar string; PARAM_AVATAR_TS and PARAM_CAN_BACK are not put, so initData
     * falls back to -1 and true.
     */
    public static BaseInformationFragment openFragment(FragmentActivity activity, int rquestCode,
                                                       long uuid, String avatar, int gender, String birthday, String nickName) {
        Bundle bundle = new Bundle();
        bundle.putLong(PARAM_UID, uuid);
        bundle.putString(PARAM_AVATAR, avatar);
        bundle.putInt(PARAM_GENDER, gender);
        bundle.putString(PARAM_BIRTHDAY, birthday);
        bundle.putString(PARAM_NICKNAME, nickName);
        return (BaseInformationFragment) FragmentUtils.showFragment(activity, rquestCode, BaseInformationFragment.class,
                bundle, true, false, null, false);
    }

    /**
     * Opens with an avatar timestamp instead of a string, so initView loads the avatar from uuid
     * and avatarTs when avatarTs is positive.
     */
    public static BaseInformationFragment openFragment(FragmentActivity activity, int rquestCode,
                                                       long uuid, long avatarTs, int gender, String birthday, String nickName, boolean canBack) {
        Bundle bundle = new Bundle();
        bundle.putLong(PARAM_UID, uuid);
        bundle.putLong(PARAM_AVATAR_TS, avatarTs);
        bundle.putInt(PARAM_GENDER, gender);
        bundle.putString(PARAM_BIRTHDAY, birthday);
        bundle.putString(PARAM_NICKNAME, nickName);
        bundle.putBoolean(PARAM_CAN_BACK, canBack);
        return (BaseInformationFragment) FragmentUtils.showFragment(activity, rquestCode, BaseInformationFragment.class,
                bundle, true, false, null, false);
    }

    @Override
    public boolean onBackPressed() {
        // Leaving without saving keeps the need-edit flag set, then logs out with code 4 before
        // popping this fragment.
        UserAccountManager.getInstance().setNeedEditUserInfo(Boolean.valueOf(true));
        AccountHelper.logout(4);
        FragmentUtils.popFragment(getActivity());
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 matches the request code onClick uses when it starts LookupBigAvatarActivity.
        if (requestCode == 103) {
            if (data != null) {
                boolean bChanged = data.getBooleanExtra("out_changed_info", false);
                if (bChanged) {
                    // The returned value is a local path, so bLocalPath makes the next avatar
                    // click pass it under "in_avatar_path" rather than "avatar".
                    avatar = data.getStringExtra("out_avatar_path");
                    AvatarLoader.updateAvatar(mAvatarDv, avatar, true);
                    mUploadIv.setVisibility(View.GONE);
                    checkForBtnState();
                    bLocalPath = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_infomation_layout_imgAvatar) {
            Intent intent = new Intent(getActivity(), LookupBigAvatarActivity.class);
            intent.putExtra("in_uuid", uid);
            if (!bLocalPath) {
                intent.putExtra("avatar", avatar);
            } else {
                intent.putExtra("in_avatar_path", avatar);
            }
            startActivityForResult(intent, 103);
        } else if (v.getId() == R.id.base_infomation_layout_chkMan) {
            // The two boxes act as a radio pair: each click checks the clicked box and clears the
            // other.
            mManCb.setChecked(true);
            mWomanCb.setChecked(false);
        } else if (v.getId() == R.id.base_infomation_layout_chkWoman) {
            mManCb.setChecked(false);
            mWomanCb.setChecked(true);
        } else if (v.getId() == R.id.base_infomation_layout_btnDone) {
            nickName = mNameEt.getText().toString();
            // Whitespace-only names are rejected too, since "   " is not empty but trims to empty.
            if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(nickName.trim())) {
                ToastHelper2.showResId(R.string.edit_nickname_hint);
                return;
            }
            if (!mManCb.isChecked() && !mWomanCb.isChecked()) {
                ToastHelper2.showResId(R.string.edit_gender_hint);
                return;
            }

            // Both boxes unchecked was rejected above, so gender ends here as 1 or 2.
            gender = 0;
            if (mManCb.isChecked()) {
                gender = 1;
            } else if (mWomanCb.isChecked()) {
                gender = 2;
            }

            // Three cases: with no positive timestamp and an avatar containing "http", the
            // presenter gets uploadImg(avatar, true); any other non-empty avatar goes to
            // uploadImg(avatar, false); an empty avatar sends the profile at once with a null
            // avatar. For example, avatarTS 5 with an empty avatar reaches the last branch. Both
            // avatar cases continue in notifyOnUploadAvatar.
            if (avatarTS <= 0 && !TextUtils.isEmpty(avatar) && avatar.contains("http")) {
                // user has upload avatar,直接post一发到服务器去。
                mPresenter.uploadImg(avatar, true);
            } else if (!TextUtils.isEmpty(avatar)){
                // user changed avatar,先上传avatar，然后再更新个人信息。
                // 否则直接进入更新个人信息的步骤。
                mPresenter.uploadImg(avatar, false);
            } else{
                // Birthday is sent as the fixed "2000/01/01"; the PARAM_BIRTHDAY argument is
                // stored by openFragment but not read here.
                mPresenter.uploadUserInfo(nickName, null, gender, null, "2000/01/01");
            }

            // Recorded as soon as the request starts, before its result is known.
            ProtoRequestSender.recordEvent("", "edit_info_success");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KickOffEvent event) {
        if(event!=null) {
            // Compares the value from UserInfoManager2's getAnchorLevel with avatarTS; an equal
            // value returns early, so the avatar is only reloaded when it differs.
            long avatar = UserInfoManager2.getInstance().getAnchorLevel();
            if (avatar == avatarTS) {
                return;
            }
            avatarTS = avatar;
            MyLog.infoWithTag(TAG, "onEventMainThread UserInfoEvent avatar=" + avatarTS);
            AvatarLoader.loadAvatar(mAvatarDv, uid, avatarTS, true);
            mUploadIv.setVisibility(View.GONE);
            checkForBtnState();
        }
    }

    @NonNull
    @Override
    public <T> Observable.Transformer<T, T> bindUntilEvent() {
        // Rx streams bound through this transformer stop when the fragment reaches DESTROY.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void notifyOnUploadUserInfo(boolean result) {
        MyLog.warnWithTag(TAG, "notifyOnUploadUserInfo result=" + result);
        if (result) {
            // On success the status change is posted with code 2, the need-edit flag cleared and
            // saved with the account, a hello request sent, and the fragment popped.
            AccountHelper.postStatusChanged(2);
            UserAccountManager.getInstance().setNeedEditUserInfo(false); //信息录入成功，取消个人信息录入标志
            UserAccountManager.getInstance().saveAccount();
            ChatThreadDataManager.getInstance().requestServiceSayHello();
            finish();
        } else {
            ToastHelper2.showResId(R.string.upload_userinfo_failed);
        }
    }

    @Override
    public void notifyOnUploadAvatar(boolean result, String avatarUrl) {
        MyLog.warnWithTag(TAG, "notifyOnUploadAvatar result=" + result);
        if (result) {
            // Second step of an avatar upload: the profile goes out with the returned URL plus the
            // nickName and gender stored by the done click.
            mPresenter.uploadUserInfo(nickName, null, gender, avatarUrl, "2000/01/01");
        } else {
            ToastHelper2.showResId(R.string.upload_userinfo_failed);
        }
    }

    /**
     * Pops through FragmentNaviUtils, whereas onBackPressed pops through FragmentUtils.
     */
    private void finish() {
        FragmentNaviUtils.popFragment(getActivity());
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
