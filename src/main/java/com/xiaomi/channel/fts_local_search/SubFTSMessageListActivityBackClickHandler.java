package com.xiaomi.channel.fts_local_search;

import rx.functions.Action1;

/**
 * Back-button handler for the title bar; closes the activity on each click.
 */
class SubFTSMessageListActivityBackClickHandler implements Action1<Void> {
    final SubFTSMessageListActivity activity;

    SubFTSMessageListActivityBackClickHandler(SubFTSMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void aVoid) {
        this.activity.finish();
    }
}
