/*
 * A custom LinearLayout that inflates a profile layout with an optional horizontal row of bunny
 * items. Callers store the profile and name through the setters, supply items through
 * setEncryptBunnyInfo, and may register a listener that receives the adapter's item clicks. The
 * "more" link logs a click and opens a detail screen for the stored profile's uid. An
 * UpdatePersonInfoEvent posted on the default EventBus replaces the stored profile on the main
 * thread and keeps the current name.
 */
package com.xiaomi.channel.personalpage.module.post;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.live.data.repository.model.EncryptBunnyModel;
import com.mi.live.data.repository.model.PersonalProfile;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.activity.EncryptBunnyDetailActivity;
import com.xiaomi.channel.eventbus.EventClass;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile block with an optional horizontal row of bunny items; it registers on the default
 * EventBus when built and again when attached after a detach, and unregisters on detach or
 * destroy.
 */
public class PersonInfoView extends LinearLayout {
    LinearLayout llytRoot;
    /**
     * Read when the "more" link is clicked; replaced by setUserInfo or by an incoming update
     * event.
     */
    PersonalProfile mUser;
    String mUserName;
    private PersonalBunnyAdapter mEncryptBunnyAdapter;
    private LinearLayout mEncryptBunnyLayout;
    private RecyclerView mEncryptBunnyView;
    private TextView mToCheckMoreBunny;
    /**
     * Read at click time rather than copied into the adapter, so setting it after
     * setEncryptBunnyInfo still takes effect.
     */
    View.OnClickListener mListener;

    public PersonInfoView(Context context) {
        super(context);
        init(context);
    }

    public PersonInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.person_info_layout, this);
        llytRoot = (LinearLayout) findViewById(R.id.person_info_layout_llytRoot);
        mEncryptBunnyLayout = (LinearLayout) findViewById(R.id.person_info_layout_bunny);
        mEncryptBunnyView = (RecyclerView) findViewById(R.id.person_info_layout_bunny_detail);
        mToCheckMoreBunny = (TextView) findViewById(R.id.to_check_more_bunny);
        // Registration starts at construction, so a view that is built but never attached stays
        // registered until destroy is called; the isRegistered check in onAttachedToWindow
        // prevents a second registration on first attach.
        EventBus.getDefault().register(this);
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }


    /**
     * Only stores the values used by later clicks and events; nothing on screen is changed here.
     */
    public void setUserInfo(PersonalProfile user, boolean useMine, String userName) {
        mUser = user;
        mUserName = userName;
    }

    public void setEncryptBunnyInfo(List<EncryptBunnyModel> bunnys) {
        // A null or empty list hides the whole block and returns early, leaving any earlier
        // adapter and click handlers in place.
        if (bunnys == null || bunnys.size() == 0) {
            mEncryptBunnyLayout.setVisibility(GONE);
            return;
        }
        mEncryptBunnyLayout.setVisibility(VISIBLE);
        // Every call with items builds a fresh layout manager and adapter, replacing whatever the
        // previous call installed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEncryptBunnyView.setLayoutManager(linearLayoutManager);
        mEncryptBunnyAdapter = new PersonalBunnyAdapter(bunnys);
        mEncryptBunnyView.setAdapter(mEncryptBunnyAdapter);
        mEncryptBunnyAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item clicks reach the caller only after setBunnyItemListener has supplied a
                // listener; until then they are ignored.
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });

        mToCheckMoreBunny.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the detail screen opens.
                ProtoRequestSender.send("", "nmiliao_click_person_info_bunny");
                // A profile must already be stored through setUserInfo or an update event, because
                // the uid is read from mUser when the link is clicked.
                EncryptBunnyDetailActivity.openActivity(getContext(), mUser.uid);
            }
        });
    }

    public void setBunnyItemListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.UpdatePersonInfoEvent event) {
        if (event != null) {
            setUserInfo(event.infoModel, false, mUserName);
        }
    }

    /**
     * An explicit release for owners that discard the view; the guard makes it do nothing if a
     * detach has already unregistered it.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers when a detached view is attached again; the check skips the first attach,
        // since init already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops event delivery until the view is attached again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
