/*
 * Shows another user's social-network profile header and a paged list of their posts, both fetched
 * from the server on background AsyncTasks. onCreate reads the sns id, sns type and account from
 * the Intent and builds a list with a header and a "more" footer. It then starts SnsProfileTask to
 * fill the header and pulls the first page through SnsContentTask. Each content task requests page
 * curPage with DEFAULT_COUNT items, parses the "list" array in the background, advances curPage,
 * and posts the new items to mSnsContents on the UI thread, where SocialAdapter renders them. The
 * footer, the scroll listener and the tasks share the isRefreshing and isLoaded flags, which
 * decide when another page may be requested.
 */
package com.xiaomi.channel.namecard.assit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.utils.BaseOrganizationItem;
import com.xiaomi.channel.namecard.utils.CompanyItem;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.namecard.utils.SchoolItem;
import com.evteria.live.common.view.ClickPreventableTextView;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.SimpleOneImageViewDataApapter;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener so that scrolling both pauses image loading during a fling and
 * starts the next page load once the bottom of the list has been reached.
 */
public class SnsActivity extends BaseListActivity implements AbsListView.OnScrollListener {

    /**
     * Intent extra key for the sns type string. Only an exact match with SNS_SINA_TYPE selects the
     * sina title and error text; any other non-empty value gets the rr title and rr error text.
     */
    public static final String  SNS_TYPE = "sns_type";

    public static final int SINA_WEIBO = 1;

    public static final int   RENREN = 2;
    // sns type sina
    public static final String SNS_SINA_TYPE="SINA_WEIBO";

    // sns type re
    public static final String SNS_RENREN_TYPE="RE";

    /**
     * Serves both as the Intent extra key and as the "sns_id" request parameter name in
     * loadSnsProfile and loadSnsContent.
     */
    public static final String SNS_ID="sns_id";

    /**
     * Intent extra key for the account whose sns data is shown; the value is sent as the "friend"
     * request parameter.
     */
    public static final String USER_UUID="user_uuid";

    /**
     * Intent extra key for a nickname that is shown in the header before the profile request
     * returns.
     */
    public static final String  SNS_NICKNAME="sns_nickname";

    // 24003 表示sns 授权过期
    public static final int EXPIRE_TIME=24003;


    /**
     * Directory on external storage, ending in a separator, where a tapped picture is saved as an
     * MD5-named .jpg. It is computed once, when the class loads.
     */
    public static final String  IMAGES_ROOT = Environment.getExternalStorageDirectory() + File.separator + "miliao" + File.separator + "images" + File.separator;

    /**
     * Number of posts requested per page; it is sent as the "count" parameter.
     */
    private static final int  DEFAULT_COUNT=20;

    /**
     * 1-based page to request next. It is advanced only after a response whose data holds a "list"
     * array, including an empty one.
     */
    private int curPage=1;

    private String mAccount="";

    /**
     * Overwritten in onCreate from the Intent, so this default only holds until the extras are
     * read.
     */
    private String mSnsType=SNS_SINA_TYPE;

    private View mHeaderView;

    private ListView mListView;

    private SimpleTitleBar mTitleBarCommon;

    private ImageView mMainAvatar;

    private TextView  mNickName;

    /**
     * True while the last adapter row, which counts the header and footer, is on screen. onScroll
     * writes it and onScrollStateChanged reads it.
     */
    private boolean isScrollEnd=false;

    private ImageWorker mImageWorker;

    /**
     * Written by SnsProfileTask on its background thread and read in its onPostExecute on the UI
     * thread.
     */
    private SnsProfile mSnsProfile;

    private SocialAdapter mSocialAdapter;

    private View mFootView;

    private TextView morTextView;

    private LinearLayout moreLoadingView;

    /**
     * True from SnsContentTask.onPreExecute until its onPostExecute. While it is set, both the
     * footer click and the scroll trigger skip starting another load.
     */
    private boolean isRefreshing=false;

    /**
     * Set once a page comes back with an empty list. After that the footer is removed and
     * scrolling no longer loads pages.
     */
    private boolean isLoaded=false;

    /**
     * Holds only what JIDUtils.getSmtpLocalPart returns for the SNS_ID extra, and that value is
     * what both requests send.
     */
    private String mSnsId;

    /**
     * Parses post times for the sina type. Locale.US makes the English day and month names in the
     * pattern parse whatever the device locale is.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mSimpleDateFormat=new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

    /**
     * Display format for converted sina times; it uses the device's default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Backing list for SocialAdapter. Pages are appended to it only inside the runnable posted to
     * the UI thread.
     */
    private List<SnsContent> mSnsContents=new ArrayList<SnsContent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_activity_layout);
        Intent intent=getIntent();
        String id = intent.getStringExtra(SNS_ID);
        mAccount=intent.getStringExtra(USER_UUID);
        // All three extras are required. Without any of them the activity finishes before a view
        // is looked up or a task is started.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(intent.getStringExtra(SNS_TYPE)) || TextUtils.isEmpty(mAccount)){
            finish();
            return ;
        }
        mSnsType=intent.getStringExtra(SNS_TYPE);
        mSnsId= JIDUtils.getSmtpLocalPart(id);
        mTitleBarCommon=(SimpleTitleBar) findViewById(R.id.titlebar);
        // Uses exact string equality here, while bindView compares the same type without regard to
        // case.
        if(TextUtils.equals(mSnsType, SNS_SINA_TYPE)){
            mTitleBarCommon.setTitle(R.string.relational_friend_sina);
        }else{
            mTitleBarCommon.setTitle(R.string.relational_friend_rr);
        }
        mListView=getListView();
        mHeaderView=getLayoutInflater().inflate(R.layout.social_header, null);
        mFootView=getLayoutInflater().inflate(R.layout.show_more_item, null);
        mFootView.setOnClickListener(mFootViewListener);
        morTextView=(TextView)mFootView.findViewById(R.id.show_list_more_items_button);
        moreLoadingView=(LinearLayout)mFootView.findViewById(R.id.show_progress_bar_refresh) ;

        mMainAvatar=(ImageView) mHeaderView.findViewById(R.id.social_avatar_id);

        mNickName=(TextView)mHeaderView.findViewById(R.id.social_nickname_id);

        // Fills the header at once with the Intent nickname and the default avatar, so something
        // is shown before the network profile arrives.
        refreshDefaultHeaderView(intent.getStringExtra(SNS_NICKNAME));

        // Header and footer are added before setAdapter because older ListView versions reject
        // addHeaderView and addFooterView once an adapter is set.
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(mFootView);
        mListView.setOnScrollListener(this);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mSocialAdapter=new SocialAdapter();
        mListView.setAdapter(mSocialAdapter);

        // Unlike the content load, the profile task starts without a network check; on failure the
        // header keeps the default view from refreshDefaultHeaderView.
        SnsProfileTask snsProfileTask=new SnsProfileTask();
        AsyncTaskUtils.exe(0x2, snsProfileTask);
        pullSnsContentDatas();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mImageWorker stays null when onCreate finished early on missing extras, since finish()
        // returns before the worker is created.
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
    }


    /**
     * Starts a page load only when a network is available. Otherwise it only shows a toast, so
     * isRefreshing stays false and a later scroll to the end can retry.
     */
    private void pullSnsContentDatas(){
        if (Network.hasNetwork(this)) {
            SnsContentTask snsContentTask=new SnsContentTask();
            AsyncTaskUtils.exe(0x2, snsContentTask);
        }else{
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Sets one of three footer states, and isLoaded wins over isRefreshing. For example, after an
     * empty page, onPostExecute clears isRefreshing and calls this method, which removes the
     * footer and shows the "already download all" toast.
     */
    private void refreshFooterView(){
        if(isLoaded){
            mListView.removeFooterView(mFootView);
            Toast.makeText(this, R.string.already_download_all, Toast.LENGTH_SHORT).show();
        }else if(isRefreshing){
            morTextView.setVisibility(View.GONE);
            moreLoadingView.setVisibility(View.VISIBLE);
        }else{
            morTextView.setVisibility(View.VISIBLE);
            moreLoadingView.setVisibility(View.GONE);
        }
    }


    /**
     * A null profile leaves the header as it is. With an avatar URL the image is loaded
     * asynchronously through AvatarFilter; otherwise the default avatar drawable is filtered
     * synchronously on the UI thread.
     */
    private void refreshHeaderView(SnsProfile profile){
        if(profile != null){
            mNickName.setText(profile.nickName);
            if (!TextUtils.isEmpty(profile.avatarUrl)) {
                HttpImage avatarImg = new HttpImage(profile.avatarUrl);
                avatarImg.filter = new AvatarFilter();
                mImageWorker.loadImage(avatarImg, mMainAvatar);
                mImageWorker.setLoadingImage(R.drawable.all_avatar_user_default);
            } else {
                BitmapDrawable bitmapDrawaple = (BitmapDrawable) getResources().getDrawable(R.drawable.all_avatar_user_default);
                Bitmap avatarBitmap = bitmapDrawaple.getBitmap();
                AvatarFilter fliter = new AvatarFilter();
                mMainAvatar.setImageBitmap(fliter.filter(avatarBitmap, this));
            }
        }
    }

    /**
     * Builds a placeholder profile whose empty avatarUrl sends refreshHeaderView down the
     * default-avatar branch.
     */
    private void refreshDefaultHeaderView(String defaultNickName){
        SnsProfile profile=new SnsProfile();
        profile.nickName=defaultNickName;
        profile.followConut="0";
        profile.friendCount="0";
        profile.statusCount="0";
        profile.avatarUrl="";
        refreshHeaderView(profile);
    }


    /**
     * A click is ignored while a load is running. Otherwise a task starts directly, without the
     * network check in pullSnsContentDatas, and its onPreExecute switches the footer to the
     * progress view.
     */
    private View.OnClickListener mFootViewListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(!isRefreshing){
                refreshFooterView();
                SnsContentTask snsContentTask=new SnsContentTask();
                AsyncTaskUtils.exe(2, snsContentTask);
            }
        }
    };


    private void bindDigtItem(View view,String digi,String des) {

    }

    /**
     * Runs on the background thread of SnsProfileTask and sends the caller's uuid, the friend
     * account, the sns type and the sns id. It returns null on an empty response or on any
     * exception, whether from the network or from JSON parsing.
     */
    private JSONObject loadSnsProfile(String snsType){
        String uuid = XiaoMiJID.getInstance().getUUID();
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        NameValuePair paramennUuid=new BasicNameValuePair("uuid", uuid);
        NameValuePair paramsFriend=new BasicNameValuePair("friend", mAccount);
        NameValuePair paramSnsType=new BasicNameValuePair("sns_type", snsType);
        NameValuePair paramSnsId=new BasicNameValuePair(SNS_ID, mSnsId);
        params.add(paramennUuid);
        params.add(paramsFriend);
        params.add(paramSnsType);
        params.add(paramSnsId);
        JSONObject json = null;
        String  tmp;
        // The request URL is the GET_SNS_PROFILE pattern formatted with the caller's own uuid,
        // which is also sent as a parameter.
        String  url = String.format(XMConstants.GET_SNS_PROFILE, uuid);
        try {
            tmp = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
            if ( !TextUtils.isEmpty(tmp)) {
                json = new JSONObject(tmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Same request shape as loadSnsProfile plus the "page" and "count" parameters; it returns null
     * on an empty body or any exception.
     */
    private JSONObject loadSnsContent(String snsType, int page, int count){
        String uuid = XiaoMiJID.getInstance().getUUID();
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        NameValuePair paramennUuid=new BasicNameValuePair("uuid", uuid);
        NameValuePair paramsFriend=new BasicNameValuePair("friend", mAccount);
        NameValuePair paramSnsType=new BasicNameValuePair("sns_type", snsType);
        NameValuePair paramPage=new BasicNameValuePair("page", String.valueOf(page));
        NameValuePair paramCount=new BasicNameValuePair("count", String.valueOf(count));
        NameValuePair paramSnsId=new BasicNameValuePair(SNS_ID, mSnsId);
        params.add(paramennUuid);
        params.add(paramsFriend);
        params.add(paramSnsType);
        params.add(paramPage);
        params.add(paramCount);
        params.add(paramSnsId);
        JSONObject json = null;
        String  tmp;
        String  url = String.format(XMConstants.GET_SNS_CONTENT, uuid);
        try {
            tmp = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
            if ( !TextUtils.isEmpty(tmp)) {
                json = new JSONObject(tmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Runs on the background thread of SnsContentTask. If the data has no "list" array,
     * getJSONArray throws, the outer catch logs the error, and curPage does not move, so the same
     * page is requested next time.
     */
    private void addSnsContentsToCache(JSONObject jsonObject){
        // isRefreshing is cleared by onPostExecute on the UI thread, which also redraws the footer.
        if(jsonObject != null){
            try{
                JSONArray arraySnsContent=jsonObject.getJSONArray("list");
                if (arraySnsContent != null) {
                    int count = arraySnsContent.length();
                    // Only an empty page ends loading. A short page, for example 7 items when 20
                    // were asked for, leaves isLoaded false, and the next scroll requests one more
                    // page.
                    isLoaded = count == 0;
                    final List<SnsContent> pageContents = new ArrayList<SnsContent>();
                    // An item that fails to parse is skipped, but it still counts toward count, so
                    // a page of only bad items neither sets isLoaded nor holds curPage back.
                    for (int i = 0; i < count; ++i) {
                        try {
                            SnsContent content = SnsContent.parseSnsContentFromJsonObject(arraySnsContent.getJSONObject(i));
                            pageContents.add(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Advanced on the background thread before the items reach the list, so the
                    // next request asks for the following page.
                    curPage++;
                    // This runs on the background thread of SnsContentTask, so the list append and
                    // the adapter notification are posted to the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mSnsContents.addAll(pageContents);
                            mSocialAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }catch(Exception e){
                MyLog.info(e.getMessage());
            }
        }
    }

    /**
     * A fling pauses image loading. Idle or touch scrolling resumes it and, if the end is visible
     * with more pages left and no load running, requests the next page.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (SCROLL_STATE_FLING == scrollState) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
            if (isScrollEnd && !isLoaded) {
                if(!isRefreshing){
                    pullSnsContentDatas();
                }
            }
        }

    }

    /**
     * totalItemCount includes the header and footer. For example, with 20 posts, first visible 15
     * and visible 8, 15 + 8 >= 22 sets isScrollEnd.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            isScrollEnd = true;
        }else{
            isScrollEnd=false;
        }

    }

    /**
     * Reads mSnsContents directly. ListView wraps this adapter for the header and footer, so
     * positions here count posts only.
     */
    private class SocialAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mSnsContents.size();
        }

        @Override
        public Object getItem(int position) {
            return mSnsContents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches a row's child views in the row tag so recycled rows skip findViewById.
         */
        private class ViewHolder{
            TextView timeView;

            ClickPreventableTextView mainContentView;

            ClickPreventableTextView attachContentView;

            ImageView mainImageView;

            ImageView attachImageView;

            LinearLayout attachContainer;

            /**
             * Hides every optional part of the row so a recycled row does not keep the previous
             * post's text or pictures; bindView then shows only what the new post has. timeView is
             * not reset because every bind sets it.
             */
            public void reset(){
                mainContentView.setVisibility(View.GONE);
                attachContentView.setVisibility(View.GONE);
                mainImageView.setVisibility(View.GONE);
                attachContainer.setVisibility(View.GONE);
                attachImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            if(convertView == null){
                convertView=LayoutInflater.from(SnsActivity.this).inflate(R.layout.social_list_item, null);
                viewHolder=new ViewHolder();
                viewHolder.timeView=(TextView)convertView.findViewById(R.id.time);
                viewHolder.mainContentView=(ClickPreventableTextView)convertView.findViewById(R.id.text_content_id);
                viewHolder.attachContentView=(ClickPreventableTextView)convertView.findViewById(R.id.attach_text_content_id);
                viewHolder.mainImageView=(ImageView)convertView.findViewById(R.id.rich_content_id);
                viewHolder.attachImageView=(ImageView)convertView.findViewById(R.id.attach_rich_content_id);
                viewHolder.attachContainer=(LinearLayout)convertView.findViewById(R.id.attach_container_id);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            bindView(viewHolder, position);
            return convertView;
        }

        /**
         * Converts the time only for the sina type; if parsing fails, the raw time string is
         * shown. A post with original content is shown as a repost: the original text and picture
         * go in the attach container and the main image stays hidden.
         */
        private void bindView(ViewHolder viewHolder,int position){
            SnsContent snsContent=(SnsContent)getItem(position);
            String  timeStr=snsContent.time;
            if(mSnsType.equalsIgnoreCase(SNS_SINA_TYPE)){
                // Sina times are shifted back 14 hours before display
                try {
                    Date date=mSimpleDateFormat.parse(snsContent.time);
                    // Date normalizes out-of-range hours, so 10:00 becomes 20:00 on the day
                    // before.
                    date.setHours(date.getHours()-14);
                    timeStr=mDateFormat.format(date);
                } catch (ParseException e) {
                    MyLog.info(e.getMessage());
                }
            }
            viewHolder.timeView.setText(timeStr);
            viewHolder.reset();
            setText(snsContent.text, viewHolder.mainContentView);
            if(!TextUtils.isEmpty(snsContent.originalContent)){
                viewHolder.attachContainer.setVisibility(View.VISIBLE);
                setText(snsContent.originalContent, viewHolder.attachContentView);
                setImage(snsContent.originalPicture,viewHolder.attachImageView,position);
            }else {
                setImage(snsContent.originalPicture, viewHolder.mainImageView,position);
            }
        }

        /**
         * Empty text leaves the view hidden from reset. Focus is turned off after
         * setMovementMethod, which enables it, so the text view does not take focus from the list
         * row.
         */
        private void setText(String text ,ClickPreventableTextView textView) {
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                MLLinkify.addLinks(textView, 1);
                textView.setMovementMethod(MLLinkMovementMethod.getInstance());
                textView.setFocusable(false);
            }
        }

        /**
         * Loads only a non-empty, valid URL, passed through PhotoNameUtil.getOriginalAvatarUrl.
         * The click handler looks the post up again by the captured position when the tap happens.
         */
        private void setImage(String imgUrl,ImageView imageView,final int position){
            if(!TextUtils.isEmpty(imgUrl)&&CommonUtils.isValidUrl(imgUrl)){
                imageView.setVisibility(View.VISIBLE);
                HttpImage picImage = new HttpImage(PhotoNameUtil.getOriginalAvatarUrl(imgUrl));
                mImageWorker.loadImage(picImage, imageView);
                mImageWorker.setLoadingImage(R.drawable.default_bg_icon_150);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SnsContent snsContent=(SnsContent)getItem(position);
                        // A tap does nothing unless the post has a valid thumbnail URL, even when
                        // an original picture exists.
                        if (TextUtils.isEmpty(snsContent.thumbnail) || !CommonUtils.isValidUrl(snsContent.thumbnail)) {
                            return;
                        }
                        String rawImageName = snsContent.thumbnail;
                        if(!TextUtils.isEmpty(snsContent.originalPicture)){
                            rawImageName=snsContent.originalPicture;
                        }
                        // The local file name is the MD5 of the chosen URL plus ".jpg", so the
                        // same URL always maps to the same file under IMAGES_ROOT.
                        String imageName = XMStringUtils.getMd5Digest(rawImageName) + ".jpg";
                        StringBuilder builder = new StringBuilder(IMAGES_ROOT + imageName);
                        Attachment att = new Attachment();
                        att.localPath = builder.toString();
                        att.realLink = rawImageName;
                        SimpleOneImageViewDataApapter adapter = new SimpleOneImageViewDataApapter(att);

                        Intent intent = new Intent(SnsActivity.this, ImageViewAndDownloadActivity.class);
                        intent.putExtra("ext_data_adapter", adapter);
                        intent.putExtra("ext_doodle", false);
                        startActivity(intent);
                    }
                });
            }

        }
    }



    /**
     * Counts are kept as strings exactly as the server sends them.
     */
    private static class SnsProfile{
        public String snsId;
        public String nickName;
        public String sex;
        public String statusCount;

        public String friendCount;
        public String followConut;
        public String avatarUrl;
        public String birthday;
        public String homeTown;
        public List<BaseOrganizationItem> schoolItems;
        public List<BaseOrganizationItem> companyItems;

        /**
         * sns_id, follow_count, friend_count and nickname are required: a missing one throws, and
         * SnsProfileTask then returns false without a toast. Other fields default to "". school
         * and coorp are JSON strings holding arrays, and their lists stay null when those strings
         * are empty.
         */
        public static SnsProfile parseSnsProfileFromJsonObject(JSONObject jsonObject)throws JSONException{
            SnsProfile profile=null;
            if(jsonObject  != null){
                profile=new SnsProfile();
                profile.birthday=jsonObject.optString("birthday");
                profile.avatarUrl=jsonObject.optString("icon");
                profile.snsId=jsonObject.getString("sns_id");
                profile.followConut=jsonObject.getString("follow_count");
                profile.friendCount=jsonObject.getString("friend_count");
                profile.homeTown=jsonObject.optString("hometown");
                profile.statusCount=jsonObject.optString("status_count");
                profile.nickName=jsonObject.getString("nickname");
                String strSchool=jsonObject.optString("school");
                if(!TextUtils.isEmpty(strSchool)){
                    JSONArray array=new JSONArray(strSchool);
                    profile.schoolItems=SchoolItem.getSchoolFromJsonArrays(array);
                }
                String strCoorp=jsonObject.optString("coorp");
                if(!TextUtils.isEmpty(strCoorp)){
                    JSONArray array=new JSONArray(strCoorp);
                    profile.companyItems = CompanyItem.getCommpanyItemFromJSONArray(array);
                }
            }
            return profile;
        }
    }

    private static class SnsContent{
        public String time;
        public String thumbnail;
        public String text;

        public String originalContent;
        public String originalPicture;

        /**
         * time is required and a missing one throws, so the item is skipped. The other fields
         * default to "" when absent.
         */
        public static SnsContent parseSnsContentFromJsonObject(JSONObject jsonObject)throws JSONException{
            SnsContent snsContent=null;
            if(jsonObject != null){
                snsContent=new SnsContent();
                snsContent.time=jsonObject.getString("time");
                snsContent.thumbnail=jsonObject.optString("thumbnail");
                snsContent.text=jsonObject.optString("text");
                snsContent.originalContent=jsonObject.optString("original");
                snsContent.originalPicture=jsonObject.optString("picture");
            }
            return snsContent;
        }
    }


    /**
     * Only a result of "ok", in any case, fills the header. A null response, a JSON error, or a
     * result other than "error" fails silently; a result of "error" shows a toast with the server
     * description or a generic message.
     */
    private class SnsProfileTask extends AsyncTask<Void, Void, Boolean> {

        private String description;

        private boolean isError;

        @Override
        protected Boolean doInBackground(Void... params) {
            JSONObject jsonObject = loadSnsProfile(mSnsType);

            if (jsonObject == null) {
                return false;
            }
            try {
                // getString throws when "result" is absent, and the catch below then returns false
                // with isError unchanged.
                if (jsonObject.getString("result").equalsIgnoreCase("ok")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    mSnsProfile = SnsProfile.parseSnsProfileFromJsonObject(data);
                    isError=false;
                    return true;
                } else {
                    description= jsonObject.optString("description");
                    isError=jsonObject.optString("result").equalsIgnoreCase("error");
                    // optInt yields 0 when "code" is missing. For code EXPIRE_TIME, the server
                    // text is replaced by a message that depends on whether the caller has bound
                    // that sns type.
                    if (jsonObject.optInt("code") == EXPIRE_TIME) {
                        if (TextUtils.equals(mSnsType, SNS_SINA_TYPE)) {
                            description = getSinaErrDescription();
                        } else {
                            description = getRenRenErrDescription();
                        }
                    }
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(result){
                refreshHeaderView(mSnsProfile);
            }else{
                if(isError){
                    Toast.makeText(SnsActivity.this, TextUtils.isEmpty(description)?getString(R.string.error_tips):description, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * onPostExecute ignores the result, so a failed page only resets the footer; curPage is left
     * where it was, and the same page is retried.
     */
    private class SnsContentTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Reads curPage on the background thread; isRefreshing keeps the footer click and the
            // scroll trigger from overlapping this task.
            JSONObject jsonObject = loadSnsContent(mSnsType, curPage, DEFAULT_COUNT);
            if (jsonObject == null) {
                return false;
            }
            try {
                if (jsonObject.getString("result").equalsIgnoreCase("ok")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Items are parsed and the page counter advanced inside the background thread.
                    addSnsContentsToCache(data);
                    return true;
                } else {
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the flag is already set when
            // scrolling or the footer checks it.
            isRefreshing=true;
            refreshFooterView();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            isRefreshing=false;
            refreshFooterView();
        }

    }


    /**
     * Called from SnsProfileTask.doInBackground. It reads the caller's own buddy entry and returns
     * the expire tip when its external ids include the sina bind type from CommonApplication, and
     * the unbind tip otherwise, including when the settings are null.
     */
    private String getSinaErrDescription() {
        BuddyEntryDetail detail = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        BuddyEntry.ExternalIdSettings settings = detail.basicEntry.getExternalIdSettings();
        String sinaType=CommonApplication.getSinaBindType();
        boolean bindedSina = settings != null && settings.containsExternalId(sinaType);
        String description;
        if (bindedSina) {
            description = getString(R.string.new_namecard_sina_expire_time_tips);
        } else {
            description = getString(R.string.new_namecard_sina_unbind);
        }
        return description;
    }

    /**
     * Same check as getSinaErrDescription, but it looks up SNS_RENREN_TYPE directly.
     */
    private String getRenRenErrDescription() {
        BuddyEntryDetail detail = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        BuddyEntry.ExternalIdSettings settings = detail.basicEntry.getExternalIdSettings();
        boolean  bindedRenRen=settings != null && settings.containsExternalId(SNS_RENREN_TYPE);
        String description;
        if (bindedRenRen) {
            description = getString(R.string.new_namecard_renren_expire_time_tips);
        } else {
            description = getString(R.string.new_namecard_renren_unbind);
        }
        return description;
    }
}
