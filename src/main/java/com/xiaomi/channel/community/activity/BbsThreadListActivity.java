/*
 * Shows a paged list of forum threads for one board. Cached rows from a local database appear
 * first, then a pull-down refresh fetches page one from the server and replaces both the list and
 * the cache. Load-more appends later pages. Network replies go through onPostPull, which updates
 * the shared mPostList that PostAdapter draws, advances mPage, and saves the board's post
 * permission in a JSON preference keyed by board id. A second background task fetches thread
 * categories, which the title-bar post button offers before it opens the publish screen.
 * mIsLoading and mIsLastPage decide whether a new load may start.
 */
package com.xiaomi.channel.community.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.community.database.BbsPostDbAdapter;
import com.xiaomi.channel.community.database.BbsThreadTypeDao;
import com.xiaomi.channel.community.database.BbsUserInfoDao;
import com.xiaomi.channel.community.datas.BbsPostInfo;
import com.xiaomi.channel.community.datas.BbsUserInfo;
import com.xiaomi.channel.community.datas.ThreadTypeInfo;
import com.xiaomi.channel.community.utils.BbsApiManager;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsThreadListActivity extends BaseActivity {

	/**
	 * Intent extra keys read in onCreate; a missing or empty board id makes the activity finish at
	 * once.
	 */
	public static final String EXTRA_KEY_BOARD_ID = "extra_board_id";
	public static final String EXTRA_KEY_BOARD_NAME = "extra_board_name";

	/**
	 * Footer modes for changeFooter; LOADING reaches the default branch and leaves the footer text
	 * unchanged.
	 */
	private static final int FOOTER_MODE_LOADING = 0;
	private static final int FOOTER_MODE_FAILED = 1;
	private static final int FOOTER_MODE_ALL = 2;

	/**
	 * Backing list shared by reference with PostAdapter, so every add or clear must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	private List<BbsPostInfo> mPostList = new ArrayList<BbsPostInfo>();
	private PostAdapter mPostAdapter;

	private BbsPostDbAdapter mDbAdapter;
	private MLBaseListView mListView;

	private boolean mIsLoading = false;
	/**
	 * Next page to request; each non-empty successful reply sets it to the reply's page plus one,
	 * so a reply for page 1 makes it 2.
	 */
	private int mPage = 1;
	/**
	 * Checked in loadPageOfThread; while true, no GetThreadListTask is started.
	 */
	private boolean mHasReachToMax = false;
	private XMTitleBar2 mTitleBar;
	private String mBoardName = "";
	private String mBoardId;
	private View mNoContentView;

	/**
	 * Does nothing when the activity is null or the board id is empty; the board name may be null
	 * and is passed as given.
	 */
	public static void openThreadListOfBoard(String boardId, Activity act, String boardName) {
		if (null == act || TextUtils.isEmpty(boardId)) {
			return ;
		}
		Intent intent = new Intent();
		intent.setClass(act, BbsThreadListActivity.class);
		intent.putExtra(EXTRA_KEY_BOARD_ID, boardId);
		intent.putExtra(EXTRA_KEY_BOARD_NAME, boardName);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_thread_list);

		mBoardId = getIntent().getStringExtra(EXTRA_KEY_BOARD_ID);
		mBoardName = getIntent().getStringExtra(EXTRA_KEY_BOARD_NAME);
		// Without a board id nothing can be loaded or cached, so the screen closes before any view
		// setup.
		if (TextUtils.isEmpty(mBoardId)) {
			finish();
			return;

		}
		// The order matters: initData needs mBoardId for the permission lookup and builds the
		// adapter that initView attaches, and loadFromLocal needs both mDbAdapter and mListView.
		initData();
		initView();
		loadFromLocal();
		// Cached categories are read synchronously so the post button has a list before the server
		// task replaces it.
		mThreadTypeList = BbsThreadTypeDao.getInstance().getThreadTypeById(mBoardId);
		ThreadTypeTaskFromServer task = new ThreadTypeTaskFromServer();
		AsyncTaskUtils.exe(1, task);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		mPostAdapter = new PostAdapter(mPostList, this, mBoardName);
		mDbAdapter = new BbsPostDbAdapter(mContext);
		// The preference holds one JSON object mapping board id to permission; with {"12":1}
		// stored and board "12" open, mAllowPost becomes 1, while a missing key or bad JSON leaves
		// it at -1.
		String allowedString = MLPreferenceUtils.getSettingString(mContext, FID_ALLOWED_KEY, null);
		if (allowedString != null) {
			try {
				JSONObject data = new JSONObject(allowedString);
				if (data != null) {
					mAllowPost = data.optInt(mBoardId, -1);
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
	}

	private void initView() {

		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.getRightFirstImage().setVisibility(View.VISIBLE);
		mTitleBar.getRightFirstImage().setImageDrawable(getResources().getDrawable(R.drawable.all_icon_post_btn));
		mTitleBar.setSubTitleVisibility(View.GONE);
		mTitleBar.getRightFirstImage().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(20150082);
				BbsUserInfo userInfo = BbsUserInfoDao.getInstance().getUserInfoByUUId(MLAccount.getInstance().getUUID());
				// A user with no forum record is sent to set a nickname instead of posting.
				if (userInfo == null) {
					BbsThreadDetailActivity.SetBbsNickName(BbsThreadListActivity.this);
				} else {
					// -1 means no permission is known yet, so the click does nothing; 0 or below
					// shows the not-allowed toast; a positive value goes on to category choice.
					if (mAllowPost != -1) {
						if (mAllowPost <= 0) {
							Toast.makeText(mContext, R.string.bbs_publish_not_allow, Toast.LENGTH_SHORT).show();
						} else {
							// A null list makes the click do nothing; the server task only ever
							// assigns non-null results.
							if (mThreadTypeList != null) {
								if (mThreadTypeList.size() > 0) {
									// The dialog's item indexes map onto this captured list, not
									// onto the field.
									final List<ThreadTypeInfo> typeList = mThreadTypeList;
									String[] nameList = new String[typeList.size()];
									for (int i = 0; i < typeList.size(); i++) {
										ThreadTypeInfo info = typeList.get(i);
										nameList[i] = info.getName();
									}
									MyAlertDialog.Builder builder = new MyAlertDialog.Builder(BbsThreadListActivity.this);
									builder.setTitle(R.string.bbs_publish_category);
									builder.setItems(nameList, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The index is checked against the list the dialog
											// was built from, even if the background type task
											// has swapped mThreadTypeList since.
											if(which >=0 && which < typeList.size()){
												ThreadTypeInfo selectType = typeList.get(which);
												Intent intent = new Intent(mContext, BbsPublishActivity.class);
												intent.putExtra("extra_is_show_bottom_animation", true);
												intent.putExtra("extra_board_id", mBoardId);
												intent.putExtra("extra_select_type_name", selectType.getName());
												intent.putExtra("extra_select_type_id", selectType.getTypeid());
												// The publish screen's result comes back to
												// onActivityResult, which reloads page one when
												// asked.
												startActivityForResult(intent,BbsPublishActivity.TOKEN_PICK_CONTACTS);
											}
											

										}
									});
									builder.setNegativeButton(R.string.cancel, null);
									builder.show();
								} else {
									// A board without categories publishes with an empty type name
									// and id and skips the dialog.
									Intent intent = new Intent(mContext, BbsPublishActivity.class);
									intent.putExtra("extra_is_show_bottom_animation", true);
									intent.putExtra("extra_board_id", mBoardId);
									intent.putExtra("extra_select_type_name", "");
									intent.putExtra("extra_select_type_id", "");
									startActivityForResult(intent,BbsPublishActivity.TOKEN_PICK_CONTACTS);
								}
							}

						}
					}

				}
			}
		});
		mTitleBar.setTitle(mBoardName);
		mListView = (MLBaseListView) findViewById(R.id.list_view);
		mListView.setAdapter(mPostAdapter);
		mListView.setLoadMoreListener(mLoadMoreListener);
		mListView.setOnScrollListener(mRecPostScrollListener);
		mListView.setRefreshListener(mRefreshListener);
		mNoContentView = findViewById(R.id.no_content_display_area);
	}

	/**
	 * Only the footer text changes here; the list's own loading state is handled by hideLoading in
	 * onPostPull.
	 */
	private void changeFooter(final int mode) {
		switch (mode) {
		case FOOTER_MODE_FAILED:
			mListView.setLoadingText(getString(R.string.discovery_nearby_load_failed));
			break;
		case FOOTER_MODE_ALL:
			mListView.setLoadingText(getString(R.string.discovery_nearby_load_all));
			break;
		default:
			break;
		}
	}

	/**
	 * Post permission for this board: -1 unknown, 0 or below not allowed, positive allowed; set
	 * from the preference in initData and from each successful reply.
	 */
	private int mAllowPost = -1;
	/**
	 * Single preference key whose JSON value holds the entries for every board.
	 */
	private String FID_ALLOWED_KEY = "fid_allowed_key";
	
	/**
	 * Runs on the UI thread for both refresh listeners and GetThreadListTask. mIsLoading is
	 * cleared first so later loads can start even when the activity is finishing. The list is
	 * cleared only when the reply has rows, so an empty first page keeps what was already shown.
	 */
	private void onPostPull(BbsApiManager.BbsPostInfoResult result, boolean isClear, int requestPage) {

		mIsLoading = false;
		if (isFinishing()) {
			return;
		}
		// The empty view is hidden and the post button re-enabled before the outcome is known; the
		// error branches below turn them back when nothing is listed.
		mNoContentView.setVisibility(View.GONE);
		mTitleBar.getRightFirstImage().setEnabled(true);
		mListView.hideLoading();
		
		if (null != result) {
			if (result.code == 200) {
				// Any successful reply can change the stored post permission for this board.
				insertFidAllowed(result.allowdirectpost);
				// An empty successful reply leaves the list, mPage and mIsLastPage as they were.
				if (result.retList != null && result.retList.size() > 0) {
					if (isClear) {
						mPostList.clear();
					}
					mIsLastPage = result.isLastPage;
					mPostList.addAll(result.retList);
					mPostAdapter.notifyDataSetChanged();
					mPage = result.page + 1;
					if (result.isLastPage) {
						changeFooter(FOOTER_MODE_ALL);
					}
				}
				
			} else {
				// A non-200 reply shows the empty-state view only when nothing is listed, with a
				// message chosen by network availability; otherwise existing rows stay and the
				// footer reports failure.
				if (mPostList.size() == 0) {
					TextView textTip = (TextView) mNoContentView.findViewById(R.id.no_content_tip);
					if (!Network.hasNetwork(this)) {
						textTip.setText(getString(R.string.bbs_detail_net_error));
					} else {
						textTip.setText(getString(R.string.bbs_detail_content_error));
					}
					mNoContentView.setVisibility(View.VISIBLE);
					mTitleBar.getRightFirstImage().setEnabled(false);
				} else {
					changeFooter(FOOTER_MODE_FAILED);
				}
			}
		} else {
			// A null reply takes the same path as a failed code and also shows a refresh-failed
			// toast.
			if (mPostList.size() == 0) {
				TextView textTip = (TextView) mNoContentView.findViewById(R.id.no_content_tip);
				if (!Network.hasNetwork(this)) {
					textTip.setText(getString(R.string.bbs_detail_net_error));
				} else {
					textTip.setText(getString(R.string.bbs_detail_content_error));
				}
				mNoContentView.setVisibility(View.VISIBLE);
				mTitleBar.getRightFirstImage().setEnabled(false);
			} else {
				changeFooter(FOOTER_MODE_FAILED);
			}
			ToastUtils.showToast(this, R.string.wall_refresh_failed);
		}
	}
	/**
	 * Writes only when the value changes, and rewrites the whole stored object so other boards
	 * keep their entries: with {"3":0} stored, board "5" receiving 1 stores {"3":0,"5":1}.
	 */
	private void insertFidAllowed(int allowed) {
		if(mAllowPost != allowed){
			mAllowPost = allowed;
			String allowedString = MLPreferenceUtils.getSettingString(mContext, FID_ALLOWED_KEY, null);
			JSONObject root = null;
			try {
				if(allowedString != null){
					root = new JSONObject(allowedString);
				}else{
					root = new JSONObject();
				}
				root.put(mBoardId, allowed);
			} catch (JSONException e) {
				MyLog.e(e);
			}
			MLPreferenceUtils.setSettingString(mContext, FID_ALLOWED_KEY, root.toString());
		}
	}

	/**
	 * Pull-down refresh: it is refused while mIsLoading is set. The result field carries the reply
	 * from doRefreshInBackground to onPostRefresh. The successful flag is not read; onPostPull
	 * judges the result itself.
	 */
	private PullDownRefreshListView.OnRefreshListener mRefreshListener = new PullDownRefreshListView.OnRefreshListener() {
		BbsApiManager.BbsPostInfoResult result = null;

		@Override
		public void onPullDownStarted() {
		}

		@Override
		public void onPostRefresh(boolean successful) {
			onPostPull(result, true, 1);
		}

		@Override
		public boolean onBeforeRefresh() {
			return !mIsLoading;
		}

		@Override
		public boolean doRefreshInBackground() {
			// Resetting mPage to 1 is what makes pullOnePage replace the cached rows for this
			// board.
			mPage = 1;
			result = pullOnePage(mPage, "");

			return true;
		}
	};

	/**
	 * Fetches SIZE posts for one page. When the reply has rows and the field mPage is 1 at call
	 * time, the board's cached rows are deleted and the new ones stored, so the cache only ever
	 * mirrors the first page.
	 */
	private BbsApiManager.BbsPostInfoResult pullOnePage(int page, String typeId) {

		BbsApiManager.BbsPostInfoResult result = BbsApiManager.getThreadListByBoardId(mBoardId, typeId, page, SIZE);
		if (result != null && result.retList != null && result.retList.size() > 0) {
			if (mPage == 1) {
				mDbAdapter.deletePostListByBoardId(mBoardId);
				mDbAdapter.insertSecretBuddyList(result.retList);
			}
		}

		return result;
	}

	/**
	 * Called from onActivityResult; starts a task for the current mPage unless a load is running
	 * or mHasReachToMax is set.
	 */
	private void loadPageOfThread(boolean isClear) {
		if (!mIsLoading && !mHasReachToMax) {
			GetThreadListTask task = new GetThreadListTask(mPage, "", isClear);
			AsyncTaskUtils.exe(1, task);
		}
	}

	/**
	 * mIsLoading is set in onPreExecute on the UI thread before the background fetch and cleared
	 * again after onPostPull, which blocks pull-down refresh in between.
	 */
	private class GetThreadListTask extends AsyncTask<Void, Void, BbsApiManager.BbsPostInfoResult> {
		int page = 1;
		String typeId = "";
		boolean isClear = false;
		BbsApiManager.BbsPostInfoResult result = null;

		GetThreadListTask(int page, String typeId, boolean isclear) {
			this.page = page;
			this.typeId = typeId;
			this.isClear = isclear;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsLoading = true;
		}

		@Override
		protected BbsApiManager.BbsPostInfoResult doInBackground(Void... params) {
			result = pullOnePage(page, typeId);
			return result;
		}

		@Override
		protected void onPostExecute(BbsApiManager.BbsPostInfoResult result) {
			super.onPostExecute(result);
			onPostPull(result, isClear, page);
			mIsLoading = false;
		}

	}

	/**
	 * Copied from every non-empty successful reply; while true, load-more refuses to start.
	 */
	private boolean mIsLastPage = false;

	/**
	 * Load-more: onBeforeRefresh notes the page being requested, the background fetch uses mPage,
	 * and onPostRefresh passes isClear false so new rows are appended.
	 */
	private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

		BbsApiManager.BbsPostInfoResult result = null;
		int requestPage;

		@Override
		public void onPullDownStarted() {
		}

		@Override
		public void onPostRefresh(boolean successful) {
			onPostPull(result, false, requestPage);

		}

		@Override
		public boolean onBeforeRefresh() {
			boolean begin = !mIsLastPage;
			if (begin) {
				requestPage = mPage;
			}
			return begin;
		}

		@Override
		public boolean doRefreshInBackground() {
			result = pullOnePage(mPage, "");
			return true;
		}
	};

	/**
	 * Attached in initView; both callbacks do nothing.
	 */
	private AbsListView.OnScrollListener mRecPostScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Reads this board's cached rows off the UI thread and appends any it finds. It then always
	 * starts a pull-down refresh, whose cleared first page replaces the cached rows.
	 */
	private void loadFromLocal() {
		AsyncTask<Void, Void, List<BbsPostInfo>> task = new AsyncTask<Void, Void, List<BbsPostInfo>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<BbsPostInfo> doInBackground(Void... params) {
				List<BbsPostInfo> result = mDbAdapter.getPostListByBoradId(mBoardId);

				return result;
			}

			@Override
			protected void onPostExecute(List<BbsPostInfo> result) {
				super.onPostExecute(result);
				// Skips view updates once the activity is closing, since the task can finish after
				// that.
				if (isFinishing()) {
					return;
				}
				if (result != null && result.size() > 0) {
					mPostList.addAll(result);
					mPostAdapter.notifyDataSetChanged();
				}
				mListView.hideLoading();
				mListView.doRefresh();
			}
		};

		AsyncTaskUtils.exeIOTask(task);
	}

	/**
	 * A static nested class, so it keeps only the activity passed in; it draws the list it is
	 * given, which is the activity's mPostList.
	 */
	public static class PostAdapter extends BaseAdapter {
		private List<BbsPostInfo> postList;
		private LayoutInflater mInflater;
		private Activity mAct;
		private String mBoardName;
		/**
		 * Tag icons are loaded once from application resources and shared by every row.
		 */
		private static final Drawable HOT_DRAWABLE = GlobalData.app().getResources().getDrawable(R.drawable.bbs_list_icon_hot);
		private static final Drawable TOP_DRAWABLE = GlobalData.app().getResources().getDrawable(R.drawable.bbs_list_icon_top);
		private static final Drawable GOOD_DRAWABLE = GlobalData.app().getResources().getDrawable(R.drawable.bbs_list_icon_jing);

		public PostAdapter(List<BbsPostInfo> list, Activity ctx, String boardName) {
			this.mAct = ctx;
			this.postList = list;
			this.mInflater = LayoutInflater.from(ctx);
			this.mBoardName = boardName;
		}

		@Override
		public int getCount() {
			return null != postList ? postList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null != postList ? postList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * One formatter shared by all rows, printing year-month-day from the post's dateline read
		 * as milliseconds by Date.
		 */
		private static SimpleDateFormat mDf = new SimpleDateFormat("yyyy-MM-dd");

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			// A new row is inflated only when no recycled view is supplied; recycled rows reuse
			// the Holder kept in the plain tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.bbs_post_list_item, null);
				holder = new Holder();
				holder.subjectTv = (TextView) convertView.findViewById(R.id.post_subject_tv);
				holder.posterTv = (TextView) convertView.findViewById(R.id.poster_tv);
				holder.postDateTv = (TextView) convertView.findViewById(R.id.postdate_tv);
				holder.readCntTv = (TextView) convertView.findViewById(R.id.read_num_tv);
				holder.tagIv = (ImageView)convertView.findViewById(R.id.post_tag_Iv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Left margin of the subject in dp: 8.33 when a tag icon shows and 23.33 when none
			// does. Pinned (displayorder above 0) wins over hot, and hot wins over digest.
			float subjectLeft = 8.33f;
			holder.tagIv.setVisibility(View.VISIBLE);
			BbsPostInfo post = postList.get(position);
			if(post.getDisplayorder() > 0){
				holder.tagIv.setBackgroundDrawable(TOP_DRAWABLE);
			}else if(post.getHeats() > 0){
				holder.tagIv.setBackgroundDrawable(HOT_DRAWABLE);
			}else if(post.getDigest() > 0){
				holder.tagIv.setBackgroundDrawable(GOOD_DRAWABLE);
			}else{
				holder.tagIv.setVisibility(View.GONE);
				subjectLeft = 23.33f;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.subjectTv.getLayoutParams();
			// Layout params are replaced only when the margin differs, so recycled rows that
			// already match cause no relayout.
			if(params.leftMargin != DisplayUtils.dip2px(subjectLeft)){
				params.setMargins(DisplayUtils.dip2px(subjectLeft), 0, 0, 0);
				holder.subjectTv.setLayoutParams(params);
			}
			// An empty subject clears the recycled row's old text.
			if(!TextUtils.isEmpty(post.getSubject())){
				holder.subjectTv.setText(post.getSubject().trim());
			} else {
				holder.subjectTv.setText("");
			}
			holder.posterTv.setText(post.getAuthor());
			Date date = new Date(post.getDateline());
			holder.postDateTv.setText(mDf.format(date));
			holder.readCntTv.setText(GlobalData.app().getString(R.string.view_cnt, post.getViews()));
			// The post goes in a keyed tag, apart from the Holder in the plain tag, and the click
			// listener reads it from there.
			convertView.setTag(R.id.post_tag_Iv, post);
			convertView.setOnClickListener(mClickListener);
			return convertView;
		}

		static class Holder {
			TextView subjectTv;
			TextView posterTv;
			TextView postDateTv;
			TextView readCntTv;
			ImageView tagIv;
		}

		/**
		 * One listener shared by all rows; it opens the detail screen only when the row's post has
		 * a non-empty thread id.
		 */
		private View.OnClickListener mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag() == null) {
					return;
				}
				BbsPostInfo post = (BbsPostInfo) v.getTag(R.id.post_tag_Iv);
				if (null != post) {
					String tid = post.getTid();
					if (!TextUtils.isEmpty(tid)) {
						MiliaoStatistic.recordAction(20150081);
						BbsThreadDetailActivity.openThreadDetail(mAct, tid, mBoardName,post.getAuthorid(),post.getFid(),1);
					}
				}

			}
		};
	}

	/**
	 * Page size sent with every thread-list request.
	 */
	private final int SIZE = 20;
	
	/**
	 * Starts empty, then onCreate replaces it with the DAO's cached categories and the server task
	 * replaces it again on success.
	 */
	private List<ThreadTypeInfo> mThreadTypeList = new ArrayList<ThreadTypeInfo>();

	/**
	 * Fetches this board's categories in the background; a null reply keeps the current list.
	 */
	private class ThreadTypeTaskFromServer extends AsyncTask<Void, Void, List<ThreadTypeInfo>> {

		@Override
		protected List<ThreadTypeInfo> doInBackground(Void... params) {
			List<ThreadTypeInfo> list = BbsApiManager.getTypeListByBoardId(mBoardId);
			// The list is assigned on the UI thread in onPostExecute, where the click handler
			// reads it.
			return list;
		}

		@Override
		protected void onPostExecute(List<ThreadTypeInfo> result) {
			super.onPostExecute(result);
			if (result != null) {
				mThreadTypeList = result;
			}
			if (!isFinishing()) {

			}

		}
	};

	/**
	 * Only RESULT_OK with extra_refresh_data true reloads. It resets to page 1 so the cache is
	 * rewritten and the list cleared, unless a load is already running.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			boolean isRefresh = intent.getBooleanExtra("extra_refresh_data", false);
			if (isRefresh) {
				mPage = 1;
				this.loadPageOfThread(true);
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

}
