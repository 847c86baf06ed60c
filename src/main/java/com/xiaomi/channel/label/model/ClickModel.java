package com.xiaomi.channel.label.model;

/**
 * 列表点击时挂在 view 的 tag 上：点击的动作类型和所在位置
 */
public class ClickModel {
    private int actionType;
    private int position;

    public ClickModel(int actionType, int position) {
        this.actionType = actionType;
        this.position = position;
    }

    public int getActionType() {
        return actionType;
    }

    public int getPosition() {
        return position;
    }
}
