/*
 * Lets the user pick the notification sound from the device's internal notification sounds or a
 * default entry, and saves the choice when the title bar's confirm text is tapped. onCreate reads
 * the saved path and title into selectedRing and selectedRingTitle. refreshData then loads a
 * MediaStore cursor off the main thread into ringCursor, which both RingAdapter and
 * onListItemClick read. Tapping a row updates the two selected fields, plays that sound in a
 * background task and redraws the list so the check mark moves. Nothing is written to preferences
 * until the confirm tap. The cursor is closed in onDestroy, or in onPostExecute if the query
 * finishes after the screen is gone.
 */
package com.xiaomi.channel.ui.preference;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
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

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.NotifyUtils;

@SuppressLint("InflateParams")
public class RingSelectorActivity extends BaseListActivity
{
	/**
	 * Value stored under pref_sound when the default entry is chosen. Any other stored value is a
	 * file path that getView matches against the DATA column.
	 */
	public static final String DEFAULT_RING = "default_ring";
	
	/**
	 * Null until the background query returns. While it is null the adapter shows only the default
	 * row and taps on sound rows are ignored.
	 */
	private Cursor ringCursor  = null;
	private RingAdapter ringAdapter = null;
	
	/**
	 * File path of the chosen sound, or DEFAULT_RING. It decides which row shows the check mark.
	 */
	private String selectedRing;
	private String selectedRingTitle;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_selector_activity); 
        RelativeLayout footer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.preference_footer, null);
        getListView().addFooterView(footer);
        // A second copy of the footer layout is added as a header, which shifts every list position
        // by one; onListItemClick relies on that.
        getListView().addHeaderView(LayoutInflater.from(this).inflate(R.layout.preference_footer, null));
        ringAdapter = new RingAdapter();
        setListAdapter(ringAdapter);
        
        // The saved choice is read before the first refresh so the check mark is right as soon as
        // rows draw. With nothing saved, the default row is marked.
        selectedRing = MLPreferenceUtils.getSettingString(this, "pref_sound", DEFAULT_RING);
        selectedRingTitle = MLPreferenceUtils.getSettingString(this, "pref_sound_title", null);
        refreshData();
        
        XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.settings_notification_detail_sound_file);
        titleBar.setRightText(R.string.settings_ok);
        titleBar.setRightTextVisibility(View.VISIBLE);
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLPreferenceUtils.setSettingString(RingSelectorActivity.this, "pref_sound", selectedRing);
                // If no row was tapped since the screen opened, the stored title is kept.
                MLPreferenceUtils.setSettingString(RingSelectorActivity.this, "pref_sound_title", selectedRingTitle);   
                finish();
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, final int position, long id)
    {
    	super.onListItemClick(l, v, position, id);
    	// position 0 is the header view
    	if(position != 0)
    	{
    	    // List positions are shifted by the header: position 1 is adapter row 0 (the default),
    	    // and position p ≥ 2 is cursor row p − 2. With three sounds loaded, positions 2–4 map
    	    // to cursor rows 0–2 and position 5 is the footer.
    	    if (position == 1) {
    	        selectedRing = DEFAULT_RING;
                selectedRingTitle = this.getString(R.string.settings_notification_detail_sound_default);
    	        
    	        // The default entry is previewed through the system's current notification
    	        // ringtone URI, looked up here on the main thread.
    	        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
    	        AsyncTaskUtils.exe(
    	                1,
    	                new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                NotifyUtils.getInstance().playSound(uri);
                                return null;
                            }    	            
    	        }, 
    	        new Void[0]);
    	    } else {
    	        // This also covers the footer. With three sounds, tapping position 5 asks for
    	        // cursor row 3, moveToPosition returns false and the tap is ignored, just as it is
    	        // before the cursor has loaded.
    	        if (ringCursor == null || !ringCursor.moveToPosition(position - 2)) {
    	            return;
    	        }
    	        
    	        int columnIndex = ringCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
    	        if (columnIndex == -1 || columnIndex >= ringCursor.getColumnCount()) {
    	            return;
    	        }

    	        // The stored value is the file path, which is what getView compares against. The
    	        // title is saved alongside it on confirm.
    	        selectedRing = ringCursor.getString(columnIndex);
    	        selectedRingTitle = ringCursor.getString(ringCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
    	        // The row id is read now, while the cursor sits on the tapped row, because getView
    	        // moves the same cursor. Only the long value is captured by the task.
    	        final long ringId = ringCursor.getLong(ringCursor.getColumnIndex(MediaStore.Audio.Media._ID));
    	        AsyncTaskUtils.exe(
    	                1,
    	                new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                // The preview URI is built from the internal audio table that
                                // refreshData queries, plus the row id.
                                Uri uri =
                                        ContentUris.withAppendedId(
                                                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                                                ringId);                                
                                NotifyUtils.getInstance().playSound(uri);
                                return null;
                            }                        
    	                },
    	                new Void[0]);
    	    }
    	    // Redraws the rows so getView moves the check mark to the new selection.
    	    ringAdapter.notifyDataSetChanged();
    	}
    }
    
    
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isClosed check avoids closing the cursor twice. A cursor that arrives after destroy
        // is never stored here, so onPostExecute closes it instead.
        if(ringCursor != null && !ringCursor.isClosed())
        {
            ringCursor.close();
        }
    }


    private void refreshData()
    {        
        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Cursor doInBackground(Void... params)
            {
                ContentResolver cr = getContentResolver();

                String[] columns =
                    new String[] {
                        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.TITLE
                    };

                // Only internal-storage sounds flagged as notification sounds are listed, ordered
                // by their title key.
                String where = MediaStore.Audio.Media.IS_NOTIFICATION + " = ?";
                String[] whereArgs = new String[] {"1"};

                String sort = MediaStore.Audio.Media.TITLE_KEY;

                
                Cursor cursor = cr.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 
                        columns, where, whereArgs, sort);
                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor result)
            {
                super.onPostExecute(result);
                // If the activity was destroyed while the query ran, onDestroy has already passed,
                // so the cursor is closed here rather than kept.
                if(result != null && isDestroyed())
                {
                    result.close();
                }
                else if(result != null)
                {
                    ringCursor = result;
                    ringAdapter.notifyDataSetChanged();
                }
                else
                {
                    // A null cursor leaves ringCursor null, so the list keeps only the default row
                    // and an error toast is shown.
                    String errorMsg = RingSelectorActivity.this.getString(R.string.sns_unknown_error);
                    Toast.makeText(RingSelectorActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }
    
    private class RingAdapter extends BaseAdapter{

        @Override
        public int getCount()
        {
            // the first item is the default ring
            return ringCursor == null ? 1 : (ringCursor.getCount() + 1);
        }

        @Override
        public Object getItem(int position)
        {
            // Items and ids are unused, because onListItemClick resolves taps from the list
            // position alone.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	if(convertView == null)
        	    convertView = getLayoutInflater().inflate(R.layout.ring_item, null);
            TextView tv = (TextView) convertView.findViewById(R.id.ring_name);
            ImageView iv = (ImageView) convertView.findViewById(R.id.selected);
            // Both branches set the check mark's visibility every time, because a recycled view
            // may still show the mark from another row.
            if (position != 0) {
                // Adapter row p is cursor row p − 1 because row 0 is the default entry. This call
                // moves the shared cursor.
                ringCursor.moveToPosition(position - 1);
                tv.setText(ringCursor.getString(ringCursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                if(selectedRing.equals(ringCursor.getString(ringCursor.getColumnIndex(MediaStore.Audio.Media.DATA))))
                {
                    iv.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv.setVisibility(View.INVISIBLE);
                }
            } else {
                tv.setText(getString(R.string.settings_notification_detail_sound_default));
                if(selectedRing.equals(DEFAULT_RING))
                {
                    iv.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv.setVisibility(View.INVISIBLE);
                } 
            }
            
            return convertView;
        }
    }
}
