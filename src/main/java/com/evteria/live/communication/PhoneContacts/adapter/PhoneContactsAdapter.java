/*
 * Adapter for the phone contact list: it keeps the displayed list, picks one of four row types per
 * position, and inflates and binds the matching holder, handing each new holder the selection
 * listener. Followed-user rows (type 1) become type 4 when they start a new first-letter group, so
 * a letter header is drawn. For search, setContacts saves the full list into filteredContacts the
 * first time a list arrives while filtering is on, shows the given results, and restores the saved
 * list when an empty list is passed. searchContacts matches names against that saved list when it
 * exists.
 */
package com.evteria.live.communication.PhoneContacts.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.base.utils.PinyinUtils;
import com.evteria.live.communication.PhoneContacts.holder.BaseContactViewHolder;
import com.evteria.live.communication.PhoneContacts.holder.ContactSubTitleViewHolder;
import com.evteria.live.communication.PhoneContacts.holder.FocusContactViewHolder;
import com.evteria.live.communication.PhoneContacts.holder.FocusContactWithTitleViewHolder;
import com.evteria.live.communication.PhoneContacts.holder.InviteContactViewHolder;
import com.evteria.live.communication.PhoneContacts.model.ContactItem;
import com.evteria.live.communication.PhoneContacts.model.MatchedContact;
import com.evteria.live.communication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表Adapter
 */
public class PhoneContactsAdapter extends RecyclerView.Adapter {

    /**
     * List the RecyclerView shows; setContacts refills it by copying, so it is never the caller's
     * list object, though the items are shared.
     */
    private List<ContactItem> contacts;
    /**
     * Once filled it is never cleared by this class, so later searches keep running over that
     * first snapshot.
     */
    private List<ContactItem> filteredContacts; //开启搜索状态时，保存原始的联系人列表

    /**
     * Type returned for positions without a contact; it matches case 3 in createItemViewHolder.
     */
    private int subTitleViewType = 3;

    private ContactSelectListener listener;
    private boolean filterEnabled = false;
    /**
     * Only stored and returned; nothing in the adapter reads it.
     */
    private int selectedIndex = -1;


    public interface ContactSelectListener {
        void onUidSelected(long uid);
        void onPhoneSelected(String phone);
    }

    public void setListener(ContactSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Maps view type to layout and holder: 1 followed user, 2 invite, 3 letter subtitle, 4
     * followed user with letter header. The listener is handed to the holder here, so setListener
     * must run before rows are created, or those holders keep the old value.
     */
    public BaseContactViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        BaseContactViewHolder vh = null;
        switch (viewType) {
            case 1:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_contact, parent, false);
                vh = new FocusContactViewHolder(inflate);
                break;
            case 2:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_contact, parent, false);
                vh = new InviteContactViewHolder(inflate);
                break;
            case 3:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_sub_title, parent, false);
                vh = new ContactSubTitleViewHolder(inflate);
                break;
            case 4:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_contact_with_title, parent, false);
                vh = new FocusContactWithTitleViewHolder(inflate);
                break;
        }

        vh.setListener(listener);
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseContactViewHolder)holder, position);
    }

    public void bindItemViewHolder(BaseContactViewHolder holder, int position) {
        // Positions outside the list give null and are left unbound, so the holder keeps whatever
        // it showed before.
        ContactItem contactItem = getContact(position);
        if (contactItem != null) {
            holder.bindModel(contactItem);
        }
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }


    public void setContacts(List<ContactItem> contacts) {
        // Example: with filtering on and 50 contacts shown, passing 3 results first copies the 50
        // into filteredContacts, then shows the 3. Passing an empty list later shows the 50 again.
        // An empty list with nothing saved returns with no change and no notification.
        if (filterEnabled && (filteredContacts == null || filteredContacts.isEmpty())) {
            if (filteredContacts == null) {
                filteredContacts = new ArrayList<>();
            }
            filteredContacts.clear();
            filteredContacts.addAll(this.contacts);
        } else if (contacts == null || contacts.isEmpty()) {
            contacts = filteredContacts;
        }

        if (contacts == null || contacts.isEmpty()) {
            return;
        }

        if (this.contacts == null) {
            this.contacts = new ArrayList<>();
        }
        this.contacts.clear();
        this.contacts.addAll(contacts);


        notifyDataSetChanged();
    }

    public ContactItem getContact(int position) {
        // Returns null for a negative or too-large position or a null list, rather than throwing.
        if (contacts != null && position < contacts.size() && position >= 0) {
            return contacts.get(position);
        }
        return null;
    }


    /**
     *  关注状态发生了变化
     */
    public void updateFocusState(long uid, boolean isFocus) {
        // Changes only the first type-1 contact with this uid and refreshes just that row; other
        // matches are left as they are.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getType() == 1) {
                MatchedContact contact = (MatchedContact)contacts.get(i);
                if (contact.getUuid() == uid) {
                    contact.setFriend(isFocus);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions with no contact map to the subtitle type.
        if (getContact(position) != null) {
            int type = getContact(position).getType();
            // Type 1 turns into 4 at the start of each letter group, so
            // FocusContactWithTitleViewHolder draws the header.
            if (type == 1) {
                if (isNewLetterSection(position)) {
                    return 4;
                }
            }
            return type;
        } else {
            return subTitleViewType;
        }
    }

    // 是否是一个新的字母区域, true的话就需要显示对应的字母
    private boolean isNewLetterSection(int position) {
        // No letter headers while filtering, so search results show as plain rows.
        if (filterEnabled) {
            return false;
        }
        if (position == 0) {
            return true;
        }

        // Compares the first letters of the previous and current display names. If either item is
        // not a MatchedContact its prefix stays null and no header is shown. For example, previous
        // "A" and current "B" gives true; "A" and "A" gives false.
        ContactItem preContact = contacts.get(position - 1);
        String preNamePrefix = null;
        if (preContact instanceof MatchedContact) {
            preNamePrefix = String.valueOf(PinyinUtils.getFirstLetterByName(((MatchedContact) preContact).getDisplayName()));
        }

        ContactItem currentContact = contacts.get(position);
        String nowNamePrefix = null;
        if (currentContact instanceof MatchedContact) {
            nowNamePrefix = String.valueOf(PinyinUtils.getFirstLetterByName(((MatchedContact) currentContact).getDisplayName()));
        }

        MyLog.debug("-----" + preNamePrefix + ":" + nowNamePrefix);

        if (TextUtils.isEmpty(preNamePrefix) || TextUtils.isEmpty(nowNamePrefix)) {
            return false;
        }

        if(nowNamePrefix.equals(preNamePrefix)) {
            return false;
        }

        return true;
    }



    //  搜索相关

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Case-sensitive substring match on display names, keeping only MatchedContact items in list
     * order. It searches the saved full list when one exists, else the shown list, and returns a
     * new list that is empty when nothing matches.
     */
    public List<ContactItem> searchContacts(String key) {
        List<ContactItem> searchList = new ArrayList<>();
        List<ContactItem> searchUseContactsList = null;
        if (filteredContacts == null || filteredContacts.isEmpty()) {
            searchUseContactsList = contacts;
        } else {
            searchUseContactsList = filteredContacts;
        }
        if (searchUseContactsList == null) {
            return searchList;
        }

        for (int i = 0; i < searchUseContactsList.size(); i++) {
            ContactItem item = searchUseContactsList.get(i);
            if (item instanceof MatchedContact) {
                String name = ((MatchedContact) item).getDisplayName();
                if (!TextUtils.isEmpty(name) && name.contains(key)) {
                    searchList.add(item);
                }
            }
        }
        return searchList;
    }
}
