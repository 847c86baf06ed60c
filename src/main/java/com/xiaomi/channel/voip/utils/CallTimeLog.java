/*
 * Collects timing and metric values for one call at a time in a JSON record, queues finished
 * records in SharedPreferences, and uploads them on a timer. Each record call is posted to a
 * single handler thread, so mCurrentItem is read and written only there, and calls apply in the
 * order they were made. A recordInit method starts a record after first running clear, and clear
 * saves the old record through a worker thread under a millisecond key. Every ten minutes a timer
 * reads all stored records, removes them, wraps them with device and app fields, and posts them
 * Base64 encoded.
 */
package com.xiaomi.channel.voip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.base.utils.Base64Codec;
import com.base.utils.network.NetworkUtils3;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.mi.milink.sdk.base.Global;
import com.mi.milink.sdk.base.os.Device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallTimeLog {
    public static final String TAG = "CallTimeLog";
    private static final String PREF_CALLTIME_LOG = "mivtalk_calltime_log_pref";
    private Timer mTimer;
    /**
     * Runs every recording Runnable; processMessage is empty because work arrives only through
     * post.
     */
    private CustomHandlerThread mHandlerThread;
    /**
     * Record of the call in progress, or null between calls; touched only inside Runnables on
     * mHandlerThread.
     */
    CallTimeItem mCurrentItem;

    /**
     * Ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
     */
    private final long HOST_STAT_DELAY = 1000 * 60 * 10;

    /**
     * Built when the class is initialized, so the upload timer starts on first use of CallTimeLog,
     * even before any call is recorded.
     */
    private static CallTimeLog instance = new CallTimeLog();

    private CallTimeLog() {
        // The timer thread, not the handler thread, runs both upload tasks, so uploadToServer
        // reads SharedPreferences apart from the recording work.
        mTimer = new Timer("Upload CallTimeLog Timer");
        initHandlerThread();
        // First upload runs at once (delay 0) and then every 600000 ms, so records that persisted
        // from an earlier process run are sent soon after startup.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uploadToServer();
            }
        }, 0, HOST_STAT_DELAY);
        // Uploads the statistics kept by VoipStatisticUtils every 30 minutes (HOST_STAT_DELAY * 3
        // = 1800000 ms).
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                VoipStatisticUtils.getInstance().uploadToServer();
            }
        }, 0, HOST_STAT_DELAY * 3);
    }

    private void initHandlerThread() {
        if (mHandlerThread == null) {
            mHandlerThread = new CustomHandlerThread(TAG) {
                @Override
                protected void processMessage(Message msg) {

                }
            };
        }
    }

    /**
     * Recreates the thread if it is missing, then queues the Runnable; queued Runnables run one at
     * a time in posting order.
     */
    private void runOnThread(Runnable runnable) {
        initHandlerThread();
        mHandlerThread.post(runnable);
    }

    @SuppressWarnings("unchecked")
    final void uploadToServer() {
        SharedPreferences sp = GlobalData.getApplication().getSharedPreferences(PREF_CALLTIME_LOG, Context.MODE_PRIVATE);
        // Each entry is one serialized record keyed by its save time; the unchecked cast relies on
        // saveToSharePreference writing only strings to this file.
        Map<String, String> map = (Map<String, String>) sp.getAll();
        final List<CallTimeItem> items = new ArrayList<CallTimeItem>();
        // One unparsable entry ends the loop. Items already parsed are still sent, and the removal
        // below also drops the rest.
        try {
            for (String v : map.values()) {
                items.add(new CallTimeItem(v));
            }
        } catch (JSONException e) {
            MyLog.infoWithThrowable(TAG, e);
        }
        final boolean hasNetwork = NetworkUtils3.isNetworkConnected(GlobalData.getApplication());
        // With no network or nothing stored, the entries stay in place for the next tick.
        if (hasNetwork && items.size() > 0) {
            MyLog.infoWithTag(TAG, "postData size : " + items.size());
            // The entries read above are removed before the post and its result is not checked, so
            // a failed upload loses these items. Keeping them instead would resend duplicates on the
            // next tick.
            SharedPreferences.Editor editor = sp.edit();
            for (String key : map.keySet()) {
                editor.remove(key);
            }
            editor.commit();
            postData(toJSON(items));
        }
    }

    /**
     * Sends the wrapped JSON as a form POST; toJSON returns at least "{}", so the empty check
     * passes for every body it builds.
     */
    private void postData(String data) {
        if (!TextUtils.isEmpty(data)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // The payload is sent Base64 encoded as the "data" form field. The decode right
            // after it is used only for the debug log. doHttpPost handles its own I/O errors.
            String b64Data = new String(Base64Codec.encodeBytes(data.getBytes()));
            String decodeData = new String(Base64Codec.decodeString(b64Data));
            MyLog.debugWithTag("CallTimeLog data", "decodeData=" + decodeData);
            params.add(new BasicNameValuePair("data", b64Data));
            // The server response is only written to the verbose log.
            MyLog.verbose("CallTimeLog postData ret=" + NetworkUtils3.doHttpPost(GlobalData.getApplication(), "https://stats.example/tr.do", params));
        }
    }

    /** 输入数据 */
    public static final String COMMON_APP_ID = "appid"; // 应用程序 ID
    public static final String COMMON_CLIENT_VERSION = "cversion"; //客户端版本号
    public static final String COMMON_ENGINE_VERSION = "engineversion";// 渲染引擎版本号
    public static final String COMMON_MILINK_VERSION = "mversion"; // MiLink 版本
    public static final String COMMON_DEVICE_ID = "did"; // 用户设备识别 ID
    public static final String COMMON_DEVICE_INFO = "dinfo"; // 用户设备信息 model
    public static final String COMMON_SYSTEM_VERSION = "sversion"; // 用户系统版本信息
    public static final String COMMON_VID = "vid"; //用户 miliao id
    public static final String COMMON_DATA_ARRAY = "data"; // 上行数据数组字段 该字段内为数组，数组的每个元素都是待上报的一条数据 (JSON 格式)

    /** 单条记录字段 */
    /** 用户部分 */
    public static final String RELEASE_CHANNEL = "release_channel"; //包版本
    /**
     * Keys from here down are field names inside each record; values are either getCurrentTime
     * timestamps or whatever recordLongValue and recordStringValue are given.
     */
    public static final String DATA_ROOM_ID = "roomId"; // 房间 ID
    public static final String DATA_START_TIME = "startTime"; //开始时间
    public static final String DATA_TARGET_ID = "target_id"; // 目标用户
    public static final String DATA_ENGINE_TYPE = "enginetype";// 渲染类型   radio or agora or galileo

    /** 信令过程耗时 */
    public static final String DATA_SIGNAL_INIT_TIME_OUT = "signal_init_time_out"; // 超时
    public static final String DATA_SIGNAL_RING_OR_BUSY = "signal_ring_or_busy"; // 呼叫中或者占线
    public static final String DATA_SIGNAL_CALLER_SEND_INVITE = "signal_caller_send_invite";// 主叫方发消息开始结束
    public static final String DATA_SIGNAL_CALLER_INVITE_RESPONSE = "signal_caller_invite_response";// 主叫方收到inviteResp消息，开始振铃
    public static final String DATA_SIGNAL_CALLEE_RECEIVE_INVITE_PUSH = "signal_callee_receive_invite_push";// 被叫方接收到PUSH，开始振铃
    public static final String DATA_SIGNAL_CALLEE_SEND_ACCEPT_VIDEO = "signal_callee_send_accept_video";// 被叫方接听后发送AcceptVideoTalk
    public static final String DATA_SIGNAL_CALLEE_RECEIVE_ACCEPT_RESPONSE = "signal_callee_receive_accept_response";// 被叫方接听后收到AcceptVideoTalkResp
    public static final String DATA_SIGNAL_CALLEE_SEND_ACCEPT = "signal_callee_send_accept";// 话单复活，被叫方START_VIDEOTALK消息发送
    public static final String DATA_SIGNAL_CALLER_RECEIVE_ACCEPT = "signal_caller_receive_accept";// 主叫方收到accept，开始鉴权
    public static final String DATA_SIGNAL_CALLER_RECEIVE_ACCEPT_VIDEO = "signal_caller_receive_accept_video";// 主叫方收到AcceptVideoTalk，开始鉴权
    public static final String DATA_SIGNAL_CALLER_RECEIVE_GROUP_ACCEPT = "signal_caller_receive_group_accept";// 主叫方收到Accept，开始鉴权
    public static final String DATA_SIGNAL_CALLER_SEND_GROUP_INVITE = "signal_caller_send_group_invite";


    public static final String DATA_SIGNAL_INVITE_TIME_OUT = "signal_init_time_out";// 呼叫超时
    /**
     * 引擎部分 1.init 部分
     */
    public static final String DATA_ENGINE_INIT = "engine_caller_init"; // Engine 时长
    public static final String DATA_ENGINE_INIT_ONLOAD = "engine_init_onLoad"; // Engine 加载成功
    public static final String DATA_ENGINE_JOIN_ROOM = "engine_join_room"; // Engine 加入房间
    public static final String DATA_ENGINE_LEAVE_ROOM = "engine_leave_room";// 离开房间时间
    public static final String DATA_ENGINE_START_CAMERA = "engine_start_camera";// 开摄像头
    public static final String DATA_ENGINE_START_VIDEO = "engine_start_video";// 码根开始时间
    public static final String DATA_ENGINE_JOIN_ROOM_ONJOIN_MYSELF = "engine_join_room_onJoin_myself";
    public static final String DATA_ENGINE_JOIN_ROOM_ONJOIN_REMOTE = "engine_join_room_onJoin_remote";
    public static final String DATA_ENGINE_ON_CAMERA_START = "engine_on_camera_start";// 开摄像头回调
    public static final String DATA_ENGINE_ONREMOTE_STREAM_CREATED = "engine_onRemote_stream_created";
    public static final String DATA_ENGINE_CALLEE_GET_FIRST_VIDEO = "engine_callee_get_first_video";//被叫方接收到对方第一个视频包
    public static final String DATA_ENGINE_CALLER_GET_FIRST_VIDEO = "engine_caller_get_first_video";//主叫方接收到对方第一个视频包
    public static final String DATA_ENGINE_CALLEE_GET_FIRST_AUDIO = "engine_callee_get_first_audio";//被叫方接收到对方第一个音频包
    public static final String DATA_ENGINE_CALLER_GET_FIRST_AUDIO = "engine_caller_get_first_audio";//主叫方接收到对方第一个音频包
    public static final String DATA_ENGINE_ONLEAVE = "engine_onLeave";// Engine 离开房间
    public static final String DATA_CALL_TIME = "call_time";//通话时间
    public static final String DATA_APP_UI_BIND_RENDER = "app_ui_bind_render";

    /** 引擎统计 */
    public static final String DATA_ENGIE_STATISTICS = "engine_agora_statistcs";

    /** 引擎内码率 */
    public static final String DATA_ENGINE_BYTE_RATE = "engine_byte_rate";
    public static final String DATA_ENGINE_AVG_RTT = "engine_avg_rtt";
    public static final String DATA_ENGINE_LOST_RATE = "engine_lost_rate";
    public static final String DATA_ENGINE_LOST_RATE_LIST = "engine_lost_rate_list";
    public static final String DATA_ENGINE_AVG_RTT_LIST = "engine_avg_rtt_list";
    public static final String DATA_ENGINE_AVG_FRAME_LIST = "engine_avg_frame_list";
    public static final String DATA_ENGINE_CONNECT_DETECT_TIME = "engine_connect_detect_time";//直播联通性检测时间点
    /** 声网本地音频 视频 统计状态 */
    public static final String DATA_ENGINE_AGORA_LOCAL_STATISTICS = "engine_agora_local_statistics";
    /** 声网视频端音频 视频 统计状态 */
    public static final String DATA_ENGINE_AGORA_REMOTE_STATISTICS = "engine_agora_remote_statistics";
    /** 声网手机端 音频 统计状态 */
    public static final String DATA_ENGINE_AGORA_PHONE_STATISTICS = "engine_agora_phone_statistics";
    public static final String DATA_GALILEO_IS_RELAY = "galileo_is_relay";

    /**
     * A record is a plain JSONObject; the subclass only gives it a type. As a non-static inner
     * class, each instance holds a reference to the CallTimeLog instance.
     */
    public class CallTimeItem extends JSONObject {
        public CallTimeItem() {
        }

        /**
         * Rebuilds a stored record; malformed text throws JSONException, which uploadToServer
         * catches.
         */
        public CallTimeItem(String json) throws JSONException {
            super(json);
        }
    }

    public static CallTimeLog getInstance() {
        return instance;
    }

    /**
     * Starts a record for an outgoing call. clear() posts its Runnable first, so on the handler
     * thread the previous record is saved before mCurrentItem is replaced. The new record holds
     * only startTime.
     */
    public void recordInitActive() {
        clear();
        runOnThread(new Runnable() {
            @Override
            public void run() {
                mCurrentItem = new CallTimeItem();
                try {
                    mCurrentItem.put(DATA_START_TIME, getCurrentTime());
                } catch (Exception e) {
                    MyLog.logThrowable(e);
                }
            }
        });
    }

    /**
     * Same as recordInitActive, but also stores the room ID that recordTime(roomId, key) later
     * matches against.
     */
    public void recordInitPassive(final String roomId) {
        clear();
        runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mCurrentItem = new CallTimeItem();
                    mCurrentItem.put(DATA_ROOM_ID, roomId);
                    mCurrentItem.put(DATA_START_TIME, getCurrentTime());
                } catch (Exception e) {
                    MyLog.logThrowable(e);
                }
            }
        });
    }

    /**
     * Ends the current record by passing it to saveToSharePreference and nulling the field; with
     * no record in progress it does nothing. Values recorded afterwards are dropped until a
     * recordInit call.
     */
    public void clear() {
        runOnThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrentItem != null) {
                    final CallTimeItem item = mCurrentItem;
                    saveToSharePreference(item);
                    mCurrentItem = null;
                }
            }
        });
    }

    /**
     * The write runs on a ThreadManager worker, so the handler thread never waits on commit. The
     * key is the write time in milliseconds and the value is the record's JSON text.
     */
    final void saveToSharePreference(final CallTimeItem item) {
        ThreadManager.postWork(new Runnable() {
            @Override
            public void run() {
                MyLog.debugWithTag(TAG, "saveToSharePreference : " + item.toString());
                GlobalData.getApplication().getSharedPreferences(PREF_CALLTIME_LOG, Context.MODE_PRIVATE)
                        .edit().putString(String.valueOf(getCurrentTime()), item.toString()).commit();
            }
        });
    }

    /**
     * Wall-clock milliseconds, so recorded fields are absolute timestamps rather than offsets from
     * startTime.
     */
    final long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 记录流水中某点时间
     *
     * @param key
     */
    public void recordTime(final String key) {
        // The first write wins: a key already present keeps its earlier time, so a repeated event
        // records only its first occurrence. With no record in progress, the key is logged as an
        // error and nothing is stored.
        runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCurrentItem == null) {
                        MyLog.error("record time on key : " + key);
                    }

                    if (mCurrentItem != null && !mCurrentItem.has(key)) {
                        mCurrentItem.put(key, getCurrentTime());
                    }
                } catch (Exception e) {
                    MyLog.logThrowable(e);
                }
            }
        });
    }

    /**
     * Unlike recordTime(key), this overwrites an existing key, and it writes only when the
     * record's roomId equals roomId. A record from recordInitActive has no roomId, so nothing is
     * written to it. If mCurrentItem or roomId is null, the exception is caught and logged.
     */
    public void recordTime(final String roomId, final String key) {
        runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (roomId.equals(mCurrentItem.opt(DATA_ROOM_ID))) {
                        mCurrentItem.put(key, getCurrentTime());
                    }
                } catch (Exception e) {
                    MyLog.logThrowable(e);
                }
            }
        });
    }

    /**
     * Stores a number under key; the first write wins, as in recordTime(key), and the call is
     * ignored when no record is in progress.
     */
    public void recordLongValue(final String key, final long v){
        runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCurrentItem != null && !mCurrentItem.has(key)) {
                        MyLog.debug("CallTimeLog recordLongValue key="+key+",value="+v);
                        mCurrentItem.put(key, v);
                    }
                } catch (Exception e) {
                    MyLog.logThrowable(e);
                }
            }
        });
    }

    /**
     * String counterpart of recordLongValue, with the same first-write-wins rule.
     */
    public void recordStringValue(final String key, final String v){
        runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCurrentItem != null && !mCurrentItem.has(key)) {
                        MyLog.debug("CallTimeLog recordStringValue key="+key+",value="+v);
                        mCurrentItem.put(key, v);
                    }
                } catch (Exception e) {
                    MyLog.logThrowable(e);
                }
            }
        });
    }




    /**
     * Overwrites any earlier engine type, so the last call wins, unlike the value-recording
     * methods.
     */
    public void recordEngineType(final String engineType) {
        runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCurrentItem != null) {
                        mCurrentItem.put(DATA_ENGINE_TYPE, engineType);
                    }
                } catch (Exception e) {
                    MyLog.logThrowable(e);
                }
            }
        });
    }

    /**
     * Builds the upload body from the app and device fields plus a "data" array with one element
     * per record; two items give {"appid":…,"data":[{…},{…}]}. If an exception occurs partway, it
     * is logged and the fields put so far are still returned.
     */
    private String toJSON(List<CallTimeItem> items) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(COMMON_APP_ID, Global.getClientAppInfo().getAppId());
            jsonObject.put(COMMON_CLIENT_VERSION, String.valueOf(Global.getClientAppInfo().getVersionCode()));
            jsonObject.put(COMMON_DEVICE_INFO, Build.MODEL);
            jsonObject.put(COMMON_VID, UserInfoManager2.getInstance().getUid());
            jsonObject.put(COMMON_MILINK_VERSION, String.valueOf(Global.getMiLinkVersion()));
            jsonObject.put(COMMON_SYSTEM_VERSION, "Android" + Build.VERSION.RELEASE);
            // The device ID is sent hashed and shortened by miuiSHA1, not in raw form.
            jsonObject.put(COMMON_DEVICE_ID, miuiSHA1(Device.getInstance().getDeviceId()));

            JSONArray data = new JSONArray();
            for (CallTimeItem item : items) {
                // Each record goes in as a nested object, not a string, because CallTimeItem is
                // itself a JSONObject.
                data.put(item);
            }
            jsonObject.put(COMMON_DATA_ARRAY, data);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }
        return jsonObject.toString();
    }

    /**
     * getBytes() uses the platform default charset; a null deviceId lands in the generic catch.
     */
    private static String miuiSHA1(String deviceId) {
        try {
            MessageDigest e = MessageDigest.getInstance("SHA1");
            // The output uses '-' and '_' instead of '+' and '/'. A 20-byte SHA-1 gives 28
            // characters, and the first 16 are kept. An empty string is returned on any failure.
            return Base64.encodeToString(e.digest(deviceId.getBytes()), Base64.URL_SAFE).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            MyLog.verboseWithTagAndThrowable("MiLinkMonitor", "miuisha1", e);
        } catch (Exception e) {
            MyLog.verboseWithTagAndThrowable("MiLinkMonitor", "miuisha1", e);
        }

        return "";
    }
}
