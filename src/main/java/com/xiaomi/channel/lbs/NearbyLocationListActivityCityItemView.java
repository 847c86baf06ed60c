/*
 * A list row that inflates the city row layout into itself and acts as Checkable by passing the
 * check state to the CheckedTextView inside it. When checked, it adds the checked state to its own
 * drawable state, so its background can show the selection. The adapter passed in is only stored.
 */
package com.xiaomi.channel.lbs;

import android.content.Context;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.lbs.NearbyLocationListActivity.BottomTabListener;

class NearbyLocationListActivityCityItemView extends LinearLayout implements Checkable {
    private final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    final BottomTabListener adapter;
    public CheckedTextView checkedText = null;

    public NearbyLocationListActivityCityItemView(BottomTabListener cityAdapter, Context context) {
        super(context);
        adapter = cityAdapter;
        inflate(context, R.layout.nearby_location_city_list_item, this);
        checkedText = (CheckedTextView)findViewById(R.id.nearby_location_city_name);
    }

    @Override
    public boolean isChecked() {
        return checkedText == null ? false : checkedText.isChecked();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested for the checked state merged in below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkedText != null) {
            checkedText.setChecked(checked);
        }
        // refreshDrawableState runs onCreateDrawableState again, so the row's background follows
        // the new check state.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        if (checkedText != null) {
            checkedText.toggle();
        }
    }
}
