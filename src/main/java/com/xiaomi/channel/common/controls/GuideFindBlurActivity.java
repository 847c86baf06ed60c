/*
 * Provides a search screen that looks up schools, departments or classes by name as the user
 * types, then passes on the picked name. Each text change queues message 1 on the handler, and
 * SearchHelper starts a background request from the current offset. SearchListener then appends
 * the returned names to results, which ResultAdapter shows below the header that holds the search
 * box. Scrolling to the end asks for the next page until every hit is shown. A tapped or typed
 * name reaches startResultActivity, which either opens the next screen for a result or returns the
 * built intent, depending on operation_type.
 */
package com.xiaomi.channel.common.controls;

import com.xiaomi.channel.mucinfo.utils.IActivityExitableControls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.namecard.utils.SchoolSettingActivity;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.mucinfo.views.GuideFindUniversityFrisLayout.DoSearchInBackground;
import com.xiaomi.channel.mucinfo.views.GuideFindUniversityFrisLayout.doAfterPostSearchExecute;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class GuideFindBlurActivity extends Activity implements IActivityExitableControls {
    /**
     * Intent extras: the screen kind, a title resource id, and preset search text.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "extra_title";
    public static final String KEY_DEFAULT = "extra_default";

    /**
     * Screen kinds, each of which picks the title, hint and server path in onCreate; any other
     * value leaves apiPath null.
     */
    public static final int TYPE_SCHOOL = 1;
    public static final int TYPE_DEPARTMENT = 2;
    public static final int TYPE_CLASS = 3;
    
    /**
     * With OPERATION_SELECT the next screen is opened for a result; any other operation_type
     * returns the built intent to the caller at once.
     */
    public static final int OPERATION_SELECT = 1;
    private int operationType = OPERATION_SELECT;

    /**
     * Each request code is drawn from CommonApplication.nextRequestCode() when the class loads.
     */
    public static final int REQUEST_SCHOOL = CommonApplication.nextRequestCode();
    public static final int REQUEST_DEPARTMENT = CommonApplication.nextRequestCode();
    public static final int REQUEST_MAJOR = CommonApplication.nextRequestCode();
    public static final int REQUEST_SCHOOL_SETTING = CommonApplication.nextRequestCode();

    ListView resultList;
    EditText searchInput;
    ProgressBar progressBar;

    private View headerView = null;
    View headerContent = null;
    private TextWatcher searchWatcher = null;
    private SearchListener resultCache = null;

    int type;
    int hintResId;
    /**
     * -1 means the intent gave no title, so the screen kind's default title is used.
     */
    private int titleResId = -1;
    
    TextView footerText;
    TextView headerTitle;

    /**
     * Created in onCreate; scheduleSearch needs it to be set.
     */
    Handler handler = null;

    /**
     * Removes any queued search before posting a new one, so a quick burst of keystrokes leaves
     * only one pending search.
     */
    final void scheduleSearch() {
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    /**
     * Accepts 3 to 100 characters; null or empty fails. Used only for department searches.
     */
    protected static boolean isValidDepartment(String keyword) {
        boolean isValid = true;
        if (TextUtils.isEmpty(keyword) || keyword.length() < 3 || keyword.length() > 100) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Accepts 3 to 40 characters; null or empty fails. Used for school and class searches.
     */
    protected static boolean isValidKeyword(String keyword) {
        boolean isValid = true;
        if (TextUtils.isEmpty(keyword) || keyword.length() < 3 || keyword.length() > 40) {
            isValid = false;
        }
        return isValid;
    }
    
    private final int searchDelay = 1000;
    
    String searchKeyword;
    String selectedCollege;
    /**
     * Schools go to SchoolSettingActivity with type code 2 and classes with code 4. Departments go
     * to CompleteDetailsInfoActivity with the department name, using its sDefaultFlags as the
     * request code. Each of the three kinds records a statistics action first. Any other screen
     * kind reaches SchoolSettingActivity with code 0 and records nothing.
     */
    final void startResultActivity() {
        // type code passed on to SchoolSettingActivity
        int type = 0;
        Intent intent;
        if (this.type == TYPE_SCHOOL) {
            type = 2;
            StatisticUtils.recordAction(this, 2913);
        } else if (this.type == TYPE_CLASS) {
            type = 4;
            StatisticUtils.recordAction(this, 2910);
        } else if (this.type == TYPE_DEPARTMENT) {
            StatisticUtils.recordAction(this, 2916);
            intent = new Intent(this, CompleteDetailsInfoActivity.class);
            intent.putExtra("department_name", selectedCollege);
            if (operationType == OPERATION_SELECT) {
                this.startActivityForResult(intent, CompleteDetailsInfoActivity.sDefaultFlags);
            } else {
                setResult(RESULT_OK, intent);
                finish();
            }
            return;
        }
        intent = new Intent(this, SchoolSettingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("response_college", selectedCollege);
        intent.putExtra("operation_type", 1);
        
        if (operationType == OPERATION_SELECT) {
            this.startActivityForResult(intent, REQUEST_SCHOOL_SETTING);
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private String apiPath;
    int pageIndex = 0;
    int loadCount = 0;
    private TitleBarCommon titleBar;
    private TextView moreButton;

    /**
     * Required by the interface; this screen does nothing with the call.
     */
    @Override
    public void exitWithExtra(String name, String clazz, String college, String major, boolean succeeded) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are passed on, so a cancelled next screen leaves this one open. A
        // department result is tagged TYPE_CLASS and given the chosen name under keyWords before
        // it is returned.
        if (resultCode == RESULT_OK) {
            if (requestCode == CompleteDetailsInfoActivity.sDefaultFlags) {
                data.putExtra(KEY_TYPE, TYPE_CLASS);
                data.putExtra("keyWords", selectedCollege);
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == REQUEST_SCHOOL_SETTING) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    };

    /**
     * Set while a next-page request is wanted, so the scroll listener does not ask again until an
     * answer or an invalid keyword clears it.
     */
    boolean isLoading = false;

    String FL = "j,h,c";
    String SORT_FIELD = "c";

    /**
     * Reads the screen kind, title and operation type, and builds the header with the search box
     * as the list's header row. The preset text is set last, after the handler and helpers exist,
     * because setting it fires the text watcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.guide_find_blur_activity);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type gives 0, which matches no screen kind.
            type = intent.getIntExtra(KEY_TYPE, 0);
            titleResId = intent.getIntExtra(KEY_TITLE, -1);
            operationType = intent.getIntExtra("operation_type", OPERATION_SELECT);
        }
        resultList = (ListView) findViewById(android.R.id.list);
        searchWatcher = new SearchTextWatcher(this);
        headerView = getLayoutInflater().inflate(LayoutIds.guide_find_blur_header, null);
        headerContent = headerView.findViewById(ResIds.header_content);
        searchInput = (EditText) headerView.findViewById(ResIds.search_input);
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.requestFocus();
        progressBar = (ProgressBar) findViewById(ResIds.progress_bar);

        titleBar = (TitleBarCommon) findViewById(ResIds.title_bar);
        moreButton = (TextView) headerView.findViewById(ResIds.more_button);
        headerTitle = (TextView) headerView.findViewById(ResIds.header_title);
        footerText = (TextView) headerView.findViewById(ResIds.footer_text);

        if (type == TYPE_SCHOOL) {
            if (titleResId == -1) {
                titleBar.setBuddyNameResource(StringIds.title_find_school);
            } else {
                titleBar.setBuddyNameResource(titleResId);
            }
            searchInput.setHint(StringIds.hint_school_name);
            apiPath = NetworkUrls.SEARCH_SCHOOL_PATH;
            hintResId = StringIds.hint_school_name;
        } else if (type == TYPE_DEPARTMENT) {
            if (titleResId == -1) {
                titleBar.setBuddyNameResource(StringIds.title_find_department);
            } else {
                titleBar.setBuddyNameResource(titleResId);
            }
            searchInput.setHint(StringIds.hint_department_name);
            apiPath = NetworkUrls.SEARCH_DEPARTMENT_PATH;
            hintResId = StringIds.hint_department_name;
        } else if (type == TYPE_CLASS) {
            if (titleResId == -1) {
                titleBar.setBuddyNameResource(StringIds.title_find_class);
            } else {
                titleBar.setBuddyNameResource(titleResId);
            }
            // Class searches use the school path and the school hint.
            searchInput.setHint(StringIds.hint_school_name);
            apiPath = NetworkUrls.SEARCH_SCHOOL_PATH;
            hintResId = StringIds.hint_school_name;
        }

        resultCache = new SearchListener();
        searchHelper = new SearchHelper(this);
        resultAdapter = new ResultAdapter(this);

        moreButton.setOnClickListener(new TitleClickListener(this));
        resultList.setOnScrollListener(new ListScrollListener(this));
        resultList.setOnItemClickListener(new ListItemClickListener(this));
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        resultList.addHeaderView(headerView);
        resultList.setAdapter(resultAdapter);

        handler = new MessageHandler(this);
        final String d = intent.getStringExtra(KEY_DEFAULT);
        if (!TextUtils.isEmpty(d)) {
            searchInput.setText(d, TextView.BufferType.EDITABLE);
        }
    }

    SearchHelper searchHelper;
    ResultAdapter resultAdapter;
    /**
     * Names shown, in the order the server sent them, across all pages loaded for the current
     * keyword.
     */
    ArrayList<String> results = new ArrayList<String>();
    /**
     * True from the start of a request until its answer arrives; SearchHelper refuses to start
     * another in that time.
     */
    boolean isSearching = false;

    /**
     * A tapped result (header rows left out, the footer ignored) becomes the selected name and goes
     * on to the next screen, as the list of the twin mucinfo/activity/GuideFindBlurActivity does.
     */
    static class ListItemClickListener implements AdapterView.OnItemClickListener {
        private final GuideFindBlurActivity activity;

        ListItemClickListener(GuideFindBlurActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With one header row, a tap at position 3 gives index 2. The list adapter's getItem
            // accounts for headers itself, so getItem(3) also returns results[2].
            int index = position - activity.resultList.getHeaderViewsCount();
            if (index >= 0 && index < activity.results.size()) {
                activity.selectedCollege = (String) activity.resultList.getAdapter().getItem(position);
                activity.startResultActivity();
            }
        }
    }

    /**
     * Typing keeps the keyword and queues a search (onCreate creates the handler first because
     * "the text watcher may schedule a search").
     */
    static class SearchTextWatcher implements TextWatcher {
        private final GuideFindBlurActivity activity;

        SearchTextWatcher(GuideFindBlurActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so spaces at either end neither count towards the length limits nor start a
            // new search.
            activity.searchKeyword = s.toString().trim();
            activity.scheduleSearch();
        }
    }

    /**
     * Runs the search of the typed keyword from the current offset (pageIndex), on the screen's
     * server path, as the twin mucinfo/activity/GuideFindBlurActivity does through
     * DoSearchInBackground: schools and departments send the kinds FL, classes SORT_FIELD. A new
     * keyword starts again from the first page; a keyword of the wrong length is not sent.
     */
    static class SearchHelper {
        private final GuideFindBlurActivity activity;
        private String lastKeyword;

        SearchHelper(GuideFindBlurActivity activity) {
            this.activity = activity;
        }

        void search() {
            if (activity.isSearching) {
                // The answer in flight schedules the search again if the keyword has changed.
                return;
            }
            String keyword = activity.searchKeyword;
            // A null keyword always counts as new. A change resets the offset, hit count and list
            // before any request is sent.
            if (keyword == null || !keyword.equals(lastKeyword)) {
                lastKeyword = keyword;
                activity.pageIndex = 0;
                activity.loadCount = 0;
                activity.results.clear();
                activity.resultAdapter.notifyDataSetChanged();
            }
            // An invalid keyword also clears isLoading, so the scroll listener may ask again
            // later, and hides the progress bar.
            boolean valid = activity.type == TYPE_DEPARTMENT ? isValidDepartment(keyword) : isValidKeyword(keyword);
            if (!valid) {
                activity.isLoading = false;
                activity.progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            activity.isSearching = true;
            activity.progressBar.setVisibility(View.VISIBLE);
            DoSearchInBackground search = new DoSearchInBackground();
            // pageIndex holds the number of names already received, so it serves as the offset of
            // the next page.
            search.setVar(activity, XMConstants.BASE_URL + activity.apiPath, keyword, activity.pageIndex,
                    activity.type == TYPE_CLASS ? activity.SORT_FIELD : activity.FL, activity.resultCache, 1);
            search.startSearch();
        }
    }

    /**
     * Takes the answer of a search (as the twin's FindBlurPostExe): an answer for an older keyword is
     * dropped and the current one searched; otherwise "R" gives the hit count (loadCount) and the
     * page of names, added after those already shown.
     */
    class SearchListener implements doAfterPostSearchExecute {
        @Override
        public void onPostExecute(String retJson, String wordSearched) {
            // Both flags are cleared first, so the search rescheduled below is not refused as
            // still running.
            isLoading = false;
            isSearching = false;
            // The keyword is compared ignoring case, so an answer for "abc" is kept while the box
            // holds "ABC".
            if (searchKeyword == null || !searchKeyword.equalsIgnoreCase(wordSearched)) {
                scheduleSearch();
                return;
            }
            progressBar.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(retJson)) {
                return;
            }
            try {
                JSONObject retObj = new JSONObject(retJson);
                // Only an answer whose S field is ok, in any case, is used; any other answer
                // changes nothing but the header visibility.
                if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
                    JSONObject rObj = retObj.getJSONObject("R");
                    loadCount = rObj.getInt("hits");
                    JSONArray names = rObj.getJSONArray("names");
                    // A first page replaces the list, so names left from an earlier keyword are
                    // not shown twice.
                    if (pageIndex == 0) {
                        results.clear();
                    }
                    // The offset grows by the names on this page: after two pages of 20 names,
                    // pageIndex is 40.
                    pageIndex += names.length();
                    for (int i = 0; i < names.length(); ++i) {
                        results.add(names.getString(i));
                    }
                    resultAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                com.base.log.MyLog.e("search result JSON", e);
            }
            headerContent.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /** One row per name found (the row of the department list). */
    static class ResultAdapter extends BaseAdapter {
        private final GuideFindBlurActivity activity;

        ResultAdapter(GuideFindBlurActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.results.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated only when the list offers none to reuse.
                convertView = LayoutInflater.from(activity).inflate(com.xiaomi.channel.R.layout.guide_find_department_list_item, null);
            }
            ((TextView) convertView.findViewById(ResIds.title)).setText(activity.results.get(position));
            return convertView;
        }
    }

    /**
     * The header's button takes the typed text itself as the choice when the list holds no fitting
     * name (as the twin's create button does); an empty input shows the screen's hint instead.
     */
    static class TitleClickListener implements View.OnClickListener {
        private final GuideFindBlurActivity activity;

        TitleClickListener(GuideFindBlurActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Trimmed the same way as the search keyword.
            String input = activity.searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                Toast.makeText(activity, activity.hintResId, Toast.LENGTH_SHORT).show();
                return;
            }
            activity.selectedCollege = input;
            activity.startResultActivity();
        }
    }

    /** Reaching the last row asks for the next page while fewer names are shown than the hits. */
    static class ListScrollListener implements AbsListView.OnScrollListener {
        private final GuideFindBlurActivity activity;

        ListScrollListener(GuideFindBlurActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Makes no request while one is wanted or in flight, or once every hit is shown. After
            // a reset, 0 names against a loadCount of 0 also stops it here.
            if (activity.isLoading || activity.isSearching || activity.results.size() >= activity.loadCount) {
                return;
            }
            // True when the last visible row is the last row, header included. Example: first 5
            // and 10 visible out of 15 gives 15 >= 15, which asks for the next page.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                activity.isLoading = true;
                activity.scheduleSearch();
            }
        }
    }

    /** Message 1 (scheduleSearch) runs the search. */
    static class MessageHandler extends Handler {
        private final GuideFindBlurActivity activity;

        MessageHandler(GuideFindBlurActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 1) {
                activity.searchHelper.search();
            }
        }
    }
}
