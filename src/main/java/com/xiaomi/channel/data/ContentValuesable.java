/*
 * Contract for objects that write their persistable state into ContentValues and rebuild
 * themselves from such values.
 */
package com.xiaomi.channel.data;

import android.content.ContentValues;

public interface ContentValuesable {

    /**
     * 把本类中的可移植信息转为ContentValues以方便持久化存储
     * 
     * @return
     */
    ContentValues toContentValues();

    /**
     * 根据进行序列化后的ContentValues信息还原个体
     * 
     * @param values
     */
    void updateByContentValues(ContentValues values);
}
