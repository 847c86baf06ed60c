package com.xiaomi.channel.discovery;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.nearby.datas.NearbyPerson;

/**
 * The rows of the discovery list: the people in the screen's cachedData, with avatar, name, sex
 * and age, distance and the server's reason.
 */
public class DiscoveryListAdapter extends BaseAdapter {
    private final DiscoveryActivity activity;

    public DiscoveryListAdapter(DiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.cachedData == null ? 0 : activity.cachedData.persons.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.cachedData.persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.discovery_nearby_list_item, null);
        }
        NearbyPerson person = activity.cachedData.persons.get(position);
        boolean female = "F".equalsIgnoreCase(person.sex);

        ((BuddyNameView) v.findViewById(R.id.name)).setName(person.displayName);
        TextView sexAge = (TextView) v.findViewById(R.id.sex_age);
        sexAge.setText(person.age > 0 ? String.valueOf(person.age) : "");
        Drawable sexIcon = female ? activity.femaleIcon : activity.maleIcon;
        sexAge.setCompoundDrawablesWithIntrinsicBounds(sexIcon, null, null, null);
        ((TextView) v.findViewById(R.id.distance)).setText(person.distance + "m");
        ((TextView) v.findViewById(R.id.reason)).setText(person.reason);
        ((TextView) v.findViewById(R.id.description)).setText(person.description);

        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        Drawable avatar = female ? activity.femaleAvatar : activity.defaultAvatar;
        if (!TextUtils.isEmpty(person.icon) && activity.imageLoader != null) {
            HttpImage image = new HttpImage(person.icon);
            if (avatar instanceof BitmapDrawable) {
                image.loadingBitmap = ((BitmapDrawable) avatar).getBitmap();
            }
            activity.imageLoader.loadImage(image, icon);
        } else {
            icon.setImageDrawable(avatar);
        }
        return v;
    }
}
