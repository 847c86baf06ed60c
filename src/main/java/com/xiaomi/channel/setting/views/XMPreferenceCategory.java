/*
 * Preference category that uses its own layout and font-dependent sizing. Each constructor fixes
 * the title text size, either from a FontProposal attribute accepted by SizeBaseOnFontUtils or
 * from the subject size in TextSizeUtils. When onBindView binds a title, the row height and text
 * size follow TextSizeUtils.sCurrentFontSize, and the row's original height is saved in a view
 * tag. When it binds without a title, that saved height is put back and the separator is hidden.
 * Adding or removing a child re-runs setXMBackground, which gives each child a single- or
 * double-line item layout according to ITEM_DOUBLE_LINE_ARRAY.
 */
package com.xiaomi.channel.setting.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

/**
 * Preference Category for Xiaomi.
 */
public class XMPreferenceCategory extends PreferenceCategory {

    private static final String TAG = "XMPreferenceCategory";

    /**
     * Keys of child preferences that get the double-line item layout; inDoubleLineArray matches
     * them by exact string equality.
     */
    public static final String[] ITEM_DOUBLE_LINE_ARRAY = {
            "notify_settings_no_message", "pref_visible_for_nearby",
            "pref_key_play_music_in_user_card", "notify_fold_detail"
    };
 
    /**
     * Title text size, applied in pixels and fixed at construction; onBindView uses it only when
     * sCurrentFontSize is neither 0 nor 1.
     */
    private float mTextSize = 0;
    
    public XMPreferenceCategory(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference_category_v6);
        TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.FontProposal);
		// Index 0 is the first attribute of the FontProposal styleable; an empty or rejected
		// proposal falls back to the subject text size.
		String proposal = ta.getString(0);
		if(!TextUtils.isEmpty(proposal) && SizeBaseOnFontUtils.checkProposallegal(proposal))
			mTextSize = SizeBaseOnFontUtils.getSize("font_size_level_2", proposal, TextSizeUtils.sCurrentFontSize);
		else
			mTextSize = TextSizeUtils.getSubjectTextSize(context);
		ta.recycle();

    }

    public XMPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_category_v6);
        TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.FontProposal);
		String proposal = ta.getString(0);
		if(!TextUtils.isEmpty(proposal) && SizeBaseOnFontUtils.checkProposallegal(proposal))
			mTextSize = SizeBaseOnFontUtils.getSize("font_size_level_2", proposal, TextSizeUtils.sCurrentFontSize);
		else
			mTextSize = TextSizeUtils.getSubjectTextSize(context);
		ta.recycle();

    }

    public XMPreferenceCategory(Context context) {
        super(context);
        setLayoutResource(R.layout.preference_category_v6);
		// With no attribute set there is no font proposal, so this constructor always uses the
		// subject size.
		mTextSize = TextSizeUtils.getSubjectTextSize(context);

    }

    @Override
    protected void onBindView(View view) 
    {
        super.onBindView(view);
        MyLog.v("XMPreferenceCategory onBindView mTextSize == " + mTextSize);
        if (!TextUtils.isEmpty(getTitle())) 
        {
            TextView titleView = (TextView) view.findViewById(android.R.id.title);
            RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
            titleView.setVisibility(View.VISIBLE);
            int titleHeight;
            // Row height by font setting: 1 gives 58dip, 0 gives 65.5dip and any other value
            // 44dip, each converted to pixels by DisplayUtils.dip2px.
            switch(TextSizeUtils.sCurrentFontSize)
    		{
    			case 1:
    				titleHeight = DisplayUtils.dip2px(58.0f);
    				break;
    			case 0:
    				titleHeight = DisplayUtils.dip2px(65.5f);
    				break;
    			default:
    				titleHeight = DisplayUtils.dip2px(44.0f);
    				break;
    		}
            // The height from before the first resize is stored in the view's own tag and never
            // overwritten, so a reused row that later binds without a title can return to its
            // layout height instead of keeping a title height.
            if (titleLayout != null && titleLayout.getLayoutParams() != null
                    && titleLayout.getTag(R.id.title_layout) == null) {
                titleLayout.setTag(R.id.title_layout, titleLayout.getLayoutParams().height);
            }
            setViewHeight(titleLayout,titleHeight);
            // The two settings that enlarge the row also get a fixed 22dip title; every other
            // setting uses the size chosen in the constructor.
            if(TextSizeUtils.sCurrentFontSize == 1 || TextSizeUtils.sCurrentFontSize == 0)
            {
            	titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(22.0f));
            }
            else
            {
            	titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            view.findViewById(R.id.category_seperate_line).setVisibility(View.VISIBLE);
        }
        else
        {
            // Without a title the row shrinks back only if a height was stored, that is, only if
            // the row was earlier bound with a title.
            View titleLayout = view.findViewById(R.id.title_layout);
            Object originalHeight = titleLayout != null ? titleLayout.getTag(R.id.title_layout) : null;
            if (originalHeight != null) {
                setViewHeight(titleLayout, (Integer) originalHeight);
            }
            view.findViewById(R.id.category_seperate_line).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean addPreference(Preference preference) {
        boolean ret = super.addPreference(preference);
        // Layouts are reassigned after every change, so each remaining child keeps the layout that
        // matches its key.
        setXMBackground();
        return ret;
    }

    @Override
    public boolean removePreference(Preference preference) {
        boolean ret = super.removePreference(preference);
        setXMBackground();
        return ret;
    }

    /**
     * This function reset Preference item's backgrounds.
     */
    private void setXMBackground() {

        // Walks every current child; a child whose key is null or not listed gets the single-line
        // layout.
        for (int i = 0; i < getPreferenceCount(); i++) {
            if (inDoubleLineArray(getPreference(i).getKey())) {
                getPreference(i).setLayoutResource(
                        R.layout.preference_item_double_v6);
            }
            else
            {
                getPreference(i).setLayoutResource(
                        R.layout.preference_item_single_v6);
            }
        }
    }

    /**
     * This function return if XMPreferenceCategory should use double-line
     * layout for key XMPreference.
     */
    private boolean inDoubleLineArray(String key) {
        boolean ret = false;

        for (String tempStr : ITEM_DOUBLE_LINE_ARRAY) {
            if (tempStr.equals(key)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
	/**
	 * When the view has no layout params yet, new full-width AbsListView params are created, so
	 * this fits rows placed in a list; a null view is ignored.
	 */
	public void setViewHeight(View mRootView, int height) {

		if (null != mRootView ) {
			ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
			if(null != layoutParams)
			{
				layoutParams.height = height;
			}
			else
			{
				layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			mRootView.setLayoutParams(layoutParams);
		}
	}

}
