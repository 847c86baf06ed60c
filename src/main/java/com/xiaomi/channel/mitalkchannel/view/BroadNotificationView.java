/*
 * Shows a clickable banner with the count of new notifications and inflates interact_notification
 * into itself. setData sets its visibility and its plural text, and a click opens
 * InteractNotifyActivity with the stored count. The view subscribes to the default EventBus when
 * constructed and unsubscribes when detached from its window.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.notification.NotifyTexts;
import com.evteria.live.communication.notification.activity.InteractNotifyActivity;
import com.evteria.live.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 有新通知时显示提示的view
 */
public class BroadNotificationView extends RelativeLayout {
    private TextView mNotifyTipTv;

    private BaseImageView mFirstAvatar;
    private BaseImageView mSecondAvatar;
    private BaseImageView mThirdAvatar;
    private String[] mAvatars = new String[3];

    private int avatarIndex;
    /**
     * Last count passed to setData; it is forwarded to the activity on click.
     */
    int mNotifyNum;

    public BroadNotificationView(Context context) {
        super(context);
        init();
    }

    public BroadNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BroadNotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.interact_notification, this);
        initView();
        // EventBus throws if an object registers twice, hence the check. Registering needs at
        // least one @Subscribe method, which onEventMainThread provides. Registration happens only
        // here, so a view that is attached again after detaching is no longer subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        mNotifyTipTv = (TextView) findViewById(R.id.new_message_tip);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs a view created with an Activity context; any other context throws
                // ClassCastException on click.
                InteractNotifyActivity.start((Activity) getContext(), mNotifyNum);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setData(int notifyNum) {
        mNotifyNum = notifyNum;
        // A zero or negative count hides the banner, but the count is still stored for clicks.
        if (notifyNum <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // getQuantityString picks the plural form from notifyNum and also passes it as the
            // format argument.
            mNotifyTipTv.setText(GlobalData.getApplication().getResources().
                    getQuantityString(R.plurals.new_message_tip, notifyNum, notifyNum));
        }
    }

    private void loadAvatar(BaseImageView imageView, String avatar) {
        // Makes the image visible before the URL load and passes the pixel size of view_dimen_2.
        imageView.setVisibility(View.VISIBLE);
        AvatarLoader.loadAvatarByUrl(imageView, avatar, ScreenUtils2.resIdToPixelSize(R.dimen.view_dimen_2));
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(NotifyTexts event) {

    }
}
