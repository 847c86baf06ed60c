/*
 * Renders one game card with its name, description and background image, and opens the game's main
 * screen on tap. bindData fills the views and sets a click listener. The listener checks the
 * connection, records a click event and hands the model to GameMainActivity through goToMain.
 */
package com.xiaomi.channel.quickgame;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.image.fresco.FrescoImageLoader;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.network.NetworkMonitor;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;

public class QuickGameViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView gameBg;
    private TextView gameName;
    private TextView gameDetail;

    public QuickGameViewHolder(View itemView) {
        super(itemView);
        gameBg = (SimpleDraweeView) itemView.findViewById(R.id.game_background);
        gameName = (TextView) itemView.findViewById(R.id.game_name_tv);
        gameDetail = (TextView) itemView.findViewById(R.id.game_detail_tv);
    }

    public void bindData(QuickGameApi.QuickGameModel item) {
        if (item == null) {
            return;
        }
        gameName.setText(item.name);
        gameDetail.setText(item.detail);

        // The image URL comes from AvatarUtils.getImageUrl with a size argument of 2. It is
        // decoded at 480 by 480, with corners rounded by 5.3333 dp converted to pixels.
        // setLocalOnly(false) allows a network fetch. The same drawable serves as both placeholder
        // and failure image, so a pending load and a broken one look alike.
        ImageRequest request = new UriImageRequest(AvatarUtils.getImageUrl(item.gameBgUrl, 2));
        request.setLocalOnly(false);
        request.setWidth(480);
        request.setHeight(480);
        request.setCornerRadius(ScreenUtils2.dpToPx(5.3333f));
        request.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
        request.setPlaceholder(ClickUtils.getDrawable(R.drawable.user_account_pictures));
        FrescoImageLoader.load(gameBg, request);

        // Repeat taps are dropped. When offline, only a toast is shown; no event is recorded and
        // no navigation happens.
        itemView.setOnClickListener((v) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!NetworkMonitor.getInstance().isConnected()) {
                com.base.utils.toast.ToastHelper2.showResId(R.string.network_offline_warning);
            } else {
                ProtoRequestSender.recordEvent("", "quick_game_detail_click");
                goToMain(item);
            }
        });
    }

    private void goToMain(QuickGameApi.QuickGameModel item) {
        // Casts the item view's context to BaseActivity, so the holder must be inflated with a
        // BaseActivity context; any other context throws ClassCastException here.
        GameMainActivity.openActivity((BaseActivity) itemView.getContext(), item);
    }
}
