/*
 * Receives the loaded friend list for group creation and fills the screen from it. An empty result
 * shows the empty view only while the search box is blank. A non-empty one sets the adapter data
 * and index sections, then runs ContactPinyinOnSubscribe on the io scheduler to add search
 * keywords, with errors logged by SearchErrorAction.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.SelectForGroupAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class FriendListLoadAction implements Action1<List<FriendsContactItem>> {
    final SelectToCreateGroupActivity activity;

    FriendListLoadAction(SelectToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<FriendsContactItem> friendsContactItems) {
        handleFriendList(friendsContactItems);
    }

    public void handleFriendList(List<FriendsContactItem> list) {
        // Null and empty lists are treated alike; when the search box holds text or is null,
        // nothing changes and the current view stays.
        if (list == null || list.size() <= 0) {
            if (this.activity.searchEdit != null && TextUtils.isEmpty(this.activity.searchEdit.getText())) {
                this.activity.updateListVisibility(true);
                this.activity.emptyView.setTipText(R.string.no_friends);
                this.activity.emptyView.setTipImg(R.drawable.shape_rectangle_white);
                return;
            }
            return;
        }
        this.activity.updateListVisibility(false);
        MyLog.infoWithTag(this.activity.TAG, "list.size : " + list.size());
        // The adapter and index data are created lazily and reused on later loads, so each call
        // replaces their contents rather than the objects.
        if (this.activity.adapter == null) {
            this.activity.adapter = new SelectForGroupAdapter();
        }
        this.activity.adapter.setData(list);
        if (this.activity.indexData == null) {
            this.activity.indexData = new ContactIndexData();
        }
        this.activity.indexData.setSections(this.activity.toNameList(list));
        // The activity's bindUntilEvent transformer is composed in, and the results are discarded
        // by IgnoreResultAction because the source only completes.
        Observable.create(new ContactPinyinOnSubscribe(this, list)).subscribeOn(Schedulers.io()).compose(this.activity.bindUntilEvent()).subscribe(new IgnoreResultAction(this), new SearchErrorAction(this));
    }
}
