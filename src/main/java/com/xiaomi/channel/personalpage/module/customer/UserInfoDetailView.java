/*
 * Inflates a profile-detail layout into this LinearLayout and fills it from a PersonalProfile: the
 * nickname, an account id with a long-press copy dialog, career, hometown and school, sign,
 * certification, a general tag group plus six interest tag groups, and a colleague section.
 * setUserInfo does all of the binding. The host calls it, and the EventBus subscriber calls it
 * again whenever an UpdatePersonInfoEvent arrives on the main thread. setUserName should come
 * before setUserInfo, because the nickname fallback reads the userName field at bind time. Tag
 * groups get their data in one-shot global layout callbacks that read the mUser field when they
 * fire. Registration on the default EventBus follows attach and detach, and destroy drops it
 * early.
 */
package com.xiaomi.channel.personalpage.module.customer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.repository.model.PersonalProfile;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.michannel.view.MultiLineTagRelativeLayout;
import com.xiaomi.channel.personalpage.module.post.PersonInfoView;
import com.xiaomi.channel.activity.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDetailView extends LinearLayout {

    /**
     * These are operation codes stored in the list that the id dialog consults. Their positions in
     * that list, not their values, line up with the labels in the dialog's items array.
     */
    private static final int OPERATION_COPY = 1;
    private static final int OPERATION_CANCEL = 2;

    private static final String TAG = "UserInfoDetailView";

    /**
     * Holds the profile from the most recent setUserInfo call. The copy dialog and the layout
     * callbacks read this field when they run, so they act on the newest profile rather than the
     * one present when they were registered.
     */
    PersonalProfile mUser;
    TextView colleagueNameTv;
    TextView colleagueEmail;
    View colleagueInfoLayout;

    TextView txtCareer;
    TextView txtSchool;
    TextView txtHometown;
    TextView txtCertification;
    TextView txtSign;

    MultiLineTagRelativeLayout multLabel;
    MultiLineTagRelativeLayout multSportLabel;
    MultiLineTagRelativeLayout multMusicLabel;
    MultiLineTagRelativeLayout multFoodLabel;
    MultiLineTagRelativeLayout multMovieLabel;
    MultiLineTagRelativeLayout multBookLabel;
    MultiLineTagRelativeLayout multTravelLabel;
    TextView infoNickName;
    TextView txtSportLabel;
    TextView txtMusicLabel;
    TextView txtFoodLabel;
    TextView txtMovieLabel;
    TextView txtBookLabel;
    TextView txtTravelLabel;

    LinearLayout llytRoot;
    LinearLayout mPersonalInfoLl;
    LinearLayout mPersonCertificationLl;
    LinearLayout mPersonalInterestMultLabelLl;
    LinearLayout mPersonSignLl;
    PersonInfoView personInfoView;

    /**
     * Fallback for the nickname line, set through setUserName. If it is still null at bind time,
     * string concatenation renders it as the text null.
     */
    String userName;

    public UserInfoDetailView(Context context) {
        super(context);
        init(context);
    }

    public UserInfoDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInfoDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor funnels here, so the layout is inflated once and the view registers on the
     * default EventBus. The matching unregister happens in destroy() or onDetachedFromWindow(), and
     * onAttachedToWindow() registers again when the view is reattached.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_user_info_detail, this);
        txtCareer = findChildView(R.id.person_info_layout_txtCareer);
        txtSchool = findChildView(R.id.person_info_layout_txtSchool);
        txtHometown = findChildView(R.id.person_info_layout_txtHometown);
        txtCertification = findChildView(R.id.certification_info);
        txtSign = findChildView(R.id.info_sign);
        multLabel = findChildView(R.id.person_info_layout_multLabel);
        setMultiTagByUser(multLabel, R.color.color_1985BFC4, R.color.color_858585);
        multSportLabel = findChildView(R.id.person_info_layout_multSportLabel);
        setMultiTagByUser(multSportLabel, R.color.color_1972DCC9, R.color.color_46C5AE);
        multMusicLabel = findChildView(R.id.person_info_layout_multMusicLabel);
        setMultiTagByUser(multMusicLabel, R.color.color_19FF7474, R.color.color_E57474);
        multFoodLabel = findChildView(R.id.person_info_layout_multFoodLabel);
        setMultiTagByUser(multFoodLabel, R.color.color_19FFDC00, R.color.color_C6AC2A);
        multMovieLabel = findChildView(R.id.person_info_layout_multMovieLabel);
        setMultiTagByUser(multMovieLabel, R.color.color_1946C8EA, R.color.color_60C0DA);
        multBookLabel = findChildView(R.id.person_info_layout_multBookLabel);
        setMultiTagByUser(multBookLabel, R.color.color_19FFAF3E, R.color.color_DBA04A);
        multTravelLabel = findChildView(R.id.person_info_layout_multTravelLabel);
        setMultiTagByUser(multTravelLabel, R.color.color_198F9FFF, R.color.color_8391EA);
        txtSportLabel = findChildView(R.id.person_info_layout_txtSportLabel);
        txtMusicLabel = findChildView(R.id.person_info_layout_txtMusicLabel);
        txtFoodLabel = findChildView(R.id.person_info_layout_txtFoodLabel);
        txtMovieLabel = findChildView(R.id.person_info_layout_txtMovieLabel);
        txtBookLabel = findChildView(R.id.person_info_layout_txtBookLabel);
        txtTravelLabel = findChildView(R.id.person_info_layout_txtTravelLabel);
        llytRoot = findChildView(R.id.person_info_layout_llytRoot);
        infoNickName = findChildView(R.id.info_nick_name);
        mPersonalInfoLl = findChildView(R.id.person_information_ll);
        mPersonalInterestMultLabelLl = findChildView(R.id.person_interest_multLabel_ll);
        mPersonCertificationLl = findChildView(R.id.person_certification_ll);
        mPersonSignLl = findChildView(R.id.person_sign_ll);

        personInfoView = findChildView(R.id.view_person_info);
        // The clicked item's tag carries a URL string, and items with no tag do nothing.
        // getContext() is cast to Activity, so this view must sit in an Activity context or the
        // click throws ClassCastException.
        personInfoView.setBunnyItemListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    WebViewActivity.openWithUrl((Activity) getContext(), (String) v.getTag());
                }
            }
        });

        // These three views are looked up with plain findViewById and explicit casts instead of
        // findChildView, with the same effect.
        colleagueInfoLayout = findViewById(R.id.colleague_info_layout);
        colleagueNameTv = (TextView) findViewById(R.id.colleague_info_name);
        colleagueEmail = (TextView) findViewById(R.id.colleague_info_email);
        // Registration happens here, before the first attach, which is why onAttachedToWindow
        // checks isRegistered before registering.
        EventBus.getDefault().register(this);
    }

    /**
     * Styles one tag layout with the given background and text color resources. A null layout is
     * skipped, so init carries on to the remaining groups.
     */
    private void setMultiTagByUser(MultiLineTagRelativeLayout multiLineTagLayout,
                                   @ColorRes int color, @ColorRes int textColor) {
        if (multiLineTagLayout == null) {
            return;
        }
        multiLineTagLayout.setTagBgColorMode(1);
        multiLineTagLayout.setTagBackgroundColor(color);
        multiLineTagLayout.setTagTextColor(textColor);
    }

    /**
     * Rebinds every section from the profile. A null profile throws at the first field access. The
     * sign and certification sections are hidden when a later profile lacks them.
     */
    public void setUserInfo(final PersonalProfile userInfoModel) {
        this.mUser = userInfoModel;

        // Logs only whether the nickname is null, never its value.
        MyLog.log(TAG, "setUserInfo nickname : " + (mUser.nickname == null ? "is null" : "is not null"));
        if (mUser.nickname != null && !TextUtils.isEmpty(mUser.sign)) {
            // Strips line breaks on the profile object itself, so the remark lookup further down
            // also receives the stripped nickname.
            mUser.nickname = mUser.nickname.replace("\n", "");
            SmileyParser.setSmileyText(infoNickName,
                    GlobalData.getApplication().getString(R.string.miliao_edit_name_title) + " : " + mUser.nickname);
        } else {
            SmileyParser.setSmileyText(infoNickName,
                    GlobalData.getApplication().getString(R.string.miliao_edit_name_title) + " : " + userName);

        }

        // Looked up on every call instead of being cached in a field.
        TextView output = findChildView(R.id.info_mi_id);
        // Only a positive id is shown and made copyable. Zero or a negative id shows the not-bound
        // text instead.
        if (mUser.miId > 0) {
            output.setText(getResources().getString(R.string.xiaomi_id_hint, mUser.miId));
            output.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The operations list mirrors the items array by position. Tapping index 0
                    // maps to OPERATION_COPY and copies the id. Tapping index 1 maps to
                    // OPERATION_CANCEL and falls to the default branch, so the dialog just closes.
                    List<Integer> operations = new ArrayList<Integer>();
                    String[] items = new String[]{
                            GlobalData.getApplication().getResources().getString(com.evteria.live.communication.R.string.chat_message_item_copy),
                            GlobalData.getApplication().getResources().getString(com.evteria.live.communication.R.string.cancel)};

                    operations.add(OPERATION_COPY);
                    operations.add(OPERATION_CANCEL);
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ignores any index past the end of the operations list, while the
                            // dismiss below still runs in every path.
                            if (which < operations.size()) {
                                int opr = operations.get(which);
                                switch (opr) {
                                    case OPERATION_COPY:
                                        // Reads mUser at tap time, so after a rebind the newer
                                        // profile's id is copied; an id of 12345 becomes the
                                        // clipboard text "12345".
                                        ClickUtils.copyToClipboard(String.valueOf(mUser.miId), GlobalData.getApplication());
                                        ToastHelper2.showResIdLegacy(GlobalData.getApplication(), com.evteria.live.communication.R.string.copy_success);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                    // Returning false tells the framework that the long click was not consumed.
                    return false;
                }
            });
        } else {
            output.setText(getResources().getString(R.string.xiaomi_id_not_bind));
        }


        // The whole block is hidden only when career, hometown and school are all empty. Otherwise
        // each line is shown or hidden on its own; for example, a set career with the other two
        // empty shows just the occupation line.
        if (TextUtils.isEmpty(mUser.career) && TextUtils.isEmpty(mUser.hometown) && TextUtils.isEmpty(mUser.school)) {
            mPersonalInfoLl.setVisibility(GONE);
        } else {
            mPersonalInfoLl.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(mUser.career)) {
                txtCareer.setVisibility(View.VISIBLE);
                txtCareer.setText(GlobalData.getApplication().getString(R.string.occupation_tip) + " : " + mUser.career);
            } else {
                txtCareer.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mUser.hometown)) {
                txtHometown.setVisibility(View.VISIBLE);
                txtHometown.setText(GlobalData.getApplication().getString(R.string.hometown_tip) + " : " + mUser.hometown);
            } else {
                txtHometown.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mUser.school)) {
                txtSchool.setVisibility(View.VISIBLE);
                txtSchool.setText(GlobalData.getApplication().getString(R.string.school_tip) + " : " + mUser.school);
            } else {
                txtSchool.setVisibility(View.GONE);
            }
        }

        // An empty or null sign hides the whole sign section and leaves the text view's old text
        // in place.
        if (!TextUtils.isEmpty(mUser.sign)) {
            mPersonSignLl.setVisibility(VISIBLE);
            txtSign.setText(mUser.sign);
        } else {
            mPersonSignLl.setVisibility(GONE);
        }

        // Visibility comes from isVerified rather than from the certification text, so a verified
        // profile with empty text still shows the section.
        if (mUser.isVerified()) {
            mPersonCertificationLl.setVisibility(VISIBLE);
            txtCertification.setText(mUser.certification);
        } else {
            mPersonCertificationLl.setVisibility(GONE);
        }

        // bindData is deferred to the next global layout pass. The listener removes itself before
        // binding, so it fires once. Each setUserInfo call adds another such listener, and every
        // one that fires binds whatever labels mUser holds at that moment.
        if (mUser.allLabels != null && mUser.allLabels.size() > 0) {
            multLabel.setVisibility(VISIBLE);
            multLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    multLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    multLabel.bindData(mUser.allLabels);
                }
            });
        } else {
            multLabel.setVisibility(GONE);
        }
        // Gets a remark or falls back to the nickname, then removes all whitespace; "big  fan"
        // becomes "bigfan". A null result passes to personInfoView unchanged.
        String remark = RemarkNameManager.getInstance().getRemarkNameOrNick(mUser.uid, mUser.nickname);
        if (remark != null) {
            remark = remark.replaceAll("\\s", "").replace("\n", "");
        }
        if (personInfoView != null) {
            personInfoView.setUserInfo(mUser, false, remark);
            personInfoView.setEncryptBunnyInfo(mUser.getTags());
        }

        // The interest section appears when at least one of the six groups has a label. Inside it,
        // each group's title and tag layout are toggled together, so an empty group leaves no
        // heading behind.
        if ((mUser.sportLabels != null && mUser.sportLabels.size() > 0)
                || (mUser.musicLabels != null && mUser.musicLabels.size() > 0)
                || (mUser.foodLabels != null && mUser.foodLabels.size() > 0)
                || (mUser.movieLabels != null && mUser.movieLabels.size() > 0)
                || (mUser.bookLabels != null && mUser.bookLabels.size() > 0)
                || (mUser.travelLabels != null && mUser.travelLabels.size() > 0)) {
            mPersonalInterestMultLabelLl.setVisibility(VISIBLE);

            // The sport group calls bindData only from its layout callback.
            if (mUser.sportLabels != null && mUser.sportLabels.size() > 0) {
                txtSportLabel.setVisibility(View.VISIBLE);
                multSportLabel.setVisibility(View.VISIBLE);
                multSportLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        multSportLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        multSportLabel.bindData(mUser.sportLabels);
                    }
                });
            } else {
                txtSportLabel.setVisibility(View.GONE);
                multSportLabel.setVisibility(View.GONE);
            }
            if (mUser.musicLabels != null && mUser.musicLabels.size() > 0) {
                // Unlike sport, the music group calls bindData immediately and again from its
                // layout callback, so its tags are bound twice when a layout pass follows; food,
                // movie, book and travel below do the same.
                multMusicLabel.bindData(mUser.musicLabels);
                txtMusicLabel.setVisibility(View.VISIBLE);
                multMusicLabel.setVisibility(View.VISIBLE);
                multMusicLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        multMusicLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        multMusicLabel.bindData(mUser.musicLabels);
                    }
                });
            } else {
                txtMusicLabel.setVisibility(View.GONE);
                multMusicLabel.setVisibility(View.GONE);
            }
            if (mUser.foodLabels != null && mUser.foodLabels.size() > 0) {
                multFoodLabel.bindData(mUser.foodLabels);
                txtFoodLabel.setVisibility(View.VISIBLE);
                multFoodLabel.setVisibility(View.VISIBLE);
                multFoodLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        multFoodLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        multFoodLabel.bindData(mUser.foodLabels);
                    }
                });
            } else {
                txtFoodLabel.setVisibility(View.GONE);
                multFoodLabel.setVisibility(View.GONE);
            }
            if (mUser.movieLabels != null && mUser.movieLabels.size() > 0) {
                multMovieLabel.bindData(mUser.movieLabels);
                multMovieLabel.setVisibility(View.VISIBLE);
                txtMovieLabel.setVisibility(View.VISIBLE);
                multMovieLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        multMovieLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        multMovieLabel.bindData(mUser.movieLabels);
                    }
                });
            } else {
                txtMovieLabel.setVisibility(View.GONE);
                multMovieLabel.setVisibility(View.GONE);
            }
            if (mUser.bookLabels != null && mUser.bookLabels.size() > 0) {
                multBookLabel.bindData(mUser.bookLabels);
                multBookLabel.setVisibility(View.VISIBLE);
                txtBookLabel.setVisibility(View.VISIBLE);
                multBookLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        multBookLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        multBookLabel.bindData(mUser.bookLabels);
                    }
                });
            } else {
                txtBookLabel.setVisibility(View.GONE);
                multBookLabel.setVisibility(View.GONE);
            }
            if (mUser.travelLabels != null && mUser.travelLabels.size() > 0) {
                multTravelLabel.bindData(mUser.travelLabels);
                txtTravelLabel.setVisibility(View.VISIBLE);
                multTravelLabel.setVisibility(View.VISIBLE);
                multTravelLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        multTravelLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        multTravelLabel.bindData(mUser.travelLabels);
                    }
                });
            } else {
                txtTravelLabel.setVisibility(View.GONE);
                multTravelLabel.setVisibility(View.GONE);
            }
        } else {
            mPersonalInterestMultLabelLl.setVisibility(GONE);
        }

        // Shown only when the profile's userType counts as a colleague and UserInfoManager2
        // reports isVipUser. The name and the email are each formatted into a string resource with
        // one argument.
        if (UserInfoManager.isColleague(mUser.userType) && UserInfoManager2.getInstance().isVipUser()) {
            colleagueInfoLayout.setVisibility(VISIBLE);
            colleagueNameTv.setText(getResources().getString(R.string.colleague_name, mUser.colleagueName));
            colleagueEmail.setText(getResources().getString(R.string.colleague_email, mUser.mailAddress));

        } else {
            colleagueInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * Only stores the name. Text already on screen changes on the next setUserInfo call, and the
     * log records whether the name is null, never the name itself.
     */
    public void setUserName(String name) {
        MyLog.log(TAG, "setUserName name : " + (name == null ? "is null" : "is not null"));
        this.userName = name;
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the view updates in setUserInfo require.
     * A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.UpdatePersonInfoEvent event){
        if (event != null) {
            setUserInfo(event.infoModel);
        }
    }

    /**
     * The isRegistered check lets destroy and onDetachedFromWindow both run, in either order,
     * without a second unregister.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * init registers before the first attach, and greenrobot EventBus throws if the same
     * subscriber registers twice, so the check is needed here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * While detached, the view receives no update events, and an update posted in that window is
     * not replayed on reattach; a later setUserInfo call is needed to catch up.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Performs an unchecked cast to whatever type the assignment expects. A wrong type fails with
     * ClassCastException at the call site, and an id absent from the hierarchy yields null.
     */
    private <V extends View> V findChildView(@IdRes final int id) {
        return (V) findViewById(id);
    }

}
