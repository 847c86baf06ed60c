/*
 * Reads and writes two per-contact blocking flags, "forbid me" and "forbid he", through
 * synchronous MiLink requests, and binds them to SwitchButton controls. GetBlackTask reads both
 * flags. It checks a static in-memory cache first and, on a miss, hides the switch rows until a
 * successful server answer arrives and is cached. AddBlackTask writes one flag while showing a
 * progress dialog. It reverts the switch on failure or cancellation and patches an existing cache
 * entry on success. Both tasks call the static request helpers from doInBackground, and those
 * helpers return null unless both the transport busiCode and the response code are zero.
 */
package com.xiaomi.channel.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.proto.BroadcastAuthority;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.network.Network;

import java.util.HashMap;

public class BroadcastAuthorityUtil {
    /**
     * Shared by every task instance and keyed by the target id converted with "" + id, so target
     * 12345 is stored under "12345".
     */
    private static final HashMap<String,CacheItem> cacheMap = new HashMap<>();

    /**
     * Dropping the entry makes the next GetBlackTask for that id miss the cache and query the
     * server. An id that is not present is simply ignored.
     */
    public static void clearCacheById(String id){
        if(cacheMap.containsKey(id)){
            cacheMap.remove(id);
        }
    }

    /**
     * timeStamp is set only here, and onPreExecute compares it against the expiry. AddBlackTask
     * edits the flags of an existing item in place, so a successful update does not extend the
     * item's lifetime.
     */
    public static class CacheItem{
        public String mid;
        public boolean notSeeMe=false;
        public boolean notSeeHe=false;
        public long timeStamp = 0;
        public CacheItem(String mid, boolean me, boolean he){
            this.mid = mid;
            this.notSeeMe = me;
            this.notSeeHe = he;
            timeStamp = System.currentTimeMillis();
        }
    }

    /**
     * 是否与朋友有互拉黑
     * 默认拉黑图标
     *
     * */
    public static class GetBlackTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * These are written in doInBackground and read in onPostExecute. When the request fails
         * they stay false, so onPostExecute then leaves the switches unchecked.
         */
        private boolean bMe = false, bHe=false;
        long myId;
        long targetId;
        private Activity activity;
        private SwitchButton me, he;

        public GetBlackTask(Activity activity , long myId, long targetId, SwitchButton obj ){
            this(activity, myId, targetId, obj, 0);
        }

        /**
         * which == 0 binds the switch to the "forbid me" flag, and any other value binds it to
         * "forbid he". The other field stays null, so every later step skips it.
         */
        public GetBlackTask(Activity activity, long myId, long targetId, SwitchButton sb, int which) {
            this.myId = myId;
            this.targetId = targetId;
            this.activity = activity;
            if (which == 0) {
                me = sb;
            } else {
                he = sb;
            }
        }

        public GetBlackTask(Activity activity, long myId, long targetId, SwitchButton me, SwitchButton he){
            this.me = me;
            this.he = he;
            this.myId = myId;
            this.targetId = targetId;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // With a null or finishing activity none of this runs and the task is not cancelled,
            // so the request is still sent, but onPostExecute then ignores the result.
            if(activity!=null&&!activity.isFinishing()) {
                CacheItem ci = cacheMap.get("" + targetId);
                // The cache entry is dropped once it is older than 5,000,000 ms, which is
                // about 83 minutes, and the no-cache path below is taken; a younger entry is
                // applied to the switches directly and the task is cancelled so no request is
                // sent.
                if (ci != null && System.currentTimeMillis() - ci.timeStamp > 5000000) {
                    cacheMap.remove("" + targetId);
                    ci = null;
                }
                if (ci != null) {
                    if(me!=null) {
                        me.setClickable(false);
                        me.setChecked(ci.notSeeMe);
                    }
                    if(he!=null) {
                        he.setClickable(false);
                        he.setChecked(ci.notSeeHe);
                    }
                    // Cancelling before execution keeps doInBackground from running. onCancelled
                    // then makes the switches clickable again, and they keep the cached values set
                    // just above.
                    cancel(true);
                } else {
                    // On a cache miss the rows stay hidden until a successful answer arrives. If
                    // there is no network the task is cancelled, and onCancelled re-enables the
                    // switches but leaves their rows hidden.
                    if(me!=null) {
                        me.setClickable(false);
                        ((View)me.getParent()).setVisibility(View.GONE);
                    }
                    if(he!=null) {
                        he.setClickable(false);
                        ((View)he.getParent()).setVisibility(View.GONE);
                    }
                    if (!Network.hasNetwork(activity)) {
                        cancel(true);
                    }
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            BroadcastAuthority.GetBlackerResponse responsePacket = null;
            try {
                // getBlacker returns null on any transport or server failure, which gives false
                // here. A payload that fails to parse is caught and also gives false.
                responsePacket = getBlacker(myId, targetId);
                if (responsePacket != null) {
                    bMe= responsePacket.getIsForbidMe();
                    bHe = responsePacket.getIsForbidHe();
                    return true;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (activity != null && !activity.isFinishing()) {//  检测当前activity 是否存在
                // Only a successful answer reveals the rows and caches the flags with the current
                // time. After a failure the rows stay hidden and the switches are set to the
                // default false values.
                if (result) {
                    if(me!=null) {
                        ((View)me.getParent()).setVisibility(View.VISIBLE);
                    }
                    if(he!=null) {
                        ((View)he.getParent()).setVisibility(View.VISIBLE);
                    }
                    CacheItem ci = new CacheItem("" + targetId, bMe, bHe);
                    cacheMap.put("" + targetId, ci);

                }
                if(me!=null) {
                    me.setChecked(bMe);
                    me.setClickable(true);
                }
                if(he!=null) {
                    he.setChecked(bHe);
                    he.setClickable(true);
                }
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            if(me!=null) {
                me.setClickable(true);
            }
            if(he!=null) {
                he.setClickable(true);
            }
        }
    }

    /**
     * 向服务器更新拉黑设置，失败时还原开关状态
     */
    public static class AddBlackTask extends AsyncTask<Void, Void, Boolean> {
        private Activity activity;
        long myId;
        long targetId;
        MLProgressDialog mDialog;
        private SwitchButton sbtn;
        /**
         * isCheck is the value the user has just switched to. The request sends it, and failure or
         * cancellation restores the switch to !isCheck.
         */
        private boolean isCheck = false;
        private boolean isMe = true; //若isMe==false,则是拉黑对方，若isMe==true,则拉黑自己

        /**
         * which == 0 makes isMe true, so the request sets only the forbid-me field. Any other
         * value sets only the forbid-he field.
         */
        public AddBlackTask(Activity activity, long myId, long targerId, SwitchButton sb, int which, boolean isCheck) {
            this.activity = activity;
            this.myId = myId;
            this.targetId = targerId;
            sbtn = sb;
            this.isCheck = isCheck;
            isMe = which == 0;
        }

        @Override
        protected void onPreExecute() {
            if (activity != null && !activity.isFinishing()) {
                mDialog = MLProgressDialog.show(activity, null, activity.getString(R.string.updating_to_server));//  创建加载动画进程条
                if(sbtn!=null) {
                    sbtn.setClickable(false);
                }
                // Cancelling when offline routes to onCancelled, which reverts the switch and
                // shows the same failure toast as a failed request.
                if (!Network.hasNetwork(activity)) {//  检测当前网络是否存在
                    cancel(true);
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                BroadcastAuthority.AddBlackerResponse responsePacket;
                if (isMe) {
                    responsePacket = addMeBlacker(myId, targetId, isCheck);
                } else {
                    responsePacket = addHeBlacker(myId, targetId, isCheck);
                }
                if(responsePacket!= null){
                    // addBlacker already returns null for a nonzero code, so any non-null response
                    // reaching here counts as success.
                    return responsePacket.getCode() == 0;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (activity != null && !activity.isFinishing()) {//  检测当前activity 是否存在
                if (mDialog != null && mDialog.isShowing()) {//  如果mDialog 不为null 且 处于显示状态
                    mDialog.dismiss();//  则消除mDialog
                }
                if(sbtn!=null) {
                    if (!result) {
                        sbtn.setChecked(!isCheck);
                        //数据失败，则还原选择
                        ToastUtils.showToast(activity, "更新失败,请检查网络");
                    }else{
                        // Only an already cached entry is patched. When there is none, nothing is
                        // cached, and the next GetBlackTask asks the server.
                        if(cacheMap.containsKey(""+targetId)){
                            CacheItem ci = cacheMap.get(""+targetId);
                            if(isMe){
                                ci.notSeeMe = isCheck;
                            }else{
                                ci.notSeeHe = isCheck;
                            }
                        }
                    }
                    // The switch is re-enabled on both outcomes because onPreExecute disabled it.
                    sbtn.setClickable(true);
                }
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            if (activity != null && !activity.isFinishing()) {//  检测当前activity 是否存在
                if (mDialog != null && mDialog.isShowing()) {//  如果mDialog 不为null 且 处于显示状态
                    mDialog.dismiss();//  则消除mDialog
                }
                if(sbtn!=null) {
                    sbtn.setChecked(!isCheck);
                    //数据失败，则还原选择
                    ToastUtils.showToast(activity, "更新失败,请检查网络");
                    sbtn.setClickable(true);
                }
            }
        }
    }

    /**
     * This builds the request from the two ids and sends it with sendSync using a timeout argument
     * of 3000, so it is meant to be called off the main thread, as doInBackground does. It returns
     * null when no packet comes back, when busiCode is nonzero, or when the decoded response code
     * is nonzero. A payload that cannot be parsed throws InvalidProtocolBufferException to the
     * caller.
     */
    public static BroadcastAuthority.GetBlackerResponse getBlacker(long userId, long blackerId) throws InvalidProtocolBufferException {
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.newsfeed.getBlacker");
        BroadcastAuthority.GetBlackerRequest request = BroadcastAuthority.GetBlackerRequest.newBuilder()
                .setUserId(userId).setBlacker(blackerId).build();
        packetData.setData(request.toByteArray());

        PacketData data = MiLinkClientAdapter.getInstance().sendSync(packetData, 3000);
        BroadcastAuthority.GetBlackerResponse response = null;
        if (data != null && data.getBusiCode() == 0) {
            response = BroadcastAuthority.GetBlackerResponse.parseFrom(data.getData());
            if (response.getCode() != 0) {
                MyLog.v("BroadcastAuthorityUtil MiLink sendSync result Fail data:" + response.getCode());
                response = null;
            }
        } else {
            MyLog.v("BroadcastAuthorityUtil MiLink sendSync result Fail data: " + data);
        }
        return response;
    }

    /**
     * Each of these two builders sets only its own flag field alongside the two ids, so one call
     * changes one of the two settings.
     */
    public static BroadcastAuthority.AddBlackerResponse addMeBlacker(long userId, long blackerId, boolean isCheck) throws InvalidProtocolBufferException {
        BroadcastAuthority.AddBlackerRequest request = BroadcastAuthority.AddBlackerRequest.newBuilder()
                .setUserId(userId).setBlacker(blackerId).setIsForbidMe(isCheck).build();
        return addBlacker(request);
    }
    public static BroadcastAuthority.AddBlackerResponse addHeBlacker(long userId, long blackerId, boolean isCheck) throws InvalidProtocolBufferException {
        BroadcastAuthority.AddBlackerRequest request = BroadcastAuthority.AddBlackerRequest.newBuilder()
                .setUserId(userId).setBlacker(blackerId).setIsForbidHe(isCheck).build();
        return addBlacker(request);
    }

    /**
     * This uses the same send-and-validate pattern as getBlacker with the addBlacker command. A
     * response is returned only when both the transport busiCode and the server code are zero;
     * otherwise the failure is logged and null is returned.
     */
    private static BroadcastAuthority.AddBlackerResponse addBlacker(BroadcastAuthority.AddBlackerRequest request) throws InvalidProtocolBufferException {

        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.newsfeed.addBlacker");
        packetData.setData(request.toByteArray());
        PacketData data = MiLinkClientAdapter.getInstance().sendSync(packetData, 3000);
        BroadcastAuthority.AddBlackerResponse response = null;
        // A null data packet is logged through string concatenation, which prints "null" rather
        // than throwing.
        if (data != null && data.getBusiCode() == 0) {
            response = BroadcastAuthority.AddBlackerResponse.parseFrom(data.getData());
            if (response.getCode() != 0) {
                MyLog.v("BroadcastAuthorityUtil addBlacker MiLink sendSync result Fail data:" + response.getCode());
                response = null;
            }
        } else {
            MyLog.v("BroadcastAuthorityUtil MiLink sendSync result Fail data: " + data);
        }
        return response;
    }
}
