/*
 * Lets the user type one label name of up to ten characters and saves it through LabelPresenter,
 * either as a new label or as a rename of the label passed in. The launching intent supplies the
 * entry point (from), the original label, the existing labels and, for FROM_BC, a member list.
 * When the save succeeds, from decides the next step in dataListener: hand the name back as a
 * result, post a BCLabelAddEvent and upload members with updateTagMember, or toast and finish. A
 * TextWatcher cuts overflowing input and keeps the clear button, the save button state and the
 * "n/10" counter in step with the text. Leaving with non-blank text opens a dialog that can send
 * the user back into saveLabel.
 */
package com.xiaomi.channel.label;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.activity.BaseActivity;
import com.base.callback.ResultCallback;
import com.base.dialog.MyAlertDialog;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.addfriend.TagSummary;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.label.event.LabelEventClass;
import com.xiaomi.channel.label.presenter.LabelPresenter;
import com.xiaomi.channel.personalpage.data.model.LabelInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateLabelActivity extends BaseActivity {
    /**
     * Intent keys read in onCreate; neither openActivity overload puts EXTRA_MEMBER_LIST, so a
     * FROM_BC caller has to add it to its own intent.
     */
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_ORI_LABEL = "extra_ori_label";
    public static final String EXTRA_LABEL_LIST = "extra_label_list";
    public static final String EXTRA_MEMBER_LIST = "extra_member_list";

    /**
     * Extras on the result intent built in dataListener; LABEL_ADD_MEMBER is put, as true, only
     * when from is FROM_ITEM_LABEL.
     */
    public static final String LABEL_NAME = "label_name";
    public static final String LABEL_ADD_MEMBER = "label_add_member";

    public static final String LABEL_MEMBER_LIST = "label_member_list";

    public static final int REQUEST_CODE_SETTING_ADD = 1001;
    public static final int REQUEST_CODE_MY_LABEL_ADD = 1002;

    /**
     * Values of from. FROM_LABEL_MODIFY is the only one that saves as a rename. FROM_BC alone
     * reloads existing labels in onCreate and posts EventBus events, both on success and on back.
     */
    public static final int FROM_ITEM_LABEL = 0;
    public static final int FROM_LABEL_MODIFY = 1;
    public static final int FROM_BC = 2;
    public static final int FROM_OTHERS = 3;

    /**
     * Counted in chars of the Editable (UTF-16 units), so one surrogate-pair emoji uses two of the
     * ten.
     */
    private static final int MAX_LENGTH = 10;

    private BackTitleBar titleBar;
    EditText labelContent;
    ImageView clearBtn;
    private MLTextView labelTip;

    /**
     * Trimmed text from the last saveLabel call that passed the empty check; dataListener and
     * uploadMember read it, so it must be set before handleTag runs.
     */
    String newLabel;
    /**
     * Names checked for duplicates in saveLabel; overwritten by the intent extra (null if absent)
     * and, for FROM_BC, refilled later by getAllTag.
     */
    List<LabelInfoModel> existList = new ArrayList<>();
    int from = FROM_ITEM_LABEL;
    /**
     * Becomes null when the intent has no EXTRA_ORI_LABEL, which is why saveLabel and initView
     * null-check it.
     */
    private String oriLabel = "";
    List<FriendsContactItem> oriMemberList = new ArrayList<>();
    private LabelPresenter labelPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_label);
        // Each extra overwrites its field, so a missing list extra leaves null instead of the
        // empty initial list; getIntExtra falls back to 0, which is FROM_ITEM_LABEL.
        if (getIntent() != null) {
            from = getIntent().getIntExtra(EXTRA_FROM, 0);
            existList = (List<LabelInfoModel>)getIntent().getSerializableExtra(EXTRA_LABEL_LIST);
            oriLabel = getIntent().getStringExtra(EXTRA_ORI_LABEL);
            oriMemberList = (List<FriendsContactItem>)getIntent().getSerializableExtra(EXTRA_MEMBER_LIST);
        }
        if (from == FROM_BC) {
            // Runs before initPresenter and creates the presenter itself; initPresenter then keeps
            // that instance.
            getAllTag(); //更新全部标签
        }
        initView();
        initPresenter();
        KeyboardUtils.toggleKeyboardDelayed(this);
    }

    @Override
    public void destroy() {
        // Detaches the watcher before hiding the keyboard and releases the presenter last.
        super.destroy();
        KeyboardUtils.hideKeyboardDelayed(this);
        if (labelContent != null) {
            labelContent.removeTextChangedListener(textWatcher);
            KeyboardUtils.hideKeyboard(this, labelContent);
        }
        if (labelPresenter != null) {
            labelPresenter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Posted on every back press from FROM_BC, before the dialog, so it still goes out when
        // the user then picks save.
        if (from == FROM_BC) {
            LabelEventClass.BCLabelAddQuitEvent event = new LabelEventClass.BCLabelAddQuitEvent(from, oriMemberList);
            MyLog.infoWithTag(TAG, "post BCLabelAddQuitEvent");
            EventBus.getDefault().post(event);
        }
        if (labelContent != null) {
            KeyboardUtils.hideKeyboard(CreateLabelActivity.this, labelContent);
        }
        KeyboardUtils.hideKeyboardDelayed(CreateLabelActivity.this);
        // Whitespace-only text counts as empty and leaves at once; any other text asks whether to
        // save.
        if (labelContent != null && !TextUtils.isEmpty(labelContent.getText().toString().trim())) {
            showFinishDialog();
        } else {
            finish();
        }
    }

    /**
     * The right title button is the save button; its color is the only visible sign of its state.
     * afterTextChanged passes true exactly when the trimmed text is non-empty.
     */
    final void updateSendStatus(boolean clickable) {
        if (titleBar != null) {
            titleBar.getRightTextBtn().setClickable(clickable);
            if (clickable){
                titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14B9C7));
            } else {
                titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_black_trans_80));
            }
        }
    }

    /**
     * Builds "length/MAX_LENGTH" from the raw length, spaces included, e.g. "abc " gives "4/10";
     * with no field it shows "0/10".
     */
    final void updateLabelTip() {
        StringBuffer labelTipBuff = new StringBuffer();
        if (labelContent != null) {
            labelTipBuff.append(labelContent.getText().length());
        } else {
            labelTipBuff.append("0");
        }
        labelTipBuff.append("/").append(MAX_LENGTH);
        if (labelTip != null) {
            labelTip.setText(labelTipBuff.toString());
        }
    }

    /**
     * Checks run in order: blank input does nothing, an unchanged name finishes with no request,
     * an exact case-sensitive duplicate toasts and keeps the screen, and only then is handleTag
     * called.
     */
    final void saveLabel() {
        if (labelContent == null) {
            return;
        }
        newLabel = labelContent.getText().toString().trim();
        if (TextUtils.isEmpty(newLabel)) {
            return;
        }
        //跟原标签相同无需保存
        if (oriLabel != null && !TextUtils.isEmpty(oriLabel) && oriLabel.equals(newLabel)) {
            finish();
            return;
        }
        //是否跟已有标签重复
        if (existList != null && existList.size() > 0) {
            for (LabelInfoModel labelInfo : existList) {
                if(labelInfo.getLabelName().equals(newLabel)) {
                    ToastHelper2.showResIdDelayed(R.string.label_already_exist, 1000L);
                    return;
                }
            }
        }

        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        // A rename passes 2 with the old and new names; every other entry point passes 1 with the
        // new name and null.
        if (from == FROM_LABEL_MODIFY) {
            labelPresenter.handleTag(UserAccountManager.getInstance().getUid(), oriLabel, newLabel, 2, dataListener);
        } else {
            labelPresenter.handleTag(UserAccountManager.getInstance().getUid(), newLabel, null, 1, dataListener);
        }
    }

    /**
     * Only success is handled; onFailed does nothing, so the screen stays open with the text for
     * another try. The status value is not inspected, and the event is recorded on every success.
     */
    private ResultCallback<Integer> dataListener = new ResultCallback<Integer>() {
        @Override
        public void onObtain(Integer status) {
            ProtoRequestSender.recordEvent("","new_label");
            // Example: from 0 returns label_name plus label_add_member=true; from 3 returns only
            // label_name. FROM_LABEL_MODIFY takes the final branch.
            if(from == FROM_OTHERS || from == FROM_ITEM_LABEL) {
                ToastHelper2.showResIdDelayed(R.string.create_success, 1000L);
                Intent intent = new Intent();
                intent.putExtra(LABEL_NAME, newLabel);
                if (from == FROM_ITEM_LABEL) {
                    intent.putExtra(LABEL_ADD_MEMBER, true);
                }
                setResult(RESULT_OK, intent);
                finish();
            } else if (from == FROM_BC) {
                //FROM_BC：通知标签已创建，再上传成员
                if (oriMemberList == null) {
                    oriMemberList = new ArrayList<>();
                }
                LabelEventClass.BCLabelAddEvent event = new LabelEventClass.BCLabelAddEvent(newLabel, from, oriMemberList);
                MyLog.infoWithTag(TAG, "post BCLabelAddEvent");
                EventBus.getDefault().post(event);
                // finish is left to uploadMemberListener, which calls it on both outcomes.
                uploadMember();
            } else {
                ToastHelper2.showResIdDelayed(R.string.save_success, 1000L);
                finish();
            }
        }

        @Override
        public void onFailed(String error) {
        }
    };

    /**
     * Sends every member's uid, converted with Long.valueOf, for the new label name; creates the
     * presenter if none exists.
     */
    final void uploadMember() {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        List<Long> memberUidList = new ArrayList<>();
        if (oriMemberList != null) {
            for (FriendsContactItem item : oriMemberList) {
                memberUidList.add(Long.valueOf(item.getUid()));
            }
        }
        labelPresenter.updateTagMember(UserAccountManager.getInstance().getUid(), newLabel, memberUidList, uploadMemberListener);
    }

    /**
     * Finishes whether the upload succeeds, fails or returns false; the success toast shows only
     * for true.
     */
    private ResultCallback<Boolean> uploadMemberListener = new ResultCallback<Boolean>() {
        @Override
        public void onObtain(Boolean updateResult) {
            if (updateResult) {
                ToastHelper2.showResIdDelayed(R.string.save_success, 1000L);
            }
            finish();
        }

        @Override
        public void onFailed(String s) {
            finish();
        }
    };

    /**
     * Replaces existList contents with name and count pairs from the server; a null or empty reply
     * keeps the intent's list. The reply is asynchronous, so a save tapped before it arrives
     * checks the older list.
     */
    private void getAllTag() {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        labelPresenter.getAllTag(UserAccountManager.getInstance().getUid(), new ResultCallback<List<TagSummary>>() {
            @Override
            public void onObtain(List<TagSummary> tagSummaryList) {
                if (tagSummaryList != null && tagSummaryList.size() > 0) {
                    if (existList == null) {
                        existList = new ArrayList<>();
                    }
                    existList.clear();
                    for (TagSummary tagSum: tagSummaryList) {
                        LabelInfoModel labelInfo = new LabelInfoModel(tagSum.getName(), tagSum.getCount().intValue());
                        existList.add(labelInfo);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg){
                // 获取全部标签失败
            }
        });
    }

    /**
     * The positive button calls saveLabel, which may keep the screen open (blank, duplicate, or
     * waiting for the callback) after the dialog closes; the negative button drops the text and
     * finishes.
     */
    private void showFinishDialog() {
        new MyAlertDialog.Builder(this)
                .setTitleRes(R.string.label_save)
                .setShowTitleLine(true)
                .setPositiveButtonRes(R.string.post_release_save_draft,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveLabel();
                                dialog.dismiss();
                            }
                        })
                .setCancelable(true)
                .setNegativeButtonRes(R.string.post_release_not_save_draft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .showBottom();
    }

    private void initPresenter() {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
    }

    /**
     * The watcher is attached before setText(oriLabel), so prefilled text goes through
     * afterTextChanged and enables save. updateLabelTip runs again at the end because labelTip was
     * still null during that setText.
     */
    private void initView() {
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setText(getResources().getString(R.string.label_name));
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick drops rapid repeat taps so back or save is not run twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
        titleBar.getRightTextBtn().setText(getResources().getString(R.string.save));
        titleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                KeyboardUtils.hideKeyboardDelayed(CreateLabelActivity.this);
                // Only this button checks the connection; the dialog's save path calls saveLabel
                // directly.
                if (!PacketSender.getInstance().isConnected()) {
                    ToastHelper2.showResId(R.string.network_offline_warning);
                    return;
                }
                saveLabel();
            }
        });
        labelContent = (EditText) findViewById(R.id.label_content);
        labelContent.addTextChangedListener(textWatcher);
        labelContent.requestFocus();
        clearBtn = (ImageView) findViewById(R.id.clear);
        clearBtn.setVisibility(View.GONE);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelContent != null) {
                    labelContent.getText().clear();
                }
            }
        });
        // A blank original label is not prefilled, and the clear button stays hidden.
        if (oriLabel != null && !TextUtils.isEmpty(oriLabel.trim())) {
            labelContent.setText(oriLabel);
            labelContent.setSelection(oriLabel.length());
            clearBtn.setVisibility(View.VISIBLE);
        }
        labelTip = (MLTextView) findViewById(R.id.label_tip);
        updateLabelTip();
    }

    /**
     * onTextChanged records where and how much was inserted; afterTextChanged uses that to cut.
     * Example: "abcdefghi" plus pasted "xyz" gives start 9, count 3, length 12, end 12, cut from
     * 10 to 12, leaving "abcdefghix". An emoji of two units typed after nine chars gives length
     * 11, end 11, cut from 9 to 11, leaving the nine chars.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        int emojiLen;
        boolean isEmoji;
        int changeStart;
        int changeCount;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.changeStart = start;
            this.changeCount = count;
            if (!TextUtils.isEmpty(s)) {
                if (start >= 0 && start < s.length()) {
                    // Only the first char of the insertion is tested. A paste that starts with
                    // plain text and holds an emoji later counts as non-emoji and loses only its
                    // overflowing tail.
                    if (ClickUtils.isEmoji(s.charAt(start))) {
                        isEmoji = true;
                        this.emojiLen = count;
                        return;
                    }
                }
            }
            isEmoji = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                int length = s.length();
                if (length > MAX_LENGTH) {
                    MyLog.infoWithTag(TAG, "afterTextChanged beyond MAX_LENGTH!");
                    if (labelContent != null) {
                        labelContent.setSelection(s.length());
                        // The cut point depends on what was just typed. For an emoji, the whole
                        // insertion (emojiLen chars) is dropped so a surrogate pair is never
                        // split. Otherwise only the overflowing end of the insertion is dropped.
                        // Existing text is never cut, wherever the insertion was made.
                        int end = this.changeStart + this.changeCount;
                        int len = this.isEmoji ? end - this.emojiLen : end - (length - MAX_LENGTH);
                        // Deleting edits the Editable again, so the watcher runs once more with a
                        // length within the limit and only refreshes the buttons and counter.
                        s.delete(len, end);
                    }
                }
            }
            if (clearBtn != null) {
                clearBtn.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
            }
            updateSendStatus(!TextUtils.isEmpty(s.toString().trim()));
            updateLabelTip();
        }
    };

    /**
     * Started with startActivity, so the RESULT_OK data set in dataListener does not reach this
     * caller; the list is cast to Serializable to fit in the intent.
     */
    public static void openActivity(Context context, int enterFrom, String oriLabel, List<LabelInfoModel> existLabelList) {
        Intent intent = new Intent(context, CreateLabelActivity.class);
        intent.putExtra(EXTRA_FROM, enterFrom);
        intent.putExtra(EXTRA_ORI_LABEL, oriLabel);
        intent.putExtra(EXTRA_LABEL_LIST, (Serializable)existLabelList);
        context.startActivity(intent);
    }

    /**
     * Omits EXTRA_ORI_LABEL, so oriLabel ends up null and there is no prefilled text.
     */
    public static void openActivity(Context context, int enterFrom, List<LabelInfoModel> existLabelList) {
        Intent intent = new Intent(context, CreateLabelActivity.class);
        intent.putExtra(EXTRA_LABEL_LIST, (Serializable)existLabelList);
        intent.putExtra(EXTRA_FROM, enterFrom);
        context.startActivity(intent);
    }
}
