/*
 * Holds one address-book entry (name, normalized number, optional linked UserBuddy) and sorts
 * lists of entries into groups by the type that getPhoneType works out. Entries are equal by phone
 * number alone. generateSearchKeys, or generateSearchKeysFromName for a name alone, fills a
 * BuddySearchIndexItem. Afterwards, isMatch tests search input against that index and
 * getMatchString returns the part of the name to mark. Both methods try substring matches first,
 * then pinyin-syllable matches, then prefix matches. The index must be filled before either is
 * called, or every lookup fails.
 */
package com.xiaomi.channel.localcontact.data;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.base.utils.pinyin.HanziToPinyin;
import com.base.utils.PinyinUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.pojo.UserBuddy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class PhoneContact {
    /**
     * Zero (INVITE) means the type is not set, so getPhoneType works it out from buddyEntry; any
     * other value is returned as it is.
     */
    public int contactType = 0;
    public String displayName;
    public String location;
    public String phoneNumber;
    public UserBuddy buddyEntry;
    /**
     * Counter raised by hit(); isHitMutil reports true once it reaches 1.
     */
    public int hitScope = 0;
    public String mD5PhoneNumber;
    public String miId;

    /**
     * Result codes of getPhoneType. INVITE is 0, the same as the default of contactType, so a
     * fresh contact starts as "not set". BLOCK is returned only when contactType was set to it
     * directly.
     */
    public static final class ContactType {
        public static final int INVITE = 0;
        public static final int ADD = 1;
        public static final int CHAT = 2;
        public static final int SIXIN = 3;
        public static final int BLOCK = 4;
    }

    public PhoneContact() {
    }

    public PhoneContact(String phoneName, String number, String md5number, String recentLocation, UserBuddy bEntry) {
        displayName = phoneName;
        location = recentLocation;
        phoneNumber = number;
        mD5PhoneNumber = md5number;
        buddyEntry = bEntry;
    }

    public void hit() {
        hitScope++;
    }

    public boolean isHitMutil() {
        return (hitScope >= 1);
    }

    /**
     * An explicit contactType wins. Otherwise a buddy of type 1 gives CHAT; a buddy of type 5
     * gives SIXIN when its referer equals "auto_suc" in any case and ADD otherwise. Anything else,
     * including no buddy, gives INVITE. Example: contactType 0, buddy type 5, referer "AUTO_SUC"
     * gives SIXIN.
     */
    public int getPhoneType() {
        int type = ContactType.INVITE;
        if (contactType != ContactType.INVITE) {
            type = contactType;
        } else {
            if (buddyEntry != null) {
                if (buddyEntry.getType() == 1) {
                    type = ContactType.CHAT;
                } else if (!TextUtils.isEmpty(buddyEntry.getReferer())
                        && buddyEntry.getType() == 5
                        && buddyEntry.getReferer().equalsIgnoreCase("auto_suc")) {
                    type = ContactType.SIXIN;
                } else if (buddyEntry.getType() == 5) {
                    type = ContactType.ADD;
                }
            }
        }
        return type;

    }

    @Override
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        } else if (!(that instanceof PhoneContact)) {
            return false;
        } else {
            PhoneContact other = (PhoneContact) that;
            return TextUtils.equals(phoneNumber, other.phoneNumber);
        }
    }

    @Override
    public int hashCode() {
        // Hashes only phoneNumber, matching equals; a null number contributes 0, giving 17*31 =
        // 527.
        int result = 17;
        result = 31 * result + (phoneNumber == null ? 0 : phoneNumber.hashCode());

        return result;
    }

    /**
     * When original is non-null, all four output lists are cleared before sorting, so none of them
     * may be null. A null original leaves the outputs as they were. BLOCK entries fall to the
     * default branch and go into no list, while the input order is kept within each list.
     */
    public static void filter(ArrayList<PhoneContact> original,
                              ArrayList<PhoneContact> addContacts, ArrayList<PhoneContact> inviteContacts,
                              ArrayList<PhoneContact> sixinContacts, ArrayList<PhoneContact> chatContacts) {
        if (null != original) {
            addContacts.clear();
            inviteContacts.clear();
            sixinContacts.clear();
            chatContacts.clear();
            ArrayList<PhoneContact> newFriend = new ArrayList<PhoneContact>();
            for (PhoneContact phoneContact : original) {
                int type = phoneContact.getPhoneType();
                switch (type) {
                    case ContactType.INVITE: {
                        inviteContacts.add(phoneContact);
                        break;
                    }
                    case ContactType.ADD: {
                        if (phoneContact.buddyEntry != null) {
                        }
                        addContacts.add(phoneContact);
                        break;
                    }
                    case ContactType.CHAT: {
                        chatContacts.add(phoneContact);
                        break;
                    }
                    case ContactType.SIXIN: {
                        sixinContacts.add(phoneContact);
                        break;
                    }
                    default:
                        break;
                }
            }
            if (newFriend.size() > 0) {
                addContacts.addAll(0, newFriend);//把最近添加好友，排序放前面
            }
        }
    }

    /**
     * Two-way split: CHAT entries go to chatContacts, every other type (INVITE, ADD, SIXIN, BLOCK)
     * to inviteContacts. Both lists are cleared first whenever original is non-null.
     */
    public static void filter(ArrayList<PhoneContact> original,
                              ArrayList<PhoneContact> inviteContacts,
                              ArrayList<PhoneContact> chatContacts) {
        if (null != original) {
            inviteContacts.clear();
            chatContacts.clear();
            for (PhoneContact phoneContact : original) {
                int type = phoneContact.getPhoneType();
                switch (type) {
                    case ContactType.CHAT: {
                        if (chatContacts != null) {
                            chatContacts.add(phoneContact);
                        }
                        break;
                    }
                    default: {
                        if (inviteContacts != null) {
                            inviteContacts.add(phoneContact);
                        }
                        break;
                    }
                }
            }
        }
    }

    //合并inviteContactSet 和addContactSet 到contacts
    public static ArrayList<PhoneContact> obtainOrderContacts(
            ArrayList<PhoneContact> addContacts,
            ArrayList<PhoneContact> inviteContacts,
            ArrayList<PhoneContact> sixinContacts,
            ArrayList<PhoneContact> chatContacts) {
        // Builds a new list holding addContacts followed by inviteContacts, in that order; a null
        // list adds nothing.
        ArrayList<PhoneContact> contacts = new ArrayList<PhoneContact>();
        if (null != addContacts) {
            contacts.addAll(addContacts);
        }

        if (null != inviteContacts) {
            contacts.addAll(inviteContacts);
        }

        return contacts;
    }

    /**
     * Reads the display name and number of the cursor's current row, so the cursor must already be
     * positioned on a row whose projection has both columns. The number is stored only in the form
     * PhoneNumUtils.normalizeTelephoneNumber returns.
     */
    public static PhoneContact createPhoneContactFromCursor2(Cursor cursor) {
        PhoneContact phoneContact = new PhoneContact();

        phoneContact.displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

        phoneContact.phoneNumber = PhoneNumUtils.normalizeTelephoneNumber(
                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
        return phoneContact;
    }

    /**
     * Search index for one contact. chineseStrings holds the Chinese text of the name for
     * substring matching. searchKeys holds the lowercased number, the non-pinyin tokens and the
     * joined full and initial forms for prefix matching. startMatchMap maps other polyphone
     * readings to their characters, and pinyinNames keeps one ordered (character, pinyin) sequence
     * per indexed name.
     */
    public static class BuddySearchIndexItem {
        public HashSet<String> chineseStrings = new HashSet<String>();
        public HashSet<String> searchKeys = new HashSet<String>();
        public HashMap<String, String> startMatchMap = new HashMap<String, String>();
        public ArrayList<ArrayList<Pair<String, String>>> pinyinNames =
                new ArrayList<ArrayList<Pair<String, String>>>();
        /**
         * Keys are tested by substring match in isMatch and getMatchString. In getMatchString the
         * value is sliced at the key's matched position to return the text to mark.
         */
        public HashMap<String, String> searchKeysMap = new HashMap<String, String>();

        /**
         * True when any key starts with the keyword; an empty keyword matches as soon as there is
         * any key.
         */
        private boolean _isMatch(String _keyword, Collection<String> _searchKeys) {
            for (String _searchKey : _searchKeys) {
                if (_searchKey.startsWith(_keyword)) {
                    return true;
                }
            }
            return false;
        }

        private boolean _isContainsMatch(String _keyword, Collection<String> _searchKeys) {
            for (String _searchKey : _searchKeys) {
                if (_searchKey.contains(_keyword)) {
                    return true;
                }
            }
            return false;
        }

        private boolean _isEqualsMatch(String _keyword, Collection<String> _searchKeys) {
            for (String _searchKey : _searchKeys) {
                if (_searchKey.equals(_keyword)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Finds the first syllable that starts with the first input segment, then requires each
         * next segment to prefix the syllable right after it. Only that first anchor is tried.
         * Example: name [(张,zhang),(三,san)], input [zh, s]: anchor 0, "zhang" starts with "zh",
         * "san" with "s", so true. Input [s, x] anchors at 1, and 2+1 > 2 gives false.
         */
        private boolean _isMatch(ArrayList<String> inputSegment, ArrayList<Pair<String, String>> fullPinyin) {
            int inputSegmentSize = inputSegment.size();
            int fullPinyinSize = fullPinyin.size();
            if (inputSegmentSize <= 0 || inputSegmentSize > fullPinyinSize) {
                return false;
            }
            int startMatchIndex = -1;
            boolean match = true;
            for (int i = 0; i < fullPinyinSize; i++) {
                if (fullPinyin.get(i).second.startsWith(inputSegment.get(0))) {
                    startMatchIndex = i;
                    break;
                }
            }
            if (startMatchIndex == -1) {
                return false;
            }

            if (inputSegmentSize + startMatchIndex > fullPinyinSize) {
                return false;
            }

            for (int i = 0; i < inputSegmentSize; i++) {
                String pinyinSeg = inputSegment.get(i);
                String hanziPinyin = fullPinyin.get(i + startMatchIndex).second;
                match &= hanziPinyin.startsWith(pinyinSeg);
                if (!match) {
                    break;
                }
            }
            return match;
        }

        /**
         * Same walk as the segment form of _isMatch, but builds up the characters of the matched
         * syllables. For [zh, s] against 张三 it returns "张三". On a mismatch it returns null even
         * though a character was already appended.
         */
        private String _getMatchString(ArrayList<String> inputSegment, ArrayList<Pair<String, String>> fullPinyin) {

            int inputSegmentSize = inputSegment.size();
            int fullPinyinSize = fullPinyin.size();

            if (inputSegmentSize <= 0 || inputSegmentSize > fullPinyinSize) {
                return null;
            }
            int startMatchIndex = -1;
            boolean match = true;
            for (int i = 0; i < fullPinyinSize; i++) {
                if (fullPinyin.get(i).second.startsWith(inputSegment.get(0))) {
                    startMatchIndex = i;
                    break;
                }
            }
            if (startMatchIndex == -1) {
                return null;
            }

            if (inputSegmentSize + startMatchIndex > fullPinyinSize) {
                return null;
            }

            StringBuilder matchString = new StringBuilder();
            for (int i = 0; i < inputSegmentSize; i++) {
                String pinyinSeg = inputSegment.get(i);
                String hanziPinyin = fullPinyin.get(i + startMatchIndex).second;
                matchString.append(fullPinyin.get(i + startMatchIndex).first);
                match &= hanziPinyin.startsWith(pinyinSeg);
                if (!match) {
                    break;
                }
            }
            return (match && matchString.length() > 0) ? matchString.toString() : null;
        }

        /**
         * Tries, in order: any lowercased keyword inside a searchKeysMap key; the whole raw input
         * inside the Chinese name; pinyin segments of the input against each name sequence. Last,
         * every keyword must prefix some search key or exactly equal a polyphone reading. The
         * first stage that succeeds returns true.
         */
        public boolean isMatch(String searchInputString) {

            if (TextUtils.isEmpty(searchInputString)) {
                return false;
            }
            // Splitting on whitespace lets "zhang san" be checked as two keywords. Input with
            // leading spaces yields an empty first keyword.
            String[] keywords = searchInputString.split("\\s+");
            boolean match = false;

            // 如果匹配上的...那就直接返回正确的好了^_^
            for (String keyword : keywords) {
                match |= _isContainsMatch(keyword.toLowerCase(), searchKeysMap.keySet());
            }
            if (match) {
                return true;
            }

            // 如果匹配上的...那就直接返回正确的好了^_^
            for (String chineseString : chineseStrings) {
                if (chineseString.contains(searchInputString)) {
                    return true;
                }
            }


            // 分词
            ArrayList<ArrayList<String>> startAParts = PinyinUtils.getPinyinLists(searchInputString);

            for (ArrayList<String> part : startAParts) {
                for (ArrayList<Pair<String, String>> b : pinyinNames) {
                    if (_isMatch(part, b)) {
                        return true;
                    } else {
                        continue;
                    }
                }
            }
            // 如果匹配上的...那就直接返回正确的好了^_^
            boolean _match = true;
            // A keyword that prefixes no search key can still pass by equalling a startMatchMap
            // key exactly, which resets _match to true. Example: ["zhang","x"] passes "zhang" via
            // key "zhangsan", then fails on "x" unless "x" is a stored reading. Those readings are
            // stored in lowercase, while this check uses the keyword as typed.
            for (String keyword : keywords) {
                _match &= _isMatch(keyword.toLowerCase(), searchKeys);
                if (!_match) {
                    if (!_isEqualsMatch(keyword, startMatchMap.keySet())) {
                        _match = false;
                        break;
                    } else {
                        _match = true;
                    }
                }
            }
            if (_match) {
                return true;
            }
            return false;
        }

        /**
         * Returns the text to mark for this contact, or null, going through the same stages as
         * isMatch. The first two stages return the input itself. The pinyin stage returns the
         * matched source characters, and the prefix stage returns a slice of a key or its mapped
         * value, or a polyphone's character.
         */
        public String getMatchString(String searchInputString) {

            if (TextUtils.isEmpty(searchInputString)) {
                return null;
            }
            String[] keywords = null;

            // 如果匹配上的...那就直接返回正确的好了^_^
            for (String keyword : searchKeysMap.keySet()) {
                if (keyword.contains(searchInputString)) {
                    return searchInputString;
                }
            }
            // 如果匹配上的...那就直接返回正确的好了^_^
            for (String chineseString : chineseStrings) {
                if (chineseString.contains(searchInputString)) {
                    return searchInputString;
                }
            }

            // 将输入转小写，并分词
            ArrayList<ArrayList<String>> startAParts = PinyinUtils.getPinyinLists(searchInputString.trim().toLowerCase(Locale.ENGLISH));

            for (ArrayList<String> part : startAParts) {
                for (ArrayList<Pair<String, String>> b : pinyinNames) {
                    String match = _getMatchString(part, b);
                    if (match != null) {
                        return match;
                    }
                }
            }

            // 如果匹配上的...那就直接返回正确的好了^_^
            keywords = searchInputString.split("\\s+");
            for (String keyword : keywords) {
                if (_isMatch(keyword, searchKeys)) {
                    // searchKeys is a HashSet, so when several keys start with the keyword, which
                    // one is used depends on hash order.
                    for (String searchKey : searchKeys) {
                        if (searchKey.startsWith(keyword)) {
                            // Because the key starts with the keyword, index is always 0, so the
                            // slice is the first keyword.length() characters. A mapped value
                            // shorter than the keyword would make substring throw.
                            int index = searchKey.indexOf(keyword);
                            if (searchKeysMap.containsKey(searchKey)) {
                                String match = searchKeysMap.get(searchKey).substring(index, index + keyword.length());
                                return match;
                            } else {
                                String match = searchKey.substring(index, index + keyword.length());
                                return match;
                            }
                        }
                    }
                }
                if (_isMatch(keyword, startMatchMap.keySet())) {
                    // Iterating the key set returns the character of whichever reading comes first
                    // in hash order among those with this prefix.
                    for (String searchKey : startMatchMap.keySet()) {
                        if (searchKey.startsWith(keyword)) {
                            String match = startMatchMap.get(searchKey);
                            MyLog.v("match=" + match);
                            return match;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Indexes the lowercased phone number as a prefix key, then the display name. An entry with
     * neither yields an empty index that matches nothing.
     */
    public BuddySearchIndexItem generateSearchKeys() {
        BuddySearchIndexItem getResult = new BuddySearchIndexItem();
        if (!TextUtils.isEmpty(phoneNumber)) {
            getResult.searchKeys.add(phoneNumber.toLowerCase());
        }


        // 分析名称
        if (!TextUtils.isEmpty(displayName)) {
            generateSearchKeysFromName(displayName, getResult);
        }

        return getResult;
    }

    /**
     * Adds to an existing index, so several names can be indexed into one item. searchKeys and
     * chineseStrings are sets and collapse repeats, but each call appends a new pinyinNames
     * sequence. Pinyin tokens feed the full pinyin string, the Chinese string, the pairs and both
     * initial strings. Other tokens are each added as a key and feed the source string and its
     * initials. They also feed the mixed initial string in full.
     */
    public static void generateSearchKeysFromName(String name, BuddySearchIndexItem getResult) {
        // 处理不区分大小写的匹配
        String displayName = name.toLowerCase();
        // 拼音或单词用
        ArrayList<HanziToPinyin.Token> chineseParts =
                HanziToPinyin.getInstance().getTokens(displayName);
        StringBuilder buddyFullPinyinString = new StringBuilder();
        StringBuilder buddyFullChineseString = new StringBuilder();
        StringBuilder buddyFullSourceString = new StringBuilder();
        StringBuilder buddyFullSourceInitialString = new StringBuilder();
        StringBuilder buddyFullInitialString = new StringBuilder();
        StringBuilder buddyFullPinyinInitialString = new StringBuilder();
        ArrayList<Pair<String, String>> pinyinNames =
                new ArrayList<Pair<String, String>>();
        // Worked example, if the tokenizer yields 张→zhang, 三→san and a non-pinyin "bob": full
        // pinyin "zhangsan", Chinese "张三", source "bob", source initial "b", mixed initial
        // "zsbob", pinyin initial "zs".
        if (null != chineseParts && chineseParts.size() > 0) {
            for (HanziToPinyin.Token token : chineseParts) {
                String pinyinHead = "";
                String sourceString = "";
                String sourceHead = "";
                String pinyinString = "";


                if (null != token.source) {
                    sourceString = token.source.toLowerCase();
                }
                if (null != token.target) {
                    pinyinString = token.target.toLowerCase();
                }

                if (sourceString.length() > 0) {
                    sourceHead = String.valueOf(sourceString.charAt(0));
                }

                if (pinyinString.length() > 0) {
                    pinyinHead = String.valueOf(pinyinString.charAt(0));
                }

                // 汉字，汉字首字母，英文
                if (HanziToPinyin.Token.PINYIN == token.type) {
                    if (!TextUtils.isEmpty(pinyinString)) {
                        buddyFullPinyinString.append(pinyinString);
                        buddyFullChineseString.append(sourceString);

                        // Each pair keeps the character next to its reading so that
                        // _getMatchString can return the matched characters rather than pinyin.
                        pinyinNames.add(new Pair(sourceString, pinyinString));
                        buddyFullPinyinInitialString.append(pinyinHead);
                        buddyFullInitialString.append(pinyinHead);
                    }

                    if (null != token.polyphones) {
                        int length = token.polyphones.length;
                        if (length > 1) {
                            // Starts at 1, so the first polyphones entry is skipped. Each other
                            // reading maps to the source character so that an exact or prefix
                            // match on that reading can find it.
                            for (int i = 1; i < length; i++) {
                                getResult.startMatchMap.put(token.polyphones[i].toLowerCase(), sourceString);
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(sourceString)) {
                        getResult.searchKeys.add(sourceString);
                        buddyFullSourceString.append(sourceString);
                        buddyFullSourceInitialString.append(sourceHead);
                        // The whole non-pinyin token, not just its first letter, goes into the
                        // mixed initial string. That lets "zsbob" match a name that mixes Chinese
                        // and Latin.
                        buddyFullInitialString.append(sourceString);
                    }
                }
            }
        }
        String fullPinyinNameStr = buddyFullPinyinString.toString();
        String fullChineseString = buddyFullChineseString.toString();
        String fullSourceNameStr = buddyFullSourceString.toString();
        String fullSourceNameInitialStr = buddyFullSourceInitialString.toString();
        String fullNameInitialStr = buddyFullInitialString.toString();
        String fullPinyinNameInitialStr = buddyFullPinyinInitialString.toString();

        // An empty sequence is not stored, so a purely non-Chinese name adds nothing for the
        // pinyin stages to scan.
        if (pinyinNames.size() > 0) {
            getResult.pinyinNames.add(pinyinNames);
        }

        if (!TextUtils.isEmpty(fullPinyinNameStr)) {
            getResult.searchKeys.add(fullPinyinNameStr);
        }

        if (!TextUtils.isEmpty(fullSourceNameStr)) {
            getResult.searchKeys.add(fullSourceNameStr);
        }

        if (!TextUtils.isEmpty(fullSourceNameInitialStr)) {
            getResult.searchKeys.add(fullSourceNameInitialStr);
        }

        if (!TextUtils.isEmpty(fullNameInitialStr)) {
            getResult.searchKeys.add(fullNameInitialStr);
        }

        if (!TextUtils.isEmpty(fullPinyinNameInitialStr)) {
            getResult.searchKeys.add(fullPinyinNameInitialStr);
        }

        if (!TextUtils.isEmpty(fullChineseString)) {
            getResult.chineseStrings.add(fullChineseString);
        }
    }
}
