/*
 * Shows local image paths passed in the launching intent, one per page of a swipeable gallery, and
 * lets the user mark which ones to send, up to a maximum, and whether to send originals. The
 * selection lives in mChosedList together with a running byte total. Every add or remove goes
 * through addPathToChosedList or removePathFromChosedList, which keep that total and the send
 * button text in step. Done returns the list and the quality flag with RESULT_OK, while discard
 * and back return the same extras with RESULT_CANCELED. GIF pages play through GifDrawable, and
 * each view handed out by the gallery adapter is tracked weakly so that onDestroy can release its
 * drawables.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.image.ComposeFileImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.base.app.GlobalData;
import pl.droidsonroids.gif.GifDrawable;
import com.xiaomi.channel.common.giflib.GifImageView;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultiImagePreviewActivity extends Activity {
	// //////////////////////////// public field
	public static final String KEY_EXTRA_IMAGE_LIST = "extra_image_list";
	public static final String KEY_EXTRA_CHOSED_LIST = "extra_chosed_list";
	public static final String KEY_EXTRA_POSITION = "extra_position";
	public static final String RESULT_IS_HIGH_QUALITY = "result_is_high_quality";
	public static final String RESULT_IMAGE_LIST = "result_image_list";
	// //////////////////////////// private field
	private List<String> mImageList;
	/**
	 * Chosen paths in the order they were picked, with no duplicates because adding checks
	 * contains first; this same list is placed in the result intent.
	 */
	private ArrayList<String> mChosedList = new ArrayList<String>();
	private ImageNavigatorView mFullImageGallery;
	private FullImageAdapter mFullImageAdapter;
	private CheckedTextView mHighQualityCtv;
	private TextView mHighQualitySizeTv;
	private TextView mTitleIndexTv;
	private CheckBox mIsChosedCb;
	private TopButtonV6 mBackBtn;
	private TopButtonV6 mSendBtn;
	private ImageWorker mImgWorker;
	/**
	 * A new weak reference is added on every getView call, so one view can be held by several
	 * entries, since WeakReference compares by identity.
	 */
	private HashSet<WeakReference<MultiTouchView>> mViewSet = new HashSet<WeakReference<MultiTouchView>>();
	private int mPosition = 0;
	private boolean mIsHighQuality = false;
	/**
	 * Sum of the lengths of chosen files that existed at the moment they were added or removed.
	 */
	private long mTotalSize = 0;
	int maxSelectedCount = 0;
	boolean isFromWall = false;
	String titleText = "";

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_discard:
				onCancel();
				break;
			case R.id.btn_done:
				onClickDone();
				break;
			case R.id.high_quality_pic:
				onClickChangeQuality();
				break;
			case R.id.is_chosed:
				onClickChangeChosed();
				break;
			}
		}
	};

	// ///////////////////////////////override function
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_image_preview);
		mImageList = getIntent().getStringArrayListExtra(KEY_EXTRA_IMAGE_LIST);
		mIsHighQuality = getIntent().getBooleanExtra(RESULT_IS_HIGH_QUALITY,
				false);
		// finish does not end onCreate, so the return is needed to skip the setup that indexes
		// into the image list.
		if (mImageList == null || mImageList.size() == 0) {
			finish();
			MyLog.e("MultiImagePreviewActivity no image!");
			return;
		}
		maxSelectedCount = getIntent().getIntExtra("max_selected_count", 20);// 最多可以选择20张图片
		isFromWall = getIntent().getBooleanExtra("extra_is_from_wall", false);
		// The incoming selection is copied into mChosedList, so edits made here leave the intent's
		// list untouched.
		ArrayList<String> chosedList = getIntent().getStringArrayListExtra(
				KEY_EXTRA_CHOSED_LIST);
		if (chosedList != null && chosedList.size() > 0) {
			mChosedList.addAll(chosedList);
		}
		titleText = getString(isFromWall ? R.string.done : R.string.send);
		// The worker is created after the empty-list check, so on that early exit mImgWorker stays
		// null, which onDestroy checks for.
		mImgWorker = new ImageWorker(this);
		mImgWorker
				.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		// The views must be found first, because the gallery setup, button text and size steps all
		// write to them.
		initView();
		setupFullImageGallery();
		updateDoneBtnText();
		computeTotalSize();
	}

	// ///////////////////////////////private function
	
	private void updateDoneBtnText() {
		int selSize = mChosedList.size();
		if (selSize > 0) {
			// Example: with 3 of a maximum of 20 chosen, the button shows its label followed by
			// (3/20).
			mSendBtn.setText(titleText + "(" + selSize + "/" + maxSelectedCount
					+ ")");
		} else {
			mSendBtn.setText(titleText);
		}
	}

	private void computeTotalSize() {
		long size = 0;
		for (String path : mChosedList) {
			File file = new File(path);
			// A path whose file is missing adds nothing to the total.
			if (file.exists()) {
				size += file.length();
			}
		}
		updateTotalSize(size);
	}

	private void initView() {
		mBackBtn = (TopButtonV6) findViewById(R.id.btn_discard);
		mSendBtn = (TopButtonV6) findViewById(R.id.btn_done);
		mTitleIndexTv = (TextView) findViewById(R.id.title_index_tv);
		mHighQualityCtv = (CheckedTextView) findViewById(R.id.high_quality_pic);
		mHighQualitySizeTv = (TextView) findViewById(R.id.chose_pic_qua);
		mIsChosedCb = (CheckBox) findViewById(R.id.is_chosed);
		mBackBtn.setOnClickListener(mClickListener);
		mSendBtn.setOnClickListener(mClickListener);
		mHighQualityCtv.setOnClickListener(mClickListener);
		mIsChosedCb.setOnClickListener(mClickListener);
		int padding = DisplayUtils.dip2px(10);
		mSendBtn.setPadding(padding, 0, padding, 0);
	}

	private void onClickDone() {
		// Pressing done with nothing chosen picks the current page; if that pick is refused,
		// because the limit is reached or a GIF is too large, the screen stays open.
		if (mChosedList.size() == 0) {
			String path = mImageList.get(mPosition);
			addPathToChosedList(path);
			if (mChosedList.size() == 0) {
				return;
			}
		}
		Intent data = new Intent();
		data.putStringArrayListExtra(RESULT_IMAGE_LIST, mChosedList);
		data.putExtra(RESULT_IS_HIGH_QUALITY, mIsHighQuality);
		setResult(RESULT_OK, data);
		finish();
	}

	private void onClickChangeQuality() {
		mIsHighQuality = !mIsHighQuality;
		mHighQualityCtv.setChecked(mIsHighQuality);
		// Turning high quality on with nothing chosen also tries to select the current page;
		// turning it off leaves the selection as it is.
		if (mIsHighQuality && mChosedList.size() == 0) {
			String path = mImageList.get(mPosition);
			addPathToChosedList(path);
			updateChosedCb();
		}
	}

	private void onClickChangeChosed() {
		String path = mImageList.get(mPosition);
		if (mChosedList.contains(path)) {
			removePathFromChosedList(path);
		} else {
			addPathToChosedList(path);
		}
		updateChosedCb();
	}

	private void updateChosedCb() {
		String path = mImageList.get(mPosition);
		mIsChosedCb.setChecked(mChosedList.contains(path));
	}

	private void updateTotalSize(long size) {
		// This only stores the total and refreshes the quality check mark; nothing here displays
		// the size.
		mTotalSize = size;
		mHighQualityCtv.setChecked(mIsHighQuality);
	}

	private void removePathFromChosedList(String path) {
		if (mChosedList.contains(path)) {
			mChosedList.remove(path);
			File f = new File(path);
			// If the file has disappeared since it was chosen, the total keeps its length.
			if (f.exists()) {
				updateTotalSize(mTotalSize - f.length());
			}
			updateDoneBtnText();
		}
	}

	private void addPathToChosedList(String path) {
		// The checks run in this order: an already chosen path does nothing, then the count limit
		// applies, then the GIF size check in MLCommonUtils.
		if (mChosedList.contains(path)) {
			return;
		}
		if (mChosedList.size() < maxSelectedCount) {
			if (MLCommonUtils.isGIFSizeExceed(this, Uri.fromFile(new File(path)))) {
				Toast.makeText(this, getString(R.string.exceed_local_gif_picture_size_hint, 8), Toast.LENGTH_SHORT).show();
			} else {
				mChosedList.add(path);
				File f = new File(path);
				if (f.exists()) {
					updateTotalSize(mTotalSize + f.length());
				}
				if (mChosedList.size()>0) {
				    this.mSendBtn.setEnabled(true);
				}
				updateDoneBtnText();
			}
		} else {
			Toast.makeText(
					this,
					getString(R.string.photo_lib_can_not_select_any_more,
							maxSelectedCount), Toast.LENGTH_SHORT).show();
		}

	}

	private void onCancel() {
		// Cancelling still hands back the current selection and quality flag, so the caller can
		// keep what was picked.
		Intent data = new Intent();
		data.putStringArrayListExtra(RESULT_IMAGE_LIST, mChosedList);
		data.putExtra(RESULT_IS_HIGH_QUALITY, mIsHighQuality);
		setResult(RESULT_CANCELED, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		onCancel();
	}

	boolean isGif(String path) {
		// Matches by extension only and ignores case, so photo.GIF counts; an empty or null path
		// is never treated as a GIF.
		return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".gif");
	}

	private void setupFullImageGallery() {
		mFullImageAdapter = new FullImageAdapter(this);
		mFullImageGallery = (ImageNavigatorView) findViewById(R.id.full_image_gallery);
		mFullImageGallery.setAdapter(mFullImageAdapter);
		mFullImageGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mPosition = position;
						mTitleIndexTv.setText((position + 1) + "/"
								+ mImageList.size());
						updateChosedCb();
						String path = mImageList.get(position);
						File f = new File(path);
						if (f.exists()) {
							String sizeStr = ShowPicToSubmitOrCancel
									.getFormatFileSize(f.length());
							String sp = getString(R.string.original_pic)
									+ String.format(
											getString(R.string.chose_pic_size),
											sizeStr);
							mHighQualitySizeTv.setText(sp);
							mHighQualityCtv.setChecked(mIsHighQuality);
						}
						// The page just selected gets a fresh GifDrawable, which starts its
						// animation again.
						if (isGif(path)) {
							bindGif((MultiTouchView) mFullImageGallery
									.getCurrentMultiTouchViewChild(), path);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		mPosition = getIntent().getIntExtra(KEY_EXTRA_POSITION, 0);
		mFullImageGallery.setSelection(mPosition);
	}

	private void bindGif(MultiTouchView gv, String path) {
		GifDrawable drawable = null;
		try {
			drawable = new GifDrawable(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The new drawable is set before the old one is stopped and recycled, and only when they
		// are different objects; a GIF that cannot be opened is loaded as a still image at screen
		// size instead.
		if (drawable != null) {
			Drawable old = gv.getDrawable();
			gv.setImageDrawable(drawable);
			gv.startDrawableAnimation();
			if (old instanceof GifDrawable && old != drawable) {
				((GifDrawable) old).stop();
				((GifDrawable) old).recycle();
			}
		} else {
			ComposeFileImage imgRequest = new ComposeFileImage(path,
					GlobalData.SCREEN_WIDTH, GlobalData.SCREEN_HEIGHT, "");
			mImgWorker.loadImage(imgRequest, gv);
		}
	}

	private void bindView(MultiTouchView view, String path) {
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		Drawable d = view.getDrawable();
		// A previous GIF in a recycled view is stopped and recycled before new
		// content is bound.
		if (d != null && d instanceof GifDrawable) {
			GifDrawable gif = (GifDrawable) d;
			if (gif.isPlaying()) {
				gif.stop();
			}
			gif.recycle();
		}
		if (!TextUtils.isEmpty(path)) {
			view.setTag(path);
			if (isGif(path)) {
				bindGif(view, path);
			} else {
				ComposeFileImage imgRequest = new ComposeFileImage(path,
						GlobalData.SCREEN_WIDTH, GlobalData.SCREEN_HEIGHT, "");
				mImgWorker.loadImage(imgRequest, view);
			}
		}
	}

	private class FullImageAdapter extends BaseAdapter {

		private final Context mContext;

		public FullImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// if it's not recycled, create a new view
				convertView = new MultiTouchView(mContext);
			}

			// A position past the end of the list returns the view without binding anything.
			if (position < mImageList.size()) {
				String path = mImageList.get(position);
				MultiTouchView view = (MultiTouchView) convertView;
				mViewSet.add(new WeakReference<MultiTouchView>(view));
				if (!TextUtils.isEmpty(path)) {
					bindView(view, path);
				}
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Views already reclaimed by the garbage collector are skipped; the rest have their
		// drawable callbacks cleared and their children removed.
		for (WeakReference<MultiTouchView> mv : mViewSet) {
			if (mv.get() != null) {
				unbindDrawables((View) mv.get());
			}
		}
		mViewSet.clear();
		if (mImgWorker != null) {
			mImgWorker.stop();
		}
	}

	private void unbindDrawables(View view) {
		// Clearing the callback stops the drawable from holding a reference back to the view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		if (view instanceof MultiTouchView) {
			MultiTouchView mt = (MultiTouchView) view;
			Drawable d = mt.getDrawable();
			if (d instanceof LayerDrawable) {
				LayerDrawable lDrawable = (LayerDrawable) d;
				if (lDrawable != null)
					lDrawable.setCallback(null);
			}
		}
		// Children are handled recursively before they are removed, so nested views are cleared as
		// well.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
}
