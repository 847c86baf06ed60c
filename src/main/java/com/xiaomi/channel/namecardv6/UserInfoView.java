/*
 * Shows a user's profile card inside a LinearLayout: photos and avatar, name, sex/age/city line,
 * signature, account id, private details for the viewer's own card, common friends and shared
 * organizations for other users, joined groups, the latest wall post and channel entries. The
 * constructor inflates the layout and caches its views. bind() stores the BuddyEntryDetail in
 * mBed, fills the parts it can fill at once, then starts background pulls whose callbacks fill
 * rows and lazily inflated ViewStubs. Each pull is guarded by a field that stays non-null after
 * the first start, so it runs at most once per view instance. The host is expected to forward
 * onViewResume and onActivityResult.
 */
package com.xiaomi.channel.namecardv6;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.barcodescanner.GenBarcodeActivity;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.BoxBlurFilter;
import com.xiaomi.channel.common.image.filter.RectAvatarFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.namecard.utils.LoadStatus;
import com.xiaomi.channel.namecard.CommonFriend;
import com.xiaomi.channel.namecard.CommonFriendActivity;
import com.xiaomi.channel.namecard.PersonDynamicListActivity;
import com.xiaomi.channel.namecard.PublicMucAndWall;
import com.xiaomi.channel.namecard.UserProfileDataGenerator;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.namecard.UserProfileUtils;
import com.xiaomi.channel.namecard.activity.PersonalOpenMucActivity;
import com.xiaomi.channel.namecard.utils.PhotoController;
import com.xiaomi.channel.namecard.assit.PhotoWallActivity;
import com.xiaomi.channel.namecard.assit.SnsActivity;
import com.xiaomi.channel.namecard.utils.BaseOrganizationItem;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.utils.CorrelationItem;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.OrganizationUtils;
import com.xiaomi.channel.namecard.utils.UserProfileIdItem;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.pojo.Channel;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.ui.MessageListItem;
import com.xiaomi.channel.ui.MultiImageView;
import com.xiaomi.channel.ui.channel.FriendCollectionActivity;
import com.xiaomi.channel.music.activity.MusicActivity;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.ui.channel.PersonalVoteActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoView extends LinearLayout {
    private static final String TAG = "UserInfoView";

    /**
     * Header background image owned by the host, passed in through bind; bindHeaderBg loads the
     * blurred first photo into it.
     */
    private ImageView mHeaderBgIv;

    /**
     * Loader and bitmap cache passed in through bind; every image load and default placeholder in
     * this class goes through it, so it must be set before any binder runs.
     */
    private ImageWorker mImageWorker;

    private LinearLayout mAvatarContainer;

    /**
     * The profile being shown; null until bind receives a non-null detail, and most binders
     * dereference it without checking.
     */
    private BuddyEntryDetail mBed;

    /**
     * Overlay owned by the host; bind resets its color to the default head color and bindHeaderBg
     * switches it to a translucent color once the blurred photo has downloaded.
     */
    private View mCoverView;

    /**
     * Created on the first loadMucDatas call; its being non-null is what keeps the group pull from
     * starting twice.
     */
    private PublicMucAndWall mMucAndWallGetter;

    private boolean mHasLoadMucDatas = false;

    private TextView mSigValueTv;

    final int PADDING = DisplayUtils.dip2px(10);

    private ImageView mWallIv;

    private TextView mWallTxtTv;

    /**
     * Holds the latest wall pull result; cleared and refilled on each successful pull, and
     * bindWall only reads its first element.
     */
    private List<WallUtils.WallItemData> mWallItemList = new ArrayList<WallUtils.WallItemData>();

    private View mAvatarClickView;

    private ViewGroup mWallArea;

    private TextView mFascinationTv;

    private boolean mHasGetCharm = false;

    /**
     * Created once by genCommonFriendData; non-null means the common-friend pull has already been
     * started.
     */
    private CommonFriend mCommonFriend;

    private ViewGroup mHeaderArea;

    private ViewGroup mBarCodeArea;

    private ViewGroup mCommonFriendArea;

    private ViewGroup mSameCompanyArea;

    private ViewGroup mSameSchoolArea;

    private ViewGroup mAvatarArea;

    private ViewGroup mMucContainerArea;

    private ViewGroup mMiNameArea;

    /**
     * A ViewStub can only be inflated once, so bindMucArea inflates it on the first call and keeps
     * the inner container in mMucContainerArea for later calls.
     */
    private ViewStub mMucArea;

    /**
     * Inflated once by bindChannelArea; the resulting view is kept in mChannelView and reused.
     */
    private ViewStub mChannelArea;

    private View mChannelView;

    /**
     * Non-null once started, so loadChannelData pulls channel data only once per view instance.
     */
    private AsyncTask<Void, Void, Map<Integer, List<WallUtils.WallItemData>>> mPullChannelTask;

    private AsyncTask<Void, Void, List<WallUtils.WallItemData>> mPullWallTask;

    /**
     * Channel pull result keyed by channel type; read by bindChannelArea.
     */
    private Map<Integer, List<WallUtils.WallItemData>> mChannelDatas;

    /**
     * Music of the first type-2 channel item, set when genChannelView starts playing it;
     * onViewResume compares the engine's current track against its actId.
     */
    private Music mMusic;

    /**
     * True from the moment genChannelView starts playback until onViewResume finds the engine no
     * longer playing that single track.
     */
    public boolean mPlayMyMusic = false;

    private View mPlayingMusic;

    private MLTextView mPlayingMusicName;

    private ImageView mHeaderAvatarIv;

    /**
     * Recreated on each bind; its loaded callback uploads the chosen picture and onActivityResult
     * feeds it the picker results.
     */
    private PhotoController mPhotoController;

    private BasicUpdateAsyncTask.Refresh mRefreshFromServer;

    private Activity mActivity;

    static final int CHANNEL_CNT = 1;

    /**
     * Channel types in the order they were requested; bindChannelArea walks this list instead of
     * the HashMap so the display order follows request order.
     */
    private List<Integer> mChannelTypes = new ArrayList<Integer>();

    /**
     * Requires an Activity context, because the cached mActivity is a cast of getContext() and is
     * used for dialogs, intents and window metrics.
     */
    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.user_info_other_view, this);
        mAvatarContainer = (LinearLayout) findViewById(R.id.user_info_avatar_container); // 头像列表
        mAvatarClickView = findViewById(R.id.userinfo_avatar_clickable_mark);
        mSigValueTv = (TextView) findViewById(R.id.user_info_signature_value_tv);
        mWallIv = (ImageView) findViewById(R.id.user_info_wall_item_pic);
        mWallTxtTv = (TextView) findViewById(R.id.user_info_wall_content_value);
        mWallArea = (ViewGroup) findViewById(R.id.user_info_wall_area);
        mHeaderArea = (ViewGroup) findViewById(R.id.user_info_header);
        mBarCodeArea = (ViewGroup) findViewById(R.id.user_info_barcode_area);
        mCommonFriendArea = (ViewGroup) findViewById(R.id.user_info_common_friend_area);
        mSameCompanyArea = (ViewGroup) findViewById(R.id.user_info_corelation_company_area);
        mSameSchoolArea = (ViewGroup) findViewById(R.id.user_info_corelation_school_area);
        mAvatarArea = (ViewGroup) findViewById(R.id.avatar_area);
        mMiNameArea = (ViewGroup) findViewById(R.id.user_info_miname_area);
        mMucArea = (ViewStub) findViewById(R.id.user_info_muc_area);
        mChannelArea = (ViewStub) findViewById(R.id.user_info_channel_area);
        mPlayingMusic = findViewById(R.id.playing_music);
        mPlayingMusicName = (MLTextView) findViewById(R.id.music_name);
        mHeaderAvatarIv = (ImageView) findViewById(R.id.user_info_avatar);
        // Throws ClassCastException if the view is inflated with a non-Activity context such as
        // the application context.
        mActivity = (Activity) getContext();
    }

    /**
     * Only acts after genChannelView has started playback; it hides the playing indicator and
     * clears the flag when the engine no longer reports this track as current for this user, or
     * holds more than one track.
     */
    public void onViewResume() {
        if (mPlayMyMusic) {
            String userId = mBed.basicEntry.getMiId();
            if (userId.equals(XiaoMiJID.getInstance().getUUID())) {
                // Same substitution genChannelView makes before calling playMusic, so
                // checkIsCurrentMusic is asked about the id the track was queued under.
                userId = "-3";
            }
            // Any one condition hides the indicator: no music captured, a different track or user
            // now current, or a queue longer than the single track queued here.
            if (mMusic == null || !MusicEngine.getInstance().checkIsCurrentMusic(userId, mMusic.actId) || MusicEngine.getInstance().getMusicCount() > 1) {
                mPlayingMusic.setVisibility(View.GONE);
                mPlayMyMusic = false;
            }
        }
    }

    /**
     * Does nothing for a null detail. Calling it again rebinds the synchronous parts, but the
     * group, common-friend, wall and channel pulls keep the results of their first run because
     * their guards are already set.
     */
    public void bind(BuddyEntryDetail bed, ImageWorker imageWorker, View covertView, ImageView headerBgIv,
            BasicUpdateAsyncTask.Refresh refreshFromServer) {
        if (bed != null) {
            mBed = bed;
            mCoverView = covertView;
            // Reset before any image loads; bindHeaderBg later switches the overlay color when the
            // blurred photo arrives.
            mCoverView.setBackgroundColor(getResources().getColor(R.color.default_muc_card_head_bg));
            mHeaderBgIv = headerBgIv;
            mImageWorker = imageWorker;
            // The listener fires when the controller has a picture ready; mCurrentOpIndex tells
            // the upload which photo slot the operation was started for.
            mPhotoController = new PhotoController(mActivity);
            mPhotoController.setLoadedListener(new OnLoadedListener<String>() {

                @Override
                public void loaded(String data) {
                    // mRefreshFromServer is read when the callback runs, not when it is created,
                    // so it sees the value assigned further down in this method.
                    UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(mActivity, UserProfileUtils.toUserBuddy(mBed), data, mPhotoController.mCurrentOpIndex, mRefreshFromServer, null);
                }
            });
            // Synchronous binders run first so the card shows local data at once; the four pulls
            // below fill their areas when their results come back.
            bindAvatars(bed, mImageWorker);
            bindSignature();
            bindBasicInfo();
            loadMucDatas();
            genCommonFriendData();
            genCorelationData();
            mRefreshFromServer = refreshFromServer;
            loadWallDatas();
            loadChannelData();
        }
    }

    /**
     * Takes a color resource id, not a color value; the id is resolved through getColor.
     */
    public void setHeaderBgColor(int bgColorResId) {
        mHeaderArea.setBackgroundColor(getResources().getColor(bgColorResId));
    }

    public View getHeaderArea() {
        return mHeaderArea;
    }

    /**
     * Failure and exception callbacks are empty, so on a failed pull the group stub is never
     * inflated and the area stays absent.
     */
    private void loadMucDatas() {
        if (mMucAndWallGetter == null) {
            mMucAndWallGetter = new PublicMucAndWall(mActivity, mBed.basicEntry.getMiId(), "3");
            // Set before pullDatas is called; false only when the shown id equals the signed-in
            // account's id.
            mMucAndWallGetter.isPullMuc = !mBed.basicEntry.getMiId().equals(XiaoMiJID.getInstance().getUUID());
            mMucAndWallGetter.pullDatas(new LoadStatus() {

                @Override
                public void loadStart() {
                }

                @Override
                public void loadFailed(String str) {
                }

                @Override
                public void loadException(String exception) {
                }

                @Override
                public void loadCompleted(boolean end) {
                    // Binds on completion whatever the end flag says; bindMucArea itself skips the
                    // area when no group came back.
                    mHasLoadMucDatas = true;
                    bindMucArea();
                }
            });
        }
    }

    /**
     * Runs only for another user's card with a non-empty correlation string; the generator turns
     * it into an item whose list fills at most two rows.
     */
    private void genCorelationData() {
        if (mBed != null) {
            if (!mBed.basicEntry.isMe()) {
                if (!TextUtils.isEmpty(mBed.correlation)) {
                    UserProfileIdItem item = OrganizationUtils.generatorCorrelationItems(UserProfileUtils.toUserBuddy(mBed));
                    if (item != null) {
                        bindCorrealationArea(item);
                    }
                }
            }
        }
    }

    /**
     * Runs only for another user's card and only once; the empty failure callbacks leave the
     * common-friend area as the layout defines it.
     */
    private void genCommonFriendData() {
        if (mBed != null) {
            if (!mBed.basicEntry.isMe()) {
                if (mCommonFriend == null) {
                    mCommonFriend = new CommonFriend(mActivity, mBed.basicEntry.getMiId(), 6, new LoadStatus() {

                        @Override
                        public void loadStart() {
                        }

                        @Override
                        public void loadFailed(String str) {
                        }

                        @Override
                        public void loadException(String exception) {
                        }

                        @Override
                        public void loadCompleted(boolean end) {
                            // The generator reads the CommonFriend object filled by the pull; a
                            // null item makes bindCommonFriendArea do nothing.
                            UserProfileIdItem item = UserProfileDataGenerator.generateCommonFriendData(
                                    mActivity, mCommonFriend);
                            bindCommonFriendArea(item);
                        }
                    });
                    mCommonFriend.pullCommonFriends();
                }
            }
        }
    }

    /**
     * Loads the friend's thumbnail-size avatar through AvatarFilter with a loading placeholder; an
     * empty URL shows the default bitmap instead and starts no load.
     */
    private void bindCommonFriendItem(ImageView icon, CommonFriend.CommonFriendItem item) {
        icon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.avatarUrl)) {
            HttpImage httpImage = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(item.avatarUrl));
            httpImage.filter = new AvatarFilter();
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            httpImage.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
            mImageWorker.loadImage(httpImage, icon);
        } else {
            icon.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
        }
    }

    /**
     * Rebuilds the common-friend row: shows the total count, fills at most two avatar icons, and
     * makes the whole row open the full list only when the total exceeds two.
     */
    private void bindCommonFriendArea(UserProfileIdItem item) {
        if (item != null) {
            mCommonFriendArea.setVisibility(View.VISIBLE);
            ImageView icon0 = (ImageView) mCommonFriendArea.findViewById(R.id.common_friend_avatar_0);
            ImageView icon1 = (ImageView) mCommonFriendArea.findViewById(R.id.common_friend_avatar_1);
            TextView tv = (TextView) mCommonFriendArea.findViewById(R.id.user_info_common_friend_tv);
            ImageView clickableIv = (ImageView) mCommonFriendArea.findViewById(R.id.user_info_common_friend_clickable);
            // Icons and the arrow start hidden on every call, so a rebind with fewer friends
            // leaves no stale icon visible.
            clickableIv.setVisibility(View.GONE);
            icon0.setVisibility(View.GONE);
            icon1.setVisibility(View.GONE);
            if (item.extra instanceof CommonFriend.CommonFriendCache) {
                CommonFriend.CommonFriendCache data = (CommonFriend.CommonFriendCache) item.extra;
                ImageView[] icons = {icon0, icon1};
                // The total is both the plural selector and the format argument, so the text
                // agrees with the count.
                tv.setText(mActivity.getResources().getQuantityString(R.plurals.user_profile_common_friend_plurals,
                        data.totalMutiFriends, data.totalMutiFriends));
                // Stops at the smallest of the total, two icons and the cached list; for example
                // total 5 with 3 cached fills icons 0 and 1, total 1 fills only icon 0.
                for (int i = 0; i < data.totalMutiFriends && i < 2 && i < data.mCommonFriendCaches.size(); i++) {
                    CommonFriend.CommonFriendItem cfi = data.mCommonFriendCaches.get(i);
                    bindCommonFriendItem(icons[i], cfi);
                    // Computed per iteration into a final local so each icon's listener opens its
                    // own friend's profile.
                    final String accout = JIDUtils.getFullSmtpName(data.mCommonFriendCaches.get(i).userId);
                    icons[i].setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UserProfileFactory.startUserProfile(mActivity, accout, "n_mf");
                        }
                    });
                }
                // Example: total 5 shows the arrow and a row click opens CommonFriendActivity;
                // total 2 shows both icons with no arrow or row listener.
                if (data.totalMutiFriends > 2) {
                    clickableIv.setVisibility(View.VISIBLE);
                    // open up all common firends
                    mCommonFriendArea.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, CommonFriendActivity.class);
                            intent.putExtra("stranger_id", mBed.basicEntry.accountName);
                            mActivity.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills rows in list order: the first correlation item in mSameCompanyArea and the second in
     * mSameSchoolArea, each labelled by the item's own type string; items past the second are
     * ignored.
     */
    private void bindCorrealationArea(UserProfileIdItem item) {
        if (item != null) {
            if (item != null && item.extra != null && item.extra instanceof List<?>) {
                @SuppressWarnings("unchecked")
                ArrayList<CorrelationItem> tag = (ArrayList<CorrelationItem>) item.extra;
                ViewGroup vg[] = {mSameCompanyArea, mSameSchoolArea};
                if (tag != null && tag.size() > 0) {
                    int size = tag.size();
                    for (int i = 0; i < size && i < vg.length; i++) {
                        ViewGroup row = vg[i];
                        TextView nameTv = (TextView) row.findViewById(R.id.item_name_tv);
                        TextView valueTv = (TextView) row.findViewById(R.id.item_value_tv);
                        CorrelationItem ci = tag.get(i);
                        valueTv.setText(ci.getName());
                        nameTv.setText(ci.getType2String(mActivity));
                        row.setVisibility(View.VISIBLE);
                        // Gives the row the same flat, non-clickable background bindBasicItem uses
                        // when clickable is false.
                        row.findViewById(R.id.item_main_area).setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.list_item_first_bg_normal_light_60));
                    }
                }
            }
        }
    }

    /**
     * Skipped while the activity is finishing. Fills the name, the comment row and the
     * sex/age/city line.
     */
    private void bindHeader() {
        if (mBed != null && !mActivity.isFinishing()) {
            TextView nameTv = (TextView) findViewById(R.id.user_info_name_tv);
            TextView sexAgeCityTv = (TextView) findViewById(R.id.user_info_sex_age_city_tv);
            // Kept hidden here; getFascination is the only code that writes text into it.
            mFascinationTv = (TextView) findViewById(R.id.user_info_fascination_tv);
            mFascinationTv.setVisibility(View.GONE);
            String diplayName = mBed.basicEntry.getLocalDisplayName();
            // Goes through SmileyParser so smiley codes in the display name render as images.
            SmileyParser.setText(nameTv, diplayName);
            TextView nameValueTv = (TextView) mMiNameArea.findViewById(R.id.item_value_tv);
            TextView keyTv = (TextView) mMiNameArea.findViewById(R.id.item_name_tv);
            // The comment row is shown only for type 1 entries that are not star accounts.
            if (mBed.basicEntry.type != 1 || mBed.basicEntry.isStarAccount()) {
                mMiNameArea.setVisibility(View.GONE);
            } else {
                mMiNameArea.setVisibility(View.VISIBLE);
                // Example: comment "Bob" with display name "Robert" shows "Bob(" + the nick-name
                // label + "Robert)" in the lighter 40% color.
                String localComments = mBed.basicEntry.getLocalCommentsDistinguishContact();
                if (!TextUtils.isEmpty(localComments)) {
                    nameValueTv.setTextColor(getResources().getColor(R.color.color_black_tran_40));
                    bindBasicItem(mMiNameArea, R.string.comment,
                            localComments + "(" + mActivity.getString(R.string.nick_name) + mBed.basicEntry.displayName
                                    + ")", true, true);
                    mMiNameArea.findViewById(R.id.item_clickable_right_iv).setVisibility(View.VISIBLE);
                } else {
                    // Without a comment the row shows the add-comment prompt in a fainter color;
                    // both branches leave the row clickable.
                    keyTv.setText(R.string.comment);
                    nameValueTv.setText(R.string.click_add_comments);
                    nameValueTv.setTextColor(getResources().getColor(R.color.color_black_tran_30));
                    mMiNameArea.findViewById(R.id.item_clickable_right_iv).setVisibility(View.VISIBLE);
                }
                mMiNameArea.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickEditComments();
                    }
                });
            }
            sexAgeCityTv.setText(genSexAgeCityStr());
        }
    }

    /**
     * Builds an item carrying the remarks title and the current comment, and picks the add or
     * change string depending on whether a comment exists; that one string is passed as both
     * resource arguments.
     */
    private void onClickEditComments() {
        String localComments = mBed.basicEntry.getLocalCommentsDistinguishContact();
        Pair<String, String> pair = new Pair<String, String>(mActivity
                .getString(R.string.new_namecard_remarks), localComments);
        UserProfileIdItem item = new UserProfileIdItem(19, pair, null,
                "comments", R.drawable.all_setting_list_bottom_bg);
        final int i;
        if (TextUtils.isEmpty(localComments)) {
            i = R.string.namecard_pop_menu_add_comments;
        } else {
            i = R.string.namecard_change_comment;
        }
        UserProfileProxy.addCommonItemInfo(item, i, i, mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromServer);
    }

    /**
     * Fetches the charm value off the UI thread and writes it into mFascinationTv, so bindHeader
     * must have run first to look that view up.
     */
    @Deprecated
    private void getFascination() {
        if (!mHasGetCharm) {
            AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... arg0) {
                    return GiftUtils.getUserCharm(mBed.basicEntry.getMiId());
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // The flag is set only when a result arrives, so a second call before then
                    // starts another task.
                    mHasGetCharm = true;
                    mFascinationTv.setText(mActivity.getString(R.string.fascination_key, result));
                }
            };
            AsyncTaskUtils.exe(2, task);
        }
    }

    /**
     * Builds the subtitle from optional parts joined by three spaces: constellation, sex and age
     * when a birthday exists, otherwise sex alone, then the location. Returns an empty string when
     * mBed is null.
     */
    private String genSexAgeCityStr() {
        StringBuilder sb = new StringBuilder();
        if (mBed != null) {
            final String split = "   ";
            String sex = mBed.basicEntry.getLocalSex();
            if (!TextUtils.isEmpty(mBed.birthday)) {
                sb.append(AstrologyUtils.date2Constellation(mActivity, mBed.birthday)).append(split).append(sex);
                int age = AstrologyUtils.date2Age2(mBed.birthday);
                // An age of zero or less is omitted, leaving constellation and sex.
                if (age > 0) {
                    sb.append(split);
                    sb.append(mActivity.getString(R.string.age, age));
                }
            } else {
                sb.append(sex);
            }
            if (!TextUtils.isEmpty(mBed.basicEntry.location)) {
                // Only the first two dash-separated parts are used, joined by a middle dot; for
                // example "X-Y-Z" adds "X・Y" and drops "Z".
                String[] strs = mBed.basicEntry.location.split("-");
                if (strs != null && strs.length > 0) {
                    String str = strs[0];
                    sb.append(split).append(str);
                    if (strs.length > 1) {
                        sb.append("\u30FB").append(strs[1]);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Compares the shown id against the signed-in account's id; false before bind.
     */
    private boolean isMe() {
        return mBed != null && (mBed.basicEntry.getMiId().equals(XiaoMiJID.getInstance().getUUID()));
    }

    /**
     * The private area and barcode row appear only on the viewer's own card; for any other user
     * both are hidden.
     */
    private void bindPrivateArea() {
        ViewGroup privateArea = (ViewGroup) findViewById(R.id.user_info_private_area);
        if (isMe()) {
            mBarCodeArea.setVisibility(View.VISIBLE);
            mBarCodeArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(GlobalData.app(), 20150062);
                    Intent intent = new Intent();
                    intent.setClass(mActivity, GenBarcodeActivity.class);
                    intent.putExtra("extra_be", mBed);
                    mActivity.startActivity(intent);
                }
            });
            ViewGroup birthArea = (ViewGroup) findViewById(R.id.user_info_birth_area);
            if (!TextUtils.isEmpty(mBed.birthday)) {
                // Example: "1990-05-10" is shown as "1990/05/10".
                String birthday = mBed.birthday.replace("-", "/");
                bindBasicItem(birthArea, R.string.birthday, birthday, true, false);
                birthArea.setVisibility(View.VISIBLE);
            } else {
                birthArea.setVisibility(View.GONE);
            }
            ViewGroup liveCityArea = (ViewGroup) findViewById(R.id.user_info_city_area);
            if (!TextUtils.isEmpty(mBed.basicEntry.location)) {
                // Like the birthday and industry rows, the city and hometown rows are shown when
                // they have data and hidden otherwise.
                String str = mBed.basicEntry.location.replace("-", " ・ ");
                bindBasicItem(liveCityArea, R.string.live_city, str, true, false);
                liveCityArea.setVisibility(View.VISIBLE);
            } else {
                liveCityArea.setVisibility(View.GONE);
            }
            ViewGroup homeTownArea = (ViewGroup) findViewById(R.id.user_info_hometown_area);
            if (!TextUtils.isEmpty(mBed.hometown)) {
                String str = mBed.hometown.replace("-", " ・ ");
                bindBasicItem(homeTownArea, R.string.home_town, str, true, false);
                homeTownArea.setVisibility(View.VISIBLE);
            } else {
                homeTownArea.setVisibility(View.GONE);
            }
            ViewGroup industryArea = (ViewGroup) findViewById(R.id.user_info_industry_area);
            if (!TextUtils.isEmpty(mBed.industry)) {
                // Dashes in city, hometown and industry all become " ・ " separators.
                String industry = mBed.industry.replace("-", " ・ ");
                bindBasicItem(industryArea, R.string.industry, industry, true, false);
                industryArea.setVisibility(View.VISIBLE);
            } else {
                industryArea.setVisibility(View.GONE);
            }
            ArrayList<UserProfileIdItem> companies = OrganizationUtils.generateCompanyItems(UserProfileUtils.toUserBuddy(mBed), mActivity);
            ArrayList<UserProfileIdItem> schools = OrganizationUtils.generateSchoolItems(UserProfileUtils.toUserBuddy(mBed), mActivity);
            ViewGroup companyView = (ViewGroup) findViewById(R.id.user_info_company_area);
            // bindComplexCompanyInfo hides the row itself when the list is empty, so the return
            // value is not needed here.
            if (bindComplexCompanyInfo(companyView, companies, R.string.user_info_company_key)) {
            }
            ViewGroup schoolView = (ViewGroup) findViewById(R.id.user_info_school_area);
            if (bindComplexCompanyInfo(schoolView, schools, R.string.user_info_school_key)) {
            }
            privateArea.setVisibility(View.VISIBLE);
        } else {
            privateArea.setVisibility(View.GONE);
            mBarCodeArea.setVisibility(View.GONE);
        }
    }

    /**
     * Header first, then the account id row, then the private area; the id row opens the copy
     * dialog on both tap and long press.
     */
    private void bindBasicInfo() {
        bindHeader();
        ViewGroup miIdArea = (ViewGroup) findViewById(R.id.user_info_miid_area);
        bindBasicItem(miIdArea, R.string.mi_passport, mBed.basicEntry.getMiId(), true, true);
        miIdArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(GlobalData.app(), 20150061);
                showCopyDialog(mBed.basicEntry.getMiId());
            }
        });
        miIdArea.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                MiliaoStatistic.recordAction(GlobalData.app(), 20150061);
                showCopyDialog(mBed.basicEntry.getMiId());
                // Returning true consumes the long press so the tap listener does not also fire.
                return true;
            }
        });
        bindPrivateArea();
    }

    /**
     * A one-item list dialog; index 0 is the copy entry and any other index is ignored.
     */
    private void showCopyDialog(final String text) {
        new MLAlertDialog.Builder(mActivity)
                .setTitle("")
                .setItems(new String[] {mActivity.getString(R.string.copy)},
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                case 0:
                                    copyToClipboard(text);
                                    break;
                                default:
                                    break;
                                }
                            }
                        }).create().show();
    }

    /**
     * Writes plain text through the deprecated android.text.ClipboardManager, which stays
     * available on all API levels, then confirms with a toast.
     */
    @SuppressWarnings("deprecation")
    final void copyToClipboard(String str) {
        android.text.ClipboardManager clip = (android.text.ClipboardManager) mActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(str);
        ToastUtils.showToast(mActivity, R.string.wall_copy_text_succeed);
    }

    /**
     * Returns false and binds nothing when the user has no external settings or none under the
     * application's configured bind type; otherwise shows the first bound account.
     */
    private boolean bindSinaItemView(View resultView, final BuddyEntryDetail buddyEntryDetail) {

        BuddyEntry.ExternalIdSettings externalIdSettings = buddyEntryDetail.basicEntry.getExternalIdSettings();

        if (externalIdSettings == null) {
            return false;
        }
        final String weiBoType = ((CommonApplication) mActivity.getApplicationContext()).getSinaBindType();
        ArrayList<BuddyEntry.ExternalIdSetting> bindedWeibos = externalIdSettings.get(weiBoType);
        BuddyEntry.ExternalIdSetting externalIdSetting = (bindedWeibos != null && bindedWeibos.size() > 0) ? bindedWeibos.get(0)
                : null;
        if (externalIdSetting == null) {
            return false;
        }
        TextView keyTv = (TextView) resultView.findViewById(R.id.item_name_tv);
        TextView valueTv = (TextView) resultView.findViewById(R.id.item_value_tv);

        keyTv.setText(mActivity.getString(R.string.new_namecard_sina));
        valueTv.setText(externalIdSetting.name);
        resultView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The settings are looked up again when tapped, not taken from the values captured
                // while binding.
                BuddyEntry.ExternalIdSettings externalSettings = buddyEntryDetail.basicEntry
                        .getExternalIdSettings();
                BuddyEntry.ExternalIdSetting weiboSetting = externalSettings.get(weiBoType).get(0);
                Intent intent = new Intent(mActivity, SnsActivity.class);
                intent.putExtra("sns_type", "SINA_WEIBO");
                intent.putExtra("sns_id", weiboSetting.contact_value);
                intent.putExtra("sns_nickname", weiboSetting.name);
                intent.putExtra("user_uuid", JIDUtils.getSmtpLocalPart(buddyEntryDetail.basicEntry.accountName));
                mActivity.startActivity(intent);
            }
        });
        return true;
    }

    /**
     * Same pattern as bindSinaItemView for the settings listed under "RE", except that the first
     * setting is captured at bind time and reused by the click handler.
     */
    private boolean bindRenRenItemView(ViewGroup resultView, final BuddyEntryDetail buddyEntryDetail) {

        BuddyEntry.ExternalIdSettings externalSettings = buddyEntryDetail.basicEntry.getExternalIdSettings();
        if (externalSettings == null || externalSettings.get("RE") == null) {
            return false;
        }
        final BuddyEntry.ExternalIdSetting renrenSetting = externalSettings.get("RE").get(0);
        if (renrenSetting == null) {
            return false;
        }
        TextView keyTv = (TextView) resultView.findViewById(R.id.item_name_tv);
        TextView valueTv = (TextView) resultView.findViewById(R.id.item_value_tv);

        keyTv.setText(mActivity.getString(R.string.new_namecard_renren));
        valueTv.setText(renrenSetting.name);
        resultView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SnsActivity.class);
                intent.putExtra("sns_type", "RE");
                intent.putExtra("sns_id", renrenSetting.contact_value);
                intent.putExtra("sns_nickname", renrenSetting.name);
                intent.putExtra("user_uuid", JIDUtils.getSmtpLocalPart(buddyEntryDetail.basicEntry.accountName));
                mActivity.startActivity(intent);
            }
        });
        return true;
    }

    /**
     * Labels the row, clears its value container so a rebind does not duplicate entries, and adds
     * one two-line view per item; returns true whenever the list is non-empty.
     */
    private boolean bindComplexCompanyInfo(ViewGroup parentView, List<UserProfileIdItem> itemList, int keyResId) {
        TextView keyTv = (TextView) parentView.findViewById(R.id.item_name_tv);
        keyTv.setText(keyResId);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        ViewGroup container = (ViewGroup) parentView.findViewById(R.id.user_info_item_value_container);
        container.removeAllViews();
        boolean ret = false;
        if (itemList != null && itemList.size() > 0) {
            ret = true;
            parentView.setVisibility(View.VISIBLE);
            int i = 0;
            for (UserProfileIdItem item : itemList) {
                // Items whose extra is null are skipped; a non-null extra of another type throws
                // ClassCastException.
                BaseOrganizationItem boi = (BaseOrganizationItem) item.extra;
                if (boi != null) {
                    View valueView = inflater.inflate(R.layout.user_info_company_value_item, null);
                    TextView mainLineTv = (TextView) valueView.findViewById(R.id.main_line);
                    TextView subLineTv = (TextView) valueView.findViewById(R.id.sub_line);
                    mainLineTv.setText(boi.getName());
                    subLineTv.setText(boi.organizationSummaryToString(mActivity));
                    container.addView(valueView);
                    // i counts only rows actually added, so the extra 5dp vertical padding goes to
                    // the first added row even when earlier items were skipped.
                    if (i == 0) {
                        valueView.setPadding(0, DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(5));
                    }
                    i++;
                }
            }
        } else {
            parentView.setVisibility(View.GONE);
        }
        return ret;
    }

    /**
     * Sets key and value text with up to four wrapped lines; clickable rows keep the layout's own
     * background.
     */
    private void bindBasicItem(ViewGroup parentView, int keyResId, String value, boolean singleLine,
            boolean clickable) {
        TextView keyTv = (TextView) parentView.findViewById(R.id.item_name_tv);
        TextView valueTv = (TextView) parentView.findViewById(R.id.item_value_tv);
        keyTv.setText(getContext().getString(keyResId));
        valueTv.setText(value);
        valueTv.setSingleLine(false);
        valueTv.setMaxLines(4);
        if (!clickable) {
            parentView.findViewById(R.id.item_main_area).setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.list_item_first_bg_normal_light_60));
        }

    }

    /**
     * Called only from the group pull's completion, so mMucAndWallGetter is set. Shows at most
     * three groups and adds a view-all row when the reported count exceeds three.
     */
    private void bindMucArea() {
        if (mMucAndWallGetter.getCaches() != null && mMucAndWallGetter.getCaches().mMucInfos != null
                && mMucAndWallGetter.getCaches().mMucInfos.size() > 0) {
            View areaView;
            if (mMucContainerArea == null) {
                areaView = mMucArea.inflate();
                TextView itemNameTv = (TextView) areaView.findViewById(R.id.item_name_tv);
                itemNameTv.setText(mActivity.getString(R.string.joined_groups));
                mMucContainerArea = (ViewGroup) areaView.findViewById(R.id.muc_container);
            }
            // mCnt is the count the getter reports, which can exceed the number of cached entries;
            // for example 5 shows three groups plus view-all, 3 shows three with no view-all.
            final int size = mMucAndWallGetter.getCaches().mCnt;
            // Cleared on each call so repeated completions do not stack rows.
            mMucContainerArea.removeAllViews();
            int min = Math.min(size, 3);
            for (int i = 0; i < min; i++) {
                final PublicMucAndWall.ExtraMucInfo emi = mMucAndWallGetter.getCaches().mMucInfos.get(i);
                View v = genOneMucItem(emi);
                if (v != null) {
                    mMucContainerArea.addView(v);
                    v.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoGroupSetting(emi.mucInfo);
                        }
                    });
                }
            }
            if (size > 3) {
                View v = LayoutInflater.from(mActivity).inflate(R.layout.user_info_muc_view_all, null);
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent openMucIntent = new Intent(mActivity, PersonalOpenMucActivity.class);
                        openMucIntent.putExtra("target_id",
                                JIDUtils.getSmtpLocalPart(mBed.basicEntry.accountName));
                        openMucIntent.putExtra("sex_id", mBed.basicEntry.sex);
                        mActivity.startActivity(openMucIntent);
                    }
                });
                mMucContainerArea.addView(v);
            }
        }
    }

    /**
     * Ignores a null entry or one without a group id; otherwise opens MucSettingActivity with the
     * formatted group account and a bundle of name, avatar, member count and category.
     */
    private void gotoGroupSetting(MucInfo entry) {
        if (entry != null && !TextUtils.isEmpty(MucInfoUtils.getMucId(entry))) {
            String groupId = JIDUtils.formatMucAccount(MucInfoUtils.getMucId(entry));
            Intent intent = new Intent();
            intent.setClass(mActivity, MucSettingActivity.class);
            final String NAMECARD_PERSONAL_UNION_OPEN_MUC = "Person_Union";
            intent.putExtra("group_Id", groupId);
            intent.putExtra("code", NAMECARD_PERSONAL_UNION_OPEN_MUC);
            Bundle b = new Bundle();
            b.putString("groupName", MucInfoUtils.getMucName(entry));
            b.putString("groupIcon", MucInfoUtils.getMucMainAvatar(entry));
            b.putInt("groupMemberCount", MucInfoUtils.getMucMemberCount(entry));
            b.putInt("category", MucInfoUtils.getMucCategory(entry));
            intent.putExtra("extra_bundle_info", b);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Builds one channel block or returns null. Empty data gives null. For type 2 it may also
     * start playing the first item's music. An item with content but no metadata makes the whole
     * block null.
     */
    private View genChannelView(final int type, List<WallUtils.WallItemData> dataList) {
        View v = null;
        if (dataList != null && dataList.size() != 0) {
            if (type == 2) {
                // Playback starts only when the engine reports status 4 or 3, Wi-Fi is connected
                // and the user setting, off by default, is on.
                if ((MusicEngine.getInstance().getPlayStatus() == 4 || MusicEngine
                        .getInstance().getPlayStatus() == 3)
                        && Network.isWIFIConnected(mActivity)
                        && MLPreferenceUtils.getSettingBoolean(mActivity,
                                "pref_key_play_music_in_user_card", false)) {
                    mPlayMyMusic = true;
                    String userId = mBed.basicEntry.getMiId();
                    // Same substitution onViewResume makes, so its later check compares against
                    // the id used here.
                    if (userId.equals(XiaoMiJID.getInstance().getUUID())) {
                        userId = "-3";
                    }
                    mMusic = dataList.get(0).getMusic();
                    if (mMusic != null) {
                        List<Music> musicList = new ArrayList<Music>();
                        musicList.add(mMusic);
                        MusicEngine.getInstance().playMusic(musicList, 0, userId,
                                mActivity.getString(R.string.music_friend_music_title, mBed.basicEntry.displayName));
                        mPlayingMusic.setVisibility(View.VISIBLE);
                        mPlayingMusicName.setText(mActivity.getString(R.string.playing_music_name,
                                mMusic.name));
                    }
                }
            }
            LayoutInflater li = LayoutInflater.from(mActivity);
            v = li.inflate(R.layout.user_info_channel_item_view, null);
            ViewGroup container = (ViewGroup) v.findViewById(R.id.channel_item_container);
            TextView tv = (TextView) v.findViewById(R.id.channel_name_tv);
            // An empty name returns the block with no label and no rows.
            String name = Channel.getNameByType(type);
            if (!TextUtils.isEmpty(name)) {
                tv.setText(name);
                for (WallUtils.WallItemData data : dataList) {
                    // Items with neither metadata nor content are skipped without affecting the
                    // block.
                    if (TextUtils.isEmpty(data.app_metadata) && TextUtils.isEmpty(data.spannableContent)) {
                        continue;
                    }
                    try {
                        // Discards the whole block, including rows already added, and stops the
                        // loop.
                        if (TextUtils.isEmpty(data.app_metadata)) {
                            v = null;
                            break;
                        } else {
                            JSONObject appData = new JSONObject(data.app_metadata);
                            if (appData == null) {
                                v = null;
                                break;
                            }
                            // optJSONObject returns null when "channel_att" is absent; types 2, 3
                            // and 7 then add no row for this item.
                            JSONObject channelAttObj = appData.optJSONObject("channel_att");
                            View valueItem = li.inflate(R.layout.user_info_basic_value_item, null);
                            TextView valueTv = (TextView) valueItem.findViewById(R.id.item_value_tv);
                            valueItem.findViewById(R.id.item_clickable_right_iv).setVisibility(View.VISIBLE);
                            valueItem.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Type 2 opens MusicActivity at index 1 on the viewer's own
                                    // card, otherwise the friend's collection; type 4 opens the
                                    // vote list titled with "me" or the display name.
                                    if (type == 2) {
                                        if (mBed.basicEntry.getMiId().equals(XiaoMiJID.getInstance().getUUID())) {
                                            Intent intent = new Intent(mActivity, MusicActivity.class);
                                            intent.putExtra("index", 1);
                                            mActivity.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(mActivity, FriendCollectionActivity.class);
                                            intent.putExtra("title", mActivity.getString(
                                                    R.string.music_friend_music_title, mBed.basicEntry.displayName));
                                            intent.putExtra("user_id",
                                                    JIDUtils.getAccountLocalPart(mBed.basicEntry.accountName));
                                            mActivity.startActivity(intent);
                                        }
                                    } else if (type == 4) {
                                        String name = mBed.basicEntry.displayName;
                                        if (mBed.basicEntry.getMiId().equals(XiaoMiJID.getInstance().getUUID())) {
                                            name = mActivity.getString(R.string.me);
                                        }
                                        Intent intent = new Intent(mActivity, PersonalVoteActivity.class);
                                        intent.putExtra("title", mActivity.getString(R.string.vote_from, name));
                                        intent.putExtra("user_id",
                                                JIDUtils.getAccountLocalPart(mBed.basicEntry.accountName));
                                        mActivity.startActivity(intent);
                                    }
                                }
                            });
                            switch (type) {
                            case 2:
                                if (channelAttObj != null) {
                                    // getJSONObject and getString throw JSONException on a missing
                                    // key; the catch below logs it and the loop moves on without
                                    // adding this row.
                                    JSONObject musicObj = channelAttObj.getJSONObject("music");
                                    if (musicObj != null) {
                                        String title = musicObj.getString("title");
                                        String artist = musicObj.getString("artist");
                                        if (!TextUtils.isEmpty(artist)) {
                                            artist = "(" + artist + ")";
                                        }
                                        // Example: title "Song" and artist "Band" give
                                        // "Song(Band)" with "(Band)" passed as the keyword; an
                                        // empty artist gives "Song" and an empty keyword.
                                        String txt = title + artist;
                                        CommonUtils.fadeKeyword(
                                                valueTv,
                                                txt,
                                                artist,
                                                GlobalData.app().getResources()
                                                        .getColor(R.color.color_black_tran_40),
                                                (int) GlobalData.app().getResources()
                                                        .getDimension(R.dimen.user_info_value_sub));
                                        container.addView(valueItem);
                                    }
                                }
                                break;
                            case 3:
                                if (channelAttObj != null) {
                                    JSONObject attObj = channelAttObj.getJSONObject("movie");
                                    if (attObj != null) {
                                        String authors = attObj.optString("director");
                                        if (!TextUtils.isEmpty(authors)) {
                                            authors = "(" + authors + ")";
                                        }
                                        String title = attObj.optString("title");
                                        String txt = title + authors;
                                        CommonUtils.fadeKeyword(
                                                valueTv,
                                                txt,
                                                authors,
                                                GlobalData.app().getResources()
                                                        .getColor(R.color.color_black_tran_40),
                                                (int) GlobalData.app().getResources()
                                                        .getDimension(R.dimen.user_info_value_sub));
                                        container.addView(valueItem);
                                    }
                                }
                                break;
                            case 7:
                                if (channelAttObj != null) {
                                    JSONObject attObj = channelAttObj.getJSONObject("book");
                                    if (attObj != null) {
                                        String authors = attObj.optString("authors");
                                        // Falls back to editors when no authors are listed, so the
                                        // bracketed part names whoever is present.
                                        if (TextUtils.isEmpty(authors)) {
                                            authors = attObj.optString("editors");
                                        }
                                        if (!TextUtils.isEmpty(authors)) {
                                            authors = "(" + authors + ")";
                                        }
                                        String title = attObj.optString("title");
                                        String txt = title + authors;
                                        CommonUtils.fadeKeyword(
                                                valueTv,
                                                txt,
                                                authors,
                                                GlobalData.app().getResources()
                                                        .getColor(R.color.color_black_tran_40),
                                                (int) GlobalData.app().getResources()
                                                        .getDimension(R.dimen.user_info_value_sub));
                                        container.addView(valueItem);
                                    }
                                }
                                break;
                            case 4:
                                // Type 4 rows show the item's rendered content directly; the
                                // metadata is only used to get past the checks above.
                                valueTv.setText(data.spannableContent);
                                container.addView(valueItem);
                                break;
                            // Any other type inflates a row but never adds it.
                            default:
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }
            }
        }
        return v;
    }

    /**
     * Inflates the channel stub on the first non-empty result, then rebuilds its container from
     * mChannelTypes in order, skipping types with no list and blocks that come back null.
     */
    private void bindChannelArea() {
        if (mChannelDatas != null && mChannelDatas.size() > 0) {
            if (mChannelView == null) {
                mChannelView = mChannelArea.inflate();
            }
            LinearLayout channelContainer = (LinearLayout) mChannelView.findViewById(R.id.channel_container);
            channelContainer.removeAllViews();
            Map<Integer, List<WallUtils.WallItemData>> map = mChannelDatas;
            for (int type : mChannelTypes) {
                if (map.containsKey(type) && map.get(type) != null) {
                    View v = genChannelView(type, map.get(type));
                    if (v != null) {
                        channelContainer.addView(v);
                    }
                }
            }
        }
    }

    /**
     * Pulls the wall list once per view on a network task; a null result or a finishing activity
     * leaves the wall untouched.
     */
    private void loadWallDatas() {
        if (mPullWallTask == null) {
            mPullWallTask = new AsyncTask<Void, Void, List<WallUtils.WallItemData>>() {

                @Override
                protected List<WallUtils.WallItemData> doInBackground(Void... params) {
                    // Runs off the UI thread and reads mBed there.
                    return WallUtils.getIndividualWallList(mBed.basicEntry.getMiId(), Long.MAX_VALUE,
                            1);
                }

                @Override
                protected void onPostExecute(List<WallUtils.WallItemData> result) {
                    super.onPostExecute(result);
                    if (!mActivity.isFinishing() && result != null) {
                        // Cleared and refilled rather than replaced so mWallItemList stays the
                        // same list instance.
                        mWallItemList.clear();
                        mWallItemList.addAll(result);
                        bindWall();
                    }
                }
            };
            AsyncTaskUtils.exeNetWorkTask(mPullWallTask);
        }
    }

    /**
     * Always requests type 2; type 4 is requested only for the viewer's own card. Results of both
     * calls are merged into one map, a later key overwriting an earlier one.
     */
    private void loadChannelData() {
        if (mPullChannelTask == null) {
            // Cleared on the UI thread before the task starts; the background code appends each
            // type as it is requested.
            mChannelTypes.clear();
            mPullChannelTask = new AsyncTask<Void, Void, Map<Integer, List<WallUtils.WallItemData>>>() {

                @Override
                protected Map<Integer, List<WallUtils.WallItemData>> doInBackground(Void... params) {
                    Map<Integer, List<WallUtils.WallItemData>> map = new HashMap<Integer, List<WallUtils.WallItemData>>();
                    List<Integer> channels = new ArrayList<Integer>();
                    channels.add(2);
                    mChannelTypes.add(2);
                    Map<Integer, List<WallUtils.WallItemData>> map0 = WallUtils.getPersonalChannelDatas(channels,
                            mBed.basicEntry.getMiId(), 1, true);
                    if (map0 != null) {
                        for (int key : map0.keySet()) {
                            map.put(key, map0.get(key));
                        }
                    }
                    if (mBed.basicEntry.getMiId().equals(XiaoMiJID.getInstance().getUUID())) {
                        channels.clear();
                        channels.add(4);
                        mChannelTypes.add(4);
                        map0 = WallUtils.getPersonalChannelDatas(channels, mBed.basicEntry.getMiId(),
                                1, false);
                        if (map0 != null) {
                            for (int key : map0.keySet()) {
                                map.put(key, map0.get(key));
                            }
                        }
                    }
                    return map;
                }

                @Override
                protected void onPostExecute(Map<Integer, List<WallUtils.WallItemData>> result) {
                    super.onPostExecute(result);
                    // Results are dropped when the activity is finishing, so no views are built
                    // for a closing screen.
                    if (!mActivity.isFinishing() && result != null) {
                        mChannelDatas = result;
                        bindChannelArea();
                    }
                }
            };
            AsyncTaskUtils.exeNetWorkTask(mPullChannelTask);
        }
    }

    /**
     * Returns null for a null entry; otherwise a row with the group's avatar, or the default group
     * bitmap when the URL is empty, and its name.
     */
    private View genOneMucItem(final PublicMucAndWall.ExtraMucInfo emi) {
        View v = null;
        if (emi != null) {
            v = LayoutInflater.from(mActivity).inflate(R.layout.user_info_muc_list_item, null);
            ImageView iv = (ImageView) v.findViewById(R.id.avatar);
            BuddyNameView bnv = (BuddyNameView) v.findViewById(R.id.buddy_name_view);
            if (!TextUtils.isEmpty(emi.mucInfo.getAvatarUrl())) {
                HttpImage hi = new HttpImage(emi.mucInfo.getAvatarUrl());
                hi.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingGroupBmp(false);
                hi.filter = new AvatarFilter();
                mImageWorker.loadImage(hi, iv);
            } else {
                iv.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultGroupBmp(false));
            }
            bnv.setText(emi.mucInfo.getName());
        }
        return v;
    }

    /**
     * Shows only the first wall item: its text, then either its first attachment or its
     * subscription entry's media and title. Tapping the area opens the person's dynamic list.
     */
    @SuppressWarnings("deprecation")
    private void bindWall() {
        if (mWallItemList != null && mWallItemList.size() > 0) {
            mWallArea.setVisibility(View.VISIBLE);
            TextView tv = mWallTxtTv;
            tv.setText("");
            // INVISIBLE rather than GONE keeps the text line's space while it has no content.
            tv.setVisibility(View.INVISIBLE);
            final List<WallUtils.WallItemData> dataList = mWallItemList;
            if (dataList != null && dataList.size() > 0) {
                WallUtils.WallItemData wallItem = dataList.get(0);
                if (!TextUtils.isEmpty(wallItem.content)) {
                    tv.setMaxLines(3);
                    tv.setText(wallItem.spannableContent);
                    tv.setVisibility(View.VISIBLE);
                }
                ImageView iv = mWallIv;
                iv.setVisibility(View.GONE);
                if (wallItem.att != null && wallItem.att.size() > 0) {
                    Attachment att = wallItem.att.get(0);
                    int msgType = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType);
                    // The flag is true for message type 17 and only chooses which placeholder
                    // MultiImageView supplies.
                    boolean isGIF = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17;
                    if (MessageType.isImage(msgType)) {
                        if (!TextUtils.isEmpty(att.realLink)) {
                            HttpImage image = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.realLink, 320),
                                    att.realLink);
                            // Width and height are both the 75dp square in pixels.
                            image.height = image.width = DisplayUtils.dip2px(75.0f);
                            image.loadingBitmap = MultiImageView.getDefaultBitmap(mActivity, isGIF);
                            mImageWorker.loadImage(image, iv);
                            iv.setVisibility(View.VISIBLE);
                        }
                    } else if (MessageType.isAudio(msgType)) {
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.audio));
                    }
                } else if (!TextUtils.isEmpty(wallItem.subExt)) {
                    // Subscription data is used only when the item has no attachments; its title
                    // replaces any wall text shown above.
                    SubscribeExtensionData sed = new SubscribeExtensionData(wallItem.subExt);
                    SubscribeExtensionData.SubscribeMessageEntry subEntry = sed.getFirstSubscribeMessageEntry();
                    if (subEntry != null) {
                        // An entry with a video but no image shows the video's thumbnail.
                        if (subEntry.imageAtt != null || subEntry.videoAtt != null) {
                            MessageListItem.SubscribeHttpImage subHi = new MessageListItem.SubscribeHttpImage(
                                    AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(
                                            subEntry.imageAtt != null ? subEntry.imageAtt.realLink : subEntry.videoAtt.thumbnailUrl, 320));
                            // Requested at the same 320 size used to build the thumbnail URL; an
                            // image attachment is preferred over a video's thumbnail.
                            subHi.width = subHi.height = 320;
                            subHi.loadingBitmap = ((BitmapDrawable) GlobalData.app().getResources()
                                    .getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                            mImageWorker.loadImage(subHi, iv);
                            iv.setVisibility(View.VISIBLE);
                        } else if (subEntry.audioAtt != null) {
                            iv.setImageDrawable(GlobalData.app().getResources()
                                    .getDrawable(R.drawable.wall_music_icon_paly));
                            iv.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(subEntry.title)) {
                            tv.setText(subEntry.title);
                            tv.setVisibility(View.VISIBLE);
                        }
                    }
                }
                mWallArea.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Two statistics records are made on each tap.
                        MiliaoStatistic.getInstance().recordAction("and_20150317");
                        Intent intent = new Intent();
                        intent.setClass(mActivity, PersonDynamicListActivity.class);
                        intent.putExtra("extra_be", mBed.basicEntry);
                        mActivity.startActivity(intent);
                        MiliaoStatistic.recordAction(GlobalData.app(), 11044);
                    }
                });
            } else {
                mWallArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders smileys in the signature, or shows the default signature when it is empty.
     */
    private void bindSignature() {
        if (!TextUtils.isEmpty(mBed.basicEntry.signature)) {
            SmileyParser.setText(mSigValueTv, mBed.basicEntry.signature);
        } else {
            mSigValueTv.setText(R.string.default_signature);
        }
    }

    /**
     * Needs at least one photo, the cover and the header image view; otherwise nothing happens.
     * Loads the first photo blurred at screen width and darkens the cover once it arrives.
     */
    @SuppressWarnings("deprecation")
    private void bindHeaderBg(BuddyEntryDetail bed) {
        if (bed != null && bed.getAllPhotoUrls() != null && bed.getAllPhotoUrls().size() > 0 && mCoverView != null
                && mHeaderBgIv != null) {
            String url = bed.getAllPhotoUrls().get(0);
            // Cleared first so any previous background drawable is not left under the new image.
            mHeaderBgIv.setBackgroundDrawable(null);
            HttpImage hi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(url), url);
            hi.width = GlobalData.SCREEN_WIDTH;
            hi.height = GlobalData.SCREEN_WIDTH;
            BoxBlurFilter filter = new BoxBlurFilter();
            hi.filter = filter;
            hi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {

                @Override
                public void onComplete(ImageView imageView, Bitmap bitmap) {
                    mCoverView.setBackgroundColor(getResources().getColor(R.color.color_black_tran_15));
                }
            });
            mImageWorker.loadImage(hi, mHeaderBgIv);
        }
    }

    /**
     * Expects at least one photo URL, since get(0) throws on an empty list; both callers check the
     * count first.
     */
    private void bindMainAvatarAndBg(ImageView headerAvatarIv, int headerAvatarSize) {
        String url = PhotoNameUtil.getMiddleAvatarUrl(mBed.getAllPhotoUrls().get(0));
        HttpImage hi = new HttpImage(url, mBed.getAllPhotoUrls().get(0));
        hi.width = headerAvatarSize;
        hi.height = headerAvatarSize;
        hi.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
        hi.filter = new RoundAvatarWithPaddingFilter();
        hi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {

            @Override
            public void onComplete(ImageView imageView, Bitmap bitmap) {
                // Starts the blurred header only after the avatar has downloaded, so the backdrop
                // follows the avatar.
                bindHeaderBg(mBed);
            }
        });
        mImageWorker.loadImage(hi, headerAvatarIv);
        // The viewer's own card opens the avatar editor for slot 0; another user's card opens the
        // image viewer at index 0.
        if (isMe()) {
            headerAvatarIv.setOnClickListener(UserProfileProxy.getAvatarListener(mActivity, UserProfileUtils.toUserBuddy(mBed), 0, mPhotoController,
                    mRefreshFromServer));
        } else {
            headerAvatarIv.setOnClickListener(new UserProfileUtils.ImageClickListener(0, mBed, mActivity));
        }
    }

    /**
     * Clears and rebuilds the avatars. With several photos it builds a thumbnail row; with one it
     * loads the main avatar directly; with none it shows the default bitmap.
     */
    private void bindAvatars(final BuddyEntryDetail bed, ImageWorker imageWorker) {
        if (bed != null && mActivity != null) {
            mAvatarContainer.removeAllViews();
            DisplayMetrics metrics = new DisplayMetrics();
            // Sizes in pixels: 1dp border, 50dp thumbnails and a 103dp main avatar.
            int photoCount = bed.getAllPhotoUrls().size();
            int borderWidth = DisplayUtils.dip2px(1);
            int avatarSize = DisplayUtils.dip2px(50);
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mAvatarClickView.setVisibility(View.INVISIBLE);
            final int headerAvatarSize = DisplayUtils.dip2px(103);
            // The thumbnail row starts hidden and is shown only when more than one photo exists.
            mAvatarArea.setVisibility(View.GONE);
            if (bed.getAllPhotoUrls().size() > 0) {
                if (photoCount > 1) {
                    for (int i = 0; i < photoCount; i++) {
                        LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
                        ImageView avatar = new ImageView(mActivity);
                        avatar.setBackgroundResource(R.color.white_30_transparent);
                        params.setMargins(0, 0, DisplayUtils.dip2px(5), 0);
                        // The 1dp padding over the translucent white background forms a thin
                        // border around each thumbnail.
                        avatar.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
                        mAvatarContainer.addView(avatar, params);
                        String avatarUrl = PhotoNameUtil.getMiddleAvatarUrl(bed.getAllPhotoUrls().get(i));
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            HttpImage httpImage = new HttpImage(avatarUrl, bed.getAllPhotoUrls().get(i));
                            httpImage.filter = new RectAvatarFilter();
                            httpImage.loadingBitmap = mImageWorker.avatarBmpCache
                                    .getRectBmp(R.drawable.all_avatar_user_loading);
                            if (i == 0) {
                                // Only the first thumbnail's completion starts the main avatar,
                                // giving the chain thumbnail, avatar, blurred background.
                                httpImage.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {

                                    @Override
                                    public void onComplete(ImageView imageView, Bitmap bitmap) {
                                        // The download ends asynchronously, so the activity may
                                        // already be finishing.
                                        if (!mActivity.isFinishing()) {
                                            bindMainAvatarAndBg(mHeaderAvatarIv, headerAvatarSize);
                                        }
                                    }
                                });
                            }
                            imageWorker.loadImage(httpImage, avatar);
                        } else {
                            avatar.setImageBitmap(mImageWorker.avatarBmpCache
                                    .getRectBmp(R.drawable.all_avatar_user_default));
                        }
                        // Each thumbnail opens the image viewer at its own index.
                        avatar.setOnClickListener(new UserProfileUtils.ImageClickListener(i, bed, mActivity));
                    }
                    mAvatarArea.setVisibility(View.VISIBLE);
                } else {
                    bindMainAvatarAndBg(mHeaderAvatarIv, headerAvatarSize);
                }
                if (photoCount >= 4) { // 四张及以上图片，显示图片墙
                    mAvatarClickView.setVisibility(View.VISIBLE);
                    mAvatarClickView.setOnClickListener(new View.OnClickListener() {

                        // Per-listener flag: the "and_20150315" event is recorded once per
                        // listener, while action 2845 is recorded on every tap.
                        private boolean isViewPhotoBehaviorStated;

                        @Override
                        public void onClick(View v) {
                            MiliaoStatistic.recordAction(mActivity, 2845);
                            if (!isViewPhotoBehaviorStated) {
                                MiliaoStatistic.getInstance().recordAction("and_20150315");
                                isViewPhotoBehaviorStated = true;
                            }
                            Intent intent = new Intent(mActivity, PhotoWallActivity.class);
                            intent.putExtra("extra_buddyentry", bed);
                            mActivity.startActivityForResult(intent, PhotoWallActivity.REQUEST_CODE_PHTOTO_WALL);
                        }
                    });
                }
            } else {
                mAvatarClickView.setVisibility(View.GONE);
                mHeaderAvatarIv.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
                if (isMe()) {
                    // Slot -1 is passed when there is no photo yet; another user's card gets a
                    // null listener so an earlier listener is removed.
                    mHeaderAvatarIv.setOnClickListener(UserProfileProxy.getAvatarListener(mActivity, UserProfileUtils.toUserBuddy(bed), -1,
                            mPhotoController, mRefreshFromServer));
                } else {
                    mHeaderAvatarIv.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Passes only RESULT_OK results to the photo controller, and only after bind has created it;
     * other results are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && mPhotoController != null) {
            mPhotoController.acceptActivityResult(requestCode, resultCode, data);
        }
    }
}
