/*
 * Represents one address-book entry, with its name, normalized number, hashed number and any
 * linked BuddyEntry, and sorts it into a ContactType. getPhoneType derives the type from an
 * explicit contactType or from the buddy's type and referer. The static filter methods split a
 * list into groups by that type, and generateSearchKeys supplies the keys that ContactsSearch
 * matches against. Equality and hashing use only the phone number, so contacts with the same
 * number collapse in sets and maps.
 */
package com.xiaomi.channel.contacts;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.data.BuddyEntry;

import java.util.ArrayList;

public class PhoneContact {

    public static final class ContactType {
        public final static int INVITE = 0;
        public final static int ADD = 1;
        public final static int CHAT = 2;
        public final static int SIXIN = 3;
        public final static int BLOCK = 4;
    }

    /**
     * INVITE is the default, and getPhoneType only derives a type from buddyEntry while
     * contactType is still INVITE.
     */
    public int contactType = ContactType.INVITE;
    public int hitScope = 0;
    /**
     * 联系人名字
     */
    public String displayName;
    /**
     * 号码
     */
    public String phoneNumber;
    /**
     * MD5号码
     */
    public String mD5PhoneNumber;

    public BuddyEntry buddyEntry;
    public String miId;
    public String location;

    public PhoneContact() {

    }

    public PhoneContact(String name, String phoneNumber, String phoneNumberMD5,
            String phoneLocation, BuddyEntry buddyEntry) {
        super();
        this.displayName = name;
        this.location = phoneLocation;
        this.phoneNumber = phoneNumber;
        this.mD5PhoneNumber = phoneNumberMD5;
        this.buddyEntry = buddyEntry;
    }

    public void hit() {
        hitScope++;
    }

    /**
     * Returns true as soon as hit has been called once.
     */
    public boolean isHitMutil() {
        return hitScope >= 1;
    }

    /**
     * Checks run in order. For example, with contactType INVITE, buddy type 1 gives CHAT; buddy
     * type 6 with referer "AUTO_SUC" (compared ignoring case) gives SIXIN; buddy type 6 with any
     * other referer gives ADD; any other buddy type gives INVITE. BLOCK only comes from an
     * explicitly set contactType.
     */
    public int getPhoneType() {
        if (contactType != ContactType.INVITE) {
            return contactType;
        } else if (buddyEntry == null) {
            return contactType;
        } else if (buddyEntry.type == 1) {
            return ContactType.CHAT;
        } else if (!TextUtils.isEmpty(buddyEntry.referer) && buddyEntry.type == 6
                && buddyEntry.referer.equalsIgnoreCase("auto_suc")) {
            return ContactType.SIXIN;
        } else if (buddyEntry.type == 6) {
            return ContactType.ADD;
        }
        return ContactType.INVITE;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PhoneContact){
            final PhoneContact other = (PhoneContact) obj;
            // Two contacts with null numbers are equal.
            return TextUtils.equals(phoneNumber, other.phoneNumber);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // phone numbers may not fit into an int, so hash the string itself
        return 527 + (phoneNumber == null ? 0 : phoneNumber.hashCode());
    }

    /**
     * Filter the specify contacts into add/invite/sixin/chat groups, new
     * friends are put in front of the add group
     */
    static void filter(ArrayList<PhoneContact> phoneContacts, ArrayList<PhoneContact> addContacts,
            ArrayList<PhoneContact> inviteContacts,
            ArrayList<PhoneContact> oneMagicContacts,
            ArrayList<PhoneContact> miliaoContacts) {

        // With null input the output lists are returned untouched and not cleared.
        if (phoneContacts == null)
            return;

        addContacts.clear();
        inviteContacts.clear();
        oneMagicContacts.clear();
        miliaoContacts.clear();

        // New friends are collected apart and then put in front of addContacts in their original
        // order. For example, ADD contacts A (not new), B (new), C (new) give [B, C, A].
        ArrayList<PhoneContact> newPhoneContact = new ArrayList<PhoneContact>();

        for (PhoneContact pc : phoneContacts) {
            // BLOCK has no case, so blocked contacts land in none of the four lists.
            switch (pc.getPhoneType()) {
                case ContactType.ADD:
                    if (pc.buddyEntry != null && pc.buddyEntry.isNewFriend()) {
                        newPhoneContact.add(pc);
                    } else {
                        addContacts.add(pc);
                    }
                    break;
                case ContactType.CHAT:
                    miliaoContacts.add(pc);
                    break;
                case ContactType.SIXIN:
                    oneMagicContacts.add(pc);
                    break;
                case ContactType.INVITE:
                    inviteContacts.add(pc);
                    break;
            }
        }
        if (newPhoneContact.size() > 0) {
            addContacts.addAll(0, newPhoneContact);
        }
    }

    /**
     * 筛选抽取联系人，分为可以对话的和不可以对话的两组
     */
    static void filter(ArrayList<PhoneContact> phoneContacts,
            ArrayList<PhoneContact> inviteContacts, ArrayList<PhoneContact> miliaoContacts) {
        // Both output lists must be non-null, because they are cleared before the per-item null
        // checks are reached.
        if (phoneContacts == null)
            return;
        inviteContacts.clear();
        miliaoContacts.clear();
        for (PhoneContact pc : phoneContacts) {
            switch (pc.getPhoneType()) {
                case ContactType.CHAT:
                    if (miliaoContacts != null)
                        miliaoContacts.add(pc);
                    break;
                // Every type except CHAT, including BLOCK, goes to inviteContacts.
                default:
                    if (inviteContacts != null)
                        inviteContacts.add(pc);
            }
        }
    }

    /**
     * 返回有序的联系人数组
     */
    static ArrayList<PhoneContact> obtainOrderContacts(ArrayList<PhoneContact> phoneContacts,
            ArrayList<PhoneContact> newFriendContacts,
            ArrayList<PhoneContact> oneMagicContacts,
            ArrayList<PhoneContact> miliaoContacts) {
        // Returns a new list holding phoneContacts followed by newFriendContacts; a null list is
        // skipped.
        ArrayList<PhoneContact> orderContacts = new ArrayList<PhoneContact>();
        if (phoneContacts != null)
            orderContacts.addAll(phoneContacts);
        if (newFriendContacts != null)
            orderContacts.addAll(newFriendContacts);
        return orderContacts;
    }

    /**
     * build the contact
     */
    static PhoneContact createPhoneContactFromCursor2(Cursor cursor) {
        PhoneContact pc = new PhoneContact();
        // Reads the cursor's current row, which must include the DISPLAY_NAME and Phone.NUMBER
        // columns; the number is normalized so it lines up with equals and the ContactsSearch
        // index.
        pc.displayName = cursor.getString(cursor
                .getColumnIndex(Contacts.DISPLAY_NAME));
        pc.phoneNumber = PhoneNumUtils
                .normalizePhoneNumber(com.base.app.GlobalData.app(), cursor
                        .getString(cursor
                                .getColumnIndex(Phone.NUMBER)));
        return pc;
    }

    /**
     * Keys are the lowercased number plus the keys BuddyEntry derives from the name; with an empty
     * number and an empty name the item has no keys.
     */
    BuddyEntry.BuddySearchIndexItem generateSearchKeys() {
        BuddyEntry.BuddySearchIndexItem buddySearchIndexItem = new BuddyEntry.BuddySearchIndexItem();
        if (!TextUtils.isEmpty(phoneNumber)) {
            buddySearchIndexItem.searchKeys.add(phoneNumber.toLowerCase());
        }
        if (!TextUtils.isEmpty(displayName)) {
            BuddyEntry.generateSearchKeysFromName(displayName, buddySearchIndexItem);
        }
        return buddySearchIndexItem;
    }

}
