/*
 * Main-screen title bar that inflates a search header, reads a styleable "action" integer choosing
 * the right button's role, and wires its clicks. Taps on the content area are throttled and
 * reported as search-page entries. Taps on the right area open the contacts fragment when the
 * configured position is the first tab. setContentAlpha is called from outside to fade and slide
 * the header, and the measured height follows the base title bar's profile mode.
 */
package com.xiaomi.channel.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.view.BaseTitleBar;
import com.jakewharton.rxbinding.view.RxView;
import com.evteria.live.communication.chat.common.ui.chatmessage.ContactsFragment;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.activity.MiTalkMainActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 使用的Style:
 *
 * <declare-styleable name="searchBar">
 * <attr name="action" format="integer"/>
 * </declare-styleable>
 */
public class MainSearchHeaderView extends BaseTitleBar implements android.view.View.OnClickListener {


    private View mContentRoot;
    private View mMyScan;

    private View mRightIv;
    private View rightArea;
    private TextView mTitle;

    /**
     * Shortest screen side in pixels, used as the full slide distance in setContentAlpha.
     */
    int screenwidth = ScreenUtils2.getScreenShortSide();
    /**
     * Button role read from the searchBar_action attribute, 0 when the attribute is absent; it is
     * not changed after construction.
     */
    private int mRightBtnPos;

    public MainSearchHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.color_white);
        inflate(context, R.layout.main_header_layout, this);
        // The attributes are read before initView because setRightIvBg there needs mRightBtnPos;
        // the array is recycled in finally even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.searchBar);
        try {
            mRightBtnPos = a.getInteger(R.styleable.searchBar_action, 0);
        } finally {
            a.recycle();
        }
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int defaultHeight = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_110);
        // Adds the status bar height only when both the activity-wide profile mode and this bar's
        // inherited mIsProfileMode flag are on; otherwise the bar is the fixed dimension tall.
        int height = BaseActivity.isProfileMode() && mIsProfileMode ? BaseActivity.getStatusBarHeight() + defaultHeight : defaultHeight;
        setMeasuredDimension(width, height);
    }


    private void initView() {

        mRightIv = findViewById(R.id.right_iv);

        mContentRoot = findViewById(R.id.content_root);

        // throttleFirst passes only the first click in each 500 ms window, so rapid taps record
        // one entry; each click that passes is reported to both the local statistics worker and
        // the proto sender.
        RxView.clicks(mContentRoot)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //统计上报 搜索页打开的次数
                        StatisticsWorker.getInstance().recordImmediate(12, "", "nmiliao_search_page_enter");
                        ProtoRequestSender.sendStatistics("", "nmiliao_search_page_enter");
                    }
                });
        mMyScan = findViewById(R.id.my_scan);
        mTitle = (TextView) findViewById(R.id.my_title);


        mMyScan.setOnClickListener(this);

        rightArea = findViewById(R.id.right_area);

        rightArea.setOnClickListener(this);


        // Must run after mRightIv is looked up, since setRightIvBg sets that view's background.
        setRightIvBg(mRightBtnPos);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_area) {
            handlerRightIvClick();
        }
    }


    /**
     * 设置透明度
     */
    public void setContentAlpha(float alpha) {
        MyLog.c(TAG, " setContentAlpha " + alpha);
        // Forces the scan view visible only at exactly zero; any other value leaves its visibility
        // unchanged.
        if (alpha == 0) {
            mMyScan.setVisibility(View.VISIBLE);
        }
        mContentRoot.setAlpha(alpha);
        // The content and the right icon accept input only at full opacity 1f, so a half-faded
        // header ignores taps.
        mRightIv.setEnabled(alpha == 1f);
        mContentRoot.setEnabled(alpha == 1f);
        // Slides by alpha times the short side: with a 1080 px side, alpha 0.5 moves the scan view
        // and title 540 px right, and alpha 0 returns them to place.
        mMyScan.setTranslationX(screenwidth * alpha);
        mTitle.setTranslationX(screenwidth * alpha);
    }

    public void setRightIvBg(int pos) {
        MyLog.c(TAG, " setRightIvBg " + pos);
        // Only the first tab position gets the contacts drawable; other positions keep the
        // background from the layout.
        if (pos == MiTalkMainActivity.INDEX_FIRST) {
            mRightIv.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.message_address_list));
        }
    }

    /**
     * 右侧按钮的点击事件处理
     */
    public void handlerRightIvClick() {
        if (mRightBtnPos == MiTalkMainActivity.INDEX_FIRST) {
            // Requires the hosting context to be a FragmentActivity, or the cast throws
            // ClassCastException; the fragment is placed in main_act_container.
            FragmentUtils.showFragment((FragmentActivity) getContext(), R.id.main_act_container, ContactsFragment.class, null, true, false, null, true);
        }
    }

    public View getRightIv() {
        return mRightIv;
    }

    public View getRightArea() {
        return rightArea;
    }
}
