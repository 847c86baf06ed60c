/*
 * Collects a comment reply in a text field and hands it back to the calling screen through
 * setResult, with @-mentions, smileys and optional word limits. onCreate reads intent extras for
 * hint, preset text, limits, hidden buttons and Enter handling, then wires the listeners. Each
 * exit path builds a result Intent the same way: mention spans become plain "@name<uuid>" text,
 * smileys are converted by SmileyParser, and mention ids are joined with commas. Keyboard show and
 * hide are detected from size changes of the root layout. The flags keyboardVisible, smileyShown
 * and inBack, shared by those callbacks, the lifecycle methods and the smiley toggle, decide
 * whether a hidden keyboard ends the screen.
 */
package com.xiaomi.channel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.ui.ComposeLinearLayout;
import com.xiaomi.channel.ui.basev6.SendBtnViewV6;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class CommentInputActivity extends BaseActivity {
    private EditText replyInput;
    private ImageView mIsPublicIv;
    private SendBtnViewV6 replyBtn;
    private View inputArea;
    private View atBtn;
    private View blankView;
    private Handler handler = new Handler();
    /**
     * Set only from posted size-change callbacks, so it follows the measured layout rather than
     * the show and hide requests.
     */
    private boolean keyboardVisible = false;
    private SmileyPicker smileyPicker;
    private ComposeLinearLayout wholeView;
    private View aboveLayout;
    private ImageView expressionBtn;
    private boolean smileyShown = false;
    /**
     * True between onPause and onResume, so a keyboard hidden by pausing is not treated as the
     * user leaving.
     */
    private boolean inBack = false;
    /**
     * Lets the first detected keyboard show reveal inputArea exactly once.
     */
    private boolean firstTime = true;
    /**
     * Saved in onPause, because opening the contact picker pauses this screen and the cursor must
     * be known when the mentions come back.
     */
    private int lastCursorIndex;
    private TextView infoTextView;
    /**
     * Mentioned ids, rebuilt from the text's Annotation spans after every edit, so deleting a
     * mention also drops its id.
     */
    private Set<String> atUuids = new HashSet<String>();
    /**
     * Taken from the launching intent and returned unchanged in every result.
     */
    private Serializable resultData;
    private TextView mReplyToNameTv;
    /**
     * A value of 0 turns the limit off; when the maximum is 0, a fixed 140-character rule applies
     * instead.
     */
    private int mInputLimitMin = 0;
    private int mInputLimitMax = 0;
    private boolean keyEnterforbid = false;
    /**
     * Defaults to true: a keyboard hide ends the screen unless the caller passes false.
     */
    private boolean keyboardHideCloseAct = true;
    public static final String EXTRA_KEY_ENTER_FORBIDDEN = "extra_key_enter_forbidden";
    public static final String EXTRA_KEYBOARD_HIDE_CLOSE = "extra_keyboard_hide_close";
    private boolean mIsPublic = true;
    protected int mSoftKeyboardHeight = 0;
    public static final String EXTRA_SHOW_TEXT = "extra_show_text";
    public static final String EXTRA_SHOW_HINT = "extra_show_hint";
    public static final String EXTRA_COMMENT_TEXT = "extra_comment_text";
    public static final String RESULT_TEXT = "result_text";
    public static final String RESULT_AT_TARGETS = "result_at_targets";
    public static final String RESULT_SERIALIZABLE_DATA = "result_serializable_data";
    public static final String RESULT_REPLY_IS_PUBLIC = "result_is_public";
    public static final String EXTRA_TITLE_BAR_COLOR_RES_ID = "title_bar_res_id";
    public static final String EXTRA_REPLY_TO_NAME = "extra_reply_to_name";

    public static final String EXTRA_HIDE_AT_BTN = "hide_at_btn";
    public static final String EXTRA_HIDE_EXPRESSION_BTN = "hide_expression_btn";

    public static final String EXTRA_LIMIT_MIN = "extra_limit_min";
    public static final String EXTRA_LIMIT_MAX = "extra_limit_max";

    @Override
    protected boolean useAnimation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_input_activity);
        
        // MIUIV6 reset status bar color
        int titleBarResId = this.getIntent().getIntExtra(EXTRA_TITLE_BAR_COLOR_RES_ID, 0);
        // Only a positive resource id is used, and only on MIUI V6.
        if (titleBarResId > 0) {
            if (BaseActivity.isMIUIV6) {
                BaseActivity.setStatusBar(this, this.getResources().getColor(titleBarResId), false);
            }
        }
        
        wholeView = (ComposeLinearLayout) findViewById(R.id.whole_view);
        replyInput = (EditText) findViewById(R.id.input_comment);

        blankView = findViewById(R.id.blank_view);
        smileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
        smileyPicker.initSmiley(false);
        aboveLayout = findViewById(R.id.above_layout);

        atBtn = findViewById(R.id.at_btn);
        boolean isHideAt = this.getIntent().getBooleanExtra(EXTRA_HIDE_AT_BTN, false);
        if(isHideAt) {
            atBtn.setVisibility(View.GONE);
        }
        
        String hintString = this.getIntent().getStringExtra(EXTRA_SHOW_HINT);
        if(hintString != null) {
            replyInput.setHint(hintString);
        }

        expressionBtn = (ImageView) findViewById(R.id.expression_btn);
        boolean isHideExpression = this.getIntent().getBooleanExtra(EXTRA_HIDE_EXPRESSION_BTN, false);
        if(isHideExpression) {
            expressionBtn.setVisibility(View.GONE);
        }
        mInputLimitMin = this.getIntent().getIntExtra(EXTRA_LIMIT_MIN, 0);
        mInputLimitMax = this.getIntent().getIntExtra(EXTRA_LIMIT_MAX, 0);
        keyEnterforbid = this.getIntent().getBooleanExtra(EXTRA_KEY_ENTER_FORBIDDEN, false);
        keyboardHideCloseAct = this
                .getIntent()
                .getBooleanExtra(EXTRA_KEYBOARD_HIDE_CLOSE, true);

        // Only a key event with KEYCODE_ENTER is swallowed; a null event, such as an IME action,
        // returns false and keeps the default handling.
        if (keyEnterforbid) {
            replyInput.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
        }
        replyBtn = (SendBtnViewV6) findViewById(R.id.send_button);
        replyBtn.setEnabled(false);
        inputArea = this.findViewById(R.id.input_area);
        infoTextView = (TextView) findViewById(R.id.info_msg);
        mReplyToNameTv = (TextView) findViewById(R.id.comment_to_name_tv);
        mIsPublicIv = (ImageView) findViewById(R.id.comment_is_public_iv);
        mIsPublicIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning a reply private disables the @ button, and turning it public re-enables
                // it; mentions already in the text stay.
                mIsPublic = !mIsPublic;
                if (!mIsPublic) {
                    atBtn.setEnabled(false);
                } else {
                    atBtn.setEnabled(true);
                }
            }
        });

        String textString = this.getIntent().getStringExtra(EXTRA_SHOW_TEXT);
        // The TextWatcher is attached later, so this setText runs no limit check, and the send
        // button stays enabled until the first edit.
        if (textString != null) {
            replyInput.setText(textString);
            replyBtn.setEnabled(true);
        }

        showSoftInput();
        blankView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Editable text = replyInput.getText();
                // Filters are cleared before spans are rewritten, so length or other filters
                // cannot reject or cut the longer plain mention text. The keyboard-hide exit
                // rewrites a copy instead, which has no filters.
                replyInput.setFilters(new InputFilter[] {});
                convertSpannableStringToPlainString(text);
                Intent data = new Intent();
                data.putExtra(RESULT_TEXT, SmileyParser.getInstance().convertString(text.toString(), 1)
                        .toString());
                data.putExtra(RESULT_AT_TARGETS, XMStringUtils.join(atUuids.toArray(), ","));
                data.putExtra(RESULT_SERIALIZABLE_DATA, resultData);
                data.putExtra(RESULT_REPLY_IS_PUBLIC, mIsPublic);
                // Even as a cancel, the result carries the converted text, the mention ids and the
                // public flag.
                setResult(RESULT_CANCELED, data);
                hideSoftInput();
                finish();
            }
        });

        atBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                // Filters are cleared before leaving for the picker, so the mention tokens
                // inserted in onActivityResult cannot be cut by input filters.
                replyInput.setFilters(new InputFilter[] {});
                Intent intent = new Intent(CommentInputActivity.this, RecipientsSelectActivity.class);
                
                intent.putExtra("extra_selected_types", 2);
                intent.putExtra("extra_selected_mode", 1);
                intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
                
                startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
            }
        });

        expressionBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is bound to this field lazily, on the first press.
                if (smileyPicker.getEditText() == null) {
                    smileyPicker.setEditText(replyInput, false);
                }
                // The button toggles: the picker replaces the keyboard, or the keyboard is
                // requested before the picker hides and the above view is locked to a snapshot
                // height.
                if (!smileyPicker.isShown()) {
                    hideSoftInput();
                    showSmileyPicker();
                } else {                	
                    // Show soft input panel to keep timing with smileyPicker
                    showSoftInput();
                    hideSmileyPicker();
                    lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(CommentInputActivity.this));
                }
            }
        });

        wholeView.setOnSizeChangedListener(new ComposeLinearLayout.OnSizeChangedListener() {
            public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
                // A change smaller than the threshold, or a zero height from the first layout, is
                // not a keyboard event.
                int keyBoardThreshold = getResources().getDimensionPixelSize(R.dimen.keyboard_hide_threshold);
                if (Math.abs(h - oldh) < keyBoardThreshold || h == 0 || oldh == 0) {
                    return;
                }
                // A shrinking window means the keyboard appeared, and a growing one means it went
                // away.
                if (h < oldh) {// keyboard is visible now
                    if (!keyboardVisible) {
                        // Posted to the handler, so the flags change after the current size
                        // callback returns.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // While paused, the flag is left alone, so onPause's hide path and
                                // this one stay consistent.
                                if (!inBack) {
                                    keyboardVisible = true;
                                }
                                hideSmileyPicker();
                                if (firstTime) {
                                    firstTime = false;
                                    inputArea.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } else if (h > oldh) {
                    if (keyboardVisible) {
                        // keyboard has been hidden
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                keyboardVisible = false;
                                // A hide caused by opening the smiley picker, or by the screen
                                // going to the background, must not end the screen.
                                if (smileyShown || inBack) {
                                    return;
                                }
                                
                                // Because the field itself is untouched, the mention spans stay
                                // live if keyboardHideCloseAct is false and the user goes on
                                // typing.
                                Editable text = new SpannableStringBuilder(replyInput.getText());
                                convertSpannableStringToPlainString(text);
                                Intent data = new Intent();
                                data.putExtra(RESULT_TEXT, SmileyParser.getInstance().convertString(text.toString(), 1)
                                        .toString());
                                data.putExtra(RESULT_AT_TARGETS, XMStringUtils.join(atUuids.toArray(), ","));
                                data.putExtra(RESULT_SERIALIZABLE_DATA, resultData);
                                setResult(RESULT_CANCELED, data);
                                hideSoftInput();
                                if (keyboardHideCloseAct) {
                                    finish();
                                }
                            }
                        });
                    }
                }
            }
        });

        replyInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Decides the send button state and the overflow message after each edit, then resyncs
            // the mention ids.
            public void afterTextChanged(Editable editable) {
            	// With a maximum of 20 and 23 counted words, the button is disabled and the
            	// message shows 3; with 0 words, the button is disabled and no message shows.
            	if (mInputLimitMax > 0) {
            		int wordCount = CommonUtils.getWordCount(replyInput.getText().toString().trim());
            		if (wordCount <= mInputLimitMax) {
            			if (wordCount > 0 ) {
		                	replyBtn.setEnabled(true);
		                } else {
		                	replyBtn.setEnabled(false);
		                }
	            		infoTextView.setVisibility(View.GONE);
            		} else {
            			 replyBtn.setEnabled(false);
		            	 // The overflow shown here is the word count minus the limit.
		            	 infoTextView.setText(getString(R.string.wall_reply_limit,
			                    wordCount - mInputLimitMax));
			             infoTextView.setVisibility(View.VISIBLE);
            		}
            	} else {
	                // Emptiness is judged on trimmed text, but the 140 limit counts the raw
	                // length, spaces included; a 150-character text shows an overflow of 10.
	                if (!TextUtils.isEmpty(replyInput.getText().toString().trim()) && replyInput.getText().toString().length() <= 140) {
	                	replyBtn.setEnabled(true);
	                    infoTextView.setVisibility(View.GONE);
	                } else if (TextUtils.isEmpty(replyInput.getText().toString().trim())) {
	                	replyBtn.setEnabled(false);
	                    infoTextView.setVisibility(View.GONE);
	                } else {
	                	replyBtn.setEnabled(false);
	                    infoTextView.setText(getString(R.string.wall_reply_limit,
	                            replyInput.getText().toString().length() - 140));
	                    infoTextView.setVisibility(View.VISIBLE);
	                }
            	}
                // Run on every change, so mentions deleted by hand no longer appear in atUuids.
                refreshAddedAtSet();
            }
        });

        replyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = replyInput.getText();
                // The minimum is enforced only here, not in the watcher, so a text below it still
                // enables the button and gets a toast on send.
                if (mInputLimitMin > 0 || mInputLimitMax > 0) {
                	int wordCount = CommonUtils.getWordCount(text.toString().trim());
                	if (mInputLimitMin > 0 && wordCount < mInputLimitMin) {
                		Toast.makeText(CommentInputActivity.this, getString(R.string.bbs_publish_send_content_limit),
                                Toast.LENGTH_SHORT).show();
                	} else if (mInputLimitMax > 0 && wordCount > mInputLimitMax) {
                		Toast.makeText(CommentInputActivity.this, getString(R.string.bbs_publish_send_content_limit_max),
                                Toast.LENGTH_SHORT).show();
                	} else {
                		replyInput.setFilters(new InputFilter[] {});
	                    convertSpannableStringToPlainString(text);
	                    Intent data = new Intent();
	                    data.putExtra(RESULT_TEXT, SmileyParser.getInstance().convertString(text.toString(), 1)
	                            .toString());
	                    data.putExtra(RESULT_AT_TARGETS, XMStringUtils.join(atUuids.toArray(), ","));
	                    data.putExtra(RESULT_SERIALIZABLE_DATA, resultData);
	                    data.putExtra(RESULT_REPLY_IS_PUBLIC, mIsPublic);
	                    setResult(RESULT_OK, data);
	                    hideSoftInput();
	                    finish();
                	}
                } else {
                	// With no limits set, a text over 140 raw characters gets a toast showing the
                	// overflow, such as 5 for 145 characters, and the screen stays open.
                	if (text.length() > 140) {
	                    Toast.makeText(CommentInputActivity.this, getString(R.string.wall_reply_limit, text.length() - 140),
	                            Toast.LENGTH_SHORT).show();
	                } else {
	                	replyInput.setFilters(new InputFilter[] {});
	                    convertSpannableStringToPlainString(text);
	                    Intent data = new Intent();
	                    data.putExtra(RESULT_TEXT, SmileyParser.getInstance().convertString(text.toString(), 1)
	                            .toString());
	                    data.putExtra(RESULT_AT_TARGETS, XMStringUtils.join(atUuids.toArray(), ","));
	                    data.putExtra(RESULT_SERIALIZABLE_DATA, resultData);
	                    data.putExtra(RESULT_REPLY_IS_PUBLIC, mIsPublic);
	                    setResult(RESULT_OK, data);
	                    hideSoftInput();
	                    finish();
	                }
            	}

            }
        });

        // This setText runs after the watcher is attached, so it does refresh the button state and
        // the mention ids; the cursor is then put at the end.
        resultData = this.getIntent().getSerializableExtra(RESULT_SERIALIZABLE_DATA);
        String content = this.getIntent().getStringExtra(EXTRA_COMMENT_TEXT);
        if (!TextUtils.isEmpty(content)) {
            Editable t = Editable.Factory.getInstance().newEditable(content);
            replyInput.setText(t);
            int index = replyInput.getText().toString().length();
            replyInput.setSelection(index);
        }

        setFontSize();
    }
    
    /**
     * Font-size settings 0 and 1 get a 24dp input text, and any other setting gets 15dp, converted
     * to pixels.
     */
    private void setFontSize() {
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            if (replyInput != null) {
                replyInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
        } else {
            if (replyInput != null) {
                replyInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(15));
            }
        }
    }

    /**
     * Back press returns RESULT_CANCELED with the converted text and the mention ids.
     */
    @Override
    public void onBackPressed() {
        Editable text = replyInput.getText();
        replyInput.setFilters(new InputFilter[] {});
        convertSpannableStringToPlainString(text);
        Intent data = new Intent();
        data.putExtra(RESULT_TEXT, SmileyParser.getInstance().convertString(text.toString(), 1).toString());
        data.putExtra(RESULT_AT_TARGETS, XMStringUtils.join(atUuids.toArray(), ","));
        data.putExtra(RESULT_SERIALIZABLE_DATA, resultData);
        setResult(RESULT_CANCELED, data);
        hideSoftInput();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved before the picker or any other screen covers this one; onActivityResult inserts
        // mentions there.
        lastCursorIndex = replyInput.getSelectionStart();
        inBack = true;
        // The keyboard is hidden only if it was measured as visible; inBack, set just above, keeps
        // the resulting size change from ending the screen.
        if (keyboardVisible) {
            hideSoftInput();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard comes back on resume unless the smiley picker occupies its place.
        if (!smileyShown) {
            showSoftInput();
        }
        inBack = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick from the contact picker is handled; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            final BuddyPair[] accounts = BuddyPair.parseBuddyPairArray(data
                    .getParcelableArrayExtra("ext_sel_recips"));
            if (accounts != null && accounts.length > 0) {
                Buddy entry;
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (BuddyPair acc : accounts) {
                    String uuid = acc.getUuid() + "";
                    // Ids already mentioned are skipped, so picking a mentioned contact again adds
                    // no second token.
                    if (!atUuids.contains(uuid)) {
                        atUuids.add(uuid);
                        // The cache is keyed by the numeric local part of the id, which
                        // Long.parseLong requires to be digits.
                        long uuidAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(uuid));
                        entry = BuddyCacheManager.getInstance().getBuddy(uuidAsLong, 0);
                        // Falls back to the id when the buddy is not cached, so id 123 with no
                        // entry gives "@123<123>".
                        String atcontent = "@" + ((entry != null) ? entry.getDisplayName() : (uuid)) + "<" + uuid + ">";
                        ssb.append(FloatInputActivity.contactToToken(acc.getUuid()+"", atcontent));
                    }
                }
                Editable text = replyInput.getEditableText();
                // The tokens go in at the saved cursor only when it lies strictly inside the text;
                // a cursor at the end, or -1, appends.
                if (lastCursorIndex >= 0 && lastCursorIndex < text.length()) {
                    text.insert(lastCursorIndex, ssb);
                } else {
                    text.append(ssb);
                }
                replyInput.setText(text);
                // A cursor at 5 with 12 inserted characters lands at 17, capped at the text length
                // when the tokens were appended.
                int index = lastCursorIndex + ssb.length();
                if (index > replyInput.getText().toString().length()) {
                    index = replyInput.getText().toString().length();
                }
                replyInput.setSelection(index);
            }
        }
    }

    private void showSoftInput() {
        KeyBoardUtils.showKeyBoard(getApplicationContext(), replyInput);
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
    }

    /**
     * The keyboard height is read before the picker opens, so the picker takes the same height;
     * the above view is locked only when that height is known.
     */
    private void showSmileyPicker() {
        mSoftKeyboardHeight = KeyBoardUtils.getKeyboardHeight(this);
        if (mSoftKeyboardHeight != 0) {
            lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(this));
        }

        expressionBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.chat_bottom_enter_keyboard_btn));
        smileyShown = true;
        smileyPicker.show(this, mSoftKeyboardHeight);
    }

    /**
     * Restores the expression icon and the weight-driven layout; callers that need a fixed height
     * lock it again afterwards.
     */
    private void hideSmileyPicker() {
        smileyShown = false;
        smileyPicker.hide();
        expressionBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
        unlockHeightOfAboveView();
    }

    /**
     * Fix the height of the view above smileyPicker to a snapshot height; the height then replaces the weight
     * as the layout master.
     * 
     * @param height
     *            the snapshot height
     */
    private void lockHeightOfAboveView(int height) {
        if (smileyPicker.getPickerHeight() == KeyBoardUtils.getDefaultPickerHeight()) {
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aboveLayout
                .getLayoutParams();
        // A weight of 0 makes the fixed height decide the size of the above view instead of the
        // remaining space.
        lp.height = height;
        lp.weight = 0;
    }

    private void unlockHeightOfAboveView() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aboveLayout
                .getLayoutParams();
        // Weight 1 lets the above view take the remaining space again; the snapshot height is left
        // in the params.
        lp.weight = 1;
    }

    /**
     * Rebuilds atUuids from scratch from the Annotation spans in the field.
     */
    private void refreshAddedAtSet() {
        Editable text = replyInput.getText();
        Annotation[] annotations = text.getSpans(0, text.length(), Annotation.class);
        atUuids.clear();
        for (int i = 0; i < annotations.length; ++i) {
            // For a span valued "@Name<123>", the text between the last "<" and the last ">" gives
            // "123"; values without "<" are skipped.
            if (annotations[i].getValue().lastIndexOf("<") > -1) {
                atUuids.add(annotations[i].getValue().substring(
                        annotations[i].getValue().lastIndexOf("<") + 1, annotations[i].getValue().lastIndexOf(">")));
            }
        }
    }

    private void convertSpannableStringToPlainString(Editable text) {
        // Null or empty text has no spans to convert and is left as it is.
        if (text == null || text.length() <= 0) {
            return;
        }
        Annotation[] annotations = text.getSpans(0, text.length(), Annotation.class);
        for (int i = 0; i < annotations.length; ++i) {
            int firstIndex = annotations[i].getValue().lastIndexOf("<");
            int secondIndex = annotations[i].getValue().lastIndexOf(">");
            // Only values with a "<" before a ">" are treated as mentions; other Annotation spans
            // keep their displayed text.
            if (firstIndex > -1 && secondIndex > -1 && firstIndex < secondIndex) {
                text.replace(text.getSpanStart(annotations[i]), text.getSpanEnd(annotations[i]),
                        annotations[i].getValue());
            }
        }
    }
}
