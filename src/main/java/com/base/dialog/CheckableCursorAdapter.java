/*
 * Binds each cursor row to an inflated list item and shows the label column as its text. The row
 * is marked checked in the list view when the check column holds 1. Optional per-row text sizes in
 * pixels come from params, and the last size is reused for rows past the array's end. Checked
 * state lives in the list view, not in the item views.
 */
package com.base.dialog;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.base.common.R;

class CheckableCursorAdapter extends CursorAdapter {

    final MyAlertController.Params params;
    final MyAlertController.RecycleListView listView;
    final MyAlertController controller;
    private final int labelColumnIndex;
    private final int checkColumnIndex;

    CheckableCursorAdapter(MyAlertController.Params params, Context context, Cursor cursor, boolean autoRequery, MyAlertController.RecycleListView listView, MyAlertController controller) {
        super(context, cursor, autoRequery);
        this.params = params;
        this.listView = listView;
        this.controller = controller;
        final Cursor c = getCursor();
        // Both column indexes are looked up once here, so both named columns must exist in the
        // cursor; getColumnIndexOrThrow throws IllegalArgumentException if one is missing.
        labelColumnIndex = c.getColumnIndexOrThrow(params.labelColumn);
        checkColumnIndex = c.getColumnIndexOrThrow(params.checkColumn);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        CheckedTextView text = (CheckedTextView) view.findViewById(R.id.text1);
        text.setText(cursor.getString(labelColumnIndex));
        if (params.itemTextSizes != null) {
            int position = cursor.getPosition();
            if (position < params.itemTextSizes.length) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSizes[position]);
            } else {
                // Fallback for rows past the sizes array: with sizes {40, 30}, rows 0 and 1 get 40
                // and 30, and row 3 also gets 30.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSizes[params.itemTextSizes.length - 1]);
            }
        }
        // Only the value 1 checks the row; 0 or any other number leaves it unchecked.
        listView.setItemChecked(cursor.getPosition(), cursor
                .getInt(checkColumnIndex) == 1);
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return params.inflater.inflate(controller.listItemLayout, parent, false);
    }
}
