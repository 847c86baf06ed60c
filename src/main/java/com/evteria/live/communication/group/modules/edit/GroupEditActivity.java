/*
 * Edits or shows one group field, chosen by the intent's type: 0 is the member's name in the
 * group, 1 the group name, 2 the announcement. onCreate reads the extras, reveals the matching
 * container, wires the listener classes and sets length limits. Done runs canSubmit, then
 * submitContent hands the text to a lazily created GroupEditPresenter, whose outcome arrives in
 * onEditSucceeded or onEditFailed. Back on the announcement goes through confirmExit.
 * mInputEditText and mEditType are package-visible because the listener classes read them.
 */
package com.evteria.live.communication.group.modules.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.DialogHelper;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑群资料中的单项内容
 * <p>
 * 0：修改在群里的用户名字
 * 1：修改群名
 * 2：修改群通告
 */
public class GroupEditActivity extends BaseActivity implements GroupEditView {
    private static final String TAG = "GroupEditActivity";

    private BackTitleBar mTitleBar;
    private RelativeLayout mContainerLayout;
    EditText mInputEditText;
    private View mMaskView;
    private ScrollView mNoticeScroll;
    private ImageView mClearButton;

    /**
     * Original text from the intent; canSubmit and confirmExit compare the trimmed input with it
     * to detect a change, and it may be null.
     */
    private String mInputContent;

    private long mUid;
    private long mGroupId;
    /**
     * Must stay within 0 to 2 because it indexes mTitleForEachType, mInputIds and mContainerIds;
     * only 0 and 1 index mClearIds.
     */
    int mEditType;// 编辑类型：0 用户名，1 群名，2 群通告
    private boolean mCanModify;// 是否允许修改

    private GroupEditPresenter mPresenter;
    private TextWatcher mTextWatcher;

    /**
     * Indexed by mEditType and appended to the verb from mEditOrSee to form the title.
     */
    private String[] mTitleForEachType = {
            "" + GlobalData.getApplication().getString(R.string.group_user_name),
            "" + GlobalData.getApplication().getString(R.string.miliao_edit_group_name),
            "" + GlobalData.getApplication().getString(R.string.group_notice)
    };

    /**
     * Index 0 is used when editing is allowed, index 1 for read-only viewing.
     */
    private String[] mEditOrSee = {"" + GlobalData.getApplication().getString(R.string.edit_group_title),
            "" + GlobalData.getApplication().getString(R.string.group_edit_see)
    };

    private int[] mInputIds = {
            R.id.et_edit_user_name, R.id.et_edit_group_name, R.id.et_edit_announce
    };
    private int[] mContainerIds = {
            R.id.rl_edit_contianer_uname, R.id.rl_edit_contianer_gname, R.id.rl_edit_contianer_notice
    };
    /**
     * Only two entries: the announcement has no clear button, so onCreate looks one up only when
     * mEditType is below 2.
     */
    private int[] mClearIds = {
            R.id.iv_delete_uname, R.id.iv_delete_gname
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit);

        Intent intent = getIntent();
        // Missing extras give ids of 0, type 0 (member name) and read-only mode.
        mUid = intent.getLongExtra("extra_uid", 0);
        mGroupId = intent.getLongExtra("extra_gid", 0);
        mInputContent = intent.getStringExtra("extra_words");
        mEditType = intent.getIntExtra("extra_edit_type", 0);
        mCanModify = intent.getBooleanExtra("extra_can_edit", false);

        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        setupTitleBar();
        mMaskView = findViewById(R.id.mask_view);
        mContainerLayout = (RelativeLayout) findViewById(mContainerIds[mEditType]);
        mContainerLayout.setVisibility(View.VISIBLE);
        mInputEditText = (EditText) findViewById(mInputIds[mEditType]);
        if (mEditType < 2) {
            mClearButton = (ImageView) findViewById(mClearIds[mEditType]);
        }

        // An empty or missing original clears the hint; otherwise the original is prefilled, and
        // the selection set later lands after its last character.
        if (TextUtils.isEmpty(mInputContent)) {
            mInputEditText.setHint("");
        } else {
            mInputEditText.setText(mInputContent);
        }

        // 设置长度过滤器
        int maxLength = mEditType == 2 ? 1024 : 20;
        // Input is capped at 1024 characters for the announcement and 20 for the other types;
        // canSubmit checks the same caps.
        InputFilter[] filterArray1 = {new InputFilter.LengthFilter(maxLength)};
        mInputEditText.setFilters(filterArray1);

        if (mClearButton != null) {
            mClearButton.setOnClickListener(new ClearTextClickListener(this));
        }

        // Kept in a field so destroy can detach the same watcher.
        mTextWatcher = new InputTextWatcher(this);
        mInputEditText.addTextChangedListener(mTextWatcher);
        // Sets the Done state for the prefilled text before any typing.
        refreshRightButton();

        mNoticeScroll = (ScrollView) findViewById(R.id.sc_notice);
        if (mCanModify) {
            mInputEditText.setEnabled(true);
            mInputEditText.setFocusable(true);
            mInputEditText.setSelection(mInputEditText.getText().length());
            mInputEditText.requestFocus();
            // Limits the scroll area to half the display height minus 50 pixels; for example, a
            // 1920 px tall display gives 910.
            mNoticeScroll.getLayoutParams().height = this.getScreenHeight() / 2 - 50;//通告长度阀值
        } else {
            mInputEditText.setEnabled(false);
            mInputEditText.setFocusable(false);
            // A read-only announcement gets a focusable mask over the text, and a long press on
            // the mask opens the copy menu.
            if (mEditType == 2) {
                mMaskView.setVisibility(View.VISIBLE);
                mMaskView.setFocusable(true);
                mMaskView.setOnLongClickListener(new CopyMenuLongClickListener(this));
            }
        }
    }

    /**
     * Height in pixels of the default display, read through a Point from the window manager.
     */
    public int getScreenHeight() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    /**
     * 刷新右上角键的可用性
     */
    void refreshRightButton() {
        // Trimmed, so whitespace-only input counts as empty. Example: an editable group name of
        // two spaces disables Done, while an empty member name or announcement keeps it enabled.
        String content = mInputEditText.getText().toString().trim();
        // 可编辑，且为用户名、群通告或内容非空时可用
        boolean enable = mCanModify && (mEditType == 0 || mEditType == 2 || !TextUtils.isEmpty(content));
        if (enable) {
            mTitleBar.getRightTextBtn().setEnabled(true);
        } else {
            mTitleBar.getRightTextBtn().setEnabled(false);
        }
    }

    /**
     * Builds the title from the mode and the type, for example the edit verb plus the group-name
     * label, and shows Done only when editing is allowed.
     */
    private void setupTitleBar() {
        //设置title
        mTitleBar.setCenterTitleText((mCanModify ? mEditOrSee[0] : mEditOrSee[1]) + mTitleForEachType[mEditType]);
        mTitleBar.getCenterTitleTv().setVisibility(View.VISIBLE);
        // The back button may ask for confirmation; see BackClickListener.
        mTitleBar.getBackBtn().setOnClickListener(new BackClickListener(this));

        // 设置右上按钮
        if (mCanModify) {
            mTitleBar.getRightTextBtn().setText(GlobalData.getApplication().getString(R.string.finish));
            mTitleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14b9c7));
            mTitleBar.getRightTextBtn().setVisibility(View.VISIBLE);
            mTitleBar.getRightTextBtn().setOnClickListener(new DoneClickListener(this));
        } else {
            mTitleBar.getRightTextBtn().setVisibility(View.GONE);
        }
    }

    /**
     * 点击保存的后提交
     */
    final void submitContent(String content) {
        // The presenter is created on the first submit and reused for later ones.
        if (mPresenter == null) {
            mPresenter = new GroupEditPresenter(this);
        }

        // Each type maps to its own presenter update; a type outside 0 to 2 sends nothing.
        switch (mEditType) {
            case 0:
                mPresenter.updateUserName(mUid, mGroupId, content);
                break;
            case 1:
                mPresenter.updateGroupName(mUid, mGroupId, content);
                break;
            case 2:
                mPresenter.updateAnnounce(mUid, mGroupId, content);
                break;
        }
    }

    /**
     * 是否可以进行提交
     */
    final boolean canSubmit(String content) {
        MyLog.infoWithTag(TAG, " content " + content);
        MyLog.infoWithTag(TAG, " mInputContent " + mInputContent);
        // Unchanged text is not sent. Example: with the original 'abc', the input 'abc ' trims to
        // 'abc', so this returns false and Done just closes the screen. A null original never
        // matches.
        if (content.equals(mInputContent))
            return false;

        int count = content.length();
        // Only the group name must be non-empty; an empty member name or announcement may still be
        // submitted.
        if (mEditType == 2) {
            if (count > 1024)
                return false;
        } else if (mEditType == 1) {
            if (TextUtils.isEmpty(content) || count > 20)
                return false;
        } else {
            if (count > 20)
                return false;
        }

        return true;
    }

    /**
     * 退出前确认，内容改变的时候询问
     */
    final void confirmExit() {
        // The keyboard is hidden before the dialog can appear.
        KeyboardUtils.hideKeyboardImmediately(this);
        String content = mInputEditText.getText().toString().trim();
        // The screen closes without asking when the trimmed text is empty or unchanged. Otherwise
        // the dialog offers leaving, where LeaveConfirmListener finishes the activity, or
        // continuing, where ContinueEditListener only dismisses the dialog.
        if (content == null || content.length() == 0 || content.equals(mInputContent)) {
            onBackPressed();
            return;
        }
        DialogHelper.showResourceDialog(this, 0, R.string.anouc_change,
                R.string.back_out, R.string.edit_continue, new LeaveConfirmListener(this), new ContinueEditListener(this));
    }

    /**
     * Both back and finish hide the keyboard, so leaving by either route drops it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtils.hideKeyboardImmediately(this);
    }

    @Override
    public void finish() {
        KeyboardUtils.hideKeyboardImmediately(this);
        super.finish();
    }

    /**
     * Entry point that packs the arguments into the extras onCreate reads; type must be 0 to 2,
     * and isEdit selects edit or view mode.
     */
    public static void startGroupEdit(Context context, long uid, long gid, String des,
                                      int type, boolean isEdit) {

        Intent intent = new Intent(context, GroupEditActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_gid", gid);
        intent.putExtra("extra_words", des);
        intent.putExtra("extra_edit_type", type);
        intent.putExtra("extra_can_edit", isEdit);
        context.startActivity(intent);
    }

    @Override
    public void onEditSucceeded() {
        ToastHelper2.showText(getResources().getString(R.string.update_success));
        // After a success the cached group info is refreshed for mGroupId, then the screen closes.
        CurrentGroupInfoManager.getInstance().refreshGroupInfo(mGroupId);
        finish();
    }

    @Override
    public void onEditFailed() {
        // On failure the screen stays open, so the user can try again.
        MyLog.errorWithTag(TAG, " onEditFailed ");
        ToastHelper2.showText(getResources().getString(R.string.update_failed));
    }

    @Override
    public void destroy() {
        super.destroy();
        mInputEditText.removeTextChangedListener(mTextWatcher);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKeyBoardHeightChange(KeyboardEvent event) {
    }
}
