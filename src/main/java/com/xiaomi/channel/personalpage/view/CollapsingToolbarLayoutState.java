/*
 * Three states of a collapsing toolbar layout: expanded, collapsed, and INTERNEDIATE.
 */
package com.xiaomi.channel.personalpage.view;

public enum CollapsingToolbarLayoutState {
    EXPANDED,
    COLLAPSED,
    INTERNEDIATE
}
