/*
 * Builds the menu part of a personal profile page. It inflates a fixed layout, binds each row's
 * views, scales the row heights, and adds click handlers that open other screens or dialogs for
 * the current profile. Callers push data in through setData, setPhone, setCommonGroup,
 * setMicroBroadcastSummary, setLabel, clearLabel and setNameAndId, and most of these hide a row
 * and its divider line when the input is empty. The profile stored by setData is shared by the
 * click handlers and the event handlers, and they do nothing until it is set. Each constructor
 * registers with the default EventBus, so onDestroy must be called to unregister.
 */
package com.xiaomi.channel.personalpage.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.utils.ClickUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.model.Placeholder;
import com.mi.live.data.repository.model.PersonalProfile;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.grouplist.GroupListActivity;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.label.LabelSettingActivity;
import com.xiaomi.channel.microbroadcast.activity.PersonBroadcastActivity;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.personalpage.module.main.UserInfoDetailActivity;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageBroadcastSummaryRsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalPageMenuView extends LinearLayout {
    private static final String TAG = PersonalPageMenuView.class.getSimpleName();

    /**
     * The four thumbnail slots and their video indicators are matched by index 0 to 3 in
     * setMicroBroadcastSummary.
     */
    SimpleDraweeView pic0;
    SimpleDraweeView pic1;
    SimpleDraweeView pic2;
    SimpleDraweeView pic3;
    View videoIndicator0;
    View videoIndicator1;
    View videoIndicator2;
    View videoIndicator3;
    private static final int OPERATION_COPY = 1;
    private static final int OPERATION_CANCEL = 2;
    /**
     * Only setData assigns this, and only with a non-null profile. Every click handler and event
     * handler checks it for null first.
     */
    PersonalProfile model = null;

    private static final int MICRO_BROADCAST_DIGEST_MEDIA_TYPE_PIC = 4;

    private static final int MICRO_BROADCAST_DIGEST_MEDIA_TYPE_VIDEO = 10;


    View nameAndIdLayout;
    MLTextView nameAndId;

    View detailInfoLayout;
    MLTextView detailInfo;

    View phoneLayout;
    MLTextView phoneNumTv;
    /**
     * Kept apart from the profile. Only setPhone(String, String) assigns it, and dialPhone builds
     * its tel: URI from this field.
     */
    String phoneNumber;
    String contactName;
    View phoneBottomLine;

    View commonGroupLayout;
    MLTextView commonGroupNumTv;
    /**
     * Holds a copy of the last non-empty list passed to setCommonGroup and is handed to the group
     * list screen on click. A null or empty list hides the row but leaves the old contents here.
     */
    ArrayList<GroupInfoModel> commonGroups = new ArrayList<>();
    View commonGroupBottomLine;

    View microBroadcastLayout;
    View microBroadcastBottomLine;
    /**
     * Passed to the broadcast screen on click. setMicroBroadcastSummary sets it true only for ret
     * 5006, and false for ret 0 or 5020.
     */
    boolean notLoadBd = false;

    View labelLayout;
    MLTextView labelTxt;
    View labelBottomLine;

    View locationLayout;
    MLTextView location;

    View colleagueLayout;
    MLTextView colleagueInfo;

    private RelativeLayout infoDetailLayout;
    View infoDetailBottomLine;

    public PersonalPageMenuView(Context context) {
        super(context);
        // Every constructor registers, so the view stays subscribed until onDestroy is called.
        EventBus.getDefault().register(this);
        initView();
    }

    public PersonalPageMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        EventBus.getDefault().register(this);
        initView();
    }

    public PersonalPageMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Applies ScreenUtils2 height scaling to each listed row container. It must run after initView
     * has bound these fields, or the array would hold nulls.
     */
    private void scaleAllToCorrectSize() {
        View[] views = {nameAndIdLayout, detailInfoLayout, locationLayout,infoDetailLayout,
                phoneLayout, commonGroupLayout,labelLayout, microBroadcastLayout};
        for (View view : views) {
            ScreenUtils2.scaleViewHeight(view);
        }
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search this view's own tree.
        inflate(getContext(), R.layout.personal_page_menu, this);

        nameAndIdLayout = findViewById(R.id.nameAndIdLayout);
        nameAndId = (MLTextView) findViewById(R.id.nameAndIdTv);

        detailInfoLayout = findViewById(R.id.detailInfoLayout);
        detailInfo = (MLTextView) findViewById(R.id.detailInfo);

        locationLayout = findViewById(R.id.locationLayout);
        location = (MLTextView) findViewById(R.id.location);

        colleagueLayout=findViewById(R.id.colleague_layout);
        colleagueInfo=(MLTextView) findViewById(R.id.colleague_info);

        infoDetailBottomLine = findViewById(R.id.info_detail_bottom_line);
        infoDetailLayout = (RelativeLayout) findViewById(R.id.info_detail_relativelayout);

        phoneLayout = findViewById(R.id.phoneLayout);
        phoneNumTv = (MLTextView) findViewById(R.id.phone_num);
        phoneBottomLine = findViewById(R.id.phoneBottomLine);

        commonGroupLayout = findViewById(R.id.commonGroupLayout);
        commonGroupNumTv = (MLTextView) findViewById(R.id.commonGroupNum);
        commonGroupBottomLine = findViewById(R.id.commonGroupBottomLine);


        microBroadcastLayout = findViewById(R.id.microBroadcastLayout);
        pic0 = (SimpleDraweeView) findViewById(R.id.pic0);
        pic1 = (SimpleDraweeView) findViewById(R.id.pic1);
        pic2 = (SimpleDraweeView) findViewById(R.id.pic2);
        pic3 = (SimpleDraweeView) findViewById(R.id.pic3);
        videoIndicator0 = findViewById(R.id.indicator0);
        videoIndicator1 = findViewById(R.id.indicator1);
        videoIndicator2 = findViewById(R.id.indicator2);
        videoIndicator3 = findViewById(R.id.indicator3);
        microBroadcastBottomLine = findViewById(R.id.microBroadcastBottomLine);

        labelLayout = findViewById(R.id.labelLayout);
        labelTxt = (MLTextView) findViewById(R.id.label_list);
        labelBottomLine = findViewById(R.id.labelBottomLine);

        // Scaling and listener setup come last because both dereference the fields bound above.
        scaleAllToCorrectSize();
        setListeners();
    }

    private void setListeners() {
        //详细资料
        infoDetailLayout.setOnClickListener(view -> {
            if (model == null) {
                MyLog.d(TAG, "model==null");
                return;
            }
            // Passes the whole profile object to the detail screen, not just the uid.
            UserInfoDetailActivity.openActivity(getContext(), model);
        });

        //自定义标签
        labelLayout.setOnClickListener(view -> {
            if (model == null) {
                MyLog.d(TAG, "model==null");
                return;
            }
            LabelSettingActivity.openActivity(getContext(), model.uid);
        });


        //手机号
        phoneLayout.setOnClickListener(view -> {
            if (model == null) {
                MyLog.d(TAG, "model==null");
                return;
            }
            // Shows a bottom dialog titled with the displayed number. Only the dial button goes on
            // to dialPhone, which reads the phoneNumber field rather than the text view.
            new MyAlertDialog.Builder(getContext())
                    .setTitle2(phoneNumTv.getText())
                    .setPositiveButtonRes(R.string.dial, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        dialPhone();
                    }).setNegativeButtonRes(R.string.cancel, (dialogInterface, i) -> {
                dialogInterface.dismiss();
            }).showBottom();
        });
        //微广播
        microBroadcastLayout.setOnClickListener(view -> {
            if (model == null) {
                MyLog.d(TAG, "model==null");
                return;
            }
            ProtoRequestSender.report("", "personal_page_broadcast_click");
            PersonBroadcastActivity.openActivity(getContext(), model.uid, notLoadBd);
        });

        //共同群
        commonGroupLayout.setOnClickListener(view -> {
            // This row reports the click before the profile check, so the click is counted even
            // when nothing opens.
            ProtoRequestSender.report("", "common_group");
            if (model == null) {
                MyLog.d(TAG, "model==null");
                return;
            }
            // Casts the context to FragmentActivity, so this view must be hosted in one.
            GroupListActivity.launchWithCommonGroups((FragmentActivity) getContext(), model.uid,
                    commonGroups);
        });
    }


    /**
     * A null profile is ignored, so any earlier profile and row states stay as they were. The
     * phone row is refreshed from the separately stored number, not from the profile.
     */
    public void setData(PersonalProfile model) {
        if (model == null) {
            return;
        }
        this.model = model;
        setNameAndId();
        setPhone();
        setDetails();
        setColleague();
    }

    /**
     * Stores both values and then refreshes the phone row. A null or empty number hides the row.
     */
    public void setPhone(String phoneNumber, String contactName) {
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        setPhone();
    }

    private void setPhone() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneLayout.setVisibility(VISIBLE);
            phoneBottomLine.setVisibility(VISIBLE);
            phoneNumTv.setText(phoneNumber);
        } else {
            phoneLayout.setVisibility(GONE);
            phoneBottomLine.setVisibility(GONE);
        }
    }

    public void setCommonGroup(List<GroupInfoModel> groups) {
        if (groups != null && !groups.isEmpty()) {
            commonGroups.clear();
            commonGroups.addAll(groups);
            commonGroupLayout.setVisibility(VISIBLE);
            commonGroupBottomLine.setVisibility(VISIBLE);
            // The text is the common_group_num resource formatted with the list size; for example,
            // three groups pass 3.
            commonGroupNumTv.setText(getContext().getResources().getString(R.string.common_group_num,groups.size()));
        } else {
            commonGroupLayout.setVisibility(GONE);
            commonGroupBottomLine.setVisibility(GONE);
        }
    }

    /**
     * count stays -1, which hides the row, for a null response or any ret other than 0, 5020 and
     * 5006. ret 0 takes the server count, while 5020 and 5006 show the row with count 0. The count
     * is never displayed; it only decides visibility.
     */
    public void setMicroBroadcastSummary(GetHomePageBroadcastSummaryRsp resp) {
        int count = -1;
        if (resp != null && resp.ret == 0) {
            notLoadBd = false;
            count = resp.getCount();
        } else if (resp != null && (resp.ret == 5020 || resp.ret == 5006)) {
            notLoadBd = (resp.ret == 5006);
            count = 0;
        }
        if (count < 0) {
            microBroadcastLayout.setVisibility(GONE);
            microBroadcastBottomLine.setVisibility(GONE);
        } else {
            microBroadcastLayout.setVisibility(VISIBLE);
            microBroadcastBottomLine.setVisibility(VISIBLE);

            // Wrapping the four slots in lists lets the loop reach them by index.
            List<SimpleDraweeView> drawees = new ArrayList<>(Arrays.asList(pic0, pic1, pic2, pic3));
            List<View> videoIndicators = new ArrayList<>(Arrays.asList(videoIndicator0, videoIndicator1, videoIndicator2, videoIndicator3));

            for (int i = 0; i < 4; i++) {
                // Slots past the number of returned pairs are hidden along with their indicators.
                // For example, two pairs show slots 0 and 1 and hide slots 2 and 3. Pairs after
                // the fourth are ignored.
                if (i < resp.getPicTypePairList().size()) {
                    drawees.get(i).setVisibility(VISIBLE);

                    // The image URL is first passed through UrlAppendUtils with size type 1.
                    String url = UrlAppendUtils.getUrlBySizeType(resp.getPicTypePairList().get(i).getUrl(), 1);
                    ImageRequest imageRequest = new UriImageRequest(url);
                    imageRequest.setRotationAngle(ScreenUtils2.dpToPxScaled(4));
                    // The placeholder and the failure image use the same account picture drawable.
                    imageRequest.setPlaceholder(getResources().getDrawable(R.drawable.user_account_pictures));
                    imageRequest.setFailureImage(getResources().getDrawable(R.drawable.user_account_pictures));
                    FrescoImageLoader.load(drawees.get(i), imageRequest);

                    // Only pairs typed MICRO_BROADCAST_DIGEST_MEDIA_TYPE_VIDEO show the indicator.
                    // Any other type hides it, so a reused slot never keeps an old indicator.
                    if (resp.getPicTypePairList().get(i).getType() == MICRO_BROADCAST_DIGEST_MEDIA_TYPE_VIDEO) {
                        videoIndicators.get(i).setVisibility(VISIBLE);
                    } else {
                        videoIndicators.get(i).setVisibility(GONE);
                    }
                }
                else {
                    drawees.get(i).setVisibility(GONE);
                    videoIndicators.get(i).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Needs model to be non-null, which its callers check. A positive uid gives "nickname(uid)"
     * with smiley parsing plus copy on long press; for example, nickname abc and uid 42 give
     * abc(42). An empty nickname hides the row even when uid is set.
     */
    private void setNameAndId() {
        if (!TextUtils.isEmpty(model.nickname)) {
            nameAndIdLayout.setVisibility(VISIBLE);
            if (model.uid > 0) {
                SmileyParser.setText(nameAndId, String.format("%s(%d)", model.nickname, model.uid));
                setNameAndIdLongClickEvent(model.uid);
            } else {
                SmileyParser.setText(nameAndId, model.nickname);
            }
        } else {
            nameAndIdLayout.setVisibility(GONE);
        }
    }

    /**
     * Unlike the profile-based version, an empty nickname with a positive id still shows the row.
     * It then shows the bare id, set without smiley parsing. Only an empty name together with an
     * id of 0 or less hides the row.
     */
    public void setNameAndId(String nickName, long id) {
        if (!TextUtils.isEmpty(nickName)) {
            nameAndIdLayout.setVisibility(VISIBLE);
            if (id > 0) {
                SmileyParser.setText(nameAndId, String.format("%s(%d)", nickName, id));
                setNameAndIdLongClickEvent(id);
            } else {
                SmileyParser.setText(nameAndId, nickName);
            }
        } else {
            if (id > 0) {
                nameAndIdLayout.setVisibility(VISIBLE);
                setNameAndIdLongClickEvent(id);
                nameAndId.setText(String.valueOf(id));
            } else {
                nameAndIdLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces any earlier long-press listener on the name text, so the copied id is the one
     * passed last.
     */
    private void setNameAndIdLongClickEvent(final long id) {
        nameAndId.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // opList maps dialog item positions to operations in the same order as items, and
                // which is range-checked against it before the lookup.
                List<Integer> opList = new ArrayList<>();
                String[] items = {GlobalData.app().getResources().getString(R.string.chat_message_item_copy), GlobalData.app().getResources().getString(R.string.cancel)};
                opList.add(OPERATION_COPY);
                opList.add(OPERATION_CANCEL);
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < opList.size()) {
                            switch (opList.get(which)){
                                case OPERATION_COPY:
                                    // Copies only the numeric id, not the nickname.
                                    ClickUtils.copyToClipboard(String.valueOf(id), GlobalData.app());
                                    ToastHelper2.showResIdLegacy(GlobalData.app(), R.string.copy_success);
                                    break;
                                default:
                                    break;
                            }
                        }

                        // The dialog is dismissed for every choice, cancel included.
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Only gender values 1 and 2 add text. Any other value leaves the list empty and hides the
     * row, and entries are joined with two spaces.
     */
    private void setDetails() {
        List<String> details = new ArrayList<>();
        if (model.gender == 1) {
            details.add(GlobalData.app().getResources().getString(R.string.man));
        } else if (model.gender == 2) {
            details.add(GlobalData.app().getResources().getString(R.string.woman));
        }
        if (!details.isEmpty()) {
            detailInfoLayout.setVisibility(VISIBLE);
            detailInfo.setText(TextUtils.join("  ", details));
        } else {
            detailInfoLayout.setVisibility(GONE);
        }
    }

    private void setLocation() {
        if (!TextUtils.isEmpty(model.hometown)) {
            locationLayout.setVisibility(VISIBLE);
            // Each slash becomes two spaces; for example, a/b becomes "a  b".
            location.setText(model.hometown.replaceAll("/", "  "));
        } else {
            locationLayout.setVisibility(GONE);
        }
    }

    private void setColleague(){
        // Shown only when the profile's user type counts as a colleague and UserInfoManager2
        // reports the current user as VIP. The text reads name(mail address).
        if (UserInfoManager.isColleague(model.userType)&& UserInfoManager2.getInstance().isVipUser()){
            colleagueLayout.setVisibility(VISIBLE);
            colleagueInfo.setText(model.colleagueName+"("+model.mailAddress+")");
        }else{
            colleagueLayout.setVisibility(GONE);
        }
    }

    private void dialPhone() {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent mIntent = new Intent(Intent.ACTION_DIAL);
        mIntent.setData(Uri.parse("tel:" + phoneNumber));

        getContext().startActivity(mIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Placeholder placeholder) {
        if (model == null) {
            return;
        }
        setNameAndId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.SequenceHolder sequenceHolder) {
        // Hides the broadcast row only when the event's sequence equals the current profile's uid.
        // Events for other users are ignored.
        if (sequenceHolder != null && model != null && sequenceHolder.getSequence() == model.uid) {
            microBroadcastLayout.setVisibility(GONE);
            microBroadcastBottomLine.setVisibility(GONE);
        }
    }

    /**
     * Always shows the row, and labels must be non-null. Up to three labels are joined with 、, and
     * "..." is added whenever a third label was reached. For example, [a,b,c] gives a、b、c...,
     * [a,b,c,d] gives a、b、c、..., and an empty list leaves the text empty.
     */
    public void setLabel(List<String> labels) {
        labelLayout.setVisibility(VISIBLE);
        labelBottomLine.setVisibility(VISIBLE);
        int i = 0;
        StringBuilder stringBuilder = new StringBuilder();
        for(String label : labels){
            i++;
            stringBuilder.append(label);
            if(i != labels.size()){
                stringBuilder.append("、");
            }
            if(i == 3){
                break;
            }
        }
        if(i == 3){
            stringBuilder.append("...");
        }
        labelTxt.setText(stringBuilder);
    }

    /**
     * Hides the label row and its divider until setLabel shows them again.
     */
    public void clearLabel() {
        labelLayout.setVisibility(GONE);
        labelBottomLine.setVisibility(GONE);
    }

    /**
     * The owner must call this when finished, since the view registers with EventBus when built
     * and otherwise stays subscribed.
     */
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
    }
}
