/*
 * Runs the image-code step of phone registration. It downloads an image code and its ick token,
 * lets the user type the code, then asks for a phone verification code using the phone number from
 * the intent, the typed code and that ick. If the request succeeds, the activity returns RESULT_OK
 * and closes. If the server rejects the code or the reply cannot be parsed, the message is shown
 * and a fresh image is loaded. mIsLoading keeps image loads from overlapping. The ick from the
 * latest successful load is what gets submitted.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterIcodeActivity extends BaseActivity {
    /**
     * Request code taken from the application once, when the class loads.
     */
    public static final int TOKEN = CommonApplication.getRequestCode();
    
    /**
     * Intent extra key for the phone number that onCreate reads into mPhone.
     */
    public static final String EXTRA_REGISTER_PHONE = "extra_register_phone";

    /**
     * Set before an image task starts and cleared in its onPostExecute, so further taps on the
     * image or the refresh link do nothing until the current load ends.
     */
    private boolean mIsLoading = false;
    
    private ImageView mIcodeIv;
    
    private ProgressBar mIcodeLoadingProg;
    
    private TextView mRefreshIcodeTv;
    
    private EditText mInputIcodeEt;
    
    private TextView mOkBtn;
    
    private TextView mCancelBtn;
    
    private View mBgView;
    
    private String mPhone;
    
    /**
     * Captured from the input field when OK is tapped and sent as-is; an empty value is not
     * checked here.
     */
    private String mIcode;
    
    /**
     * Token from the last successful image load; null until one succeeds, and a failed load leaves
     * the previous value in place.
     */
    private String mIck;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_icode);
        mPhone = getIntent().getStringExtra(EXTRA_REGISTER_PHONE);
        // initView also starts the first image load, so an image is requested as soon as the
        // screen opens.
        initView();
    }
    
    private void initView() {
        mIcodeIv = (ImageView) findViewById(R.id.icode_iv);
        // Tapping the image itself reloads it, the same as the refresh link below.
        mIcodeIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadIcodeImage();
            }
        });
        mIcodeLoadingProg = (ProgressBar) findViewById(R.id.icode_loading_prog);
        
        mRefreshIcodeTv = (TextView) findViewById(R.id.refresh_icode_tv);
        mRefreshIcodeTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadIcodeImage();
            }
        });
        
        mInputIcodeEt = (EditText) findViewById(R.id.input_icode_et);
        
        mOkBtn = (TextView) findViewById(R.id.btn_done);
        mOkBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                mIcode = mInputIcodeEt.getText().toString();
                getVerificationCode();
            }
        });
        mCancelBtn = (TextView) findViewById(R.id.btn_discard);
        mCancelBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        mBgView = findViewById(R.id.click_view);
        // Touching the background closes the screen like cancel, without setting a result.
        mBgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        loadIcodeImage();
    }

    private void loadIcodeImage() {
        if (!mIsLoading) {
            mIsLoading = true;
            AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Utils.DownloadIcodeResponse>() {

                @Override
                protected void onPreExecute() {
                    mIcodeLoadingProg.setVisibility(View.VISIBLE);
                    // The image stays hidden while the spinner shows and reappears in
                    // onPostExecute whether or not the load succeeded.
                    mIcodeIv.setVisibility(View.GONE);
                }

                @Override
                protected Utils.DownloadIcodeResponse doInBackground(Void... params) {
                	return Utils.downloadIcodeImage(mContext, XMConstants.PASSPORT_GET_ICODE);
                }

                @Override
                protected void onPostExecute(Utils.DownloadIcodeResponse result) {
                    // A null response or a responseCode of -1 counts as failure; the old bitmap
                    // and mIck are kept.
                    if (result == null || result.responseCode == -1) {
                        ToastUtils.showToast(mContext, R.string.register_get_icode_failure);
                    } else {
                        mIcodeIv.setImageBitmap(result.bitmap);
                        mIck = result.ick;
                    }
                    mIcodeLoadingProg.setVisibility(View.GONE);
                    mIcodeIv.setVisibility(View.VISIBLE);
                    // Cleared on both outcomes so the user can retry after a failure.
                    mIsLoading = false;
                }

            }, new Void[0]);
        }
    }


    /**
     * Sends mPhone, mIcode and mIck in the background; the reply is expected as a JSON string with
     * result and description fields.
     */
    private void getVerificationCode() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String>() {
            private MLProgressDialog dialog;
            
            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null,
                        getString(R.string.getting_verification_code));
            }
    
            @Override
            protected String doInBackground(Void... params) {
                return MLUserBindHelper.getPhoneVerificationCodeWithIcode(mContext, mPhone, mIcode, mIck);
            }
            
            @Override
            protected void onPostExecute(String result) {
                // The dialog is dismissed only while it still shows and the activity is not
                // finishing.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                // An empty reply is treated as a network failure, and no new image is loaded in
                // this case.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(mContext, R.string.vpa_get_code_no_network);
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        resObj.put("code", 20031);
                        // A missing result field makes getString throw, which lands in the catch
                        // below and is handled like a bad reply.
                        if (resObj.getString("result").equalsIgnoreCase("ok")) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            String description = resObj.getString("description");
                            ToastUtils.showToast(mContext, description);
                            // After a rejection, a new image is fetched so the next attempt
                            // carries a new ick.
                            loadIcodeImage();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, R.string.vpa_get_code_no_network);
                        loadIcodeImage();
                    }
                }
            }
    
        }, new Void[0]);
    }
}
