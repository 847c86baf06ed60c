/*
 * Feeds a RecyclerView that lists group members in one of two layouts. In flat mode every row is a
 * plain contact, and a row position equals an index into the contact list. Otherwise the list
 * begins with the header members (when showHeader is set), then one tips row, then the contacts.
 * The first contact, and any contact whose PinyinUtils first letter differs from the one before
 * it, gets a row that also shows that letter. getItemCount, getItemViewType and toDataPosition
 * must agree on these offsets; setData fills both lists and sets headerCount, and each holder
 * reports clicks and add-friend taps to the shared ContactActionListener.
 */
package com.evteria.live.communication.group.modules.groupdetail.members;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.PinyinUtils;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.ContactsStore;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

public class GroupContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to each holder when it is created, so a later setListener call reaches only holders
     * created after it.
     */
    private ContactActionListener listener;

    /**
     * Gets row clicks with the bound adapter position, which counts header and tips rows, and
     * add-friend taps with the member id.
     */
    public interface ContactActionListener {
        void onItemClick(View view, int position);

        void onAddFriend(long friend);

    }

    /**
     * Letter rows come from comparing neighbours in this order, so a letter gets a single index
     * row only when its contacts sit next to each other.
     */
    private List<GroupMemberModel> contacts = new ArrayList<>();

    /**
     * Shown in the header rows, which come first, so an adapter position below headerCount is used
     * directly as an index here.
     */
    private List<GroupMemberModel> headerContacts = new ArrayList<>();

    private boolean showHeader = false;

    /**
     * GROUP marks header member rows, CONTACT plain contact rows, VIP a contact row that also
     * shows its index letter, and TIPS the row between the header and the contacts.
     */
    private static final int TYPE_GROUP = 1;

    private static final int TYPE_CONTACT = 0;

    private static final int TYPE_VIP = 2;

    private static final int TYPE_TIPS = 3;

    /**
     * When true, there are no header, tips or letter rows, and every row is a plain contact.
     */
    private boolean flatList = false;

    private int selectMode = 0;
    /**
     * Replaced by the header list size in setData; starts at 0, as no header row is there before
     * the first data.
     */
    private int headerCount = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_GROUP inflates with the application context; the other types use the parent's
        // context, and any other view type yields null.
        switch (viewType) {
            case TYPE_CONTACT:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contcts_adapter_item, parent, false);
                ContactViewHolder contactViewHolder = new ContactViewHolder(view);
                contactViewHolder.setListener(listener);
                return contactViewHolder;
            case TYPE_VIP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contcts_adapter_item_with_title, parent, false);
                IndexedContactViewHolder indexedContactViewHolder = new IndexedContactViewHolder(view);
                indexedContactViewHolder.setListener(listener);
                return indexedContactViewHolder;
            case TYPE_GROUP:
                view = LayoutInflater.from(GlobalData.getApplication()).inflate(R.layout.item_group_member_with_name, parent, false);
                GroupMemberViewHolder groupMemberViewHolder = new GroupMemberViewHolder(view);
                groupMemberViewHolder.setListener(listener);
                return groupMemberViewHolder;
            case TYPE_TIPS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_adapter_item_header_tips, parent, false);
                TextView tipsText = (TextView) view.findViewById(R.id.tips);
                return new TipsViewHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        if (holder instanceof GroupMemberViewHolder) {
            // Header rows occupy positions 0 to headerCount-1, so the position is the header
            // index; a null or unnamed member is not bound.
            GroupMemberModel contact = headerContacts.get(position);
            if (null == contact || TextUtils.isEmpty(contact.getDisplayName())) {
                return;
            }
            holder.itemView.setTag(contact);
            ((GroupMemberViewHolder) holder).bind(contact, position);
        } else if (holder instanceof IndexedContactViewHolder) {
            // The data index comes from the holder's layout position minus the header and tips
            // offset; with 2 headers, layout position 3 gives contact 0, and an index past the end
            // binds nothing.
            int dataPosition = getDataPosition(holder);
            if (null != contacts && contacts.size() > 0) {
                if (contacts.size() <= dataPosition) {
                    return;
                }
                GroupMemberModel contact = contacts.get(dataPosition);
                if (null == contact || TextUtils.isEmpty(contact.getDisplayName())) {
                    return;
                }
                ((IndexedContactViewHolder) holder).itemView.setTag(contact);
                ((IndexedContactViewHolder) holder).bind(contact, position, headerCount);
            }
        } else if (holder instanceof ContactViewHolder) {
            int dataPosition = getDataPosition(holder);
            if (null != contacts && contacts.size() > 0) {
                if (contacts.size() <= dataPosition) {
                    return;
                }
                GroupMemberModel contact = contacts.get(dataPosition);
                if (null == contact || TextUtils.isEmpty(contact.getDisplayName())) {
                    return;
                }
                ((ContactViewHolder) holder).itemView.setTag(contact);
                ((ContactViewHolder) holder).bind(contact, position, headerCount);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (flatList) {
            return contacts.size();
        }
        // The tips row is counted only when there are contacts: showHeader with 2 headers and 3
        // contacts gives 2 + 1 + 3 = 6 rows, and with no contacts just the 2 header rows.
        int size = (showHeader ? headerCount : 0);
        if (contacts.size() > 0) {
            size++;
        }
        size += contacts.size();
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (flatList) {
            return TYPE_CONTACT;
        } else {
            if (showHeader && position >= 0 && position < headerCount) {
                return (TYPE_GROUP);
            }
            // Without shown headers the tips row is at 0, as getDataIndex counts it.
            int tipsPosition = showHeader ? headerCount : 0;
            //tips
            if (position == (tipsPosition)) {
                return TYPE_TIPS;
            }
            //current index
            if (position == tipsPosition + 1) {
                return TYPE_VIP;
            }

            // With 2 headers and contacts Anna, Amy and Bob, position 3 is Anna's letter row.
            // Position 4 maps to data index 1 and matches Anna's letter, so it stays plain.
            // Position 5 (Bob) differs from Amy and gets a letter row. Past tipsPosition + 1 the
            // data index is at least 1, so the previous contact exists.
            if (position > tipsPosition + 1) {
                String pre = String.valueOf(PinyinUtils.getFirstLetterByName(contacts.get(getDataIndex(position) - 1).getDisplayName()));
                String next = String.valueOf(PinyinUtils.getFirstLetterByName(contacts.get(getDataIndex(position)).getDisplayName()));
                MyLog.debug("data:" + pre + ":" + next);
                if (!TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next)) {
                    if (!next.equals(pre)) {
                        return TYPE_VIP;
                    }
                }
            }

            //contacts
            return TYPE_CONTACT;
        }
    }


    public void setListener(ContactActionListener actionListener) {
        listener = actionListener;
    }

    /**
     * Does not notify the adapter itself, so it takes effect on the next refresh, such as setData.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void clear() {
        headerContacts.clear();
        contacts.clear();
        notifyDataSetChanged();
    }

    /**
     * Like setShowHeader, this only sets the flag; the layout changes on the next refresh.
     */
    public void setFlatList(boolean flatList) {
        this.flatList = flatList;
    }


    /**
     * Clamps header and tips positions to 0: with 2 headers, the tips position 2 gives 2 - 3 = -1
     * and so index 0.
     */
    public int getDataIndex(int position) {
        if (flatList) {
            return position;
        }
        position = toDataPosition(position);
        return position < 0 ? 0 : position;
    }


    /**
     * Uses the holder's layout position, so it follows the layout the RecyclerView last computed.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        return toDataPosition(holder.getLayoutPosition());
    }

    private int toDataPosition(int position) {
        if (flatList) {
            return position;
        }
        if (null != contacts && contacts.size() > 0) {
            if (showHeader) {
                // The header and tips offset is removed when headers are shown; otherwise only the
                // tips offset is removed.
                position -= (headerCount + 1);
            } else {
                position -= 1;
            }
        } else {
            // With no contacts there is no tips row, so only the header rows are removed.
            if (showHeader) {
                position -= headerCount;
            }
        }
        return position;
    }


    /**
     * A contact row showing the name through SmileyParser, the avatar and an add button, reporting
     * taps to the listener it was given.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        private ContactActionListener listener;
        /**
         * Adapter position from the last bind, reported on click.
         */
        protected int position;
        protected TextView nameText;
        protected BaseImageView avatar;

        private TextView addFriendButton;

        public ContactViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.user_name_tv);
            avatar = (BaseImageView) view.findViewById(R.id.avator_iv);
            addFriendButton = (TextView) view.findViewById(R.id.add_friend_tv);
            view.setOnClickListener(v -> onItemClick(v));

        }

        private void onItemClick(View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (listener != null) {
                listener.onItemClick(view, getBindPosition());
            }
        }

        public void bind(GroupMemberModel contact, int position, int type) {
            this.position = position;
            SmileyParser.showSmileyText(nameText, contact.getDisplayName());
            // Built with avatar timestamp 0 here, while header rows pass the member's own avatar
            // timestamp.
            String url = AvatarLoader.getAvatarUrl(contact.getMemberId(), 0);
            AvatarLoader.loadAvatar(avatar, url, true);
            // The add button shows only for members missing from ContactsStore who are not the
            // current user; the else branch hides it again on a recycled holder.
            if (!ContactsStore.getInstance().hasContact(contact.getMemberId()) && UserInfoManager2.getInstance().getUid() != contact.getMemberId()) {
                addFriendButton.setVisibility(View.VISIBLE);
                addFriendButton.setText(R.string.add);
                addFriendButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_white));
                addFriendButton.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.bg_contact_btn));
                // The lambda captures this contact, so each rebind replaces the target of the add
                // tap.
                addFriendButton.setOnClickListener((v) -> onAddClick(contact, v));
            } else {
                addFriendButton.setVisibility(View.GONE);
            }
        }

        private void onAddClick(GroupMemberModel contact, View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // A negative member id is not passed on.
            if (null != listener && contact.getMemberId() >= 0) {
                listener.onAddFriend(contact.getMemberId());
            }
        }

        public int getBindPosition() {
            return position;
        }

        public void setListener(ContactActionListener listener) {
            this.listener = listener;
        }
    }


    /**
     * A contact row from the titled layout that also sets its index text to the contact's first
     * letter from PinyinUtils.
     */
    public static class IndexedContactViewHolder extends ContactViewHolder {
        private TextView indexText;

        private View selectLine;
        public RelativeLayout container;

        public IndexedContactViewHolder(View view) {
            super(view);
            selectLine = view.findViewById(R.id.select_line);
            container = (RelativeLayout) view.findViewById(R.id.contact_container);
            nameText = (TextView) view.findViewById(R.id.user_name_tv);
            indexText = (TextView) view.findViewById(R.id.index);
            avatar = (BaseImageView) view.findViewById(R.id.avator_iv);
        }

        @Override
        public void bind(GroupMemberModel contact, int position, int type) {
            super.bind(contact, position, type);
            String index = String.valueOf(PinyinUtils.getFirstLetterByName(contact.getDisplayName()));
            indexText.setText(index);
        }
    }

    /**
     * Row holding only the tips text; no data is bound to it.
     */
    public static class TipsViewHolder extends RecyclerView.ViewHolder {
        private TextView tipsText;

        public TipsViewHolder(View view) {
            super(view);
            tipsText = (TextView) view.findViewById(R.id.tips);
        }
    }

    /**
     * Header member row with avatar, role badge and add button; the first header row also shows
     * the manager label and select line.
     */
    public static class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        private BaseImageView avatar;
        private BaseImageView borderImage;
        private TextView nameText;
        private ContactActionListener listener;
        private int position;
        private final TextView rangeIcon;
        private TextView indexManagerText;
        private View selectLine;
        private TextView addFriendButton;

        public GroupMemberViewHolder(View view) {
            super(view);
            avatar = (BaseImageView) view.findViewById(R.id.biv_group_detail_item_avatar);
            nameText = (TextView) view.findViewById(R.id.tv_group_detail_item_name);
            borderImage = (BaseImageView) view.findViewById(R.id.biv_item_broder);
            rangeIcon = (TextView) view.findViewById(R.id.range_icon);

            indexManagerText = view.findViewById(R.id.index_manager);
            selectLine = view.findViewById(R.id.select_line);
            addFriendButton = (TextView) view.findViewById(R.id.add_friend_tv);
            view.setOnClickListener((v) -> onItemClick(v));
        }

        private void onItemClick(View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (listener != null) {
                listener.onItemClick(view, getBindPosition());
            }
        }

        public void bind(GroupMemberModel contact, int position) {
            this.position = position;

            String url = AvatarLoader.getAvatarUrl(contact.getMemberId(), contact.getAvatarTs());
            AvatarLoader.loadAvatar(avatar, url, true);
            SmileyParser.showSmileyText(nameText, contact.getDisplayName());
            nameText.setVisibility(View.VISIBLE);
            indexManagerText.setText(R.string.group_owner_manager);

            // role 2 is a normal member, 4 gets the owner badge, others the admin badge
            if (contact.getMemberRole() != 2) {
                rangeIcon.setVisibility(View.VISIBLE);
                borderImage.setVisibility(View.GONE);
                if (contact.getMemberRole() == 4) {
                    rangeIcon.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_icon_qz));
                    borderImage.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_border_qz));
                } else {
                    rangeIcon.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_icon_gly));
                    borderImage.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_border_gly));
                }
            } else {
                rangeIcon.setVisibility(View.GONE);
                borderImage.setVisibility(View.GONE);
            }

            // The label and select line are shown only at position 0, so a recycled holder is
            // reset either way.
            if (position != 0) {
                indexManagerText.setVisibility(View.GONE);
                selectLine.setVisibility(View.GONE);
            } else {
                indexManagerText.setVisibility(View.VISIBLE);
                selectLine.setVisibility(View.VISIBLE);
            }

            if (!ContactsStore.getInstance().hasContact(contact.getMemberId()) && UserInfoManager2.getInstance().getUid() != contact.getMemberId()) {
                addFriendButton.setVisibility(View.VISIBLE);
                addFriendButton.setText(R.string.add);
                addFriendButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_white));
                addFriendButton.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.bg_contact_btn));
                addFriendButton.setOnClickListener((v) -> onAddClick(contact, v));
            } else {
                addFriendButton.setVisibility(View.GONE);
            }
        }

        private void onAddClick(GroupMemberModel contact, View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (null != listener && contact.getMemberId() >= 0) {
                listener.onAddFriend(contact.getMemberId());
            }
        }

        public void setListener(ContactActionListener listener) {
            this.listener = listener;
        }

        public int getBindPosition() {
            return position;
        }
    }


    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * With 2 headers, position 1 gives headerContacts[1], position 2 (the tips row) clamps to
     * contacts[0], and position 3 also gives contacts[0].
     */
    public GroupMemberModel getContact(int position) {
        if (null != contacts) {
            // When headers are shown, positions below headerCount are read from the header list;
            // other positions go through getDataIndex.
            if (!flatList && showHeader && position < headerCount) {
                return headerContacts.get(position);
            } else {
                return contacts.get(getDataIndex(position));
            }
        } else {
            return null;
        }
    }



    /**
     * Copies both lists into the adapter's own lists, so later changes to the caller's lists are
     * not seen until the next setData; headerCount is set only here.
     */
    public void setData(List<GroupMemberModel> contactsList, List<GroupMemberModel> headerList) {
        contacts.clear();
        contacts.addAll(contactsList);
        headerContacts.clear();
        headerContacts.addAll(headerList);
        headerCount = headerContacts.size();
        notifyDataSetChanged();
    }
}
