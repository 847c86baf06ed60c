package com.selvanix.music.model;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): where a song stands in the library: ordinary, or taken off the shelf.
 */
public enum SourceType {
    ORDINARY,
    OFF_SELF
}
