/*
 * Base screen for writing a broadcast post: a title bar with cancel and release actions, a rich
 * text box, a location toggle, an emoji picker and a mention picker. bindView finds the shared
 * views, sets them up, and then calls bindOwnView so subclasses can add their own parts.
 * postBroadcast fills a MicroBroadcastReleaseData with the shared fields, lets bindOwnReleaseData
 * add the rest, passes it to ReleasePostManager and closes the activity. A text watcher keeps the
 * content to 1024 characters, the location toggle caches the chosen address until posting, and the
 * emoji picker is inflated from a ViewStub on first use.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.CenterTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.communication.chat.common.ui.chatmessage.FriendsSelectFragment;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.MyRxFragment;
import com.xiaomi.channel.microbroadcast.view.RichEditText;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.channel.utils.LocationHelper;

import java.util.List;

import rx.Observable;

public abstract class BasePostBroadcastFragment extends MyRxFragment implements View.OnClickListener {
    /**
     * Set by checkPublicStatus. It is true while the image count allows releasing.
     */
    protected boolean isPicSeclect = false;
    protected CenterTitleBar mCenterTitleBar;
    protected RichEditText mEtContent;
    protected TextView mTvLocation;
    protected ImageView mIvEmoji;
    protected ImageView mIvAtPeople;
    protected SmileyPicker mAnimeSmileyPicker;
    /**
     * Location sent with the post. It is null while the location toggle is off.
     */
    protected LocationInfo mCachedLocation;
    /**
     * Longest allowed content length in characters. mTextWatcher cuts longer text.
     */
    private static final int MAX_TEXT_COUNT = 1024;

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_post_broadcast, container, false);
    }

    @Override
    protected final void bindView() {
        mCenterTitleBar = $(R.id.center_title_bar);
        mEtContent = $(R.id.et_content);
        mTvLocation = $(R.id.tv_location);
        mIvEmoji = $(R.id.iv_emoji);
        mIvAtPeople = $(R.id.iv_at_people);
        initCenterTitleBar();
        initContentEditView();
        mEtContent.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mIvEmoji.setOnClickListener(this);
        mIvAtPeople.setOnClickListener(this);
        bindOwnView();
    }

    private void initContentEditView() {
        KeyboardUtils.showKeyboardDelayed(getContext(), mEtContent, 50);
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    private void initCenterTitleBar() {
        mCenterTitleBar.setLeftText(R.string.cancel);
        mCenterTitleBar.getLeftTv().setOnClickListener(this);
        mCenterTitleBar.setRightText(R.string.release_action);
        mCenterTitleBar.getRightTv().setOnClickListener(this);
        // Release starts disabled, and only checkPublicStatus enables it.
        mCenterTitleBar.getRightTv().setEnabled(false);
        mCenterTitleBar.setTitle(R.string.post_broadcast);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any click other than the emoji button closes the picker, and any click outside the text
        // box hides the keyboard.
        if (id != R.id.iv_emoji) {
            hideEmojiPicker();
            mIvEmoji.setSelected(false);
        }
        if (id != R.id.et_content) {
            KeyboardUtils.hideKeyboard(getContext(), mEtContent);
        }
        if (id == R.id.left_tv) {
            onBackPressed();
        } else if (id == R.id.right_tv) {
            // Quick repeat taps on release are ignored so the post is not handed over twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            postBroadcast();
        } else if (id == R.id.tv_location) {
            // The location text works as a toggle. When unselected it asks for fine location
            // permission and then an address; when selected it drops the cached location and
            // restores the prompt.
            if (!mTvLocation.isSelected()) {
                PermissionUtils.checkPermissionByType(getActivity(), PermissionUtils.PermissionType.ACCESS_FINE_LOCATION, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        LocationHelper.getInstance().getAddress(new LocationHelper.AddressCallback() {
                            @Override
                            public void onObtain(@Nullable LocationInfo.AddressInfo addressInfo) {
                                MyLog.infoWithTag(TAG, " returnAddress " + (addressInfo == null ? " null" : (addressInfo.getCity() + " lon: " + addressInfo.getLongitude() + " lat: " + addressInfo.getLatitude())));
                                // This is called even for a null address, which leaves an empty
                                // LocationInfo cached. The toggle is marked selected in both
                                // cases.
                                setCachedLocation(addressInfo);
                                mTvLocation.setSelected(true);
                                // With no address or no city, the text shows the in-location
                                // string and a network toast appears instead of a city name.
                                if (addressInfo == null || TextUtils.isEmpty(addressInfo.getCity())) {
                                    mTvLocation.setText(GlobalData.getApplication().getResources().getString(R.string.in_location));
                                    ToastHelper2.showResId(R.string.bad_network);
                                } else {
                                    mTvLocation.setText(addressInfo.getCity());
                                }
                            }
                        });
                    }

                    @Override
                    public void failProcess() {

                    }
                });
            } else {
                mTvLocation.setText(R.string.show_my_location);
                mTvLocation.setSelected(false);
                mCachedLocation = null;
            }
        } else if (id == R.id.iv_at_people) {
            onAtPeopleBtnClick();
        } else if (id == R.id.iv_emoji) {
            showEmojiPicker();
            mIvEmoji.setSelected(true);
        } else if (id == R.id.et_content) {
            KeyboardUtils.showKeyboard(getContext(), mEtContent);
        }
    }

    private void showEmojiPicker() {
        initSmileyPickIfNecessary();
        mAnimeSmileyPicker.showPickerAuto(getActivity());
    }

    private void hideEmojiPicker() {
        initSmileyPickIfNecessary();
        mAnimeSmileyPicker.hide();
    }

    private void onAtPeopleBtnClick() {
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        ChatSelectionState chatSelectionState = new ChatSelectionState();
        chatSelectionState.setPosition(12);
        // Ids of users already mentioned in the text are passed to the selection state as tags.
        // Nothing is set when there are none.
        List<String> atedUsers = mEtContent.getAreadlyAtUserList();
        if (atedUsers != null && !atedUsers.isEmpty()) {
            MyLog.infoWithTag(TAG, "onAtPeopleBtnClick already has at user:  " + atedUsers.size());
            chatSelectionState.setTags(atedUsers);
        }
        FriendsSelectFragment.openMultiChoice((BaseActivity) getActivity(), R.id.root_view, mFragmentDataListener, chatSelectionState);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    protected FragmentResultListener mFragmentDataListener = new FragmentResultListener() {
        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
            MyLog.warnWithTag(TAG,"fragment result: " + resultCode);
            // Each selected contact becomes a UserProfile built from its uid, avatar and location,
            // and is inserted into the text as a mention, in list order.
            Observable.from((List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list"))
                    .map(contactItem -> new UserProfile(contactItem.getUid(), contactItem.getAvatar(), contactItem.getLocation()))
                    .subscribe(userProfile -> mEtContent.insertAtPeople(userProfile));
        }
    };

    /**
     * Negative counts or unbound views are ignored. Counts 0 to 8 enable release and 9 or more
     * disable it; for example, 3 images enables it and 9 disables it.
     */
    protected void checkPublicStatus(int selectedImageCount) {
        if (selectedImageCount < 0 || mCenterTitleBar == null || mEtContent == null) {
            return;
        }
        if (selectedImageCount < 9) {
            mCenterTitleBar.getRightTv().setEnabled(true);
            isPicSeclect = true;
        } else {
            isPicSeclect = false;
            mCenterTitleBar.getRightTv().setEnabled(false);
        }
    }

    /**
     * Inflates the picker from its ViewStub, sets up the smiley parser, links the picker to the
     * text box, and reloads it if it is not ready. Later calls find mAnimeSmileyPicker already set
     * and do nothing.
     */
    public void initSmileyPickIfNecessary() {
        if (mAnimeSmileyPicker == null) {
            ViewStub viewStub = $(R.id.smiley_picker);
            if (viewStub != null) {
                mAnimeSmileyPicker = (SmileyPicker) viewStub.inflate();
                SmileyParser.init();
                mAnimeSmileyPicker.setEditText(mEtContent);
                if (!mAnimeSmileyPicker.isReady()) {
                    mAnimeSmileyPicker.reload();
                }
            }
        }
    }

    /**
     * The cached LocationInfo is created before the null check, so a null address still leaves an
     * empty, non-null location to be posted.
     */
    protected void setCachedLocation(LocationInfo.AddressInfo addressInfo) {
        if (mCachedLocation == null) {
            mCachedLocation = new LocationInfo();
        }
        if (addressInfo == null) {
            return;
        }
        mCachedLocation.setLongitude(addressInfo.getLongitude());
        mCachedLocation.setLatitude(addressInfo.getLatitude());
        mCachedLocation.setCountry(addressInfo.getCountry());
        mCachedLocation.setProvince(addressInfo.getProvince());
        mCachedLocation.setCity(addressInfo.getCity());
        mCachedLocation.setSource(0);
    }

    /**
     * Back closes the whole activity, not just this fragment, and reports the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    public void finish() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the watcher stops later text changes from reaching this fragment's limit check.
        mEtContent.removeTextChangedListener(mTextWatcher);
        if (mAnimeSmileyPicker != null) {
            mAnimeSmileyPicker.release();
        }
    }

    protected TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: for 1030 characters with an image span from 1020 to 1026, the span starts
            // before 1024 and its end within the tail is 2. pos is therefore 1026, and the text is
            // cut to 1026 characters with the image kept whole. Without such a span the text is
            // cut to exactly 1024. Any overlong text shows the size limit toast.
            if (s.length() > MAX_TEXT_COUNT) {
                ImageSpan[] imageSpans = null;
                int endIndex = 0;
                if (s instanceof SpannableStringBuilder) {
                    // Only spans in the part past the limit are searched; the check below looks up
                    // the first one's start in the full text.
                    imageSpans = ((SpannableStringBuilder) s.subSequence(MAX_TEXT_COUNT, s.length())).getSpans(0, s.length() - MAX_TEXT_COUNT, ImageSpan.class);
                }
                // an image span crossing the limit is kept whole: cut after its end instead
                if (imageSpans != null && imageSpans.length >= 1 && ((SpannableStringBuilder) s).getSpanStart(imageSpans[0]) < MAX_TEXT_COUNT) {
                    endIndex = ((SpannableStringBuilder) s.subSequence(MAX_TEXT_COUNT, s.length())).getSpanEnd(imageSpans[0]);
                    int pos = endIndex + MAX_TEXT_COUNT;
                    // When the image span reaches the end of the text, nothing is cut and only a
                    // log line is written, though the toast still shows.
                    if (pos < s.length()) {
                        mEtContent.setText(s.subSequence(0, pos));
                        // The cursor is put back where the change began.
                        mEtContent.setSelection(start);
                        MyLog.infoWithTag(TAG, " onTextChanged beyond " + MAX_TEXT_COUNT + " has span need cult, first span end:  " + endIndex + " span num: " + imageSpans.length);
                    } else MyLog.infoWithTag(TAG, " onTextChanged beyond " + MAX_TEXT_COUNT + " has span ignore, first span end:" + endIndex);
                } else {
                    mEtContent.setText(s.subSequence(0, MAX_TEXT_COUNT));
                    mEtContent.setSelection(start);
                }
                ToastHelper2.showResId(R.string.msg_text_size_limit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    protected void postBroadcast() {
        MicroBroadcastReleaseData data = new MicroBroadcastReleaseData();
        // The base fields are set first, so bindOwnReleaseData can add to them or overwrite them.
        // clientId is the current time in milliseconds.
        data.setUid(UserAccountManager.getInstance().getUid());
        data.setFeedsType(4);
        data.setClientId(System.currentTimeMillis());
        data.setLocation(mCachedLocation);
        data.setBaseRichData(mEtContent.getRichDatas());
        bindOwnReleaseData(data);
        // The activity closes right after the data is handed over.
        ReleasePostManager.sInstance.releasePost(data, false);
        finish();
    }

    protected abstract void bindOwnReleaseData(MicroBroadcastReleaseData data);

    protected abstract void bindOwnView();
}
