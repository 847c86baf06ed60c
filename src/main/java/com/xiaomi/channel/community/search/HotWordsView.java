/*
 * A six-slot strip of hot search keywords that reuses the hot subject layout and is fed by
 * HotWordsPresenter. pullData creates the presenter once and asks for keywords. updateHotWordsView
 * shows the strip only when at least six words arrive, binds the first six, and reports the first
 * word to the listener as the hottest one. A tap passes the word to the listener's clickToSearch.
 * setOnItemClickListener must be called before data arrives or a tap happens, since both paths use
 * mListener without a null check.
 */
package com.xiaomi.channel.community.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.FontSizeUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.search.adapter.GlobalSearchHistoryAdapter;
import com.xiaomi.channel.community.search.contract.IHotWordsView;
import com.xiaomi.channel.community.search.presenter.HotWordsPresenter;

import java.util.List;

public class HotWordsView extends RelativeLayout implements IHotWordsView {
    private final String TAG = HotWordsView.class.getSimpleName();
    private TextView mHotWord0, mHotWord1, mHotWord2, mHotWord3, mHotWord4, mHotWord5;
    private HotWordsPresenter mPresenter;
    /**
     * Receives both the hottest word and tapped words; set through setOnItemClickListener.
     */
    private GlobalSearchHistoryAdapter.JumpListener mListener;

    public HotWordsView(Context context) {
        super(context);
        init(context);
    }

    public HotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.hot_subject_view, this);
        initView();
    }

    private void initView() {
        setVisibility(View.GONE);
        mHotWord0 = findViewById(R.id.subject_0);
        mHotWord1 = findViewById(R.id.subject_1);
        mHotWord2 = findViewById(R.id.subject_2);
        mHotWord3 = findViewById(R.id.subject_3);
        mHotWord4 = findViewById(R.id.subject_4);
        mHotWord5 = findViewById(R.id.subject_5);
        LinearLayout hotWord1 = findViewById(R.id.hot_word_1);
        ViewGroup.LayoutParams hotWord1Params = hotWord1.getLayoutParams();
        // Row 1's height is scaled by the smallest bubble font factor, cast to int, so 40 px at
        // 0.9 becomes 36.
        hotWord1Params.height = (int) (hotWord1Params.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
        hotWord1.setLayoutParams(hotWord1Params);
        LinearLayout hotWord2 = findViewById(R.id.hot_word_2);
        // Rows 2 and 3 receive the very same LayoutParams object, so all three rows share the
        // scaled height.
        hotWord2.setLayoutParams(hotWord1Params);
        LinearLayout hotWord3 = findViewById(R.id.hot_word_3);
        hotWord3.setLayoutParams(hotWord1Params);
    }

    public void pullData() {
        // The presenter is created lazily, so a pullData after destroy builds a new one.
        if (mPresenter == null) {
            mPresenter = new HotWordsPresenter(this);
        }
        mPresenter.getHotKeyWord();
    }

    @Override
    public void updateHotWordsView(List<String> list) {
        // As with hot subjects, fewer than six words hide the strip entirely and extra words are
        // ignored.
        if (list == null || list.isEmpty() || list.size() < 6) {
            MyLog.d(TAG, "notifyDataChange data size smaller than 6");
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        bindData(mHotWord0, list.get(0));
        bindData(mHotWord1, list.get(1));
        bindData(mHotWord2, list.get(2));
        bindData(mHotWord3, list.get(3));
        bindData(mHotWord4, list.get(4));
        bindData(mHotWord5, list.get(5));
        // The first word in the list is the one reported as the hottest.
        mListener.updateHottestWord(list.get(0));
    }

    private void bindData(TextView tv, String data) {
        tv.setText(String.format("# %s", data));
        tv.setTag(data);
        // The click reads the word back from the tag rather than capturing it, so it always
        // matches what bindData last set.
        tv.setOnClickListener(v -> mListener.clickToSearch((String) v.getTag()));
    }

    /**
     * Releases the presenter and clears the field, so pullData can start over later.
     */
    public void destroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    public void setOnItemClickListener(GlobalSearchHistoryAdapter.JumpListener listener) {
        mListener = listener;
    }
}
