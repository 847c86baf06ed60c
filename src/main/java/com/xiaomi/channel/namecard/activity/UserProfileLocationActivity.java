/*
 * Lets the user pick a city from a three-level list (root, parent, child) loaded through
 * XMLCityDBHelper, or take an auto-located city, and returns the choice to the caller as an
 * activity result. onCreate wires the views and asks the helper to load; the loaded callback then
 * builds the root adapter and the item listeners. Each pick slides the current list out to the
 * left and the next one in, and mLevel tracks the depth when those animations end; onBackPressed
 * reverses one level. The chosen names are joined by buildResult and handed to performReturn,
 * which puts them in the result intent under EXTRA_CITY_NAME and finishes. Separately,
 * initListener starts a location lookup (behind a confirm dialog when
 * ReleaseChannelUtils.isMIUIPkg() is true), and the located city can be tapped to return it
 * directly.
 */
package com.xiaomi.channel.namecard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.City;
import com.xiaomi.channel.namecard.utils.XMLCityDBHelper;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;

import java.util.List;

/**
 * Show menu of find city for user to choose among them.
 * 
 */
public class UserProfileLocationActivity extends BaseActivity implements OnLoadedListener<List<City>> {

    /**
     * Extra key under which performReturn stores the chosen name in the result intent.
     */
    public static final String EXTRA_CITY_NAME = "city";
    /**
     * Intent extra holding HOMETOWN or LOCATION; onCreate reads it and defaults to LOCATION.
     */
    public static final String SELECT_TYPE = "select_type";
    public static final String ACTIVITY_TITLE = "activity_title";
    public static final int HOMETOWN = 0;
    public static final int LOCATION = 1;
    public static final int REQUEST_PICK_CITY = Utils.getRequestCode();
    public static final int REQUEST_CODE_PICK_HOMETOWN = Utils.getRequestCode();
    private static final int ANIMATION_DURATION = 500;
    /**
     * Set from SELECT_TYPE in onCreate; HOMETOWN hides the location title row, and performReturn
     * records a different statistic action per mode.
     */
    private int mCurrentMode = LOCATION;
    private TextView mResultView;
    /**
     * Name from auto-location; while null or empty, tapping the GPS row does nothing.
     */
    private String mAutoLocateCity;
    private View mLocationViewTitle;
    /**
     * Stops initListener from opening the MIUI confirm dialog a second time; either dialog button
     * clears it.
     */
    private boolean isDialogShowing = false;
    private LinearLayout mRootLinearLayout;
    private LinearLayout mParentLinearLayout;
    private LinearLayout mChildLinearLayout;
    private ListView mRootListView;
    private ListView mParentListView;
    private ListView mChildListView;
    private AdapterCityGrid mRootAdapter;
    private AdapterCityGrid mParentAdapter;
    private AdapterCityGrid mChildAdapter;
    private DisplayMetrics metrics;
    /**
     * Depth shown: 0 root list, 1 parent list, 2 child list. The animation end listeners and the
     * parent-click handler change it; onBackPressed reads it.
     */
    private int mLevel = 0;
    XMLCityDBHelper mXmlCityDBHelper;
    private SimpleTitleBar mTitleBarCommon;
    /**
     * Root and parent names are stored with spaces and newlines stripped; the child name is stored
     * as given.
     */
    private String mRootCity;
    private String mParentCity;
    private String mChildCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_location_layout);
        
        mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.titlebar);
        mTitleBarCommon.getLeftView().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mCurrentMode == 0){
                }
                finish();
            }
        });
        mLocationViewTitle = findViewById(R.id.location_title);
        Intent intent = getIntent();
        mTitleBarCommon.setTitle(intent.getStringExtra(ACTIVITY_TITLE));
        
        mResultView = (TextView) findViewById(R.id.act_find_city_name);
        // SELECT_TYPE and the mode constants are compared as ints, so any value other than
        // HOMETOWN behaves as LOCATION here.
        mCurrentMode = intent.getIntExtra(SELECT_TYPE,LOCATION);
        if(mCurrentMode == HOMETOWN){
            mLocationViewTitle.setVisibility(View.GONE);
        }
        mRootLinearLayout = (LinearLayout)findViewById(R.id.root_list);
        mParentLinearLayout = (LinearLayout)findViewById(R.id.parent_list);
        mChildLinearLayout = (LinearLayout)findViewById(R.id.child_list);
        mRootListView = (ListView)mRootLinearLayout.findViewById(R.id.list);
        mParentListView = (ListView)mParentLinearLayout.findViewById(R.id.list);
        mChildListView = (ListView)mChildLinearLayout.findViewById(R.id.list);
        // The screen width in pixels is the slide distance for every list animation.
        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mXmlCityDBHelper = new XMLCityDBHelper();
        // Adapters and click listeners are only created in loaded(), so the lists stay empty until
        // the helper calls back.
        mXmlCityDBHelper.request(this);
        // The location lookup starts right away and does not wait for the city data.
        initListener();
    }
    
    @Override
    public void loaded(List<City> data) {
        init();
    }
    
    private void init(){
        mRootAdapter = new AdapterCityGrid(this,mXmlCityDBHelper.getRootList());
        mRootListView.setAdapter(mRootAdapter);
        mRootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = mRootAdapter.getItem(position);
                // Whitespace is stripped for display only, e.g. " New\n York " becomes "NewYork";
                // getParentList below still gets the raw name.
                mRootCity = city.name.replaceAll(" ", "").replaceAll("\n", "");
                mParentAdapter = new AdapterCityGrid(UserProfileLocationActivity.this,mXmlCityDBHelper.getParentList(city.name));
                mParentListView.setAdapter(mParentAdapter);
                // During the slide the root and parent lists are both visible; the end listener of
                // getL2RAnimation then hides the root and moves mLevel from 0 to 1.
                showListView(mParentLinearLayout,mRootLinearLayout,mChildLinearLayout);
                mRootListView.startAnimation(getL2RAnimation());
                // The parent list slides in from the right edge (x = widthPixels) to 0.
                mParentListView.startAnimation(getAnimation(metrics.widthPixels,0));
            }
        });

        mParentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = mParentAdapter.getItem(position);
                mParentCity = city.name.replaceAll(" ", "").replaceAll("\n", "");
                // Cleared so that a child picked on an earlier pass does not end up in this
                // result.
                mChildCity = null;
                // flag ends true only when mChild exists and has more than one child node; with
                // zero or one node the parent counts as final and the result returns at once, e.g.
                // one node gives "Root - Parent".
                boolean flag = true;
                if(city.mChild != null && city.mChild.hasChildNodes()){
                    if( (!city.mChild.hasChildNodes() || city.mChild.getChildNodes().getLength() > 1)){
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }
                
                if(flag) {
                    showListView(mChildLinearLayout,mParentLinearLayout,mRootLinearLayout);
                    mChildAdapter = new AdapterCityGrid(UserProfileLocationActivity.this,mXmlCityDBHelper.getChildList(city.name));
                    mChildListView.setAdapter(mChildAdapter);
                    // mLevel is already 2 when this animation ends, so its end listener takes the
                    // else branch: the child list is shown and the parent hidden.
                    mParentListView.startAnimation(getL2RAnimation());
                    mChildListView.startAnimation(getAnimation(metrics.widthPixels,0));
                    //used for on key back need
                    mLevel = 2;
                } else {
                    // mChildCity is null here, so buildResult stops at the parent name.
                    performReturn(buildResult());
                }
            }
        });
        
        mChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = mChildAdapter.getItem(position);
                // Unlike the root and parent names, the child name is not stripped of spaces or
                // newlines.
                mChildCity = city.name;
                performReturn(buildResult());
            }
        });
    }
    
    /**
     * Joins names with " - ", dropping the parent when it equals the root (ignoring case) and the
     * child when it is empty or equals the parent. E.g. root "Beijing", parent "Beijing", child
     * "Chaoyang" gives "Beijing - Chaoyang". mParentCity is never null here, since both callers
     * run after a parent pick.
     */
    private String buildResult(){
        StringBuilder resultName = new StringBuilder();
        if(!mParentCity.equalsIgnoreCase(mRootCity)){
            resultName.append(mRootCity).append(" - ").append(mParentCity);
        }else {
            resultName.append(mRootCity);
        }
        if(!mParentCity.equalsIgnoreCase(mChildCity) && !TextUtils.isEmpty(mChildCity)){
            resultName.append(" - ").append(mChildCity);
        }
        return resultName.toString().trim();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper's loaded city data along with the activity.
        mXmlCityDBHelper.clear();
    }
    
    /**
     * Two lists stay visible so both can be seen sliding; the third is removed from layout.
     */
    private void showListView(LinearLayout show1,LinearLayout show2,LinearLayout hide){
        show1.setVisibility(View.VISIBLE);
        show2.setVisibility(View.VISIBLE);
        hide.setVisibility(View.GONE);
    }

    /**
     * At level 0 the activity closes; otherwise the previous list slides back in from the left,
     * the current one slides out to the right, and the end listener of getR2LAnimation lowers
     * mLevel by one.
     */
    @Override
    public void onBackPressed() {
        if(mLevel == 0){
            super.onBackPressed();
        } else if(mLevel == 1)  {
            mRootListView.setAdapter(mRootAdapter);
            showListView(mRootLinearLayout,mParentLinearLayout,mChildLinearLayout);
            mRootListView.startAnimation(getR2LAnimation());
            mParentListView.startAnimation(getAnimation(0,metrics.widthPixels));
        } else if(mLevel == 2){
            mParentListView.setAdapter(mParentAdapter);
            showListView(mParentLinearLayout,mChildLinearLayout,mRootLinearLayout);
            mParentListView.startAnimation(getR2LAnimation());
            mChildListView.startAnimation(getAnimation(0,metrics.widthPixels));
        }
    }

    /**
     * Set up listeners related with this activity.
     */
    private void initListener() {
        // One helper instance does both the location request and the background getCity() lookup.
        final XMLocationHelper helper = new XMLocationHelper(UserProfileLocationActivity.this);
        final XMLocationHelper.XMLocationListener listener = new XMLocationHelper.XMLocationListener() {

            @Override
            public void onCoordFetched(BDLocation location, final String by) {
                // The result text becomes the failure message when there is no location, or when
                // the reverse lookup below returns an empty city.
                if (location == null) {
                    //failed to get location
                    mResultView.setText(R.string.act_find_city_locate_failed);
                } else if (location.getAddress() == null
                        || TextUtils.isEmpty(location.getAddress().city)) {
                    //location coordinate fetched, need to query city name by location coordinate
                    onCoordFetched(location.getLatitude(), location.getLongitude(), by);
                } else {
                    //city name fetched
                    mAutoLocateCity = location.getAddress().city;
                    if (TextUtils.isEmpty(mAutoLocateCity)) {
                        mResultView.setText(R.string.act_find_city_locate_failed);
                    } else {
                        mResultView.setText(mAutoLocateCity);
                    }
                }
            }

            @Override
            public void onCoordFetched(double latitude, double longitude, final String by) {
                // A location without a city name falls back to this overload, which runs
                // helper.getCity() on a background task; onPostExecute runs on the UI thread, so
                // it can update mResultView.
                AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        return helper.getCity();
                    }

                    @Override
                    protected void onPostExecute(String city) {
                        // Stored even when empty, which leaves the GPS row inert.
                        mAutoLocateCity = city;
                        if (TextUtils.isEmpty(city)) {
                            mResultView.setText(R.string.act_find_city_locate_failed);
                        } else {
                            mResultView.setText(city);
                        }
                    }
                });
            }

            @Override
            public void onCoordFailed() {
                //failed to get location
                mResultView.setText(R.string.act_find_city_locate_failed);
            }
        };
        
        //show pre dialog in MIUI
        if(ReleaseChannelUtils.isMIUIPkg() && !isDialogShowing ) {
            // Set before the dialog is shown so that a repeat call cannot open a second one.
            isDialogShowing = true;
            // The dialog is not cancelable, so only its two buttons decide whether the lookup
            // runs.
            new MyAlertDialog.Builder(this)
                    .setTitle(R.string.connect_to_network_notify_title)
                    .setMessage(R.string.location_notify_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.location_notify_ok, 
                    new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The location request starts only after the user confirms.
                            helper.getLocationInfo(listener);
                            isDialogShowing = false;
                        }
                    }).setNegativeButton(R.string.location_notify_cancel, 
                            new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //failed to get location
                            isDialogShowing = false;
                            // Cancel goes through the same listener, so the result text shows the
                            // failure message.
                            listener.onCoordFailed();
                        }
                    }).show();
        } else {
            helper.getLocationInfo(listener);
        }
        
        // Placeholder text that a listener callback later replaces with a city or the failure
        // message.
        mResultView.setText(R.string.act_find_city_locating);
        View locatingView = findViewById(R.id.act_find_city_gps);
        locatingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps before a city is known are ignored.
                if (!TextUtils.isEmpty(mAutoLocateCity)) {
                    performReturn(mAutoLocateCity);
                }
            }
        });
    }

    /**
     * Return back to the caller.
     */
    private void performReturn(String cityName) {
        // Mode 0 is HOMETOWN; each mode records its own statistic action.
        if (mCurrentMode == 0) {
            StatisticUtils.recordAction(this, 2854);
        } else {
            StatisticUtils.recordAction(this, 2856);
        }
        
        int ret = Activity.RESULT_OK;
        // An empty name is returned as RESULT_CANCELED, but the extra is still set.
        if (TextUtils.isEmpty(cityName)) {
            ret = Activity.RESULT_CANCELED;

        }
        Intent intent = new Intent();
        // Every caller passes a non-null name (buildResult always builds a string and the GPS path
        // checks emptiness), so trim() does not meet null here.
        intent.putExtra(EXTRA_CITY_NAME, cityName.trim());
        setResult(ret, intent);
        finish();
    }

    /**
     * Adapter over a City list; it keeps the list reference it is given, and getItemId returns 0
     * for every row.
     */
    public static class AdapterCityGrid extends BaseAdapter {

        private Context mContext;
        private List<City> mContents;

        public AdapterCityGrid(Context context, List<City> college) {
            this.mContext = context;
            this.mContents = college;
        }

        @Override
        public City getItem(int position) {
            return mContents.get(position);
        }

        /**
         * Inflates with a null parent, so layout params from the item's root element are not
         * applied.
         */
        public View newView() {
            View item = LayoutInflater.from(mContext).inflate(R.layout.user_profile_location_item,
                    null);
            return item;
        }

        @Override
        public int getCount() {
            return mContents.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses the view-holder pattern: a new row stores its views in the tag, and recycled rows
         * read them back. The arrow mark shows when a city has any child nodes, while the
         * parent-click handler only opens a child list when there is more than one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = newView();
                viewHolder = new ViewHolder();
                viewHolder.clickable = (ImageView) convertView.findViewById(R.id.find_city_item_clickable_mark);
                viewHolder.mCityName = (TextView) convertView.findViewById(R.id.find_city_list_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            City city = mContents.get(position);
            if(city.mChild != null && city.mChild.hasChildNodes() &&  city.mChild.getChildNodes().getLength() != 0){
                viewHolder.clickable.setVisibility(View.VISIBLE);
            } else {
                viewHolder.clickable.setVisibility(View.GONE);
            }
            viewHolder.mCityName.setText(city.name);
            return convertView;
        }

        class ViewHolder {
            ImageView clickable;
            TextView mCityName;
        }
    }
    
    /**
     * Slides the outgoing list from 0 to -width. When it ends, mLevel goes from 0 to 1 with the
     * root hidden, or is otherwise set to 2 with the child shown and the parent hidden.
     */
    private Animation getL2RAnimation(){
        Animation animation = getAnimation(0, -metrics.widthPixels);
        animation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation arg0) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation arg0) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation arg0) {
                if(mLevel == 0){
                    mLevel = 1;
                    mRootLinearLayout.setVisibility(View.GONE);
                    mParentLinearLayout.setVisibility(View.VISIBLE);
                }else{
                    mLevel = 2;
                    mChildLinearLayout.setVisibility(View.VISIBLE);
                    mParentLinearLayout.setVisibility(View.GONE);
                }
            }
        });
        return animation;
    }
    
    /**
     * Slides the incoming list from -width back to 0. When it ends, level 1 shows the root and
     * hides the parent, any other level shows the parent and hides the child, and then mLevel is
     * lowered by one.
     */
    private Animation getR2LAnimation(){
        Animation animation = getAnimation(-metrics.widthPixels, 0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation arg0) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation arg0) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation arg0) {
                if(mLevel == 1){
                    //show root layout
                    mRootLinearLayout.setVisibility(View.VISIBLE);
                    mParentLinearLayout.setVisibility(View.GONE);
                }else{
                    //show parent layout
                    mParentLinearLayout.setVisibility(View.VISIBLE);
                    mChildLinearLayout.setVisibility(View.GONE);
                }
                mLevel--;
            }
        });
        return animation;
    }
    
    /**
     * Horizontal-only translate lasting ANIMATION_DURATION (500 ms); setFillAfter keeps the view
     * at its end offset until the end listeners change visibility.
     */
    private Animation getAnimation(int fromx,int tox) {
        Animation animation = new TranslateAnimation(fromx, tox, 0, 0);
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
