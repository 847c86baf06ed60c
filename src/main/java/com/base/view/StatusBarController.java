/*
 * Declares a two-flag status-bar restore method and one shared static list of instances.
 */
package com.base.view;

import java.util.LinkedList;

public interface StatusBarController
{
    public static LinkedList<StatusBarController> instances = new LinkedList<>();
    
    void restoreStatusBar(final boolean p0, final boolean p1);
}
