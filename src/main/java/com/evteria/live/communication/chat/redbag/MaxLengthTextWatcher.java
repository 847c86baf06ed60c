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
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Records whether the character at the insert start is special, where the insert starts
        // and how many characters were inserted, for afterTextChanged.
        if (!TextUtils.isEmpty(charSequence) && start >= 0 && start < charSequence.length() && ClickUtils.isSpecialChar(charSequence.charAt(start))) {
            lastCharMatched = true;
            changedLength = count;
            changedStart = start;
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
