package com.selvanix.sdk;

import java.io.Serializable;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): a collect (user song list) of the music service, filled from its JSON by the
 * SDK's parser.
 */
public class OnlineCollect implements Serializable {
    private static final long serialVersionUID = 1L;

    private long listId;
    private String collectName;
    private String collectLogo;

    public long getListId() {
        return listId;
    }

    public String getCollectName() {
        return collectName;
    }

    public String getCollectLogo() {
        return collectLogo;
    }
}
