/*
 * Package-private holder for a number with its nickname, group name and integer type.
 */
package com.xiaomi.channel.ui;

class NumberInfo {

    String mGroupName;

    String mNickName;

    String mNumber;

    int mType;

}
