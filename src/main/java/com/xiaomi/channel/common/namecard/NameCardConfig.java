package com.xiaomi.channel.common.namecard;

import java.io.Serializable;

/**
 * What the caller of NameCardActivity passes in EXTRA_CONFIG: a title to show instead of the
 * buddy's name, and the route source/target handed on when the card starts another app screen.
 */
public class NameCardConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;

    public String routeSource;

    public String routeTarget;
}
