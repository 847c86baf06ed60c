/*
 * Delays support and collect reports by three seconds so that an undo within that time cancels
 * them. The listeners from getSupportListener and getCollectListener post a delayed message
 * carrying the interned docId and record that docId. Their undo methods remove pending messages
 * for the docId if it was recorded. When a message fires, MyHandler passes the docId to
 * O2OStatProxy as a stockId, which reports only if that id is in its exposure cache. The handler
 * uses the no-argument Handler constructor during class initialization, so it is bound to the
 * Looper of the thread that first loads this class.
 */
package com.xiaomi.mirec.statis;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mirec.statis.listener.ICollectListener;
import com.xiaomi.mirec.statis.listener.ISupportListener;

/**
 * 点赞和收藏操作的上报工具帮助类
 */
public class SupportCollectDotHelper {

    private static final int MSG_SUPPORT = 0;
    private static final int MSG_COLLECT = 1;
    private static final String TAG = "SupportCollectDotHelper";
    /**
     * Delay before a support or collect is reported, in milliseconds.
     */
    public static final long TIME_3_SECOND = 3000;

    static MyHandler handler = new MyHandler();

    /**
     * Ids supported or collected so far; the undo methods check them before removing messages, and
     * nothing here removes an id on undo.
     */
    static LimitedSizeArrayList<String> supportDocIds = new LimitedSizeArrayList<>();
    static LimitedSizeArrayList<String> collectDocIds = new LimitedSizeArrayList<>();

    private static ICollectListener collectListener = new ICollectListener() {

        @Override
        public void collect(String docId) {
            if (null == docId){
                return;
            }
            Message msg = Message.obtain();
            msg.what = MSG_COLLECT;
            // Interning makes obj the same String instance that unCollect later passes to
            // removeMessages.
            msg.obj = docId.intern();
            handler.sendMessageDelayed(msg, TIME_3_SECOND);//延迟3s上报数据
            collectDocIds.add(docId);
        }

        @Override
        public void unCollect(String docId) {
            if (null == docId){
                return;
            }
            if (collectDocIds.contains(docId)){
                // Only this docId's pending collect reports are cancelled; obj is matched by identity,
                // hence the interned docId.
                handler.removeMessages(MSG_COLLECT, docId.intern());
            }
        }
    };

    private static ISupportListener supportListener = new ISupportListener() {

        @Override
        public void support(String docId) {
            if (null == docId){
                return;
            }
            Message msg = Message.obtain();
            msg.what = MSG_SUPPORT;
            msg.obj = docId.intern();
            handler.sendMessageDelayed(msg, TIME_3_SECOND);//延迟3s上报数据
            // Recording after posting means a repeated support posts a second report; the undo
            // then removes both if they are still pending.
            supportDocIds.add(docId);
        }

        @Override
        public void unSupport(String docId) {
            // No null check here; a null docId just fails the contains test. As in unCollect, only
            // this docId's pending support reports are cancelled.
            if (supportDocIds.contains(docId)){
                handler.removeMessages(MSG_SUPPORT, docId.intern());
            }
        }
    };

    public  static ICollectListener getCollectListener() {
        return collectListener;
    }

    public static ISupportListener getSupportListener() {
        return supportListener;
    }

    static class MyHandler extends Handler {

        private MyHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUPPORT:
                    // A message whose obj is not a String is ignored.
                    if (msg.obj instanceof String) {
                        String docId = (String) msg.obj;
                        O2OStatProxy.getInstance().onSupport(docId);
                    }
                    break;

                case MSG_COLLECT:
                    if (msg.obj instanceof String) {
                        String docId = (String) msg.obj;
                        O2OStatProxy.getInstance().onCollect(docId);
                    }

                    break;

            }
        }
    }
}
