/*
 * Picks a location by drilling through three stacked lists filled from CityDBUtils queries: the
 * roots, then the rows under a chosen root, then the rows under a chosen root and parent. The
 * level field (0, 1 or 2) says which list is in front. Item clicks raise it and slide the old list
 * out to the left, onBackPressed lowers it and slides lists back in, and the animation listeners
 * hide layouts once a slide ends. With SELECT_TYPE_CITY_ONLY the pick ends at the second list,
 * otherwise at the third. finishWithCity returns the chosen text in EXTRA_CITY, prefixed with
 * parentCity and " - " when the two differ.
 */
package com.xiaomi.channel.namecard.assit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.utils.CityDBUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

public class UserProfileLocationActivity extends Activity {
    public static final String EXTRA_CITY = "city";
    public static final String EXTRA_SELECT_TYPE = "select_type";
    public static final int SELECT_TYPE_CITY_ONLY = 0;
    public static final int SELECT_TYPE_FULL = 1;
    public static final String EXTRA_ACTIVITY_TITLE = "activity_title";
    private static final int ANIMATION_DURATION = 500;
    public static final int dialogRequestCode = CommonApplication.generateRequestCode();
    public static final int pickRequestCode = CommonApplication.generateRequestCode();

    /**
     * Column names read from each cursor row; the click listeners index them as CITY_COLUMNS[0]
     * for root, [1] for parent and [2] for name.
     */
    final static String[] CITY_COLUMNS = {"root", "parent", "name"};

    CityDBUtils cityDb;
    ListView provinceList;
    ListView cityList;
    ListView districtList;
    CityListAdapter provinceAdapter;
    CityListAdapter cityAdapter;
    CityListAdapter districtAdapter;

    LinearLayout provinceLayout;
    LinearLayout cityLayout;
    LinearLayout districtLayout;
    /**
     * level is 0 for the root list, 1 for the second list and 2 for the third. The click listeners
     * set it before the slide-out starts, and the animation listeners read it when the slide ends
     * to decide which layout to hide.
     */
    int level = 0;
    boolean districtMode = false;
    String selectedCity;
    DisplayMetrics displayMetrics;

    int selectType = SELECT_TYPE_FULL;
    private TitleBarCommon titleBar;
    private View selectTypeDivider;
    /**
     * Holds the root chosen at level 0; a click at level 2 replaces it with that row's parent
     * column. finishWithCity uses it as the prefix.
     */
    private String parentCity;
    TextView currentCityText;

    /**
     * Slides horizontally between two x offsets in pixels over ANIMATION_DURATION ms. fillAfter
     * keeps the view at its end offset once the slide stops, so a list that slid out stays off
     * screen until its layout is hidden.
     */
    final Animation createSlideAnimation(int from, int to) {
        Animation anim = new TranslateAnimation(from, to, 0, 0);
        anim.setDuration(ANIMATION_DURATION);
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * Only visibility changes: the first two layouts are shown and the third is gone, so the order
     * of the first two arguments makes no difference here.
     */
    final void showLayouts(LinearLayout layout1, LinearLayout layout2, LinearLayout layout3) {
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);
        layout3.setVisibility(View.GONE);
    }

    final void finishWithCity(String searchCity) {
        // A different statistic action is recorded for each select type before the result is
        // built.
        if (selectType == SELECT_TYPE_CITY_ONLY) {
            MiliaoStatistic.recordAction(this, 2854);
        } else {
            MiliaoStatistic.recordAction(this, 2856);
        }

        // An empty city gives RESULT_CANCELED, though the intent with EXTRA_CITY is still
        // attached. Examples: parentCity "A" and searchCity "B" give "A - B"; "B" and "B" give
        // "B"; an empty parentCity leaves searchCity as it is.
        int resultCode = TextUtils.isEmpty(searchCity) ? RESULT_CANCELED : RESULT_OK;
        String city = searchCity;
        if (!TextUtils.isEmpty(parentCity) && !parentCity.equals(searchCity)) {
            city = parentCity + " - " + searchCity;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CITY, city);
        setResult(resultCode, intent);
        finish();
    }

    private void initLists() {
        // The database is opened here and closed in onDestroy. Each of the three adapters starts
        // with no cursor and gets one only through changeCursor.
        cityDb = new CityDBUtils();
        cityDb.open(this);
        provinceAdapter = new CityListAdapter(this,this, null);
        cityAdapter = new CityListAdapter(this,this, null);
        districtAdapter = new CityListAdapter(this,this, null);

        // Only the root list is filled now; the other two lists get their adapters when a row in
        // the list before them is clicked.
        Cursor provinceCursor = cityDb.queryRoots();
        provinceAdapter.changeCursor(provinceCursor);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setOnItemClickListener(new CityItemClickListener(this));
        cityList.setOnItemClickListener(new DistrictItemClickListener(this));
        districtList.setOnItemClickListener(new SubDistrictItemClickListener(this));
    }

    private void initTitleBar() {
        // The location lookup starts as the screen opens, and its listener replaces the "detect my
        // city" text set just below once a result or a failure arrives.
        XMLocationHelper dataLoader = new XMLocationHelper(this);
        dataLoader.getLocationInfo(new CityPickerDialogListener(this, dataLoader));

        currentCityText.setText(R.string.detect_my_city);
        View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackButtonClickListener(this));
    }

    final Animation createSlideOutAnimation() {
        // Moves a list from its place to one screen width left of it.
        Animation anim = createSlideAnimation(0, -displayMetrics.widthPixels);
        anim.setAnimationListener(new SlideOutAnimationListener(this));
        return anim;
    }

    private Animation createSlideInAnimation() {
        // Brings a list back from one screen width to the left into its place.
        Animation anim = createSlideAnimation(-displayMetrics.widthPixels, 0);
        anim.setAnimationListener(new SlideInAnimationListener(this));
        return anim;
    }

    @Override
    public void onBackPressed() {
        // Level 0 leaves the activity as usual. Level 1 puts the root list back, slides it in from
        // the left and pushes the second list off to the right, then sets level 0; the end
        // callback fires later and sees 0, so it hides both deeper layouts. Level 2 does the same
        // one step up, lowering level to 1 first. The districtMode branch goes from level 2
        // straight back to the roots.
        if (level == 0) {
            super.onBackPressed();
        } else if (level == 1) {
            provinceList.setAdapter(provinceAdapter);
            showLayouts(provinceLayout, cityLayout, districtLayout);
            provinceList.startAnimation(createSlideInAnimation());
            cityList.startAnimation(createSlideAnimation(0, displayMetrics.widthPixels));
            level = 0;
        } else if (level == 2 && !districtMode) {
            level--;
            cityList.setAdapter(cityAdapter);
            showLayouts(cityLayout, districtLayout, provinceLayout);
            cityList.startAnimation(createSlideInAnimation());
            districtList.startAnimation(createSlideAnimation(0, displayMetrics.widthPixels));
        } else if (level == 2 && districtMode) {
            level = 0;
            provinceList.setAdapter(provinceAdapter);
            showLayouts(provinceLayout, districtLayout, cityLayout);
            provinceList.startAnimation(createSlideInAnimation());
            districtList.startAnimation(createSlideAnimation(0, displayMetrics.widthPixels));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_location);
        titleBar = (TitleBarCommon) findViewById(2131165321);
        titleBar.setLeftClickListener(new TitleBarBackListener(this));
        selectTypeDivider = findViewById(R.id.select_type_divider);
        Intent intent = getIntent();
        titleBar.setTitle(intent.getStringExtra(EXTRA_ACTIVITY_TITLE));

        currentCityText = (TextView) findViewById(R.id.current_city);

        // Without EXTRA_SELECT_TYPE the picker runs in SELECT_TYPE_FULL; the city-only mode also
        // hides the divider.
        selectType = intent.getIntExtra(EXTRA_SELECT_TYPE, SELECT_TYPE_FULL);
        if (selectType == SELECT_TYPE_CITY_ONLY) {
            selectTypeDivider.setVisibility(View.GONE);
        }

        provinceLayout = (LinearLayout) findViewById(R.id.province_layout);
        cityLayout = (LinearLayout) findViewById(R.id.city_layout);
        districtLayout = (LinearLayout) findViewById(R.id.district_layout);
        // All three layouts hold a list under the same id R.id.list, so each list is looked up
        // inside its own layout rather than from the activity.
        provinceList = (ListView) provinceLayout.findViewById(R.id.list);
        cityList = (ListView) cityLayout.findViewById(R.id.list);
        districtList = (ListView) districtLayout.findViewById(R.id.list);
        // The screen width in pixels from these metrics is the slide distance for every animation,
        // so it must be filled before any row is clicked or back is pressed.
        displayMetrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        initLists();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each adapter's cursor is closed only if it is present and still open; the city and
        // district adapters hold no cursor until a row before them has been clicked. The database
        // is closed last, after its cursors.
        if (provinceAdapter.getCursor() != null && !provinceAdapter.getCursor().isClosed()) {
            provinceAdapter.getCursor().close();
        }
        if (cityAdapter.getCursor() != null && !cityAdapter.getCursor().isClosed()) {
            cityAdapter.getCursor().close();
        }
        if (districtAdapter.getCursor() != null && !districtAdapter.getCursor().isClosed()) {
            districtAdapter.getCursor().close();
        }
        if (cityDb != null) {
            cityDb.close();
            cityDb = null;
        }
    }

    /** The title bar's back control steps up one level, as the back key does. */
    static class TitleBarBackListener implements View.OnClickListener {
        private final UserProfileLocationActivity activity;

        TitleBarBackListener(UserProfileLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /** The back button next to the current city closes the picker without a result. */
    static class BackButtonClickListener implements View.OnClickListener {
        private final UserProfileLocationActivity activity;

        BackButtonClickListener(UserProfileLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** A province row opens its cities, grouped by parent under that root. */
    static class CityItemClickListener implements AdapterView.OnItemClickListener {
        private final UserProfileLocationActivity activity;

        CityItemClickListener(UserProfileLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Cursor cursor = (Cursor) activity.provinceAdapter.getItem(position);
            // Only the root column is read: it becomes parentCity and is the key for the second
            // list's query.
            String root = cursor.getString(cursor.getColumnIndex(CITY_COLUMNS[0]));
            activity.parentCity = root;
            activity.cityAdapter.changeCursor(activity.cityDb.queryChildren(root));
            activity.cityList.setAdapter(activity.cityAdapter);
            // level is set before the slide-out starts, so the end listener sees 1 and hides the
            // root layout.
            activity.level = 1;
            activity.showLayouts(activity.cityLayout, activity.provinceLayout, activity.districtLayout);
            activity.provinceList.startAnimation(activity.createSlideOutAnimation());
        }
    }

    /**
     * A city row finishes the city-only picker; the full picker goes on to the districts of that
     * city.
     */
    static class DistrictItemClickListener implements AdapterView.OnItemClickListener {
        private final UserProfileLocationActivity activity;

        DistrictItemClickListener(UserProfileLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Cursor cursor = (Cursor) activity.cityAdapter.getItem(position);
            String root = cursor.getString(cursor.getColumnIndex(CITY_COLUMNS[0]));
            // The parent column is taken as the city. In city-only mode it is returned at once,
            // prefixed with the root still held in parentCity unless the two are equal; root "R"
            // and parent "C" give "R - C".
            String city = cursor.getString(cursor.getColumnIndex(CITY_COLUMNS[1]));
            if (activity.selectType == SELECT_TYPE_CITY_ONLY) {
                activity.finishWithCity(city);
                return;
            }
            activity.selectedCity = city;
            // The third list is filled from a query on both the root and this row's parent column.
            activity.districtAdapter.changeCursor(activity.cityDb.queryByRootAndParent(root, city));
            activity.districtList.setAdapter(activity.districtAdapter);
            activity.level = 2;
            activity.showLayouts(activity.districtLayout, activity.cityLayout, activity.provinceLayout);
            activity.cityList.startAnimation(activity.createSlideOutAnimation());
        }
    }

    /** A district row ends the pick with "city - district". */
    static class SubDistrictItemClickListener implements AdapterView.OnItemClickListener {
        private final UserProfileLocationActivity activity;

        SubDistrictItemClickListener(UserProfileLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Cursor cursor = (Cursor) activity.districtAdapter.getItem(position);
            // parentCity is overwritten with this row's parent column and the name column becomes
            // the answer, so the root chosen first is not part of the result. Parent "C" and name
            // "D" give "C - D"; a name equal to its parent gives just the name.
            activity.parentCity = cursor.getString(cursor.getColumnIndex(CITY_COLUMNS[1]));
            activity.finishWithCity(cursor.getString(cursor.getColumnIndex(CITY_COLUMNS[2])));
        }
    }

    /** Shows the city found for the device in place of the "detect my city" text. */
    static class CityPickerDialogListener extends XMLocationHelper.XMLocationListener {
        private final UserProfileLocationActivity activity;
        private final XMLocationHelper dataLoader;

        CityPickerDialogListener(UserProfileLocationActivity activity, XMLocationHelper dataLoader) {
            this.activity = activity;
            this.dataLoader = dataLoader;
        }

        @Override
        public void onCoordFetched(double latitude, double longitude, String by) {
            // The city is read from the helper once the coordinates arrive; a null or empty value
            // is shown as a failed lookup, as in onCoordFailed.
            String city = dataLoader.getCity();
            if (TextUtils.isEmpty(city)) {
                activity.currentCityText.setText(R.string.act_find_city_locate_failed);
            } else {
                activity.currentCityText.setText(city);
            }
        }

        @Override
        public void onCoordFailed() {
            activity.currentCityText.setText(R.string.act_find_city_locate_failed);
        }
    }

    /** When a list has slid out to the left, the layout it sits in is hidden. */
    static class SlideOutAnimationListener implements Animation.AnimationListener {
        private final UserProfileLocationActivity activity;

        SlideOutAnimationListener(UserProfileLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Level 1 means the root list has just left and level 2 means the second list has; at
            // level 0 nothing is hidden.
            if (activity.level == 1) {
                activity.provinceLayout.setVisibility(View.GONE);
            } else if (activity.level == 2) {
                activity.cityLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * When a list has slid back in, the deeper layouts are hidden; onBackPressed has already
     * lowered the level.
     */
    static class SlideInAnimationListener implements Animation.AnimationListener {
        private final UserProfileLocationActivity activity;

        SlideInAnimationListener(UserProfileLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Example: after back from level 2 to level 1, only the district layout is hidden,
            // which leaves the city list in front.
            if (activity.level == 0) {
                activity.cityLayout.setVisibility(View.GONE);
                activity.districtLayout.setVisibility(View.GONE);
            } else if (activity.level == 1) {
                activity.districtLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
