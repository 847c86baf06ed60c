/*
 * Shows a list preference row with a second summary line and a fixed, font-dependent row height.
 * Its choice dialog is a MyAlertDialog with single-choice items instead of the platform dialog.
 * onCreateView, onBindView and setPreferenceHeight share one cached height, which is looked up
 * once while it is 0. setSummary2 stores the text so each bind can reapply it, and it updates the
 * bound view directly when one exists.
 */
package com.xiaomi.channel.setting.views;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class XMListPreference extends ListPreference {
    private TextView summary2Tv;
    private CharSequence summary2;

    private int mItemViewHeight = 0;
    private View rootView;

    public XMListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_v6);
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
        summary2Tv = (TextView) view.findViewById(R.id.summary2);

        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
        }

        // summary2 is applied when non-empty and cleared otherwise, so a recycled view is blanked.
        if (!TextUtils.isEmpty(summary2)) {

            summary2Tv.setText(summary2);
            summary2Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(getContext()));
        } else if (summary2Tv != null) {
            summary2Tv.setText(summary2);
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
            summary2Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(getContext()));
        }
    }

    @Override
    protected void onClick() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
        builder.setTitle(getTitle());
        builder.setNegativeButton(R.string.settings_cancel, null);
        builder.setSingleChoiceItems(getEntries(), getValueIndex(getValue()), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callChangeListener(getEntryValues()[which])) {
                    setValueIndex(which);
                }

                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Linear search over the entry values. Returns 0 when value is null or not found, so the first
     * entry then shows as checked. Example: values {"a","b"} with value "b" give 1, and with "c"
     * give 0.
     */
    private int getValueIndex(String value) {
        int len = getEntryValues().length;
        for (int i = 0; i < len; i++) {
            if (value != null && value.equals(getEntryValues()[i])) {
                return i;
            }
        }

        return 0;

    }

    /**
     * A non-null view is resized now; a null view only updates the cached height used by later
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
