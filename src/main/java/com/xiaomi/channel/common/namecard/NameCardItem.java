package com.xiaomi.channel.common.namecard;

import android.util.Pair;

/**
 * One row of the name card: its field type, its label and value, the string resources of the
 * edit dialog's title and hint, the group and order it is shown in, its icon, and an extra
 * object a field may carry (a school's detail, whether an account is bound).
 */
public class NameCardItem {
    public int type;
    /** first: the row's label, second: its value. */
    public Pair<String, String> value;
    public int titleRes;
    public int hintRes;
    public int group;
    public int order;
    public int iconRes;
    public Object extra;

    public NameCardItem(int type, Pair<String, String> value, int titleRes, int hintRes, int group,
            int order, int iconRes) {
        this.type = type;
        this.value = value;
        this.titleRes = titleRes;
        this.hintRes = hintRes;
        this.group = group;
        this.order = order;
        this.iconRes = iconRes;
    }
}
