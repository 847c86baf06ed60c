package com.evteria.live.communication.chat.redbag;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;

/**
 * Limits the note to 25 characters, removing a whole special-character insert when it overflows.
 */
class MaxLengthTextWatcher implements TextWatcher {
    final RedbagMessageDialog dialog;
    boolean lastCharMatched;
    int changedLength;
    int changedStart;

    MaxLengthTextWatcher(RedbagMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Records whether the character at the insert start is special, where the insert starts
        // and how many characters were inserted, for afterTextChanged.
        if (!TextUtils.isEmpty(charSequence) && i >= 0 && i < charSequence.length() && ClickUtils.isSpecialChar(charSequence.charAt(i))) {
            lastCharMatched = true;
            changedLength = i2;
            changedStart = i;
        } else {
            lastCharMatched = false;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Cut text beyond 25 chars; a special-char insert is removed as a whole
        if (!TextUtils.isEmpty(editable) && editable.length() > 25) {
            MyLog.infoWithTag("MessageDialog", "afterTextChanged beyond MAX_LENGTH!");
            int location = 25;
            int end = editable.length();
            // For a special insert, the whole insertion is removed where it was made: 27 chars
            // after inserting 3 cuts back to 24, not 25.
            if (lastCharMatched) {
                location = changedStart;
                end = changedStart + changedLength;
            }
            editable.delete(location, end);
        }
    }
}
