/*
 * Collects the group introduction as one step of group creation and passes the accumulated
 * creation bundle on to the tag-choosing step. onCreate needs the "create_group_bundle" extra and
 * finishes at once without it; otherwise it wires the title bar and a TextWatcher that recomputes
 * the remaining-character counter and the confirm button's enabled state after every edit. Confirm
 * checks the text again with MucUtils.isMucIntroLegal, writes it into the bundle and starts
 * CreateMucChoseTagActivity. A RESULT_OK from that step is passed back to this screen's caller and
 * this screen finishes.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;

/**
 * 输入小组介绍
 *
 */
public class CreateMucInputIntroActivity extends BaseActivity {
    /**
     * Base of the remaining-count display in updateCountView.
     */
    private final int GROUP_DESC_CHAR_MAX = 300;
    private final int GROUP_DESC_CHAR_MIN = 15;
    public static final String EXTRA_RESULT_GROUP_GID = "result_group_gid";
    public static final String EXTRA_RESULT_GROUP_INTRO = "result_group_intro";

    private XMTitleBar mTitleBar;
    private EditText mGroupIntroEt;
    private MLTextView mCharNumberTv;
    private Bundle mCreateBundle;
    private String mGroupIntro;//小组介绍

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiliaoStatistic.recordAction(20150074);

        setContentView(R.layout.create_muc_input_intro_activity);

        // The same Bundle object is extended with the intro and forwarded, so values from earlier
        // creation steps travel on.
        mCreateBundle = getIntent().getBundleExtra("create_group_bundle");
        if (mCreateBundle == null) {
            // Views and listeners are set up only in the else branch, so nothing below runs when
            // the bundle is missing.
            finish();
        }
        else {
            mGroupIntroEt = (EditText) findViewById(R.id.create_muc_groupintro_et);
            mCharNumberTv = (MLTextView) findViewById(R.id.count);

            setupTitle();
            // Run once before any edit so the counter and confirm button match the starting text.
            updateCountView();
            updateTitleBar();
            mGroupIntroEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateCountView();
                    updateTitleBar();
                    // Redraws the counter's container after the count text changes.
                    RelativeLayout parent = (RelativeLayout)findViewById(R.id.count_parent);
                    parent.postInvalidate();
                }
            });

            KeyBoardUtils.showKeyBoard(this, mGroupIntroEt);
        }
    }

    private void setupTitle() {
        mTitleBar = (XMTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.edit_group_intro);

        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setLeftTextVisibility(View.VISIBLE);
        mTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns RESULT_CANCELED without writing anything to the bundle.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        mTitleBar.setRightText(R.string.confirm);
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at click time rather than taken from the watcher's last call.
                mGroupIntro = mGroupIntroEt.getText().toString();
                InputMethodManager imm = (InputMethodManager) CreateMucInputIntroActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mGroupIntroEt.getWindowToken(), 0);
                // Checked again on click; an illegal intro shows a toast and the screen stays open
                // for editing.
                if (!MucUtils.isMucIntroLegal(mGroupIntro)) {
                    ToastUtils.showToast(CreateMucInputIntroActivity.this, R.string.muc_group_desc_valid_tip);
                    return;
                }

                Intent intent = new Intent(CreateMucInputIntroActivity.this, CreateMucChoseTagActivity.class);
                mCreateBundle.putString(EXTRA_RESULT_GROUP_INTRO,mGroupIntro);
                intent.putExtra("create_group_bundle",mCreateBundle);
                startActivityForResult(intent, MucListActivity.REQUEST_CODE_CREATE_GROUP);
            }
        });
    }

    private void updateCountView() {
        Editable s = mGroupIntroEt.getText();
        // getLenOfCharactor's result is halved before subtracting: a value of 20 leaves 300 - 10 =
        // 290, while 700 gives -50, shown as 0.
        int value = GROUP_DESC_CHAR_MAX - (MucUtils.getLenOfCharactor(s.toString()) / 2);
        mCharNumberTv.setText(Integer.toString(value < 0 ? 0 : value));
    }

    private void updateTitleBar() {
        Editable s = mGroupIntroEt.getText();
        if (!MucUtils.isMucIntroLegal(s.toString())) {
            mTitleBar.setRightTextEnabled(false);
        } else {
            mTitleBar.setRightTextEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful create step ends this screen; a cancelled one leaves the intro open
        // for further editing.
        if (MucListActivity.REQUEST_CODE_CREATE_GROUP == requestCode){
            if (Activity.RESULT_OK == resultCode){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
