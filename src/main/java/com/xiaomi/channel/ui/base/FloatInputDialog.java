/*
 * A full-window dialog for entering text, with a title bar (back and OK), a smiley picker, a
 * remaining-character counter, an avatar and an optional checkbox. The caller opens it through
 * show(text, title). That trims and truncates the starting text, records it for later comparison,
 * shows the dialog, focuses the editor and forces the soft keyboard open after 100 ms. A text
 * watcher enables OK; OK sends the text and sync flag to onPost. Back closes the smiley picker
 * first, may ask for confirmation when the text changed, then calls onDialogHide. hide and dismiss
 * both close the keyboard before closing the dialog.
 */
package com.xiaomi.channel.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.ui.XMTitleBar2;

public class FloatInputDialog extends Dialog {
	public static final int SYNC_FLAG_SINA = 0x1;
	private XMTitleBar2 mTitleBarCommon;
	private ImageView mAtBtn;
	private ImageView mSyncSinaCheckBox;
	/**
	 * Used for the counter even when setCharLimit was never called; the counter then shows 10000
	 * minus the text length.
	 */
	private int mCharLimitCount = 10000;
	private boolean mAllowEmptyInput = false;
	private String mThumbAvatarUrl = "";
	private String mBackConfirmText = "";
	private OnFloatActionListener mListener;
	/**
	 * Starting text recorded by show(text, title); onBackPressed compares against it, and
	 * setCharLimit subtracts its length.
	 */
	private String mTextBeforeEdited = "";
	private String mTextAfterEdited = "";
	private TextView mCharLimit;
	private Activity mParent;
	private ImageWorker mImgWorker = null;
	private int mDefaultAvatarResId = 0;
	private EditText mEditInView;
	private CheckBox sendLog;
	private EditText inputEdit;
	private View checkBoxContent;
	/**
	 * With limit set, OK is enabled only once the text has at least charNum characters, whitespace
	 * included, whatever mAllowEmptyInput says.
	 */
	private boolean limit = false;
	private int charNum = 0;

	private SmileyPicker mSmileyPicker;

	public String getmBackConfirmText() {
		return mBackConfirmText;
	}

	public void setmBackConfirmText(String textBeforeEdited) {
		this.mBackConfirmText = textBeforeEdited;
	}

	public void setTitleText(String s) {
		mTitleBarCommon.setTitle(s);
		mTitleBarCommon.setTitleVisibility(View.VISIBLE);
	}

	public void setCharLimitEnableCommit(int num, boolean limit) {
		this.limit = limit;
		this.charNum = num;
	}

	public void setThumbAvatarUrl(String avatarUrl) {
		this.mThumbAvatarUrl = avatarUrl;
	}

	public void setDefaultAvatarResId(int resId) {
		this.mDefaultAvatarResId = resId;
	}

	public FloatInputDialog(Activity context, OnFloatActionListener listener,
			ImageWorker imgWorker) {
		this(context, false, "", "", listener, imgWorker);
	}

	public FloatInputDialog(Activity context, boolean allowEmptyInput,
			OnFloatActionListener listener, ImageWorker imgWorker) {
		this(context, allowEmptyInput, "", "", listener, imgWorker);
	}

	public FloatInputDialog(Activity context, boolean allowEmptyInput,
			String avatarUrl, String backConfirmText,
			OnFloatActionListener listener, ImageWorker imgWorker) {
		super(context, R.style.Theme_TipPopupDialog2);
		// init runs before the fields below are assigned, so the listeners it installs read those
		// fields only when events arrive later.
		init(context, listener);

		// set params
		this.mAllowEmptyInput = allowEmptyInput;
		// The given URL is converted here; setThumbAvatarUrl, by contrast, stores its argument
		// unchanged.
		this.mThumbAvatarUrl = PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl);
		this.mBackConfirmText = backConfirmText;
		this.mImgWorker = imgWorker;
	}

	private void init(final Activity context, OnFloatActionListener listener) {
		setContentView(R.layout.float_input_dialog);
		this.mParent = context;
		this.mListener = listener;

		View mainContainer = findViewById(R.id.float_input_dialog_container);
		sendLog = (CheckBox) findViewById(R.id.report_switch);
		mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
		checkBoxContent = findViewById(R.id.check_content);

		// Title
		View.OnClickListener backButtonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		mTitleBarCommon.setBackBtnOnClickListener(backButtonClickListener);
		// main view
		android.view.ViewGroup.LayoutParams p = mainContainer
				.getLayoutParams();
		Rect rect = new Rect();
		android.view.Window window = context.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		// The container is sized to the visible frame of the activity's decor view, so the dialog
		// matches the area the activity can draw in.
		p.height = rect.bottom - rect.top;
		p.width = rect.right - rect.left;
		mainContainer.setLayoutParams(p);
		// top layout
		final View aboveLayout = findViewById(R.id.above_layout);
		// The area above the picker uses the height SmileyPicker reports, less 25 px.
		aboveLayout.getLayoutParams().height = SmileyPicker
				.getAboveLayoutHeight(context) - 25;
		// edit text
		mEditInView = (EditText) findViewById(R.id.input_edit);
		mAtBtn = (ImageView) findViewById(R.id.at_btn);
		// smiley layout
		mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
		mSmileyPicker.setEditText(mEditInView, true);
		mSmileyPicker.initSmiley(false);

		// ok button
		mTitleBarCommon.setRightText(R.string.ok_button);
		mTitleBarCommon.setRightTextVisibility(View.VISIBLE);
		// OK starts disabled; the text watcher or setPostButtonStatus enables it.
		mTitleBarCommon.setRightTextEnable(false);
		mTitleBarCommon.setRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int flag = getSyncFlag();
				mListener.onPost(mEditInView.getText(), flag);
				// hide, not dismiss, so the same dialog object can be shown again with new text.
				hide();
			}
		});

		// char limit number
		mCharLimit = (TextView) findViewById(R.id.char_number);

		// text changed event
		mEditInView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (limit) {
					int num = mEditInView.getText().length();
					if (num >= charNum) {
						mTitleBarCommon.setRightTextEnable(true);
					} else {
						mTitleBarCommon.setRightTextEnable(false);
					}

				} else {

					// Without a minimum length, whitespace-only input counts as empty and keeps OK
					// disabled unless empty input is allowed.
					if (TextUtils.isEmpty(s.toString().trim())
							&& !mAllowEmptyInput) {
						mTitleBarCommon.setRightTextEnable(false);
					} else {
						mTitleBarCommon.setRightTextEnable(true);
					}

				}
				// Remaining characters: with a limit of 140 and 25 characters typed, the counter
				// shows 115.
				int mEditLimit = mCharLimitCount;
				if (!TextUtils.isEmpty(mEditInView.getText())) {
					mEditLimit -= mEditInView.getText().length();
				}
				mCharLimit.setText(String.valueOf(mEditLimit));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// expression button
		ImageView insertBtn = (ImageView) findViewById(R.id.expression_btn);

		insertBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSmileyPicker.isShown()) {
					mSmileyPicker.hide();
					// Closing the picker brings the keyboard back for the editor, so one button
					// switches between the two.
					KeyBoardUtils.showKeyBoard(context, mEditInView);
				} else {
					mSmileyPicker.show(context);
				}
			}
		});
		// sina check box
		mSyncSinaCheckBox = (ImageView) findViewById(R.id.sina_btn);
	}

	@Override
	public void show() {
		super.show();

		ImageView imgView = (ImageView) findViewById(R.id.avatar);
		// add load avatar image
		if (!TextUtils.isEmpty(mThumbAvatarUrl)
				&& (mThumbAvatarUrl.contains("http:") || mThumbAvatarUrl.contains("https:"))) {
			HttpImage request = new HttpImage(mThumbAvatarUrl);
			request.loadingBitmap = ((BitmapDrawable) getContext().getResources()
					.getDrawable(R.drawable.all_avatar_user_loading))
					.getBitmap();
			request.filter = new AvatarFilter();
			mImgWorker.loadImage(request, imgView);
		} else if (mDefaultAvatarResId > 0) {
			imgView.setImageDrawable(getContext().getResources().getDrawable(
					mDefaultAvatarResId));
		}

	}

	@Override
	public void hide() {
		// The keyboard is closed through the focused view's window token before the dialog window
		// goes away.
		InputMethodManager imm = (InputMethodManager) mParent
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.hide();
	}

	@Override
	public void dismiss() {
		InputMethodManager imm = (InputMethodManager) mParent
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open smiley picker and does nothing else.
		if (mSmileyPicker.isShown()) {
			mSmileyPicker.hide();
			return;
		}
		inputEdit = (EditText) findViewById(R.id.input_edit);
		mTextAfterEdited = inputEdit.getText().toString();
		// Confirmation is asked only when a non-blank confirm message is set and the text differs
		// from what show recorded; cancelling leaves the dialog open.
		if (mBackConfirmText != null
				&& !TextUtils.isEmpty(mBackConfirmText.trim())
				&& !mTextBeforeEdited.equals(mTextAfterEdited)) {
			android.content.DialogInterface.OnClickListener okListener = new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mListener.onDialogHide(mEditInView.getText());
					hide();
				}
			};
			MLAlertDialog.Builder builder = new MLAlertDialog.Builder(getContext());
			builder.setMessage(mBackConfirmText);
			builder.setPositiveButton(R.string.ok, okListener);
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		} else {
			mListener.onDialogHide(mEditInView.getText());
			hide();
		}
	}

	public void setPostButtonStatus(boolean status) {
		mTitleBarCommon.setRightTextEnable(status);
	}

	public void setEditText(CharSequence text) {
		mEditInView.setText(text);
	}

	/**
	 * show sync check box
	 * 
	 * @param flag
	 *            which kind of check boxes will be shown, flag can be the
	 *            combination of image sync types
	 */
	public void showSyncCheckBox(int flag) {
		// flag is a bitmask; only the SINA bit is tested, so a value of 3 also shows the button.
		if ((flag & SYNC_FLAG_SINA) == SYNC_FLAG_SINA) {
			mSyncSinaCheckBox.setVisibility(View.VISIBLE);
		} else {
			mSyncSinaCheckBox.setVisibility(View.GONE);
		}
	}

	public void setCharLimit(int count) {
		mCharLimitCount = count;
		// A positive count caps input with a length filter; zero or less hides the counter and
		// removes every input filter.
		if (mCharLimitCount > 0) {
			mCharLimit.setVisibility(View.VISIBLE);
			mEditInView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					mCharLimitCount) });
			// Counts from the text recorded by the last show, or from 0 before any show.
			mCharLimit.setText(String.valueOf(mCharLimitCount
					- mTextBeforeEdited.length()));
		} else {
			mCharLimit.setVisibility(View.GONE);
			mEditInView.setFilters(new InputFilter[0]);
		}
	}

	public interface OnFloatActionListener {
		public void onPost(CharSequence editText, int syncFlag);

		public void onDialogHide(CharSequence editText);
	}

	public void show(CharSequence textInEdit, CharSequence topText) {
		show(textInEdit, topText, false);
	}

	public void show(CharSequence textInEdit, CharSequence topText,
			boolean moveCursor2Head) {
		if (TextUtils.isEmpty(topText)) {
			mTitleBarCommon.setTitleVisibility(View.INVISIBLE);
		} else {
			mTitleBarCommon.setTitleVisibility(View.VISIBLE);
			mTitleBarCommon.setTitle(topText.toString());

		}

		CharSequence seq;
		if (textInEdit == null) {
			seq = "";
		} else {
			// Starting text is trimmed, then cut to the limit: a 150-character text with a limit
			// of 140 keeps its first 140 characters.
			seq = textInEdit.toString().trim();
		}
		if (mCharLimitCount > 0 && seq.length() >= mCharLimitCount) {
			seq = seq.subSequence(0, mCharLimitCount);
		}
		mTextBeforeEdited = seq.toString();
		mEditInView.setText(mTextBeforeEdited);
		// Text is set before show so the avatar load and the focus requests below act on the
		// filled-in editor.
		show();
		mEditInView.requestFocus();
		mEditInView.requestFocusFromTouch();
		if (moveCursor2Head) {
			mEditInView.setSelection(0);
		} else {
			// By default the cursor goes to the end of the (possibly truncated) text.
			mEditInView.setSelection(seq.length());
		}
		// The forced keyboard toggle runs 100 ms after the dialog is shown, on a Handler bound to
		// the calling thread's looper.
		new android.os.Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mParent
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInputFromWindow(mEditInView.getWindowToken(),
						InputMethodManager.SHOW_FORCED,
						InputMethodManager.SHOW_FORCED);
			}
		}, 100);
	}

	public void setHint(String text) {
		mEditInView.setHint(text);
	}

	public void setPostBtnText(String text) {
		mTitleBarCommon.setRightText(text);
	}
	
	public void setInitText(String s){
		mEditInView.setText(s);
	}

	public void setExpressionGone() {
		ImageView emoticonbtn = (ImageView) findViewById(R.id.expression_btn);
		emoticonbtn.setVisibility(View.GONE);

	}

	public void setAvatarIsGone() {
		findViewById(R.id.avatar).setVisibility(View.GONE);

	}

	public void changeEditTextBackGround(int resId) {
		mEditInView.setBackgroundResource(resId);
		// 10 dp of padding on every side, converted to pixels, replaces the new background's own
		// padding.
		int padding = DisplayUtils.dip2px(10);

		mEditInView.setPadding(padding, padding, padding, padding);
	}

	public int getSyncFlag() {
		return -1;
	}

	public void setCheckBoxVisible() {
		this.checkBoxContent.setVisibility(View.VISIBLE);
	}

	public boolean isChecked() {

		return sendLog.isChecked();
	}

	public void setCheckBoxMessage(String s) {
		TextView t = (TextView) findViewById(R.id.check_message);
		t.setText(s);
	}

	public void setChecked(boolean send) {
		sendLog.setChecked(send);

	}

	public void setTextSizeChanged() {
		mEditInView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

}
