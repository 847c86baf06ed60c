package com.selvanix.sdk;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): a ranking list of the
 * music service, sent by constant name. No caller names a ranking list, so none is listed here.
 */
public enum RankType {
}
