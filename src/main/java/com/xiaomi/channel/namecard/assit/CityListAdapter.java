package com.xiaomi.channel.namecard.assit;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.CityDBUtils;

/**
 * Rows of one level of {@link UserProfileLocationActivity}, read from the city table through
 * {@link CityDBUtils}. The province list is grouped by root, the city list by parent and the
 * district list by name, so each adapter shows the column its level is grouped by.
 */
public class CityListAdapter extends CursorAdapter {
    private final UserProfileLocationActivity activity;

    public CityListAdapter(Context context, UserProfileLocationActivity activity, Cursor cursor) {
        super(context, cursor, false);
        this.activity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.user_profile_location_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView name = (TextView) view.findViewById(R.id.find_city_list_name);
        name.setText(cursor.getString(cursor.getColumnIndex(getNameColumn())));
    }

    private String getNameColumn() {
        if (this == activity.provinceAdapter) {
            return CityDBUtils.ROOT_COLUMN;
        } else if (this == activity.cityAdapter) {
            return CityDBUtils.PARENT_COLUMN;
        }
        return CityDBUtils.NAME_COLUMN;
    }
}
