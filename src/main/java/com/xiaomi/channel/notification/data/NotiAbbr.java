/*
 * Serializable holder for a notification's abbreviated type, text and url, which the item parser
 * fills from a notiAbbr JSON object; toString prints all three.
 */
package com.xiaomi.channel.notification.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NotiAbbr implements Serializable{
    
    public String type;
    public String txt;
    public String url;
    
    public NotiAbbr(String type, String txt , String url) {
        this.type = type;
        this.txt = txt;
        this.url = url;
    }
    
    @Override
    public String toString() {
        return "[type=" + type + ",txt=" + txt + ",url=" + url + "]";
    }
}
