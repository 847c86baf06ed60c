/*
 * Displays the group members that the server returns for the current user in a grid, with each
 * avatar sized to a third of the screen width, and loads them in pages of 27 as the user scrolls
 * to the bottom. onCreate builds the list and adapter first, then the views, which read the
 * expected total from the intent, then starts the first page load. Each LoadMemberFriendsTask
 * requests the next page at an offset equal to the members already held, appends the parsed
 * members and refreshes the adapter. The visible loading area serves as the in-flight mark, and
 * the total is replaced by the server's count after each page; together they decide whether
 * another page may be requested. Tapping a cell opens that member's profile.
 */
package com.xiaomi.channel.ui.muc;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsInMucActivity extends BaseActivity {
    /**
     * Intent extra holding the expected number of members; it fills the title and sets the first
     * stopping point for paging until the server's count replaces it.
     */
    public final static String KEY_MEMBER_COUNT = "members_count";
    public final static String KEY_GROUP_ID = "group_id";

    private GridView mMembersGv;
    private int mCount;
    private List<MucMember> mMemberList;
    private LayoutInflater mInflater;
    /**
     * Page size sent to the server per request; with a total of 60, requests go out at offsets 0,
     * 27 and 54.
     */
    private final int LIMIT = 27;
    private boolean mHasLoad = false;
    private MemberAdapter mMemberAdapter;
    private TextView mTitleView;
    private ImageWorker mImageWorker;
    private ViewGroup mLoadMoreArea;
    private String mGroupId;
    private String mMyId;
    /**
     * Side length in pixels of each square avatar, computed once in initData.
     */
    private int mAvatarSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_in_group);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        // initData must run before initView, because it creates the adapter that initView attaches
        // and the list that hasLoadAllMembers reads. loadMembers comes last because it checks the
        // loading area and the total that initView sets up.
        initData();
        initView();
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }
    
    private void initView() {
        mMembersGv = (GridView) findViewById(R.id.friends_in_group_gv);
        // The grid and the loading area start hidden; onPostExecute shows the grid once at least
        // one member is held.
        mMembersGv.setVisibility(View.GONE);
        mMembersGv.setOnScrollListener(mScrollListener);
        SimpleTitleBar tb = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleView = tb.getTitleView();
        mLoadMoreArea = (ViewGroup) findViewById(R.id.friends_in_group_loading_area);
        mLoadMoreArea.setVisibility(View.GONE);
        mInflater = LayoutInflater.from(this);
        mMembersGv.setAdapter(mMemberAdapter);
        mCount = getIntent().getIntExtra(KEY_MEMBER_COUNT, 0);
        // With a zero or negative count the screen finishes, and hasLoadAllMembers is already true
        // for an empty list, so no page would be requested.
        if (mCount <= 0) {
            finish();
        }
        // The title resource text is used as a format pattern, and the member count is placed into
        // it as a string.
        String title = mTitleView.getText().toString();
        title = String.format(title, String.valueOf(mCount));
        mTitleView.setText(title);
    }
    
    private void initData() {
        mMemberList = new ArrayList<MucMember>();
        mMemberAdapter  = new MemberAdapter();
        mGroupId = getIntent().getStringExtra(KEY_GROUP_ID);
        if (TextUtils.isEmpty(mGroupId)) {
            finish();
        }
        mMyId = XiaoMiJID.getInstance().getUUID();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width less 20dp, split three ways. On a 1080 px wide screen with density 3 this
        // gives (1080 - 60) / 3 = 340 px; the float is cast to int before the integer division.
        mAvatarSize = (int) (dm.widthPixels - 20 * dm.density) / 3;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void loadMembers() {
        // The loading area is shown in onPreExecute and hidden in onPostExecute, so its visibility
        // marks a request in flight. This guard keeps two pages from being requested at the same
        // offset, and it stops requests once the held list reaches the total.
        if (mLoadMoreArea.getVisibility() == View.VISIBLE 
                || hasLoadAllMembers()) {
            return;
        }
        LoadMemberFriendsTask task = new LoadMemberFriendsTask();
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }
    
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() 
    {
        // Set by onScroll whenever the last item is in view and read when scrolling stops, so a
        // page is requested only when the user comes to rest at the bottom.
        private boolean mIsScrollToEnd = false;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(scrollState == SCROLL_STATE_IDLE && mIsScrollToEnd) {
                if (!hasLoadAllMembers()) {
                    loadMembers();
                }
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // True when the visible window reaches the last item; with 27 items, first visible 18
            // and 9 visible, 18 + 9 = 27 counts as the end. An empty grid also counts, since 0 + 0
            // >= 0.
            if(firstVisibleItem + visibleItemCount >= totalItemCount) {
                mIsScrollToEnd = true;
            } else {
                mIsScrollToEnd = false;
            }
            
        }
    };
    
    private boolean hasLoadAllMembers() {
        // Compares against mCount, which each response overwrites with the server's cnt; a
        // response without cnt yields 0, which ends paging.
        return mMemberList.size() >= mCount;
    }
    
    private void showLoadingArea() {
        mLoadMoreArea.setVisibility(View.VISIBLE);
    }
    
    private void hideLoadingArea() {
        mLoadMoreArea.setVisibility(View.GONE);
    }
    
    /**
     * Opens a profile from an account string alone, with the same refer value as the member
     * overload but no nickname or avatar.
     */
    private void gotoNameCard(String senderAccount) {
        HashMap<String, String> maps = new HashMap<String,String>();
        maps.put("account", senderAccount);
        maps.put("refer", "a");
        UserProfileFactory.startUserProfile(this, maps);
    }

    private void gotoNameCard(MucMember member) {
        HashMap<String, String> maps = new HashMap<String,String>();
        // The member id is expanded to the full account form before it is passed to the profile
        // screen.
        String senderAccount = JIDUtils.getFullSmtpName(member.getMemberId());
        maps.put("account", senderAccount);
        maps.put("refer", "a");
        if (!TextUtils.isEmpty(member.getLocalDisplayName())) {
            maps.put("nickname", member.getLocalDisplayName());
        }
        // The avatar is forwarded only when it is non-empty and passes the URL check; otherwise
        // the profile gets no avatar entry.
        if (!TextUtils.isEmpty(member.getAvatarUrl()) && CommonUtils.isValidUrl(member.getAvatarUrl())) {
            maps.put("extra_avatar_url", member.getAvatarUrl());
        }
        UserProfileFactory.startUserProfile(this, maps);
    }
    
    private class MemberAdapter extends BaseAdapter {
        /**
         * Keeps the two child views of a cell in the cell's tag, so recycled cells skip the view
         * lookups.
         */
        class Holder {
            ImageView avatarIv;
            TextView nameTv;
        }
        @Override
        public int getCount() {
            return mMemberList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMemberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                // A new cell is inflated only when there is none to recycle, and the avatar view
                // gets its fixed square size here, once per cell.
                convertView = mInflater.inflate(R.layout.friends_in_group_item, null);
                holder = new Holder();
                holder.avatarIv = (ImageView) convertView.findViewById(R.id.friends_in_group_item_avatar_iv);
                holder.avatarIv.setLayoutParams(new RelativeLayout.LayoutParams(mAvatarSize, mAvatarSize));
                holder.nameTv = (TextView) convertView.findViewById(R.id.friends_in_group_item_avatar_tv);
                convertView.setTag(holder);
            }
            // A recycled cell arrives with a null holder, which is then read back from its tag.
            if (holder == null) holder = (Holder) convertView.getTag();
            // A position past the end of the list returns the cell unchanged.
            if (position < mMemberList.size()) {
                final MucMember gm = mMemberList.get(position);
                if (gm != null) {
                    // Members without an avatar URL get the default bitmap at once; for the others
                    // a loading bitmap is shown while the worker fetches the image at the avatar
                    // size.
                    if (!TextUtils.isEmpty(gm.getAvatarUrl())) {
                        HttpImage httpImage = new HttpImage(gm.getAvatarUrl());
                        httpImage.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
                        httpImage.width = mAvatarSize;
                        httpImage.height = mAvatarSize;
                        mImageWorker.loadImage(httpImage, holder.avatarIv);
                    } else {
                        holder.avatarIv.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
                    }
                    MucUtils.setTextViewWithSmileySpan(holder.nameTv, gm.getMemberNick());
                }
                // The listener is replaced on every bind, so a recycled cell opens the member it
                // now shows rather than the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        gotoNameCard(gm);
                        
                    }
                });
            }
            return convertView;
        }
        
    }
    
    private class LoadMemberFriendsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingArea();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The offset is the number of members already held, so each page continues where the
            // last one ended; with 54 held, the next request starts at 54.
            int offset = mMemberList.size();
            String result = MucManager.getInstance(FriendsInMucActivity.this).getFriendsInGroupLimit(mMyId, mGroupId, LIMIT, offset);
            return result;
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject data = new JSONObject(result);
                    // The server's count replaces the intent's value, so later paging stops at
                    // whatever total the server reports.
                    int cnt = data.optInt("cnt");
                    mCount = cnt;
                    JSONArray array = data.optJSONArray("list");
                    if (array != null) {
                        int  len = array.length();
                        MucMember gm;
                        // Each array element is passed to MucMember as its JSON text. Members are
                        // appended one at a time, so those parsed before a JSONException stay in
                        // the list, but the adapter is notified only when the loop completes.
                        for (int i = 0; i < len; i++) {
                            gm = new MucMember(array.get(i).toString());
                            mMemberList.add(gm);
                        }
                        mMemberAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
            // This runs for empty, failed and successful responses alike. The grid shows only when
            // members are held, and hiding the loading area clears the in-flight mark so
            // loadMembers can run again.
            mMembersGv.setVisibility(mMemberAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            hideLoadingArea();
        }
    }
}
