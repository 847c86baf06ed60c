/*
 * Callback receiving the string of a clicked item, such as a suggestion.
 */
package com.xiaomi.mirec;

public interface OnItemClickListener {
    void onItemClick(String keyword);
}
