package com.selvanix.sdk;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): a hot search word of the music service (HotWord's query and change),
 * filled from its JSON by the SDK's parser.
 */
public class OnlineHotWord extends HotWord {
}
