package com.evteria.live.communication.PhoneContacts.callback;

import com.evteria.live.communication.PhoneContacts.model.ContactItem;

import java.util.List;

/**
 * 联系人加载回调
 */
public interface ContactsCallback {

    /**
     * 联系人加载完成
     *
     * @param contacts 联系人列表
     */
    void onContactsLoaded(List<ContactItem> contacts);
}
