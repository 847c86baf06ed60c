package com.xiaomi.channel.util;

import com.xiaomi.channel.utils.ToastUtils;
import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import com.xiaomi.channel.proto.BroadcastAuthority;
import com.xiaomi.channel.common.controls.SwitchButton;

import java.util.HashMap;

public class BroadcastAuthorityUtil {

    /**
     * Holds both flags for one target; timeStamp is set only here, so GetBlackTask measures its
     * 5000000 ms expiry from when the entry was built, even if AddBlackTask later changes the
     * flags.
     */
    public static class CacheItem {
        public String mid;
        public boolean notSeeMe = false;//对方是否屏蔽我
        public boolean notSeeHe = false;//我是否屏蔽对方
        public long timeStamp = 0;

        public CacheItem(String mid, boolean notSeeMe, boolean notSeeHe) {
            this.mid = mid;
            this.notSeeMe = notSeeMe;
            this.notSeeHe = notSeeHe;

            timeStamp = System.currentTimeMillis();
        }
    }

    /**
     * Keys are the target id as a decimal string built with "" + targetId, for example 12345L
     * becomes "12345"; entries are added only by GetBlackTask.onPostExecute after a successful
     * fetch.
     */
    private static final HashMap<String, CacheItem> cacheMap = new HashMap<String, CacheItem>();

    /**
     * The id must use the same decimal-string form as the keys, or nothing is removed.
     */
    public static void clearCacheById(String id) {
        if (cacheMap.containsKey(id))
            cacheMap.remove(id);
    }

    /**
     * 返回是否屏蔽信息
     */
    public static BroadcastAuthority.GetBlackerResponse getBlacker(long id, long blacker) throws InvalidProtocolBufferException {
        // Returns the response only when both the transport busiCode and the response code are 0,
        // and null otherwise; a malformed payload surfaces as InvalidProtocolBufferException to
        // the caller.
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.newsfeed.getBlacker");
        BroadcastAuthority.GetBlackerRequest getBlackReq = BroadcastAuthority.GetBlackerRequest.newBuilder().setUserId(id).setBlacker(blacker).build();
        packetData.setData(getBlackReq.toByteArray());
        PacketData data = MiLinkClientIpc.sendSync(packetData, 3000);
        if (data != null && data.getBusiCode() == 0) {
            BroadcastAuthority.GetBlackerResponse responsePacket = BroadcastAuthority.GetBlackerResponse.parseFrom(data.getData());
            if (responsePacket.getCode() == 0)
                return responsePacket;
            else
                MyLog.v("BroadcastAuthorityUtil MiLink sendSync result Fail data:" + responsePacket.getCode());
        } else {
            MyLog.v("BroadcastAuthorityUtil MiLink sendSync result Fail data: " + data);
        }
        return null;
    }

    /**
     * Sets only isForbidMe on the request, so each request carries a single flag; addHeBlacker
     * below does the same with isForbidHe.
     */
    public static BroadcastAuthority.AddBlackerResponse addMeBlacker(long id, long blacker, boolean isMe) throws InvalidProtocolBufferException {
        BroadcastAuthority.AddBlackerRequest addBlackReq = BroadcastAuthority.AddBlackerRequest.newBuilder().setUserId(id).setBlacker(blacker).setIsForbidMe(isMe).build();
        return addBlacker(addBlackReq);
    }

    public static BroadcastAuthority.AddBlackerResponse addHeBlacker(long id, long blacker, boolean isHe) throws InvalidProtocolBufferException {
        BroadcastAuthority.AddBlackerRequest addBlackReq = BroadcastAuthority.AddBlackerRequest.newBuilder().setUserId(id).setBlacker(blacker).setIsForbidHe(isHe).build();
        return addBlacker(addBlackReq);
    }

    /**
     * 增加黑名单，0表示成功
     */
    private static BroadcastAuthority.AddBlackerResponse addBlacker(BroadcastAuthority.AddBlackerRequest addBlackReq) throws InvalidProtocolBufferException {
        // Uses the same success rule as getBlacker, with a null result for a transport failure and
        // for a nonzero response code alike.
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.newsfeed.addBlacker");
        packetData.setData(addBlackReq.toByteArray());
        PacketData data = MiLinkClientIpc.sendSync(packetData, 3000);
        if (data == null || data.getBusiCode() != 0) {
            MyLog.v("BroadcastAuthorityUtil MiLink sendSync result Fail data: " + data);
            return null;
        } else {
            BroadcastAuthority.AddBlackerResponse responsePacket = BroadcastAuthority.AddBlackerResponse.parseFrom(data.getData());
            if (responsePacket.getCode() == 0) {
                return responsePacket;
            }
            MyLog.v("BroadcastAuthorityUtil addBlacker MiLink sendSync result Fail data:" + responsePacket.getCode());
        }
        return null;
    }

    /**
     * The task is built with which == 0 to change the "me" flag and any other value to change the
     * "he" flag; isCheck is the new switch state already shown, and it is rolled back if the
     * request fails.
     */
    public static class AddBlackTask extends AsyncTask<Void, Void, Boolean> {
        private Activity activity;
        private boolean isCheck = false;
        private boolean isMe = true;
        long myId;
        long targetId;
        private SwitchButton sbtn;

        MLProgressDialog mDialog;

        public AddBlackTask(Activity activity, long myId, long targetId, SwitchButton sbtn, int which, boolean isCheck) {
            this.activity = activity;
            this.myId = myId;
            this.targetId = targetId;
            this.sbtn = sbtn;
            this.isCheck = isCheck;
            this.isMe = (which == 0);
        }

        @Override
        protected void onPreExecute() {
            // If the activity is gone, no dialog is shown and the switch is not locked.
            if (activity == null || activity.isFinishing())
                return;

            mDialog = MLProgressDialog.show(activity, null, activity.getString(R.string.updating_to_server));
            if (sbtn != null)
                sbtn.setClickable(false);

            // Cancelling here sends the no-network case to onCancelled, which reverts the switch,
            // instead of to onPostExecute.
            if (!Network.hasNetwork(activity)) {
                this.cancel(true);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                BroadcastAuthority.AddBlackerResponse responsePacket;
                if (isMe)
                    responsePacket = addMeBlacker(myId, targetId, isCheck);
                else
                    responsePacket = addHeBlacker(myId, targetId, isCheck);

                // addBlacker already returns null for a nonzero code, so any non-null response
                // here means success.
                if (responsePacket != null) {
                    if (responsePacket.getCode() == 0)
                        return true;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (activity == null || activity.isFinishing())
                return;

            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();

            if (sbtn != null) {
                // Rolls the switch back; for example, if the user turned it on (isCheck true) and
                // the request failed, it is set back to off.
                if (!result) {
                    sbtn.setChecked(!isCheck);
                    ToastUtils.showToast(activity, "更新失败,请检查网络");
                } else {
                    // Only an existing entry is updated, and its timeStamp is left unchanged; with
                    // no entry, the next GetBlackTask fetches from the server.
                    if (cacheMap.containsKey("" + targetId)) {
                        CacheItem ci = cacheMap.get("" + targetId);
                        if (isMe)
                            ci.notSeeMe = isCheck;
                        else
                            ci.notSeeHe = isCheck;
                    }
                }

                sbtn.setClickable(true);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            if (activity == null || activity.isFinishing())
                return;

            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();

            if (sbtn != null) {
                sbtn.setChecked(!isCheck);
                ToastUtils.showToast(activity, "更新失败,请检查网络");
                sbtn.setClickable(true);
            }
        }
    }


    /**
     * With the single-button constructors, which == 0 binds the button to the "me" flag and any
     * other value binds it to the "he" flag.
     */
    public static class GetBlackTask extends AsyncTask<Void, Void, Boolean> {
        private Activity activity;
        private boolean bMe = false;
        private boolean bHe = false;
        private SwitchButton me;
        private SwitchButton he;
        long myId;
        long targetId;

        public GetBlackTask(Activity activity, long myId, long targetId, SwitchButton sbtn) {
            this(activity, myId, targetId, sbtn, 0);
        }

        public GetBlackTask(Activity activity, long myId, long targetId, SwitchButton sbtn, int which) {
            this.myId = myId;
            this.targetId = targetId;
            this.activity = activity;
            if (which == 0)
                this.me = sbtn;
            else
                this.he = sbtn;
        }

        public GetBlackTask(Activity activity, long myId, long targetId, SwitchButton me, SwitchButton he) {
            this.me = me;
            this.he = he;
            this.myId = myId;
            this.targetId = targetId;
            this.activity = activity;
        }


        @Override
        protected void onPreExecute() {
            if (activity == null || activity.isFinishing())
                return;

            // On a cache hit the switches are filled from the entry and the task is cancelled, so
            // no request is sent and onCancelled re-enables the buttons.
            CacheItem ci = cacheMap.get("" + targetId);
            // 5000000 ms is about 83 minutes; older entries are dropped and refetched through the
            // no-cache path below.
            if (ci != null && System.currentTimeMillis() - ci.timeStamp > 5000000) {
                cacheMap.remove("" + targetId);
                ci = null;
            }

            if (ci != null) {
                if (me != null) {
                    me.setClickable(false);
                    me.setChecked(ci.notSeeMe);
                }
                if (he != null) {
                    he.setClickable(false);
                    he.setChecked(ci.notSeeHe);
                }
                this.cancel(true);
            } else {
                // On a miss, each button's parent view is hidden until a successful fetch shows it
                // again; after a failed fetch the parents stay hidden.
                if (me != null) {
                    me.setClickable(false);
                    ((View) me.getParent()).setVisibility(View.GONE);
                }

                if (he != null) {
                    he.setClickable(false);
                    ((View) he.getParent()).setVisibility(View.GONE);
                }

                // Without network the task is cancelled, so the parents stay hidden and
                // onCancelled re-enables the buttons.
                if (!Network.hasNetwork(activity)) {
                    this.cancel(true);
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                BroadcastAuthority.GetBlackerResponse responsePacket = getBlacker(myId, targetId);

                if (responsePacket != null) {
                    // These fields are written in the background and read in onPostExecute;
                    // AsyncTask makes the background writes visible to that callback.
                    bMe = responsePacket.getIsForbidMe();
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
            if (activity == null || activity.isFinishing())
                return;

            if (result) {
                if (me != null)
                    ((View) me.getParent()).setVisibility(View.VISIBLE);
                if (he != null)
                    ((View) he.getParent()).setVisibility(View.VISIBLE);

                // The cache is written only after a successful fetch.
                CacheItem ci = new CacheItem("" + targetId, bMe, bHe);
                cacheMap.put("" + targetId, ci);
            }

            // This block also runs after a failure, so bMe and bHe keep their default false and
            // both switches show off.
            if (me != null) {
                me.setChecked(bMe);
                me.setClickable(true);
            }

            if (he != null) {
                he.setChecked(bHe);
                he.setClickable(true);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            // Handles both the cache-hit and the no-network cancel; the checked states set in
            // onPreExecute stay as they were.
            if (me != null)
                me.setClickable(true);
            if (he != null)
                he.setClickable(true);
        }

    }
}
