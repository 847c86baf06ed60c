/*
 * Abstract base for a floating video view: the constructor inflates the layout named by the
 * subclass's getLayout() into this view, finds the RelativeLayout with id video_view and records
 * its declared width and height. The window manager is fetched here, while the window layout
 * params arrive later through setParams. Subclasses supply the layout and their own teardown in
 * onDestroy.
 */
package com.xiaomi.channel.voip.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;

public abstract class BaseFloatVideoView extends CornerView {

    /**
     * Computed once when the class loads and shared by every instance; the screen's short side
     * serves as the width.
     */
    protected static int sScreenWidth = ScreenUtils2.getScreenShortSide();
    protected static int sScreenHeight = ScreenUtils2.getScreenHeight();

    protected WindowManager.LayoutParams mParams;
    protected WindowManager windowManager;
    protected int sViewWidth = ChatFloatView.S_WIDTH;
    protected int sViewHeight = ChatFloatView.S_HIGHT;

    protected RelativeLayout viewContainer;
    public int viewWidth;
    public int viewHeight;

    public BaseFloatVideoView(Context context) {
        super(context);
        // 创建一个view获得自定义view布局参数
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getLayout() runs while the base constructor is still executing, so a subclass must
        // return a constant and must not read its own instance fields here, since they are not yet
        // initialized.
        LayoutInflater.from(context).inflate(getLayout(), this);
        viewContainer = (RelativeLayout) findViewById(R.id.video_view);
        // These are the sizes declared in the inflated XML, so they may be the negative
        // MATCH_PARENT or WRAP_CONTENT constants rather than pixel sizes.
        viewWidth = viewContainer.getLayoutParams().width;
        viewHeight = viewContainer.getLayoutParams().height;
    }

    @LayoutRes
    public abstract int getLayout();

    public RelativeLayout getViewContainer() {
        return viewContainer;
    }

    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }

    public abstract void onDestroy() ;
}
