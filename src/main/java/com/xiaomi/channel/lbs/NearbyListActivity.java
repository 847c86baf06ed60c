/*
 * Shows people near a position, or in a district, as a pull-to-refresh list in either rows or a
 * four-column photo grid. The loading screen passes the first data, and either the position or the
 * district, through intent extras. The view mode is kept in a preference and the sort order in
 * MLPreferenceUtils. A popup opened from the title or the sort label calls switchViewMode, which
 * saves both, rebuilds the adapter and starts a background reload; that reload's listener replaces
 * data and calls updateAdapter again. Pull-down refresh reloads the same way in the list's own
 * background step.
 */
package com.xiaomi.channel.lbs;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.global.AppContext;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.base.preference.MLPreferenceUtils;
import com.mi.live.data.location.LocationInfo;
import com.xiaomi.channel.common.utils.JIDUtils;

public class NearbyListActivity extends ListActivity  {
	public static final String EXTRA_SHOW_NEARBY = "extra_show_nearby";
	public static final String EXTRA_POSITION = "extra_position";
	public static final String EXTRA_NEARBY_USER_DATA = "extra_nearby_user_data";
	public static final String EXTRA_DISTRICT_DATA = "extra_district_data";
	 
	 /**
	  * District name: the title in district mode, and published as
	  * NearbyLoadingActivity.currentPoiName on each resume.
	  */
	 private String districtName = "";

	   /**
	    * Null until showSortPopup first runs; a new popup replaces it on each call, and
	    * switchViewMode and Back dismiss it while it is showing.
	    */
	   PopupWindow sortPopup = null;
	    /**
	     * True lists people around position; false lists a district, with districtId and the names
	     * taken from a DistrictInfo extra.
	     */
	    boolean showNearby = true;
	    LocationInfo position = null;
	    /**
	     * Stays -1 in nearby mode; in district mode it is the id that reloads ask for.
	     */
	    long districtId = -1;
	    /**
	     * In district mode, passed to HttpImage in onCreate to fill the background image.
	     */
	    private String poiName = "";

	    private PullDownRefreshListView listView = null;
	    /**
	     * NearbyListAdapter in list mode, FirstRunDialogListener in grid mode; RecordClickListener
	     * reaches its imageLoader.
	     */
	    NearbyBaseAdapter adapter = null;
	    View footerView = null;
	    private TextView titleText = null;

	    private static final int REQUEST_CODE_REFRESH = 0;
	    /**
	     * 2, 3 and 4 match the popup's bottom_0, bottom_1 and bottom_2 options; any other value
	     * checks no option and leaves the label as it is. Read from MLPreferenceUtils at the end
	     * of onCreate.
	     */
	    int sortOrder = 0;
	    NearbyListActivity$LbsViewMode viewMode = NearbyListActivity$LbsViewMode.E_GRID;
	    /**
	     * Replaced whole by each successful load; updateAdapter hands the current instance to the
	     * adapter.
	     */
	    NearbyListActivity$Data data = new NearbyListActivity$Data();

	    private final View.OnClickListener clickListener = new ReportClickListener(this);

	    /**
	     * An adapter that already fits the mode is kept, so only a null adapter or one of the
	     * other type is replaced.
	     */
	    private void updateAdapter() {
	        if (NearbyListActivity$LbsViewMode.E_GRID == viewMode) {
	            if (this.adapter == null || this.adapter instanceof NearbyListAdapter) {
	                this.adapter = new FirstRunDialogListener();
	            }
	        }
	        else if (NearbyListActivity$LbsViewMode.E_LIST == viewMode) {
	            if (this.adapter == null || this.adapter instanceof FirstRunDialogListener) {
	                this.adapter = new NearbyListAdapter();
	            }
	        }
	        else {
	            // Reached only when viewMode is null; it falls back to grid and recurses once, and
	            // that call takes the grid branch.
	            viewMode = NearbyListActivity$LbsViewMode.E_GRID;
	            updateAdapter();
	            return;
	        }

	        // Data and selection mode are pushed even to a kept adapter, because callers replace
	        // data just before calling.
	        this.adapter.setData(data);
	        this.adapter.setSelectionMode(showNearby);

	        // setAdapter runs on every call, also for a kept adapter, and notifyDataSetChanged
	        // then redraws the rows.
	        this.listView.setAdapter(adapter);
	        this.adapter.notifyDataSetChanged();
	    }

	    /**
	     * Nearby mode reads the users and the position; district mode copies data and names out of
	     * DistrictInfo. Position stays null in district mode, and districtId stays -1 in nearby
	     * mode. A missing show-nearby extra means nearby mode.
	     */
	    private void loadIntentExtras(Intent intent) {
	        showNearby = intent.getBooleanExtra(EXTRA_SHOW_NEARBY, true);
	        if (showNearby) {
	            data = (NearbyListActivity$Data) intent.getSerializableExtra(EXTRA_NEARBY_USER_DATA);
	            position = (LocationInfo) intent.getSerializableExtra(EXTRA_POSITION);
	            
	        } else {
	            // District mode needs the DistrictInfo extra; without it, the field reads below
	            // throw NullPointerException.
	            DistrictInfo poiInfo = (DistrictInfo) intent.getSerializableExtra(EXTRA_DISTRICT_DATA);
	            data = poiInfo.data;
	            poiName = poiInfo.poiName;
	            districtId = poiInfo.districtId;
	            districtName = poiInfo.districtName;
	        }
	    }

	    /**
	     * Marks the current choices in the popup: it first clears every mark, then checks the sort
	     * option matching sortOrder (2 bottom_0, 3 bottom_1, 4 bottom_2) and the mode option
	     * (top_0 grid, top_1 list).
	     */
	    private void updateSortDrawables(View rootView) {
	        TextView female = (TextView) rootView.findViewById(R.id.bottom_2);
	        TextView mail = (TextView) rootView.findViewById(R.id.bottom_1);
	        TextView active = (TextView) rootView.findViewById(R.id.bottom_0);

	        active.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        mail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        female.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

	        if (this.sortOrder == 2) {
	            active.setCompoundDrawablesWithIntrinsicBounds(0, 0,
	                    R.drawable.checkbox_selected_line, 0);
	        } else if (this.sortOrder == 3) {
	            mail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
	                    R.drawable.checkbox_selected_line, 0);
	        } else if (this.sortOrder == 4) {
	            female.setCompoundDrawablesWithIntrinsicBounds(0, 0,
	                    R.drawable.checkbox_selected_line, 0);
	        }

	        TextView gridbox = (TextView) rootView.findViewById(R.id.top_0);
	        TextView listbox = (TextView) rootView.findViewById(R.id.top_1);
	        gridbox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        listbox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        switch (viewMode) {
	        case E_LIST:
	            listbox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_selected_line, 0);
	            break;
	        case E_GRID:
	            gridbox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_selected_line, 0);
	            break;
	        }
	    }

	    /**
	     * Applies a mode and sort order chosen in the popup, or a mode change found in onResume.
	     * The adapter is rebuilt at once over the old data. The old people stay visible until the
	     * reload started at the end replaces them through ToggleSoundListener or
	     * CloseMenuListener.
	     */
	    final void switchViewMode(NearbyListActivity$LbsViewMode mode, int sortOrder) {
	        if (sortPopup != null && sortPopup.isShowing()) {
	            sortPopup.dismiss();
	        }
	        viewMode = mode;
	        if (viewMode == NearbyListActivity$LbsViewMode.E_LIST) {
	            // Saving the mode keeps the preference equal to viewMode; otherwise the next
	            // onResume would see them differ and switch back.
	            PrefUtils.setBoolean(AppContext.getContext(), "pref_key_nearby_view_mode_list",
	                    true);
	        } else if (viewMode == NearbyListActivity$LbsViewMode.E_GRID) {
	            PrefUtils.setBoolean(AppContext.getContext(), "pref_key_nearby_view_mode_list",
	                    false);
	        }
	        this.sortOrder = sortOrder;
	        updateAdapter();

	        // Saved so that onCreate and initViews restore this order on the next visit.
	        MLPreferenceUtils.setNearbySortOrder(this.sortOrder);

	        updateSortLabel();

	        // Nearby mode reloads around position and district mode reloads districtId, both with
	        // the new sort order.
	        if (showNearby) {
	            AsyncTaskUtils.execute(2,
	                    new NearbyQueryTask(new ToggleSoundListener(this), position, this.sortOrder));
	        } else {
	            AsyncTaskUtils.execute(2, new NearbyLoadingActivity$GetPoiWanderTask(
	                    new CloseMenuListener(this), districtId, this.sortOrder));
	        }
	    }

	    /**
	     * Builds the list: a spacer header, the pull-down refresh callback, a footer, the scroll
	     * listener that pauses photo loading, and the button and label listeners. listView must be
	     * assigned before updateAdapter runs, since updateAdapter sets the adapter on it.
	     */
	    private void initViews() {
	        this.titleText = ((TextView) findViewById(R.id.lbs_location_title));

	        this.listView = ((PullDownRefreshListView) getListView());
	        listView.setHeaderBackgroundColor( getResources().getColor(R.color.list_backgroud));
	        // An empty view used only as a fixed-height spacer above the users.
	        View headerView = new View(getApplicationContext());
	        // 180 dp in pixels, rounded by adding 0.5 before the cast: density 1.5 gives 270.5,
	        // cast to 270.
	        int headerHeight = (int) (getResources().getDisplayMetrics().density * 180.0f + 0.5f);

	        AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, headerHeight);
	        headerView.setLayoutParams(params);

	        listView.setHeaderHeightResource(2131361922);
	        
	        listView.addHeaderView(headerView);
	        listView.setShadowDrawable(getResources().getDrawable(R.drawable.sidebar_shadow));
	        listView.setHeaderBackgroundColor( getResources().getColor(R.color.list_backgroud));
	        listView.setFooterBackgroundColor(getResources().getColor(R.color.list_backgroud));
	        // Only pull-down refresh loads; loading more at the bottom is off.
	        listView.setLoadMoreEnabled( false);
	        updateAdapter();
	        listView.setOnRefreshListener( new MoreClickListener(this));
	        
	        footerView = getLayoutInflater().inflate(R.layout.nearby_list_footer, null);
	        listView.addFooterView(footerView);

	        listView.setOnScrollListener( new RecordClickListener(this));

	        View locationButton = findViewById(R.id.lbs_location_view);
	        // When locations can't be chosen, the button is hidden and never gets the listener.
	        if (CommonUtils.isLocationSelectable()) {
	            locationButton.setOnClickListener(this.clickListener);
	        } else {
	            locationButton.setVisibility(View.GONE);
	        }

	        findViewById(R.id.mini_bar_back).setOnClickListener(this.clickListener);

	        TextView title = (TextView) findViewById(R.id.lbs_location_title);
	        TextView sortTip = (TextView) findViewById(R.id.lbs_sort_tip);
	        // The label is set from the saved order here because the sortOrder field is read only
	        // at the end of onCreate; orders other than 2, 3 and 4 keep the layout's text.
	        int order = MLPreferenceUtils.getNearbySortOrder();
	        if (order == 4)
	            sortTip.setText(R.string.sort_by_female);
	        else if (order == 2)
	            sortTip.setText(R.string.sort_by_active);
	        else if (order == 3)
	            sortTip.setText(R.string.sort_by_mail);
	        // One listener serves both the title and the sort label.
	        FirstStepAnimationListener listener = new FirstStepAnimationListener(this);
	        title.setOnClickListener(listener);
	        sortTip.setOnClickListener(listener);

	        View findFriendsButton = findViewById(R.id.lbs_find_friends);
	        findFriendsButton.setOnClickListener(this.clickListener);
	    }

	    /**
	     * Builds a fresh popup on each call, wires the two mode options and the three sort
	     * options, marks the current choices and drops the popup below the title bar.
	     */
	    final void showSortPopup() {
	        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
	        View popupView = inflater.inflate(R.layout.lbs_list_popup_menu, null);

	        int width = getResources().getDimensionPixelSize(R.dimen.nearby_popupwindow_width);
	        int height = getResources().getDimensionPixelSize(R.dimen.nearby_popupwindow_height);
	        sortPopup = new PopupWindow(popupView, width, height);
	        TextView adapterModeView = (TextView) popupView.findViewById(R.id.top_0);
	        adapterModeView.setOnClickListener(new SecondStepAnimationListener(this, popupView));
	        TextView listModeView = (TextView) popupView.findViewById(R.id.top_1);
	        listModeView.setOnClickListener(new ResultListener(this, popupView));

	        // sort order
	        TextView activeView = (TextView) popupView.findViewById(R.id.bottom_0);
	        activeView.setOnClickListener(new LoadBuddyTask(this, popupView));
	        TextView mailView = (TextView) popupView.findViewById(R.id.bottom_1);
	        mailView.setOnClickListener(new SortOptionListener3(this, popupView));
	        TextView femaleView = (TextView) popupView.findViewById(R.id.bottom_2);
	        femaleView.setOnClickListener(new SortOptionListener4(this, popupView));

	        updateSortDrawables(popupView);

	        sortPopup.setBackgroundDrawable(getResources().getDrawable(2131296350));
	        // Focusable, with a background drawable set, the popup takes key events and closes on
	        // a touch outside it.
	        sortPopup.setFocusable(true);
	        View titleBar = findViewById(R.id.lbs_list_mini_bar);
	        int titleWidth = titleBar.getMeasuredWidth();
	        // Centers the popup under the bar: a 720 px bar and a 400 px popup give an x offset of
	        // (720 - 400) / 2 = 160.
	        sortPopup.showAsDropDown(titleBar, (titleWidth - width) / 2, 0);
	    }

	    /**
	     * Same order-to-text mapping as initViews, applied to the order just chosen; other orders
	     * keep the current text.
	     */
	    private void updateSortLabel() {
	        TextView viewById = (TextView) findViewById(R.id.lbs_sort_tip);
	        if (this.sortOrder == 2) {
	            viewById.setText(R.string.sort_by_active);
	        } else if (this.sortOrder == 3) {
	            viewById.setText(R.string.sort_by_mail);
	        } else if (this.sortOrder == 4) {
	            viewById.setText(R.string.sort_by_female);
	        }
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	        switch (requestCode) {
	        // Sent by find-friends in ReportClickListener; only a RESULT_OK return refreshes, and
	        // doRefresh runs the MoreClickListener reload.
	        case REQUEST_CODE_REFRESH:
	            if (resultCode == RESULT_OK) {
	                this.listView.doRefresh();
	            }
	            break;
	        default:
	            break;
	        }
	    }

	    @Override
	    public void onBackPressed() {
	        // While the popup is showing, Back only closes it; the next Back leaves the screen.
	        if (sortPopup != null && sortPopup.isShowing()) {
	            sortPopup.dismiss();
	        } else {
	            super.onBackPressed();
	        }
	    }

	    private static final String SHOW_POP_ON_START_KEY = "show_pop_on_start";

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.lbs_nearby_list_activity);

	        // Extras are read before initViews because the first updateAdapter needs data and
	        // showNearby.
	        loadIntentExtras(getIntent());

	        // The mode is read before initViews so that the first adapter already matches it.
	        if (PrefUtils.getBoolean(AppContext.getContext(),
	                "pref_key_nearby_view_mode_list", false))
	            viewMode = NearbyListActivity$LbsViewMode.E_LIST;
	        else
	            viewMode = NearbyListActivity$LbsViewMode.E_GRID;

	        initViews();

	        DisplayMetrics metrics = getResources().getDisplayMetrics();

	        ImageView bg = (ImageView) findViewById(R.id.lbs_nearby_list_lay_bg);
	        ViewGroup.LayoutParams param = bg.getLayoutParams();
	        // The background is a square as wide as the screen.
	        param.width = param.height = metrics.widthPixels;
	        bg.setLayoutParams(param);
	        bg.setImageResource(R.drawable.lbs_nearby_list_bg);
	        
	        // In district mode, the image loaded for poiName then fills the square, requested at
	        // the same square size over the local drawable.
	        if (!showNearby) {
	            ImageLoader2 loader = new ImageLoader2(getApplicationContext());
	            loader.setCache(ImageCacheFactory.getCache(getApplicationContext(),
	                    "common_image_cache"));
	            HttpImage request = new HttpImage(poiName);
	            request.width =  metrics.widthPixels;
	            request.height =  metrics.widthPixels;
	            loader.loadImage(request, bg);
	        }

	        // Until here sortOrder is 0; the first reload from a popup choice or from onResume
	        // uses the value read here.
	        this.sortOrder = MLPreferenceUtils.getNearbySortOrder();
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();

	        // If the saved mode differs from viewMode, switchViewMode brings the screen in line,
	        // which also starts a reload.
	        boolean list = PrefUtils.getBoolean(AppContext.getContext(),
	                "pref_key_nearby_view_mode_list", false);
	        NearbyListActivity$LbsViewMode order = NearbyListActivity$LbsViewMode.E_GRID;
	        if (list) {
	            order = NearbyListActivity$LbsViewMode.E_LIST;
	        }

	        if (order != this.viewMode) {
	            switchViewMode(order, this.sortOrder);
	        }

	        // currentPoiName is a static shared with NearbyLoadingActivity: the district name in
	        // district mode, null in nearby mode.
	        if (!showNearby) {
	            this.titleText.setText(districtName);
	            NearbyLoadingActivity.currentPoiName = districtName;
	        } else {
	            NearbyLoadingActivity.currentPoiName = null;
	        }

	        // Runs only while the preference flag is unset: the flag is set first, then the sort
	        // popup opens after 1000 ms.
	        if (!MLPreferenceUtils.getBoolean(this, SHOW_POP_ON_START_KEY, false)) {
	            MLPreferenceUtils.putBoolean(this, SHOW_POP_ON_START_KEY, true);
	            (new Handler()).postDelayed( new LocationRequestListener(this), 1000);
	        }
	    }

	    /** The popup's grid option (top_0): grid view, same sort order. */
	    static class SecondStepAnimationListener implements View.OnClickListener {
	        private final NearbyListActivity activity;
	        private final View popupView;

	        SecondStepAnimationListener(NearbyListActivity activity, View popupView) {
	            this.activity = activity;
	            this.popupView = popupView;
	        }

	        @Override
	        public void onClick(View v) {
	            // Passing the current sortOrder keeps the sort but still saves the mode and
	            // reloads.
	            activity.switchViewMode(NearbyListActivity$LbsViewMode.E_GRID, activity.sortOrder);
	        }
	    }

	    /** The popup's list option (top_1): list view, same sort order. */
	    static class ResultListener implements View.OnClickListener {
	        private final NearbyListActivity activity;
	        private final View popupView;

	        ResultListener(NearbyListActivity activity, View popupView) {
	            this.activity = activity;
	            this.popupView = popupView;
	        }

	        @Override
	        public void onClick(View v) {
	            activity.switchViewMode(NearbyListActivity$LbsViewMode.E_LIST, activity.sortOrder);
	        }
	    }

	    /** The popup's first sort option (bottom_0, "active"): sort order 2. */
	    static class LoadBuddyTask implements View.OnClickListener {
	        private final NearbyListActivity activity;
	        private final View popupView;

	        LoadBuddyTask(NearbyListActivity activity, View popupView) {
	            this.activity = activity;
	            this.popupView = popupView;
	        }

	        @Override
	        public void onClick(View v) {
	            // Keeps the current mode; only the sort changes, followed by the reload.
	            activity.switchViewMode(activity.viewMode, 2);
	        }
	    }

	    /** The popup's second sort option (bottom_1, "mail"): sort order 3. */
	    static class SortOptionListener3 implements View.OnClickListener {
	        private final NearbyListActivity activity;
	        private final View popupView;

	        SortOptionListener3(NearbyListActivity activity, View popupView) {
	            this.activity = activity;
	            this.popupView = popupView;
	        }

	        @Override
	        public void onClick(View v) {
	            activity.switchViewMode(activity.viewMode, 3);
	        }
	    }

	    /** The popup's third sort option (bottom_2, "female"): sort order 4. */
	    static class SortOptionListener4 implements View.OnClickListener {
	        private final NearbyListActivity activity;
	        private final View popupView;

	        SortOptionListener4(NearbyListActivity activity, View popupView) {
	            this.activity = activity;
	            this.popupView = popupView;
	        }

	        @Override
	        public void onClick(View v) {
	            activity.switchViewMode(activity.viewMode, 4);
	        }
	    }

	    /** The title and the sort label open the sort popup. */
	    static class FirstStepAnimationListener implements View.OnClickListener {
	        private final NearbyListActivity activity;

	        FirstStepAnimationListener(NearbyListActivity activity) {
	            this.activity = activity;
	        }

	        @Override
	        public void onClick(View v) {
	            activity.showSortPopup();
	        }
	    }

	    /** Posted once, on the first start, to show the sort popup. */
	    static class LocationRequestListener implements Runnable {
	        private final NearbyListActivity activity;

	        LocationRequestListener(NearbyListActivity activity) {
	            this.activity = activity;
	        }

	        @Override
	        public void run() {
	            // The delayed post may run after the screen has begun closing, when no popup
	            // should open.
	            if (!activity.isFinishing()) {
	                activity.showSortPopup();
	            }
	        }
	    }

    /** Shows the failure of a load: its message, or the default loading failure text. */
    final void showLoadError(String message) {
        // TextUtils.isEmpty covers both null and "", e.g. the empty message GetPoiWanderTask sends
        // when nothing came back.
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, R.string.nearby_list_loading_failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The buttons of the screen: the location button opens the place list, the mini bar's back
     * leaves, and find-friends opens the nearby setting, whose return (RESULT_OK) refreshes the
     * list (REQUEST_CODE_REFRESH).
     */
    static class ReportClickListener implements View.OnClickListener {
        private final NearbyListActivity activity;

        ReportClickListener(NearbyListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // One listener serves the three buttons, told apart by view id; any other id does
            // nothing.
            switch (v.getId()) {
            case R.id.lbs_location_view:
                activity.startActivity(new Intent(activity, NearbyLocationListActivity.class));
                break;
            case R.id.mini_bar_back:
                activity.finish();
                break;
            case R.id.lbs_find_friends:
                activity.startActivityForResult(new Intent(activity, NearbySettingActivity.class),
                        REQUEST_CODE_REFRESH);
                break;
            default:
                break;
            }
        }
    }

    /** Opens the name card of the user shown by the clicked view (its tag). */
    static class UserClickListener implements View.OnClickListener {
        private final NearbyBaseAdapter adapter;

        UserClickListener(NearbyBaseAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Rows and grid cells carry their NearbyUser as tag; the hint row and empty cells
            // carry null, which the instanceof check skips.
            Object user = v.getTag();
            if (user instanceof NearbyUser) {
                adapter.sendNameCardReport((NearbyUser) user);
            }
        }
    }

    /**
     * List mode: one row per user, the photo and the account; with no user, one row with the
     * "nobody nearby" hint.
     */
    static class NearbyListAdapter extends NearbyBaseAdapter {
        private final View.OnClickListener userClickListener = new UserClickListener(this);

        /**
         * Users past offset; null data counts as none.
         */
        private int userCount() {
            return data == null ? 0 : data.getCount();
        }

        @Override
        public int getCount() {
            // No data gives 0 rows, but data with no users still gives 1 row for the hint, e.g. 0
            // users gives 1 and 5 users gives 5.
            return data == null ? 0 : Math.max(userCount(), 1);
        }

        @Override
        public Object getItem(int position) {
            // position counts from the first shown user, so offset is added: offset 6 and position
            // 0 read userIds[6]. A null item marks the hint row.
            return userCount() == 0 ? null : data.getUser(data.offset + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            float density = context.getResources().getDisplayMetrics().density;
            // A recycled row is assumed to be one built below, with the photo at child 0 and the
            // name at child 1.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // 8 dp padding and a 48 dp photo, rounded to pixels: at density 1.5 the photo is
                // (int) 72.5 = 72 px.
                int padding = (int) (density * 8 + 0.5f);
                row.setPadding(padding, padding, padding, padding);
                int size = (int) (density * 48 + 0.5f);
                ImageView photo = new ImageView(context);
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(photo, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(context);
                name.setPadding(padding, 0, 0, 0);
                row.addView(name, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ImageView photo = (ImageView) row.getChildAt(0);
            TextView name = (TextView) row.getChildAt(1);
            NearbyUser user = (NearbyUser) getItem(position);
            if (user == null) {
                photo.setVisibility(View.GONE);
                name.setText(hintText);
                // Tag and listener are cleared so that a click on the hint does nothing.
                row.setTag(null);
                row.setOnClickListener(null);
            } else {
                photo.setVisibility(View.VISIBLE);
                // Clears the recycled row's old photo first, so it never shows the previous user
                // while the new photo loads or when there is no photo path.
                photo.setImageDrawable(null);
                if (!TextUtils.isEmpty(user.photoPath)) {
                    imageLoader.loadImage(new HttpImage(user.photoPath), photo);
                }
                name.setText(JIDUtils.getAccount(user.jid));
                row.setTag(user);
                row.setOnClickListener(userClickListener);
            }
            return row;
        }
    }

    /**
     * Grid mode: rows of COLUMNS photos, each a square of the screen width's share; with no user,
     * one row with the "nobody nearby" hint.
     */
    static class FirstRunDialogListener extends NearbyBaseAdapter {
        private static final int COLUMNS = 4;
        private final View.OnClickListener userClickListener = new UserClickListener(this);

        private int userCount() {
            return data == null ? 0 : data.getCount();
        }

        @Override
        public int getCount() {
            if (data == null) {
                return 0;
            }
            int count = userCount();
            // Rows are the users divided by COLUMNS, rounded up: 9 users give (9 + 3) / 4 = 3
            // rows; no users give one hint row.
            return count == 0 ? 1 : (count + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getItem(int position) {
            // A row holds up to COLUMNS users, so no single item stands for it; users are reached
            // through each photo's tag.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int count = userCount();
            if (count == 0) {
                TextView hint = new TextView(context);
                int padding = (int) (context.getResources().getDisplayMetrics().density * 8 + 0.5f);
                hint.setPadding(padding, padding, padding, padding);
                hint.setText(hintText);
                return hint;
            }
            // convertView may be the hint TextView from an empty list, so only a LinearLayout is
            // reused.
            LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Each cell is a square a quarter of the screen width wide, e.g. 1080 px gives 270
                // px.
                int size = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
                for (int i = 0; i < COLUMNS; i++) {
                    ImageView photo = new ImageView(context);
                    photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    row.addView(photo, new LinearLayout.LayoutParams(size, size));
                }
            }
            for (int i = 0; i < COLUMNS; i++) {
                ImageView photo = (ImageView) row.getChildAt(i);
                // The cell's user number counted from the first shown user: row 2, column 1 is 2 *
                // 4 + 1 = 9; adding offset then gives the index getUser takes.
                int index = position * COLUMNS + i;
                photo.setImageDrawable(null);
                if (index < count) {
                    NearbyUser user = data.getUser(data.offset + index);
                    photo.setVisibility(View.VISIBLE);
                    photo.setTag(user);
                    photo.setOnClickListener(userClickListener);
                    // A user missing from the map still gets a visible cell, but no photo loads
                    // and its null tag makes clicks do nothing.
                    if (user != null && !TextUtils.isEmpty(user.photoPath)) {
                        imageLoader.loadImage(new HttpImage(user.photoPath), photo);
                    }
                } else {
                    // Cells past the last user are hidden but keep their space, with no tag or
                    // listener.
                    photo.setVisibility(View.INVISIBLE);
                    photo.setTag(null);
                    photo.setOnClickListener(null);
                }
            }
            return row;
        }
    }

    /** The people near the position, loaded for a new sort order, replace the list's data. */
    static class ToggleSoundListener implements NearbyLoadingActivity$OnTaskStateListener<NearbyListActivity$Data> {
        private final NearbyListActivity activity;

        ToggleSoundListener(NearbyListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(NearbyListActivity$Data result) {
            // The result replaces data whole; updateAdapter then hands it to the adapter and
            // redraws.
            activity.data = result;
            activity.updateAdapter();
        }

        @Override
        public void onError(String message) {
            activity.showLoadError(message);
        }
    }

    /** The people of the district, loaded for a new sort order, replace the list's data. */
    static class CloseMenuListener implements NearbyLoadingActivity$OnTaskStateListener<DistrictInfo> {
        private final NearbyListActivity activity;

        CloseMenuListener(NearbyListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(DistrictInfo info) {
            // Only the people are taken; the district's id and names stay as the intent gave them.
            activity.data = info.data;
            activity.updateAdapter();
        }

        @Override
        public void onError(String message) {
            activity.showLoadError(message);
        }
    }

    /**
     * Pull-down refresh: loads the people again in the background, near the position or in the
     * district, with the current sort order, and shows them when it succeeds.
     */
    static class MoreClickListener implements PullDownRefreshListView.OnRefreshListener {
        private final NearbyListActivity activity;
        /**
         * result and message carry the outcome from the background step to onPostRefresh.
         */
        private NearbyListActivity$Data result = null;
        private String message = null;

        MoreClickListener(NearbyListActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onBeforeRefresh() {
            return true;
        }

        @Override
        public boolean doRefreshInBackground() {
            // Cleared at the start of each refresh so that an earlier outcome is never shown
            // again.
            result = null;
            message = null;
            if (activity.showNearby) {
                Pair<NearbyListActivity$Data, String> pair =
                        LbsUtils.getNearbyUsers(activity.position, activity.sortOrder);
                if (pair != null) {
                    result = pair.first;
                    message = pair.second;
                }
            } else {
                Pair<DistrictInfo, String> pair = LbsUtils.getPoiWander(activity.districtId, activity.sortOrder);
                if (pair != null) {
                    // A missing DistrictInfo, or one without data, leaves result null, which
                    // counts as failure.
                    result = pair.first == null ? null : pair.first.data;
                    message = pair.second;
                }
            }
            if (result != null) {
                LbsUtils.preloadUsers(result, 24);
            }
            // false makes onPostRefresh show message, or the default text when message is null.
            return result != null;
        }

        @Override
        public void onPostRefresh(boolean success) {
            if (success && result != null) {
                activity.data = result;
                activity.updateAdapter();
            } else {
                activity.showLoadError(message);
            }
        }

        @Override
        public void onPullDownStarted() {
        }
    }

    /** Pauses the photos' loading while the list flings, and resumes it when it slows. */
    static class RecordClickListener implements AbsListView.OnScrollListener {
        private final NearbyListActivity activity;

        RecordClickListener(NearbyListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // With no adapter there is no loader to pause or resume.
            if (activity.adapter == null) {
                return;
            }
            // Any state other than a fling, that is touch scrolling or idle, resumes loading.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                activity.adapter.imageLoader.pause();
            } else {
                activity.adapter.imageLoader.resume();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
