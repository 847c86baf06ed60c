/*
 * A job that makes a ClientEventDispatcher push its cached packets to the app.
 */
package com.xiaomi.channel.milinkclient.push.job;

import com.xiaomi.channel.milinkclient.push.ClientEventDispatcher;

public class PacketToAppJob extends Job {

    ClientEventDispatcher mClientEventDispatcher;

    public PacketToAppJob(ClientEventDispatcher clientEventDispatcher) {
        // Passes 15, the largest of the values these jobs pass to Job.
        super(15);
        mClientEventDispatcher = clientEventDispatcher;
    }

    @Override
    public void process() {
        // The dispatcher is called directly, so it must be non-null when the job runs.
        mClientEventDispatcher.sendCachedPacketToClient();
    }

    @Override
    public String getDesc() {
        return "send cached messages to app.";
    }
}
