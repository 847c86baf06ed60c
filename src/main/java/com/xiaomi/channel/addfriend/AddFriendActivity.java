/*
 * Lets the user send a friend request to one target user, with a reason text, an optional remark
 * name, a switch that sets whether the target may see the user's broadcasts, and a summary of the
 * target's labels. The static open helpers put the target uid, a source code and optional group or
 * colleague data into the intent; onCreate reads them, builds the views, then starts presenter
 * requests for the current privacy flag, a suggested remark name and the labels. Tapping send
 * fires separate requests for the remark name, the share-list permission and the add request
 * itself, and the add request's callback closes the screen. State such as notAllowBC, mGuessName
 * and mNickName is shared between these async callbacks and the click handlers.
 */
package com.xiaomi.channel.addfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.callback.ResultCallback;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.model.DaoWrapper;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.FeedGetOnePrivacyRsp;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.addfriend.presenter.AddFriendPresenter;
import com.xiaomi.channel.label.LabelSettingActivity;
import com.xiaomi.channel.label.event.LabelEventClass;
import com.xiaomi.channel.label.presenter.LabelPresenter;
import com.xiaomi.channel.microbroadcast.presenter.BCPermissionPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AddFriendActivity extends BaseActivity {

    public static String KEY_MESSAGE = "key_message_msg";

    /**
     * textWatcher trims the reason text back to this many characters.
     */
    private static final int MAX_LENGTH_ADD_REASON = 50;
    /**
     * textRemarkWatcher trims the remark name back to this many characters.
     */
    private static final int MAX_LENGTH_REMARK = 20;
    /**
     * getMemberLabelListener shows at most this many labels.
     */
    private static final int MAX_LABEL_CNT = 3;

    ImageView clearReasonBtn;
    ImageView clearRemarkBtn;
    EditText remarkName;
    View remarkZone;
    SwitchButton notAllowBCButton;

    BCPermissionPresenter mBCPermissionPresenter;
    AddFriendPresenter mAddFriendPresenter;

    /**
     * Source code of the request. It picks the reason template and remark hint (9 with a group, 18
     * for colleagues) and is sent with the add request. onCreate replaces this 4 with the intent
     * extra, which defaults to 10 when absent.
     */
    int addResource = 4;
    /**
     * Stays -1 until onCreate reads the target uid extra.
     */
    long mTargetUid = -1;
    /**
     * Set only from the extra written by openActivityForColleague. It is the first candidate tried
     * as a remark suggestion.
     */
    String mColleagueName;
    /**
     * Target's display name from onCreate. setNickHint drops any suggestion equal to it.
     */
    private String mNickName;
    /**
     * Last suggestion shown by setNickHint. remarkFillIn copies it into the remark field.
     */
    private String mGuessName;
    /**
     * onCreate overwrites this with getStringExtra, which yields null when the extra is absent.
     * The TextUtils.isEmpty check in initView treats null as empty.
     */
    private String mGroupName = "";
    /**
     * Mirrors the switch. It is set by permissionDataListener and by the user, and sent with
     * addToShareList on send.
     */
    boolean notAllowBC = false;
    /**
     * -1 when no group id extra is passed. setNickHint only accepts group suggestions when this is
     * above zero.
     */
    long mGroupId;
    EditText reasonForAdd;
    private RelativeLayout mLabelLayout;
    private TextView mLabelDetail;
    private LabelPresenter mLabelPresenter;

    @Override
    public void onBackPressed() {
        // The cancel button and dataListener also leave through this method, so every exit of this
        // kind ends in finish().
        super.onBackPressed();
        finish();
    }

    @Override
    public void destroy() {
        // Releases each presenter that was created and detaches the reason watcher from its field.
        super.destroy();

        if (reasonForAdd != null) {
            reasonForAdd.removeTextChangedListener(textWatcher);
        }
        if (mAddFriendPresenter != null) {
            mAddFriendPresenter.destroy();
        }

        if (mBCPermissionPresenter != null) {
            mBCPermissionPresenter.destroy();
        }

        if (mLabelPresenter != null) {
            mLabelPresenter.destroy();
        }
    }

    /**
     * Keeps the reason within MAX_LENGTH_ADD_REASON, toggles the clear button and recolours send
     * after every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s) && s.length() > MAX_LENGTH_ADD_REASON) {
                MyLog.infoWithTag(TAG, "afterTextChanged beyond MAX_LENGTH_ADD_REASON!");
                if (reasonForAdd != null) {
                    // Moving the cursor to the end makes getSelectionEnd equal the length. The
                    // delete then removes everything past the limit; for example, 53 characters
                    // gives delete(50, 53). The deletion re-enters this method with length 50,
                    // which is no longer over the limit.
                    reasonForAdd.setSelection(s.length());
                    s.delete(MAX_LENGTH_ADD_REASON, reasonForAdd.getSelectionEnd());
                }
            }

            if (clearReasonBtn != null) {
                // The text is trimmed first, so whitespace-only text hides the clear button.
                clearReasonBtn.setVisibility(!TextUtils.isEmpty(s.toString().trim()) ? View.VISIBLE : View.GONE);
            }

            // Passes true whatever the text is, so send keeps its active colour even when the
            // reason is empty.
            updateSendStatus(true);
        }
    };

    /**
     * Same truncation and clear-button rule as textWatcher, but for the remark name at
     * MAX_LENGTH_REMARK, and it leaves the send colour alone.
     */
    private TextWatcher textRemarkWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s) && s.length() > MAX_LENGTH_REMARK) {
                MyLog.infoWithTag(TAG, "afterTextChanged beyond MAX_LENGTH_REMARK!");
                if (remarkName != null) {
                    remarkName.setSelection(s.length());
                    s.delete(MAX_LENGTH_REMARK, remarkName.getSelectionEnd());
                }
            }

            if (clearRemarkBtn != null) {
                clearRemarkBtn.setVisibility(!TextUtils.isEmpty(s.toString().trim()) ? View.VISIBLE : View.GONE);
            }
        }
    };

    private BackTitleBar titleBar;

    /**
     * Result of sendAddRequest. A result of 0 shows a toast after 2000 ms and posts the target uid
     * with the source code on EventBus. The screen closes for any obtained result, but stays open
     * on failure.
     */
    ResultCallback dataListener = new ResultCallback<Integer>() {
        @Override
        public void onObtain(Integer data) {
            MyLog.infoWithTag(TAG, "onObtain result : " + data);
            if (data == 0) {
                ToastHelper2.showResIdDelayed(R.string.add_friend_request_sended, 2000L);
                EventBus.getDefault().post(new DaoWrapper.IdCountPair(mTargetUid, addResource));
            }
            onBackPressed();
        }

        @Override
        public void onFailed(String error) {
        }
    };

    private ResultCallback permissionDataListener = new ResultCallback<FeedGetOnePrivacyRsp>() {
        @Override
        public void onObtain(FeedGetOnePrivacyRsp data) {
            // Only retCode 0 changes state. Any other code keeps the switch's current value.
            MyLog.infoWithTag(TAG, "permission onObtain result : " + data.retCode);
            if (data.retCode == 0) {
                // A response that arrives after the user has toggled the switch overwrites that
                // choice.
                notAllowBC = data.getNotLetTaLook();
                if (notAllowBCButton != null) {
                    notAllowBCButton.setChecked(notAllowBC);
                }
            }
        }

        @Override
        public void onFailed(String error) {
        }
    };

    ResultCallback getMemberLabelListener = new ResultCallback<List<String>>() {
        @Override
        public void onObtain(List<String> labels) {
            if (labels != null && labels.size() > 0) {
                // The first labels are joined with a full-width comma. For example,
                // ["a","b","c","d"] gives num 3 and "a，b，c". A null or empty list, or a failure,
                // clears the label text.
                StringBuffer stringBuffer = new StringBuffer();
                int num = labels.size() > MAX_LABEL_CNT ? MAX_LABEL_CNT : labels.size();
                for (int i = 0; i < num; i++) {
                    stringBuffer.append(labels.get(i));
                    if (i < num - 1) {
                        stringBuffer.append("，");
                    }
                }
                updateLabelStatus(stringBuffer.toString());
            } else {
                updateLabelStatus("");
            }
        }

        @Override
        public void onFailed(String error) {
            updateLabelStatus("");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView because it branches on addResource and mGroupName.
        // initPresenter runs after initView because its callbacks write to remarkZone, remarkTip
        // and remarkName.
        setContentView(R.layout.activity_add_friend);
        if (getIntent() != null) {
            addResource = getIntent().getIntExtra("key_add_resource", 10);
            mTargetUid = getIntent().getLongExtra("key_target_uid", -1);
            mGroupName = getIntent().getStringExtra("key_from_group_name");
            mGroupId = getIntent().getLongExtra("key_from_group_id", -1);
            mColleagueName = getIntent().getStringExtra("key_colleague_name");
        }
        // Type 1 display name of the target, kept to filter remark suggestions in setNickHint.
        NickDisplayUtil.fetchDisplayName(mTargetUid, 1, null).subscribe(name -> mNickName = name);
        MyLog.infoWithTag(TAG, "onCreate() addResource : " + addResource);
        initView();
        initPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LabelEventClass.LabelUpdateEvent event) {
        if (event == null) {
            MyLog.infoWithTag(TAG, "LabelUpdateEvent is null!");
            return;
        }

        // Only a label change for this screen's target triggers a fresh label fetch.
        if (event.uuid == mTargetUid) {
            getFriendTag();
        }
    }

    /**
     * true gives color_14B9C7 and false gives color_black_trans_80; the shown code only ever
     * passes true.
     */
    final void updateSendStatus(boolean os) {
        if (titleBar != null) {
            if (os) {
                titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14B9C7));
            } else {
                titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_black_trans_80));
            }
        }
    }

    final void updateLabelStatus(String lable) {
        if (mLabelDetail != null) {
            mLabelDetail.setText(lable);
        }
    }

    private void getFriendTag() {
        // Created lazily so the fetch also works if this runs before initPresenter has made the
        // presenter.
        if (mLabelPresenter == null) {
            mLabelPresenter = new LabelPresenter();
        }
        mLabelPresenter.getFriendTag(UserAccountManager.getInstance().getUuid(), mTargetUid, getMemberLabelListener);
    }

    private void initView() {
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        // Turns the back button into a text-only cancel button and drops its drawables.
        titleBar.getBackBtn().setText(R.string.cancel);
        titleBar.getBackBtn().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        titleBar.getBackBtn().setTextColor(getResources().getColor(R.color.color_black_trans_80));
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are ignored, here and on send.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        titleBar.getCenterTitleTv().setText(R.string.add_friend);
        titleBar.getCenterTitleTv().setTextColor(getResources().getColor(R.color.color_black_trans_70));
        titleBar.getRightTextBtn().setText(R.string.send);
        titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14B9C7));
        titleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The tag holds the remark name loaded at setup, so an unedited name sends no
                // update. Before that load completes the tag is null, equals returns false, and
                // the current text is sent.
                if (!remarkName.getText().toString().equals(remarkName.getTag())) {
                    RemarkNameManager.getInstance().updateRemarkName(mTargetUid, remarkName.getText().toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(rsp -> {
                                // A null response or a non-zero ret shows a failure toast. Errors
                                // are only logged, and the add request below goes ahead either
                                // way.
                                if (rsp == null || rsp.ret.intValue() != 0) {
                                    ToastHelper2.showResId(R.string.remark_name_change_faild);
                                } else {
                                    MyLog.infoWithTag(TAG, "remark name success");
                                }
                            }, throwable -> {
                                MyLog.errorWithTag(TAG, throwable.getMessage());
                            });
                }

                if (mBCPermissionPresenter == null) {
                    mBCPermissionPresenter = new BCPermissionPresenter();
                }
                MyLog.infoWithTag(TAG, "addToShareList notAllowBC : " + notAllowBC);
                List<Long> uuidList = new ArrayList<>();
                uuidList.add(mTargetUid);
                if (mBCPermissionPresenter == null) {
                    mBCPermissionPresenter = new BCPermissionPresenter();
                }
                // The list holds only the target uid, and the current notAllowBC value goes with
                // it. With a null callback the outcome is not observed.
                mBCPermissionPresenter.addToShareList(UserAccountManager.getInstance().getUuid(), uuidList, 2, 1, notAllowBC, null);

                if (mAddFriendPresenter == null) {
                    mAddFriendPresenter = new AddFriendPresenter();
                }
                MyLog.infoWithTag(TAG, "sendAddRequest addResource : " + addResource);
                // The reason is sent as typed, possibly empty, and dataListener closes the screen
                // once a result arrives.
                mAddFriendPresenter.sendAddRequest(mTargetUid, reasonForAdd.getText().toString(), addResource, dataListener);

                // The statistics event is reported only when the switch is on.
                if (notAllowBC) {
                    ProtoRequestSender.reportEvent("", "requester_not_let_look");
                }
            }
        });

        reasonForAdd = (EditText) findViewById(R.id.reason_for_add);
        reasonForAdd.addTextChangedListener(textWatcher);
        reasonForAdd.requestFocus();

        // Picks the reason template. Code 9 with a group name fetches the user's type 2 display
        // name in that group and, if it is empty, uses getAvatarUrl() as the second argument
        // instead. Code 18 uses getSignature(), and any other code uses getAvatarUrl(). Each
        // setText passes through textWatcher, so prefilled text is also cut to 50 characters.
        if (addResource == 9 && !TextUtils.isEmpty(mGroupName)) {
            NickDisplayUtil.fetchDisplayName(UserInfoManager2.getInstance().getUid(), 2,
                    new NickDisplayUtil.NickParamsBuilder().withFriend(false).withGroup(mGroupId, null).build()
            ).subscribe(name -> {
                if (!TextUtils.isEmpty(name)) {
                    reasonForAdd.setText(String.format(getResources().getString(R.string.add_friend_hint_from_group), mGroupName, name));
                } else {
                    reasonForAdd.setText(String.format(getResources().getString(R.string.add_friend_hint_from_group), mGroupName,
                            UserInfoManager2.getInstance().getAvatarUrl()));
                }
                // Puts the cursor after the prefilled text so typing appends to it; the same step
                // follows each template.
                reasonForAdd.setSelection(reasonForAdd.getText().length());
            });
        } else if (addResource == 18) {
            reasonForAdd.setText(String.format(getResources().getString(R.string.add_friend_hint_colleague),
                    UserInfoManager2.getInstance().getSignature()));
            reasonForAdd.setSelection(reasonForAdd.getText().length());
        } else {
            reasonForAdd.setText(String.format(getResources().getString(R.string.add_friend_hint_normal),
                    UserInfoManager2.getInstance().getAvatarUrl()));
            reasonForAdd.setSelection(reasonForAdd.getText().length());
        }

        clearReasonBtn = (ImageView) findViewById(R.id.clear_reason);
        // Starts visible because the reason is prefilled. Clearing the text fires textWatcher,
        // which then hides the button.
        clearReasonBtn.setVisibility(View.VISIBLE);
        clearReasonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reasonForAdd != null) {
                    reasonForAdd.getText().clear();
                }
            }
        });

        notAllowBCButton = (SwitchButton) findViewById(R.id.allow_or_not);
        // Starts from the false default until permissionDataListener reports the stored flag.
        notAllowBCButton.setChecked(notAllowBC);
        notAllowBCButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notAllowBC = isChecked;
            }
        });

        remarkName = (EditText) findViewById(R.id.set_remark);
        remarkName.addTextChangedListener(textRemarkWatcher);

        // Loads the current type 5 name into the field and keeps a copy in the tag, which the send
        // handler compares against.
        NickDisplayUtil.fetchDisplayName(mTargetUid, 5, null).subscribe(name -> {
            remarkName.setText(name);
            remarkName.setTag(name);
        });
        clearRemarkBtn = (ImageView) findViewById(R.id.clear_remark);
        clearRemarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remarkName != null) {
                    remarkName.getText().clear();
                }
            }
        });
        remarkZone = findViewById(R.id.tip_for_remark_zone);
        remarkTip = (TextView) findViewById(R.id.tip_for_remark);
        remarkFillIn = (TextView) findViewById(R.id.use_remark);

        // Copies the last suggestion into the remark field, puts the cursor at its end and hides
        // the suggestion zone.
        remarkFillIn.setOnClickListener(v -> {
            remarkName.setText(mGuessName);
            remarkName.setSelection(mGuessName.length());
            remarkZone.setVisibility(View.GONE);
        });

        mLabelDetail = (TextView) findViewById(R.id.label_detail);
        mLabelLayout = (RelativeLayout) findViewById(R.id.label_layout);
        mLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label edits made there come back through onEvent, which reloads the summary.
                LabelSettingActivity.openActivity(AddFriendActivity.this, mTargetUid);
            }
        });
    }

    private void initPresenter() {
        if (mAddFriendPresenter == null) {
            mAddFriendPresenter = new AddFriendPresenter();
        }
        if (mBCPermissionPresenter == null) {
            mBCPermissionPresenter = new BCPermissionPresenter();
        }
        if (mLabelPresenter == null) {
            mLabelPresenter = new LabelPresenter();
        }
        // Loads the stored privacy flag into notAllowBC and the switch through
        // permissionDataListener.
        mBCPermissionPresenter.getUserBCPermission(UserAccountManager.getInstance().getUuid(), mTargetUid, permissionDataListener);
        // Tries remark suggestions in order: the colleague name, then the contact name, then the
        // target's type 2 display name in the group. The first one setNickHint accepts is shown.
        // If none is accepted the zone is hidden, and a failure leaves it unchanged.
        mAddFriendPresenter.getContactNameTip(mTargetUid, new ResultCallback<String>() {
            @Override
            public void onObtain(String nickname) {
                if (setNickHint(mColleagueName, false)) {
                    return;
                }
                if (setNickHint(nickname, true)) {
                    return;
                }
                NickDisplayUtil.fetchDisplayName(mTargetUid, 2, new NickDisplayUtil.NickParamsBuilder()
                        .withFriend(false).withGroup(mGroupId, null).build()
                ).subscribe(name -> {
                    if (setNickHint(name, false)) {
                        return;
                    }
                    remarkZone.setVisibility(View.GONE);
                });
            }

            @Override
            public void onFailed(String error) {

            }
        });
        // Initial label load; onEvent repeats it after label edits.
        getFriendTag();
    }

    private TextView remarkTip;
    private TextView remarkFillIn;

    // Shows a suggested remark name; returns whether the suggestion was shown.
    final boolean setNickHint(String name, boolean isConatact) {
        // Contact names skip the source check. Other names need code 18, or code 9 with a positive
        // group id; for example, code 9 with mGroupId -1 returns false.
        if (isConatact || ((addResource == 9 && mGroupId > 0) || addResource == 18)) {
            // Rejects a name that is empty, already in the remark field, or equal to the target's
            // display name, since suggesting it would change nothing.
            if (TextUtils.isEmpty(name) || name.equals(remarkName.getText().toString()) || name.equals(mNickName)) {
                return false;
            }
            // The template is chosen in order: contact, then colleague for code 18, then the group
            // nickname for the rest.
            remarkTip.setText(String.format(getString(
                    isConatact ? R.string.target_conatct_name :
                            (addResource == 18 ? R.string.target_colleague_name : R.string.target_group_nick_name)
            ), name));
            remarkZone.setVisibility(View.VISIBLE);
            mGuessName = name;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加好友
     */
    public static void openActivity(Context fromActivity, long targetUid, int addResource, String groupName, long id) {
        // Passes group name and id for code 9 callers; setNickHint needs an id above zero to offer
        // group suggestions.
        Intent intent = new Intent(fromActivity, AddFriendActivity.class);
        intent.putExtra("key_target_uid", targetUid);
        intent.putExtra("key_add_resource", addResource);
        intent.putExtra("key_from_group_name", groupName);
        intent.putExtra("key_from_group_id", id);
        fromActivity.startActivity(intent);
    }

    /**
     * 添加好友
     */
    public static void openActivity(Context fromActivity, long targetUid, int addResource) {
        // Without group extras mGroupName is null and mGroupId is -1, so group templates and group
        // suggestions do not apply.
        Intent intent = new Intent(fromActivity, AddFriendActivity.class);
        intent.putExtra("key_target_uid", targetUid);
        intent.putExtra("key_add_resource", addResource);
        fromActivity.startActivity(intent);
    }

    /**
     * 添加朋友来自工作圈
     */
    public static void openActivityForColleague(Context fromActivity, long targetUid, String colleagueName) {
        // Fixes the source code to 18, so the colleague reason template and colleague remark hint
        // apply.
        Intent intent = new Intent(fromActivity, AddFriendActivity.class);
        intent.putExtra("key_target_uid", targetUid);
        intent.putExtra("key_add_resource", 18);
        intent.putExtra("key_colleague_name", colleagueName);
        fromActivity.startActivity(intent);
    }
}
