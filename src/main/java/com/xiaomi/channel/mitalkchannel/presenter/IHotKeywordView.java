/*
 * Callback through which a view receives one hot search keyword to show.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

public interface IHotKeywordView {

    // 设置热搜词
    public void updateHottestWord(String word);
}
