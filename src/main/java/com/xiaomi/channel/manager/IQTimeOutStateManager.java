/*
 * Tracks outgoing IQ packets until each part is answered or times out, retrying up to a
 * per-callback limit. onSentIq and onIqResult post messages, so every change to the tracking map
 * happens in order on one HandlerThread. For a new IQ, each key of the builder is marked sent, an
 * IQ is built from the keys still pending, stored under its packet id, armed with a timeout and
 * sent through ChatManager. Each result removes one key and drops the IQ once none remain. A
 * timeout resends the remaining keys while retries allow, then reports those keys as failed.
 */
package com.xiaomi.channel.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.chat.ChatManager;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.channel.chat.xmppmessages.IQBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class IQTimeOutStateManager {
    private static final String TAG = "[IQTimeOutStateManager]";

    /**
     * What codes for mHandler: a timeout for an IQ id, registering a new IQ, and one answered key.
     */
    private static final int MSG_CODE_TIME_OUT = 1001;

    private static final int MSG_CODE_ON_IQ_SENT = 1002;

    private static final int MSG_CODE_ON_IQ_RESULT = 1003;

    // 发出IQ包后，TIME_OUT ms 后设置超时状态
    public static final int TIME_OUT = 2 * 60 * 1000;

    private static IQTimeOutStateManager sInstance;

    static {
        sInstance = new IQTimeOutStateManager();
    }

    public static class IQState {
        public static final int STATE_UNSENT = 0;
        public static final int STATE_SENT = 1;
        public static final int STATE_SUCCESS = 2;
        public static final int STATE_FAILED = -1;
        String iqId;
        //state 参考 STATE_*
        int status;
    }

    /**
     * Maps packet id to its sender. After a retry the same sender is briefly stored under both the
     * old and the new id, until the timeout handler removes the old one.
     */
    private final ConcurrentHashMap<String, IQSender> mIqSenderMap = new ConcurrentHashMap<String, IQSender>();

    private HandlerThread mHandlerThread;

    private Handler mHandler;

    /**
     * maxRetryTimes caps the total number of sends, counting the first; a timeOut of 0 or less
     * disables timeout handling for that IQ.
     */
    public static abstract class IqCallBack {
        public int maxRetryTimes = 1;// 重试次数
        public long timeOut = TIME_OUT;// 超时时间

        //下面三种回调都会带上相关的key列表及对应IQ的id
        public abstract void onResult(List<Object> successKeys, String iqId);

        public abstract void onSent(List<Object> ResentKeys, String iqId);

        public abstract void onFailed(List<Object> failedkey, String iqId);

    }

    /**
     * Groups one logical request: the builder that makes packets, the state of each key not yet
     * answered, and the caller's callback.
     */
    private static class IQSender {
        public IQBuilder iqBuilder;
        public ConcurrentHashMap<Object, IQState> iqStateMap;
        public IqCallBack iqCallBack;
    }

    private class ResultMsgObj {
        String iqId;
        Object key;
    }

    /**
     * One looper thread serializes every timeout, send and result for the whole app.
     */
    private IQTimeOutStateManager() {
        mHandlerThread = new HandlerThread("IQ timeout mHandlerThread");
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CODE_TIME_OUT:
                        processOnTimeOut(msg);
                        break;
                    case MSG_CODE_ON_IQ_SENT:
                        processOnSentIq(msg);
                        break;
                    case MSG_CODE_ON_IQ_RESULT:
                        processOnIqResult(msg);
                        break;
                }
            }
        };
    }

    public static IQTimeOutStateManager getInstance() {
        return sInstance;
    }

    /**
     * Forgets every IQ still waiting for its result, with its pending timeout, e.g. when the
     * connection is lost and no answer to them can come. Runs on the handler thread like the other
     * state changes, after the messages already queued.
     */
    public void reset() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeMessages(MSG_CODE_TIME_OUT);
                mIqSenderMap.clear();
            }
        });
    }

    /**
     * Acts on the map directly from the caller's thread instead of through the handler; a timeout
     * already queued for that id then finds nothing and does nothing.
     */
    public void removeIq(String iqId) {
        if (!TextUtils.isEmpty(iqId) && mIqSenderMap.containsKey(iqId)) {
            mIqSenderMap.remove(iqId);
        }
    }

    /**
     * Removes the answered key from both the state map and the builder's key list. If the key is
     * null nothing is removed, yet onResult still gets a one-element list holding null.
     */
    private void processOnIqResult(Message msg) {
        ResultMsgObj obj = (ResultMsgObj) msg.obj;
        if (obj != null && !TextUtils.isEmpty(obj.iqId)) {
            IQSender sender = mIqSenderMap.get(obj.iqId);
            if (sender != null) {
                if (obj.key != null && sender.iqStateMap != null && sender.iqStateMap.size() > 0) {
                    // 先移除掉IQ中的某个子Iq
                    IQState state = sender.iqStateMap.remove(obj.key);
                    sender.iqBuilder.keyList.remove(obj.key);
                    if (state != null) {
                        state.status = IQState.STATE_SUCCESS;
                    }
                }

                // 如果发现没有子了，则把整个IQ移除掉
                if (sender.iqStateMap.size() == 0) {
                    // With no keys left the IQ is forgotten, so a later timeout for this id finds
                    // no sender and is ignored.
                    mIqSenderMap.remove(obj.iqId);
                }

                if (sender.iqCallBack != null) {
                    List<Object> list = new ArrayList<Object>();
                    list.add(obj.key);
                    sender.iqCallBack.onResult(list, obj.iqId);
                }
            }
        }
    }

    /**
     * Sends one packet for the keys still in iqStateMap, increasing the retry counter kept on the
     * builder.
     */
    private void sentIq(IQSender sender) {
        if (sender == null || sender.iqBuilder == null) {
            MyLog.e("sender is null or iqBuilder is null!");
            return;
        }

        // 如果有超时重试机制，但是发现还是超过了重试次数了，那么就直接返回，不再发包
        if (sender.iqCallBack != null && sender.iqBuilder.retryTimes >= sender.iqCallBack.maxRetryTimes) {
            // Example: with the default maxRetryTimes of 1, the first call sees retryTimes 0 and
            // sends, setting it to 1, so a later timeout sends nothing more.
            return;
        }

        // The keys come from the state map rather than the builder's list, so answered keys are
        // left out of a resend.
        ArrayList<Object> keyList = new ArrayList<Object>(sender.iqStateMap.keySet());

        IQ iq = sender.iqBuilder.buildIq(keyList);

        boolean hasTimeout = false;
        if (sender.iqCallBack != null && sender.iqCallBack.timeOut > 0) {
            hasTimeout = true;
        }

        if (iq != null) {
            String id = iq.getPacketID();
            // Registered under the packet id, since results and timeouts are matched by that id.
            mIqSenderMap.put(id, sender);

            if (hasTimeout) {
                // 把包内的子都设置成STATE_SENT状态，再交给定时器去超时
                for (IQState state : sender.iqStateMap.values()) {
                    if (state.status != IQState.STATE_SENT) {
                        state.status = IQState.STATE_SENT;
                    }
                }

                // Without a callback or with a timeOut of 0 or less, no timeout is armed, and the
                // entry stays until every key is answered or removeIq or reset runs.
                Message message = mHandler.obtainMessage();
                message.what = MSG_CODE_TIME_OUT;
                message.obj = id;

                mHandler.sendMessageDelayed(message, sender.iqCallBack.timeOut);
            }
            sender.iqBuilder.retryTimes++;
            if (sender.iqCallBack != null) {
                sender.iqCallBack.onSent(keyList, id);
            }

            ChatManager.getInstance().send(iq);
        }
    }

    /**
     * Runs on the handler thread: each key in the builder's list starts as STATE_SENT before the
     * first send.
     */
    private void processOnSentIq(Message msg) {
        IQSender sender = (IQSender) msg.obj;

        if (sender != null && sender.iqBuilder != null) {
            if (sender.iqBuilder.keyList != null) {
                for (Object keyObj : sender.iqBuilder.keyList) {
                    IQState state = new IQState();
                    state.status = IQState.STATE_SENT;
                    sender.iqStateMap.put(keyObj, state);
                }
            }

            sentIq(sender);
        }
    }

    /**
     * Here msg.obj is the packet id that sentIq stored.
     */
    private void processOnTimeOut(Message msg) {
        String id = String.valueOf(msg.obj);

        if (!TextUtils.isEmpty(id)) {
            IQSender sender = mIqSenderMap.get(id);

            if (sender != null && sender.iqBuilder != null && sender.iqBuilder.keyList != null) {
                ArrayList<Object> keyList = new ArrayList<Object>(sender.iqStateMap.keySet());

                if (sender.iqCallBack != null && sender.iqCallBack.timeOut > 0) {
                    //如果重试次数没超过最大值则进行重试
                    MyLog.v(TAG + "iq超时：iqId=" + id + ",keyList=" + TextUtils.join(",", keyList).toString());

                    // With maxRetryTimes 3, sends happen at retryTimes 0, 1 and 2, and the third
                    // timeout only reports failure.
                    if (sender.iqBuilder.retryTimes < sender.iqCallBack.maxRetryTimes) {
                        // 重试的时候，只用把没有成功的那几个子部分重试
                        sender.iqBuilder.keyList = keyList;
                        sentIq(sender);
                    }
                }

                // The old id is removed and onFailed reports the keys still pending under it,
                // whether or not a resend was just made under a new id.
                mIqSenderMap.remove(id);

                if (sender.iqCallBack != null) {
                    sender.iqCallBack.onFailed(keyList, id);
                }
            }
        }
    }

    /**
     * 登记IQ的各个子key并发送该IQ，超时后按回调设置重试
     */
    public void onSentIq(IQBuilder iqBuilder, IqCallBack iqCallBack) {
        // A null builder is ignored without any callback.
        if (iqBuilder != null) {
            IQSender sender = new IQSender();
            sender.iqBuilder = iqBuilder;
            sender.iqStateMap = new ConcurrentHashMap<Object, IQState>();
            sender.iqCallBack = iqCallBack;

            Message message = mHandler.obtainMessage();
            message.what = MSG_CODE_ON_IQ_SENT;
            message.obj = sender;
            message.sendToTarget();
        }
    }

    /**
     * An empty iqId is ignored; key selects which part of the IQ was answered.
     */
    public void onIqResult(String iqId, Object key) {
        if (!TextUtils.isEmpty(iqId)) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_CODE_ON_IQ_RESULT;
            ResultMsgObj iqObj = new ResultMsgObj();
            iqObj.iqId = iqId;
            iqObj.key = key;
            message.obj = iqObj;
            message.sendToTarget();
        }
    }
}
