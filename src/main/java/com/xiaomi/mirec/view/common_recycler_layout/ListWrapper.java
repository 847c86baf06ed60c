package com.xiaomi.mirec.view.common_recycler_layout;

import java.util.AbstractList;
import java.util.List;

/**
 * A read-only view of a live list: changes to the list show through, writes are refused.
 */
class ListWrapper<T> extends AbstractList<T> {
    private final List<T> list;

    ListWrapper(List<T> list) {
        this.list = list;
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
