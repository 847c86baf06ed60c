/*
 * Event carrying whether the keyboard or comment box is shown.
 */
package com.xiaomi.channel.postdetail.event;

/**
 * @more 键盘框/评论框是否显示
 */
public class EditTextEvent {

    public static final int VISIBLE = 1;
    public static final int INVISIBLE = 2;

    public int isVisible;

    /**
     * The argument becomes isVisible; pass VISIBLE or INVISIBLE.
     */
    public EditTextEvent(int itemPos) {
        this.isVisible = itemPos;
    }
}
