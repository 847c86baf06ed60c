/*
 * Background task that refreshes the buddy entry of a MucComposeMessageActivity. loadBuddyInfo
 * reads the stored detail for the account of activity.buddyEntry. Only if that detail exists does
 * it ask MLBuddyDownloader for a newer copy, passing the detail's lastUpdate. A result with a
 * non-null first replaces activity.buddyEntry. On completion the activity's msgListAdapter is
 * notified so that its rows redraw. The raw AsyncTask overrides only cast their arguments and
 * delegate.
 */
package com.xiaomi.channel.ui.muc;

import android.os.AsyncTask;
import android.util.Pair;

import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.providers.WifiMessage.Buddy;

public class MucComposeMessageActivity$RefreshBuddyInfo extends AsyncTask
{
    final MucComposeMessageActivity activity;

    public MucComposeMessageActivity$RefreshBuddyInfo(MucComposeMessageActivity mucComposeMessageActivity)
    {
        super();
        activity = mucComposeMessageActivity;
    }

    protected Void loadBuddyInfo(Void params[])
    {
        BuddyEntryDetail buddyEntryDetail = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(activity.buddyEntry.accountName, activity);
        if(buddyEntryDetail != null)
        {
            Pair pair = MLBuddyDownloader.tryDownloadBuddyDetail(activity.buddyEntry, buddyEntryDetail.lastUpdate, true);
            if(pair != null && pair.first != null)
                activity.buddyEntry = ((BuddyEntryDetail)pair.first).basicEntry;
        }
        return null;
    }

    protected void notifyBuddyRefreshed(Void result)
    {
        activity.msgListAdapter.notifyDataSetChanged();
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadBuddyInfo((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        notifyBuddyRefreshed((Void)result);
    }
}
