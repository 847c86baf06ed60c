/*
 * Builds profile display rows (UserProfileIdItem) for a buddy's companies, schools, relations,
 * bound emails and bound phones. Company and school lists are parsed fresh from the UserBuddy on
 * each call and sorted by start year, newest first. Each entry is wrapped with a numeric row type,
 * a label/value Pair, a field key and the original item as extra. Validation helpers check whether
 * an added or edited school or company duplicates an existing entry or overlaps it in time.
 * OragnizationAssistant changes the caller's list in place and then serializes it, grouping
 * schools by type and writing companies as a flat array.
 */
package com.xiaomi.channel.namecard.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.pojo.UserBuddy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationUtils {

    
    /**
     * 获得职业信息的Item
     * */
    public static ArrayList<UserProfileIdItem> generateCompanyItems(UserBuddy detail, Context context) {
        // Every element is a CompanyItem, because getCompanyListFromBuddyEntry creates nothing
        // else, so the casts below hold.
        ArrayList<BaseOrganizationItem> companyArray = CompanyItem.getCompanyListFromBuddyEntry(detail);
        ArrayList<UserProfileIdItem> Pairs = new ArrayList<>();
        // Both start years present: larger start sorts first (2015 before 2010). If either start
        // is empty, the pair compares as equal. A non-numeric start makes parseInt throw
        // NumberFormatException and aborts the sort.
        Collections.sort(companyArray, new Comparator<BaseOrganizationItem>() {
            @Override
            public int compare(BaseOrganizationItem lhs, BaseOrganizationItem rhs) {
                CompanyItem l = (CompanyItem) lhs;
                CompanyItem r = (CompanyItem) rhs;
                int beginL = Integer.MIN_VALUE;
                int beginR = Integer.MIN_VALUE;
                if (!TextUtils.isEmpty(l.getStart())) {
                    beginL = Integer.parseInt(l.getStart());
                }
                if (!TextUtils.isEmpty(r.getStart())) {
                    beginR = Integer.parseInt(r.getStart());
                }
                if (beginL == Integer.MIN_VALUE || beginR == Integer.MIN_VALUE) {
                    return 0;
                } else {
                    return beginR - beginL;
                }
            }
        });
        int len = companyArray.size();
        for (int i = 0; i < len; i++) {
            CompanyItem feed = (CompanyItem) companyArray.get(i);
            // Row type 8; the label is the localized company caption and the value is the company
            // name. The CompanyItem itself is kept as extra so callers can reach its other fields.
            UserProfileIdItem Pair =
                    new UserProfileIdItem(8, new Pair<String, String>(
                            context.getString(R.string.namecard_company), feed.name.second),
                            CompanyItem.FIELD_IN_SEVER,
                            "company",
                            R.drawable.list_center_bg,
                            feed);
            Pairs.add(Pair);
        }
        return Pairs;
    }
    
    

    /**
     * 生成高中的Item
     * */
    public static ArrayList<UserProfileIdItem> generateHighSchoolItems(UserBuddy detail, Context context) {
        // Builds all school rows, then keeps those whose SchoolItem in extra reports high school,
        // preserving the sorted order.
        ArrayList<UserProfileIdItem> list = generateSchoolItems(detail, context);
        ArrayList<UserProfileIdItem> highItems = new ArrayList<>();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            SchoolItem feed = (SchoolItem) list.get(i).extra;
            if (feed.ishighSchool()) {
                highItems.add(list.get(i));
            }
        }
        return highItems;
    }

    /**
     *  生成大学的Item
     * */
    
    public static ArrayList<UserProfileIdItem> generateUniversityItems(UserBuddy detail, Context context) {
        // Complement of generateHighSchoolItems: every school row whose SchoolItem reports false
        // from ishighSchool ends up here, in sorted order.
        ArrayList<UserProfileIdItem> list = generateSchoolItems(detail, context);
        ArrayList<UserProfileIdItem> universityItems = new ArrayList<>();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            SchoolItem feed = (SchoolItem) list.get(i).extra;
            if (!feed.ishighSchool()) {
                universityItems.add(list.get(i));
            }
        }
        return universityItems;
    }


    /**
     * 生成学校的Item
     * */
    public static ArrayList<UserProfileIdItem> generateSchoolItems(UserBuddy detail, Context context) {
        ArrayList<BaseOrganizationItem> schoolArray = SchoolItem.getSchoolListFromBuddyEntry(detail);
        // Same ordering rule as the company comparator: descending start year, with empty starts
        // comparing as equal and non-numeric starts throwing.
        Collections.sort(schoolArray, new Comparator<BaseOrganizationItem>() {
            @Override
            public int compare(BaseOrganizationItem lhs, BaseOrganizationItem rhs) {
                SchoolItem l = (SchoolItem) lhs;
                SchoolItem r = (SchoolItem) rhs;
                int beginL = Integer.MIN_VALUE;
                int beginR = Integer.MIN_VALUE;
                if (!TextUtils.isEmpty(l.getStart())) {
                    beginL = Integer.parseInt(l.getStart());
                }
                if (!TextUtils.isEmpty(r.getStart())) {
                    beginR = Integer.parseInt(r.getStart());
                }
                if (beginL == Integer.MIN_VALUE || beginR == Integer.MIN_VALUE) {
                    return 0;
                } else {
                    return beginR - beginL;
                }
            }
        });
        ArrayList<UserProfileIdItem> Pairs = new ArrayList<>();
        int len = schoolArray.size();
        for (int i = 0; i < len; i++) {
            SchoolItem feed = (SchoolItem) schoolArray.get(i);
            String displayName;
            // The caption is chosen by type code: "u" gives the university label, "h" the
            // middle-school label, anything else the generic school label.
            if (TextUtils.equals(feed.getType(), "u")) {
                displayName = context.getString(R.string.namecard_university);
            } else if (TextUtils.equals(feed.getType(), "h")) {
                displayName = context.getString(R.string.namecard_middle_school);
            } else {
                displayName = context.getString(R.string.namecard_school);
            }
            // Row type 7 with field key "school"; the SchoolItem is kept as extra, which the
            // high-school and university filters read back.
            UserProfileIdItem Pair =
                    new UserProfileIdItem(7, new Pair<String, String>(
                            displayName, feed.name.second), "school",
                            "school",
                            R.drawable.list_center_bg,
                            feed);
            Pairs.add(Pair);

        }
        return Pairs;

    }
    
    
    /**
     * Always returns exactly one row of type 43 with no label Pair. Its extra is the parsed
     * relation list, which is null when the buddy has no correlation text.
     */
    public static UserProfileIdItem generatorCorrelationItems(UserBuddy detail){
        ArrayList<CorrelationItem> correlationItems = CorrelationItem.getCorrelationItemFromJsonArray(detail);
        UserProfileIdItem result = new UserProfileIdItem(43, 
                null,
                "correlation", 
                "correlation", R.drawable.list_center_bg, correlationItems);
        return result;
    }

    /**
     * 生成绑定邮箱的Item
     * */
    public static ArrayList<UserProfileIdItem> generateEmailItems(UserBuddy userBuddy, Context context) {
        ArrayList<UserProfileIdItem> resultArray = new ArrayList<>();
        // As in generatePhoneItems, a buddy without an external id map gives no items.
        UserBuddy.ExternalIdInfos extIdSettings = userBuddy.getExternalIdInfos();
        // Key "EM" holds the bound email entries. Each one becomes a row of type 3 with the email
        // id as value and the ExternalIdInfo as extra. userBuddy must not be null, since
        // getExternalIdInfos is called on it directly.
        if (extIdSettings != null && extIdSettings.containsKey("EM")) {
            @SuppressWarnings("unchecked")
            ArrayList<UserBuddy.ExternalIdInfo> bindedEmails = (ArrayList) extIdSettings.get("EM");
            for (UserBuddy.ExternalIdInfo bindedEmail : bindedEmails) {
                UserProfileIdItem Pair =
                        new UserProfileIdItem(3, new Pair<String, String>(
                                context.getString(R.string.new_namecard_email), bindedEmail.id), null, null, R.drawable.list_center_bg,
                                bindedEmail);
                resultArray.add(Pair);
            }
        }
        return resultArray;
    }

    
    /**
     * 生成绑定电话的Item
     * */
    public static ArrayList<UserProfileIdItem> generatePhoneItems(UserBuddy userBuddy, Context context) {
        ArrayList<UserProfileIdItem> resultArray = new ArrayList<>();
        // Same pattern as generateEmailItems, but it reads key "PH" and emits one row of type 14
        // per bound phone; userBuddy must not be null.
        UserBuddy.ExternalIdInfos extIdSettings = userBuddy.getExternalIdInfos();
        if (extIdSettings != null && extIdSettings.containsKey("PH")) {
            @SuppressWarnings("unchecked")
            ArrayList<UserBuddy.ExternalIdInfo> bindedPhones = (ArrayList) extIdSettings.get("PH");
            for (UserBuddy.ExternalIdInfo bindedPhone : bindedPhones) {
                UserProfileIdItem Pair = new UserProfileIdItem(
                        14,
                        new Pair<String, String>(context.getString(R.string.new_namecard_phone), bindedPhone.id),
                        null, null,
                        R.drawable.list_center_bg,
                        bindedPhone
                        );
                resultArray.add(Pair);
            }
        }
        return resultArray;
    }
    
    
    /**
     * 判断这个添加的学校是否与前面重复了
     * @return 如果重复的话就返回 false
     */
    public static boolean isILegalSchool(SchoolItem schoolItem,UserBuddy userBuddy){
        // Null input counts as acceptable and returns true. Otherwise one stored entry equal to
        // the item (by SchoolItem.equals) is removed first, so the item does not clash with its
        // own copy. Any further equal entry returns false. Example: stored [A, A], checking A
        // removes one A, finds the other and returns false.
        if(schoolItem==null||userBuddy==null){
            return true;
        }
        ArrayList<BaseOrganizationItem> listItems = SchoolItem.getSchoolListFromBuddyEntry(userBuddy);
        if(listItems.contains(schoolItem)){
            listItems.remove(listItems.indexOf(schoolItem));
        }
        int len = listItems.size();
        for(int i =0;i<len;i++){
            if(schoolItem.equals(listItems.get(i))){
                return false;
            }
        }
        return true;
    }
    
    /**
     * 判断修改后的 CompanyItem 对象与之前的对象是否重复了
     * @param destItem 判断修改后的item是否合法
     * @param oriItem 修改之前的 item 
     */
    public static boolean isAlterCompanyILegal(CompanyItem destItem, CompanyItem oriItem ,UserBuddy userBuddy){
        
        // Returns true when the edit is acceptable, and also when any argument is null. The
        // original is removed from a freshly parsed list, so the edited item is not compared with
        // the version it replaces. Any remaining company with the same name whose years overlap
        // then makes the result false.
        if(oriItem==null||destItem==null||userBuddy==null){
            return true;
        }
        ArrayList<BaseOrganizationItem> listItems = CompanyItem.getCompanyListFromBuddyEntry(userBuddy);
        boolean result = false;
        // Removes only the first entry equal to oriItem, which is matched on name, start and end;
        // position and privacy edits still find the original.
        if(listItems.contains(oriItem)){
            listItems.remove(oriItem);
        }
        int len = listItems.size();
        for(int i=0;i<len;i++){
            if(TextUtils.equals(destItem.getName(), listItems.get(i).getName())){
                CompanyItem compareItem = (CompanyItem) listItems.get(i);
                // Any same-name entry that overlaps in time makes the outcome a conflict.
                result = result || isCompanyTimeILegalInExists(destItem, compareItem);
            }
        }
        return !result;
    }
    
    /**
     * Used for new entries, so nothing is removed. An identical stored entry with a start year
     * always overlaps and returns false, while entries without a start year never conflict.
     */
    static boolean isILegalCompany(CompanyItem companyItem,UserBuddy userBuddy){
        
        if(companyItem==null||userBuddy==null){
            return true;
        }
        ArrayList<BaseOrganizationItem> listItems = CompanyItem.getCompanyListFromBuddyEntry(userBuddy);
        int len = listItems.size();
        for(int i=0;i<len;i++){
            if(TextUtils.equals(companyItem.getName(), listItems.get(i).getName())){
                CompanyItem compareItem = (CompanyItem) listItems.get(i);
                if(isCompanyTimeILegalInExists(companyItem, compareItem)){
                    return false;
                }
            }
        }
        
        return true;
    }
    
    
    /**
     *检查两个时间段是否有重叠，如果是的话就返回true 
     */
    static boolean isCompanyTimeILegalInExists(CompanyItem currentItem,CompanyItem compareItem){
        // Treats the spans as closed year ranges, which overlap unless one starts after the other
        // ends. An empty end means the current calendar year, and an empty start on either side
        // means no overlap. Example: 2010–2012 and 2012–2014 overlap because both tests are false
        // at 2012, while 2010–2011 and 2012–now do not. Non-numeric years throw
        // NumberFormatException.
        boolean result = false;
        if(TextUtils.isEmpty(currentItem.getStart())||TextUtils.isEmpty(compareItem.getStart())){
            return false;
        }
        int originalBeginTime = Integer.valueOf(currentItem.getStart());
        int curBeginTime = Integer.valueOf(compareItem.getStart());
        int originalEndTime;
        if(!TextUtils.isEmpty(currentItem.getEnd())){
            originalEndTime = Integer.valueOf(currentItem.getEnd());
        }
        else{
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            originalEndTime = curYear;
        }
        int curEndTime;
        if(!TextUtils.isEmpty(compareItem.getEnd())){
            curEndTime = Integer.valueOf(compareItem.getEnd());
        }
        else{
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            curEndTime =curYear;
        }
        if(originalBeginTime > curEndTime || originalEndTime < curBeginTime){
            result = false;
        }else{
            result = true;
        }
     return result;
        
    }
    
    
    /**
     * Each helper changes the caller's list in place before serializing it, so after the call the
     * list matches the returned JSON.
     */
    public static class OragnizationAssistant{
        
        /**
         * A null list gives null. A null item is not appended, but the unchanged list is still
         * serialized.
         */
        public  static JSONArray  addOragnization(List<BaseOrganizationItem> organizationItems, BaseOrganizationItem orgnizationItem){
            if(organizationItems==null){
                return null;
            }
            if (orgnizationItem != null) {
                organizationItems.add(organizationItems.size(), orgnizationItem);
            }
           return organizationToJSONArray(organizationItems);
        }
        
        
        /**
         * Replaces the first entry equal to the original (for companies: same name, start and
         * end). If nothing matches, the list is serialized unchanged. A null list throws on
         * size().
         */
        public static JSONArray alterOragnization(List<BaseOrganizationItem> organizationItems ,BaseOrganizationItem  oriOrganizationItem, BaseOrganizationItem destOragnizationItem){
            int len = organizationItems.size();
            int index = organizationItems.indexOf(oriOrganizationItem);
            if(index!=-1){
                organizationItems.set(index, destOragnizationItem);
            }
            return organizationToJSONArray(organizationItems);
        }
        
        /**
         * Removes the first entry equal to the given item, if any, then serializes what remains.
         */
        public static JSONArray deleteOragnization(List<BaseOrganizationItem> organizationItems ,BaseOrganizationItem organizationItem){
            if(organizationItems.contains(organizationItem)){
                organizationItems .remove(organizationItem);
            }
            return  organizationToJSONArray(organizationItems);
        }
        
        
        
        
        /**
         *什么样类型的 组织信息 转换成为 JSONArray
         */
        public static JSONArray organizationToJSONArray(List<BaseOrganizationItem> organizationItems){
            JSONArray resultJsonArray = null;
            if (organizationItems == null) {
                return resultJsonArray;
            }
            resultJsonArray = new JSONArray();
            // The format is chosen from the first element only: a leading SchoolItem makes the
            // whole list serialize as schools. Otherwise, including an empty list, items are
            // written flat, so an empty list gives an empty JSON array.
            if(organizationItems.size()>0&&organizationItems.get(0) instanceof SchoolItem){
                schoolsToJSONArray(organizationItems, resultJsonArray);
            }else{
                companiesToJSONArray(organizationItems, resultJsonArray);
            }
               return resultJsonArray; 
        }
        
        /**
         * Groups schools into at most three objects of the form {"type":..., "list":[...]}, always
         * in the order h, u, c. Each group is created only when a school of that kind appears. An
         * item matching none of the kinds is dropped, and any exception, such as from a non-school
         * item, silently skips that item. Example: a university followed by a high school gives
         * [{"type":"h",...},{"type":"u",...}].
         */
        public static JSONArray schoolsToJSONArray(List<BaseOrganizationItem> organizationItems,JSONArray resultJsonArray){
            if (resultJsonArray == null||organizationItems==null) {
                return null;
            }
            JSONObject highJson = null;
            JSONObject uniJson=null;
            JSONObject vocaJson = null;
            for(BaseOrganizationItem schoolItems:organizationItems){
                try {
                    SchoolItem schoolItem = (SchoolItem) schoolItems;
                    JSONObject j = ((BaseOrganizationItem) schoolItem).organizationToJSONObject();
                    if(schoolItem.ishighSchool()){
                        if(highJson==null){
                          highJson =  newSchoolJSONObject("h");
                        }
                        highJson.getJSONArray("list").put(j);
                    }else if(schoolItem.isUniversity()){
                        if(uniJson==null){
                            uniJson =  newSchoolJSONObject("u");
                          }
                          uniJson.getJSONArray("list").put(j);
                    }else if(schoolItem.isVocational()){
                        if(vocaJson == null){
                            vocaJson  = newSchoolJSONObject("c");
                        }
                        vocaJson.getJSONArray("list").put(j);
                    }
                } catch (Exception e) {
                }
            }
            if (highJson != null) {
                resultJsonArray.put(highJson);
            }
            if (uniJson != null) {
                resultJsonArray.put(uniJson);
            }
            if (vocaJson != null) {
                resultJsonArray.put(vocaJson);
            }
            return resultJsonArray;
        }
        
        /**
         * 构造学校相关的基本JSON对象
         */
        static JSONObject newSchoolJSONObject(String schoolType) throws JSONException {
            // Starts a group with its type code and an empty "list" array, which
            // schoolsToJSONArray fills through getJSONArray("list").
            JSONObject j = new JSONObject();
            j.put("type", schoolType);
            JSONArray array = new JSONArray();
            j.put("list", array);
            return j;
        }
        
        
        
        /**
         * Appends each item's JSON object in list order. A null object (empty name) is dropped,
         * and an exception is logged and skips only that item. The list is not null-checked here;
         * organizationToJSONArray checks it before calling.
         */
        static JSONArray companiesToJSONArray(List<BaseOrganizationItem> companyItems,JSONArray jsonArray){
            for (BaseOrganizationItem feed : companyItems) {
                try {
                    JSONObject obj = feed.organizationToJSONObject();
                    if (obj != null) {
                        jsonArray.put(obj);
                    }
                } catch (Exception e) {
                    MyLog.e(e.getMessage());
                }
            }
            return jsonArray;
        }
    }
}
