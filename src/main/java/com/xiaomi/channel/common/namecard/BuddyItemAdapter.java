package com.xiaomi.channel.common.namecard;

import java.util.List;

/** Rows of another user's card; only filled fields are listed, so no hint is shown. */
public class BuddyItemAdapter extends SelfItemAdapter {
    final String account;

    public BuddyItemAdapter(NameCardActivity activity, int layout, int textViewId, List<NameCardItem> items,
            String account) {
        super(activity, layout, textViewId, items);
        this.account = account;
    }

    @Override
    protected CharSequence rowText(NameCardItem item) {
        return item.value.first + ": " + (item.value.second == null ? "" : item.value.second);
    }
}
