/*
 * Runs a purchase through the MiSdkHelper singleton as a chain of callbacks. startPay stores the
 * order inputs, requests an order in the background and shows a progress dialog.
 * onCreateOrderResult keeps the order id and calls Login, onLoginFinish calls payOrder, and
 * onPayFinish turns the result code into a toast. Each callback posts its work to the global UI
 * handler, and each path that ends the flow dismisses and nulls the shared dialog.
 */
package com.xiaomi.channel.gift.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.gift.utils.MiSdkHelper;
import com.xiaomi.channel.gift.utils.MiSdkListener;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.ToastUtils;

public class BaseMallActivity extends BaseActivity implements MiSdkListener {
    /**
     * Shared by startPay and all three callbacks. It is set to null whenever it is dismissed, so
     * the next startPay builds a new one with fresh loading text.
     */
    private MLProgressDialog mProgressDialog;

    /**
     * Kept in fields because the background task and the later callbacks read them from here, not
     * from arguments.
     */
    private String mOrderProductCode;
    private int mOrderCount;
    private String mOrderProductDesc;

    /**
     * Order id taken from onCreateOrderResult; onLoginFinish only pays when it is non-empty.
     */
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void startPay(String productCode, final int count, String productDesc
            , String loadingDesc) {
        // 设置mishop支付接口的回调
        MiSdkHelper.getInstance().setListener(this);
        mOrderProductCode = productCode;
        mOrderCount = count;
        mOrderProductDesc = productDesc;
        // 清空上次购买的订单
        mOrderId = null;
        // Runs getPayOrder off the UI thread. The task itself returns nothing, so progress
        // continues only through the listener callbacks.
        AsyncTask<Void, Void, Void> getPayOrderTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                MiSdkHelper.getInstance().getPayOrder(mOrderProductCode, mOrderCount);
                return null;
            }
        };
        AsyncTaskUtils.exe(1, getPayOrderTask);

        // An existing dialog is reused as is, so it keeps its first text and loadingDesc is
        // ignored. When a new dialog is built, an empty loadingDesc falls back to mall_purchasing
        // formatted with productDesc.
        if (mProgressDialog == null) {
            if (TextUtils.isEmpty(loadingDesc)) {
                loadingDesc = getResources().getString(R.string.mall_purchasing, productDesc);
            }
            mProgressDialog = MLProgressDialog.show(this, "", loadingDesc);
            mProgressDialog.setCancelable(true);
        }
        if (!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }
    }

    /**
     * Last step before paying. If the uuid, order id or product code is missing, the flow ends
     * with a login-failure toast that shows errorCode.
     */
    @Override
    public void onLoginFinish(final int errorCode, final String uuid) {
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // 登陆成功后得到了游客uuid
                if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mOrderProductCode)) {
                    // 异步调用pay接口，在onPayFinish回调数据
                    MiSdkHelper.getInstance().payOrder(mOrderProductCode, mOrderCount, mOrderId, BaseMallActivity.this);
                } else {
                    if (mProgressDialog != null && mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    ToastUtils.showToast(BaseMallActivity.this,
                            getResources().getString(R.string.mall_login_fail, errorCode));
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
        // Clears the listener that startPay set, then calls destory on the helper.
        MiSdkHelper.getInstance().setListener(null);
        MiSdkHelper.getInstance().destory();
    }
    
    /**
     * An empty order id ends the flow. Codes 451 and 458 each get their own branch, and every
     * other code gets the generic order-failure toast.
     */
    @Override
    public void onCreateOrderResult(final int errorCode, final String orderId) {
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // 获取到订单号后Login
                if(!TextUtils.isEmpty(orderId)){
                    mOrderId = orderId;
                    MiSdkHelper.getInstance().Login(BaseMallActivity.this);
                } else {
                    if (mProgressDialog != null && mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    if (errorCode == 451) {
                        ToastUtils.showToast(
                                BaseMallActivity.this, 
                                R.string.mall_purchased);
                    } else if (errorCode == 458){
                        // Reuses the payment-result path with 0, so the dialog is dismissed and
                        // the pay-success toast is shown.
                        onPayFinish(0);
                    } else {
                        ToastUtils.showToast(
                                BaseMallActivity.this, 
                                R.string.mall_create_order_fail);
                    }
                }
            }
        });
    }
    
    @Override
    public void onPayFinish(int errorCode) {
        // Copied into a final local so the posted Runnable can read it.
        final int FLAG = errorCode;
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                switch (FLAG) {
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
                case -18006:
                    ToastUtils.showToast(BaseMallActivity.this, 
                            R.string.mall_pay_excuted);
                    break;
                case -18005:
                    ToastUtils.showToast(BaseMallActivity.this, 
                            R.string.mall_pay_repeat);
                    break;
                // Any code not listed above, for example 1, shows the invalid-result message.
                default:
                    ToastUtils.showToast(BaseMallActivity.this, 
                            R.string.mall_pay_invalid);
                    break;
                }
            }
        });
    }
}
