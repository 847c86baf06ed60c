/*
 * Search screen for attachments, built on BaseSearchActivity. The type from the launching intent
 * picks what ChannelUtil.search looks for and which subtitle each row shows. Each search runs in a
 * background task whose result replaces mList, which the adapter reads directly. Tapping a row
 * returns that row's JSON text as the activity result and closes the screen.
 */
package com.xiaomi.channel.ui.channel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.util.ChannelUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentSearchActivity extends BaseSearchActivity {

    /**
     * A missing or 0 value closes the screen. Type 1 shows authors as the subtitle and type 2
     * shows the director.
     */
    public static final String EXTRA_SEARCH_TYPE = "search_type";

    /**
     * Holds the selected row's JSON object as a string.
     */
    public static final String RESULT_SELECTED_ATT = "result_selected_att";

    private int mType;

    /**
     * Null before the first search, or when a search returns null. The adapter then reports no
     * rows.
     */
    private JSONArray mList;

    /**
     * The most recent task, compared by identity in onPostExecute.
     */
    private SearchTask mSearchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, 0);
        // The base onCreate has already built the views, but none of them are wired up here.
        if (mType == 0) {
            finish();
        } else {
            mAdapter = new SearchAdapter();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // List positions include header views. With one header, tapping position 1
                        // picks mList index 0.
                        JSONObject att = mList.getJSONObject(position
                                - mListView.getHeaderViewsCount());
                        Intent data = new Intent();
                        data.putExtra(RESULT_SELECTED_ATT, att.toString());
                        setResult(RESULT_OK, data);
                        finish();
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }
            });

            // Looked up by the same id the base class already used for mEmptyText.
            TextView emptyText = (TextView) mEmptyView.findViewById(R.id.empty_tips);
            emptyText.setText(R.string.attachment_search_empty);
        }
    }

    @Override
    protected void doSearch(String keyword) {
        // Each search runs in its own task. Results from earlier searches may still arrive, but
        // only the latest task updates mList.
        mSearchTask = new SearchTask(keyword);
        AsyncTaskUtils.exe(2, mSearchTask);
    }

    @Override
    protected void setView() {
        // Called by the base onCreate before it looks up its views, so this layout must contain
        // those ids.
        setContentView(R.layout.poi_search);
    }

    private class SearchTask extends AsyncTask<Void, Void, JSONArray> {
        private String mKeyword;

        public SearchTask(String keyword) {
            mKeyword = keyword;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            // Runs off the UI thread and returns whatever ChannelUtil.search produces, which may
            // be null.
            return ChannelUtil.search(mKeyword, mType);
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            if (this != mSearchTask) {
                return;
            }
            // mList is still updated even when the screen is finishing.
            if (!isFinishing()) {
                mProgressBar.setVisibility(View.GONE);
            }
            mList = result;
            // getCount reads mList, so mList must be assigned before this check. A null or empty
            // result shows the empty view.
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else {
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs before each search: it shows the spinner and list and hides any earlier empty
            // message.
            mProgressBar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.length();
        }

        @Override
        public Object getItem(int position) {
            // Unused by the click handler, which reads mList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row when one is passed in.
            if (view == null) {
                view = LayoutInflater.from(AttachmentSearchActivity.this).inflate(
                        R.layout.map_poi_list_item, null);
            }
            try {
                // Adapter positions do not count headers, so no offset is needed here.
                JSONObject info = mList.getJSONObject(position);
                TextView name = (TextView) view.findViewById(R.id.poi_name);
                // A missing "title" shows as empty text.
                name.setText(info.optString("title"));

                TextView subName = (TextView) view.findViewById(R.id.poi_address);
                if (mType == 1) {
                    String authors = info.optString("authors");
                    // Falls back to editors when authors is missing or empty.
                    if (TextUtils.isEmpty(authors)) {
                        authors = info.optString("editors");
                    }
                    subName.setText(authors);
                } else if (mType == 2) {
                    subName.setText(info.optString("director"));
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
            // Hides the selector view in every row.
            View split = view.findViewById(R.id.poi_selector);
            split.setVisibility(View.GONE);
            return view;
        }
    }
}
