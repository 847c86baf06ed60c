/*
 * Receives the dialog's text on confirm, alone or with the flag value set by setToggleFlags.
 */
package com.xiaomi.channel.common.controls;

public interface FloatInputDialog$OnFloatActionListener
{
    public abstract void onTextConfirmed(CharSequence charsequence);

    public abstract void onTextConfirmedWithFlag(CharSequence charsequence, int i);
}
