/*
 * Shows the stored call history in a list and lets the user start a new call or delete records.
 * onCreate sets up the title bar, a floating button and an empty view, creates the adapter, and
 * then loads records on an IO thread and hands them to the adapter on the main thread. The adapter
 * reports selection status back through a callback, which shows or hides the delete button and
 * enables or disables the floating button. Back presses go first to a top fragment, then cancel
 * multi-choose mode, and only then close the screen.
 */
package com.xiaomi.channel.voip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.callback.ResultCallback;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.base.view.EmptyView;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.communication.chat.common.message.VoipAudioChatMessageItem;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.voip.utils.CallHistoryUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallHistoryActivity extends BaseActivity {
    private CallHistoryAdapter adapter;

    protected BackTitleBar titleBar;
    protected View floatView;

    /**
     * Origin code read from the "key_from" extra in onCreate and passed unchanged to
     * CallHistoryUtils.selectFriend; 2 is used when the extra is missing.
     */
    private int from = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_call_history_activity);
        from = getIntent().getIntExtra("key_from", 2);
        titleBar = findViewById(R.id.back_title_bar);
        titleBar.getBackBtn().setOnClickListener(v -> finish());
        titleBar.setTitle(R.string.call_history_title);
        titleBar.getRightTextBtn().setText(R.string.delete);
        titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14B9C7));
        // Removes the rows checked in multi-choose mode; the button only becomes visible after the
        // adapter reports SELECT_TYPE_SELECTED.
        titleBar.getRightTextBtn().setOnClickListener(v -> adapter.deleteChecked());
        titleBar.getRightTextBtn().setVisibility(View.GONE);

        floatView = findViewById(R.id.float_btn);
        floatView.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Starting a new call is ignored while rows are being picked for deletion; the status
            // callback also disables this view in that mode.
            if(adapter.isMultiChoose()){
                return;
            }
            CallHistoryUtils.selectFriend(this,from);
        });

        EmptyView emptyView = findViewById(R.id.empty_view);
        emptyView.setEmptyTip(getString(R.string.call_history_empty_tip));
        emptyView.setEmptyBtnVisible(false);
        emptyView.setEmptyImage(R.drawable.default_empty_content);
        adapter = new CallHistoryAdapter(emptyView);
        adapter.setCheckedListener(new ResultCallback<Integer>() {
            @Override
            public void onObtain(Integer status) {
                if(status == CallHistoryAdapter.SELECT_TYPE_SELECTED){
                    titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
                    floatView.setEnabled(false);
                }else if(status == CallHistoryAdapter.SELECT_TYPE_NOT_SELECTED){
                    titleBar.getRightTextBtn().setVisibility(View.GONE);
                    floatView.setEnabled(false);
                }else if(status == CallHistoryAdapter.SELECT_TYPE_NONE){
                    titleBar.getRightTextBtn().setVisibility(View.GONE);
                    floatView.setEnabled(true);
                }
            }

            @Override
            public void onFailed(String reason) {

            }
        });

        RecyclerView recyclerView = findViewById(R.id.call_history_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getCallHistoryList();
    }

    private void getCallHistoryList(){
        // CallHistoryUtils.getCallHistory runs on the IO scheduler, and the result arrives on the
        // main thread because setData changes adapter state and notifies the RecyclerView.
        Observable.fromCallable(CallHistoryUtils::getCallHistory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCallHistoryGot);
    }

    void onCallHistoryGot(List<VoipAudioChatMessageItem> messages){
        // A null result leaves the adapter and the empty view as they were.
        if(messages!=null){
            adapter.setData(messages);
        }
    }

    @Override
    public void onBackPressed() {
        // An open fragment gets the back press first and is popped if it does not consume it;
        // otherwise an active multi-choose mode is cancelled; only when neither applies does the
        // activity close.
        BaseFragment2 fragment = FragmentUtils.getTopFragment(this);
        if (fragment != null) {
            if (!fragment.onBackPressed()) {
                FragmentUtils.popFragment(this);
            }
        } else if (adapter.isMultiChoose()){
            adapter.setMultiChoose(false);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Starts this screen with the given origin code stored under "key_from", which onCreate reads
     * back.
     */
    public static void openActivity(Context context, int from){
        Intent intent = new Intent(context, CallHistoryActivity.class);
        intent.putExtra("key_from", from);
        context.startActivity(intent);
    }
}
