/*
 * Shows a buddy's photos in a list whose rows each hold three square thumbnails, with the first
 * photo labelled as the main avatar. The buddy arrives as the "extra_buddyentry" parcelable, and
 * the activity finishes at once without it. On the user's own card a PhotoController handles new
 * photos. Tapping the add slot or a photo opens a choice dialog and records the slot in
 * mSelectedIndex. Camera, picker, crop and filter results then pass through onActivityResult into
 * the controller, which ends with compressing and uploading the file for that slot. Each change
 * (upload, set default, remove) refreshes the buddy entry, reloads mPhotoUrls and notifies the
 * adapter, and finish always returns the entry with RESULT_OK.
 */
package com.xiaomi.channel.namecard.assit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.UserProfileUtils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.utils.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallActivity extends BaseListActivity implements AbsListView.OnScrollListener {
    public static final int REQUEST_CODE_PHTOTO_WALL = CommonApplication.getRequestCode();
    /**
     * Read with a default of true, so the add slot is allowed unless the caller passes false.
     */
    public static final String EXTRA_IS_SHOW_ADD_BTN = "is_show_add_btn";
    // key
    private BuddyEntryDetail mBuddyEntry;
    // data
    private ImageWorker mImageWorker;
    /**
     * The adapter keeps this same list object, so clear and addAll here directly change what it
     * shows.
     */
    private List<String> mPhotoUrls = new ArrayList<String>();
    // controller
    private PhotoController mPhotoController;
    // ui
    private ListView mListView;
    private XMTitleBar2 mTitleBar;
    private DisplayMetrics metrics;
    // intermediate variable
    private PhotoWallAdapter mPhotoAdapter;
    private View mFootView;
    /**
     * Static so the slot chosen in a click listener is still known when the loaded callback fires
     * after the activity results.
     */
    private static int mSelectedIndex;
    private boolean mIsShowAddBtn = false;
    
    /**
     * Once the photo count reaches this limit, no add slot is shown.
     */
    private static final int MAX_PHOTO_LIMIT = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall_layout);
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.user_info_avatar_wall);
		mIsShowAddBtn = getIntent().getBooleanExtra(EXTRA_IS_SHOW_ADD_BTN, true);
		mListView = getListView();
		mBuddyEntry = getIntent().getParcelableExtra("extra_buddyentry");
		if (mBuddyEntry == null) {
			finish();
			return;
		}
		// The controller exists only for the user's own card; for other cards it stays null and
		// onActivityResult forwards nothing. The add button and AvatarOperationListener are
		// attached only under the same isMeCard check, which keeps their calls to mPhotoController
		// from reaching a null field.
		if (ProfileUtils.isMeCard(this, mBuddyEntry.basicEntry)) {
			mPhotoController = new PhotoController(this, mImageWorker);
			mPhotoController.setLoadedListener(new OnLoadedListener<String>(){
				@Override
				public void loaded(String data) {
					// The data argument is the crop output path; it is uploaded for the slot held
					// in mSelectedIndex.
					final UserBuddy buddy = UserProfileUtils.toUserBuddy(mBuddyEntry);
					UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(PhotoWallActivity.this, buddy,
							data, mSelectedIndex, new BasicUpdateAsyncTask.Refresh() {
								@Override
								public void refresh() {
									// Copies the server result into mBuddyEntry and rebuilds the
									// shared list from it, so the wall shows the new photo.
									UserProfileUtils.updatePhotoUrls(mBuddyEntry, buddy);
									mPhotoUrls.clear();
									mPhotoUrls.addAll(mBuddyEntry.getAllPhotoUrls());
									mPhotoAdapter.notifyDataSetChanged();
								}
					}, null);
				}
			});
		}
		
		metrics = new DisplayMetrics();
		// The metrics must be filled before the adapter is built, because its constructor derives
		// the thumbnail size from the screen width.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Always true here, because a null entry already returned above.
		if (mBuddyEntry != null) {
			mPhotoUrls.addAll(mBuddyEntry.getAllPhotoUrls());
		}
		
		mPhotoAdapter = new PhotoWallAdapter(this, mPhotoUrls, mImageWorker);
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		mListView.addFooterView(getFooterView());
		mListView.setAdapter(mPhotoAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageWorker.stop();
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through finish so the result intent is still set.
		finish();
	}
	
	private void performReturnActivity() {
		Intent i = new Intent();
		// Returns the possibly updated buddy entry, so the caller sees uploads, removals and
		// default changes.
		i.putExtra("extra_buddyentry", mBuddyEntry);
		setResult(RESULT_OK, i);
	}
	
	@Override
	public void finish() {
        performReturnActivity();
        super.finish();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mPhotoController != null) {
			mPhotoController.acceptActivityResult(requestCode, resultCode, data);
		}
	}
	
	private View getFooterView() {
    	if (mFootView == null) {
    		mFootView = LayoutInflater.from(this).inflate(R.layout.more_view, null);
    	}
    	return mFootView;
    }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwards to the adapter, whose scroll handlers are empty.
		mPhotoAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPhotoAdapter.onScrollStateChanged(view, scrollState);
	}
	
	/**
	 * List row p shows data indices 3p, 3p+1 and 3p+2, and a slot with no photo shows the add
	 * button or stays hidden.
	 */
	private class PhotoWallAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
		private final List<String> mDataStores;
		private final Activity activity;
		private static final int ITEM_CONUT = 3;
		private final int mSide;
		 private ImageWorker mImageFetcher = null;
		public PhotoWallAdapter(Activity activity, List<String> photoUrls, ImageWorker imageworker) {
			this.activity = activity;
			mDataStores = photoUrls;
			// Thumbnail side is the screen width less 20dp, split three ways; at 1080 px wide and
			// density 3 this is (1080 - 60) / 3 = 340.
			mSide = (int) ((metrics.widthPixels - 20 * metrics.density)) / ITEM_CONUT;
			mImageFetcher = imageworker;
		}

		// Each row holds three photos; below the limit one extra slot may hold the add button.
		@Override
		public int getCount() {
			// At or above the limit the row count is the ceiling of size / 3, so 8 photos give 3
			// rows.
			if (mDataStores.size() >= MAX_PHOTO_LIMIT) {
			    if (mDataStores.size() % 3 == 0) {
	                return mDataStores.size() / 3;
	            } else {
	                return mDataStores.size() / 3 + 1;
	            }
			} else {
			    
			    // Below the limit the add slot counts as one more cell: 5 photos plus the add slot
			    // make 6 cells, or 2 rows, and 4 photos plus the add slot make 5 cells, also 2
			    // rows.
			    int count = mDataStores.size();
			    if (mIsShowAddBtn && ProfileUtils.isMeCard(PhotoWallActivity.this, mBuddyEntry.basicEntry)) {
			        count++;
			    } 
			    
			    if (count % 3 == 0) {
	                return count / 3;
	            } else {
	                return count / 3 + 1;
	            }
			    
			}
			
		}

		@Override
		public Object getItem(int position) {
			// Rows are not backed by single items, so getItem returns null and getItemId returns
			// 0.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder viewHolder;
			if (convertView == null) {
				viewHolder  = new ItemViewHolder();
				convertView = newView();
				viewHolder.firstUserItem = (FrameLayout)convertView.findViewById(R.id.user1_item);
				viewHolder.secondUserItem = (FrameLayout)convertView.findViewById(R.id.user2_item);
				viewHolder.thirdUserItem = (FrameLayout)convertView.findViewById(R.id.user3_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder)convertView.getTag();
			}
			
			// All three slots are hidden first, so a recycled row does not keep stale slots
			// visible; bindView shows only what it fills.
			viewHolder.firstUserItem.setVisibility(View.INVISIBLE);
			viewHolder.secondUserItem.setVisibility(View.INVISIBLE);
			viewHolder.thirdUserItem.setVisibility(View.INVISIBLE);
			
			if (position < getCount()) {
				// The three data indices of this row; row 2, for example, binds 6, 7 and 8.
				bindView((position + 1) * 3 - 3, viewHolder.firstUserItem, convertView);
				bindView((position + 1) * 3 - 2, viewHolder.secondUserItem, convertView);
				bindView((position + 1) * 3 - 1, viewHolder.thirdUserItem, convertView);
			}
			return convertView;
		}
		
		private View newView() {
			return LayoutInflater.from(activity).inflate(R.layout.photo_wall_item_line, null);
		}
		
		private void resizeView(FrameLayout v) {
			// Makes the icon an mSide square and matches the caption width to it.
			ImageView userIcon = (ImageView) v.findViewById(R.id.user_icon);
			ViewGroup.LayoutParams lp = userIcon.getLayoutParams();
			lp.height = mSide;
			lp.width = mSide;
			userIcon.setLayoutParams(lp);
			
			TextView userName = (TextView) v.findViewById(R.id.avatar_text);
			ViewGroup.LayoutParams txtParams = userName.getLayoutParams();
			txtParams.width = mSide;
			userName.setLayoutParams(txtParams);
			
		}
		
		private void bindView(int position, final FrameLayout holder, View convertView) {
			resizeView(holder);
			final ImageView userIcon = (ImageView) holder.findViewById(R.id.user_icon);
			TextView mainAvatar = (TextView) holder.findViewById(R.id.avatar_text);
			mainAvatar.setVisibility(View.GONE);	
			// An index past the data at or above the limit matches neither branch, so that slot
			// stays invisible.
			if (position < mDataStores.size() || mDataStores.size() < MAX_PHOTO_LIMIT) {
				// Past the data and below the limit, only the index equal to the photo count gets
				// the add button, and only on the user's own card with the add button enabled.
				if (position >= mDataStores.size() && mDataStores.size() < MAX_PHOTO_LIMIT) {
					if (position == mDataStores.size() && mIsShowAddBtn
							&& ProfileUtils.isMeCard(PhotoWallActivity.this, mBuddyEntry.basicEntry)) {
						holder.setVisibility(View.VISIBLE);
						userIcon.setImageResource(R.drawable.image_add_btn);
						// The slot index is captured, so the new photo is uploaded for that
						// position.
						final int location = position;
						holder.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mSelectedIndex = location;
								MLAlertDialog.Builder localBuilder = new MLAlertDialog.Builder(activity);
								localBuilder.setItems(R.array.pickture_choices, new
										DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Choice 0 opens the camera and choice 1 the local picker;
										// any other choice does nothing.
										switch (which) {
										case 0:
											mPhotoController.takeCameraPhoto();
											break;

										case 1:
											mPhotoController.pickLocalPhoto();
											break;
										default:
											break;
										}
									}
								});
								localBuilder.show();
							}
						});
					} else {
						holder.setVisibility(View.INVISIBLE);
					}
				} else {
					// Only the photo at index 0 shows the avatar caption.
					if (position == 0) {
						mainAvatar.setVisibility(View.VISIBLE);
					}
					holder.setVisibility(View.VISIBLE);
					String photoUrl = mDataStores.get(position);
					// Loads the middle-size URL derived from the photo URL, at the thumbnail size,
					// with a loading placeholder until it arrives.
					HttpImage httpImage = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(photoUrl), photoUrl);
					httpImage.width = mSide;
					httpImage.height = mSide;
					httpImage.loadingBitmap = mImageFetcher.avatarBmpCache.getRectBmp(R.drawable.all_avatar_user_loading);
					mImageFetcher.loadImage(httpImage, userIcon);
					// On another user's card a click goes to UserProfileUtils.ImageClickListener;
					// on the user's own card it opens the operations dialog.
					if (!ProfileUtils.isMeCard(activity, mBuddyEntry.basicEntry)) {
						holder.setOnClickListener(new UserProfileUtils.ImageClickListener(
								position, mBuddyEntry, activity));
					} else {
						holder.setOnClickListener(new AvatarOperationListener(activity, mBuddyEntry, position));
					}
				}
			} 
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		}
	}
	
	/**
	 * Holds the tapped photo's index and offers different actions for the main avatar, at index 0,
	 * than for the other photos.
	 */
	private class AvatarOperationListener implements View.OnClickListener {
        public BuddyEntryDetail detail;
        public int imageIndex;
        public Activity mActivity;

        public AvatarOperationListener(Activity activity, BuddyEntryDetail detail, int i) {
            this.mActivity = activity;
            this.detail = detail;
            this.imageIndex = i;
        }

        @Override
        public void onClick(View v) {
        	// Recorded before the dialog, so a camera or picker result later uploads for this
        	// index.
        	mSelectedIndex = imageIndex;
            MLAlertDialog.Builder localBuilder = new MLAlertDialog.Builder(this.mActivity);
            // Index 0 uses the shorter list; the switch cases below depend on the item order of
            // each array.
            int defaultArray = R.array.namecard_remain_one_photo_choices;
            if (this.imageIndex != 0) {
                defaultArray = R.array.namecard_photo_choices;
            }
            localBuilder.setItems(defaultArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (imageIndex == 0) {
                                mainAvatarClickListener(which);
                            } else {
                                otherAvatarClickListener(which);
                            }
                        }

                        // Main avatar choices: 0 shows the big picture, 1 opens the camera and 2
                        // the picker, each first recording a statistic action.
                        private void mainAvatarClickListener(int i) {
                            switch (i) {
                                case 0:
                                    MiliaoStatistic.recordAction(mActivity, 2843);
                                    UserProfileUtils.checkBigPicture(mActivity,
                                            imageIndex, detail);
                                    break;

                                case 1:
                                    MiliaoStatistic.recordAction(mActivity, 2842);
                                    mPhotoController.takeCameraPhoto();
                                    break;

                                case 2:
                                	MiliaoStatistic.recordAction(mActivity, 2841);
                                	mPhotoController.pickLocalPhoto();
                                    break;

                                default:
                                    break;
                            }
                        }

                        // Other photo choices: 0 shows the big picture, 1 sets this photo as
                        // default, 2 opens the camera, 3 the picker and 4 removes the photo. The
                        // default and remove choices run tasks and refresh the wall when they
                        // finish.
                        private void otherAvatarClickListener(int i) {

                            switch (i) {
                                case 0:
                                    MiliaoStatistic.recordAction(mActivity, 2843);
                                    UserProfileUtils.checkBigPicture(mActivity,
                                            imageIndex, detail);
                                    break;

                                case 1:
                                    MiliaoStatistic.recordAction(mActivity, 2878);
                                    final UserBuddy defaultBuddy = UserProfileUtils.toUserBuddy(detail);
                                    UserProfileTaskUtils.exeSetDefaultPhoto(
                                                    mActivity, defaultBuddy, imageIndex,
                                                    new BasicUpdateAsyncTask.Refresh() {
                                                        @Override
                                                        public void refresh() {
                                                        	// Pulls the changed photo list into mBuddyEntry,
                                                        	// then reloads the shared list and redraws the rows.
                                                        	UserProfileUtils.updatePhotoUrls(mBuddyEntry, defaultBuddy);
                                                        	mPhotoUrls.clear();
                                                        	mPhotoUrls.addAll(mBuddyEntry.getAllPhotoUrls());
                                                        	mPhotoAdapter.notifyDataSetChanged();
                                                        }
                                                    });
                                    break;

                                case 2:
                                	MiliaoStatistic.recordAction(mActivity, 2842);
                                	mPhotoController.takeCameraPhoto();
                                    break;

                                case 3:
                                	MiliaoStatistic.recordAction(mActivity, 2841);
                                	mPhotoController.pickLocalPhoto();
                                    break;

                                case 4:
                                	MiliaoStatistic.recordAction(mActivity, 2877);
                                    final UserBuddy removeBuddy = UserProfileUtils.toUserBuddy(detail);
                                    UserProfileTaskUtils.exeRemovePhotoTask(
                                            mActivity,
                                            removeBuddy,
                                            imageIndex,
                                            new BasicUpdateAsyncTask.Refresh() {

                                                @Override
                                                public void refresh() {
                                                	// The same refresh steps as for the default photo,
                                                	// run after a removal.
                                                	UserProfileUtils.updatePhotoUrls(mBuddyEntry, removeBuddy);
                                                	mPhotoUrls.clear();
                                                	mPhotoUrls.addAll(mBuddyEntry.getAllPhotoUrls());
                                                	mPhotoAdapter.notifyDataSetChanged();
                                                }
                                            });
                                    break;
								default:
									break;
                            }

                        }
                    });

            localBuilder.show();
        }
    }
	
	/**
	 * Caches the three slot frames of a row view, so recycled rows skip findViewById.
	 */
	public static class ItemViewHolder {
		FrameLayout firstUserItem;
		FrameLayout secondUserItem;
		FrameLayout thirdUserItem;
	}
}
