/*
 * Drives the nearby-group search screen. It owns groupList, the adapter over it, the text watcher
 * and the scroll listener, all of which read and write its package-private fields.
 * loadNearbyGroups requests a page starting at groupCount, and GroupListObtainCallback merges the
 * results and updates groupCount. Typing a keyword copies groupList into originalList and filters
 * that copy on the IO scheduler, then replaces groupList with the matches. Clearing the text
 * restores originalList and empties it, which lets paging on scroll resume.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.base.log.MyLog;
import com.base.presenter.BasePresenter;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupSearchPresenter extends BasePresenter {
    //更新回调
    SearchStateListener searchStateListener;
    //附近群
    List<GroupInfoModel> groupList = new ArrayList<>();
    //备份列表
    List<GroupInfoModel> originalList= new ArrayList<>();
    //群列表去重
    HashSet<Long> groupIds = new HashSet<>();
    //获取下一页使用
    int groupCount = 0;
    //搜索key
    String keyword;
    RecyclerView.Adapter adapter;
    TextWatcher textWatcher;
    SearchEditText searchEditText;

    private final int viewTypeSearch = 0;
    private final int viewTypeNearby = 1;

    Context context;
    //地址
    double latitude,longitude;
    /**
     * Only one filter runs at a time: doSearch and the text watcher cancel this subscription
     * before starting or clearing a search.
     */
    Subscription searchSubscription;

    public interface SearchStateListener {
        void onSearchResultState(boolean isEmpty, int Type);
    }

    public GroupSearchPresenter(Context context) {
        // The adapter and the watcher are created here, and each keeps a reference back to this
        // presenter.
        adapter = new GroupListAdapter(this);
        textWatcher = new SearchTextWatcher(this);
        this.context = context;
    }

    public RecyclerView.OnScrollListener createScrollListener() {
        return new GroupListScrollListener(this);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setSearchStateListener(SearchStateListener listener){
        searchStateListener = listener;
    }

    public void loadNearbyGroups(double latitude, double longitude, boolean refresh) {
        this.latitude = latitude;
        this.longitude = longitude;
        // groupCount is the offset, so after 20 merged groups the next request starts at 20.
        GroupDataManager.searchNearbyGroups(refresh, groupCount, 1, "", Double.valueOf(latitude), Double.valueOf(longitude), new GroupListObtainCallback(this));
    }

    final boolean isAdapterEmpty(){
        // The header row is counted too, so this is false whenever groupList is non-null.
        return adapter == null || adapter.getItemCount() == 0;
    }

    void doSearch(String key){
        // A null or empty key does nothing here; the text watcher handles clearing.
        if (!TextUtils.isEmpty(key)){
            if (searchSubscription != null && !searchSubscription.isUnsubscribed()){
                MyLog.debug(TAG + " doSearchAsync mSearchSubscription.isUnsubscribed() false");
                searchSubscription.unsubscribe();
            }

            // The copy is taken only when no search is active, so every later keystroke filters
            // the full list rather than the previous matches. For example, typing "a" and then
            // "ab" filters originalList both times.
            if (originalList.isEmpty()){
                originalList.addAll(groupList);
            }
            //当前过滤使用的列表快照
            List<GroupInfoModel> searchSource = new ArrayList<>(originalList);

            searchSubscription = Observable.create((Observable.OnSubscribe<List<GroupInfoModel>>) subscriber -> filterGroups(key, searchSource, subscriber)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SearchResultSubscriber(this));
        }


    }

    /**
     * Keeps the models whose search key contains the lowercased key, so a model with an empty
     * search key never matches. The result is emitted once and the stream then completes.
     */
    private void filterGroups(String key, List<GroupInfoModel> searchSource, Subscriber subscriber){
        List<GroupInfoModel> searchResult = new ArrayList();
        Iterator<GroupInfoModel> iterator = searchSource.iterator();

        while(iterator.hasNext()) {
            GroupInfoModel model = iterator.next();
            if (!TextUtils.isEmpty(model.getSearchKey()) && model.getSearchKey().contains(key.toLowerCase())) {
                searchResult.add(model);
            }
        }
        subscriber.onNext(searchResult);
        subscriber.onCompleted();
    }

    public void checkGroupAndEnter(long groupId, String groupName){
        // Depending on the membership result, the callback opens either the chat or the group
        // detail screen.
        GroupDataManager.checkInGroup(groupId, new GroupEnterCallback(this, groupId, groupName));
    }

    @Override
    public void destroy() {
        // Cancels any running filter and clears groupList and groupIds. originalList and
        // groupCount keep their values.
        super.destroy();
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()){
            searchSubscription.unsubscribe();
        }
        if (groupList != null){
            groupList.clear();
        }

        if (groupIds != null){
            groupIds.clear();
        }

    }

}
