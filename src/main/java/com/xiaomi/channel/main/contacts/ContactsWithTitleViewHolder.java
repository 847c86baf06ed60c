/*
 * Extends the contact row with a heading above it: the star friend label with an icon for hidden
 * items, or otherwise the first letter of the contact's display name. The parent bindView fills in
 * the avatar, name and click handling first. This class then sets the heading, hides both divider
 * lines and tints the heading background.
 */
package com.xiaomi.channel.main.contacts;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.base.utils.PinyinUtils;
import com.base.utils.display.ScreenUtils;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.CheckableAdapter;

/**
 * 联系人带头部字母View
 */
public class ContactsWithTitleViewHolder extends ContactsViewHolder {
    public TextView title;
    public View line;
    public View splitLine;

    public ContactsWithTitleViewHolder(View itemView, CheckableAdapter adapter) {
        super(itemView, adapter);
        // The parent scaled the whole item view; the inner row container is scaled here as well.
        ScreenUtils.scaleViewHeight(itemView.findViewById(R.id.item_container));
        title = (TextView) itemView.findViewById(R.id.index);
        line = itemView.findViewById(R.id.select_line);
        splitLine = itemView.findViewById(R.id.split_line);
    }

    @Override
    public void bindView(Object data) {
        super.bindView(data);

        if (data instanceof FriendsContactItem) {
            FriendsContactItem friendsContactItem = (FriendsContactItem)data;

            // Items flagged hidden get the star friend heading with a left icon instead of a
            // letter.
            if (friendsContactItem.isHidden()) {
                title.setText(R.string.star_friend_title);
                Drawable drawable = itemView.getContext().getResources().getDrawable(com.evteria.live.main.R.drawable.star_friend_icon_left);
                title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                String name = friendsContactItem.getName();
                String remarkName = RemarkNameManager.getInstance().getRemarkName(friendsContactItem.getUid());
                // A null or empty remark name falls back to the contact name; a contact whose name
                // starts with Z but whose remark starts with L is headed L.
                if (remarkName == null || TextUtils.isEmpty(remarkName)) {
                    remarkName = name;
                }
                title.setText(String.valueOf(PinyinUtils.getFirstLetterByName(remarkName)));
                // Clears the star icon that a recycled holder may still carry.
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Both divider lines are hidden on every bind.
            line.setVisibility(View.GONE);

            splitLine.setVisibility(View.GONE);
            title.setBackgroundColor(ClickUtils.getResources().getColor(R.color.black_05_transparent));
        }
    }
}
