/*
 * Holds a group's info and a buddy list cursor in two private fields.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.data.GroupInfo;
import com.xiaomi.channel.ui.BuddyListCursor;

public class MucMemberPopWindow {

    private GroupInfo group;
    private BuddyListCursor buddyCursor;
}
