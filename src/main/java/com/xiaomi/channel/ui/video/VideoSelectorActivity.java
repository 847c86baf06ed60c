/*
 * Lists the device's videos from the media store as a grid of three thumbnails per list row,
 * highest _ID first. onCreate starts VideoTask, which queries the store off the main thread and
 * hands the cursor to the adapter in onPostExecute. The adapter then reads rows straight from that
 * cursor. replaceVideoCursor closes the held cursor whenever it is replaced, including with null
 * in onDestroy. Tapping a video of at most 10 MB asks for confirmation, then returns its path and
 * duration in seconds as the result and finishes; larger files only show a toast.
 */
package com.xiaomi.channel.ui.video;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.image.VideoThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.ToastUtils;

public class VideoSelectorActivity extends BaseActivity {
	public static final String VIDEO_PATH = "path";
	public static final String VIDEO_DURATION = "duration";
	private static final int COLUMN_COUNT = 3;   // 图片选择每列个数

	private VideoAdapter mAdapter;

	/**
	 * Cell side in pixels: the screen width minus four 2 dp gaps, split over the columns; with a
	 * 1080 px screen and 2 dp as 6 px this is (1080 - 24) / 3 = 352.
	 */
	private int imageSize = (GlobalData.getScreenWidth() - DisplayUtils.dip2px(2.0f) * 4) / COLUMN_COUNT;

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_selector_activity);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mListView = (ListView)findViewById(R.id.video_list);
		mAdapter = new VideoAdapter();
		mListView.setAdapter(mAdapter);
		// The cursor loads in the background; until it arrives the adapter holds no cursor and
		// reports no rows.
		AsyncTaskUtils.exe(0, new VideoTask(), new Void[0]);
		
		setStatusBar(this,getResources().getColor(R.color.photo_picker_title_color),false);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent and passed through setContentView(View), so the
		// fits-system-windows setting also applies to layouts given by resource id.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(view);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void setContentView(View view) {
		if(isMIUIV6){
			view.setFitsSystemWindows(true);
		}
		super.setContentView(view);
	}

	@Override
	protected boolean isDoSetStausBar(){
		// Returns false; onCreate sets the status bar colour itself through setStatusBar.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null closes any open cursor and leaves the adapter without one.
		replaceVideoCursor(null);
	}

	/**
	 * Closes the cursor the adapter holds, if still open, and hands it the new one; the adapter
	 * owns whichever cursor it holds.
	 */
	private void replaceVideoCursor(Cursor cursor) {
		Cursor c = mAdapter.videoCursor;
		if (c != null && !c.isClosed()) {
			c.close();
		}
		mAdapter.videoCursor = cursor;
	}
	
	/**
	 * Runs on VideoTask's background thread; the four projected columns are the ones getView
	 * reads.
	 */
	private Cursor loadVideo() {
		String[] projection = new String[] {
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.SIZE
		};
		String sortOrder = MediaStore.Video.VideoColumns._ID + " DESC";
		return getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, sortOrder);
	}
	
	/**
	 * The duration is in whole seconds, as computed by VideoPlayView.getDuration.
	 */
	private void sendVideo(String path, int duration){
		Intent data = new Intent();
		data.putExtra(VIDEO_PATH, path);
		data.putExtra(VIDEO_DURATION, duration);
		setResultByEventBus(RESULT_OK, data);
		finish();
	}

	private class VideoTask extends AsyncTask<Void, Void, Cursor>{

		@Override
		protected Cursor doInBackground(Void... params) {
			return loadVideo();
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			// The previous cursor is closed before it is replaced.
			replaceVideoCursor(result);
	        mAdapter.notifyDataSetChanged();
	        // moveToFirst only checks for an empty result; getView positions the cursor itself
	        // with moveToPosition.
	        if(result == null || !result.moveToFirst()){
	        	findViewById(R.id.empty_msg).setVisibility(View.VISIBLE);
	        }
		}
	}

	private class VideoAdapter extends BaseAdapter{
		private Cursor videoCursor;

		@Override
		public int getCount() {
			// Rows needed for all videos, rounded up: 7 videos give 7 / 3 + 1 = 3 rows, and 6 give
			// 2.
			return videoCursor == null ? 0 : (videoCursor.getCount() % COLUMN_COUNT) == 0 ? videoCursor.getCount()/COLUMN_COUNT : videoCursor.getCount()/COLUMN_COUNT+1;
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
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.video_picker_item, null);
			}

			// One cell view id per column; the array must hold COLUMN_COUNT entries.
			int[] videoIds = new int[]{
					R.id.video1,
					R.id.video2,
					R.id.video3
			};
			for(int i = 0; i < COLUMN_COUNT; i++){
				View photo = convertView.findViewById(videoIds[i]);
				MLDraweeView photoIv = (MLDraweeView)photo.findViewById(R.id.video);
				// Cell i of a row shows video position * 3 + i; past the end moveToPosition fails
				// and the cell is hidden, so the last row of 7 videos shows only index 6.
				if(videoCursor.moveToPosition(position * COLUMN_COUNT+i)){
					photo.setVisibility(View.VISIBLE);
					photoIv.setVisibility(View.VISIBLE);
					photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					ViewGroup.LayoutParams para = photoIv.getLayoutParams();
					para.height = imageSize;
					para.width = imageSize;
					photoIv.setLayoutParams(para);
					// Values are copied into finals here because the cursor moves to other rows
					// before the click listener runs.
					final String path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
					final int duration = VideoPlayView.getDuration(videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
					final long fileSize = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE));
					VideoThumbnailImage thumbnailImage = new VideoThumbnailImage(null, path, "");
					thumbnailImage.loadingBitmap = ((BitmapDrawable)(getResources().getDrawable(R.drawable.all_checkbox_list_radio_2))).getBitmap();
					FrescoImageWorker.loadImage(thumbnailImage, photoIv, ScalingUtils.ScaleType.CENTER_CROP);
					// A new listener is set on every bind, so a recycled row view always acts on
					// the video it currently shows.
					photo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// at most 10 MB
							if(fileSize <= 10485760L){
								MyAlertDialog.Builder builder = new MyAlertDialog.Builder(VideoSelectorActivity.this);
								// The message shows the size in megabytes as a float and the
								// duration in seconds.
								builder.setMessage(getString(R.string.send_video_confirm, fileSize/1024f/1024f, duration));
								builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										sendVideo(path, duration);
									}
								});
								builder.setNegativeButton(R.string.cancel, null);
								builder.show();
							}else{
								ToastUtils.showToast(mContext, R.string.video_size_to_large);
							}
						}
					});
				}else{
					photo.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}
}
