/*
 * Screen for editing a group description. start() passes the current text as the "group_desc"
 * extra, and initViews puts it in the edit box with the cursor at the end. The title bar wires
 * back and finish to separate listener objects built with this activity. The activity registers
 * itself with the default EventBus while it lives and unregisters in destroy.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;

import org.greenrobot.eventbus.EventBus;

public class GroupEditDescActivity extends BaseActivity implements View.OnClickListener {
    EditText descEdit;
    TextWatcher textWatcher;
    private BackTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit_desc);
        initViews();
        initTitleBar();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        descEdit = findViewById(R.id.et_edit_announce);
        String desc = this.getIntent().getStringExtra("group_desc");
        // With no description, the box stays empty and the cursor sits at 0.
        if (!TextUtils.isEmpty(desc)) {
            descEdit.setText(desc);
            descEdit.setSelection(descEdit.getText().length());
        } else {
            descEdit.setSelection(0);
        }
        // EventBus rejects a second registration of the same subscriber, so this check keeps a
        // repeated registration from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The watcher is given this activity and reacts to every edit of the description box.
        textWatcher = new GroupEditDescTextWatcher(this);
        descEdit.addTextChangedListener(textWatcher);
    }

    private void initTitleBar() {
        titleBar.setTitle(R.string.group_desc_edit);
        TextView rightBtn = titleBar.getRightTextBtn();
        rightBtn.setText(R.string.gallery_finish);
        rightBtn.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));

        // Back and finish are handled by their own listener objects rather than by onClick below,
        // which is empty.
        titleBar.getBackBtn().setOnClickListener(new GroupEditDescBackListener(this));
        rightBtn.setOnClickListener(new GroupEditDescSaveListener(this));
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void destroy() {
        super.destroy();
        // Mirrors the guarded register in initViews, so an activity that never registered is
        // skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static void start(FragmentActivity activity, String desc) {
        Intent intent = new Intent(activity, GroupEditDescActivity.class);
        intent.putExtra("group_desc", desc);
        activity.startActivity(intent);
    }
}
