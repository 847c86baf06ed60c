/*
 * Lets callers choose the next index, the animation pattern and the delay between automatic
 * switches.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

public interface AnimatedImageViewSwitcher$IImageSwitcherPolicy
{

    public abstract SwitcherAnimation$AnimationPattern getAnimationPattern(AnimatedImageViewSwitcher switcher);

    public abstract int getDelay(AnimatedImageViewSwitcher switcher);

    public abstract int getNextIndex(AnimatedImageViewSwitcher switcher);
}
