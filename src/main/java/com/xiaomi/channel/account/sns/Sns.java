package com.xiaomi.channel.account.sns;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.pojo.UserBuddy;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第三方社交帐号（新浪微博、QQ、人人、Facebook）的绑定信息与操作
 */
public class Sns {

    /**
     * 各 sns 类型的显示名称
     */
    public static final HashMap<String, Integer> SnsNameMap = new HashMap<String, Integer>();

    /**
     * 可在应用内授权绑定的 sns 类型（新浪微博用 SinaAuthorize，QQ 用 TencentAuthorize），值为显示名称
     */
    public static final HashMap<String, Integer> SnsAvailable = new HashMap<String, Integer>();

    static {
        SnsNameMap.put("SINA_WEIBO", R.string.sns_sina_weibo);
        SnsNameMap.put("RE", R.string.sns_renren);
        SnsNameMap.put("FB", R.string.sns_facebook);
        SnsNameMap.put("OPEN_QQ", R.string.sns_qq);

        SnsAvailable.put("SINA_WEIBO", R.string.sns_sina_weibo);
        SnsAvailable.put("OPEN_QQ", R.string.sns_qq);
    }

    /**
     * 拉取当前帐号该类型 sns 好友（及其米聊帐号）的地址；path of our own: the tree names none
     */
    private static final String RETRIVE_SNS_CONTACTS_URL = XMConstants.BASE_URL + "/user/%s/retrive_sns_contacts";

    /**
     * 设置当前帐号该类型 sns 帐号标志（flags）的地址；path of our own: the tree names none
     */
    private static final String SET_SNS_FLAGS_URL = XMConstants.BASE_URL + "/user/%s/set_sns_flags";

    private static Sns sInstance = new Sns();

    private Sns() {
    }

    public static Sns getInstance() {
        return sInstance;
    }

    /**
     * buddy 是否已绑定该类型的 sns 帐号
     */
    public static boolean isExternalIdBinded(UserBuddy buddy, String snsType) {
        if (buddy == null || buddy.getExternalIdInfos() == null) {
            return false;
        }
        return buddy.getExternalIdInfos().containsExternalId(snsType);
    }

    /**
     * buddyDetail 是否已绑定该类型的 sns 帐号
     */
    public static boolean isExternalIdBinded(BuddyEntryDetail buddyDetail, String snsType) {
        if (buddyDetail == null || buddyDetail.basicEntry == null) {
            return false;
        }
        BuddyEntry.ExternalIdSettings externalIdSettings = buddyDetail.basicEntry.getExternalIdSettings();
        return externalIdSettings != null && externalIdSettings.containsExternalId(snsType);
    }

    /**
     * sns 操作结果回调，在后台线程调用
     */
    public static class SnsListener {

        protected void onSnsBinded(String snsType, String externalId) {
            MyLog.v("Sns onSnsBinded snsType=" + snsType);
        }

        protected void onSnsUnbinded(String snsType) {
            MyLog.v("Sns onSnsUnbinded snsType=" + snsType);
        }

        protected void onSetFlagsFailed(String snsType) {
            MyLog.v("Sns onSetFlagsFailed snsType=" + snsType);
        }
    }

    /**
     * sns 好友
     */
    public static class SnsContact {
        /**
         * 0: 可加为好友, 1: 已是好友, 2: 只能邀请
         */
        private int type;
        private String snsId;
        private String snsName;
        private String miUUID;
        private String miNickName;
        private String miIcon;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSnsId() {
            return snsId;
        }

        public void setSnsId(String snsId) {
            this.snsId = snsId;
        }

        public String getSnsName() {
            return snsName;
        }

        public void setSnsName(String snsName) {
            this.snsName = snsName;
        }

        public String getMiUUID() {
            return miUUID;
        }

        public String getMiNickName() {
            return miNickName;
        }

        public String getMiIcon() {
            return miIcon;
        }
    }

    /**
     * 拉取 sns 好友的结果
     */
    public static class RetrivedSnsContacts {
        public int code;
        public String desc;
        public List<SnsContact> contacts;
    }

    /**
     * 发送 sns 邀请的结果
     */
    public static class SendSnsInviteResult {
        public int code;
        public String desc;
        public boolean ok;
    }

    /**
     * 通过 sns 帐号邀请该 sns 好友（snsId）加入米聊；服务器返回 S 为 ok 时成功，否则 R 为错误码
     * （如 24003：sns 授权已失效，需重新授权）。网络失败时返回 null
     */
    public static SendSnsInviteResult sendSnsInvite(String uuid, String snsType, String snsId) {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("uuid", uuid));
        parameters.add(new BasicNameValuePair("type", snsType));
        parameters.add(new BasicNameValuePair("toIds", snsId));
        String response;
        try {
            response = HttpClientUtils.doPost(XMConstants.SNS_FRIEND_INVITATION_URI, parameters);
        } catch (IOException e) {
            MyLog.e(e);
            return null;
        }
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        SendSnsInviteResult result = new SendSnsInviteResult();
        try {
            JSONObject jb = new JSONObject(response);
            result.ok = "ok".equalsIgnoreCase(jb.optString("S"));
            if (!result.ok) {
                result.code = jb.optInt("R");
            }
        } catch (JSONException e) {
            MyLog.e("cannot parse JSON", e);
            return null;
        }
        return result;
    }

    /**
     * 拉取 uuid 的该类型（snsType）sns 好友：服务器返回 S 为 ok 时 R 为好友数组（type、snsId、snsName、
     * miUUID、miNickName、miIcon），否则 R 为错误码（如 24003：sns 授权已失效，需重新授权；24010：稍后重试）。
     * 网络失败时返回 null
     */
    public static RetrivedSnsContacts retriveSnsContacts(String uuid, String snsType) {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("uuid", uuid));
        parameters.add(new BasicNameValuePair("type", snsType));
        String response;
        try {
            response = HttpClientUtils.doGet(String.format(RETRIVE_SNS_CONTACTS_URL, uuid), parameters);
        } catch (IOException e) {
            MyLog.e(e);
            return null;
        }
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        RetrivedSnsContacts result = new RetrivedSnsContacts();
        try {
            JSONObject jb = new JSONObject(response);
            if (!"ok".equalsIgnoreCase(jb.optString("S"))) {
                result.code = jb.optInt("R");
                return result;
            }
            List<SnsContact> contacts = new ArrayList<SnsContact>();
            JSONArray array = jb.optJSONArray("R");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    SnsContact contact = new SnsContact();
                    contact.type = item.optInt("type");
                    contact.snsId = item.optString("snsId");
                    contact.snsName = item.optString("snsName");
                    contact.miUUID = item.optString("miUUID");
                    contact.miNickName = item.optString("miNickName");
                    contact.miIcon = item.optString("miIcon");
                    contacts.add(contact);
                }
            }
            result.contacts = contacts;
        } catch (JSONException e) {
            MyLog.e("cannot parse JSON", e);
            return null;
        }
        return result;
    }

    /**
     * 设置标志：把 uuid 帐号该类型 sns 帐号（externalId）的 flags 存到服务器，成功后广播
     * com.xiaomi.channel.common.SNS_SET_FLAGS（SNS_TYPE、SNS_FLAGS）更新本地保存的设置，失败时回调 onSetFlagsFailed
     */
    public class SetFlagsTask extends AsyncTask<Void, Void, Boolean> {
        private Context mContext;
        private String mUuid;
        private String mSnsType;
        private String mExternalId;
        private int mFlags;
        private SnsListener mListener;

        public SetFlagsTask(Context context, String uuid, String snsType, String externalId, int flags,
                SnsListener listener) {
            mContext = context;
            mUuid = uuid;
            mSnsType = snsType;
            mExternalId = externalId;
            mFlags = flags;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("uuid", mUuid));
            parameters.add(new BasicNameValuePair("type", mSnsType));
            parameters.add(new BasicNameValuePair("externalId", mExternalId));
            parameters.add(new BasicNameValuePair("flags", String.valueOf(mFlags)));
            boolean ok = false;
            try {
                String result = HttpClientUtils.doPost(String.format(SET_SNS_FLAGS_URL, mUuid), parameters);
                if (TextUtils.isEmpty(result)) {
                    MyLog.w("SetFlagsTask uuid=" + mUuid + " snsType=" + mSnsType + " no response");
                } else {
                    JSONObject jb = new JSONObject(result);
                    ok = "ok".equalsIgnoreCase(jb.optString("S"));
                    if (!ok) {
                        MyLog.w("SetFlagsTask uuid=" + mUuid + " snsType=" + mSnsType + " failed: " + result);
                    }
                }
            } catch (IOException e) {
                MyLog.e(e);
            } catch (JSONException e) {
                MyLog.e("cannot parse JSON", e);
            }
            if (ok) {
                Intent intent = new Intent("com.xiaomi.channel.common.SNS_SET_FLAGS");
                intent.putExtra("SNS_TYPE", mSnsType);
                intent.putExtra("SNS_FLAGS", mFlags);
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            } else if (mListener != null) {
                mListener.onSetFlagsFailed(mSnsType);
            }
            return ok;
        }
    }

    /**
     * 解除绑定：删除当前帐号该类型的外部 id，成功后从本地保存的自己的资料中去掉并回调 onSnsUnbinded
     */
    public class UnbindSnsTask extends AsyncTask<Void, Void, Boolean> {
        private Context mContext;
        private String mUuid;
        private String mSnsType;
        private SnsListener mListener;

        public UnbindSnsTask(Context context, String uuid, String snsType, SnsListener listener) {
            mContext = context;
            mUuid = uuid;
            mSnsType = snsType;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            UserBuddy meBuddy = UserBuddyBiz.getMeBuddy();
            UserBuddy.ExternalIdInfos externalIdInfos = meBuddy.getExternalIdInfos();
            if (externalIdInfos == null || !externalIdInfos.containsExternalId(mSnsType)) {
                MyLog.w("UnbindSnsTask uuid=" + mUuid + " has no external id of type " + mSnsType);
                return false;
            }
            ArrayList<UserBuddy.ExternalIdInfo> infos = externalIdInfos.get(mSnsType);
            String externalId = infos.get(0).id;
            String result = MLUserBindHelper.deleteExternalID(externalId, mSnsType, mContext);
            if (TextUtils.isEmpty(result)) {
                MyLog.w("UnbindSnsTask uuid=" + mUuid + " snsType=" + mSnsType + " no response");
                return false;
            }
            try {
                JSONObject jb = new JSONObject(result);
                if (!"ok".equalsIgnoreCase(jb.optString("S"))) {
                    MyLog.w("UnbindSnsTask uuid=" + mUuid + " snsType=" + mSnsType + " failed: " + result);
                    return false;
                }
            } catch (JSONException e) {
                MyLog.e("cannot parse JSON", e);
                return false;
            }
            externalIdInfos.deleteExternalId(mSnsType);
            meBuddy.setExternalIdInfos(externalIdInfos);
            UserBuddyBiz.insertUserBuddy(meBuddy);
            if (mListener != null) {
                mListener.onSnsUnbinded(mSnsType);
            }
            return true;
        }
    }

    /**
     * 绑定：把已授权的 sns 帐号（access token）绑定到 uuid 对应的米聊帐号（passport_sns_bind），
     * 成功后加入本地保存的自己的资料并回调 onSnsBinded
     */
    public class BindSnsTask extends AsyncTask<Void, Void, Boolean> {
        private Context mContext;
        private String mUuid;
        private String mSnsType;
        private String mOpenId;
        private String mAccessToken;
        private String mExpiresIn;
        private boolean mForce;
        private SnsListener mListener;

        public BindSnsTask(Context context, String uuid, String snsType, String openId, String accessToken,
                String expiresIn, boolean force, SnsListener listener) {
            mContext = context;
            mUuid = uuid;
            mSnsType = snsType;
            mOpenId = openId;
            mAccessToken = accessToken;
            mExpiresIn = expiresIn;
            mForce = force;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("userId", mUuid));
            parameters.add(new BasicNameValuePair("sid", "miliao"));
            parameters.add(new BasicNameValuePair("accountType", mSnsType));
            parameters.add(new BasicNameValuePair("openid", mOpenId));
            parameters.add(new BasicNameValuePair("accessToken", mAccessToken));
            parameters.add(new BasicNameValuePair("expiresIn", mExpiresIn));
            parameters.add(new BasicNameValuePair("force", String.valueOf(mForce)));
            String result;
            try {
                result = HttpClientUtils.doPost(XMConstants.PASSPORT_SNS_BIND, parameters);
            } catch (IOException e) {
                MyLog.e(e);
                return false;
            }
            if (TextUtils.isEmpty(result)) {
                MyLog.w("BindSnsTask uuid=" + mUuid + " snsType=" + mSnsType + " no response");
                return false;
            }
            UserBuddy.ExternalIdInfo externalIdInfo;
            try {
                JSONObject jb = new JSONObject(result);
                if (!"ok".equalsIgnoreCase(jb.optString("S"))) {
                    MyLog.w("BindSnsTask uuid=" + mUuid + " snsType=" + mSnsType + " failed: " + result);
                    return false;
                }
                JSONObject r = jb.optJSONObject("R");
                if (r != null) {
                    externalIdInfo = new UserBuddy.ExternalIdInfo(r.toString());
                } else {
                    externalIdInfo = new UserBuddy.ExternalIdInfo();
                    externalIdInfo.id = mOpenId;
                }
            } catch (JSONException e) {
                MyLog.e("cannot parse JSON", e);
                return false;
            }
            if (TextUtils.isEmpty(externalIdInfo.bindType)) {
                externalIdInfo.bindType = mSnsType;
            }
            externalIdInfo.binded = true;
            UserBuddy meBuddy = UserBuddyBiz.getMeBuddy();
            UserBuddy.ExternalIdInfos externalIdInfos = meBuddy.getExternalIdInfos();
            if (externalIdInfos == null) {
                externalIdInfos = new UserBuddy.ExternalIdInfos();
            }
            externalIdInfos.addExternalId(externalIdInfo);
            meBuddy.setExternalIdInfos(externalIdInfos);
            UserBuddyBiz.insertUserBuddy(meBuddy);
            if (mListener != null) {
                mListener.onSnsBinded(mSnsType, externalIdInfo.id);
            }
            return true;
        }
    }
}
