package com.evteria.live.communication.notification.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.RxActivity;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.UnreadCountManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemNotifyViewHolder2 extends RecyclerView.ViewHolder {
    private TextView contentView;
    ImageView alertIcon;

    public SystemNotifyViewHolder2(View itemView)
    {
        super(itemView);
        contentView = (TextView) itemView.findViewById(R.id.content_tv);
        alertIcon = (ImageView) itemView.findViewById(R.id.alert_iv);
    }

    public void bind() {
        Observable.just(UnreadCountManager.getUnreadCount(NotificationCloud.systemType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((RxActivity) itemView.getContext()).bindUntilEvent())
                .subscribe(new AlertVisibilityAction(this));
        itemView.setOnClickListener(new SystemNotifyClickListener(this));
    }
}
