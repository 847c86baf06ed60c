/*
 * Binds one contact or chat row: its avatar, its display name and a click handler that hands a
 * UserProfile to a listener. bindView chooses the avatar source from the item's icon value and
 * whether the item is a group chat, and sets the name with smiley parsing. The adapter then calls
 * setItemClickListener. The click handler reads the listener and the item from fields at click
 * time, so bindView and setItemClickListener can run in either order. ContactsWithTitleViewHolder
 * builds on bindView to add a letter heading.
 */
package com.xiaomi.channel.main.contacts;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.CheckableAdapter;
import com.evteria.live.communication.group.modules.icon.GroupIconCreator;
import com.evteria.live.communication.share.ShareChatData;

import java.io.File;

public class ContactsViewHolder extends RecyclerView.ViewHolder {
    private BaseImageView avatar;
    private MLTextView name;
    private CheckBox checkBox;
    private RelativeLayout itemContainer;
    /**
     * Holds the item from the latest bind; the click handler reads it when clicked.
     */
    FriendsContactItem friendsContactItem;
    ItemClickListener itemClickListener;
    CheckableAdapter adapter;

    public ContactsViewHolder(View itemView, CheckableAdapter adapter) {
        super(itemView);
        ScreenUtils.scaleViewHeight(itemView);
        this.adapter = adapter;
        avatar = (BaseImageView) itemView.findViewById(R.id.friends_list_avatar);
        name = (MLTextView) itemView.findViewById(R.id.contact_display_name);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_select);
        // The select checkbox is hidden for every row.
        checkBox.setVisibility(View.GONE);
        itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_container);
    }

    public void bindView(Object data) {
        if (data instanceof FriendsContactItem) {
            FriendsContactItem friendsContactItem = (FriendsContactItem) data;
            this.friendsContactItem = friendsContactItem;

            boolean isBindGroup;
            if (this.friendsContactItem instanceof ShareChatData) {
                // Only ShareChatData items with chat type 2 bind as groups; every other item binds
                // as a single user.
                isBindGroup = ((ShareChatData) this.friendsContactItem).getChatType() == 2;
            } else
                isBindGroup = false;

            String icon = this.friendsContactItem.getIcon();
            if (TextUtils.isEmpty(this.friendsContactItem.getIcon())) {
                // With no icon, a group gets an icon built asynchronously and a user gets the
                // avatar loaded by uid; the group branch sets nothing on the view here.
                if (isBindGroup) {
                    //设置群组图标
                    GroupIconCreator.getInstance().createGroupIconAsync(((FriendsContactItem) data).getUid());
                } else {
                    AvatarLoader.load(avatar, AvatarLoader.getAvatarUrl(this.friendsContactItem.getUid(), 0L), true);
                }
            } else {

                // A value that does not start with http is taken as a local file path. An existing
                // file is shown through Fresco with the default picture as placeholder and failure
                // image, and a missing one falls back to building a group icon; http values load
                // as remote avatars.
                if (!icon.startsWith("http") && !icon.startsWith("https")) {
                    if (new File(icon).exists()) {
                        FileUri fileUri = new FileUri(icon);
                        fileUri.setLocalOnly(false);
                        fileUri.setAutoRotate(true);
                        fileUri.setPlaceholder(ContextCompat.getDrawable(GlobalData.getApplication(), R.drawable.user_account_pictures));
                        fileUri.setFailureImage(ContextCompat.getDrawable(GlobalData.getApplication(), R.drawable.user_account_pictures));
                        FrescoImageLoader.display(avatar, fileUri);
                    } else {
                        GroupIconCreator.getInstance().createGroupIconAsync(((FriendsContactItem) data).getUid());
                    }
                } else {
                    AvatarLoader.load(avatar, icon, true);
                }
            }

            if (isBindGroup) {
                //设置群组名称
                SmileyParser.setSmileyText(name, this.friendsContactItem.getName()+ " "+GlobalData.getApplication().getString(R.string.group_headcount, String.valueOf(((ShareChatData) this.friendsContactItem).getMemberCount())));
            } else {
                //设置用户名称
                SmileyParser.setSmileyText(name, this.friendsContactItem.getName());
            }

            // Reassigned on every bind, replacing the handler a recycled holder had for its
            // previous row.
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat clicks that ClickUtils.isFastClick reports within its 200 ms window
                    // are ignored.
                    if (ClickUtils.isFastClick(200L)) {
                        return;
                    }
                    if (itemClickListener != null) {
                        // The profile is built from getAvatar, not from the icon value used for
                        // display.
                        itemClickListener.clickItem(new UserProfile(friendsContactItem.getUid(), friendsContactItem.getAvatar(), friendsContactItem.getName()));
                    }
                }
            });
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void clickItem(UserProfile userProfile);
    }
}
