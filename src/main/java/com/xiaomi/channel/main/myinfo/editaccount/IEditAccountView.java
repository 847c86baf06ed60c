/*
 * Callbacks a view implements to learn whether an account edit succeeded.
 */
package com.xiaomi.channel.main.myinfo.editaccount;

public interface IEditAccountView {
    void onEditSuccess();

    void onEditFailed();
}
