/*
 * Default switching policy: it moves to the next entry that has a source, wrapping to the start,
 * picks a random animation pattern and waits 3000 ms between switches.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import java.util.Random;

public class AnimatedImageViewSwitcher$DefaultImageSwitcherPolicy
        implements AnimatedImageViewSwitcher$IImageSwitcherPolicy
{

    private Random random = new Random();

    // next image after the current one that has a source, wrapping around; the current index if there is none
    @Override
    public int getNextIndex(AnimatedImageViewSwitcher switcher)
    {
        // The first scan runs from current + 1 to the end. If nothing there has a source, i falls
        // back to current and the second scan checks index 0 up to current. Example: with size 3,
        // current 2 and a source at entry 0, i becomes 2 and then j = 0 is returned. With no
        // source anywhere, the current index comes back, and starting from -1 that is -1.
        int current = switcher.getCurrentIndex();
        int i = switcher.getCurrentIndex() + 1;
        do
        {
            if(i >= switcher.getImageInfos().size())
            {
                i = current;
                break;
            }
            if(switcher.getImageInfos().get(i).hasSource())
                break;
            i++;
        } while(true);
        if(i == switcher.getCurrentIndex())
        {
            int j = 0;
            do
            {
                if(j >= switcher.getCurrentIndex())
                    return i;
                if(switcher.getImageInfos().get(j).hasSource())
                    return j;
                j++;
            } while(true);
        } else
        {
            return i;
        }
    }

    @Override
    public SwitcherAnimation$AnimationPattern getAnimationPattern(AnimatedImageViewSwitcher switcher)
    {
        // If the first draw is NoAnimation, it draws once more from indexes 1 to length - 1, so
        // index 0 can't come out of the second draw.
        int i = random.nextInt(SwitcherAnimation$AnimationPattern.values().length);
        if(SwitcherAnimation$AnimationPattern.values()[i] == SwitcherAnimation$AnimationPattern.NoAnimation)
            i = random.nextInt(SwitcherAnimation$AnimationPattern.values().length - 1) + 1;
        return SwitcherAnimation$AnimationPattern.values()[i];
    }

    @Override
    public int getDelay(AnimatedImageViewSwitcher switcher)
    {
        return 3000;
    }
}
