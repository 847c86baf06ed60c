/*
 * Footer row for a list that shows a progress bar and a label driven by a five-value status, and
 * turns a tap on the label into a load-more or retry request. The status is set from outside
 * through setStatus, or internally by loading(), which asks the FooterClickListener and moves to
 * loading only when the listener returns true. setEnable and setFullText only change what the next
 * setStatus call shows; they do not redraw the current state.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.NetworkUtil;

public class LoadMoreFooterView extends LinearLayout {
    private LinearLayout llCommonFooter;
    private ProgressBar loadProgressBar;
    private TextView loadLabel;
    /**
     * Starts null, so the setStatus(idle) call in initView is never skipped by the same-status
     * check.
     */
    private FooterStatus currentStatus;
    private FooterClickListener footerListener;
    /**
     * When false, setStatus turns every requested status into gone.
     */
    private boolean enable = true;
    private String fullText;

    public LoadMoreFooterView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets centred horizontal layout; the one-argument constructor keeps
        // the LinearLayout defaults.
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_footer, this, true);
        llCommonFooter = (LinearLayout) view.findViewById(R.id.ll_common_footer);
        loadLabel = (TextView) view.findViewById(R.id.load_label);
        loadProgressBar = (ProgressBar) view.findViewById(R.id.load_progressBar);
        llCommonFooter.setVisibility(View.VISIBLE);

        // Only the label is clickable; taps on the rest of the footer do nothing.
        loadLabel.setOnClickListener(view1 -> loading());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setStatus(FooterStatus.idle);
    }

    /**
     * Acts only in idle and error. With no listener set, or in full, loading or gone, a tap is
     * ignored, so a second request cannot start while one is pending. A listener returning false
     * leaves the status unchanged, so the user can tap again.
     */
    public void loading() {
        if (footerListener == null) return;
        if (currentStatus == FooterStatus.full) {
            // nothing more to load
        } else if (currentStatus == FooterStatus.idle) {
            if (footerListener.onLoadMore())
                setStatus(FooterStatus.loading);
        } else if (currentStatus == FooterStatus.error) {
            if (footerListener.onErrorClick())
                setStatus(FooterStatus.loading);
        }
    }

    public interface FooterClickListener {
        boolean onLoadMore();

        boolean onFullRefresh();

        boolean onErrorClick();
    }

    /**
     * Returns false from every callback, so a subclass that overrides only one method gets no
     * status change from the other taps.
     */
    public static class FooterClickListenerAdapter implements FooterClickListener {

        public boolean onLoadMore() {
            return false;
        }

        public boolean onFullRefresh() {
            return false;
        }

        public boolean onErrorClick() {
            return false;
        }
    }

    public void setFooterListener(FooterClickListener loading) {
        this.footerListener = loading;
    }

    /**
     * Updates the views only when the effective status differs from the current one. For example,
     * calling setStatus(full) again after setFullText does not refresh the label.
     */
    public void setStatus(FooterStatus status) {
        if (!enable)
            status = FooterStatus.gone;
        if (status == currentStatus)
            return;
        currentStatus = status;
        switch (status) {
            case idle:
                loadProgressBar.setVisibility(View.GONE);
                loadLabel.setVisibility(View.VISIBLE);
                loadLabel.setText("点击加载更多");
                break;
            case loading:
                loadProgressBar.setVisibility(View.VISIBLE);
                loadLabel.setVisibility(View.VISIBLE);
                loadLabel.setText("加载中...");
                break;
            case full:
                loadProgressBar.setVisibility(View.GONE);
                loadLabel.setVisibility(View.VISIBLE);
                loadLabel.setText(TextUtils.isEmpty(fullText) ? "没有更多数据了" : fullText);
                break;
            case error:
                loadProgressBar.setVisibility(View.GONE);
                loadLabel.setVisibility(View.VISIBLE);
                // The message is picked once, when error is entered, from network availability at
                // that moment.
                if (NetworkUtil.isNetAvailable())
                    loadLabel.setText("加载失败,点击重试!");
                else
                    loadLabel.setText("网络连接失败，点击重试！");
                break;
            case gone:
                loadProgressBar.setVisibility(View.GONE);
                loadLabel.setVisibility(View.GONE);
                break;
        }
    }

    public FooterStatus getStatus() {
        return currentStatus;
    }

    public enum FooterStatus {
        idle,
        loading,
        full,
        error,
        gone
    }

    /**
     * Takes effect at the next setStatus call; the footer keeps its current look until then.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public void setTextColor(@ColorInt int color) {
        loadLabel.setTextColor(color);
    }

}
