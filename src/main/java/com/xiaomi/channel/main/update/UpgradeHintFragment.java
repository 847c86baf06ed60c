/*
 * Upgrade prompt added over the activity content, showing the version, size and release notes of a
 * VersionUpgradeEntity read from its arguments. Forced updates hide the close button, ignore
 * outside clicks and send the task to the background on Back; optional ones close through the
 * close button or an outside click. The upgrade button runs the listener set through
 * setUpgradeListener, then pops the fragment. openFragment creates it with the arguments bindView
 * expects.
 */
package com.xiaomi.channel.main.update;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.evteria.live.image.TextHelper;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;

/**
 * 系统透传升级信息弹窗Fragment
 */
public class UpgradeHintFragment extends BaseFragment {
    private final static String TAG = "UpgradeHintFragment";

    /**
     * Bundle key under which openFragment stores the serialized entity and bindView reads it back.
     */
    private static final String EXTRA_ENTITY = "entity";

    private VersionUpgradeEntity mEntity;

    ImageView mCloseBtn;

    TextView mUpgradeBtn;

    TextView mSizeTv;

    TextView mContentTv;

    TextView mVersionTv;

    LinearLayout mCardRoot;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.upgrage_dialog_layout, container, false);
    }

    @Override
    protected void bindView() {
        mCardRoot = (LinearLayout) mRootView.findViewById(R.id.card_root);
        mCloseBtn = (ImageView) mRootView.findViewById(R.id.close);
        mUpgradeBtn = (TextView) mRootView.findViewById(R.id.upgrade);
        mContentTv = (TextView) mRootView.findViewById(R.id.update_content);
        mSizeTv = (TextView) mRootView.findViewById(R.id.size);
        mVersionTv = (TextView) mRootView.findViewById(R.id.version);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mEntity = (VersionUpgradeEntity) bundle.getSerializable(EXTRA_ENTITY);
        }
        // Without an entity there is nothing to show, so the fragment pops itself and skips the
        // rest of binding.
        if (mEntity == null) {
            finish();
            MyLog.warn(TAG + " bindView ENTITY is null finish");
            return;
        }

        MyLog.warn(TAG + " bindView ENTITY : isForceUpdate: " + mEntity.isForceUpdate() + " size: " + mEntity.getSize() + " message: " + mEntity.getUpdateMessage() + "version: " + mEntity.getRemoteAppVersion());

        if (mEntity.isForceUpdate()) {
            mCloseBtn.setVisibility(View.GONE);
        } else {
            // Returns true for every touch, so touches on the card are consumed there and not
            // passed on to the views beneath it.
            mCardRoot.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The remote version code is shown as dotted text, e.g. 102003 as 1.2.3, and the size as
        // the raw number from the entity.
        mVersionTv.setText(TextHelper.getPrefString(R.string.app_version, UpgradeUtils.getVersionNumberByTransfer(mEntity.getRemoteAppVersion())));
        mSizeTv.setText(TextHelper.getPrefString(R.string.apksize, String.valueOf(mEntity.getSize())));
        mContentTv.setText(mEntity.getUpdateMessage());

        mUpgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be absent if none was set; the fragment pops either way.
                if (mUpgradeListener != null) {
                    mUpgradeListener.onClick(v);
                }
                finish();
            }
        });

        startFloatAnimation();
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void onRootViewClicked(MotionEvent event) {
        // Outside clicks dismiss only optional updates; a forced prompt stays on screen.
        if (!mEntity.isForceUpdate()) {
            onSelfPopped();
        }
    }

    private void startFloatAnimation() {
        Animation am = AnimationUtils.loadAnimation(getActivity(), R.anim.login_zoom_in);
        mCardRoot.startAnimation(am);
    }

    /**
     * Read at click time, so setting it after openFragment has added the fragment still takes
     * effect.
     */
    View.OnClickListener mUpgradeListener;

    public void setUpgradeListener(View.OnClickListener upgradeListener) {
        mUpgradeListener = upgradeListener;
    }

    final void finish() {
        FragmentNaviUtils.popFragment(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        // On a forced update, Back moves the whole task to the background instead of closing the
        // prompt.
        if (mEntity.isForceUpdate()) {
            getActivity().moveTaskToBack(true);
        }
        //返回值不用关注
        return true;
    }

    public static UpgradeHintFragment openFragment(FragmentActivity activity, VersionUpgradeEntity entity) {
        // Returns null without adding anything when there is no entity.
        if (entity == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ENTITY, entity);
        return FragmentNaviUtils.addFragment(activity, android.R.id.content, UpgradeHintFragment.class, bundle, true,
                false, true);
    }
}
