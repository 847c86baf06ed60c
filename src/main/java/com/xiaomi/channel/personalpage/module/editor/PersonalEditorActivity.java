/*
 * Lets the signed-in user edit their profile. The profile is fetched on an IO thread and its
 * fields are copied into mNew* working values, then shown in the views. Each row opens its own
 * editor: another activity, the hometown dialog, the gallery, or a label or occupation picker that
 * answers through EventBus. Every edit updates a working value and recolours the save button by
 * comparing all working values with the loaded profile. Saving starts up to three asynchronous
 * jobs (avatar, common fields, extra fields), counts them in taskCount, and finishes once every
 * job has reported back with no failure. Introduction picture and video uploads report to
 * mUIHandler, which stores the resulting strings as the video and cover URLs.
 */
package com.xiaomi.channel.personalpage.module.editor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.CommonEditorActivity;
import com.base.activity.RxActivity;
import com.base.app.GlobalData;
import com.base.dialog.DialogHelper;
import com.base.event.Events;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.MimeUtils;
import com.base.utils.TaskExecutor;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.base.view.DatePickerDialog;
import com.evteria.live.common.listener.FragmentResultListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.profile.UserProfile;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.addfriends.qrcode.RqCodeDialog;
import com.evteria.live.communication.addfriends.qrcode.RqCodePresenter;
import com.evteria.live.communication.addfriends.view.RqCodeView;
import com.evteria.live.image.MediaFiles;
import com.evteria.live.main.R;
import com.evteria.live.proto.User.FirstAudit4ProRsp;
import com.evteria.live.proto.User.UploadUserPropertiesReq;
import com.evteria.live.proto.User.UploadUserPropertiesRsp;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.michannel.view.MultiLineTagRelativeLayout;
import com.xiaomi.channel.microbroadcast.presenter.BroadcastPostPresenter;
import com.xiaomi.channel.personalpage.data.model.LabelInfoModel;
import com.xiaomi.channel.personalpage.module.main.LabelDatasManager;
import com.xiaomi.channel.personalpage.module.main.SelectLabelActivity;
import com.xiaomi.channel.personalpage.module.main.SelectOccupationActivity;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.posttask.PostFileUploadTaskCallBack;
import com.xiaomi.channel.releasepost.utils.MultiProcessUtils;
import com.xiaomi.channel.releasepost.utils.PostAttachmentUtil;
import com.xiaomi.channel.task.TaskCallBackWrapper;
import com.xiaomi.channel.utils.FirstAuditUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PersonalEditorActivity extends BaseAppActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
        RqCodeView, BroadcastPostPresenter.ProcessListener, PersonalEditorPresenter.IUpdateListener, Serializable {

    /**
     * Star-sign table with one row per month, indexed by month minus one. Each row holds the sign
     * before that month's cutoff day in date and the sign from the cutoff on. The strings are read
     * from application resources when the class is initialised, so GlobalData must already hold
     * the application at that point.
     */
    private static final String[][] constellations = {
            {GlobalData.getApplication().getResources().getString(R.string.capricorn), GlobalData.getApplication().getResources().getString(R.string.aquarius)},/*01.20～02.18 */
            {GlobalData.getApplication().getResources().getString(R.string.aquarius), GlobalData.getApplication().getResources().getString(R.string.pisces)},/*02.19～03.20 */
            {GlobalData.getApplication().getResources().getString(R.string.pisces), GlobalData.getApplication().getResources().getString(R.string.aries)},
            {GlobalData.getApplication().getResources().getString(R.string.aries), GlobalData.getApplication().getResources().getString(R.string.taurus)},
            {GlobalData.getApplication().getResources().getString(R.string.taurus), GlobalData.getApplication().getResources().getString(R.string.gemini)},
            {GlobalData.getApplication().getResources().getString(R.string.gemini), GlobalData.getApplication().getResources().getString(R.string.cancer)},
            {GlobalData.getApplication().getResources().getString(R.string.cancer), GlobalData.getApplication().getResources().getString(R.string.leo)},
            {GlobalData.getApplication().getResources().getString(R.string.leo), GlobalData.getApplication().getResources().getString(R.string.virgo)},
            {GlobalData.getApplication().getResources().getString(R.string.virgo), GlobalData.getApplication().getResources().getString(R.string.libra)},
            {GlobalData.getApplication().getResources().getString(R.string.libra), GlobalData.getApplication().getResources().getString(R.string.scorpio)},
            {GlobalData.getApplication().getResources().getString(R.string.scorpio), GlobalData.getApplication().getResources().getString(R.string.sagittarius)},
            {GlobalData.getApplication().getResources().getString(R.string.sagittarius), GlobalData.getApplication().getResources().getString(R.string.capricorn)}};

    /**
     * Cutoff day per month, used by getConstellations: a day below the cutoff picks row[0],
     * otherwise row[1]. Example: March 21 gives index 2, cutoff 21, and 21 is not below 21, so the
     * second entry of the March row is returned.
     */
    private static final int[] date = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * Gender codes as stored in UserProfile; setGender shows the man label only for 1, so 0 or any
     * other value shows the woman label.
     */
    private static final int GENDER_MAN = 1; // 男
    private static final int GENDER_WOMAN = 2; // 女

    /**
     * Request code for LookupBigAvatarActivity; onActivityResult reads the changed flag and the
     * new local avatar path under this code.
     */
    public static final int REQUEST_CODE_LOOKUP_BIG_AVATAR = 103;
    public static final String TAG = "PersonalEditorActivity";

    // 标题栏
    private BackTitleBar mTitleBar;
    // 头像
    private SimpleDraweeView mAvatarSv;

    /**
     * Keys handed to CommonEditorActivity and returned as extra_return_key; onActivityResult
     * switches on them to decide which field the returned text replaces.
     */
    private static final int KEY_NAME = 0;
    private static final int KEY_SIGN = 1;
    private static final int KEY_SCHOOL = 3;

    /**
     * Parsed from a "province/city" hometown and passed back to the hometown dialog as its
     * starting selection; both stay null when the hometown has no slash.
     */
    private String mProvince;
    private String mCity;

    private TextView mName;
    private TextView mManTv;
    private TextView mWomanTv;
    private TextView mSign;
    private TextView mIdTv;

    /**
     * Set from the big-avatar viewer's out_changed_info extra; while true, isNeedSaveData reports
     * unsaved changes.
     */
    private boolean mHasAvatarChanged;
    /**
     * Set only by ChangeAvatarTimestampTask after the server accepts the new avatar;
     * checkTaskStatus deletes the temporary avatar file only when this is true.
     */
    private boolean mIsFinishAvatarChanged = false; // 是否已经更新完头像
    /**
     * A non-empty path makes saveData upload it as the new avatar, and it is passed to the
     * big-avatar viewer so that the pending image is shown there.
     */
    private String mAvatarPath = ""; // 头像本地地址
    private RqCodeDialog mRQDialog;
    private RqCodePresenter mCodePresenter;
    /**
     * Kept so that firstAuditRX does not start a second audit request while one is still
     * subscribed.
     */
    private Subscription mFirstAuditSubscription;

    /**
     * Profile as loaded from the server; it is the baseline that every change check compares
     * against. It is set to an empty profile on the early-exit paths in onCreate.
     */
    UserProfile mUser;
    private long mUserId;
    /**
     * Working copies that the editors change; saveData sends them and isNeedSaveData compares them
     * with mUser. A gender of 0 is treated as not chosen by saveData.
     */
    private String mNewName = "";
    private int mNewGender = 0;
    private String mNewSign = "";
    private String mNewOccupation = "";
    private String mNewSchool = "";
    private String mNewHomeTown = "";
    /**
     * One working label list per label_type from 10 to 16. Each is filled in initData, cleared and
     * refilled from mUser by its layout listener, and replaced whenever a SelectedLabelEvent for
     * its type arrives.
     */
    private ArrayList<String> mNewLabel = new ArrayList<>();
    private ArrayList<String> mNewLabelSport = new ArrayList<>();
    private ArrayList<String> mNewLabelMusic = new ArrayList<>();
    private ArrayList<String> mNewLabelFood = new ArrayList<>();
    private ArrayList<String> mNewLabelMovie = new ArrayList<>();
    private ArrayList<String> mNewLabelBook = new ArrayList<>();
    private ArrayList<String> mNewLabelTravel = new ArrayList<>();

    /**
     * True only for the first opening of the hometown dialog, letting it start from
     * mProvince/mCity; onClick clears it after that first show.
     */
    private boolean mFirstTimeFromValue = true;
    private DatePickerDialog mHomeTownWheelDialog;

    private TextView mOccupationTv;
    private TextView mSchoolTv;
    private TextView mHomeTv;
    MultiLineTagRelativeLayout multiMyLabel;
    MultiLineTagRelativeLayout multiMySport;
    MultiLineTagRelativeLayout multiMyMusic;
    MultiLineTagRelativeLayout multiMyFood;
    MultiLineTagRelativeLayout multiMyMovie;
    MultiLineTagRelativeLayout multiMyBook;
    MultiLineTagRelativeLayout multiMyTravel;
    TextView mMyLabelTv;
    TextView mMySportTv;
    TextView mMyMusicTv;
    TextView mMyFoodTv;
    TextView mMyMovieTv;
    TextView mMyBookTv;
    TextView mMyTravelTv;
    SimpleDraweeView imgIntroduce;

    /**
     * Empty by default so that TextUtils.equals against the profile's value, where null is mapped
     * to "", reports no change until an upload stores a URL here.
     */
    String mVideoUrl = "";
    String mVideoCoverUrl = "";

    ///////////////////////////////////////////////////////////////
    // 上传相册视频属性
    VideoItemData videoItemData;
    /**
     * Last item taken from the gallery result.
     */
    private MediaItem mMediaItem;
    /**
     * Which upload was started last; an UPLOAD_SUCCESS message reloads the cover only when this is
     * UPLOAD_VIDEO.
     */
    int mUploadType;
    private BroadcastPostPresenter mBroadcastPresenter;

    //上传类型
    public static final int UPLOAD_PIC = 1;
    public static final int UPLOAD_VIDEO = 2;
    public static final int UPLOAD_VIDEO_COVER = 3;
    public static final int UPLOAD_SUCCESS = 4;

    /**
     * Bound to the main looper, so upload callbacks running on other threads can hand results over
     * and the handler may touch views and fields safely.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A finished cover upload leads here; uploadVideo then sends the video itself and
                // returns at once if no videoItemData has been recorded.
                case UPLOAD_VIDEO_COVER:
                    uploadVideo();
                    break;
                // The message object is taken as the uploaded video URL; it is only stored, and it
                // reaches the server on the next save.
                case UPLOAD_VIDEO:
                    mVideoUrl = (String) msg.obj;
                    break;

                // The message object is taken as the uploaded picture URL; it becomes the
                // introduction cover and is shown at once.
                case UPLOAD_PIC:
                    mVideoCoverUrl = (String) msg.obj;
                    imgIntroduce.setVisibility(View.VISIBLE);
                    AvatarLoader.loadCover(imgIntroduce, (String) msg.obj, false);
                    break;
                // After a video upload, reloads the cover from mVideoCoverUrl so the preview
                // matches the stored URL.
                case UPLOAD_SUCCESS:
                    if (mUploadType == UPLOAD_VIDEO) {
                        AvatarLoader.loadCover(imgIntroduce, mVideoCoverUrl, false);
                    }
                    break;
            }
        }
    };
    ///////////////////////////////////////////////////////////////

    private PersonalEditorPresenter mEditorPresenter;

    /**
     * Save bookkeeping: saveData resets and counts the jobs, each job's callback bumps the success
     * or failure count, and checkTaskStatus acts when the two counts add up to taskCount.
     */
    private int taskCount = 0;
    private int failedTaskCount = 0;
    private int successTaskCount = 0;


    /**
     * Setup order matters: initData must set mUser before initView and loadViewsData read it, and
     * initView must bind the views before loadViewsData fills them. initPresenter must run before
     * any click can reach the presenters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_edit);
        // When offline, the activity closes before any view is bound or any profile is fetched.
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResId(R.string.network_offline_warning);
            mUser = new UserProfile();
            finish();
            return;
        }
        mUserId = UserInfoManager2.getInstance().getUid();
        Observable.create(new Observable.OnSubscribe<UserProfile>() {
            @Override
            public void call(Subscriber<? super UserProfile> subscriber) {
                // Runs on the IO scheduler because it may block on the network; the result is
                // delivered on the main thread.
                UserProfile user = UserInfoManager.getUserInfoByUuid(mUserId, false, true);
                subscriber.onNext(user);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserProfile>() {
            @Override
            public void call(UserProfile user) {
                // Without a profile nothing can be compared or shown, so the activity closes.
                if (user == null) {
                    ToastHelper2.showResId(R.string.unknown_error);
                    mUser = new UserProfile();
                    finish();
                    return;
                }
                initData(user);
                initView();

                initPresenter();
                loadViewsData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, and the activity stays open with its layout but no data
                // bound.
                MyLog.warn(throwable.getMessage());
            }
        });
    }

    /**
     * Copies each editable field of the profile into the working values so that the change checks
     * start out equal. It also preloads label data for the label pickers.
     */
    private void initData(UserProfile user) {
        mUser = user;
        mUserId = mUser.getUid();
        mNewName = getNickName();
        mNewSign = mUser.getSign();
        mNewGender = mUser.getGender();
        mNewSchool = mUser.getOrganization();
        mNewHomeTown = mUser.getHometown2();
        // Example: "A/B" gives province "A" and city "B". A value such as "A/B/C" keeps only the
        // first two parts, and a value with no slash leaves both fields null.
        if (mNewHomeTown != null && mNewHomeTown.contains("/")) {
            String homeRegion[] = mNewHomeTown.split("/");
            if (homeRegion != null && homeRegion.length > 1) {
                mProvince = homeRegion[0];
                mCity = homeRegion[1];
            }
        }
        mNewOccupation = mUser.getCareer();
        // addAll appends to the lists, which are still empty at this point; the layout listeners
        // later clear them and refill them from mUser.
        mNewLabel.addAll(mUser.getSelfIntro());
        mNewLabelSport.addAll(mUser.getSportInter());
        mNewLabelMusic.addAll(mUser.getMusicInter());
        mNewLabelFood.addAll(mUser.getFoodInter());
        mNewLabelMovie.addAll(mUser.getMovieInter());
        mNewLabelBook.addAll(mUser.getBookInter());
        mNewLabelTravel.addAll(mUser.getTravelInter());
        LabelDatasManager.getInstance().loadLabelDatas(UserAccountManager.getInstance().getUuid());
    }

    /**
     * Each presenter gets this activity as its listener: the editor presenter answers through
     * onUpdateSuccess and onUpdateFailed, the broadcast presenter through onVideoInfoGet and
     * onImageInfoget.
     */
    private void initPresenter() {
        mEditorPresenter = new PersonalEditorPresenter(this);
        mBroadcastPresenter = new BroadcastPostPresenter(this);
    }

    private void initView() {
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mAvatarSv = (SimpleDraweeView) findViewById(R.id.sdv_edit_user_avater);
        RelativeLayout editLayoutId = (RelativeLayout) findViewById(R.id.edit_id_layout);
        mIdTv = (TextView) findViewById(R.id.tv_edit_user_account_id);
        mName = (TextView) findViewById(R.id.tv_edit_user_name);
        mSign = (TextView) findViewById(R.id.tv_edit_user_sign);
        mManTv = (TextView) findViewById(R.id.tv_edit_user_man);
        mWomanTv = (TextView) findViewById(R.id.tv_edit_user_woman);
        RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.rl_edit_user_name);
        RelativeLayout signLayout = (RelativeLayout) findViewById(R.id.rl_edit_user_sign);
        RelativeLayout genderLayout = (RelativeLayout) findViewById(R.id.edit_gender_layout);
        RelativeLayout occupationlayout = (RelativeLayout) findViewById(R.id.edit_occupation_layout);
        RelativeLayout schoollayout = (RelativeLayout) findViewById(R.id.edit_school_layout);
        RelativeLayout hometownlayout = (RelativeLayout) findViewById(R.id.edit_hometown_layout);

        // One LayoutParams object is taken from the name row, its height is scaled by the font
        // factor, and the same instance is given to every row so they all share that height.
        // Compound assignment truncates back to int: 96 scaled by 1.25 gives 120, and 100 scaled
        // by 1.15 gives 114.
        ViewGroup.LayoutParams params = nameLayout.getLayoutParams();
        params.height *= FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication());
        editLayoutId.setLayoutParams(params);

        nameLayout.setLayoutParams(params);
        genderLayout.setLayoutParams(params);
        signLayout.setLayoutParams(params);
        occupationlayout.setLayoutParams(params);
        schoollayout.setLayoutParams(params);
        hometownlayout.setLayoutParams(params);

        ImageView imgUploadPicOrVideo = (ImageView) findViewById(R.id.imgUploadPicOrVideo);
        imgIntroduce = (SimpleDraweeView) findViewById(R.id.imgIntroduce);
        mOccupationTv = (TextView) findViewById(R.id.tv_edit_user_occupation);
        mSchoolTv = (TextView) findViewById(R.id.tv_edit_user_school);
        mHomeTv = (TextView) findViewById(R.id.tv_edit_user_home);
        multiMyLabel = (MultiLineTagRelativeLayout) findViewById(R.id.multi_my_label);
        multiMySport = (MultiLineTagRelativeLayout) findViewById(R.id.multi_my_sport);
        multiMyMusic = (MultiLineTagRelativeLayout) findViewById(R.id.multi_my_music);
        multiMyFood = (MultiLineTagRelativeLayout) findViewById(R.id.multi_my_food);
        multiMyMovie = (MultiLineTagRelativeLayout) findViewById(R.id.multi_my_movie);
        multiMyBook = (MultiLineTagRelativeLayout) findViewById(R.id.multi_my_book);
        multiMyTravel = (MultiLineTagRelativeLayout) findViewById(R.id.multi_my_travel);
        ImageView imgDistributeMyLabel = (ImageView) findViewById(R.id.label);
        mMyLabelTv = (TextView) findViewById(R.id.txtMyLabel);
        mMySportTv = (TextView) findViewById(R.id.txtMySport);
        mMyMusicTv = (TextView) findViewById(R.id.txtMyMusic);
        mMyFoodTv = (TextView) findViewById(R.id.txtMyFood);
        mMyMovieTv = (TextView) findViewById(R.id.txtMyMovie);
        mMyBookTv = (TextView) findViewById(R.id.txtMyBook);
        mMyTravelTv = (TextView) findViewById(R.id.txtMyTravel);

        // Each tag layout and its empty-state text, and the extra label icon, are wired to the
        // same onClick branch, so the picker opens whether or not any labels are shown.
        $(R.id.my_profile_rqcode).setOnClickListener(this);
        mAvatarSv.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        imgUploadPicOrVideo.setOnClickListener(this);
        mOccupationTv.setOnClickListener(this);
        mSchoolTv.setOnClickListener(this);
        mHomeTv.setOnClickListener(this);
        mMyLabelTv.setOnClickListener(this);
        mMySportTv.setOnClickListener(this);
        mMyMusicTv.setOnClickListener(this);
        mMyFoodTv.setOnClickListener(this);
        mMyMovieTv.setOnClickListener(this);
        mMyBookTv.setOnClickListener(this);
        mMyTravelTv.setOnClickListener(this);
        multiMyLabel.setOnClickListener(this);
        multiMySport.setOnClickListener(this);
        multiMyMusic.setOnClickListener(this);
        multiMyFood.setOnClickListener(this);
        multiMyMovie.setOnClickListener(this);
        multiMyBook.setOnClickListener(this);
        multiMyTravel.setOnClickListener(this);
        imgDistributeMyLabel.setOnClickListener(this);

        initTitleBar();

        // The hometown picker reports the chosen province and city through onDateSet.
        mHomeTownWheelDialog = new DatePickerDialog(this, this);
        mHomeTownWheelDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The back text goes through onBackPressed so the unsaved-changes prompt still applies. The
     * save button ignores rapid repeat taps through ClickUtils.isFastClick, so a double tap cannot
     * start the jobs twice.
     */
    private void initTitleBar() {
        mTitleBar.getBackBtn().setText(R.string.miliao_edit_user_info);
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalEditorActivity.this.onBackPressed();
            }
        });

        mTitleBar.getRightTextBtn().setText(R.string.save);
        mTitleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                saveData();
            }
        });
    }

    /**
     * Reports whether anything differs from the loaded profile. It is false while no profile is
     * loaded. A null working value counts as unchanged, and the nickname is compared against
     * getNickName so that the fallback ID shown in place of an empty nickname is not seen as an
     * edit.
     */
    private boolean isNeedSaveData() {
        if (mUser == null) {
            return false;
        }
        if (mHasAvatarChanged) {
            return true;
        }
        if (mNewName != null && !mNewName.equals(getNickName())) {
            return true;
        }
        if (mNewSign != null && !mNewSign.equals(mUser.getSign())) {
            return true;
        }
        if (mNewGender != mUser.getGender()) {
            return true;
        }
        return isNeedSaveExtraData();
    }

    /**
     * Checks the fields that saveData sends through doUpdateUserInfo. The label lists are compared
     * element by element in order, so [a, b] against a stored [b, a] counts as a change.
     */
    private boolean isNeedSaveExtraData() {
        if (mNewOccupation != null && !mNewOccupation.equals(mUser.getCareer())) {
            return true;
        }
        if (mNewSchool != null && !mNewSchool.equals(mUser.getOrganization())) {
            return true;
        }
        if (mNewHomeTown != null && !mNewHomeTown.equals(mUser.getHometown2())) {
            return true;
        }
        if (mNewLabel != null && !mNewLabel.equals(mUser.getSelfIntro())) {
            return true;
        }
        if (mNewLabelSport != null && !mNewLabelSport.equals(mUser.getSportInter())) {
            return true;
        }
        if (mNewLabelMusic != null && !mNewLabelMusic.equals(mUser.getMusicInter())) {
            return true;
        }
        if (mNewLabelFood != null && !mNewLabelFood.equals(mUser.getFoodInter())) {
            return true;
        }
        if (mNewLabelMovie != null && !mNewLabelMovie.equals(mUser.getMovieInter())) {
            return true;
        }
        if (mNewLabelBook != null && !mNewLabelBook.equals(mUser.getBookInter())) {
            return true;
        }
        if (mNewLabelTravel != null && !mNewLabelTravel.equals(mUser.getTravelInter())) {
            return true;
        }
        // A null profile URL is compared as "", so an untouched empty working value against a
        // profile with no video counts as equal.
        if (!TextUtils.equals(mVideoUrl, mUser.getVideoUrl() == null ? "" : mUser.getVideoUrl())
                || !TextUtils.equals(mVideoCoverUrl, mUser.getVideocoverUrl() == null ? "" : mUser.getVideocoverUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Starts one asynchronous job per changed group and counts each in taskCount; the results come
     * back through onUpdateSuccess and onUpdateFailed into checkTaskStatus. Example: with only the
     * name changed, taskCount is 1, and one success gives 1 + 0 == 1, so the success toast is
     * shown and the activity finishes.
     */
    private void saveData() {
        taskCount = 0;
        successTaskCount = 0;
        failedTaskCount = 0;
        // The offline check comes after the reset but before any job is counted, so nothing is
        // left waiting.
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResId(R.string.no_network_connect);
            return;
        }

        if (!TextUtils.isEmpty(mAvatarPath)) {
            uploadPhoto(mAvatarPath);
            // The avatar upload reports back asynchronously through ChangeAvatarTimestampTask or
            // firstAuditRX, so counting it after the call still happens before any result can
            // arrive. A missing file is reported as failed at once, before it is counted; the
            // tally still balances once the other tasks report.
            taskCount++;
        }

        // Name, sign and gender travel in one request. A gender of 0 is skipped here even though
        // isNeedSaveData counts it as a change. The birthday argument is always the fixed string
        // passed below.
        if ((mNewName != null && !mNewName.equals(getNickName()))
                || (mNewSign != null && !mNewSign.equals(mUser.getSign()))
                || (mNewGender != 0 && mNewGender != mUser.getGender())
                ) {
            taskCount++;
            mEditorPresenter.doUpdateCommonData(mUserId, mNewName, mNewSign, "2000/01/01", mNewGender);
        }
        // All extra fields and all label lists are sent together whenever any one of them differs;
        // the argument after occupation is always sent as "".
        if (isNeedSaveExtraData()) {
            mEditorPresenter.doUpdateUserInfo(mUser.getUid(), mNewOccupation, "", mNewSchool, mNewHomeTown, mVideoCoverUrl, mVideoUrl, mNewLabel, mNewLabelSport, mNewLabelMusic, mNewLabelFood, mNewLabelMovie, mNewLabelBook, mNewLabelTravel);
            taskCount++;
        }
        // Nothing needed sending, so the temporary avatar is removed and the editor closes without
        // a toast.
        if (taskCount == 0) {
            deleteTempAvatar();
            finish();
        }
    }

    /**
     * 删除拍摄照片缓存
     */
    private void deleteTempAvatar() {
        // mAvatarPath is cleared only when the file existed as a regular file, so a path whose
        // file is already gone stays set.
        if (!TextUtils.isEmpty(mAvatarPath)) {
            File avatarPhotoFile = new File(mAvatarPath);
            if (avatarPhotoFile.exists() && avatarPhotoFile.isFile()) {
                avatarPhotoFile.delete();
                mAvatarPath = "";
            }
        }
    }

    /**
     * Falls back to the account ID when the nickname is empty. It is used both for display and as
     * the baseline in the change checks, so that fallback never looks like an edit.
     */
    private String getNickName() {
        return TextUtils.isEmpty(mUser.getNickname()) ? mUser.getMiliaoId() : mUser.getNickname();
    }

    /**
     * Fills every view from mUser and seeds the video working URLs. It starts the QR presenter,
     * which writes into mRQDialog through onGetUserData and onGenRQCode. It also registers a
     * one-shot layout listener for each label row.
     */
    private void loadViewsData() {
        AvatarLoader.loadAvatar(mAvatarSv, mUser.getUid(), mUser.getAvatar(), true);
        SmileyParser.setSmileyText(mName, getNickName());

        // A positive ID is shown as a number; 0 or below shows the "not bound" text.
        if (mUser.getMiId() > 0) {
            mIdTv.setText("" + mUser.getMiId());
        } else {
            mIdTv.setText(getResources().getString(R.string.not_bind));
        }

        setGender(mUser.getGender());

        mSign.setText(TextUtils.isEmpty(mUser.getSign()) ? "" : mUser.getSign());

        // Copying only non-null URLs keeps the working values at "" otherwise, which matches how
        // isNeedSaveExtraData maps null.
        if (mUser.getVideoUrl() != null) {
            mVideoUrl = mUser.getVideoUrl();
        }

        if (mUser.getVideocoverUrl() != null) {
            mVideoCoverUrl = mUser.getVideocoverUrl();
        }

        if (!TextUtils.isEmpty(mVideoCoverUrl)) {
            imgIntroduce.setVisibility(View.VISIBLE);
            AvatarLoader.loadCover(imgIntroduce, mVideoCoverUrl, false);
        }

        mOccupationTv.setText(mUser.getCareer() == null ? "" : mUser.getCareer());

        mSchoolTv.setText(mUser.getOrganization() == null ? "" : mUser.getOrganization());

        mHomeTv.setText(mUser.getHometown2() == null ? "" : mUser.getHometown2());

        // The dialog must exist before the presenter loads, because the presenter's callbacks
        // write directly into mRQDialog.
        mRQDialog = new RqCodeDialog(this);
        if (mCodePresenter == null) {
            mCodePresenter = new RqCodePresenter(this);
        }
        mCodePresenter.loadUserData();
        mCodePresenter.generateQrCode();

        // Binding waits for the first layout pass, then the listener removes itself so it runs
        // only once. It discards whatever the list held, refills it from the profile, and shows
        // either the tags or the empty-state text.
        multiMyLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mNewLabel.clear();
                Collections.addAll(mNewLabel, mUser.getSelfIntro().toArray(new String[0]));
                multiMyLabel.bindData(mNewLabel, 2);
                if (mNewLabel != null && mNewLabel.size() > 0) {
                    multiMyLabel.setVisibility(View.VISIBLE);
                    mMyLabelTv.setVisibility(View.GONE);
                } else {
                    multiMyLabel.setVisibility(View.GONE);
                    mMyLabelTv.setVisibility(View.VISIBLE);
                }
                multiMyLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Same one-shot pattern for sport labels, refilled from the profile's sport list.
        multiMySport.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mNewLabelSport.clear();
                Collections.addAll(mNewLabelSport, mUser.getSportInter().toArray(new String[0]));
                multiMySport.bindData(mNewLabelSport, 2);
                if (mNewLabelSport != null && mNewLabelSport.size() > 0) {
                    multiMySport.setVisibility(View.VISIBLE);
                    mMySportTv.setVisibility(View.GONE);
                } else {
                    multiMySport.setVisibility(View.GONE);
                    mMySportTv.setVisibility(View.VISIBLE);
                }
                multiMySport.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Same one-shot pattern for music labels.
        multiMyMusic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mNewLabelMusic.clear();
                Collections.addAll(mNewLabelMusic, mUser.getMusicInter().toArray(new String[0]));
                multiMyMusic.bindData(mNewLabelMusic, 2);
                if (mNewLabelMusic != null && mNewLabelMusic.size() > 0) {
                    multiMyMusic.setVisibility(View.VISIBLE);
                    mMyMusicTv.setVisibility(View.GONE);
                } else {
                    multiMyMusic.setVisibility(View.GONE);
                    mMyMusicTv.setVisibility(View.VISIBLE);
                }
                multiMyMusic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Same one-shot pattern for food labels.
        multiMyFood.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mNewLabelFood.clear();
                Collections.addAll(mNewLabelFood, mUser.getFoodInter().toArray(new String[0]));
                multiMyFood.bindData(mNewLabelFood, 2);
                if (mNewLabelFood != null && mNewLabelFood.size() > 0) {
                    multiMyFood.setVisibility(View.VISIBLE);
                    mMyFoodTv.setVisibility(View.GONE);
                } else {
                    multiMyFood.setVisibility(View.GONE);
                    mMyFoodTv.setVisibility(View.VISIBLE);
                }
                multiMyFood.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Same one-shot pattern for movie labels.
        multiMyMovie.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mNewLabelMovie.clear();
                Collections.addAll(mNewLabelMovie, mUser.getMovieInter().toArray(new String[0]));
                multiMyMovie.bindData(mNewLabelMovie, 2);
                if (mNewLabelMovie != null && mNewLabelMovie.size() > 0) {
                    multiMyMovie.setVisibility(View.VISIBLE);
                    mMyMovieTv.setVisibility(View.GONE);
                } else {
                    multiMyMovie.setVisibility(View.GONE);
                    mMyMovieTv.setVisibility(View.VISIBLE);
                }
                multiMyMovie.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Same one-shot pattern for book labels.
        multiMyBook.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mNewLabelBook.clear();
                Collections.addAll(mNewLabelBook, mUser.getBookInter().toArray(new String[0]));
                multiMyBook.bindData(mNewLabelBook, 2);
                if (mNewLabelBook != null && mNewLabelBook.size() > 0) {
                    multiMyBook.setVisibility(View.VISIBLE);
                    mMyBookTv.setVisibility(View.GONE);
                } else {
                    multiMyBook.setVisibility(View.GONE);
                    mMyBookTv.setVisibility(View.VISIBLE);
                }
                multiMyBook.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Same one-shot pattern for travel labels.
        multiMyTravel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mNewLabelTravel.clear();
                Collections.addAll(mNewLabelTravel, mUser.getTravelInter().toArray(new String[0]));
                multiMyTravel.bindData(mNewLabelTravel, 2);
                if (mNewLabelTravel != null && mNewLabelTravel.size() > 0) {
                    multiMyTravel.setVisibility(View.VISIBLE);
                    mMyTravelTv.setVisibility(View.GONE);
                } else {
                    multiMyTravel.setVisibility(View.GONE);
                    mMyTravelTv.setVisibility(View.VISIBLE);
                }
                multiMyTravel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Fragments on the back stack, such as the gallery opened over the content view, are popped
     * first. Only a top entry that has a name is popped; an unnamed entry leaves back presses with
     * no effect. With an empty stack, pending changes raise a save-or-discard dialog, and with
     * none the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            String name = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            if (!TextUtils.isEmpty(name)) {
                MyLog.warnWithTag(TAG, "fragment name=" + name + ", fragment=" + fm.findFragmentByTag(name));
                FragmentNaviUtils.popFragmentFromStack(this);
            }
        } else {
            if (isNeedSaveData()) {
                DialogHelper.showResourceDialog(this,
                        0,
                        R.string.person_edit_save_message,
                        R.string.save,
                        R.string.not_save,
                        new DialogHelper.ButtonCallback() {
                            @Override
                            public void process(DialogInterface dialog, int which) {
                                // Saving finishes the activity only after every job reports back
                                // without failure, through checkTaskStatus.
                                saveData();
                            }
                        },
                        new DialogHelper.ButtonCallback() {
                            @Override
                            public void process(DialogInterface dialog, int which) {
                                // Discarding removes the temporary avatar file so that it does not
                                // remain on disk.
                                deleteTempAvatar();
                                finish();
                            }
                        });
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Starts the editor with no extras; everything it shows is fetched in onCreate.
     */
    public static void openActivity(Context from) {
        Intent intent = new Intent(from, PersonalEditorActivity.class);
        from.startActivity(intent);
    }

    /**
     * Switches between the two gender labels; only code 1 shows the man label.
     */
    public void setGender(int gender) {
        if (gender == GENDER_MAN) {
            mWomanTv.setVisibility(View.GONE);
            mManTv.setVisibility(View.VISIBLE);
        } else {
            mManTv.setVisibility(View.GONE);
            mWomanTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sdv_edit_user_avater) {
            // The pending local avatar path, when there is one, is passed on so the viewer shows
            // the unsaved image instead of the stored avatar.
            Intent intent = new Intent(this, LookupBigAvatarActivity.class);
            intent.putExtra("in_uuid", mUser.getUid());
            if (!TextUtils.isEmpty(mAvatarPath)) {
                intent.putExtra("in_avatar_path", mAvatarPath);
            }
            startActivityForResult(intent, REQUEST_CODE_LOOKUP_BIG_AVATAR);
        } else if (id == R.id.rl_edit_user_name) {
            CommonEditorActivity.startEditor(PersonalEditorActivity.this,
                    KEY_NAME,
                    GlobalData.getApplication().getString(R.string.miliao_edit_name_title),
                    mNewName,
                    1,
                    new PersonalEditorChecker.NameChecker());
        } else if (id == R.id.edit_gender_layout) {
            // The result is read in onActivityResult under request code 500 with result code 501.
            GenderEditorActivity.open(PersonalEditorActivity.this, mNewGender);
        } else if (id == R.id.rl_edit_user_sign) {
            CommonEditorActivity.startEditorWithHint(PersonalEditorActivity.this,
                    KEY_SIGN,
                    getString(R.string.miliao_edit_sign),
                    mNewSign,
                    0,
                    new PersonalEditorChecker.SignChecker(),
                    getString(R.string.sign_hint));
        } else if (id == R.id.my_profile_rqcode) {
            // The QR dialog is shown only after the storage permission check passes, and the
            // window is centred at that point.
            PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, new PermissionUtils.IPermissionCallback() {
                @Override
                public void okProcess() {
                    mRQDialog.show();
                    PersonalEditorActivity.this.getWindow().setGravity(Gravity.CENTER);
                }
            });
        } else if (id == R.id.tv_edit_user_occupation) {
            // An empty occupation is sent to the picker as the "don't have" text; the occupation
            // event handler maps that text back to "".
            Bundle bundle = new Bundle();
            bundle.putString("param_text", mOccupationTv.getText().toString().equals("") ? GlobalData.getApplication().getResources().getString(R.string.dont_have) : mOccupationTv.getText().toString());
            SelectOccupationActivity.open(this, bundle);
        } else if (id == R.id.tv_edit_user_school) {
            CommonEditorActivity.startEditorWithHint(this,
                    KEY_SCHOOL,
                    "" + getString(R.string.id_edit_school),
                    mNewSchool,
                    1,
                    new PersonalEditorChecker.SchoolChecker(),
                    getString(R.string.id_edit_school_hint));

        } else if (id == R.id.tv_edit_user_home) {
            // Passes the first-time flag before clearing it, so the dialog receives true only on
            // its first show.
            mHomeTownWheelDialog.setSelectedDate(mProvince, mCity, mFirstTimeFromValue);
            mHomeTownWheelDialog.show();
            mHomeTownWheelDialog.setButtonTextColor(getResources().getColor(R.color.color_14B9C7));
            mFirstTimeFromValue = false;
        } else if (id == R.id.multi_my_label || id == R.id.label || id == R.id.txtMyLabel) {
            // The label_type values 10 to 16 must match the cases of the SelectedLabelEvent
            // handler. Only the self-introduction picker is also given the user's gender.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("PARAM_SELECTED_LABEL", mNewLabel);
            bundle.putInt("user_gender", mUser.getGender());
            bundle.putInt("label_type", 10);//自我介绍
            SelectLabelActivity.open(this, bundle);
        } else if (id == R.id.multi_my_sport || id == R.id.txtMySport) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("PARAM_SELECTED_LABEL", mNewLabelSport);
            bundle.putInt("label_type", 11);//喜欢的运动
            SelectLabelActivity.open(this, bundle);
        } else if (id == R.id.multi_my_music || id == R.id.txtMyMusic) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("PARAM_SELECTED_LABEL", mNewLabelMusic);
            bundle.putInt("label_type", 12);//喜欢的音乐
            SelectLabelActivity.open(this, bundle);
        } else if (id == R.id.multi_my_food || id == R.id.txtMyFood) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("PARAM_SELECTED_LABEL", mNewLabelFood);
            bundle.putInt("label_type", 13);// 喜欢的美食
            SelectLabelActivity.open(this, bundle);
        } else if (id == R.id.multi_my_movie || id == R.id.txtMyMovie) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("PARAM_SELECTED_LABEL", mNewLabelMovie);
            bundle.putInt("label_type", 14);// 喜欢的电影
            SelectLabelActivity.open(this, bundle);
        } else if (id == R.id.multi_my_book || id == R.id.txtMyBook) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("PARAM_SELECTED_LABEL", mNewLabelBook);
            bundle.putInt("label_type", 15);//喜欢的图书
            SelectLabelActivity.open(this, bundle);
        } else if (id == R.id.multi_my_travel || id == R.id.txtMyTravel) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("PARAM_SELECTED_LABEL", mNewLabelTravel);
            bundle.putInt("label_type", 16);//喜欢的旅游
            SelectLabelActivity.open(this, bundle);
        } else if (id == R.id.imgUploadPicOrVideo) {
            // Opens the gallery over the content view for a single choice of at most one image or
            // one video. The result comes back through the listener, not through onActivityResult.
            Gallery.from(this)
                    .setSelectType(3).setSingleMode(true)
                    .setMaxImageNum(1).setMaxVideoNum(1)
                    .showOriginal(false)
                    .openInView(android.R.id.content)
                    .select(GalleryFragment.REQUEST_CODE, new FragmentResultListener() {
                        @Override
                        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
                            if (requestCode == GalleryFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                                ArrayList<MediaItem> items = data.getParcelableArrayList("select_list");
                                if (items == null || items.isEmpty()) {
                                    return;
                                }
                                // A video is first decoded by the broadcast presenter, which
                                // continues in onVideoInfoGet. An image is compressed and uploaded
                                // straight away, with its callback posting to mUIHandler. A null
                                // attachment returns and skips any remaining items.
                                for (int i = 0; i < items.size(); i++) {
                                    mMediaItem = items.get(i);
                                    if (MimeUtils.isVideoFile(mMediaItem.getPath())) {
                                        mBroadcastPresenter.decodeVideoInfo(mMediaItem.getPath());
                                    } else {
                                        mUploadType = UPLOAD_PIC;
                                        Attachment attachment = PostAttachmentUtil.onCompressAttachmentGet(MultiProcessUtils.getImageInfo(mMediaItem.getPath()));
                                        if (attachment == null) {
                                            return;
                                        }

                                        AttachmentUploader.upload(attachment, 5
                                                , new PostFileUploadTaskCallBack(3,
                                                        attachment, 5, mMediaItem.getPath(), mUIHandler));

                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Runs on the IO scheduler. It checks that the video file exists, converts it to an
     * attachment, uploads it with its callback posting to mUIHandler, and records UPLOAD_VIDEO.
     * The observable emits false only on a failure, which raises the toast; on success it just
     * completes.
     */
    final void uploadVideo() {
        if (videoItemData == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (!PostAttachmentUtil.checkResourceExist(videoItemData.getmPath())) {
                    ToastHelper2.showResId(R.string.release_video_not_exist);
                    MyLog.errorWithTag(TAG, "ready to preProcess video but file not exist");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                Attachment attachment = PostAttachmentUtil.onConvertAttachmentGet(videoItemData);
                if (attachment == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                AttachmentUploader.upload(attachment, 7,
                        new PostFileUploadTaskCallBack(1,
                                attachment, 7, videoItemData.getmPath(), mUIHandler));

                mUploadType = UPLOAD_VIDEO;

                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (!result) {
                            ToastHelper2.showResId(R.string.release_upload_picture_or_video_fail);
                            return;
                        }
                    }
                });
    }


    /**
     * Each finished save job, including the avatar job reported as 5, counts one success.
     */
    @Override
    public void onUpdateSuccess(int taskType) {
        MyLog.infoWithTag(TAG, " onUpdateSuccess ");

        successTaskCount++;
        checkTaskStatus();
    }

    /**
     * Acts only once every counted job has reported. Example: with taskCount 3, two successes and
     * one failure, a ClearEvent is posted but the activity stays open so the user can retry. The
     * temporary avatar is deleted only when the avatar changed, the server accepted it, and the
     * activity is not already finishing.
     */
    private void checkTaskStatus() {
        if (successTaskCount + failedTaskCount == taskCount) {
            if (mHasAvatarChanged && !isFinishing() && mIsFinishAvatarChanged) {
                deleteTempAvatar();
            }
            if (successTaskCount > 0) {
                EventBus.getDefault().post(new Events.ClearEvent());
            }
            if (failedTaskCount == 0) {
                ToastHelper2.showResId(R.string.save_success);
                finish();
            }
        }
    }

    /**
     * Shows the server or local message to the user before counting the failure.
     */
    @Override
    public void onUpdateFailed(int taskType, String msg) {
        MyLog.infoWithTag(TAG, " onUpdateFailed ");
        ToastHelper2.showText(msg);

        failedTaskCount++;
        checkTaskStatus();
    }

    /**
     * Turns off the base activity's sliding behaviour for this screen.
     */
    @Override
    protected boolean enableSliding() {
        return false;
    }

    /**
     * Handles three kinds of result: text editors under request code 1, the big-avatar viewer, and
     * the gender editor. updateSaveBtn runs for every result, even a cancelled one, so the save
     * colour always matches the current state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                int type = data.getIntExtra("extra_return_key", 0);
                String content = data.getStringExtra("extra_return_content");
                switch (type) {
                    case KEY_NAME:
                        mNewName = content;
                        mName.setText(content);
                        break;
                    case KEY_SIGN:
                        mNewSign = content;
                        mSign.setText(content);
                        break;
                    case KEY_SCHOOL:
                        mNewSchool = content;
                        mSchoolTv.setText(content);
                        break;
                    default:
                        break;
                }
            } else if (requestCode == REQUEST_CODE_LOOKUP_BIG_AVATAR) {
                // Each OK result from the viewer overwrites the flag, and mAvatarPath is replaced
                // only when the flag is true.
                mHasAvatarChanged = data.getBooleanExtra("out_changed_info", false);
                if (mHasAvatarChanged) {
                    mAvatarPath = data.getStringExtra("out_avatar_path");
                    AvatarLoader.loadLocalAvatar(mAvatarSv, mAvatarPath, true);
                }
            }
        }
        // Checked outside the RESULT_OK block because the gender editor answers with result code
        // 501; a missing extra falls back to the profile's gender.
        if (requestCode == 500 && resultCode == 501 && data != null) {
            int currentGender = data.getIntExtra("origin_gender", mUser.getGender());
            setGender(currentGender);
            mNewGender = currentGender;
        }
        updateSaveBtn();
    }

    /**
     * Uses the highlight colour while isNeedSaveData reports pending changes, and the normal title
     * bar colour otherwise.
     */
    private void updateSaveBtn() {
        if (isNeedSaveData()) {
            mTitleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14b9c7));
        } else {
            mTitleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.skin_common_titlebar_text_color));
        }
    }

    /**
     * Receives the occupation picker's choice on the main thread. The "don't have" text maps back
     * to an empty occupation, so choosing it clears the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.SelectedOccupationEvent event) {
        MyLog.debug("PersonalEditorActivity onEventMainThread SelectedOccupationEvent");
        if (event != null) {
            if (event.occupation.equals(GlobalData.getApplication().getResources().getString(R.string.dont_have))) {
                mNewOccupation = "";
                mOccupationTv.setText("");
            } else {
                mNewOccupation = event.occupation;
                mOccupationTv.setText(event.occupation);
            }
        }
    }

    /**
     * Replaces the label list named by event.type with the picked label names and rebinds its row.
     * A type outside 10 to 16 changes nothing, but the save button is still recoloured.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.SelectedLabelEvent event) {
        MyLog.debug("PersonalEditorActivity onEventMainThread SelectedLabelEvent");
        if (event != null) {
            switch (event.type) {
                case 10:
                    mNewLabel.clear();
                    for (LabelInfoModel labelInfoModel : event.labelInfoModels) {
                        mNewLabel.add(labelInfoModel.getLabelName());
                    }
                    multiMyLabel.bindData(mNewLabel, 2);
                    if (mNewLabel != null && mNewLabel.size() > 0) {
                        multiMyLabel.setVisibility(View.VISIBLE);
                        mMyLabelTv.setVisibility(View.GONE);
                    } else {
                        multiMyLabel.setVisibility(View.GONE);
                        mMyLabelTv.setVisibility(View.VISIBLE);
                    }
                    break;
                // Sport labels, matching label_type 11 from onClick.
                case 11:
                    mNewLabelSport.clear();
                    for (LabelInfoModel labelInfoModel : event.labelInfoModels) {
                        mNewLabelSport.add(labelInfoModel.getLabelName());
                    }
                    multiMySport.bindData(mNewLabelSport, 2);
                    if (mNewLabelSport != null && mNewLabelSport.size() > 0) {
                        multiMySport.setVisibility(View.VISIBLE);
                        mMySportTv.setVisibility(View.GONE);
                    } else {
                        multiMySport.setVisibility(View.GONE);
                        mMySportTv.setVisibility(View.VISIBLE);
                    }
                    break;
                // Music labels, label_type 12.
                case 12:
                    mNewLabelMusic.clear();
                    for (LabelInfoModel labelInfoModel : event.labelInfoModels) {
                        mNewLabelMusic.add(labelInfoModel.getLabelName());
                    }
                    multiMyMusic.bindData(mNewLabelMusic, 2);
                    if (mNewLabelMusic != null && mNewLabelMusic.size() > 0) {
                        multiMyMusic.setVisibility(View.VISIBLE);
                        mMyMusicTv.setVisibility(View.GONE);
                    } else {
                        multiMyMusic.setVisibility(View.GONE);
                        mMyMusicTv.setVisibility(View.VISIBLE);
                    }
                    break;
                // Food labels, label_type 13.
                case 13:
                    mNewLabelFood.clear();
                    for (LabelInfoModel labelInfoModel : event.labelInfoModels) {
                        mNewLabelFood.add(labelInfoModel.getLabelName());
                    }
                    multiMyFood.bindData(mNewLabelFood, 2);
                    if (mNewLabelFood != null && mNewLabelFood.size() > 0) {
                        multiMyFood.setVisibility(View.VISIBLE);
                        mMyFoodTv.setVisibility(View.GONE);
                    } else {
                        multiMyFood.setVisibility(View.GONE);
                        mMyFoodTv.setVisibility(View.VISIBLE);
                    }
                    break;
                // Movie labels, label_type 14.
                case 14:
                    mNewLabelMovie.clear();
                    for (LabelInfoModel labelInfoModel : event.labelInfoModels) {
                        mNewLabelMovie.add(labelInfoModel.getLabelName());
                    }
                    multiMyMovie.bindData(mNewLabelMovie, 2);
                    if (mNewLabelMovie != null && mNewLabelMovie.size() > 0) {
                        multiMyMovie.setVisibility(View.VISIBLE);
                        mMyMovieTv.setVisibility(View.GONE);
                    } else {
                        multiMyMovie.setVisibility(View.GONE);
                        mMyMovieTv.setVisibility(View.VISIBLE);
                    }
                    break;
                // Book labels, label_type 15.
                case 15:
                    mNewLabelBook.clear();
                    for (LabelInfoModel labelInfoModel : event.labelInfoModels) {
                        mNewLabelBook.add(labelInfoModel.getLabelName());
                    }
                    multiMyBook.bindData(mNewLabelBook, 2);
                    if (mNewLabelBook != null && mNewLabelBook.size() > 0) {
                        multiMyBook.setVisibility(View.VISIBLE);
                        mMyBookTv.setVisibility(View.GONE);
                    } else {
                        multiMyBook.setVisibility(View.GONE);
                        mMyBookTv.setVisibility(View.VISIBLE);
                    }
                    break;
                // Travel labels, label_type 16.
                case 16:
                    mNewLabelTravel.clear();
                    for (LabelInfoModel labelInfoModel : event.labelInfoModels) {
                        mNewLabelTravel.add(labelInfoModel.getLabelName());
                    }
                    multiMyTravel.bindData(mNewLabelTravel, 2);
                    if (mNewLabelTravel != null && mNewLabelTravel.size() > 0) {
                        multiMyTravel.setVisibility(View.VISIBLE);
                        mMyTravelTv.setVisibility(View.GONE);
                    } else {
                        multiMyTravel.setVisibility(View.GONE);
                        mMyTravelTv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            updateSaveBtn();
        }
    }

    /**
     * Gives the QR presenter this activity as its lifecycle-bound host.
     */
    @Override
    public RxActivity getRxActivity() {
        return this;
    }

    /**
     * Fills the QR dialog with the user's name, avatar, uid and account ID once the presenter has
     * loaded them; mRQDialog must already exist, which loadViewsData ensures.
     */
    @Override
    public void onGetUserData(UserProfile profile) {
        mRQDialog.setGroupName(profile.getNickname());
        mRQDialog.setFromUid2(profile.getAvatar());
        mRQDialog.setUid2(profile.getUid()).setType2(1);
        mRQDialog.setTips(GlobalData.getApplication().getString(com.evteria.live.communication.R.string.miliao_qrcode_user_tips));
        mRQDialog.setAccountId(profile.getMiliaoId());
    }

    /**
     * The generated QR bitmap goes straight into the dialog.
     */
    @Override
    public void onGenRQCode(Bitmap bitmap) {
        mRQDialog.setQrBitmap(bitmap);
    }

    public void onVerifyQRCodeSuccess(boolean hasLobby, String t) {

    }

    /**
     * Reports a failed scan with a toast.
     */
    public void onVerifyQRCodeFailed() {
        ToastHelper2.showTextLegacy(GlobalData.getApplication(), getString(R.string.scan_code_failed));
    }

    // birthday is "yyyy/MM/dd"
    private String getConstellations(String birthday) {
        String output = birthday;
        String[] bir = output.split("/");
        int div_day = date[Integer.parseInt(bir[1]) - 1];
        String[] con = constellations[Integer.parseInt(bir[1]) - 1];
        if (Integer.parseInt(bir[2]) < div_day) {
            return con[0];
        } else {
            return con[1];
        }
    }

    /**
     * Stores the hometown as "province/city", the same form initData splits, and keeps the parts
     * for the next time the dialog opens.
     */
    @Override
    public void onDateSet(String province, String city) {
        mProvince = province;
        mCity = city;
        mNewHomeTown = province + "/" + city;
        mHomeTv.setText(mNewHomeTown);
        updateSaveBtn();
    }

    @Override
    public void onImageInfoget(PictureItemData pictureItemData) {

    }

    /**
     * Records the decoded video for uploadVideo, then uploads its cover on the IO scheduler with
     * the callback posting to mUIHandler. The video itself is sent by uploadVideo, which the
     * handler runs on an UPLOAD_VIDEO_COVER message. A missing cover file or a failed compression
     * emits false and shows the failure toast.
     */
    @Override
    public void onVideoInfoGet(final VideoItemData videoItemData) {
        this.videoItemData = videoItemData;
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String path = videoItemData.getVideoCover().getmPath();
                if (!PostAttachmentUtil.checkResourceExist(path)) {
                    ToastHelper2.showResId(R.string.post_pic_unexist_tip);
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                Attachment attachment = PostAttachmentUtil.onCompressAttachmentGet(videoItemData.getVideoCover());
                if (attachment == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                AttachmentUploader.upload(attachment, 5
                        , new PostFileUploadTaskCallBack(1,
                                attachment, 5, path, mUIHandler));

                mUploadType = UPLOAD_VIDEO_COVER;

                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (!result) {
                            ToastHelper2.showResId(R.string.release_upload_picture_or_video_fail);
                            return;
                        }
                    }
                });
    }

    /**
     * An empty path only shows a toast and reports nothing. The attachment's size is read with a
     * bounds-only decode, which fills outWidth and outHeight without loading the pixels. Users
     * flagged firstAudit go through upload type 5 and firstAuditRX; everyone else goes through
     * upload type 1 and then ChangeAvatarTimestampTask.
     */
    private void uploadPhoto(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastHelper2.showResIdLegacy(PersonalEditorActivity.this, R.string.change_avatar_failed);
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            onUpdateFailed(5, getString(R.string.change_avatar_failed));
            return;
        }

        Attachment attachment = new Attachment();
        attachment.setUploaded(true);
        attachment.setType(2);
        attachment.setLocalPath(path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        attachment.setWidth(opts.outWidth);
        attachment.setHeight(opts.outHeight);
        attachment.setMimeType(MediaFiles.getMimeType(2, attachment.getLocalPath()));

        UserProfile user = UserInfoManager2.getInstance().getUser();
        MyLog.warn(TAG + " user.firstAudit=" + user.firstAudit);
        if (!user.firstAudit) {
            AttachmentUploader.uploadAsync(attachment, 1,
                    new UploadAvatarTaskCallback(attachment));
        } else {
            AttachmentUploader.uploadAsync(attachment, 5,
                    new UploadAvatarTaskFirstAuditCallback(user.getUid(), attachment));
        }
    }

    /**
     * Sends the uploaded avatar URL for the first-audit check on the IO scheduler, bound to the
     * activity until DESTROY. A null response becomes onError, and onError and a non-OK retCode
     * both count as the avatar job failing. An OK result counts a success and then finishes the
     * activity.
     */
    private void firstAuditRX(final long uuid, final String avatar) {
        if (mFirstAuditSubscription != null && !mFirstAuditSubscription.isUnsubscribed()) {
            return;
        }
        mFirstAuditSubscription = Observable.create(new Observable.OnSubscribe<FirstAuditUtils.FirstAuditResult>() {
            @Override
            public void call(Subscriber<? super FirstAuditUtils.FirstAuditResult> subscriber) {
                FirstAudit4ProRsp response = FirstAuditUtils.getFirstAuditResponse(uuid, avatar, null);
                if (response == null) {
                    subscriber.onError(new Exception("response == null"));
                } else {
                    subscriber.onNext(new FirstAuditUtils.FirstAuditResult(response.getRetCode(), response.getErrMsg()));
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<FirstAuditUtils.FirstAuditResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onUpdateFailed(5, getString(R.string.change_avatar_failed));
                    }

                    @Override
                    public void onNext(FirstAuditUtils.FirstAuditResult firstAuditResult) {
                        if (firstAuditResult.retCode == FirstAuditUtils.OK) {
                            onUpdateSuccess(5);
                            finish();
                        } else {
                            onUpdateFailed(5, getString(R.string.change_avatar_failed));
                        }
                    }
                });
    }

    /**
     * Tells the server about the new avatar by sending its upload time in seconds and its md5. On
     * success it updates mUser and the buddy cache, then reports to the activity on the main
     * thread.
     */
    private class ChangeAvatarTimestampTask extends AsyncTask<Long, Void, Boolean> {

        private String mAvatarMd5;
        /**
         * Weak so that a finished activity can be collected while the task runs; it stays null
         * when the task is built with a null activity.
         */
        private WeakReference<PersonalEditorActivity> reference = null;

        public ChangeAvatarTimestampTask(PersonalEditorActivity context, String avatarMd5) {
            if (context != null) {
                reference = new WeakReference<>(context);
            }
            mAvatarMd5 = avatarMd5;
        }

        @Override
        protected Boolean doInBackground(Long... params) {
            if (params == null || params.length <= 0) {
                return false;
            }
            // Every early false below, such as a gone or finishing activity, no profile, or a uid
            // of 0 or less, ends up reported as a failed avatar job in onPostExecute when the
            // activity is still alive.
            if (reference == null || reference.get() == null) {
                return false;
            }
            PersonalEditorActivity context = reference.get();
            if (context == null || context.isFinishing()) {
                return false;
            }
            // Milliseconds to seconds by integer division: 1234567 becomes 1234.
            long timestamp = params[0] / 1000;
            if (context.mUser == null) {
                return false;
            }
            long meUuid = context.mUser.getUid();
            if (meUuid <= 0) {
                MyLog.verbose(TAG + " ChangeNicknameTask meUuid <= 0 : " + meUuid);
                return false;
            }
            UploadUserPropertiesReq.Builder builder = new UploadUserPropertiesReq.Builder();
            builder.setZuid(meUuid);
            builder.setAvatar(timestamp);
            if (!TextUtils.isEmpty(mAvatarMd5)) {
                builder.setAvatarMd5(mAvatarMd5);
            }
            UploadUserPropertiesReq request = builder.build();
            MyLog.debug(TAG + " request : \n" + request.toString());
            UploadUserPropertiesRsp response = ProtoRequestSender
                    .sendRequest(request, "miliao.user.uploaduserpro", UploadUserPropertiesRsp.ADAPTER);

            // A null response or any non-zero retCode counts as failure, and neither the profile
            // nor the cache is touched.
            if (response == null || response.getRetCode() != 0) {
                return false;
            }
            context.mUser.setAvatar(timestamp);

            // Updates the cached entry's avatar timestamp when one exists; otherwise builds a new
            // entry from the current uid and avatar URL. Either way it is stored back into the
            // cache.
            BuddyCache.BuddyCacheEntry buddyCache = BuddyCache.getInstance().getOrFetch(UserInfoManager2.getInstance().getUid());
            if (buddyCache != null) {
                buddyCache.avatarTimestamp = timestamp;
            } else {
                buddyCache = new BuddyCache.BuddyCacheEntry(UserInfoManager2.getInstance().getUid(), UserInfoManager2.getInstance().getAvatarUrl(), timestamp);
            }
            BuddyCache.getInstance().put(buddyCache, true, false);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Skips reporting when the activity is gone or finishing, so the counters are left as
            // they are.
            PersonalEditorActivity context = reference.get();
            if (context == null || context.isFinishing()) {
                return;
            }
            // The session event carries the new avatar timestamp to other listeners before success
            // is counted and the temporary file becomes eligible for deletion.
            if (result) {
                EventBus.getDefault().post(new Events.SessionEvent(context.mUser.getUid(), context.mUser.getNickname(), context.mUser.getAvatar(), true));
                mIsFinishAvatarChanged = true;
                context.onUpdateSuccess(5);
            } else {
                context.onUpdateFailed(5, context.getString(R.string.change_avatar_failed));
            }
        }
    }

    /**
     * 头像上传完成后的回调
     */
    private class UploadAvatarTaskCallback extends TaskCallBackWrapper {
        /**
         * The upload attachment, expected to carry the URL and md5 once the upload has finished.
         */
        private Attachment mAvatarAttachment;

        public UploadAvatarTaskCallback(Attachment attachment) {
            mAvatarAttachment = attachment;
        }

        @Override
        public void process(Object result) {
            // Results that are not Boolean are ignored, so nothing is reported for the avatar job.
            if (result instanceof Boolean) {
                boolean r = (boolean) result;
                MyLog.verbose(TAG + " UploadAvatarTaskCallback result == " + r);
                // An upload counts as done only when it reports true and the attachment has a url.
                // Otherwise the saved task is reported as failed, which also tells the user.
                if (r && mAvatarAttachment != null && !TextUtils.isEmpty(mAvatarAttachment.getUrl())) {
                    MyLog.verbose(TAG + " UploadAvatarTaskCallback mAvatarAttachment.getUrl() : " + mAvatarAttachment.getUrl());
                    // The current time in milliseconds becomes the task's only parameter, which it
                    // turns into seconds for the avatar timestamp.
                    long currentTime = System.currentTimeMillis();
                    // 通知服务器修改头像
                    final String avatarMd5 = mAvatarAttachment.getMd5();
                    TaskExecutor.executeTaskOnDefaultPool(new ChangeAvatarTimestampTask(PersonalEditorActivity.this, avatarMd5), currentTime);
                } else {
                    onUpdateFailed(5, getString(R.string.change_avatar_failed));
                    if (mAvatarAttachment == null) {
                        MyLog.warn(TAG + " UploadAvatarTaskCallback result == " + r + " mAvatarAttachment == null");
                    } else {
                        MyLog.warn(TAG + " UploadAvatarTaskCallback result == " + r + " mAvatarAttachment.getUrl() == " + mAvatarAttachment.getUrl());
                    }
                }
            }
        }
    }

    /**
     * 新用户修改头像时上图后的回调
     */
    private class UploadAvatarTaskFirstAuditCallback extends TaskCallBackWrapper {
        /**
         * The uploaded avatar attachment and the uid that firstAuditRX checks it for.
         */
        private Attachment mAvatarAttachment;
        private long uuid;

        public UploadAvatarTaskFirstAuditCallback(long uuid, Attachment attachment) {
            mAvatarAttachment = attachment;
            this.uuid = uuid;
        }

        @Override
        public void process(Object result) {
            // As with the normal avatar callback, a non-Boolean result reports nothing.
            if (result instanceof Boolean) {
                boolean r = (boolean) result;
                MyLog.verbose(TAG + " UploadAvatarTaskFirstAuditCallback result == " + r);
                // Only a true result with a non-empty URL moves on to the first-audit request;
                // anything else counts as the avatar job failing.
                if (r && mAvatarAttachment != null && !TextUtils.isEmpty(mAvatarAttachment.getUrl())) {
                    MyLog.verbose(TAG + " UploadAvatarTaskFirstAuditCallback mAvatarAttachment.getUrl() : " + mAvatarAttachment.getUrl());
                    firstAuditRX(uuid, mAvatarAttachment.getUrl());
                } else {
                    onUpdateFailed(5, getString(R.string.change_avatar_failed));
                    if (mAvatarAttachment == null) {
                        MyLog.verbose(TAG + " UploadAvatarTaskFirstAuditCallback result == " + r + " mAvatarAttachment == null");
                    } else {
                        MyLog.verbose(TAG + " UploadAvatarTaskFirstAuditCallback result == " + r + " mAvatarAttachment.getUrl() == " + mAvatarAttachment.getUrl());
                    }
                }
            }
        }
    }
}
