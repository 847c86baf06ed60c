package com.base.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows in the tips line how many characters may still be typed, e.g. "12/30".
 */
class EditTextWatcher implements TextWatcher {
    final CommonEditorActivity editor;

    EditTextWatcher(CommonEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editor.tipsView.setText(s.length() + "/" + editor.maxWords);
    }
}
