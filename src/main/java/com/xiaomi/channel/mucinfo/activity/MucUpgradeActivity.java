/*
 * Lets the user upgrade the group whose id and name arrive as intent extras, optionally choosing
 * an avatar, a tag or organisation, and a map location first. Each choice comes from another
 * screen or the photo picker and returns through onActivityResult. That handler stores the choice
 * in fields, updates the matching label and check mark, and calls refreshCheckBox. An avatar is
 * compressed and uploaded in a background task, and its URL is kept in mPhotoList. Confirming the
 * upgrade button runs upgradeGroup, which turns the stored fields into request parameters for a
 * MucTask. mEditCallBack shows the outcome and, on success, returns the sent values to the caller
 * and finishes.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.lbs.activity.MapActivity;
import com.xiaomi.channel.ui.muc.ComposeTabMucCardView;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.PhotoController;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.MucInfoUtils;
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
	 * The first two keys are read from the launching intent in onCreate. The icon, tag bundle and
	 * tag org keys are written into the result intent, and the tag bundle and org keys are also
	 * read back from the tag chooser's result.
	 */
	public static final String EXTRA_GID = "extra_gid";
	public static final String EXTRA_GNAME = "extra_gname";
	public static final String EXTRA_ICON_JSON = "extra_icon_json";
	public static final String EXTRA_TAG_BUNDLE = "extra_tag_bundle";
	public static final String EXTRA_TAG_ORG = "extra_tag_org";
	
	private String mGid;
	private String mGname;
	
	private String mGroupIconsJson;
	/**
	 * Only one of these is sent, chosen by mChoseCategory: the bundle for "3,0,0", the org string
	 * for any other category.
	 */
	private Bundle mTagBundle;
	private String mTagOrg;
	private String mTagText;
	/**
	 * Filled from the map screen's result; upgradeGroup sends them only when both are non-empty.
	 */
	private String mPoiId;
	private String mPoiName;
	
	private ImageView mBackBtn;
	
	private TextView mUpgradeTv;
	
	private View mGroupCb;
	private CheckedTextView mAvatarCbTv;
	private CheckedTextView mTagCbTv;
	private CheckedTextView mPoiCbTv;
	
	private View mAvatarArea;
	private MLDraweeView mAvatarIv;
	private TextView mAvatarTv;
	
	private View mTagArea;
	private TextView mTagTv;
	
	private View mPoiArea;
	private TextView mPoiTv;
	
	private TextView mUpgradeBtn;
	
	/**
	 * Holds at most one URL, because the avatar callback clears it before each add; it stays empty
	 * until an upload succeeds.
	 */
	private List<String> mPhotoList = new ArrayList<String>();
	private PhotoController mPhotoController;
	/**
	 * Local path of the picked or captured image; compress() overwrites this same file with the
	 * re-encoded JPEG before upload.
	 */
	private String mPhotoFilePath;
	private String mPhotoUrl;
	/**
	 * Null until the tag chooser returns; upgradeGroup then fills in "3,0,0", and that default
	 * stays for later calls.
	 */
	private String mChoseCategory;
	
	private boolean mIsFirstRefresh = true;

	@Override
	protected boolean isDoSetStausBar() {
		return false;
	}
	
	@Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root and routing through the View overload lets layout-id calls
        // get the same fitsSystemWindows handling.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

	@SuppressLint("NewApi")
	@Override
    public void setContentView(View view) {
        // The view fits system windows only when the inherited isMIUIV6 flag is set.
        if (isMIUIV6)
            view.setFitsSystemWindows(true);
        super.setContentView(view);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.muc_upgrade_activity);
		
		Intent data = getIntent();
		mGid = data.getStringExtra(EXTRA_GID);
		mGname = data.getStringExtra(EXTRA_GNAME);
		
		mBackBtn = (ImageView) this.findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MucUpgradeActivity.this.finish();
			}
		});
		
		mUpgradeTv = (TextView) this.findViewById(R.id.muc_upgrade_tv);
		mUpgradeTv.setText(mGname + " " + this.getResources().getString(R.string.group_upgrade_to_uniun));
		
		mGroupCb = this.findViewById(R.id.group_checkbox_iv);
		mAvatarCbTv = (CheckedTextView) this.findViewById(R.id.avatar_checkbox_iv);
		mTagCbTv = (CheckedTextView) this.findViewById(R.id.tag_checkbox_iv);
		mPoiCbTv = (CheckedTextView) this.findViewById(R.id.poi_checkbox_iv);
		
		mAvatarArea = this.findViewById(R.id.set_avatar_area);
		mAvatarArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyAlertDialog.Builder builder = new MyAlertDialog.Builder(MucUpgradeActivity.this);
		        // Item 0 takes a camera photo and item 1 picks a local one; any other index does
		        // nothing. mPhotoController is assigned later in onCreate, but a click can only
		        // happen after onCreate returns, so it is set by then.
		        builder.setItems(R.array.pickture_choices, new DialogInterface.OnClickListener() {

		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                switch (which) {
		                case 0:
		                    mPhotoController.takeCameraPhoto();
		                    break;
		                case 1:
		                    mPhotoController.pickLocalPhoto();
		                    break;
		                }
		            }
		        });
		        builder.show();
			}
		});
		mAvatarIv = (MLDraweeView) this.findViewById(R.id.avatar_iv);
		mAvatarTv = (TextView) this.findViewById(R.id.avatar_tv);
		
		mTagArea = this.findViewById(R.id.set_tag_area);
		mTagArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MucUpgradeActivity.this,
		                CreateMucChoseTagActivity.class);
				// The chooser's answer comes back under REQUEST_CODE_CHOOSE_DOMAIN, carrying
				// extra_key_muc_type plus either the tag bundle or the org string.
				intent.putExtra("extra_from_which_activity", 2);
				startActivityForResult(intent,
						CreateMucChoseTagActivity.REQUEST_CODE_CHOOSE_DOMAIN);
			}
		});
		mTagTv = (TextView) this.findViewById(R.id.tag_tv);
		
		mPoiArea = this.findViewById(R.id.set_poi_area);
		mPoiArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MucUpgradeActivity.this, MapActivity.class);
        		// The map screen is configured with gestures and search turned off and with custom
        		// title and commit texts; its result arrives under REQUEST_CODE_ADDRESS with
        		// result_poi_id and result_poi_name.
        		intent.putExtra("extra_can_no_chose", true);
        		intent.putExtra("extra_right_btn_text", getString(R.string.commit));
        		intent.putExtra("extra_enabled_gestrures", false);
        		intent.putExtra("extra_enabled_search", false);
        		intent.putExtra("extra_title_text", getString(R.string.choose_muc_poi));
        		intent.putExtra("extra_commit_hit_title", getString(R.string.choose_muc_poi));
        		intent.putExtra("extra_commit_hit_text", getString(R.string.create_muc_chose_position));
        		startActivityForResult(intent, MucListActivity.REQUEST_CODE_ADDRESS);
			}
		});
		mPoiTv = (TextView) this.findViewById(R.id.poi_tv);
		
		
		mUpgradeBtn = (TextView) this.findViewById(R.id.group_upgrade_btn);
		mUpgradeBtn.setEnabled(true);
		mUpgradeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is shown with auto-dismiss off, and each button turns it back on for
                // the dialog it receives. Only the positive button goes on to upgradeGroup.
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(MucUpgradeActivity.this);
                builder.setTitle(R.string.group_upgrade_to_uniun);
                builder.setMessage(R.string.group_upgrade_to_union_content);
                builder.setPositiveButton(R.string.group_upgrade_ok_button, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyAlertDialog dialog1 = (MyAlertDialog) dialog;
						dialog1.setAutoDismiss(true);
						upgradeGroup();
					}
				});
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyAlertDialog dialog1 = (MyAlertDialog) dialog;
						dialog1.setAutoDismiss(true);
					}
				});
                builder.setAutoDismiss(false).show();
            }

		});
		
		mPhotoController = new PhotoController(this);
		// The controller reports a path after picking, capturing or cropping. Only a path that
		// exists on disk starts an upload, and mPhotoFilePath must be set first because the task
		// reads it in the background.
		mPhotoController.setLoadedListener(new OnLoadedListener<String>() {
            @Override
            public void loaded(String data) {
                if (data != null) {
                    File file = new File(data);
                    if (file.exists()) {
                        mPhotoFilePath = data;
                        CompressAndUploadAvatarAsyncTask task = new CompressAndUploadAvatarAsyncTask(mSetAvatarCallBack);
                        AsyncTaskUtils.exe(1, task, new Void[0]);
                    }
                }
            }
        });
		
        BaseActivity.setStatusBar(this, getResources().getColor(R.color.user_info_bg_color_1), false);
	}


	/**
	 * Shows a progress dialog, then in the background compresses and uploads mPhotoFilePath,
	 * returning the link. Back on the UI thread it passes a valid link to the callback or shows a
	 * failure dialog.
	 */
	private class CompressAndUploadAvatarAsyncTask extends AsyncTask<Void, Void, String> {

        private MLProgressDialog mDialog;
        private ICallBack mCallBack;

        public CompressAndUploadAvatarAsyncTask(ICallBack callback) {
            mCallBack = callback;
        }

        /**
         * Returns false only when the file cannot be opened for writing. If decoding yields null,
         * the file is left as it was and true is still returned, so the original image is
         * uploaded.
         */
        protected boolean compress() {
            Bitmap bitmap = CommonUtils.decodeFile(mPhotoFilePath, 720, 720, false);
            if(bitmap != null) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(mPhotoFilePath, false);
                    // Quality 100 re-encodes the decoded bitmap, which was decoded with 720 by 720
                    // passed as the size arguments, over the source file. The boolean result of
                    // compress is not checked.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    bitmap.recycle();
                } catch (FileNotFoundException e) {
                    MyLog.e("CompressAndUploadAvatarAsyncTask File not found.", e);
                    return false;
                } finally {
                    if(out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            MyLog.e("CompressAndUploadAvatarAsyncTask Error while trying to close file.", e);
                        }
                    }
                }
            }
            
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = MLProgressDialog.show(MucUpgradeActivity.this,
                    null, getString(R.string.uploading));
            // No cancel listener is attached, so cancelling the dialog does not stop the upload,
            // and onPostExecute still runs.
            mDialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays empty when there is no path or compression fails; onPostExecute then reaches
            // the failure branch unless isValidUrl accepts it.
            String url = "";
            if(!TextUtils.isEmpty(mPhotoFilePath)) {
                if(!compress()) {
                    MyLog.e("CompressAndUploadAvatarAsyncTask Can't compress file.");
                } else {
                    File file = new File(mPhotoFilePath);
                    FileUploader mFileUploader = new FileUploader(MucUpgradeActivity.this, 1);
                    final String meId = MLAccount.getInstance().getUUID();
                    // Both chunk URLs are formatted with the current account's UUID. The final
                    // link is read from the uploader only after uploadAvatarFullFile returns.
                    String firstBlkUrl = String.format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, meId);
                    String otherBlkUrl = String.format(XMConstants.UPLOAD_FILE_TRUNKS, meId);
                    String format = "image/jpg";
                    mFileUploader.uploadAvatarFullFile(firstBlkUrl, otherBlkUrl, file, format, null, null,
                            true);
                    url = mFileUploader.getRealLink();
                }
            }
            return url;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed only while it is showing and the activity is not finishing.
            if(null != mDialog && mDialog.isShowing() && !MucUpgradeActivity.this.isFinishing()) {
                mDialog.dismiss();
            }

            // The callback runs only for a valid URL; anything else shows the upload-failed
            // dialog while the activity is not finishing.
            if(mCallBack != null && CommonUtils.isValidUrl(result)) {
                mCallBack.onPostExecute(result);
            } else if (!MucUpgradeActivity.this.isFinishing()) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(MucUpgradeActivity.this);
                builder.setMessage(MucUpgradeActivity.this.getString(R.string.group_upload_picture_failed));
                builder.setPositiveButton(R.string.ok_button, null);
                builder.show();
            }
        }

    }
	
	private ICallBack mSetAvatarCallBack = new ICallBack() {

        @Override
        public void onPostExecute(Object obj) {
            // String.valueOf turns a null argument into "null", so the URL is checked again before
            // any state changes.
            String url = String.valueOf(obj);
            if (CommonUtils.isValidUrl(url)) {
                mPhotoUrl = url;
                mPhotoList.clear();
                mPhotoList.add(mPhotoUrl);
                HttpImage mhi = new HttpImage(url);
    			mhi.width = DisplayUtils.dip2px(75);
    			mhi.height = DisplayUtils.dip2px(75);
                mhi.filter = new AvatarFilter();
                // The uploaded image is shown at 75 by 75 dp, centre-cropped, through
                // AvatarFilter. The avatar box is then ticked and its hint text hidden.
                FrescoImageWorker.loadImage(mhi, mAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
                mAvatarCbTv.setChecked(true);
                mAvatarTv.setVisibility(View.GONE);
                refreshCheckBox();
            }
        }
	};
	
	private ICallBack mEditCallBack = new ICallBack() {

        @Override
        public void onPostExecute(Object bret) {
            // The Boolean comes from MucTask. A failure only shows a toast and leaves the screen
            // open, so the user can try again.
            Boolean bRet = (Boolean) bret;
            ToastUtils.showToast(MucUpgradeActivity.this, bRet ? R.string.group_upgrade_success
                    : R.string.group_upgrade_failure);
            if (bRet) {
                Intent data = new Intent();
                // The result echoes exactly what upgradeGroup sent: the icon JSON, the category
                // with its matching tag bundle or org, and the POI fields.
                if (mGroupIconsJson != null) {
                    data.putExtra(EXTRA_ICON_JSON, mGroupIconsJson);
                }
                if (mChoseCategory != null) {
                    data.putExtra("extra_key_muc_type", mChoseCategory);
                    if (mChoseCategory.equals("3,0,0")) {
                        data.putExtra(EXTRA_TAG_BUNDLE, mTagBundle);
                    } else {
                        data.putExtra(EXTRA_TAG_ORG, mTagOrg);
                    }
                }
                if (mPoiId != null) {
                	data.putExtra("result_poi_id", mPoiId);
                }
                if (mPoiName != null) {
                	data.putExtra("result_poi_name", mPoiName);
                }
                
                setResult(RESULT_OK, data);
                MucUpgradeActivity.this.finish();
            }
        }
    };

    /**
     * Every stored choice is turned into a parameter. For example, with no choices made, only
     * "icon" (if the JSON is non-null) and category "3,0,0" are sent. With a chosen "3,0,0" tag
     * whose bundle has category id "5" and an empty label id, tagCategory=5 is added and tagLab is
     * omitted.
     */
    private void upgradeGroup() {
    	// Computed on every call and kept in a field, because mEditCallBack later puts this same
    	// value into the result intent.
    	mGroupIconsJson = MucInfoUtils.avatarListToJSONStr(mPhotoList);
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	if (mGroupIconsJson != null) {
    		params.add(new BasicNameValuePair("icon", mGroupIconsJson));
    	}
    	if (mChoseCategory == null) {
    		mChoseCategory = "3,0,0";
    	}
    	params.add(new BasicNameValuePair("category", mChoseCategory));
    	if (mChoseCategory.equals("3,0,0")){
    		if (mTagBundle != null) {
      		  	String mTagCategoryId = mTagBundle.getString("result_chosen_category_id");
      		  	// tagLab is sent only together with a non-empty tagCategory.
      		  	if (!TextUtils.isEmpty(mTagCategoryId)) {
      		  		params.add(new BasicNameValuePair("tagCategory", mTagCategoryId));
		            String mTagLabelId = mTagBundle.getString("result_chosen_label_id");
		            if (!TextUtils.isEmpty(mTagLabelId)) {
		            	params.add(new BasicNameValuePair("tagLab", mTagLabelId));
		            }
      		  	}
    		}
    	} else {
    		if (!TextUtils.isEmpty(mTagOrg)) {
    			params.add(new BasicNameValuePair("groupVerifiedOrg", mTagOrg));
    		}
    	}
    	if (!TextUtils.isEmpty(mPoiId) && !TextUtils.isEmpty(mPoiName)) {
    		params.add(new BasicNameValuePair("poiId", mPoiId));
    		params.add(new BasicNameValuePair("poiName", mPoiName));
    	}
    	// The request carries the group id, the constant 200 and this callback. The task is
    	// started through AsyncTaskUtils just as the avatar upload is.
    	ComposeTabMucCardView.MucTask task = new ComposeTabMucCardView.MucTask(params, mEditCallBack, 200, mGid, this);
        task.mTipsResId = R.string.group_upgrading;
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }
	
	// Reveals all check boxes once the first option has been set
	private void refreshCheckBox() {
		// After the first call the flag is false, so later calls from the avatar, tag or POI paths
		// change nothing.
		if (mIsFirstRefresh) {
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
       
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker, chooser or map leaves earlier choices
        // untouched.
        if (RESULT_OK == resultCode) {
            if (requestCode == PhotoController.REQUEST_CODE_PICK_IMAGE
                    || requestCode == PhotoController.REQUEST_CODE_TAKE_IMAGE
                    || requestCode == PhotoController.REQUEST_CODE_CROP
                    || requestCode == PhotoController.REQUEST_FILTER_CODE) {
                if (mPhotoController != null) {
                    // The controller then reports the image path through the loaded listener set
                    // in onCreate, which starts the upload.
                    mPhotoController.acceptActivityResult(requestCode, resultCode, data);
                }
            } else if (CreateMucChoseTagActivity.REQUEST_CODE_CHOOSE_DOMAIN == requestCode) {
            	if (data != null) {
            		// Choosing again replaces the category but leaves the other branch's field as
            		// it was. upgradeGroup reads only the field that matches the current category.
            		mChoseCategory = data.getStringExtra("extra_key_muc_type");
            		if (mChoseCategory != null) {
            			if (mChoseCategory.equals("3,0,0")) {
            				// For "3,0,0" the label name from the bundle becomes the tag text; for
            				// other categories the org string is shown.
            				mTagBundle = data.getBundleExtra(EXTRA_TAG_BUNDLE);
            				mTagText = mTagBundle.getString("result_chosen_label_name");
    		            	mTagTv.setText(mTagText);
            			} else {
            				mTagOrg = data.getStringExtra(EXTRA_TAG_ORG);
            				mTagTv.setText(mTagOrg);
            			}
            			mTagCbTv.setChecked(true);
                        refreshCheckBox();
            		}
            	}
            } else if(requestCode == MucListActivity.REQUEST_CODE_ADDRESS) {
        		if (data != null) {
        			// Both values are stored and the box is ticked even when an extra is missing.
        			// upgradeGroup still sends the POI only when both are non-empty.
        			mPoiId = data.getStringExtra("result_poi_id");
        			mPoiName = data.getStringExtra("result_poi_name");
        			mPoiTv.setText(mPoiName);
        			mPoiCbTv.setChecked(true);
		            refreshCheckBox();
        			
        		}
        	}
        }
    }
}
