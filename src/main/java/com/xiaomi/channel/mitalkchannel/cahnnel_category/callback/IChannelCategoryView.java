/*
 * Declares the two callbacks through which cached and server-fetched category lists reach a view.
 */
package com.xiaomi.channel.mitalkchannel.cahnnel_category.callback;

import com.xiaomi.channel.mitalkchannel.cahnnel_category.data.ConfigItem;

import java.util.List;

public interface IChannelCategoryView {
    void onGetCategoryListFromDB(List<List<ConfigItem>> lists);

    void onGetCategoryListFromServer(List<List<ConfigItem>> lists);
}
