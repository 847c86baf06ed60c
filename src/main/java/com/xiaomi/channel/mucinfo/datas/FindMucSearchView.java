/*
 * Shows a list of recommended groups with a type filter, an ad banner above it and paging as the
 * user scrolls. The constructor runs initData, which creates one cached list per type and the
 * adapter, and then initView, which wires up the list view, its headers, the footer and the
 * filter. refreshView copies either the search results or the chosen type's cache into
 * mGroupsListToShow, the list that backs the adapter. When scrolling reaches the end, loadNextPage
 * starts a task at the cache's start index, and GetRecommendGroupsTask merges each page into its
 * type's cache. loadAdv runs once through EventWorker and inflates an ad template picked by the
 * first ad's template number.
 */
package com.xiaomi.channel.mucinfo.datas;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.AsyncEvent;
import com.xiaomi.channel.data.EventWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.mucinfo.activity.MucAdvListActivity;
import com.xiaomi.channel.mucinfo.activity.SearchMucPopUpActivity;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindMucSearchView {

    /**
     * The constructor reads this key from its own activity intent, and a non-empty keyword skips
     * the first load; showSearchActivity writes it only when the keyword is non-empty.
     */
    public final static String KEY_SEARCH_MUC_KEYWORD = "key_search_muc_keyword";

	/**
	 * Every searchRecommendGroups request, recommend or search, asks for this many items.
	 */
	public static final int ONE_PAGE_SIZE = 40;

    /**
     * initData reads this extra as the starting type, but initView later calls
     * updateFilterType(ALL), which sets the chosen type to ALL.
     */
    @Deprecated
    public static final String KEY_GROUP_TYPE = "group_type";
    @Deprecated
    public static final String KEY_SORT_BY_TIME = "sort_by_time";
	
    /**
     * ALL, SCHOOL, COMPANY and PUBLIC go to the server as the type argument, while TIME is sent as
     * ALL and its pages are cached separately in mNewestResultList.
     */
    public static final int ALL = 0;

    public static final int SCHOOL = 1;

    public static final int COMPANY = 2;

    public static final int PUBLIC = 3;
	
	public static final int TIME = 4;

    private String KEY_PREF_HAS_SHOW_TAGS_MUC = "pref_has_show_tags_muc";
	
    private View mRootView;

    private Activity mAct;

    private TextView mHeaderFilter;

    private ListView mGroupLV;

    /**
     * Built once in initData over mGroupsListToShow's list, so the views show whatever refreshView
     * puts into that object.
     */
    private RecommendMucAdapter mGroupAdapter;

    /**
     * Each cache holds the pages loaded so far for one type, so switching the filter shows the
     * earlier pages at once before the next page is fetched.
     */
    private MucRecommendList mAllRecommendResultList;
    private MucRecommendList mSchoolResultList;
    private MucRecommendList mColleageResultList;
    private MucRecommendList mPublicResultList;
    private MucRecommendList mNewestResultList;

    private GetRecommendGroupsTask mGetRecommendGroupsTask;

    /**
     * Makes loadOnce start the recommend load and the ad load at most once per instance.
     */
    private boolean mHasLoadData = false;

    private LayoutInflater mLayoutInflater;

    private ViewGroup mAdvContainer;

    private View mEmptyView;

    private TextView mErrorTv;
    //查询群的结果
    private MucRecommendList mSearchResultList;
    
    private SearchGroupTask mSearchGroupTask;
    //是否正在查询状态
    private boolean mIsInSearchMode = false;

    private View mLoadMoreArea;

    /**
     * onScroll sets this when the last row is visible, and onScrollStateChanged reads it when
     * scrolling stops.
     */
    private boolean mIsScrollToEnd = false;
    
    private boolean mIsNeedReload = false;

    private String mOldCompanyInfo = "";

    private String mOldSchoolInfo = "";

	private boolean mIsSortByTime = false;
	
    private DisplayMetrics metrics = new DisplayMetrics();

    private boolean mIsSearchOutside = false;

    private View mSearchContainer;

    private TextView mSearchEditText;
	
	/**
	 * Set to TIME in initData when the sort-by-time extra is true, and by onClickChoseType on
	 * every filter change.
	 */
	private int mChosenGroupType = ALL;
	
	private boolean mReloadFromTags = false;

    private String NOT_EXIST_STR;
    /**
     * The labels are in the order all, area, classmate, colleague; a dialog index becomes a type
     * code through TYPE_VALUES, which lists types in the same order.
     */
    private String[] TYPE_STR;

    /**
     * Results are routed by request code: only REQUEST_FOR_CREATE_GROUP goes to
     * onResultFromCreateMuc, and any other code falls through.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
        case REQUEST_FOR_CREATE_GROUP:
            onResultFromCreateMuc(requestCode,resultCode,data);
            break;
        default:
            break;
        }
    }

    private void onResultFromCreateMuc(int requestCode,int resultCode,
            Intent data) {
    }

    /**
     * Type codes and label positions differ: PUBLIC (3) shows TYPE_STR[1], SCHOOL (1) shows
     * TYPE_STR[2] and COMPANY (2) shows TYPE_STR[3]. TIME leaves the label unchanged but still
     * switches the type below.
     */
    private void updateFilterType(int type) {
        switch(type){
        case ALL:
            mHeaderFilter.setText(TYPE_STR[0]);
            break;
        case SCHOOL:
            mHeaderFilter.setText(TYPE_STR[2]);
            break;
        case COMPANY:
            mHeaderFilter.setText(TYPE_STR[3]);
            break;
        case PUBLIC:
            mHeaderFilter.setText(TYPE_STR[1]);
            break;
        default:
            break;
        }
        // Every call switches the type, which also leaves search mode, refreshes the list and
        // starts a page fetch.
        onClickChoseType(type);
    }

    /**
     * An empty or null keyword adds no keyword extra, so the search screen opens without one;
     * extra_from is always 101.
     */
    public static void showSearchActivity(String keyword, Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, SearchMucPopUpActivity.class);
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra(KEY_SEARCH_MUC_KEYWORD, keyword);
        }
        intent.putExtra("extra_from", 101);
        ctx.startActivity(intent);
    }

    private void initView() {
        // TYPE_STR must be filled before updateFilterType runs below, because that method indexes
        // into it.
        TYPE_STR = new String[] { mAct.getResources().getString(R.string.find_muc_type_all),
        		mAct.getResources().getString(R.string.area_muc),
        		mAct.getResources().getString(R.string.find_muc_type_classmate),
        		mAct.getResources().getString(R.string.find_muc_type_collegue)
        };
        mGroupLV = (ListView) mRootView.findViewById(R.id.big_group_find_group_list_result);
        View top = LayoutInflater.from(mAct).inflate(R.layout.ml_tab_header, null);
        // This tab header sits at adapter position 0 and the ad/filter header at position 1, which
        // is why SearchGroupTask scrolls to position 1 after a new search.
        mGroupLV.addHeaderView(top);
        
        // loadmoreArea
        mLoadMoreArea = LayoutInflater.from(mAct).inflate(R.layout.find_muc_creat_footer, null);
        View headerView = LayoutInflater.from(mAct).inflate(R.layout.find_muc_adv_header, null);
        
        mEmptyView = mRootView.findViewById(R.id.find_muc_rec_emptyview);
        mErrorTv = (TextView) mEmptyView.findViewById(R.id.error_tips);
        mEmptyView.setVisibility(View.GONE);

        mHeaderFilter = (TextView) headerView.findViewById(R.id.find_muc_adv_header_filter);
        mHeaderFilter.setOnClickListener(mClickListener);
        // This runs before setAdapter, but refreshView only needs mGroupAdapter and
        // mGroupsListToShow from initData. It also starts the first page fetch for ALL.
        updateFilterType(ALL);
        mAdvContainer = (ViewGroup) headerView.findViewById(R.id.find_muc_adv_container);
        mGroupLV.addHeaderView(headerView);
        
        // Stays hidden until loadAdv has bound every ad image of a matching template.
        mAdvContainer.setVisibility(View.GONE);
        // The footer is the loading indicator that showLoadingArea and hideLoadingArea toggle.
        mGroupLV.addFooterView(mLoadMoreArea);
        mGroupLV.setAdapter(mGroupAdapter);
        mGroupLV.setOnScrollListener(mScrollListener);

        mSearchContainer = mRootView.findViewById(R.id.search_container);

        mSearchEditText = (TextView) mRootView.findViewById(R.id.find_group_search_src_text);
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(GlobalData.app(), 4183);
                showSearchActivity("", mAct);
                // The search bar is hidden 100 ms after the search screen is launched, and only if
                // the activity is not finishing by then.
                GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mAct.isFinishing()) {
                            mSearchContainer.setVisibility(View.GONE);
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Expects a JSON array of objects and joins their name fields with "; ". For example,
     * [{"name":"A"},{"name":"B"}] gives "A; B". Text that is not valid JSON is used as is, and an
     * empty result gives the muc_no_info string.
     */
    private String generateCompanyMsg(String companyJson) {
        StringBuilder companyContent = new StringBuilder();
        if (!TextUtils.isEmpty(companyJson)) {
            try {
                JSONArray usersmartOrganJSONArray = new JSONArray(companyJson);
                int userSmartJSONArrayCount = usersmartOrganJSONArray.length();
                JSONObject usersmartOrganJSON;
                for (int i = 0; i < userSmartJSONArrayCount; i++) {
                    usersmartOrganJSON = usersmartOrganJSONArray
                            .getJSONObject(i);
                    // The separator is added only once some text exists, so an entry with an empty
                    // name before any text adds none.
                    if (!TextUtils.isEmpty(companyContent)) {
                        companyContent.append("; ");
                    }
                    companyContent.append(usersmartOrganJSON.optString("name",
                            ""));
                }
            } catch (JSONException e) {
                // The raw text is appended after any names already collected before the parse
                // failed.
                companyContent.append(companyJson);
            }
        }
        if (TextUtils.isEmpty(companyContent)) {
            companyContent.append(mAct.getString(R.string.muc_no_info));
        }
        return companyContent.toString();
    }

    /**
     * Each entry needs a type and a list. Names in "u" entries are joined with "; ", names in "h"
     * entries with a space, and other types are skipped. For example,
     * [{"type":"u","list":[{"name":"X"}]},{"type":"h","list":[{"name":"Y"}]}] gives "X Y", because
     * the separator comes from the entry being appended.
     */
    private String generageSchoolMsg(String schoolJson) {
        StringBuilder schoolContent = new StringBuilder();
        if (!TextUtils.isEmpty(schoolJson)) {
            try {
                JSONArray usersmartSchoolJSONArray = new JSONArray(schoolJson);
                int usersmartJSONArrayCount = usersmartSchoolJSONArray.length();
                JSONObject usersmartSchoolJSON;
                for (int j = 0; j < usersmartJSONArrayCount; j++) {
                    usersmartSchoolJSON = usersmartSchoolJSONArray
                            .getJSONObject(j);
                    // getString and getJSONArray throw JSONException when the key is missing,
                    // which sends the whole raw string to the fallback.
                    if (usersmartSchoolJSON.getString("type").equals("u")) {
                        JSONArray usersmartSchoolUJSONArray = usersmartSchoolJSON
                                .getJSONArray("list");
                        JSONObject usersmartSchoolUJSON;
                        int usersmartSchoolUJSONArrayCount = usersmartSchoolUJSONArray
                                .length();
                        for (int k = 0; k < usersmartSchoolUJSONArrayCount; k++) {
                            usersmartSchoolUJSON = usersmartSchoolUJSONArray
                                    .getJSONObject(k);
                            if (!TextUtils.isEmpty(schoolContent)) {
                                schoolContent.append("; ");
                            }
                            schoolContent.append(usersmartSchoolUJSON.optString(
                                    "name", ""));
                        }
                    } else if (usersmartSchoolJSON.getString("type").equals("h")) {
                        JSONArray usersmartSchoolHJSONArray = usersmartSchoolJSON
                                .getJSONArray("list");
                        JSONObject usersmartSchoolHJSON;
                        int usersmartSchoolHJSONArrayCount = usersmartSchoolHJSONArray
                                .length();
                        for (int l = 0; l < usersmartSchoolHJSONArrayCount; l++) {
                            usersmartSchoolHJSON = usersmartSchoolHJSONArray
                                    .getJSONObject(l);
                            if (!TextUtils.isEmpty(schoolContent)) {
                                schoolContent.append(" ");
                            }
                            schoolContent.append(usersmartSchoolHJSON.optString(
                                    "name", ""));
                        }
                    }
                }
            } catch (JSONException e) {
                schoolContent.append(schoolJson);
            }
        }
        if (TextUtils.isEmpty(schoolContent)) {
            schoolContent.append(mAct.getString(R.string.muc_no_info));
        }
        return schoolContent.toString();
    }

    public void onPause() {

	}

    final
    private int REQUEST_FOR_CREATE_GROUP = 110;

    final
    private static int REQUEST_FOR_CHOSE_ORG = 1000;

    /**
     * Maps a dialog item index to a type code: item 1 (area) gives PUBLIC and item 3 (colleague)
     * gives COMPANY.
     */
    private int[] TYPE_VALUES = new int[] {
            ALL, PUBLIC, SCHOOL, COMPANY
    };

    /**
     * initData must run before initView, because initView's call to updateFilterType refreshes the
     * adapter and caches that initData creates. With a keyword in the intent, no initial recommend
     * or ad load is started here.
     */
    public FindMucSearchView(View rootview, Activity act) {
        mAct = act;
        mLayoutInflater = LayoutInflater.from(mAct);
        this.mRootView = rootview;
        initData();
        initView();
        String keyword = mAct.getIntent().getStringExtra(KEY_SEARCH_MUC_KEYWORD);
        if (TextUtils.isEmpty(keyword)) {
            // loadInterestGroup starts a task only if no recommend task is pending or running, so
            // it does nothing while the fetch started by initView is still pending or running.
            loadOnce();
        }
    }

    private void initData() {
    	//模板与View的映射关系
    	mTemplateMap.put(1, ADV_TEMPLATES[0]);
        mTemplateMap.put(3, ADV_TEMPLATES[1]);
        mTemplateMap.put(4, ADV_TEMPLATES[2]);
        mAct.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mGroupsListToShow = new MucRecommendList();
        mAllRecommendResultList = new MucRecommendList();
        mSchoolResultList = new MucRecommendList();
        mColleageResultList = new MucRecommendList();
        mPublicResultList = new MucRecommendList();
        mNewestResultList = new MucRecommendList();
        mSearchResultList = new MucRecommendList();
        // The adapter gets mGroupsListToShow's list once; refreshView later clears and refills
        // mGroupsListToShow instead of assigning a new object.
        mGroupAdapter = new RecommendMucAdapter(mAct, mGroupsListToShow.getList());
        NOT_EXIST_STR = mAct.getString(R.string.find_group_not_exist);
        mChosenGroupType = mAct.getIntent().getIntExtra(KEY_GROUP_TYPE, ALL);
        mIsSortByTime = mAct.getIntent().getBooleanExtra(KEY_SORT_BY_TIME, false);
        // The sort-by-time extra takes priority over the group type extra.
        if (mIsSortByTime)
        {
        	mChosenGroupType = TIME;
        }
    }

    private void loadOnce() {
        if (!mHasLoadData) {
        	mHasLoadData = true;
        	loadInterestGroup();
            loadAdv();
        }
    }

    private void showLoadingArea() {
        mLoadMoreArea.setVisibility(View.VISIBLE);
    }

    private void hideLoadingArea() {
        mLoadMoreArea.setVisibility(View.GONE);
    }

    private void onClickShowTypePopUp(){
        
    }
    /**
     * Returns true only when search mode is on and the search text is non-empty; it then clears
     * the text and leaves search mode without refreshing the list. With empty text it changes
     * nothing and returns false.
     */
    public boolean exitSearchMode() {
    	if (mIsInSearchMode) {
    		if (mSearchEditText.getEditableText().toString().length() > 0) {
                mSearchEditText.setText("");
    			mIsInSearchMode = false;
    			return true;
    		}
    	}
    	return false;
    }
    

    /**
     * The dialog lists TYPE_STR, and the chosen index is mapped through TYPE_VALUES; an index
     * outside TYPE_VALUES is ignored.
     */
    private void onClickChangeType() {
        new MyAlertDialog.Builder(mAct)
                .setItems(TYPE_STR, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < TYPE_VALUES.length) {
                            updateFilterType(TYPE_VALUES[which]);
                        }
                    }
                }).setNegativeButton(mAct.getString(R.string.cancel), null).show();
    }

    @Deprecated
    private void updateUserOriginationInfo(int type) {
    }
    

    /**
     * Showing the cached pages first gives instant content, and loadNextPage then fetches from
     * that cache's start index.
     */
    private void onClickChoseType(int tid) {
		mChosenGroupType = tid;
		mIsInSearchMode = false;
        refreshView();
        loadNextPage();
    }

    /**
     * Does nothing without a network. Otherwise the fetch runs in the background, and postExecute
     * lays out the images from the first ad's template number.
     */
    private void loadAdv() {
        if (Network.hasNetwork(mAct)) {

            AsyncEvent<List<MucAdv>> event = new AsyncEvent<List<MucAdv>>() {
                @Override
                public void preExecute() {
                }

                @Override
                public List<MucAdv> doInBackGround() {
                    return MucManager.getInstance().getMucAdv("muc",
                            false, false);
                }

                @Override
                public void postExecute(final List<MucAdv> result) {
                    // A null or empty result, or a finishing activity, leaves the ad container as
                    // it was.
                    if (result != null && result.size() > 0 && !mAct.isFinishing()) {
                    	int len = result.size();
                        MucAdv head = result.get(0);
                        int templateNum = head.templateNum;
                        int screenWidth = GlobalData.getScreenWidth();
                        // An unknown or negative template number returns before inflating
                        // anything, so the container stays hidden.
                        if (templateNum < 0 || !mTemplateMap.containsKey(templateNum)) {
                            return;
                        }
                        int resid = mTemplateMap.get(templateNum);
                        View root = LayoutInflater.from(mAct).inflate(resid, null);
                        // Clearing first means a repeated load replaces the old banner instead of
                        // stacking a second one.
                        mAdvContainer.removeAllViews();
                        mAdvContainer.addView(root);
                        List<MLDraweeView> ivList = new ArrayList<MLDraweeView>();
                        // Template 1 uses one image, template 3 uses three and template 4 uses
                        // four. Templates 3 and 4 are drawn only when the result holds that many.
                        if (templateNum == 1) {
                            MLDraweeView imageView = (MLDraweeView) root.findViewById(R.id.adv_iv0);
                            ivList.add(imageView);

                            MucAdv adv = result.get(0);
                            //留出两边间距
                            int width = screenWidth - DisplayUtils.dip2px(10 + 10);
                            // The height keeps the picture's aspect ratio with integer math. For
                            // example, a 1080 px screen at density 3 gives width 1080 - 60 = 1020,
                            // and a 600x300 picture then gives height 510.
                            int height = width * adv.picHeight / adv.picWidth;
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                        } else if (templateNum == 3 && len >= 3) {
                            MLDraweeView imageView = (MLDraweeView) root.findViewById(R.id.adv_iv0);
                            MucAdv adv = result.get(0);
                            //留出两边间距
                            int width = screenWidth - DisplayUtils.dip2px(10 + 10);
                            int height = width * adv.picHeight / adv.picWidth;
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                            ivList.add(imageView);
                            imageView = (MLDraweeView) root.findViewById(R.id.adv_iv1);
                            adv = result.get(1);
                            //留出中间间距
                            width = (screenWidth - DisplayUtils.dip2px(5 + 10 + 10)) / 2;
                            height = width * adv.picHeight / adv.picWidth;
                            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, height);
                            // The right margin on the left image of each pair makes the 5 dp gap
                            // between the two.
                            lParams.rightMargin = DisplayUtils.dip2px(5);
                            imageView.setLayoutParams(lParams);
                            ivList.add(imageView);
                            imageView = (MLDraweeView) root.findViewById(R.id.adv_iv2);
                            adv = result.get(2);
                            //留出两边间距
                            width = (screenWidth - DisplayUtils.dip2px(5 + 10 + 10)) / 2;
                            height = width * adv.picHeight / adv.picWidth;
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                            ivList.add(imageView);
                        } else if (templateNum == 4 && len >= 4) {
                            MLDraweeView imageView = (MLDraweeView) root.findViewById(R.id.adv_iv0);
                            MucAdv adv = result.get(0);
                            //留出中间间距
                            int width = (screenWidth - DisplayUtils.dip2px(5 + 10 + 10)) / 2;
                            int height = width * adv.picHeight / adv.picWidth;
                            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, height);
                            lParams.rightMargin = DisplayUtils.dip2px(5);
                            imageView.setLayoutParams(lParams);
                            ivList.add(imageView);
                            imageView = (MLDraweeView) root.findViewById(R.id.adv_iv1);
                            adv = result.get(1);
                            //留出两边间距
                            width = (screenWidth - DisplayUtils.dip2px(5 + 10 + 10)) / 2;
                            height = width * adv.picHeight / adv.picWidth;
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                            ivList.add(imageView);
                            imageView = (MLDraweeView) root.findViewById(R.id.adv_iv2);
                            adv = result.get(2);
                            //留出中间间距
                            width = (screenWidth - DisplayUtils.dip2px(5 + 10 + 10)) / 2;
                            height = width * adv.picHeight / adv.picWidth;
                            lParams = new LinearLayout.LayoutParams(width, height);
                            lParams.rightMargin = DisplayUtils.dip2px(5);
                            imageView.setLayoutParams(lParams);
                            ivList.add(imageView);
                            imageView = (MLDraweeView) root.findViewById(R.id.adv_iv3);
                            adv = result.get(3);
                            //留出两边间距
                            width = (screenWidth - DisplayUtils.dip2px(5 + 10 + 10)) / 2;
                            height = width * adv.picHeight / adv.picWidth;
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                            ivList.add(imageView);
                        }
                        // Ads are bound only when the number of image views equals the number of
                        // ads. Template 3 with four ads fills three views against four ads, so the
                        // mismatch is logged and the banner stays hidden.
                        if (ivList.size() == result.size()) {
                            for (int i = 0; i < len; i++) {
                            	// Captured as final so each click listener opens its own ad.
                            	final MucAdv adv = result.get(i);
                            	MLDraweeView siv = ivList.get(i);
                                siv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    	MiliaoStatistic.recordAction(GlobalData.app(), 4182);
                                        Intent i = new Intent();
                                        i.setClass(mAct, MucAdvListActivity.class);
                                        i.putExtra("key_muc_adv", adv);
                                        mAct.startActivity(i);
                                    }
                                });
                                if (!TextUtils.isEmpty(adv.pic)) {
                                    String url = adv.pic;
                                    // The background placeholder shows while the image loads.
                                    siv.setBackgroundDrawable(mAct.getResources().getDrawable(R.drawable.group_ad_bg));
                                    HttpImage shi = new HttpImage(url);
                                    // The image request uses the pixel size set on the layout
                                    // params above.
                                    ViewGroup.LayoutParams lp = siv.getLayoutParams();
                                    shi.height = lp.height;
                                    shi.width = lp.width;
                                    FrescoImageWorker.loadImage(shi, siv, ScalingUtils.ScaleType.FIT_XY);
                                }
                            }
                            mAdvContainer.setVisibility(View.VISIBLE);
                        } else {
                        	MyLog.e("FindMuc获取广告的模板和返回的数据大小不匹配，templateNum=" + templateNum + ",size=" + len);
                        }
                    }
                    
                }
            };
            EventWorker.getInstance().runEventAsync(event);
        }
    }
    
    /**
     * Always starts from offset 0 with the current type, and does nothing while an earlier
     * recommend task is pending or running.
     */
    private void loadInterestGroup() {
    	if (mGetRecommendGroupsTask == null
				|| mGetRecommendGroupsTask.getStatus() == AsyncTask.Status.FINISHED) {
    		
			mGetRecommendGroupsTask = new GetRecommendGroupsTask(0, mChosenGroupType);
			AsyncTaskUtils.exe(1, mGetRecommendGroupsTask);
		}
    }
    
    /**
     * Each task fetches one page for the offset and type fixed at construction. refreshView reads
     * isRunning to decide whether to show the loading footer while the list is empty.
     */
    class GetRecommendGroupsTask extends AsyncTask<Void, Void, MucRecommendList> {
        private boolean isRunning = false;
		private int start;
        private int type;

        GetRecommendGroupsTask(int start,int type) {
            this.start = start;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isRunning = true;
            mGroupLV.setVisibility(View.VISIBLE);
            showLoadingArea();
        }

        @Override
        protected MucRecommendList doInBackground(Void... params) {
        	HashSet<String> recomeendIDSet = null;
        	if (start > 0) {
            	recomeendIDSet = new HashSet<String>();
        		for (RecommendMucAdapter.RecommendGroupBuddy rgb : mGroupsListToShow.getList()) {
        			if (!recomeendIDSet.contains(rgb.groupId)) {
        				recomeendIDSet.add(rgb.groupId);
        			}	
        		}
        	}
        	MucRecommendList result = null;
        	// TIME asks the server for ALL, but the result is stored in mNewestResultList,
        	// separate from the ALL cache.
        	if (type != TIME) {
	            result = MucManager.getInstance()
	                    .searchRecommendGroups(
	                            null, start, ONE_PAGE_SIZE, type);
        	} else {
	        	 result = MucManager.getInstance()
	                    .searchRecommendGroups(
	                            null, start, ONE_PAGE_SIZE, ALL);
        	}
            return result;
        }

        @Override
        protected void onPostExecute(MucRecommendList result) {
            super.onPostExecute(result);
            // A finishing activity skips all updates, including clearing isRunning.
            if (!mAct.isFinishing()) {
                hideLoadingArea();
            	// A null or empty page leaves every cache untouched; the view is still refreshed
            	// below.
            	if (result != null && result.getList() != null && result.getList().size() > 0 ) {
            		switch (type) {
                    case ALL:
                        // A page from offset 0 replaces the cache, and any later page is appended.
                        if(start == 0){
                            mAllRecommendResultList.clearAll();
                        }
                        mAllRecommendResultList.addOnePageResult(result.getList());
                        if(result.isReachEnd()){
                            mAllRecommendResultList.reachEnd();
                        }
                        break;
                    case SCHOOL:
                        if(start == 0){
                            mSchoolResultList.clearAll();
                        }
                        mSchoolResultList.addOnePageResult(result.getList());
                        if(result.isReachEnd()){
                            mSchoolResultList.reachEnd();
                        }
                        break;
                    case COMPANY:
                        if(start == 0){
                            mColleageResultList.clearAll();
                        }
                        mColleageResultList.addOnePageResult(result.getList());
                        if(result.isReachEnd()){
                            mColleageResultList.reachEnd();
                        }
                        break;
                    case PUBLIC:
                        if(start == 0){
                            mPublicResultList.clearAll();
                        }
                        mPublicResultList.addOnePageResult(result.getList());
                        if(result.isReachEnd()){
                            mPublicResultList.reachEnd();
                        }
                        break;
                    case TIME:
                        if(start == 0){
                            mNewestResultList.clearAll();
                        }
                        mNewestResultList.addOnePageResult(result.getList());
                        if(result.isReachEnd()){
                            mNewestResultList.reachEnd();
                        }
                        break;
                    default:
                        break;
                }
            	}
            	isRunning = false;
            	// A page for a type that is no longer chosen only fills its cache, and while in
            	// search mode the search results stay on screen.
            	if(!mIsInSearchMode && type == mChosenGroupType){
            	    refreshView();
                    updateEmptyError();
            	}
            }
            
        }

    }
    
    /**
     * The keyword is read from the search text on the UI thread in onPreExecute. The start is 0
     * for a new search, or the current result's start index for a load-more.
     */
    @Deprecated
    class SearchGroupTask extends AsyncTask<Void, Void, MucRecommendList> {
        private boolean isRunning = false;
        private boolean mIsLoadMore = false;
        String keyword = null;
        int start = 0;

        public SearchGroupTask() {
            mIsLoadMore = false;
        }

        public SearchGroupTask(boolean isLoadMore) {
            mIsLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIsInSearchMode = true;
            if (mIsLoadMore) {
                showLoadingArea();
            }
            keyword = mSearchEditText.getEditableText().toString();
            start = mIsLoadMore ? mSearchResultList.getStartIndex() : 0;
            isRunning = true;
        }

        @Override
        protected MucRecommendList doInBackground(Void... params) {
        	// Returns null when the activity is finishing.
        	if(mAct.isFinishing()){
        		return null;
        	}
            return MucManager.getInstance()
                    .searchRecommendGroups(
                            keyword, start, ONE_PAGE_SIZE,0);
        }

        @Override
        protected void onPostExecute(MucRecommendList result) {
            super.onPostExecute(result);
            if(!mAct.isFinishing()){
            	isRunning = false;
                if (mIsLoadMore) {
                    hideLoadingArea();
                } else {
                    // A new search starts from an empty list, and a load-more keeps the earlier
                    // pages.
                    mSearchResultList = new MucRecommendList();
                }
                mSearchResultList.addOnePageResult(result.getList());
                if (result.isReachEnd()) {
                    mSearchResultList.reachEnd();
                } else if (result.getList().size() < 20) {
                    loadNextPage();
                }
                if (result.getList() == null
                        || (mSearchResultList != null && mSearchResultList.getList()
                                .size() == 0)) {
                    ToastUtils.showToast(mAct, NOT_EXIST_STR);
                }
                // The view is redrawn only while still in search mode, so a late search result
                // does not replace the type list.
                if(mIsInSearchMode){
                    refreshView();
                    updateEmptyError();
                    if (!mIsLoadMore) {
                        // Position 1 skips the tab header at position 0.
                        mGroupLV.setSelection(1);
                    }
                }
            }
        }
    }
    
    /**
     * Clears the shown list and refills it from one source. When nothing is left to show, the
     * footer is visible only while a recommend or search task is running. With content and a
     * visible list, the footer is left as it is.
     */
    private void refreshView() {
    	mGroupsListToShow.clearAll();
    	if (mIsInSearchMode) {
    		if (mSearchResultList != null) {
    			mGroupsListToShow.addMucRecommendList(mSearchResultList);
    		}
    	}else {
	        switch (mChosenGroupType) {
	            case ALL:
	            	mGroupsListToShow.addMucRecommendList(mAllRecommendResultList);
	                break;
	            case SCHOOL:
	            	mGroupsListToShow.addMucRecommendList(mSchoolResultList);
	                break;
	            case COMPANY:
	            	mGroupsListToShow.addMucRecommendList(mColleageResultList);
	                break;
	            case PUBLIC:
	            	mGroupsListToShow.addMucRecommendList(mPublicResultList);
	                break;
	            case TIME:
	                mGroupsListToShow.addMucRecommendList(mNewestResultList);
	                break;
	            default:
	                break;
	        }
    	}
    	
    	if (mGroupsListToShow.getList().isEmpty()) {
    		if ((mGetRecommendGroupsTask != null && mGetRecommendGroupsTask.isRunning) || (mSearchGroupTask != null && mSearchGroupTask.isRunning)) {
    			showLoadingArea();
            }else{
                hideLoadingArea();
            }
    	}else if(mGroupLV.getVisibility() != View.VISIBLE){
            hideLoadingArea();
        }
    	mGroupAdapter.notifyDataSetChanged();
    }
    
	/**
	 * The message is chosen by the network state at the moment of the call: a network error
	 * without a network, otherwise an empty-result tip.
	 */
	private void updateEmptyError() {
		if (mGroupsListToShow.getList().isEmpty()) {
			mEmptyView.setVisibility(View.VISIBLE);
			if (!Network.hasNetwork(mAct)) {
				mErrorTv.setText(mAct.getString(R.string.search_fri_failed_network));
			} else {
				mErrorTv.setText(mAct.getString(R.string.find_muc_rec_empty_tips));
			}
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
	}
    
    /**
     * Paging works in two steps: onScroll records whether the last row is visible, and a load
     * starts only when scrolling goes idle. This avoids firing on every scroll frame.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // No further page is requested once the shown list reports that it has reached its
                // end.
                if (mIsScrollToEnd && !mGroupsListToShow.isReachEnd()) {
                    loadNextPage();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // Requiring firstVisibleItem > 0 means a list that fits on screen without scrolling
            // never sets the flag, so it never pages automatically.
            if (firstVisibleItem > 0
                    && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                mIsScrollToEnd = true;
            } else {
                mIsScrollToEnd = false;
            }
        }
    };

    /**
     * A null field is replaced with "" and stored, so later calls return the same empty string.
     */
    private String getmOldCompanyInfo() {
        if (mOldCompanyInfo == null) {
            return mOldCompanyInfo = "";
        }
        return mOldCompanyInfo;
    }

    private String getmOldSchoolInfo() {
        if (mOldSchoolInfo == null) {
            return mOldSchoolInfo = "";
        }
        return mOldSchoolInfo;
    }

    public void onResume() {
        // Both reload flags are reset together; nothing else happens on resume.
        if (mIsNeedReload || mReloadFromTags) {
            mIsNeedReload = false;
            mReloadFromTags = false;

        }
    }

    /**
     * cancel(true) stops a pending or running recommend task, so AsyncTask calls onCancelled and
     * not onPostExecute.
     */
    public void onDestroy() {
    	if (mGetRecommendGroupsTask != null && mGetRecommendGroupsTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetRecommendGroupsTask.cancel(true);
        }
    }
    /**
     * Any unfinished task of the current mode is cancelled before the next one starts, so only one
     * page request per mode is live. Recommend paging continues from the chosen type's list start
     * index.
     */
    private void loadNextPage() {
    	if (mIsInSearchMode) {
    		if (mSearchGroupTask != null && mSearchGroupTask.getStatus() != AsyncTask.Status.FINISHED) {
    			mSearchGroupTask.cancel(true);
    		}
			mSearchGroupTask = new SearchGroupTask(true);
			AsyncTaskUtils.exe(1, mSearchGroupTask);
    	} else {
    		if(mGetRecommendGroupsTask != null && mGetRecommendGroupsTask.getStatus() != AsyncTask.Status.FINISHED){
    			mGetRecommendGroupsTask.cancel(true);
    		}
    		// Picks the cache the same way refreshView does, with any type not listed falling back
    		// to ALL. For example, TIME continues from mNewestResultList's start index.
    		MucRecommendList typeList = mChosenGroupType == SCHOOL ? mSchoolResultList : mChosenGroupType == COMPANY ? mColleageResultList
    				: mChosenGroupType == PUBLIC ? mPublicResultList : mChosenGroupType == TIME ? mNewestResultList : mAllRecommendResultList;
    		mGetRecommendGroupsTask = new GetRecommendGroupsTask(typeList.getStartIndex(), mChosenGroupType);
    		AsyncTaskUtils.exe(1, mGetRecommendGroupsTask);
    	}
		
    }

    /**
     * Shared click handler that dispatches by view id; only the filter label is handled.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View op) {
            switch (op.getId()) {
                case R.id.find_muc_adv_header_filter:// 点击筛选类
                    onClickChangeType();
                    break;
            }
        }
    };
    
    /**
     * The shown list that the adapter reads; refreshView refills it from the active source.
     */
    private MucRecommendList mGroupsListToShow;
    
    /**
     * initData maps template numbers to these layouts by position: 1 to index 0, 3 to index 1, 4
     * to index 2.
     */
    private final int[] ADV_TEMPLATES = {
        	R.layout.find_muc_adv_template_0,R.layout.find_muc_adv_template_1,R.layout.find_muc_adv_template_2
        };
    	//模板与View的映射关系
    	private final HashMap<Integer, Integer> mTemplateMap=new HashMap<Integer,Integer>();
    
}
