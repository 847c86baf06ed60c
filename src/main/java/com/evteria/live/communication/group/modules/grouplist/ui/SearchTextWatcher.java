/*
 * Drives searching from the fragment's search box, reacting only once the text has changed. Text
 * identical to the previous value is skipped. Non-empty text starts
 * GroupListFragment.searchGroupsAsync. Empty text cancels any pending search, hides the
 * empty-result view, points the adapter back at the full mGroupList, and shows the tips when that
 * list is empty.
 */
package com.evteria.live.communication.group.modules.grouplist.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.base.log.MyLog;

class SearchTextWatcher implements TextWatcher {
    final GroupListFragment mFragment;

    String mLastKeyword;

    SearchTextWatcher(GroupListFragment fragment) {
        mFragment = fragment;
        // Starting from an empty string means an initially empty box triggers no work.
        mLastKeyword = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        MyLog.verbose("GroupListFragment afterTextChanged " + s.toString());
        // The text is used as typed, without trimming, so " a" and "a" count as different
        // keywords.
        String trimSearch = s.toString();
        if (mLastKeyword.equals(trimSearch)) {// 上次内容等于此次内容 不过滤
            return;
        }
        mLastKeyword = trimSearch;
        if (TextUtils.isEmpty(trimSearch)) {
            mFragment.mEmptyView.setVisibility(View.GONE);
            // Cancelling here stops a search still running from delivering filtered results over
            // the restored full list.
            if (mFragment.mSearchSubscription != null && !mFragment.mSearchSubscription.isUnsubscribed()) {
                mFragment.mSearchSubscription.unsubscribe();
            }
            if (mFragment.mAdapter != null) {
                mFragment.mAdapter.setGroups(mFragment.mGroupList);
                mFragment.mAdapter.notifyDataSetChanged();
                if (mFragment.mGroupList.isEmpty()) {
                    mFragment.mTipsView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mFragment.searchGroupsAsync(trimSearch);
        }
    }
}
