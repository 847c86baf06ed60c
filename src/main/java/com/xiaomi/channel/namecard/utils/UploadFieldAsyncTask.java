/*
 * Sends one profile field to the server on a background thread. If the reply's "S" value equals
 * "ok" in any case, it copies the matching local value into the buddy and saves the buddy to the
 * database. The caller sets type, mFieldInSeverValue and mFiledInDBValue before running the task,
 * and type selects which UserBuddy setter receives the local value.
 */
package com.xiaomi.channel.namecard.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传当前字段之后更新数据库中的字段
 */
public class UploadFieldAsyncTask extends BasicUpdateAsyncTask {
    /**
     * Compared against the NAMECARD_ITEM_ constants. The default 0 matches no case, so after a
     * successful upload the buddy is saved unchanged.
     */
    public int type = 0;
    protected UserBuddy mUserBuddy;
    /**
     * Key and value posted to the server; must be non-null when the task runs, because
     * doInBackground dereferences it.
     */
    public Pair<String, String> mFieldInSeverValue;
    /**
     * Only second is used, passed to the setter chosen by type; first is not read here.
     */
    public Pair<String, String> mFiledInDBValue;
    
    public UploadFieldAsyncTask(Activity context, UserBuddy userBuddy) {
        super(context);
        mUserBuddy = userBuddy;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (mUserBuddy == null) {
            return false;
        }
        //更新服务器的字段
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        NameValuePair pair = new BasicNameValuePair(mFieldInSeverValue.first, mFieldInSeverValue.second);
        pairs.add(pair);
        String uuid = mUserBuddy.getUuid() + "";
        NameValuePair pair1 = new BasicNameValuePair("uuid", uuid);
        pairs.add(pair1);
        // The uuid is placed both in the URL template and in the posted pairs.
        String url = String.format(XMConstants.UPDATE_PROFILE, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(), true);
            // An empty reply counts as failure and leaves the buddy untouched.
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            JSONObject retObj = new JSONObject(result);
            if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
                // 下面更新mUserBuddy, 并且更新到数据库.
                switch (type) {
                case UserProfileGobalData.NAMECARD_ITEM_SEX:
                    mUserBuddy.setSex(mFiledInDBValue.second);
                    break;
                case UserProfileGobalData.NAMECARD_ITEM_SIGNATURE:
                    mUserBuddy.setSignature(mFiledInDBValue.second);
                    break;
                case UserProfileGobalData.NAMECARD_ITEM_LOCATION:
                	mUserBuddy.setLocation(mFiledInDBValue.second);
                	break;
                case UserProfileGobalData.NAMECARD_ITEM_COMPANY:
                    mUserBuddy.setCompany(mFiledInDBValue.second);
                    break;
                case UserProfileGobalData.NAMECARD_ITEM_SCHOOL:
                    mUserBuddy.setSchool(mFiledInDBValue.second);
                    break;
                case UserProfileGobalData.NAMECARD_ITEM_HOMETWON:
                    mUserBuddy.setHometown(mFiledInDBValue.second);
                    break;
                case UserProfileGobalData.NAMECARD_ITEM_INDUSTRY:
                	mUserBuddy.setIndustry(mFiledInDBValue.second);
                	break;
                default:
                    break;
                }
                // Saving happens only after a success reply, so a rejected upload never changes
                // the local copy.
                UserBuddyBiz.insertUserBuddy(mUserBuddy);
            } else {
                return false;
            }
        } catch (JSONException e) {
            MyLog.e(e);
            return false;
        }
        return true;
    }
}
