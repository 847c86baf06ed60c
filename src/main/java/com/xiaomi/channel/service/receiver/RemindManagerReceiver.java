/*
 * Keeps remind alarms in step with the remind rows, choosing the work by the broadcast action.
 * Trigger shows the remind and re-arms repeating ones, add arms an alarm from the row at the
 * intent's URI, and cancel drops that alarm. Rows are read through Remind.PROJECTION, so column 1
 * is passed as the alarm time and column 7 as the repeat mode. Any other action is ignored.
 */
package com.xiaomi.channel.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.xiaomi.channel.base.log.Logger;
import com.xiaomi.channel.providers.WifiMessage.Remind;
import com.xiaomi.channel.ui.PopRemindActivity;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.text.SimpleDateFormat;

public class RemindManagerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.xiaomi.channel.trigger_remind_alarm".equals(intent.getAction())) {
            MiliaoStatistic.recordEvent(context, 1092);
            Intent displayRemind = new Intent(context, PopRemindActivity.class);
            // A receiver's context is not an activity, so the new-task flag is needed to start one
            // from here.
            displayRemind.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            displayRemind.setData(intent.getData());
            displayRemind.putExtra("pop_remind_type", 1);
            context.startActivity(displayRemind);
            Logger.log(" a remind alarm is triggered. Uri= " + intent.getData());

            // register a new alarm if the remind is a repeated one
            Cursor c = context.getContentResolver().query(intent.getData(), Remind.PROJECTION, null,null, null);
            if (c != null && c.moveToFirst()) {
                // Only a repeat mode above 0 re-arms the alarm; a mode of 0 leaves the remind as a
                // one-shot that ends here.
                if (c.getLong(7) > 0) {
                    Logger.log(" a repeat remind alarm is registered again. repeatMode=" + c.getLong(7));
                    Remind.registerAlarm(c.getLong(1), intent.getData(), c.getLong(7), context);
                }
            }
            // The cursor is closed whether or not it had a row.
            if (c != null) {
                c.close();
            }
        } else if ("com.xiaomi.channel.add_remind_alarm".equals(intent.getAction())) {
            Cursor c = context.getContentResolver().query(intent.getData(), Remind.PROJECTION, null,null, null);
            // A null cursor or a missing row registers nothing. The log formats column 1 as HH:mm,
            // which SimpleDateFormat reads as epoch milliseconds.
            if (c != null && c.moveToFirst()) {
                Remind.registerAlarm(c.getLong(1), intent.getData(), c.getLong(7), context);
                Logger.log(" registered a alarm for remind. Uri= " + intent.getData() + " Time= " + new SimpleDateFormat("HH:mm").format(c.getLong(1)));
            }
            if (c != null) {
                c.close();
            }
        } else if ("com.xiaomi.channel.cancel_remind_alarm".equals(intent.getAction())) {
            Remind.cancelAlarm(intent.getData(), context);
            Logger.log(" a remind alarm is canceled. Uri= " + intent.getData());
        }
    }
}
