/*
 * Stores pushed subscription messages and works out alarm times of day. parseAndCreateSms walks a
 * JSON array and has insertSms store each object, then builds at most one notification, favouring
 * the fixed MLXB_UUID account, and shows it with MLNotificationUtils.doNotify. The time helpers
 * parse "HH:mm" strings against the current Calendar and roll to the next day when the time has
 * passed. getArouseTimeMillis steps through arouseTimeArray and records the chosen slot in
 * preferences under PREF_KEY_AROUSE_TIME_INDEX.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageHandler;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.smack.util.PacketParserUtils;

import java.io.StringReader;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GlobalMessageManager {

    public static final String PREF_KEY_AROUSE_TIME_INDEX = "pref_key_arouse_time_index";
    public static final String morningTime = "10:00";
    public static final String arouseTime = "12:00";
    public static final String nightTime = "18:00";
    /**
     * Candidate arouse slots in ascending order. getArouseTimeMillis relies on this order when it
     * searches forward for the next future slot.
     */
    public static final String[] arouseTimeArray = {"13:30", "15:00", "16:30", "18:00", "19:30"};
    private static final String MLXB_UUID = "800888";

    private static Object lock = new Object();

    /**
     * Returns true when at least one object of type 1 to 6 updated the notification data. Objects
     * of type 7 or above are stored but never change the notification.
     */
    private static boolean parseAndCreateSms(Context context, JSONArray jsonAry, int statisticType) {
        // Buddy id of the fixed MLXB_UUID account. Its messages take priority over any other
        // sender's for the notification content.
        long MLXBBuddyID = BuddyCache.getBuddyIdFromAccount(JIDUtils.getFullSmtpName(MLXB_UUID), context);

        boolean hasNewMsg = false;
        MLNotificationUtils.MLNotificationData notifyData = new MLNotificationUtils.MLNotificationData();
        if (jsonAry != null) {
            for (int i = 0; i < jsonAry.length(); i++) {
                try {
                    JSONObject obj = jsonAry.getJSONObject(i);
                    SubscribeExtensionData subExtData = insertSms(obj, context);
                    // insertSms runs for every object before this filter, so unusable types are
                    // still stored or dispatched even though they never reach the notification.
                    if (subExtData != null && subExtData.getType() >= 1 && subExtData.getType() <= 6) {
                        long buddyID = BuddyCache.getBuddyIdFromAccount(JIDUtils.getFullSmtpName(subExtData.getOwner()), context);
                        // Fills the notification from the first qualifying message while buddyId
                        // is still -1. Any later message from the MLXB buddy overwrites it, so
                        // that account's last message wins over other senders.
                        if (notifyData.buddyId == -1 || buddyID == MLXBBuddyID) {
                            notifyData.buddyId = buddyID;
                            notifyData.contentTitle = WifiMessage.Buddy.getLocalContactNameFromBuddy(buddyID, context);
                            notifyData.contentText = SubscribeExtensionData.getThreadText(subExtData, context);
                            notifyData.avatarUrl = PhotoNameUtil.getThumbnailAvatarUrl(WifiMessage.Buddy.tryGetPhotoUrlFromId(notifyData.buddyId, context));
                            notifyData.tickerText = notifyData.contentText;
                            notifyData.notificationID = 1;
                            notifyData.statisticType = statisticType;
                            notifyData.setType(11, context);

                            Intent notificationIntent = new Intent(context, XMMainTabActivity.class);

                            Bundle bundle = new Bundle();
                            // The extras carry the sender's account so the main activity can
                            // forward to that conversation when the notification is opened.
                            bundle.putString("account_name", WifiMessage.Buddy.tryGetAccount(notifyData.buddyId, context));
                            notificationIntent.putExtra("forward_bundle", bundle);
                            notificationIntent.putExtra("extra_notification_statistic_type", notifyData.statisticType);
                            notifyData.setContentIntent(context, notifyData.notificationID, notificationIntent);
                            hasNewMsg = true;
                        }
                    }

                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
        }
        // Called once after the loop whether or not hasNewMsg is true, so only a single
        // notification is posted however many objects arrived.
        MLNotificationUtils.doNotify(notifyData, context);

        return hasNewMsg;
    }

    /**
     * Returns null only when obj is null. Otherwise the parsed object comes back even when the
     * owner is empty or has no buddy id, in which case nothing is stored.
     */
    private static SubscribeExtensionData insertSms(JSONObject obj, Context context) {
        SubscribeExtensionData subExtData = null;
        if (obj != null) {
            subExtData = new SubscribeExtensionData(obj);
            if (!TextUtils.isEmpty(subExtData.getOwner())) {
                int type = subExtData.getType();
                SubscribeExtensionData.SubscribeMessageEntry firstMsgEntry = subExtData.getFirstSubscribeMessageEntry();
                String account = JIDUtils.getFullSmtpName(subExtData.getOwner());
                long buddyID = BuddyCache.getBuddyIdFromAccount(account, context);
                // Storing needs a known buddy; a non-positive id means the owner is not in
                // BuddyCache, and the object is ignored.
                if (buddyID > 0) {
                    // Types 1 to 4 are converted into a regular XMPP-style message. A null
                    // conversion result is not stored.
                    if (type >= 1 && type <= 4) {
                        MessageData msgData
                                = SubscribeExtensionData.convertSubscribeMessageToXmppMessage(
                                type, buddyID, firstMsgEntry,
                                context, JIDUtils.getFullSmtpName(subExtData.getOwner()));
                        if (msgData != null) {
                            msgData.seq = "";
                            MessageDatabase.newSms(msgData, context);
                        }
                    } else if (type <= 6) {
                        String msgId = "";
                        if (firstMsgEntry != null) {
                            msgId = subExtData.getFirstSubscribeMessageEntry().id;
                        }
                        MessageData msgData
                                = new MessageData(null, true, false, 0, System.currentTimeMillis(),
                                System.currentTimeMillis(), buddyID, msgId, 0, 44,
                                null, 0, 0, null, obj.toString(), account);
                        msgData.seq = "";
                        MessageDatabase.newSms(msgData, context);
                    } else if (type == 7) {
                        if (subExtData.getXMPPMessageString() != null) {
                            try {
                                XmlPullParserFactory factory;
                                factory = XmlPullParserFactory.newInstance();

                                XmlPullParser parser = factory.newPullParser();
                                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                                parser.setInput(new StringReader(subExtData.getXMPPMessageString()));

                                XmppMessageHandler messageHandler = XmppMessageHandler.getInstance();
                                messageHandler.handle(PacketParserUtils.parseMessage(parser));
                            } catch (XmlPullParserException e) {
                                MyLog.e(e);
                            } catch (Exception e) {
                                MyLog.e(e);
                            }
                        }
                    }
                }
            }


        }
        return subExtData;
    }

    /**
     * Returns the delay in milliseconds from now until the next "HH:mm". For example, "10:00" at
     * 09:30 gives about 30 minutes. At exactly 10:00 the time counts as passed and rolls to
     * tomorrow, about 24 hours away.
     */
    public static long getTimeMilFromNow(String time) {
        String[] times = time.split(":");
        int wakeupHour = Integer.parseInt(times[0]);
        int wakeupMin = Integer.parseInt(times[1]);

        Calendar cal = Calendar.getInstance();
        int curHour = cal.get(Calendar.HOUR_OF_DAY);
        int curMin = cal.get(Calendar.MINUTE);
        long curMillis = cal.getTimeInMillis();
        // 比较time与当前时间
        if (wakeupHour * 60 + wakeupMin <= curHour * 60 + curMin) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        // 设置闹钟时间
        cal.set(Calendar.HOUR_OF_DAY, wakeupHour);
        cal.set(Calendar.MINUTE, wakeupMin);

        // Only hour and minute are overwritten, so seconds and milliseconds carry over from the
        // current instant, and the delay is measured against the same instant.
        long delay = cal.getTimeInMillis() - curMillis;

        return delay;
    }

    /**
     * Like getTimeMilFromNow, but returns the absolute epoch time instead of the delay. A time
     * equal to the current minute also rolls to the next day.
     */
    public static long getTimeMillis(String time) {
        String[] times = time.split(":");
        int wakeupHour = Integer.parseInt(times[0]);
        int wakeupMin = Integer.parseInt(times[1]);

        Calendar cal = Calendar.getInstance();
        int curHour = cal.get(Calendar.HOUR_OF_DAY);
        int curMin = cal.get(Calendar.MINUTE);
        // 比较time与当前时间
        if (wakeupHour * 60 + wakeupMin <= curHour * 60 + curMin) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        // 设置闹钟时间
        cal.set(Calendar.HOUR_OF_DAY, wakeupHour);
        cal.set(Calendar.MINUTE, wakeupMin);

        return cal.getTimeInMillis();
    }

    /**
     * Returns the time for slot index, or for the next slot still ahead today. For example, with
     * index 0 ("13:30") at 14:00 it finds "15:00", saves index 1 and returns today 15:00. At 20:00
     * no slot is ahead, so it returns tomorrow 13:30 without saving an index.
     */
    public static long getArouseTimeMillis(int index, Context context) {
        // Wraps an out-of-range index, so 7 becomes slot 2 ("16:30").
        index = index % arouseTimeArray.length;
        String[] times = arouseTimeArray[index].split(":");
        int wakeupHour = Integer.parseInt(times[0]);
        int wakeupMin = Integer.parseInt(times[1]);

        Calendar cal = Calendar.getInstance();
        int curHour = cal.get(Calendar.HOUR_OF_DAY);
        int curMin = cal.get(Calendar.MINUTE);
        // 比较time与当前时间
        if (wakeupHour * 60 + wakeupMin <= curHour * 60 + curMin) {
            // Searches only after the given index. A slot at or before the index is not retried
            // today even if it lies in the future.
            for (int i = index + 1; i < arouseTimeArray.length; i++) {
                String[] t = arouseTimeArray[i].split(":");
                int hour = Integer.parseInt(t[0]);
                int min = Integer.parseInt(t[1]);

                if (hour * 60 + min > curHour * 60 + curMin) {
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, min);
                    // Saves the chosen slot so the next call can start from it. The in-the-future
                    // branch below and the next-day fallback leave the saved index unchanged.
                    MLPreferenceUtils.setSettingInt(context, PREF_KEY_AROUSE_TIME_INDEX, i);
                    return cal.getTimeInMillis();
                }
            }
            // 没有找到，需要在第二天
            cal.add(Calendar.DAY_OF_YEAR, 1);

            // The next-day fallback always uses the first slot.
            String[] t = arouseTimeArray[0].split(":");
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
            cal.set(Calendar.MINUTE, Integer.parseInt(t[1]));
            return cal.getTimeInMillis();
        } else {
            // 设置闹钟时间
            cal.set(Calendar.HOUR_OF_DAY, wakeupHour);
            cal.set(Calendar.MINUTE, wakeupMin);
            return cal.getTimeInMillis();
        }
    }

    // 为闹钟常量额外增加分钟和秒   
    public static long getRandomExtraTime() {
        // 一个小时
        int min = (int) (Math.random() * 60);
        // Each draw gives an integer from 0 to 59, so the total runs from 0 up to 59*60000 +
        // 59*1000 = 3,599,000 ms, just under one hour.
        int second = (int) (Math.random() * 60);

        return min * 60 * 1000 + second * 1000;
    }

    /**
     * One day in milliseconds: 1000*60*60*24 = 86,400,000, which fits in an int before widening to
     * long.
     */
    public static long getOneDayExtraTime() {
        return 1000 * 60 * 60 * 24;
    }
}
