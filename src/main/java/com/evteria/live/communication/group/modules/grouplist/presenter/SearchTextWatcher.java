/*
 * Turns each change in the search field into a presenter action. Non-empty text becomes the
 * keyword and starts a filter. Empty text cancels any running filter and restores the list saved
 * before searching.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.base.log.MyLog;

class SearchTextWatcher implements TextWatcher {
    final GroupSearchPresenter presenter;
    /**
     * Holds the last text handled. It starts empty, so an initial empty text is ignored.
     */
    String lastText = "";
    SearchTextWatcher(GroupSearchPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        MyLog.verbose(presenter.getClass().getSimpleName() + " afterTextChanged " + editable.toString());
        String text = editable.toString();
        // Repeated callbacks with identical text return here, so no duplicate search starts.
        if (lastText.equals(text)) {
            return;
        }

        lastText = text;
        if (TextUtils.isEmpty(text)) {
            presenter.keyword = "";
            if (presenter.searchSubscription != null && !presenter.searchSubscription.isUnsubscribed()) {
                presenter.searchSubscription.unsubscribe();
            }

            // The list is restored only when a saved copy exists. Clearing originalList afterwards
            // ends the search: it lets the scroll listener page again and makes the next search
            // take a fresh copy.
            if (presenter.adapter != null && !presenter.originalList.isEmpty()) {
                presenter.groupList.clear();
                presenter.groupList.addAll(presenter.originalList);
                presenter.adapter.notifyDataSetChanged();
                presenter.originalList.clear();
            }
        } else {
            presenter.keyword = text;
            presenter.doSearch(presenter.keyword);
        }
    }
}
