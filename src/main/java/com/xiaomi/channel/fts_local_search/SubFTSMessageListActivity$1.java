package com.xiaomi.channel.fts_local_search;

import rx.functions.Action1;

/**
 * Back-button handler for the title bar; closes the activity on each throttled click.
 */
class SubFTSMessageListActivity$1 implements Action1<Void> {
    final SubFTSMessageListActivity this$0;

    SubFTSMessageListActivity$1(SubFTSMessageListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void call(Void aVoid) {
        this.this$0.finish();
    }
}
