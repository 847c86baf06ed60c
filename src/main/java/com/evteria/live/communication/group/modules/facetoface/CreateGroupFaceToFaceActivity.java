/*
 * Drives creating a group face to face. The user types a four-digit code on an on-screen keypad,
 * and that code plus the current location builds a shared room. The room's members appear in a
 * five-column preview grid that server pushes keep updated. The activity owns the code string and
 * view references, which the helper listener classes reach into directly. FaceToFacePresenter runs
 * the network calls and reports back through the FaceToFaceCallback methods. The order is keypad
 * entry, network check, location fix, build request and preview animation; then Enter sends the
 * create action that opens the chat.
 */
package com.evteria.live.communication.group.modules.facetoface;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.base.preference.Prefs;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.model.GroupBuildResult;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chat.common.message.GroupSysMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.utils.BaiduLocationHelper;
import com.evteria.live.communication.chat.common.utils.LocationProvider;
import com.evteria.live.communication.group.data2.GroupDataHolder;
import com.evteria.live.communication.group.modules.create.CreateGroupCodeTextView;
import com.evteria.live.communication.group.modules.facetoface.adapter.MemberAdapter;
import com.evteria.live.communication.group.modules.facetoface.api.FaceToFaceApi;
import com.evteria.live.communication.group.modules.facetoface.callback.FaceToFaceCallback;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.FaceToFace.BuildGroupRsp;
import com.xiaomi.channel.proto.FaceToFace.GroupActionRsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CreateGroupFaceToFaceActivity extends BaseActivity implements FaceToFaceCallback {

    // codes rejected as too easy to guess
    private final static HashSet<String> SIMPLE_CODES = new HashSet<>(Arrays.asList("0000", "1111", "2222", "3333", "1234"));
    FaceToFacePresenter presenter;

    ViewGroup codeContainer;
    TextView hintView;
    RelativeLayout membersView;
    RecyclerView previewRecyclerView;
    TextView enterView;

    ViewGroup keyboardView;
    MemberAdapter previewAdapter;

    /**
     * Digits entered so far. It is never null, and setCode keeps it at most four characters.
     */
    String code = "";

    /**
     * Started in submitCode for each complete code, then stopped and set to null in onDestroy.
     */
    LocationProvider locationListener = new BaiduLocationHelper(this);

    /**
     * Cleared before each lookup and set by CodeLocationCallback on the first fix, so repeated
     * fixes do not send duplicate build requests.
     */
    boolean hasFetchedLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_group_face_to_face_activity);

        // The activity acts as both the presenter's host and the FaceToFaceCallback that receives
        // build and action results.
        presenter = new FaceToFacePresenter(this, this);

        initViews();

        requestLocationPermission();

        ProtoRequestSender.report("", "aspectant_group_start");
    }

    private void requestLocationPermission() {
        // Both dialog button callbacks and the dismiss listener finish this activity. The first
        // callback also opens the permission manager before finishing.
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.ACCESS_FINE_LOCATION, null,
                (dialog, which) -> {
                    PermissionUtils.startPermissionManager(CreateGroupFaceToFaceActivity.this);
                    this.finish();
                },
                (dialog, which) -> this.finish(),
                new PermissionDismissListener(this)
        );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release drops the presenter's references to this activity and its callback. Stopping the
        // provider ends location updates before the field is nulled.
        presenter.release();

        locationListener.stop();
        locationListener = null;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public boolean isStatusBarWhiteBackground() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back, like the title-bar back button, asks the presenter to leave the room first. That
        // call returns early if no build reply has set a room yet.
        exitFaceToFace();
        finish();
    }

    /**
     * Handles server pushes about the room. An open push adds the listed members to the preview
     * grid, a closed push removes them, and any other type is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupBuildResult event) {
        MyLog.infoWithTag(TAG, "Face2FaceNumChangeNotifyEvent " + event.getPushType());
        if (event.getPushType() == GroupBuildResult.STATE_OPEN) {
            previewAdapter.addMembers(event.getMembers());
        } else if (event.getPushType() == GroupBuildResult.STATE_CLOSED) {
            previewAdapter.removeMembers(event.getMembers());
        }
    }

    private void initViews() {
        BackTitleBar titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        titleBar.initStyle();
        titleBar.setTitle(R.string.create_group_face_to_face);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackImg(R.drawable.white_back);
        // The title bar's back button follows the same exit-then-finish path as the system back
        // key.
        titleBar.getBackBtn().setOnClickListener(this::onBackClicked);

        hintView = ((TextView) findViewById(R.id.hint_tv));
        codeContainer = ((ViewGroup) findViewById(R.id.code));

        membersView = ((RelativeLayout) findViewById(R.id.members_view));
        previewRecyclerView = ((RecyclerView) findViewById(R.id.preview_recyclerView));
        enterView = ((TextView) findViewById(R.id.preview_txtEnter));
        enterView.setOnClickListener(this::onEnterClicked);
        previewAdapter = new MemberAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        previewRecyclerView.setLayoutManager(layoutManager);
        previewRecyclerView.setAdapter(previewAdapter);

        initKeyboard();
    }

    private void onBackClicked(View v) {
        exitFaceToFace();
        finish();
    }

    private void onEnterClicked(View view) {
        // Taps that ClickUtils judges too fast are dropped, so repeated tapping does not send
        // several create actions.
        if (!ClickUtils.isFastClick()) {
            createGroup();
        }
    }

    private void createGroup() {
        presenter.submitCreateGroup();
    }

    void onLocationReady(Location location) {
        presenter.buildGroup(location, code);
    }

    private void exitFaceToFace() {
        presenter.submitExitGroup();
    }

    private void initKeyboard() {
        keyboardView = (ViewGroup) findViewById(R.id.keyboard);

        // Walks one level of row groups inside the keyboard layout. The backspace key deletes, and
        // a TextView with text appends that text as a digit. A blank TextView gets a no-op
        // listener, so tapping it does nothing.
        for (int i = 0; i < keyboardView.getChildCount(); i++) {
            View child = keyboardView.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) child;
                for (int t = 0; t < vg.getChildCount(); t++) {
                    final View v1 = vg.getChildAt(t);
                    if (v1.getId() == R.id.backspace) {
                        v1.setOnClickListener(this::onBackspaceClicked);
                    } else if (v1 instanceof TextView) {
                        TextView numText = ((TextView) v1);
                        if (!TextUtils.isEmpty(numText.getText())) {
                            numText.setOnClickListener(this::onDigitClicked);
                        } else {
                            numText.setOnClickListener(CreateGroupFaceToFaceActivity::ignoreClick);
                        }
                    }
                }
            }
        }
    }

    private static void ignoreClick(View v) {

    }

    private void onBackspaceClicked(View v) {
        deleteLastDigit();
    }

    private void onDigitClicked(View v) {
        TextView num = (TextView) v;
        appendDigit(num.getText().toString());
    }

    /**
     * Normalises the candidate code: null becomes empty and anything past four characters is cut
     * off, so "12345" becomes "1234".
     */
    private void setCode(String newCode) {
        if (newCode == null) {
            newCode = "";
        }
        if (newCode.length() > 4) {
            newCode = newCode.substring(0, 4);
        }

        // An unchanged value returns early without redrawing the four code cells.
        if (code.equals(newCode)) {
            return;
        }

        code = newCode;
        updateCodeViews();
    }

    /**
     * Clears every digit and then shows the message. It is used when the device is offline, when
     * the location lookup fails and when a build reply fails.
     */
    void showErrorAndReset(String message) {
        setCode("");
        ToastHelper2.showText(message);
    }

    /**
     * Assumes codeContainer holds at least four CreateGroupCodeTextView children. For code "27",
     * cells 0 and 1 show 2 and 7, and cells 2 and 3 show the dot placeholder.
     */
    private void updateCodeViews() {
        int len = code.length();
        for (int i = 0; i < len; i++) {
            ((CreateGroupCodeTextView) codeContainer.getChildAt(i)).setNum(String.valueOf(code.charAt(i)));
        }

        for (int i = len; i < 4; i++) {
            ((CreateGroupCodeTextView) codeContainer.getChildAt(i)).showDotPlaceholder();
        }
    }

    /**
     * Ignores taps once four digits are in. On the fourth digit, a code found in SIMPLE_CODES
     * shows a tip and is cleared 100 ms later on the main thread. For example, 1, 2, 3, 4 gives
     * "1234", which is rejected, while "1235" is cached and submitted.
     */
    private void appendDigit(String digit) {
        if (code.length() >= 4) {
            return;
        }

        setCode(code + digit);

        if (code.length() == 4) {
            if (SIMPLE_CODES.contains(this.code)) {
                ToastHelper2.showResId(R.string.create_group_code_too_simple_tip);
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::resetCode);
            } else {
                // The cached code is read back in onGroupActionResult and saved per group id when
                // the reply's flag is set.
                FaceToFaceApi.cachedRoomId = code;
                submitCode();
            }
        }
    }

    private void resetCode(Long aLong) {
        setCode("");
    }

    /**
     * Backspace on an empty code does nothing. Otherwise "274" becomes "27" and the third cell
     * returns to its placeholder.
     */
    private void deleteLastDigit() {
        if (code.length() > 0) {
            setCode(code.substring(0, code.length() - 1));
        }
    }

    /**
     * Resets the one-shot location flag before a new lookup. When offline, it clears the code with
     * a warning instead and requests no location.
     */
    private void submitCode() {
        hasFetchedLocation = false;
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            showErrorAndReset(getResources().getString(R.string.network_offline_warning));
            return;
        }
        locationListener.start(new CodeLocationCallback(this), true);
    }

    /**
     * Hides the keypad and fades the hint out over 400 ms. It also slides the code row's top
     * margin from 104 dp to 40 dp over 800 ms. CodeAnimatorListener reveals the members panel when
     * the slide ends.
     */
    private void startPreviewAnimation() {
        keyboardView.setVisibility(View.GONE);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(hintView, "alpha", 1f, 0f);
        fadeOut.setDuration(400);
        fadeOut.start();

        int fromMargin = ScreenUtils2.dpToPx(104f);
        int toMargin = ScreenUtils2.dpToPx(40f);
        ValueAnimator anim = ValueAnimator.ofInt(fromMargin, toMargin);
        anim.addUpdateListener(this::updateCodeMargin);
        anim.addListener(new CodeAnimatorListener(this));
        anim.setTarget(codeContainer);
        anim.setDuration(800);
        anim.start();
    }

    private void updateCodeMargin(ValueAnimator animation) {
        // ofInt yields an Integer. It is turned into text, parsed back to an int and applied as
        // the new top margin on every frame.
        int newTopMargin = Integer.valueOf("" + animation.getAnimatedValue());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) codeContainer.getLayoutParams();
        lp.topMargin = newTopMargin;
        codeContainer.setLayoutParams(lp);
    }

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, CreateGroupFaceToFaceActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Handles the reply to the Enter action. A null reply is ignored. Codes 30004, 30005 and any
     * other nonzero code show a toast and keep the screen open. Only a successful reply with
     * action type 2 opens the group chat, creates its thread and finishes.
     */
    @Override
    public void onGroupActionResult(GroupActionRsp groupActionRsp) {
        if (groupActionRsp == null) {
            return;
        }

        if (groupActionRsp.getCode() == 30004) {
            ToastHelper2.showResId(R.string.create_group_group_not_exist);
            return;
        }

        if (groupActionRsp.getCode() == 30005) {
            ToastHelper2.showResId(R.string.create_group_group_full);
            return;
        }

        if (groupActionRsp.getCode() != 0) {
            ToastHelper2.showResId(R.string.unknown_error);
            return;
        }

        if (groupActionRsp.getActionType() == 2) {
            ProtoRequestSender.report("", "aspectant_group_succeed");
            ChatMessageActivity.DataHolder data = new ChatMessageActivity.DataHolder();
            data.uuid = groupActionRsp.getGroupId();
            data.toUserName = "";
            data.targetType = 2;
            data.atUserId = UserInfoManager2.getInstance().getUid();
            ChatMessageActivity.open(this, data);

            ChatMessageAndThreadProcessor.getInstance().postCreateChatThread(groupActionRsp.getGroupId(), "");

            // When the flag is set, the cached four-digit code is saved under a key built from the
            // group id. A face-to-face system message with an empty id list is then posted to the
            // chat.
            if (groupActionRsp.getFlag()) {
                ArrayList<Long> ids = new ArrayList<>();
                Prefs.putString2(this, "face_to_face_" + groupActionRsp.getGroupId(), FaceToFaceApi.cachedRoomId);
                GroupSysMessageItem msg = GroupSysMessageItem.GroupSysMessageFactory.createFaceToFace(groupActionRsp.getGroupId(), ids, 1);
                ChatMessageAndThreadProcessor.getInstance()
                        .postChatMessageSync(msg);
            }
            EventBus.getDefault().post(new GroupDataHolder.EmptyHolder2());
            finish();
        }
    }

    /**
     * A null reply or nonzero code clears the entry and shows a network error so the user can
     * retype. On success, the presenter keeps the member list, the room id and the geohash key as
     * its code; that code is later sent with each group action. The members also seed the preview
     * grid before the animation starts.
     */
    @Override
    public void onBuildGroupResult(BuildGroupRsp buildGroupRsp) {
        if (buildGroupRsp == null || buildGroupRsp.getCode() != 0) {
            showErrorAndReset(getResources().getString(R.string.net_error_tip));
            return;
        }

        ProtoRequestSender.report("", "aspectant_group_room");
        // The presenter and the adapter each get their own ArrayList copy of the reply's member
        // list, so the two never share one list.
        presenter.setMembers(new ArrayList<>(buildGroupRsp.getMemberListList()));
        presenter.setRoomId(buildGroupRsp.getRoomId());
        presenter.setCode(buildGroupRsp.getGeohashKey());
        previewAdapter.addMembers(new ArrayList<>(buildGroupRsp.getMemberListList()));
        startPreviewAnimation();

    }

}
