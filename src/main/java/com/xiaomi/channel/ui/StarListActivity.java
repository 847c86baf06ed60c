/*
 * Shows a list of star and famous-person accounts fetched from the server, with avatar, name, age,
 * signature and a tag on each row. onCreate sets up the list, footer, empty view and refresh
 * button, registers a buddy-cache listener and calls loadData. loadData's AsyncTask runs
 * getStarList off the UI thread and appends the parsed StarPerson objects to mStarList.
 * StarListAdapter draws mStarList and stores each row's StarPerson as a keyed view tag, which the
 * click listener reads to open that person's profile. onDestroy removes the listener, stops the
 * image worker and cancels any load task.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.evteria.live.common.view.listview.IndexableListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明星列表
 */
public class StarListActivity extends BaseActivity {
	
	private XMTitleBar2 mTitleBar ;
	
	private IndexableListView mListView ;
	
	private View mFooter ;
	
	private View mEmptyView ;
	
	private StarListAdapter mAdapter ;
	
	/**
	 * Shared by the load task, which appends to it in onPostExecute on the UI thread, and the
	 * adapter, which reads it. It is only ever added to, so each successful load puts its rows
	 * after the ones already there.
	 */
	private ArrayList<StarPerson > mStarList = new ArrayList<StarPerson>() ;
	
	private ImageWorker mImageWorker;
	
	/**
	 * Kept so that onDestroy can cancel a load still in flight; each loadData call replaces it
	 * with a new task.
	 */
	private AsyncTask<Void, Void,  ArrayList<StarPerson> > mLoadTask ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.star_list_activity);
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar) ;
		mTitleBar.setTitle(getString(R.string.list_star_name)) ;
		mTitleBar.setSubTitleVisibility(View.GONE) ;
		mListView = (IndexableListView) findViewById(R.id.buddy_list) ;
		mListView.setPullDownEnabled(false);
		mListView.setSectionIndexer(null);
        // The footer row holds the progress bar and status text that loadData shows while loading;
        // mFooter points at its inner item so that content can be hidden once loading ends.
        View footView = getLayoutInflater().inflate(R.layout.subscription_list_footer_item, null);
        mFooter = footView.findViewById(R.id.inner_item);
        mEmptyView = findViewById(R.id.empty_container);
        mListView.addFooterView(footView) ;
        mAdapter = new StarListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows built by getView carry a StarPerson under this key, so a click on the
                // footer row yields null and does nothing.
                StarPerson bEntry = (StarPerson) view.getTag(R.layout.star_list_item);
                if (bEntry == null) {
                    return;
                }
                HashMap<String, String> maps =new HashMap<String, String>() ;
                boolean hasPhoto = false ;
                // The icon counts as a photo only when it is non-empty and a valid URL, and only
                // then is it passed on as extra_avatar_url.
                if(!TextUtils.isEmpty(bEntry.icon)&& CommonUtils.isValidUrl(bEntry.icon)) {
                    hasPhoto = true ;
                }
                // The profile is addressed by the full account name built from the uuid; nickname
                // is added only when it is non-empty.
                maps.put("account" ,  JIDUtils.getFullSmtpName(bEntry.uuid)) ;
                maps.put("has_photo",String.valueOf(hasPhoto));
                maps.put("refer", "a");
                if(!TextUtils.isEmpty(bEntry.displayName)) {
                    maps.put("nickname", bEntry.displayName) ;
                }
                if(hasPhoto) {
                    maps.put("extra_avatar_url", bEntry.icon) ;
                }
                UserProfileFactory.startUserProfile(StarListActivity.this , maps);
            }
        });
        
        mImageWorker = new ImageWorker(this);
        // Avatars go through a named shared cache; no loading image is set here because each
        // HttpImage built in getView carries its own placeholder.
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mImageWorker.setLoadingImage(null);
        
        findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loadData(true) ;
            }
        }) ;
        // Registered here and removed in onDestroy, so the listener, which refers to this
        // activity, does not stay registered past it.
        BuddyCache.addBuddyDataChangeListener(mBuddyChangeListener);
        loadData(true) ;
	}
	
	
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // Image loading follows the activity's state: it is resumed here, paused in onPause
	        // and stopped in onDestroy.
	        mImageWorker.resume();
	    }

	    @Override
	    protected void onPause() {
	        mImageWorker.pause();
	        super.onPause();
	    }

	    @Override
	    protected void onDestroy() {
	        BuddyCache
	                .removeBuddyDataChangeListener(mBuddyChangeListener);
	        // cancel(true) keeps onPostExecute from running, so no result is applied to the views
	        // of this destroyed activity.
	        mImageWorker.stop();
	        if(mLoadTask != null) {
	            mLoadTask.cancel(true)  ;
	            mLoadTask = null ;
	        }
	        mImageWorker = null;
	        super.onDestroy();
	    }
	 
	    private BuddyCache.BuddyDataChangeListener mBuddyChangeListener = new BuddyCache.BuddyDataChangeListener() {

	        @Override
	        public void onBuddyDataChanged(int type, HashSet<String> data) {
	            // Adapter changes must be announced on the UI thread, so the callback posts there;
	            // the redraw refreshes each row's added status from BuddyCache.
	            runOnUiThread(new Runnable() {

	                @Override
	                public void run() {
	                    mAdapter.notifyDataSetChanged();
	                }

	            });
	        }

	    };
	    
	    
	    /**
	     * isFirst only changes the footer text: true shows just the progress bar, while false also
	     * shows the get_lottery_info text.
	     */
	    private void loadData(final boolean isFirst) {
	    	mLoadTask = new AsyncTask<Void, Void , ArrayList<StarPerson >> () {
	    		
	            
	            @Override
	            protected void onPreExecute() {
	                mFooter.setVisibility(View.VISIBLE);
	                // Hides an empty view left visible by an earlier load that returned nothing.
	                mEmptyView.setVisibility(View.GONE);
	                View progressBar = mFooter.findViewById(R.id.wall_progress_bar_refresh);
	                TextView titleView = (TextView) mFooter.findViewById(R.id.title);
	                progressBar.setVisibility(View.VISIBLE);
	                if (isFirst) {
	                    titleView.setVisibility(View.GONE);
	                } else {
	                    titleView.setVisibility(View.VISIBLE);
	                    titleView.setText(R.string.get_lottery_info);
	                }
	            }
	    		
	    		@Override
	    		protected ArrayList<StarPerson> doInBackground(Void... params) {
	    			// Runs on a background thread and passes the application context to the static
	    			// fetch.
	    			return getStarList(mContext.getApplicationContext()) ;
	    		}
	    		
	    		@Override
	    		protected void onPostExecute(ArrayList<StarPerson> result) {
	    			mFooter.setVisibility(View.GONE);
	    			// A null result (failure) and an empty list both leave mStarList unchanged.
	    			// For example, after a first load of 5 entries shows 5 rows, a failed retry
	    			// keeps those 5 rows and shows no empty view.
	    			if(result != null && result.size() > 0) {
	    				mStarList.addAll(result) ;
	    			}
	    			if(mStarList.size() > 0) {
	    				mAdapter.notifyDataSetChanged() ;
	    			} else { //没有获取到数据
	    				mEmptyView.setVisibility(View.VISIBLE) ;
	    				// With no network or a failed load the refresh button is shown so the user
	    				// can retry. Otherwise the list is taken as truly empty and the button is hidden.
	    				if(result != null && Network.hasNetwork(mContext.getApplicationContext())) {
	    					((TextView)mEmptyView.findViewById(R.id.empty_msg)).setText(R.string.star_list_empty_tip) ;
	    					findViewById(R.id.refresh_btn).setVisibility(View.GONE) ;
	    				} else {
	    					 ((TextView)mEmptyView.findViewById(R.id.empty_msg)).setText(R.string.network_error_forbidden);
	    	                    findViewById(R.id.refresh_btn).setVisibility(View.VISIBLE);
	    				}
	    				
	    			}
	    			
	    		}
	    	} ;
	    	
	    	AsyncTaskUtils.exe(2, mLoadTask);
	    }
	    
	    
	    /**
	     * Returns null on any failure, whether an empty response, a non-zero code, missing data or
	     * list keys, a JSON error or a network error. An empty list comes back empty. Exceptions
	     * are logged, not thrown.
	     */
	    private static ArrayList<StarPerson> getStarList(final Context context) {
	        // The account's UUID is both formatted into the URL and sent as the uuid parameter.
	        String url = String.format(XMConstants.GET_STAT_LIST,
	                XiaoMiJID.getInstance(context).getUUID());
	        ArrayList<NameValuePair> params = new ArrayList<NameValuePair> ();
	        params.add(new BasicNameValuePair("uuid",
	                XiaoMiJID.getInstance(context).getUUID()));
	        try {
	            Network.HttpHeaderInfo httpHeaderInfo = new Network.HttpHeaderInfo();
	            String response = HttpHelper.httpRequest(GlobalData.app(), url, params,
	                    new HttpV3GetProcessorMilink(httpHeaderInfo), false);
	            if (!TextUtils.isEmpty(response)) {
	                JSONObject result = new JSONObject(response);
	                // Only code 0 is accepted, and any other code falls through to return null.
	                // getJSONObject and getJSONArray throw when data or list is missing, and the
	                // catch turns that into null.
	                if (result.getInt("code") == 0) {
	                   JSONObject datas = result.getJSONObject("data") ;
	                   JSONArray list =  datas.getJSONArray("list")  ;
	                   if (list != null) {
	                       ArrayList<StarPerson > personList = new ArrayList<StarPerson>()  ;
	                       // Null items are skipped, and the loop goes on to the next one.
	                       for(int i = 0 ; i < list.length() ; i++) {
	                    	   JSONObject item = list.getJSONObject(i) ;
	                    	   if(item != null) {
	                    		   StarPerson person = new StarPerson(item) ;
	                    		   // icon is the last required key, so it is set only when all were present.
	                    		   if(person.icon != null) {
	                    			   personList.add(person) ;
	                    		   }
	                                }
	                            }
	                            return personList;
	                       }
	                   }
	                }
	        } catch (Exception e) {
	            MyLog.e(e);
	        }
	        return null;
	    }
	
	
	
	
	/**
	 * Holds one entry of the server list; the JSON constructor fills the fields through parseData.
	 */
	static class StarPerson {
		 public String uuid;
	        public String displayName;
	        public String icon;
	        public String sex;
	        public String birthday ;
	        public String description ;
	        public int age ;
	        public int flag ; //1-明星  2-名人
	        /**
	         * flag is compared against these values, and any value other than FLAG_STAR is shown
	         * with the famous-person tag.
	         */
	        public static int FLAG_STAR = 1 ;
	        public static int FLAG_FAMOUS_PERSON = 2 ;
	        public StarPerson() {
	        }
	        
	        public StarPerson(JSONObject personObj) {
	        	parseData(personObj) ;
	        }
	        
	        private void parseData(JSONObject personObj) {
	        	if(personObj != null) {
	        		try {
						// getString throws when a key is absent, so parsing stops at the first
						// missing required key and the later fields keep their defaults (null
						// strings, age 0, flag 0). The optional fields use opt* and fall back to
						// an empty string or FLAG_STAR.
						uuid = personObj.getString("id") ;
						displayName = personObj.getString("name") ;
						icon = personObj.getString("icon") ;
						sex = personObj.optString("sex") ;
						birthday = personObj.optString("birthday") ;
						// Age is worked out from the birthday string by AstrologyUtils, and
						// getView shows it only when it is above 0.
						age = AstrologyUtils.date2Age(birthday) ;
						description = personObj.optString("description") ;
                        flag = personObj.optInt("tag_flag", FLAG_STAR);
					} catch (JSONException e) {
						MyLog.e(e);
					}
	        	}
	        }
	}
	
	
	/**
	 * Caches a row's child views. It is stored as the view's plain tag while the StarPerson uses
	 * the keyed tag, so the two never overwrite each other.
	 */
	static class ViewHolder {
        public ImageView imageView;
        public BuddyNameView nameView;
        public TextView ageView;
        public TextView tagView;
        public TextView addedStatus;
        public TextView descriptionView;
    }
	
	 private class StarListAdapter extends BaseAdapter {

	        @Override
	        public int getCount() {
	            return mStarList.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            return mStarList.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(int position, View view, ViewGroup parent) {
	        	// A position outside mStarList, or a null entry, returns the given view unchanged.
	        	if(position < mStarList.size()) {
	        		StarPerson item = mStarList.get(position) ;
	        		if(item != null) {
	        			ViewHolder holder ;
	        			// A recycled view already carries its ViewHolder, so findViewById runs
	        			// only once for each inflated row.
	        			if(view == null) {
	        				view = getLayoutInflater().inflate(R.layout.star_list_item, null) ;
	        				holder = new ViewHolder() ;
	        				holder.imageView = (ImageView)view.findViewById(R.id.icon) ;
	        				holder.nameView = (BuddyNameView)view.findViewById(R.id.name) ;
	        				holder.ageView = (TextView)view.findViewById(R.id.sex_age) ;
	        				holder.addedStatus = (TextView)view.findViewById(R.id.added_status) ;
	        				holder.tagView = (TextView)view.findViewById(R.id.tag) ;
	        				holder.descriptionView = (TextView)view.findViewById(R.id.description) ;
	        				view.setTag(holder) ;
	        			} else {
	        				holder = (ViewHolder) view.getTag() ;
	        			}
	        			// The item tag is set again on every bind because recycled rows move
	        			// between positions, and the click listener depends on it.
	        			view.setTag(R.layout.star_list_item, item) ;
	                    int bgId = BuddyEntry.isFemale(item.sex) ? R.drawable.color_corners_bg_21: R.drawable.color_corners_bg_22;
	                    if (BuddyEntry.isFemale(item.sex)) {
	                        bgId = R.drawable.color_corners_bg_21;
	                    }
	                    
	                    // The avatar is fetched by URL only when there is an icon and the SD card
	                    // is not busy; otherwise the default avatar is set directly, replacing any
	                    // image left on a recycled row.
	                    if(!TextUtils.isEmpty(item.icon) && !SDCardUtils.isSDCardBusy()) {
	                        HttpImage image = new HttpImage(
	                        		PhotoNameUtil.getMiddleAvatarUrl(item.icon), item.icon) ;
	                        // The loading bitmap and AvatarFilter travel with the HttpImage for
	                        // the worker to use with this request.
	                        image.loadingBitmap = (((BitmapDrawable)getResources().getDrawable(R.drawable.all_avatar_user_loading)).getBitmap());
	                        image.filter = new AvatarFilter();
	                        mImageWorker.loadImage(image, holder.imageView);
	                    }else{
	                        holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.all_avatar_user_default));
	                    }
	                   
	                    holder.nameView.setName(item.displayName) ;
	                    // Gender picks both the badge background and the icon drawn left of the
	                    // age. setBounds is needed because setCompoundDrawables uses the
	                    // drawable's bounds as they are.
	                    holder.ageView.setBackgroundResource(BuddyEntry.isFemale(item.sex) ? R.drawable.color_corners_bg_7: R.drawable.color_corners_bg_8);
	                    Drawable drawable ;
	                    if (BuddyEntry.isFemale(item.sex)) {
	                        drawable = getResources().getDrawable(R.drawable.list_icon_female);
	                    } else {
	                        drawable = getResources().getDrawable(R.drawable.list_icon_male);
	                    }
	                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	                    holder.ageView.setCompoundDrawables(drawable, null, null, null);
	                    holder.ageView.setCompoundDrawablePadding(DisplayUtils.dip2px(3.0f));
	                    // An age of 0 or below leaves the badge text empty; for example, an age of
	                    // 25 shows "25".
	                    holder.ageView.setText(String.valueOf(item.age > 0 ? item.age : "")) ;
	                 // 签名
	                    if(TextUtils.isEmpty(item.description)) {
	                    	holder.descriptionView.setText(getString(R.string.default_signature));
	                    }else {
	                    	holder.descriptionView.setText(item.description);
	                    	SmileyParser.setText(holder.descriptionView, item.description,true); 
	                    }
	                    if(item.flag == StarPerson.FLAG_STAR) {
	                    	holder.tagView.setBackgroundResource(R.drawable.color_corners_bg_29) ;
		                	holder.tagView.setText(R.string.star_list_star_tag) ;
		                }else{
		                	holder.tagView.setBackgroundResource(R.drawable.color_corners_bg_30) ;
		                	holder.tagView.setText(R.string.star_list_famous_person_tag) ;
		                }
	                    // A buddy entry of type 1 for this account marks the person as already
	                    // added; INVISIBLE keeps the label's space so rows stay aligned.
	                    BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(
	                            item.uuid));
	                    if (be != null && be.type == 1) {
	                        holder.addedStatus.setVisibility(View.VISIBLE);
	                    }else{
	                        holder.addedStatus.setVisibility(View.INVISIBLE);
	                    }
	                 
	        		}
	        	}
	           return view ;
	        }  
	    }
}
