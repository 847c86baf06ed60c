/*
 * Lets the user find a senior school, vocational school or company by typing part of its name, and
 * shows matching names in a paged list. Each edit resets the list and posts a delayed message to
 * mHandler. The handler starts a GuideFindUniversityFrisLayout.DoSearchInBackground search with
 * the keyword, offset and type string for the current mode. FindBlurPostExe receives the JSON
 * reply, appends names and updates mHits and mCurOffset, which SearchResultAdapterWithProgress
 * reads to decide whether to show a trailing loading or error row. Scrolling to that row loads the
 * next page, and picking a name or pressing the create button leads to inputComplete or a
 * confirmation dialog.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.mucinfo.utils.IActivityExitableControls;
import com.xiaomi.channel.mucinfo.views.GuideFindUniversityFrisLayout;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.SimpleTitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类是引导页/设置页按学校/公司/专院名称模糊搜索用的
 */
public class GuideFindBlurActivity extends BaseActivity implements IActivityExitableControls {

	/**
	 * 这里输入的是中学
	 */
	public static final int FIND_SENIOR_CLASSMATES = 1;

	/**
	 * 这里输入的是公司
	 */
	public static final int FIND_WORKER = 2;

	/**
	 * 这里输入的是专院/院系
	 */
	public static final int FIND_VOCATIONAL_SHCOOL = 3;

	/**
	 * 一个MSG的ID，用于触发搜索
	 */
	public static final int SEARCH_MES_WHAT_ID = 1;

    /**
     * Intent extra keys: TYPE selects the mode from the three constants above, EXTRA_TITLE may
     * carry a title resource id, and EXTRA_DEFAULT pre-fills the input box, which also queues a
     * search through the text watcher.
     */
    public static final String TYPE = "type";
    public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_DEFAULT = "extra_default";

    /**
     * Each request code is drawn from GlobalData.getRequestCode() when the class is initialised;
     * of these, this class starts an activity only with TOKEN, for SchoolSettingActivity.
     */
    public static final int REQUEST_CODE_SET_MIDDLE_SCHOOL = GlobalData.getRequestCode();

    public static final int REQUEST_CODE_SET_COMPANY = GlobalData.getRequestCode();

    public static final int REQUEST_CODE_SET_VOCATONAL_SCHO0L = GlobalData.getRequestCode();

    public static final int TOKEN = GlobalData.getRequestCode();
    
	private GroupHeaderV6 mSearchTipsView;// 输入关键次之前的提示信息
	private BottomButtonV6 mSubmitView;// 提交按钮
	private View mHeader = null;
	private View mEmpty;// 返回结果为空时的提示布局
	private TextView mEmptyHits;// 返回结果为空时的提示文字
	/**
	 * 这是文字添加框，就是点击后出现的那个输入框
	 */
	private EditText mSearchEditText;
	private View mChooseTips = null;// 请选择您的学校/公司/院系/专院
	private TextWatcher myTextWatcher = null;
	private Handler mHandler = null;
	private SimpleTitleBar mTitle;
	private GuideFindUniversityFrisLayout.DoSearchInBackground mSearchRunnable = null;
	private ProgressBar mProgressBar;
	private FindBlurPostExe mFindBlurPostExe;
	/**
	 * Debounce delay in milliseconds: every edit removes the pending search message and reposts it
	 * with this delay, so typing "abc" quickly sends one request for "abc".
	 */
	private final int POST_DELAY = 1000;// 延迟时间

	/**
	 * 当前offset
	 */
	private int mCurOffset = 0;

	/**
	 * 从搜索结果中得到的hits,用于是否显示加载更多的一行
	 */
	private int mHits = 0;

	/**
	 * 判断是否加载失败
	 */
	private boolean mQueryFailed = false;

	/**
	 * 存储搜索内容
	 */
	private String mKeyword;

	/**
	 * Name handed to the next screen: the clicked list item, or the typed text when a search
	 * returned no names.
	 */
	private String mName;

	private String mUrlStr;

	private SearchResultAdapterWithProgress searchResultAdapterWithProgress;

	/**
	 * 标题资源ID，为-1时使用默认标题
	 */
	private int titleResID = -1;

	private int mBlankWarningStringId;

	private MLBaseListView listView;
	/**
	 * Type strings sent with the search: the senior-school and company modes send "j,h,c", and the
	 * vocational mode sends "c".
	 */
	private String mRequestMidType ="j,h,c";
	private String mRequestVocationalType = "c";

	/**
	 * 进入页面类型，FIND_SENIOR_CLASSMATES标识是高中，FIND_WORKER标识是公司，FIND_VOCATIONAL_SHCOOL标识是专院
	 */
	private int type = 0;
	/**
	 * Names from every page loaded so far for the current keyword, in order; the adapter reads
	 * this list directly and the watcher empties it on each edit.
	 */
	private ArrayList<String> mResultArray = new ArrayList<String>();

	/**
	 * 正在加载相关学校时为true，加载完成为false
	 */
	private boolean isExecing = false;
	
	/**
	 * 标记操作类型
	 */
	private int operationType = 1;
	
	/**
	 * 搜索时如果搜索关键字长度为1，则此标识位置为真
	 */
	public boolean etLengthShortFlag = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide_find_blur);
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra(TYPE, 0);
            titleResID = intent.getIntExtra(EXTRA_TITLE, -1);
            // An operation_type of 1 chains to a follow-up activity via startActivityForResult;
            // any other value returns the chosen name to the caller at once with setResult.
            operationType = intent.getIntExtra("operation_type", 1);
		}

		listView  = (MLBaseListView) findViewById(R.id.list_view);
		listView.setPullDownEnabled(false);

		myTextWatcher = new SearchTextWatcher();

		mHeader = findViewById(R.id.guide_find_blur_fris_header);
		mChooseTips = mHeader.findViewById(R.id.guide_choose_tips);

		mSearchEditText = (EditText) mHeader.findViewById(R.id.search_edit_text);
		mSearchEditText.addTextChangedListener(myTextWatcher);
		mSearchEditText.requestFocus();
		mSearchEditText.setFocusable(true);
		mSearchEditText.setFocusableInTouchMode(true);
		mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter is consumed on ACTION_DOWN even when the box is empty; with text it hides
				// the keyboard and searches immediately, skipping the debounce delay.
				if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					if (!TextUtils.isEmpty(mSearchEditText.getText())) {
						KeyBoardUtils.hideSoftInput(GuideFindBlurActivity.this, mSearchEditText);
						doSearch();
					}
					return true;
				}
				return false;
			}
		});

		mProgressBar = (ProgressBar) findViewById(R.id.search_fri_prog_bar);

	    mTitle = (SimpleTitleBar)findViewById(R.id.title_bar);
		mSearchTipsView = (GroupHeaderV6)mHeader.findViewById(R.id.search_tips);
		mSearchTipsView.setVisibility(View.GONE);

		mEmpty = mHeader.findViewById(R.id.empty);
		mEmpty.setVisibility(View.GONE);
		mEmptyHits = (MLTextView)mEmpty.findViewById(R.id.empty_tips);

		mSubmitView = (BottomButtonV6) mEmpty.findViewById(R.id.refresh_btn);
		mSubmitView.setVisibility(View.VISIBLE);
		mSubmitView.setText(R.string.create);

		mSearchTipsView.setVisible(View.GONE);

		// Each mode sets the title, hint and blank-warning string; a title from EXTRA_TITLE
		// replaces the default unless it is -1. An unknown type such as the default 0 leaves all
		// of them unset.
		if (type == FIND_SENIOR_CLASSMATES) {
            if (titleResID == -1) {
                mTitle.setTitle(R.string.guide_find_senior);
            } else {
                mTitle.setTitle(titleResID);
            }
			mSearchEditText.setHint(R.string.guide_input_uni_name);
			mUrlStr = XMConstants.GET_SCHOOL_OR_DEPARTMENT_WITH_KEY;
			mBlankWarningStringId = R.string.guide_input_uni_name;
		} else if (type == FIND_WORKER) {
            if (titleResID == -1) {
                mTitle.setTitle(R.string.guide_find_worker);
            } else {
                mTitle.setTitle(titleResID);
            }
			mSearchEditText.setHint(R.string.guide_input_company_name);
			mUrlStr = XMConstants.GET_COMPANY_WITH_KEY;
			mBlankWarningStringId = R.string.guide_input_company_name;
		} else if (type == FIND_VOCATIONAL_SHCOOL) {
            if (titleResID == -1) {
                mTitle.setTitle(R.string.namecard_change_vocational_school);
            } else {
                mTitle.setTitle(titleResID);
            }
			mSearchEditText.setHint(R.string.guide_input_uni_name);
			mUrlStr = XMConstants.GET_SCHOOL_OR_DEPARTMENT_WITH_KEY;
			mBlankWarningStringId = R.string.guide_input_uni_name;
		}

		mSearchRunnable = new GuideFindUniversityFrisLayout.DoSearchInBackground();

		mFindBlurPostExe = new FindBlurPostExe();

		searchResultAdapterWithProgress = new SearchResultAdapterWithProgress();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Load-more trigger: nothing happens while a page request is marked running, or
				// once every hit is loaded. Otherwise, reaching the last row fetches the next page
				// from mCurOffset; with 45 hits and 20 names, getCount is 21, so seeing row 21
				// triggers it.
				if (isExecing) {
					return;
				}

				if (mResultArray.size() >= mHits) {
					return;
				}

				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					isExecing = true;
					doSearch();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by the header count; the trailing loading or error row
				// sits at index size and is not selectable.
				if ((position - listView.getHeaderViewsCount()) < mResultArray.size()) {
					String name = (String)(listView.getAdapter().getItem(position));
					mName = name;
					inputComplete();
				} 
			}
		});

		listView.setAdapter(searchResultAdapterWithProgress);

		// Picks the URL and type string from the mode: company mode uses the company URL with
		// "j,h,c", senior mode uses the school URL with "j,h,c", and vocational mode uses the
		// school URL with "c". It passes mKeyword, mCurOffset and mFindBlurPostExe as the
		// callback.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mQueryFailed = false;
				GuideFindUniversityFrisLayout.DoSearchInBackground search = new GuideFindUniversityFrisLayout.DoSearchInBackground();
				String tpUrl = XMConstants.GET_COMPANY_WITH_KEY;
				String tpType = mRequestVocationalType;
				if((type == FIND_SENIOR_CLASSMATES) || (type == FIND_VOCATIONAL_SHCOOL)) {
					tpUrl = XMConstants.GET_SCHOOL_OR_DEPARTMENT_WITH_KEY;
				}
				if ((type == FIND_SENIOR_CLASSMATES) || (type == FIND_WORKER)) {
					tpType = mRequestMidType;
				}
				
				search.setVar( GuideFindBlurActivity.this, tpUrl, mKeyword, mCurOffset, tpType, mFindBlurPostExe, 1);
				search.startSearch();
			}
		}; 

        // Setting the text fires onTextChanged, so the default value is searched after the normal
        // debounce delay.
        String str_default = intent.getStringExtra(EXTRA_DEFAULT);
        if(!TextUtils.isEmpty(str_default)) {
            mSearchEditText.setText(str_default, TextView.BufferType.EDITABLE);
        }
	}

	/**
	 * 输入完成后调转到设置页或返回
	 */
	private void inputComplete(){
		// tpType tells SchoolSettingActivity the kind of school: 2 for senior, 4 for vocational.
		// Company mode leaves earlier through CompleteDetailsInfoActivity with the name as
		// department_name. Each branch records its own statistic action id.
		int tpType = 0;
		if(type == FIND_SENIOR_CLASSMATES){
			tpType = 2;
			StatisticUtils.recordAction(this, 2913);
		}else if(type == FIND_VOCATIONAL_SHCOOL){
			tpType = 4;
			StatisticUtils.recordAction(this, 2910);
		}else if(type == FIND_WORKER){
			StatisticUtils.recordAction(this, 2916);
			Intent i=new Intent(this,CompleteDetailsInfoActivity.class);
			i.putExtra("department_name", mName);
			if (operationType==1){
				startActivityForResult(i,CompleteDetailsInfoActivity.REQUEST_CODE);
				return;
			}else {
				setResult(RESULT_OK, i);
				finish();
				return;
			}
		}
		Intent i = new Intent(this, SchoolSettingActivity.class);
		i.putExtra("type", tpType);
		i.putExtra("response_college", mName);
		i.putExtra("operation_type", 1);
		if (operationType==1){
			startActivityForResult(i,TOKEN);
		}else {
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode,
	                                int resultCode, Intent data) {
		// Only RESULT_OK replies are forwarded. A reply from CompleteDetailsInfoActivity gains the
		// type FIND_VOCATIONAL_SHCOOL and the chosen name as keyWords; a TOKEN reply is passed on
		// unchanged. Both finish this activity.
		if (resultCode == RESULT_OK) {
			if (requestCode == CompleteDetailsInfoActivity.REQUEST_CODE){
				data.putExtra("type", FIND_VOCATIONAL_SHCOOL);
				data.putExtra("keyWords", mName);
				setResult(RESULT_OK, data);
				finish();
			}else if(requestCode == TOKEN){
				setResult(RESULT_OK, data);
				finish();
			}			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued search so the handler does not start a request after the activity is
		// destroyed.
		if (mHandler != null) {
			mHandler.removeMessages(SEARCH_MES_WHAT_ID);
		}
	}

	private void doSearch() {
		// Removing the pending message first keeps at most one search queued, and the new one runs
		// without the debounce delay.
		mHandler.removeMessages(SEARCH_MES_WHAT_ID);
		mHandler.sendEmptyMessage(SEARCH_MES_WHAT_ID);
	}


	// 输入编辑
	class SearchTextWatcher implements TextWatcher {
		public int curOffset = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		                              int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each edit cancels the queued search and empties the results, hit count and failure
			// flag, so the list is blank until the new reply arrives.
			mHandler.removeMessages(SEARCH_MES_WHAT_ID);
			mResultArray.clear();
			mHits = 0;
			mQueryFailed = false;
			searchResultAdapterWithProgress.notifyDataSetChanged();
			mChooseTips.setVisibility(View.GONE);
			
			if (TextUtils.isEmpty(s)) {
				mProgressBar.setVisibility(View.INVISIBLE);
				// A null keyword makes FindBlurPostExe drop any reply that arrives after the box
				// was cleared.
				mKeyword = null;
			} else {
				
				if(s.length() == 1){
					// A one-character keyword sets this flag; it is cleared only when the error
					// row shows the "too short" text, so a failed short search shows that text
					// once instead of the network error.
					etLengthShortFlag = true;
				}
				
				mProgressBar.setVisibility(View.VISIBLE);
				mKeyword = s.toString();
				// A new keyword restarts paging from offset 0, so the first reply replaces the
				// list instead of appending to it.
				mCurOffset = 0;
				mHandler.sendEmptyMessageDelayed(SEARCH_MES_WHAT_ID, POST_DELAY);
				mSearchEditText.requestFocus();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	// 后台请求完数据后的回调函数
	class FindBlurPostExe implements GuideFindUniversityFrisLayout.doAfterPostSearchExecute {
		@Override
		public void onPostExecute(String retJson, String wordSearched) {
			// Clearing the flag lets the scroll listener request another page.
			isExecing = false;
			// A result whose keyword no longer matches the current input is dropped, and a search
			// for the current keyword is queued at once, so a slow reply for old text never fills
			// the list. After the box was cleared the result is only dropped.
			if (mKeyword == null) return;
			if (!mKeyword.equalsIgnoreCase(wordSearched)) {
				doSearch();
				return;
			}

			try {
				if (TextUtils.isEmpty(retJson)) {
					mQueryFailed = true;
					MyLog.e("下载学校列表返回null");
					searchResultAdapterWithProgress.notifyDataSetChanged();
					return;
				}
				MyLog.v("收到的学校信息 = " + retJson);
				// The expected reply looks like {"S":"ok","R":{"hits":n,"names":[...]}}. Any other
				// S value leaves the list as it is and goes straight to the empty check below.
				JSONObject retObj = new JSONObject(retJson);
				if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
					JSONObject rObj = retObj.getJSONObject("R");
					mHits = rObj.getInt("hits");

					mChooseTips.setVisibility(View.VISIBLE);
					mEmpty.setVisibility(View.GONE);
					mSearchTipsView.setVisible(View.VISIBLE);

					JSONArray schoolArrsObj = rObj.getJSONArray("names");
					String[] schoolArrs = new String[schoolArrsObj.length()];
					// The first page replaces the list and later pages append. The offset grows by
					// the number of names received: 20 names at offset 0 give 20, and the next
					// request asks from offset 20.
					if (mCurOffset == 0) {
						mResultArray.clear();	
					}

					mCurOffset += schoolArrs.length;
					for (int i = 0; i < schoolArrsObj.length(); ++i) {
						mResultArray.add(schoolArrsObj.getString(i));
					}

					searchResultAdapterWithProgress.notifyDataSetChanged();
				}

				// With no names, the empty panel shows the searched word highlighted, and the
				// typed text becomes the name to submit. In company mode the button asks for
				// confirmation before creating; in the other modes it goes straight to
				// inputComplete.
				if (mResultArray.size() <= 0) {
					mEmpty.setVisibility(View.VISIBLE);
					mSearchTipsView.setVisible(View.GONE);
					mName = mSearchEditText.getText().toString();
					String tmpString = wordSearched;
					int inputColor = getResources().getColor(R.color.color_orange);
					CommonUtils.highlightKeyword(mEmptyHits,String.format(mContext.getString(R.string.company_empty_hits),tmpString),tmpString,inputColor);
					mSubmitView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if((type == FIND_WORKER)){
								onClickGotoCreate();
							}else{
								inputComplete();
							}
						}
					});
				} else {
					mEmpty.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				// A malformed reply is only logged; the failure flag stays clear, and the finally
				// block still hides the progress bar.
				MyLog.e("JSON返回异常，转换失败!", e);
			} finally {
				mProgressBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	class SearchResultAdapterWithProgress extends BaseAdapter {
		@Override
		public int getCount() {
			int ret = mResultArray.size();
			if ((mHits != 0) && (mResultArray.size() != 0)) {
				if (mResultArray.size() < mHits) {
					ret = mResultArray.size() + 1;
				}
			}

			if (mQueryFailed == true) {
				ret = mResultArray.size() + 1;
			}
			return ret;
		}

		public Object getItem(int position) {
			return mResultArray.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(GuideFindBlurActivity.this).inflate(R.layout.guide_find_university_fris_item, null);
			}
			convertView.setClickable(false);
			convertView.setFocusable(false);

			View mainView = convertView.findViewById(R.id.search_fri_main);
			View loadProg = convertView.findViewById(R.id.search_fri_prog);

			// The row at index size is the extra row: after a failure it shows the short-keyword
			// or network error text, otherwise a loading spinner with its text.
			if (position == mResultArray.size()) {
				mainView.setVisibility(View.GONE);
				loadProg.setVisibility(View.VISIBLE);
				View progBar = loadProg.findViewById(R.id.search_fri_prog_bar);
				View errView = loadProg.findViewById(R.id.search_fri_refresh_err);
				MLTextView errInfo = (MLTextView)loadProg.findViewById(R.id.err_hits);
				TextView  info = (TextView) loadProg.findViewById(R.id.search_fri_info);

				if (mQueryFailed == true) {
					progBar.setVisibility(View.GONE);
					if(etLengthShortFlag){
						errInfo.setText(R.string.search_key_too_short);//提示搜索字符太短
						etLengthShortFlag = false;
					}else{
						errInfo.setText(R.string.network_error);
					}
					errView.setVisibility(View.VISIBLE);
				} else {
					progBar.setVisibility(View.VISIBLE);
					errView.setVisibility(View.GONE);
					info.setText(R.string.festival_msg_loading);
				}
			} else {
				mainView.setVisibility(View.VISIBLE);
				loadProg.setVisibility(View.GONE);
				TextView title = (TextView)convertView.findViewById(R.id.title);
				String tmpString = mResultArray.get(position);
				int inputColor = getResources().getColor(R.color.color_orange);
				// Highlights the current keyword inside each result name in orange.
				CommonUtils.highlightKeyword(title,tmpString,mKeyword,inputColor);
			}
			return convertView;
		}
	}

	private void onClickGotoCreate(){
		// Asks the user to confirm creating a new company. OK opens CompleteDetailsInfoActivity
		// with the typed name, and its reply is handled in onActivityResult; Cancel only closes
		// the dialog.
		MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(this);
		customBuilder
				.setTitle(R.string.submit_company)
				.setMessage(R.string.submit_new_company_info)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent i=new Intent(GuideFindBlurActivity.this,CompleteDetailsInfoActivity.class);
								i.putExtra("department_name", mName);
								startActivityForResult(i,CompleteDetailsInfoActivity.REQUEST_CODE);
							}
						}).show();
	}
	/**
	 * 实现IActivityExitableControls接口方法
	 */
	@Override
	public void exitWithExtra(String schoolName, String department, String enterYear,
			String education, boolean visible) {
		
		
	}
}
