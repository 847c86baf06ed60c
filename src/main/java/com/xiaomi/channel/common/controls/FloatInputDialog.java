/*
 * A full-window text input dialog with a smiley picker, an optional avatar image, a check box and
 * a character counter, which hands its text to a FloatInputDialog$OnFloatActionListener. The
 * constructor inflates and wires the views through setup. showWithTitle or
 * showWithTitleAndSelection then fills the editor, records the opening text, shows the dialog and
 * raises the keyboard. Confirming from the title bar's right section passes the text on, with a
 * flag if setToggleFlags enabled one, and hides. Back closes the smiley picker first, else may ask
 * confirmMessage when the text changed, and otherwise passes the text on too.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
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

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.smiley.SmileyPicker;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;

public class FloatInputDialog extends Dialog
{
    /**
     * Multiplier for setInputBackground's padding of 10 dp per side.
     */
    public static final int DEFAULT_MODE = 1;
    /**
     * Supplies the input method service used to hide and raise the keyboard.
     */
    Activity ownerActivity;
    private CheckBox checkBox;
    private String imageUrl;
    private View footerView;
    private EditText inputField;
    /**
     * Bound to the editor in setup; back and the smiley button check whether it is shown.
     */
    com.xiaomi.channel.common.smiley.SmileyPicker smileyPicker;
    private ImageView flagIcon;
    /**
     * Editor text as last read; back compares it with originalText.
     */
    private String currentText;
    /**
     * When true, confirming calls onTextConfirmedWithFlag with flagMode instead of
     * onTextConfirmed; setToggleFlags sets both.
     */
    boolean flagEnabled;
    /**
     * Question asked on back when the text changed; null, empty or blank skips it.
     */
    private String confirmMessage;
    /**
     * Text the editor opened with, after trimming and truncation.
     */
    private String originalText;
    /**
     * Editor length limit: 10000 by default, with no filter until setMaxLength installs one.
     */
    int maxLength;
    private ImageView emojiButton;
    TextView counterText;
    FloatInputDialog$OnFloatActionListener actionListener;
    int flagMode;
    private com.xiaomi.channel.common.smiley.SmileyPopup popupWindow;
    boolean checkable;
    com.xiaomi.channel.common.controls.TitleBarCommon titleBar;
    EditText editText;
    /**
     * Drawable that show uses when imageUrl is not an http or https URL; 0 shows none.
     */
    private int placeholderResId;
    private com.xiaomi.channel.common.image.ImageLoader2 imageLoader;
    private boolean autoShowKeyboard = true;

    /**
     * Checkable is false and the image and confirm message are empty, so back never prompts.
     */
    public FloatInputDialog(Activity activity, FloatInputDialog$OnFloatActionListener floatActionListener)
    {
        this(activity, false, "", "", floatActionListener);
    }

    public FloatInputDialog(Activity activity, boolean flag, FloatInputDialog$OnFloatActionListener floatActionListener)
    {
        this(activity, flag, "", "", floatActionListener);
    }

    /**
     * Field defaults are set before setup, then the arguments are stored; isShowMSG becomes
     * checkable, and imgUrl passes through PhotoNameUtil.getThumbnailAvatarUrl before show checks
     * it for a URL.
     */
    public FloatInputDialog(Activity activity, boolean isShowMSG, String imgUrl, String confirmMessage, FloatInputDialog$OnFloatActionListener floatActionListener)
    {
        super(activity, com.xiaomi.channel.common.R.style.Dialog_Activity);
        maxLength = 10000;
        checkable = false;
        imageUrl = "";
        this.confirmMessage = "";
        originalText = "";
        currentText = "";
        flagEnabled = false;
        flagMode = 0;
        imageLoader = null;
        placeholderResId = 0;
        setup(activity, floatActionListener);
        checkable = isShowMSG;
        imageUrl = PhotoNameUtil.getThumbnailAvatarUrl(imgUrl);
        this.confirmMessage = confirmMessage;
        imageLoader = new com.xiaomi.channel.common.image.ImageLoader2(activity);
        imageLoader.setCache(ImageCacheFactory.create(activity, "common_image_cache"));
    }

    /**
     * Inflates the layout, finds the views and adds the listeners; the counter watcher is added
     * here so it follows every edit, including setText from the show methods.
     */
    private void setup(Activity activity, FloatInputDialog$OnFloatActionListener floatActionListener)
    {
        setContentView(com.xiaomi.channel.common.R.layout.float_input_dialog);
        ownerActivity = activity;
        actionListener = floatActionListener;
        View rootView = findViewById(R.id.float_input_dialog_root);
        checkBox = (CheckBox)findViewById(R.id.float_input_dialog_checkbox);
        titleBar = (com.xiaomi.channel.common.controls.TitleBarCommon)findViewById(R.id.title_bar);
        footerView = findViewById(R.id.message_layout);
        titleBar.setIconClickListener(new TitleBarListener(this));
        android.view.ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
        android.graphics.Rect rect = new android.graphics.Rect();
        // The root takes the size of the owner activity's visible display frame, the window area
        // left by the system bars, so the dialog covers the visible screen.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        rootParams.height = rect.bottom - rect.top;
        rootParams.width = rect.right - rect.left;
        rootView.setLayoutParams(rootParams);
        android.view.ViewGroup.LayoutParams params = findViewById(R.id.smiley_picker_layout).getLayoutParams();
        // Smiley panel height is 25 less than SmileyPicker.getAvailableHeight.
        params.height = SmileyPicker.getAvailableHeight(activity) - 25;
        editText = (EditText)findViewById(R.id.editor);
        emojiButton = (ImageView)findViewById(R.id.emoji_button);
        smileyPicker = (SmileyPicker)findViewById(R.id.smiley_picker);
        smileyPicker.bindEditText(editText, true);
        // Left part starts disabled until setTitleBarEnabled turns it on.
        titleBar.setLeftEnabled(false);
        titleBar.setRightSectionClickListener(new TitleBarRightListener(this));
        counterText = (TextView)findViewById(R.id.count_txt);
        editText.addTextChangedListener(new CounterTextWatcher(this));
        ((ImageView)findViewById(R.id.action_menu)).setOnClickListener(new EmojiButtonListener(this, activity));
        flagIcon = (ImageView)findViewById(R.id.feed_display_flag);
    }

    public String getConfirmMessage()
    {
        return confirmMessage;
    }

    public void setPlaceholderResId(int placeholderResId1)
    {
        placeholderResId = placeholderResId1;
    }

    /**
     * From then on, confirming calls onTextConfirmedWithFlag(text, flagResId).
     */
    public void setToggleFlags(int flagResId, boolean isFlag)
    {
        flagEnabled = isFlag;
        flagMode = flagResId;
    }

    public void setText2(CharSequence charSequence)
    {
        editText.setText(charSequence);
    }

    /**
     * Puts the cursor at the end of the text.
     */
    public void showWithTitle(CharSequence inputText, CharSequence title)
    {
        showWithTitleAndSelection(inputText, title, false);
    }

    /**
     * An empty title hides the name. Null input becomes empty; other input is trimmed and cut to
     * maxLength, e.g. maxLength 5 turns "  abcdefg " into "abcde".
     */
    public void showWithTitleAndSelection(CharSequence inputText, CharSequence title, boolean selectTextAtStart)
    {
        if (TextUtils.isEmpty(title))
        {
            titleBar.buddyName.setVisibility(View.INVISIBLE);
        } else
        {
            titleBar.buddyName.setVisibility(View.VISIBLE);
            titleBar.setBuddyName(title.toString());
        }
        CharSequence text = inputText == null ? "" : inputText.toString().trim();
        if (text.length() >= maxLength)
            text = text.subSequence(0, maxLength);
        // The baseline that back compares the edited text with.
        originalText = text.toString();
        editText.setText(originalText);
        // Shown before focusing and placing the cursor; selectTextAtStart puts the cursor at 0,
        // otherwise it goes to the end.
        show();
        editText.requestFocus();
        editText.requestFocusFromTouch();
        if (selectTextAtStart)
            editText.setSelection(0);
        else
            editText.setSelection(text.length());
        // Posted 100 ms later so the dialog window is up; new Handler binds to the calling
        // thread's looper, so this must be called on a looper thread such as the UI thread.
        if (autoShowKeyboard)
            (new Handler()).postDelayed(new ShowKeyboardRunnable(this), 100L);
    }

    /** Whether showWithTitle brings up the soft keyboard once the dialog shows (on by default). */
    public void setAutoShowKeyboard(boolean autoShow)
    {
        autoShowKeyboard = autoShow;
    }

    public void setConfirmMessage(String s)
    {
        confirmMessage = s;
    }

    public void setTitleBarEnabled(boolean isEnable)
    {
        titleBar.setLeftEnabled(isEnable);
    }

    public void dismissSmileyPicker()
    {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismissPopup();
    }

    public void setFlagVisibility(int flags)
    {
        // Only bit 0 counts: 1 or 3 shows the flag icon, 0 or 2 hides it.
        if ((flags & 1) == 1)
            flagIcon.setVisibility(View.VISIBLE);
        else
            flagIcon.setVisibility(View.GONE);
    }

    public void setTitle(String s)
    {
        titleBar.setBuddyName(s);
        titleBar.buddyName.setVisibility(View.VISIBLE);
    }

    public void setChecked(boolean isChecked)
    {
        checkBox.setChecked(isChecked);
    }

    public void hideEmojiButton()
    {
        ((ImageView)findViewById(R.id.action_menu)).setVisibility(View.GONE);
    }

    /**
     * A positive length replaces every input filter with one LengthFilter and shows how many
     * characters are left after originalText, e.g. 140 with a 20-character original shows 120;
     * zero or less removes all filters and hides the counter.
     */
    public void setMaxLength(int length)
    {
        maxLength = length;
        if (maxLength > 0)
        {
            counterText.setVisibility(View.VISIBLE);
            editText.setFilters(new InputFilter[] {
                new android.text.InputFilter.LengthFilter(maxLength)
            });
            counterText.setText(String.valueOf(maxLength - originalText.length()));
        } else
        {
            counterText.setVisibility(View.GONE);
            editText.setFilters(new InputFilter[0]);
        }
    }

    public void setImageUrl(String url)
    {
        imageUrl = url;
    }

    public void hideImage()
    {
        ((SmartImageView)findViewById(R.id.float_input_dialog_img)).setVisibility(View.GONE);
    }

    public void setInputBackground(int resid)
    {
        editText.setBackgroundResource(resid);
        // 10 dp converted to pixels, used on every side.
        int dp = DisplayUtils.dipToPx(DEFAULT_MODE * 10F);
        editText.setPadding(dp, dp, dp, dp);
    }

    public void setHint(String hint)
    {
        editText.setHint(hint);
    }

    /**
     * Hides the soft keyboard through the focused view's window token before closing; with no
     * focused view the keyboard is left as is.
     */
    public void dismiss()
    {
        InputMethodManager imm = (InputMethodManager)ownerActivity.getSystemService("input_method");
        View view = getCurrentFocus();
        if (view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        super.dismiss();
    }

    public void showFooter()
    {
        footerView.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String subtitle)
    {
        titleBar.setSubtitle(subtitle);
    }

    public void setInputText(String s)
    {
        editText.setText(s);
    }

    public boolean isChecked()
    {
        return checkBox.isChecked();
    }

    public int getDefaultValue()
    {
        return -1;
    }

    public void setLabelText(String label)
    {
        ((TextView)findViewById(R.id.float_input_dialog_label)).setText(label);
    }

    public void addChangeListener()
    {
        // Each call adds one more watcher.
        editText.addTextChangedListener(new TextChangeWatcher(this));
    }

    public void hide()
    {
        // Same keyboard hiding as dismiss; hide keeps the dialog for a later show.
        InputMethodManager imm = (InputMethodManager)ownerActivity.getSystemService("input_method");
        View view = getCurrentFocus();
        if (view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        super.hide();
    }

    /**
     * An open smiley picker is closed and nothing else happens. Otherwise, when confirmMessage is
     * not blank and the text differs from originalText, a prompt asks; OK passes the text on and
     * hides, and cancel keeps editing. Without a prompt the text is passed on at once; back never
     * sends the flag.
     */
    public void onBackPressed()
    {
        if (smileyPicker.isShown())
        {
            smileyPicker.hide();
        } else
        {
            // Reread from the editor here, so the comparison holds even without addChangeListener.
            inputField = (EditText)findViewById(R.id.editor);
            currentText = inputField.getText().toString();
            if (confirmMessage != null && !TextUtils.isEmpty(confirmMessage.trim()) && !originalText.equals(currentText))
            {
                com.xiaomi.channel.common.dialog.AlertDialogBuilder builder = new com.xiaomi.channel.common.dialog.AlertDialogBuilder(getContext());
                builder.setMessage(confirmMessage);
                builder.setPositiveButton(R.string.OK, new DiscardConfirmListener(this));
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            } else
            {
                actionListener.onTextConfirmed(editText.getText());
                hide();
            }
        }
    }

    public void show()
    {
        super.show();
        SmartImageView smartImageView = (SmartImageView)findViewById(R.id.float_input_dialog_img);
        // Only URLs containing "http:" or "https:" are loaded remotely; otherwise a positive
        // placeholder resource is shown.
        if (!TextUtils.isEmpty(imageUrl) && (imageUrl.contains("http:") || imageUrl.contains("https:")))
        {
            // A URL image shows the loading_placeholder bitmap while it loads, which needs that
            // drawable to be a bitmap; with neither a URL nor a placeholder the view keeps what it
            // had.
            com.xiaomi.channel.common.image.source.AvatarImage ir = new com.xiaomi.channel.common.image.source.AvatarImage(imageUrl);
            ir.loadingBitmap = ((android.graphics.drawable.BitmapDrawable)getContext().getResources().getDrawable(R.drawable.loading_placeholder)).getBitmap();
            ir.bitmapProcessor = new com.loopj.android.image.a();
            imageLoader.loadImage(ir, smartImageView);
        } else
        if (placeholderResId > 0)
            smartImageView.setImageDrawable(getContext().getResources().getDrawable(placeholderResId));
    }

    /** The title bar's icon works as back (as the back button of ui/view/FloatInputDialog). */
    static class TitleBarListener implements View.OnClickListener {
        private final FloatInputDialog dialog;

        TitleBarListener(FloatInputDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            // Back behaviour, prompt included, also runs from the icon.
            dialog.onBackPressed();
        }
    }

    /**
     * The title bar's right section confirms the text and hides, as the right button of
     * ui/view/FloatInputDialog posts and hides; a flag set by setToggleFlags goes along with it.
     */
    static class TitleBarRightListener implements View.OnClickListener {
        private final FloatInputDialog dialog;

        TitleBarRightListener(FloatInputDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            if (dialog.flagEnabled) {
                // flagMode is the flagResId given to setToggleFlags.
                dialog.actionListener.onTextConfirmedWithFlag(dialog.editText.getText(), dialog.flagMode);
            } else {
                dialog.actionListener.onTextConfirmed(dialog.editText.getText());
            }
            // hide, not dismiss, so the same dialog can be shown again; the keyboard goes with it.
            dialog.hide();
        }
    }

    /**
     * The smiley button opens the smiley panel, or closes an open one and brings the keyboard
     * back, as the smiley button of ui/view/FloatInputDialog does (back closes the panel too).
     */
    static class EmojiButtonListener implements View.OnClickListener {
        private final FloatInputDialog dialog;
        private final Activity activity;

        EmojiButtonListener(FloatInputDialog dialog, Activity activity) {
            this.dialog = dialog;
            this.activity = activity;
        }

        public void onClick(View v) {
            // Panel state is read from the view's visibility at each click.
            if (dialog.smileyPicker.isShown()) {
                dialog.smileyPicker.hide();
                // Brings the keyboard back to the editor once the panel is gone.
                com.xiaomi.channel.common.utils.KeyBoardUtils.showKeyBoard(activity, dialog.editText);
            } else {
                dialog.smileyPicker.show2(activity);
            }
        }
    }

    /** Shows the characters left under maxLength, the count that setMaxLength starts. */
    static class CounterTextWatcher implements TextWatcher {
        private final FloatInputDialog dialog;

        CounterTextWatcher(FloatInputDialog dialog) {
            this.dialog = dialog;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Updates only for a positive maxLength, e.g. 140 with 30 characters shows 110.
            if (dialog.maxLength > 0) {
                dialog.counterText.setText(String.valueOf(dialog.maxLength - s.length()));
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Raises the keyboard for the editor once the dialog's window has focus (posted 100 ms after
     * show, as in ui/view/FloatInputDialog).
     */
    static class ShowKeyboardRunnable implements Runnable {
        private final FloatInputDialog dialog;

        ShowKeyboardRunnable(FloatInputDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            InputMethodManager imm = (InputMethodManager) dialog.ownerActivity
                    .getSystemService("input_method");
            // Uses the editor's window token, which exists once the dialog is attached, hence the
            // posted delay.
            imm.toggleSoftInputFromWindow(dialog.editText.getWindowToken(),
                    InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
        }
    }

    /** OK on the leave prompt hands the text over and hides, as back does without a prompt. */
    static class DiscardConfirmListener implements DialogInterface.OnClickListener {
        private final FloatInputDialog dialog;

        DiscardConfirmListener(FloatInputDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(DialogInterface d, int which) {
            // No flag is sent, even when setToggleFlags enabled one.
            dialog.actionListener.onTextConfirmed(dialog.editText.getText());
            dialog.hide();
        }
    }

    /**
     * Keeps currentText up to date with the editor, the text that back compares with the text the
     * dialog opened with (added by addChangeListener).
     */
    static class TextChangeWatcher implements TextWatcher {
        private final FloatInputDialog dialog;

        TextChangeWatcher(FloatInputDialog dialog) {
            this.dialog = dialog;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            dialog.currentText = s.toString();
        }
    }
}
