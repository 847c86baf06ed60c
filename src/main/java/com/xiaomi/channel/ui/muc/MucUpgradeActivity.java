/*
 * Lets the user attach an optional avatar, a tag or organisation category, and a point of
 * interest, then sends them as one upgrade request for the group whose id arrives in the launch
 * intent. The avatar path runs from a picker dialog through PhotoController's loaded listener into
 * CompressAndUploadAvatarAsyncTask, whose URL lands in mSetAvatarCallBack. Tag and place choices
 * come back through onActivityResult and are kept in fields. The upgrade button asks for
 * confirmation, and upgradeGroup then builds request parameters from those fields. On success,
 * mEditCallBack returns the same values to the caller and closes the activity.
 */
package com.xiaomi.channel.ui.muc;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.namecard.assit.PhotoController;
import com.xiaomi.channel.namecard.utils.OnLoadedListener;
import com.xiaomi.channel.ui.MapActivity;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MucUpgradeActivity extends BaseActivity {
	/**
	 * The launch intent is read with the same literal strings in onCreate, so these constants and
	 * those literals must stay equal.
	 */
	public static final String EXTRA_GID = "extra_gid";
	public static final String EXTRA_GNAME = "extra_gname";
	
	/**
	 * These result keys are written by mEditCallBack after a successful upgrade.
	 * EXTRA_TAG_BUNDLE's value also matches the literal key read from the tag chooser's result.
	 */
	public static final String EXTRA_TAG_BUNDLE = "extra_tag_bundle";
	public static final String EXTRA_TAG_ORG = "extra_tag_org";
	public static final String EXTRA_ICON_JSON = "extra_icon_json";
	
	private String mGid;
	private String mGname;
	
	/**
	 * Set by upgradeGroup from mPhotoList and reused by mEditCallBack, so the caller receives
	 * exactly the icon JSON that was sent.
	 */
	private String mGroupIconsJson; 
	
	/**
	 * Null until the tag chooser returns a value; upgradeGroup replaces null with "3,0,0". The
	 * value "3,0,0" selects the mTagBundle branch, and any other value selects mTagOrg.
	 */
	private String mChoseCategory;
	private Bundle mTagBundle;
	private String mTagOrg;
	private String mTagText;
	
	/**
	 * Both come from the map screen's result and are sent only when neither is empty.
	 */
	private String mPoiId;
	private String mPoiName;

	private ImageView mBackBtn;
	private TextView mUpgradeTv;
	
	private PhotoController mPhotoController;
	private String mPhotoFilePath;
	/**
	 * Holds at most one URL, because mSetAvatarCallBack clears the list before adding.
	 */
	private List<String> mPhotoList = new ArrayList<String>();
	private String mPhotoUrl;
	
	private ImageWorker mImageWorker;
	
	/**
	 * These check marks are made visible on the first call to refreshCheckBox, which runs after
	 * any choice succeeds.
	 */
	private View mGroupCb;
	private CheckedTextView mAvatarCbTv;
	private CheckedTextView mTagCbTv;
	private CheckedTextView mPoiCbTv;
	
	private View mAvatarArea;
	private ImageView mAvatarIv;
	private TextView mAvatarTv;
	
	private View mTagArea;
	private TextView mTagTv;
	
	private View mPoiArea;
	private TextView mPoiTv;
	
	private TextView mUpgradeBtn;

	@Override
	protected boolean isDoSetStausBar() {
		return false;
	}

	@Override
  	public void setContentView(int layoutResID) {
		// Inflates with no parent and hands off to the View overload, so layouts set by resource
		// id also get the window-fitting step below.
		final View view = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(view);
	}
	@SuppressLint("NewApi")
	@Override
  	public void setContentView(View view) {
		// When isMIUIV6 is set, the root view fits system windows, so its content is padded clear
		// of the status bar.
		if(isMIUIV6) {
			view.setFitsSystemWindows(true);
		}
		super.setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.muc_upgrade_activity);

		Intent data = getIntent();
		mGid = data.getStringExtra("extra_gid");
		mGname = data.getStringExtra("extra_gname");
		
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				MucUpgradeActivity.this.finish();
			}
		});
		
		mUpgradeTv = (TextView) findViewById(R.id.muc_upgrade_tv);
		// The heading shows the group name followed by the upgrade label.
		mUpgradeTv.setText(mGname+" "+getResources().getString(R.string.group_upgrade_to_uniun));
		
		mGroupCb = findViewById(R.id.group_checkbox_iv);
		mAvatarCbTv = (CheckedTextView) findViewById(R.id.avatar_checkbox_iv);
		mTagCbTv = (CheckedTextView) findViewById(R.id.tag_checkbox_iv);
		mPoiCbTv = (CheckedTextView) findViewById(R.id.poi_checkbox_iv);
		
		mAvatarArea = findViewById(R.id.set_avatar_area);
		mAvatarArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				MLAlertDialog.Builder builder = new MLAlertDialog.Builder(MucUpgradeActivity.this);
				builder.setItems(R.array.pickture_choices, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 of the choices array opens the camera and index 1 opens the
						// gallery; any other index does nothing.
						switch (which)
						{
							case 0:
							{
								mPhotoController.takeCameraPhoto();
							}
							break;
							
							case 1:
							{
								mPhotoController.pickLocalPhoto();
							}
							break;
						}
						
					}
				});
				builder.show();
			}
		});
		mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
		mAvatarTv = (TextView) findViewById(R.id.avatar_tv);
		
		mTagArea = findViewById(R.id.set_tag_area);
		mTagArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MucUpgradeActivity.this, CreateMucChoseTagActivity.class);
				intent.putExtra("extra_from_which_activity", 2);
				MucUpgradeActivity.this.startActivityForResult(intent, CreateMucChoseTagActivity.REQUEST_CODE_CHOOSE_DOMAIN);
			}
		});
		mTagTv = (TextView) findViewById(R.id.tag_tv);
		
		mPoiArea = findViewById(R.id.set_poi_area);
		mPoiArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MucUpgradeActivity.this, MapActivity.class);
				intent.putExtra("extra_can_no_chose", true);
				intent.putExtra("extra_right_btn_text", getString(R.string.commit));
				intent.putExtra("extra_enabled_gestrures", false);
				intent.putExtra("extra_enabled_search", false);
				intent.putExtra("extra_title_text", getString(R.string.choose_muc_poi));
				intent.putExtra("extra_commit_hit_title", getString(R.string.choose_muc_poi));
				intent.putExtra("extra_commit_hit_text", getString(R.string.create_muc_chose_position));
				// The request code is matched in onActivityResult to read the chosen place.
				MucUpgradeActivity.this.startActivityForResult(intent, MucListActivity.REQUEST_CODE_ADDRESS);
			}
		});
		mPoiTv = (TextView) findViewById(R.id.poi_tv);
		
		mUpgradeBtn = (TextView) findViewById(R.id.group_upgrade_btn);
		// The builder's auto-dismiss is turned off, and each button turns it back on before
		// acting. The dialog is dismissed only through these handlers.
		mUpgradeBtn.setEnabled(true);
		mUpgradeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	MLAlertDialog.Builder builder = new MLAlertDialog.Builder(
                        MucUpgradeActivity.this);
                builder.setTitle(R.string.group_upgrade_to_uniun);
                builder.setMessage(R.string.group_upgrade_to_union_content);
                builder.setPositiveButton(R.string.group_upgrade_ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setAudoDismiss(true);
                        upgradeGroup();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setAudoDismiss(true);
                    }
                });
                builder.setAudoDismiss(false).show();
                
            }
        });
		
		// One image worker and cache serve both PhotoController and the avatar preview; onDestroy
		// stops it.
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		
		mPhotoController = new PhotoController(this, mImageWorker);
		mPhotoController.setLoadedListener(new OnLoadedListener<String>() {
			
			@Override
			public void loaded(String data) {
				// Null paths and files that no longer exist are ignored. mPhotoFilePath must be
				// set before the task starts, because compress and doInBackground read it.
				if(data != null) {
					File file = new File(data);
					if(file.exists()) {
						mPhotoFilePath = data;
						CompressAndUploadAvatarAsyncTask task = new CompressAndUploadAvatarAsyncTask(mSetAvatarCallBack);
						AsyncTaskUtils.exe(2, task);
					}
					
				}
			}
		});
		
		BaseActivity.setStatusBar(this, this.getResources().getColor(R.color.user_info_bg_color_1), false);
	}

	/**
	 * Shows a cancelable progress dialog, compresses the chosen file in place, uploads it, and
	 * passes the resulting link to the callback only when that link is a valid URL.
	 */
	private class CompressAndUploadAvatarAsyncTask extends AsyncTask<Void, Void, String> {
        
        private MLProgressDialog mDialog;
        private ICallBack mCallBack;
        
        public CompressAndUploadAvatarAsyncTask(ICallBack callBack) {
            this.mCallBack = callBack;
        }

        /**
         * Returns false only when the output file cannot be opened. A null decode returns true, so
         * the untouched original file is uploaded. On success the file is overwritten with a JPEG
         * at quality 100.
         */
        protected boolean compress() {
            Bitmap bm = CommonUtils.decodeFile(mPhotoFilePath, 720, 720, false);
            if (null != bm) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mPhotoFilePath, false);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    bm.recycle();
                    return true;
                } catch (FileNotFoundException e) {
                    MyLog.e("CompressAndUploadAvatarAsyncTask File not found.", e);
                } finally {
                    if (null != fos) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            MyLog.e("CompressAndUploadAvatarAsyncTask Error while trying to close file.", e);
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = MLProgressDialog.show(MucUpgradeActivity.this, null, getString(R.string.uploading));
            mDialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays empty when there is no path or compression fails; onPostExecute then checks it
            // with isValidUrl.
            String realUrl = "";
            if (!TextUtils.isEmpty(mPhotoFilePath)) {
                if (!compress()) {
                    MyLog.e("CompressAndUploadAvatarAsyncTask Can't compress file.");
                    return realUrl;
                }
                File icon = new File(mPhotoFilePath);
                FileUploader uploader = new FileUploader(MucUpgradeActivity.this, 1);
				// Both upload endpoints are formatted with the current user's UUID: one template
				// for the first chunk and one for the later chunks. After the upload, the link is
				// read back with getRealLink.
				String meId = XiaoMiJID.getInstance(MucUpgradeActivity.this).getUUID();
				String firstBlkUrl = String.format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, meId);
				String otherBlkUrl = String.format(XMConstants.UPLOAD_FILE_TRUNKS, meId);
				String mimeType = "image/jpg";
				uploader.uploadAvatarFullFile(firstBlkUrl, otherBlkUrl, icon, mimeType, null, null, true);
				realUrl = uploader.getRealLink();
            }
            return realUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed only while it is showing and the activity is alive, so no
            // window is touched after finishing.
            if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                mDialog.dismiss();
            }
            // The callback only runs for a valid URL; a null callback also falls through to the
            // failure dialog, which is shown only while the activity is not finishing.
            if (mCallBack != null && CommonUtils.isValidUrl(result)) {
                mCallBack.onPostExecute(result);
            } else if (!isFinishing()) {
            	MLAlertDialog.Builder builder = new MLAlertDialog.Builder(MucUpgradeActivity.this);
            	builder.setMessage(getString(R.string.group_upload_picture_failed));
            	builder.setPositiveButton(R.string.ok_button, null);
            	builder.show();
            }
        }

    }
    
    /**
     * Checks the URL again and makes it the only avatar. It loads a 75 dp preview through
     * AvatarFilter, ticks the avatar box and hides the hint text.
     */
    private ICallBack mSetAvatarCallBack = new ICallBack(){
		@Override
		public void onPostExecute(Object result) {
			String url = String.valueOf(result);
			if(CommonUtils.isValidUrl(url)) {
				mPhotoUrl = url;
				mPhotoList.clear();
				mPhotoList.add(mPhotoUrl);
				
				HttpImage httpImage = new HttpImage(url);
				httpImage.width = DisplayUtils.dip2px(75);
				httpImage.height = DisplayUtils.dip2px(75);
				httpImage.filter = new AvatarFilter();
				mImageWorker.loadImage(httpImage, mAvatarIv);
				
				mAvatarCbTv.setChecked(true);
				mAvatarTv.setVisibility(View.GONE);
				refreshCheckBox();
			}
			
		}
    };
    
	/**
	 * Builds the form for the upgrade request. For example, with no choices made, the params are
	 * "category"="3,0,0", plus "icon" if groupAvatarListToJson returned non-null. A chosen tag
	 * adds "tagCategory" and, only alongside it, "tagLab". Any other category sends
	 * "groupVerifiedOrg" instead.
	 */
	private void upgradeGroup() {
		mGroupIconsJson = MucUtils.groupAvatarListToJson(mPhotoList);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(mGroupIconsJson != null) {
			params.add(new BasicNameValuePair("icon", mGroupIconsJson));
		}
		
		// default category when none was chosen
		if(mChoseCategory == null) {
			// Writing the default into the field, not a local, means mEditCallBack later returns
			// "extra_key_muc_type" even when no category was chosen.
			mChoseCategory = "3,0,0";
		}
		params.add(new BasicNameValuePair("category", mChoseCategory));
		
		if(mChoseCategory.equals("3,0,0")) {
			if(mTagBundle != null) {
				String mTagCategoryId = mTagBundle.getString("result_chosen_category_id");
				if(!TextUtils.isEmpty(mTagCategoryId)) {
					params.add(new BasicNameValuePair("tagCategory", mTagCategoryId));
					
					String mTagLabelId = mTagBundle.getString("result_chosen_label_id");
					if(!TextUtils.isEmpty(mTagLabelId)) {
						params.add(new BasicNameValuePair("tagLab", mTagLabelId));
					}
				}
			} 
		} 
		else {
			if(!TextUtils.isEmpty(mTagOrg)) {
				params.add(new BasicNameValuePair("groupVerifiedOrg", mTagOrg));
			}
		} 
		
		// The place is sent only as a pair; a single id or name is dropped.
		if(!TextUtils.isEmpty(mPoiId) && !TextUtils.isEmpty(mPoiName)) {
			params.add(new BasicNameValuePair("poiId", mPoiId));
			params.add(new BasicNameValuePair("poiName", mPoiName));
		}
		
		// The request runs in the background with mEditCallBack as its completion callback and the
		// group_upgrading text as its tip.
		ComposeTabMucCardView.MucTask task = new ComposeTabMucCardView.MucTask(params, mEditCallBack, 200, mGid, this);
		task.mTipsResId = R.string.group_upgrading;
		AsyncTaskUtils.exe(2, task);
	}
	
	private ICallBack mEditCallBack = new ICallBack(){
		@Override
		public void onPostExecute(Object result) {
			// On failure only the toast is shown and the screen stays open for another try.
			Boolean bret = (Boolean) result;
			ToastUtils.showToast(MucUpgradeActivity.this, bret?R.string.group_upgrade_success :R.string.group_upgrade_failure);
			if(bret) {
                Intent data=new Intent();
                if(mGroupIconsJson!=null) {
                    data.putExtra(EXTRA_ICON_JSON, mGroupIconsJson);
                }
                
                if(mChoseCategory != null) {
        			data.putExtra("extra_key_muc_type", mChoseCategory);
        			
        			// Follows the same branch as upgradeGroup, so the caller gets either the tag
        			// bundle or the organisation, never both.
        			if(mChoseCategory.equals("3,0,0")) {
        				data.putExtra(EXTRA_TAG_BUNDLE, mTagBundle);
        			} 
        			else {
        				data.putExtra(EXTRA_TAG_ORG, mTagOrg);
        			} 
        		} 
                
                // Unlike the request, the id and name are returned separately whenever each is
                // non-null.
                if(mPoiId != null) {
                	data.putExtra("result_poi_id", mPoiId);
                }
                
                if(mPoiName != null) {
                	data.putExtra("result_poi_name", mPoiName);
                }
                
                setResult(RESULT_OK, data);
                finish();
            }
		}
    };
	
	private boolean mIsFirstRefresh = true;
	/**
	 * The flag makes the visibility change happen once; later calls do nothing.
	 */
	private void refreshCheckBox() {
		if(mIsFirstRefresh) {
			mIsFirstRefresh = false;
			mGroupCb.setVisibility(View.VISIBLE);
	        mAvatarCbTv.setVisibility(View.VISIBLE);
	        mTagCbTv.setVisibility(View.VISIBLE);
	        mPoiCbTv.setVisibility(View.VISIBLE);
		}
	}
    
	@Override
	protected void onResume() {
		super.onResume();		
	}
	
    
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mImageWorker != null) {
			// Stops the image worker so its pending loads end with the activity.
			mImageWorker.stop();
		}
	}
	
	@Override 
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so cancelling a picker keeps the earlier
		// choices.
		if(RESULT_OK == resultCode) {
			// All four photo request codes go to PhotoController, which owns the pick, capture,
			// crop and filter steps.
			if (requestCode == PhotoController.REQUEST_CODE_PICK_IMAGE
	                || requestCode == PhotoController.REQUEST_CODE_TAKE_IMAGE
	                || requestCode == PhotoController.REQUEST_CODE_CROP
	                || requestCode == PhotoController.REQUEST_FILTER_CODE) {

	            if (mPhotoController != null)
	            {
	            	mPhotoController.acceptActivityResult(requestCode,resultCode,data);
	            }

	        } else if (CreateMucChoseTagActivity.REQUEST_CODE_CHOOSE_DOMAIN == requestCode && data != null)
			{
				// A null category leaves the earlier tag state and check mark unchanged.
				mChoseCategory = data.getStringExtra("extra_key_muc_type");
				
				if(mChoseCategory != null) {
					if(mChoseCategory.equals("3,0,0")) {
						// For the "3,0,0" category the whole bundle is kept for upgradeGroup's
						// ids, and its label name is shown.
						mTagBundle = data.getBundleExtra("extra_tag_bundle");
						
						mTagText = mTagBundle.getString("result_chosen_label_name");
						mTagTv.setText(mTagText);
					} 
					else{
						mTagOrg = data.getStringExtra("extra_tag_org");
						mTagTv.setText(mTagOrg);
					}
					
					mTagCbTv.setChecked(true);
					refreshCheckBox();
				}
				
			}
	        else if (requestCode == MucListActivity.REQUEST_CODE_ADDRESS && data != null)
	        {
	        	// Both values are stored as returned, even null; upgradeGroup skips the pair
	        	// unless both are non-empty.
	        	mPoiId = data.getStringExtra("result_poi_id");
	        	mPoiName = data.getStringExtra("result_poi_name");
	        	
	        	mPoiTv.setText(mPoiName);
	        	mPoiCbTv.setChecked(true);
	        	refreshCheckBox();
	        }
		}
	}
}
