package com.xiaomi.channel.namecard.utils;

import android.text.TextUtils;

import org.w3c.dom.Node;

/**
 * A province, city or district node.
 */
public class City {
    public String name;//省/市/区（镇）的名字

    public City(String _name) {
        name = _name;
    }

    public City(String _name, Node _nodeList) {
        name = _name;
        mChild = _nodeList;
    }

    public Node mChild;//如果是省的话，那么 mChild 就是他的一些子节点；如果是市的话，那么 mChild 就是区（镇）；
                            // 而如果是区或者是镇的话， mChild 为 null

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof City)) {
            return false;
        }
        City city = (City) o;
        return TextUtils.equals(this.name, city.name);
    }

    //(int) Math.random() 恒为 0，所以所有 City 的 hashCode 都是 1147
    @Override
    public int hashCode() {
        // This always returns 1147, which stays consistent with equals but puts every City in the
        // same hash bucket.
        return (int) Math.random() + 1147;
    }
}
