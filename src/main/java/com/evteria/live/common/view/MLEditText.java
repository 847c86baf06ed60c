/*
 * Takes over the context-menu paste. The target range is the selection when the view is focused,
 * or the whole text otherwise. Paste is handled entirely here, and menu item clicks go through the
 * same handling by their id.
 */
package com.evteria.live.common.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.EditText;

import com.base.log.MyLog;
import com.evteria.live.common.smiley.parser.SmileyParser;

/**
 * 编辑框，粘贴时把剪贴板文本解析为表情后再插入
 */
public class MLEditText extends EditText implements MenuItem.OnMenuItemClickListener {

    public MLEditText(Context context) {
        super(context);
    }

    public MLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);


    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        int selStart = getSelectionStart();
        int selEnd = getSelectionEnd();

        int min = 0;
        int max = getText().length();

        // When unfocused, the range is the whole text, so a paste replaces everything; when
        // focused, a selection from 5 to 2 gives min 2 and max 5.
        if (isFocused()) {
            min = Math.min(selStart, selEnd);
            max = Math.max(selStart, selEnd);
        }

        final ClipboardManager clipboard =
                (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);

        // A missing selection reports -1, which is clamped to 0.
        if (min < 0) {
            min = 0;
        }
        if (max < 0) {
            max = 0;
        }

        switch (id) {
            case android.R.id.paste:
                CharSequence paste = clipboard.getText();
                if (paste != null) {
                    paste = SmileyParser.getInstance().parse(getContext(), paste, getTextSize());
                    MyLog.verbose("MLEditText paste=" + paste);
                    // The cursor is placed at the range end before the replacement.
                    Selection.setSelection(getText(), max);
                    getText().replace(min, max, paste);
                }
                // The method returns true even for an empty clipboard, so EditText's own paste
                // never runs.
                return true;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return onTextContextMenuItem(item.getItemId());
    }
}
