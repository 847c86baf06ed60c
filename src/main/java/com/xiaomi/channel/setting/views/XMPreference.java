/*
 * Shows a plain preference row with a second summary line, a bottom-aligned title and a fixed,
 * font-dependent row height. Text sizes are fixed once in the constructor. A FontProposal
 * attribute that is non-empty and passes checkProposallegal picks the sizes of two font levels at
 * the current font size; otherwise the default first and subject sizes are used. onCreateView and
 * onBindView apply the cached height, looked up once while it is 0, and onBindView applies the
 * chosen text sizes. setSummary2 keeps its text for later binds and updates a bound view at once.
 */
package com.xiaomi.channel.setting.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class XMPreference extends Preference {

    private static final String TAG = "XMPreference";

    private TextView titleView;

    private TextView summary2Tv;
    private CharSequence summary2;

    /**
     * Sizes in pixels, applied with COMPLEX_UNIT_PX, and unchanged after construction.
     */
    private float mTextSize = 0;
    private float mSummarySize = 0;

    private int mItemViewHeight = 0;
    private View rootView;

    public XMPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.preference_widget_v6);
        // Reads index 0 of the FontProposal styleable. The TypedArray is recycled once both sizes
        // are computed, because obtained arrays must be handed back.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FontProposal);
        String fontProposal = mTypedArray.getString(0);

        mTextSize = !TextUtils.isEmpty(fontProposal)
                && SizeBaseOnFontUtils.checkProposallegal(fontProposal) ? SizeBaseOnFontUtils.getSize("font_size_level_1",
                fontProposal, TextSizeUtils.sCurrentFontSize)
                : TextSizeUtils.getFirstTextSize(context);

        mSummarySize = !TextUtils.isEmpty(fontProposal)
                && SizeBaseOnFontUtils.checkProposallegal(fontProposal) ? SizeBaseOnFontUtils.getSize("font_size_level_2",
                fontProposal, TextSizeUtils.sCurrentFontSize)
                : TextSizeUtils.getSubjectTextSize(context);

        mTypedArray.recycle();
    }

    public XMPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWidgetLayoutResource(R.layout.preference_widget_v6);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FontProposal);
        String fontProposal = mTypedArray.getString(0);

        mTextSize = !TextUtils.isEmpty(fontProposal)
                && SizeBaseOnFontUtils.checkProposallegal(fontProposal) ? SizeBaseOnFontUtils.getSize("font_size_level_1",
                fontProposal, TextSizeUtils.sCurrentFontSize)
                : TextSizeUtils.getFirstTextSize(context);

        mSummarySize = !TextUtils.isEmpty(fontProposal)
                && SizeBaseOnFontUtils.checkProposallegal(fontProposal) ? SizeBaseOnFontUtils.getSize("font_size_level_2",
                fontProposal, TextSizeUtils.sCurrentFontSize)
                : TextSizeUtils.getSubjectTextSize(context);

        mTypedArray.recycle();
    }

    /**
     * Without attributes there is no font proposal, so this constructor always uses the default
     * sizes.
     */
    public XMPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_widget_v6);
        mTextSize = TextSizeUtils.getFirstTextSize(context);

        mSummarySize = TextSizeUtils.getSubjectTextSize(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        rootView = super.onCreateView(parent);

        if (mItemViewHeight == 0) {
            mItemViewHeight = (int) SizeBaseOnFontUtils.getSize("list_height", 4);
        }

        ViewGroup.LayoutParams rootViewParams = rootView.getLayoutParams();
        if (rootViewParams != null) {
            rootViewParams.height = mItemViewHeight;
        } else {
            rootViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemViewHeight);
        }
        rootView.setLayoutParams(rootViewParams);

        return rootView;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        MyLog.v(TAG + " onBindView mTextSize = " + mTextSize + " mSummarySize = " + mSummarySize);
        
        summary2Tv = (TextView) view.findViewById(R.id.summary2);

        titleView = (TextView) view.findViewById(android.R.id.title);

        if (titleView != null) {
            titleView.setGravity(Gravity.BOTTOM);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }

        // An empty summary2 leaves the second line's text and size as the view already has them.
        if (!TextUtils.isEmpty(summary2)) {
            summary2Tv.setText(summary2);
            summary2Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSummarySize);
        }

        if (mItemViewHeight == 0) {
            mItemViewHeight = (int) SizeBaseOnFontUtils.getSize("list_height", 4);
        }

        setPreferenceHeight(view, mItemViewHeight);
    }

    public void setSummary2(CharSequence summary) {
        summary2 = summary;
        if (summary2Tv != null) {
            summary2Tv.setText(summary);
            summary2Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSummarySize);
        }
    }

    /**
     * A non-null view is resized at once; null only replaces the cached height used by later view
     * creation and binding.
     */
    public void setPreferenceHeight(View view, int height) {
        if (view != null) {
            ViewGroup.LayoutParams rootViewParams = view.getLayoutParams();
            if (rootViewParams != null) {
                rootViewParams.height = height;
            } else {
                rootViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            }
            view.setLayoutParams(rootViewParams);
        } else {
            mItemViewHeight = height;
        }
    }
}
