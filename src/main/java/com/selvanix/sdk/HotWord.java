/*
 * A plain data holder for a hot word, with an empty query and change set to 0 by default.
 */
package com.selvanix.sdk;

/**
 * 热词
 */
public class HotWord {

    public int change = 0;
    /**
     * 关键词
     */
    public String query = "";

}
