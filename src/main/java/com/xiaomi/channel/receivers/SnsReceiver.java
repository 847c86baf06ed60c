/*
 * Keeps the current user's bound social accounts in sync with three broadcasts: bind, unbind and
 * flag change. Each branch reads the user's own buddy detail, changes its external-id settings,
 * serialises them to JSON and writes the result into that buddy's bind_values column. Bind and
 * unbind then notify the listeners held in a static list; a flag change notifies no one. Unbinding
 * SINA_WEIBO also sends an unavailable presence on channel "21" through the service client.
 */
package com.xiaomi.channel.receivers;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.client.ServiceClientFactory;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.smack.packet.Presence;

import java.util.ArrayList;
import java.util.List;

public class SnsReceiver extends BroadcastReceiver {
    /**
     * Static and shared by every receiver instance; listeners stay referenced here until they
     * unregister.
     */
    private static List<BindValueChangedListener> sBindValueChangedListeners =
            new ArrayList<BindValueChangedListener>();

    public interface BindValueChangedListener {
        public void onBindValueChanged(String bindType, boolean isAdd);
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are compared case-insensitively, and a null action matches none of the branches,
        // so nothing happens.
        if ("com.xiaomi.channel.common.SNS_ACCOUNT_BINDED".equalsIgnoreCase(action)) {
            BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            // 添加bind值
            BuddyEntry.ExternalIdSetting externalIdSetting =
                    (BuddyEntry.ExternalIdSetting) intent.getParcelableExtra("SNS_SETTING");
            BuddyEntry.ExternalIdSettings externalIdSettings =
                    myBED.basicEntry.getExternalIdSettings();
            // The setting is added to the current settings, and then the whole set, not just the
            // new entry, is serialised and stored.
            externalIdSettings.addExternalId(externalIdSetting);
            updateMyBindValues(context, externalIdSettings);

            if (externalIdSetting.bind_type.equals("SINA_WEIBO")) {
            }
            // Listeners run on the receiver's thread after bind_values has been written, with
            // isAdd set to true.
            for (BindValueChangedListener listener : sBindValueChangedListeners) {
                listener.onBindValueChanged(externalIdSetting.bind_type, true);
            }
        } else if ("com.xiaomi.channel.common.SNS_ACCOUNT_UNBINDED".equalsIgnoreCase(action)) {
            BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            BuddyEntry.ExternalIdSetting externalIdSetting =
                    (BuddyEntry.ExternalIdSetting) intent.getParcelableExtra("SNS_SETTING");
            BuddyEntry.ExternalIdSettings externalIdSettings =
                    myBED.basicEntry.getExternalIdSettings();
            // The entry is removed by both bind type and contact value, so other accounts of the
            // same type stay bound.
            externalIdSettings.deleteExternalId(externalIdSetting.bind_type, externalIdSetting.contact_value);
            updateMyBindValues(context, externalIdSettings);

            if (externalIdSetting.bind_type.equals("SINA_WEIBO")) {
                // Each presence packet gets a fresh id from the application's id generator.
                String id = String.valueOf(ChannelApplication.generateNewId(GlobalData.app()));
                String from =  XiaoMiJID.getInstance(context).getFullName();
                Presence presence = new Presence(Presence.Type.unavailable);
                presence.setChannelId("21");
                presence.setPacketID(id);
                presence.setFrom(from);
                ServiceClientFactory.getInstance().getServiceClient().sendPresence(presence);
                MyLog.v("unbind SINA Weibo,begin to send presence!! ");
            }
            for (BindValueChangedListener listener : sBindValueChangedListeners) {
                listener.onBindValueChanged(externalIdSetting.bind_type, false);
            }
        } else if ("com.xiaomi.channel.common.SNS_SET_FLAGS".equalsIgnoreCase(action)) {
            String snsType = intent.getStringExtra("SNS_TYPE");
            // Flags default to 0 when the extra is missing.
            int snsFlags = intent.getIntExtra("SNS_FLAGS", 0);

            BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            BuddyEntry.ExternalIdSettings oldSettings =
                    myBED.basicEntry.getExternalIdSettings();
            // Only the first setting of that type receives the new flags; it is then added back so
            // that the modified entry is what gets serialised.
            BuddyEntry.ExternalIdSetting externalIdSetting = oldSettings.get(snsType).get(0);
            externalIdSetting.flags = snsFlags;
            oldSettings.addExternalId(externalIdSetting);
            updateMyBindValues(context, oldSettings);
        }
		
	}

    /**
     * Converts the settings to their JSON form and stores it through the string overload.
     */
    protected static void updateMyBindValues(Context context, BuddyEntry.ExternalIdSettings bindMap) {
        String bindValues = BuddyEntry.getJsonStringFromExternalIdSettings(bindMap);
        updateMyBindValues(context, bindValues);
    }

    protected static void updateMyBindValues(Context context, String strBindValues) {
        BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        // The buddy row is addressed by the user's own account name in full SMTP form.
        String account = JIDUtils.getFullSmtpName(myBED.basicEntry.accountName);

        ContentValues buddyValues = new ContentValues();
        // 更新值
        buddyValues.put("bind_values", strBindValues);
        WifiMessage.Buddy.updateBuddy(context, buddyValues, account);

    }

    /**
     * Registering the same listener twice adds it twice, so it is called twice per event;
     * unregister removes one occurrence.
     */
    public static void registerBindValueChangedListener(BindValueChangedListener listener) {
        sBindValueChangedListeners.add(listener);
    }

    public static void unregisterBindValueChangedListener(BindValueChangedListener listener) {
        sBindValueChangedListeners.remove(listener);
    }
}
