/*
 * A single callback through which a view receives hot-word strings to display.
 */
package com.xiaomi.channel.community.search.contract;

import java.util.List;

public interface IHotWordsView {

    public void updateHotWordsView(List<String> hotWordsList);
}
