package com.xiaomi.channel.mucinfo.activity;

import com.xiaomi.channel.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The group album. The album screen itself is not in this tree; what its neighbours use of it is the server
 * page of a group's image messages, {@link MucImageResult}, that MucManager.getMucImageResult answers with and the
 * album adapters (ui/chatdetail/MucImageViewDataAdapter, MucAlbumSelectorActivity) page through.
 */
public class MucAlbumActivity {

    /** One page of a group's image messages, in the server's order, and whether more pages follow. */
    public static class MucImageResult {
        public List<ChatMessage> mucMessageList = new ArrayList<ChatMessage>();
        public boolean more;
    }
}
