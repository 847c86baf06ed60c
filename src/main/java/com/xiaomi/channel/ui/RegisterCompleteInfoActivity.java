/*
 * Collects a display name, gender and optional avatar right after registration, sends them to the
 * server, and then moves on to the first-use phone and contacts screens. For SNS registrations it
 * first fetches the QQ or Weibo profile and stores name, gender and avatar URL in the shared
 * ChannelLauncherActivity.sInputContainer; initUserInfo then prefills the form from there. For
 * password registrations it logs in in the background and tracks the outcome in
 * mAccountLoginValue. Confirm validates the form and copies it into sInputContainer, and
 * AsyncUploadInfoTask reads it back to persist it, fetch the user's own profile, update nickname
 * and sex, and then upload the avatar. The upload's refresh callback opens EnabledPhoneActivity,
 * and onActivityResult chains on to PhoneContactsActivity before finishActivity returns RESULT_OK.
 */
package com.xiaomi.channel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.contacts.EnabledPhoneActivity;
import com.xiaomi.channel.contacts.PhoneContactsActivity;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.assit.PhotoController;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.utils.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileGobalData;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.account.sns.SnsUtils;
import com.xiaomi.channel.sns.TencentAccount;
import com.xiaomi.channel.ui.preference.SettingsActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 认真填写个人信息页面(注册成功后)
 */
public class RegisterCompleteInfoActivity extends BaseActivity {

    /**
     * Password-login state: NOT_LOGIN until the first background login finishes, then SUCCESS or
     * FAILURE; only a later success moves FAILURE to SUCCESS. The confirm handler compares it with
     * the literal 2, which equals ACCOUNT_LOGIN_SUCCESS, so renumbering these constants changes
     * that check.
     */
    private int mAccountLoginValue = ACCOUNT_NOT_LOGIN;

    private static final int ACCOUNT_NOT_LOGIN = 0;

    private static final int ACCOUNT_LOGIN_FAILURE = 1;

    private static final int ACCOUNT_LOGIN_SUCCESS = 2;
    
    /**
     * Boolean intent extra; true takes the QQ/Weibo prefill path, and false (also the default when
     * the extra is absent) takes the password-login path.
     */
    public static final String EXTRA_IS_SNS_LOGIN = "extra_is_sns_login";
    
    private boolean isSnsLogin;
    
    public static final int Token = CommonApplication.getRequestCode();
    
    /**
     * Progress dialog of the QQ profile fetch, shown in AsyncUserInfoTask.onPreExecute and
     * dismissed in its onPostExecute.
     */
    private MLProgressDialog mDialog;
    
    /**
     * Stays -1 for password registrations; for SNS it holds SnsUtils.getFlags, where 3 starts the
     * QQ fetch and 2 the Weibo fetch, and any other value fetches nothing, so the form starts
     * empty.
     */
    private int mLoginType = -1;
    
    private ImageView mAvatarIv;
    
    private ImageView mAvatarIvEdit;

    private TextView mAvatarTv;

    private EditText mNameInput;

    private CheckedTextView mMale;

    private CheckedTextView mFemale;

    private TextView mConfirmButton;
    
    private FrameLayout mFrameLayout;
    
    private String mName;

    private String mGender;
    
    private ImageWorker mImageWorker;

    /**
     * Local avatar file to upload; null until the user picks a photo or initUserInfo saves the SNS
     * avatar, and copied into sInputContainer.mMainAvatarFilePath on confirm even when still null.
     */
    private String mPhotoFilePath;

    private PhotoController mPhotoController;

    /**
     * Last profile parsed from QQ or Weibo; the form itself is filled from sInputContainer, not
     * from this field.
     */
    private UserInfoMeta mUserInfoMeta;
    
    private TencentAccount mTencentAccount;
    
	private SinaAccount mSinaAccount;

    private XMTitleBar2 mTitleBar;
    
	private TextView mUuidTv;
    
    /**
     * Set only on the password path; loginMLAccount runs only when isSnsLogin is false, so this is
     * set whenever it is used.
     */
    private MLAccountHelper mAccountHelper;

	/**
	 * Written by loginMLAccount on a worker thread and handed to sInputContainer.setAccount in the
	 * login task's onPostExecute.
	 */
	private MLAccount mAccount;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_complete_info);
        isSnsLogin = getIntent().getBooleanExtra(EXTRA_IS_SNS_LOGIN, false);
        // The QQ result arrives in onPostExecute, which runs on the main thread only after
        // onCreate has returned, so initUserInfo finds the views from initViews ready.
        if(isSnsLogin) {
        	mLoginType = SnsUtils.getFlags(this);
        	if(mLoginType == 3) {
        		MiliaoStatistic.recordAction(20150018);
        		mTencentAccount = new TencentAccount(this);
        		requestAsyncQQInfo();
        	}
        	else if(mLoginType == 2) {
        		MiliaoStatistic.recordAction(20150025);
        		mSinaAccount = new SinaAccount(this);
        		requestAsyncSinaInfo();
        	}
        }
        else {
        	MiliaoStatistic.recordAction(20150011);
        	mAccountHelper = MLAccountHelper.getInstance();
        	// The password login starts immediately, so that if it succeeds the first confirm tap
        	// can upload straight away.
        	exeLoginTask();
        }
        mImageWorker = new ImageWorker(this);
        // The cache is shared: PhotoController receives this worker below, and initUserInfo reads
        // the SNS avatar back from the same cache.
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }

    private void initViews() {
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.login_complete_user_info);
        mTitleBar.getTitle().setPadding(40, 0, 0, 0);
        mTitleBar.setBackBtnVisibility(View.GONE);
        
        mUuidTv = (TextView) findViewById(R.id.uuid_tips);
        // The UUID tip prefers the UUID from this registration, falls back to the current
        // XiaoMiJID's UUID, and hides the line when neither is available.
        if(!TextUtils.isEmpty(ChannelLauncherActivity.sInputContainer.mRegisterUUID)) {
        	mUuidTv.setText(getString(R.string.completeinfo_uuid_tips, ChannelLauncherActivity.sInputContainer.mRegisterUUID));
        } else if(XiaoMiJID.getInstance() != null && !TextUtils.isEmpty(XiaoMiJID.getInstance().getUUID())) {
        	mUuidTv.setText(getString(R.string.completeinfo_uuid_tips, XiaoMiJID.getInstance().getUUID()));
        } else {
        	mUuidTv.setVisibility(View.GONE);
        }
        
        mAvatarIv = (ImageView) findViewById(R.id.avatar);
        mAvatarIvEdit = (ImageView) findViewById(R.id.avatar_edit);
        mFrameLayout = (FrameLayout) findViewById(R.id.avatar_parent);
        // Tapping the avatar area offers a picker where index 0 opens the camera and index 1 the
        // gallery. mPhotoController is assigned later in initViews, which works because it is only
        // dereferenced on a click; results come back via onActivityResult and the loaded listener
        // set below.
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
        	 @Override
             public void onClick(View v) {
                 MLAlertDialog.Builder builder = new MLAlertDialog.Builder(RegisterCompleteInfoActivity.this);
                 builder.setItems(R.array.pickture_choices, new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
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
                 builder.show();
             }
		});
        mAvatarTv = (TextView) findViewById(R.id.avatar_tv);
        
        // The two CheckedTextViews act as a radio pair: each click checks one and unchecks the
        // other.
        mMale = (CheckedTextView) findViewById(R.id.male);
        mFemale = (CheckedTextView) findViewById(R.id.female);
        mMale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A gender click can only enable confirm, and only when a name is present; the
                // text watcher is what disables it again.
                if(!TextUtils.isEmpty(mNameInput.getText().toString())) {
                	mConfirmButton.setEnabled(true);
                }
                mMale.setChecked(true);
                mFemale.setChecked(false);
            }
        });
        mFemale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(!TextUtils.isEmpty(mNameInput.getText().toString())) {
                	mConfirmButton.setEnabled(true);
                }
                mMale.setChecked(false);
                mFemale.setChecked(true);
            }
        });

        mNameInput = (EditText) findViewById(R.id.my_name_input);
        mNameInput.addTextChangedListener(new TextWatcher(){

			@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            // Confirm is enabled only while the name is non-empty and one gender is checked.
	            // For example, clearing the name disables it, and the setText in initUserInfo
	            // fires this as well.
	            mConfirmButton.setEnabled(!TextUtils.isEmpty(mNameInput.getText().toString()) && (mMale.isChecked() || mFemale.isChecked()));
            }

			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {	            
            }

			@Override
            public void afterTextChanged(Editable s) {
            }
        	
        });
        
        mConfirmButton = (TextView) findViewById(R.id.confirm);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// Password registrations that are not yet logged in retry the login instead of
            	// uploading. A retry that succeeds from FAILURE uploads by itself, but one that
            	// finishes while the state is still NOT_LOGIN only records the account, so the
            	// next tap uploads.
            	if(!isSnsLogin && 2 != mAccountLoginValue){
            		exeLoginTask();
            	}
            	else{
            		uploadUserInfo();
            	}
            }
        });
        
        mPhotoController = new PhotoController(RegisterCompleteInfoActivity.this, mImageWorker);
        mPhotoController.setLoadedListener(new OnLoadedListener<String>() {
            @Override
            public void loaded(String data) {
                if (data != null) {
                    File file = new File(data);
                    // Only an existing file is accepted; its path is kept for the upload, and the
                    // file is decoded off the main thread into the round avatar.
                    if (file.exists()) {
                        mPhotoFilePath = data;
                        AsyncTaskUtils.exe(1, 
                        		new DecodeFileTask(data, mAvatarIv, mAvatarIvEdit, mAvatarTv)
                        		, new Void[0]);
                    }
                }
            }
        });
    }
    
    /**
     * Asks for confirmation first; only the positive button calls SettingsActivity.logoffAccount,
     * and the negative one just closes the dialog.
     */
    private void logout(){
        new MLAlertDialog.Builder(this).setTitle(R.string.ncuia_logoff)
            .setMessage(R.string.ncuia_logoff_tips)
            .setPositiveButton(R.string.ncuia_logoff_now, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
	                SettingsActivity.logoffAccount(RegisterCompleteInfoActivity.this);
                }
            }).setNegativeButton(R.string.ncuia_logoff_cancel, null)
            .show();
    }

    private void uploadUserInfo(){
		// Checks run in order: gender, empty name, then CommonUtils.isValidUserName, which returns
		// 0 for a valid name and otherwise a value shown as the toast message. Each failure stops
		// before anything is saved.
		if (!mMale.isChecked() && !mFemale.isChecked()) {
			ToastUtils.showToast(mContext, R.string.login_pls_select_gender);
		} else {
			mName = mNameInput.getText().toString();
			if (TextUtils.isEmpty(mName)) {
				ToastUtils.showToast(mContext, R.string.name_cannot_be_empty);
				mNameInput.requestFocus();
			} else {
				int ret = CommonUtils.isValidUserName(mName);
				if (ret != 0) {
					ToastUtils.showToast(mContext, ret);
					mNameInput.requestFocus();
				} else {
					// Gender is stored as the Chinese strings 男 or 女, the same values initUserInfo
					// recognises and parseFromSina produces.
					mGender = mMale.isChecked() ? "男" : "女";
					// The upload task reads these back from sInputContainer rather than from the
					// fields, so they must be written before it starts.
					ChannelLauncherActivity.sInputContainer.mMainAvatarFilePath = mPhotoFilePath;
					ChannelLauncherActivity.sInputContainer.mGender = mGender;
					ChannelLauncherActivity.sInputContainer.mNewName = mName;

					AsyncTaskUtils.exe(2, new AsyncUploadInfoTask());
				}
			}
		}
    }

	private void exeLoginTask() {
		AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
			private MLProgressDialog dialog;
			// Never assigned in this task, so setAccount always receives 0 here.
			protected long mTimeOffset;

			@Override
			protected void onPreExecute() {
				dialog = MLProgressDialog.show(
						RegisterCompleteInfoActivity.this.mContext, null,
						getString(R.string.logining));

			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return loginMLAccount();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (dialog != null && dialog.isShowing() && !isFinishing()) {
					dialog.dismiss();
				}

				// NOT_LOGIN goes to SUCCESS or FAILURE. FAILURE goes to SUCCESS only on a
				// successful result, and then the upload starts. A failure from FAILURE, or any
				// result once in SUCCESS, changes nothing.
				if (mAccountLoginValue == ACCOUNT_NOT_LOGIN) {
					if (result) {
						mAccountLoginValue = ACCOUNT_LOGIN_SUCCESS;
						ChannelLauncherActivity.sInputContainer.setAccount(
								mAccount, mTimeOffset);
					} else {
						mAccountLoginValue = ACCOUNT_LOGIN_FAILURE;
					}
				} else if (mAccountLoginValue == ACCOUNT_LOGIN_FAILURE) {
					if (result) {
						mAccountLoginValue = ACCOUNT_LOGIN_SUCCESS;
						ChannelLauncherActivity.sInputContainer.setAccount(
								mAccount, mTimeOffset);
						uploadUserInfo();
					}
				}
			}
		}, new Void[0]);
	}
    
    private boolean loginMLAccount() {
		// Runs on the login task's worker thread and reads the UUID and password saved during
		// registration; the password is sent as its MD5 digest, and the same digest goes into the
		// new MLAccount.
		String uuid = ChannelLauncherActivity.sInputContainer.mRegisterUUID;
		String password = ChannelLauncherActivity.sInputContainer.mRegisterPassword;

		try {
			String pwdMD5;
			pwdMD5 = XMStringUtils.getMd5Digest(password);

			MLLoginSession ls = mAccountHelper.loginUsingPassword(uuid, pwdMD5);
			// A null session, like every caught exception, ends at return false, which the login
			// task maps to ACCOUNT_LOGIN_FAILURE when starting from NOT_LOGIN.
			if (ls != null) {
				// The UUID is passed as both the first and the third argument and the remaining
				// three are null; the session's tokens are then attached with setTokens.
				mAccount = MLAccount.createNewInstance(uuid, pwdMD5, uuid, null, null, null);
				mAccount.setTokens(ls);
				return true;
			} else {
				ToastUtils.showToast(mContext, R.string.login_failure);
			}

		} catch (InvalidResponseException e) {
			e.printStackTrace();
		} catch (InvalidCredentialException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (AccessDeniedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			MyLog.e(e);
		}
		return false;
	}
    
    private void initUserInfo() {
    	// Only the exact strings 男 and 女 check a box. A QQ gender in another form, or an empty
    	// value, leaves both unchecked and confirm disabled until the user picks one.
    	String gender = ChannelLauncherActivity.sInputContainer.mGender;
    	if(!TextUtils.isEmpty(gender)){
    		if(gender.equals("男")){
    			mMale.setChecked(true);
    		}
    		else if(gender.equals("女")){
    			mFemale.setChecked(true);
    		}
    	}
    	
    	// The name is set after the gender, so the text watcher fired by setText already sees the
    	// checked box and can enable confirm.
    	String name = ChannelLauncherActivity.sInputContainer.mNewName;
    	if(!TextUtils.isEmpty(name)){
    		mNameInput.setText(String.valueOf(name));
    	}
    	
    	String url = ChannelLauncherActivity.sInputContainer.mMainAvatarUrl;
    	// Nothing is loaded when no avatar URL was stored, so the add-avatar label stays.
    	if(!TextUtils.isEmpty(url)) {
			HttpImage mhi = new HttpImage(url);
			// Requested as a 75 dp square, converted to pixels for this screen, and run through
			// AvatarFilter.
			mhi.width = DisplayUtils.dip2px(75);
			mhi.height = DisplayUtils.dip2px(75);
			mhi.filter = new AvatarFilter();
			mhi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
				@Override
				public void onComplete(ImageView imageView, Bitmap bitmap) {
					// The shown bitmap is the round-cropped one; the cached original is saved.
					Bitmap original = isSnsLogin && bitmap != null && mPhotoFilePath == null
							? mhi.getBitmap(mImageWorker.getImageCache()) : null;
					if (original != null) {
						mPhotoFilePath = PhotoController.createUniquneFileName(UserProfileGobalData.sCompressTempFile);
						File file = new File(mPhotoFilePath);
						if (file.exists()) file.delete();
						CommonUtils.saveBitmap(original, mPhotoFilePath, Bitmap.CompressFormat.JPEG, 80);
					}
					// The label and edit icon follow whether the avatar view now has a drawable,
					// the same rule DecodeFileTask applies.
					if (mAvatarIv.getDrawable() != null) {
						mAvatarTv.setText("");
						mAvatarIvEdit.setVisibility(View.VISIBLE);
					} else {
						mAvatarTv.setText(R.string.nr_add_avatar);
						mAvatarIvEdit.setVisibility(View.GONE);
					}
				}
			});

			// For SNS logins the cached remote avatar, if the cache already holds it, is saved as
			// a JPEG at quality 80 into a fresh temp file. That file becomes mPhotoFilePath, so
			// the avatar is uploaded even when the user picks no photo. On a cache miss the
			// downloaded bitmap is saved the same way when the download completes, unless a path
			// is already set.
			if(isSnsLogin) {
				Bitmap bitmap = mhi.getBitmap(mImageWorker.getImageCache());
				if(bitmap != null) {
                	mPhotoFilePath = PhotoController.createUniquneFileName(UserProfileGobalData.sCompressTempFile);
                	File file = new File(mPhotoFilePath);
                	if(file.exists()) file.delete();
                	CommonUtils.saveBitmap(bitmap, mPhotoFilePath, Bitmap.CompressFormat.JPEG, 80);
				}
            }
			// Starts the load into mAvatarIv; the listener above runs when it completes.
			mImageWorker.loadImage(mhi, mAvatarIv);
    	}
    }
    
    private void requestAsyncQQInfo() {
        // Without a network only a toast is shown; initUserInfo never runs, so the form stays
        // empty for manual input.
        if( Network.hasNetwork(this) ) {
    		AsyncTaskUtils.exe(2, new AsyncUserInfoTask());
        }
        else {
			Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestAsyncSinaInfo() {
		// Weibo users/show request with the stored uid and access token. There is no network check
		// here, and since onWeiboException is empty, a failed request leaves the form empty.
		WeiboParameters params = new WeiboParameters();
		params.add("uid", mSinaAccount.getUID());
		params.add("access_token", mSinaAccount.getAccessToken());
		AsyncWeiboRunner.requestAsync("https://api.weibo.com/2/users/show.json",
				params, "GET", new AsyncSinaRequestListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four PhotoController request codes are forwarded whatever the result code, so the
        // controller handles cancels itself.
        if (requestCode == PhotoController.REQUEST_CODE_PICK_IMAGE
                || requestCode == PhotoController.REQUEST_CODE_TAKE_IMAGE
                || requestCode == PhotoController.REQUEST_CODE_CROP 
                || requestCode == PhotoController.REQUEST_FILTER_CODE) {
            if (mPhotoController != null) {
                mPhotoController.acceptActivityResult(requestCode, resultCode, data);
            }
		} else if (resultCode == RESULT_OK
				&& requestCode == EnabledPhoneActivity.REQUEST_CODE) {
			// After the phone step, the skip extra finishes at once; otherwise the contacts screen
			// opens as the next first-use step. Non-OK results from either step are ignored, and
			// the user stays on this form.
			if (data != null
					&& data.getBooleanExtra(
							"extra_is_skip_upload", false)) {
				finishActivity();
			} else {
				MyLog.v("====== 2 ");
				Intent intent = new Intent(this, PhoneContactsActivity.class);
				intent.putExtra("extra_is_first_use", true);
				startActivityForResult(intent, PhoneContactsActivity.TOKEN);
			}
		} else if (resultCode == RESULT_OK
				&& requestCode == PhoneContactsActivity.TOKEN) {
			// The contacts step returned OK, which ends the flow.
			MyLog.v("====== 4 ");
			finishActivity();
		}
    }

	private void finishActivity() {
		Intent data = new Intent();
		// extra_from is 302 for SNS registrations and 301 for password ones, returned with
		// RESULT_OK.
		data.putExtra("extra_from", isSnsLogin ? 302 : 301);
		setResult(RESULT_OK, data);
		finish();
	}

    /**
     * Static, so it holds only the views passed in, not the activity. Decodes the chosen file on a
     * worker thread and applies AvatarFilter on the main thread before showing it.
     */
    public static class DecodeFileTask extends AsyncTask<Void, Void, Bitmap> {
        private String filePath;
        private ImageView imageView;
        private ImageView imageViewEdit;
        private TextView textView;
        public DecodeFileTask(String filePath, ImageView imageView, ImageView imageViewEdit,TextView textView) {
            this.filePath = filePath;
            this.imageView = imageView;
            this.imageViewEdit = imageViewEdit;
            this.textView = textView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bm = BitmapReader.decodeBmpFromFile(filePath);
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed decode keeps whatever image was shown before; the label and edit icon are
            // then set from whether the view has any drawable.
            if (result != null) {
            	AvatarFilter filter = new AvatarFilter();
				Bitmap bitmap = filter.filter(result, GlobalData.app());
                imageView.setImageBitmap(bitmap);
            }
            if (imageView.getDrawable()!= null) {
                textView.setText("");
                imageViewEdit.setVisibility(View.VISIBLE);
            } else {
                textView.setText(R.string.nr_add_avatar);
                imageViewEdit.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * optString yields an empty string for a missing key, so a missing nickname or gender becomes
     * empty. figureurl_qq_2 is preferred, with figureurl_qq_1 as fallback, and gender is copied as
     * sent.
     */
    public UserInfoMeta parseFromQQ(JSONObject json) {
        UserInfoMeta infoMeta = new UserInfoMeta();
        infoMeta.nickname = json.optString("nickname");
        infoMeta.gender = json.optString("gender");
        String avatarUrl = json.optString("figureurl_qq_2");
        if(TextUtils.isEmpty(avatarUrl)) {
        	avatarUrl = json.optString("figureurl_qq_1");
        }
        infoMeta.profile_url = avatarUrl;
        return infoMeta;
    }
    
    public UserInfoMeta parseFromSina(JSONObject json) {
    	UserInfoMeta infoMeta = new UserInfoMeta();
    	infoMeta.nickname = json.optString("name");
    	//优先使用大图
    	infoMeta.profile_url = TextUtils.isEmpty(json.optString("avatar_large")) ? json.optString("profile_image_url") : json.optString("avatar_large");

    	// Only "m" maps to 男; every other value, including a missing gender, maps to 女.
    	infoMeta.gender = TextUtils.equals(json.optString("gender"),"m") ? "男" : "女";
	    return infoMeta;
    }
    
    /**
     * Runs the QQ profile request on a worker thread. onPostExecute calls initUserInfo even when
     * the request returned null, in which case sInputContainer keeps its earlier values.
     */
    public class AsyncUserInfoTask extends AsyncTask<Void, Void, UserInfo> {

        @Override
        protected void onPreExecute() {
            mDialog = MLProgressDialog.show(RegisterCompleteInfoActivity.this,null,getString(R.string.loading));
        }

        @Override
        protected UserInfo doInBackground(Void... params) {
            return request();
        }

        @Override
        protected void onPostExecute(UserInfo result) {
            if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                mDialog.dismiss();
            }
            initUserInfo();
        }

        /**
         * Sends the consumer key, the QQ access token and openid, with format=json.
         */
        private UserInfo request() {
            
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("oauth_consumer_key",
                    "YOUR_QQ_APP_ID"));
            nameValuePairs.add(new BasicNameValuePair("access_token",
                    mTencentAccount.getAccessToken()));
            nameValuePairs.add(new BasicNameValuePair("openid", mTencentAccount.getOpenId()));
            nameValuePairs.add(new BasicNameValuePair("format", "json"));

            UserInfo userInfo = null;
            try {
                String response = HttpHelper.httpRequest(GlobalData.app(),
                        "https://graph.qq.com/user/get_user_info", nameValuePairs, 
                        new HttpV2GetProcessorMilink(null));
                // ret and msg are stored on UserInfo but not checked, so any non-empty JSON reply
                // replaces the stored name, gender and avatar URL, with empty strings for missing
                // fields.
                userInfo = parse(response);
                if (userInfo != null) {
                    mUserInfoMeta = userInfo.mUserInfoMeta;
                    // These writes happen on the worker thread, before onPostExecute reads them
                    // back in initUserInfo.
                    ChannelLauncherActivity.sInputContainer.mNewName = (mUserInfoMeta != null) ? mUserInfoMeta.nickname : "";
                    ChannelLauncherActivity.sInputContainer.mGender = (mUserInfoMeta != null) ? mUserInfoMeta.gender : "";
                    ChannelLauncherActivity.sInputContainer.mMainAvatarUrl = (mUserInfoMeta != null) ? mUserInfoMeta.profile_url : "";
                }
            } catch (JSONException e) {
                // Only a JSON parse error is caught; userInfo then stays null and nothing in
                // sInputContainer changes.
                MyLog.info(e.toString());
            }
            return userInfo;
        }

        private UserInfo parse(String response) throws JSONException {
            MyLog.info("QQUserInfo  " + response);
            UserInfo userInfo = null;
            // An empty reply returns null rather than throwing.
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                userInfo = new UserInfo(parseFromQQ(json));
                userInfo.mErrorCode = json.optInt("ret");
                userInfo.mErrorMsg = json.optString("msg");
            }
            return userInfo;
           
        }
    }
    
    class AsyncSinaRequestListener implements RequestListener {

		@Override
		public void onComplete(String ret) {
			MyLog.e("AsyncSinaRequestListener:    " + ret);
			try {
				
				if(!TextUtils.isEmpty(ret)) {
					JSONObject json = new JSONObject(ret);
					UserInfo userInfo = new UserInfo(parseFromSina(json));
					if(userInfo != null) {
						mUserInfoMeta = userInfo.mUserInfoMeta;
						ChannelLauncherActivity.sInputContainer.mNewName = (mUserInfoMeta != null) ? mUserInfoMeta.nickname : "";
						ChannelLauncherActivity.sInputContainer.mGender = (mUserInfoMeta != null) ? mUserInfoMeta.gender : "";
						ChannelLauncherActivity.sInputContainer.mMainAvatarUrl = (mUserInfoMeta != null) ? mUserInfoMeta.profile_url : "";
					}
				}
			} catch (JSONException e) {
				MyLog.e("JSONException: " + e.toString());
			}

			// View work is posted with runOnUiThread so it runs on the main thread whichever
			// thread delivered this callback; the keyboard is hidden before the fields are
			// prefilled.
			RegisterCompleteInfoActivity.this.runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					KeyBoardUtils.hideSoftInput(RegisterCompleteInfoActivity.this, mNameInput);
					initUserInfo();
				}

			});
		}

		@Override
		public void onWeiboException(WeiboException arg0) {
		}
    	
    }
    
    /**
     * Holder for a provider profile. profile_url holds the avatar image URL, and gender is 男 or 女
     * for Weibo but the raw value for QQ.
     */
    static class UserInfoMeta {
        public String nickname;

        public String gender;

        public String profile_url;

    }

    /**
     * Wraps a parsed profile together with QQ's ret and msg; toString formats those two for logs.
     */
    class UserInfo {
        public int mErrorCode;
        public UserInfoMeta mUserInfoMeta;
        public String mErrorMsg;

        public UserInfo(UserInfoMeta userInfoMeta) {
            mUserInfoMeta = userInfoMeta;
        }

        @Override
        public String toString() {
            return "ErrCode  " + String.valueOf(mErrorCode) + "   ErrMsg  " + mErrorMsg;
        }
    }
    
    /**
     * Each confirm creates a new task, so mBuddyEntryDetail starts null and the profile is fetched
     * once per attempt.
     */
    private class AsyncUploadInfoTask extends AsyncTask<Void, Void, Boolean> {
        private MLProgressDialog mProgressDialog;
        private UserBuddy mBuddyEntryDetail;

        @Override
        protected void onPreExecute() {
            mProgressDialog = MLProgressDialog.show(RegisterCompleteInfoActivity.this,null,getString(R.string.is_upgrading));
        }

        @Override
        protected Boolean doInBackground(Void... arg) {
            boolean result = false;
            // Persists the form values first, before the profile fetch and the updates that may
            // fail.
            ChannelLauncherActivity.sInputContainer.persist(RegisterCompleteInfoActivity.this);
            if(mBuddyEntryDetail == null) {
                mBuddyEntryDetail = downLoadMeBuddy();
            }
            if (mBuddyEntryDetail != null) {
            	// Both updates always run before their results are combined. For example, a saved
            	// nickname with a failed sex update still returns false and shows the failure
            	// toast.
            	boolean isUpdateNickName = ProfileUtils.updateNickNameToSeverAndDB(RegisterCompleteInfoActivity.this,
                        mBuddyEntryDetail, ChannelLauncherActivity.sInputContainer.mNewName);
                boolean isUpdateSex = ProfileUtils.updateSexToSeverAndDB(RegisterCompleteInfoActivity.this, mBuddyEntryDetail,
                        ChannelLauncherActivity.sInputContainer.mGender);
                return isUpdateNickName && isUpdateSex;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // A true result implies mBuddyEntryDetail was non-null, so the avatar branch is the
            // one taken; the file path may still be null when no avatar was chosen or saved.
            if (result) {
                if (mBuddyEntryDetail != null) {
                    UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(RegisterCompleteInfoActivity.this,
                    		mBuddyEntryDetail, ChannelLauncherActivity.sInputContainer.mMainAvatarFilePath, 0,
                            new BasicUpdateAsyncTask.Refresh() {
                                @Override
                                public void refresh() {
                                    refreshPostExecute();
                                }
                            }, null);
                } else {
                	refreshPostExecute();
                }
            } else {
                // On failure the user stays on the form and can tap confirm again, which starts a
                // new task.
                ToastUtils.showToast(mContext, R.string.update_info_failure);
            }
        }
    

    /**
     * Declared inside AsyncUploadInfoTask; starts the phone step for result, and onActivityResult
     * continues from EnabledPhoneActivity.REQUEST_CODE.
     */
    private void refreshPostExecute() {
    	KeyBoardUtils.hideSoftInput(mContext, mNameInput);
    	Intent intent = new Intent(RegisterCompleteInfoActivity.this,EnabledPhoneActivity.class);
    	intent.putExtra("extra_is_first_use", true);
        startActivityForResult(intent, EnabledPhoneActivity.REQUEST_CODE);
	}

	private UserBuddy downLoadMeBuddy() {
        // sInputContainer.mNewAccount must be set before this runs, because its UUID and nickname
        // are read without a null check.
        MLAccount xmAccount = ChannelLauncherActivity.sInputContainer.mNewAccount;
        UserBuddy meBuddy = new UserBuddy();
        meBuddy.setUuid(xmAccount.getUUID());
        meBuddy.setType(100);
        // The entered name wins; the account nickname is used only when sInputContainer holds an
        // empty name.
        meBuddy.setName(
                TextUtils.isEmpty(ChannelLauncherActivity.sInputContainer.mNewName) ? xmAccount.getNickname() : ChannelLauncherActivity.sInputContainer.mNewName);
        meBuddy.setSex(ChannelLauncherActivity.sInputContainer.mGender);
        UserBuddy buddyEntryDetail = BuddyDownloadManager.getInstance().tryDownloadMyProfile(meBuddy,
                0, true);
        // May be null, which makes the upload task return false and show the failure toast.
        return buddyEntryDetail;
    }
    }


    /**
     * Back is ignored while this form is shown.
     */
    @Override
    public void onBackPressed() {
    }
}
