/*
 * Process-wide singleton queue of dialogs shown one at a time. addDialog gives each dialog the
 * same DialogDismissListener, built with this manager, and appends it. showNextDialog removes the
 * oldest dialog and shows it.
 */
package com.xiaomi.channel.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;

public class DialogListManager
{
  private static DialogListManager instance = null;
    private DialogInterface.OnDismissListener dismissListener;
    ArrayList<Dialog> dialogs;

    private DialogListManager()
    {
        this.dialogs = null;
        this.dismissListener = null;
        this.dialogs = new ArrayList<Dialog>(3);
        // One listener instance is shared by every dialog added.
        this.dismissListener = new DialogDismissListener(this);
    }

    public static synchronized DialogListManager getInstance()
    {
        if (instance == null)
            instance = new DialogListManager();
        return instance;
    }


    public void addDialog(Dialog dialog)
    {
        dialog.setOnDismissListener(this.dismissListener);
        this.dialogs.add(dialog);

    }


    public void showNextDialog()
    {
        // Dialogs come out in the order they were added, and an empty queue does nothing.
        if (!this.dialogs.isEmpty())
            this.dialogs.remove(0).show();

    }

}
