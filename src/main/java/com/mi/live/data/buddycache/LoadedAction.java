/*
 * Item handler for loadFromDatabase; its body does nothing, because the load step fills the cache
 * itself and emits no items.
 */
package com.mi.live.data.buddycache;

import com.mi.live.data.repository.model.PersonalProfile;

import rx.functions.Action1;

class LoadedAction implements Action1<PersonalProfile> {
    final BuddyCache cache;

    LoadedAction(BuddyCache cache) {
        this.cache = cache;
    }

    @Override
    public void call(PersonalProfile profile) {
        onLoaded(profile);
    }

    public void onLoaded(PersonalProfile profile) {
    }
}
