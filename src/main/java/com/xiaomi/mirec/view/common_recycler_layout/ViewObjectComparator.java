/*
 * Predicate for testing whether a given view object matches.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

public interface ViewObjectComparator {
    boolean isEquals(ViewObject viewObject);
}
