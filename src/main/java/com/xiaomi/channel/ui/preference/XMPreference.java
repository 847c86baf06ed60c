/*
 * Plain preference row with the app's widget layout, a title text size chosen at construction, and
 * a second summary line. The two attribute constructors read the FontProposal styleable. A
 * non-empty proposal that SizeBaseOnFontUtils accepts yields a size for "font_size_level_1" at the
 * current font size; otherwise TextSizeUtils.getFirstTextSize is used. onBindView applies that
 * size and the stored summary2. setSummary2 updates both the field and any view already bound.
 */
package com.xiaomi.channel.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.log.MyLog;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class XMPreference extends Preference{
	private static final String TAG = "XMPreference";
    private CharSequence summary2;
    private TextView summary2Tv;
    /**
     * Title size in pixels, set only in the constructors, so a later font change needs a new
     * instance.
     */
    private float mTextSize = 0;

    public XMPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.preference_widget_v6);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontProposal);
        String fontSizeProposal = a.getString(0);
        if (!TextUtils.isEmpty(fontSizeProposal) && SizeBaseOnFontUtils.checkProposallegal(fontSizeProposal)) {
        	mTextSize = SizeBaseOnFontUtils.getSize("font_size_level_1", fontSizeProposal, TextSizeUtils.sCurrentFontSize);
        } else {
        	mTextSize = TextSizeUtils.getFirstTextSize(context);
        }
        // The TypedArray is recycled once its single value has been read.
        a.recycle();
    }

    public XMPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_v6);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontProposal);
        String fontSizeProposal = a.getString(0);
        if (!TextUtils.isEmpty(fontSizeProposal) && SizeBaseOnFontUtils.checkProposallegal(fontSizeProposal)) {
        	mTextSize = SizeBaseOnFontUtils.getSize("font_size_level_1", fontSizeProposal, TextSizeUtils.sCurrentFontSize);
        } else {
        	mTextSize = TextSizeUtils.getFirstTextSize(context);
        }
        a.recycle();
    }

    public XMPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_widget_v6);
        // Without attributes there is no proposal, so the default size applies.
        mTextSize = TextSizeUtils.getFirstTextSize(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        MyLog.v(TAG +" "+  "onBindView mTextSize = " + mTextSize);
        summary2Tv = (TextView) view.findViewById(R.id.summary2);
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        // An empty summary2 leaves the view's text as it was, whereas XMListPreference clears it.
        if (!TextUtils.isEmpty(summary2)) {
            summary2Tv.setText(summary2);
        }
    }

    public void setSummary2(CharSequence summary) {
        summary2 = summary;
        if (summary2Tv != null) {
            summary2Tv.setText(summary);
        }
    }
}
