package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.contract.SmileyPanel;
import com.evteria.live.communication.chat.common.dbload.EmoticonPresenter;

import java.util.List;

/**
 * One animated emoticon pack of the mall (opened from the store or from a received emoticon's
 * "pack detail" menu): shows its name and description; the button downloads it, cancels a running
 * download or deletes the installed pack (see {@link AnimationDetailClickListener}).
 * <p>
 * As the view of {@link EmoticonPresenter}: onAnimeSelected hands over the pack detail,
 * onSelectionChanged its new status (1 to buy, 2 not downloaded, 3 downloading, 4 installed),
 * onPageChanged the download percent and onAnimeListLoaded the pack's emoticons.
 */
public class AnimationDetailActivity extends BaseActivity implements SmileyPanel.Callback {
    private static final String EXTRA_PACK_ID = "extra_pack_id";
    private static final String EXTRA_ICON = "extra_icon";
    private static final String EXTRA_STATUS = "extra_status";

    private int packId;
    AnimeInfo animeModel;
    EmoticonPresenter presenter;
    private TextView infoView;
    private Button actionButton;

    public static void start(Activity activity, int packId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AnimationDetailActivity.class);
        intent.putExtra(EXTRA_PACK_ID, packId);
        activity.startActivity(intent);
    }

    /**
     * Opened from the emoticon list or the store, which already know the pack's install status and
     * icon; the screen reloads the status, but keeps "to buy" (1) for a pack that is not one's own
     * (the detail says only "not owned"), and keeps the icon, which the pack's detail does not carry
     * (its download fetches it).
     */
    public static void start(Context context, int packId, int status, String icon) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AnimationDetailActivity.class);
        intent.putExtra(EXTRA_PACK_ID, packId);
        intent.putExtra(EXTRA_ICON, icon);
        intent.putExtra(EXTRA_STATUS, status);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packId = getIntent().getIntExtra(EXTRA_PACK_ID, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = ScreenUtils2.dpToPx(16f);
        root.setPadding(padding, padding, padding, padding);
        infoView = new TextView(this);
        infoView.setText(String.valueOf(packId));
        actionButton = new Button(this);
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(new AnimationDetailClickListener(this));
        root.addView(infoView);
        root.addView(actionButton);
        setContentView(root);
        presenter = new EmoticonPresenter(this);
        addPresent(presenter);
        presenter.loadPackage(packId);
    }

    @Override
    public void onAnimeSelected(AnimeInfo info) {
        if (TextUtils.isEmpty(info.getIcon())) {
            info.setIcon(getIntent().getStringExtra(EXTRA_ICON));
        }
        if (info.getStatus() == 2 && getIntent().getIntExtra(EXTRA_STATUS, 0) == 1) {
            info.setStatus(1);
        }
        animeModel = info;
        infoView.setText(info.getDesc() == null ? info.getName() : info.getName() + "\n" + info.getDesc());
        showStatus();
        presenter.loadEmoticonList(info);
    }

    @Override
    public void onSelectionChanged(int status) {
        if (animeModel != null) {
            animeModel.setStatus(status);
            showStatus();
        }
    }

    @Override
    public void onPageChanged(int percent) {
        actionButton.setText(percent + "%");
    }

    @Override
    public void onAnimeListLoaded(List<AnimeItem2> list) {
        if (animeModel != null && list != null) {
            animeModel.setFrames(list);
        }
    }

    private void showStatus() {
        int status = animeModel.getStatus();
        actionButton.setEnabled(status >= 1 && status <= 4);
        if (status == 4) {
            actionButton.setText(R.string.animemoji_btn_delete);
        } else if (status == 3) {
            actionButton.setText(R.string.anime_cancel_download);
        } else if (status == 1) {
            actionButton.setText(R.string.anime_need_to_buy);
        } else {
            actionButton.setText(R.string.animemoji_btn_download);
        }
    }
}
