/*
 * List preference with the app's row widget, a title sized through TextSizeUtils, and a second
 * summary line. It replaces the stock list dialog with an MLAlertDialog. setSummary2 stores the
 * text and writes it into the bound TextView when there is one; onBindView writes it again on each
 * bind.
 */
package com.xiaomi.channel.ui.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.utils.TextSizeUtils;

public class XMListPreference extends ListPreference {
    private CharSequence summary2;
    /**
     * Holds the view from the latest bind, and is null until the row is first bound.
     */
    private TextView summary2Tv;

    public XMListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_v6);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // If the widget layout has no R.id.summary2, summary2Tv stays null and the text is only
        // kept in the field.
        summary2Tv = (TextView) view.findViewById(R.id.summary2);
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
        }
        // An empty summary2 clears the text, so a recycled view is blanked.
        if (summary2Tv != null) {
            summary2Tv.setText(summary2);
        }
    }
    
    public void setSummary2(CharSequence summary) {
        summary2 = summary;
        if (summary2Tv != null) {
            summary2Tv.setText(summary);
        }
    }
    
    @Override
    protected void onClick() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(getContext());
        builder.setTitle(getTitle());
        builder.setNegativeButton(R.string.settings_cancel, null);
        // The current value's position is preselected; when the value is missing, the first item
        // is checked.
        builder.setSingleChoiceItems(getEntries(), getValueIndex(getValue()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener receives the entry value, not its label, and can veto the change.
                // The dialog closes either way.
                if (XMListPreference.this.callChangeListener(getEntryValues()[which])) {
                    XMListPreference.this.setValueIndex(which);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }
    
    /**
     * A null value, or a value that is not in the list, yields 0.
     */
    private int getValueIndex(String value) {
        // The list is scanned in order, so with duplicate values the first match wins.
        int len = getEntryValues().length;
        for (int i = 0; i < len; ++i) {
            if (value != null && value.equals(getEntryValues()[i])) {
                return i;
            }
        }
        return 0;
    }
}
