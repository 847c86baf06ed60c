package com.evteria.live.communication.notification;

/**
 * Posted when interaction notices arrive: the avatar addresses of who sent them and how many.
 */
public class NotifyTexts {
    public String[] avatarUrls;
    public int count;

    public NotifyTexts(String[] avatarUrls, int count) {
        this.avatarUrls = avatarUrls;
        this.count = count;
    }
}
