/*
 * Holds an unread count and an icon string; clear resets them to zero and an empty string.
 */
package com.xiaomi.channel.notification.data;

public class NotReadData {
    public int count;
    public String icon;
    
    public void clear(){
        count = 0;
        icon = "";
    }
}
