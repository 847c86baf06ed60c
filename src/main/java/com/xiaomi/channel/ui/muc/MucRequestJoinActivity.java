/*
 * Collects a request to join a group: an e-mail address made from a typed local part and a domain
 * chosen from a list in the launching intent, plus, when the intent asks for a check, an answer or
 * reason typed on a separate input screen. initData reads the intent extras and initView wires the
 * views. Every edit, domain pick or returned input reruns checkIsLegal, which stores the reason,
 * validates the address and switches the OK button on or off. OK returns the reason, address,
 * group id and code to the caller with RESULT_OK.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.ui.base.FloatInputDialog;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.ArrayList;

public class MucRequestJoinActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult uses to recognise the reply from the reason input screen.
	 */
	private static final int REQUEST_FOR_JOIN_GROUP = 1000;
	/**
	 * These keys read the launching intent, and the reason, email, groupId and code keys also fill
	 * the result intent.
	 */
	public static final String KEY_DOMAINS = "domains";
	public static final String KEY_REASON = "reason";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_CODE = "code";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_GROUP_ID = "groupId";
	public static final String KEY_IS_NEED_CHECK = "isNeedCheck";
	public static final String KEY_QUESTION = "question";

	private View mInputReasonArea;
	private TextView mInputReasonTv;
	private TextView mInputReasonTk;
	private FloatInputDialog mInputReasonDialog = null;
	private EditText mEmailHeadEt;
	private TextView mEmailAtTv;
	private Spinner mDomainsSp;
	private View mOkBtn;
	private BuddyEntry mMyBuddy;

	private String mEmailAddr = "";
	private String mReason = "";
	private String mEmailTail;
	private ArrayList<String> mDomainsList;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Prompt text, chosen in initData by whether a check is needed.
	 */
	private String INPUT_TIPS = "";
	private String mGroupDes = "";
	private String mGroupId = "";
	private String mCode = "";
	private boolean mIsNeedCheck = false;
	private String mQuestion = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.muc_request_join);

		initData();
		// initData finishes when the domain list is null or empty or the account has no buddy
		// entry. Returning here skips initView, which reads the first domain and would fail on an
		// empty list.
		if (isFinishing()) {
			return;
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the reason dialog if it is still showing when the activity is destroyed.
		if (mInputReasonDialog != null && mInputReasonDialog.isShowing()) {
			mInputReasonDialog.cancel();
		}
	}

	private void initData() {
		mDomainsList = getIntent().getStringArrayListExtra(KEY_DOMAINS);
		if (mDomainsList == null || mDomainsList.size() == 0) {
			finish();
		}

		mMyBuddy = BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance().getSmtpID(), this);
		if (mMyBuddy == null) {
			finish();
		}
		mGroupDes = this.getIntent().getStringExtra(KEY_DESCRIPTION);
		mGroupId = this.getIntent().getStringExtra(KEY_GROUP_ID);
		mCode = this.getIntent().getStringExtra(KEY_CODE);
		mIsNeedCheck = this.getIntent().getBooleanExtra(KEY_IS_NEED_CHECK, false);
		// With a check the question is read and the prompt asks for an answer; otherwise the
		// prompt asks for a reason.
		if (mIsNeedCheck) {
			mQuestion = this.getIntent().getStringExtra(KEY_QUESTION);
			INPUT_TIPS = getString(R.string.muc_join_please_answer);
		} else {
			INPUT_TIPS = getString(R.string.please_input_apply_reason);
		}
	}

	private void initView() {

		mInputReasonArea = findViewById(R.id.muc_request_join_reason_area);
		mInputReasonArea.setOnClickListener(mClickListener);
		mInputReasonTv = (TextView) findViewById(R.id.muc_request_join_reason_value);
		mInputReasonTk = (TextView) findViewById(R.id.muc_request_join_reason_key);

		mEmailHeadEt = (EditText) findViewById(R.id.muc_request_email_value_et);
		mEmailHeadEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mEmailAddr = mEmailHeadEt.getEditableText().toString() + "@" + mEmailTail;
				checkIsLegal();
			}
		});
		mEmailAtTv = (TextView) findViewById(R.id.muc_request_email_at_tv);
		mEmailAtTv.setText("@");
		mDomainsSp = (Spinner) findViewById(R.id.muc_request_email_tail_sp);
		mAdapter = new ArrayAdapter<String>(MucRequestJoinActivity.this,
				android.R.layout.simple_spinner_dropdown_item, mDomainsList);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The first domain serves as the tail until the spinner reports a selection.
		mEmailTail = mDomainsList.get(0);
		mDomainsSp.setAdapter(mAdapter);
		mDomainsSp.setOnItemSelectedListener(new SpinnerSelectedListener());
		
		mOkBtn = findViewById(R.id.muc_request_join_ok_btn);
		mOkBtn.setOnClickListener(mClickListener);
		// Starts disabled because the address is still empty.
		mOkBtn.setEnabled(false);
		
        // With a check, the row title and hint show the question if one was given, else a generic
        // reason prompt. Without a check the row is hidden and checkIsLegal does not require a
        // reason.
        if (mIsNeedCheck) {
			if (!TextUtils.isEmpty(mQuestion)) {
				mInputReasonTk.setText(R.string.group_setting_question_title);
				mInputReasonTv.setHint(mQuestion);
        } else {
				mInputReasonTk.setText(R.string.apply_reason_key);
				mInputReasonTv.setHint(R.string.please_input_apply_reason);
        }
        } else {
        	mInputReasonArea.setVisibility(View.GONE);
        }

	}

	// Enables the OK button only for a valid e-mail address and, when a check is required, a non-empty reason.
	private boolean checkIsLegal() {
		boolean bRet = true;
		// The reason is read back from the displayed text, so whatever text the reason row holds
		// is what gets submitted.
		mReason = mInputReasonTv.getText().toString();
		if (!mEmailAddr.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
			bRet = false;
		} else {
			if (mIsNeedCheck && TextUtils.isEmpty(mReason)) {
				bRet = false;
		}
		}

		// The button always mirrors the result, so each caller keeps it in step just by calling
		// this method.
		if (bRet) {
			mOkBtn.setEnabled(true);
		} else {
			mOkBtn.setEnabled(false);
		}
		return bRet;
	}

	private void onClickShowInputReasonDialog() {
		KeyBoardUtils.hideSoftInput(this, mEmailHeadEt);
		// Character limit passed on to the input screen.
		int max_char_reason = 300;

		Intent intent = new Intent(this, FloatInputActivity.class);
		intent.putExtra("extra_char_limit", max_char_reason);
		intent.putExtra("extra_btn_text", getString(R.string.ok_button));
		String inputHint = "";
		// With a question, the input screen shows it above the field and uses the answer title,
		// flag and hint. Otherwise it uses the join title and reason hint.
		if (!TextUtils.isEmpty(mQuestion)) {
			intent.putExtra("extra_forward_ori_content", getResources()
					.getString(R.string.question)
					+ mQuestion);
			intent.putExtra("extra_title",
					getString(R.string.answer_question_union));
			intent.putExtra("extra_is_muc_join_answer_question", true);
			inputHint = getString(R.string.muc_join_please_answer);
		} else {
			intent.putExtra("extra_title",
					getString(R.string.join_union_title));
			inputHint = getString(R.string.apply_reason);
		}
		intent.putExtra("extra_hint_text",
				inputHint);
		// Passes a string resource id, not text, for the confirm-before-back dialog.
		intent.putExtra("extra_quit_confirm_dialog_content_string_id",
				R.string.namecard_confirm_before_back);
		intent.putExtra("extra_is_at_btn_visible", false);
		intent.putExtra("extra_is_sina_btn_visible", false);
		intent.putExtra("extra_is_show_left_avatar", false);

		// The typed text comes back in onActivityResult under this request code.
		startActivityForResult(intent, REQUEST_FOR_JOIN_GROUP);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled input leaves the reason text unchanged. Any OK result reruns the check, even
		// one with another request code or no data.
		if (resultCode == RESULT_OK) {
			if (REQUEST_FOR_JOIN_GROUP == requestCode && data != null) {
				String result = data
						.getStringExtra("result_text");
				resetReasonText(result);
			}
			checkIsLegal();
		}
	}

	private void resetReasonText(String newReason) {
		// SmileyParser renders the text into the view, and checkIsLegal later reads the reason
		// back from that same view.
		SmileyParser.setText(mInputReasonTv, newReason);
	}

	private void onClickOk() {
		// Validates again before returning the four values. An invalid form leaves the activity
		// open with nothing returned.
		if (checkIsLegal()) {
			Intent result = new Intent();
			result.putExtra(KEY_REASON, mReason);
			result.putExtra(KEY_EMAIL, mEmailAddr);
			result.putExtra(KEY_GROUP_ID, mGroupId);
			result.putExtra(KEY_CODE, mCode);
			this.setResult(RESULT_OK, result);
			this.finish();
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each branch records a statistic action before acting, and back ends with
			// RESULT_CANCELED.
			case R.id.back_btn:
				MiliaoStatistic.recordAction(2504);
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.muc_request_join_reason_area:
				MiliaoStatistic.recordAction(2505);
				onClickShowInputReasonDialog();
				break;
			case R.id.muc_request_join_ok_btn:
				MiliaoStatistic.recordAction(2508);
				onClickOk();
				break;
			}
		}
	};

	private void hideSoftInput() {

		final InputMethodManager inputMethodManager = (InputMethodManager) this
		        .getSystemService(Service.INPUT_METHOD_SERVICE);
		// Uses the focused view's window token, so when nothing has focus no keyboard is hidden.
		View currentFocus = this.getCurrentFocus();
		if (currentFocus != null) {
			inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

		}
	}
	
	@Override
	public void finish() {
		// Hides the keyboard on every exit path, including the finish calls in initData, onClickOk
		// and the back branch.
		super.finish();
		hideSoftInput();
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mDomainsList directly because the adapter was built on that
			// same list.
			mEmailTail = mDomainsList.get(position);
			mEmailAddr = mEmailHeadEt.getEditableText().toString() + "@" + mEmailTail;
			checkIsLegal();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
}
