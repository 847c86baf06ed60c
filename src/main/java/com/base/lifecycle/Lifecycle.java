/*
 * Callbacks a component receives as it starts, stops, resumes, pauses and is destroyed.
 */
package com.base.lifecycle;

public interface Lifecycle {
    void start();

    void stop();

    void resume();

    void pause();

    void destroy();
}
