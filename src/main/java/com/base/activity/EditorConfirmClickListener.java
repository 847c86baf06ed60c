/*
 * Validates the trimmed text with the activity's checker. Only when the check passes does it
 * return RESULT_OK with the return key and the text, then hide the keyboard and finish.
 */
package com.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.base.keyboard.KeyboardUtils;

class EditorConfirmClickListener implements View.OnClickListener {
    final CommonEditorActivity editor;

    EditorConfirmClickListener(CommonEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        String resultStr = editor.editText.getText().toString().trim();
        // A failing check leaves the editor open with its text untouched.
        if (editor.checker.doCheck(resultStr)) {
            Intent data = new Intent();
            data.putExtra("extra_return_key", editor.returnKey);
            data.putExtra("extra_return_content", resultStr);
            editor.setResult(Activity.RESULT_OK, data);
            KeyboardUtils.hideKeyboard(editor, editor.editText);
            KeyboardUtils.hideKeyboardDelayed(editor);
            editor.finish();
        }
    }
}
