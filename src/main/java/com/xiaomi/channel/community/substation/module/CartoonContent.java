/*
 * Adds a current chapter number and a finished flag to the brief feed content; both are plain
 * fields with accessors and no parsing of their own.
 */
package com.xiaomi.channel.community.substation.module;

public class CartoonContent extends BriefFeedContent {

    private int mCurrentChapter;
    private boolean finish;

    public int getCurrentChapter() {
        return mCurrentChapter;
    }

    public void setCurrentChapter(int currentChapter) {
        this.mCurrentChapter = currentChapter;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
