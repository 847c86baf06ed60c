package com.xiaomi.channel.miui.ui;

/** A tab fragment that gives the movable tab activity its MovableTabPage. */
public interface MovableTabProvider {
    MovableTabPage getMovablePage();
}
