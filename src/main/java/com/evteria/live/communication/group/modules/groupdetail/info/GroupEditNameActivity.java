/*
 * Screen for renaming a group. start() puts the GroupInfoModel into ObjectCache and passes only
 * its id; onCreate takes it back and closes if nothing is found. limitLength caps the edit box,
 * and the model's nearby setting decides whether a review tip shows and whether editing is locked.
 * Finish returns the trimmed name as "extra_return_content" with RESULT_OK to the caller that
 * started it with request code 1.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.utils.ObjectCache;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

public class GroupEditNameActivity extends BaseActivity {
    private BackTitleBar titleBar;
    private EditText nameEdit;
    GroupInfoModel groupModel;
    private View verifyTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit_name);
        // takeById is given -1 when the extra is missing; the screen closes when no model is
        // found.
        groupModel = ObjectCache.takeById(getIntent().getIntExtra("key_model", -1), GroupInfoModel.class);
        if (groupModel == null) {
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        nameEdit = findViewById(R.id.et_edit_input_name);
        ImageView clearBtn = findViewById(R.id.iv_delete_uname);
        verifyTipView = findViewById(R.id.verify_tip_rv);
        View verifyTipClearView = findViewById(R.id.verify_tip_cancel_iv);
        TextView statusTv = findViewById(R.id.status_tv);
        initTitleBar();
        verifyTipClearView.setOnClickListener(this::onVerifyTipCancel);
        clearBtn.setOnClickListener(this::onClearClick);
        nameEdit.setFilters(new InputFilter[]{createNameFilter()});
        nameEdit.setText(groupModel.getGroupName());
        if (!TextUtils.isEmpty(nameEdit.getText())) {
            nameEdit.setSelection(nameEdit.getText().toString().length());
        } else {
            nameEdit.setSelection(0);
        }
        // The tip is hidden only for visibility 2 with audit status 0; every other combination
        // shows it.
        if (groupModel.getNearbySetting().getVisibility() == 2
                && groupModel.getNearbySetting().getAuditStatus() == 0) {
            verifyTipView.setVisibility(View.GONE);
        } else {
            verifyTipView.setVisibility(View.VISIBLE);
            // Audit status 2 locks the name: the box is disabled and the finish and clear buttons
            // are hidden, so onFinishClick cannot run.
            if (groupModel.getNearbySetting().getAuditStatus() == 2) {
                nameEdit.setEnabled(false);
                statusTv.setVisibility(View.VISIBLE);
                nameEdit.setCursorVisible(true);
                titleBar.getRightTextBtn().setVisibility(View.GONE);
                clearBtn.setVisibility(View.GONE);
            } else {
                nameEdit.setEnabled(true);
                statusTv.setVisibility(View.GONE);
                titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
                clearBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onVerifyTipCancel(View view) {
        verifyTipView.setVisibility(View.GONE);
    }

    private void onClearClick(View view) {
        nameEdit.setText("");
    }

    /**
     * Wraps limitLength as the box's only filter, so every insert or replacement passes through
     * it.
     */
    private InputFilter createNameFilter() {
        return (source, start, end, dest, dstart, dend) ->
                limitLength(source, start, end, dest, dstart, dend);
    }

    /**
     * 限制名字长度，非ASCII字符按两个计算。
     */
    private static CharSequence limitLength(
            CharSequence source,
            int sourceStart,
            int sourceEnd,
            Spanned dest,
            int destStart,
            int destEnd
    ) {
        // The budget is counted in width units: a char below 0x80 costs 1 and any other char costs
        // 2.
        int maxLength = 30;
        int keep = 0;
        // 已经输入的字符
        for (int i = 0; keep <= maxLength && i < dest.length(); ++i) {
            keep += (i >= destStart && i < destEnd) ? 0 : (dest.charAt(i) < 0x80 ? 1 : 2);
        }

        // Returning an empty string rejects the whole insertion.
        if (keep > maxLength) {
            return "";
        } else {
            // 新输入的前maxLength个字符
            int i;
            for (i = 0; keep <= maxLength && i < source.length(); ++i) {
                keep += source.charAt(i) < 0x80 ? 1 : 2;
            }
            // Keeps only the prefix that fits. Example: the box holds 28 ASCII chars and the
            // source is two non-ASCII chars. The first brings keep to 30, which is still allowed,
            // and the second to 32. The loop stops with i = 2, so i - 1 = 1 keeps just the first
            // char. With 30 units already used, even one ASCII char gives keep 31 and an empty
            // result.
            return source.subSequence(0, keep > maxLength ? i - 1 : i);
        }
    }

    private void initTitleBar() {
        TextView rightBtn = titleBar.getRightTextBtn();
        titleBar.setTitle(R.string.reset_group_name);
        rightBtn.setText(R.string.gallery_finish);
        rightBtn.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));

        titleBar.getBackBtn().setOnClickListener(this::onBackClick);
        rightBtn.setOnClickListener(this::onFinishClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onFinishClick(View view) {
        // 为空时，需要提示
        if (TextUtils.isEmpty(nameEdit.getText().toString().replace('\n', ' ').trim())) {
            ToastHelper2.showResId(R.string.input_group_name);
        } else {
            // The newline replacement above applies only to the check; the returned name is just
            // trimmed, so inner newlines are kept.
            String name = nameEdit.getText().toString().trim();
            Intent data = new Intent();
            data.putExtra("extra_return_content", name);
            setResult(Activity.RESULT_OK, data);
            // The keyboard is hidden both at once and again with a delay before the screen
            // finishes.
            KeyboardUtils.hideKeyboard(this, nameEdit);
            KeyboardUtils.hideKeyboardDelayed(this);
            finish();
        }
    }

    public static void start(FragmentActivity activity, GroupInfoModel model) {
        Intent intent = new Intent(activity, GroupEditNameActivity.class);
        // The intent carries only the cache id, which onCreate passes to takeById.
        intent.putExtra("key_model", ObjectCache.addObject(model));
        activity.startActivityForResult(intent, 1);
    }
}
