/*
 * Helpers for the user profile screen: they wire the bottom action bar's chat, unblock and
 * add-friend buttons to a buddy, open the industry picker, open the full-screen avatar viewer, and
 * decide whether an account ID is a VIP. VIP checks read a comma-separated scope string cached in
 * sVipIdsScope. When that is empty they fall back to the stored preference, and when the
 * preference is empty or stale they start a background HTTP fetch that writes both the preference
 * and the static field. Because the fetch is asynchronous, a check that finds no cached scope
 * answers false, and only later calls see the fetched ranges.
 */
package com.xiaomi.channel.namecard.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.ImageViewData;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.namecard.UserProfileImageViewDataAdapter;
import com.xiaomi.channel.namecard.activity.IndustryActivity;
import com.xiaomi.channel.namecard.view.BottomOpBar;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.sixin.AddContactActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.utils.relationutils.FriendRequestUtils;
import com.xiaomi.network.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileUtils {

    public static final String EXTRA_FROM = "extra_from";
    public static final int FROM_PROFILE_GUIDE = 101;
    public static final int FROM_PROFILE = 102;
    /**
     * Request codes are taken from Utils.getRequestCode once, at class load;
     * ADD_CONTACT_REQUEST_CODE is the code the caller's onActivityResult sees after the
     * add-contact screen opened in refreshChatPanel.
     */
    public static final int FIRST_ENTERANCE_REQUEST_CODE = Utils.getRequestCode();
    public static final int ADD_CONTACT_REQUEST_CODE = Utils.getRequestCode();

    /**
     * Process-wide cache of the VIP scope. Empty means not loaded yet; it is set either from the
     * preference in getVipIdsScope or by the background fetch.
     */
    private static String sVipIdsScope = "";

    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Records a statistic, then opens a chat with the buddy; the empty string and -1 are passed
     * unchanged to ComposeMessageActivity.start.
     */
    public static class ChatClickListener implements View.OnClickListener {
        private Activity mActivity;
        private UserBuddy ub;

        public ChatClickListener(Activity activity, UserBuddy buddy) {
            mActivity = activity;
            ub = buddy;
        }

        @Override
        public void onClick(View v) {
            MiliaoStatistic.recordAction(mActivity, 2829);
            ComposeMessageActivity.start(mActivity, ub.getUuid(), ub.getBuddyType(), "", -1);
        }
    };

    /**
     * Fills the bottom bar for one buddy, and does nothing when the pane or buddy is null or the
     * activity is finishing. refresh runs only after a type-7 friend request is processed
     * successfully, while refer and msg are forwarded to the add-contact screen.
     */
    public static void refreshChatPanel(final Activity activity
            , final BottomOpBar pane
            , final UserBuddy userBuddy, final String refer, final BasicUpdateAsyncTask.Refresh refresh, final String msg) {
        if (pane != null && userBuddy != null && !activity.isFinishing()) {
            pane.bindBuddy(userBuddy);
            pane.setVisibility(View.VISIBLE);
            pane.setChatListener(new ChatClickListener(activity, userBuddy));
            pane.setRemoveBlockListListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MiliaoStatistic.recordAction(activity, 2835);
                    UserProfileTaskUtils.exeUnBlockUserTask(activity, userBuddy);
                }
            });
            View.OnClickListener addFriendListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 7 is handled in place: the request is processed in the background with
                    // argument 0, and the panel is refreshed only when onProcessDone reports
                    // success. Any other type opens AddContactActivity for a result.
                    if (userBuddy.getType() == 7) {
                        //类型为7时直接处理好友请求，成功后刷新
                        MiliaoStatistic.recordAction(activity, 5057);
                        FriendRequestUtils.ProcessFriendRequest processFriendRequest = new FriendRequestUtils.
                                ProcessFriendRequest(userBuddy,
                                userBuddy.getUuid() + "", 0, new FriendRequestUtils.ProcessFriendRequestListener() {
                            @Override
                            public void onProcessDone(boolean result) {
                                if (result) {
                                    refresh.refresh();
                                }
                            }
                        }, activity);
                        AsyncTaskUtils.exe(1, processFriendRequest, new Boolean[0]);
                    } else {
                        // The uuid is sent as a string under "account", together with refer and
                        // svmsg; the result comes back under ADD_CONTACT_REQUEST_CODE.
                        Intent addIntent = new Intent(activity, AddContactActivity.class);
                        addIntent.putExtra("account", userBuddy.getUuid() + "");
                        addIntent.putExtra("refer", refer);
                        addIntent.putExtra("svmsg", msg);
                        activity.startActivityForResult(addIntent, ADD_CONTACT_REQUEST_CODE);
                    }

                }
            };
            // The add and agree buttons share one listener, so both follow the type-7 branch
            // above.
            pane.setAddFriendListener(addFriendListener);
            pane.setAgreeListener(addFriendListener);
            //设置更新属性
            pane.update("", refer);
        }
    }


    /**
     * 改行业的通用逻辑
     *
     * @param activity
     */
    public static void modifyIndustryInfo(final Activity activity) {
        // The picked industry comes back to the caller's onActivityResult under
        // IndustryActivity.REQUEST_CODE_PICK_INDUSTRY.
        Intent intentPickIndustry = new Intent(activity, IndustryActivity.class);
        activity.startActivityForResult(intentPickIndustry, IndustryActivity.REQUEST_CODE_PICK_INDUSTRY);
    }

    /**
     * Lookup order is the static cache, then the preference. If both are empty it calls
     * updateVipIdsScope and returns the empty string at once instead of waiting for the fetch.
     */
    private static final String getVipIdsScope() {
        if (TextUtils.isEmpty(sVipIdsScope)) {
            String vipsScope = MLPreferenceUtils.getSettingString(GlobalData.app(), "pref_key_vips_scope", "");
            if (TextUtils.isEmpty(vipsScope)) {
                updateVipIdsScope();
            } else {
                sVipIdsScope = vipsScope;
            }
        }
        return sVipIdsScope;

    }

    /**
     * Each comma-separated entry is either a range "a-b", matched inclusively, or a single ID
     * passed through JIDUtils.getSmtpLocalPart before parsing. Example: with scope "100-200,300",
     * jid 150 and jid 300 match, and 250 does not. Empty entries, such as one left by a trailing
     * comma, are skipped, and an empty scope yields false.
     */
    public static boolean isVipId(long jid) {
        String vipIdsScope = getVipIdsScope();
        String[] vipIds = vipIdsScope.split(",");
        boolean result = false;
        for (int i = 0; i < vipIds.length; i++) {
            if (TextUtils.isEmpty(vipIds[i])) {
                continue;
            }
            if (vipIds[i].contains("-")) {
                String[] maxAndMin = vipIds[i].split("-");
                // maxId holds the first number of the range and acts as the lower bound in the
                // test below, while minId holds the second and acts as the upper bound.
                long maxId = Long.valueOf(maxAndMin[0]).longValue();
                long minId = Long.valueOf(maxAndMin[1]).longValue();
                if (jid <= minId && jid >= maxId) {
                    result = true;
                    break;
                }
            } else {
                long vipId = Long.valueOf(JIDUtils.getSmtpLocalPart(vipIds[i]));
                if (jid == vipId) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Starts a fetch when there is no reset time or no stored scope, or when the last reset is
     * more than five days old (5*24*60*60*1000 = 432,000,000 ms, which fits in an int). Otherwise
     * it does nothing.
     */
    public static void updateVipIdsScope() {
        long lastResetTime = MLPreferenceUtils.getSettingLong(GlobalData.app(), "pref_key_reset_time_vips_scope", -1l);
        String vipsScope = MLPreferenceUtils.getSettingString(GlobalData.app(), "pref_key_vips_scope", "");
        if (-1l == lastResetTime || TextUtils.isEmpty(vipsScope)) {
            startLoadScopeTask();
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastResetTime > 5 * 24 * 60 * 60 * 1000) {
                startLoadScopeTask();
            }
        }
    }

    /**
     * Runs a background GET of XMConstants.GET_VIP_SCOPE, formatted with the current account's
     * UUID, which is also sent as the uuid parameter. Only a response with code 0 and a non-empty
     * data.scope changes state: it writes the scope and the current time to preferences and to the
     * static cache. Network, parse and missing-field errors are logged and leave the old scope in
     * place.
     */
    private static void startLoadScopeTask() {
        AsyncTask<Void, Void, Void> loadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                List<NameValuePair> paramaters = new ArrayList<NameValuePair>();
                String myMiId = MLAccount.getInstance().getUUID();
                String getVipScopeUrl = String.format(XMConstants.GET_VIP_SCOPE, myMiId);
                paramaters.add(new BasicNameValuePair("uuid", myMiId));
                try {
                    String response = HttpHelper.httpRequest(GlobalData.app(), getVipScopeUrl, paramaters, new HttpV3GetProcessorMilink(null));
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject ret = new JSONObject(response);
                        int code = ret.optInt("code", -1);
                        if (0 == code) {
                            JSONObject data = ret.optJSONObject("data");
                            if (null != data) {
                                // getString throws JSONException when "scope" is absent, and the
                                // catch below logs it.
                                String scopeString = data.getString("scope");
                                if (!TextUtils.isEmpty(scopeString)) {
                                    long reseTime = System.currentTimeMillis();
                                    MLPreferenceUtils.setSettingString(GlobalData.app(), "pref_key_vips_scope", scopeString);
                                    MLPreferenceUtils.setSettingLong(GlobalData.app(), "pref_key_reset_time_vips_scope", reseTime);
                                    sVipIdsScope = scopeString;
                                    MyLog.v("reset vips scope \"" + scopeString + "\"");
                                    MyLog.v("reset vips scope time : " + reseTime);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                } catch (Exception e) {
                    MyLog.e(e);
                }
                return null;
            }
        };
        AsyncTaskUtils.exe(1, loadTask, new Void[0]);
    }

    /**
     * Opens the full-screen viewer at ImageIndex over all of the buddy's avatar URLs; with no
     * avatars nothing opens. The adapter is handed over as an intent extra, with doodling turned
     * off.
     */
    public static void checkBigPicture(Activity mActivity, int ImageIndex, UserBuddy userBuddy) {
        List<String> list = userBuddy.getAllAvatarUrlList();
        if (list.size() > 0) {
            UserProfileImageViewDataAdapter adapter = new UserProfileImageViewDataAdapter(list, ImageIndex);
            adapter.setMemCacheKeyComputer(new UserProfileMemKeyComputer());
            Intent intent = new Intent(mActivity, ImageViewAndDownloadActivity.class);
            intent.putExtra("ext_data_adapter", adapter);
            intent.putExtra("ext_doodle", false);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Works like checkBigPicture but also records statistics. One behaviour event is recorded once
     * per listener instance, guarded by isViewPhotoBehaviorStated, and action 2840 is recorded on
     * every click that opens the viewer.
     */
    public static class ImageClickListener implements View.OnClickListener {
        public int ImageIndex;
        public Activity mActivity;
        public UserBuddy mUserBuddy;
        private boolean isViewPhotoBehaviorStated;

        public ImageClickListener(int index, UserBuddy userBuddy, Activity activity) {
            ImageIndex = index;
            mActivity = activity;
            mUserBuddy = userBuddy;
        }

        @Override
        public void onClick(View v) {
            if (!isViewPhotoBehaviorStated) {
                MiliaoStatistic.getInstance().recordAction("and_20150315");
                isViewPhotoBehaviorStated = true;
            }
            if (!mUserBuddy.getAllAvatarUrlList().isEmpty()) {
                MiliaoStatistic.recordAction(mActivity, 2840);
                UserProfileImageViewDataAdapter adapter = new UserProfileImageViewDataAdapter(mUserBuddy.getAllAvatarUrlList(), ImageIndex);
                adapter.setMemCacheKeyComputer(new UserProfileMemKeyComputer());
                Intent intent = new Intent(mActivity, ImageViewAndDownloadActivity.class);
                intent.putExtra("ext_data_adapter", adapter);
                intent.putExtra("ext_doodle", false);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Keys viewer images in the memory cache by the HttpImage key of each attachment's thumbnail
     * URL, so the viewer uses the same key that HttpImage computes for that URL.
     */
    private static class UserProfileMemKeyComputer extends ImageViewAndDownloadActivity.MemCacheKeyComputer {
        private static final long serialVersionUID = -9146656908937609827L;

        @Override
        public String computeMemCachKey(ImageViewData imageViewData) {
            String thumbnailUrl = imageViewData.getAttachment().thumbnailUrl;
            HttpImage httpImg = new HttpImage(thumbnailUrl);
            return httpImg.getMemCacheKey();
        }
    }
}
