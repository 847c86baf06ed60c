/*
 * Shows a two-panel screen: a list of cities on the left panel and, once one is picked, the places
 * of that city on the right panel, sliding between them with horizontal translate animations.
 * onResume loads the city list and, if a city is already chosen, its places. Each load runs on a
 * background task that asks the server first, writes any answer to a shared disk cache, and falls
 * back to that cache when the server gives nothing. Results land in the activity's fields (cities,
 * and poisByCity keyed by city id), which the two adapters read directly, so new data shows only
 * after notifyDataSetChanged. Back and the title icon return from the places panel to the cities,
 * and from the cities they close the screen; picking a place starts the district loading screen.
 */
package com.xiaomi.channel.lbs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.lbs.LbsUtils.City;
import com.xiaomi.channel.lbs.LbsUtils.POI;
import com.xiaomi.channel.mili.MiliHeaderLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class NearbyLocationListActivity extends Activity {
    /**
     * Disk cache key for the raw city list text; place lists use POI_LIST_CITY_ID_PREFIX plus the
     * city id instead, so city 42 is stored under poi_list_city_id_42.
     */
    private static final String CITY_LIST_KEY = "city_list_key";
    /**
     * STATE_ROOT shows the city panel and STATE_CITY the places panel; switchPanel accepts only
     * these two values and handleBack fails its check on any other.
     */
    private static final int STATE_CITY = 1;
    private static final int STATE_ROOT = 0;
    private static final int ANIMATION_DURATION_MS = 500;
    private static final String POI_LIST_CITY_ID_PREFIX = "poi_list_city_id_";
    /**
     * Shared by every instance and every loader task. getDiskCache opens it lazily and leaves it
     * null when opening fails; while it is null, reads return null and writes are skipped.
     */
    private static DiskLruCache diskCache = null;
    ListView cityListView = null;
    View leftPanel = null;
    private ListView poiListView = null;
    View rightPanel = null;
    private TextView cityNameView = null;
    private TextView cityChangeView = null;
    private TextView poiCountView = null;
    ArrayList<City> cities = new ArrayList<City>();
    /**
     * Places per city id, filled on the main thread by OnlineTabListener.onPostExecute. Entries
     * stay after the user changes city, so returning to a city shows its earlier list until the
     * reload finishes.
     */
    final HashMap<Long, ArrayList<POI>> poisByCity = new HashMap<Long, ArrayList<POI>>();
    /**
     * -1 means no city chosen yet; onResume and CountClickListener both test for >= 0 before using
     * it.
     */
    long selectedCityId = -1;
    private int panelState = STATE_ROOT;
    /**
     * Both adapters hold this activity and read cities, poisByCity and selectedCityId live on
     * every call rather than keeping copies.
     */
    protected BaseAdapter cityAdapter = new BottomTabListener(this);
    protected BaseAdapter poiAdapter = new ItemClickListener(this);

    /**
     * Opens the cache on first use in a poi_cache folder under external storage, with app version
     * 1, one value per entry and a size limit of 1048576 bytes (1 MiB). On IOException the error
     * is logged and null is returned; the field stays null, so the next call tries to open it
     * again.
     */
    static DiskLruCache getDiskCache() {
        if (diskCache == null) {
            try {
                String str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/miliao/poi_cache";
                diskCache = DiskLruCache.open(new File(str), 1,1, 1048576L);
            } catch (IOException e) {
                MyLog.error("NearbyLocationListActivity.getDiskCache ", e);
            }
        }
        return diskCache;
    }

    private void exitActivity() {
        // overridePendingTransition must come right after finish for the slide animation to apply
        // to this exit.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    protected void handleBack() {
        if (panelState == STATE_ROOT) {
            exitActivity();
            super.onBackPressed();
        } else if (STATE_CITY == panelState) {
            // From the places panel, Back slides to the city list instead of leaving the screen.
            switchPanel(STATE_ROOT);
        } else {
            CommonUtils.check(false);
        }
    }

    /**
     * Uses the screen width in pixels as the slide distance. Nothing happens when the panel is
     * already in the target state, so repeated clicks do not restart animations. Going to
     * STATE_ROOT, the city panel enters from -width while the places panel leaves toward +width;
     * going to STATE_CITY, the reverse. With a width of 1080, the city panel moves from -1080 to 0
     * over 500 ms.
     */
    protected void switchPanel(int targetState) {
        CommonUtils.check(targetState == STATE_ROOT || STATE_CITY == targetState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float width = (float) displayMetrics.widthPixels;
        if (panelState != targetState) {
            panelState = targetState;
            // Both panels must be visible during the slide, one leaving and one entering; the
            // listener on the left panel's animation hides whichever one ends off screen.
            leftPanel.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.VISIBLE);
            if (panelState == STATE_ROOT) {
                Animation animation = new TranslateAnimation(-width, 0, 0, 0);
                animation.setDuration(ANIMATION_DURATION_MS);
                animation.setAnimationListener(new DownloadBackgroundTask(this));
                leftPanel.startAnimation(animation);
                animation = new TranslateAnimation(0, width, 0, 0);
                animation.setDuration(ANIMATION_DURATION_MS);
                rightPanel.startAnimation(animation);
            } else {
                Animation animation = new TranslateAnimation(0, -width, 0, 0);
                animation.setDuration(ANIMATION_DURATION_MS);
                animation.setAnimationListener(new UploadProgressListener(this));
                leftPanel.startAnimation(animation);
                animation = new TranslateAnimation(width, 0, 0, 0);
                animation.setDuration(ANIMATION_DURATION_MS);
                rightPanel.startAnimation(animation);
            }
        }
    }

    protected void loadPois(Long id) {
        // The task fills poisByCity under this id and refreshes the places list when it finishes.
        AsyncTaskUtils.execute(
                2,
                new OnlineTabListener(this, id),
                new Void[0]);
    }

    protected void loadCities() {
        AsyncTaskUtils.execute(
                2,
                new LocalTabListener(this),
                new Void[0]);
    }

    /**
     * index must be a valid position in cities. When the city changes, the title shows its name
     * and the places adapter is refreshed at once, showing whatever poisByCity already holds for
     * the new id (nothing on a first visit) until loadPois finishes. Picking the same city again
     * loads nothing.
     */
    protected void selectCity(int index) {
        CommonUtils.check(cities != null && index >= 0 && index < cities.size());
        City city = cities.get(index);
        if (selectedCityId != city.id) {
            selectedCityId = city.id;
            cityNameView.setText(city.name);
            poiAdapter.notifyDataSetChanged();
            loadPois(Long.valueOf(selectedCityId));
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_location_list);
        cityNameView = (TextView)findViewById(R.id.shared_location_city_name);
        cityListView = (ListView)findViewById(R.id.nearby_location_city_list);
        poiListView = (ListView)findViewById(R.id.nearby_location_poi_list);
        leftPanel = findViewById(R.id.nearby_location_left_panel);
        rightPanel = findViewById(R.id.nearby_location_right_panel);
        // The screen always opens on the city list, with the places panel GONE until switchPanel
        // makes it visible.
        panelState = STATE_ROOT;
        leftPanel.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.GONE);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new ImageGridAdapter(this));
        cityListView.setItemsCanFocus(false);
        // Single choice keeps the tapped city row checked.
        cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        poiListView.setAdapter(poiAdapter);
        TitleBarCommon titleBar = (TitleBarCommon)findViewById(R.id.nearby_location_title_bar);
        titleBar.setIconClickListener(new IconClickListener(this));
        cityChangeView = (TextView)findViewById(R.id.nearby_location_city_change);
        cityChangeView.getPaint().setUnderlineText(true);
        cityChangeView.setOnClickListener(new CityChangeClickListener(this));
        poiCountView = (TextView)findViewById(R.id.nearby_location_city_location_count);
        poiCountView.setOnClickListener(new CountClickListener(this));
        // The count is fixed at 5 here. The text is built as before + number + after, and both
        // spans cover only the number: if before is 6 characters long, they run from index 6 to 7.
        // The number is drawn 1.5 times larger and in the highlight colour.
        int count = 5;
        String before = getString(R.string.nearby_location_city_message_poi_count_before);
        String after = String.valueOf(count);
        String end = getString(R.string.nearby_location_city_message_poi_count_after);
        SpannableStringBuilder builder = new SpannableStringBuilder(before + after + end);
        builder.setSpan(new RelativeSizeSpan((float)1.5), before.length(), before.length() + after.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.poi_count_highlight)), before.length(), before.length() + after.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        poiCountView.setText(builder);
    }

    @Override
    public void onResume() {
        super.onResume();
        new MiliHeaderLoader().load();
        // Reloads on every return to the screen, so fresh server data replaces what the cache
        // supplied earlier; places are reloaded only if a city was chosen before.
        loadCities();
        if (selectedCityId >= 0) {
            loadPois(selectedCityId);
        }
    }

    /** The title bar's back icon: the same as Back. */
    static class IconClickListener implements View.OnClickListener {
        private final NearbyLocationListActivity activity;

        IconClickListener(NearbyLocationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.handleBack();
        }
    }

    /** "Change city" goes back to the city list. */
    static class CityChangeClickListener implements View.OnClickListener {
        private final NearbyLocationListActivity activity;

        CityChangeClickListener(NearbyLocationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.switchPanel(STATE_ROOT);
        }
    }

    /** A city in the list: select it and slide to its POIs. */
    static class ImageGridAdapter implements AdapterView.OnItemClickListener {
        private final NearbyLocationListActivity activity;

        ImageGridAdapter(NearbyLocationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // selectCity runs before switchPanel, so the places panel already shows the new city's
            // name and list when it slides in.
            activity.selectCity(position);
            activity.switchPanel(STATE_CITY);
        }
    }

    /** End of the slide back to the city list: the POI panel, now off screen, is hidden. */
    static class DownloadBackgroundTask implements Animation.AnimationListener {
        private final NearbyLocationListActivity activity;

        DownloadBackgroundTask(NearbyLocationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The right panel has finished sliding off toward +width; GONE removes it from layout
            // and touch handling.
            activity.rightPanel.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** End of the slide to a city's POIs: the city panel, now off screen, is hidden. */
    static class UploadProgressListener implements Animation.AnimationListener {
        private final NearbyLocationListActivity activity;

        UploadProgressListener(NearbyLocationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The left panel has finished sliding off toward -width; GONE removes it from layout
            // and touch handling.
            activity.leftPanel.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The text kept under key in the disk cache, or null when there is none or no cache.
     */
    static String readCache(String key) {
        DiskLruCache cache = getDiskCache();
        if (cache != null) {
            try {
                // Called from the loader tasks' background threads; value index 0 is the single
                // value per entry that the cache was opened with.
                DiskLruCache.Value value = cache.get(key);
                if (value != null) {
                    return value.getString(0);
                }
            } catch (IOException e) {
                MyLog.error("NearbyLocationListActivity.readCache ", e);
            }
        }
        return null;
    }

    /** Keeps text under key in the disk cache, when there is one. */
    static void writeCache(String key, String text) {
        DiskLruCache cache = getDiskCache();
        if (cache != null) {
            try {
                // edit returns null while the same entry is already being edited, and this write
                // is then dropped. abortUnlessCommitted in finally discards a half-written entry
                // if set or commit throws; after a successful commit it does nothing.
                DiskLruCache.Editor editor = cache.edit(key);
                if (editor != null) {
                    try {
                        editor.set(0, text);
                        editor.commit();
                    } finally {
                        editor.abortUnlessCommitted();
                    }
                }
            } catch (IOException e) {
                MyLog.error("NearbyLocationListActivity.writeCache ", e);
            }
        }
    }

    /** The city list: one row per city, its name in a checkable text. */
    static class BottomTabListener extends BaseAdapter {
        private final NearbyLocationListActivity activity;

        BottomTabListener(NearbyLocationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Returns zero until the first city load arrives.
            return activity.cities == null ? 0 : activity.cities.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return activity.cities.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.nearby_location_city_list_item, parent, false);
            }
            CheckedTextView name = (CheckedTextView) view.findViewById(R.id.nearby_location_city_name);
            name.setText(activity.cities.get(position).name);
            return view;
        }
    }

    /**
     * The places of the selected city; a place opens the loading screen of its district, which
     * goes on to the people met there.
     */
    static class ItemClickListener extends BaseAdapter {
        private final NearbyLocationListActivity activity;

        ItemClickListener(NearbyLocationListActivity activity) {
            this.activity = activity;
        }

        private ArrayList<POI> pois() {
            // poisByCity is keyed by Long, so the long id is autoboxed for the lookup; the result
            // is null for a city whose places have not loaded.
            return activity.poisByCity.get(activity.selectedCityId);
        }

        @Override
        public int getCount() {
            ArrayList<POI> pois = pois();
            return pois == null ? 0 : pois.size();
        }

        @Override
        public Object getItem(int position) {
            return pois().get(position);
        }

        @Override
        public long getItemId(int position) {
            return pois().get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(activity);
                // 12 dp of padding converted to pixels and rounded: at density 1.5, 12 * 1.5 + 0.5
                // = 18.5, which truncates to 18.
                int padding = (int) (activity.getResources().getDisplayMetrics().density * 12 + 0.5f);
                view.setPadding(padding, padding, padding, padding);
            }
            final POI poi = pois().get(position);
            view.setText(poi.name);
            // A new listener is set on each bind and captures this row's POI, so a recycled row
            // opens the place it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NearbyLoadingActivity.class);
                    // EXTRA_LOADING_NEARBY is false, and the place's id is passed as the district
                    // id along with its name. This screen then finishes, so it is no longer on the
                    // back stack.
                    intent.putExtra(NearbyLoadingActivity.EXTRA_LOADING_NEARBY, false);
                    intent.putExtra(NearbyLoadingActivity.EXTRA_DISTRICT_ID, poi.id);
                    intent.putExtra(NearbyLoadingActivity.EXTRA_POI_NAME, poi.name);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
            return view;
        }
    }

    /**
     * Loads the places of one city from the server, keeping them in the disk cache; the cached
     * ones when the server does not answer.
     */
    static class OnlineTabListener extends AsyncTask<Void, Void, ArrayList<POI>> {
        private final NearbyLocationListActivity activity;
        private final Long cityId;

        OnlineTabListener(NearbyLocationListActivity activity, Long cityId) {
            this.activity = activity;
            this.cityId = cityId;
        }

        @Override
        protected ArrayList<POI> doInBackground(Void... params) {
            String key = POI_LIST_CITY_ID_PREFIX + cityId;
            // A null answer from the server falls back to the text last cached for this city; only
            // text that came from the server is written back.
            String data = LbsUtils.getPoisData(cityId);
            if (data != null) {
                writeCache(key, data);
            } else {
                data = readCache(key);
            }
            // A null result leaves the list on screen unchanged.
            return data == null ? null : LbsUtils.parsePois(data);
        }

        @Override
        protected void onPostExecute(ArrayList<POI> pois) {
            if (pois != null) {
                // The entry is stored under this task's cityId, not the current selection. A late
                // answer for a city the user has left is kept for later, and the refresh still
                // shows the selected city's list.
                activity.poisByCity.put(cityId, pois);
                activity.poiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the city list from the server, keeping it in the disk cache; the cached one when the
     * server does not answer.
     */
    static class LocalTabListener extends AsyncTask<Void, Void, ArrayList<City>> {
        private final NearbyLocationListActivity activity;

        LocalTabListener(NearbyLocationListActivity activity) {
            this.activity = activity;
        }

        @Override
        protected ArrayList<City> doInBackground(Void... params) {
            // A null answer from the server falls back to the cached city list; only server text
            // is written back.
            String data = LbsUtils.getCitiesData();
            if (data != null) {
                writeCache(CITY_LIST_KEY, data);
            } else {
                data = readCache(CITY_LIST_KEY);
            }
            return data == null ? null : LbsUtils.parseCities(data);
        }

        @Override
        protected void onPostExecute(ArrayList<City> cities) {
            if (cities != null) {
                // The whole list is replaced at once; the adapter reads this field directly.
                activity.cities = cities;
                activity.cityAdapter.notifyDataSetChanged();
            }
        }
    }

    /** The places count of the city list: slides to the places of the chosen city. */
    static class CountClickListener implements View.OnClickListener {
        private final NearbyLocationListActivity activity;

        CountClickListener(NearbyLocationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Ignored until a city has been picked, since the places panel would have nothing to
            // show.
            if (activity.selectedCityId >= 0) {
                activity.switchPanel(STATE_CITY);
            }
        }
    }
}
