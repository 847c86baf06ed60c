/*
 * Keeps message-notification preferences in step with a per-account record on the server, carried
 * as one JSON string. syncServerSettings fetches the string over MiLink on a network task and,
 * back on the main thread, writes each present key into local preferences and some static flags.
 * updateSettingsToServer goes the other way: it builds the JSON from the current preferences,
 * sends it, and reports success or failure to an optional listener. Both directions use the same
 * seven short keys, with 1 meaning on.
 */
package com.xiaomi.channel.setting;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.proto.ClientSettings;
import com.xiaomi.channel.setting.utils.UserSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgNotiSettingsSyncManager {

    public static final String TAG = "MsgNotiSettingsSyncManager";

    /**
     * The lock only covers handing the task to AsyncTaskUtils; the request runs later on another
     * thread, so two calls can still have two fetches in flight.
     */
    public static synchronized void syncServerSettings() {
        AsyncTaskUtils.exeNetWorkTask(new SyncServerSettingsTask());
    }

    /**
     * Each key constant names one field of the JSON exchanged with the server; setNotiMsgSettings
     * and getJsonString map each key to a local preference name that differs from the key.
     */
    public static final String KEY_MSG_NOTIFI = "msgnoti";

    public static final String KEY_MSG_NOT_FOLDED = "notfold";

    public static final String KEY_NOTIFY_BAR = "notibar";

    public static final String KEY_BREATH_LIGHT = "led";

    public static final String KEY_DESKTOP_UNREAD_CONUT = "desktopunread";

    public static final String KEY_POP_MSG_ENABLE = "screenpop";

    public static final String KEY_RECEIVE_LIVE_PUSH = "recvzhibo";
    /*
     * 需要用json来组包，目前向后移定义了 {"msgnoti":1,"notfold":1, "notibar":1, "led":1,
     * "desktopunread":1, "screenpop":1, "recvzhibo":1}
     * 
     * 1代表开 0代表关
     */
    private static void setNotiMsgSettings(String notiMsgSettings) {
        // Keys absent from the JSON leave their preference unchanged, and optInt gives 0 for a
        // value that isn't a number, so such a value turns the setting off; e.g.
        // {"led":1,"notfold":0} sets pref_vibrate_enable true, notify_fold_detail false and isFold
        // true, and touches nothing else.
        if (!TextUtils.isEmpty(notiMsgSettings)) {
            try {
                JSONObject json = new JSONObject(notiMsgSettings);
                if (json.has(KEY_MSG_NOTIFI)) {
                    MLPreferenceUtils.setSettingBoolean(GlobalData.app(),
                            "notify_settings_new_messgae", json.optInt(KEY_MSG_NOTIFI) == 1);
                }
                if (json.has(KEY_MSG_NOT_FOLDED)) {
                    MLPreferenceUtils.setSettingBoolean(GlobalData.app(),
                            "notify_fold_detail", json.optInt(KEY_MSG_NOT_FOLDED) == 1);
                    // isFold is the inverse of the stored value: notfold 1 means details are
                    // shown, so folding is off.
                    MLNotificationUtils.isFold = !(json.optInt(KEY_MSG_NOT_FOLDED) == 1);
                }
                if (json.has(KEY_NOTIFY_BAR)) {
                    MLPreferenceUtils.setSettingBoolean(GlobalData.app(),
                            "pref_bar_enable", json.optInt(KEY_NOTIFY_BAR) == 1);
                }
                if (json.has(KEY_BREATH_LIGHT)) {
                    MLPreferenceUtils.setSettingBoolean(GlobalData.app(),
                            "pref_vibrate_enable", json.optInt(KEY_BREATH_LIGHT) == 1);
                }
                if (json.has(KEY_DESKTOP_UNREAD_CONUT)) {
                    MLPreferenceUtils.setSettingBoolean(GlobalData.app(),
                            "launcher_unread_count_enabled", json.optInt(KEY_DESKTOP_UNREAD_CONUT) == 1);
                    // Only notfold and desktopunread also update MLNotificationUtils fields; the
                    // other keys change preferences alone.
                    MLNotificationUtils.showDesktopUnread = json.optInt(KEY_DESKTOP_UNREAD_CONUT) == 1;
                }
                if (json.has(KEY_POP_MSG_ENABLE)) {
                    MLPreferenceUtils.setSettingBoolean(GlobalData.app(),
                            "pop_message_enabled", json.optInt(KEY_POP_MSG_ENABLE) == 1);
                }
                if (json.has(KEY_RECEIVE_LIVE_PUSH)) {
                    MLPreferenceUtils.setSettingBoolean(GlobalData.app(),
                            "pref_receive_live_push", json.optInt(KEY_RECEIVE_LIVE_PUSH) == 1);
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Every preference is read with a default of true, so a setting that was never stored is
     * reported as 1; the result holds all seven keys, or is null if JSONObject.put throws.
     */
    private static String getJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_MSG_NOTIFI, MLPreferenceUtils.getSettingBoolean(GlobalData.app(),
                    "notify_settings_new_messgae", true) ? 1 : 0);
            json.put(KEY_MSG_NOT_FOLDED, MLPreferenceUtils.getSettingBoolean(GlobalData.app(),
                    "notify_fold_detail", true) ? 1 : 0);
            json.put(KEY_NOTIFY_BAR, MLPreferenceUtils.getSettingBoolean(GlobalData.app(),
                    "pref_bar_enable", true) ? 1 : 0);
            json.put(KEY_BREATH_LIGHT, MLPreferenceUtils.getSettingBoolean(GlobalData.app(),
                    "pref_vibrate_enable", true) ? 1 : 0);
            json.put(KEY_DESKTOP_UNREAD_CONUT, MLPreferenceUtils.getSettingBoolean(GlobalData.app(),
                    "launcher_unread_count_enabled", true) ? 1 : 0);
            json.put(KEY_POP_MSG_ENABLE, MLPreferenceUtils.getSettingBoolean(GlobalData.app(),
                    "pop_message_enabled", true) ? 1 : 0);
            json.put(KEY_RECEIVE_LIVE_PUSH, MLPreferenceUtils.getSettingBoolean(GlobalData.app(),
                    "pref_receive_live_push",true)?1 : 0);
            return json.toString();
        } catch (JSONException e) {
            MyLog.e(e);
            return null;
        }
    }

    /**
     * Blocks for up to 3000 ms waiting for the MiLink reply, so it must run off the main thread,
     * as SyncServerSettingsTask does. It returns the stored JSON only when the transport business
     * code is 0 and the response code is SUCCESS; any other outcome is logged and yields null.
     */
    private static String getClientSettings() throws InvalidProtocolBufferException {
        PacketData respData = null;
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.user.getclientsetting");
        ClientSettings.GetClientSettingRequest request = ClientSettings.GetClientSettingRequest
                .newBuilder().setUuid(MLAccount.getInstance().getUUIDAsLong())
                .setType(ClientSettings.ClientType.ANDROID).build();
        packetData.setData(request.toByteArray());
        respData = MiLinkClientAdapter.getInstance().sendSync(packetData, 3000);
        if (respData != null && respData.getBusiCode() == 0) {
            ClientSettings.GetClientSettingResponse response = ClientSettings.GetClientSettingResponse
                    .parseFrom(respData.getData());
            if (response.getCode() == ClientSettings.ErrorCode.SUCCESS) {
                return response.getClientSetting().getSettings();
            } else {
                MyLog.v(TAG + " MiLink sendSync result Fail data:" + response.getCode());
            }
        } else {
            MyLog.v(TAG + " MiLink sendSync result Fail data: " + respData);
        }

        return null;
    }

    /**
     * Wraps the JSON in a ClientSetting for this account's UUID and the Android client type, and
     * sends it with the same 3000 ms blocking wait. It returns true only when the business code is
     * 0 and the response code is SUCCESS; any Throwable, including a parse failure, is logged and
     * turns into false.
     */
    private static boolean setClientSettings(String settings)
            throws InvalidProtocolBufferException {
    	try {
    		ClientSettings.UpdateClientSettingRequest request = ClientSettings.UpdateClientSettingRequest.newBuilder()
                .setClientSetting(
                        ClientSettings.ClientSetting.newBuilder()
                                .setUuid(MLAccount.getInstance().getUUIDAsLong())
                                .setType(ClientSettings.ClientType.ANDROID).setSettings(settings))
                .build();

	        PacketData packetData = new PacketData();
	        packetData.setCommand("miliao.user.updateclientsetting");
	        packetData.setData(request.toByteArray());
	
	        PacketData respData = MiLinkClientAdapter.getInstance().sendSync(packetData, 3000);
	        if (respData != null && respData.getBusiCode() == 0) {
	            ClientSettings.UpdateClientSettingResponse response = ClientSettings.UpdateClientSettingResponse
	                    .parseFrom(respData.getData());
	            MyLog.v(TAG + " setClientSettings uptoserver " + settings + " " + response.getCode());
	            if (response.getCode() == ClientSettings.ErrorCode.SUCCESS) {
	                return true;
	            } else {
	                MyLog.v(TAG + " setClientSettings MiLink sendSync result Fail data:" + response.getCode());
	            }
	        } else {
	            MyLog.v(TAG + " setClientSettings MiLink sendSync result Fail data: " + respData);
	        }
    	} catch (Throwable t) {
    		MyLog.w(TAG, t);
    	}

        return false;
    }

    public static synchronized void updateSettingsToServer(UserSettings.UpdateListener l) {
        AsyncTaskUtils.exeNetWorkTask(new UpdateServerSettingsTask(l));
    }

    /**
     * Runs the upload off the main thread and delivers its Boolean result on the main thread.
     */
    private static class UpdateServerSettingsTask extends AsyncTask<Void, Void, Boolean> {

        UserSettings.UpdateListener l;

        public UpdateServerSettingsTask(UserSettings.UpdateListener l) {
            this.l = l;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // A null JSON string means building it failed, so nothing is sent and false is
                // reported.
                String str = getJsonString();
                if (str != null) {
                    return setClientSettings(str);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The listener may be null, in which case the outcome is dropped.
            if (l != null) {
                l.onUpdateDone(result);
            }
        }

    }

    /**
     * Counterpart of UpdateServerSettingsTask for fetching: the network call happens in
     * doInBackground, and the parsed settings are applied in onPostExecute, so preference writes
     * and static flag changes happen on the main thread.
     */
    protected static class SyncServerSettingsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                return getClientSettings();
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (UninitializedMessageException e) {
                MyLog.w("getClientSettings() UninitializedMessageException " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            MyLog.v("MsgNotiSettingsSyncManager MsgNotiSettings = " + result);
            // A null result, from any of the failures above, leaves local settings untouched.
            if (result != null) {
                MsgNotiSettingsSyncManager.setNotiMsgSettings(result);
            }
        }

    }

}
