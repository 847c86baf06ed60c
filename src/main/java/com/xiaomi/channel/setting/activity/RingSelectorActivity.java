/*
 * Lets the user pick the notification sound from the device's internal notification tones, and
 * saves the choice only when the title bar's OK text is tapped. onCreate reads the stored choice
 * into selectedRing and selectedRingTitle. refreshData then queries the media store off the main
 * thread and hands the cursor to the activity, and the adapter reads that cursor to draw its rows.
 * A tap in onListItemClick updates the two selection fields and redraws the list so the check mark
 * moves. The list holds a header, a system-default row and one row per cursor row, so adapter
 * positions are offset from list positions by one and cursor rows by two.
 */
package com.xiaomi.channel.setting.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;

public class RingSelectorActivity extends BaseListActivity{
    /**
     * Sentinel saved under pref_sound for the system default sound; every other value this screen
     * saves is a file path from the DATA column.
     */
    public static final String DEFAULT_RING = "default_ring";

    /**
     * Stays null until the background query delivers a result. The activity owns it and closes it
     * in onDestroy. Both the adapter and the click handler move its position, so each read must
     * come after a moveToPosition.
     */
    private Cursor ringCursor = null;
    private RingAdapter ringAdapter = null;
    /**
     * Compared with each row's DATA value in getView to decide which row shows the check mark.
     */
    private String selectedRing;
    private String selectedRingTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_selector_activity);

        // The layout is added as footer and a second copy as header, so list position 0 is the
        // header and the selectable rows start at position 1.
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.preference_footer, null);
        getListView().addFooterView(layout);
        getListView().addHeaderView(LayoutInflater.from(this).inflate(R.layout.preference_footer, null));
        ringAdapter = new RingAdapter();
        setListAdapter(ringAdapter);

        // With no saved value the default row starts checked; the title may be null until a row is
        // tapped.
        selectedRing = MLPreferenceUtils.getSettingString(this, "pref_sound", DEFAULT_RING);
        selectedRingTitle = MLPreferenceUtils.getSettingString(this, "pref_sound_title", null);
        refreshData();

        XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.settings_notification_detail_sound_file);
        titleBar.setRightText(R.string.settings_ok);
        titleBar.setRightTextVisibility(View.VISIBLE);
        // Only this handler saves the selection, so leaving with Back discards any taps.
        titleBar.setRightTextOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MLPreferenceUtils.setSettingString(RingSelectorActivity.this, "pref_sound", selectedRing);
                MLPreferenceUtils.setSettingString(RingSelectorActivity.this, "pref_sound_title", selectedRingTitle);
                finish();
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id){
        super.onListItemClick(l, v, position, id);
        // Example with three tones: list position 0 is the header, 1 is the default row, and 2, 3
        // and 4 map to cursor rows 0, 1 and 2.
        if(position == 0){
            // header view, nothing to select
            return;
        }else if(position == 1){
            // 系统默认消息声音
            selectedRing = DEFAULT_RING;
            // selectedRingTitle starts as the stored title and is only changed here or in the
            // cursor branch, so confirming without a tap keeps the stored title.
            selectedRingTitle = getString(R.string.settings_notification_detail_sound_default);
            RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
            AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params){
                    return null;
                }
            });
        }else{
            // 外边自带的
            if(ringCursor == null || !ringCursor.moveToPosition(position - 2))
                return;
            // The check above ignores taps that arrive before the query finishes. It also ignores
            // the footer: with three tones the footer is list position 5, which gives cursor row 3
            // and fails moveToPosition.
            int index = ringCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            // An index of -1 means the DATA column is not in the cursor, and the selection is then
            // left unchanged.
            if(index == -1 || index >= ringCursor.getColumnCount())
                return;
            selectedRing = ringCursor.getString(index);
            selectedRingTitle = ringCursor.getString(ringCursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
            final long ringId = ringCursor.getLong(ringCursor.getColumnIndex("_id"));
            AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params){
                    ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, ringId);
                    return null;
                }
            }, new Void[0]);
        }
        // Redraws the rows so the check mark follows the new selectedRing.
        ringAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(ringCursor != null && !ringCursor.isClosed())
            ringCursor.close();
    }

    private class RingAdapter extends BaseAdapter{
        @Override
        public int getCount(){
            // Adds one row for the system default, and shows only that row while there is no
            // cursor yet. The header and footer are added by the ListView and are not counted
            // here.
            return ringCursor == null ? 1 : ringCursor.getCount() + 1;
        }

        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            if(convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.ring_item, null);

            TextView tv = (TextView)convertView.findViewById(R.id.ring_name);
            ImageView iv = (ImageView)convertView.findViewById(R.id.selected);

            // Adapter position 0 is the default row, which appears at list position 1 because of
            // the header.
            if(position == 0){
                tv.setText(getString(R.string.settings_notification_detail_sound_default));
                if(selectedRing.equals(DEFAULT_RING))
                    iv.setVisibility(View.VISIBLE);
                else
                    iv.setVisibility(View.INVISIBLE);
            }else{
                // Adapter position p shows cursor row p - 1; for example, adapter position 3 shows
                // the third tone, which is row 2.
                ringCursor.moveToPosition(position - 1);
                tv.setText(ringCursor.getString(ringCursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)));
                if(selectedRing.equals(ringCursor.getString(ringCursor.getColumnIndex(MediaStore.Audio.Media.DATA))))
                    iv.setVisibility(View.VISIBLE);
                else
                    iv.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Runs the query on a background thread and delivers the cursor on the main thread; until then
     * the adapter shows only the default row.
     */
    private void refreshData(){
        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>(){
            @Override
            protected void onPreExecute(){
                super.onPreExecute();

            }

            @Override
            protected Cursor doInBackground(Void... params){
                ContentResolver resolver = getContentResolver();

                // _id, DATA and TITLE are read by the click handler and the adapter; DISPLAY_NAME
                // is fetched as well.
                final String[] columns = new String[] {"_id", MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Files.FileColumns.TITLE, };

                String selection = MediaStore.Audio.Media.IS_NOTIFICATION + " = ?";
                final String[] selectionArgs = new String[] {"1"};
                // Selects only internal-storage audio flagged as a notification sound, ordered by
                // title key so the rows appear sorted by title.
                Cursor cursor = resolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, columns, selection, selectionArgs,
                        MediaStore.Audio.Media.TITLE_KEY);

                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor result){
                super.onPostExecute(result);

                // If the activity was destroyed during the query, the cursor is closed here
                // instead of stored, because onDestroy has already run and will not close it.
                if(result != null && isDestroyed()){
                    result.close();
                }else if(result != null){
                    ringCursor = result;
                    ringAdapter.notifyDataSetChanged();
                }else{
                    String message = getString(R.string.sns_unknown_error);
                    Toast.makeText(RingSelectorActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        };

        AsyncTaskUtils.exe(0, task, new Void[0]);
    }
}
