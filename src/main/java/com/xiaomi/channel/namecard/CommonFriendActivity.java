/*
 * Shows the friends the current user shares with the stranger whose id comes from the launching
 * intent, laid out three per row. CommonFriend fetches and parses the data, and its cached list is
 * the same list the adapter reads, so notifyDataSetChanged is enough to show new entries. A
 * pull-down refresh loads JSON in the background, parses it on the post step, and reports through
 * mLoadStatus, which updates the title count and the list. Reaching the end of the list while idle
 * asks CommonFriend for more. The adapter pauses image loading during flings.
 */
package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.namecard.utils.LoadStatus;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.ui.XMTitleBar2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFriendActivity extends ListActivity implements AbsListView.OnScrollListener {
	
    public static final String COMMON_FRIEND_STRANGER_ID_KEY = "stranger_id";
    
	/**
	 * Count shown in the title before the first load completes.
	 */
	private static final int DEFAULT_VALUE = 0;
	
	private XMTitleBar2 mTitleBar;
	private ImageWorker mImageFetcher;

	private View mFootView;
	private PullDownRefreshListView mListView;
	
	private CommonFriend mCommonFriend;
	
	private CommonFriendAdapter mCommonFriendAdapter; 
	private String mStrangerId;
	/**
	 * Set by onScroll and read by onScrollStateChanged to decide whether to pull the next page.
	 */
	private boolean isScorllEnd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_each_friend_layout);
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageFetcher.stop();
	}

	/**
	 * Sets up the whole screen, not only the title bar, and starts the first load. mLoadStatus is
	 * a field initializer, so it is already non-null when handed to CommonFriend here.
	 */
	private void initTitleBar() {
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mStrangerId =  getIntent().getStringExtra(COMMON_FRIEND_STRANGER_ID_KEY);
		mTitleBar.setTitle(getString(R.string.common_friend,DEFAULT_VALUE));
		mImageFetcher = new ImageWorker(this);
        mImageFetcher.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mImageFetcher.setLoadingImage(R.drawable.all_avatar_user_default);
		mCommonFriend = new CommonFriend(this,mStrangerId,20,mLoadStatus);
		
		// The adapter holds the cache list itself rather than a copy of it, so later parses show
		// up after a notify.
		mCommonFriendAdapter = new CommonFriendAdapter(this, mCommonFriend.getCaches().mCommonFriendCaches,mImageFetcher);

		mListView = (PullDownRefreshListView) getListView();
		mFootView = getFooterView();
		// The footer is added before setAdapter, which older ListView versions require.
		mListView.addFooterView(mFootView);
		mListView.setAdapter(mCommonFriendAdapter);
		mListView.setOnScrollListener(this);

		mListView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {
			// Carries the JSON from the background step to onPostRefresh on the UI thread.
			private JSONObject result;

			@Override
			public void onPullDownStarted() {
			}

			@Override
			public boolean onBeforeRefresh() {
				return true;
			}

			@Override
			public boolean doRefreshInBackground() {
				// Always reports true. Success is decided later by parseResult in onPostRefresh.
				result = mCommonFriend.loadCommonFriend();
				return true;
			}

			@Override
			public void onPostRefresh(boolean updateSuccess) {
				try {
					// A false parse goes to loadFailed and a JSONException to loadException, and
					// both handlers in mLoadStatus are empty.
					if (mCommonFriend.parseResult(result)) {
						mLoadStatus.loadCompleted(mCommonFriend.isEnd());
					} else {
                        mLoadStatus.loadFailed(null);
					}
				} catch (JSONException e) {
					MyLog.info("CommonFriendActivity JSONException");
					mLoadStatus.loadException(e.toString());
				}
			}
		});
		
		// Triggers the initial load as soon as the screen is built.
		mListView.doRefresh();
		
		if(!Network.hasNetwork(this)) {
			Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
	
	private LoadStatus mLoadStatus = new LoadStatus() {
		@Override
		public void loadStart() {
			// Only warns the user and does not stop the load.
			if (!Network.hasNetwork(CommonFriendActivity.this)) {
				Toast.makeText(CommonFriendActivity.this, R.string.sns_bind_failed_network_error,Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void loadFailed(String str) {
		}

		@Override
		public void loadException(String exception) {
		}

		@Override
		public void loadCompleted(boolean isEnd) {
			// Even after a successful parse, having no network at completion skips the title
			// update, but the list is still refreshed.
			if (!Network.hasNetwork(getApplicationContext())) {
				Toast.makeText(CommonFriendActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
				mCommonFriendAdapter.notifyDataSetChanged();
			} else {
				if (isEnd) {
					Toast.makeText(CommonFriendActivity.this, R.string.already_download_all, Toast.LENGTH_SHORT).show();
				}
				// The title shows the total count from the cache, not the number of items loaded
				// so far.
				mTitleBar.setTitle(getString(R.string.common_friend,mCommonFriend.getCaches().totalMutiFriends));
				mCommonFriendAdapter.notifyDataSetChanged();
			}
		}
	};

	private View getFooterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.more_view, null);
		return view;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so the list counts as at its end once the footer is
		// visible. For example, first 5 plus visible 4 against a total of 9 gives true.
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
			isScorllEnd = true;
		} else {
			isScorllEnd = false;
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A new page is requested only when scrolling settles at the end. The state is then
		// forwarded so the adapter can pause or resume image loading.
		if (isScorllEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mCommonFriend.pullCommonFriends();
		}
		mCommonFriendAdapter.onScrollStateChanged(view, scrollState);
	}

/**
 * Groups the flat friend list into rows of three. List row r shows items 3r, 3r+1 and 3r+2.
 */
public static class CommonFriendAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
	
	private static final int ITEM_CONUT = 3;
	
    private final Context context;
    
    private final List<CommonFriend.CommonFriendItem> mDataStores;
    
    private ImageWorker mImageFetcher;
    
    private final DisplayMetrics metrics ;
    
    private final int mSide;
    
    public CommonFriendAdapter(Activity context, List<CommonFriend.CommonFriendItem> datas, ImageWorker imageFetcher) {
        super();
        this.context = context;
        mDataStores = datas;
        metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Cell side is (screen width minus 20dp) divided by 3. For example, 1080 px at density 3
        // gives (1080 - 60) / 3 = 340 px.
        mSide = ((int) (metrics.widthPixels - 20f * metrics.density))/ITEM_CONUT;
        mImageFetcher = imageFetcher;
    }
    @Override
    public int getCount() {
                
        // Rounds up so a partial last row still appears: 7 items give 3 rows, 6 give 2, and 0 give
        // 0.
        return mDataStores.size()%ITEM_CONUT == 0 ? mDataStores.size()/ITEM_CONUT : mDataStores.size()/ITEM_CONUT+1;
    }

    @Override
    public Object getItem(int position) {
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
               
        ItemViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ItemViewHolder();
            convertView = newView();
            viewHolder.firstUserItem = (FrameLayout) convertView.findViewById(R.id.user1_item);
            viewHolder.secondUserItem = (FrameLayout) convertView.findViewById(R.id.user2_item);
            viewHolder.thirdUserItem = (FrameLayout) convertView.findViewById(R.id.user3_item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ItemViewHolder)convertView.getTag();
        }
        // All three slots are hidden first because a recycled row may still show earlier items.
        // bindView reveals only the slots that have data.
        viewHolder.firstUserItem.setVisibility(View.INVISIBLE);
        viewHolder.secondUserItem.setVisibility(View.INVISIBLE);
        viewHolder.thirdUserItem.setVisibility(View.INVISIBLE);
        if(position < getCount()){
            // For row 2 these indexes are 6, 7 and 8. With 7 items only index 6 is bound, and the
            // other two slots stay invisible.
            bindView((position+1)*ITEM_CONUT-3, viewHolder.firstUserItem,convertView);
            bindView((position+1)*ITEM_CONUT-2, viewHolder.secondUserItem,convertView);
            bindView((position+1)*ITEM_CONUT-1, viewHolder.thirdUserItem,convertView);
        }


        return convertView;
    }
    private View newView() {
        
        return LayoutInflater.from(context).inflate(R.layout.card_each_friend_list_item, null);
    }

    private void resizeView(FrameLayout holder) {
    
        ImageView userIcon = (ImageView)holder.findViewById(R.id.user_icon);
        ViewGroup.LayoutParams layoutParams = userIcon.getLayoutParams();
        layoutParams.height = mSide;
        layoutParams.width = mSide;
        userIcon.setLayoutParams(layoutParams);
        
        TextView userName = (TextView)holder.findViewById(R.id.user_name);
        ViewGroup.LayoutParams userParmas = userName.getLayoutParams();
        userParmas.width = mSide;
        userName.setLayoutParams(userParmas);
    }

    private void bindView(int position, FrameLayout holder,View convertView) {
       
        // Runs before the bounds check, so empty slots keep the same width and the row layout
        // stays aligned.
        resizeView(holder);
        if(position < mDataStores.size()){
            ImageView userIcon = (ImageView)holder.findViewById(R.id.user_icon);
            TextView userName = (TextView)holder.findViewById(R.id.user_name);
            holder.setVisibility(View.VISIBLE);
            final CommonFriend.CommonFriendItem data = mDataStores.get(position);
            if (!TextUtils.isEmpty(data.avatarUrl)) {
                // Requests the middle-size avatar at mSide by mSide and shows the loading bitmap
                // meanwhile.
                HttpImage img = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(data.avatarUrl), data.avatarUrl);
                img.height = mSide;
                img.width = mSide;
                img.loadingBitmap = mImageFetcher.avatarBmpCache
                        .getRectBmp(R.drawable.all_avatar_user_loading);
                mImageFetcher.loadImage(img, userIcon);
            }else {
                // With no avatar URL the default bitmap is set directly, which also replaces any
                // image left in a recycled slot.
                Bitmap defaultAvatarBmp = mImageFetcher.avatarBmpCache
                        .getRectBmp(R.drawable.all_avatar_user_default);
                userIcon.setImageBitmap(defaultAvatarBmp);
            }
            SmileyParser.setText(userName,  data.userName);
            
            // A new listener is set on each bind, so a recycled slot opens the item it currently
            // shows.
            holder.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    openUserProfile(data);
                }
            });
        }
    }

    private void openUserProfile(CommonFriend.CommonFriendItem data) {
        
        Intent i = new Intent();
        i.setClass(context, UserInfoActivity.class);
        // "np" is one of the refers listed in BottomOpBar.MODE_C_REFER_SET.
        i.putExtra("refer", "np");
        // The account is built from the numeric user id, not from the display name.
        i.putExtra("account", JIDUtils.getFullSmtpName(String.valueOf(data.userId)));
        i.putExtra("nickname", data.userName);
        i.putExtra("extra_avatar_url", data.avatarUrl);
        context.startActivity(i);
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading pauses only during a fling. Both idle and touch scrolling resume it.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            mImageFetcher.pause();
        }else {
            mImageFetcher.resume();
        }
    }
    
    
}


/**
 * Cached in the row's tag so recycled rows skip the three findViewById lookups.
 */
public static class ItemViewHolder {
    FrameLayout firstUserItem;
    FrameLayout secondUserItem;
    FrameLayout thirdUserItem;
}
}
