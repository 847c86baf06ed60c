/*
 * Hosts a full-window dialog for writing a short post. init inflates the layout, sizes it to the
 * parent's visible frame, and wires the title bar, the smiley picker and a text watcher. That
 * watcher keeps the post button's enabled state and a remaining-character counter current. Callers
 * open it with show(text, title), which seeds the edit field, records that text as the baseline
 * and raises the soft keyboard a moment later. The post button hands the text to
 * OnFloatActionListener.onPost. Back press compares the current text with the baseline to decide
 * whether to ask for confirmation before calling onDialogHide, and both hide and dismiss close the
 * keyboard first.
 */
package com.xiaomi.channel.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.utils.PhotoNameUtil;

public class FloatInputDialog extends Dialog {
	private Activity mParent;
	private OnFloatActionListener mListener;
	private CheckBox sendLog;
	private ImageView mAtBtn;
	private ImageView mSyncSinaCheckBox;
	private XMTitleBar2 mTitleBarCommon;
	private EditText mEditInView;
	// 字数限制
	public static final int WALL_CHAR_LIMIT = 10000;
	/**
	 * Maximum text length. A value above zero makes setCharLimit install a LengthFilter, while
	 * zero or less removes the filters and hides the counter. Until setCharLimit is called, this
	 * default only feeds the counter, because init installs no filter.
	 */
	private int mCharLimitCount = WALL_CHAR_LIMIT;
	private TextView mCharLimit;
	private EditText inputEdit;
	// 子view
	private View checkBoxContent;
	private SmileyPicker mSmileyPicker;
	/**
	 * When true, the text watcher's non-limit branch enables the post button even for empty or
	 * whitespace-only text.
	 */
	private boolean mAllowEmptyInput = false;
	private String mThumbAvatarUrl = "";
	private String mBackConfirmText = "";
	public static final int SYNC_FLAG_SINA = 1;

	// 发送按钮限制
	private boolean limit = false;
	// 字符限制
	private int charNum = 0;

	/**
	 * onDialogHide receives the edit field's text when the dialog closes through back handling.
	 * onPost receives the text and the value of getSyncFlag when the post button is clicked.
	 */
	public interface OnFloatActionListener {
		public void onDialogHide(CharSequence textInEditView);

		public void onPost(CharSequence text, int syncFlag);
	}

	/**
	 * Baseline text recorded by show(text, title). onBackPressed compares against it to detect
	 * edits, and setCharLimit subtracts its length for the initial counter.
	 */
	private String mTextBeforeEdited = "";
	private String mTextAfterEdited = "";

	public String getmBackConfirmText() {
		return mBackConfirmText;
	}

	public void setmBackConfirmText(String mBackConfirmText) {
		this.mBackConfirmText = mBackConfirmText;
	}

	public void setTitleText(String text) {
		mTitleBarCommon.setTitle(text);
		mTitleBarCommon.setTitleVisibility(View.VISIBLE);
	}

	/**
	 * 设置提交按钮可点状态
	 * 
	 * @param charnum
	 * @param b
	 */
	public void setCharLimitEnableCommit(int charnum, boolean b) {
		// When b is true, the watcher switches from the emptiness check to a minimum-length check;
		// with charnum 5, posting is enabled only once the text has 5 or more characters. The new
		// rule is applied on the next text change, not immediately.
		limit = b;
		charNum = charnum;
	}

	public FloatInputDialog(Activity parent, boolean allowEmtpyInput, String avatarUrl, String backConfirmText,
			OnFloatActionListener listener, ImageWorker imgWorker) {
		super(parent, R.style.Theme_TipPopupDialog2);
		// init runs before the fields below are assigned. The watcher and show() read them later,
		// at event time, so they still see the values set here.
		init(parent, listener);
		mAllowEmptyInput = allowEmtpyInput;
		// Only this constructor converts the URL with PhotoNameUtil; setThumbAvatarUrl stores its
		// argument unchanged.
		mThumbAvatarUrl = PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl);
		mBackConfirmText = backConfirmText;
		mImgWorker = imgWorker;
	}

	public FloatInputDialog(Activity parent, boolean allowEmptyInput, OnFloatActionListener listener,
			ImageWorker imgWorker) {
		this(parent, allowEmptyInput, "", "", listener, imgWorker);
	}

	public FloatInputDialog(Activity parent, OnFloatActionListener listener, ImageWorker imgWorker) {
		this(parent, false, "", "", listener, imgWorker);
	}
	public void setThumbAvatarUrl(String avatar_url){
		this.mThumbAvatarUrl = avatar_url;
	}

	public void setDefaultAvatarResId(int defaultAvatarResId) {
		mDefaultAvatarResId = defaultAvatarResId;
	}

	private ImageWorker mImgWorker = null;
	/**
	 * show() uses this resource only when the avatar URL check fails, and a value of 0 leaves the
	 * avatar view untouched.
	 */
	private int mDefaultAvatarResId = 0;

	private void init(Activity parent, OnFloatActionListener listener) {
		// Must come first, because every findViewById below looks into this inflated layout.
		setContentView(R.layout.float_input_dialog);
		mParent = parent;
		mListener = listener;

		View container = findViewById(R.id.float_input_dialog_container);
		sendLog = (CheckBox) findViewById(R.id.report_switch);
		mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
		checkBoxContent = findViewById(R.id.check_content);
		// 后退事件
		View.OnClickListener onBackListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		mTitleBarCommon.setBackBtnOnClickListener(onBackListener);
		// 设置整体内容的高度
		ViewGroup.LayoutParams containerParams = container.getLayoutParams();
		Rect localRect = new Rect();
		Window localWindow = parent.getWindow();
		// The container takes the size of the parent window's visible display frame; with top 75
		// and bottom 1920, for example, the height becomes 1845.
		localWindow.getDecorView().getWindowVisibleDisplayFrame(localRect);
		containerParams.height = localRect.bottom - localRect.top;
		containerParams.width = localRect.right - localRect.left;
		container.setLayoutParams(containerParams);

		// 设置上面一块布局的高度
		View dialog = findViewById(R.id.above_layout);
		dialog.getLayoutParams().height = KeyBoardUtils.getAboveLayoutHeight(parent) - 25;
		mEditInView = (EditText) findViewById(R.id.input_edit);
		mAtBtn = (ImageView) findViewById(R.id.at_btn);
		mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
		// Binds the picker to the edit field, so chosen smileys are inserted into it.
		mSmileyPicker.setEditText(mEditInView, true);
		mSmileyPicker.initSmiley(false);

		mTitleBarCommon.setRightText(R.string.ok_button);
		mTitleBarCommon.setRightTextVisibility(View.VISIBLE);
		// 发表前禁用掉发表按钮
		mTitleBarCommon.setRightTextEnable(false);
		// Reads the sync flag, passes the Editable returned by getText to onPost, then calls hide,
		// which also closes the keyboard.
		mTitleBarCommon.setRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int syncFlag = getSyncFlag();
				mListener.onPost(mEditInView.getText(), syncFlag);
				hide();
			}
		});

		// 显示实时可输入多少字符
		mCharLimit = (TextView) findViewById(R.id.char_number);
		// setText triggers this watcher as well, so seeding text in show() or setEditText updates
		// the button state and counter too.
		mEditInView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 判断是否可以发布

				if (limit) {
					// Limit mode: with charNum 5, a 4-character text keeps the button disabled and
					// a 5-character text enables it.
					int num = mEditInView.getText().length();
					if (num >= charNum) {
						mTitleBarCommon.setRightTextEnable(true);
					} else {
						mTitleBarCommon.setRightTextEnable(false);
					}
				} else {
					// Because of the trim, a text of only spaces counts as empty here.
					if (TextUtils.isEmpty(s.toString().trim()) && !mAllowEmptyInput) {
						mTitleBarCommon.setRightTextEnable(false);
					} else {
						mTitleBarCommon.setRightTextEnable(true);
					}
				}

				// The counter shows the limit minus the current length; a limit of 10000 with 12
				// characters typed shows 9988.
				int count3 = mCharLimitCount;
				if (!TextUtils.isEmpty(mEditInView.getText())) {
					count3 -= mEditInView.getText().length();
				}
				mCharLimit.setText("" + count3);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		ImageView insertBtn = (ImageView) findViewById(R.id.expression_btn);
		insertBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vew) {
				// Closing the picker brings the keyboard back for the edit field; otherwise the
				// picker is shown in the parent activity.
				if (mSmileyPicker.isShown()) {
					mSmileyPicker.hide();
					KeyBoardUtils.showKeyBoard(parent, mEditInView);
				} else {
					mSmileyPicker.show(parent);
				}
			}
		});
		mSyncSinaCheckBox = (ImageView) findViewById(R.id.sina_btn);
	}

	@Override
	public void show() {
		super.show();
		// 载入头像
		MLDraweeView avatar = (MLDraweeView) findViewById(R.id.avatar);
		// Only URLs containing "http:" or "https:" are loaded remotely; other values fall through
		// to the default resource.
		if (!TextUtils.isEmpty(mThumbAvatarUrl)
				&& (mThumbAvatarUrl.contains("http:") || mThumbAvatarUrl.contains("https:"))) {

			// 载入头像
			HttpImage httpImg = new HttpImage(mThumbAvatarUrl);
			// Loading placeholder and AvatarFilter are attached to the request before Fresco loads
			// it into the avatar with center-crop scaling.
			httpImg.loadingBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(
					R.drawable.all_avatar_user_loading)).getBitmap();
			httpImg.filter = new AvatarFilter();
			FrescoImageWorker.loadImage(httpImg, avatar, ScalingUtils.ScaleType.CENTER_CROP);

		} else if (mDefaultAvatarResId > 0) {
			avatar.setImageDrawable(getContext().getResources().getDrawable(mDefaultAvatarResId));
		}
	}

	@Override
	public void hide() {
		// The keyboard is hidden through the focused view's window token; if nothing in the dialog
		// has focus, the keyboard is left as it is.
		InputMethodManager imm = (InputMethodManager) mParent.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentView = this.getCurrentFocus();
		if (currentView != null) {
			imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
		}
		super.hide();
	}

	@Override
	public void dismiss() {
		InputMethodManager imm = (InputMethodManager) mParent.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentView = this.getCurrentFocus();
		if (currentView != null) {
			imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
		}
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		// back事件
		if (mSmileyPicker.isShown()) {
			mSmileyPicker.hide();
		} else {
			// input_edit is the same view as mEditInView, looked up again here.
			inputEdit = (EditText) findViewById(R.id.input_edit);
			mTextAfterEdited = inputEdit.getText().toString();
			// Confirmation appears only when mBackConfirmText is non-blank and the text differs
			// from the baseline; with baseline "hi" and current text "hi!", the dialog asks.
			// Cancel has no listener, so the input dialog stays open.
			if (mBackConfirmText != null && !TextUtils.isEmpty(mBackConfirmText.trim())
					&& !mTextBeforeEdited.equals(mTextAfterEdited)) {
				MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
				builder.setMessage(mBackConfirmText);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mListener.onDialogHide(mEditInView.getText());
						hide();
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
			} else {
				mListener.onDialogHide(mEditInView.getText());
				hide();
			}
		}
	}

	public void setPostButtonStatus(boolean enabled) {
		mTitleBarCommon.setRightTextEnable(enabled);
	}

	public void setEditText(CharSequence text) {
		mEditInView.setText(text);
	}

	public void showSyncCheckBox(int mask) {
		// SYNC_FLAG_SINA is bit 1, so any odd mask shows the button and any even mask hides it.
		if ((mask & SYNC_FLAG_SINA) == SYNC_FLAG_SINA) {
			mSyncSinaCheckBox.setVisibility(View.VISIBLE);
		} else {
			mSyncSinaCheckBox.setVisibility(View.GONE);
		}
	}

	public int getSyncFlag() {
		// Returns -1 whatever the state of mSyncSinaCheckBox, so onPost always receives -1.
		return -1;
	}

	public void setCharLimit(int count) {
		mCharLimitCount = count;
		// With a count of 140 and baseline "hello", the counter shows 135; setFilters replaces
		// whatever filters were installed before.
		if (mCharLimitCount > 0) {
			mCharLimit.setVisibility(View.VISIBLE);
			mEditInView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mCharLimitCount) });
			mCharLimit.setText("" + (mCharLimitCount - mTextBeforeEdited.length()));
		} else {
			mCharLimit.setVisibility(View.GONE);
			mEditInView.setFilters(new InputFilter[0]);
		}
	}

	/**
	 * 显示动态输入框
	 * 
	 * @param textInEdit
	 * @param topText
	 */
	public void show(CharSequence textInEdit, CharSequence topText) {
		show(textInEdit, topText, false);
	}

	/**
	 * 显示动态输入框
	 * 
	 * @param textInEdit
	 * @param topText
	 * @param isFromStart 动态起始处
	 */
	public void show(CharSequence textInEdit, CharSequence topText, boolean isFromStart) {
		if (TextUtils.isEmpty(topText)) {
			// INVISIBLE keeps the title's space in the layout while hiding its text.
			mTitleBarCommon.setTitleVisibility(View.INVISIBLE);
		} else {
			mTitleBarCommon.setTitleVisibility(View.VISIBLE);
			mTitleBarCommon.setTitle(topText.toString());
		}
		// Null becomes empty, and other text is trimmed and then cut to the limit; with a limit of
		// 5, "  abcdefg " becomes "abcde".
		CharSequence editText = textInEdit == null ? "" : textInEdit.toString().trim();
		if (mCharLimitCount > 0 && editText.length() >= mCharLimitCount) {
			editText = editText.subSequence(0, mCharLimitCount);
		}
		// The baseline is the trimmed, cut text, so back press sees no edit when the user leaves
		// it as shown.
		mTextBeforeEdited = editText.toString();
		mEditInView.setText(mTextBeforeEdited);
		show();
		mEditInView.requestFocus();
		mEditInView.requestFocusFromTouch();
		// Places the cursor at the start or at the end of the seeded text.
		if (isFromStart) {
			mEditInView.setSelection(0);
		} else {
			mEditInView.setSelection(editText.length());
		}
		// The keyboard toggle is posted 100 ms later on a Handler bound to the calling thread's
		// looper, so it runs after show() and the focus requests have completed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mParent
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInputFromWindow(mEditInView.getWindowToken(),
						InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
			}
		}, 100);
	}

	public void setHint(String hint) {
		mEditInView.setHint(hint);
	}

	public void setPostBtnText(String txt) {
		mTitleBarCommon.setRightText(txt);
	}

	public void setInitText(String str) {
		mEditInView.setText(str);
	}

	public void setExpressionGone() {
		((ImageView) findViewById(R.id.expression_btn)).setVisibility(View.GONE);
	}
	
	public void setAvatarIsGone() {
		findViewById(R.id.avatar).setVisibility(View.GONE);
	}
	
	public void changeEditTextBackGround(int bgResourceId) {
		mEditInView.setBackgroundResource(bgResourceId);
		// The 10 dp padding is converted to pixels and applied on all four sides, replacing the
		// padding from the previous background.
		int padding = DisplayUtils.dip2px(10f);
		mEditInView.setPadding(padding, padding, padding, padding);
	}
	
	
	public void setCheckBoxVisible(){
		checkBoxContent.setVisibility(View.VISIBLE);
	}
	
	public boolean isChecked(){
		return sendLog.isChecked();
	}
	
	public void setCheckBoxMessage(String message){
		TextView chMessage = (TextView) findViewById(R.id.check_message);
		chMessage.setText(message);
	}
	
	public void setChecked(boolean send){
		sendLog.setChecked(send);
	}
	
	public void setTextSizeChanged(){
		mEditInView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
