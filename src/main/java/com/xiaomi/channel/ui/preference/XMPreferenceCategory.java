/*
 * Preference category that sets its own header layout and title size, and restyles its children
 * whenever the set of children changes. Its constructors choose the title size as XMPreference
 * does, but for "font_size_level_2", falling back to TextSizeUtils.getSubjectTextSize.
 * addPreference and removePreference call the base method and then setXMBackground. That method
 * gives each child whose key is in ITEM_DOUBLE_LINE_ARRAY the double-line layout, and every other
 * child the single-line one.
 */
package com.xiaomi.channel.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.log.MyLog;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class XMPreferenceCategory extends PreferenceCategory {
	private static final String TAG = "XMPreferenceCategory";
    /**
     * Keys of the rows that get the taller double-line layout; they are matched exactly and
     * case-sensitively.
     */
    public static final String[] ITEM_DOUBLE_LINE_ARRAY = new String[] {
        "notify_settings_no_message", "pref_visible_for_nearby",
        "pref_key_play_music_in_user_card", "notify_fold_detail"
    };
    /**
     * Header title size in pixels, fixed at construction.
     */
    private float mTextSize = 0;

    @SuppressWarnings("deprecation")
    public XMPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference_category_v6);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontProposal);
        String fontSizeProposal = a.getString(0);
        if (!TextUtils.isEmpty(fontSizeProposal) && SizeBaseOnFontUtils.checkProposallegal(fontSizeProposal)) {
        	mTextSize = SizeBaseOnFontUtils.getSize("font_size_level_2", fontSizeProposal, TextSizeUtils.sCurrentFontSize);
        } else {
        	mTextSize = TextSizeUtils.getSubjectTextSize(context);
        }
        a.recycle();
    }

    @SuppressWarnings("deprecation")
    public XMPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_category_v6);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontProposal);
        String fontSizeProposal = a.getString(0);
        if (!TextUtils.isEmpty(fontSizeProposal) && SizeBaseOnFontUtils.checkProposallegal(fontSizeProposal)) {
        	mTextSize = SizeBaseOnFontUtils.getSize("font_size_level_2", fontSizeProposal, TextSizeUtils.sCurrentFontSize);
        } else {
        	mTextSize = TextSizeUtils.getSubjectTextSize(context);
        }
        a.recycle();
    }

    @SuppressWarnings("deprecation")
    public XMPreferenceCategory(Context context) {
        super(context);
        setLayoutResource(R.layout.preference_category_v6);
        mTextSize = TextSizeUtils.getSubjectTextSize(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        MyLog.v(TAG + " " + "onBindView mTextSize == " + mTextSize);
        // The separator line is shown when a title is set and hidden otherwise, so untitled
        // categories stay compact.
        if (!TextUtils.isEmpty(getTitle())) {
            // Only a titled header gets the custom size and forced visibility; an untitled one
            // keeps its title view as the base bind left it.
            TextView title = (TextView)view.findViewById(android.R.id.title);
            title.setVisibility(View.VISIBLE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            view.findViewById(R.id.category_seperate_line).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.category_seperate_line).setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean addPreference(Preference preference) {
        // Layouts are reapplied even when the base call returns false, and the base result is
        // passed back unchanged.
        boolean ret = super.addPreference(preference);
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
     * Every child is revisited, not just the one added or removed, so the whole group's layouts
     * always match the array.
     */
    private void setXMBackground() {
        for (int i = 0; i < getPreferenceCount(); ++i) {
            // A child without a key gets the single-line layout.
            if (inDoubleLineArray(getPreference(i).getKey())) {
                getPreference(i).setLayoutResource(R.layout.preference_item_double_v6);
            } else {
                getPreference(i).setLayoutResource(R.layout.preference_item_single_v6);
            }
        }
    }

    /**
     * Returns false for a null key, because equals is called on the array entry and never on the
     * key.
     */
    private boolean inDoubleLineArray(String key) {
        for (String tempStr : ITEM_DOUBLE_LINE_ARRAY) {
            if (tempStr.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
