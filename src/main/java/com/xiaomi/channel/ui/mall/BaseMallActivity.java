/*
 * Runs a product purchase through MiSdkHelper as a chain of callbacks. startPay saves the product
 * code, count and description, shows a cancelable progress dialog and asks for an order on a
 * background task. onCreateOrderResult keeps the order id and starts a login. onLoginFinish then
 * pays that order with the saved fields, and onPayFinish closes the dialog and shows a toast for
 * the result code. Each callback does its work inside a Runnable posted to the application's
 * global handler, so the order fields and the dialog are read and written there.
 */
package com.xiaomi.channel.ui.mall;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.payment.MiSdkHelper;
import com.xiaomi.channel.payment.MiSdkListener;
import com.xiaomi.channel.utils.ToastUtils;

public class BaseMallActivity extends BaseActivity implements MiSdkListener {
	private MLProgressDialog mProgressDialog;

	// order
	private int mOrderCount;
	/**
	 * Reset to null on each startPay and set only from a non-empty id in onCreateOrderResult;
	 * onLoginFinish pays only while it is non-empty.
	 */
	private String mOrderId;
	private String mOrderProductCode;
	private String mOrderProductDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The listener is set before getPayOrder runs, so the order result comes back to this
	 * activity's onCreateOrderResult.
	 */
	public void startPay(String productCode, int productCount,
			String productDesc, String loadingMessage) {
		MiSdkHelper.getInstance().setListener(this);
		
		mOrderProductCode = productCode;
		mOrderCount = productCount;
		mOrderProductDesc = productDesc;
		// Clearing the previous id stops onLoginFinish from paying an old order before the new one
		// is created.
		mOrderId = null;
		
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				MiSdkHelper.getInstance().getPayOrder(mOrderProductCode,
						mOrderCount);
				return null;
			}

		};
		AsyncTaskUtils.exe(2, asyncTask, new Void[] {});
		// The dialog is built only when none is held, so loadingMessage (default: mall_purchasing
		// formatted with productDesc) applies only after a callback has dismissed and nulled the
		// previous dialog.
		if (mProgressDialog == null) {
			if(TextUtils.isEmpty(loadingMessage)){
				loadingMessage=getResources().getString(R.string.mall_purchasing,
						productDesc);
			}		
			mProgressDialog = MLProgressDialog.show(this, "", loadingMessage);
			mProgressDialog.setCancelable(true);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	@Override
	public void onLoginFinish(final int errorCode, final String uuid) {
		ChannelApplication.getGlobalHandler().post(new Runnable() {
			@Override
			public void run() {
				// Paying needs a login uuid, the order id and the product code; if any one is
				// empty the dialog closes and mall_login_fail is shown with errorCode.
				if (!TextUtils.isEmpty(uuid)
						&& !TextUtils.isEmpty(mOrderId)
						&& !TextUtils.isEmpty(mOrderProductCode)) {
					MiSdkHelper.getInstance().payOrder(mOrderProductCode,
							mOrderCount, mOrderId, BaseMallActivity.this);
				} else {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
						// Nulling it makes the next startPay build a fresh dialog with its own
						// message.
						mProgressDialog = null;
					}
					ToastUtils.showToast(
							BaseMallActivity.this,
							getResources().getString(R.string.mall_login_fail,
									errorCode));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MiSdkHelper.getInstance().setListener(null);
		MiSdkHelper.getInstance().destory();
	}

	@Override
	public void onCreateOrderResult(final int errorCode, final String orderId) {
		ChannelApplication.getGlobalHandler().post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(orderId)) {
					mOrderId = orderId;
					MiSdkHelper.getInstance().Login(BaseMallActivity.this);
				} else {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					// Without an order id the error code picks the outcome: 451 toasts
					// mall_purchased, 458 is handled as onPayFinish(0), which shows
					// mall_pay_success, and any other code toasts mall_create_order_fail.
					if (errorCode == 451) {
						ToastUtils.showToast(BaseMallActivity.this,
								R.string.mall_purchased);
					}else if (errorCode == 458) {
						BaseMallActivity.this.onPayFinish(0);
					}else {
						ToastUtils.showToast(BaseMallActivity.this,
								R.string.mall_create_order_fail);
					}
				}
			}
		});
	}

	@Override
	public void onPayFinish(final int resultCode) {
		ChannelApplication.getGlobalHandler().post(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				// Each listed code has its own toast; any other code, for example 1, falls to
				// mall_pay_invalid.
				switch (resultCode) {
				case 0:
					ToastUtils.showToast(BaseMallActivity.this,
							R.string.mall_pay_success);
					break;
				case -18003:
					ToastUtils.showToast(BaseMallActivity.this,
							R.string.mall_pay_failure);
					break;
				case -18004:
					ToastUtils.showToast(BaseMallActivity.this,
							R.string.mall_pay_cancel);
					break;
				case -18005:
					ToastUtils.showToast(BaseMallActivity.this,
							R.string.mall_pay_repeat);
					break;
				case -18006:
					ToastUtils.showToast(BaseMallActivity.this,
							R.string.mall_pay_excuted);
					break;
				default:
					ToastUtils.showToast(BaseMallActivity.this,
							R.string.mall_pay_invalid);
					break;
				}
			}
		});
	}
}
