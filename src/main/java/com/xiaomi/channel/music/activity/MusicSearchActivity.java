/*
 * Searches online songs by keyword and returns the one the user taps as the activity result.
 * doSearch clears the list, shows progress and sends the keyword to MusicEngine's SDK. The
 * response is posted to the list view's thread, and a sequence number drops answers to older
 * searches. The list, progress bar, empty view and adapter fields are inherited, and this class
 * fills them in and sizes row fonts.
 */
package com.xiaomi.channel.music.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.selvanix.sdk.OnlineSong;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.xiaomi.channel.R;
import com.xiaomi.channel.background.activity.BackgroundSelectActivity;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.ui.channel.BaseSearchActivity;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchActivity extends BaseSearchActivity {

    private static final String TAG = "MusicSearchActivity";
    /**
     * Key of the nested bundle in the result intent; the four keys below are read from inside that
     * bundle.
     */
    public static final String RESULT_SELECTED_MUSIC = "result_selected_music";
    public  static final String RESULT_SELECTED_MUSIC_ICON = "result_selected_music_icon";
    public static final String RESULT_SELECTED_MUSIC_ID = "result_selected_music_id";
    public static final String RESULT_SELECTED_MUSIC_NAME = "result_selected_music_name";
    public static final String RESULT_SELECTED_MUSIC_ARTIST = "result_selected_music_artist";
    /**
     * Replaced by the SDK's list on a successful non-empty search and cleared in every other case;
     * the adapter and item clicks read it directly.
     */
    private List<OnlineSong> mMusicList = new ArrayList<OnlineSong>();

    /**
     * Raised once per search. For example, if "a" is searched as 1 and then "ab" as 2, a late
     * reply to 1 sees 1 != 2 and is dropped.
     */
    private int mSearchSeq = 0;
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
                // List positions count header views, so the header count is taken off; with one
                // header, position 1 maps to song index 0.
                OnlineSong music = mMusicList.get(position - mListView.getHeaderViewsCount());
                Intent data = new Intent();
                Bundle b = new Bundle();
                b.putString(RESULT_SELECTED_MUSIC_ICON, music.getImageUrl());
                b.putLong(RESULT_SELECTED_MUSIC_ID, music.getSongId());
                b.putString(RESULT_SELECTED_MUSIC_NAME, music.getSongName());
                b.putString(RESULT_SELECTED_MUSIC_ARTIST, music.getArtistName());
                data.putExtra(RESULT_SELECTED_MUSIC, b);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mEmptyImage.setImageDrawable(getResources().getDrawable(R.drawable.all_icon_vacancy_info_black));

        View titleHead = findViewById(R.id.music_title_head);
        if (BaseActivity.isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GlobalData.getScreenWidth(),
                    SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }

    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * Same as the music activity: an empty value keeps the layout background, a default value
     * gives a color, other values load a bitmap, and running out of memory falls back to black.
     */
    private void setBackground() {
        String bkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_music_background", "01");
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

    /**
     * Runs only on a freshly inflated row, so recycled rows keep the sizes they got then. For
     * sCurrentFontSize other than 0 or 1, the row is 71.67dp high, the song name 14dp and the
     * artist 13dp. For 0 or 1 these are 86.67dp, 24dp and 14.67dp.
     */
    private void setFontSize(View convertView) {
        if (convertView == null) {
            MyLog.w(TAG + " setFontSize convertView == null");
            return;
        }

        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize != 0
                && TextSizeUtils.sCurrentFontSize != 1
                ) {
            View tmp = convertView.findViewById(R.id.item_root);
            if (tmp != null) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                if (layoutParams != null) {
                    MyLog.v(TAG + " setFontSize layoutParams != null 2");
                    layoutParams.height = DisplayUtils.dip2px(71.67f);
                }
            }

            tmp = convertView.findViewById(R.id.poi_name);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.0f));
            }

            View addressView = convertView.findViewById(R.id.poi_address);
            if (addressView != null && addressView instanceof TextView) {
                ((TextView)addressView).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.0f));
            }
        } else {
            View tmp = convertView.findViewById(R.id.item_root);
            if (tmp != null && tmp instanceof ViewGroup) {
                ViewGroup.LayoutParams layoutParams = ((ViewGroup)tmp).getLayoutParams();
                if (layoutParams != null) {
                    MyLog.v(TAG + " setFontSize layoutParams != null 1");
                    layoutParams.height = DisplayUtils.dip2px(86.67f);
                }
            }

            tmp = convertView.findViewById(R.id.poi_name);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24.0f));
            }

            View addressView = convertView.findViewById(R.id.poi_address);
            if (addressView != null && addressView instanceof TextView) {
                ((TextView)addressView).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.67f));
            }
        }
    }


    @Override
    protected void doSearch(String keyword) {
        // Old results are cleared and the adapter told at once, so no stale rows show while the
        // new request runs.
        mProgressBar.setVisibility(View.VISIBLE);
        mMusicList.clear();
        // Captured as final so the callback can compare it with the latest sequence when the
        // response arrives.
        final int seq = ++mSearchSeq;
        mAdapter.notifyDataSetChanged();
        MusicEngine.getInstance().getXiamiSDK().searchSong(keyword, 60, 1, new OnlineSongsCallback() {
            @Override
            public void onResponse(final int failedCode, final List<OnlineSong> results) {
                // The SDK reply is handed to the list view's message queue, so all view updates
                // below run on the UI thread.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != mSearchSeq) {
                            return;
                        }
                        // The progress bar is hidden only while the activity is not finishing.
                        if (!isFinishing()) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        // Code 0 with songs replaces the list. Code 0 with no songs shows the
                        // empty-search text. Any other code shows the network-error text.
                        switch (failedCode){
                            case 0:
                                if (results!=null && results.size()>0) {
                                    mMusicList = results;
                                } else {
                                    mMusicList.clear();
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mEmptyText.setText(MusicSearchActivity.this.getString(R.string.attachment_search_empty));
                                }
                                break;
                            default:
                                mMusicList.clear();
                                mEmptyView.setVisibility(View.VISIBLE);
                                mEmptyText.setText(MusicSearchActivity.this.getString(R.string.network_error_notify));
                        }
                        // Visibility follows the adapter count, which reads mMusicList. With no
                        // rows the list hides and the empty view set above stays; otherwise the
                        // empty view hides and the list redraws.
                        if (mAdapter == null || mAdapter.getCount() == 0){
                            mListView.setVisibility(View.GONE);
                        }else{
                            mEmptyView.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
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

    /**
     * getItem returns null; the item click reads mMusicList directly.
     */
    private class SearchMusicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMusicList != null? mMusicList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                // Inflated with the parent but not attached, and font sizing is applied just once
                // here.
                convertView = LayoutInflater.from(MusicSearchActivity.this).inflate(R.layout.music_search_list_item,parent,false);
                setFontSize(convertView);
            }
            // Both text views are set on every call, because a recycled row still shows the
            // previous song.
            OnlineSong info  = mMusicList.get(position);
            TextView nameView  = (TextView)convertView.findViewById(R.id.poi_name);
            nameView.setText(info.getSongName());
            TextView addressView = (TextView)convertView.findViewById(R.id.poi_address);
            addressView.setText(info.getArtistName());
            return convertView;
        }
    }
}
