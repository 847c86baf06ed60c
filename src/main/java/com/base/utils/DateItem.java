package com.base.utils;

import android.text.TextUtils;

import org.w3c.dom.Node;

/**
 * One entry of a picker list (a year, a month, a province or city): its name and, for a
 * province or city read from the city xml, the node that holds its sub-entries.
 */
public class DateItem {
    public String name;
    public Node node;

    public DateItem(String name) {
        this(name, null);
    }

    public DateItem(String name, Node node) {
        this.name = name;
        this.node = node;
    }

    /**
     * Entries are equal when their names are.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DateItem && TextUtils.equals(name, ((DateItem) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
