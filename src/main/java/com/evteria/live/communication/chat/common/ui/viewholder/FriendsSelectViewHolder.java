/*
 * Binds a FriendsContactItem, or its ShareChatData form for group and channel shares, to a
 * selectable row with avatar, display name and checkbox. bindView picks an avatar source, builds
 * the name, sets the check state from cantClick, the item's favorite flag and the selectedList,
 * then attaches fresh click listeners. Those listeners read and write the package-private item,
 * checkBox, selectListener, adapter and checkVisible fields directly. bindMessage must supply the
 * listener before any click reaches the row, since the listeners and hideStatusText call it
 * without a null check.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.CheckableAdapter;
import com.evteria.live.communication.group.modules.icon.GroupIconCreator;
import com.evteria.live.communication.share.ShareChatData;
import com.evteria.live.image.TextHelper;

import java.io.File;
import java.util.LinkedList;

public class FriendsSelectViewHolder extends RecyclerView.ViewHolder {

    private BaseImageView avatar;
    private MLTextView displayNameView;
    private RelativeLayout itemContainer;
    FriendsContactItem item;
    CheckBox checkBox;
    FriendSelectListener selectListener;
    CheckableAdapter adapter;
    private int position2;
    private ImageView snapChatIcon;

    /**
     * Starts false, so the checkbox stays hidden until setCheckVisible(true); bindView reapplies
     * this flag last on every bind.
     */
    boolean checkVisible = false;

    public FriendsSelectViewHolder(View itemView, final CheckableAdapter adapter) {
        super(itemView);
        ScreenUtils2.scaleViewHeight(itemView);

        this.adapter = adapter;
        avatar = (BaseImageView) itemView.findViewById(R.id.friends_list_avatar);
        snapChatIcon = (ImageView) itemView.findViewById(R.id.snap_chat_icon);
        displayNameView = (MLTextView) itemView.findViewById(R.id.contact_display_name);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_select);
        itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_container);
    }

    public void bindView(Object object, int position, boolean cantClick, LinkedList<FriendsContactItem>
            selectedList, boolean isFromShare) {
        if (!(object instanceof FriendsContactItem)) {
            return;
        }
        this.position2 = position;
        item = (FriendsContactItem) object;

        // Both backgrounds are set explicitly because holders are recycled; muted items get the
        // fixed-list background.
        if (item.isMuted()) {
            itemView.setBackground(itemView.getResources().getDrawable(R.drawable.common_fixed_list_item_bg));
        } else {
            itemView.setBackground(itemView.getResources().getDrawable(R.drawable.common_list_item_bg));
        }

        // 聊天类型 2 为群聊，3 为频道
        boolean isGroupShare = item instanceof ShareChatData && ((ShareChatData) item).getChatType() == 2;
        boolean isChannelShare = item instanceof ShareChatData && ((ShareChatData) item).getChatType() == 3;
        // Guarded because findViewById returns null when the inflated layout has no
        // snap_chat_icon; only channel shares show it.
        if (snapChatIcon != null) {
            if (isChannelShare) {
                snapChatIcon.setVisibility(View.VISIBLE);
            } else {
                snapChatIcon.setVisibility(View.GONE);
            }
        }
        String path = item.getIcon();
        if (!TextUtils.isEmpty(path)) {
            // A non-http path is treated as a local file; if it is gone, group shares fall
            // back to a generated icon and other rows to the uid avatar.
            if (TextHelper.isHttpUrl(path)) {
                AvatarLoader.loadAvatar(avatar, path, true);
            } else {
                // An existing local file is loaded through Fresco with the default account picture
                // as both placeholder and failure image.
                File file = new File(path);
                if (file.exists()) {
                    FileUri fileUri = new FileUri(path);
                    fileUri.setLocalOnly(false);
                    fileUri.setAutoRotate(true);
                    fileUri.setPlaceholder(ContextCompat.getDrawable(GlobalData.app(), R.drawable.user_account_pictures));
                    fileUri.setFailureImage(ContextCompat.getDrawable(GlobalData.app(), R.drawable.user_account_pictures));
                    FrescoImageLoader.loadImage(avatar, fileUri);
                } else if (isGroupShare) {
                    GroupIconCreator.getInstance().createGroupIconAsync(item.getUid());
                } else {
                    AvatarLoader.loadAvatar(avatar, AvatarLoader.getAvatarUrl(item.getUid(), 0L), true);
                }
            }

        } else if (isGroupShare) {
            GroupIconCreator.getInstance().createGroupIconAsync(item.getUid());
        } else {
            AvatarLoader.loadAvatar(avatar, AvatarLoader.getAvatarUrl(item.getUid(), 0L), true);
        }

        if (isGroupShare) {
            // Group names are cut by TextHelper.truncateByWidth with limit 10, an ellipsis is
            // added only when the cut made the text shorter, and the headcount string is then
            // appended with the value from getSendType().
            String tempName = TextHelper.truncateByWidth(item.getName(), 10);
            if (tempName != null && tempName.length() < item.getName().length()) {
                tempName += "...";
            }
            int memNumber = ((ShareChatData) item).getSendType();
            String nickName = tempName + GlobalData.app().getString(R.string.group_headcount,
                    String.valueOf(memNumber));
            SmileyParser.displayText(displayNameView, nickName);
        } else {
            String nickName = item.getName();
            // A non-empty remark name for the uid replaces the contact name on non-group rows.
            String remarkName = RemarkNameManager.getInstance().getRemarkName(item.getUid());
            if (remarkName != null && !TextUtils.isEmpty(remarkName)) {
                nickName = remarkName;
            }
            SmileyParser.displayText(displayNameView, nickName);
        }

        MyLog.infoWithTag("FriendsSelectViewHolder", "bindView position=" + position + " cantClick=" +
                cantClick + " isFromShare=" + isFromShare);
        // cantClick rows are shown checked and disabled; other rows are enabled and checked from
        // the item's favorite flag.
        if (cantClick) {
            updateCheckState(true, false);
        } else {
            updateCheckState(false, true);
            checkBox.setChecked(item.isFavorite());
        }

        // Any selectedList entry with the same uid forces the row checked and sets the item's
        // favorite flag to true, overriding the state set just above; the loop stops at the first
        // match.
        if (selectedList != null) {
            for (FriendsContactItem model : selectedList) {
                if (model.getUid() == item.getUid()) {
                    item.setFavorite(true);
                    MyLog.infoWithTag("FriendsSelectViewHolder", "positionSelectedList position=" +
                            position + " cantClick=" + cantClick + " isFromShare=" + isFromShare);
                    checkBox.setChecked(true);
                    break;
                }
            }
        }

        // New listeners are created on each bind so they capture this bind's cantClick; setting
        // them replaces those left from the row's previous item.
        checkBox.setOnClickListener(new FriendSelectCheckClickListener(this, cantClick));

        itemContainer.setOnClickListener(new FriendSelectItemClickListener(this, cantClick));
        checkBox.setVisibility(checkVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * Stores the flag so later binds keep it, and applies it to the checkbox at once.
     */
    public void setCheckVisible(boolean visible) {
        checkVisible = visible;
        if (visible) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one clickable state to the checkbox, itemView and the inner container together;
     * setChecked here does not fire the click listeners, so selectListener is not told.
     */
    public void updateCheckState(boolean isChecked, boolean isClickable) {
        checkBox.setClickable(isClickable);
        checkBox.setEnabled(isClickable);
        checkBox.setChecked(isChecked);
        itemView.setClickable(isClickable);
        itemContainer.setEnabled(isClickable);
    }

    /**
     * Flips the checkbox, mirrors the new state into the item's favorite flag and reports it;
     * needs a prior bindView so item is set and bindMessage so selectListener is set.
     */
    public void hideStatusText() {
        boolean isChecked = !checkBox.isChecked();
        checkBox.setChecked(isChecked);
        item.setFavorite(isChecked);
        selectListener.onSelectChanged(item, isChecked);
    }

    public void bindMessage(FriendSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Receives the contact and its new selection state after each change made by the click
     * listeners or hideStatusText.
     */
    public interface FriendSelectListener {
        void onSelectChanged(FriendsContactItem contactItem, boolean select);

    }

}
