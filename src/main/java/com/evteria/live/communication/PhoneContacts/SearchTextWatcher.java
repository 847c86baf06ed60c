/*
 * Turns each edit of PhoneContactsActivity's search box into a filter pass over the contacts
 * adapter. Text that is not empty switches to filter mode and shows either the matches or the
 * empty-search state. Empty text restores the full list.
 */
package com.evteria.live.communication.PhoneContacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evteria.live.communication.PhoneContacts.model.ContactItem;

import java.util.List;

class SearchTextWatcher implements TextWatcher {

    final PhoneContactsActivity activity;

    /**
     * It starts empty, so an edit that leaves the box empty before any search is ignored.
     */
    String lastKeyword;

    SearchTextWatcher(PhoneContactsActivity activity) {
        this.activity = activity;
        this.lastKeyword = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Repeated callbacks with unchanged text are dropped, which keeps each keyword to one search.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String keyword = activity.mSearchEt.getText().toString();
        if (keyword.equals(lastKeyword)) {
            return;
        }
        // This is updated before the activity is called, so the setText("") in restoreNormalView
        // re-enters here with an equal keyword and returns at once.
        lastKeyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            activity.showSearchResults();
            List<ContactItem> searchResult = activity.mContactsAdapter.searchContacts(keyword);
            // A null result and an empty result both lead to status 5, and the adapter keeps its
            // previous list, which stays hidden with the recycler view.
            if (searchResult == null || searchResult.isEmpty()) {
                // 5: empty search status
                activity.showStatus(5);
            } else {
                activity.mContactsAdapter.setContacts(searchResult);
            }
        } else {
            // An empty keyword leaves filter mode, and null then goes to the adapter's
            // setContacts.
            activity.restoreNormalView();
            activity.mContactsAdapter.setContacts((List<ContactItem>) null);
        }
    }
}
