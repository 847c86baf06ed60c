/*
 * Reads chosen rows of the old card table in sms.db and turns them into Card objects keyed by id.
 * copy7_3DataTo7_4 builds an id IN(...) selection and passes it, with the projection from
 * Card_7_3.getFullProject, to the shared fetch in DbMigrationHelper. It then hands each returned
 * ContentValues row to Card_7_3.converseToCard. Fetched rows name their values positionally from
 * that same projection array, so the constants and the array must stay in step.
 */
package com.xiaomi.channel.utils.dbmigrationutil;

import android.content.ContentValues;

import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Card;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDbMigrationHelper extends  DbMigrationHelper {

    /**
     * Loads the old card rows whose _id is one of the map's keys and returns them keyed by card
     * id; the map values are never read. Returns null when the input is null or empty, and also
     * when the old database is missing, because the fetch then returns no list.
     */
    public static Map<Long, Card> copy7_3DataTo7_4(Map<Long, String> cids) {
        Map<Long, Card> cards = null;
        if (cids != null && cids.size() > 0) {
            // The keys are Longs joined as bare numbers, so ids 5 and 9 give the selection "_id
            // in(5,9)"; no selection arguments are used.
            String queryIds = XMStringUtils.join(cids.keySet(), ",");
            StringBuilder selection = new StringBuilder();
            selection.append(Card_7_3._ID).append(" in(").append(queryIds).append(")");
            List<ContentValues> datas = fetchAllDataFrom7_3Db(Card_7_3.DATABASE, Card_7_3.TABLE_NAME, Card_7_3.getFullProject(), selection.toString());
            // The fetch returns null when the old database file is missing.
            if (datas == null) {
                return null;
            }
            // When sms.db exists but no row matches, the fetch returns an empty list, so the
            // caller gets an empty map rather than null.
            cards = new HashMap<>();
            for (ContentValues cv : datas) {
                Card card = Card_7_3.converseToCard(cv);
                if (card != null) {
                    // A later row with the same id replaces the earlier one.
                    cards.put(card.id, card);
                }
            }
        }
        return cards;
    }

    /**
     * Column names and location of the old card table; each fetched row stores its values under
     * these constants.
     */
    public static class Card_7_3 {
        private static final String _ID = "_id";
        private static final String CARD_NAME = "card_name";
        private static final String CARD_ACCOUNT = "card_account";
        private static final String CARD_SEX = "card_sex";
        private static final String CARD_ICON = "card_icon";
        private static final String CARD_CROP = "card_crop";
        private static final String PHONE_NUMBER = "phone_number";
        private static final String CARD_EMAIL = "card_email";
        private static final String DESCRIPTION = "description";
        private static final String MEMBER_COUNT = "member_count";
        private static final String CARD_TYPE = "card_type";
        public static final String CROP_ICON = "crop_icon";                   // 裁剪之后图片
        public static final String CARD_AGE = "card_age";                    // 年龄
        public static final String CARD_LOCATION = "card_location";            // 所在地

        public static final String TABLE_NAME = "card";
        public static final String DATABASE = "sms.db";


        /**
         * Returns a new array on each call. The fetch uses it both as the query projection and to
         * name cursor column i, so the order here only has to match itself.
         */
        public static String[] getFullProject() {
            return new String[] {
                    _ID,
                    CARD_NAME,
                    CARD_ACCOUNT,
                    CARD_SEX,
                    CARD_CROP,
                    CARD_ICON,
                    PHONE_NUMBER,
                    CARD_EMAIL,
                    DESCRIPTION,
                    MEMBER_COUNT,
                    CARD_TYPE,
                    CROP_ICON,
                    CARD_AGE,
                    CARD_LOCATION
            };
        }

        /**
         * Every value arrives as text because rows are read with Cursor.getString, so getAsLong
         * and getAsInteger parse strings; ContentValues gives null for NULL or non-numeric text.
         */
        public static Card converseToCard(ContentValues cv) {
            // A row without _id cannot be keyed, so it yields null and the caller skips it.
            if (cv == null || !cv.containsKey(_ID)) {
                return null;
            }

            Card card = new Card();
            card.id = cv.getAsLong(_ID);
            // Rows built by convertCurserToCV hold every projected key, possibly with a null
            // value, so these checks pass and a NULL column copies null into the Card.
            if(cv.containsKey(CARD_ACCOUNT)){
                card.account=cv.getAsString(CARD_ACCOUNT);  
            }
            if(cv.containsKey(CARD_NAME)){
                card.name=cv.getAsString(CARD_NAME);
            }
            if(cv.containsKey(CARD_SEX)){
                card.sex=cv.getAsString(CARD_SEX);
            }
            if(cv.containsKey(CARD_ICON)){
                card.icon=cv.getAsString(CARD_ICON);
            }
            if(cv.containsKey(CARD_CROP)){
                card.crop=cv.getAsString(CARD_CROP);
            }
            if(cv.containsKey(PHONE_NUMBER)){
                card.phoneNumber=cv.getAsString(PHONE_NUMBER);
            }
            if(cv.containsKey(CARD_EMAIL)){
                card.email=cv.getAsString(CARD_EMAIL);
            }
            card.description=cv.getAsString(DESCRIPTION);
            // Assigned only when the text parses as an integer, so a NULL or non-numeric
            // member_count, type or age leaves the Card's own default.
            if (cv.getAsInteger(MEMBER_COUNT) != null) {
                card.memberCount = cv.getAsInteger(MEMBER_COUNT);
            }
            if (cv.getAsInteger(CARD_TYPE) != null) {
                card.type = cv.getAsInteger(CARD_TYPE);
            }
            card.cropIcon = cv.getAsString(CROP_ICON);
            if (cv.getAsInteger(CARD_AGE) != null) {
                card.age = cv.getAsInteger(CARD_AGE);
            }
            card.location = cv.getAsString(CARD_LOCATION);

            return card;
        }
    }
}
