/*
 * Holds the state of a contact selection screen in one Serializable object: a loading flag,
 * contact, tag and recent-contact lists, a position, and expanded and checked flags. It has only
 * getters and setters and no logic, so callers keep the fields consistent.
 */
package com.evteria.live.communication.chat.common.ui.selection;

import com.mi.live.data.profile.FriendsContactItem;

import java.io.Serializable;
import java.util.List;

public class ChatSelectionState implements Serializable {
    private boolean loading = false;
    /**
     * Null until setContacts is called; the same holds for tags and recentContacts.
     */
    private List<FriendsContactItem> contacts;
    private List<String> tags;
    private List<FriendsContactItem> recentContacts;
    /**
     * Starts at 0, and setPosition accepts any int without a range check.
     */
    private int position = 0;
    private boolean expanded = false;
    private boolean checked = false;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public List<FriendsContactItem> getContacts() {
        return contacts;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getContacts.
     */
    public void setContacts(List<FriendsContactItem> contacts) {
        this.contacts = contacts;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<FriendsContactItem> getRecentContacts() {
        return recentContacts;
    }

    public void setRecentContacts(List<FriendsContactItem> recentContacts) {
        this.recentContacts = recentContacts;
    }
}
