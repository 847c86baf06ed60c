/*
 * A fixed four-row list for the discovery screen's more tab. createView inflates a bouncing list
 * and gives it the tab strip height as its top offset. It then attaches MoreListAdapter and
 * MoreItemClickListener. labelIds, iconIds, targetActivities and statCodes are parallel arrays
 * with one slot per row, and MoreItemClickListener reads targetActivities and statCodes by row
 * index.
 */
package com.xiaomi.channel.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.BouncingListView;
import com.xiaomi.channel.lbs.NearbyLocationListActivity;
import com.xiaomi.channel.mucinfo.activity.FindMucByLabel;
import com.xiaomi.channel.shakehands.activity.ShakeHandsActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.muc.MucSquareActivity;

public class MoreFragment extends BaseTabHostFragment {
    private MoreListAdapter adapter;
    BouncingListView listView;

    /**
     * All four arrays share row order, so adding a row needs a matching entry in each.
     */
    int[] labelIds = new int[] { R.string.discovery_more_muc_tag, R.string.discovery_more_muc_all, R.string.discovery_more_muc_local,
            R.string.discovery_more_shake };

    int[] iconIds = new int[] { R.drawable.list_icon_tag, R.drawable.list_icon_all, R.drawable.list_icon_place, R.drawable.list_icon_shake };

    Class<?>[] targetActivities = new Class[] { FindMucByLabel.class, MucSquareActivity.class, NearbyLocationListActivity.class,
            ShakeHandsActivity.class };
    int[] statCodes = new int[] { 11010, 11011, 11012, 11013 };
    LayoutInflater inflater;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.more_layout, container, false);
        listView = (BouncingListView) view.findViewById(R.id.more_list_view);
        // The same dimension DiscoveryFragment uses for the tab strip's slide.
        listView.setTopOffset(getResources().getDimensionPixelSize(R.dimen.discovery_tabs_height));
        adapter = new MoreListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MoreItemClickListener(this));

        this.inflater = inflater;
        return view;
    }

    /**
     * A tap on row i counts statCodes[i] and opens targetActivities[i] (the parallel arrays above);
     * list headers, if any, are not rows.
     */
    static class MoreItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final MoreFragment fragment;

        MoreItemClickListener(MoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // Click positions include header views, so they are subtracted. Example: with one
            // header, position 1 becomes index 0 and opens FindMucByLabel. Out-of-range indices
            // and taps while detached from an activity are ignored.
            int index = position - fragment.listView.getHeaderViewsCount();
            if (index < 0 || index >= fragment.targetActivities.length || fragment.getActivity() == null) {
                return;
            }
            com.xiaomi.channel.util.MiliaoStatistic.recordAction(fragment.statCodes[index]);
            fragment.startActivity(new android.content.Intent(fragment.getActivity(), fragment.targetActivities[index]));
        }
    }
}
