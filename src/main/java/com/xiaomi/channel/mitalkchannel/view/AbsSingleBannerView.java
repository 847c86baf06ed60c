/*
 * A base RelativeLayout for a single banner. Each constructor inflates the subclass's layout into
 * itself, binds ButterKnife and lets the subclass set up its views. setBanner stores the item and
 * asks the subclass to draw it. onClickBanner sends clicks on a banner to the listener, or to a
 * default handler when no listener is set.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.base.log.MyLog;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;

/**
 * 包含banner的基本逻辑
 */
public abstract class AbsSingleBannerView extends RelativeLayout {
    protected BaseItem mBanner;
    /**
     * This is a field initializer that calls the overridable getTAG, so an override runs before
     * the subclass's own fields are set and must not read them.
     */
    protected final String TAG = getTAG();
    protected BannerClickListener mBannerClickListener;

    public AbsSingleBannerView(Context context) {
        super(context);
        init();
    }

    public AbsSingleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsSingleBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected String getTAG() {
        return this.getClass().getSimpleName();
    }

    /**
     * The layout must be inflated before ButterKnife.bind so the bound views exist. Because this
     * runs in the constructor, subclass fields are still unset when initContentView is called.
     */
    private void init() {
        inflate(getContext(), getLayoutId(), this);
        ButterKnife.bind(this);
        initContentView();
    }

    /**
     * A null item is stored as given and bindBannerView still runs, so subclasses must handle a
     * null banner.
     */
    public void setBanner(BaseItem item) {
        this.mBanner = item;
        bindBannerView();
    }

    public void setBannerClickListener(BannerClickListener bannerClickListener) {
        this.mBannerClickListener = bannerClickListener;
    }

    /**
     * 处理banner的点击事件
     */
    protected void onClickBanner() {
        // A click while no banner is set does nothing.
        if (mBanner != null) {
            //自定义重载banner的点击事件
            if (mBannerClickListener != null) {
                mBannerClickListener.clickBanner(mBanner);
            } else {
                defaultClickBanner();
            }
        }
    }

    private void defaultClickBanner() {
        //默认做的事情
        MyLog.infoWithTag(TAG, "defaultClickBanner");

    }

    protected abstract int getLayoutId();

    protected abstract void bindBannerView();

    protected abstract void initContentView();

    //这个类会委托一些回调出去，比如点击banner的事件
    public interface BannerClickListener {
        public void clickBanner(BaseItem banner);
    }

}
