/*
 * Lets the user request an SMS code by first solving an image code. The image and its "ick" token
 * are downloaded in the background when the view is created, and again on a tap on the image or
 * the refresh text. Tapping OK sends the typed text, the phone from the arguments and the stored
 * ick to the server. A rejected or unreadable reply shows an error and loads a fresh image. A tap
 * on the discard button or the background view calls the activity's back handling.
 */
package com.xiaomi.channel.ui.fragment.account;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterIcodeFragment extends BaseFragment implements View.OnClickListener {
	public final static int REQUEST_CODE = GlobalData.getRequestCode();
	
	private EditText mInputIcodeEt;
	private ImageView mIcodeIv;
	private ProgressBar mIcodeLoadingProg;
	private TextView mRefreshIcodeTv;
	private TextView mOkBtn;
	private TextView mCancelBtn;
	private View mBgView;
	
	/**
	 * Token that comes with the last image download that succeeded; it is sent together with the
	 * typed code so the server can match the two.
	 */
	private String mIck;
	private String mPhone;
	/**
	 * Copied from the input only when OK is tapped, and read later by the background task.
	 */
	private String mIcode;
	
	/**
	 * Stops overlapping image downloads. It is cleared only in onPostExecute while the activity is
	 * alive, so taps that arrive during a load are ignored.
	 */
	private boolean mIsLoading = false;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Bundle bundle = getArguments();
	    if (bundle != null && bundle.containsKey("extra_phone_number")) {
	        mPhone = bundle.getString("extra_phone_number");
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
	    View contentView = inflater.inflate(R.layout.register_icode, viewGroup, false);
	
        mIcodeIv = (ImageView) contentView.findViewById(R.id.icode_iv);
        mIcodeIv.setOnClickListener(this);
        mIcodeLoadingProg = (ProgressBar) contentView.findViewById(R.id.icode_loading_prog);
        mRefreshIcodeTv = (TextView) contentView.findViewById(R.id.refresh_icode_tv);
        mRefreshIcodeTv.setOnClickListener(this);
        mInputIcodeEt = (EditText) contentView.findViewById(R.id.input_icode_et);
        
        mOkBtn = (TextView) contentView.findViewById(R.id.btn_done);
        mOkBtn.setOnClickListener(this);
        mCancelBtn = (TextView) contentView.findViewById(R.id.btn_discard);
        mCancelBtn.setOnClickListener(this);
        
        mBgView = contentView.findViewById(R.id.click_view);
        mBgView.setOnClickListener(this);
        
        // The first image load starts as soon as the view exists.
        loadIcodeImage(getActivity());
        
	    return contentView;
	}
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	        case R.id.btn_done:
                // The text is sent even when empty; the server reply decides the outcome.
                mIcode = mInputIcodeEt.getText().toString();
                getVerificationCode(getActivity());
                break;
                
            case R.id.refresh_icode_tv:
            case R.id.icode_iv:
                loadIcodeImage(getActivity());
                break;

            case R.id.btn_discard:
            case R.id.click_view:
                // A discard tap and a tap on the background view both use the activity's back
                // handling.
                getActivity().onBackPressed();
                break;
	    }
	}
	
	/**
     * 加载图片验证码
     */
    private void loadIcodeImage(final Activity mContext) {
        if (!mIsLoading) {
            mIsLoading  = true;
            AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Utils.DownloadIcodeResponse>() {
                @Override
                protected void onPreExecute() {
                    // The spinner replaces the image while the download runs.
                    mIcodeLoadingProg.setVisibility(View.VISIBLE);
                    mIcodeIv.setVisibility(View.GONE);
                }

                @Override
                protected Utils.DownloadIcodeResponse doInBackground(Void... params) {
                    return Utils.downloadIcodeImage(mContext, XMConstants.PASSPORT_GET_ICODE);
                }

                @Override
                protected void onPostExecute(Utils.DownloadIcodeResponse result) {
                    if (mContext != null && !mContext.isFinishing()) {
                        // A null response or a responseCode of -1 counts as failure; the old
                        // bitmap and old mIck are kept in that case.
                        if (result == null || result.responseCode == -1) {
                            ToastUtils.showToast(mContext, R.string.register_get_icode_failure);
                        } else {
                            mIcodeIv.setImageBitmap(result.bitmap);
                            mIck = result.ick;
                        }
                        // Whether the load worked or not, the image view comes back and loading is
                        // allowed again.
                        mIcodeLoadingProg.setVisibility(View.GONE);
                        mIcodeIv.setVisibility(View.VISIBLE);
                        mIsLoading = false;
                    }
                }
            }, new Void[0]);
        }
    }
    
    /**
     * 根据图片验证码，申请短信验证码
     */
    private void getVerificationCode(final Activity mContext) {
        
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, String>() {
        
            private MLProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null, getString(R.string.getting_verification_code));
            }
        
            @Override
            protected String doInBackground(Void... params) {
                // Runs on a background thread and reads the fields set on the main thread before
                // the task started.
                return MLUserBindHelper.getPhoneVerificationCodeWithIcode(mContext, mPhone, mIcode, mIck);
            }
        
            @Override
            protected void onPostExecute(String result) {
                if (dialog != null && dialog.isShowing() && !mContext.isFinishing()) {
                    dialog.dismiss();
                }

                if (TextUtils.isEmpty(result)) {
                    // An empty reply gets the network message, and the image is not reloaded.
                    ToastUtils.showToast(mContext, R.string.vpa_get_code_no_network);
                    
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        resObj.put("code", 20031);

                        // A reply not "ok" (ignoring case) shows the server's description, and a
                        // new image is loaded so the next try uses a new image and ick.
                        if (!resObj.getString("result").equalsIgnoreCase("ok")) {
                            String description = resObj.getString("description");
                            ToastUtils.showToast(mContext, description);
                            loadIcodeImage(mContext);
                        }
                            
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed is handled like a network failure, and a
                        // new image is fetched as well.
                        ToastUtils.showToast(mContext, R.string.vpa_get_code_no_network);
                        loadIcodeImage(mContext);
                    }
                }
            }
        }, new Void[0]);
    }
}
