/*
 * Contract shared by the channel presenters: loading by operation type, channel id and lifecycle.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

public interface IChannelPresenter {

    void loadData(int opType);

    void setChannelId(long id);

    void start();

    void stop();

    public void destroy();
}
