/*
 * Carries the vote check result: a new-content flag, the server maxTs, and one avatar or icon URL
 * for each group in the reply.
 */
package com.xiaomi.channel.vote.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MucVoteNewInfo implements Serializable {

    private static final long serialVersionUID = 340500034596712735L;

    public boolean hasNew = false;
    public long maxTs = 0;
    public List<String> iconList = new ArrayList<String>();
    
}
