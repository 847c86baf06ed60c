package com.selvanix.music.model;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): a model classified by SourceType.
 */
public interface SourceClassify {
    SourceType getSourceType();
}
