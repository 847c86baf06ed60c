/*
 * Lets the user pick a location by moving through three lists, province, then city, then district,
 * and returns the chosen text to the caller. onCreate finds the views and asks one XMLCityDBHelper
 * for data, with this activity as the listener. That helper's loaded callback fills the province
 * list and attaches the tap handlers. initViews asks a second helper, with a progress dialog shown
 * until its own callback arrives. Each tap fills the next list, raises currentLevel and slides the
 * current list off to the left, while back presses slide it back in and lower the level; a
 * district tap builds the final text and finishes with it as the result.
 */
package com.xiaomi.channel.common.namecard.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.namecard.activity.UserProfileLocationActivity.AdapterCityGrid;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.City;
import com.xiaomi.channel.namecard.utils.XMLCityDBHelper;

import java.util.List;

public class UserProfileLocationActivity extends Activity
    implements OnLoadedListener<List<City>> {

  /** Request code under which callers start this screen for a result. */
  public static final int REQUEST_CODE = CommonApplication.getRequestCode();

  /**
   * Key of the result extra that holds the chosen location text, trimmed.
   */
  public static final String CITY_EXTRA = "city";

  /**
   * Key of the launch extra whose string becomes the title bar text.
   */
  public static final String ACTIVITY_TITLE_EXTRA = "activity_title";

  /**
   * Key of the launch extra that chooses the mode; when it is missing the mode is
   * SELECT_TYPE_FULL.
   */
  public static final String SELECT_TYPE_EXTRA = "select_type";

  /**
   * Simple mode hides the empty view and leaves the location text unchanged on a province tap.
   */
  public static final int SELECT_TYPE_SIMPLE = 0;

  public static final int SELECT_TYPE_FULL = 1;

  /**
   * Length of every slide animation, in milliseconds.
   */
  private static final int SLIDE_DURATION = 500;

  /**
   * Helper whose lists drive navigation: its root list backs province taps, and its parent and
   * child lists fill the city and district lists.
   */
  XMLCityDBHelper locationPresenter;

  /**
   * Second helper, used only to fill the province list behind the progress dialog; onDestroy
   * clears both helpers.
   */
  private XMLCityDBHelper locationManager;

  private LocationLoadListener locationLoadListener;

  TextView locationText;

  /**
   * Each of the three lists is found under the same list_view id inside its own panel.
   */
  ListView provinceList, cityList, districtList;

  AdapterCityGrid provinceAdapter, cityAdapter, districtAdapter;

  LinearLayout provincePanel, cityPanel, districtPanel;

  /**
   * Names picked at each level; getLocationText joins them, and selectedLocation holds the latest
   * pick.
   */
  String cityName, provinceName, districtName, selectedLocation;

  /**
   * Screen size, read once in onCreate; its width is the distance each slide travels.
   */
  DisplayMetrics displayMetrics;

  private TitleBarCommon titleBar;

  private View emptyView;

  public static final int DEFAULT_TEXT_COLOR = CommonApplication.generateId();

  public static final int DEFAULT_SELECTED_COLOR = CommonApplication.generateId();

  int selectType = SELECT_TYPE_FULL;

  /**
   * Depth on screen: 0 provinces, 1 cities, 2 districts. Taps raise it at once, while
   * SlideInListener lowers it only when the slide back has ended.
   */
  int currentLevel = 0;

  /**
   * Title bar left button, which steps back a level exactly like the back key.
   */
  class ItemClickListener implements View.OnClickListener {

    public void onClick(View v) {
      onBackPressed();
    }
  }

  /**
   * Close button, which ends the screen without setting a result.
   */
  class CloseClickListener implements View.OnClickListener {

    public void onClick(View v) {
      finish();
    }
  }

  /**
   * Province tap: builds the city list for the province at that position, moves to level 1 and
   * slides the province list out; SlideOutListener resizes the panels as the slide starts.
   */
  class LocalTabListener implements AdapterView.OnItemClickListener {

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      City item = provinceAdapter.getItem(position);
      selectedLocation = item.name;
      // The city lookup takes the entry at the same position in the helper's root list, so that
      // list and the province adapter must be in the same order.
      City location = locationPresenter.getRootList().get(position);

      if (selectType == SELECT_TYPE_FULL) {
        locationText.setText(item.name);
      }

      provinceName = item.name;
      cityAdapter = new AdapterCityGrid(UserProfileLocationActivity.this, locationPresenter.getParentList(location.name));
      cityList.setAdapter(cityAdapter);

      // 切换到第二级
      currentLevel = 1;

      showPanels(cityPanel, provincePanel, districtPanel);

      // 隐藏城市列表
      Animation slideOutAnimation = createSlideOutAnimation();
      provinceList.startAnimation(slideOutAnimation);
    }
  }

  /**
   * City tap: loads that city's districts through getChildList, moves to level 2 and slides the
   * city list out the same way.
   */
  class OnlineTabListener implements AdapterView.OnItemClickListener {

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      City province = cityAdapter.getItem(position);
      selectedLocation = province.name;
      AdapterCityGrid adapter = null;
      cityName = province.name;
      adapter = new AdapterCityGrid(UserProfileLocationActivity.this, locationPresenter.getChildList(province.name));
      districtAdapter = adapter;
      districtList.setAdapter(adapter);
      currentLevel = 2;

      showPanels(districtPanel, provincePanel, cityPanel);

      Animation slideOutAnimation = createSlideOutAnimation();
      cityList.startAnimation(slideOutAnimation);
    }
  }

  /**
   * District tap, the last step: ends the screen with the joined location text.
   */
  class BottomTabListener implements AdapterView.OnItemClickListener {

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      City city = districtAdapter.getItem(position);
      districtName = city.name;
      selectedLocation = city.name;
      finishWithCity(getLocationText());
    }
  }

  /**
   * Shows a loading dialog from construction until loaded runs, then fills the province list if
   * the result has entries; an empty result leaves the list as it was.
   */
  class LocationLoadListener implements OnLoadedListener<List<City>> {

    private ProgressDialog progressDialog;

    public LocationLoadListener(Context context, XMLCityDBHelper locationManager) {
      progressDialog = new ProgressDialog(UserProfileLocationActivity.this);
      progressDialog.setMessage(getResources().getString(StringIds.loading));
      progressDialog.show();
    }

    public void loaded(List<City> locations) {
      // onDestroy nulls the dialog, so a result that arrives after the screen is gone is ignored
      // here.
      if (null == progressDialog) return;
      progressDialog.dismiss();
      if (!locations.isEmpty()) {
        provinceAdapter = new AdapterCityGrid(UserProfileLocationActivity.this, locations);
        provinceList.setAdapter(provinceAdapter);
      }
    }
  }

  class SlideOutListener implements Animation.AnimationListener {

    /**
     * Keyed on the level the tap has just set: the outgoing panel gets weight 1 and the incoming
     * one gets weight 2 and is shown, so the new list takes two thirds of the width during the
     * slide.
     */
    public void onAnimationStart(Animation animation) {
      switch (currentLevel) {
        case 1:
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

          provincePanel.setLayoutParams(params);

          params =
              new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);

          cityPanel.setLayoutParams(params);

          cityPanel.setVisibility(View.VISIBLE);
          cityList.setAdapter(cityAdapter);
          break;
        case 2:
          LinearLayout.LayoutParams params2 =
              new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

          cityPanel.setLayoutParams(params2);

          params2 =
              new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);

          districtPanel.setLayoutParams(params2);
          districtPanel.setVisibility(View.VISIBLE);
          districtList.setAdapter(districtAdapter);
          break;
      }
    }

    /**
     * Collapses the outgoing panel to weight 0 and hides it, which leaves the new list the whole
     * width.
     */
    public void onAnimationEnd(Animation animation) {
      switch (currentLevel) {
        case 1:
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);

          provincePanel.setLayoutParams(params);
          provincePanel.setVisibility(View.GONE);
          break;
        case 2:
          LinearLayout.LayoutParams params2 =
              new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);

          cityPanel.setLayoutParams(params2);
          cityPanel.setVisibility(View.GONE);
          break;
      }
    }

    public void onAnimationRepeat(Animation animation) {}
  }

  /**
   * When a list has slid back in, shows the list returned to, hides the one left behind and lowers
   * currentLevel by one.
   */
  class SlideInListener implements Animation.AnimationListener {

    public void onAnimationStart(Animation animation) {}

    public void onAnimationEnd(Animation animation) {
      switch (currentLevel) {
        case 1:
          provinceList.setVisibility(View.VISIBLE);
          cityList.setVisibility(View.GONE);
          currentLevel = 0;
          break;
        case 2:
          cityList.setVisibility(View.VISIBLE);
          districtList.setVisibility(View.GONE);
          currentLevel = 1;
          break;
      }
    }

    public void onAnimationRepeat(Animation animation) {}
  }

  /**
   * Horizontal slide between two x offsets; fill-after keeps the view at its end offset once the
   * animation stops, so a list slid off screen stays off.
   */
  final Animation createSlideAnimation(int fromX, int toX) {
    TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
    animation.setDuration(SLIDE_DURATION);
    animation.setFillAfter(true);
    return animation;
  }

  /**
   * Runs from loaded: fills the province list from the first helper's root list and attaches the
   * three tap handlers, so the lists ignore taps until that data has arrived.
   */
  private void bindListeners() {
    provinceAdapter = new AdapterCityGrid(this, locationPresenter.getRootList());
    provinceList.setAdapter(provinceAdapter);
    provinceList.setOnItemClickListener(new LocalTabListener());
    cityList.setOnItemClickListener(new OnlineTabListener());
    districtList.setOnItemClickListener(new BottomTabListener());
  }

  /**
   * Shows the first two panels and hides the third; the order of the first two does not matter.
   */
  final void showPanels(LinearLayout visibel, LinearLayout visibel2, LinearLayout gone) {
    visibel.setVisibility(View.VISIBLE);
    visibel2.setVisibility(View.VISIBLE);

    gone.setVisibility(View.GONE);
  }

  /**
   * Records a statistics event, with one id for simple mode and another for full mode. Returns the
   * text with RESULT_OK, or with RESULT_CANCELED when the text is empty.
   */
  private void finishWithCity(String city) {
    if (selectType == SELECT_TYPE_SIMPLE) {
      StatisticUtils.recordEvent(this, 2854);
    } else {
      StatisticUtils.recordEvent(this, 2856);
    }

    int result = TextUtils.isEmpty(city) ? RESULT_CANCELED : RESULT_OK;

    Intent intent = new Intent();
    intent.putExtra(CITY_EXTRA, city.trim());
    setResult(result, intent);
    finish();
  }

  /**
   * Joins the names with " - " and drops a repeated level, ignoring case. Province "Beijing", city
   * "Beijing" and district "Haidian" give "Beijing - Haidian"; province "Hubei", city "Wuhan" and
   * no district give "Hubei - Wuhan".
   */
  final String getLocationText() {
    StringBuilder text = new StringBuilder();
    if (!cityName.equalsIgnoreCase(provinceName)) {
      text.append(provinceName).append(" - ").append(cityName);
    } else {
      text.append(provinceName);
    }

    // The district is left out when it is empty or equal to the city.
    if (!cityName.equalsIgnoreCase(districtName) && !TextUtils.isEmpty(districtName)) {
      text.append(" - ").append(districtName);
    }
    return text.toString().trim();
  }

  /**
   * Starts the second load with its progress dialog, sets the prompt text and hooks up the close
   * button.
   */
  private void initViews() {

    // 加载城市列表
    locationManager = new XMLCityDBHelper();
    locationLoadListener = new LocationLoadListener(this, locationManager);
    locationManager.request(locationLoadListener);

    // 显示地址
    locationText.setText(StringIds.select_location);

    // 关闭
    findViewById(ResIds.close_button).setOnClickListener(new CloseClickListener());
  }

  /**
   * Slides a list from its place to one screen width left, with SlideOutListener attached.
   */
  final Animation createSlideOutAnimation() {
    Animation immedientOutAnimation =
        createSlideAnimation(0, -displayMetrics.widthPixels);
    immedientOutAnimation.setAnimationListener(new SlideOutListener());
    return immedientOutAnimation;
  }

  /**
   * Slides a list in from one screen width left to its place, with SlideInListener attached.
   */
  private Animation createSlideInAnimation() {
    Animation lastLeftInAnimation =
        createSlideAnimation(-displayMetrics.widthPixels, 0);
    lastLeftInAnimation.setAnimationListener(new SlideInListener());
    return lastLeftInAnimation;
  }

  /**
   * Callback for the request made in onCreate; the list passed in goes unused, because
   * bindListeners reads the helper's root list itself.
   */
  @Override
  public void loaded(List<City> result) {
    bindListeners();
  }

  /**
   * At level 0 the screen closes. At levels 1 and 2 the parent list is refilled, shown beside the
   * current one and slid in from the left, while the current list slides out to the right.
   * currentLevel stays unchanged until SlideInListener runs at the end.
   */
  @Override
  public void onBackPressed() {
    if (currentLevel == 0) {
      super.onBackPressed();
    } else if (currentLevel == 1) {
      provinceList.setAdapter(provinceAdapter);
      showPanels(provincePanel, cityPanel, districtPanel);
      Animation slideInAnimation = createSlideInAnimation();
      provinceList.startAnimation(slideInAnimation);

      slideInAnimation = createSlideAnimation(0, displayMetrics.widthPixels);
      cityList.startAnimation(slideInAnimation);

    } else if (currentLevel == 2) {
      cityList.setAdapter(cityAdapter);
      showPanels(cityPanel, districtPanel, provincePanel);
      Animation slideInAnimation = createSlideInAnimation();
      cityList.startAnimation(slideInAnimation);

      slideInAnimation = createSlideAnimation(0, displayMetrics.widthPixels);
      districtList.startAnimation(slideInAnimation);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.user_profile_location);
    titleBar = (TitleBarCommon) findViewById(ResIds.title_bar);
    titleBar.setLeftClickListener(new ItemClickListener());
    emptyView = findViewById(ResIds.empty_view);
    // Every view is looked up before either request is made, because the load callbacks and
    // initViews use the lists and the location text.
    Intent intent = getIntent();
    titleBar.setBuddyName(intent.getStringExtra(ACTIVITY_TITLE_EXTRA));

    locationText = (TextView) findViewById(ResIds.location_text);

    selectType = intent.getIntExtra(SELECT_TYPE_EXTRA, SELECT_TYPE_FULL);
    if (selectType == SELECT_TYPE_SIMPLE) {
      emptyView.setVisibility(View.GONE);
    }

    provincePanel = (LinearLayout) findViewById(ResIds.province_panel);
    cityPanel = (LinearLayout) findViewById(ResIds.city_panel);
    districtPanel = (LinearLayout) findViewById(ResIds.district_panel);
    provinceList = (ListView) provincePanel.findViewById(ResIds.list_view);
    cityList = (ListView) cityPanel.findViewById(ResIds.list_view);
    districtList = (ListView) districtPanel.findViewById(ResIds.list_view);

    // Measured before either request, so the slide distances are known by the first tap.
    displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    locationPresenter = new XMLCityDBHelper();
    locationPresenter.request(this);

    initViews();
  }

  @Override
  protected void onDestroy() {
    // Clears both helpers and closes the dialog; nulling the dialog makes a late loaded call on
    // LocationLoadListener return early.
    super.onDestroy();

    locationPresenter.clear();
    locationManager.clear();
    if (locationLoadListener.progressDialog != null) {
      locationLoadListener.progressDialog.dismiss();
      locationLoadListener.progressDialog = null;
    }
  }
}
