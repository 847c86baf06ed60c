/*
 * Callback contract that hands an activity result (request code, result code, data intent) to its
 * implementer.
 */
package com.xiaomi.channel.namecard.fragment;

import android.content.Intent;

public interface IActivityResult {
    public void acceptActivityResult(int requestCode, int resultCode, Intent data);
}
