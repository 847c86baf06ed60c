/*
 * Binds one nearby feed row: name, a distance rounded up to 100 m steps, a gender badge, images,
 * text, a say-hello button, a long-press delete or report menu, and a status label. The status
 * label offers a retry for a failed local post, shows a review failure, or runs a one-second
 * CountDownTimer until the feed expires. Timer creation, cancellation and expiry go to the
 * HolderActionListener set through setListener, and a null listener just skips those calls. Server
 * calls for greeting and deleting run on the io scheduler and report back on the main thread; a
 * finished deletion is announced with a DeleteNearbyFeedEvent on EventBus.
 */
package com.xiaomi.channel.nearby.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.view.holder.BaseHolder;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.moments.AutoFoldTextView;
import com.xiaomi.channel.nearby.NearbyFeedApi;
import com.xiaomi.channel.nearby.activity.GreetActivity;
import com.xiaomi.channel.nearby.model.NearByInfo;
import com.xiaomi.channel.nearby.view.NearbyFeedImageView;
import com.xiaomi.channel.newreport.NewReportActivity;
import com.xiaomi.channel.proto.NearbyFeeds.DeleteDynamicFeedRsp;
import com.xiaomi.channel.proto.NearbyFeeds.VerifyGreetRsp;
import com.xiaomi.channel.releasepost.daoadapter.ReleasePostDaoAdapter;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearbyFeedsHolder extends BaseHolder<NearByInfo> {

    /**
     * Set by the adapter right after the holder is created; used by bindStatus and by the timer
     * callbacks.
     */
    HolderActionListener listener;
    private LinearLayout llytRoot;
    private TextView txtName;
    private TextView txtAge;
    private NearbyFeedImageView nearbyFeedImageView;
    private AutoFoldTextView txtContent;
    private LinearLayout llytFriendArea;
    private TextView txtDistance;
    private TextView txtSayHello;
    TextView txtTimeOrStatus;
    /**
     * Timer of the item currently bound here; it is replaced on each bind so a recycled row does
     * not keep counting down for an earlier item.
     */
    private CountDownTimer countDownTimer;

    NearbyFeedsHolder(View itemView) {
        super(itemView);
    }

    public void setListener(HolderActionListener listener) {
        this.listener = listener;
    }


    @Override
    protected void initView() {
        llytRoot = (LinearLayout) itemView.findViewById(R.id.nearby_feeds_item_llytRoot);
        txtName = (TextView) itemView.findViewById(R.id.nearby_feeds_item_txtName);
        txtAge = (TextView) itemView.findViewById(R.id.nearby_feeds_item_txtAge);
        txtTimeOrStatus = (TextView) itemView.findViewById(R.id.nearby_feeds_item_txtTime);
        nearbyFeedImageView = (NearbyFeedImageView) itemView.findViewById(R.id.nearby_feeds_item_txtPictures);
        txtContent = (AutoFoldTextView) itemView.findViewById(R.id.nearby_feeds_item_txtContent);
        llytFriendArea = (LinearLayout) itemView.findViewById(R.id.nearby_feeds_item_llytFriendsArea);
        txtDistance = (TextView) itemView.findViewById(R.id.nearby_feeds_item_txtDistance);
        txtSayHello = (TextView) itemView.findViewById(R.id.nearby_feeds_item_txtSayHello);

    }

    @Override
    protected void bindView() {
        bindFeedInfo(mViewModel);
    }

    protected void bindFeedInfo(NearByInfo info) {
        SmileyParser.setSmileyText(txtName, info.getName());
        //设置距离、性别年龄
        bindDistance(info);
        bindGender(txtAge, info.getSex(), info.getAge());
        //设置内容
        bindImages(info);
        txtContent.setText(SmileyParser.getInstance().parse(itemView.getContext()
                , info.getFeedContent().getText(), txtContent.getTextView().getTextSize()));
        //对自己不显示
        if (info.getUuid() != UserInfoManager2.getInstance().getUid()) {
            llytFriendArea.setVisibility(View.VISIBLE);
        } else {
            llytFriendArea.setVisibility(View.GONE);
        }
        // Reassigned on every bind so that the click acts on the item currently shown. Fast repeat
        // taps and an offline connection stop it before any request is sent.
        txtSayHello.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!PacketSender.getInstance().isConnected()) {
                ToastHelper2.showResId(R.string.network_offline_warning);
                return;
            }
            // Logs one statistics event for each greet attempt that passed the checks above.
            ProtoRequestSender.reportEvent("", "nearby_moment_send_request");
            // The greet check runs on an io thread. On the main thread, a response with code 0 and
            // can-greet opens GreetActivity, any other response shows the run-out toast, and a
            // null response or an error shows the retry toast.
            Observable.create((Observable.OnSubscribe<VerifyGreetRsp>) rx -> {
                rx.onNext(NearbyFeedApi.verifyGreet(UserInfoManager2.getInstance().getUid()));
                rx.onCompleted();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rsp -> {
                        if (rsp != null) {
                            if (rsp.code == 0 && rsp.getCanGreet()) {
                                GreetActivity.openActivity(v.getContext()
                                        , info.getUuid(), info.getFeedId(), info.getName()
                                        , info.getAge(), info.getSex() == 1, info.getFeedContent().getText());
                            } else {
                                ToastHelper2.showResId(R.string.greet_run_out);
                            }
                        } else {
                            ToastHelper2.showResId(R.string.network_request_failed_retry);
                        }
                    }, throwable -> {
                        MyLog.e(throwable.getMessage());
                        ToastHelper2.showResId(R.string.network_request_failed_retry);
                    });
        });

        // The status label is bound after the content, and the long-press listener is rebuilt
        // around the current item.
        bindStatus(info);
        setupOnLongClickListener(info);
    }

    private void bindImages(NearByInfo info) {
        // An empty attachment list hides the image grid, so text-only posts take no image space.
        if (info.getFeedContent().getAttachmentList().size() == 0) {
            //对于纯文本状态，就不显示图片空间了
            nearbyFeedImageView.setVisibility(View.GONE);
        } else {
            //有图片的情况
            nearbyFeedImageView.setPicAttData(info.getFeedContent().getAttachmentList(), 3);
            nearbyFeedImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置长按事件
     */
    private void setupOnLongClickListener(NearByInfo info) {
        // One listener serves every long-press target: the owner gets the delete menu and anyone
        // else gets the report menu. Returning true consumes the press, so no click follows it.
        View.OnLongClickListener listener = (v) -> {
            if (info.getUuid() == UserInfoManager2.getInstance().getUid()) {
                showDeleteDialog(info);
            } else {
                showReportDialog(info);
            }
            return true;
        };
        llytRoot.setOnLongClickListener(listener);
        txtContent.setOnLongClickListener(listener);
        txtContent.getTextView().setOnLongClickListener(listener);
        txtSayHello.setOnLongClickListener(listener);
        nearbyFeedImageView.setOnLongClickListener(listener);
        txtDistance.setOnLongClickListener(listener);
    }

    /**
     * 设置距离数据
     */
    private void bindDistance(NearByInfo info) {
        // The user's own posts show no distance.
        if (info.getUuid() == UserInfoManager2.getInstance().getUid()) {
            //自己不显示
            txtDistance.setVisibility(View.GONE);
        } else {
            //别人的动态，则显示
            txtDistance.setVisibility(View.VISIBLE);
            // A distance of 0 becomes 1, so it rounds up to 100 m instead of showing 0 m. Rounding
            // goes up to the next 100: 420 gives 500 and 1234 gives 1300.
            int distance = info.getDistance() == 0 ? 1 : info.getDistance();
            //以100米为单位
            int roundDistance = (int) (Math.ceil(distance * 1.0 / 100)) * 100;
            //最小则显示100米
            if (roundDistance >= 1000) {
                // From 1000 up the value is divided as a double and shown in km: 1000 gives
                // "1.0km" and 1300 gives "1.3km".
                txtDistance.setText((roundDistance * 1.0 / 1000) + "km");
            } else {
                txtDistance.setText(roundDistance + "m");
            }
        }
    }

    /**
     * 设置时间状态或者进行中的状态
     */
    private void bindStatus(NearByInfo info) {
        //设置上一个状态
        if (countDownTimer != null) {
            // Stops the previous item's timer and tells the adapter to drop it before a new timer
            // may start.
            countDownTimer.cancel();
            if (listener != null) {
                listener.onCancelTimer(countDownTimer);
            }
        }
        // A local entry with post status 10 turns the label into an enabled, tinted retry link.
        if (info.isReleaseData() && info.getPostStatus() == 10) {
            //发送失败的状态，显示重新发送的提示
            txtTimeOrStatus.setEnabled(true);
            txtTimeOrStatus.setTextColor(itemView.getResources().getColor(R.color.color_14B9C7));
            txtTimeOrStatus.setText(R.string.repost_tips);
            txtTimeOrStatus.setOnClickListener(view -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                reRelease(info);
            });
        } else {
            //当非失败状态的情况
            //无论状态怎么改变,都会重新设置一次按钮状态
            txtTimeOrStatus.setEnabled(false);
            // Every other case disables the label and resets its color, undoing a retry state left
            // on a recycled row.
            txtTimeOrStatus.setTextColor(itemView.getResources().getColor(R.color.black_50_transparent));
            // The owner's post with status 3 shows the review-failure text and returns without a
            // timer or an onTimeout call.
            if (info.getUuid() == UserInfoManager2.getInstance().getUid()
                    && info.getStatus() == 3) {
                //自己的动态被审核没通过
                txtTimeOrStatus.setText(GlobalData.getApplication().getString(R.string.review_fail));
                return;
            }
            // && binds tighter than ||: the inner branch takes local entries whose post status is
            // not 9 and any unexpired entry; everything else is treated as expired.
            if (info.isReleaseData()
                    && info.getPostStatus() != 9
                    || !NearbyFeedApi.isTimeOut(info.getCreateTime())) {
                //未过期或者本地未发送成功的数据
                if (info.isReleaseData() && info.getPostStatus() != 9) {
                    //本地数据，设置发送的状态
                    txtTimeOrStatus.setText("");
                } else {
                    //本地成功数据或者拉取的数据
                    long left = NearbyFeedApi.timeLeft(info.getCreateTime());
                    // Counts the remaining milliseconds down in one-second ticks; when it
                    // finishes, the label shows expired and the adapter is told to trim.
                    if (left > 0) {
                        countDownTimer = new CountDownTimer(left, 1000) {
                            @Override
                            public void onTick(long l) {
                                // l is the time remaining in milliseconds.
                                txtTimeOrStatus.setText(TimeFormatter.format(l));
                            }

                            @Override
                            public void onFinish() {
                                txtTimeOrStatus.setText(R.string.feed_expried);
                                if (listener != null) {
                                    listener.onTimeout();
                                }
                            }
                        }.start();
                        // Registering the timer lets the adapter cancel it together with the
                        // others.
                        if (listener != null) {
                            listener.onCreateTimer(countDownTimer);
                        }
                    } else {
                        // No time left means the feed is treated as expired at once, and the
                        // adapter is told right away.
                        txtTimeOrStatus.setText(GlobalData.getApplication().getString(R.string.feed_expried));
                        if (listener != null) {
                            listener.onTimeout();
                        }
                    }
                }
            } else {
                //过期数据
                txtTimeOrStatus.setText(GlobalData.getApplication().getString(R.string.feed_expried));
                // The feed was already expired at bind time; the adapter is asked to trim, which
                // it does in a later main-thread task.
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        }
    }

    private void reRelease(NearByInfo info) {
        // The retry is handed to ReleasePostManager using the local client id.
        ReleasePostManager.sInstance.reRelease(info.getReleaseData().getClientId());
    }

    private void report(NearByInfo info) {
        // The report screen receives a title, the target user id, report type 1009 and a JSON
        // string naming the feed as the source. The cast below requires the item view's context to
        // be an Activity.
        Bundle bundle = new Bundle();
        bundle.putString("title", GlobalData.getApplication().getString(R.string.report_feeds));
        bundle.putLong("target_id", info.getUuid());
        bundle.putInt("report_type", 1009);
        bundle.putString("roof", "{\"sourceId\":\"" + info.getFeedId() + "\"}");

        NewReportActivity.openActivity((Activity) itemView.getContext(), bundle);
    }

    private void showReportDialog(NearByInfo info) {
        int select = 0;
        // Index 0 is the report option and index 1 is cancel; any choice dismisses the menu.
        String[] item = {itemView.getResources().getString(R.string.report), itemView.getResources().getString(R.string.cancel)};
        new MyAlertDialog.Builder(itemView.getContext()).
                setItems(item, (dialogInterface, i) -> {
                    if (i == select) {
                        report(info);
                    }
                    dialogInterface.dismiss();
                }).setCancelable(true).show();
    }

    /**
     * 删除个人的数据（不同数据的删除方式不同）
     */
    private void delete(NearByInfo info) {
        // Local entries whose post status is not 9 exist only on the device, so they are removed
        // from the local release table; all others need a server call.
        if (info.isReleaseData() && info.getPostStatus() != 9) {
            // observeOn(io) moves both the table deletion and the event post onto an io thread;
            // the adapter's MAIN-mode subscriber still handles the event on the main thread.
            Observable.just(info).observeOn(Schedulers.io())
                    .subscribe(info1 -> {
                        ReleasePostDaoAdapter.getInstance().deletePostReleaseData(info1.getReleaseData().getClientId());
                        EventBus.getDefault().post(new EventClass.DeleteNearbyFeedEvent(info1));
                    });

        } else {
            // Deleting a server feed while offline is refused with a toast, and no request is
            // sent.
            if (!PacketSender.getInstance().isConnected()) {
                ToastHelper2.showResId(R.string.network_offline_warning);
                return;
            }
            Observable.create((Observable.OnSubscribe<DeleteDynamicFeedRsp>) rx -> {
                rx.onNext(NearbyFeedApi.deleteFeed(UserInfoManager2.getInstance().getUid(), info.getFeedId()));
                rx.onCompleted();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rsp -> {
                        // Only a non-null response with ret 0 counts as deleted; the event then
                        // lets the adapter remove the row.
                        if (rsp == null || rsp.ret != 0) {
                            ToastHelper2.showResId(R.string.network_request_failed_retry);
                        } else {
                            EventBus.getDefault().post(new EventClass.DeleteNearbyFeedEvent(info));
                        }

                    }, throwable -> {
                        MyLog.d(throwable.getMessage());
                        ToastHelper2.showResId(R.string.network_request_failed_retry);
                    });


        }
    }

    private void showDeleteDialog(NearByInfo info) {
        int select = 0;
        // Index 0 is delete, which opens a confirmation instead of deleting at once.
        String[] item = {itemView.getResources().getString(R.string.delete), itemView.getResources().getString(R.string.cancel)};
        new MyAlertDialog.Builder(itemView.getContext()).
                setItems(item, (dialogInterface, i) -> {
                    if (i == select) {
                        showDeleteConfirmDialog(info);
                    }
                    dialogInterface.dismiss();
                }).setCancelable(true).show();
    }

    /**
     * Only the positive button deletes; cancel or a back press just closes the dialog.
     */
    private void showDeleteConfirmDialog(NearByInfo info) {
        new MyAlertDialog.Builder(itemView.getContext())
                .setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    delete(info);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).setCancelable(true).show();
    }

    private void bindGender(TextView txt, int gender, int age) {
        // Any gender other than 1 or 2 clears the badge background and text, so a recycled row
        // does not keep the previous item's gender badge.
        if (gender == 1) {
            //男生
            txt.setBackgroundResource(R.drawable.personal_boy);
            txt.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_6B9DF2));
            txt.setText(R.string.man);
        } else if (gender == 2) {
            //女生
            txt.setBackgroundResource(R.drawable.personal_girl);
            txt.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_ff5391));
            txt.setText(R.string.woman);
        } else {
            txt.setBackgroundResource(0);
            txt.setText("");
        }
    }

    /**
     * Implemented by the adapter: timers are registered and unregistered so they can be cancelled
     * together, and onTimeout asks it to drop expired rows.
     */
    public interface HolderActionListener {
        void onCreateTimer(CountDownTimer timer);

        void onCancelTimer(CountDownTimer timer);

        //验证过期数据
        void onTimeout();
    }
}
