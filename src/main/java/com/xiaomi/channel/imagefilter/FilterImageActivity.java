/*
 * Lets the user pick one of several image effects for a single JPEG or PNG, preview it full screen
 * and return the filtered result. onCreate sets up the native effect SDK and then runs init on a
 * background task, which decodes a size-capped source bitmap and renders one masked thumbnail per
 * effect through the SDK. After init succeeds, the full source pixels are loaded into the SDK, so
 * every later ProcessEffectImage call works on the full image. Tapping a strip item stores the
 * choice in mSelectedPosition and swaps mEffectBitmap. Both adapters are then refreshed so the
 * strip and preview redraw. The done button writes mEffectBitmap as PNG and returns its path, the
 * chosen position and the caller's extra.
 */
package com.xiaomi.channel.imagefilter;

import Pinguo.Android.SDK.Image360JNI;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.ImageViewer.BaseMetaBitmap;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.base.utils.MimeUtils;
import com.xiaomi.channel.common.titlebar.TextTitleBar;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilterImageActivity extends BaseActivity {
	private static final String IMAGE360SDK_KEY = "IMAGE360_SDK_KEY_PLACEHOLDER";
	public static final String IMAGE_PATH = "image_path";
	public static final String EXTRA_SAVE_FILE_PATH = "extra_save_file_path";
	public static final String EXTRA_EXTRA = "extra_extra";
	public static final String TEXT_MESSAGE = "text_message";
	public static final String RESULT_FILE_PATH = "result_file_path";
	public static final String RESULT_SELECT_POSITION = "result_select_position";
	public static final int THUMB_WIDTH_HEIGHT_DIP = 56;
	/**
	 * The request code comes from CommonApplication when the class is loaded.
	 */
	public static final int Token = CommonApplication.getRequestCode();
	private TextTitleBar mTitleBar;
	private Bitmap mSrcBitmap;
	private Bitmap mThumbBitmap;
	/**
	 * Starts as the same object as mSrcBitmap, and it points back to it whenever position 0 is
	 * chosen; any other bitmap here is owned by this activity and is recycled when it is replaced.
	 */
	private Bitmap mEffectBitmap;
	private String mFilePath;
	private String mSaveFilePath;
	private String mExtra;
	private ImageNavigatorView mFullImageGallery;
	/**
	 * Position 0 is the unfiltered source; a position p of 1 or more means effect p - 1 in nameArr
	 * and effectStr.
	 */
	int mSelectedPosition = 0;
	private Image360JNI mImageSDK;
	private LinearLayout mContainerLayout;
	private EffectBaseAdapter mEffectBaseAdapter;
	private DataSetObserver dsObserver;
	private int mThubmWidthHeight;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK object must exist before init runs, because init uses it to render the
		// thumbnails.
		intiJNI();
		this.mExtra = getIntent().getStringExtra(EXTRA_EXTRA);
		this.mSaveFilePath = getIntent().getStringExtra(EXTRA_SAVE_FILE_PATH);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filter_image_layout);
		mTitleBar = (TextTitleBar)findViewById(R.id.titlebar);
		mTitleBar.setTitle(R.string.filter_title);
		mTitleBar.setLeftText(R.string.cancel);//cancel
		mTitleBar.setRightText(R.string.gif_complete);
		// The thumbnail size in pixels for a 56 dip square, e.g. 112 at density 2.0; init uses it
		// to decide whether to halve the thumbnail side.
		mThubmWidthHeight = (int)(56 * getResources().getDisplayMetrics().density);
		// Decoding and thumbnail rendering run off the UI thread behind a dialog the user cannot
		// cancel; the title bar listeners, effect strip and preview are set up only if init
		// returns true.
		AsyncTaskUtils.exe(1,new AsyncTask<Void, Void, Boolean>(){
			MLProgressDialog progressDialog;
			@Override
			protected void onPreExecute(){
				progressDialog = new MLProgressDialog(FilterImageActivity.this);
				progressDialog.setMessage(getString(R.string.doing_please_wait));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				return init();
			}
			@Override
			protected void onPostExecute(Boolean result){
				if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				if(result == false){
					Toast.makeText(FilterImageActivity.this, R.string.open_single_image_failure, Toast.LENGTH_SHORT).show();
					finish();
				}else{
					mTitleBar.setRightBtnOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							final String savePathFinal;
							// An empty or missing EXTRA_SAVE_FILE_PATH means the output overwrites
							// the file that was opened.
							if(!TextUtils.isEmpty(mSaveFilePath))
								savePathFinal = mSaveFilePath;
							else
								savePathFinal = mFilePath;
							AsyncTaskUtils.exe(1,new AsyncTask<Void, Void, Boolean>(){
								MLProgressDialog progressDialog;
								@Override
								protected void onPreExecute(){
									progressDialog = new MLProgressDialog(FilterImageActivity.this);
									progressDialog.setMessage(getString(R.string.doing_please_wait));
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog.setCancelable(false);
									progressDialog.show();
								}
								@Override
								protected Boolean doInBackground(Void... params) {
									try {
										// With the source selected, nothing is written and the
										// result still reports savePathFinal.
										if(mSelectedPosition != 0)
											saveMyBitmap(mEffectBitmap, savePathFinal);
									} catch (IOException e){
										MyLog.e(e);
										return false;
									}
									return true;
								}
								@Override
								protected void onPostExecute(Boolean result){
									// Skips dismissing the dialog once the activity is finishing,
									// so no dialog is touched on a window that is being torn down.
									if(!isFinishing() && progressDialog != null && progressDialog.isShowing())
										progressDialog.dismiss();
									if(result){
										Intent data = new Intent();
										data.putExtra(RESULT_FILE_PATH, savePathFinal);
										data.putExtra(EXTRA_EXTRA, mExtra);
										data.putExtra(RESULT_SELECT_POSITION, mSelectedPosition);
										setResult(RESULT_OK, data);
										finish();
									}else{
										Toast.makeText(FilterImageActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
					mTitleBar.setLeftOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent data = new Intent();
							data.putExtra(EXTRA_EXTRA, mExtra);
							setResult(RESULT_CANCELED, data);
							finish();
						}
					});
					// The strip is built here, after init has filled nameArr and
					// effectThumbBitmap, because the adapter reads both.
					initEffectGallery();
					// hand the full-size source image to the SDK for later effect processing
					{
						// This replaces the thumbnail that init gave the SDK. It must come after
						// init because ProcessEffectImage works on whatever image was set last,
						// and onClick assumes the output is source-sized.
						int[] myPicData = new int[mSrcBitmap.getWidth()*mSrcBitmap.getHeight()];
						mSrcBitmap.getPixels(myPicData, 0, mSrcBitmap.getWidth(), 0, 0, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
						boolean bOK = mImageSDK.SetImageFromRgbaIntArray(myPicData,myPicData.length,mSrcBitmap.getWidth(),mSrcBitmap.getHeight());
						 if (!bOK){
							 MyLog.v("设置正式图片error SetImageFromRgbaIntArray");
							 finish();
						 }
					}
					// The preview adapter is attached last, so its first getView sees
					// mEffectBitmap, which is the source at this point.
					setupFullImageGallery();
				}
			}
		});
	}

	/**
	 * These are parallel arrays filled by init: index i holds an effect's display name, its SDK
	 * effect string and its masked thumbnail.
	 */
	String [] nameArr;
	String []effectStr;
	Bitmap []effectThumbBitmap;
	/**
	 * Handles a tap on one strip item. Position 0 switches back to the source right away. Other
	 * positions render effect position - 1 on a background task. If the SDK returns null or
	 * creating the bitmap runs out of memory, mSelectedPosition goes back to the earlier value so
	 * the highlight stays correct.
	 */
	class EffectOnclickListener implements OnClickListener{
		int position;
		public EffectOnclickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v){
			final int previousPosition = mSelectedPosition;
			// Set before the work finishes, so a rebuild of the strip while the task runs already
			// highlights the new item.
			mSelectedPosition = position;
			if(position == 0){
				mEffectBitmap = mSrcBitmap;
				((BaseAdapter)mFullImageGallery.getAdapter()).notifyDataSetChanged();
				mEffectBaseAdapter.notifyDataSetChanged();
			}else{
				final int index = position - 1;
				AsyncTaskUtils.exe(1,new AsyncTask<Void, Void, Boolean>(){
					int[] effectData;
					MLProgressDialog progressDialog;
					@Override
					protected void onPreExecute(){
						progressDialog = new MLProgressDialog(FilterImageActivity.this);
						progressDialog.setMessage(getString(R.string.doing_please_wait));
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
					}
					@Override
					protected Boolean doInBackground(Void... params) {
						effectData = mImageSDK.ProcessEffectImage(effectStr[index],false);
						return effectData != null;
					}
					@Override
					protected void onPostExecute(Boolean result){
						if(!isFinishing() && progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						try {
							 if(effectData != null){
								 // The SDK holds the full source image, so its output is one int
								 // per pixel at the source's width and height.
								 Bitmap effectBitmap = Bitmap.createBitmap(effectData,mSrcBitmap.getWidth(),mSrcBitmap.getHeight(),
										 Bitmap.Config.ARGB_8888);
								 // The source bitmap is shared with the thumbnail and the preview,
								 // so only an earlier effect bitmap is recycled.
								 if(mEffectBitmap != mSrcBitmap){
									 mEffectBitmap.recycle();
								 }
								 mEffectBitmap = effectBitmap;
							 }else{
								 mSelectedPosition = previousPosition;
								 Toast.makeText(FilterImageActivity.this, R.string.filter_error, Toast.LENGTH_SHORT).show();
							 }
							((BaseAdapter)mFullImageGallery.getAdapter()).notifyDataSetChanged();
							mEffectBaseAdapter.notifyDataSetChanged();
						} catch (OutOfMemoryError e) {
							MyLog.e("OOM error",e);
							mSelectedPosition = previousPosition;
							Toast.makeText(FilterImageActivity.this, R.string.filter_error, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		 }
	}
	
	/**
	 * Supplies the views for the effect strip. It is not attached to an AdapterView;
	 * setEffectAdapter calls getView directly, and notifyDataSetChanged reaches it through
	 * dsObserver.
	 */
	class EffectBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One more than the number of effects, for the source entry at position 0.
			return nameArr.length + 1;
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
			// Inflates a new view on every call; setEffectAdapter never passes a view to reuse.
			View view = getLayoutInflater().inflate(R.layout.gallery_effect_item, null);
			ImageView effectImage = (ImageView)view.findViewById(R.id.effect_image);
			TextView effectNameTV = (TextView)view.findViewById(R.id.effect_name);
			View selectMask = view.findViewById(R.id.effect_select_mask);
			if(mSelectedPosition == position )
				selectMask.setVisibility(View.VISIBLE);
			else
				selectMask.setVisibility(View.INVISIBLE);
			if (position > 0) {
				int i = position - 1;
				effectNameTV.setText(nameArr[i]);
				effectImage.setImageBitmap(effectThumbBitmap[i]);
			 }else{
				 effectNameTV.setText(getString(R.string.source_pic));
				 effectImage.setImageBitmap(mThumbBitmap);
			 }
			 return view;
		}
		public EffectBaseAdapter(){
		}
	}
	
	/**
	 * Rebuilds the whole strip from the adapter: it removes every child, then adds one view per
	 * position with a listener bound to that position. Passing null leaves the strip empty.
	 */
	private void setEffectAdapter(BaseAdapter ba){
		mContainerLayout.removeAllViews();
		if(ba != null){
			for (int i = 0; i < ba.getCount(); i++) {
				View v = ba.getView(i, null, null);
				v.setOnClickListener(new EffectOnclickListener(i));
				mContainerLayout.addView(v);
			}
		}
	}
	
	private void initEffectGallery(){
		mContainerLayout = (LinearLayout) findViewById(R.id.effect_item_container);
		mEffectBaseAdapter = new EffectBaseAdapter();
		// Every notifyDataSetChanged on the adapter rebuilds the strip, which is how the selection
		// mask moves to the tapped item.
		dsObserver = new DataSetObserver(){
			@Override
			public void onChanged() {
				setEffectAdapter(mEffectBaseAdapter);
				mContainerLayout.invalidate();
			}
		};
		mEffectBaseAdapter.registerDataSetObserver(dsObserver);
		setEffectAdapter(mEffectBaseAdapter);
	}
	
	private void intiJNI(){
		 mImageSDK = new Image360JNI();
		 // The result is only logged; a failed verification does not stop the activity.
		 boolean bOK = mImageSDK.Verify(IMAGE360SDK_KEY);
		 if (bOK){
			 MyLog.v("Image360 SDK Verify OK");
		 }else{
			 MyLog.v("Image360 SDK Verify Fail");
		 }
		 int iValue = mImageSDK.test(10);
		 MyLog.v("Image360 value:" + Integer.toString(iValue));
	}

	private void setupFullImageGallery(){
		mFullImageGallery = (ImageNavigatorView)findViewById(R.id.full_image_gallery);
		// The adapter has exactly one item, built from whatever mEffectBitmap is at getView time.
		mFullImageGallery.setAdapter(new FullImageAdapter(this));
		mFullImageGallery.setSelection(0);
	}

	private class FullImageAdapter extends BaseAdapter {
		private final Context mContext;

		public FullImageAdapter(final Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(final int position) {
			return null;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// Reuses the gallery's view when one is offered and wraps the current mEffectBitmap
			// each time, so notifyDataSetChanged after a filter change shows the new bitmap.
			MultiTouchView i = convertView == null ? new MultiTouchView(mContext) : (MultiTouchView)convertView;
			i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			BaseMetaBitmap metaBitmap = new BaseMetaBitmap(mEffectBitmap, MimeUtils.getMimeType(mFilePath));
			i.setMeta(metaBitmap, null);
			i.requestRawData();
			return i;
		}
	}
	
	/**
	 * The pixel budget for the decoded source: width times height must not exceed one million.
	 */
	public static final int MAX_BITMAP_SIZE = 1000000;
	/**
	 * Runs on a background thread and returns false on any failure. On success it sets mFilePath,
	 * mSrcBitmap, mEffectBitmap, mThumbBitmap, nameArr, effectStr and effectThumbBitmap, and it
	 * leaves the SDK holding the thumbnail image.
	 */
	private boolean init(){
		final Intent intent = getIntent();
		final Uri fileUri = intent.getData();
		mFilePath = getFilePathFromUri(fileUri);
		
		if(TextUtils.isEmpty(mFilePath))
			return false;
		String lowerFilePath = mFilePath.toLowerCase();
		// Only .jpg, .jpeg and .png paths are accepted, in any letter case; the toast is posted to
		// the UI thread because this method runs in the background.
		if (!lowerFilePath.endsWith(".jpg") && !lowerFilePath.endsWith(".jpeg") && !lowerFilePath.endsWith(".png")) {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(FilterImageActivity.this, R.string.select_useful_image, Toast.LENGTH_SHORT).show();
				}
			});
			return false;
		}
		final BitmapFactory.Options op = new BitmapFactory.Options();
		// This pass reads only the outWidth and outHeight bounds; no pixels are decoded.
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mFilePath, op);
		int width = op.outWidth;
		int height = op.outHeight;
        int shrinkTimes = 0;
		// A 4000x3000 image halves to 2000x1500, then to 1000x750 at 750,000 pixels, so
		// shrinkTimes is 2.
		while (width * height > MAX_BITMAP_SIZE) {
			width /= 2;
			height /= 2;
			shrinkTimes++;
		}
		
		// This backs off one halving so the sample stays at or above the budget, and the exact cut
		// happens after decoding. In the 4000x3000 example, shrinkTimes becomes 1 and width and
		// height become 2000x1500.
		if (shrinkTimes > 0) {
			shrinkTimes--;
			width*=2;
			height*=2;
		}
		try {
	 		final BitmapFactory.Options option = new BitmapFactory.Options();
			// A sample size of 2^shrinkTimes, e.g. 2, decodes the example at about 2000x1500.
			option.inSampleSize = (int) Math.pow(2, shrinkTimes);
			Bitmap temp = BitmapFactory.decodeFile(mFilePath, option);
			if (temp == null)
				return false;
			MyLog.v("width = " + temp.getWidth() + " height = " + temp.getHeight());
			// The square root keeps the aspect ratio while making the area fit the budget:
			// 3,000,000 pixels scale by sqrt(1/3) ≈ 0.577 to about 1155x866.
			if (temp.getWidth() * temp.getHeight() > MAX_BITMAP_SIZE) {
				double scaleBili = Math.pow(MAX_BITMAP_SIZE / (double)(temp.getWidth() * temp.getHeight()), 0.5);
				Matrix matrix = new Matrix();
				matrix.postScale((float)scaleBili, (float)scaleBili);
				mSrcBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
			}else{
				mSrcBitmap = temp;
			}
			// The preview starts on the unfiltered image, which matches mSelectedPosition 0.
			mEffectBitmap = mSrcBitmap;
			MyLog.v("mSrcImage pixels = " + (mSrcBitmap.getWidth() * mSrcBitmap.getHeight()));
			temp = mSrcBitmap;
			// The thumbnail side starts as the shorter side from the bounds pass, and is halved
			// once if it is at least twice the thumbnail size. Example: min(2000, 1500) = 1500,
			// then 750 when the thumbnail size is 112.
			if(width > height) {
				width = height;
			}
			if(width >= mThubmWidthHeight * 2) {
				width = width / 2;
			}
			// Scale from the shorter side of the source to the target side, e.g. 750 / 866 ≈
			// 0.866.
			float scaleBili = (float)width / ((temp.getWidth()<temp.getHeight())?temp.getWidth():temp.getHeight());
			Matrix matrix = new Matrix();
			matrix.postScale(scaleBili, scaleBili);
			int bianchang;
			int x, y;
			// Picks a centered square crop from the source: for 1155x866 the side is 866, with x =
			// (1155 - 866) / 2 = 144 and y = 0.
			if (temp.getWidth() > temp.getHeight()) {
				bianchang = temp.getHeight();
				x = (temp.getWidth() - bianchang) / 2;
				y = 0;
			} else {
				bianchang = temp.getWidth();
				y = (temp.getHeight() - bianchang) / 2;
				x = 0;
			}
			mThumbBitmap = Bitmap.createBitmap(mSrcBitmap, x, y, bianchang, bianchang, matrix, true);
			nameArr = getResources().getStringArray(R.array.effect_name);
			effectStr = getResources().getStringArray(R.array.effect_str);
			effectThumbBitmap = new Bitmap[nameArr.length];
			Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_pic_filter);
			// Sized before the copy; the copy keeps the same dimensions, so the length still
			// matches.
			int[] myPicData = new int[mThumbBitmap.getWidth() * mThumbBitmap.getHeight()];
			// A mutable ARGB_8888 copy is made so the mask can be drawn into it; the bitmap from
			// the matrix crop may not be mutable.
			mThumbBitmap = mThumbBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Paint paint = new Paint();
			// In DST_IN mode the destination keeps only the pixels where the drawn mask is opaque,
			// which gives the thumbnail the mask's shape.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			CommonUtils.mergeBitmap(mThumbBitmap, mask, paint);
			mThumbBitmap.getPixels(myPicData, 0, mThumbBitmap.getWidth(), 0, 0, mThumbBitmap.getWidth(), mThumbBitmap.getHeight());
			// The SDK now holds the thumbnail, so each ProcessEffectImage call below returns
			// thumbnail-sized pixels. onCreate later replaces it with the full source.
			boolean bOK = mImageSDK.SetImageFromRgbaIntArray(myPicData,myPicData.length,mThumbBitmap.getWidth(),mThumbBitmap.getHeight());
			if(bOK){
				for(int i=0;i<nameArr.length;i++){
					// If any single effect fails, the whole init fails, which closes the activity.
					int[] effectData = mImageSDK.ProcessEffectImage(effectStr[i],false);
					if (effectData != null){
						effectThumbBitmap[i] = Bitmap.createBitmap(effectData,mThumbBitmap.getWidth(),mThumbBitmap.getHeight(),Bitmap.Config.ARGB_8888);
						// Copied again to get a mutable bitmap before the mask is applied, as with
						// the source thumbnail.
						effectThumbBitmap[i] = effectThumbBitmap[i].copy(Bitmap.Config.ARGB_8888, true);
						CommonUtils.mergeBitmap(effectThumbBitmap[i], mask, paint);
					}else{
						MyLog.e("ProcessEffectImage error not OK!!! effectStr = " + effectStr[i]);
						return false;
					}
				}
			}else{
				MyLog.e("SetImageFromRgbaIntArray error not OK!!!");
				return false;
			}
		} catch (OutOfMemoryError e) {
			MyLog.e("OOM error",e);
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(FilterImageActivity.this, R.string.filter_error, Toast.LENGTH_SHORT).show();
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * For a file scheme URI it returns the URI path. For any other scheme it queries the
	 * MediaStore DATA column and takes the first row. It returns null if there is no cursor or no
	 * rows; the cursor is always closed.
	 */
	public String getFilePathFromUri(final Uri attachmentUri) {
		String filePath = null;
		if (attachmentUri.getScheme().equalsIgnoreCase("file")) {
			filePath = attachmentUri.getPath();
		} else {
			final String filePathColumn[] = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.MIME_TYPE};
			final Cursor cursor = getContentResolver().query(attachmentUri, filePathColumn, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						filePath = cursor.getString(0);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

		}
		return filePath;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the strip observer only if the strip was built, which happens only after
		// init succeeds.
		if(mEffectBaseAdapter != null && dsObserver != null){
			mEffectBaseAdapter.unregisterDataSetObserver(dsObserver);
		}
	}

	@Override
	public void onOptionsMenuClosed(final Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Replaces any existing file at path with the bitmap as PNG; the quality value does not matter
	 * for this lossless format. A failed compress becomes an IOException, and the stream is closed
	 * on both paths.
	 */
	public void saveMyBitmap(Bitmap bitmap,String path) throws IOException {
		File f = new File(path);
		if(f.exists())
			f.delete();
		f.createNewFile();
		FileOutputStream fOut = new FileOutputStream(f);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut))
				throw new IOException("Bitmap compress failed");
			fOut.flush();
		} finally {
			fOut.close();
		}
	}
}
