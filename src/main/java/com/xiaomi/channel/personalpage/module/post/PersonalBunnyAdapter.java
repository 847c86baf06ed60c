/*
 * Shows up to three bunny entries from a copied list of EncryptBunnyModel in a RecyclerView. Each
 * row is a square tile: a rounded colour background, an image, a generation label, and a rarity or
 * baby label. The tile's side is a third of the screen's short side minus a fixed margin. A click
 * puts the entry's action URL in the clicked view's tag, then passes the view to the one listener
 * set through setOnItemClickListener.
 */
package com.xiaomi.channel.personalpage.module.post;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.repository.model.EncryptBunnyModel;
import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalBunnyAdapter extends RecyclerView.Adapter{
    /**
     * Filled once by the constructor and never changed afterwards, so positions given out by
     * getItemCount always index into it.
     */
    ArrayList<EncryptBunnyModel> mBunnyList = new ArrayList<>();
    /**
     * Used both to cap the item count and as the divisor when sizing each tile, so three tiles
     * share one row's width.
     */
    public static final int BUNNY_SHOWN_MAX_CNT = 3;

    /**
     * Compared with the model's getType(); any other type value leaves the rarity label untouched.
     */
    private static final int BUNNY_TYPE_NORMAL = 1;
    private static final int BUNNY_TYPE_BABY = 2;

    /**
     * Null until setOnItemClickListener is called; while null, clicks do nothing.
     */
    View.OnClickListener mListener;

    public PersonalBunnyAdapter(List<EncryptBunnyModel> encryptBunnyModels) {
        mBunnyList.clear();
        // The entries are copied into this adapter's own list, so later adds or removes on the
        // caller's list do not reach the adapter; a null argument throws here.
        mBunnyList.addAll(encryptBunnyModels);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_encrypt_bunny_item, parent, false);
        return new BunnyInfoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BunnyInfoHolder bunnyInfoHolder = (BunnyInfoHolder) holder;
        // A new listener is attached on every bind and captures this bind's position. The action
        // URL travels in the view tag, so the receiving listener reads it with v.getTag().
        bunnyInfoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    v.setTag(mBunnyList.get(position).getActionUrl());
                    mListener.onClick(v);
                }
            }
        });
        bunnyInfoHolder.bindData(mBunnyList.get(position).getPicUrl(), mBunnyList.get(position).getColor(),mBunnyList.get(position).getRarity(),mBunnyList.get(position).getGeneration(),mBunnyList.get(position).getType());
    }

    @Override
    public int getItemCount() {
        // The same as min(size, 3): five entries show three, two entries show two, an empty list
        // shows none.
        return mBunnyList.size() <= BUNNY_SHOWN_MAX_CNT ? mBunnyList.size() : BUNNY_SHOWN_MAX_CNT;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Looks up the four child views once per inflated row, so rebinding a recycled row only
     * updates their contents.
     */
    class BunnyInfoHolder extends RecyclerView.ViewHolder {
        private LinearLayout bunnyBG;
        private SimpleDraweeView bunnyIcon;
        private TextView bunnyRarity;
        private TextView bunnyGeneration;

        public BunnyInfoHolder(View itemView){
            super(itemView);
            bunnyBG = (LinearLayout) itemView.findViewById(R.id.bunny_bg);
            bunnyIcon = (SimpleDraweeView)itemView.findViewById(R.id.bunny_icon);
            bunnyRarity = (TextView)itemView.findViewById(R.id.bunny_rarity);
            bunnyGeneration = (TextView)itemView.findViewById(R.id.bunny_generation);
        }


        /**
         * bunnyPicBG must be a colour string that Color.parseColor accepts, or the bind throws.
         * When it is empty, the background is cleared, so a reused holder does not keep the
         * previous bunny's colour.
         */
        public void bindData(String bunnyPicUrl,String bunnyPicBG,int rarity,int generation,int type) {
            if (!TextUtils.isEmpty(bunnyPicBG)) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor(bunnyPicBG));
                gradientDrawable.setCornerRadius(GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_8));
                gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
                bunnyBG.setBackground(gradientDrawable);
            } else {
                bunnyBG.setBackground(null);
            }
            bunnyIcon.setImageURI(bunnyPicUrl);
            // The tile side is (screen short side − margin dimension) / 3, truncated to int. For
            // example, a 1080px short side and a 180px margin give 300px square tiles.
            int bunnySize = (int) (((ScreenUtils2.getScreenShortSide() - GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_140))) / BUNNY_SHOWN_MAX_CNT);
            // The cast needs bunny_bg's parent in the item layout to be a LinearLayout; any other
            // parent throws ClassCastException.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) bunnyBG.getLayoutParams();
            linearLayoutParams.width = bunnySize;
            linearLayoutParams.height = bunnySize;
            bunnyBG.setLayoutParams(linearLayoutParams);
            String bunnyGenerationText = GlobalData.getApplication().getString(R.string.bunny_generation);
            // The bunny_generation string must hold an integer format specifier, or String.format
            // throws.
            bunnyGeneration.setText(String.format(bunnyGenerationText, generation));
            if(type == BUNNY_TYPE_NORMAL && bunnyRarity != null){
                // Rarities 1 to 5 each get their own label and text colour; 0, negatives and
                // anything above 5 fall to the rarity_0 label in translucent black.
                switch (rarity) {
                    case 1:bunnyRarity.setText(GlobalData.getApplication().getResources().getString(R.string.bunny_rarity_1));bunnyRarity.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_fd9a9c));break;
                    case 2:bunnyRarity.setText(GlobalData.getApplication().getResources().getString(R.string.bunny_rarity_2));bunnyRarity.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_7dd091));break;
                    case 3:bunnyRarity.setText(GlobalData.getApplication().getResources().getString(R.string.bunny_rarity_3));bunnyRarity.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_09b2ff));break;
                    case 4:bunnyRarity.setText(GlobalData.getApplication().getResources().getString(R.string.bunny_rarity_4));bunnyRarity.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_f7667c));break;
                    case 5:bunnyRarity.setText(GlobalData.getApplication().getResources().getString(R.string.bunny_rarity_5));bunnyRarity.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_ff6609));break;
                    default:bunnyRarity.setText(GlobalData.getApplication().getResources().getString(R.string.bunny_rarity_0));bunnyRarity.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_50));break;
                }
            }else if(type == BUNNY_TYPE_BABY) {
                // A baby entry always gets the same label and colour, whatever its rarity.
                bunnyRarity.setText(GlobalData.getApplication().getResources().getString(R.string.bunny_baby));bunnyRarity.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_50));
            }
        }
    }
}
