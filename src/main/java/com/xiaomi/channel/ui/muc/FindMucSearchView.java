/*
 * Runs a group-discovery list inside a host Activity. It builds a ListView with two headers and a
 * loading footer, and keeps a separate paged result list for each sort type plus one for keyword
 * search; refreshView copies whichever list is active into the list the adapter was built on.
 * GetRecommendGroupsTask and SearchGroupTask fetch pages of ONE_PAGE_SIZE through MucManager off
 * the main thread and append them in onPostExecute, and reaching the bottom of the list calls
 * loadNextPage for the next page. An ad banner is fetched through EventWorker and laid out from
 * one of three templates. The public onResume, onPause, onDestroy and onActivityResult methods
 * take the host's lifecycle calls, and image loading and task cancellation depend on them.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.datas.MucAdv;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.data.AsyncEvent;
import com.xiaomi.channel.data.EventWorker;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.xiaomi.channel.mucinfo.activity.MucChooseOrgActivity;

/**
 * 发现关键字搜索群组
 */
public class FindMucSearchView {

	@Deprecated
	public static final String KEY_GROUP_TYPE = "group_type";

	@Deprecated
	public static final String KEY_SORT_BY_TIME = "sort_by_time";
	
	/**
	 * Intent extra for a search keyword. showSearchActivity sets it only when the keyword is
	 * non-empty, and the constructor skips loadOnce whenever the host intent carries a non-empty
	 * value.
	 */
	public static final String KEY_SEARCH_MUC_KEYWORD = "key_search_muc_keyword";
	
	private String KEY_PREF_HAS_SHOW_TAGS_MUC = "pref_has_show_tags_muc";

	private Activity mAct;

	private View mRootView;

	/**
	 * 发现群组列表
	 */
	private ListView mGroupLV;

	/**
	 * 发现群组列表的Adapter
	 */
	private RecommendMucAdapter mGroupAdapter;

	/**
	 * 还需要最后的加载更多视图
	 */
	private View mLoadMoreArea;

	/**
	 * 群组搜索框
	 */
	private View mSearchContainer;

	/**
	 * 群组搜索框的TextView
	 */
	private TextView mSearchEditText;

	private TextView mHeaderFilter;

	/**
	 * 加载图片的ImageWorker
	 */
	private ImageWorker mImageWorker;

	/**
	 * 请求创建群的请求码
	 */
	private final int REQUEST_FOR_CREATE_GROUP = 110;

	private static final int REQUEST_FOR_CHOSE_ORG = 1000;
	
	/**
	 * 广告的容器,当没有广告时候,gone掉
	 */
	private ViewGroup mAdvContainer;

	/**
	 * 本地真实显示的结果列表
	 */
	private MucRecommendList mGroupsListToShow;

	/**
	 * 单纯搜索关键词后的结果
	 */
	private MucRecommendList mSearchResultList;

	private MucRecommendList mAllRecommendResultList; // 全部排序
	private MucRecommendList mSchoolResultList; // 只加入学校排序
	private MucRecommendList mColleageResultList; // 只加入公司排序
	private MucRecommendList mPublicResultList; // 只加入公开排序
	private MucRecommendList mNewestResultList; // 最新按时间

	/**
	 * 几种类型的排序
	 */
	public static final int ALL = 0;
	/**
	 * Each type value selects its own result list in refreshView, getChosenTypeList and
	 * GetRecommendGroupsTask.onPostExecute, so pages of different types never mix.
	 */
	public static final int SCHOOL = 1;
	public static final int COMPANY = 2;
	public static final int PUBLIC = 3;
	public static final int TIME = 4;
	/**
	 * Dialog labels, filled in initView in the order all, area, classmate, colleague;
	 * updateFilterType and TYPE_VALUES both depend on this order.
	 */
	private String[] TYPE_STR;

	/**
	 * Page size sent with every recommend and search request.
	 */
	public static final int ONE_PAGE_SIZE = 40;

	/**
	 * 与TYPE_STR顺序对应的排序类型
	 */
	private int[] TYPE_VALUES = new int[] { ALL, PUBLIC, SCHOOL, COMPANY };

	private TextView mErrorTv;

	/**
	 * 错误页(文字提示)
	 */
	private View mEmptyView;

	/**
	 * 加载一次存放的是否加载过一次，第一次进来的时候如果是从头部点击进来的咱们就不加载了
	 */
	private boolean mHasLoadData = false;

	/**
	 * 是否是在搜索模式中
	 */
	private boolean mIsInSearchMode = false;

	/**
	 * 搜索功能的task
	 */
	private SearchGroupTask mSearchGroupTask;

	/**
	 * 默认的上一次排序类型
	 */
	private int mChosenGroupType = ALL;

	/**
	 * 拉取新的组的线程
	 */
	private GetRecommendGroupsTask mGetRecommendGroupsTask;

	/**
	 * 记录是否滑到最底部了，没滑到不会去加载更多
	 */
	private boolean mIsScrollToEnd = false;

	/**
	 * Toast text shown when a keyword search has found no groups at all.
	 */
	private String NOT_EXIST_STR;

	/**
	 * 当点击去修改自己个人信息之后，再回来本界面，这个成员变量标识是否重新load了
	 */
	private boolean mIsNeedReload = false;

	/**
	 * 进入选择学校工作单位时候存储的公司信息，如果返回设置信息未变更，那么就不刷新，否则就要重新拉取了
	 */
	private String mOldCompanyInfo = "";

	/**
	 * 进入选择学校工作单位时候存储的学校信息，如果返回设置信息未变更，那么就不刷新
	 * ，否则就要重新拉取了
	 */
	
	private String mOldSchoolInfo = "";
	/**
	 * Set from the deprecated intent extra in initData; when true, the initial type becomes TIME.
	 */
	private boolean mIsSortByTime = false;

	private DisplayMetrics metrics = new DisplayMetrics();

	private LayoutInflater mLayoutInflater;
	
	/**
	 * 从其他页面修改标签返回时是否需要重新获取
	 */
	private boolean mReloadFromTags = false;
	
	/**
	 * 是否可以支持 搜索外面
	 */
	private boolean mIsSearchOutside = false;
	
	
	/**
	 * initData must run before initView, because initView's updateFilterType(0) already calls
	 * refreshView, which needs the lists and the adapter that initData creates. When the host
	 * intent carries a keyword, loadOnce is not called, so no ad load starts here, although
	 * initView has already started a page load.
	 */
	public FindMucSearchView(View rootView, Activity act) {
		mAct = act;
		mLayoutInflater = LayoutInflater.from(mAct);
		mRootView = rootView;
		initData();
		initView();
		String keyword = mAct.getIntent().getStringExtra(KEY_SEARCH_MUC_KEYWORD);
		if(TextUtils.isEmpty(keyword) ){
			loadOnce();
		}

	}

	/**
	 * 创建群的回调
	 */
	private void onResultFromCreateMuc(int requestCode, int resultCode, Intent data) {
		// Only an OK result with a non-empty created_group_id opens the new group's chat; a
		// cancel, missing data or an empty id does nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String gid = data.getStringExtra("created_group_id");
				if (!TextUtils.isEmpty(gid))
					mAct.startActivity(MucComposeMessageActivity.createIntent(mAct, JIDUtils.formatMucAccount(gid)));
			}
		}
	}

	/**
	 * 页面回调的onActivityResult，让这里统一处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the create-group request code is handled; any other code is ignored.
		if (requestCode == REQUEST_FOR_CREATE_GROUP) {
			onResultFromCreateMuc(requestCode, resultCode, data);
		}
	}

	/**
	 * Maps a type to its TYPE_STR label, whose order differs from the constants: PUBLIC (3) shows
	 * TYPE_STR[1] and SCHOOL (1) shows TYPE_STR[2]. TIME has no label, so it keeps the current
	 * text but still switches the list and loads.
	 */
	private void updateFilterType(int type) {
		switch (type) {
		case FindMucSearchView.ALL:
			mHeaderFilter.setText(TYPE_STR[0]);
			break;
		case FindMucSearchView.SCHOOL:
			mHeaderFilter.setText(TYPE_STR[2]);
			break;
		case FindMucSearchView.PUBLIC:
			mHeaderFilter.setText(TYPE_STR[1]);
			break;
		case FindMucSearchView.COMPANY:
			mHeaderFilter.setText(TYPE_STR[3]);
			break;
		default:
			break;
		}

		// Runs for every type, including one with no label, so each call leaves search mode and
		// starts a page load.
		onClickChoseType(type);
	}
	
	/**
	 * Opens the search pop-up activity; an empty or null keyword leaves the keyword extra out
	 * entirely.
	 */
	public static void showSearchActivity(String keyword,Context context){
		Intent intent = new Intent();
		intent.setClass(context, SearchMucPopUpActivity.class);
		if(!TextUtils.isEmpty(keyword)){
			intent.putExtra(FindMucSearchView.KEY_SEARCH_MUC_KEYWORD, keyword);
		}
		//usage 为了区别于从其他地方进入
		intent.putExtra("extra_from", 101);
		context.startActivity(intent);
	}

	private void initView() {
		// Labels in the order all, area, classmate, colleague; TYPE_VALUES maps these dialog
		// positions to ALL, PUBLIC, SCHOOL, COMPANY.
		TYPE_STR = new String[] { mAct.getResources().getString(R.string.find_muc_type_all),
				mAct.getResources().getString(R.string.area_muc), mAct.getResources().getString(R.string.find_muc_type_classmate),
				mAct.getResources().getString(R.string.find_muc_type_collegue) };
		mGroupLV = (ListView) mRootView.findViewById(R.id.big_group_find_group_list_result);
		
		// First header. Because the ad header is added second, list position 1 is the ad header,
		// which SearchGroupTask scrolls to after a new search.
		View holder = LayoutInflater.from(mAct).inflate(R.layout.ml_tab_header, null);
		mGroupLV.addHeaderView(holder);

		// This footer is the loading area shown and hidden by showLoadingArea and hideLoadingArea.
		// It must exist before updateFilterType below, because refreshView touches it.
		mLoadMoreArea = LayoutInflater.from(mAct).inflate(R.layout.find_muc_creat_footer, null);


		View header = LayoutInflater.from(mAct).inflate(R.layout.find_muc_adv_header, null);

		mEmptyView = mRootView.findViewById(R.id.find_muc_rec_emptyview);
		mErrorTv = (TextView) mEmptyView.findViewById(R.id.error_tips);
		mEmptyView.setVisibility(View.GONE);

		// 点击选择显示类型
		mHeaderFilter = (TextView) header.findViewById(R.id.find_muc_adv_header_filter);
		mHeaderFilter.setOnClickListener(mClickListener);
		// Selects ALL and starts the first page through onClickChoseType. Since this runs after
		// initData, any type that initData read from the intent is replaced by ALL.
		updateFilterType(0);

		
		mAdvContainer = (ViewGroup) header.findViewById(R.id.find_muc_adv_container);
		
		mGroupLV.addHeaderView(header);
		//第一次默认不显示，之后根据拉取的广告再显示
		mAdvContainer.setVisibility(View.GONE);

		// Headers and the footer go in before setAdapter, which older Android releases require for
		// addHeaderView.
		mGroupLV.addFooterView(mLoadMoreArea);

		mGroupLV.setAdapter(mGroupAdapter);
		mGroupLV.setOnScrollListener(mScrollListener);

		mSearchContainer = mRootView.findViewById(R.id.search_container);
		mSearchEditText = (TextView) mRootView.findViewById(R.id.find_group_search_src_text);


		// Tapping the search box opens the search activity with no keyword, then hides the search
		// container 100 ms later unless the Activity is finishing by then.
		mSearchEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(GlobalData.app(), 4183);
				showSearchActivity("", mAct);
				ChannelApplication.getGlobalHandler().postDelayed(new Runnable() {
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
	 * Joins the name field of each object in a JSON array with "; ", so
	 * [{"name":"A"},{"name":"B"}] gives "A; B". Text that is not a JSON array of objects is
	 * appended raw after any names already added, and an empty result becomes the no-info string.
	 */
	private String generateCompanyMsg(String companyJson) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(companyJson)) {
			try {

				JSONArray companyJSONArray = new JSONArray(companyJson);
				int companyTypeCount = companyJSONArray.length();
				for (int companyIndex = 0; companyIndex < companyTypeCount; companyIndex++) {
					JSONObject companyItem = companyJSONArray.getJSONObject(companyIndex);
					if (!TextUtils.isEmpty(sb)) {
						sb.append("; ");
					}
					sb.append(companyItem.optString("name", ""));
				}

			} catch (JSONException e) {
				sb.append(companyJson);
			}
		}

		if (TextUtils.isEmpty(sb)) {
			sb.append(mAct.getString(R.string.muc_no_info));
		}
		return sb.toString();
	}

	/**
	 * Reads a JSON array of type/list entries: names under type "u" are joined with "; ", names
	 * under type "h" with a single space, and other types are skipped. For
	 * [{"type":"u","list":[{"name":"X"}]},{"type":"h","list":[{"name":"Y"}]}] the result is "X Y".
	 * A missing type or list throws JSONException, which appends the raw text; an empty result
	 * becomes the no-info string.
	 */
	private String generageSchoolMsg(String schoolJson) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(schoolJson)) {
			try {
				JSONArray schoolJSONArray = new JSONArray(schoolJson);
				int shoolTypeCount = schoolJSONArray.length();
				for (int schoolTypeIndex = 0; schoolTypeIndex < shoolTypeCount; schoolTypeIndex++) {
					JSONObject schoolJSON = schoolJSONArray.getJSONObject(schoolTypeIndex);
					if (schoolJSON.getString("type").equals("u")) {
						JSONArray universityJSONArray = schoolJSON.getJSONArray("list");
						int universityCount = universityJSONArray.length();
						for (int universityIndex = 0; universityIndex < universityCount; universityIndex++) {
							JSONObject universityJSON = universityJSONArray.getJSONObject(universityIndex);
							if (!TextUtils.isEmpty(sb)) {
								sb.append("; ");
							}
							sb.append(universityJSON.optString("name", ""));
						}
					} else if (schoolJSON.getString("type").equals("h")) {
						JSONArray midSchoolJSONArray = schoolJSON.getJSONArray("list");
						int midSchoolCount = midSchoolJSONArray.length();
						for (int midSchoolIndex = 0; midSchoolIndex < midSchoolCount; midSchoolIndex++) {
							JSONObject midSchoolJSON = midSchoolJSONArray.getJSONObject(midSchoolIndex);
							if (!TextUtils.isEmpty(sb)) {
								sb.append(" ");
							}
							sb.append(midSchoolJSON.optString("name", ""));
						}
					}

				}
			} catch (JSONException e) {
				sb.append(schoolJson);
			}
		}

		if (TextUtils.isEmpty(sb)) {
			sb.append(mAct.getString(R.string.muc_no_info));
		}
		return sb.toString();
	}

	/**
	 * 暂停时停止加载图片
	 */
	public void onPause() {
		// Image loading paused here resumes in onResume or when scrolling stops.
		mImageWorker.pause();
	}

	/**
	 * Layouts for the ad banner; mTemplateMap picks one by the templateNum of the first ad.
	 */
	private final int[] ADV_TEMPLATES = new int[]{R.layout.find_muc_adv_template_0,R.layout.find_muc_adv_template_1,R.layout.find_muc_adv_template_2};
	private final HashMap<Integer,Integer> mTemplateMap = new HashMap<Integer,Integer>();

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Template numbers 1, 3 and 4 are the only ones with a layout; any other number leaves the
		// ad container hidden.
		mTemplateMap.put(1, ADV_TEMPLATES[0]);
		mTemplateMap.put(3, ADV_TEMPLATES[1]);
		mTemplateMap.put(4, ADV_TEMPLATES[2]);

		mAct.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		mImageWorker = new ImageWorker(mAct);
		mImageWorker.setImageCache(ImageCacheManager.get(mAct, "common_image_cache_2"));

		mGroupsListToShow = new MucRecommendList();

		mAllRecommendResultList = new MucRecommendList();
		mSchoolResultList = new MucRecommendList();
		mColleageResultList = new MucRecommendList();
		mPublicResultList = new MucRecommendList();
		mNewestResultList = new MucRecommendList();
		mSearchResultList = new MucRecommendList();

		// The adapter gets mGroupsListToShow's list, which refreshView refills before calling
		// notifyDataSetChanged.
		mGroupAdapter = new RecommendMucAdapter(mAct, mGroupsListToShow.getList(), mImageWorker);
		
		NOT_EXIST_STR = mAct.getString(R.string.find_group_not_exist);

		// When the sort-by-time flag is set, TIME overrides the group type extra.
		mChosenGroupType = mAct.getIntent().getIntExtra(KEY_GROUP_TYPE, ALL);
		mIsSortByTime = mAct.getIntent().getBooleanExtra(KEY_SORT_BY_TIME, false);
		if (mIsSortByTime) {
			mChosenGroupType = TIME;
		}
	}

	/**
	 * 显示加载更多的Loading区域
	 */
	private void showLoadingArea() {
		mLoadMoreArea.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏加载更多的Loading区域
	 */
	private void hideLoadingArea() {
		mLoadMoreArea.setVisibility(View.GONE);
	}

	/**
	 * 退出搜索模式，清空搜索框，mIsInSearchMode会变成false
	 */
	public boolean exitSearchMode() {
		boolean exitSearchResult = false;
		// Returns true only when search mode is on and the box holds text. It clears the box and
		// the flag but does not call refreshView, so the shown list stays the same until the next
		// refresh.
		if (mIsInSearchMode && mSearchEditText.getEditableText().toString().length() > 0) {
			exitSearchResult = true;
			mSearchEditText.setText("");
			mIsInSearchMode = false;
		}
		return exitSearchResult;
	}

	/**
	 * 点击切换类型
	 */
	private void onClickChangeType() {
		// Dialog positions 0 to 3 map through TYPE_VALUES; for example, position 1 gives PUBLIC
		// (3), whose label is TYPE_STR[1]. Cancel selects nothing.
		new MLAlertDialog.Builder(mAct).setItems(TYPE_STR, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (which < TYPE_VALUES.length) {
					updateFilterType(TYPE_VALUES[which]);
				}

			}
		}).setNegativeButton(mAct.getString(R.string.cancel), null).show();

	}

	@Deprecated
	private void updateUserOriginationInfo(int updateType) {
		mIsNeedReload = true;
		BuddyEntry meBuddy = BuddyCache.getBuddyEntryFromId(BuddyCache.getMyBuddyId(mAct), mAct);
		mOldCompanyInfo = meBuddy.company;
		mOldSchoolInfo = meBuddy.school;
		Intent intent = new Intent();
		intent.putExtra("chose_type", updateType);
		intent.setClass(mAct, MucChooseOrgActivity.class);
		mAct.startActivity(intent);
	}

	/**
	 * Order matters here. refreshView first shows whatever is already stored for the new type,
	 * then loadNextPage fetches from that list's start index. Search results stay stored but are
	 * hidden.
	 */
	private void onClickChoseType(int type) {
		mChosenGroupType = type;
		mIsInSearchMode = false;
		refreshView();
		loadNextPage();
	}

	private void onClickShowTypePopUp() {
	
	}
	
	/**
	 * 仅加载一次
	 */
	private void loadOnce(){
		// mHasLoadData is set before loading, so this path starts the recommend and ad loads at
		// most once per instance.
		if(!mHasLoadData){
			mHasLoadData = true;
			loadInterestGroup();
			loadAdv();
		}
	}
	
	/**
	 * 拉取广告,不是每次初始化都拉取,模板化处理
	 */
	private void loadAdv(){
		// Without network no request is made and the ad container keeps its visibility.
		if(Network.hasNetwork(mAct)){
			AsyncEvent<List<MucAdv>> event = new AsyncEvent<List<MucAdv>>() {

				@Override
				public void preExecute() {
				}

				@Override
				public void postExecute(List<MucAdv> result) {
					// A null or empty list, or a finishing Activity, leaves the container
					// untouched.
					if(result != null && result.size() > 0){
						if(mAct.isFinishing()){
							return;
						}
						
						int size = result.size();
						MucAdv firstAdv = result.get(0);
						// Only the first ad's templateNum decides the layout for the whole banner.
						int templateNum = firstAdv.templateNum;
						if(templateNum >= 0 && mTemplateMap.containsKey(templateNum)){
							int layoutId = mTemplateMap.get(templateNum);
							View advView = LayoutInflater.from(mAct).inflate(layoutId, null);	
							// Old banner views are removed first, so a repeated load never stacks
							// layouts.
							mAdvContainer.removeAllViews();
							mAdvContainer.addView(advView);
						
							final List<ImageView> viewList = new ArrayList<ImageView>();
							if(templateNum == 1){
								ImageView advView0 = (ImageView) advView.findViewById(R.id.adv_iv0);
								
								viewList.add(advView0);
								
								MucAdv adv0 = result.get(0);
								// A full-width slot is the screen width minus 20dp, and the height
								// keeps the picture's aspect ratio in integer arithmetic. On a
								// 1080px screen at density 3 the width is 1020, so a 600x200
								// picture gives 200*1020/600 = 340.
								int width = GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(20);
								int height = adv0.picHeight * width /adv0.picWidth;
								LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, height);
								advView0.setLayoutParams(para);
							}else if(templateNum == 3 && size >= 3){
								ImageView advView0 = (ImageView) advView.findViewById(R.id.adv_iv0);
								MucAdv adv0 = result.get(0);
								int width = GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(20);
								int height = adv0.picHeight * width /adv0.picWidth;
								LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, height);
								advView0.setLayoutParams(para);
								viewList.add(advView0);
								
								ImageView advView1 = (ImageView) advView.findViewById(R.id.adv_iv1);
								// Template 3 reads three ads by index and template 4 reads four,
								// so each is drawn only when the result list holds that many.
								MucAdv adv1 = result.get(1);
								// Half-width slots split the screen width minus 25dp; on a 1080px
								// screen at density 3 that is (1080-75)/2 = 502px each. Only
								// advView1 gets the 5dp right margin.
								width = (GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(25)) / 2;
								height = adv1.picHeight * width /adv1.picWidth;
								para = new LinearLayout.LayoutParams(width, height);
								para.rightMargin = DisplayUtils.dip2px(5);
								advView1.setLayoutParams(para);
								viewList.add(advView1);
								
								ImageView advView2 = (ImageView) advView.findViewById(R.id.adv_iv2);
								MucAdv adv2 = result.get(2);
								width = (GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(25)) / 2;
								height = adv2.picHeight * width /adv2.picWidth;
								para = new LinearLayout.LayoutParams(width, height);
								advView2.setLayoutParams(para);
								viewList.add(advView2);
							}else if(templateNum == 4 && size >= 4){
								// Four half-width slots; slots 0 and 2 get the 5dp right margin,
								// while slots 1 and 3 get none.
								ImageView advView0 = (ImageView) advView.findViewById(R.id.adv_iv0);
								MucAdv adv0 = result.get(0);
								int width = (GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(25)) / 2;
								int height = adv0.picHeight *width/ adv0.picWidth;
								LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, height);
								para.rightMargin = DisplayUtils.dip2px(5);
								advView0.setLayoutParams(para);
								viewList.add(advView0);
								
								
								ImageView advView1 = (ImageView) advView.findViewById(R.id.adv_iv1);
								MucAdv adv1 = result.get(1);
								 width = (GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(25)) / 2;
								height = adv1.picHeight *width/ adv1.picWidth;
								para = new LinearLayout.LayoutParams(width, height);
								advView1.setLayoutParams(para);
								viewList.add(advView1);
								
								ImageView advView2 = (ImageView) advView.findViewById(R.id.adv_iv2);
								MucAdv adv2 = result.get(2);
								width = (GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(25)) / 2;
								height = adv2.picHeight * width/adv2.picWidth;
								para = new LinearLayout.LayoutParams(width, height);
								para.rightMargin = DisplayUtils.dip2px(5);
								advView2.setLayoutParams(para);
								viewList.add(advView2);
								
								ImageView advView3 = (ImageView) advView.findViewById(R.id.adv_iv3);
								MucAdv adv3 = result.get(3);
								 width = (GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(25)) / 2;
								height = adv3.picHeight * width/adv3.picWidth;
								para = new LinearLayout.LayoutParams(width, height);
								advView3.setLayoutParams(para);
								viewList.add(advView3);
							}
							// Ads are bound only when every ad has exactly one slot. Template 3
							// with four ads yields 3 views for 4 ads, so the mismatch is logged
							// and the container's visibility stays as it was.
							if(viewList.size() == result.size()){
								for (int i = 0 ; i < size ; i++) {
									final ImageView advSiv = viewList.get(i);
									final MucAdv adv = result.get(i);
									advSiv.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											MiliaoStatistic.recordAction(GlobalData.app(), 4182);
											Intent intent = new Intent();
											intent.setClass(mAct, MucAdvListActivity.class);
											// Each listener captures its own adv, so a tap opens
											// the ad list activity for that ad.
											intent.putExtra("key_muc_adv", adv);
											mAct.startActivity(intent);
										}
									});
									
									if(!TextUtils.isEmpty(adv.pic)){
										final String url = adv.pic;
										advSiv.setScaleType(ImageView.ScaleType.FIT_XY);
										advSiv.setBackgroundDrawable(mAct.getResources().getDrawable(R.drawable.group_ad_bg));
										HttpImage shi = new HttpImage(url);
										ViewGroup.LayoutParams lp = advSiv.getLayoutParams();
										// The image is requested at the slot size computed above.
										shi.height = lp.height;
										shi.width = lp.width;
										mImageWorker.loadImage(shi, advSiv);
									}
								}
								mAdvContainer.setVisibility(View.VISIBLE);
							}else{
								MyLog.e("FindMuc获取广告的模板和返回的数据大小不匹配，templateNum=" + templateNum+",size="+size);
							}
						}
					}
				}

				@Override
				public List<MucAdv> doInBackGround() {
					// Runs through EventWorker in the background; postExecute then updates the
					// views.
					return MucManager.getInstance(mAct).getMucAdv("muc", false, false);
				}
			};
			EventWorker.getInstance().runEventAsync(event);
		}
	}

	/**
	 * 加载推荐群，不是搜索
	 */
	private void loadInterestGroup() {
		// A new first-page task starts only when none exists or the last one has finished, so it
		// never overlaps a recommend task that is still pending or running.
		if (mGetRecommendGroupsTask == null || mGetRecommendGroupsTask.getStatus() == AsyncTask.Status.FINISHED) {
			// Start 0 makes onPostExecute clear the chosen type's list before adding, so this
			// reloads from the first page.
			mGetRecommendGroupsTask = new GetRecommendGroupsTask(0, mChosenGroupType);
			AsyncTaskUtils.exe(2, mGetRecommendGroupsTask, new Void[0]);
		}
	}

	/**
	 * 根据mIsInSearchMode是否是搜索状态，更新mGroupAdapter的内容
	 */
	private void refreshView() {
		// The display list is rebuilt from scratch on every call, from either the search list or
		// the chosen type's list.
		mGroupsListToShow.clearAll();
		if (mIsInSearchMode) {
			if (mSearchResultList != null) {
				mGroupsListToShow.addMucRecommendList(mSearchResultList);
			}

		} else {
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

		// The footer shows while the display list is empty and either task is running. With items
		// present, it is hidden only if the ListView is not visible; otherwise the tasks control
		// it.
		if (mGroupsListToShow.getList().isEmpty()) {
			if (mGetRecommendGroupsTask != null && mGetRecommendGroupsTask.isRunning || mSearchGroupTask != null
					&& mSearchGroupTask.isRunning) {
				showLoadingArea();
			} else {
				hideLoadingArea();
			}
		} else {
			if (mGroupLV.getVisibility() != View.VISIBLE) {
				hideLoadingArea();
			}
		}

		mGroupAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新整个界面上的错误信息
	 */
	private void updateEmptyError() {
		// When the display list is empty, the empty view shows a network message if offline,
		// otherwise the generic empty tip.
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
	 * 监听listView滑到底部加载更多功能的监听器
	 */
	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads the next page only when scrolling stops with the last row visible and the
			// display list has not reached its end.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (mIsScrollToEnd == true) {
					if (mGroupsListToShow.isReachEnd()) {
						return;
					}
					loadNextPage();
				}
			}
			// Image loading pauses while flinging and resumes on idle or touch scrolling.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mImageWorker.pause();
			} else {
				mImageWorker.resume();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// totalItemCount includes both headers and the footer. The firstVisibleItem > 0 test
			// keeps a list that still shows its first row from counting as scrolled to the end.
			if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
				mIsScrollToEnd = true;
			} else {
				mIsScrollToEnd = false;
			}
		}
	};

	/**
	 * 点击大群界面上的监听器
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_muc_adv_header_filter:
				onClickChangeType();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Null-safe getters, so onResume can compare with equals without a null check.
	 */
	private String getmOldCompanyInfo() {
		if (mOldCompanyInfo == null) {
			mOldCompanyInfo = "";
		}
		return mOldCompanyInfo;
	}

	private String getmOldSchoolInfo() {
		if (mOldSchoolInfo == null) {
			mOldSchoolInfo = "";
		}
		return mOldSchoolInfo;
	}

	/**
	 * 如果此页面拉取过回来之后刷新显示的结果
	 */
	public void onResume() {
		// Reloads only when returning from the tags page, or when the user's company or school
		// differs from the stored snapshot; a null company against the empty snapshot counts as
		// changed. Both flags are cleared afterwards, so the next resume does not reload again.
		if (mIsNeedReload | mReloadFromTags) {
			BuddyEntry meBuddy = BuddyCache.getBuddyEntryFromId(BuddyCache.getMyBuddyId(mAct), mAct);
			if (mReloadFromTags || !getmOldCompanyInfo().equals(meBuddy.company) || !getmOldSchoolInfo().equals(meBuddy.school)) {
				loadInterestGroup();
			}
			mIsNeedReload = false;
			mReloadFromTags = false;
		}
		mImageWorker.resume();
	}

	public void onDestroy() {
		// Cancelling a running recommend task means AsyncTask calls onCancelled instead of
		// onPostExecute, so its result never reaches the views after destroy.
		if(mGetRecommendGroupsTask != null && mGetRecommendGroupsTask.getStatus() != AsyncTask.Status.FINISHED ){
			mGetRecommendGroupsTask.cancel(true);
		}
		mImageWorker.stop();
	}

	/**
	 * 根据状态机加载下一页数据
	 */
	private void loadNextPage() {
		// In search mode, a running search task is cancelled and a load-more search replaces it;
		// otherwise the same is done for the recommend task.
		if (mIsInSearchMode) {
			if (mSearchGroupTask != null && mSearchGroupTask.getStatus() != AsyncTask.Status.FINISHED ) {
				mSearchGroupTask.cancel(true);
			}
			mSearchGroupTask = new SearchGroupTask(true);
			AsyncTaskUtils.exe(2, mSearchGroupTask, new Void[0]);
		} else {
			if (mGetRecommendGroupsTask != null && mGetRecommendGroupsTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetRecommendGroupsTask.cancel(true);
			}
			// The next page starts at the chosen type's own list start index, so pages are
			// appended to that type's list in order, also right after a type switch.
			mGetRecommendGroupsTask = new GetRecommendGroupsTask(getChosenTypeList().getStartIndex(), mChosenGroupType);
			AsyncTaskUtils.exe(2, mGetRecommendGroupsTask, new Void[0]);
		}
	}

	/**
	 * Unknown types fall back to the ALL list, the same list ALL itself uses.
	 */
	private MucRecommendList getChosenTypeList() {
		switch (mChosenGroupType) {
		case SCHOOL:
			return mSchoolResultList;
		case COMPANY:
			return mColleageResultList;
		case PUBLIC:
			return mPublicResultList;
		case TIME:
			return mNewestResultList;
		default:
			return mAllRecommendResultList;
		}
	}

	/**
	 * 获取推荐群的线程，首次拉取start为0，加载更多时从当前列表的位置开始
	 */
	class GetRecommendGroupsTask extends AsyncTask<Void, Void, MucRecommendList> {

		private int start;
		private int type;
		/**
		 * refreshView reads this flag directly to decide whether to show the loading footer.
		 */
		private boolean isRunning = false;
		
		GetRecommendGroupsTask(int start, int type) {
			this.start = start;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isRunning = true;
			// The ListView is made visible and the footer shown before the request, so
			// refreshView's rule for an invisible list no longer hides the footer.
			mGroupLV.setVisibility(View.VISIBLE);
			showLoadingArea();
		}

		@Override
		protected MucRecommendList doInBackground(Void... params) {
			MucRecommendList result;
			HashSet<String> idSet = null;
			if (start > 0) {
				idSet = new HashSet<String>();
				for (RecommendMucAdapter.RecommendGroupBuddy rgb : mGroupsListToShow.getList()) {
					if (!idSet.contains(rgb.groupId)) {
						idSet.add(rgb.groupId);
					}
				}
			}

			// TIME is requested with server type 0, the same as ALL, but onPostExecute switches on
			// the stored type, so those pages land in mNewestResultList.
			if (type != TIME)
				result = RecommendMucLoadTask.toMucRecommendList(MucManager.getInstance(mAct).searchRecommendGroups(null, start, ONE_PAGE_SIZE, type));
			else
				result = RecommendMucLoadTask.toMucRecommendList(MucManager.getInstance(mAct).searchRecommendGroups(null, start, ONE_PAGE_SIZE, 0));

			return result;
		}

		@Override
		protected void onPostExecute(MucRecommendList result) {
			super.onPostExecute(result);

			if (!mAct.isFinishing()) {
				
				hideLoadingArea();
				
				// A null or empty page leaves the stored list and its end flag unchanged, so a
				// later scroll can ask again.
				if (result != null && result.getList() != null && result.getList().size() > 0) {
					switch (type) {
					case ALL:
						// Start 0 means a fresh first page, so the old list is cleared before
						// appending; later pages only append.
						if (start == 0) {
							mAllRecommendResultList.clearAll();
						}
						mAllRecommendResultList.addOnePageResult(result.getList());
						if (result.isReachEnd()) {
							mAllRecommendResultList.reachEnd();
						}
						break;
					case SCHOOL:
						if (start == 0) {
							mSchoolResultList.clearAll();
						}
						mSchoolResultList.addOnePageResult(result.getList());
						if (result.isReachEnd()) {
							mSchoolResultList.reachEnd();
						}
						break;
					case COMPANY:
						if (start == 0) {
							mColleageResultList.clearAll();
						}
						mColleageResultList.addOnePageResult(result.getList());
						if (result.isReachEnd()) {
							mColleageResultList.reachEnd();
						}
						break;
					case PUBLIC:
						if (start == 0) {
							mPublicResultList.clearAll();
						}
						mPublicResultList.addOnePageResult(result.getList());
						if (result.isReachEnd()) {
							mPublicResultList.reachEnd();
						}
						break;
					case TIME:
						if (start == 0) {
							mNewestResultList.clearAll();
						}
						mNewestResultList.addOnePageResult(result.getList());
						if (result.isReachEnd()) {
							mNewestResultList.reachEnd();
						}
						break;
					default:
						break;
					}
				}
				// isRunning is cleared before refreshView, so the footer check sees this task as
				// done.
				isRunning = false;
				
				// Results for a type the user has left, or that arrive during search mode, are
				// only stored; refreshView shows them when that type is chosen again.
				if (!mIsInSearchMode && type == mChosenGroupType) {
					refreshView();
					updateEmptyError();
				}
			}
			
		}

	}

	/**
	 * 首页搜索功能，只支持大群名字模糊搜索,多加了一个表示是否是加载更多的任务
	 */
	@Deprecated
	class SearchGroupTask extends AsyncTask<Void, Void, MucRecommendList> {
		private boolean mIsLoadMore = false;
		private boolean isRunning = false;
		private String keyword;
		private int start;

		public SearchGroupTask() {
			mIsLoadMore = false;
		}

		public SearchGroupTask(boolean isLoadMore) {
			this.mIsLoadMore = isLoadMore;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Starting any search task switches the view into search mode.
			mIsInSearchMode = true;
			if (this.mIsLoadMore) {
				showLoadingArea();
			}
			// The keyword and start index are read on the main thread before the background call.
			// A load-more continues from the search list's start index, while a new search starts
			// from 0.
			keyword = mSearchEditText.getEditableText().toString();
			start = this.mIsLoadMore ? mSearchResultList.getStartIndex() : 0;
			isRunning = true;
		}

		@Override
		protected MucRecommendList doInBackground(Void... params) {
			if (mAct.isFinishing()) {
				return null;
			}
			MucRecommendList result = RecommendMucLoadTask.toMucRecommendList(MucManager.getInstance(mAct).searchRecommendGroups(keyword,
					start, ONE_PAGE_SIZE, 0));
			return result;
		}

		@Override
		protected void onPostExecute(MucRecommendList result) {
			super.onPostExecute(result);
			if (!mAct.isFinishing()) {
				isRunning = false;
				if (mIsLoadMore) {
					hideLoadingArea();
				} else {
					// A new search replaces the list object instead of clearing it; a load-more
					// appends to the current one.
					mSearchResultList = new MucRecommendList();
				}
				mSearchResultList.addOnePageResult(result.getList());
				if (result.isReachEnd()) {
					mSearchResultList.reachEnd();
				} else if (result.getList().size() < 20) {
					loadNextPage();
				}
				// The toast shows when the search list is still empty after this page is added.
				if (result.getList() == null || (mSearchResultList != null && mSearchResultList.getList().size() == 0)) {
					ToastUtils.showToast(mAct, NOT_EXIST_STR);
				}

				if (mIsInSearchMode) {
					refreshView();
					updateEmptyError();
					if (!mIsLoadMore) {
						// A fresh search scrolls to position 1, the ad header, so the first
						// results appear near the top.
						mGroupLV.setSelection(1);
					}
				}
			}
		}
	}

}
