/*
 * Shows the members of a group chat who are also the current user's friends, as a grid of square
 * avatars with names, fetched from a web service one page at a time. onCreate reads the group id
 * and the expected count from the intent, builds the list and adapter, and then starts the first
 * fetch. Each fetch asks for up to 27 entries, starting at an offset equal to the number already
 * held, appends the parsed members and refreshes the grid. A scroll listener asks for the next
 * page when the grid comes to rest at its end. The loading area's visibility doubles as the flag
 * that stops a second fetch while one is running, and tapping a cell opens that member's profile
 * page.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.MLTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示群内共同好友.
 */
public class FriendsInMucActivity extends BaseActivity {

    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_MEMBER_COUNT = "members_count";
    /**
     * Page size for each request; with offsets 0, 27 and 54, the third request starts at the 55th
     * member.
     */
    private final int LIMIT = 27; // 一次最多加载27个.

    private LayoutInflater mInflater;
    private String mMyId;

    private String mGroupId;
    private GridView mMembersGv;
    private MemberAdapter mMemberAdapter;
    /**
     * Shared by the adapter and the task, and appended to only in onPostExecute; its size is both
     * the grid's item count and the next request's offset.
     */
    private List<MucMember> mMemberList; // 只有共同的好友.
    private boolean mHasLoad = false; // 是否是第一次加载

    /**
     * While VISIBLE, loadMembers refuses to start a new task, so this visibility marks a fetch in
     * flight.
     */
    private ViewGroup mLoadMoreArea;
    /**
     * Starts as the intent's count and is then replaced by each response's "cnt";
     * hasLoadAllMembers compares the list size against it.
     */
    private int mCount;
    /**
     * Avatar edge in pixels, computed in initData and applied to every grid cell and image
     * request.
     */
    private int mAvatarSize;
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_in_group);

        // initData must run first, because initView hands the grid the adapter that initData
        // creates.
        initData();
        initView();

        // Must follow initView, since loadMembers reads mLoadMoreArea's visibility.
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化视图.
     */
    private void initView() {
        mMembersGv = (GridView) findViewById(R.id.friends_in_group_gv);
        mMembersGv.setVisibility(View.GONE);
        mMembersGv.setOnScrollListener(mScrollListener);

        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleView = titleBar.getTitleView();
        mLoadMoreArea = (ViewGroup) findViewById(R.id.friends_in_group_loading_area);
        mLoadMoreArea.setVisibility(View.GONE);
        mInflater = LayoutInflater.from(FriendsInMucActivity.this);

        mMembersGv.setAdapter(mMemberAdapter);

        mCount = getIntent().getIntExtra(KEY_MEMBER_COUNT, 0);

        // finish() only schedules closing, so the title below is still formatted; with a count of
        // 0, hasLoadAllMembers is true and no fetch starts.
        if (mCount <= 0) {
            finish();
        }

        // The layout's title text carries a format placeholder that receives the count; a count of
        // 12 puts "12" in its place.
        String title = mTitleView.getText().toString();
        title = String.format(title, String.valueOf(mCount));
        mTitleView.setText(title);

    }

    /**
     * 初始化数据.
     */
    private void initData() {
        mMemberList = new ArrayList<MucMember>();
        mMemberAdapter = new MemberAdapter();

        Intent intent = getIntent();
        mGroupId = intent.getStringExtra(KEY_GROUP_ID);

        // An empty group id closes the activity, but execution carries on through the rest of
        // setup.
        if (TextUtils.isEmpty(mGroupId)) {
            finish();
        }

        mMyId = MLAccount.getInstance().getUUID();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 头像边长.四个间隙和屏幕左右两边的空隙
        mAvatarSize = (int) ((metrics.widthPixels - 20f * metrics.density) / 3);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 下一页.
     */
    private void loadMembers() {

        // 状态不对, 或者已经读完.不读了
        if (mLoadMoreArea.getVisibility() != View.VISIBLE && !hasLoadAllMembers()) {
            LoadMemberFriendsTask task = new LoadMemberFriendsTask();
            AsyncTaskUtils.exe(1, task, new Void[0]);
        }
    }

    /**
     * 所有成员都加载完毕了.
     */
    private boolean hasLoadAllMembers() {
        // True at once when mCount is 0, even with an empty list, so a response without "cnt" ends
        // paging.
        return mMemberList.size() >= mCount;
    }

    /**
     * 显示加载动画.
     */
    private void showLoadingArea() {
        mLoadMoreArea.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载动画.
     */
    private void hideLoadingArea() {
        mLoadMoreArea.setVisibility(View.GONE);
    }

    /**
     * 跳转到名片页.
     */
    private void gotoNameCard(String senderAccount) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("account", senderAccount);
        maps.put("refer", "a");
        UserProfileFactory.startUserProfile(this, maps);
    }

    /**
     * 跳转到名片页,把当前已有的用户信息(昵称、头像)传递到用户详细页.
     */
    private void gotoNameCard(MucMember member) {
        HashMap<String, String> maps = new HashMap<String, String>();
        // The profile page is addressed by an account name built from the numeric member id.
        String senderAccount = JIDUtils.getFullSmtpName(String.valueOf(member.getMemberId()));
        maps.put("account", senderAccount);
        maps.put("refer", "a");
        // Nickname and avatar URL are passed only when present, and the URL only when CommonUtils
        // accepts it.
        if(!TextUtils.isEmpty(member.getDisplayName())){
            maps.put("nickname", member.getDisplayName());
        }

        if(!TextUtils.isEmpty(member.getAvatarUrl()) && CommonUtils.isValidUrl(member.getAvatarUrl())){
            maps.put("extra_avatar_url", member.getAvatarUrl());
        }
        UserProfileFactory.startUserProfile(this, maps);
    }

    /**
     * 加载群成员的任务.
     */
    private class LoadMemberFriendsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work starts, so loadMembers is blocked
            // before a second scroll event can arrive.
            showLoadingArea();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The offset is the count already held; after two full pages it is 54.
            int offset = mMemberList.size();
            String result = MucManager.getInstance().getFriendsInGroupLimit(mMyId,
                mGroupId, LIMIT, offset);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty response leaves the list and count unchanged but still hides the loading
            // area, so a later scroll to the end can try again.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject data = new JSONObject(result);
                    // optInt yields 0 when "cnt" is absent, which makes hasLoadAllMembers true and
                    // stops further paging.
                    int cnt = data.optInt("cnt"); // 返回的总数
                    mCount = cnt;
                    JSONArray array = data.optJSONArray("list");
                    if (array != null) {
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            MucMember member = new MucMember();
                            member.updateByServerJSONFromTotal(array.get(i).toString());
                            // Entries are appended as returned, so a member sent twice appears
                            // twice and counts twice toward mCount.
                            mMemberList.add(member); // 不去重
                        }
                        mMemberAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                }

            }
            // The grid stays hidden until at least one member has been loaded.
            mMembersGv.setVisibility(mMemberAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            // Hiding the area last is what lets loadMembers start the next page.
            hideLoadingArea();
        }
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        // Tracks whether the last item is on screen, which onScrollStateChanged reads when
        // scrolling stops.
        private boolean mIsScrollToEnd = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            // A page is requested only when the grid comes to rest with its end visible.
            if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mIsScrollToEnd
                && !hasLoadAllMembers()) { // 停止滑动
                loadMembers();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // The end counts as reached when the last visible position meets the total; first 18,
            // visible 9 and total 27 give 27 >= 27.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                mIsScrollToEnd = true;
            }
            else {
                mIsScrollToEnd = false;
            }
        }
    };

    /**
     * 群成员显示的adapter.
     */
    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMemberList.size(); // 群成员人数
        }

        @Override
        public Object getItem(int index) {
            return mMemberList.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0.
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            Holder holder = null;
            // New cells are inflated and sized here, and their holder is stored as the tag;
            // recycled cells take the holder from their tag below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.friends_in_group_item, null);
                holder = new Holder();
                holder.avatarIv = (MLDraweeView) convertView
                        .findViewById(R.id.friends_in_group_item_avatar_iv);
                // Forces each avatar to the square size computed in initData.
                holder.avatarIv.setLayoutParams(new RelativeLayout.LayoutParams(mAvatarSize,
                        mAvatarSize));
                holder.nameTv = (TextView) convertView
                        .findViewById(R.id.friends_in_group_item_avatar_tv);
                convertView.setTag(holder);
            }

            if (holder == null) {
                holder = (Holder) convertView.getTag();
            }

            if (index < mMemberList.size()) {

                final MucMember member = mMemberList.get(index);
                if (member != null) {
                    // Members with an avatar URL are loaded through Fresco, centre-cropped, with a
                    // placeholder while loading; the rest get the default bitmap.
                    if (!TextUtils.isEmpty(member.getAvatarUrl())) {
                        HttpImage httpImage = new HttpImage(member.getAvatarUrl());
                        httpImage.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
                        httpImage.width = mAvatarSize;
                        httpImage.height = mAvatarSize;
                        FrescoImageWorker.loadImage(httpImage, holder.avatarIv, ScalingUtils.ScaleType.CENTER_CROP);
                    } else {
                        holder.avatarIv.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
                    }
                    MLTextUtils.setTextViewWithSmileySpan(holder.nameTv, member.getMemberNick());
                }

                // The listener is set again on every bind, so a recycled cell opens the member it
                // now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoNameCard(member);
                    }
                });
            }
            return convertView;
        }

        /**
         * 头像和头像下的名字.
         */
        class Holder {
            MLDraweeView avatarIv;
            TextView nameTv;
        }
    }
}
