/*
 * Feeds a RecyclerView that shows a list of bunny models as a grid of two cells per row, below a
 * single blank row at position 0. getItemCount turns the list size into a row count,
 * getItemViewType marks position 0 as the blank row, and onBindViewHolder maps each later row back
 * to the list indexes of its left and right cell. Each row holder fills a cell's picture,
 * generation, name, background color, rarity badge and price. A click on a cell stores that
 * bunny's action URL in the clicked view's tag and hands the view to the listener given to
 * setOnItemClickListener.
 */
package com.xiaomi.channel.activity.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.repository.model.EncryptBunnyModel;
import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.List;

public class EncryptBunnyDetailAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_BLANK = 0;
    private static final int VIEW_TYPE_BUNNY_ITEM = 1;
    /**
     * getItemCount and onBindViewHolder both depend on COLUMN and ITEM_TOP_COUNT, so changing
     * either one changes the row count and the index mapping together.
     */
    private static final int COLUMN = 2; // 每行几个
    private static final int ITEM_TOP_COUNT = 1; // 头部图片的个数
    /**
     * For this type, setPrice shows a price and setRarity hides the rarity badge. For any other
     * type, it is the reverse.
     */
    private static final int BUNNY_TYPE_BABY = 2; // 幼兔
    // 存储兔子信息
    ArrayList<EncryptBunnyModel> bunnyList = new ArrayList<>();
    /**
     * May stay null. In that case clicks do nothing. The click handlers read this field at click
     * time, so a listener set after binding still applies to rows already on screen.
     */
    View.OnClickListener mListener;

    /**
     * The items are copied into this adapter's own list, so later changes to the caller's list are
     * not seen. No method here replaces the contents after construction.
     */
    public EncryptBunnyDetailAdapter(List<EncryptBunnyModel> list) {
        bunnyList.clear();
        bunnyList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_BLANK:
                // Inflated only for position 0. onBindViewHolder puts no data into it.
                viewHolder = new BlankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_encrypt_bunny_detail_blank, parent, false));
                break;

            case VIEW_TYPE_BUNNY_ITEM:
                viewHolder = new BunnyDetailInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_encrypt_bunny_detail_row, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_BUNNY_ITEM:
                BunnyDetailInfoHolder bunnyDetailInfoHolder = (BunnyDetailInfoHolder) holder;
                // Skips the blank row, then takes two items per row. For example, position 1 gives
                // leftPos 0 and rightPos 1, and position 3 gives leftPos 4 and rightPos 5. Because
                // getItemCount rounds up, every bunny row has at least its left item.
                final int leftPos = (position - ITEM_TOP_COUNT) * COLUMN;
                bunnyDetailInfoHolder.bindDataL(bunnyList.get(leftPos).getPicUrl(), bunnyList.get(leftPos));
                // A new listener is set on each bind because a recycled holder may now show a
                // different row. Each listener captures this row's final index.
                bunnyDetailInfoHolder.left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // The action URL travels in the view's tag, so the listener has to
                            // read it back with getTag.
                            v.setTag(bunnyList.get(leftPos).getActionUrl());
                            mListener.onClick(v);
                        }
                    }
                });

                final int rightPos = leftPos + 1;
                // Only the last row of an odd-sized list lacks a right item. For example, with 5
                // items, row 3 has leftPos 4 and rightPos 5, which is not less than 5, so the
                // right cell is hidden.
                if (rightPos < bunnyList.size()) {
                    bunnyDetailInfoHolder.right.setVisibility(View.VISIBLE);
                    bunnyDetailInfoHolder.right.setEnabled(true);
                    bunnyDetailInfoHolder.bindDataR(bunnyList.get(rightPos).getPicUrl(), bunnyList.get(rightPos));
                    bunnyDetailInfoHolder.right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                v.setTag(bunnyList.get(rightPos).getActionUrl());
                                mListener.onClick(v);
                            }
                        }
                    });
                } else {
                    // INVISIBLE keeps the right cell's space in the row. Disabling it alongside
                    // hiding keeps the listener left over from a reused holder from acting.
                    bunnyDetailInfoHolder.right.setVisibility(View.INVISIBLE);
                    bunnyDetailInfoHolder.right.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Rows are size / COLUMN rounded up, plus the blank row. For example, 5 items give 2 + 1 =
        // 3 rows, for 4 items in all. An empty list gives 0, so the blank row is not shown either.
        int itemCount = 0;
        if (bunnyList != null) {
            if (bunnyList.size() > 0) {
                if (bunnyList.size() % COLUMN == 0) {
                    itemCount = bunnyList.size() / COLUMN;
                } else {
                    itemCount = bunnyList.size() / COLUMN + 1;
                }

                return itemCount + ITEM_TOP_COUNT;
            }
        }
        return itemCount;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is blank, which matches ITEM_TOP_COUNT being 1. Every other
        // position is a two-cell bunny row.
        if (position == 0) {
            return VIEW_TYPE_BLANK;
        }

        return VIEW_TYPE_BUNNY_ITEM;
    }

    /**
     * Both cells use the same child ids, so each lookup is scoped to the left or right container
     * to get that cell's own views.
     */
    class BunnyDetailInfoHolder extends RecyclerView.ViewHolder {
        private RelativeLayout left;
        private RelativeLayout right;
        private SimpleDraweeView bunnyIconL;
        private SimpleDraweeView bunnyRarityL;
        private TextView bunnyIdentifierL;
        private TextView bunnyGenerationL;
        private TextView bunnyPriceL;
        private LinearLayout bunnyBGL;

        private SimpleDraweeView bunnyIconR;
        private SimpleDraweeView bunnyRarityR;
        private TextView bunnyIdentifierR;
        private TextView bunnyGenerationR;
        private TextView bunnyPriceR;
        private LinearLayout bunnyBGR;
        private int width;

        public BunnyDetailInfoHolder(View itemView) {
            super(itemView);
            left = (RelativeLayout) itemView.findViewById(R.id.left);
            right = (RelativeLayout) itemView.findViewById(R.id.right);

            bunnyBGL = (LinearLayout) left.findViewById(R.id.bunny_icon_bg);
            bunnyIconL = (SimpleDraweeView) left.findViewById(R.id.bunny_icon);
            bunnyRarityL = (SimpleDraweeView) left.findViewById(R.id.bunny_rarity);
            bunnyIdentifierL = (TextView) left.findViewById(R.id.bunny_identifier);
            bunnyGenerationL = (TextView) left.findViewById(R.id.bunny_generation);
            bunnyPriceL = (TextView) left.findViewById(R.id.bunny_price);

            bunnyBGR = (LinearLayout) right.findViewById(R.id.bunny_icon_bg);
            bunnyIconR = (SimpleDraweeView) right.findViewById(R.id.bunny_icon);
            bunnyRarityR = (SimpleDraweeView) right.findViewById(R.id.bunny_rarity);
            bunnyIdentifierR = (TextView) right.findViewById(R.id.bunny_identifier);
            bunnyGenerationR = (TextView) right.findViewById(R.id.bunny_generation);
            bunnyPriceR = (TextView) right.findViewById(R.id.bunny_price);

            // Cell width is the screen's short side minus view_dimen_110, halved with integer
            // division. For example, (1080 - 165) / 2 = 457. Using the short side gives the same
            // width in either orientation.
            width = (int) (ScreenUtils2.getScreenShortSide() - GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_110)) / 2;
            // This cast requires the left and right cells to sit directly inside a LinearLayout.
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) left.getLayoutParams();
            lParams.width = width;
            left.setLayoutParams(lParams);
            LinearLayout.LayoutParams rParams = (LinearLayout.LayoutParams) right.getLayoutParams();
            rParams.width = width;
            right.setLayoutParams(rParams);
        }

        /**
         * bindDataR runs the same steps on the right cell's views. The picture URL is passed
         * separately, although callers take it from the same model.
         */
        public void bindDataL(String bunnyPic, EncryptBunnyModel bunnyL) {
            bunnyIconL.setImageURI(bunnyPic);

            String s = GlobalData.getApplication().getResources().getString(R.string.bunny_generation);
            // The generation value is filled into the bunny_generation format string.
            bunnyGenerationL.setText(String.format(s, bunnyL.getGeneration()));

            setName(bunnyIdentifierL, bunnyL.getName());
            setBG(bunnyBGL, bunnyL.getColor());
            setRarity(bunnyRarityL, bunnyL.getRarity(), bunnyL.getType());
            setPrice(bunnyPriceL, bunnyL.getType(), bunnyL.getPrice());
        }

        public void bindDataR(String bunnyPic, EncryptBunnyModel bunnyR) {
            bunnyIconR.setImageURI(bunnyPic);

            String s = GlobalData.getApplication().getResources().getString(R.string.bunny_generation);
            bunnyGenerationR.setText(String.format(s, bunnyR.getGeneration()));

            setName(bunnyIdentifierR, bunnyR.getName());
            setBG(bunnyBGR, bunnyR.getColor());
            setRarity(bunnyRarityR, bunnyR.getRarity(), bunnyR.getType());
            setPrice(bunnyPriceR, bunnyR.getType(), bunnyR.getPrice());
        }

        private void setName(TextView bunnyIdentifierL, String name) {
            bunnyIdentifierL.setText(name);
        }

        private void setBG(LinearLayout bg, String color) {
            // Used only for the two top corners of the colored background.
            float radius = GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_12);
            // For a null or blank color, the layout's #EEEEEE background is put back so a reused
            // view does not keep the previous bunny's color.
            if (color != null && !TextUtils.isEmpty(color.trim())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // The color must be a string that Color.parseColor accepts, such as "#RRGGBB", or
                // this call throws IllegalArgumentException.
                gradientDrawable.setColor(Color.parseColor(color));
                // The array holds x/y radius pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so only the top corners are rounded.
                float[] arr = new float[]{
                        radius, radius, radius, radius,
                        0, 0, 0, 0
                };
                gradientDrawable.setCornerRadii(arr);
                gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
                bg.setBackground(gradientDrawable);
            } else {
                bg.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }

            // Gives the background the same width as its cell and sets it as both width and
            // height, making a square. The cast requires bg's parent to be a RelativeLayout.
            int screenWidth = (int) (ScreenUtils2.getScreenShortSide() - GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_110)) / 2;
            RelativeLayout.LayoutParams lpBg = (RelativeLayout.LayoutParams) bg.getLayoutParams();
            lpBg.width = screenWidth;
            lpBg.height = screenWidth;
            bg.setLayoutParams(lpBg);
        }

        private void setPrice(TextView bunnyPrice, int type, double price) {
            // The price is shown only for the baby type. The cast to int truncates the value, so
            // 12.9 is displayed as "12".
            if (type == BUNNY_TYPE_BABY) {
                if (bunnyPrice != null) {
                    bunnyPrice.setVisibility(View.VISIBLE);
                    String s = GlobalData.getApplication().getResources().getString(R.string.bunny_price);
                    bunnyPrice.setText(String.format(s, String.valueOf((int) price)));
                }
            } else {
                bunnyPrice.setVisibility(View.GONE);
            }

        }

        private void setRarity(SimpleDraweeView bunnyRarity, int rarity, int type) {
            // Rarity values 1 to 5 each map to a badge. Any other value, or the baby type, hides
            // the badge. Every branch sets visibility, so a reused view never keeps the previous
            // bunny's badge state.
            if (bunnyRarity != null && type != BUNNY_TYPE_BABY) {
                switch (rarity) {
                    case 1:
                        bunnyRarity.setVisibility(View.VISIBLE);
                        bunnyRarity.setImageResource(R.drawable.rarity_1);
                        break;
                    case 2:
                        bunnyRarity.setVisibility(View.VISIBLE);
                        bunnyRarity.setImageResource(R.drawable.rarity_2);
                        break;
                    case 3:
                        bunnyRarity.setVisibility(View.VISIBLE);
                        bunnyRarity.setImageResource(R.drawable.rarity_3);
                        break;
                    case 4:
                        bunnyRarity.setVisibility(View.VISIBLE);
                        bunnyRarity.setImageResource(R.drawable.rarity_4);
                        break;
                    case 5:
                        bunnyRarity.setVisibility(View.VISIBLE);
                        bunnyRarity.setImageResource(R.drawable.rarity_5);
                        break;
                    default:
                        bunnyRarity.setVisibility(View.GONE);
                        break;
                }
            } else {
                if (bunnyRarity != null) {
                    bunnyRarity.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds the blank row at position 0. It has no fields and nothing binds data to it.
     */
    class BlankHolder extends RecyclerView.ViewHolder {

        public BlankHolder(View itemView) {
            super(itemView);
        }
    }
}
