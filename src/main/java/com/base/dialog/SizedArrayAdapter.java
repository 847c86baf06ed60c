/*
 * Array adapter for multi-choice lists. As rows are built, it applies optional per-row pixel text
 * sizes from params and pushes the checked states in params.checkedItems into the list view.
 */
package com.base.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.base.common.R;

class SizedArrayAdapter extends ArrayAdapter<CharSequence> {

    final MyAlertController.Params params;
    final MyAlertController.RecycleListView listView;

    SizedArrayAdapter(MyAlertController.Params params, Context context, int resource, int textViewResourceId, CharSequence[] objects, MyAlertController.RecycleListView listView) {
        super(context, resource, textViewResourceId, objects);
        this.params = params;
        this.listView = listView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (params.itemTextSizes != null) {
            TextView tv = (TextView) view.findViewById(R.id.text1);
            // With sizes {40, 30}, rows 0 and 1 get 40 and 30, and rows 2 and beyond reuse 30.
            if (position < params.itemTextSizes.length) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSizes[position]);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSizes[params.itemTextSizes.length - 1]);
            }
        }
        // Only true entries are pushed; a false entry never unchecks a row. The array is indexed
        // by row position, so it needs an entry for every row.
        if (params.checkedItems != null && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
