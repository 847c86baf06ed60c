/*
 * Closes the editor without setting a result, so the caller receives RESULT_CANCELED; the keyboard
 * is hidden right away and again through a delayed call.
 */
package com.base.activity;

import android.view.View;

import com.base.keyboard.KeyboardUtils;

class EditorCancelClickListener implements View.OnClickListener {
    final CommonEditorActivity editor;

    EditorCancelClickListener(CommonEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(editor, editor.editText);
        KeyboardUtils.hideKeyboardDelayed(editor);
        editor.finish();
    }
}
