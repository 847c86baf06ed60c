/*
 * Callbacks for clicks on type rows and on list rows, by position.
 */
package com.xiaomi.channel.releasepost.adapter;

public interface OnTypeItemClickListener {
    void  onTypeItemClick(int position);
    void  onTypeListItemClick(int position);
}
