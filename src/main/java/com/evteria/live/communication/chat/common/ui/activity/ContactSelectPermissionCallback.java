/*
 * Permission callback that starts a contact query with an empty keyword once the contacts
 * permission check passes, which makes the loader fetch every contact.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.base.permission.PermissionUtils;

//通讯录权限执行回调 查询联系人
class ContactSelectPermissionCallback implements PermissionUtils.IPermissionCallback {

    final ContactSelectActivity activity;

    ContactSelectPermissionCallback(ContactSelectActivity activityNew) {
        activity = activityNew;
    }

    @Override
    public void okProcess() {
        activity.queryContacts("");
    }
}
