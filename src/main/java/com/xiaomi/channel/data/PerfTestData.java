/*
 * Holds the tag strings that name performance-test cases and a static map from each tag to the
 * integer that MyLog.ps returns for it. setPECode must run for a tag before getPECode, which
 * otherwise returns null. The map is shared by the whole process, so any caller's setPECode is
 * visible to every later getPECode.
 */
package com.xiaomi.channel.data;

import com.base.log.MyLog;

import java.util.HashMap;

public class PerfTestData {
    /*
     * 登录，打开 Tab
     */
    // 新消息首页加载消息
    public static final String LOGTAG_PERFCASE_CONVERSATIONPAGE_LOADMESSAGE_LOCAL = "LogTag_PerfCase_ConversationPage_LoadMessage_Local";

    // 点击通讯录 Tab 时，TabStage 显示时间
    public static final String LOGTAG_PERFCASE_FRIEND_LOADFRIENDSPAGE_LOCAL = "LogTag_PerfCase_Friend_LoadFriendsPage_Local";

    // 点击发现 Tab 时，找人页面显示时间
    public static final String LOGTAG_PERFCASE_FINDFRIEND_SEARCHFRIEND_SEARCH_LOCAL = "LogTag_PerfCase_FindFriend_SearchFriend_Search_Local";

    /*
     * 登录，获取他人资料加载头像
     */
    // 通讯录加载我的群组
    public static final String LOGTAG_PERFCASE_FRIEND_LOADGROUP_LOCAL = "LogTag_PerfCase_Friend_LoadGroup_Local";

    // 通讯录加载联系人
    // 我添加的
    public static final String LOGTAG_PERFCASE_FRIEND_LOADFRIEND_MEADD_LOCAL = "LogTag_PerfCase_Friend_LoadFriend_MeAdd_Local";
    // 添加我的
    public static final String LOGTAG_PERFCASE_FRIEND_LOADFRIEND_ADDEDME_LOCAL = "LogTag_PerfCase_Friend_LoadFriend_AddedMe_Local";

    /*
     * 登录，获取好友列表
     */
    // 开始连接——获取好友列表——好友列表展示到页面上
    public static final String LOGTAG_PERFCASE_LOGIN_TOTAL_E2E = "LogTag_PerfCase_Login_Total_E2E";

    // 获取好友列表到显示到页面
    public static final String LOGTAG_PERFCASE_LOGIN_GETFRIENDLIST_E2E = "LogTag_PerfCase_Login_GetFriendList_E2E";

    public static final String LOGTAG_PERFCASE_LOGIN_GETFRIENDLIST_LOCAL = "LogTag_PerfCase_Login_GetFriendList_Local";

    public static final String LOGTAG_PERFCASE_FINDFRIEND_SEARCHFRIEND_SEARCH_E2E = "LogTag_PerfCase_FindFriend_SearchFriend_Search_E2E";

    public static final String LOGTAG_PERFCASE_RICHMEDIA_UPLOAD_IMAGEMESSAGE_E2E = "LogTag_PerfCase_RichMeida_Upload_ImageMessage_E2E";

    public static final String LOGTAG_PERFCASE_RICHMEDIA_UPLOAD_IMAGEMESSAGE_LOCAL = "LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local";

    public static final String LOGTAG_PERFCASE_RICHMEDIA_UPLOAD_AUDIOMESSAGE_E2E = "LogTag_PerfCase_RichMeida_Upload_AudioMessage_E2E";

    public static final String LOGTAG_PERFCASE_RICHMEDIA_UPLOAD_AUDIOMESSAGE_LOCAL = "LogTag_PerfCase_RichMeida_Upload_AudioMessage_Local";

    public static final String LOGTAG_PERFCASE_RICHMEDIA_DOWNLOAD_RECHMEDIAMESSAGE_E2E = "LogTag_PerfCase_RichMeida_Download_RichMediaMessage_E2E";

    public static final String LOGTAG_PERFCASE_RICHMEDIA_DOWNLOAD_RECHMEDIAMESSAGE_LOCAL = "LogTag_PerfCase_RichMeida_Download_RichMediaMessage_Local";

    /**
     * Keyed by the tag string value, not by the constant's name. A second setPECode for the same
     * tag replaces the earlier code.
     */
    private static HashMap<String, Integer> perfCaseTagPECodes = new HashMap<String, Integer>();

    public static void setPECode(String logTagName) {
        // Calls MyLog.ps with the tag and stores its result boxed as an Integer under that tag.
        PerfTestData.perfCaseTagPECodes.put(logTagName, MyLog.ps(logTagName));
    }

    public static Integer getPECode(String logTagName) {
        // Returns null for any tag that setPECode has not recorded.
        return perfCaseTagPECodes.get(logTagName);
    }
}
