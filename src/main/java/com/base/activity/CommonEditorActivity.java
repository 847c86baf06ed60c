/*
 * A single-field text editor screen that is opened for a result. startEditorWithHint packs the
 * title, starting text, mode, checker and hint into an intent, and onCreate reads them back to
 * build the field and the title bar. The EditChecker travels as a Serializable extra and supplies
 * both the length limit and the validation used on confirm. The cancel and confirm listeners work
 * through the package-visible fields editText, checker and returnKey.
 */
package com.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.common.R;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.view.BackTitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonEditorActivity extends BaseActivity {

    private String title;
    private int mode;
    private String origin;
    private TextWatcher watcher;
    private String hint;

    EditText editText;
    EditChecker checker;
    /**
     * Caller-supplied key that is echoed back in the result intent, so the caller can tell which
     * edit came back.
     */
    int returnKey;
    private BackTitleBar titleBar;
    TextView tipsView;
    int maxWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_editor);
        tipsView = (TextView) findViewById(R.id.tv_common_tips);
        Intent intent = getIntent();
        title = intent.getStringExtra("extra_key_title");
        checker = (EditChecker) intent.getSerializableExtra("extra_key_checker");
        mode = intent.getIntExtra("extra_key_mode", 0);
        origin = intent.getStringExtra("extra_key_origin");
        // A missing origin becomes an empty string, so setText and setSelection(origin.length())
        // below always get a string.
        if (origin == null) {
            origin = "";
        }

        hint = intent.getStringExtra("extra_key_hint") == null ? "" : intent.getStringExtra("extra_key_hint");

        returnKey = intent.getIntExtra("extra_return_key", 0);
        tipsView.setVisibility(View.VISIBLE);
        maxWords = checker.mostWords();

        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        // Mode 0 picks the large field and any other value picks the small one; the same mode also
        // controls filter().
        editText = (EditText) findViewById(mode == 0 ? R.id.et_common_large : R.id.et_common_small);

        setupEditor();
        setupTitleBar();
    }


    private void setupEditor() {
        editText.setVisibility(View.VISIBLE);
        // The watcher is attached before setText, so it also sees the origin text being loaded.
        watcher = new EditTextWatcher(this);
        editText.addTextChangedListener(watcher);
        editText.setText(origin);
        editText.setSelection(origin.length());
        if (editText.getText() == null || editText.getText().length() < 1) {
            editText.setHint(hint);
        }
        // The filters are set after the origin text is placed, so they only act on later edits.
        // The length filter runs first and caps the text at maxWords characters, then filter()
        // handles line breaks.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWords), (source, start, end, dest, dstart, dend) -> filter(source, start, end, dest, dstart, dend)});
        KeyboardUtils.showKeyboard(this, editText);
    }


    // Mode 0 keeps line breaks; any other mode turns them into spaces
    private CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mode == 0) {
            // Returning null tells the InputFilter framework to accept the source text unchanged.
            return null;
        }
        // For example, inserted text with a line break between a and b comes back as "a b";
        // returning a plain String drops any spans.
        return source.subSequence(start, end).toString().replace('\n', ' ');
    }

    @SuppressLint("SetTextI18n")
    private void setupTitleBar() {
        titleBar.getBackBtn().setText(title);
        titleBar.getBackBtn().setOnClickListener(new EditorCancelClickListener(this));

        titleBar.getRightTextBtn().setText(R.string.miliao_personal_edit_title_ok);
        titleBar.getRightTextBtn().setOnClickListener(new EditorConfirmClickListener(this));
    }

    @Override
    public void destroy() {
        super.destroy();
        editText.removeTextChangedListener(watcher);
        KeyboardUtils.hideKeyboard(this, editText);
    }


    public static void startEditor(Activity ctx, int returnKey, String title, String origin, int mode, EditChecker checker) {
        startEditorWithHint(ctx, returnKey, title, origin, mode, checker, "");
    }


    public static void startEditorWithHint(Activity ctx, int returnKey, String title, String origin, int mode, EditChecker checker, String hint) {
        Intent intent = new Intent(ctx, CommonEditorActivity.class);
        intent.putExtra("extra_return_key", returnKey);
        intent.putExtra("extra_key_title", title);
        intent.putExtra("extra_key_origin", origin);
        intent.putExtra("extra_key_mode", mode);
        intent.putExtra("extra_key_checker", checker);
        intent.putExtra("extra_key_hint", hint);
        // Request code 1 is fixed for every launch, so the caller tells edits apart by the
        // returned extra_return_key.
        ctx.startActivityForResult(intent, 1);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKeyBoardHeightChange(KeyboardEvent event) {

    }


}
