package com.xiaomi.channel.ui.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.utils.TextSizeUtils;

/**
 * Check box preference drawn with a SwitchButton widget. The title size follows the app's
 * text-size setting.
 */
public class XMCheckBoxPreference extends CheckBoxPreference{

    public XMCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor sets the same widget layout, so the checkbox view is always a
        // SwitchButton.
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
    protected void onBindView(View view) {
        // The cast and the listener call need the widget layout to supply a SwitchButton with this
        // id; if it is missing, binding throws.
        SwitchButton checkboxView = (SwitchButton)view.findViewById(android.R.id.checkbox);
        checkboxView.setOnCheckedChangeListener(null);
        super.onBindView(view);
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
        }
        // The listener is set again on each bind, replacing the one from the previous bind on a
        // recycled view.
        checkboxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The change is applied only when the change listener accepts it, so a veto leaves
                // the stored value unchanged.
                if (XMCheckBoxPreference.this.callChangeListener(isChecked)) {
                    XMCheckBoxPreference.this.setChecked(isChecked);
                }
            }
        });
    }

    /**
     * Row height given through setPreferenceHeight before the row's view existed; 0 keeps the
     * layout's own height.
     */
    private int mPreferenceHeight = 0;

    /**
     * Gives the row a fixed height, as the settings screens' XMCheckBoxPreference does: on view at
     * once, or, with a null view, on the row's view when it is next created.
     */
    public void setPreferenceHeight(View view, int height) {
        if (view != null) {
            android.view.ViewGroup.LayoutParams rootViewParams = view.getLayoutParams();
            if (rootViewParams != null) {
                rootViewParams.height = height;
            } else {
                rootViewParams = new android.widget.AbsListView.LayoutParams(
                        android.widget.AbsListView.LayoutParams.MATCH_PARENT, height);
            }
            view.setLayoutParams(rootViewParams);
        } else {
            mPreferenceHeight = height;
        }
    }

    @Override
    protected View onCreateView(android.view.ViewGroup parent) {
        View rootView = super.onCreateView(parent);
        // Only a height given through setPreferenceHeight is applied; otherwise the row keeps its
        // layout's height.
        if (mPreferenceHeight > 0) {
            setPreferenceHeight(rootView, mPreferenceHeight);
        }
        return rootView;
    }
}
