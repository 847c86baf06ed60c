/*
 * Declares short and full heights, a fold check, and data binding.
 */
package com.xiaomi.channel.michannel;

public interface IFoldViewContent {
    public int getShortHeight();

    public int getFullHeight();

    public boolean needFold();

    public void bindData(Object data);
}
