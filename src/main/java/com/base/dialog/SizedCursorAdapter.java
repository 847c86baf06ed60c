/*
 * Simple cursor adapter that first runs the standard column-to-view binding. It then applies
 * optional per-row pixel text sizes from params to the row's checked text view.
 */
package com.base.dialog;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.SimpleCursorAdapter;

import com.base.common.R;

class SizedCursorAdapter extends SimpleCursorAdapter {

    final MyAlertController.Params params;

    SizedCursorAdapter(MyAlertController.Params params, Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
        this.params = params;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        CheckedTextView text = (CheckedTextView) view.findViewById(R.id.text1);
        if (params.itemTextSizes != null) {
            int position = cursor.getPosition();
            if (position < params.itemTextSizes.length) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSizes[position]);
                // The single-button background is set only for rows that have their own size
                // entry. Rows using the fallback last size, and all rows when no sizes are given,
                // keep whatever background the view already has.
                view.setBackgroundResource(R.drawable.bottom_button_single);
            } else {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSizes[params.itemTextSizes.length - 1]);
            }
        }
    }
}
