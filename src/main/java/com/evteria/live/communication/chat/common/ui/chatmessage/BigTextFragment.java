package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.text.LinkifyHelper;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.common.BaseFragment;
import com.evteria.live.common.event.RecallEvent;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.statistics.ProtoRequestSender;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单文本原文显示
 */
public class BigTextFragment extends BaseFragment {
    TextView textView;

    /**
     * Sequence of the shown message, compared with RecallEvent.seq. It stays 0 when no arguments
     * are given.
     */
    long mMessageSeq;

    GestureDetector mGestureDetector;
    boolean mPendingFlag;

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        ProtoRequestSender.recordEvent("", "double_click_message");
        return inflater.inflate(R.layout.big_text_fragment, container, false);
    }

    @Override
    protected void bindView() {
        // Unregistered in destroy(), where the isRegistered check keeps a repeated destroy from
        // failing.
        EventBus.getDefault().register(this);
        // Top padding equal to the status bar height keeps the text out from under the bar.
        mRootView.setPadding(0, ScreenUtils2.getStatusBarHeight(), 0, 0);
        textView = (TextView) mRootView.findViewById(R.id.text);
        if (getArguments() != null) {
            mMessageSeq = getArguments().getLong("key_seq");
            String text = getArguments().getString("key_text", "");
            textView.setText(buildText(text));
        }
        // Posted because getLineCount() is only meaningful after layout. Called directly, it would
        // see 0 lines and always center the text.
        textView.post(this::updateGravity);
        mGestureDetector = new GestureDetector(getContext(), new ChatGestureListener(this));
        // handleTouch returns false, so the TextView still handles selection and link taps after
        // the detector has seen the event.
        textView.setOnTouchListener(this::handleTouch);
    }

    private void updateGravity() {
        //短文本居中，长微博默认对齐
        if (textView.getLineCount() > 1) {
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.CENTER);
        }
    }

    private boolean handleTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Smileys are parsed first at 26.6667dp, then links are colored. The cast relies on the parser
     * returning a SpannableStringBuilder.
     */
    private CharSequence buildText(String originText) {
        SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder)
                SmileyParser.getInstance().parse(GlobalData.getApplication(), originText, ScreenUtils2.dpToPx(26.6667F), true);
        return LinkifyHelper.linkifyWithClickListeners(
                spannableStringBuilder,
                new ChatTextClickListener(this),
                new NoopItemClickListener(this),
                GlobalData.getApplication().getResources().getColor(R.color.color_4e84c2));
    }

    /**
     * True only when a non-empty range is selected.
     */
    final boolean hasSelection() {
        return textView.getSelectionEnd() > textView.getSelectionStart();
    }

    @Override
    public boolean onBackPressed() {
        // Pops through FragmentUtils while attached, and defers to the base class otherwise.
        if (getActivity() != null) {
            FragmentUtils.popFragment(getActivity());
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static void start(BaseActivity activity, int containerId, String msg, long seq) {
        KeyboardUtils.hideKeyboardDelayed(activity);
        // The same zoom pair serves enter, exit, pop-enter and pop-exit.
        int[] anims = new int[]{R.anim.zoom_in, R.anim.zoom_out, R.anim.zoom_in, R.anim.zoom_out};
        Bundle bundle = new Bundle();
        bundle.putString("key_text", msg);
        bundle.putLong("key_seq", seq);
        FragmentUtils.showFragment(activity, containerId, BigTextFragment.class, bundle,
                true, true, anims, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecallEvent event) {
        // Only a recall of this exact message closes the view.
        if (event.seq == mMessageSeq) {
            ToastHelper2.showResId(R.string.message_recall);
            onBackPressed();
        }
    }
}
