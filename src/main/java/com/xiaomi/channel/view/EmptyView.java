/*
 * Placeholder view for a list, with an icon, a tip text, a reload link and a "view immediately"
 * link, switched among three states through setLoadingStatus. A reload click shows the loading
 * state first. Without network it posts mReloadRunnable to fall back to the failure state after 2
 * seconds; otherwise it calls the registered OnReloadClickListener. The isInPersonal flag changes
 * how failure is decided, by onLineCount instead of network state. Once setEmptyTipsInPersonal
 * runs, it replaces the reload click handler with one that posts a ReloadEvent on the default
 * EventBus, so the listener path stops firing.
 */
package com.xiaomi.channel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.global.GlobalContext;
import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.fragment.RecommendBroadcastFragment;
import com.xiaomi.channel.eventbus.EventClass;

import android.support.v4.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * RecycleView 的空view
 *
 */
public class EmptyView extends RelativeLayout {
    private final static String TAG = "EmptyView";
    /**
     * Status codes for setLoadingStatus and getStatus; setLoadingStatus treats any value other
     * than LOADING and LOADING_FAIL like LOADING_COMPLETE.
     */
    public final static int LOADING = 0;
    public final static int LOADING_FAIL = 1;
    public final static int LOADING_COMPLETE = 2;
    View rootView;
    ImageView emptyIcon;
    TextView emptyTip;
    TextView mReload;
    private String mDefaultTips;
    /**
     * Removed before each post, so repeated offline reload clicks restart the 2 second delay
     * instead of queuing several failure switches.
     */
    Runnable mReloadRunnable = new Runnable() {
        @Override
        public void run() {
            setLoadingStatus(LOADING_FAIL);
        }
    };
    OnReloadClickListener mOnReloadClickListener;
    TextView mViewImmediately;
    private int mEmptyDrawable = R.drawable.empty_loading_1;
    /**
     * Last status passed to setLoadingStatus; before any call it is 0, which equals LOADING.
     */
    private int mStatus;

    //用于区分是否是在我的关注的item上展示空页面，如果是在关注的item上展示空页面，就是个特殊情况
    private boolean isInPersonal = false;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With this view as the non-null root, inflate attaches the children here and returns this
        // view, so rootView is the EmptyView itself and hiding it hides everything.
        rootView = LayoutInflater.from(context).inflate(R.layout.empty_view_inside, this);
        mDefaultTips = GlobalContext.getApplication().getResources().getString(R.string.empty_tip_loading);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.EmptyView);
            mEmptyDrawable = a.getResourceId(R.styleable.EmptyView_emptyIcon, R.drawable.empty_loading_1);
            // When attributes are given, this replaces the loading string; TypedArray.getString
            // returns null for an absent attribute, leaving the tip empty.
            mDefaultTips = a.getString(R.styleable.EmptyView_emptyTips);
            a.recycle();
        }
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyTip = (TextView) findViewById(R.id.empty_tv);
        emptyTip.setText(mDefaultTips);
        mReload = (TextView) findViewById(R.id.reload);
        mReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingStatus(LOADING);
                // The loading state is already shown, so an offline click still gives feedback for
                // 2 seconds before failing.
                if (!NetworkUtils.hasNetwork(GlobalContext.getApplication())) {
                    // 没有网络就停留2秒显示加载提示
                    removeCallbacks(mReloadRunnable);
                    postDelayed(mReloadRunnable, 2000);
                    return;
                }
                if (mOnReloadClickListener != null) {
                    MyLog.info(TAG, "onClick() call reload");
                    mOnReloadClickListener.reload();
                }
            }
        });

        mViewImmediately = (TextView) findViewById(R.id.view_immediately);
        mViewImmediately.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendBroadcastFragment.openFragment((FragmentActivity) EmptyView.this.getContext());
            }
        });
    }

    public void showViewImmediately() {
        mViewImmediately.setVisibility(View.VISIBLE);
    }

    public void setEmptyDrawable(int resId) {
        // Resource ids are positive; 0 or less hides the icon but keeps its space, since INVISIBLE
        // is used rather than GONE.
        if (resId > 0) {
            emptyIcon.setVisibility(VISIBLE);
            emptyIcon.setBackground(getResources().getDrawable(resId));
        } else {
            emptyIcon.setVisibility(INVISIBLE);
        }
    }

    public void setEmptyTips(int resId) {
        // Unlike the String overload, this does not force the tip visible.
        emptyTip.setText(resId);
    }

    public void setEmptyTips(String tips) {
        emptyTip.setVisibility(VISIBLE);
        // A null or empty tip switches to the no-network page, which also swaps the reload click
        // handler.
        if (TextUtils.isEmpty(tips)) {
            // 空页默认提示就传空
            setEmptyTipsInPersonal(getResources().getString(R.string.empty_hint_no_network));
        } else {
            emptyTip.setText(tips);
        }
    }

    /**
     * @param isInPersonal 是否在我的关注的item上被调用
     */
    public void setInPersonal(boolean isInPersonal) {
        this.isInPersonal = isInPersonal;
    }

    /**
     * 用于显示无网络情况，重新加载的文字点击后又是出现无网络
     */
    public void setEmptyTipsInPersonal(String tips) {
        // From here on, reload clicks post ReloadEvent instead of showing loading and calling
        // mOnReloadClickListener; no code in this class restores the handler set in init.
        setEmptyDrawable(R.drawable.default_404);
        emptyTip.setText(tips);
        mReload.setVisibility(VISIBLE);
        mReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventClass.ReloadEvent());
            }
        });
    }

    /**
     * @param status see LOADING LOADING_FAIL LOADING_COMPLETE
     */
    public void setLoadingStatus(int status) {
        // Passes onLineCount 0 and an empty tip, so LOADING_FAIL always ends on the no-network
        // page, LOADING shows the default loading string and LOADING_COMPLETE hides the view.
        setLoadingStatus(status, 0, "");
    }

    public TextView getEmptyText() {
        return emptyTip;
    }

    /**
     * @param status see LOADING LOADING_FAIL LOADING_COMPLETE
     */
    public void setLoadingStatus(int status, int onLineCount, String tip) {
        mStatus = status;
        // Shown first; only the completed state with an empty tip hides it again.
        rootView.setVisibility(VISIBLE);
        if (status == LOADING_FAIL) {
            if (isInPersonal) {
                // Example: onLineCount 3 with tip "x" only sets the text to "x", leaving icon and
                // reload link as they were.
                if (onLineCount == 0) {
                    setEmptyTipsInPersonal(getResources().getString(R.string.empty_hint_no_network));
                } else {
                    emptyTip.setText(tip);
                }
            } else {
                // Outside personal mode the live network state decides; online with an empty tip
                // still ends on the no-network page through setEmptyTips.
                if (!NetworkUtils.hasNetwork(getContext())) {
                    mViewImmediately.setVisibility(GONE);
                    setEmptyTipsInPersonal(getResources().getString(R.string.empty_hint_no_network));
                } else {
                    setEmptyTips(tip);
                }
            }
        } else if (status == LOADING) {
            setEmptyTips(TextUtils.isEmpty(tip) ? getResources().getString(R.string.empty_tip_loading) : tip);
        } else {
            // Completed with no tip means nothing to show, so the whole view is hidden.
            if (TextUtils.isEmpty(tip)) {
                MyLog.info(TAG, "setLoadingStatus() tip is empty");
                rootView.setVisibility(GONE);
            } else {
                emptyTip.setVisibility(VISIBLE);
                emptyTip.setText(tip);
            }
        }
    }

    public void setOnReloadClickListener(OnReloadClickListener l) {
        mOnReloadClickListener = l;
    }

    public int getStatus() {
        return mStatus;
    }

    public interface OnReloadClickListener {
        void reload();
    }

}
