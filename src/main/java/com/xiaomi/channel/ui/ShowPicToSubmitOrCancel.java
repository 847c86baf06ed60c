/*
 * Shows a picked or just-taken picture so the user can confirm or discard it, and returns the
 * choice through the intent that launched it. In onCreate, the load task's onPreExecute resolves
 * mFile and mAtt from a content Uri or a taken-photo path. doInBackground then decodes a
 * downsampled layered drawable. After a successful display, processImageAsync runs
 * MLCommonUtils.preprocessFile on the attachment, and only then is the done button enabled. On
 * done, the attachment's processed local path goes on the intent unless the high-quality box is
 * checked, and so does the TTL when the burn-time button is shown. The TTL is read from and saved
 * to the "pref_burn_image_ttl" setting.
 */
package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evteria.live.image.BitmapUtils4;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class ShowPicToSubmitOrCancel extends BaseActivity implements View.OnClickListener {

	public static final String KEY_HIGH_QUALITY = "pic_high_quality";
	public static final String KEY_FROM_PICK = "from_pick";
	/**
	 * onClick writes this extra only when the high-quality box is unchecked, and checking the box
	 * removes it from the intent again.
	 */
	public static final String KEY_COMPRESS_PATH = "compress_path";
	public static final String KEY_TAKE_PIC_PATH = "take_pic";
	
	public static final String EXTRA_IS_SHOW_TTL_SET_BTN = "extra_is_show_ttl_set_btn";
	public static final String RESULT_EXTRA_TTL = "result_extra_ttl";
	public static final int TOKEN = CommonApplication.getRequestCode();
	/**
	 * The positions here line up with mTTLTextArray built in onCreate (1s, 3s, 5s, 10s), so the
	 * two arrays must be changed together.
	 */
	private static final int[] TTL_ARRAY = {1, 3, 5, 10};
	private Attachment mAtt;
	private ImageView mImage;
	private CheckedTextView mQuilityCheckedTv;
	private File mFile;
	/**
	 * Stays empty until processImageAsync finishes; the done button is disabled until then, so
	 * onClick reads the processed path.
	 */
	private String mCompressFilePath = "";
	private String mSize;
	private String mCompressSize;
	private int mTTL;
	private boolean mIsShowTTLSetBtn = false;
	private TextView mSetTTLBtn;
	private CharSequence[] mTTLTextArray;
	private View mChoseView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(this, getResources().getColor(R.color.color_black),
		        false);
		setContentView(R.layout.show_pic_to_submit_or_cancel);
		Intent intent = getIntent();
		mTTLTextArray = new CharSequence[] {getString(R.string.burn_mode_set_time_1s), getString(R.string.burn_mode_set_time_3s), getString(R.string.burn_mode_set_time_5s), getString(R.string.burn_mode_set_time_10s)};

		// Defaults to 5 when the setting is unset. A stored value outside TTL_ARRAY is kept in
		// mTTL but is labelled as the 5 s entry, because getIndexOfTTLARRAY falls back to index 2.
		mTTL = MLPreferenceUtils.getSettingInt(this, "pref_burn_image_ttl", 5);
		
		mIsShowTTLSetBtn = intent.getBooleanExtra(EXTRA_IS_SHOW_TTL_SET_BTN, false);
		mChoseView = findViewById(R.id.chose_pic_area);
		mSetTTLBtn = (TextView) findViewById(R.id.set_ttl_btn);
		mSetTTLBtn.setOnClickListener(this);
		if (mIsShowTTLSetBtn) {
			mChoseView.setVisibility(View.GONE);
			mSetTTLBtn.setVisibility(View.VISIBLE);
			mSetTTLBtn.setText(mTTLTextArray[getIndexOfTTLARRAY(mTTL)] + getString(R.string.burn_mode_destroy));
		} else {
			mChoseView.setVisibility(View.VISIBLE);
			mSetTTLBtn.setVisibility(View.GONE);
		}
		
		final View loadingView = findViewById(R.id.conv_footer_loading);
		
		final View confirmBtn = findViewById(R.id.btn_done);
		final View discardBtn = findViewById(R.id.btn_discard);
		
		// onPreExecute runs on the UI thread and sets mFile and mAtt before doInBackground reads
		// mFile, so resolving the file must stay in onPreExecute.
		AsyncTask<Void, Void, Drawable> loadImageTask = new AsyncTask<Void, Void, Drawable>() {
			boolean isOutOfMemory = false;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingView.setVisibility(View.VISIBLE);
                Uri imageUri = getIntent().getData();
                String takeFilePath = getIntent().getStringExtra(KEY_TAKE_PIC_PATH);
				
				mImage = (ImageView) findViewById(R.id.pic_choosed_to_submit_or_cancel);
				confirmBtn.setOnClickListener(ShowPicToSubmitOrCancel.this);
				discardBtn.setOnClickListener(ShowPicToSubmitOrCancel.this);
				// Both buttons stay disabled until the picture is shown; after that only discard
				// comes back, and done waits for processImageAsync.
				confirmBtn.setEnabled(false);
				discardBtn.setEnabled(false);
				
				// A picked image is resolved only from the data Uri. Otherwise the taken-photo
				// path wins, and the Uri is the fallback.
				Boolean fromPick = intent.getBooleanExtra(KEY_FROM_PICK, false);

				if (fromPick) {
					if (imageUri != null) {
						// info[0] is used as the file path and info[1] as the MIME type. A null
						// result or an empty path leaves mFile null, so doInBackground returns
						// null and the screen closes with the not-supported toast.
						String[] info = AttachmentUtil.getAttachmentInfo(ShowPicToSubmitOrCancel.this, 2, imageUri);
						if (info != null && !TextUtils.isEmpty(info[0])) {
							mFile = new File(info[0]);
							mAtt = new Attachment(info[1], mFile.getName(), null,
									info[0], mFile.length(), 0);
						}
					}
				} else {
					if (!TextUtils.isEmpty(takeFilePath)) {
						mFile = new File(takeFilePath);
						String mimeType = AttachmentManager.getMimeType(2, mFile.getName());
						mAtt = new Attachment(mimeType, mFile.getName(),
								null, mFile.getAbsolutePath(), mFile.length(),
								0);
					} else if (imageUri != null) {
						String[] info = AttachmentUtil.getAttachmentInfo(ShowPicToSubmitOrCancel.this, 2, imageUri);
						if (info != null && !TextUtils.isEmpty(info[0])) {
							mFile = new File(info[0]);
							mAtt = new Attachment(info[1], mFile.getName(), null,
									info[0], mFile.length(), 0);
						}
					}
				}
				
				if (mAtt != null) {
					mSize = getFormatFileSize(mAtt.datasize);
				}
				
				mQuilityCheckedTv = (CheckedTextView) findViewById(R.id.high_quality_pic);
				final TextView chosePicView = (TextView) findViewById(R.id.chose_pic_qua);

				final String tip = getString(R.string.original_pic);
				String picSize = String.format(getString(R.string.chose_pic_size), mSize);
				final String showText = tip + picSize;
				// Checking the box removes any compressed path already on the intent, so a later
				// done returns only the original. Unchecking only restores the plain label and
				// colour.
				mChoseView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mQuilityCheckedTv.isChecked()) {
							mQuilityCheckedTv.setChecked(false);
							chosePicView.setTextColor(getResources().getColor(R.color.class_E));
							chosePicView.setText(tip);
						} else {
							MiliaoStatistic.recordAction(20150045);
							mQuilityCheckedTv.setChecked(true);
							intent.removeExtra(KEY_COMPRESS_PATH);
							chosePicView.setTextColor(getResources().getColor(R.color.class_A));
							chosePicView.setText(showText);
						}
					}
				});
			}

			@Override
			protected Drawable doInBackground(Void... params) {
				if (mFile == null) {
					return null;
				}
				Drawable result = null;
				int token = MyLog.ps("display file");
				try {
					// The size argument is the product 480 * 854; ImageLoader decides how it
					// limits the decoded bitmap.
					Bitmap bitmap = ImageLoader.getBitmap(mFile.getAbsolutePath(), 480 * 854);

					result = BitmapUtils4.splitToLayerDrawable(getResources(), bitmap, 64 * 64);

				} catch (Exception e) {
					MyLog.e(e);
				} catch (OutOfMemoryError e) {
					isOutOfMemory = true;
				}
				MyLog.pe(token);
				return result;
			}

			@Override
			protected void onPostExecute(Drawable result) {
				// A null result comes from a missing file, a caught exception or running out of
				// memory; in each case the activity finishes without setting a result.
				if (result == null) {
					if (isOutOfMemory) {
						Toast.makeText(ShowPicToSubmitOrCancel.this, getString(R.string.insert_image_out_of_memory), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ShowPicToSubmitOrCancel.this, getString(R.string.show_image_not_support_tips), Toast.LENGTH_SHORT).show();
					}
					finish();
				} else {
					mImage.setImageDrawable(result);
					loadingView.setVisibility(View.GONE);
					discardBtn.setEnabled(true);
					// Preprocessing starts only after the picture displayed successfully.
					processImageAsync();
				}
			}
		};
		
		AsyncTaskUtils.exe(1, loadImageTask);
	}
	
	@Override
    protected boolean isDoSetStausBar() {
        return false;
    }
	
	/**
	 * Routes layout IDs through the View overload so the MIUI V6 fitsSystemWindows setting applies
	 * here too. Because the layout is inflated with a null root, layout_ attributes on its root
	 * element are not applied.
	 */
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(layoutResID, null);
		setContentView(view);
	}
	
	@SuppressLint("NewApi")
    @Override
	public void setContentView(View view) {
		if (BaseActivity.isMIUIV6) {
            view.setFitsSystemWindows(true);
        }
		super.setContentView(view);
	}
	
	/**
	 * Disables done, runs preprocessFile on mAtt off the UI thread, then reads mAtt's datasize and
	 * localPath back on the UI thread as the processed result.
	 */
	private void processImageAsync() {
		findViewById(R.id.btn_done).setEnabled(false);
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (mAtt != null) {
					try {
						MLCommonUtils.preprocessFile(mAtt, 2, 1);
					} catch (IOException e) {
						MyLog.e(e);
						MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local"));
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Leaves the views and fields untouched when the activity is already finishing,
				// for example after discard was pressed during processing.
				if (!isFinishing()) {
    				if (mAtt != null) {
    					mCompressSize = getFormatFileSize(mAtt.datasize);
    					mCompressFilePath = mAtt.localPath;
    				}
    				findViewById(R.id.btn_done).setEnabled(true);
				}
			}
		};
		AsyncTaskUtils.exe(1, task);
	}

	/**
	 * Bytes are truncated to whole KB, and MB is computed from those KB. For example, 500,000
	 * bytes gives 488 KB, so "488KB"; 1,572,864 bytes gives 1536 KB, then 1.5, so "1.5MB" (the
	 * double drops trailing zeros); anything under 1024 bytes gives "0KB".
	 */
	public static String getFormatFileSize(long length) {
		String strLength = "";
		long kb = length / 1024L;
		if (kb >= 1024) {
			double mb = kb / 1024.0;
			BigDecimal bigDecimal = new BigDecimal(mb);
			bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
			double maxFileSize = bigDecimal.doubleValue();
			strLength = maxFileSize + "MB";
		} else {
			strLength = kb + "KB";
		}
		return strLength;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_discard : 
			finish(); 
			break;
		case R.id.btn_done :
			// Sends the processed path only when the original was not chosen; the caller can tell
			// the two apart by whether this extra is present.
			if (!mQuilityCheckedTv.isChecked()) {
				getIntent().putExtra(KEY_COMPRESS_PATH, mCompressFilePath);
			}

			if (mIsShowTTLSetBtn) {
				getIntent().putExtra(RESULT_EXTRA_TTL, mTTL);
			}
			
			// The result is the launching intent itself, so its data Uri and its original extras
			// return together with the new ones.
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		case R.id.set_ttl_btn:
				showTTLSettingDialog();
			break;
		default:
            break;
		}
	}

	
	/**
	 * A choice is saved to the setting immediately, even if the user later discards the picture.
	 */
	private void showTTLSettingDialog() {
		MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
		builder.setTitle(R.string.burn_mode_set_time);
		builder.setSingleChoiceItems(mTTLTextArray,
				getIndexOfTTLARRAY(mTTL), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mTTL = TTL_ARRAY[which];
						MLPreferenceUtils.setSettingInt(ShowPicToSubmitOrCancel.this, "pref_burn_image_ttl", mTTL);
						mSetTTLBtn.setText(String.valueOf(mTTLTextArray[getIndexOfTTLARRAY(mTTL)]) + getString(R.string.burn_mode_destroy));
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
	
	/**
	 * Returns the index of ttl in TTL_ARRAY, or 2 (the 5 s entry) when there is no match. For
	 * example, 10 gives 3 and 7 gives 2.
	 */
	private static int getIndexOfTTLARRAY(int ttl) {
		int ret = 2;
		for (int i = 0; i < TTL_ARRAY.length; i++) {
			if (ttl == TTL_ARRAY[i]) {
				ret = i;
			}
		}
		return ret;
	}
	
}
