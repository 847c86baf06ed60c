/*
 * Shows a checkbox preference row as a SwitchButton, gives the row a fixed, font-dependent height
 * and sizes its title and summary text. onCreateView sets the height, which is looked up once and
 * cached in mItemViewHeight unless setPreferenceHeight supplied one first. onBindView styles the
 * texts and routes switch toggles through the preference's change listener.
 */
package com.xiaomi.channel.setting.views;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.setting.activity.AccessibilitySettingActivity;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class XMCheckBoxPreference extends CheckBoxPreference {

    private View rootView;

    /**
     * 0 means the height is not yet known; the first view creation or bind fills it from
     * SizeBaseOnFontUtils, and later calls reuse it.
     */
    private int mItemViewHeight = 0;

    public XMCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
    }

    public XMCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
    }

    public XMCheckBoxPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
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
            // A view without layout params gets list-item params that match the list's width and
            // use the cached height.
            rootViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemViewHeight);
        }
        rootView.setLayoutParams(rootViewParams);

        return rootView;
    }

    @Override
    protected void onBindView(View view) {
        // The widget layout must provide a SwitchButton under the checkbox id. Its listener is
        // removed before super.onBindView sets the checked state from the stored value, so a view
        // reused from another row does not report that update as a user toggle.
        SwitchButton checkboxView = (SwitchButton) view.findViewById(android.R.id.checkbox);
        checkboxView.setOnCheckedChangeListener(null);

        super.onBindView(view);

        if (mItemViewHeight == 0) {
            mItemViewHeight = (int) SizeBaseOnFontUtils.getSize("list_height", 4);
        }

        TextView titleView = (TextView) view.findViewById(android.R.id.title);

        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
            // With the English locale key ("en", case ignored), the title and summary are kept to
            // one line and cut with an ellipsis at the end.
            if (!TextUtils.isEmpty(AccessibilitySettingActivity.currentLocaleKey)
                    && AccessibilitySettingActivity.currentLocaleKey.equalsIgnoreCase(UserSettings.CHINESE_ELSE)) {
                titleView.setMaxLines(1);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    TextSizeUtils.getSubjectTextSize(getContext()));
            if (!TextUtils.isEmpty(AccessibilitySettingActivity.currentLocaleKey)
                    && AccessibilitySettingActivity.currentLocaleKey.equalsIgnoreCase(UserSettings.CHINESE_ELSE)) {
                summaryView.setMaxLines(1);
                summaryView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        // A toggle becomes the stored value only when callChangeListener accepts the new state.
        checkboxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (callChangeListener(isChecked)) {
                    setChecked(isChecked);
                }
            }
        });

    }

    /**
     * A non-null view is resized at once. A null view instead replaces the cached height, which
     * views created or bound afterwards then use.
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
