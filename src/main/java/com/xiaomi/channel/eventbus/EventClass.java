/*
 * Defines the message types that parts of the app exchange as plain data objects. Each nested
 * class names one kind of notification, and its fields or getters carry that notification's values
 * from the code that builds it to the code that handles it. Constructors only copy their arguments
 * into fields, so any field a chosen constructor does not set keeps its Java default (null, 0 or
 * false) or its declared initializer. Several classes declare int constants that give meaning to a
 * type or status field, but no constructor checks values against them. Only
 * NetWorkChangeEvent.getNetworkId and ActivityResultEvent.toString compute anything.
 */
package com.xiaomi.channel.eventbus;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.base.utils.ContentScope;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.FavoritesInfo2;
import com.mi.live.data.repository.model.FeedLabel;
import com.mi.live.data.repository.model.FeedModel;
import com.mi.live.data.repository.model.PersonalProfile;
import com.mi.live.data.repository.model.VideoContent;
import com.evteria.live.model.MediaStats;
import com.xiaomi.channel.community.substation.module.Channel;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.fts_local_search.models.BaseFTSModel;
import com.xiaomi.channel.fts_local_search.models.FTSMessageModel;
import com.xiaomi.channel.mitalkchannel.holder.IVideoHolder;
import com.xiaomi.channel.nearby.model.NearByInfo;
import com.xiaomi.channel.personalpage.data.model.LabelInfoModel;
import com.xiaomi.channel.receiver.NetworkReceiver;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.MixTagInfo;
import com.xiaomi.channel.releasepost.model.MixedItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * EventClass declares nothing but static nested classes and is abstract, so it is never
 * instantiated and serves only as a namespace; refer to each event as EventClass.Name.
 */
public abstract class EventClass {

    /**
     * Asks the page behind an empty view to load its data again (posted by EmptyView on a click).
     */
    public static class ReloadEvent {
    }

    /**
     * Has no fields: the class itself is the whole message, so there is nothing for a sender to
     * fill in or a receiver to read.
     */
    public static class VideoAutoPlaySettingEvent {
    }

    /**
     * The holder reference is stored as given, with no null check. The field is public and
     * non-final, so any receiver could replace it for receivers that read it later.
     */
    public static class VideoPlayEvent {
        public IVideoHolder holder;

        public VideoPlayEvent(IVideoHolder holder) {
            this.holder = holder;
        }
    }

    public static class VideoDelete {
    }

    /**
     * 这是一个标记事件,标记动态页 video view滚动状态:<br/>
     * @see <pre>
     *  true:可以滚动
     *  false:不可以滚动
     * </pre>
     */
    public static class ViewPagerCanScroll {
        public boolean canScroll;

        public ViewPagerCanScroll(boolean canScroll) {
            this.canScroll = canScroll;
        }
    }

    /** 登录MI事件 */
    public static class LoginByMiEvent {
    }

    /** 匹配出现昵称的喜欢/不喜欢/礼物事件*/
    public static class MeetOperationEvent {
        /**
         * The constructor accepts any int for type. Only the four TYPE_ values below (1 to 4) are
         * named here, and a receiver must handle anything else itself.
         */
        public int type;
        public UserProfile user;
        public static final int TYPE_LIKE = 0x01;
        public static final int TYPE_DISLIKE = 0x02;
        public static final int TYPE_SEND_FLOWER = 0x03;
        public static final int TYPE_SEND_99FLOWERS = 0x04;

        public MeetOperationEvent(int t, UserProfile user) {
            this.type = t;
            this.user = user;
        }
    }

    /** 今日主播中开始匹配,完成事件*/
    public static class MatchingSuccessFinishEvent {
    }

    /** 匹配页面跳转到发现页,跳转到definateChannelType事件*/
    public static class JumpToWatchFromChannel {
        /**
         * The position is copied as given, with no range check, so a negative or too-large value
         * reaches the receiver unchanged.
         */
        public int position;

        public JumpToWatchFromChannel(int pos) {
            position = pos;
        }
    }

    /** 在今日主播中,选择主播的事件*/
    public static class OnSelectAnchorConfirmEvent {
        public UserProfile mUser;

        public OnSelectAnchorConfirmEvent(UserProfile u) {
            mUser = u;
        }
    }

    /** 在已订阅主播页,选择主播事件*/
    public static class OnSelectAnchorFromSinceControllerEvent {
        public UserProfile mUser;

        public OnSelectAnchorFromSinceControllerEvent(UserProfile u) {
            mUser = u;
        }
    }

    /** PK相关设置事件*/
    public static class PKSettingEvent {
        /**
         * The uid is stored as given; zero or a negative value is not rejected here.
         */
        public long pkUid;

        public PKSettingEvent(long uid) {
            pkUid = uid;
        }
    }

    /** 尝试连麦 */
    public static class AnchorLinkEvent {

        public long micuid;

        public String liveId;

        /**
         * The initializers here and on isLandScape are always overwritten, because every
         * constructor calls init with explicit values.
         */
        public boolean state = false;

        public boolean isLandScape = false;

        public AnchorLinkEvent(boolean b, boolean isLandScape) {
            init(b, isLandScape, 0, "");
        }

        public AnchorLinkEvent(boolean b, boolean isLandScape, long uid) {
            init(b, isLandScape, uid, "");
        }

        public AnchorLinkEvent(boolean b, boolean isLandScape, long uid, String liveId) {
            init(b, isLandScape, uid, liveId);
        }

        /**
         * All three constructors go through init, so every field is written in one place. The
         * shorter forms pass 0 for the uid and an empty string for liveId. For example, new
         * AnchorLinkEvent(true, false) ends with state true, isLandScape false, micuid 0 and
         * liveId "".
         */
        private void init(boolean b, boolean isLandScape, long uid, String liveId) {
            state = b;
            this.isLandScape = isLandScape;
            this.micuid = uid;
            this.liveId = liveId;
        }

        /**
         * Returns the same value as the public state field; both stay in step because nothing else
         * writes state after init.
         */
        public boolean getState() {
            return state;
        }

    }

    /** 结束连麦 */
    public static class AnchorLinkFinishEvent {

    }

    /** 成为粉丝团成员事件*/
    public static class VfansMemberUpdateEvent {
        public long vfansId;
        /**
         * Holds one of the four constants below, 0 to 3; the constructor does not check the value.
         */
        public int type;
        public static final int BE_MANAGER_TYPE =0;//被设置为管理员
        public static final int CANCEL_BE_MANAGER_TYPE = 1;//被取消后台管理员身份
        public static final int BE_MEMBER = 2; //加入粉丝
        public static final int CANCEL_BE_MEMBER = 3; //退出粉丝

        public VfansMemberUpdateEvent(long vfansId, int type) {
            this.vfansId = vfansId;
            this.type = type;
        }
    }

    /** 粉丝团成员关注事件*/
    public static class PetGroupMemberFoucesResultEvent {
        public boolean result;
        public long uuid;

        /**
         * The parameter order (uuid, result) is the reverse of the field order, so check the call
         * site when swapping arguments; both types differ, so the compiler catches a swap.
         */
        public PetGroupMemberFoucesResultEvent(long uuid, boolean result) {
            this.result = result;
            this.uuid = uuid;
        }
    }

    public static class FirstNearbyFeedResult {
        public boolean hasSendSuccess;

        public FirstNearbyFeedResult(boolean success) {
            hasSendSuccess = success;
        }

    }

    public static class HideUserLinkMicEvent {
        public boolean hide;

        public HideUserLinkMicEvent(boolean isHide) {
            this.hide = isHide;
        }
    }

    public static class ChangeUserLinkMicStateEvent {
        public boolean isAllow; // 是否允许进入房间
        public boolean success; // 请求结果是否成功

        /**
         * The constructor takes (success, isAllow), which is the reverse of the field declaration
         * order. Both are boolean, so a swapped call compiles silently.
         */
        public ChangeUserLinkMicStateEvent(boolean success, boolean isAllow) {
            this.success = success;
            this.isAllow = isAllow;
        }
    }

    public static class CloseDeviceCamareEvent {
    }

    public static class UpdateSupportMagicEvent {
        public boolean supportMagic;

        public UpdateSupportMagicEvent(boolean support) {
            this.supportMagic = support;
        }
    }

    public static class DeleteNearbyFeedEvent {
        /**
         * The NearByInfo reference is kept as given, not copied, so later changes to that object
         * by the sender are visible to receivers.
         */
        public NearByInfo info;

        public DeleteNearbyFeedEvent(NearByInfo info) {
            this.info = info;
        }
    }

    public static class DownloadVideoSuccessEvent {
    }

    public static class DownloadVideoFailEvent {
    }

    public static class LiveSourceTypeSelectEvent {
        /**
         * The source int is stored without validation; no constants for it are declared in this
         * class.
         */
        public int source;

        public LiveSourceTypeSelectEvent(int source) {
            this.source = source;
        }
    }

    public static class ShowNewPrepareBottomView {
    }

    public static class HideRedIconEvent {
    }

    public static class PKPunishHintEvent {
        /**
         * The hint is package-private, so code outside this package reads it through getPunish,
         * which returns it unchanged.
         */
        String hint;
        public PKPunishHintEvent(String hint) {
            this.hint = hint;
        }
        public String getPunish() {
            return hint;
        }
    }
    public static class SwitchCamera {
        public boolean mIsBackCamera;

        public SwitchCamera(boolean t) {
            mIsBackCamera = t;
        }
    }

    public static class HidePrepareGameLiveEvent {

    }

    public static class OnJumpOutLive {

    }

    public static class OnReRecordStartingEvent {
    }

    public static class OnRecordStopEvent {
    }

    public static class ReRecordEvent {
    }

    public static class OnCleanScreenEvent {
        /**
         * Boolean rather than boolean gives three states. The no-arg constructor leaves it null,
         * so a receiver must check for null before unboxing, because unboxing null throws
         * NullPointerException.
         */
        public Boolean isClean;
        public OnCleanScreenEvent() {
        }
        public OnCleanScreenEvent(Boolean isClean) {
            this.isClean = isClean;
        }
    }

    public static class SensitiveWordBroadcastEvent {
        public BasePostReleaseData releaseData;

        public SensitiveWordBroadcastEvent(BasePostReleaseData releaseData) {
            this.releaseData = releaseData;
        }
    }

    public static class FreshGiftDataEvent {
    }

    public static class PKInviteEvent {
        public long firstID;
        public long secondID;
        public String roomID;
        public int type;
        public long adminID;

        /**
         * The fifth argument, roomAdminId, is stored in adminID. The type int is not interpreted
         * in this class.
         */
        public PKInviteEvent(long firstID, long secondID, String roomID, int type, long roomAdminId) {
            this.firstID = firstID;
            this.secondID = secondID;
            this.roomID = roomID;
            this.type = type;
            this.adminID = roomAdminId;
        }

    }

    public static class PKStartEvent {
        public PKStartEvent() {
        }
    }

    public static class PKStopEvent {
        public int type;

        public PKStopEvent(int type) {
            this.type = type;
        }
    }

    //主播结束PK
    public static class PKEndEvent {
        /**
         * The type int is copied as given; PKStopEvent has the same shape, but as a separate class
         * a receiver can tell the two apart by type.
         */
        public int type;

        public PKEndEvent(int type) {
            this.type = type;
        }
    }

    public static class ShowHalfWebViewEvent {
        public boolean show;

        public ShowHalfWebViewEvent(boolean show) {
            this.show = show;
        }
    }


    public static class ShowHideBottomPanelContainerEvent {
        public boolean show;

        public ShowHideBottomPanelContainerEvent(boolean show) {
            this.show = show;
        }
    }

    public static class SixinBottonButtonChangeEvent {
        public boolean isLandscape;
        public int position;

        /**
         * The constructor takes (isLandscape, position); position is not range-checked here.
         */
        public SixinBottonButtonChangeEvent(boolean isLandscape, int position) {
            this.isLandscape = isLandscape;
            this.position = position;
        }
    }

    public static class HideLiveSurfaceViewEvent {
        public boolean isEnterVideoPreFragment;

        public HideLiveSurfaceViewEvent(boolean isEnterVideoPreFragment) {
            this.isEnterVideoPreFragment = isEnterVideoPreFragment;
        }
    }

    public static class VideoPreviewEvent {
        public boolean mNeedMute;

        public VideoPreviewEvent(boolean t) {
            mNeedMute = t;
        }
    }

    public static class VideoCompressEvent {
        public boolean mIsSuccess;
        public String mCompressedPath;

        /**
         * This single-argument form leaves mCompressedPath null. Only the two-argument constructor
         * sets a path, so a receiver reading the path must handle null even when mIsSuccess is
         * true.
         */
        public VideoCompressEvent(boolean t) {
            mIsSuccess = t;
        }

        public VideoCompressEvent(boolean t, String path) {
            mIsSuccess = t;
            mCompressedPath = path;

        }
    }

    public static class SelectClassifyDataEvent {
        public ArrayList<FeedLabel> mSelectedDataList;

        /**
         * The caller's list reference is stored, not copied, so the sender and every receiver
         * share one ArrayList; changing it in one place changes it for all.
         */
        public SelectClassifyDataEvent(ArrayList<FeedLabel> selecteddata) {
            mSelectedDataList = selecteddata;
        }
    }

    public static class ScrollToPositionEvent {
        public int position;

        public ScrollToPositionEvent(int pos) {
            position = pos;
        }
    }

    public static class CollectSelectClickEvent {
        /**
         * The constructor takes (isSelect, favoritesInfo); the favorites object is kept by
         * reference.
         */
        public boolean isSelect;
        public FavoritesInfo2 favoritesInfo;

        public CollectSelectClickEvent(boolean isSelect, FavoritesInfo2 favoritesInfo) {
            this.isSelect = isSelect;
            this.favoritesInfo = favoritesInfo;
        }
    }

    public static class FinishVoipCallActivityEvent {
    }

    public static class CommentTypeList {
        /**
         * The type int is copied as given, with no named constants for it in this class.
         */
        public int type;

        public CommentTypeList(int t) {
            type = t;
        }
    }


    public static class BindPhoneEvent {
        public boolean isSuc;

        public BindPhoneEvent(boolean t) {
            isSuc = t;
        }
    }

    public static class DeviceOrientEvent {
        public int orientationAngle; //90; //270;0;180

        public DeviceOrientEvent(int t) {
            orientationAngle = t;
        }
    }

    public static class OrientEvent {
        public boolean isLandscape;
        public int orientationAngle; //90; //270;0;180

        /**
         * isLandscape is passed separately and is not derived from the angle, so nothing stops a
         * caller from sending, for example, isLandscape true with angle 0.
         */
        public OrientEvent(boolean isLandscape, int t) {
            this.isLandscape = isLandscape;
            orientationAngle = t;
        }
    }

    public static class DisCloseBtnEvent {
    }

    public static class DisInfoViewEvent {
    }

    public static class LiveCloseEvent {

    }


    public static class LiveLineSwitchEvent {
        public boolean isSelfLarge;//true:左边是自己 ,false:右边是自己

        public LiveLineSwitchEvent(boolean t) {
            isSelfLarge = t;
        }
    }

    //拦截返回按键
    public static class BackPressEvent {
        public String className;

        public BackPressEvent(String t) {
            className = t;
        }
    }


    public static class EngineMuteStateChangeEvent {
        /**
         * The false initializer is always overwritten by the only constructor; the field is
         * private, so receivers read it through isIsMute and cannot change it.
         */
        private boolean mIsMute = false;

        //关闭和打开声音，都发送此事件
        public EngineMuteStateChangeEvent(boolean t) {
            mIsMute = t;
        }

        public boolean isIsMute() {
            return mIsMute;
        }
    }

    /**
     * The type constants fall in two ranges, 1 to 9 and 1000 to 1004; the constructors store mType
     * without checking it against either range.
     */
    public static class FeedsVideoEvent {

        public static final int TYPE_START = 1;
        public static final int TYPE_STOP = 2;
        public static final int TYPE_COMPLETION = 3;
        public static final int TYPE_FULLSCREEN = 4;
        public static final int TYPE_PLAYING = 5;
        public static final int TYPE_ERROR = 6;
        public static final int TYPE_SEEK_COMPLETION = 7;
        public static final int TYPE_PROGRESS = 8;
        public static final int TYPE_FULLSCREEN_TO_SMALL = 9;
        public static final int TYPE_ON_CLICK_ROTATE = 1000;
        public static final int TYPE_SET_SEEK = 1001;
        public static final int TYPE_ON_CLICK_BTN = 1002;
        public static final int TYPE_ON_FEEDS_PLAY_ACT_DESTORY = 1003;
        public static final int TYPE_ON_CLOSE_ENDLIVE = 1004;

        /**
         * No constructor writes data. It stays 0 unless a sender assigns it directly, and the
         * (int, long) constructor writes the progress into mData instead.
         */
        public long data;
        public int mType;// 播放事件s
        public long mData;// 播放进度（单位：毫秒）
        public int errorCode;
        public boolean mIsCinemaMode; // 是否影院模式
        public String mTag;// 哪里触发的播放事件


        /**
         * Sets only mIsCinemaMode and mType, so mData and errorCode stay 0 and mTag stays null.
         */
        public FeedsVideoEvent(boolean t, int type) {
            mIsCinemaMode = t;
            mType = type;
        }

        /**
         * Overload choice depends on the static type of the second argument. For an int, Java
         * picks the (int, int) constructor, so new FeedsVideoEvent(TYPE_PROGRESS, 1500) sets
         * errorCode to 1500 and leaves mData 0. Passing 1500L or a long variable reaches this
         * constructor.
         */
        public FeedsVideoEvent(int type, long data) {
            mType = type;
            mData = data;
        }

        /**
         * Sets errorCode and leaves mData 0, so a receiver reading progress from an error event
         * gets 0.
         */
        public FeedsVideoEvent(int type, int errorCode) {
            mType = type;
            this.errorCode = errorCode;
        }

    }

    public static class TimeTickEvent {
    }

    public static class AutoPaySetEvent {
        public String feedId;
        public boolean isOn;

        public AutoPaySetEvent(String feedId, boolean isOn) {
            this.feedId = feedId;
            this.isOn = isOn;
        }

    }

    public static class WatchFromLiveEvent {
        public Intent mIntent;

        public WatchFromLiveEvent(Intent intent) {
            mIntent = intent;
        }
    }

    /**
     * The five int constants (1 to 5) are named here, but no constructor compares its arguments
     * against them.
     */
    public static class IdentificationChangeEvent {
        public static final int EVENT_TYPE_CHANGE_WAITING_TYPE = 1;
        public static final int EVENT_TYPE_BIND_WEIBO = 2;
        public static final int EVENT_TYPE_BIND_XIAOMI = 3;
        public static final int EVENT_TYPE_UNBIND_WEIBO = 4;
        public static final int EVENT_TYPE_UNBIND_XIAOMI = 5;
        public int waitingType;
        public String mCertification;
        public int mCertificationType;//认证身份的类型
        public int mChangeType;//状态变更的类型

        //现改现换
        public IdentificationChangeEvent(int certificationType, String certificationStr) {
            mCertification = certificationStr;
            mCertificationType = certificationType;
        }
        //现改现换
        public IdentificationChangeEvent(int changeType, int certificationType, String certificationStr) {
            mChangeType = changeType;
            mCertification = certificationStr;
            mCertificationType = certificationType;
        }

        /**
         * Sets only mChangeType and waitingType, so mCertification stays null and
         * mCertificationType stays 0. This form and the (int, String) one differ only in the type
         * of the second argument, which decides which fields are filled.
         */
        public IdentificationChangeEvent(int changeType, int type) {
            mChangeType = changeType;
            waitingType = type;
        }

        /**
         * This is the only form that sets all four fields.
         */
        public IdentificationChangeEvent(int changeType, int waitingtype, int certificationType, String certificationStr) {
            mChangeType = changeType;
            waitingType = waitingtype;
            mCertification = certificationStr;
            mCertificationType = certificationType;
        }
    }


    public static class AttUploadProgressEvent {
        public static final int FROM_UPLOAD_ID_IDENTIFICATION_PIC = 2;
        public static final int FROM_UPLOAD_LIVE_IDENTIFICATION_PIC = 1;
        public int fromSoucre;
        public long attId;

        public boolean isFailure;
        public int errorCode;
        public String failureDes;
        public double progressValue;
        public boolean isSuccess;

        /**
         * The progress form sets only attId and progressValue. fromSoucre stays 0, which matches
         * neither FROM_ constant (1 or 2), and isFailure and isSuccess both stay false.
         */
        public AttUploadProgressEvent(long attId, double completePercent) {
            this.attId = attId;
            progressValue = completePercent;
        }

        public AttUploadProgressEvent(int fromSource, long attId, boolean failure) {
            fromSoucre = fromSource;
            this.attId = attId;
            isFailure = failure;
        }

        public AttUploadProgressEvent(int fromSource, long attId, boolean failure, String failureDes) {
            fromSoucre = fromSource;
            this.attId = attId;
            isFailure = failure;
            this.failureDes = failureDes;
        }

        /**
         * Java picks among the four-argument forms by the static type of the fourth argument. An
         * int such as 404 lands here and leaves failureDes null and isSuccess false; a String
         * picks the failureDes form instead.
         */
        public AttUploadProgressEvent(int fromSource, long attId, boolean failure, int errorCode) {
            fromSoucre = fromSource;
            this.attId = attId;
            isFailure = failure;
            this.errorCode = errorCode;
        }

        /**
         * This is the only constructor that sets isSuccess. isFailure and isSuccess are
         * independent booleans, and nothing here forces them to differ.
         */
        public AttUploadProgressEvent(int t, long attId, boolean failure, boolean isSucc) {
            fromSoucre = t;
            this.attId = attId;
            isFailure = failure;
            isSuccess = isSucc;
        }
    }

    /**
     * All three fields are final primitives, so an instance cannot change after construction. Note
     * that avatar is a long here.
     */
    public static class ChangeBootomInvitee {
        public final long userId;
        public final long avatar;
        public final boolean checked;

        public ChangeBootomInvitee(long userId, long avatar, boolean checked) {
            this.userId = userId;
            this.avatar = avatar;
            this.checked = checked;
        }
    }

    public static class ChangeCancel {
        public long userId;

        public ChangeCancel(long userId) {
            this.userId = userId;
        }
    }

    /**
     * Has the same three fields as ActivityResultEvent and ShareResultEvent. It is a separate
     * type, so a receiver can tell which kind of result arrived by its class alone.
     */
    public static class OnActivityResultEvent {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public OnActivityResultEvent(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static class ShowPanelEvent {
    }

    public static class HidePanelEvent {
    }

    public static class ActivityResultEvent {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        /**
         * Builds a string such as ActivityResultEvent{requestCode=1, resultCode=-1, data=null}
         * when data is null, because string concatenation prints null as "null". Otherwise it uses
         * the Intent's own toString.
         */
        @Override
        public String toString() {
            return "ActivityResultEvent{" +
                    "requestCode=" + requestCode +
                    ", resultCode=" + resultCode +
                    ", data=" + data +
                    '}';
        }
    }

    public static class HeadsetPlugEvent {
        public static final int EVENT_TYPE_HEADSET_PLUGGED = 0;//插入耳机
        public static final int EVENT_TYPE_HEADSET_UNPLUGGED = 1;//拔掉耳机
        /**
         * Holds 0 or 1 per the constants above; other ints pass through unchecked.
         */
        public int eventType;

        public HeadsetPlugEvent(int t) {
            eventType = t;
        }
    }

    public static class PayEvent {
        public static final int EVENT_TYPE_PAY_DIAMOND_CACHE_CHANGE = 1;//现金账户变更
        public static final int EVENT_TYPE_PAY_EXCHANGEABLE_DIAMOND_CHANGE = 2;//可兑换金额变更
        /**
         * Holds 1 or 2 per the constants above; other ints pass through unchecked.
         */
        public int eventType;

        public PayEvent(int t) {
            eventType = t;
        }
    }

    public static class ShowMenuEvent {
    }

    public static class AllTaskNoFinishEvent {
    }

    public static class RefreshUserTaskEvent {
    }

    public static class ShareStartEvent {
    }

    public static class UserLotteryInfoEvent {
        public boolean canLottery;

        public UserLotteryInfoEvent(boolean canLottery) {
            this.canLottery = canLottery;
        }
    }

    public static class QuestionHeadHeightEvent {
        public int height;

        public QuestionHeadHeightEvent(int height) {
            // The height int is copied as given, with no unit conversion or range check.
            this.height = height;
        }
    }

    public static class InviteSuccessEvent {
        public long uid;
        public int pos;

        public InviteSuccessEvent(long uid, int pos) {
            this.uid = uid;
            this.pos = pos;
        }
    }

    public static class MultiUploadStatus {
        public final static int UPLOADING = 0; //正在上传中
        public final static int SUCCESS = 1; //全部上传成功
        public final static int FAIL = 2;//有上传失败的

        public MixedItemData mixedItemData;
        public int progress;
        public int status;

        /**
         * The constructor takes (mixedItemData, status, progress), which differs from the field
         * order. status is meant to match UPLOADING, SUCCESS or FAIL (0 to 2), but progress has no
         * enforced range.
         */
        public MultiUploadStatus(MixedItemData mixedItemData, int status, int progress) {
            this.mixedItemData = mixedItemData;
            this.status = status;
            this.progress = progress;
        }
    }

    public static class InviteUserDiscussEvent {
        /**
         * Both fields are private with getters and no setters, so they cannot change from outside
         * after construction.
         */
        private long inviteeUid;
        private int position;

        public InviteUserDiscussEvent(long inviteeUid, int position) {
            this.inviteeUid = inviteeUid;
            this.position = position;
        }

        public long getInviteeUid() {
            return inviteeUid;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class RefreshFastChatProfileEvent {
    }

    public static class SelectedLabelEvent {
        public List<LabelInfoModel> labelInfoModels;
        public int type;
        /**
         * The label list is kept by reference and type is not interpreted here.
         */
        public SelectedLabelEvent(List<LabelInfoModel> labelInfoModels, int type) {
            this.labelInfoModels = labelInfoModels;
            this.type = type;
        }
    }

    public static class SelectedOccupationEvent {
        public String occupation;
        public int index;
        public SelectedOccupationEvent(String occupation, int index) {
            this.occupation = occupation;
            this.index = index;
        }
    }

    public static class CartoonPurchaseResultEvent {
        public String orderId;
        public boolean isAutoBuy;
        public boolean isBuySuc;
        public FeedModel.PictureSet subUnit;
        public int chapterNo;

        /**
         * The constructor order (isAutoBuy, isBuySuc, orderId, subUnit, chapterNo) differs from
         * the field order. Two adjacent booleans mean a swapped call still compiles.
         */
        public CartoonPurchaseResultEvent(boolean isAutoBuy, boolean isBuySuc, String orderId, FeedModel.PictureSet subUnit, int chapterNo) {
            this.isAutoBuy = isAutoBuy;
            this.isBuySuc = isBuySuc;
            this.orderId = orderId;
            this.subUnit = subUnit;
            this.chapterNo = chapterNo;
        }
    }

    public static class CallTimeEvent {
        /**
         * The time is carried as a String and is package-private, so other packages read it
         * through getTime.
         */
        String time;

        public CallTimeEvent(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }
    }

    public static class CloseRecommendItemEvent {
        public String mFeedId;

        public CloseRecommendItemEvent(String feedId) {
            mFeedId = feedId;
        }
    }

    public static class ReportVideoFeedEvent {
    }

    public static class FTSCacheEvent {
        /**
         * The list reference is stored, not copied, so getBaseFTSModels returns the very list the
         * sender passed, including null if that was passed.
         */
        List<BaseFTSModel> baseFTSModels;

        public FTSCacheEvent(List<BaseFTSModel> list) {
            baseFTSModels = list;
        }

        public List<BaseFTSModel> getBaseFTSModels() {
            return baseFTSModels;
        }
    }

    public static class CloseVideoDetailEvent {

    }

    public static class FocusStatusChangeEvent {
        public boolean isFocus;
        public MixTagInfo mixTagInfo;

        public FocusStatusChangeEvent(boolean isFocus, MixTagInfo mixTagInfo) {
            this.isFocus = isFocus;
            this.mixTagInfo = mixTagInfo;
        }
    }

    public static class ShowRedDotEvent {
        public boolean show;

        public ShowRedDotEvent(boolean show) {
            this.show = show;
        }
    }

    public static class DeleteCommentEvent {

        public String feedId;
        public String commentId;
        public long toUid;

        /**
         * This form leaves commentId null, so any receiver that reads commentId must handle null.
         */
        public DeleteCommentEvent(String feedId, long toUid) {
            this.feedId = feedId;
            this.toUid = toUid;
        }


        public DeleteCommentEvent(String feedId, String commentId, long toUid) {
            this.feedId = feedId;
            this.toUid = toUid;
            this.commentId = commentId;
        }
    }

    public static class ShareResultEvent {

        public int requestCode;
        public int resultCode;
        public Intent data;

        /**
         * Has the same fields as ActivityResultEvent, but without its toString override, so
         * printing it shows the default Object form.
         */
        public ShareResultEvent(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static class JumpToChannelEvent {
        public int channelId;

        public JumpToChannelEvent(int cid) {
            this.channelId = cid;
        }
    }

    public static class DetachFromWindowEvent {
    }

    public static class ShowReleaesEntranceEvent {
    }

    public static class StickyFTSMessageEvent {
        /**
         * The getter is declared before the package-private field it returns; it returns the
         * reference given to the constructor unchanged.
         */
        public FTSMessageModel getFtsMessageModel() {
            return ftsMessageModel;
        }

        FTSMessageModel ftsMessageModel;

        public StickyFTSMessageEvent(FTSMessageModel ftsMessageModel) {
            this.ftsMessageModel = ftsMessageModel;
        }
    }

    public static class PostCenterMoreClickEvent {
        public String feedId;
        public int feedType;
        public int status;

        public PostCenterMoreClickEvent(String feedId, int feedType, int status) {
            this.feedId = feedId;
            this.feedType = feedType;
            this.status = status;
        }
    }

    public static class PostCenterEditEvent {
        public String feedId;
        public int feedType;
        public int feedStatusType;

        /**
         * Has the same shape as PostCenterMoreClickEvent, but its third field is named
         * feedStatusType rather than status.
         */
        public PostCenterEditEvent(String feedId, int feedType, int feedStatusType) {
            this.feedId = feedId;
            this.feedType = feedType;
            this.feedStatusType = feedStatusType;
        }
    }

    public static class SearchEvent {
        /**
         * These three are static but not final, so they can be reassigned at runtime and are not
         * compile-time constants. They cannot serve as switch case labels, so compare them with
         * ==.
         */
        public static int TYPE_START_SEARCH = 1;
        public static int TYPE_SEARCH_KEY = 2;
        public static int TYPE_JUMP_TO_COMIC_TAB = 3;//因为右滑手势，跳到漫画Tab
        public int type;
        public String searchKey;
        public ContentScope tabType;

        /**
         * The one-argument form leaves searchKey and tabType null.
         */
        public SearchEvent(int type) {
            this.type = type;
        }

        public SearchEvent(int type, String key, ContentScope tabType) {
            this.type = type;
            this.searchKey = key;
            this.tabType = tabType;
        }
    }

    public static class RecommendToChannelEvent {

        public String feedId;

        public RecommendToChannelEvent(String feedID) {
            this.feedId = feedID;
        }

    }

    public static class VideoFeedSwitchVideoEvent {
        public VideoContent videoDataModel;

        public VideoFeedSwitchVideoEvent(VideoContent videoDataModel) {
            this.videoDataModel = videoDataModel;
        }
    }

    public static class RefreshZoneChannelsEvent {
        public int zoneId;

        public RefreshZoneChannelsEvent(int zoneId) {
            this.zoneId = zoneId;

        }
    }

    public static class UpdateZoneChannelSortEvent {
        public int zoneId;
        public List<Integer> channelIds;

        /**
         * Both the zone id and the Integer list are stored as given. The list is not copied, so
         * the order a receiver sees is whatever the sender's list holds when it is read.
         */
        public UpdateZoneChannelSortEvent(int zoneId, List<Integer> channelIds) {
            this.zoneId = zoneId;
            this.channelIds = channelIds;
        }

    }

    public static class AddZoneChannelEvent {
        public int zoneId;
        public Channel channel;

        public AddZoneChannelEvent(int zoneId, Channel channel) {
            this.zoneId = zoneId;
            this.channel = channel;
        }
    }

    /**
     * 删除圈子频道
     */
    public static class DeleteZoneChannelEvent {
        public int zoneId;
        public int channelId;

        public DeleteZoneChannelEvent(int zoneId, int channelId) {
            this.zoneId = zoneId;
            this.channelId = channelId;
        }
    }

    public static class UpdateZoneChannelEvent {
        public int zoneId;
        public Channel channel;

        public UpdateZoneChannelEvent(int zoneId, Channel channel) {
            this.zoneId = zoneId;
            this.channel = channel;
        }

    }

    public static class UpdateZoneAvatarEvent {
        public int zoneId;
        public String avatarUrl;

        /**
         * The avatar URL string is stored unchanged, with no check for null or format.
         */
        public UpdateZoneAvatarEvent(int zoneId, String avatarUrl) {
            this.zoneId = zoneId;
            this.avatarUrl = avatarUrl;
        }
    }

    public static class UpdateAdminsEvent {
        public int zoneId;
        public List<UserProfile> admins;

        /**
         * The admins list is kept by reference, not copied.
         */
        public UpdateAdminsEvent(int zoneId, List<UserProfile> admins) {
            this.zoneId = zoneId;
            this.admins = admins;
        }
    }

    public static class ClickFollowBtnEvent {
        public long targetId; //被关注的uid
        public boolean isFollowed; //true, 从未关注到关注, false: 从关注到未关注

        public ClickFollowBtnEvent(long targetId, boolean isFollowed) {
            this.targetId = targetId;
            this.isFollowed = isFollowed;
        }
    }

    public static class ApplySucceedEvent {
        public static final int APPLY_ADMIN = 0;
        public static final int APPLY_MODERATOR = 1;

        public int type;

        /**
         * Holds APPLY_ADMIN (0) or APPLY_MODERATOR (1); the constructor does not check the value.
         */
        public ApplySucceedEvent(int type) {
            this.type = type;
        }
    }

    public static class ExitZoneEvent {
        public int zoneId;

        public ExitZoneEvent(int zoneId) {
            this.zoneId = zoneId;
        }
    }

    public static class SendFoodTicket {
        public String feedId;

        public SendFoodTicket(String feedId) {
            this.feedId = feedId;

        }

    }

    public static class DeleteFeedEvent {
        public String feedId;
        public boolean isFake;
        public long clientId;

        /**
         * There are two construction paths. This one leaves feedId null, while the String form
         * leaves isFake false and clientId 0, so a receiver can use feedId == null to tell which
         * path built the event.
         */
        public DeleteFeedEvent(boolean isFake, long clientId) {
            this.isFake = isFake;
            this.clientId = clientId;
        }

        public DeleteFeedEvent(String feedId) {
            this.feedId = feedId;
        }

        public String getFeedId() {
            return feedId;
        }

        public boolean isFake() {
            return isFake;
        }

        /**
         * This is the only mutator in the class; it lets a holder flip isFake after construction
         * without touching feedId or clientId.
         */
        public void setFake(boolean fake) {
            isFake = fake;
        }

    }

    public static class ShareNoteEvent {
        public long cnt;
        public String feedId;
        public int resCode;

        /**
         * This form leaves resCode 0, so a receiver cannot tell an unset resCode from an explicit
         * 0.
         */
        public ShareNoteEvent(long cnt, String feedId) {
            this.cnt = cnt;
            this.feedId = feedId;
        }

        public ShareNoteEvent(long cnt, String feedId, int resCode) {
            this.cnt = cnt;
            this.feedId = feedId;
            this.resCode = resCode;
        }
    }

    public static class LikeOrCancelEvent {

        public int type;//0喜欢 1取消喜欢
        /**
         * The -1 initializer survives unless the four-argument constructor is used. A receiver
         * seeing -1 therefore knows no praise type was given.
         */
        public int praiseType = -1;//1.怵(chu)  2.嘤 (ying)
        public String feedId;
        public int resCode;

        public LikeOrCancelEvent(int type, String feedId) {
            this.type = type;
            this.feedId = feedId;
        }

        public LikeOrCancelEvent(int type, String feedId, int resCode) {
            this.type = type;
            this.feedId = feedId;
            this.resCode = resCode;
        }

        public LikeOrCancelEvent(int type, String feedId, int resCode, int praiseType) {
            this.type = type;
            this.feedId = feedId;
            this.resCode = resCode;
            this.praiseType = praiseType;
        }
    }

    public static class PostFavoriteOperationEvent {
        public int type;//收藏动态前为0，收藏动态后为1
        public String feedId;
        public int resCode;

        /**
         * The two constructors order their parameters differently, (type, feedId) here and
         * (feedId, type, resCode) below. The position of the String decides which one Java picks.
         * This form leaves resCode 0.
         */
        public PostFavoriteOperationEvent(int type, String feedId) {
            this.type = type;
            this.feedId = feedId;
        }

        public PostFavoriteOperationEvent(String feedId, int type, int rescode) {
            this.feedId = feedId;
            this.type = type;
            this.resCode = rescode;
        }

    }


    public static class CollectOrCancelEvent {

        public int type;
        public String feedId;

        public CollectOrCancelEvent(int type, String feedId) {
            this.type = type;
            this.feedId = feedId;
        }

    }

    public static class JoinZoneSuccessEvent {
        public ZoneItem zoneItem;
        public String zoneId;
        public boolean isFocus;

        /**
         * Either zoneItem is set, or zoneId and isFocus are, depending on the constructor. The
         * fields not chosen stay null or false.
         */
        public JoinZoneSuccessEvent(ZoneItem zoneItem) {
            this.zoneItem = zoneItem;
        }

        public JoinZoneSuccessEvent(String zoneId, boolean isfocus) {
            this.zoneId = zoneId;
            this.isFocus = isfocus;
        }


    }

    //feeds
    public static class FeedsReleaseReWriteEvent {

        public BasePostReleaseData releaseData;

        public FeedsReleaseReWriteEvent(BasePostReleaseData releaseData) {
            this.releaseData = releaseData;
        }
    }

    public static class FeedsReleaseDataChangeEvent {
        public FeedsReleaseDataChangeEvent() {
        }
    }

    public static class FeedsReleaseProgressEvent {
        public int value;
        public BasePostReleaseData releaseData;

        /**
         * Takes (releaseData, value), the reverse of the field order. The value int is not
         * range-checked.
         */
        public FeedsReleaseProgressEvent(BasePostReleaseData releaseData, int value) {
            this.value = value;
            this.releaseData = releaseData;
        }
    }


    public static class ReleasePostDeletedEvent {
        public BasePostReleaseData releaseData;

        public ReleasePostDeletedEvent(BasePostReleaseData releaseData) {
            this.releaseData = releaseData;
        }
    }

    public static class ReleaseFeedsResult {

        public BasePostReleaseData releaseData;
        public int status;

        /**
         * The status int is stored without interpretation; no constants for it are declared here.
         */
        public ReleaseFeedsResult(BasePostReleaseData releaseData, int status) {
            this.releaseData = releaseData;
            this.status = status;
        }
    }

    public static class ReleasePostEvent {
        public BasePostReleaseData releaseData;

        public ReleasePostEvent(BasePostReleaseData releaseData) {
            this.releaseData = releaseData;
        }
    }

    public static class ReReleasePostEvent {
        public BasePostReleaseData releaseData;

        public ReReleasePostEvent(BasePostReleaseData releaseData) {
            this.releaseData = releaseData;
        }
    }

    public static class StartReleasePostEvent {
        public BasePostReleaseData releaseData;
        public Boolean isPost;
        public boolean isNoteStyle;

        /**
         * isPost is a boxed Boolean and may arrive as null, so unboxing it in a receiver needs a
         * null check first.
         */
        public StartReleasePostEvent(BasePostReleaseData releaseData, Boolean isPost, boolean isNoteStyle) {
            this.releaseData = releaseData;
            this.isPost = isPost;
            this.isNoteStyle = isNoteStyle;
        }
    }


    public static class NullEvent {

    }

    /**
     * webview销毁事件
     */
    public static class WebViewActivityFinishEvent {

    }

    /**
     * H5 loading end
     */
    public static class LoadingEndEvent {

    }

    /**
     * 关闭h5
     */
    public static class CloseWebEvent {

    }

    /**
     * 隐藏底部按钮条
     */
    public static class hideBottomContainerEvent {
        /**
         * The true initializer is always overwritten, because the only constructor assigns hide.
         */
        public boolean hide = true;

        public hideBottomContainerEvent(boolean hide) {
            this.hide = hide;
        }
    }

    public static class H5UnloginEvent {

    }


    public static class OnMediaItemSelected {
        /**
         * Only 1 and 3 are named, so a type of 2 has no meaning defined in this class.
         */
        public static final int TYPE_VIDEO = 1;
        public static final int TYPE_PHOTO = 3;

        public int type;
        public String path;

        public OnMediaItemSelected(int type, String path) {
            this.type = type;
            this.path = path;
        }
    }

    /**
     * Has no constructor, so every field is null until the creator assigns it after new
     * H5ShareEvent().
     */
    public static class H5ShareEvent {
        public String title;
        public String desc;
        public String link;
        public String img_url;
    }

    /**
     * Both fields are null until set after construction, since the class has only the implicit
     * no-arg constructor.
     */
    public static class NotifyPendingSchemeEvent {
        public String mEventReceiver;
        public Uri mPendingUri;
    }

    public static class ShowMainPageFragmentEvent {
        public static final int CHANNEL_PAGE = 0;
        public static final int FEEDS_PAGE = 1;
        public static final int MESSAGE_PAGE = 2;
        public static final int SETTING_PAGE = 3;
        /**
         * Holds one of the four page constants above (0 to 3); it is not range-checked.
         */
        public int id;

        public ShowMainPageFragmentEvent(int id) {
            this.id = id;
        }

    }

    public static class FinishActivityEvent {

    }

    public static class ForceTouchEvent {
        public static final int TO_BEGIN_LIVE = 1;
        public static final int TO_SEARCH = 2;
        public static final int TO_FOLLOW = 3;
        public int type;

        public ForceTouchEvent(int type) {
            this.type = type;
        }
    }

    public static class ReleasePlayerEvent {
        public String className;

        public ReleasePlayerEvent(String t) {
            className = t;
        }
    }

    public static class RestartMainActivityEvent {

    }

    public static class JumpEvent {
        public static final int EVENT_TYPE_TO_LOGIN_ACTIVITY = 1;//跳到Login页
        public int eventType;

        public JumpEvent(int eventType) {
            this.eventType = eventType;
        }
    }

    public static class LeaveRoomToLiveEvent {
    }

    /**
     * obj1 and obj2 are typed Object, so a receiver must cast them according to type. A cast to
     * the wrong class throws ClassCastException.
     */
    public static class SystemEvent {
        public static final int EVENT_TYPE_ACTION_NEW_OUTGOING_CALL = 1;//去电，主动打Voip电话时
        public static final int EVENT_TYPE_ACTION_PHONE_STATE_CHANGED_RING = 2;//来电正在振铃时
        public static final int EVENT_TYPE_ACTION_PHONE_STATE_CHANGED_IDLE = 3;//去电/来电，空闲时

        public int type;
        public Object obj1;//String: incoming number(for ring)
        public Object obj2;

        public SystemEvent(int type, Object obj1, Object obj2) {
            this.type = type;
            this.obj1 = obj1;
            this.obj2 = obj2;
        }
    }

    public static class TriggerLoginEvent {
        /**
         * Stays null until assigned, because the class has no constructor that sets it.
         */
        public JumpSchemeEvent jumpSchemeEvent;
    }

    public static class UpdatePersonInfoEvent {
        public PersonalProfile infoModel;

        public UpdatePersonInfoEvent(PersonalProfile infoModel) {
            this.infoModel = infoModel;
        }
    }

    /**
     * No constructor sets from, so it stays null unless assigned directly. list is a raw List, so
     * its element type is not checked at compile time.
     */
    public static class JumpSchemeEvent {
        public String uri; // scheme uri
        public List list;
        public MediaStats channelParam;
        public String from;

        /**
         * This form leaves list and channelParam null, and the two-argument form leaves only list
         * null.
         */
        public JumpSchemeEvent(String uri) {
            this.uri = uri;
        }

        public JumpSchemeEvent(String uri, MediaStats param) {
            this.uri = uri;
            this.channelParam = param;
        }

        public JumpSchemeEvent(String uri, List list, MediaStats channelParam) {
            this.uri = uri;
            this.list = list;
            this.channelParam = channelParam;
        }
    }

    public static class NetWorkChangeEvent {
        private NetworkReceiver.NetState netState;
        private String netId;

        public NetWorkChangeEvent(NetworkReceiver.NetState netState, String id) {
            this.netState = netState;
            this.netId = id;
        }

        public NetworkReceiver.NetState getNetState() {
            return netState;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty, and in that case the result is just
         * the state's string form. Otherwise the state and id are joined with an underscore: a
         * state printing as S with netId "7" gives "S_7". A null netState prints as "null".
         */
        public String getNetworkId() {
            if (TextUtils.isEmpty(netId)) {
                return "" + netState;
            }
            return netState + "_" + netId;
        }
    }

    static public class CameraEvent {
        public static final int EVENT_TYPE_NONE = 0;
        public static final int EVENT_TYPE_SWITCH  = 1;
        public static final int EVENT_TYPE_PAUSE  = 2;
        /**
         * The constructor always overwrites this initial value.
         */
        private int eventType = EVENT_TYPE_NONE;

        public CameraEvent(int paramInt) {
            this.eventType = paramInt;
        }

        public int getEventType() {
            return this.eventType;
        }

        /**
         * Lets a holder change the type after construction; like the constructor, it accepts any
         * int, not only the three constants.
         */
        public void setEventType(int paramInt) {
            this.eventType = paramInt;
        }
    }

    static public class ShareEvent {
        public static final int EVENT_TYPE_NONE = 0;
        public static final int EVENT_TYPE_SHARE_SUCCESS = 1;
        public static final int EVENT_TYPE_SHARE_CANCEL = 2;
        public static final int EVENT_TYPE_SHARE_FAILED = 3;
        /**
         * This initializer is always overwritten by the only constructor, and setEventType can
         * change the value again later.
         */
        private int eventType = EVENT_TYPE_NONE;

        public ShareEvent(int paramInt) {
            this.eventType = paramInt;
        }

        public int getEventType() {
            return this.eventType;
        }

        public void setEventType(int paramInt) {
            this.eventType = paramInt;
        }
    }

    static public class FinishEvent {

        /**
         * This field is package-private; the 0 initializer is always replaced by the constructor
         * argument.
         */
        int eventHashCode = 0;

        public FinishEvent(int paramInt) {
            this.eventHashCode = paramInt;
        }

        public int getEventHashCode() {
            return eventHashCode;
        }
    }

    static public class BeautyLevelChangeEvent {

        /**
         * This field is private with a getter and no setter, so the level is fixed once built; no
         * range is enforced.
         */
        private int level;

        public BeautyLevelChangeEvent(int level) {
            this.level = level;
        }

        public int getLevel() {
            return this.level;
        }

    }

    public static class SharePrepareEvent {
        public String feedId;
        public  boolean isPost;
        public int shareTo;//0好友或群，1朋友圈，2微博
        /**
         * The constructor takes (feedId, isPost, shareTo); shareTo is not checked against the
         * three values listed above.
         */
        public SharePrepareEvent(String feedId, boolean isPost, int shareTo) {
            this.feedId = feedId;
            this.isPost = isPost;
            this.shareTo = shareTo;
        }
    }

    public static class BrowingRecordChangeEvent {
        public long comicId;
        public String chapterId;
        public String chapterTitle;
        public int chapterNo;

        /**
         * Stores comicId, chapterId, chapterTitle and chapterNo as given; chapterNo and chapterId
         * are independent, and nothing checks that they agree.
         */
        public BrowingRecordChangeEvent(long comicId, String chapterId, String chapterTitle, int chapterNo) {
            this.comicId = comicId;
            this.chapterId = chapterId;
            this.chapterTitle = chapterTitle;
            this.chapterNo = chapterNo;
        }
    }
}
