package com.xiaomi.channel.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;

/**
 * CTA notice shown before the app starts: the host is told whether the user cancelled or
 * confirmed, and on confirm whether "never show again" is ticked.
 */
public class CTANotifyFragment extends BaseFragment implements View.OnClickListener {

    public interface CTANotifyButtonClickListener {
        void onClickCancelButton();

        void onClickConfirmButton(boolean isCheckedNeverShowAgain);
    }

    private CTANotifyButtonClickListener mListener;

    private CheckBox mNeverShowCb;

    public void setCTANotifyButtonClickListener(CTANotifyButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cta_notify, container, false);
    }

    @Override
    protected void bindView() {
        mNeverShowCb = (CheckBox) mRootView.findViewById(R.id.cta_never_show_cb);
        mNeverShowCb.setChecked(true);
        mRootView.findViewById(R.id.cta_cancel_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.cta_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.cta_confirm_btn) {
            mListener.onClickConfirmButton(mNeverShowCb.isChecked());
        } else if (v.getId() == R.id.cta_cancel_btn) {
            mListener.onClickCancelButton();
        }
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
