/*
 * Wraps the HTTP calls that create one-to-one and group VoIP channels, check group call membership
 * and remove sessions. It also parses channel descriptions into VoipYYRelaySessionEntity objects.
 * Each request method builds form parameters and sends them with Utils.doHttpPostV3 or
 * doHttpGetV3. It counts a reply as successful only when its JSON "S" field equals "ok" in any
 * letter case, and it logs and swallows URL, IO and JSON errors. generateVoipChannelEntity adds
 * the setting keys that generateRemoteVoipChannelEntity later reads back with defaults. Both
 * parsers fill relay lists through fillServerInfoArray.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.VoipYYRelaySessionEntity;
import com.xiaomi.channel.util.AudioCallUtils;
import com.lorlator.mobile.mediasdk.IPInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoipConnectorUtils {

    public static boolean requestCreateVoipChannel(Context context,
                                                   String fromUUID, String toUUID,
                                                   String publicLocalIP, String publicRemoteIP,
                                                   String sessionID,
                                                   boolean hasVideo) {
        MyLog.v("VOIP: createVoipChannel, from UUID: " + fromUUID
                + ", toUUID: " + toUUID
                + ", local public ip: " + publicLocalIP
                + ", remote public ip: " + publicRemoteIP);
        int pstype = MyLog.ps("VOIP: createVoipChannel");

        // An empty session id means there is nothing to register, so the caller gets true and no
        // server call is made.
        if (TextUtils.isEmpty(sessionID)) {
            return true;
        }

        CommonUtils.DebugAssert(!TextUtils.isEmpty(fromUUID));
        CommonUtils.DebugAssert(!TextUtils.isEmpty(toUUID));

        final String defaultPublicIP = "0.0.0.0";
        if (TextUtils.isEmpty(publicRemoteIP)) {
            publicRemoteIP = defaultPublicIP;
        }

        if (TextUtils.isEmpty(publicLocalIP)) {
            publicLocalIP = defaultPublicIP;
        }
        // The sender's UUID is substituted into the URL template and also sent as the "uuid" form
        // field.
        String url = String.format(XMConstants.ONE_ONE_ADD_VOIP_CHANNEL, fromUUID);
        // The capacity of 3 is only an initial size; the list grows to five or six entries.
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);

        params.add(new BasicNameValuePair("uuid", fromUUID));
        params.add(new BasicNameValuePair("fid", toUUID));
        params.add(new BasicNameValuePair("publicip", publicLocalIP));
        params.add(new BasicNameValuePair("publicip2", publicRemoteIP));
        params.add(new BasicNameValuePair("sid", sessionID));

        // Video calls are marked with type "3", while audio-only calls send no type field at all.
        if (hasVideo) {
            params.add(new BasicNameValuePair("type", "3"));
        }
        try {
            String result = Utils.doHttpPostV3(url, params);
            // A null or empty body skips parsing and reaches the final return false.
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                // getString throws JSONException when "S" is missing, which the catch below turns
                // into false.
                String status = object.getString("S");
                MyLog.v("VOIP: Request channel resouce and get the result: "
                        + object.toString());
                return "ok".equalsIgnoreCase(status);
            }
        }
        catch (MalformedURLException e) {
            MyLog.e("VOIP: " + e.getMessage());
        }
        catch (IOException e) {
            MyLog.e("VOIP: " + e.getMessage());
        }
        catch (JSONException e) {
            MyLog.e("VOIP: " + e.getMessage());
        }

        MyLog.pe(pstype);

        return false;
    }

    /**
     * Same contract as requestCreateVoipChannel, but it sends the group id as "gid" and only the
     * local public IP. A null response returns false at once. An empty string reaches the
     * JSONObject constructor, throws JSONException and also ends in false.
     */
    public static boolean requestJoinGroupChannel(Context context,
                                                  String fromUUID, String groupUUID,
                                                  String publicLocalIP, String sessionID) {
        int pstype = MyLog.ps("GVOIP: requestJoinGroupChannel");
        MyLog.v("GVOIP: requestJoinGroupChannel, from UUID: " + fromUUID
                + ", groupUUID: " + groupUUID
                + ", local public ip: " + publicLocalIP);

        if (TextUtils.isEmpty(sessionID)) {
            return true;
        }

        CommonUtils.DebugAssert(!TextUtils.isEmpty(fromUUID));
        CommonUtils.DebugAssert(!TextUtils.isEmpty(groupUUID));

        final String defaultPublicIPAddress = "0.0.0.0";
        if (TextUtils.isEmpty(publicLocalIP)) {
            publicLocalIP = defaultPublicIPAddress;
        }

        String url = String.format(XMConstants.GROUP_VOIP_CHANNEL, fromUUID);
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);

        params.add(new BasicNameValuePair("uuid", fromUUID));
        params.add(new BasicNameValuePair("gid", groupUUID));
        params.add(new BasicNameValuePair("publicip", publicLocalIP));
        params.add(new BasicNameValuePair("sid", sessionID));

        try {
            // Request the channel resource from the server end.
            String result = Utils.doHttpPostV3(url, params);
            if (result == null) {
                return false;
            }

            JSONObject object = new JSONObject(result);
            String status = object.getString("S");
            MyLog.v("VOIP: Request channel resouce and get the result: "
                    + object.toString());
            return "ok".equalsIgnoreCase(status);
        }
        catch (MalformedURLException e) {
            MyLog.e("VOIP: " + e.getMessage());
        }
        catch (IOException e) {
            MyLog.e("VOIP: " + e.getMessage());
        }
        catch (JSONException e) {
            MyLog.e("VOIP: " + e.getMessage());
        }

        MyLog.pe(pstype);

        return false;
    }

    /**
     * Sends a GET for the current account, whose UUID comes from XiaoMiJID. It returns whether the
     * server reported "ok". Only "S" and, on failure, "R" are read, so any list in the body is
     * ignored here.
     */
    public static boolean requestGroupInVoIPList(Context context) {
        boolean result = false;
        String uuid = XiaoMiJID.getInstance(context).getUUID();

        String url = String.format(XMConstants.GET_GROUP_IN_VOIP_LIST, uuid);
        List<NameValuePair> params = new ArrayList<NameValuePair>(1);

        params.add(new BasicNameValuePair("uuid", uuid));
        try {
            String response = Utils.doHttpGetV3(url, params);
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                String status = object.getString("S");

                if (!"ok".equalsIgnoreCase(status)) {
                    // "R" is read only to log the failure. If it is missing, a JSONException is
                    // thrown, caught below, and the result stays false.
                    String message = object.getString("R");
                    MyLog.e("VOIP: Failed to request group list in VOIP session, error message is: "
                            + message);
                }
                else {
                    result = true;
                }
            }
        }
        catch (IOException e) {
            MyLog.e(e.getMessage());
        }
        catch (JSONException e) {
            MyLog.e(e.getMessage());
        }
        return result;
    }

    /**
     * Asks for the members of a group call, identified by group id and session id. It returns true
     * only on an "ok" status, and errors are logged and yield false.
     */
    public static boolean requestUserListInVoIPGroup(Context context, String groupID, String sid) {
        boolean result = false;
        try {
            CommonUtils.DebugAssert(!TextUtils.isEmpty(groupID));

            String uuid = XiaoMiJID.getInstance(context).getUUID();

            String url = String.format(XMConstants.GET_GROUP_VOIP_USER_LIST, uuid);
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);

            params.add(new BasicNameValuePair("uuid", uuid));
            params.add(new BasicNameValuePair("gid", groupID));
            params.add(new BasicNameValuePair("sid", sid));

            String response = Utils.doHttpGetV3(url, params);
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                String status = object.getString("S");

                if (!"ok".equalsIgnoreCase(status)) {
                    String message = object.getString("R");
                    MyLog.e("GVOIP: Failed to request user list in group voip, error message is: "
                            + message);
                }
                else {
                    result = true;
                }
            }
        }
        catch (MalformedURLException e) {
            MyLog.e(e.getMessage());
        }
        catch (IOException e) {
            MyLog.e(e.getMessage());
        }
        catch (JSONException e) {
            MyLog.e(e.getMessage());
        }
        return result;

    }

    /**
     * Parses a channel description string and reads the keys with a 2 suffix: cid, cookie2,
     * timestamp2, uid2 and server2 are required, and so is the unsuffixed uid. If any of them is
     * missing, a JSONException is thrown and null is returned, so a partly filled entity is never
     * handed out. Optional keys fall back to defaults, for example a missing width and height give
     * 240 by 320.
     */
    public static VoipYYRelaySessionEntity generateRemoteVoipChannelEntity(String channelInfo) {
        VoipYYRelaySessionEntity entity = null;
        try {
            entity = new VoipYYRelaySessionEntity();
            JSONObject obj = new JSONObject(channelInfo);
            entity.channelId = obj.getInt("cid");
            // The cookie arrives as a hex string and is stored as the byte array produced by the
            // media library's converter.
            entity.cookie = com.lorlator.mobile.media.utils.Utils.hexStringToBytes(obj.getString("cookie2"));
            entity.timestamp = obj.getInt("timestamp2");
            entity.yyUid     = obj.getInt("uid2");

            // optString returns an empty string when "codec" is absent, and that empty string is
            // then mapped by getAudioCodecTypeByDesc.
            String codecString = obj.optString("codec");
            entity.hasVideo = obj.optBoolean("videoEnabled", false);
            entity.remoteWidth = obj.optInt("width", 240);
            entity.remoteHeight = obj.optInt("height", 320);

            entity.codec = AudioCallUtils.getAudioCodecTypeByDesc(codecString);
            entity.isSplitVoice = obj.optBoolean("isSplitVoice", false);

            // These optional flags and the frequency default to false and 0. They match the keys
            // that generateVoipChannelEntity writes into the string it builds.
            entity.remoteFreq = obj.optInt("freq");
            entity.isPeerAliveDetectedSupported = obj.optBoolean("yypad");
            entity.isVideoSupportP2P = obj.optBoolean("vdp2p");
            entity.isSupportCompactVoiceHeader = obj.optBoolean("compactvh");

            fillServerInfoArray(obj, "server2", entity.relayInfo);

            // The video relay list is filled only when "videoserver2" exists, because
            // fillServerInfoArray would throw for a missing key.
            if (obj.has("videoserver2")) {
                fillServerInfoArray(obj, "videoserver2", entity.relayVideoInfo);
            }

            // The whole input is kept, re-serialized, as remoteChannelInfo.
            entity.remoteChannelInfo = obj.toString();
            // The unsuffixed uid is required. It is read last, so a missing uid still throws after
            // all other fields are set, and the catch discards the entity.
            entity.remoteYYUid = obj.getInt("uid");
        }
        catch (JSONException e) {
            MyLog.e("VOIP: " + e.getMessage());
            entity = null;
        }
        return entity;
    }

    /**
     * Parses the server reply to a channel request. When "S" is "ok", it reads the "R" object
     * (cid, cookie, timestamp, uid, server) into a new entity. It then adds local settings to that
     * same object and stores it as remoteChannelInfo. Any other status, or any missing required
     * key, gives null.
     */
    public static VoipYYRelaySessionEntity generateVoipChannelEntity(String result) {
        VoipYYRelaySessionEntity entity = null;
        try {
            JSONObject obj = new JSONObject(result);
            String status = obj.getString("S");
            MyLog.v("VOIP: Request channel resouce and get the result: "
                    + obj.toString());
            if ("ok".equalsIgnoreCase(status)) {
                // construct the VoipYYRelaySessionEntity info.
                JSONObject resultObject = obj.getJSONObject("R");
                entity = new VoipYYRelaySessionEntity();
                entity.channelId = resultObject.getInt("cid");
                entity.cookie = com.lorlator.mobile.media.utils.Utils.hexStringToBytes(resultObject.getString("cookie"));
                entity.timestamp = resultObject.getInt("timestamp");
                entity.yyUid     = resultObject.getInt("uid");

                // Relay servers are parsed before the extra keys are added; the added keys do not
                // affect this parse.
                fillServerInfoArray(resultObject, "server", entity.relayInfo);
                // We hardcode the audio setting now: codec "silk", split voice
                // enable.
                resultObject.put("codec", "silk");
                resultObject.put("isSplitVoice", true);

                if (resultObject.has("videoserver")) {
                    fillServerInfoArray(resultObject, "videoserver", entity.relayVideoInfo);
                }

                // Stores maximum CPU frequency times core count. For example, a max frequency of
                // 1500 on 4 processors stores 6000.
                resultObject.put("freq", AudioCallUtils.getCPUMaxFreq() *
                        Runtime.getRuntime().availableProcessors());

                // These flags are written as true so that the serialized string carries them; the
                // other parser reads them back with optBoolean.
                resultObject.put("yypad", true);
                resultObject.put("vdp2p", true);
                resultObject.put("compactvh", true);
                // optInt returns 0 when "uid2" is absent, unlike the required fields above, which
                // throw.
                entity.remoteYYUid = resultObject.optInt("uid2");
                // Serialization must come after every put, or the added codec, frequency and flag
                // keys would be missing from the stored string.
                entity.remoteChannelInfo = resultObject.toString();
            }
            else {
                MyLog.e("VOIP: Failed to generate VOIP channel, error message is: "
                        + result);
            }
        }
        catch (JSONException e) {
            MyLog.e("VOIP: " + e.getMessage());
            entity = null;
        }

        return entity;
    }

    /**
     * Appends one IPInfo per element of the named array to ipInfoList, without clearing what is
     * already there. Each element needs an integer "ip" and "tcp" and "udp" port arrays. Any
     * missing key throws a JSONException, which propagates to the caller, and entries appended
     * before the failure stay in the list.
     */
    private static void fillServerInfoArray(JSONObject obj, String propName,
                                            ArrayList<IPInfo> ipInfoList) throws JSONException {
        JSONArray serverInfoArray = obj.getJSONArray(propName);
        int size = serverInfoArray.length();
        for (int i = 0; i < size; i++) {
            IPInfo ipInfo = new IPInfo();
            JSONObject serverItemJSONObject = serverInfoArray.getJSONObject(i);
            // The address is read as an int, so the JSON must carry it as a number, not as a
            // dotted string.
            ipInfo.setIP(serverItemJSONObject.getInt("ip"));
            JSONArray tcpPortsJSONArray = serverItemJSONObject.getJSONArray("tcp");

            int tcpPortCount = tcpPortsJSONArray.length();
            JSONArray udpPortsJSONArray = serverItemJSONObject.getJSONArray("udp");
            int udpPortCount = udpPortsJSONArray.length();
            CommonUtils.DebugAssert(tcpPortCount == udpPortCount);
            if (tcpPortCount != udpPortCount) {
                MyLog.e("VOIP: There's something wrong from the relay server manager, " +
                                "the tcp port length is not equal with udp port! The json info is" +
                                obj
                );
                // Mismatched port arrays are cut to the shorter length so that ports stay paired
                // by index. For example, 3 tcp ports and 2 udp ports keep only the first 2 of
                // each.
                tcpPortCount = tcpPortCount > udpPortCount ? udpPortCount : tcpPortCount;
            }
            List<Integer> tcpPorts = new ArrayList<Integer>(tcpPortCount);
            List<Integer> udpPorts = new ArrayList<Integer>(tcpPortCount);

            // Index j pairs tcp and udp ports one to one. After the trim above, j stays inside
            // both arrays.
            for (int j = 0; j < tcpPortCount; j++) {
                tcpPorts.add(j, tcpPortsJSONArray.getInt(j));
                udpPorts.add(j, udpPortsJSONArray.getInt(j));
            }
            ipInfo.setTcpPorts(tcpPorts);
            ipInfo.setUdpPorts(udpPorts);
            ipInfoList.add(ipInfo);
        }
    }

    /**
     * Asks the server to drop a one-to-one session identified by the entity's yyUid, channelId and
     * sessionId. A null entity returns silently. The outcome is only logged, and there is no
     * return value to signal failure.
     */
    public static void removeVoipSession(Context context,
                                         VoipYYRelaySessionEntity entity,
                                         String uuid) {
        if (entity == null) {
            return;
        }

        String url = String.format(XMConstants.REMOVE_VOIP_SESSION, uuid);
        List<NameValuePair> params = new ArrayList<NameValuePair>(4);
        params.add(new BasicNameValuePair("uuid", uuid));
        // The numeric fields are sent as decimal strings formatted with %d.
        params.add(new BasicNameValuePair("uid", String.format("%d", entity.yyUid)));
        params.add(new BasicNameValuePair("cid", String.format("%d", entity.channelId)));
        params.add(new BasicNameValuePair("sid", String.format("%d", entity.sessionId)));

        try {
            String result = Utils.doHttpPostV3(url, params);
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                String status = object.getString("S");
                if (!"ok".equalsIgnoreCase(status)) {
                    String message = object.getString("R");
                    MyLog.e("VOIP: Failed to remove VOIP session, error message is: "
                            + message);
                }
            }
        }
        catch (MalformedURLException e) {
            MyLog.e(e.getMessage());
        }
        catch (IOException e) {
            MyLog.e(e.getMessage());
        }
        catch (JSONException e) {
            MyLog.e(e.getMessage());
        }
    }

    /**
     * Group counterpart of removeVoipSession that also sends the group id. A null entity is logged
     * as an error before returning. The numbers are converted with String.valueOf, and failures
     * are only logged.
     */
    public static void removeGroupVoIPSession(Context context, VoipYYRelaySessionEntity entity,
                                              String uuid, String groupID) {
        if (entity == null) {
            MyLog.e("GVOIP: Failed to removeGroupVoIPSession because the VoipYYRelaySessionEntity is null!");
            return;
        }

        String url = String.format(XMConstants.REMOVE_GROUP_VOIP_SESSION, uuid);
        List<NameValuePair> params = new ArrayList<NameValuePair>(5);
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("uid", String.valueOf(entity.yyUid)));
        params.add(new BasicNameValuePair("cid", String.valueOf(entity.channelId)));
        params.add(new BasicNameValuePair("gid", groupID));
        params.add(new BasicNameValuePair("sid", String.valueOf(entity.sessionId)));

        try {
            String result = Utils.doHttpPostV3(url, params);
            if (!TextUtils.isEmpty(result)) {
                // The raw reply is logged before parsing, so a body that is not JSON still shows
                // up in the log before the JSONException.
                MyLog.v("GVOIP: leave group VoIP channel, the result is " + result);
                JSONObject object = new JSONObject(result);
                String status = object.getString("S");
                if (!"ok".equalsIgnoreCase(status)) {
                    String message = object.getString("R");
                    MyLog.e("GVOIP: Failed to remove VOIP session, error message is: "
                            + message);
                }
            }
        }
        catch (MalformedURLException e) {
            MyLog.e(e.getMessage());
        }
        catch (IOException e) {
            MyLog.e(e.getMessage());
        }
        catch (JSONException e) {
            MyLog.e(e.getMessage());
        }
    }
}
