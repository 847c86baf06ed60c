/*
 * Holds static helpers for the profile screens. They open viewers and editors, wire the chat
 * panel's buttons, score how complete the signed-in user's profile is, and pick the next step of
 * the profile guide. They also check ids against a cached VIP scope and convert a BuddyEntryDetail
 * into the UserBuddy that profile tasks work on. The VIP scope is shared state: it lives in a
 * static string backed by two preferences. It is loaded lazily, and a background request refreshes
 * it when the stored copy is missing or old. The guide methods and the completeness score read the
 * signed-in user's detail fresh on each call.
 */
package com.xiaomi.channel.namecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.image.filter.RectAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.namecard.assit.BirthActivity;
import com.xiaomi.channel.namecard.assit.IndustryActivity;
import com.xiaomi.channel.namecard.assit.TakePhotoActivity;
import com.xiaomi.channel.namecard.UserProfileImageViewDataAdapter;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.AddContactActivity;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.data.ImageViewData;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.webservice.relationutils.FriendRequestUtils;
import com.xiaomi.network.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileUtils {
    /**
     * Intent extra key; the guide stores FROM_PROFILE_GUIDE under it, so the opened screen can
     * tell a guide launch from one made with FROM_PROFILE.
     */
    public static final String EXTRA_FROM = "extra_from";
    public static final int FROM_PROFILE_GUIDE = 101;
    public static final int FROM_PROFILE = 102;

    /**
     * Both request codes are taken from CommonApplication.getRequestCode() once, when the class is
     * initialised, and then stay fixed for the process.
     */
    public static final int FIRST_ENTERANCE_REQUEST_CODE = CommonApplication
            .getRequestCode();
    public static final int ADD_CONTACT_REQUEST_CODE = CommonApplication
            .getRequestCode();
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * Opens the industry picker for a result; the caller's onActivityResult must match
     * IndustryActivity.REQUEST_CODE_PICK_INDUSTRY to read the pick.
     */
    public static void modifyIndustryInfo(Activity act) {
        Intent modifyIntent = new Intent(act, IndustryActivity.class);
        act.startActivityForResult(modifyIntent,
                IndustryActivity.REQUEST_CODE_PICK_INDUSTRY);
    }

    /**
     * Click handler for one photo on a profile; it opens the full-size viewer at ImageIndex over
     * all of the buddy's photos.
     */
    public static class ImageClickListener implements View.OnClickListener {
        public int ImageIndex;
        public BuddyEntryDetail buddyEntry;
        public Activity mActivity;
        /**
         * Set after the first click, so the first statistic below is recorded at most once per
         * listener instance, however often it is clicked.
         */
        private boolean isViewPhotoBehaviorStated;

        public ImageClickListener(int index, BuddyEntryDetail buddy,
                Activity activity) {
            ImageIndex = index;
            mActivity = activity;
            buddyEntry = buddy;
        }

        @Override
        public void onClick(View v) {
            if (!isViewPhotoBehaviorStated) {
                MiliaoStatistic.getInstance().recordAction("and_20150315");
                isViewPhotoBehaviorStated = true;
            }

            // With no photos the click does nothing beyond the first-click statistic; the viewer
            // is never opened with an empty list.
            if (!buddyEntry.getAllPhotoUrls().isEmpty()) {
                MiliaoStatistic.recordAction(mActivity, 2840);

                UserProfileImageViewDataAdapter myadapter = new UserProfileImageViewDataAdapter(
                        buddyEntry.getAllPhotoUrls(), ImageIndex);
                // The viewer computes memory cache keys with UserProfileMemKeyComputer, so it
                // derives them from the thumbnail link and not the full image.
                myadapter.setMemCacheKeyComputer(new UserProfileMemKeyComputer());

                Intent mIntent = new Intent(mActivity,
                        ImageViewAndDownloadActivity.class);
                mIntent.putExtra("ext_data_adapter",
                        myadapter);
                mIntent.putExtra(
                        "ext_doodle", false);
                mActivity.startActivity(mIntent);
            }
        }

    }

    /**
     * Opens the compose screen for the buddy, identified only by its account name.
     */
    public static class ChatClickListener implements View.OnClickListener {

        private BuddyEntry bed;

        private Activity mActivity;

        public ChatClickListener(Activity activity, BuddyEntry _bed) {
            mActivity = activity;
            bed = _bed;
        }

        @Override
        public void onClick(View v) {
            MiliaoStatistic.recordAction(mActivity, 2829);
            Intent intent = new Intent(mActivity, ComposeMessageActivity.class);
            intent.putExtra("account_name",
                    bed.accountName);
            mActivity.startActivity(intent);
        }

    }

    /**
     * Binds the bottom panel to a profile and installs its chat, unblock, add-friend and agree
     * handlers. A null panel or detail, or a finishing activity, makes it return before anything
     * is touched, so it is safe to call from late callbacks.
     */
    public static void refreshChatPanel(final Activity activity, final BottomOpBar mChatPanel,
            final BuddyEntryDetail bed, final String refer, final BasicUpdateAsyncTask.Refresh refresh,
            final String msg) {
        if (mChatPanel == null || bed == null || activity.isFinishing()) {
            return;
        }

        mChatPanel.bindBuddyEntry(bed.basicEntry);
        mChatPanel.setVisibility(View.VISIBLE);
        mChatPanel.setChatListener(new ChatClickListener(activity,
                bed.basicEntry));
        // Unblocking converts the detail with toUserBuddy, so the task works on the stored
        // UserBuddy with the screen's current fields copied in.
        mChatPanel.setRemoveBlockListListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(activity, 2835);
                UserProfileTaskUtils.exeUnBlockUserTask(activity, toUserBuddy(bed));
            }
        });
        // One listener serves both the add-friend and the agree buttons, so both act the same way
        // for a given entry type.
        View.OnClickListener addFirendClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // For type 16 the request is processed in the background, and the profile reloads
                // only when processing succeeds; a failure leaves the screen as it was.
                if (bed.basicEntry.type == 16) {
                    MiliaoStatistic.recordAction(activity, 5057);
                    // 这里出发插入好友消息，然后刷新profile
                    FriendRequestUtils.ProcessFriendRequest procFriReqTask = new FriendRequestUtils.ProcessFriendRequest(
                            bed.basicEntry, bed.basicEntry.accountName, 0,
                            new FriendRequestUtils.ProcessFriendRequestListener() {
                                @Override
                                public void onProcessDone(boolean success) {
                                    if (success) {
                                        refresh.refresh();
                                    }
                                }

                            }, activity);
                    AsyncTaskUtils.exe(2,
                            procFriReqTask);
                } else {
                    // For any other type the user goes to the add-contact screen. The result comes
                    // back under ADD_CONTACT_REQUEST_CODE, and the referrer and message passed in
                    // are forwarded as extras.
                    Intent addContactIntent = new Intent(activity,
                            AddContactActivity.class);
                    addContactIntent.putExtra(
                            "account",
                            bed.basicEntry.accountName);
                    addContactIntent.putExtra("refer", refer);
                    addContactIntent.putExtra("svmsg", msg);
                    activity.startActivityForResult(addContactIntent,
                            ADD_CONTACT_REQUEST_CODE);
                }
            }
        };
        mChatPanel.setAddFriendListener(addFirendClickListener);
        mChatPanel.setAgreeListener(addFirendClickListener);

        // Called last, after every listener is set, so the panel's update runs with its handlers
        // in place.
        mChatPanel.update("", refer);
    }

    /**
     * Scores the signed-in user's profile from 0 to 100 by adding fixed weights for each filled
     * field or bound account; the weights sum to exactly 100. It returns 0 when the detail or its
     * basic entry is missing. Example: one photo (15), phone bound (15) and email bound (10) give
     * 40.
     */
    public static int computeCompleteness(CommonApplication app) {
        int compScore = 0;
        BuddyEntryDetail buddyDetail = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        if (buddyDetail == null || buddyDetail.basicEntry == null) {
            return compScore;
        }

        int photoCnt = buddyDetail.getAllPhotoUrls().size();
        BuddyEntry.ExternalIdSettings setting = buddyDetail.basicEntry.getExternalIdSettings();
        // The external id checked for the first social binding comes from the application, so it
        // is not a constant like PH, EM or RE below.
        String weiBoType = app.getSinaBindType();

        // A null settings object counts as no bindings at all, so each of the four checks falls
        // back to false or 0.
        int weiBoValue = setting != null && setting.containsExternalId(weiBoType) ? 1 : 0;
        boolean isPhoneBind = setting != null && setting.containsExternalId("PH");
        boolean isEmailBind = setting != null && setting.containsExternalId("EM");
        boolean isRenRenBind = setting != null && setting.containsExternalId("RE");
        if (photoCnt > 0) {
            compScore += 15;
        }

        if (!TextUtils.isEmpty(buddyDetail.basicEntry.sex)) {
            compScore += 5;
        }
        if (!TextUtils.isEmpty(buddyDetail.birthday)) {
            compScore += 5;
        }

        // Either of the two social bindings earns the same 15 points once; having both still adds
        // only 15.
        if (weiBoValue != 0 || isRenRenBind) {
            compScore += 15;
        }

        // School and company share one 10-point item, so filling both adds no more than filling
        // one.
        if (!TextUtils.isEmpty(buddyDetail.basicEntry.school)
                || !TextUtils.isEmpty(buddyDetail.basicEntry.company)) {
            compScore += 10;
        }
        if (!TextUtils.isEmpty(buddyDetail.hometown)) {
            compScore += 5;
        }
        if (!TextUtils.isEmpty(buddyDetail.industry)) {
            compScore += 5;
        }
        if (isPhoneBind) {
            compScore += 15;
        }
        if (isEmailBind) {
            compScore += 10;
        }
        if (!TextUtils.isEmpty(buddyDetail.basicEntry.location)) {
            compScore += 5;
        }
        if (!TextUtils.isEmpty(buddyDetail.basicEntry.signature)) {
            compScore += 5;
        }
        if (!TextUtils.isEmpty(buddyDetail.bio)) {
            compScore += 5;
        }

        return compScore;
    }

    /**
     * Cache key strategy handed to the image viewer. It must be serializable, since it travels
     * inside the adapter put into an Intent extra.
     */
    private static class UserProfileMemKeyComputer extends
            ImageViewAndDownloadActivity.MemCacheKeyComputer {

        private static final long serialVersionUID = -9146656908937609827L;

        @Override
        public String computeMemCachKey(ImageViewData data) {
            String thumbnailUrl = data.getAttachment().thumbLink;
            HttpImage httpImg = new HttpImage(thumbnailUrl);
            httpImg.filter = new RectAvatarFilter();
            return httpImg.getMemCacheKey();
        }

    }

    /**
     * 跳转大图页
     *
     * @param mActivity
     * @param ImageIndex
     * @param buddyEntry
     */
    public static void checkBigPicture(final Activity mActivity, final int ImageIndex,
            final BuddyEntryDetail buddyEntry) {
        // Does the same as ImageClickListener.onClick without recording statistics; with no photos
        // it does nothing.
        if (!buddyEntry.getAllPhotoUrls().isEmpty()) {

            UserProfileImageViewDataAdapter myadapter = new UserProfileImageViewDataAdapter(
                    buddyEntry.getAllPhotoUrls(), ImageIndex);

            myadapter.setMemCacheKeyComputer(new UserProfileMemKeyComputer());

            Intent mIntent = new Intent(mActivity,
                    ImageViewAndDownloadActivity.class);
            mIntent.putExtra("ext_data_adapter",
                    myadapter);
            mIntent.putExtra("ext_doodle", false);
            mActivity.startActivity(mIntent);

        }

    }

    /**
     * Reports whether startProfileGuide would open a step. That is so when any of photo, birthday
     * or industry is still empty and its preference flag is false. A true flag suppresses that
     * step even if the field is empty. With no signed-in user detail, all three count as empty.
     */
    public static boolean isStartProfileGuide(final Activity activity) {
        boolean pht = MLPreferenceUtils.getSettingBoolean(activity,
                "pref_profile_guide_info", false);
        boolean bday = MLPreferenceUtils.getSettingBoolean(activity,
                "pref_profile_guide_birthday", false);
        boolean indst = MLPreferenceUtils.getSettingBoolean(activity,
                "pref_profile_guide_industry", false);
        boolean phtIsEmpty = true;
        boolean bdayIsEmpty = true;
        boolean indstIsEmpty = true;
        BuddyEntryDetail currentUser = WifiMessage.Buddy
                .getMyselfBuddyEntryDetail();
        if (currentUser != null) {
            // Only the photo count matters here; a user with one or more photos passes this step.
            phtIsEmpty = (currentUser.getAllPhotoUrls().size() == 0) ? true : false;
            bdayIsEmpty = TextUtils.isEmpty(currentUser.birthday);
            indstIsEmpty = TextUtils.isEmpty(currentUser.industry);
        }
        if ((!pht && phtIsEmpty) || (!bday && bdayIsEmpty) || (!indst && indstIsEmpty)) {
            return true;
        }
        return false;
    }

    /**
     * Opens at most one guide step, checked in a fixed order: photo, then birthday, then industry.
     * Each step is subject to the same flag and emptiness rule as isStartProfileGuide. If none
     * qualifies, nothing is started and the caller gets no result for requestCode.
     */
    public static void startProfileGuide(final Activity activity, int requestCode) {
        boolean pht = MLPreferenceUtils.getSettingBoolean(activity,
                "pref_profile_guide_info", false);
        boolean bday = MLPreferenceUtils.getSettingBoolean(activity,
                "pref_profile_guide_birthday", false);
        boolean indst = MLPreferenceUtils.getSettingBoolean(activity,
                "pref_profile_guide_industry", false);

        boolean phtIsEmpty = true;
        boolean bdayIsEmpty = true;
        boolean indstIsEmpty = true;
        BuddyEntryDetail currentUser = WifiMessage.Buddy
                .getMyselfBuddyEntryDetail();
        if (currentUser != null) {
            phtIsEmpty = (currentUser.getAllPhotoUrls().size() == 0) ? true : false;
            bdayIsEmpty = TextUtils.isEmpty(currentUser.birthday);
            indstIsEmpty = TextUtils.isEmpty(currentUser.industry);
        }

        // The first qualifying step wins, so a user missing both photo and birthday sees the photo
        // screen first. The birthday step only comes up on a later call.
        if (!pht && phtIsEmpty) {
            Intent takePhotoIntent = new Intent(activity,
                    TakePhotoActivity.class);
            takePhotoIntent.putExtra(EXTRA_FROM, FROM_PROFILE_GUIDE);
            activity.startActivityForResult(takePhotoIntent, requestCode);
        } else if (!bday && bdayIsEmpty) {
            Intent takePhotoIntent = new Intent(activity,
                    BirthActivity.class);
            takePhotoIntent.putExtra(EXTRA_FROM, FROM_PROFILE_GUIDE);
            activity.startActivityForResult(takePhotoIntent, requestCode);
        } else if (!indst && indstIsEmpty) {
            Intent takePhotoIntent = new Intent(activity,
                    IndustryActivity.class);
            takePhotoIntent.putExtra(EXTRA_FROM, FROM_PROFILE_GUIDE);
            activity.startActivityForResult(takePhotoIntent, requestCode);
        }

    }

    /**
     * In-memory copy of the VIP id scope string. It stays empty until a non-empty value is read
     * from preferences or downloaded.
     */
    private static String sVipIdsScope = "";

    /**
     * Returns the cached scope, filling it from preferences on first use. When preferences are
     * empty too, it starts a refresh and returns the empty string for now. The refresh writes this
     * field from a background thread.
     */
    private final static String getVipIdsScope() {
        if (TextUtils.isEmpty(sVipIdsScope)) {
            String scope = MLPreferenceUtils.getSettingString(GlobalData.app(),
                    "pref_key_vips_scope", "");
            if (TextUtils.isEmpty(scope)) {
                updateVipIdsScope();
            } else {
                sVipIdsScope = scope;
            }
        }
        return sVipIdsScope;
    }

    /**
     * Checks the id against a comma-separated scope whose entries are single ids or inclusive
     * "start-end" ranges. Example: with "100-200,305", id 150 and id 305 match, while id 201 does
     * not. An empty scope, for instance before the first download, makes every id return false.
     */
    public static boolean isVipId(long id) {
        boolean vipResult = false;
        String[] strArray = getVipIdsScope().split(",");
        for (int i = 0; i < strArray.length; i++) {
            // Empty entries, such as the one left by a trailing comma, are skipped and not parsed.
            if (TextUtils.isEmpty(strArray[i])) {
                continue;
            }
            if (strArray[i].contains("-")) {
                String[] tmpArray = strArray[i].split("-");
                // Long.valueOf throws NumberFormatException for an entry that is not numeric; it
                // is not caught here, so it reaches the caller.
                long startId = Long.valueOf(tmpArray[0]);
                long endId = Long.valueOf(tmpArray[1]);
                if (id <= endId && id >= startId) {
                    vipResult = true;
                    break;
                }
            } else {
                long vipId = Long.valueOf(strArray[i]);
                if (id == vipId) {
                    vipResult = true;
                    break;
                }
            }
        }
        return vipResult;
    }

    /**
     * Starts a download only when needed. That is the case when no reset time was ever stored,
     * when the stored scope is empty, or when the last reset is too old. Otherwise the stored
     * scope is kept.
     */
    public static void updateVipIdsScope() {
        long lastResetTime = MLPreferenceUtils.getSettingLong(GlobalData.app(),
                "pref_key_reset_time_vips_scope", -1L);
        String idsScope = MLPreferenceUtils.getSettingString(GlobalData.app(),
                "pref_key_vips_scope", "");

        boolean isNeedToReset = false;
        if (-1L == lastResetTime || TextUtils.isEmpty(idsScope)) {
            isNeedToReset = true;
        } else {
            long now = System.currentTimeMillis();
            // refresh the scope after five days
            if (now - lastResetTime > 432000000L) {
                isNeedToReset = true;
            }
        }

        if (isNeedToReset) {
            startLoadScopeTask();
        }
    }

    /**
     * Fetches the scope in the background. The signed-in user's uuid is sent both formatted into
     * the URL and as a "uuid" parameter.
     */
    private static void startLoadScopeTask() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
                String url = String.format(XMConstants.GET_VIP_SCOPE,
                        XiaoMiJID.getInstance().getUUID());

                params1.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance().getUUID()));
                try {
                    String responseString = HttpHelper.httpRequest(GlobalData
                                    .app(),
                            url, params1, new HttpV3GetProcessorMilink(null));
                    if (!TextUtils.isEmpty(responseString)) {
                        JSONObject rootObject = new JSONObject(responseString);
                        int returnCode = rootObject.optInt("code", -1);
                        // Only a response with code 0 whose data object holds a non-empty "scope"
                        // is accepted. Any other reply leaves the stored scope and reset time
                        // unchanged.
                        if (returnCode == 0) {
                            JSONObject dataObject = rootObject.optJSONObject("data");
                            if (dataObject != null) {
                                // getString throws JSONException when "scope" is absent. The
                                // exception is caught and logged below, so the task ends quietly.
                                String idScope = dataObject.getString("scope");
                                if (!TextUtils.isEmpty(idScope)) {
                                    long now = System.currentTimeMillis();
                                    // The scope and its reset time are saved together, so
                                    // updateVipIdsScope's age check matches the scope in use. The
                                    // static copy is set after the preferences.
                                    MLPreferenceUtils.setSettingString(GlobalData
                                                    .app(),
                                            "pref_key_vips_scope",
                                            idScope);
                                    MLPreferenceUtils.setSettingLong(
                                            GlobalData.app(),
                                            "pref_key_reset_time_vips_scope",
                                            now);
                                    sVipIdsScope = idScope;

                                    MyLog.v("reset vips scope \"" + idScope + "\"");
                                    MyLog.v("reset vips scope time : " + now);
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
        AsyncTaskUtils.exe(2, task);
    }

    /**
     * The profile tasks of UserProfileTaskUtils and UserProfileProxy work on a UserBuddy; these
     * screens hold the same person as a BuddyEntryDetail. The stored UserBuddy of that uuid is
     * taken (else a new one), and the profile fields that both profile parsers fill from the same
     * server fields (MLBuddyDownloader.parseBuddyEntryDetail, BuddyDownloadManager.parseBuddyEntryDetail)
     * are copied over (those the detail holds), so that the task sends and stores what the screen
     * shows.
     */
    public static UserBuddy toUserBuddy(BuddyEntryDetail bed) {
        // Returns null for a missing detail or basic entry; callers that pass the result on must
        // handle that.
        if (bed == null || bed.basicEntry == null) {
            return null;
        }
        // The uuid is the numeric local part of the account name. Long.parseLong throws
        // NumberFormatException if that part is not a number.
        long uuid = Long.parseLong(JIDUtils.getSmtpLocalPart(bed.basicEntry.accountName));
        UserBuddy buddy = UserBuddyBiz.getUserBuddyByUUID(uuid);
        if (buddy == null) {
            buddy = new UserBuddy();
            buddy.setUuid(uuid);
            // The type is only set on a newly created buddy; a stored buddy keeps the type it
            // already has.
            buddy.setType(toUserBuddyType(bed.basicEntry.type));
        }
        // Each field is copied only when the detail holds a non-null value, so a field the detail
        // lacks keeps the stored buddy's value. An empty string, being non-null, does overwrite.
        if (bed.basicEntry.displayName != null) {
            buddy.setName(bed.basicEntry.displayName);
        }
        if (bed.basicEntry.photoUrl != null) {
            buddy.setAvatarUrl(bed.basicEntry.photoUrl);
        }
        if (bed.getMorePhotoUrl() != null) {
            buddy.setMoreAvatarUrls(bed.getMorePhotoUrl());
        }
        if (bed.basicEntry.sex != null) {
            buddy.setSex(bed.basicEntry.sex);
        }
        if (bed.basicEntry.location != null) {
            buddy.setLocation(bed.basicEntry.location);
        }
        if (bed.birthday != null) {
            buddy.setBirthday(bed.birthday);
        }
        if (bed.basicEntry.school != null) {
            buddy.setSchool(bed.basicEntry.school);
        }
        if (bed.basicEntry.company != null) {
            buddy.setCompany(bed.basicEntry.company);
        }
        if (bed.bio != null) {
            buddy.setIntroduction(bed.bio);
        }
        if (bed.basicEntry.signature != null) {
            buddy.setSignature(bed.basicEntry.signature);
        }
        if (bed.basicEntry.comments != null) {
            buddy.setComments(bed.basicEntry.comments);
        }
        if (bed.hometown != null) {
            buddy.setHometown(bed.hometown);
        }
        if (bed.industry != null) {
            buddy.setIndustry(bed.industry);
        }
        if (bed.correlation != null) {
            buddy.setCorrelation(bed.correlation);
        }
        // The account type is copied unconditionally, unlike the fields above.
        buddy.setAccountType(bed.basicEntry.accountType);
        return buddy;
    }

    /**
     * After a photo task has changed the UserBuddy made by toUserBuddy, the screen's detail takes
     * the same photos (the main avatar and the ";"-separated more photos).
     */
    public static void updatePhotoUrls(BuddyEntryDetail bed, UserBuddy buddy) {
        // Takes the main avatar and the more-photos value from the buddy, so the screen's photo
        // list matches what the task left in the UserBuddy.
        bed.setAllPhotosUrls(buddy.getAvatarUrl(), buddy.getMoreAvatarUrls());
    }

    /**
     * The relation types that the two profile parsers give for the same server relation ("r"):
     * fr, ik, km, req, req2, blo, blo2, del; and the signed-in user (BuddyEntry.TYPE_ME,
     * UserBuddy.TYPE_ME).
     */
    private static int toUserBuddyType(int buddyEntryType) {
        // Maps an entry type to the UserBuddy type; for example entry type 16 becomes 7. Any
        // unlisted type becomes 0.
        switch (buddyEntryType) {
            case 1:
                return 1;
            case 6:
                return 5;
            case 7:
                return 6;
            case 17:
                return 8;
            case 16:
                return 7;
            case 14:
                return 3;
            case 15:
                return 4;
            case BuddyEntry.TYPE_ME:
                return UserBuddy.TYPE_ME;
            default:
                return 0;
        }
    }

}
