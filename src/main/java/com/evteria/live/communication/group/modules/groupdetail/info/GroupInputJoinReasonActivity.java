package com.evteria.live.communication.group.modules.groupdetail.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;

/**
 * Screen for typing the reason sent with a request to join a group. The done button hands the
 * text back to GroupInfoDetailActivity (Events.StringEventU, see SubmitJoinReasonClickListener).
 */
public class GroupInputJoinReasonActivity extends BaseActivity {

    private static final String EXTRA_REASON = "extra_join_reason";

    EditText reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_input_join_reason);
        BackTitleBar titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.apply_reason);
        titleBar.getBackBtn().setOnClickListener(new BackClickListener(this));
        TextView rightBtn = titleBar.getRightTextBtn();
        rightBtn.setText(R.string.gallery_finish);
        rightBtn.setOnClickListener(new SubmitJoinReasonClickListener(this));

        reasonEdit = (EditText) findViewById(R.id.et_edit_input_name);
        String reason = getIntent().getStringExtra(EXTRA_REASON);
        if (!TextUtils.isEmpty(reason)) {
            reasonEdit.setText(reason);
            reasonEdit.setSelection(reason.length());
        }
    }

    public static void start(Activity activity, String reason) {
        Intent intent = new Intent(activity, GroupInputJoinReasonActivity.class);
        intent.putExtra(EXTRA_REASON, reason);
        activity.startActivity(intent);
    }
}
