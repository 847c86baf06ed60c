package com.xiaomi.mirec.swipeback;

/**
 * public interface to comlete the activity ennter
 *
 */
public interface SliderInterface {
    /** lock the sliding abilitiy of the activity */
    void lock();

    /** unlock the sliding abilitiy of the activiy */
    void unlock();

    /** set the intercept view for the slider panel*/
    void setInterceptView(SliderInterceptor interceptor);

    /** call this method when the enter animation of the activity is complete .*/
    void onEnterComplete();
}
