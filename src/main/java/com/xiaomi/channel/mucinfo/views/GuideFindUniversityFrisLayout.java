/*
 * Lets the user type a university name, waits for a one-second pause, then posts the keyword and
 * an offset to a server endpoint on a background task and lists the returned names, loading more
 * pages as the list is scrolled to its end. The text watcher resets the shared result state
 * (mResultArray, mHits, mCurOffset, mQueryFailed) and queues a handler message. The handler starts
 * at most one DoSearchInBackground at a time, guarded by isExecing. FindUniversityPostExe receives
 * each answer on the UI thread, appends the names and refreshes the adapter, which reads the same
 * fields to decide whether to add a trailing loading or error row. Tapping a name passes it to the
 * hosting activity.
 */
package com.xiaomi.channel.mucinfo.views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.mucinfo.activity.GuideFindUniversityControlActivity;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过大学关键词搜索
 *
 */
public class GuideFindUniversityFrisLayout extends LinearLayout {
    /**
     * What code of the handler message that starts a search; doSearch and the text watcher remove
     * any pending one before sending, so repeated typing or scrolling collapses into a single
     * queued message.
     */
    public static final int SEARCH_MSG_WHAT_ID = 1;

    private MLBaseListView listView;

    private GuideFindUniversityControlActivity mActivity = null;

    private LinearLayout mHeader = null;
    private GroupHeaderV6 mChooseTips = null;
    private EditText mSearchEditText;
    private ProgressBar mProgressBar;
    private String mKeyword;
    private TextWatcher myTextWatcher = null;
    private Handler mHandler = null;
    private final DoSearchInBackground mSearchRunnable = null;
    /**
     * Debounce delay in milliseconds: each keystroke removes the pending message and re-posts it
     * 1000 ms later, so only a pause in typing starts a request.
     */
    private final int POST_DELAY = 1 * 1000;
    private TextView mSubmitNewSchoolText = null;
    private View mEmpty = null;
    private SearchResultAdapterWithProgress searchResultAdapterWithProgress;
    private FindUniversityPostExe findUniversityPostExe;
    /**
     * Offset sent with the next request; reset to 0 for a new keyword and advanced by the number
     * of names each answer carries, so it tracks how many names are loaded.
     */
    private int mCurOffset = 0;
    /**
     * Total match count reported by the server; paging continues while fewer names than this are
     * loaded.
     */
    private int mHits = 0;
    /**
     * Footer state codes: QUERY_FAILED (0) means no failure, and the other two choose which error
     * text the footer shows.
     */
    private final int QUERY_FAILED = 0;
    private final int QUERY_FAILED_NETWORK = 101;
    private final int QUERY_FAILED_SHORT = 102;
    private int mQueryFailed = QUERY_FAILED;
    /**
     * Loaded names in display order; cleared on every edit and when the first page of an answer
     * arrives.
     */
    private final ArrayList<String> mResultArray = new ArrayList<String>();

    /**
     * True while a request is in flight; a search message handled meanwhile is dropped, and the
     * answer's callback clears the flag.
     */
    private boolean isExecing = false;
    /**
     * The hosting activity supplies the inflater, strings and page switching, so the view is built
     * from it rather than from a plain context.
     */
    public GuideFindUniversityFrisLayout(GuideFindUniversityControlActivity activity) {
        super(activity);
        init(activity);
    }

    public void init(GuideFindUniversityControlActivity activity) {
        mActivity = activity;
        onCreate();
    }

    /**
     * Inflates the layout into this view and wires the listeners; it must run once, after
     * mActivity is set, because every member below reads it.
     */
    public void onCreate() {
        mActivity.getLayoutInflater().inflate(R.layout.guide_find_university_fris, this);
        listView = (MLBaseListView) findViewById(android.R.id.list);

        myTextWatcher = new SearchTextWatcher();

        mHeader = (LinearLayout) findViewById(R.id.guide_find_blur_fris_header);
        mChooseTips = (GroupHeaderV6) mHeader.findViewById(R.id.choose_school_tips);
        mSearchEditText = (EditText) mHeader.findViewById(R.id.search_edit_text);
        mSearchEditText.setHint(mActivity.getString(R.string.namecard_please_input_school));
        mSearchEditText.addTextChangedListener(myTextWatcher);
        mSearchEditText.requestFocus();
        mProgressBar = (ProgressBar) findViewById(R.id.search_fri_prog_bar);

        mEmpty = mHeader.findViewById(R.id.empty);
        mSubmitNewSchoolText = (TextView) mEmpty.findViewById(R.id.empty_tips);

        findUniversityPostExe = new FindUniversityPostExe();
        searchResultAdapterWithProgress = new SearchResultAdapterWithProgress();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 滚动到底部且还有未加载的结果时加载下一页
                if (mResultArray.size() < mHits) {
                    // Reaching the last row while more hits remain asks for the next page. This
                    // fires on every scroll callback, but doSearch collapses repeats and the
                    // isExecing check in the handler blocks a second request while one is running.
                    // Example: with hits 45 and 20 loaded the list has 21 rows, and when row 21
                    // (the footer) becomes visible a request with offset 20 is sent.
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        doSearch(XMConstants.GET_SCHOOL_OR_DEPARTMENT_WITH_KEY, mKeyword, mResultArray.size(), "u", findUniversityPostExe);
                    }
                }
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once header rows are subtracted, a row at or past mResultArray.size() is the
                // footer, which holds no name, so taps on it are ignored.
                if (position - listView.getHeaderViewsCount() < mResultArray.size()) {
                    StatisticUtils
                            .recordAction(mActivity, 2906);
                    String info = (String) parent.getAdapter().getItem(position);
                    HashMap<String, Object> extraMap = new HashMap<String, Object>();
                    extraMap.put("university", info);
                    // Hands the chosen name to the activity under the "university" key as it
                    // switches page.
                    mActivity.changeFlipperView(4, extraMap, "");
                }
            }
        });
        this.listView.setAdapter(searchResultAdapterWithProgress);
        // Builds each request from mKeyword and mCurOffset as they are when the message is
        // handled, not when it was posted, so a delayed message always searches for the latest
        // text. mQueryFailed is reset so the footer shows the spinner while loading.
        this.mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!isExecing) {
                    isExecing = true;
                    mQueryFailed = QUERY_FAILED;
                    DoSearchInBackground search = new DoSearchInBackground();
                    search.setVar(mActivity, XMConstants.GET_SCHOOL_OR_DEPARTMENT_WITH_KEY, mKeyword, mCurOffset, "u", findUniversityPostExe, 1);
                    search.startSearch();
                }
            }
        };
    }

    /**
     * 设置搜索栏的值；
     */
    public void setSearchText(String source) {
        // Setting the text fires SearchTextWatcher, so this also clears the results and schedules
        // a search after the delay.
        mSearchEditText.setText(source);
    }

    /**
     * 设置标题栏的标题
     *
     * @param resID
     */
    public void setViewTitle(int resID) {
        SimpleTitleBar title = (SimpleTitleBar) findViewById(R.id.title_bar);

        title.setTitle(resID);
    }

    /**
     * 立即触发一次搜索，参数未使用，搜索条件取自当前状态
     */
    public void doSearch(String url, String key, int offset, String type,
                         doAfterPostSearchExecute afterPostSearch) {
        // Dropping a pending debounce message first keeps it from starting a second, duplicate
        // request after this one.
        mHandler.removeMessages(SEARCH_MSG_WHAT_ID);
        mHandler.sendEmptyMessage(SEARCH_MSG_WHAT_ID);
    }

    /**
     * Callback run on the UI thread with the raw response and the keyword its request used. It is
     * the only place isExecing is cleared, so every started search must end here.
     */
    class FindUniversityPostExe implements doAfterPostSearchExecute {

        @Override
        public void onPostExecute(String result, String wordSearched) {
            // Cleared first so the resend below and later scroll pages can start a new request.
            isExecing = false;
            // A result for a keyword the user has already changed is discarded and a fresh search
            // for the current mKeyword is queued instead of showing stale rows; after the box was
            // cleared it is only discarded.
            if (mKeyword == null || !mKeyword.equalsIgnoreCase(wordSearched)) {
                if (mKeyword != null) {
                    mHandler.sendEmptyMessage(SEARCH_MSG_WHAT_ID);
                }
            } else {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        MyLog.v("收到的学校信息 = " + result);
                        JSONObject retObj = new JSONObject(result);
                        // Only an answer whose "S" is "ok" (in any case) is read; any other status
                        // leaves the list and footer unchanged apart from hiding the spinner.
                        if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
                            JSONObject rObj = retObj.getJSONObject("R");
                            mHits = rObj.getInt("hits");
                            mChooseTips.setVisible(View.VISIBLE);
                            JSONArray schoolArrsObj = rObj.getJSONArray("names");
                            String[] schoolArrs = new String[schoolArrsObj.length()];
                            // An offset of 0 marks the first page for a keyword, so older names
                            // are replaced instead of appended.
                            if (mCurOffset == 0) {
                                mResultArray.clear();
                            }
                            // Example: a first page of 20 names with hits 45 moves the offset from
                            // 0 to 20, so the next page request sends offset 20.
                            mCurOffset += schoolArrs.length;
                            for (int i = 0; i < schoolArrsObj.length(); i++) {
                                mResultArray.add(schoolArrsObj.getString(i));
                            }
                            // No names at all for this keyword: the empty view is shown, with the
                            // typed text highlighted inside the string resource.
                            if (mResultArray.size() <= 0) {
                                mChooseTips.setVisible(View.GONE);
                                mEmpty.setVisibility(View.VISIBLE);
                                String schoolName = mSearchEditText.getText().toString();
                                int color = mActivity.getResources().getColor(R.color.search_friend_highlight);
                                CommonUtils.highlightKeyword(mSubmitNewSchoolText,
                                        mActivity.getString(R.string.university_empty_hits, schoolName), schoolName, color);
                            } else {
                                mChooseTips.setVisible(View.VISIBLE);
                                mEmpty.setVisibility(View.GONE);
                            }
                            searchResultAdapterWithProgress.notifyDataSetChanged();
                        }
                    } else {
                        // A null or empty result is classified for the footer: a missing network
                        // is checked first, then a keyword of one character, which the background
                        // task never sends. Any other cause keeps QUERY_FAILED, so no footer row
                        // appears.
                        if (!Network.hasNetwork(mActivity)) {
                            mQueryFailed = QUERY_FAILED_NETWORK;
                        } else if (wordSearched.length() <= 1) {
                            mQueryFailed = QUERY_FAILED_SHORT;
                        }
                        MyLog.e("下载学校列表返回null");
                        searchResultAdapterWithProgress.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    MyLog.e("JSON返回异常，转换失败!", e);
                } finally {
                    // Runs only for answers matching the current keyword; a stale answer leaves
                    // the spinner showing while the resent search runs.
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Resets all result state on every edit so no rows from the previous keyword survive, then
     * schedules the debounced search.
     */
    class SearchTextWatcher implements TextWatcher {
        public int curOffset = 0;

        @Override
        public void afterTextChanged(Editable s) {
            // Cancels the search queued by the previous keystroke.
            mHandler.removeMessages(SEARCH_MSG_WHAT_ID);
            mResultArray.clear();
            mHits = 0;
            mQueryFailed = QUERY_FAILED;
            searchResultAdapterWithProgress.notifyDataSetChanged();
            mChooseTips.setVisible(View.GONE);
            mEmpty.setVisibility(View.GONE);
            // An empty box issues no request, hides the spinner and clears mKeyword, so a late
            // answer for the old text is dropped.
            if (TextUtils.isEmpty(s)) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mKeyword = null;
            } else {
                // 非空
                mProgressBar.setVisibility(View.VISIBLE);
                mKeyword = s.toString();
                // A new keyword starts paging from the first page.
                mCurOffset = 0;
                mHandler.sendEmptyMessageDelayed(SEARCH_MSG_WHAT_ID, POST_DELAY);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

    /**
     * One-shot request holder: setVar must be called before startSearch, because the task reads
     * these fields when it runs.
     */
    public static class DoSearchInBackground {
        private Context mContext;
        // url
        private String mUrl;
        private String mSearchString;
        // offset
        private int mOffset;
        private String mType;
        private doAfterPostSearchExecute afterPostSearch;

        private int overdueInt = 0;

        public void setVar(Context context, String url, String string,
                           int offset, String type,
                           doAfterPostSearchExecute after, int overdue) {

            mContext = context;
            mUrl = url;
            mSearchString = string;
            mOffset = offset;
            mType = type;
            afterPostSearch = after;
            overdueInt = overdue;
        }

        /**
         * Runs the HTTP request in an AsyncTask started through AsyncTaskUtils, then hands the
         * response string and the keyword it used to the callback on the UI thread.
         */
        public void startSearch() {
            AsyncTask<Void, Void, String> oneTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String res = null;
                    // A keyword shorter than two characters sends no request and yields null,
                    // which the callback reports as too short when a network is present.
                    if (!TextUtils.isEmpty(mSearchString)
                            && mSearchString.length() > 1) {
                        List<NameValuePair> postBody = new ArrayList<NameValuePair>(
                                4);
                        NameValuePair p = new BasicNameValuePair("type", mType);
                        postBody.add(p);
                        NameValuePair p1 = new BasicNameValuePair("query",
                                mSearchString);
                        postBody.add(p1);

                        NameValuePair p2 = new BasicNameValuePair("offset",
                                String.valueOf(mOffset));
                        postBody.add(p2);
                        String url = mUrl;
                        // The POST body carries type, query and offset; whatever the helper
                        // returns, null included, is passed to the callback unchanged.
                        res = HttpHelper.httpRequest(GlobalData.app(), url,
                                postBody,
                                new HttpV2GetProcessorMilink(null));
                    }
                    return res;
                }

                @Override
                protected void onPostExecute(String result) {
                    afterPostSearch.onPostExecute(result, mSearchString);
                }

            };
            AsyncTaskUtils.exe(1,
                    oneTask, new Void[0]);
        }
    }

    /**
     * Receives the raw response, possibly null, together with the keyword the request was built
     * from, so the receiver can detect stale answers.
     */
    public interface doAfterPostSearchExecute {
        void onPostExecute(String result, String wordSearched);
    }

    /**
     * Adapter over mResultArray plus an optional trailing footer row at index mResultArray.size().
     */
    class SearchResultAdapterWithProgress extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row appears when more hits remain to load or the last request failed.
            // Example: hits 45 with 20 loaded and no failure gives 21 rows; hits 20 with 20 loaded
            // gives 20 rows and no footer.
            if ((mHits != 0 && mResultArray.size() != 0 && mResultArray.size() < mHits) || mQueryFailed != QUERY_FAILED) {
                return mResultArray.size() + 1;
            }
            return mResultArray.size();
        }

        @Override
        public Object getItem(int position) {
            // Valid only for name rows; the footer's index equals the list size and has no item,
            // which the click listener checks before calling this.
            return mResultArray.get(position);

        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.guide_find_university_fris_item,
                        null);
            }

            View mainView = convertView.findViewById(R.id.search_fri_main);
            View loadProg = convertView
                    .findViewById(R.id.search_fri_prog);
            // The footer row is never clickable; it shows the error text when a failure code is
            // set, and otherwise a spinner with a loading label.
            if (position == mResultArray.size()) {
                mainView.setVisibility(View.GONE);
                loadProg.setVisibility(View.VISIBLE);
                convertView.setClickable(false);
                convertView.setFocusable(false);
                View progBar = loadProg
                        .findViewById(R.id.search_fri_prog_bar);
                View errView = loadProg
                        .findViewById(R.id.search_fri_refresh_err);
                TextView info = (TextView) loadProg
                        .findViewById(R.id.search_fri_info);

                if (mQueryFailed != QUERY_FAILED) {
                    progBar.setVisibility(View.GONE);
                    TextView text = (TextView) errView.findViewById(R.id.err_hits);
                    if (QUERY_FAILED_NETWORK == mQueryFailed) {
                        text.setText(R.string.network_error);
                    } else if (QUERY_FAILED_SHORT == mQueryFailed) {
                        text.setText(R.string.word_short);
                    }
                    errView.setVisibility(View.VISIBLE);
                } else {
                    progBar.setVisibility(View.VISIBLE);
                    errView.setVisibility(View.GONE);
                    info.setText(R.string.festival_msg_loading);
                    convertView.setClickable(false);
                }
            } else {
                mainView.setVisibility(View.VISIBLE);
                loadProg.setVisibility(View.GONE);

                String item = mResultArray.get(position);
                int color = getResources().getColor(R.color.search_friend_highlight);
                // Highlights the typed keyword inside each name, using the same colour as the
                // empty-result message.
                CommonUtils.highlightKeyword((TextView) convertView.findViewById(R.id.title), item, mKeyword, color);
            }
            return convertView;
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput() {
        // Asks the input method manager to close the keyboard attached to the search box's window.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                mSearchEditText.getWindowToken(), 0);
    }
}
