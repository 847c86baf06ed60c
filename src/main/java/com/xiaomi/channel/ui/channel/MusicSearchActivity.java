/*
 * Lets the user search online songs by keyword and pick one, returning its icon URL, ID, name and
 * artist to the caller in a bundle. doSearch clears the list, starts a search through the shared
 * MusicEngine SDK and posts the response to the list view. Only the newest search's response is
 * applied. SearchMusicAdapter draws each row's name and artist from mMusicList, and a tap maps the
 * list position, minus any header rows, back into that same list. The background comes from a
 * saved setting and falls back to black when loading its image runs out of memory.
 */
package com.xiaomi.channel.ui.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvanix.sdk.OnlineSong;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.ui.BackgroundSelectActivity;
import com.base.preference.MLPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchActivity extends BaseSearchActivity {

    /**
     * A successful search replaces this list with the result list; an empty or failed search
     * clears it. The adapter and the click handler both read it.
     */
    private List<OnlineSong> mMusicList = new ArrayList<OnlineSong>();

    /**
     * Counts the searches started; a response carrying an older number is ignored.
     */
    private int mSearchSeq = 0;

    /**
     * Key of the Intent extra holding the bundle with the other RESULT_ keys.
     */
    public static final String RESULT_SELECTED_MUSIC = "result_selected_music";

    public static final String RESULT_SELECTED_MUSIC_ICON = "result_selected_music_icon";

    public static final String RESULT_SELECTED_MUSIC_ID = "result_selected_music_id";

    public static final String RESULT_SELECTED_MUSIC_NAME = "result_selected_music_name";

    public static final String RESULT_SELECTED_MUSIC_ARTIST = "result_selected_music_artist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseActivity.setStatusBarOfProfile(this);
        super.onCreate(savedInstanceState);
        setBackground();
        mAdapter = new SearchMusicAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so they are subtracted; with one header,
                // position 1 is the first song.
                OnlineSong music = mMusicList.get(position - mListView.getHeaderViewsCount());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(RESULT_SELECTED_MUSIC_ICON, music.getImageUrl());
                bundle.putLong(RESULT_SELECTED_MUSIC_ID, music.getSongId());
                bundle.putString(RESULT_SELECTED_MUSIC_NAME, music.getSongName());
                bundle.putString(RESULT_SELECTED_MUSIC_ARTIST, music.getArtistName());
                intent.putExtra(RESULT_SELECTED_MUSIC, bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        mEmptyImage.setImageDrawable(getResources().getDrawable(R.drawable.all_icon_vacancy_info_black));
        View titleHead = findViewById(R.id.music_title_head);
        // When BaseActivity.isMIUIV6 is set, the title spacer is shown at full screen width and
        // status-bar height.
        if (BaseActivity.isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GlobalData.SCREEN_WIDTH, SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * The setting defaults to "01". A default talk background gives a plain color, any other value
     * is loaded as a bitmap, and an OutOfMemoryError while loading falls back to black. An empty
     * setting leaves the background as it is.
     */
    private void setBackground() {
        String bkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_music_background",
                "01");
        View view = findViewById(R.id.root);
        if (!TextUtils.isEmpty(bkgPath)) {
            try {
                if (BackgroundSelectActivity.isTalkDefaultBackground(bkgPath)) {
                    view.setBackgroundColor(getResources().getColor(R.color.friend_list_bg));
                } else {
                    Bitmap bkgBitmap = BackgroundSelectActivity.getBitmap(bkgPath, this);
                    view.setBackgroundDrawable(new BitmapDrawable(Resources.getSystem(), bkgBitmap));
                }
            } catch (OutOfMemoryError e) {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    protected void doSearch(String keywords) {

        mProgressBar.setVisibility(View.VISIBLE);
        mMusicList.clear();
        // Each search takes a new number that the callback captures; if another search starts
        // before this response arrives, seq no longer matches and the old result is dropped.
        final int seq = ++mSearchSeq;
        mAdapter.notifyDataSetChanged();

        MusicEngine.getInstance().getXiamiSDK().searchSong(keywords, 60, 1, new OnlineSongsCallback() {

            @Override
            public void onResponse(final int failedCode, final List<OnlineSong> results) {

                // The SDK callback's thread is not assumed, so all view changes are posted to the
                // list view.
                mListView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (seq != mSearchSeq) {
                            return;
                        }
                        if (!isFinishing()) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        switch (failedCode) {
                            case 0:
                                if (results != null && results.size() > 0) {
                                    mMusicList = results;
                                } else {
                                    mMusicList.clear();
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mEmptyText.setText(getString(R.string.attachment_search_empty));
                                }
                                break;
                            default:
                                mMusicList.clear();
                                mEmptyView.setVisibility(View.VISIBLE);
                                mEmptyText.setText(getString(R.string.network_error_notify));
                                break;
                        }
                        // Visibility follows the adapter count: results show the list and hide the
                        // empty view, and no results hide the list, leaving the empty message set
                        // above.
                        if (mAdapter != null && mAdapter.getCount() != 0) {
                            mEmptyView.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mListView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void setView() {
        setContentView(R.layout.music_search);
    }

    private class SearchMusicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMusicList == null ? 0 : mMusicList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled; a new one is inflated only when there is none to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(MusicSearchActivity.this).inflate(R.layout.music_search_list_item,
                        null);
            }

            OnlineSong info = mMusicList.get(position);

            TextView nameView = (TextView) convertView.findViewById(R.id.poi_name);
            nameView.setText(info.getSongName());

            TextView addressView = (TextView) convertView.findViewById(R.id.poi_address);
            addressView.setText(info.getArtistName());

            // The item layout's poi_selector view is hidden in every row.
            convertView.findViewById(R.id.poi_selector).setVisibility(View.GONE);

            return convertView;
        }
    }

}
