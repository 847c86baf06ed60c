/*
 * Callback with one method that receives an untyped result object.
 */
package com.xiaomi.channel.ui.muc;

public interface ICallBack {
    public void onPostExecute(Object object);
}
