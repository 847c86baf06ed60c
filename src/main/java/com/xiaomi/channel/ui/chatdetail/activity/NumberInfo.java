/*
 * Holds a number's nickname and group name, plus mType bits (1 nickname, 2 group).
 */
package com.xiaomi.channel.ui.chatdetail.activity;

class NumberInfo {
    String mNickName;
    String mGroupName;
    String mNumber;
    int mType;
}
