package com.evteria.live.communication.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.evteria.live.image.StringArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the contacts checked in a multi-choice list into an activity result. Each entry's type
 * decides whether its address is returned as a phone number or an email.
 */
class ShareResultClickListener implements DialogInterface.OnClickListener {
    final ShareCardActivity activity;
    final List list;
    /**
     * Runs parallel to list: selected[i] marks list entry i, so it needs at least as many slots as
     * list has entries.
     */
    final boolean[] selected;
    final String source;

    ShareResultClickListener(ShareCardActivity activity, List list, boolean[] selected, String source) {
        this.activity = activity;
        this.list = list;
        this.selected = selected;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> phones = new ArrayList<String>();
        List<String> emails = new ArrayList<String>();
        // Type 0 goes to phones and every other type to emails. For three entries checked as true,
        // false, true with types 0 and 1, one phone and one email are collected.
        for (int loop = 0; loop < this.list.size(); ++loop) {
            if (this.selected[loop] == true) {
                final ShareCardActivity.ContactEntry raw = (ShareCardActivity.ContactEntry) this.list.get(loop);
                if (raw.type == 0) {
                    phones.add(raw.address);
                } else {
                    emails.add(raw.address);
                }
            }
        }
        // With nothing checked, no result is set and the activity stays open.
        if (!phones.isEmpty() || !emails.isEmpty()) {
            final Intent resultIntent = new Intent();
            // Show mode 14 is sent along with the display name and both address arrays; either
            // array may be empty when the other is not.
            resultIntent.putExtra("show_mode", 14);
            resultIntent.putExtra("ext_result_display_name", this.source);
            resultIntent.putExtra("ext_result_phones", StringArrayUtils.toArray(phones));
            resultIntent.putExtra("ext_result_emails", StringArrayUtils.toArray(emails));
            this.activity.setResult(Activity.RESULT_OK, resultIntent);
            this.activity.finish();
        }
    }
}
