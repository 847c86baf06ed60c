/*
 * Orders background items by createTime, oldest first. Long.compare avoids the overflow that
 * subtracting large timestamps could cause. Both arguments must be BackgroundImageItem2.
 */
package com.evteria.live.communication.background;

import java.util.Comparator;

class ItemTimeComparator implements Comparator {

    final BackgroundSelectActivity activity;

    ItemTimeComparator(BackgroundSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((BackgroundImageItem2) o1, (BackgroundImageItem2) o2);
    }

    public int compareByTime(BackgroundImageItem2 image1, BackgroundImageItem2 image2) {
        return Long.compare(image1.createTime, image2.createTime);
    }

}
