/*
 * Collects a comment from the user and returns it to the launching activity through setResult,
 * optionally with @-mentions, smileys and a public/private choice. Launch extras set the hint, the
 * prefilled text, whether the @ and smiley buttons show, and minimum and maximum word limits, and
 * the caller's Serializable extra is echoed back unchanged. Whether the keyboard is open is
 * inferred from height changes of the root layout, and closing it while the smiley picker is
 * hidden ends the activity with RESULT_CANCELED. Mentions live in the text as Annotation spans
 * whose value ends in "<uuid>", and atUuids is rebuilt from them after every edit. Before any
 * result is built, each span is replaced by its value and smileys are converted by SmileyParser,
 * so the send, back, blank-area and keyboard-close paths all return the typed text.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.BuddyEntry;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class CommentInputActivity extends BaseActivity {

    // 输入的添加留言的内容
    public static final String RESULT_TEXT = "result_text";

    // 以逗号分隔的有@目标的uuid list
    public static final String RESULT_AT_TARGETS = "result_at_targets";

    // 是否公开
    public static final String RESULT_REPLY_IS_PUBLIC = "result_is_public";

    // 便于回调时回调方提取之前发起回调时传入的数据
    public static final String RESULT_SERIALIZABLE_DATA = "result_serializable_data";

    // 显示在输入框中的文字
    public static final String EXTRA_SHOW_TEXT = "extra_show_text";

    // 显示在输入框中文字的提示
    public static final String EXTRA_SHOW_HINT = "extra_show_hint";

    // @ 被回复人的名字
    public static final String EXTRA_REPLY_TO_NAME = "extra_reply_to_name";

    // @ 标识，是否隐藏@按钮
    public static final String EXTRA_HIDE_AT_BTN = "hide_at_btn";

    // 表情标识，是否隐藏表情按钮
    public static final String EXTRA_HIDE_EXPRESSION_BTN = "hide_expression_btn";

    // 限制输入最少字数，0代表不限制
    public static final String EXTRA_LIMIT_MIN = "extra_limit_min";
    
    // 限制输入最多字数，0代表不限制
    public static final String EXTRA_LIMIT_MAX = "extra_limit_max";

    /**
     * Text loaded at the end of onCreate, after mention markup is turned back into spans; it is
     * set after EXTRA_SHOW_TEXT and replaces it.
     */
    public static final String EXTRA_COMMENT_TEXT = "extra_comment_text";

    /**
     * Read from the launch intent's RESULT_SERIALIZABLE_DATA extra and put back, unchanged, into
     * every result intent.
     */
    private Serializable resultData;

    private EditText replyInput;

    private TextView infoTextView;
    
    private TextView mReplyToNameTv;
    
    private ImageView mIsPublicIv;

    private View atBtn;

    private ImageView expressionBtn;

    private SmileyPicker smileyPicker;

    /**
     * Used to post keyboard state changes out of onSizeChanged so that they run on a later turn of
     * the message loop.
     */
    private Handler handler = new Handler();

    /**
     * Set true when the root shrinks and false when it grows; onPause hides the keyboard only
     * while this is true.
     */
    private boolean keyboardVisible = false;

    /**
     * True while the smiley picker is open; it stops the keyboard-close path from finishing and
     * stops onResume from reopening the keyboard.
     */
    private boolean smileyShown = false;

    private View aboveLayout;

    private View replyBtn;

    private View blankView;

    private View inputArea;

    private ComposeLinearLayout wholeView;

    /**
     * True between onPause and onResume; while set, a shrink does not mark the keyboard visible
     * and a grow does not finish the activity.
     */
    private boolean inBack = false;

    /**
     * Makes the input area visible only on the first detected keyboard opening.
     */
    private boolean firstTime = true;

    /**
     * Cursor position saved in onPause, before the contact picker covers this activity;
     * onActivityResult inserts mention tokens there.
     */
    private int lastCursorIndex = 0;

    /**
     * Uuids of the mentions now in the text; joined with commas into RESULT_AT_TARGETS.
     */
    private Set<String> atUuids = new HashSet<String>();

    /**
     * Minimum and maximum word counts from the launch extras, where 0 means no limit; when the
     * maximum is 0, the watcher applies a fixed 140-character cap instead.
     */
    private int mInputLimitMin = 0;
    
    private int mInputLimitMax = 0;
    
    /**
     * Flipped by the public icon; only the send button and the blank area put it into the result.
     */
    private boolean mIsPublic = true; // 是否公开的

    @Override
    protected boolean useAnimation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comment_input_activity);
        wholeView = (ComposeLinearLayout) findViewById(R.id.whole_view);
        replyInput = (EditText) findViewById(R.id.input_comment);
        blankView = findViewById(R.id.blank_view);
        smileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
        smileyPicker.initSmiley(false);
        aboveLayout = findViewById(R.id.above_layout);
        atBtn = findViewById(R.id.at_btn);
        boolean isHideAt = getIntent().getBooleanExtra(EXTRA_HIDE_AT_BTN, false);
        if (isHideAt) {
            atBtn.setVisibility(View.GONE);
        }
        String hintString = getIntent().getStringExtra(EXTRA_SHOW_HINT);
        if (hintString != null) {
            replyInput.setHint(hintString);
        }
        expressionBtn = (ImageView) findViewById(R.id.expression_btn);
        boolean isHideExpression = getIntent().getBooleanExtra(EXTRA_HIDE_EXPRESSION_BTN, false);
        if (isHideExpression) {
            expressionBtn.setVisibility(View.GONE);
        }
        mInputLimitMin = getIntent().getIntExtra(EXTRA_LIMIT_MIN, 0);
        mInputLimitMax = getIntent().getIntExtra(EXTRA_LIMIT_MAX, 0);
        replyBtn = findViewById(R.id.send_button);
        // Starts disabled and is enabled by prefilled text or by the TextWatcher.
        replyBtn.setEnabled(false);
        inputArea = findViewById(R.id.input_area);
        infoTextView = (TextView) findViewById(R.id.info_msg);
        mReplyToNameTv = (TextView) findViewById(R.id.comment_to_name_tv);
        mIsPublicIv = (ImageView) findViewById(R.id.comment_is_public_iv);
        mIsPublicIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // While private, the @ button is disabled so no new mentions can be added, but
                // mentions already in the text stay in atUuids.
                mIsPublic = !mIsPublic;
                if (!mIsPublic) {
                    atBtn.setEnabled(false);
                } else {
                    atBtn.setEnabled(true);
                }
            }
        });
        String textString = getIntent().getStringExtra(EXTRA_SHOW_TEXT);
        if (textString != null) {
            // This text is set before the TextWatcher is attached, so the button is enabled by
            // hand and the length rules are not applied to it.
            replyInput.setText(textString);
            replyBtn.setEnabled(true);
        }

        showSoftInput();

        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable edit = replyInput.getText();
                // Clearing all input filters first means the span-to-text replacements below
                // cannot be cut or refused by a filter on the field, such as a length limit.
                replyInput.setFilters(new InputFilter[0]);

                convertSpannableStringToPlainString(edit);
                Intent intent = new Intent();
                // Smileys are converted by SmileyParser after the mention spans have been expanded
                // to plain text.
                intent.putExtra(RESULT_TEXT, SmileyParser.getInstance().convertString(edit.toString(), 1)
                        .toString());
                intent.putExtra(RESULT_AT_TARGETS, XMStringUtils.join(atUuids.toArray(), ","));
                intent.putExtra(RESULT_SERIALIZABLE_DATA, resultData);
                // This path and the send button put RESULT_REPLY_IS_PUBLIC into the result.
                intent.putExtra(RESULT_REPLY_IS_PUBLIC, mIsPublic);
                setResult(RESULT_CANCELED, intent);
                hideSoftInput();
                finish();
            }
        });
        atBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters are cleared before the picker opens, so the tokens inserted in
                // onActivityResult are not filtered.
                replyInput.setFilters(new InputFilter[0]);

                Intent intent = new Intent(CommentInputActivity.this, RecipientsSelectActivity.class);
                intent.putExtra("extra_selected_types", new int[] {2});
                intent.putExtra("extra_selected_modes", new int[] {1});
                intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
                // The request code is matched in onActivityResult.
                startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
            }
        });
        expressionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is bound to the input lazily, on the first tap.
                if (smileyPicker.getEditText() == null) {
                    smileyPicker.setEditText(replyInput, false);
                }
                // showSmileyPicker sets smileyShown synchronously, so when the keyboard then
                // closes, the posted grow handler sees it and does not finish. In the other
                // branch, hideSmileyPicker unlocks the upper area and the next line locks it
                // again, holding its height until the keyboard's shrink handler calls
                // hideSmileyPicker and unlocks it.
                if (!smileyPicker.isShown()) {
                    hideSoftInput();
                    showSmileyPicker();

                } else {
                    showSoftInput();
                    hideSmileyPicker();
                    lockHeightOfAboveView(SmileyPicker.getAboveLayoutHeight(CommentInputActivity.this));
                }
            }
        });

        wholeView.setOnSizeChangedListener(new ComposeLinearLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                int threshold = getResources()
                        .getDimensionPixelSize(R.dimen.keyboard_hide_threshold);
                // Small changes and the first layout, where oldh is 0, are ignored. For example,
                // if the threshold were 150 px, 1800→1200 would count as the keyboard opening and
                // 1800→1750 would be ignored.
                if (Math.abs(h - oldh) < threshold || h == 0 || oldh == 0) {
                    return;
                }
                // A shrink means the keyboard opened; the runnable is posted only if the keyboard
                // was not already marked visible.
                if (h < oldh) {
                    if (!keyboardVisible) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!inBack) {
                                    keyboardVisible = true;
                                }
                                // The keyboard has replaced the picker, so the picker is hidden
                                // and the upper area is unlocked.
                                hideSmileyPicker();
                                if (firstTime) {
                                    firstTime = false;
                                    inputArea.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } else if (h > oldh) {
                    // A grow while the keyboard is marked visible means the keyboard closed.
                    if (keyboardVisible) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                keyboardVisible = false;
                                // Closing the keyboard without the picker open, while in the
                                // foreground, counts as dismissal. Unlike the blank-area path,
                                // this result carries no RESULT_REPLY_IS_PUBLIC extra.
                                if (!smileyShown && !inBack) {
                                    Editable edit = replyInput.getText();
                                    replyInput.setFilters(new InputFilter[0]);
                                    convertSpannableStringToPlainString(edit);

                                    Intent intent = new Intent();
                                    intent.putExtra(RESULT_TEXT, SmileyParser.getInstance()
                                                    .convertString(edit.toString(), 1).toString());
                                    intent.putExtra(RESULT_AT_TARGETS, XMStringUtils.join(
                                                    atUuids.toArray(), ","));
                                    intent.putExtra(RESULT_SERIALIZABLE_DATA,
                                            resultData);
                                    setResult(RESULT_CANCELED, intent);
                                    hideSoftInput();
                                    finish();

                                }

                            }
                        });
                    }
                }
            }
        });

        replyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 字数判断，如有字数限制
                if (0 != mInputLimitMax) {
                    // The trimmed text is measured with CommonUtils.getWordCount, not by raw
                    // length. With a maximum set, empty text still enables the button, since 0 is
                    // at or below any maximum; the minimum is checked only on send.
                    int length = CommonUtils.getWordCount(replyInput.getText().toString().trim());
                    // With a max limit set, the button is enabled only while the word count stays
                    // at or below the limit. The message reports the excess over the limit.
                    if (length <= mInputLimitMax) {
                        replyBtn.setEnabled(true);
                        infoTextView.setVisibility(View.GONE);
                    } else {
                        replyBtn.setEnabled(false);
                        infoTextView.setText(getString(R.string.wall_reply_limit,
                                length - mInputLimitMax));
                        infoTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no maximum, the raw untrimmed character length is capped at 140.
                    // Whitespace-only text disables the button with no message, and 150 characters
                    // disables it and reports 10.
                    if (!TextUtils.isEmpty(replyInput.getText().toString().trim())
                            && replyInput.getText().toString().length() <= 140) {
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

                // The set is rebuilt after every edit, so a mention whose token the user deleted
                // drops out of the result.
                refreshAddedAtSet();
            }
        });

        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable edit = replyInput.getText();

                // With no limits, edit.length() counts the displayed text, before spans are
                // expanded; for example, 145 characters shows a toast with 5 and keeps the
                // activity open.
                if (mInputLimitMin == 0 && mInputLimitMax == 0) {
                    if (edit.length() > 140) {
                        Toast.makeText(CommentInputActivity.this,
                                getString(com.xiaomi.channel.R.string.wall_reply_limit, edit.length() - 140),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        replyInput.setFilters(new InputFilter[0]);
                        convertSpannableStringToPlainString(edit);

                        Intent intent = new Intent();
                        intent.putExtra(RESULT_TEXT,
                                SmileyParser.getInstance().convertString(edit.toString(), 1).toString());
                        intent.putExtra(RESULT_AT_TARGETS, XMStringUtils.join(atUuids.toArray(), ","));
                        intent.putExtra(RESULT_SERIALIZABLE_DATA, resultData);
                        intent.putExtra(RESULT_REPLY_IS_PUBLIC, mIsPublic);
                        setResult(RESULT_OK, intent);
                        hideSoftInput();
                        finish();
                    }
                } else {
                    // 字数判断，如有字数限制
                	int length = CommonUtils.getWordCount(edit.toString().trim());
                    // The minimum is checked before the maximum. If only a minimum is set, send
                    // has no upper bound, but the watcher still disables the button above 140
                    // characters.
                    if (0 != mInputLimitMin && length < mInputLimitMin) {
                        Toast.makeText(CommentInputActivity.this,
                                getString(R.string.bbs_publish_send_content_limit), Toast.LENGTH_SHORT)
                                .show();
                    } else if (0 != mInputLimitMax && length > mInputLimitMax) {
                        Toast.makeText(CommentInputActivity.this,
                                getString(R.string.bbs_publish_send_content_limit_max),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        replyInput.setFilters(new InputFilter[0]);
                        convertSpannableStringToPlainString(edit);

                        Intent intent = new Intent();
                        intent.putExtra(RESULT_TEXT, SmileyParser.getInstance()
                                .convertString(edit.toString(), 1).toString());
                        intent.putExtra(RESULT_AT_TARGETS, XMStringUtils.join(atUuids.toArray(), ","));
                        intent.putExtra(RESULT_SERIALIZABLE_DATA, resultData);
                        intent.putExtra(RESULT_REPLY_IS_PUBLIC, mIsPublic);
                        setResult(RESULT_OK, intent);
                        hideSoftInput();
                        finish();
                    }

                }
            }
        });

        resultData = getIntent().getSerializableExtra(RESULT_SERIALIZABLE_DATA);

        String content = getIntent().getStringExtra(EXTRA_COMMENT_TEXT);
        if (!TextUtils.isEmpty(content)) {
            // The content is turned back into spans so that mention tokens show as in the editor.
            // Because the watcher is attached by now, setText also updates the button and rebuilds
            // atUuids.
            Editable editable = Editable.Factory.getInstance().newEditable(content);
            FloatInputActivity.convertPlainStringToSpannableString(editable);

            replyInput.setText(editable);
            int pos = replyInput.getText().toString().length();
            // Puts the cursor at the end of the loaded text.
            replyInput.setSelection(pos);
        }
    }

    /**
     * Back returns the text, mentions and caller data with RESULT_CANCELED, but without the public
     * flag.
     */
    @Override
    public void onBackPressed() {
        Editable edit = replyInput.getText();
        replyInput.setFilters(new InputFilter[0]);
        convertSpannableStringToPlainString(edit);

        Intent intent = new Intent();
        intent.putExtra(RESULT_TEXT, SmileyParser.getInstance().convertString(edit.toString(), 1)
                .toString());
        intent.putExtra(RESULT_AT_TARGETS, XMStringUtils.join(atUuids.toArray(), ","));
        intent.putExtra(RESULT_SERIALIZABLE_DATA, resultData);
        setResult(RESULT_CANCELED, intent);
        hideSoftInput();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cursor is saved here because opening the contact picker pauses this activity, and
        // onActivityResult needs the position.
        lastCursorIndex = replyInput.getSelectionStart();
        inBack = true;
        if (keyboardVisible) {
            hideSoftInput();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is reopened on return unless the smiley picker was open.
        if (!smileyShown) {
            showSoftInput();
        }
        inBack = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            String[] accounts = data
                    .getStringArrayExtra("ext_sel_recips");
            if (accounts != null && accounts.length > 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (final String acc : accounts) {
                    // The uuid is the local part of the picked account; accounts whose uuid is
                    // already mentioned are skipped, so picking the same contact twice adds one
                    // token.
                    String uuid = JIDUtils.getSmtpLocalPart(acc);
                    if (!atUuids.contains(uuid)) {
                        atUuids.add(uuid);

                        BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(acc, this);
                        // The token text is "@name<uuid>", with the uuid used as the name when no
                        // buddy entry is found; the parsing in refreshAddedAtSet and
                        // convertSpannableStringToPlainString takes the uuid from between the last
                        // "<" and ">".
                        String atcontent = "@" + (entry != null ? entry.displayName : uuid) + "<"
                                + uuid + ">";

                        ssb.append(FloatInputActivity.contactToToken(acc, atcontent));
                    }
                }
                Editable edit = replyInput.getEditableText();
                // Inserts at the saved cursor when it lies inside the text; a cursor at the end,
                // or -1, appends instead.
                if (lastCursorIndex >= 0 && lastCursorIndex < edit.length()) {
                    edit.insert(lastCursorIndex, ssb);
                } else {
                    edit.append(ssb);
                }

                // Setting the text again fires the watcher, which refreshes the button and
                // atUuids.
                replyInput.setText(edit);
                // The cursor goes just after the inserted tokens, clamped to the text length. For
                // example, inserting 9 characters at position 3 of "hello" gives position 12 in a
                // 14-character text.
                int pos = lastCursorIndex + ssb.length();
                if (pos > replyInput.getText().toString().length()) {
                    pos = replyInput.getText().toString().length();
                }
                replyInput.setSelection(pos);
            }
        }
    }

    private void showSoftInput() {
        KeyBoardUtils.showKeyBoard(this.getApplicationContext(), replyInput);
    }

    /**
     * Hides the keyboard through the input's window token.
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
    }

    /**
     * The upper area is locked only once SmileyPicker reports a non-zero keyboard height.
     */
    private void showSmileyPicker() {
        smileyPicker.show(this);
        if (SmileyPicker.getKeyboardHeight(this) != 0) {
            lockHeightOfAboveView(SmileyPicker.getAboveLayoutHeight(this));
        }
        expressionBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.chat_bottom_enter_keyboard_btn));
        smileyShown = true;
    }

    private void hideSmileyPicker() {
        smileyShown = false;
        smileyPicker.hide();
        expressionBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.chat_bottom_enter_expression_btn));
        unlockHeightOfAboveView();
    }

    /**
     * Fixes the upper area to the given height by dropping its weight; when the picker has its
     * default height, nothing changes.
     */
    private void lockHeightOfAboveView(int height) {
        if (smileyPicker.getPickerHeight() != SmileyPicker.DEFAULT_PICKER_HEIGHT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) aboveLayout.getLayoutParams();
            layoutParams.height = height;
            layoutParams.weight = 0;
        }
    }

    /**
     * Restores weight 1 so the upper area again takes the leftover space; the fixed height is left
     * as it was.
     */
    private void unlockHeightOfAboveView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) aboveLayout.getLayoutParams();
        layoutParams.weight = 1;
    }

    private void refreshAddedAtSet() {
        Editable edit = replyInput.getText();
        // get rid of the spans which are deleted by user
        Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
        atUuids.clear();
        for (int i = 0; i < annotations.length; i++) {
            if (annotations[i].getValue().lastIndexOf("<") > -1) {
                atUuids.add(annotations[i].getValue().substring(
                        annotations[i].getValue().lastIndexOf("<") + 1,
                        annotations[i].getValue().lastIndexOf(">")));
            }
        }
    }

    private void convertSpannableStringToPlainString(Editable edit) {
        if (edit == null || edit.length() <= 0) {
            return;
        }
        Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
        for (int i = 0; i < annotations.length; i++) {
            int leftIndex = annotations[i].getValue().lastIndexOf("<");
            int rightIndex = annotations[i].getValue().lastIndexOf(">");
            if (leftIndex > -1 && rightIndex > -1 && leftIndex < rightIndex) {
                // uuid id is surrounded by "<" and ">"
                edit.replace(edit.getSpanStart(annotations[i]), edit.getSpanEnd(annotations[i]),
                        annotations[i].getValue());
            }
        }
    }
}
