/*
 * Shows a pull-to-refresh list of nearby people, nearby groups or nearby points of interest, and
 * picks the data source and adapter from the current DiscoveryFilter mode. Rows come from the
 * local DAO tables: QueryInitTask fills the list once the activity exists, and QueryTask reloads
 * it each time the content observer sees one of the four observed URIs change. A pull-down refresh
 * first asks LbsUtils for a location and blocks the background refresh thread on mGetLocationLock
 * until the callback arrives. It then fetches the first page for the mode, and the load-more
 * listener fetches later pages from the saved offset. The offset and the last coordinates are
 * shared by both paths and saved through DiscoveryUtils, while isLoading gates doRefresh and
 * load-more.
 */
package com.xiaomi.channel.ui.fragments;

import android.app.Activity;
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

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.ContactCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.nearby.database.NearbyMucDao;
import com.xiaomi.channel.nearby.database.NearbyPersonDao;
import com.xiaomi.channel.nearby.database.NearbyPoiDao;
import com.xiaomi.channel.nearby.database.NearbyRecommendDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.nearby.utils.DiscoveryFilter;
import com.xiaomi.channel.nearby.datas.NearbyGyml;
import com.xiaomi.channel.nearby.datas.NearbyIKnow;
import com.xiaomi.channel.nearby.datas.NearbyMF;
import com.xiaomi.channel.nearby.datas.NearbyMuc;
import com.xiaomi.channel.nearby.datas.NearbyPerson;
import com.xiaomi.channel.nearby.datas.NearbyPymk;
import com.xiaomi.channel.lbs.datas.PoiInfoBaidu;
import com.xiaomi.channel.ui.AddNewFriendsActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.nearby.utils.DiscoveryUtils;
import com.xiaomi.channel.lbs.utils.MapUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 附近的人
 */
public class NearbyFragment extends BaseTabHostFragment
        implements AbsListView.OnScrollListener,PullDownRefreshListView.OnRefreshListener,
        XMTabHost.ControlBottomOperationViewsCallBack {
    public static final String TAG = "NearbyFragment";
    /**
     * One list view serves every mode; the adapter currently set on it decides which of the three
     * lists is shown.
     */
    private MLBaseListView listView;
    private NearbyAdapter nearbyAdapter;
    private NearbyMucAdapter nearbyMucAdapter;
    private NearbyPoisAdapter nearbyPoisAdapter;
    /**
     * Backs NearbyAdapter for the sex, friend and pymk modes. The query tasks replace it as a
     * whole rather than editing it in place, and it stays null until the first database read.
     */
    private List<NearbyPerson> nearbyPersonList;
    /**
     * Backs NearbyMucAdapter in union mode; null until a database read in that mode assigns it.
     */
    private List<NearbyMuc> nearbyMucList;
    //////////////////POI///////////////////
    private List<PoiInfoBaidu> nearbyPoiList = new ArrayList<PoiInfoBaidu>();

    /**
     * Consumed by setFilterIfStartByRouse, which resets it to false, so it changes the filter for
     * at most one start of the fragment.
     */
    public static boolean bFromRouse=false;
    private View emptyView;
    private TextView emptyMsg;
    private View refreshBtn;

    /**
     * True while the empty view is shown. hideEmpty uses it to skip work when the view is already
     * hidden, and the load-more failure path uses it to swap in the failure message.
     */
    private boolean isEmpty;
    /**
     * Paging state shared by refresh and load-more: offset is where the next page starts and
     * latitude/longitude are the last accepted coordinates. QueryInitTask restores all three from
     * the stored config, and the post-refresh callbacks write them back.
     */
    private int offset = 0;
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    /**
     * Current list mode, read from saved settings in onCreate and saved again by doFilter when the
     * user picks a different entry.
     */
    private DiscoveryFilter filter;

    /**
     * Set in onBeforeRefresh and cleared at the end of onPostRefresh. While it is true, doRefresh
     * returns at once and the load-more listener refuses to start.
     */
    private boolean isLoading = false;
    /**
     * Set when a fetch returns -80001 and cleared by the next positive result. It stops load-more
     * and selects the "all loaded" footer.
     */
    private boolean isLastPage = false;
    /**
     * Registered on four URIs in onCreate and unregistered in onDestroy; every change it sees
     * triggers loadFromDb.
     */
    private ContentObserver contentChangedListener = null;
    /**
     * Loads remote avatars into list rows. It is paused and resumed with the fragment lifecycle
     * and with fling scrolling.
     */
    private ImageWorker imageWorker;

    public static final String ACTION_BUTTON_ADD_FRIENDS_TAG = "action_button_add_friends";
    public static final String ACTION_BUTTON_FILTER_TAG = "action_button_filter";
    private BottomOperationViewV6 mBottomOperationView;
    private View mBottomSplitLine;
    private BottomOperationViewV6.OperationViewData mActionAddFriends;
    private BottomOperationViewV6.OperationViewData mActionFilter;
    private View mBottomSpiltLine;
    private Toast mToast;
    /**
     * Built lazily by getOperationViewDataList and holding only the filter action.
     */
    ArrayList<BottomOperationViewV6.OperationViewData> mOpList = null;

    private static final int NEARBY_AD_POS = 4;
    private static final int NEARBY_AD_STEP = 5;

    /**
     * Set when stored rows or the stored paging config are missing. onSelected refreshes while it
     * is true, and a refresh that succeeds or reaches the last page clears it.
     */
    private boolean shouldRefresh = false;
    /**
     * Tells QueryInitTask whether an empty start may trigger a refresh at once; onSelected sets it
     * to true.
     */
    private boolean mIsShowed = true;

    /**
     * Footer states passed to changeFooter. Only FAILED and ALL change the footer text, so LOADING
     * leaves whatever text was set last.
     */
    private static final int FOOTER_MODE_LOADING = 0;
    private static final int FOOTER_MODE_FAILED = 1;
    private static final int FOOTER_MODE_ALL = 2;

    /**
     * Coordinates from the latest location callback. 0.0,0.0 means the fix failed, and
     * doRefreshInBackground then falls back to the stored latitude and longitude.
     */
    private double mPullRefreshLongitude = 0.0d;
    private double mPullRefreshLatitude = 0.0d;
    /**
     * Hand-off flag between the location callback and doRefreshInBackground. It is written under
     * mGetLocationLock and reset to false at the start of each refresh.
     */
    private boolean mIsLocationReceived = false;
    private boolean mIsChangeFilter = false;
    /**
     * Monitor that the background refresh thread waits on until the location callback notifies it.
     */
    private Object mGetLocationLock = new Object();
    /**
     * Time of the last background refresh, in milliseconds. While it is 0, the pull-down header's
     * second line is left empty.
     */
    private long mLastRefreshTime = 0;
    /**
     * Rounded POI category icons keyed by drawable resource id, so each category bitmap is decoded
     * and rounded only once per fragment.
     */
    private SparseArray<Bitmap> mImageCache;

    // 用于百度POI
    // 美食|公交站|加油站|酒店|电影院|医院
    private static final String BAIDU_QUERY_KEYWORDS = "美食$公交站$加油站$酒店$电影院$医院";
    /**
     * Number of entries asked for in each request, for both the first page and every load-more
     * page.
     */
    private static final int PAGE_SIZE = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageWorker = new ImageWorker(getActivity());
        // Uses the shared image cache registered under this name.
        imageWorker.setImageCache(ImageCacheManager.get(getActivity(), "common_image_cache_2"));
        mImageCache = new SparseArray<Bitmap>();

        // The saved filter is loaded before anything reads it: QueryInitTask, setBottomButtonText
        // and the refresh paths all depend on it.
        filter = DiscoveryUtils.getNearbyFilterSettings();
        // The Handler is created on the thread running onCreate, so onChange, and therefore
        // loadFromDb, runs on that thread.
        contentChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadFromDb();
            }
        };

        // Passing true also delivers changes to descendant URIs, so row-level changes under each
        // table URI reach the same observer.
        getActivity().getContentResolver().registerContentObserver(
                NearbyPersonDao.CONTENT_URI, true, contentChangedListener);
        getActivity().getContentResolver().registerContentObserver(
                NearbyRecommendDao.CONTENT_URI, true, contentChangedListener);
        getActivity().getContentResolver().registerContentObserver(
                NearbyMucDao.CONTENT_URI, true, contentChangedListener);
        getActivity().getContentResolver().registerContentObserver(
                NearbyPoiDao.CONTENT_URI_BAIDU, true, contentChangedListener);
    }

    /**
     * Applies a one-time filter change when bFromRouse is set. The flag is cleared first, so it is
     * consumed even when there is no account and the method returns early. With an account, the
     * filter is set to the opposite of the user's own normalized sex.
     */
    public void setFilterIfStartByRouse(){
        Activity activity=getActivity();
        if(bFromRouse==true){
            bFromRouse=false;
            //1)check if login
            if(false==XiaoMiJID.hasAccount(activity))
                return;
            //2)if need change filter
            BuddyEntry selfEntry=BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance(activity).getSmtpID(),activity);
            // The comparison ignores case: "m" or "M" gives "F", "f" or "F" gives "M", and any
            // other value also gives "F".
            String sex=selfEntry.getNormalizedSex();
            if(sex.equalsIgnoreCase("M"))  filter.setSex("F");
            else if(sex.equalsIgnoreCase("F")) filter.setSex("M");
            else filter.setSex("F");
        }
    }
    /**
     * Reuses one Toast. The previous toast is cancelled before its text is replaced, so repeated
     * calls replace the message instead of queueing several toasts.
     */
    private void showToast(String txt) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), txt, Toast.LENGTH_SHORT);
        } else {
            mToast.cancel();
            mToast.setText(txt);
        }

        mToast.show();
    }

    /**
     * Only the person list is stored; the three other lists are not kept, and no adapter is
     * notified here.
     */
    public void updateNearbyPersonList(List<NearbyPerson> personList, List<NearbyGyml> tmpGymlList, List<NearbyIKnow> tmpIknowList, List<NearbyMF> tmpMFList) {
        nearbyPersonList = personList;
    }

    /**
     * Inflates the shared list layout and wires this fragment as the scroll listener and pull-down
     * refresh listener, with mLoadMoreListener handling load-more. The list gets no adapter here;
     * QueryInitTask sets one after reading the database.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.discovery_common_list_layout, container, false);

        listView = (MLBaseListView)view.findViewById(R.id.list_view);
        // All three adapters are created up front so that the query tasks can switch the list
        // between them when the mode changes.
        nearbyAdapter = new NearbyAdapter();
        nearbyMucAdapter = new NearbyMucAdapter();
        nearbyPoisAdapter = new NearbyPoisAdapter();
        listView.setLoadMoreListener(mLoadMoreListener);
        listView.setOnScrollListener(this);
        listView.setRefreshListener(this);

        emptyView = view.findViewById(R.id.empty_container);
        // Giving the empty view a click listener makes it clickable, so taps on it are consumed
        // instead of reaching the list below.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        emptyMsg = (TextView)emptyView.findViewById(R.id.empty_msg);
        refreshBtn = emptyView.findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network connection, the empty view switches to its loading message
                // without a button and a refresh starts; without one, only a toast is shown and
                // the empty view stays as it is.
                if (Network.hasNetwork(GlobalData.app())) {
                    showEmpty(R.string.discovery_recommend_empty_loading, false);
                    doRefresh();
                } else {
                    Toast.makeText(getActivity() , R.string.network_unavailable  , Toast.LENGTH_SHORT).show();
                }
            }
        });

        mBottomOperationView = (BottomOperationViewV6) view.findViewById(R.id.bottom);
        // The bar is cleared and then given only the first entry of getOperationViewDataList,
        // which is the filter action. That call also creates both actions through initBottomBtns,
        // so the call below finds them already set.
        mBottomOperationView.removeAllViewsAndReturn();
        BottomOperationViewV6.OperationViewData data = getOperationViewDataList().get(0);
        mBottomOperationView.addOperationView(data);
        initBottomBtns();

        return view;
    }

    /**
     * Puts the current filter label on the filter button. It does nothing until the action, the
     * filter and the bottom view all exist.
     */
    private void setBottomButtonText() {
        if (mActionFilter == null || filter == null || mBottomOperationView == null) {
            return;
        }
        String[] c = getActivity().getResources().getStringArray(R.array.discovery_filter);
        // A sex index of -1 is shown as the first entry of the filter array; the same -1 to 0
        // mapping is used wherever the index picks a label or a dialog choice.
        mActionFilter.ddNameStringText = c[filter.getSexIndex() == -1 ? 0 : filter.getSexIndex()];
        mBottomOperationView.updateOperationView(mActionFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Image loading is paused while the fragment is not in the foreground and resumed in
        // onResume.
        imageWorker.pause();
    }

    /**
     * The possible filter change comes first so that the button label and the database query both
     * use the adjusted mode.
     */
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFilterIfStartByRouse();
        setBottomButtonText();
        QueryInitTask taskInit = new QueryInitTask();
        AsyncTaskUtils.exe(1, taskInit);
    }

    @Override
    public void onResume() {
        super.onResume();
        imageWorker.resume();
    }

    @Override
    public void onSelected() {
        // A refresh runs on selection only when an earlier step found missing data or config.
        super.onSelected();
        if (shouldRefresh) {
            doRefresh();
        }
        mIsShowed = true;
    }

    @Override
    public void onDestroy() {
        // Stops observing the DAO URIs before the activity goes away, so loadFromDb is no longer
        // triggered for this fragment.
        super.onDestroy();
        if (contentChangedListener != null) {
            getActivity().getContentResolver().unregisterContentObserver(contentChangedListener);
            contentChangedListener = null;
        }
        imageWorker.stop();
        if (mImageCache != null) {
            int size = mImageCache.size();
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = mImageCache.valueAt(i);
            }
            // Clearing and nulling the array drops the cached rounded POI icons held by this
            // fragment.
            mImageCache.clear();
            mImageCache = null;
        }
    }

    /**
     * Creates each action once; later calls keep the existing objects, so the label set on
     * mActionFilter survives. The filter action opens the filter dialog, and the add-friends
     * action starts AddNewFriendsActivity.
     */
    private void initBottomBtns() {
        if (mActionFilter == null) {
            mActionFilter = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_scan,
                    R.string.action_button_scan, 0, ACTION_BUTTON_FILTER_TAG,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showFilter();
                        }
                    });
        }

        if (mActionAddFriends == null) {
            mActionAddFriends = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add_friend,
                    R.string.invite_friends, 0, "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), AddNewFriendsActivity.class));
                        }
            });
        }
    }

    /**
     * Single-choice dialog over the filter array, preselecting the current index (with -1 shown as
     * 0). Picking an entry dismisses the dialog and passes the chosen index to doFilter.
     */
    private void showFilter() {
        new MLAlertDialog.Builder(getActivity()).
                setSingleChoiceItems(R.array.discovery_filter, filter.getSexIndex() == -1 ? 0 : filter.getSexIndex(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                doFilter(which);
                            }
                        }).
                setDismissCallBack(new MLAlertDialog.DismissCallBack() {
                    @Override
                    public void beforeDismissCallBack() {

                    }

                    @Override
                    public void afterDismissCallBack() {

                    }
                }).show();
    }

    private void doFilter(int item) {
        // A filter change is refused while a refresh is running; doing it then would start a query
        // for the new mode while the old mode's results are still pending.
        if (listView.isRefreshing()) {
            showToast(getString(R.string.nearby_already_scanning));
            return;
        }

        // The statistic is recorded before the change check, so picking the entry that is already
        // current is still counted.
        switch (item) {
            case 0:
                MiliaoStatistic.getInstance().recordAction("and_20150321");
                break;
            case 1:
                MiliaoStatistic.getInstance().recordAction("and_20150320");
                break;
            case 2:
                MiliaoStatistic.getInstance().recordAction("and_20150322");
                break;
            default:break;

        }

        // The current index is compared after the -1 to 0 mapping: with an index of -1, picking
        // entry 0 counts as no change and nothing is refreshed.
        int currentItemId = filter.getSexIndex() == -1 ? 0 : filter.getSexIndex();

        if (currentItemId != item) {
            // Marks that the next database read or failed refresh belongs to a new mode. QueryTask
            // then sets the matching adapter and scrolls to the top, and clears the flag once it
            // has shown rows.
            mIsChangeFilter = true;
            filter.setSex(item);
            DiscoveryUtils.updateNearbyFilterSettings(filter);
            String[] c = getActivity().getResources().getStringArray(R.array.discovery_filter);
            // The index is read back after setSex, so the label matches what the filter actually
            // stored.
            mActionFilter.ddNameStringText = c[filter.getSexIndex()];
            mBottomOperationView.updateOperationView(mActionFilter);
            // The pull-down header shows a loading text that includes the new filter label while
            // the refresh for that mode runs.
            String key = String.format(getString(R.string.loading_text_key), mActionFilter.ddNameStringText);
            listView.setRefreshingText(key);
            doRefresh();
        }
    }

    /**
     * Sets the load-more footer text for failure or "all loaded"; any other mode leaves the footer
     * text unchanged.
     */
    private void changeFooter(int mode) {
        switch (mode) {
            case FOOTER_MODE_FAILED:
                listView.setLoadingText(getString(R.string.discovery_nearby_load_failed));
                break;
            case FOOTER_MODE_ALL:
                listView.setLoadingText(getString(R.string.discovery_nearby_load_all));
                break;
            default:break;
        }
    }

    /**
     * 设置结束动画
     */
    private void stopBottomOperationLoadingAnimation() {
        // Stops the spinner on the filter action that onBeforeRefresh started.
        mBottomOperationView.stopOperationLoadingAnimation(mActionFilter);
    }

    /**
     * Does nothing while a load or refresh is already running. Otherwise it asks the list view to
     * start a pull-down refresh, whose listener is this fragment.
     */
    private void doRefresh() {
        if (isLoading || listView.isRefreshing()) {
            return;
        }

        listView.doRefresh();
    }

    /**
     * Reads the cached rows for the current mode off the main thread and, on completion, sets the
     * matching adapter, restores the paging config and starts a refresh if nothing is cached. Each
     * result field is filled only for its own mode, so at most one of the three is non-null.
     */
    private class QueryInitTask extends AsyncTask<Void, Void, Void> {
        private List<NearbyPerson> persons = null;
        private List<NearbyMuc> nearbyMucs = null;
        private List<PoiInfoBaidu> poiInfos = null;

        @Override
        protected Void doInBackground(Void... params) {
            // A null filter or sex mode reads the general nearby-person table. Friend and pymk
            // modes read the recommend table, union mode reads groups and POI mode reads the POI
            // table.
            if (filter != null && !filter.isSexMode()) {
                if (filter.isFriendMode()) {
                    persons = NearbyRecommendDao.getInstance().getNearbyFriends();
                } else if (filter.isPymkMode()) {
                    persons = NearbyRecommendDao.getInstance().getNearbyPymk();
                } else if (filter.isUnionMode()) {
                    nearbyMucs = NearbyMucDao.getInstance().getNearbyMucs();
                } else if(filter.isPoiMode()) {
                    poiInfos = NearbyPoiDao.getInstance().getNearbyPoisBaidu();
                }
            } else {
                persons = NearbyPersonDao.getInstance().getNearbyPersons();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Person rows are taken whenever the mode is not union and a person list was read.
            // This covers sex, friend and pymk, and a null filter.
            if ((filter == null || !filter.isUnionMode()) && persons != null) {
                // The stored config is "longitude,latitude,x,offset". For example
                // "116.3,39.9,0,60" gives longitude 116.3, latitude 39.9 and offset 60; the third
                // field is not read. A value that does not split into exactly four fields leaves
                // the defaults in place and marks the fragment for a refresh.
                String[] f = DiscoveryUtils.getNearbyPersonConfig().split(",");

                if (f.length != 4) {
                    shouldRefresh = true;
                } else {
                    longitude = Double.valueOf(f[0]);
                    latitude = Double.valueOf(f[1]);
                    offset = Integer.valueOf(f[3]);
                }

                nearbyPersonList = persons;
                listView.setAdapter(nearbyAdapter);
            } else if (filter.isUnionMode() && nearbyMucs != null) {
                String[] f = DiscoveryUtils.getNearbyMucConfig().split(",");
                if (f.length != 4) {
                    shouldRefresh = true;
                } else {
                    longitude = Double.valueOf(f[0]);
                    latitude = Double.valueOf(f[1]);
                    offset = Integer.valueOf(f[3]);
                }

                nearbyMucList = nearbyMucs;
                listView.setAdapter(nearbyMucAdapter);
            } else if (filter.isPoiMode() && poiInfos != null) {
                String[] f = DiscoveryUtils.getNearbyPoiBaiduConfig().split(",");
                if (f.length != 4) {
                    shouldRefresh = true;
                } else {
                    longitude = Double.valueOf(f[0]);
                    latitude = Double.valueOf(f[1]);
                    offset = Integer.valueOf(f[3]);
                }
                nearbyPoiList = poiInfos;
                listView.setAdapter(nearbyPoisAdapter);
            }

            // The start counts as empty only when all three lists are null or empty. The POI list
            // starts as an empty list, so it never blocks this check.
            if ((nearbyPersonList == null || nearbyPersonList.size() == 0) 
                    && (nearbyMucList == null || nearbyMucList.size() == 0)
                    && (nearbyPoiList == null || nearbyPoiList.size() == 0)) {
                shouldRefresh = true;
                showEmpty(R.string.discovery_recommend_empty_loading, false);

                // The refresh starts at once only when the fragment has been marked shown;
                // otherwise shouldRefresh makes onSelected start it later.
                if (mIsShowed) {
                    doRefresh();
                }
            }
        }
    }

    /**
     * Runs QueryTask, which rereads the current mode's table and updates the list. It is called by
     * the content observer and by a failed refresh after a mode change.
     */
    private void loadFromDb() {
        QueryTask task = new QueryTask();
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * With a network connection, the message names the current filter label and hides the refresh
     * button. Without one, the failure message is shown with the refresh button so the user can
     * retry.
     */
    private void showLoadDbEmpty() {
        if (Network.hasNetwork(GlobalData.app())) {
            showEmpty(getString(R.string.discovery_empty_tips, mActionFilter.ddNameStringText), false);
        } else {
            showEmpty(R.string.discovery_recommend_empty_loading_failed, true);
        }
    }

    /**
     * Rereads the current mode's cached rows after a table change and rebinds the list. Unlike
     * QueryInitTask, it does not touch the paging config; it updates the empty view, the footer
     * and the scroll position instead.
     */
    private class QueryTask extends AsyncTask<Void, Void, Void> {
        private List<NearbyPerson> persons = null;
        private List<NearbyMuc> nearbyMucs = null;
        private List<PoiInfoBaidu> poiInfos = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (filter != null && !filter.isSexMode()) {
                if (filter.isFriendMode()) {
                    persons = NearbyRecommendDao.getInstance().getNearbyFriends();
                } else if (filter.isPymkMode()) {
                    persons = NearbyRecommendDao.getInstance().getNearbyPymk();
                } else if (filter.isUnionMode()) {
                    nearbyMucs = NearbyMucDao.getInstance().getNearbyMucs();
                } else if(filter.isPoiMode()) {
                    poiInfos = NearbyPoiDao.getInstance().getNearbyPoisBaidu();
                }
            } else {
                persons = NearbyPersonDao.getInstance().getNearbyPersons();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The task can finish after the fragment has lost its activity; resources and views
            // are not touched then.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // The filter label is refreshed from the filter on every reload, because
            // showLoadDbEmpty below formats its message with this label.
            int index = filter.getSexIndex() == -1 ? 0 : filter.getSexIndex();
            String[] c = getActivity().getResources().getStringArray(R.array.discovery_filter);
            mActionFilter.ddNameStringText = c[index];

            // The list is replaced even when the new result is null or empty, so an empty read
            // clears the rows on screen.
            if (filter == null || filter.isSexMode() || filter.isFriendMode() || filter.isPymkMode()) {
                nearbyPersonList = persons;
                nearbyAdapter.notifyDataSetChanged();
                // The adapter is swapped only after a mode change; otherwise the list already has
                // the person adapter and notifyDataSetChanged is enough.
                if (mIsChangeFilter) {
                    listView.setAdapter(nearbyAdapter);
                }

                // Rows present: the empty view is hidden, the footer matches isLastPage, and after
                // a mode change the list jumps to the top and the change flag is cleared. It stays
                // set while the result is empty.
                if (persons == null || persons.size() <= 0) {
                    showLoadDbEmpty();
                } else {
                    hideEmpty();
                    changeFooter(isLastPage ? FOOTER_MODE_ALL : FOOTER_MODE_LOADING);
                    if (mIsChangeFilter) {
                        listView.setSelection(0);
                        mIsChangeFilter = false;
                    }
                }
            } else if (filter.isUnionMode()) {
                // Group rows replace the list even when the read is empty, just like the person
                // branch.
                if (mIsChangeFilter) {
                    listView.setAdapter(nearbyMucAdapter);
                }
                nearbyMucList = nearbyMucs;
                nearbyMucAdapter.notifyDataSetChanged();
                if (nearbyMucs == null || nearbyMucs.size() <= 0) {
                    showLoadDbEmpty();
                } else {
                    hideEmpty();
                    changeFooter(isLastPage ? FOOTER_MODE_ALL : FOOTER_MODE_LOADING);
                    if (mIsChangeFilter) {
                        listView.setSelection(0);
                        mIsChangeFilter = false;
                    }
                }
            } else if (filter.isPoiMode()) {
                if (mIsChangeFilter) {
                    listView.setAdapter(nearbyPoisAdapter);
                }
               
                // POI rows replace the list only when the new read has rows. An empty read keeps
                // the earlier POIs on screen, and the empty view appears only when there were none
                // before either.
                if (poiInfos != null && poiInfos.size() > 0) {
                    hideEmpty();
                    changeFooter(isLastPage ? FOOTER_MODE_ALL : FOOTER_MODE_LOADING);
                    if (mIsChangeFilter) {
                        listView.setSelection(0);
                        mIsChangeFilter = false;
                    }
                    nearbyPoiList = poiInfos;
                    MyLog.e("NearbyFragment QueryTask onPostExecute poiInfos.size() == " + poiInfos.size());
                    nearbyPoisAdapter.notifyDataSetChanged();
                } else {
                    if (nearbyPoiList == null || nearbyPoiList.size() <= 0) {
                        showLoadDbEmpty();
                    }
                }
            }
        }
    }

    /**
     * Binds NearbyPerson rows: avatar, name, sex and age badge, distance, an industry-or-tags
     * badge and a description line. For pymk entries the description line explains why the person
     * is suggested.
     */
    private class NearbyAdapter extends BaseAdapter {
        private static final int ITEM_TYPE_SINGLE = 0;
        private static final int ITEM_TYPE_MORE = 1;
        private static final int TYPE_COUNT = 2;

        public int getCount() {
            if (nearbyPersonList == null) {
                return 0;
            }

            return nearbyPersonList.size();
        }

        public Object getItem(int position) {
            return nearbyPersonList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The list reuses a recycled row only for a position of the same type. getViewTypeCount
         * must cover every value returned here, which is two.
         */
        public int getItemViewType(int position) {
            Object item = getItem(position);
            return item != null ? ITEM_TYPE_SINGLE : ITEM_TYPE_MORE;
        }

        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        /**
         * Formats a distance in meters. -1 means unknown; 1000 and above is shown in whole
         * kilometers by integer division (2999 gives 2); anything below 50, including other
         * negative values, is shown as 50 meters; 50 to 999 is shown as is.
         */
        private String distanceToString(int distanceInMeter) {
            if (distanceInMeter == -1) {
                return NearbyFragment.this.getResources().getString(R.string.discovery_recommend_distance_unknown);
            } else if (distanceInMeter >= 1000) {
                return NearbyFragment.this.getResources().getString(R.string.discovery_recommend_distance_kilometer, distanceInMeter / 1000);
            } else if (distanceInMeter < 50) {
                return NearbyFragment.this.getResources().getString(R.string.discovery_recommend_distance_meter, 50);
            } else {
                return NearbyFragment.this.getResources().getString(R.string.discovery_recommend_distance_meter, distanceInMeter);
            }
        }

        public View getView(final int position , View convertView , ViewGroup parent) {
            View v = convertView;

            final NearbyPerson person = nearbyPersonList.get(position);
            getItemViewType(position);
            final SingleViewHolder holder;

            // Views are looked up once per inflated row and kept in a SingleViewHolder stored as
            // the row's tag; recycled rows reuse it. The row height, avatar size and text sizes
            // come from the font-based size fields.
            if (v == null) {
                v = getActivity().getLayoutInflater().inflate(R.layout.discovery_nearby_list_item, null);
                holder = new SingleViewHolder();

                holder.root = (RelativeLayout)v.findViewById(R.id.root);
                holder.root.setLayoutParams(new     AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemheight));
                holder.imageView = (ImageView)v.findViewById(R.id.icon);
                RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams)holder.imageView.getLayoutParams();
                if (avatarLayoutParams != null) {
                    avatarLayoutParams.width = mAvatarWidth;
                    avatarLayoutParams.height = mAvatarHeight;
                } else {
                    avatarLayoutParams = new RelativeLayout.LayoutParams(
                            mAvatarWidth,
                            mAvatarHeight);
                }
                holder.imageView.setLayoutParams(avatarLayoutParams);
                holder.nameView = (BuddyNameView)v.findViewById(R.id.name);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
                holder.ageView = (TextView)v.findViewById(R.id.sex_age);
                holder.distanceView = (TextView)v.findViewById(R.id.distance);
                holder.tagView = (TextView)v.findViewById(R.id.tag);
                holder.reasonView = (TextView)v.findViewById(R.id.reason);
                holder.descriptionView = (TextView)v.findViewById(R.id.description);
                holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
                v.setTag(holder);
            } else {
                holder = (SingleViewHolder)v.getTag();
            }

            int defaultAvatarLoadingResource;
            if(BuddyEntry.isFemale(person.sex)){
                defaultAvatarLoadingResource=R.drawable.all_avatar_user_loading;
            }else{
                defaultAvatarLoadingResource=R.drawable.all_avatar_user_loading;
            }

            // Cancels any load still pending on this recycled ImageView, so an avatar fetched for
            // an earlier row cannot land in this one.
            imageWorker.cancel(holder.imageView);

            // A remote avatar is requested only when the person has an icon and the SD card is not
            // busy. Otherwise the rounded placeholder is shown directly.
            if (!TextUtils.isEmpty(person.icon) && !SDCardUtils.isSDCardBusy()) {
                HttpImage img = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(person.icon), person.icon);
                img.loadingBitmap = imageWorker.avatarBmpCache.getRoundBmp(defaultAvatarLoadingResource, true);
                img.filter = new AvatarFilter();
                imageWorker.loadImage(img, holder.imageView);
            } else {
                holder.imageView.setImageBitmap(imageWorker.avatarBmpCache.getRoundBmp(defaultAvatarLoadingResource, true));
            }

            holder.nameView.setName(person.displayName);

            // The age badge's background and leading icon follow BuddyEntry.isFemale. Every other
            // sex value gets the male styling.
            holder.ageView.setBackgroundResource(BuddyEntry.isFemale(person.sex) ? R.drawable.color_corners_bg_7 : R.drawable.color_corners_bg_8);
            Drawable drawable;
            if(BuddyEntry.isFemale(person.sex)){
                drawable = NearbyFragment.this.getResources().getDrawable(R.drawable.list_icon_female);
            }else{
                drawable = NearbyFragment.this.getResources().getDrawable(R.drawable.list_icon_male);
            }

            // Drawables passed to setCompoundDrawables need bounds; they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            holder.ageView.setCompoundDrawables(drawable ,null ,null ,null);
            holder.ageView.setCompoundDrawablePadding(DisplayUtils.dip2px(3));
            // The age is shown only when positive: for age 0 the badge still shows the sex icon
            // but no number.
            holder.ageView.setText(String.valueOf(person.age > 0 ? person.age : ""));

            holder.distanceView.setText(distanceToString(person.distance));
            holder.distanceView.setBackgroundResource(R.drawable.color_corners_bg_10);
            // The industry text, or failing that the tags, goes into the tag view. When the
            // distance is unknown (-1), the distance view takes that text instead and the tag view
            // is hidden. If there is neither industry nor tags in that case, the distance view is
            // hidden too, so "unknown" is never shown.
            TextView tv = holder.tagView;
            if (person.distance == -1) {
                tv = holder.distanceView;
                holder.tagView.setVisibility(View.GONE);
            }
            tv.setVisibility(View.VISIBLE);
            tv.setBackgroundResource(R.drawable.color_corners_bg_11);
            if (!TextUtils.isEmpty(person.industry)) {
                tv.setText(String.valueOf(person.industry));
            } else if (!TextUtils.isEmpty(person.tags)) {
                tv.setText(String.valueOf(person.tags));
            } else {
                tv.setVisibility(View.GONE);
            }
            // The reason view is hidden on every bind; the suggestion reason goes into the
            // description line instead.
            holder.reasonView.setVisibility(View.GONE);
            
            // Description priority for pymk: a contact name found from the phone hash, then the
            // mutual-friend count, then the fixed reason strings, then the person's own
            // description, and finally the default signature.
            if (person instanceof NearbyPymk) {
                NearbyPymk buddy = (NearbyPymk) person;
                String userName = "";
                if (!TextUtils.isEmpty(buddy.ik_md5)) {
                    MyLog.v("buddy.ik_md5" + buddy.ik_md5);
                    userName = ContactCache.tryGetDisplayNameFromPhoneMd5(buddy.ik_md5);
                }
                if (!TextUtils.isEmpty(userName)) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.fr_notificaiton_contact_name, userName));
                } else if (buddy.mf_names != null) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mf, buddy.mf_names.length));
                } else if (buddy.reason.equalsIgnoreCase("Mutual Friend")) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mutual_friend));
                } else if (buddy.reason.equalsIgnoreCase("Mutual School")) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mutual_school));
                } else if (buddy.reason.equalsIgnoreCase("Mutual Company")) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mutual_company));
                } else if (buddy.reason.equalsIgnoreCase("Mutual Hometown")) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mutual_hometown));
                } else if (buddy.reason.equalsIgnoreCase("Mutual Group")) {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.discovery_recommend_mutual_group));
                } else if (!TextUtils.isEmpty(buddy.description)) {
                    SmileyParser.setText(holder.descriptionView, buddy.description);
                } else {
                    SmileyParser.setText(holder.descriptionView, getString(R.string.default_signature));
                }
            } else {
                if (TextUtils.isEmpty(person.description)) {
                    holder.descriptionView.setText(getString(R.string.default_signature));
                } else {
                    holder.descriptionView.setText(person.description);
                    // The plain text set just before is replaced by the smiley-parsed version of
                    // the same description.
                    SmileyParser.setText(holder.descriptionView, person.description, true);
                }
            }

            // The click handler looks the person up again from nearbyPersonList at click time
            // instead of using the person bound here.
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NearbyPerson person = nearbyPersonList.get(position);
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("account", JIDUtils.getFullSmtpName(person.uuid));
                    maps.put("nickname", person.displayName);
                    maps.put("extra_avatar_url", person.icon);
                    // The "refer" extra is "n_mk" in pymk mode and "np" when the filter is null or
                    // in sex mode. Friend, union and POI modes send no refer.
                    if (filter != null && !filter.isSexMode()) {

                        if (filter.isPymkMode()) {
                            maps.put("refer", "n_mk");
                        }
                    } else {
                        maps.put("refer", "np");
                    }
                    UserProfileFactory.startUserProfile(getActivity(), maps);
                }
            });
            return v;
        }
    }

    /**
     * Binds POI rows into the same row layout as people. The age badge carries the category label,
     * the distance view shows the distance, and the description shows the address. Tapping a row
     * opens the location in Baidu Maps.
     */
    private class NearbyPoisAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return nearbyPoiList == null ? 0 : nearbyPoiList.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are read straight from nearbyPoiList in getView, not through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Same rules as the person formatter but for a long value, so 2500 is shown as 2 km and 30
         * as 50 m.
         */
        private String distanceToString(long distanceInMeter) {
            if (distanceInMeter == -1) {
                return NearbyFragment.this.getResources().getString(R.string.discovery_recommend_distance_unknown);
            } else if (distanceInMeter >= 1000) {
                return NearbyFragment.this.getResources().getString(R.string.discovery_recommend_distance_kilometer, distanceInMeter / 1000);
            } else if (distanceInMeter < 50) {
                return NearbyFragment.this.getResources().getString(R.string.discovery_recommend_distance_meter, 50);
            } else {
                return NearbyFragment.this.getResources().getString(R.string.discovery_recommend_distance_meter, distanceInMeter);
            }
        }

        @SuppressWarnings("deprecation")
        public View getView(final int position , View convertView , ViewGroup parent) {
            View v = convertView;

            final SingleViewHolder holder;

            if (v == null) {
                v = getActivity().getLayoutInflater().inflate(R.layout.discovery_nearby_list_item, null);
                holder = new SingleViewHolder();

                holder.root = (RelativeLayout)v.findViewById(R.id.root);
                holder.root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemheight));
                holder.imageView = (ImageView)v.findViewById(R.id.icon);
                RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams)holder.imageView.getLayoutParams();
                if (avatarLayoutParams != null) {
                    avatarLayoutParams.width = mAvatarWidth;
                    avatarLayoutParams.height = mAvatarHeight;
                } else {
                    // When the icon has no layout params, the square size uses mAvatarWidth for
                    // both sides.
                    avatarLayoutParams = new RelativeLayout.LayoutParams(mAvatarWidth,
                                    mAvatarWidth);
                }
                holder.imageView.setLayoutParams(avatarLayoutParams);
                holder.nameView = (BuddyNameView)v.findViewById(R.id.name);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
                holder.ageView = (TextView)v.findViewById(R.id.sex_age);
                holder.distanceView = (TextView)v.findViewById(R.id.distance);
                holder.tagView = (TextView)v.findViewById(R.id.tag);
                holder.reasonView = (TextView)v.findViewById(R.id.reason);
                holder.descriptionView = (TextView)v.findViewById(R.id.description);
                holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
                v.setTag(holder);
            } else {
                holder = (SingleViewHolder)v.getTag();
            }

            // Every bind overrides the row height set at inflation with the
            // nearby_list_item_height dimension.
            int height = GlobalData.app().getResources().getDimensionPixelSize(R.dimen.nearby_list_item_height);
            holder.root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            final PoiInfoBaidu poi = nearbyPoiList.get(position);
            int poiResId;
            int poiTagResId = R.drawable.color_corners_bg_cate;
            final String poiTag;
            
            // mlType 1 to 6 selects a category icon, badge background and label. Any other value
            // falls to the default icon with an empty label, which changes how the badges are laid
            // out below.
            switch (poi.mlType) {
            case 1:
                // 美食
                poiResId = R.drawable.all_avatar_location_cate;
                poiTagResId = R.drawable.color_corners_bg_cate;
                poiTag = NearbyFragment.this.getString(R.string.nearby_poi_tag_cate);
                break;
            case 2:
                // 公交站
                poiResId = R.drawable.all_avatar_location_station;
                poiTagResId = R.drawable.color_corners_bg_station;
                poiTag = NearbyFragment.this.getString(R.string.nearby_poi_tag_station);
                break;
            case 3:
                // 加油站
                poiResId = R.drawable.all_avatar_location_oil;
                poiTagResId = R.drawable.color_corners_bg_oil;
                poiTag = NearbyFragment.this.getString(R.string.nearby_poi_tag_oil);
                break;
            case 4:
                // 酒店
                poiResId = R.drawable.all_avatar_location_grogshop;
                poiTagResId = R.drawable.color_corners_bg_grogshop;
                poiTag = NearbyFragment.this.getString(R.string.nearby_poi_tag_grogshop);
                break;
            case 5:
                // 电影院
                poiResId = R.drawable.all_avatar_location_film;
                poiTagResId = R.drawable.color_corners_bg_film;
                poiTag = NearbyFragment.this.getString(R.string.nearby_poi_tag_film);
                break;
            case 6:
                // 医院
                poiResId = R.drawable.all_avatar_location_hospital;
                poiTagResId = R.drawable.color_corners_bg_hospital;
                poiTag = NearbyFragment.this.getString(R.string.nearby_poi_tag_hospital);
                break;
            default:
                poiResId = R.drawable.all_avatar_location_moren;
                poiTagResId = R.drawable.color_corners_bg_cate;
                poiTag = "";
                break;
            }

            // rounded POI icons are cached by resource id
            Bitmap image = mImageCache.get(poiResId);
            if (image  == null) {
                // The resource is decoded once, then rounded with a corner radius of half its
                // width; for a square icon this gives a circle.
                image = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(poiResId)).getBitmap();
                image = ImageUtil.getRoundedCornerBitmap(image, image.getWidth() / 2);
                mImageCache.put(poiResId,  image);
            }

            holder.imageView.setImageBitmap(image);

            holder.nameView.setName(poi.name);

            // The category background is set first and replaced below when the label is empty.
            holder.ageView.setBackgroundResource(poiTagResId);

            // Without a category label, the age badge shows the distance with the distance styling
            // and the separate distance view is hidden. With a label, the badge shows the label
            // and the distance view shows the distance.
            if (TextUtils.isEmpty(poiTag)) {
                holder.ageView.setText(distanceToString(poi.distance));
                holder.ageView.setBackgroundResource(R.drawable.color_corners_bg_10);
                holder.distanceView.setVisibility(View.GONE);
            } else {
                holder.ageView.setVisibility(View.VISIBLE);
                holder.ageView.setText(poiTag);
                holder.distanceView.setText(distanceToString(poi.distance));
                holder.distanceView.setBackgroundResource(R.drawable.color_corners_bg_10);
                holder.distanceView.setVisibility(View.VISIBLE);
            }

            holder.tagView.setVisibility(View.GONE);
            holder.reasonView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(poi.address)) {
                holder.descriptionView.setText(poi.address);
                holder.descriptionView.setVisibility(View.VISIBLE);
            } else {
                holder.descriptionView.setVisibility(View.GONE);
            }
            // The coordinates and name are copied into final locals so the click listener captures
            // this row's values.
            final double lat = poi.lat;
            final double lon = poi.lng;
            final String msg = poi.name;

            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Context context = NearbyFragment.this.getActivity();
                    // Without a network connection, the map is not opened and a toast is shown
                    // instead.
                    if (context != null && !Network.hasNetwork(context)) {
                        ToastUtils.showToast(context, R.string.network_error_notify);
                    } else {
                        MapUtils.openMapByBaidu(NearbyFragment.this.getActivity(), lat, lon, msg, msg);
                    }
                }
            });

            return v;
        }

    }

    /**
     * Binds nearby groups: avatar, name on a colored badge, a description cut to the row's width
     * and one info line with member count, distance and place name. Tapping a row opens
     * MucSettingActivity for that group.
     */
    private class NearbyMucAdapter extends BaseAdapter {
        public int getCount() {
            if (nearbyMucList == null) {
                return 0;
            }

            return nearbyMucList.size();
        }

        public Object getItem(int position) {
            // Rows are read straight from nearbyMucList in getView, not through getItem.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Five badge backgrounds; a group's name hash picks one of them.
         */
        final int[] nearByTagResId = {
                R.drawable.color_corners_bg_muc_tag0,
                R.drawable.color_corners_bg_muc_tag1,
                R.drawable.color_corners_bg_muc_tag2,
                R.drawable.color_corners_bg_muc_tag3,
                R.drawable.color_corners_bg_muc_tag4
        };
        public View getView(int position , View convertView , ViewGroup parent) {
            View v = convertView;

            // This adapter keeps no view holder, so every bind looks up its views again with
            // findViewById.
            if (v == null) {
                v = getActivity().getLayoutInflater().inflate(R.layout.nearby_muc_list_item, null);
            }

            final NearbyMuc nearbyMuc = nearbyMucList.get(position);
            
            RelativeLayout root = (RelativeLayout)v.findViewById(R.id.root);
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemheight));
            
            ImageView imageView = (ImageView)v.findViewById(R.id.icon);
            RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            if (avatarLayoutParams != null) {
                avatarLayoutParams.width = mAvatarWidth;
                avatarLayoutParams.height = mAvatarHeight;
            } else {
                avatarLayoutParams = new RelativeLayout.LayoutParams(
                        mAvatarWidth,
                        mAvatarWidth);
            }
            imageView.setLayoutParams(avatarLayoutParams);

            // Cancels any pending avatar load on the recycled ImageView before the new one starts.
            // If there is no icon or the SD card is busy, the group placeholder is shown.
            imageWorker.cancel(imageView);
            if (!TextUtils.isEmpty(nearbyMuc.icon) && !SDCardUtils.isSDCardBusy()) {
                HttpImage img = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(nearbyMuc.icon));
                img.loadingBitmap = imageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_group_loading, true);
                img.filter = new AvatarFilter();
                imageWorker.loadImage(img, imageView);
            } else {
                imageView.setImageBitmap(imageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_group_loading, true));
            }

            BuddyNameView nameView = (BuddyNameView)v.findViewById(R.id.name);
            // The tag color depends only on the group name hash, so the same name always gets the
            // same color. The remainder is taken before Math.abs, since Math.abs of
            // Integer.MIN_VALUE stays negative.
            int r = nearbyMuc.name.hashCode();
            int f = Math.abs(r % nearByTagResId.length);
            int tagResId = nearByTagResId[f];
            nameView.setBackgroundResource(tagResId);
            nameView.setName(nearbyMuc.name);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);

            // Formats kilometers with two decimals and a "km" suffix: a distance of 1234 m becomes
            // 1.234 and is shown as "1.23km".
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.00km");
            
            TextView descriptionView = (TextView)v.findViewById(R.id.description);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
            if (!TextUtils.isEmpty(nearbyMuc.description)) {
                descriptionView.setText(nearbyMuc.description);
                // The smiley spans are built at the view's current text size; the width check
                // below then decides whether they get shortened.
                CharSequence ss = SmileyParser.getInstance().addSmileySpans(GlobalData.app(), nearbyMuc.description, descriptionView.getTextSize(), true, false, true);
                TextPaint p = descriptionView.getPaint();
                int paddingLeft = descriptionView.getPaddingLeft();
                int paddingRight = descriptionView.getPaddingRight();
                // The width is read from the parent at bind time; before first layout it is 0, so
                // the available width can be negative, and the text is then kept unshortened.
                int avail = (v.findViewById(R.id.description_parent).getWidth() - paddingLeft - paddingRight) * 1 - (int)p.getTextSize();
                CharSequence content = avail > 0 ? TextUtils.ellipsize(ss,
                        p,
                        avail,
                        TextUtils.TruncateAt.END) : ss;
                descriptionView.setText(content);
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
            
            // Info line example: with 12 members, 1234 m and a place name it reads "<member text>
            // |  1.23km  |  <place>". With no members, it starts directly at the distance and has
            // no leading separator.
            float distance = nearbyMuc.distance / 1000f;
            String poiInfo = "";
            if(nearbyMuc.memberCount > 0){
                poiInfo += NearbyFragment.this.getResources().getQuantityString(R.plurals.muc_member_number_plurals, nearbyMuc.memberCount, nearbyMuc.memberCount);
            }
            if (!TextUtils.isEmpty(poiInfo)) {
                poiInfo = poiInfo + "  |  ";
            }
            poiInfo = poiInfo + df.format(distance);
            
            TextView poiNameView = (TextView) v.findViewById(R.id.poi_name);
            
            if (!TextUtils.isEmpty(nearbyMuc.poiName)) {
                poiInfo = poiInfo + "  |  " + nearbyMuc.poiName;
            }
            
            poiNameView.setText(poiInfo);
            
            // The group id, name, icon and member count travel to the settings screen, together
            // with a source code string and a fixed category of 4.
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(NearbyFragment.this.getActivity(), MucSettingActivity.class);
                    i.putExtra("group_Id", nearbyMuc.id);
                    i.putExtra("code", "Nearby_union");
                    Bundle b = new Bundle();
                    b.putString("groupName", nearbyMuc.name);
                    b.putString("groupIcon", nearbyMuc.icon);
                    b.putInt("groupMemberCount", nearbyMuc.memberCount);
                    b.putInt("category", 4);
                    i.putExtra("extra_bundle_info", b);
                    NearbyFragment.this.getActivity().startActivity(i);
                }
            });
            
            return v;
        }
    }

    /**
     * Views of one list row, looked up once at inflation and stored in the row's tag so recycled
     * rows skip findViewById.
     */
    static class SingleViewHolder {
        public RelativeLayout root;
        public ImageView imageView;
        public BuddyNameView nameView;
        public TextView ageView;
        public TextView distanceView;
        public TextView descriptionView;
        public TextView tagView;
        public TextView reasonView;
    }

    static class MoreViewHolder {
        public TextView title;
        public View bodyArea;
        public ImageView imageView;
        public BuddyNameView nameView;
        public TextView descriptionView;
        public View bodyArea2;
        public ImageView imageView2;
        public BuddyNameView nameView2;
        public TextView descriptionView2;
        public View titleBar;
        public TextView usercount;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Avatar loads are paused while the list flings and resumed at any other scroll state.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            imageWorker.pause();
        } else {
            imageWorker.resume();
        }
    }

    @Override
    public void onPullDownStarted() {

    }

    /**
     * Prepares a pull-down refresh and starts the location request whose result
     * doRefreshInBackground waits for. It always returns true; when a load is already running, no
     * new location request starts and mIsLocationReceived keeps its earlier value.
     */
    @Override
    public boolean onBeforeRefresh() {
        MiliaoStatistic.recordAction(getActivity(), 11009);
        if (!isLoading) {
            hideEmpty();
            listView.setLine2Enabled(true);
            // The pull-down header's second line shows the time since the last refresh, or stays
            // empty before the first one.
            if (mLastRefreshTime > 0) {
                listView.setPullDownLine2Text(getString(R.string.wall_last_update_time_text, XMDateUtils.getRelativeDateTimeString(getActivity(), mLastRefreshTime)));
            } else {
                listView.setPullDownLine2Text("");
            }
            // The spinner on the filter action starts here and stops in onPostRefresh.
            mBottomOperationView.startOperationLoadingAnimation(mActionFilter);
            isLoading = true;
            mIsLocationReceived = false;
            LbsUtils.getLocation(getActivity(),new XMLocationHelper.XMLocationListener(){

				@Override
				public void onCoordFetched(double la, double lon, String by) {
					// The coordinates are stored before the flag is set and waiters are notified.
					// Both steps happen under the lock, so a woken thread only runs after the flag
					// is true.
					mPullRefreshLongitude=lon;
                    mPullRefreshLatitude=la;
                    synchronized (mGetLocationLock) {
                        mGetLocationLock.notifyAll();
                        mIsLocationReceived = true;
                    }
				}

				@Override
				public void onCoordFailed() {
					// A failed fix stores 0.0,0.0, which doRefreshInBackground reads as "no fresh
					// location" and then uses the stored coordinates.
					mPullRefreshLongitude=0.0d;
                    mPullRefreshLatitude=0.0d;
                    synchronized (mGetLocationLock) {
                        mGetLocationLock.notifyAll();
                        mIsLocationReceived = true;
                    }
				}
            });
        }
        return true;
    }

    @Override
    public boolean doRefreshInBackground() {
    	boolean isPull=false;
        // If the callback has already run, the wait is skipped. The second check inside the lock
        // covers a callback that arrives between the two checks, because the callback can only set
        // the flag while holding the same lock.
        if (!mIsLocationReceived) {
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
        mLastRefreshTime = System.currentTimeMillis();
        // Each mode uses the fresh coordinates unless both are 0.0. In that case it uses the
        // stored latitude and longitude from the config or the last refresh.
        if (filter.isSexMode()) {
        	filter.stranger=true;
            if(mPullRefreshLongitude ==0.0d && mPullRefreshLatitude ==0.0d){
                mPullRefrestRusult = DiscoveryUtils.pullNearbyPersons(0, PAGE_SIZE, longitude, latitude, getActivity(), true, filter);
            }else{
            	mPullRefrestRusult = DiscoveryUtils.pullNearbyPersons(0, PAGE_SIZE,mPullRefreshLongitude,mPullRefreshLatitude,getActivity(),true, filter);
            	isPull=true;
            }
        } else if (filter.isFriendMode()) {
        	if(mPullRefreshLongitude==0.0d && mPullRefreshLatitude ==0.0d){
        		mPullRefrestRusult = DiscoveryUtils.pullNearbyFriends(0, PAGE_SIZE, longitude, latitude, getActivity(), true);
        	}else{
        		mPullRefrestRusult = DiscoveryUtils.pullNearbyFriends(0, PAGE_SIZE, mPullRefreshLongitude, mPullRefreshLatitude, getActivity(), true);
            	isPull=true;
        	}
        } else if (filter.isUnionMode()) {
        	if(mPullRefreshLongitude==0.0d && mPullRefreshLatitude ==0.0d){
        		mPullRefrestRusult = DiscoveryUtils.pullNearbyMucs(0, PAGE_SIZE, longitude, latitude,"", getActivity(), true);
        	}else{
        		mPullRefrestRusult = DiscoveryUtils.pullNearbyMucs(0, PAGE_SIZE, mPullRefreshLongitude, mPullRefreshLatitude, "",getActivity(), true);
            	isPull=true;
        	}
        } else if (filter.isPoiMode()) {
        	if (mPullRefreshLongitude==0.0d && mPullRefreshLatitude==0.0d) {
        		mPullRefrestRusult = MapUtils.pullPoiInfoFromBaidu(0, PAGE_SIZE, longitude, latitude,BAIDU_QUERY_KEYWORDS, getActivity(), true,nearbyPoiList);
        	} else {
        		mPullRefrestRusult = MapUtils.pullPoiInfoFromBaidu(0, PAGE_SIZE, mPullRefreshLongitude, mPullRefreshLatitude,BAIDU_QUERY_KEYWORDS,getActivity(),true,nearbyPoiList);
        		isPull=true;
        	}
        } else {
            // The remaining case, which includes pymk mode, fetches recommendations without
            // coordinates.
            mPullRefrestRusult = DiscoveryUtils.pullNearbyRecommend(0, PAGE_SIZE, 3, getActivity(), true);
            isPull=true;
        }
        // True when the fetch used freshly received coordinates, and also for the recommend call.
        return isPull;
    }

    @Override
    public void onPostRefresh(boolean succeeded) {
        if (getActivity() == null || getActivity().isFinishing()) {
            // 页面已经被销毁了
            return;
        }
    	// A positive result becomes the next load-more offset. The fresh coordinates are kept only
    	// when both are non-zero, and the config is saved with that offset.
    	if (mPullRefrestRusult > 0) {
            isLastPage = false;
            offset = mPullRefrestRusult;
            if(mPullRefreshLatitude !=0.0d && mPullRefreshLongitude !=0.0d){
            	latitude=mPullRefreshLatitude;
            	longitude=mPullRefreshLongitude;
            }
            shouldRefresh = false;
            DiscoveryUtils.setNearbyPersonConfig(longitude,latitude,0L,offset ,getActivity());
        } else if (mPullRefrestRusult == -80001) {
            isLastPage = true;
            if(mPullRefreshLatitude !=0.0d && mPullRefreshLongitude !=0.0d){
            	latitude=mPullRefreshLatitude;
            	longitude=mPullRefreshLongitude;
            }
            shouldRefresh = false;
            DiscoveryUtils.setNearbyPersonConfig(longitude,latitude,0L,offset ,getActivity());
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
        // The spinner and isLoading are reset on every path except the early return when the
        // activity is gone.
        stopBottomOperationLoadingAnimation();
        isLoading = false;
    }

    private void showEmpty(int tips, boolean isRefreshBtnVisible) {
        showEmpty(getString(tips), isRefreshBtnVisible);
    }

    /**
     * Shows the empty view with a message and, if asked, the refresh button, and records that it
     * is showing.
     */
    private void showEmpty(String tips, boolean isRefreshBtnVisible) {
        emptyView.setVisibility(View.VISIBLE);
        emptyMsg.setText(tips);
        if (isRefreshBtnVisible) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.GONE);
        }
        isEmpty = true;
    }

    /**
     * Hides the empty view only when showEmpty marked it as shown.
     */
    private void hideEmpty() {
        if (isEmpty) {
            isEmpty = false;
            emptyView.setVisibility(View.GONE);
        }
    }
    
    @Override
	public void setViews(BottomOperationViewV6 bottomOperationView,
			View bottomSplitLineView, ViewGroup opeationResultContainer) {
        mBottomOperationView = bottomOperationView;
        mBottomSplitLine = bottomSplitLineView;
    }
	
	@Override
	public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        if(mOpList==null){
            mOpList = new ArrayList<BottomOperationViewV6.OperationViewData> ();
            initBottomBtns();

            mOpList.add(mActionFilter);
        }
		return mOpList;
	}
	
	@Override
	public void setCurrentBottomOperationView() {
		// Shows the host's bottom bar and split line and puts this fragment's actions on the bar.
		mBottomOperationView.setVisibility(View.VISIBLE);
        mBottomSplitLine.setVisibility(View.VISIBLE);
        mBottomOperationView.changeOperationViews(getOperationViewDataList());
    }
	
	@Override
	public void onClickBottomOperationView() {
		// Tapping the bottom bar scrolls the list back to the first row.
		listView.setSelection(0);
    }

    /**
     * Result code from the last pull-down fetch, written on the refresh worker and read in
     * onPostRefresh: a positive value is the next offset, -80001 marks the last page, and anything
     * else counts as failure.
     */
    private int mPullRefrestRusult;
    /**
     * Text sizes, avatar size and row height in pixels, computed once when the fragment is
     * constructed from the current font-size setting.
     */
    private int mLevel01TextSize = (int)SizeBaseOnFontUtils.getSize(
            "font_size_level_1", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);

    private int mLevel02TextSize = (int)SizeBaseOnFontUtils.getSize(
            "font_size_level_2", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);

    private int mAvatarWidth = (int)SizeBaseOnFontUtils.getSize(
            "avatar_width", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);
    private int mAvatarHeight = (int)SizeBaseOnFontUtils.getSize(
            "avatar_height", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);

    private int mItemheight =(int)SizeBaseOnFontUtils.getSize(
            "list_height", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);
    /**
     * Load-more listener: it fetches the page starting at offset with the stored coordinates and
     * advances offset from the result. It does not wait for a new location.
     */
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener =
            new PullDownRefreshListView.OnRefreshListener() {
        // Result code passed from doRefreshInBackground to onPostRefresh of this listener.
        int result = 0;
        @Override
        public void onPullDownStarted() {

        }

        @Override
        public void onPostRefresh(boolean succeeded) {
            MyLog.e("NearbyFragment mLoadMoreListener onPostRefresh");
            if (getActivity() == null || getActivity().isFinishing()) {
                // 页面已经被销毁了
                return;
            }
            // A positive result becomes the next offset. For example, after a page from 30 a
            // result of 60 makes the following request start at 60.
            if (result > 0) {
                isLastPage = false;
                offset = result;
                shouldRefresh = false;
                DiscoveryUtils.setNearbyPersonConfig(longitude, latitude, 0L, offset, getActivity());
            } else if (result == -80001) {
                changeFooter(FOOTER_MODE_ALL);
                isLastPage = true;
                shouldRefresh = false;
                DiscoveryUtils.setNearbyPersonConfig(longitude,latitude,0L,offset ,getActivity());
            } else {
                changeFooter(FOOTER_MODE_FAILED);
                ToastUtils.showToast(getActivity(), R.string.wall_refresh_failed);
                // When a failed load-more leaves the list empty, the empty view switches to the
                // failure message with a refresh button.
                if (isEmpty) {
                    showEmpty(R.string.discovery_recommend_empty_loading_failed, true);
                }
            }
        }

        @Override
        public boolean onBeforeRefresh() {
            return !isLastPage && !isLoading;
        }

        @Override
        public boolean doRefreshInBackground() {
        	MyLog.e("NearbyFragment mLoadMoreListener doRefreshInBackground");
        	filter.stranger=true;
            if (filter.isSexMode()) {
                result = DiscoveryUtils.pullNearbyPersons(offset, PAGE_SIZE, longitude, latitude, getActivity(), false, filter);
            } else if (filter.isFriendMode()) {
                result = DiscoveryUtils.pullNearbyFriends(offset, PAGE_SIZE, longitude, latitude, getActivity(), false);
            } else if (filter.isPymkMode()) {
                result = DiscoveryUtils.pullNearbyRecommend(offset, PAGE_SIZE, 3, getActivity(), false);
            } else if (filter.isUnionMode()) {
                result = DiscoveryUtils.pullNearbyMucs(offset, PAGE_SIZE, longitude, latitude,"", getActivity(), false);
            } else if (filter.isPoiMode()) {
                result = MapUtils.pullPoiInfoFromBaidu(offset, PAGE_SIZE, longitude, latitude, BAIDU_QUERY_KEYWORDS, getActivity(), false, nearbyPoiList);
            }
            return true;
        }
    };
}
