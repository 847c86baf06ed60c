/*
 * Sends database change events out to the registered DbDataObserver instances for one element
 * type. The constructor is private, so the only instance handed out is the shared CollectionBuddy
 * manager. Observers live in a synchronized set, so one registered twice is still held once. Each
 * notify method copies the set under its lock and then calls the observers outside the lock, so a
 * callback may register or unregister without disturbing the loop.
 */
package com.xiaomi.channel.providers;

import com.xiaomi.channel.data.CollectionBuddy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbDataObserverManager<T> {
	
	private static final DbDataObserverManager<CollectionBuddy> sCollectionBuddyDbObserverManager = new DbDataObserverManager<CollectionBuddy>();
	
	
	private final Set<DbDataObserver<T>> mObserverSet = Collections.synchronizedSet(new HashSet<DbDataObserver<T>>());
	
	private DbDataObserverManager() {
		
	}
	
	public void registerDataChangeListener(DbDataObserver<T> observer) {
		if (!mObserverSet.contains(observer)) {
			mObserverSet.add(observer);
		}
	}
	
	public void unRegisterDataChangeListener(DbDataObserver<T> observer) {
		if (mObserverSet.contains(observer)) {
			mObserverSet.remove(observer);
		}
	}
	
	private List<DbDataObserver<T>> snapshotObservers() {
		// Iterating a synchronizedSet requires holding its monitor; the ArrayList copy constructor
		// iterates, hence the explicit block.
		synchronized (mObserverSet) {
			return new ArrayList<DbDataObserver<T>>(mObserverSet);
		}
	}
	
	public void onInsertOrUpdateData(T data) {
		for (DbDataObserver<T> dataObserver : snapshotObservers()) {
			dataObserver.onInsertOrUpdateData(data);
		}
	}
	
	public void onInsertOrUpdateDataList(List<T> dataList) {
		for (DbDataObserver<T> dataObserver : snapshotObservers()) {
			dataObserver.onInsertOrUpdateDataList(dataList);
		}
	}
	
	public void onDeleteData(T data) {
		for (DbDataObserver<T> dataObserver : snapshotObservers()) {
			dataObserver.onDeleteData(data);
		}
	}
	
	public void onDeleteDataList(List<T> dataList) {
		for (DbDataObserver<T> dataObserver : snapshotObservers()) {
			dataObserver.onDeleteDataList(dataList);
		}
	}
	
	public void onReloadAll() {
		for (DbDataObserver<T> dataObserver : snapshotObservers()) {
			dataObserver.onReloadAll();
		}
	}
	
	public static DbDataObserverManager<CollectionBuddy> getCollectionBuddyDbObserverManager() {
		return sCollectionBuddyDbObserverManager;
	}

}
