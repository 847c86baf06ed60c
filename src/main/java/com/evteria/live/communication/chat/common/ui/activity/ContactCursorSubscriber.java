/*
 * Receives contact cursors from the query observable and applies them to ContactSelectActivity. It
 * keeps the cursor, fills the adapter and side index, and shows either the list or an empty view.
 * If the search text changed in the meantime, it starts a new query. Errors are only logged, and
 * completion does nothing.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;

import java.util.ArrayList;

import rx.Subscriber;

//联系人查询结果订阅者
class ContactCursorSubscriber extends Subscriber {
    final ContactSelectActivity activity;

    ContactCursorSubscriber(ContactSelectActivity activityNew) {
        activity = activityNew;
    }

    @Override
    public void onNext(Object o) {
        // The emitted value is cast to Cursor; the loader may emit null, which onCursorLoaded
        // handles.
        onCursorLoaded((Cursor) o);
    }

    @Override
    public void onError(Throwable e) {
        MyLog.infoWithTag(activity.TAG, e.toString());
    }

    @Override
    public void onCompleted() {

    }

    //联系人加载完成
    public void onCursorLoaded(Cursor cursor) {
        if (null != cursor) {
            //保存联系人
            if (null != activity.contactCursor && activity.contactCursor != cursor && !activity.contactCursor.isClosed()) {
                activity.contactCursor.close();
            }
            activity.contactCursor = cursor;
            // queryActive is cleared only when a non-null cursor arrives; a null cursor leaves it
            // set and shows an error toast instead.
            activity.queryActive = false;
            //读取联系人
            ArrayList list = activity.readContacts(cursor);
            //添加所有联系人到界面
            activity.contactAdapter.replaceItems(list);
            //给侧边索引头提供字母信息
            activity.indexHeader.setSections(activity.extractNames(list));
            //根据是否有内容显示列表或空视图
            if (cursor.getCount() != 0) {
                //有内容
                activity.contactList.setVisibility(View.VISIBLE);
            } else {
                // With no rows, an empty activity.query means the address book itself is empty;
                // otherwise a search matched nothing. This choice picks the tip text and image.
                if (TextUtils.isEmpty(activity.query)) {
                    //默认状态 空荡荡
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.emptyView.setTipText(R.string.contact_is_empty);
                    activity.emptyView.setTipImg(R.drawable.shape_rectangle_white);
                } else {
                    //搜索的时候 无结果
                    activity.emptyView.setTipText(R.string.empty_search_none);
                    activity.emptyView.setTipImg(R.drawable.default_empty_content);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
            //搜索栏内容
            String currentFilter = activity.searchEditText.getText().toString();
            // If the user typed while this query ran, the search text no longer equals
            // activity.query, so a new query starts for it while these results stay shown.
            if (!currentFilter.equals(activity.query)) {
                //搜索内容已变化 重新查询
                activity.queryContacts(currentFilter);
            }

            //滑到第1行
            if (TextUtils.isEmpty(activity.query)) {
                // The list scrolls back to the top only in the unfiltered view, and only when the
                // cursor has at least one row.
                if (activity.contactCursor.moveToFirst()) {
                    activity.contactList.scrollToPosition(0);
                }
            }
        } else {
            ToastHelper2.showText(activity.getString(R.string.sns_unknown_error));
        }
    }
}
