/*
 * Array adapter for plain and single-choice dialog lists that styles each row as it is built. Each
 * row gets a background chosen by its position, an optional per-row pixel text size and a text
 * color. Single-choice rows also get an optional image from a file path and a checked mark. Every
 * option is read from the shared controller Params on each bind, and every style is set again each
 * time, so recycled rows pick up the right look.
 */
package com.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.common.R;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;

class ListItemArrayAdapter extends ArrayAdapter<CharSequence> {

    final MyAlertController.Params params;

    ListItemArrayAdapter(MyAlertController.Params params, Context context, int resource, int textViewResourceId, CharSequence[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.params = params;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Background choice: a lone item gets the plain background. Row 0 gets the "first"
        // background only when no message sits above the list. Other rows get plain, and the last
        // row gets "last". With 3 items and a message: plain, plain, last. Without a message:
        // first, plain, last.
        if (getCount() == 1) {
            view.setBackgroundResource(R.drawable.dialog_list_item_bg);
        } else if (position == 0 && TextUtils.isEmpty(params.message)) {
            view.setBackgroundResource(R.drawable.dialog_list_item_first_bg);
        } else if (position < getCount() - 1) {
            view.setBackgroundResource(R.drawable.dialog_list_item_bg);
        } else {
            view.setBackgroundResource(R.drawable.dialog_list_item_last_bg);
        }
        if (params.itemTextSizes != null) {
            TextView tv = (TextView) view.findViewById(R.id.text1);
            // With sizes {40, 30}, rows 0 and 1 get 40 and 30, and rows 2 and beyond reuse 30.
            if (position < params.itemTextSizes.length) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSizes[position]);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSizes[params.itemTextSizes.length - 1]);
            }
        }

        if (params.singleChoice) {
            // An image is shown only for single-choice rows with a non-empty path at that index;
            // otherwise the view is hidden so a recycled row does not keep a previous image.
            if (params.itemImageUrls != null && position < params.itemImageUrls.length && !TextUtils.isEmpty(params.itemImageUrls[position])) {
                BaseImageView image = view.findViewById(R.id.image1);
                image.setVisibility(View.VISIBLE);
                FrescoImageLoader.display(image, ImageRequestBuilder.fromFilePath((String) params.itemImageUrls[position]).build());
            } else {
                View image = view.findViewById(R.id.image1);
                if (image != null) {
                    image.setVisibility(View.GONE);
                }
            }
            // The mark comes from params.checkedItem and is set on every bind, so a recycled row
            // never shows another row's mark.
            CheckedTextView checkedTextView = view.findViewById(R.id.text1);
            if (params.checkedItem == position) {
                checkedTextView.setChecked(true);
            } else {
                checkedTextView.setChecked(false);
            }
        }

        TextView textView = view.findViewById(R.id.text1);
        // The default color is set first on every bind so a recycled row drops an earlier custom
        // color. Entries in itemTextColors are color resource IDs, and 0 or a row past the array's
        // end means the default.
        textView.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_trans_70));
        if (params.itemTextColors != null && position < params.itemTextColors.length && params.itemTextColors[position] != 0) {
            textView.setTextColor(GlobalData.getApplication().getResources().getColor(params.itemTextColors[position]));
        }

        return view;
    }
}
