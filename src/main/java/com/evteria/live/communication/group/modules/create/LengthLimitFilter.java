/*
 * Caps the group name at 30 units, counting characters below 128 as one unit and all others as
 * two.
 */
package com.evteria.live.communication.group.modules.create;

import android.text.InputFilter;
import android.text.Spanned;

class LengthLimitFilter implements InputFilter {
    final CreateGroupByTypeActivity activity;

    LengthLimitFilter(CreateGroupByTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int destCount = 0;
        int i;
        // Counts the existing text without the range being replaced, from dstart to dend, and
        // stops once the count passes 30.
        for (i = 0; destCount <= 30 && i < dest.length(); ++i) {
            if (i >= dstart && i < dend) {
                continue;
            } else if (dest.charAt(i) < 128) {
                destCount++;
            } else {
                destCount += 2;
            }
        }

        if (destCount > 30) {
            return dest.subSequence(0, i - 1);
        }

        int sourceCount = 0;
        int index;
        // Adds incoming characters until the total passes 30 and then drops the last one counted.
        // For example, existing weight 29 and input "ab": "a" brings the total to 30, "b" to 31,
        // so only "a" is kept.
        for (index = 0; destCount + sourceCount <= 30 && index < source.length(); ++index) {
            if (source.charAt(index) < 128) {
                sourceCount++;
            } else {
                sourceCount += 2;
            }
        }

        if (destCount + sourceCount > 30) {
            return source.subSequence(0, index - 1);
        }

        return source.subSequence(0, index);
    }
}
