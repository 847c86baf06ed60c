/*
 * Runs the college search page. Each edit resets the results and schedules message 1 on a Handler
 * one debounceDelay later. The handler starts a UniversityLoadTask unless loading is set, and the
 * task's SearchListener appends the names it receives to history, which UniversityAdapter shows
 * under the search header. Scrolling to the last row asks for the next page while history is
 * shorter than totalCount, with pageIndex, the count of names received so far, sent as the offset.
 * The helpers share loading, searchText, pageIndex, totalCount and history through this layout,
 * and a tapped college opens the department page.
 */
package com.xiaomi.channel.common.controls;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.StatisticUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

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

	/**
	 * Created at the end of initViews. The text watcher, the scroll listener and refresh all post
	 * to it, so initViews must run before any text is set.
	 */
	Handler handler = null;
	private final SearchListener listener = null;
	/**
	 * In milliseconds, as sendEmptyMessageDelayed takes them, so a search starts one second after
	 * the last edit.
	 */
	private final int debounceDelay = 1000;
	View emptyView = null;
	TextView tipView = null;
	/**
	 * Number of names received for the current text, sent as the offset of the next request. It is
	 * reset to 0 on each new text.
	 */
	int pageIndex = 0;
	/**
	 * Hit count the server reported for the current text. Paging stops once history holds that
	 * many names.
	 */
	int totalCount = 0;
	/**
	 * True from the start of a request until its answer arrives. While it is true, the handler
	 * drops message 1.
	 */
	boolean loading = false;
	/**
	 * The names shown, in the order received. The adapter reads this list directly, so each change
	 * is followed by notifyDataSetChanged.
	 */
	final ArrayList<String> history = new ArrayList<String>();
	boolean initialized = false;

	public GuideFindUniversityFrisLayout(GuideFindUniversityControlActivity guideActivity) {
		super(guideActivity);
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
		// The search box sits in a list header. It is added before setAdapter, which older
		// platform versions require.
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

		// Because of the header, list positions are shifted by one from history indexes, and the
		// click listener subtracts the header count.
		listView.setAdapter(adapter);

		handler = new SearchHandler(this);
	}

	/**
	 * Sets the title bar of the inflated layout from a string resource id.
	 */
	public void setTitleMode(int title) {
		TitleBarCommon titleTitleBarCommon = (TitleBarCommon) findViewById(ResIds.title_bar);
		titleTitleBarCommon.setBuddyNameResource(title);
	}

	public void bind(GuideFindUniversityControlActivity guideActivity) {
		activity = guideActivity;
		initViews();
	}

	/**
	 * The text watcher runs on this change, so a non-empty default starts a delayed search and an
	 * empty one only clears the results.
	 */
	public void setSearchText(String defaultInput) {
		searchEditText.setText(defaultInput);

	}

	public void refresh(String option, String info, int position, String type,
			SearchResultCallback callback) {
		// replace any pending search message with a new one
		handler.removeMessages(1);
		// Unlike an edit, this asks for a search at once with no delay. The handler still skips it
		// while a request is loading.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Told the answer of a search with the keyword it was for: the callback of the app's
	 * DoSearchInBackground (twin mucinfo/views/GuideFindUniversityFrisLayout).
	 */
	public interface SearchResultCallback extends com.xiaomi.channel.mucinfo.views.GuideFindUniversityFrisLayout.doAfterPostSearchExecute {
	}

	/**
	 * Takes the answer of a college search (as the twin's FindUniversityPostExe): an answer for an
	 * older keyword is dropped and the current one searched; otherwise "R" gives the hit count and
	 * the page of names, added after those shown; no name at all shows the empty view.
	 */
	static class SearchListener implements SearchResultCallback {
		private final GuideFindUniversityFrisLayout layout;

		SearchListener(GuideFindUniversityFrisLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onPostExecute(String result, String wordSearched) {
			// loading is cleared first so that the re-search below, and later scroll paging, can
			// start.
			layout.loading = false;
			// A case-insensitive mismatch means the answer is for older text. For example, the
			// answer for "bei" arriving after the box reads "beij" sends message 1, which searches
			// "beij" from offset 0. If the box was cleared, searchText is null and nothing is
			// searched.
			if (layout.searchText == null || !layout.searchText.equalsIgnoreCase(wordSearched)) {
				if (layout.searchText != null) {
					layout.handler.sendEmptyMessage(1);
				}
				return;
			}
			try {
				// An empty or null result changes nothing but the spinner.
				if (!TextUtils.isEmpty(result)) {
					JSONObject retObj = new JSONObject(result);
					if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
						JSONObject rObj = retObj.getJSONObject("R");
						layout.totalCount = rObj.getInt("hits");
						JSONArray names = rObj.getJSONArray("names");
						// Offset 0 means this is the first page for the current text, so anything
						// left in the list is dropped.
						if (layout.pageIndex == 0) {
							layout.history.clear();
						}
						// The offset grows by the names received. For example, a first answer of
						// 20 names makes the next request start at 20.
						layout.pageIndex += names.length();
						for (int i = 0; i < names.length(); i++) {
							layout.history.add(names.getString(i));
						}
						// The empty view appears only when the text found no names at all.
						// Otherwise the tip is shown above the results.
						if (layout.history.size() <= 0) {
							layout.tipView.setVisibility(View.GONE);
							layout.emptyView.setVisibility(View.VISIBLE);
						} else {
							layout.tipView.setVisibility(View.VISIBLE);
							layout.emptyView.setVisibility(View.GONE);
						}
						layout.adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				com.base.log.MyLog.e("college search JSON", e);
			} finally {
				// The spinner stays visible on the stale path above, because that return comes
				// before the try.
				layout.progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Searches the colleges ("u") named like the typed text from the current offset, through the
	 * app's DoSearchInBackground, and hands the answer to a SearchListener of the layout.
	 */
	static class UniversityLoadTask {
		private final GuideFindUniversityFrisLayout layout;
		private final SearchListener callback;

		UniversityLoadTask(GuideFindUniversityFrisLayout layout) {
			this.layout = layout;
			this.callback = new SearchListener(layout);
		}

		void start() {
			com.xiaomi.channel.mucinfo.views.GuideFindUniversityFrisLayout.DoSearchInBackground search =
					new com.xiaomi.channel.mucinfo.views.GuideFindUniversityFrisLayout.DoSearchInBackground();
			// The current text and pageIndex are read when the search starts, so a scroll request
			// continues from the names already received.
			search.setVar(layout.activity, XMConstants.GET_SCHOOL_OR_DEPARTMENT_WITH_KEY, layout.searchText,
					layout.pageIndex, "u", callback, 1);
			search.startSearch();
		}
	}

	/** One row per college found (the row of the department list). */
	static class UniversityAdapter extends BaseAdapter {
		private final GuideFindUniversityFrisLayout layout;

		UniversityAdapter(GuideFindUniversityFrisLayout layout) {
			this.layout = layout;
		}

		@Override
		public int getCount() {
			// The header row is not counted here, because the ListView adds it around this
			// adapter.
			return layout.history.size();
		}

		@Override
		public Object getItem(int position) {
			return layout.history.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused as it is, and only its title text is replaced.
				convertView = LayoutInflater.from(layout.activity).inflate(com.xiaomi.channel.R.layout.guide_find_department_list_item, null);
			}
			((TextView) convertView.findViewById(ResIds.title)).setText(layout.history.get(position));
			return convertView;
		}
	}

	/**
	 * Every edit resets the list and, for a non-empty text, searches it debounceDelay after the
	 * last keystroke (as the twin's SearchTextWatcher).
	 */
	static class SearchTextWatcher2 implements TextWatcher {
		private final GuideFindUniversityFrisLayout layout;

		SearchTextWatcher2(GuideFindUniversityFrisLayout layout) {
			this.layout = layout;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Dropping the queued message restarts the delay on every keystroke. For example,
			// typing "a" schedules a search at t+1000, and "b" at t+200 replaces it with one at
			// t+1200.
			layout.handler.removeMessages(1);
			layout.history.clear();
			// A zero totalCount with an empty history stops scroll paging until the next answer
			// arrives.
			layout.totalCount = 0;
			layout.adapter.notifyDataSetChanged();
			layout.tipView.setVisibility(View.GONE);
			layout.emptyView.setVisibility(View.GONE);
			if (TextUtils.isEmpty(s)) {
				layout.progressBar.setVisibility(View.INVISIBLE);
				layout.clearButton.setVisibility(View.GONE);
				// With searchText null, an answer still in flight is dropped without a new search.
				layout.searchText = null;
			} else {
				layout.progressBar.setVisibility(View.VISIBLE);
				layout.clearButton.setVisibility(View.VISIBLE);
				layout.searchText = s.toString();
				// Offset 0 makes the next answer replace the list rather than extend it.
				layout.pageIndex = 0;
				// If an older request is still loading when this fires, the handler ignores it,
				// and that request's stale answer sends message 1 again.
				layout.handler.sendEmptyMessageDelayed(1, layout.debounceDelay);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/** Reaching the last row searches the next page while fewer colleges are shown than the hits. */
	static class UniversityScrollListener implements AbsListView.OnScrollListener {
		private final GuideFindUniversityFrisLayout layout;

		UniversityScrollListener(GuideFindUniversityFrisLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the header. With 20 names and 57 hits, there are 21 rows,
			// and showing the last row queues a search at offset 20. Repeated scroll calls are
			// harmless because loading blocks them.
			if (layout.history.size() < layout.totalCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
				layout.handler.removeMessages(1);
				layout.handler.sendEmptyMessage(1);
			}
		}
	}

	/** A tapped college (header rows left out) opens its department page. */
	static class UniversityItemClickListener implements AdapterView.OnItemClickListener {
		private final GuideFindUniversityFrisLayout layout;

		UniversityItemClickListener(GuideFindUniversityFrisLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The guard skips the header and any position past the names. With one header,
			// position 3 is history index 2.
			if (position >= layout.listView.getHeaderViewsCount()
					&& position - layout.listView.getHeaderViewsCount() < layout.history.size()) {
				StatisticUtils.recordAction(layout.activity, 2906);
				HashMap<String, Object> extraMap = new HashMap<String, Object>();
				// parent's adapter is the header-wrapping one, so the raw position gives the right
				// name.
				extraMap.put(GuideFindDepartmentLayout.UNIVERSITY_KEY, parent.getAdapter().getItem(position));
				layout.activity.showPage(GuideFindUniversityControlActivity.MODE_DEPARTMENT, extraMap, "");
			}
		}
	}

	/** Message 1 starts a search unless one is running (its answer searches again if the text moved on). */
	static class SearchHandler extends Handler {
		private final GuideFindUniversityFrisLayout layout;

		SearchHandler(GuideFindUniversityFrisLayout layout) {
			this.layout = layout;
		}

		@Override
		public void handleMessage(Message msg) {
			// loading is set before the request starts, so another message 1 that arrives during
			// the request is ignored.
			if (msg.what == 1 && !layout.loading) {
				layout.loading = true;
				layout.loader.start();
			}
		}
	}
}
