package com.xiaomi.channel.common.controls.ImageViewer;

/**
 * How {@link SwitcherAnimation} brings the next image in. NoAnimation stays first: the switcher
 * policy picks a random pattern other than the first.
 */
public enum SwitcherAnimation$AnimationPattern {
    NoAnimation,
    Fade,
    SlideFromLeft,
    SlideFromRight,
    Zoom
}
