package com.xiaomi.channel.nearby.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.lbs.datas.PoiInfoBaidu;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.lbs.utils.MapUtils;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.nearby.database.NearbyMucDao;
import com.xiaomi.channel.nearby.database.NearbyPersonDao;
import com.xiaomi.channel.nearby.database.NearbyPoiDao;
import com.xiaomi.channel.nearby.database.NearbyRecommendDao;
import com.xiaomi.channel.nearby.datas.NearbyGyml;
import com.xiaomi.channel.nearby.datas.NearbyIKnow;
import com.xiaomi.channel.nearby.datas.NearbyMF;
import com.xiaomi.channel.nearby.datas.NearbyMuc;
import com.xiaomi.channel.nearby.datas.NearbyPerson;
import com.xiaomi.channel.nearby.datas.NearbyPymk;
import com.xiaomi.channel.nearby.utils.DiscoveryFilter;
import com.xiaomi.channel.nearby.utils.DiscoveryUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.AddNewFriendsActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the list's scroll listener (both callbacks do nothing), as its pull-down refresh
 * listener, and as the callback that supplies and updates the bottom operation bar.
 */
public class NearbyFragment extends BaseTabHostFragment implements AbsListView.OnScrollListener, PullDownRefreshListView.OnRefreshListener, XMTabHost.ControlBottomOperationViewsCallBack {
    public static final String TAG = "NearbyFragment";
    /**
     * Page size for every network pull; refresh asks for items from index 0 and load-more from the
     * saved offset, 30 at a time.
     */
    private static final int PAGE_SIZE = 30;
    public static final String ACTION_BUTTON_FILTER_TAG = "action_button_filter";
    public static final String ACTION_BUTTON_ADD_FRIENDS_TAG = "action_button_add_friends";
    
    /**
     * Static, so one flag is shared by every instance; the only code shown here that touches it
     * resets it to false.
     */
    public static boolean bFromRouse = false;

    private MLBaseListView listView;
    private NearbyAdapter nearbyAdapter;
    private NearbyMucAdapter nearbyMucAdapter;
    private NearbyPoisAdapter nearbyPoisAdapter;
    /**
     * Set when the cache is empty or a saved config string is malformed; onSelected then starts a
     * refresh. Cleared only after a pull returns a positive count or -80001.
     */
    private boolean shouldRefresh;

    /**
     * Re-reads the cached rows for the current mode off the UI thread and shows them in
     * onPostExecute. Only one of the three result fields is filled per run, the one matching the
     * mode; the others stay null.
     */
    private class QueryTask extends AsyncTask<Void, Void, Void> {
        private List<NearbyPerson> persons = null;
        private List<NearbyMuc> nearbyMucs = null;
        private List<PoiInfoBaidu> poiInfos = null;
        public QueryTask() {
        }
        @Override
        protected Void doInBackground(Void... params) {
            // A null filter is treated like the sex mode and reads the nearby-person table.
            if (filter == null || filter.isSexMode()) {
                persons = NearbyPersonDao.getInstance().getNearbyPersons();
            } else {
                if (filter.isFriendMode()) {
                    persons = NearbyRecommendDao.getInstance().getNearbyFriends();
                } else if (filter.isPymkMode()) {
                    persons = NearbyRecommendDao.getInstance().getNearbyPymk();
                } else if (filter.isUnionMode()) {
                    nearbyMucs = NearbyMucDao.getInstance().getNearbyMucs();
                } else if (filter.isPoiMode()) {
                    poiInfos = NearbyPoiDao.getInstance().getNearbyPoisBaidu();
                }
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Void... params) {
            super.onProgressUpdate(params);
        }
        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            // The read can finish after the activity has gone, so nothing is touched unless it is
            // still alive.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // The bottom filter button label comes from the same string array as in
                // setBottomButtonText; a sex index of -1 falls back to entry 0.
                int x = 0;
                if (filter.getSexIndex() != -1) {
                    x = filter.getSexIndex();
                }
                String[] s = getActivity().getResources().getStringArray(R.array.discovery_filter_old);
                mActionFilter.ddNameStringText = s[x];
                // The three person-based modes share nearbyAdapter; only the group and place modes
                // have their own adapters.
                if (filter == null || filter.isSexMode() || filter.isFriendMode() || filter.isPymkMode()) {
                    nearbyPersonList = persons;
                    nearbyAdapter.notifyDataSetChanged();
                    // The adapter is set on the list only after a filter change; otherwise the
                    // attached adapter is just notified. mIsChangeFilter is cleared only when rows
                    // were found, so after an empty result the next load still swaps the adapter
                    // and scrolls to the top.
                    if (mIsChangeFilter) {
                        listView.setAdapter(nearbyAdapter);
                    }
                    if (persons != null && persons.size() > 0) {
                        hideEmpty();
                        // Mode 2 (FOOTER_MODE_ALL) shows the all-loaded text; mode 0 has no case
                        // in changeFooter, so the footer text is left as it was.
                        changeFooter(isLastPage ? 2 : 0);
                        if(mIsChangeFilter) {
                            listView.setSelection(0);
                            mIsChangeFilter = false;
                        }
                    } else {
                        showLoadDbEmpty();
                    }
                } else {
                    // Group mode: the adapter is attached before the list is assigned, then
                    // notified, following the same empty and filter-change rules as the person
                    // modes.
                    if (filter.isUnionMode()) {
                        if (mIsChangeFilter) {
                            listView.setAdapter(nearbyMucAdapter);
                        }
                        nearbyMucList = nearbyMucs;
                        nearbyMucAdapter.notifyDataSetChanged();
                        if (nearbyMucs != null && nearbyMucs.size() > 0) {
                            hideEmpty();
                            changeFooter(isLastPage ? 2 : 0);
                            if (mIsChangeFilter) {
                                listView.setSelection(0);
                                mIsChangeFilter = false;
                            }
                        } else {
                            showLoadDbEmpty();
                        }
                    } else if (filter.isPoiMode() ) {
                        if (mIsChangeFilter) {
                            listView.setAdapter(nearbyPoisAdapter);
                        }
                        if (poiInfos != null && poiInfos.size() > 0) {
                            hideEmpty();
                            changeFooter(isLastPage ? 2 : 0);
                            if (mIsChangeFilter) {
                                listView.setSelection(0);
                                mIsChangeFilter = false;
                            }
                            nearbyPoiList = poiInfos;
                            MyLog.e(TAG + " QueryTask onPostExecute poiInfos.size() == " + poiInfos.size());
                            nearbyPoisAdapter.notifyDataSetChanged();
                        } else {
                            if (nearbyPoiList == null || nearbyPoiList.size() <= 0) {
                                showLoadDbEmpty();                          
                            }
                        }
                    }
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    /**
     * Runs the same DAO read as QueryTask, once, from onActivityCreated. In addition it restores
     * the saved coordinates and offset from the config strings and always attaches an adapter,
     * since createView attaches none.
     */
    private class QueryInitTask extends AsyncTask<Void, Void, Void> {
        private List<NearbyPerson> persons = null;
        private List<NearbyMuc> nearbyMucs = null;
        private List<PoiInfoBaidu> poiInfos = null;
        public QueryInitTask() {
        }
        @Override
        protected Void doInBackground(Void... params) {
            if (filter == null || filter.isSexMode()) {
                persons = NearbyPersonDao.getInstance().getNearbyPersons();
            } else {
                if (filter.isFriendMode()) {
                    persons = NearbyRecommendDao.getInstance().getNearbyFriends();
                } else if (filter.isPymkMode()) {
                    persons = NearbyRecommendDao.getInstance().getNearbyPymk();
                } else if (filter.isUnionMode()) {
                    nearbyMucs = NearbyMucDao.getInstance().getNearbyMucs();
                } else if (filter.isPoiMode()) {
                    poiInfos = NearbyPoiDao.getInstance().getNearbyPoisBaidu();
                }
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Void... params) {
            super.onProgressUpdate(params);
        }
        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);            
            // && binds tighter than ||, so this branch is taken for group mode or whenever persons
            // is null. persons stays null in group and place modes, which routes them here; a
            // person mode whose DAO returned null also lands here and then matches neither inner
            // branch.
            if (filter != null && filter.isUnionMode() || persons == null) {
                if (filter.isUnionMode() && nearbyMucs != null) {
                    // The saved config is a comma-separated string read as longitude, latitude, an
                    // unread third field and offset; any count other than four only sets
                    // shouldRefresh. Example: "116.3,39.9,0,30" restores longitude 116.3, latitude
                    // 39.9 and offset 30. Double.valueOf and Integer.valueOf throw
                    // NumberFormatException on a non-numeric field.
                    String[] config = DiscoveryUtils.getNearbyMucConfig().split(",");
                    if (config.length != 4) {
                        shouldRefresh = true;
                    } else {
                        longitude = Double.valueOf(config[0]);
                        latitude = Double.valueOf(config[1]);
                        offset = Integer.valueOf(config[3]);
                    }
                    nearbyMucList = nearbyMucs;
                    listView.setAdapter(nearbyMucAdapter);
                } else if (filter.isPoiMode() && poiInfos != null) {
                    String[] config = DiscoveryUtils.getNearbyPoiBaiduConfig().split(",");
                    if (config.length != 4) {
                        shouldRefresh = true;
                    } else {
                        longitude = Double.valueOf(config[0]);
                        latitude = Double.valueOf(config[1]);
                        offset = Integer.valueOf(config[3]);
                    }
                    nearbyPoiList = poiInfos;
                    listView.setAdapter(nearbyPoisAdapter);
                }
                
            } else {
                // Person modes use the person config, the one setNearbyPersonConfig writes with 0
                // as its third field after each successful pull.
                String[] config = DiscoveryUtils.getNearbyPersonConfig().split(",");
                if (config.length != 4) {
                    shouldRefresh = true;
                } else {
                    longitude = Double.valueOf(config[0]);
                    latitude = Double.valueOf(config[1]);
                    offset = Integer.valueOf(config[3]);
                }
                nearbyPersonList = persons;
                listView.setAdapter(nearbyAdapter);
            }

            // All three lists are checked, not only the current mode's; nearbyPoiList starts as an
            // empty list, so it passes as empty. With nothing cached the loading text is shown and
            // a refresh starts now if the tab is showing, or later from onSelected through
            // shouldRefresh.
            if ((nearbyPersonList == null || nearbyPersonList.size() == 0)
                &&(nearbyMucList == null || nearbyMucList.size() == 0) 
                &&(nearbyPoiList == null || nearbyPoiList.size() == 0 ) ) {
                shouldRefresh = true;
                showEmpty(R.string.discovery_recommend_empty_loading, false);
                if (mIsShowed) {
                    doRefresh();
                }
            }
        }
    }

    /**
     * Delegates to GlobalData.getRequestCode.
     */
    @Override
    public int getRequestCode() {
        return GlobalData.getRequestCode();
    }

    @Override
    public void onDisselected() {
    }

    /**
     * Reuses one Toast. Cancelling the shown one before setting new text makes quick repeated
     * calls replace the message instead of queuing them.
     */
    private void showToast(String string) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT);
        } else {
            mToast.cancel();
            mToast.setText(string);
        }
        mToast.show();
    }

    /**
     * Stores only the person list; the other three arguments are not read, and no adapter is
     * notified, so the change shows on the next notify.
     */
    public void updateNearbyPersonList(List<NearbyPerson> tmpPersonList, List<NearbyGyml> tmpGymlList, List<NearbyIKnow> tmpIknowList, List<NearbyMF> tmpMFList) {
        this.nearbyPersonList = tmpPersonList;
        return;
    }

    /**
     * Coordinates used for load-more, and for pull-down when no fresh fix arrives. They are 0
     * until QueryInitTask restores them from a config string or a refresh adopts a non-zero fix.
     */
    private double longitude = 0;
    private double latitude = 0;

    /**
     * True from onBeforeRefresh until onPostRefresh; while set, doRefresh does nothing and
     * load-more is refused.
     */
    private boolean isLoading = false;
    /**
     * Set when a pull returns -80001; load-more is refused while it is true, and the next positive
     * result clears it.
     */
    private boolean isLastPage = false;
    
    private View refreshBtn;
    private TextView emptyMsg;
    private View emptyView;
    /**
     * Mirrors whether the empty container is visible, so hideEmpty touches the view only once and
     * load-more failure knows whether to show the failure text.
     */
    private boolean isEmpty;
    private View mFilterOperationView;

    /**
     * Holds the current mode and sex index; doFilter changes the sex index and saves it with
     * DiscoveryUtils.updateNearbyFilterSettings.
     */
    private DiscoveryFilter filter;
    
    /**
     * Built lazily by getOperationViewDataList and reused after that.
     */
    ArrayList<BottomOperationViewV6.OperationViewData> mOpList = null;
    
    /**
     * Resets bFromRouse to false if it was set; no other state changes here.
     */
    public void setFilterIfStartByRouse() {
        getActivity();
        if (bFromRouse) {
            bFromRouse = false;
        }
    }
    
    /**
     * Runs before createView, so the bitmap cache and filter exist before any adapter binds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageCache = new SparseArray<Bitmap>();
        filter = DiscoveryUtils.getNearbyFilterSettings();
        // The Handler is created on the thread running onCreate, so onChange is delivered there
        // and loadFromDb starts its task from that thread.
        contentChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadFromDb();
            }
        };
        // notifyForDescendants is true, so a change to any URI below these four also reloads. The
        // observer is unregistered in onDestroy.
        getActivity().getContentResolver().registerContentObserver(NearbyPersonDao.CONTENT_URI, true, contentChangedListener);
        getActivity().getContentResolver().registerContentObserver(NearbyRecommendDao.CONTENT_URI, true, contentChangedListener);
        getActivity().getContentResolver().registerContentObserver(NearbyMucDao.CONTENT_URI, true, contentChangedListener);
        getActivity().getContentResolver().registerContentObserver(NearbyPoiDao.CONTENT_URI_BAIDU, true, contentChangedListener);
    }

    /**
     * Creates the three adapters but attaches none; QueryInitTask or QueryTask attaches the one
     * for the current mode.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.discovery_common_list_layout, container, false);

        listView = (MLBaseListView) v.findViewById(R.id.list_view);
        
        nearbyAdapter = new NearbyAdapter();
        nearbyMucAdapter = new NearbyMucAdapter();
        nearbyPoisAdapter = new NearbyPoisAdapter();

        // Load-more and pull-down use separate listeners: mLoadMoreListener continues from offset,
        // and this fragment handles pull-down from index 0.
        listView.setLoadMoreListener(mLoadMoreListener);

        listView.setOnScrollListener(this);
        listView.setRefreshListener(this);

        emptyView = v.findViewById(R.id.empty_container);
        // An empty click listener makes the empty container clickable, so taps on it are consumed
        // instead of reaching the list underneath.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        emptyMsg = (TextView) emptyView.findViewById(R.id.empty_msg);

        // The retry button is shown only by failure paths; with a network it shows the loading
        // text and refreshes, without one it only toasts.
        refreshBtn = emptyView.findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Network.hasNetwork(GlobalData.app())) {
                    showEmpty(R.string.discovery_recommend_empty_loading, false);
                    doRefresh();
                } else {
                    Toast.makeText(getActivity(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Clears the bar and adds the first entry of the operation list, which
        // getOperationViewDataList fills with only the filter button.
        mBottomOperationView = (BottomOperationViewV6)v.findViewById(R.id.bottom);
        mBottomOperationView.removeAllViewsAndReturn();
        BottomOperationViewV6.OperationViewData opViewData = getOperationViewDataList().get(0);
        mBottomOperationView.addOperationView(opViewData);
        
        // initBottomBtns has already run through getOperationViewDataList by this point; its null
        // checks make this second call a no-op.
        setFontSize();
        initBottomBtns();
        
        return v;
    }
    
    /**
     * Font size setting 0 or 1 gives the empty message 16.67dp text and any other value 13.33dp,
     * the same thresholds showFilter uses for its items.
     */
    private void setFontSize() {
     // 获取字号设置并刷新界面
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize == 0 ||
                TextSizeUtils.sCurrentFontSize == 1) {
            if (emptyMsg != null) {
                emptyMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
        } else {
            if (emptyMsg != null) {
                emptyMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
        }
    }
    
    /**
     * Returns early until createView has built the bottom views and onCreate has loaded the
     * filter.
     */
    private void setBottomButtonText() {
        if (mActionFilter == null || filter == null || mBottomOperationView == null) {
            return;
        }
        
        String[] s = getActivity().getResources().getStringArray(R.array.discovery_filter_old);
        // As in QueryTask, -1 means no sex index is set and index 0 of the label array is then
        // used.
        mActionFilter.ddNameStringText = s[filter.getSexIndex() == -1 ? 0 : filter.getSexIndex()];
        mBottomOperationView.updateOperationView(mActionFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Order matters: the button label is set before the first DAO read, and QueryInitTask runs
     * only after the views from createView exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFilterIfStartByRouse();
        setBottomButtonText();
        QueryInitTask taskInit = new QueryInitTask();
        AsyncTaskUtils.exe(0, taskInit);
    }
    
    /**
     * Set to null after unregistering so onDestroy unregisters it at most once.
     */
    private ContentObserver contentChangedListener = null;
    
    private List<NearbyPerson> nearbyPersonList;
    
    private List<NearbyMuc> nearbyMucList;
    
    /**
     * The only list that starts non-null; it is also passed to MapUtils.pullPoiInfoFromBaidu by
     * both pull paths.
     */
    private List<PoiInfoBaidu> nearbyPoiList = new ArrayList<PoiInfoBaidu>();
    
    /**
     * Start index for the next load-more. It is replaced by each positive pull result and saved
     * with the coordinates.
     */
    private int offset = 0;
    
    /**
     * Footer modes for changeFooter; only FAILED and ALL change the footer text.
     */
    private static final int FOOTER_MODE_LOADING = 0;
    private static final int FOOTER_MODE_FAILED = 1;
    private static final int FOOTER_MODE_ALL = 2;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The refresh is checked before mIsShowed is set; QueryInitTask relies on this pair to start a
     * refresh either at once or on selection.
     */
    @Override
    public void onSelected() {
        if (shouldRefresh) {
            doRefresh();
        }
        mIsShowed = true;
    }

    /**
     * Unregisters the observer and drops the place-icon bitmap cache; both are rebuilt only by a
     * new onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentChangedListener != null) {
            getActivity().getContentResolver().unregisterContentObserver(contentChangedListener);
            contentChangedListener = null;
        }
        if (null != mImageCache) {
            int size = mImageCache.size();
            for (int i = 0; i < size; i++) {
                Bitmap bmp = mImageCache.valueAt(i);
            }
            mImageCache.clear();
            mImageCache = null;
        }
    }

    /**
     * Serves the three person-based modes and reads the shared nearbyPersonList directly, so a
     * task replacing that field plus a notify is enough to change the rows.
     */
    private class NearbyAdapter extends BaseAdapter {
        /**
         * Item types as reported by getItemViewType: 0 for a non-null entry, 1 for a null one.
         * getView builds only the single-person row.
         */
        private static final int ITEM_TYPE_SINGLE = 0;
        private static final int ITEM_TYPE_MORE = 1;
        private static final int TYPE_COUNT = 2;

        @Override
        public int getCount() {
            // A null list counts as empty, so getItem and getView are not called before a task
            // assigns one.
            return nearbyPersonList != null ? nearbyPersonList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // No bounds or null check; it relies on getCount having limited position.
            return nearbyPersonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Calls getItem, so it reads the same list and position as getView.
         */
        @Override
        public int getItemViewType(int position) {
            return getItem(position) != null ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        /**
         * Inflates and caches the row views once per recycled row, then rebinds every field on
         * each call, so a recycled row keeps nothing from its previous person.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NearbyPerson person = nearbyPersonList.get(position);
            getItemViewType(position);
            SingleViewHolder holder;

            // Row height and avatar size come from the font-based sizes computed when the fragment
            // was constructed.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.discovery_nearby_list_item, null);
                holder = new SingleViewHolder();
                holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
                holder.root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        mItemheight));
                holder.imageView = (MLDraweeView) convertView.findViewById(R.id.icon);
                RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                if (avatarLayoutParams != null) {
                    avatarLayoutParams.width = mAvatarWidth;
                    avatarLayoutParams.height = mAvatarHeight;
                } else {
                    avatarLayoutParams = new RelativeLayout.LayoutParams(mAvatarWidth, mAvatarHeight);
                }
                holder.imageView.setLayoutParams(avatarLayoutParams);
                holder.nameView = (BuddyNameView) convertView.findViewById(R.id.name);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
                holder.ageView = (TextView) convertView.findViewById(R.id.sex_age);
                holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
                holder.tagView = (TextView) convertView.findViewById(R.id.tag);
                holder.reasonView = (TextView) convertView.findViewById(R.id.reason);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
                holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
                convertView.setTag(holder);
            } else {
                holder = (SingleViewHolder) convertView.getTag();
            }
            int defaultAvatarLoadingResource = R.drawable.all_avatar_user_loading;
            if (MLCommonUtils.isFemale(person.sex)) {
                defaultAvatarLoadingResource = R.drawable.all_avatar_user_loading;
            }
            // The remote avatar is loaded only when the person has an icon and the SD card is not
            // busy; otherwise the rounded placeholder is set directly.
            if (!TextUtils.isEmpty(person.icon) && !SDCardUtils.isSDCardBusy()) {
                HttpImage img = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(person.icon), person.icon);
                img.loadingBitmap = AvatarBmpCache.getInstance().getRoundBmp(defaultAvatarLoadingResource, true);
                img.filter = new AvatarFilter();
                FrescoImageWorker.loadImage(img, holder.imageView, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                holder.imageView.setImageBitmap(AvatarBmpCache.getInstance().getRoundBmp(defaultAvatarLoadingResource, true));
            }

            holder.nameView.setName(person.displayName);
            // The age badge background and the icon beside it both follow MLCommonUtils.isFemale.
            holder.ageView.setBackgroundResource(MLCommonUtils.isFemale(person.sex) ? R.drawable.color_corners_bg_7
                    : R.drawable.color_corners_bg_8);
            Drawable drawableLeft = null;
            if (MLCommonUtils.isFemale(person.sex)) {
                drawableLeft = getResources().getDrawable(R.drawable.list_icon_female);
            } else {
                drawableLeft = getResources().getDrawable(R.drawable.list_icon_male);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set from its minimum size first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.ageView.setCompoundDrawables(drawableLeft, null, null, null);
            holder.ageView.setCompoundDrawablePadding(DisplayUtils.dip2px(3));
            // An age of 0 or below shows an empty badge text; otherwise the number is shown.
            holder.ageView.setText(String.valueOf(person.age <= 0 ? "" : person.age));
            holder.distanceView.setText(distanceToString(person.distance));
            holder.distanceView.setBackgroundResource(R.drawable.color_corners_bg_10);
            // With distance -1 the distance view first shows the unknown-distance text; the tag
            // then moves into that view and overwrites it, or hides it when the person has neither
            // industry nor tags.
            TextView tagTextView = holder.tagView;
            if (person.distance == -1) {
                tagTextView = holder.distanceView;
                holder.tagView.setVisibility(View.GONE);
            }
            // Made visible on every bind, because a recycled row may have had this view hidden by
            // an earlier person.
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setBackgroundResource(R.drawable.color_corners_bg_11);
            // Industry takes precedence over tags; with neither, the chosen view is hidden.
            if (!TextUtils.isEmpty(person.industry)) {
                tagTextView.setText(String.valueOf(person.industry));
            } else if (!TextUtils.isEmpty(person.tags)) {
                tagTextView.setText(String.valueOf(person.tags));
            } else {
                tagTextView.setVisibility(View.GONE);
            }

            if (person instanceof NearbyPymk) {
                NearbyPymk pymk = (NearbyPymk) person;
                String name = "";
                if (!TextUtils.isEmpty(pymk.ik_md5)) {
                    MyLog.v("buddy.ik_md5" + pymk.ik_md5);
                }

                // Description order for recommended people: the contact-name text when name is
                // non-empty, then the mutual-friend count when mf_names is set, then one of five
                // fixed texts for a reason matched ignoring case, then the person's own
                // description, then the default signature.
                holder.reasonView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(name)) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.fr_notificaiton_contact_name, name));
                } else if (pymk.mf_names != null) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mf, pymk.mf_names.length));
                } else if (pymk.reason.equalsIgnoreCase("Mutual Friend")) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mutual_friend));
                } else if (pymk.reason.equalsIgnoreCase("Mutual School")) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mutual_school));
                } else if (pymk.reason.equalsIgnoreCase("Mutual Company")) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mutual_company));
                } else if (pymk.reason.equalsIgnoreCase("Mutual Hometown")) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mutual_hometown));
                } else if (pymk.reason.equalsIgnoreCase("Mutual Group")) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mutual_group));
                } else if (!TextUtils.isEmpty(pymk.description)) {
                    SmileyParser.setText(holder.descriptionView, pymk.description);
                } else {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.default_signature));
                }
            } else {
                // Other people show their description run through SmileyParser, or the default
                // signature when it is empty.
                holder.reasonView.setVisibility(View.GONE);
                if(TextUtils.isEmpty(person.description)) {
                    holder.descriptionView.setText(getString(R.string.default_signature));
                } else {
                    holder.descriptionView.setText(person.description);
                    SmileyParser.setText(holder.descriptionView, person.description, true);

                }
            }

            // Reads nearbyPersonList at click time, so the click opens whichever person is at that
            // position in the current list. Sex and null-filter modes send refer "np",
            // recommendation mode "n_mk", and friend mode sends no refer key.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NearbyPerson buddy = nearbyPersonList.get(position);
                    HashMap<String, String> userProfileInfo = new HashMap<String, String>();
                    userProfileInfo.put("account", JIDUtils.getFullSmtpName(buddy.uuid));
                    userProfileInfo.put("nickname", buddy.displayName);
                    userProfileInfo.put("extra_avatar_url", buddy.icon);
                    if (filter == null || filter.isSexMode()) {
                        userProfileInfo.put("refer", "np");
                    } else if (filter.isPymkMode()) {
                        userProfileInfo.put("refer", "n_mk");
                    }
                    UserProfileFactory.startUserProfile(getActivity(), userProfileInfo);
                }
            });

            return convertView;
        }

        /**
         * -1 gives the unknown text; 1000 and above give whole kilometres by integer division, so
         * 1999 shows as 1; below 50 shows 50; otherwise the metres. Example: 20 shows as 50 and
         * 320 as 320.
         */
        private String distanceToString(int distanceInMeter) {
            if (distanceInMeter == -1) {
                return getResources().getString(R.string.discovery_recommend_distance_unknown);
            } else if (distanceInMeter >= 1000) {
                return getResources().getString(R.string.discovery_recommend_distance_kilometer, distanceInMeter / 1000);
            } else {
                if (distanceInMeter < 50) {
                    return getResources().getString(R.string.discovery_recommend_distance_meter, 50);
                }
                return getResources().getString(R.string.discovery_recommend_distance_meter, distanceInMeter);
            }
        }

    }
    
    /**
     * Shows nearby places in the same row layout as people. getItem and getItemId return fixed
     * values; rows are read from nearbyPoiList by position.
     */
    private class NearbyPoisAdapter extends BaseAdapter {

        public NearbyPoisAdapter() {
        }

        @Override
        public int getCount() {
            return nearbyPoiList == null ? 0 : nearbyPoiList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        

        /**
         * Inflates the shared row layout with a SingleViewHolder, the same way as NearbyAdapter.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SingleViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.discovery_nearby_list_item, null);
                holder = new SingleViewHolder();
                holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
                holder.root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        mItemheight));
                holder.imageView = (MLDraweeView) convertView.findViewById(R.id.icon);
                RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                if (avatarLayoutParams != null) {
                    avatarLayoutParams.width = mAvatarWidth;
                    avatarLayoutParams.height = mAvatarHeight;
                } else {
                    avatarLayoutParams = new RelativeLayout.LayoutParams(mAvatarWidth, mAvatarWidth);
                }
                holder.imageView.setLayoutParams(avatarLayoutParams);
                holder.nameView = (BuddyNameView) convertView.findViewById(R.id.name);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
                holder.ageView = (TextView) convertView.findViewById(R.id.sex_age);
                holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
                holder.tagView = (TextView) convertView.findViewById(R.id.tag);
                holder.reasonView = (TextView) convertView.findViewById(R.id.reason);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
                holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
                convertView.setTag(holder);
            } else {
                    holder = (SingleViewHolder) convertView.getTag();
            }
            final PoiInfoBaidu poiInfoBaidu = nearbyPoiList.get(position);
            String mlTag = "";
            int resId;
            int bgResId;
            
            // Types 1 to 6 each pick an icon, a badge background and a tag text; any other type
            // gets the default icon, the first type's background and no tag text.
            switch (poiInfoBaidu.mlType) {
            case 1:
                resId = R.drawable.all_avatar_location_cate;
                bgResId = R.drawable.color_corners_bg_cate;
                mlTag = getString(R.string.nearby_poi_tag_cate);
                break;
            case 2:
                resId = R.drawable.all_avatar_location_station;
                bgResId = R.drawable.color_corners_bg_station;
                mlTag = getString(R.string.nearby_poi_tag_station);
                break;
            case 3:
                resId = R.drawable.all_avatar_location_oil;
                bgResId = R.drawable.color_corners_bg_oil;
                mlTag = getString(R.string.nearby_poi_tag_oil);
                break;
            case 4:
                resId = R.drawable.all_avatar_location_grogshop;
                mlTag = getString(R.string.nearby_poi_tag_grogshop);
                bgResId = R.drawable.color_corners_bg_grogshop;
                break;
            case 5:
                resId = R.drawable.all_avatar_location_film;
                mlTag = getString(R.string.nearby_poi_tag_film);
                bgResId = R.drawable.color_corners_bg_film;
                break; 
            case 6:
                resId = R.drawable.all_avatar_location_hospital;
                mlTag = getString(R.string.nearby_poi_tag_hospital);
                bgResId = R.drawable.color_corners_bg_hospital;
                break; 
            default:
                resId = R.drawable.all_avatar_location_moren;
                bgResId = R.drawable.color_corners_bg_cate;
            }
            // Rounded icons are cached by drawable resource id, so each icon is read and rounded
            // only once. The radius is half the width, which gives a circle for a square icon; the
            // cast requires the resource to be a BitmapDrawable.
            Bitmap bmp = mImageCache.get(resId);
            if (bmp == null) {
               bmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(resId)).getBitmap();
               Bitmap rounded = ImageUtil.getRoundedCornerBitmap(bmp, bmp.getWidth() / 2);                              
               mImageCache.put(resId, rounded);
               bmp = rounded;
            }
            holder.imageView.setImageBitmap(bmp);

            holder.nameView.setName(poiInfoBaidu.name);
            holder.ageView.setBackgroundResource(bgResId);
            // Without a tag text the distance moves into the age badge with the distance
            // background, and the distance view is hidden.
            if (TextUtils.isEmpty(mlTag)) {
                holder.ageView.setText(distanceToString(poiInfoBaidu.distance));
                holder.ageView.setBackgroundResource(R.drawable.color_corners_bg_10);
                holder.distanceView.setVisibility(View.GONE);
            } else {
                holder.ageView.setVisibility(View.VISIBLE);
                holder.ageView.setText(mlTag);
                holder.distanceView.setText(distanceToString(poiInfoBaidu.distance));
                holder.distanceView.setBackgroundResource(R.drawable.color_corners_bg_10);         
                holder.distanceView.setVisibility(View.VISIBLE);
            }
            // Place rows never use the tag or reason views, so both are hidden on every bind in
            // case the row was recycled.
            holder.tagView.setVisibility(View.GONE);
            holder.reasonView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(poiInfoBaidu.address)) {
                holder.descriptionView.setText(poiInfoBaidu.address);
                holder.descriptionView.setVisibility(View.VISIBLE);
            } else {
                holder.descriptionView.setVisibility(View.GONE);
            }
            
            // Copied into final locals so the click listener keeps this row's place even after the
            // holder is rebound.
            final double lat = poiInfoBaidu.lat;
            final double lon = poiInfoBaidu.lng;
            final String msg = poiInfoBaidu.name;
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // When there is an activity and no network, shows a toast and returns without
                    // opening the map.
                    Context context = getActivity();
                    if (context != null) {
                        if (!Network.hasNetwork(context)) {
                            ToastUtils.showToast(context, R.string.network_error_notify);
                            return;
                        }
                    }                                          
                    MapUtils.openMapByBaidu(getActivity(), lat, lon, msg, msg);
                }
            });
            return convertView;
        }

        /**
         * Same rules as the person version, for a long distance; for example 2500 shows as 2 km
         * and 45 shows as 50.
         */
        private String distanceToString(long distanceInMeter) {
            if (distanceInMeter == -1) {
                return getResources().getString(R.string.discovery_recommend_distance_unknown);
            } else if (distanceInMeter >= 1000) {
                return getResources().getString(R.string.discovery_recommend_distance_kilometer, distanceInMeter / 1000);
            } else {
                if (distanceInMeter < 50) {
                    return getResources().getString(R.string.discovery_recommend_distance_meter, 50);
                }
                return getResources().getString(R.string.discovery_recommend_distance_meter, distanceInMeter);
            }
        }

    }

    /**
     * Shows nearby groups with their own layout and no view holder, so every view is looked up
     * again on each bind.
     */
    private class NearbyMucAdapter extends BaseAdapter {
        public NearbyMucAdapter() {
        }

        @Override
        public int getCount() {
            return nearbyMucList == null ? 0 : nearbyMucList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Five badge backgrounds for group names; the index is chosen from the name's hash.
         */
        final int[] nearByTagResId = { R.drawable.color_corners_bg_muc_tag0,
                R.drawable.color_corners_bg_muc_tag1, R.drawable.color_corners_bg_muc_tag2,
                R.drawable.color_corners_bg_muc_tag3, R.drawable.color_corners_bg_muc_tag4, };

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Only inflation depends on convertView; sizes, image, texts and click listener are
            // all set again on every bind.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.nearby_muc_list_item, null);
            }
            final NearbyMuc nearbyMuc = nearbyMucList.get(position);
            RelativeLayout root = (RelativeLayout) convertView.findViewById(R.id.root);
            root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    mItemheight));

            MLDraweeView imageView = (MLDraweeView) convertView
                    .findViewById(R.id.icon);
            RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (avatarLayoutParams != null) {
                avatarLayoutParams.width = mAvatarWidth;
                avatarLayoutParams.height = mAvatarHeight;
            } else {
                avatarLayoutParams = new RelativeLayout.LayoutParams(mAvatarWidth, mAvatarWidth);
            }
            imageView.setLayoutParams(avatarLayoutParams);
            
            // Same loading rule as person avatars, but with the group placeholder.
            if (!TextUtils.isEmpty(nearbyMuc.icon) && !SDCardUtils.isSDCardBusy()) {
                HttpImage img = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(nearbyMuc.icon));
                img.loadingBitmap = AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_group_loading, true);
                img.filter = new AvatarFilter();
                FrescoImageWorker.loadImage(img, imageView,
                        ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                imageView.setImageBitmap(AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_group_loading, true));
            }

            BuddyNameView nameView = (BuddyNameView) convertView
                    .findViewById(R.id.name);
            // Picks a stable tag colour from the group name; the same name always gets the same of
            // the 5 backgrounds. The remainder is taken before Math.abs, since Math.abs of
            // Integer.MIN_VALUE stays negative.
            int r = Math.abs(nearbyMuc.name.hashCode() % nearByTagResId.length);

            int tagResId = nearByTagResId[r];
            nameView.setBackgroundResource(tagResId);
            nameView.setName(nearbyMuc.name);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);

            // The pattern prints two decimals followed by the literal "km"; for example 1234 m
            // becomes 1.234 and prints "1.23km".
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.00km");
            
            TextView descriptionView = (TextView) convertView.findViewById(R.id.description);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
            if (!TextUtils.isEmpty(nearbyMuc.description)) {
                descriptionView.setText(nearbyMuc.description);
                CharSequence cs = SmileyParser.getInstance().addSmileySpans(GlobalData.app(),
                        nearbyMuc.description, descriptionView.getTextSize(), true, false, true);             
                TextPaint tp = descriptionView.getPaint();
                int padLeft = descriptionView.getPaddingLeft();
                int padRight = descriptionView.getPaddingRight();
                // Fits the description to the parent width minus padding and one text-size's width
                // of margin. The parent width is 0 before its first layout, which gives a negative
                // width, and the text is then kept unshortened.
                int avail = (convertView.findViewById(R.id.description_parent).getWidth() - padLeft - padRight) * 1 - (int) tp.getTextSize();
                cs = avail > 0 ? TextUtils.ellipsize(cs, tp, avail, TextUtils.TruncateAt.END) : cs;
                descriptionView.setText(cs);
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
            // distance is in metres and is turned into kilometres for the formatter.
            float distance = nearbyMuc.distance / 1000.0f;
            String finalRet = "";
            // Builds member count, then distance, then place name, joined by "  |  ". Example: 12
            // members, 850 m and a place name give the plural text, "  |  0.85km  |  " and the
            // name; with no members it starts at "0.85km".
            if (nearbyMuc.memberCount > 0) {
                finalRet += getResources().getQuantityString(R.plurals.muc_member_number_plurals, nearbyMuc.memberCount, nearbyMuc.memberCount);
            }
            
            if (!TextUtils.isEmpty(finalRet)) {
                finalRet += "  |  ";
            }
            finalRet += df.format(distance);
            
            TextView poiNameView = (TextView) convertView.findViewById(R.id.poi_name);
            if(!TextUtils.isEmpty(nearbyMuc.poiName)) {
                finalRet += "  |  " + nearbyMuc.poiName;
            }
            poiNameView.setText(finalRet);
            
            // Opens MucSettingActivity with the group id, a source code and a bundle of name,
            // icon, member count and a fixed category of 4.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MucSettingActivity.class);
                    intent.putExtra("group_Id", nearbyMuc.id);
                    intent.putExtra("code", "Nearby_union");
                    Bundle b = new Bundle();
                    b.putString("groupName", nearbyMuc.name);
                    b.putString("groupIcon", nearbyMuc.icon);
                    b.putInt("groupMemberCount", nearbyMuc.memberCount);
                    b.putInt("category", 4);
                    intent.putExtra("extra_bundle_info", b);
                    getActivity().startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Result of the last pull-down request: a positive value is the new offset, -80001 means the
     * end was reached, and anything else is a failure.
     */
    private int mPullRefrestRusult;
    /**
     * Lets QueryInitTask start a refresh at once when nothing is cached; onSelected sets it to
     * true.
     */
    private boolean mIsShowed = true;
    /**
     * Filled by the location callback; 0,0 means no fix, and doRefreshInBackground then falls back
     * to longitude and latitude.
     */
    private double mPullRefreshLongitude = 0;
    private double mPullRefreshLatitude = 0;
    /**
     * Reset in onBeforeRefresh and set under mGetLocationLock by either location callback;
     * doRefreshInBackground waits while it is false.
     */
    private boolean mIsLocationReceived = false;
    /**
     * Set by doFilter and cleared by QueryTask once the new mode has rows; while set, QueryTask
     * swaps the adapter and onPostRefresh shows fallback content after a failure.
     */
    private boolean mIsChangeFilter = false;
    /**
     * Monitor the background refresh waits on and the location callbacks notify.
     */
    private Object mGetLocationLock = new Object();

    

    /**
     * Load-more handler. result carries the pull's return value from doRefreshInBackground to
     * onPostRefresh on the UI thread.
     */
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {
        int result = 0;
        @Override
        public void onPullDownStarted() {
        }
        
        @Override
        public void onPostRefresh(boolean succeeded) {
            MyLog.e(TAG + " mLoadMoreListener onPostRefresh");
            if (getActivity() != null && !getActivity().isFinishing()) {
                // A positive result becomes the next offset. In every mode the coordinates and
                // offset are saved through setNearbyPersonConfig.
                if (result > 0) {
                    isLastPage = false;
                    offset = result;
                    shouldRefresh = false;
                    DiscoveryUtils.setNearbyPersonConfig(longitude, latitude, 0, offset, getActivity());
                } else if (result == -80001) {
                    changeFooter(FOOTER_MODE_ALL);
                    isLastPage = true;
                    shouldRefresh = false;
                    DiscoveryUtils.setNearbyPersonConfig(longitude, latitude, 0, offset, getActivity());
                } else {
                    changeFooter(FOOTER_MODE_FAILED);
                    ToastUtils.showToast(getActivity(), R.string.wall_refresh_failed);
                    if (isEmpty) {
                        showEmpty(R.string.discovery_recommend_empty_loading_failed, true);
                    }
                }
            }
        }
        
        // Refuses to load more after the last page or while a pull-down refresh holds isLoading.
        @Override
        public boolean onBeforeRefresh() {
            return !isLastPage && !isLoading;
        }
        // Uses the saved coordinates, not a fresh fix, and the current offset. Recommendation mode
        // ignores location and passes 3. Always returns true; the outcome is judged from result.
        @Override
        public boolean doRefreshInBackground() {
            MyLog.e(TAG + " mLoadMoreListener doRefreshInBackground");
            // Sets stranger on the shared filter object before every load-more, whatever the mode.
            filter.stranger = true;
            if (filter.isSexMode()) {
                result = DiscoveryUtils.pullNearbyPersons(offset, PAGE_SIZE, longitude , latitude ,getActivity(), false, filter);
            } else if (filter.isFriendMode()) {
                result = DiscoveryUtils.pullNearbyFriends(offset, PAGE_SIZE, longitude, latitude, getActivity(), false);
            } else if (filter.isPymkMode()) {
                result = DiscoveryUtils.pullNearbyRecommend(offset, PAGE_SIZE, 3, getActivity(), false);
            } else if (filter.isUnionMode()) {
                result = DiscoveryUtils.pullNearbyMucs(offset, PAGE_SIZE, longitude, latitude, "", getActivity(), false);
            } else if (filter.isPoiMode()) {
                //输入"美食，公交站，加油站"，搜索 支持多个关键词 以$ 隔开
                result = MapUtils.pullPoiInfoFromBaidu(offset, PAGE_SIZE, longitude, latitude, BAIDU_QUERY_KEYWORDS, getActivity(), false, nearbyPoiList);
            }
            return true;
        }
    };

    /**
     * Six keywords joined by '$', sent with every place request from both pull paths.
     */
    private static final String BAIDU_QUERY_KEYWORDS = "美食$公交站$加油站$酒店$电影院$医院";

    /**
     * Single-choice dialog whose checked row is the sex index, or 0 when it is -1. The chosen row
     * is shifted by 2 before doFilter, so picking row 0 calls doFilter(2).
     */
    private void showFilter() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(R.array.discovery_filter, filter.getSexIndex() == -1 ? 0 : filter.getSexIndex(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before doFilter, which may show a toast or start
                        // a refresh.
                        doFilter(which + 2);
                    }
                }).setDismissCallback(new MyAlertDialog.DismissCallback() {
                            @Override
                            public void beforeDismissCallBack() {

                            }

                            @Override
                            public void afterDismissCallBack() {
                            }
                        });
        // One text size per dialog item, five entries, using the same font-size thresholds as
        // setFontSize.
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize == 0 ||
                TextSizeUtils.sCurrentFontSize == 1) {
            float textSize = DisplayUtils.dip2px(16.67f);
            builder.setItemTextSizesInPx(new float[]{textSize, textSize, textSize, textSize, textSize});
        } else {
            float textSize = DisplayUtils.dip2px(13.33f);
            builder.setItemTextSizesInPx(new float[]{textSize, textSize, textSize, textSize, textSize});
        }
        builder.show();
    }

    private Toast mToast;

    /**
     * Refuses while the list is refreshing. Otherwise it returns early when the type equals the
     * current sex index, with -1 counted as 0: from -1, doFilter(0) changes nothing.
     */
    private void doFilter(int type) {
        if (listView.isRefreshing()) {
            showToast(getString(R.string.nearby_already_scanning));
            return;
        }
        // Types 0, 1 and 2 each record their own statistics action; other types record none.
        switch (type) {
        case 2:
            MiliaoStatistic.getInstance().recordAction("and_20150322");
            break;
        case 0:
            MiliaoStatistic.getInstance().recordAction("and_20150321");
            break;
        case 1: {
            MiliaoStatistic.getInstance().recordAction("and_20150320");
            break;
        }
        }

        int nowSettings = 0;
        int tempType = type;

        if (filter.getSexIndex() != -1) {
            nowSettings = filter.getSexIndex();
        }
        if (nowSettings == tempType) {
            return;
        }
        // Set before the refresh so that the following load swaps in the adapter for the new mode
        // and scrolls to the top.
        mIsChangeFilter = true;
        
        filter.setSex(tempType);
        DiscoveryUtils.updateNearbyFilterSettings(filter);
        
        // The new sex index is used directly as the label index, with no -1 fallback, since setSex
        // has just set it.
        String[] s = getActivity().getResources().getStringArray(R.array.discovery_filter_old);
        mActionFilter.ddNameStringText = s[filter.getSexIndex()];
        mBottomOperationView.updateOperationView(mActionFilter);
        // The refresh header text is built from the new label through a format string resource.
        String refreshText = String.format(getString(R.string.loading_text_key), mActionFilter.ddNameStringText);
        listView.setRefreshingText(refreshText);
        doRefresh();
    }

    /**
     * Only the failed and all-loaded modes set footer text; any other mode, including 0, is
     * ignored.
     */
    private void changeFooter(int mode) {
        switch (mode) {
        case FOOTER_MODE_FAILED:
            listView.setLoadingText(getString(R.string.discovery_nearby_load_failed));
            break;
        case FOOTER_MODE_ALL:
            listView.setLoadingText(getString(R.string.discovery_nearby_load_all));
            break;
        }
    }

    /**
     * Skips when a refresh is already running by either flag, so repeated calls from onSelected,
     * QueryInitTask or the retry button do not start a second one.
     */
    private void doRefresh() {
        if (isLoading || listView.isRefreshing()) {
            return;
        }
        listView.doRefresh();
    }

    /**
     * A new task is created on each call because an AsyncTask instance can run only once.
     */
    private void loadFromDb() {
        QueryTask task = new QueryTask();
        AsyncTaskUtils.exe(0, task);
    }
    
    /**
     * With a network the empty text names the current filter and no retry button is shown; without
     * one it shows the failure text with the retry button.
     */
    private void showLoadDbEmpty() {
        if (Network.hasNetwork(GlobalData.app())) {
            showEmpty(getString(R.string.discovery_empty_tips, mActionFilter.ddNameStringText), false);
        } else {
            showEmpty(R.string.discovery_recommend_empty_loading_failed, true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onPullDownStarted() {
    }

    /**
     * Runs on the UI thread before the background pull. Returns true even when isLoading was
     * already set, in which case no new location request is made and the previous one's flag is
     * left as it is.
     */
    @Override
    public boolean onBeforeRefresh() {
        MiliaoStatistic.recordAction(getActivity(), 11009);
        if (!isLoading) {
            hideEmpty();
            listView.setLine2Enabled(true);
            // The second header line shows how long ago the last refresh began, or nothing before
            // the first one.
            if (mLastRefreshTime > 0) {
                listView.setPullDownLine2Text(
                        getString(R.string.wall_last_update_time_text,
                                XMDateUtils.getRelativeDateTimeString(getActivity(), mLastRefreshTime)));
            } else {
                listView.setPullDownLine2Text("");
            }
            isLoading = true;
            mIsLocationReceived = false;
            // mIsLocationReceived is reset just before the request, so the background step waits
            // for this request's answer and not an earlier one.
            LbsUtils.getLocation(getActivity(), new XMLocationHelper.XMLocationListener() {

                @Override
                public void onCoordFetched(BDLocation location, String street) {
                    if (location != null) {
                        onCoordFetched(location.getLatitude(), location.getLongitude(), street);
                    }
                }

                // The coordinates are written before the lock is taken; releasing the lock after
                // setting the flag makes them visible to the background thread once it reacquires
                // the lock.
                @Override
                public void onCoordFetched(double la, double lon, String street) {
                    mPullRefreshLongitude = lon;
                    mPullRefreshLatitude = la;
                    synchronized (mGetLocationLock) {
                        mGetLocationLock.notifyAll();
                        mIsLocationReceived = true;
                    }
                }

                @Override
                public void onCoordFailed() {
                    // A failed fix stores 0,0, which doRefreshInBackground reads as no fix and
                    // answers with the saved coordinates.
                    mPullRefreshLongitude = 0;
                    mPullRefreshLatitude = 0;
                    synchronized (mGetLocationLock) {
                        mGetLocationLock.notifyAll();
                        mIsLocationReceived = true;
                    }
                }
            });
        }
        return true;
    }
    
    private long mLastRefreshTime = 0;
    /**
     * Runs off the UI thread, after onBeforeRefresh. Every pull starts at index 0 with its refresh
     * argument set to true.
     */
    @Override
    public boolean doRefreshInBackground() {
        boolean result = false;
        // The flag is checked again inside the lock because the callback sets it under the same
        // lock; a result arriving between the two checks is then seen and the wait is skipped. An
        // interrupt only prints the trace, and the pull goes ahead with whatever coordinates are
        // set.
        if (!mIsLocationReceived) {
            // wait until the location callback has delivered a result
            synchronized (mGetLocationLock) {
                if (!mIsLocationReceived) {
                    try {
                        mGetLocationLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Taken when the request starts and shown by the next onBeforeRefresh as the last update
        // time.
        mLastRefreshTime = System.currentTimeMillis();
        // In each location-based mode, 0,0 means no fix: it pulls with the saved coordinates and
        // returns false; a fix is used and returns true. onPostRefresh ignores this value and
        // reads mPullRefrestRusult.
        if (filter.isSexMode()) {
            filter.stranger = true;
            if (mPullRefreshLongitude == 0 && mPullRefreshLatitude == 0) {
                mPullRefrestRusult = DiscoveryUtils.pullNearbyPersons(0, PAGE_SIZE, longitude, latitude, getActivity(), true, filter);
                result = false;
            } else {
                mPullRefrestRusult = DiscoveryUtils.pullNearbyPersons(0, PAGE_SIZE, mPullRefreshLongitude, mPullRefreshLatitude, getActivity(), true, filter);
                result = true;
            }
        } else if (filter.isFriendMode()) {
            if (mPullRefreshLongitude == 0 && mPullRefreshLatitude == 0) {
                mPullRefrestRusult = DiscoveryUtils.pullNearbyFriends(0, PAGE_SIZE, longitude, latitude, getActivity(), true);
                result = false;
            } else {
                mPullRefrestRusult = DiscoveryUtils.pullNearbyFriends(0, PAGE_SIZE, mPullRefreshLongitude, mPullRefreshLatitude, getActivity(), true);
                result = true;
            }
        } else if (filter.isUnionMode()) {
            if (mPullRefreshLongitude == 0 && mPullRefreshLatitude == 0) {
                mPullRefrestRusult = DiscoveryUtils.pullNearbyMucs(0, PAGE_SIZE, longitude, latitude, "", getActivity(), true);
                result = false;
            } else {
                mPullRefrestRusult = DiscoveryUtils.pullNearbyMucs(0, PAGE_SIZE, mPullRefreshLongitude, mPullRefreshLatitude, "", getActivity(), true);
                result = true;
            }
        } else if (filter.isPoiMode()) {
            if (mPullRefreshLongitude == 0 && mPullRefreshLatitude == 0) {
                mPullRefrestRusult = MapUtils.pullPoiInfoFromBaidu(0, PAGE_SIZE, longitude, latitude, BAIDU_QUERY_KEYWORDS, getActivity(), true, nearbyPoiList);
                result = false;
            } else {
                mPullRefrestRusult = MapUtils.pullPoiInfoFromBaidu(0, PAGE_SIZE, mPullRefreshLongitude, mPullRefreshLatitude, BAIDU_QUERY_KEYWORDS, getActivity(), true, nearbyPoiList);
                result = true;
            }
        } else {
            // Recommendation mode, and any mode not matched above, pulls without coordinates and
            // returns true.
            mPullRefrestRusult = DiscoveryUtils.pullNearbyRecommend(0, PAGE_SIZE, 3, getActivity(), true);
            result = true;
        }
        return result;
    }

    /**
     * Runs on the UI thread after the background pull. isLoading is cleared only inside the
     * activity check, so it stays set if the activity has gone.
     */
    @Override
    public void onPostRefresh(boolean succeeded) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // A positive result becomes the next offset. The fresh coordinates replace the saved
            // ones only when both are non-zero, and the pair is then saved with the offset.
            if (mPullRefrestRusult > 0) {
                isLastPage = false;
                offset = mPullRefrestRusult;
                if (mPullRefreshLatitude != 0 && mPullRefreshLongitude != 0) {
                    latitude = mPullRefreshLatitude;
                    longitude = mPullRefreshLongitude;
                }
                shouldRefresh = false;
                DiscoveryUtils.setNearbyPersonConfig(longitude, latitude, 0, offset, getActivity());
            } else if (mPullRefrestRusult == -80001) {
                isLastPage = true;
                if (mPullRefreshLatitude != 0 && mPullRefreshLongitude != 0) {
                    latitude = mPullRefreshLatitude;
                    longitude = mPullRefreshLongitude;
                }
                shouldRefresh = false;
                DiscoveryUtils.setNearbyPersonConfig(longitude, latitude, 0, offset, getActivity());
            } else {
                changeFooter(FOOTER_MODE_FAILED);
                ToastUtils.showToast(getActivity(), R.string.wall_refresh_failed);
                if (mIsChangeFilter) {
                    if (filter != null && (filter.isUnionMode() || filter.isPoiMode())) {
                        loadFromDb();
                    } else {
                        showLoadDbEmpty();
                    }
                }
            }
            isLoading = false;
        }
    }

    static class MoreViewHolder {
        public TextView title, usercount;
        public View bodyArea, bodyArea2;
        public View titleBar;
        public ImageView imageView, imageView2;
        public BuddyNameView nameView, nameView2;
        public TextView descriptionView, descriptionView2;
    }

    /**
     * Caches the views of discovery_nearby_list_item in the row's tag; used by both the person and
     * place adapters.
     */
    static class SingleViewHolder {
        public RelativeLayout root;
        public MLDraweeView imageView;
        public BuddyNameView nameView;
        public TextView ageView;
        public TextView distanceView;
        public TextView tagView;
        public TextView reasonView;
        public TextView descriptionView;
    }

    /**
     * Looks up the string resource and passes it to the String version.
     */
    private void showEmpty(int text, boolean showBtn) {
        showEmpty(getString(text), showBtn);
    }

    /**
     * Always sets isEmpty, so a later hideEmpty hides the container; the retry button shows only
     * when showBtn is true.
     */
    private void showEmpty(String text, boolean showBtn) {
        emptyView.setVisibility(View.VISIBLE);
        emptyMsg.setText(text);
        if (showBtn) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.GONE);
        }
        isEmpty = true;
    }

    /**
     * Does nothing unless showEmpty has run since the last hide.
     */
    private void hideEmpty() {
        if (isEmpty) {
            isEmpty = false;
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in createView from the layout and again in setViews by the host; whichever runs
     * last is the one updated. mBottomSplitLine is set only by setViews.
     */
    private BottomOperationViewV6 mBottomOperationView;
    private View mBottomSplitLine;
    private BottomOperationViewV6.OperationViewData mActionFilter;
    private BottomOperationViewV6.OperationViewData mActionAddFriends;
    private View mBottomSpiltLine;
    /**
     * Created in onCreate and cleared in onDestroy; the place adapter reads and fills it between
     * the two.
     */
    private SparseArray<Bitmap> mImageCache;
    
    /**
     * These sizes are computed when the fragment object is constructed, from
     * TextSizeUtils.sCurrentFontSize as it is then, before setFontSize rereads the setting.
     */
    private int mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_1", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);
    private int mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);
    
    private int mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);
    private int mAvatarHeight =(int) SizeBaseOnFontUtils.getSize("avatar_height", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);
    
    private int mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);

    /**
     * Each button is built at most once. The filter button opens the filter dialog and the
     * add-friends button opens AddNewFriendsActivity; only the filter button is put into the
     * operation list.
     */
    private void initBottomBtns() {
        if(mActionFilter == null) {
            mActionFilter = new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_scan, R.string.action_button_scan,
                    0, ACTION_BUTTON_FILTER_TAG, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFilter();
                        }
                    });
        }
        if (mActionAddFriends == null) {
            mActionAddFriends = new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_add_friend, R.string.invite_friends,
                    0, "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getActivity(), AddNewFriendsActivity.class);
                            startActivity(i);
                        }
                    });
        }
    }

    /**
     * The host supplies its bottom bar and split line; the result container argument is not
     * stored.
     */
    @Override
    public void setViews(BottomOperationViewV6 v, View mSpiltLine, ViewGroup opeationResultContainer) {
       mBottomOperationView = v;
       mBottomSplitLine = mSpiltLine;
    }

    /**
     * Fills the list on the first call only, with the filter button; later calls return the same
     * list instance unchanged.
     */
    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        if (mOpList == null) {
            mOpList = new ArrayList<BottomOperationViewV6.OperationViewData>();
        } else {
            return mOpList;
        }
        initBottomBtns();
        mOpList.add(mActionFilter);
        return mOpList;
    }

    /**
     * Needs setViews to have run first, since only setViews sets mBottomSplitLine.
     */
    @Override
    public void setCurrentBottomOperationView() {
        mBottomOperationView.setVisibility(View.VISIBLE);
        mBottomSplitLine.setVisibility(View.VISIBLE);
        mBottomOperationView.changeOperationViews(getOperationViewDataList());
    }

    /**
     * Tapping the active bottom view scrolls the list back to the first row.
     */
    @Override
    public void onClickBottomOperationView() {
        listView.setSelection(0);
    }
}
