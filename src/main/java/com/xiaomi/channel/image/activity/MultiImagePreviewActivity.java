/*
 * Shows local image paths in a full-screen pager where the user ticks images into a chosen list,
 * capped at maxSelectedCount, and toggles an original-quality flag. The image list comes from a
 * sticky EventBus ImageList event when one exists, otherwise from the intent; the chosen list,
 * cap, start position and quality flag come from the intent. mPosition, updated by the pager
 * listener, tells each click handler which path is current. mChosedList drives the send button
 * label, the checkbox and mTotalSize. Done and cancel both return the chosen list and quality flag
 * through setResultByEventBus, with RESULT_OK or RESULT_CANCELED.
 */
package com.xiaomi.channel.image.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.xiaomi.channel.R;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.ShowPicToSubmitOrCancel;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultiImagePreviewActivity extends BaseActivity {

	private List<String> mImageList;
	/**
	 * Selected paths in selection order. addPathToChosedList keeps them free of duplicates and
	 * within maxSelectedCount.
	 */
	private ArrayList<String> mChosedList = new ArrayList<String>();
	public static final String KEY_EXTRA_IMAGE_LIST = "extra_image_list";
	public static final String KEY_EXTRA_CHOSED_LIST = "extra_chosed_list";
	public static final String KEY_EXTRA_POSITION = "extra_position";
	private int mPosition = 0;
	private boolean mIsHighQuality = false;
	/**
	 * Sum of the byte lengths of chosen files that exist. Add and remove keep it in step.
	 */
	private long mTotalSize = 0;

	public static final String RESULT_IMAGE_LIST = "result_image_list";
	public static final String RESULT_IS_HIGH_QUALITY = "result_is_high_quality";

	private TopButtonV6 mBackBtn;
	private TopButtonV6 mSendBtn;
	private TextView mTitleIndexTv;
	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private CheckedTextView mHighQualityCtv;
	private TextView mHighQualitySizeTv;
	private CheckBox mIsChosedCb;
	int maxSelectedCount = 0;
	boolean isFromWall = false;
	public static final int MAX_IMG_CNT = 20;
	String titleText = "";

	@Override
	protected boolean isDoSetStausBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_image_preview);

		// Removing the sticky event consumes it, so a later launch does not see the same list
		// again. The intent extra is only the fallback.
		ImageList imageList = EventBus.getDefault().removeStickyEvent(ImageList.class);
		if (imageList != null) {
			mImageList = imageList.mImageList;
		}

		if (mImageList == null) {
			mImageList = getIntent().getStringArrayListExtra(KEY_EXTRA_IMAGE_LIST);
		}
		mIsHighQuality = getIntent().getBooleanExtra(RESULT_IS_HIGH_QUALITY, false);
		// With no images the activity finishes at once, because every handler indexes mImageList
		// by mPosition.
		if (mImageList == null || mImageList.size() == 0) {
			finish();
			MyLog.e("MultiImagePreviewActivity no image!");
			return;
		}
		maxSelectedCount = getIntent().getIntExtra("max_selected_count", MAX_IMG_CNT);
		isFromWall = getIntent().getBooleanExtra("extra_is_from_wall", false);

		// Pre-chosen paths are copied in directly, without the cap or GIF-size checks that
		// addPathToChosedList applies.
		ArrayList<String> chosedList = getIntent().getStringArrayListExtra(KEY_EXTRA_CHOSED_LIST);
		if (chosedList != null && chosedList.size() > 0) {
			mChosedList.addAll(chosedList);
		}
		titleText = getString(isFromWall ? R.string.done : R.string.send);
		initView();

		if (BaseActivity.isMIUIV6) {
			setStatusBarOfProfile(this, true);
		}
		// Runs after initView because these calls touch its views. computeTotalSize runs after
		// mChosedList has been filled.
		setupFullImageGallery();
		updateDoneBtnText();
		computeTotalSize();
	}

	private void updateDoneBtnText() {
		// For example, 3 chosen with a cap of 20 and titleText "Send" gives "Send(3/20)".
		int selSize = mChosedList == null ? 0 : mChosedList.size();
		if (selSize > 0) {
			mSendBtn.setText(titleText + "(" + selSize + "/" + maxSelectedCount + ")");
		} else {
			mSendBtn.setText(titleText);
		}
	}

	private void computeTotalSize() {
		long size = 0;
		// Files that no longer exist add nothing to the total.
		for (String path : mChosedList) {
			File file = new File(path);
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
		// With nothing chosen, done sends the currently shown image. If adding it is refused by
		// the cap or GIF check, the activity stays open.
		if (mChosedList.size() == 0) {
			String path = mImageList.get(mPosition);
			addPathToChosedList(path);
			if (mChosedList.size() == 0) {
				return;
			}
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra(RESULT_IMAGE_LIST, mChosedList);
		intent.putExtra(RESULT_IS_HIGH_QUALITY, mIsHighQuality);
		setResultByEventBus(RESULT_OK, intent);
		finish();
	}

	private void onClickChangeQuality() {
		// Switching original quality on with nothing chosen also tries to select the current
		// image.
		mIsHighQuality = !mIsHighQuality;
		mHighQualityCtv.setChecked(mIsHighQuality);
		if (mIsHighQuality && mChosedList.size() == 0) {
			String path = mImageList.get(mPosition);
			addPathToChosedList(path);
			updateChosedCb();
		}
	}

	private void onClickChangeChosed() {
		String path = mImageList.get(mPosition);
		// Toggles whether the current page's path is in the chosen list.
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
		mTotalSize = size;
		// Stores the total and refreshes only the quality checkbox; the total is not shown here.
		mHighQualityCtv.setChecked(mIsHighQuality);
	}

	private void removePathFromChosedList(String path) {
		if (mChosedList.contains(path)) {
			mChosedList.remove(path);
			File file = new File(path);
			if (file.exists()) {
				// Subtracts the file's current length. If the file is gone, the total is left
				// unchanged.
				updateTotalSize(mTotalSize - file.length());
			}
			updateDoneBtnText();
		}
	}

	private void addPathToChosedList(String path) {
		if (!mChosedList.contains(path)) {
			// The cap is checked before the GIF size. At the cap, a toast naming the cap is shown
			// and nothing is added.
			if (mChosedList.size() < maxSelectedCount) {
				// A GIF that fails the size check is rejected with a toast and not added.
				if (MLCommonUtils.isGIFSizeExceed(this, Uri.fromFile(new File(path)))) {
					Toast.makeText(this, getString(R.string.exceed_local_gif_picture_size_hint, 8), Toast.LENGTH_SHORT).show();
					return;
				}
				mChosedList.add(path);
				File file = new File(path);
				if (file.exists()) {
					updateTotalSize(mTotalSize + file.length());
				}
				if (mChosedList.size() > 0) {
					mSendBtn.setEnabled(true);
				}
				updateDoneBtnText();
			} else {
				Toast.makeText(this, getString(R.string.photo_lib_can_not_select_any_more, maxSelectedCount), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * One listener dispatches by view id for the four views registered in initView.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_discard: {
				onCancel();
				break;
			}
			case R.id.btn_done: {
				onClickDone();
				break;
			}
			case R.id.high_quality_pic: {
				onClickChangeQuality();
				break;
			}
			case R.id.is_chosed: {
				onClickChangeChosed();
				break;
			}
			}
		}

	};

	/**
	 * Cancel still returns the current chosen list and quality flag alongside RESULT_CANCELED.
	 */
	private void onCancel() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra(RESULT_IMAGE_LIST, mChosedList);
		intent.putExtra(RESULT_IS_HIGH_QUALITY, mIsHighQuality);
		setResultByEventBus(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		onCancel();
	}

	private void setupFullImageGallery() {
		mViewPagerAdapter = new ViewPagerAdapter();
		mViewPager = (ViewPager) findViewById(R.id.full_image_gallery);
		mViewPager.setAdapter(mViewPagerAdapter);

		ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Set first, because updateChosedCb reads mPosition.
				mPosition = position;

				// For example, position 2 of 5 images shows "3/5".
				mTitleIndexTv.setText((position + 1) + "/" + mImageList.size());
				updateChosedCb();

				String imgpath = mImageList.get(position);
				File file = new File(imgpath);
				// The size label changes only for files that exist; otherwise the previous text
				// remains.
				if (file.exists()) {
					String size = ShowPicToSubmitOrCancel.getFormatFileSize(file.length());
					String sizeStr = getString(R.string.original_pic) + String.format(getString(R.string.chose_pic_size), size);
					mHighQualitySizeTv.setText(sizeStr);
					mHighQualityCtv.setChecked(mIsHighQuality);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		};
		mViewPager.setOnPageChangeListener(pageChangeListener);

		// The position is set after the listener is registered; when it is 0, setCurrentItem does
		// not change the page, so onPageSelected is called directly to set the title and checkbox.
		mPosition = getIntent().getIntExtra(KEY_EXTRA_POSITION, 0);
		mViewPager.setCurrentItem(mPosition);
		if (mPosition == 0) {
			pageChangeListener.onPageSelected(0);
		}
	}

	private void bindView(MultiTouchView touchView, String path) {
		FileImage fileImage = new FileImage(path);
		fileImage.isAutoPlayGif = true;
		// Asks for the image to be resized to the screen dimensions set below before display.
		fileImage.needSetResize = true;
		fileImage.width = GlobalData.getScreenWidth();
		fileImage.height = GlobalData.getScreenHeight();
		FrescoImageWorker.loadImage(fileImage, touchView, ScalingUtils.ScaleType.FIT_CENTER);
	}

	private class ViewPagerAdapter extends PagerAdapter {
		private MultiTouchView mCurrentView;
		/**
		 * Page views released by destroyItem, kept for reuse by instantiateItem.
		 */
		private List<View> mCachedViewList = new ArrayList<View>();

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View v = null;
			// reuse a page view released by destroyItem when one is available
			if (mCachedViewList.size() > 0) {
				v = mCachedViewList.remove(0);
			}
			// A new view is built only when the pool is empty. Its failure image is drawn
			// center-inside.
			if (v == null) {
				GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setFailureImage(
						getResources().getDrawable(R.drawable.default_bg_icon_150), ScalingUtils.ScaleType.CENTER_INSIDE).build();
				v = new MultiTouchView(mContext, hierarchy);

			}
			String path = mImageList.get(position);
			MultiTouchView multiTouchView = (MultiTouchView) v;
			// For an empty path nothing is loaded into the view.
			if (!TextUtils.isEmpty(path)) {
				bindView(multiTouchView, path);
			}
			multiTouchView.setOnTapListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// Returning false leaves the long press unconsumed.
			multiTouchView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});
			// The most recently instantiated page. Because ViewPager also creates neighbouring
			// pages, this can be an adjacent page rather than the visible one.
			mCurrentView = multiTouchView;
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return v;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// The detached view goes into the pool for the next instantiateItem.
			mCachedViewList.add((View) object);
		}

		public MultiTouchView getCurrentView() {
			return mCurrentView;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == obj;
		}
	}

	/**
	 * Carrier for the sticky EventBus event. The list reference is stored as given.
	 */
	public static class ImageList {
		public List<String> mImageList;

		public ImageList(ArrayList<String> allList) {
			mImageList = allList;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
