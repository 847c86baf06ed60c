/*
 * Adapts a list of FriendsContactItem to a RecyclerView. It defines holders for plain contact
 * rows, index-lettered rows, group header rows and a tips row. onCreateViewHolder attaches a click
 * listener to each clickable holder type. Those listeners read the package-visible
 * itemClickListener at tap time and pass it the bound position, or the header type.
 * getDataPosition converts a layout position into a list index, using the hasHeader and flatList
 * flags.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.ClickUtils;
import com.base.utils.PinyinUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.ItemClickListener;
import com.evteria.live.communication.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null as initialised; replaceItems and clear change its contents in place rather than
     * swapping the list.
     */
    private List<FriendsContactItem> items = new ArrayList<>();
    private boolean hasHeader = false;
    private boolean flatList = false;
    private int sortMode = 0;

    /**
     * Package-visible so that ContactClickListener, GroupHeaderClickListener and
     * IndexedContactClickListener can read it on each tap.
     */
    ItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types: 0 is a plain contact, 1 is a group header, 2 is a contact with an index
        // letter, 3 is a tips row. Any other value returns null, which onBindViewHolder tolerates.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contcts_adapter_item, parent, false);
                ContactViewHolder contactViewHolder = new ContactViewHolder(view);
                contactViewHolder.itemView.setOnClickListener(new ContactClickListener(this, contactViewHolder));
                return contactViewHolder;
            case 1:
                // The header row is inflated from the application context rather than the parent's
                // context.
                view = LayoutInflater.from(GlobalData.getApplication()).inflate(R.layout.contcts_adapter_header_item, parent, false);
                GroupHeaderViewHolder groupHeaderViewHolder = new GroupHeaderViewHolder(view);
                groupHeaderViewHolder.itemView.setOnClickListener(new GroupHeaderClickListener(this, groupHeaderViewHolder));
                return groupHeaderViewHolder;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contcts_adapter_item_with_title, parent, false);
                IndexedContactViewHolder indexedContactViewHolder = new IndexedContactViewHolder(view);
                indexedContactViewHolder.container.setOnClickListener(new IndexedContactClickListener(this, indexedContactViewHolder));
                return indexedContactViewHolder;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_adapter_item_header_tips, parent, false);
                return new TipsViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null holders can come from an unknown view type in onCreateViewHolder.
        if (holder == null) {
            return;
        }
        // For a header, the adapter position itself is passed as the header type, so position 0
        // binds the group entry and any other position binds the label-group entry.
        if (holder instanceof GroupHeaderViewHolder) {
            ((GroupHeaderViewHolder) holder).bind(position);
        } else if (holder instanceof IndexedContactViewHolder) {
            // Indexed rows translate the layout position through getDataPosition, because header
            // rows come before the contacts.
            int dataPosition = getDataPosition(holder);
            if (items == null || items.size() <= 0) {
                return;
            }
            if (items.size() <= dataPosition) {
                return;
            }
            FriendsContactItem contactItem = items.get(dataPosition);
            // Rows whose item is null or has an empty name are left unbound.
            if (contactItem == null || TextUtils.isEmpty(contactItem.getName())) {
                return;
            }
            ((IndexedContactViewHolder) holder).bind(contactItem, position);
        } else if (holder instanceof ContactViewHolder) {

            // Plain rows use the adapter position directly as the list index. Out-of-range
            // positions simply return.
            if (items == null || items.size() <= 0) {
                return;
            }
            if (items.size() <= position) {
                return;
            }
            FriendsContactItem contactItem = items.get(position);
            if (contactItem == null || TextUtils.isEmpty(contactItem.getName())) {
                return;
            }
            ((ContactViewHolder) holder).bind(contactItem, position);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns 0 for every position, so onCreateViewHolder receives view type 0 for every row.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Uses the layout position, not the adapter position.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int pos = holder.getLayoutPosition();

        if (flatList) {
            return pos;
        } else if (items != null && items.size() > 0) {
            // Example: with a header and a non-empty list, layout position 5 maps to index 3. With
            // a header and an empty list, the offset is 1 instead of 2. flatList skips any offset.
            return hasHeader ? pos - 2 : pos;
        } else {
            return hasHeader ? pos - 1 : pos;
        }
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }


    /**
     * Delegates to List.get, so an out-of-range pos throws rather than returning null.
     */
    public FriendsContactItem getItem(int pos) {
        if (items != null) {
            return items.get(pos);
        }
        return null;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void replaceItems(List<FriendsContactItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the bound position so that click listeners can report it without asking RecyclerView.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameText;
        protected BaseImageView avatar;

        protected int position;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            avatar = (BaseImageView) itemView.findViewById(R.id.avator_iv);

        }

        /**
         * The avatar is loaded from a URL built from the contact's uid. The position is saved
         * before the views are filled.
         */
        public void bind(FriendsContactItem item, int pos) {
            position = pos;
            nameText.setText(item.getName());
            AvatarLoader.load(avatar, AvatarLoader.getAvatarUrl(item.getUid(), 0L), true);
        }

        public int getBoundPosition() {
            return position;
        }
    }

    /**
     * Adds an index letter and exposes container, which is the view IndexedContactClickListener is
     * attached to, instead of the whole item view.
     */
    public static class IndexedContactViewHolder extends ContactViewHolder {
        private TextView indexText;
        public RelativeLayout container;
        private View selectLine;

        public IndexedContactViewHolder(View itemView) {
            super(itemView);
            selectLine = itemView.findViewById(R.id.select_line);
            container = (RelativeLayout) itemView.findViewById(R.id.contact_container);
            nameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            indexText = (TextView) itemView.findViewById(R.id.index);
            avatar = (BaseImageView) itemView.findViewById(R.id.avator_iv);

        }

        @Override
        public void bind(FriendsContactItem item, int pos) {
            super.bind(item, pos);
            // The index shows the first letter PinyinUtils derives from the contact name.
            indexText.setText(String.valueOf(PinyinUtils.getFirstLetterByName(item.getName())));
        }
    }

    /**
     * Remembers the type it was bound with, so that GroupHeaderClickListener can report the type
     * instead of a position.
     */
    public static class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private int type;

        private final SimpleDraweeView avatar;
        private final View divider;

        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            // The name colour is forced to black once, when the holder is created.
            nameText.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black));
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            divider = itemView.findViewById(R.id.split);
        }

        public void bind(int type) {
            int resId = 0;
            this.type = type;
            if (type == 0) {
                nameText.setText(GlobalData.getApplication().getResources().getString(R.string.group));
                resId = R.drawable.message_address_book_group_chat;
            } else {
                nameText.setText(GlobalData.getApplication().getResources().getString(R.string.label_group));
                resId = R.drawable.message_address_book_labor_union;
                // The divider is hidden only in the non-zero branch and is never made visible
                // again here, so a recycled holder keeps it hidden.
                divider.setVisibility(View.GONE);
            }

            // The icon comes from a local drawable resource, with a user picture as placeholder
            // and failure image.
            ImageRequest imageRequest = ImageRequestBuilder.fromResourceId(resId)
                    .setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures))
                    .setPlaceholder(ClickUtils.getDrawable(R.drawable.user_account_pictures))
                    .setLocalOnly(true).build();
            FrescoImageLoader.display(avatar, imageRequest);
        }

        public int getType() {
            return type;
        }

    }

    /**
     * Only looks up its tips text view; nothing in the adapter binds it.
     */
    public static class TipsViewHolder extends RecyclerView.ViewHolder {
        private TextView tipsText;

        public TipsViewHolder(View itemView) {
            super(itemView);
            tipsText = (TextView) itemView.findViewById(R.id.tips);
        }
    }
}
