package com.xiaomi.channel.base.config;

/**
 * Switches of features that can be turned off as a whole.
 */
public class FeatureFlags {
    /**
     * Whether the profile screen asks the server for the buddy's fresh info
     * (com.xiaomi.channel.domain.DomainService) when it opens.
     */
    public static final boolean DOMAIN_SYNC_ENABLED = true;
}
