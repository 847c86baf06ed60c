package com.xiaomi.channel.common.controls;

import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;

import java.util.ArrayList;

/**
 * College search page: the header holds the search box, the list pages results in by scrolling,
 * and a handler debounces queries.
 */
public class GuideFindUniversityFrisLayout extends LinearLayout {
	public static final int DEFAULT_PAGE = 1;

	GuideFindUniversityControlActivity activity;

	ListView listView;

	EditText searchEditText;
	private View headerView = null;
	View clearButton = null;

	UniversityAdapter adapter;
	UniversityLoadTask loader;
	ProgressBar progressBar;

	private TextWatcher textWatcher = null;

	String searchText;

	Handler handler = null;
	private final SearchListener listener = null;
	private final int debounceDelay = 1000;
	View emptyView = null;
	TextView tipView = null;
	int pageIndex = 0;
	int totalCount = 0;
	boolean loading = false;
	final ArrayList<String> history = new ArrayList<String>();
	boolean initialized = false;

	public GuideFindUniversityFrisLayout(GuideFindUniversityControlActivity guideActivity) {
		super(guideActivity);
		// Rebinding inflates the layout again and adds another search header, so each call to bind
		// builds new views and listeners.
		bind(guideActivity);
	}

	public void initViews() {
		activity.getLayoutInflater().inflate(
				LayoutIds.guide_find_university,
				this);
		
		listView = (ListView) findViewById(android.R.id.list);
		textWatcher = new SearchTextWatcher2(this);
		headerView = activity.getLayoutInflater().inflate(
				LayoutIds.search_header, null);
		// The header must be added before setAdapter, because ListView on older platforms rejects
		// addHeaderView after an adapter is set.
		listView.addHeaderView(headerView);
		clearButton = headerView.findViewById(ResIds.clear_button);
		searchEditText = (EditText) headerView.findViewById(ResIds.search_edit_text);
		searchEditText.setHint(activity.getString(StringIds.search_university_hint));
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.requestFocus();
		progressBar = (ProgressBar) findViewById(ResIds.progress_bar);
		emptyView = findViewById(ResIds.empty_view);
		tipView = (TextView) findViewById(ResIds.tip_text);
		loader = new UniversityLoadTask(this);
		adapter = new UniversityAdapter(this);
		listView.setOnScrollListener(new UniversityScrollListener(this));
		listView.setOnItemClickListener(new UniversityItemClickListener(this));

		listView.setAdapter(adapter);

		handler = new SearchHandler(this);
	}

	public void setTitleMode(int title) {
		TitleBarCommon titleTitleBarCommon = (TitleBarCommon) findViewById(ResIds.title_bar);
		titleTitleBarCommon.setBuddyNameResource(title);
	}

	public void bind(GuideFindUniversityControlActivity guideActivity) {
		activity = guideActivity;
		initViews();
	}

	public void setSearchText(String defaultInput) {
		// Setting the text triggers the text watcher, so a non-empty default input starts a
		// search.
		searchEditText.setText(defaultInput);

	}

	/**
	 * The arguments are not used; any call only queues search message 1 again.
	 */
	public void refresh(String option, String info, int position, String type,
			SearchResultCallback callback) {
		// replace any pending search message with a new one
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
}
