/*
 * Runs on the main thread at the end of openPersonalByMiliaoId's chain, taking the id produced by
 * GetZhiboIdFunc and opening that user's profile page.
 */
package com.evteria.live.communication.clipboard;

import android.content.Intent;

import com.base.log.MyLog;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.profile.UserProfile;

import rx.functions.Action1;

class OpenPersonalAction implements Action1 {
    final QRCodeProcessor processor;

    OpenPersonalAction(QRCodeProcessor p) {
        processor = p;
    }

    @Override
    public void call(Object o) {
        Long zhiboId = (Long) o;
        openPersonal(zhiboId);
    }

    public void openPersonal(Long zhiboId) {
        MyLog.warnWithTag("QRCodeProcessor", "get zhiboId: " + zhiboId);
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.personal");
        intent.putExtra("key_user_uid", zhiboId);
        // The cached entry supplies the avatar timestamp and display name packed into the
        // UserProfile; when GetZhiboIdFunc got no response the id here is 0.
        BuddyCache.BuddyCacheEntry cacheEntry = BuddyCache.getInstance().getOrFetch(zhiboId.longValue());
        UserProfile profile = new UserProfile(zhiboId.longValue(), cacheEntry.avatarTimestamp, cacheEntry.getDisplayName());
        intent.putExtra("key_user_info", profile);
        intent.putExtra("key_add_resource", 7);
        processor.mActivity.startActivity(intent);
    }
}
