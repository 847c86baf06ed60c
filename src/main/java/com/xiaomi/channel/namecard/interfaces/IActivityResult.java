/*
 * Contract for handling an Android activity result from its request code, result code and returned
 * Intent.
 */
package com.xiaomi.channel.namecard.interfaces;

import android.content.Intent;

public interface IActivityResult {
    void acceptActivityResult(int requestCode, int resultCode, Intent data);
}
