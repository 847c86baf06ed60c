/*
 * Shows one channel section as a horizontal strip of cards in a RecyclerView. bindView turns the
 * model's numeric ui type into one of four card kinds and stores it in uiType. The inner adapter
 * returns that kind for every position, so all cards in one strip share a layout. The adapter
 * inflates the matching holder and binds each item by holder class, and clicking a card passes the
 * bound item to jumpItem. Answer cards register with the default EventBus only while attached, so
 * follow events can refresh their follow button.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.content.res.ColorStateList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.ChannelJumpImpl;
import com.xiaomi.channel.mitalkchannel.VideoInfoContainer;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.model.MiniGameData;
import com.xiaomi.channel.mitalkchannel.model.UserItem;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 水平超大卡片的Holder
 */
public class HorizontalBigCardHolder extends BaseChannelHolder {
    /**
     * These constants double as RecyclerView view types: getItemViewType hands one of them to
     * onCreateViewHolder, which picks the layout and holder class from it.
     */
    public static final int ITEM_TYPE_VIDEO = 1;
    public static final int ITEM_TYPE_IMAGE = 2;
    public static final int ITEM_TYPE_ANSWER = 3;
    public static final int ITEM_TYPE_PPL = 4;

    private RecyclerView mRecyclerView;
    private HorizontalRecyclerAdapter mAdapter;

    /**
     * Shared by the outer holder and the adapter, with one value for the whole strip, not per
     * item; it stays image until bindView picks another kind.
     */
    private int uiType = ITEM_TYPE_IMAGE;

    public HorizontalBigCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        MyLog.infoWithTag(TAG, " initView");
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);

        mAdapter = new HorizontalRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void bindView() {
        MyLog.infoWithTag(TAG, " bindView");
        if (mViewModel instanceof MiTalkChannelModel) {
            // Mapping of model ui type codes: 40 gives answer cards, 30 video, 47 user (PPL)
            // cards, and any other code image cards. For example, 47 leads the adapter to inflate
            // channel_single_horizontal_card_persional.
            if (mViewModel.getUiType() == 40) {
                uiType = ITEM_TYPE_ANSWER;
            } else if (mViewModel.getUiType() == 30) {
                uiType = ITEM_TYPE_VIDEO;
            } else if (mViewModel.getUiType() == 47) {
                uiType = ITEM_TYPE_PPL;
            } else {
                uiType = ITEM_TYPE_IMAGE;
            }
            // uiType must be set before this call, because setItemList triggers
            // notifyDataSetChanged and the rebind reads uiType through getItemViewType. A null or
            // empty item list is ignored by setItemList, so the previous items stay on screen.
            mAdapter.setItemList(((MiTalkChannelModel) mViewModel).getItemData());
            MyLog.infoWithTag(TAG, " bindView mViewModel.getUiType() " + mViewModel.getUiType());
        }
    }

    // 图片布局
    public class SingleImageCardHolder extends RecyclerView.ViewHolder {
        /**
         * Multiplier from the base image dimension to the cover height.
         */
        public static final float IMAGE_RATIO = 1.33f;
        private BaseImageView image;
        private TextView nameTv;
        private TextView text1;
        private TextView text2;
        private TextView text3;

        /**
         * Read by the click listener at click time, so a recycled card always jumps to the item it
         * was last bound to.
         */
        BaseItem item;
        private int position;

        public SingleImageCardHolder(View itemView) {
            super(itemView);
            initView();
        }

        protected void initView() {
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            text1 = (TextView) itemView.findViewById(R.id.title_tv);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            image = (BaseImageView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpItem(item);
                }
            });
            // The card width is 67% of the screen's short side, truncated: a 1080 px short side
            // gives (int) 723.6 = 723 px.
            int width = (int) (ScreenUtils2.getScreenShortSide() * 0.67f);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);
            // The cover height comes from the view_dimen_280 dimension, not from the card width: a
            // 280 px dimension gives (int) (280 × 1.33) = 372 px.
            float width1 = GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_280);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
            params1.height = (int) (width1 * IMAGE_RATIO);
            image.setLayoutParams(params1);
        }

        public void bindModel(BaseItem item, int pos) {
            this.item = item;
            position = pos;
            // Only the first card gets the 8.33dp left margin. Other positions set it back to 0,
            // because a recycled view keeps the margin from an earlier bind.
            if (pos == 0) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = ScreenUtils2.dpToPx(8.33f);
            } else {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = 0;
            }

            MyLog.infoWithTag(TAG, "SingleImageCardHolder bindModel " + item.getText1());

            // Items that are not FeedItem pass an empty URL, and the last argument names the
            // placeholder drawable given to the helper.
            ChannelHolderHelper.bindImageWithCorner(image, item instanceof FeedItem ? ((FeedItem) item).getCoverUrl() : "",
                    500, 300, 2, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.user_account_pictures);
            // The author line prefers the explicit author and falls back to the owner's nickname.
            // Without an owner, nameTv is cleared.
            if (item instanceof FeedItem && ((FeedItem) item).getFeedOwner() != null) {
                // 旁边哪里显示作者
                String authorOwner = GlobalData.getApplication().getResources().getString(R.string.channel_rank_author);
                // The resource string is a format pattern with one argument, filled with the
                // owner's nickname when the author field is empty.
                if (TextUtils.isEmpty(((FeedItem) item).getAuthor())) {
                    authorOwner = String.format(authorOwner, ((FeedItem) item).getFeedOwner().getNickname());
                } else {
                    authorOwner = String.format(authorOwner, ((FeedItem) item).getAuthor());
                }
                ChannelHolderHelper.bindText(nameTv, authorOwner);
            } else {
                nameTv.setText("");
            }
            // The title, the second line and the labels are bound through the same helper on every
            // bind, so stale text from a recycled view is replaced.
            ChannelHolderHelper.bindText(text1, item.getText1());
            ChannelHolderHelper.bindText(text2, item.getText2());
            ChannelHolderHelper.bindText(text3, item.getLabels());
        }
    }

    /**
     * 一问一答的单条目展示类
     */
    public class SingleAnswerCardHolder extends RecyclerView.ViewHolder {
        private BaseImageView image;
        private TextView text2;
        private TextView nameTv, signTv;
        /**
         * Shown only for owners other than the logged-in user; onEventMainThread updates its look
         * when follow state changes.
         */
        private TextView followTv;
        private TextView text1;
        private BaseImageView avatarIv;

        private int position;

        /**
         * Read by both click listeners and by the follow event handler, so all three act on the
         * most recently bound item.
         */
        BaseItem item;

        public SingleAnswerCardHolder(View itemView) {
            super(itemView);
            initView();
        }

        protected void initView() {
            text2 = (TextView) itemView.findViewById(R.id.sub_title_tv);
            text1 = (TextView)itemView.findViewById(R.id.bottom_tv);
            image = (BaseImageView) itemView.findViewById(R.id.image);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            signTv = (TextView) itemView.findViewById(R.id.sign_tv);
            followTv = (TextView) itemView.findViewById(R.id.follow_tv);
            avatarIv = (BaseImageView) itemView.findViewById(R.id.avatar_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpItem(item);
                }
            });

            // Answer cards are wider than image cards: 77% of the short side, so 1080 px gives
            // (int) 831.6 = 831 px.
            int width = (int) (ScreenUtils2.getScreenShortSide() * 0.77f);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);

            followTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow click is forwarded only when the jump listener is a
                    // ChannelJumpImpl; with any other listener the tap does nothing.
                    if (mJumpListener instanceof ChannelJumpImpl) {
                        ((ChannelJumpImpl) mJumpListener).onClickFollowOrUnFollow(item);
                    }
                }
            });
        }

        public void bindModel(BaseItem item, int pos) {
            if (!(item instanceof FeedItem)) {
                MyLog.warnWithTag(TAG, "SingleAnswerCardHolder bindModel error not feedItem" + item.getText1());
            }
            this.item = item;
            position = pos;
            // The first card gets the 8.33dp left margin and the others are reset to 0, since
            // recycled views keep their old margins.
            if (pos == 0) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = ScreenUtils2.dpToPx(8.33f);
            } else {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = 0;
            }

            MyLog.infoWithTag(TAG, "SingleAnswerCardHolder bindModel " + item.getText1());
            FeedItem feedItem = (FeedItem) item;
            UserProfile owner = feedItem.getFeedOwner();
            if (owner != null) {
                AvatarLoader.load(avatarIv, owner.getUid(), owner.getAvatar(), true);
                ChannelHolderHelper.bindText(nameTv, owner.getNickname());
                ChannelHolderHelper.bindText(signTv, owner.getSign());

                // Comparing with the logged-in user's uid hides the follow button on the user's
                // own posts. Otherwise the button shows the owner's current isFocused state and is
                // made visible again, because a recycled view may have been hidden.
                if (owner.getUid() == UserAccountManager.getInstance().getUid()) {
                    followTv.setVisibility(View.GONE);
                } else {
                    ChannelHolderHelper.bindFollowBtn(followTv, owner.isFocused());
                    followTv.setVisibility(View.VISIBLE);
                }
            }
            ChannelHolderHelper.bindText(text2, item.getText2());
            ChannelHolderHelper.bindText(text1, item.getText1());
            String url = "";
            if (item instanceof FeedItem) {
                url = ((FeedItem) item).getCoverUrl();
            }

            // With no cover URL the image view is hidden. It is made visible again whenever a URL
            // exists, because a recycled card may have been hidden by an earlier bind.
            if (TextUtils.isEmpty(url)) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                ChannelHolderHelper.bindImage(image, (item instanceof FeedItem) ? ((FeedItem) item).getCoverUrl() : "",
                        500, 300, 2, ScalingUtils.ScaleType.CENTER_CROP);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FollowEvent event) {
            if (event == null) {
                return;
            }
            int type = event.type;
            long uid = event.uid;
            MyLog.debugWithTag(TAG, " onEventMainThread FollowOrUnfollowEvent event uid: " + uid + " type: " + type);
            // 关注状态变了
            if (item instanceof FeedItem && ((FeedItem)item).getFeedOwner() != null && ((FeedItem) item).getOwnerId() == uid) {
                UserProfile owner = ((FeedItem)item).getFeedOwner();
                owner.setFocused(event.type == 1);
                ChannelHolderHelper.bindFollowBtn(followTv, owner.isFocused());
            }
        }

        /**
         * Called by the adapter when the view is attached. The isRegistered check avoids
         * registering twice, which EventBus rejects with an exception.
         */
        public void attachToWindow(){
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        /**
         * Called on detach, so cards that are off screen stop receiving follow events.
         */
        public void detachToWindow() {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 单条视频展示类
     */
    public class SingleVideoCardHolder extends RecyclerView.ViewHolder {
        /**
         * Owns the video cover and info views inside itemView; initView hands it the root view,
         * and bindData fills them per item.
         */
        private VideoInfoContainer mContainer;
        private TextView text2;

        private int position;

        BaseItem item;

        public SingleVideoCardHolder(View itemView) {
            super(itemView);
            initView();
        }

        protected void initView() {
            text2 = (TextView) itemView.findViewById(R.id.hint_tv);
            mContainer = new VideoInfoContainer();
            mContainer.initView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpItem(item);
                }
            });

            // The card width is 67% of the screen's short side, the same as image cards.
            int width = (int) (ScreenUtils2.getScreenShortSide() * 0.67f);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);
        }

        public void bindModel(BaseItem item, int pos) {
            this.item = item;
            position = pos;
            // The first card gets a left margin and the others reset it to 0, so recycled views do
            // not keep an earlier margin.
            if (pos == 0) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = ScreenUtils2.dpToPx(8.3f);
            } else {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = 0;
            }

            MyLog.infoWithTag(TAG, "SingleVideoCardHolder bindModel " + item.getText1() + " pos: " + pos);
            ChannelHolderHelper.bindText(text2, item.getText2());
            // Besides text2, all item content is bound by the container, using the size and corner
            // arguments given here.
            mContainer.bindData(item, 700, 400, 3, VideoInfoContainer.CORNER_FOR_VIDEO_COVER);
        }
    }

    /**
     * 用户卡片
     */
    public class SinglePPLCardHolder extends RecyclerView.ViewHolder {
        public static final float IMAGE_RATIO = 1.33f;
        private BaseImageView imageAvator;
        private TextView nameTv;
        private TextView ageTv;
        /**
         * Captured from the layout before any bind changes it, so cards with an unknown gender can
         * go back to the original text colours.
         */
        private ColorStateList ageTvDefaultColors;
        private TextView distance;

        /**
         * Holds three icon slots; bindModel fills them in order and clears the ones it does not
         * use.
         */
        private BaseImageView[] miFaspic = new BaseImageView[3]; // 小游戏图标

        private BaseImageView rightJump; // 右侧跳转的箭头

        BaseItem item;
        private int position;

        public SinglePPLCardHolder(View itemView) {
            super(itemView);
            initView();
        }

        protected void initView() {
            imageAvator = (BaseImageView) itemView.findViewById(R.id.persionl_header_invator);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            ageTv = (TextView) itemView.findViewById(R.id.age_tv);
            ageTvDefaultColors = ageTv.getTextColors();
            distance = (TextView) itemView.findViewById(R.id.distance_tv);
            miFaspic[0] = (BaseImageView) itemView.findViewById(R.id.vistor_one);
            miFaspic[1] = (BaseImageView) itemView.findViewById(R.id.vistor_two);
            miFaspic[2] = (BaseImageView) itemView.findViewById(R.id.vistor_three);
            rightJump = (BaseImageView) itemView.findViewById(R.id.right_jump);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpItem(item);
                }
            });
            // The arrow and the card itself both jump to the same bound item.
            rightJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpItem(item);
                }
            });

            // Three cards share the short side minus 40dp. With a 1080 px short side at density 3,
            // 40dp is 120 px, so each card is (1080 − 120) / 3 = 320 px wide. A fixed layout
            // height grows by 10%, so 300 px becomes 330 px.
            int width = ScreenUtils2.getScreenShortSide() - ScreenUtils2.dpToPx(40);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            layoutParams.width = width/3;
            layoutParams.height = (int)(layoutParams.height * 1.1f);
            itemView.setLayoutParams(layoutParams);

        }

        public void bindModel(BaseItem item, int pos) {
            this.item = item;
            position = pos;
            // Margins follow a three-column rhythm: pos 0, 3, 6… get a left margin and pos 2, 5,
            // 8… get a right margin. Both margins are reset first, because a recycled view may
            // still carry a margin set by an earlier bind.
            int p = pos % 3;
            ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = 0;
            ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).rightMargin = 0;
            if (p == 0) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = ScreenUtils2.dpToPx(13.33f);
            } else if (p == 2) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).rightMargin = ScreenUtils2.dpToPx(13.33f);
            }

            MyLog.infoWithTag(TAG, "SinglePPLCardHolder bindModel " + item.getText1());
            // For items that are not UserItem only the margins change, and the views keep the
            // content of their last bind.
            if (!(item instanceof UserItem)) {
                return;
            }

            AvatarLoader.load(imageAvator, ((UserItem) item).getUid(), ((UserItem) item).getUser().getAvatar(), true);

            // The nickname goes through the max-length helper with a limit of 4. The age is shown
            // as a plain number.
            ChannelHolderHelper.bindTextWithMaxLength(nameTv, 4, true, ((UserItem) item).getUser().getNickname());
            ChannelHolderHelper.bindText(ageTv, String.valueOf(((UserItem) item).getUser().getAge()));
            // The raw distance is turned into display text by getDistanceThousandFormatIfNeeded
            // below.
            ChannelHolderHelper.bindText(distance, getDistanceThousandFormatIfNeeded(item.getDistance()));

            // Gender 1 and 2 pick the boy and girl badge styles. Any other value clears the
            // background and restores the default text colour.
            if (((UserItem) item).getUser().getGender() == 1) {// 男生
                ageTv.setBackgroundResource(R. drawable.personal_boy);
                ageTv.setTextColor(GlobalData.getApplication().getResources().getColor( R.color.color_6B9DF2 ));
            } else if (((UserItem) item).getUser().getGender() == 2) {
                ageTv.setBackgroundResource(R.drawable.personal_girl);
                ageTv.setTextColor(GlobalData.getApplication().getResources().getColor( R.color.color_ff5391 ));
            } else {
                ageTv.setBackgroundResource(0);
                ageTv.setTextColor(ageTvDefaultColors);
            }

            // Only the first three mini-game icons are loaded, one per slot in miFaspic. Extra
            // entries are skipped. Slots past the list size are cleared.
            List<MiniGameData> list = ((UserItem) item).getMiniGameItemList();
            for (int i = 0; i < list.size(); i++) {
                if (i < 3) {
                    // Each icon path is loaded as a file-path request, with the sample size set
                    // from 3.33dp converted to pixels.
                    ImageRequest request = ImageRequestBuilder.fromFilePath(((UserItem) item).getMiniGameItemList().get(i).getGameIcon())
                            .setSampleSize(ScreenUtils2.dpToPx( 3.33f)).build();
                    FrescoImageLoader.load(miFaspic[i], request);
                }
            }
            // Starts at the list size, so with one game icon slots 1 and 2 are cleared and a
            // recycled card shows no old icons. With three or more icons the loop does not run.
            for (int i = list.size(); i < 3; i++) {
                miFaspic[i].setImageDrawable(null);
            }
        }

        /**
         * Distances of 1000 or more become kilometres with one decimal, so 2340 gives "2.3km".
         * Values from 0 to 999 keep metres, so 750 gives "750m". Negative values give "Unknown".
         */
        private String getDistanceThousandFormatIfNeeded(int distance) {
            String result = "Unknown";
            if (distance >= 1000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                result = decimalFormat.format(distance / 1000.0) + "km";
            } else if (distance >= 0 && distance < 1000) {
                result = distance + "m";
            }

            return result;
        }
    }

    /**
     * Holds the list it is given as is; every position uses the same view type taken from the
     * outer holder's uiType.
     */
    public class HorizontalRecyclerAdapter extends RecyclerView.Adapter {
        private List<BaseItem> itemList;

        public HorizontalRecyclerAdapter(List<BaseItem> list) {
            this.itemList = list;
        }

        public HorizontalRecyclerAdapter() {
        }

        /**
         * A null or empty list is ignored and the current list stays. A non-empty list replaces
         * it, and the full refresh rebinds every visible card.
         */
        public void setItemList(List<BaseItem> itemList) {
            if (itemList == null || itemList.isEmpty()) {
                return;
            }

            MyLog.infoWithTag(TAG, " setItemList " + itemList.size());
            this.itemList = itemList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            RecyclerView.ViewHolder holder = null;
            if (type == ITEM_TYPE_VIDEO) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.channel_single_horizontal_card, parent, false);
                holder = new SingleVideoCardHolder(view);
            } else if (type == ITEM_TYPE_IMAGE) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.channel_horizontal_single_image_item, parent, false);
                holder = new SingleImageCardHolder(view);
            } else if (type == ITEM_TYPE_ANSWER) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.channel_horizontal_answer_item, parent, false);
                holder = new SingleAnswerCardHolder(view);
            } else if (type == ITEM_TYPE_PPL) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.channel_single_horizontal_card_persional, parent, false);
                holder = new SinglePPLCardHolder(view);
            } else {
                MyLog.warnWithTag(TAG, " onCreateViewHolder unknown type");
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SingleVideoCardHolder) {
                ((SingleVideoCardHolder) holder).bindModel(itemList.get(position), position);
            } else if (holder instanceof SingleImageCardHolder) {
                ((SingleImageCardHolder) holder).bindModel(itemList.get(position), position);
            } else if (holder instanceof SingleAnswerCardHolder) {
                ((SingleAnswerCardHolder) holder).bindModel(itemList.get(position), position);
            } else if (holder instanceof SinglePPLCardHolder) {
                ((SinglePPLCardHolder) holder).bindModel(itemList.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first non-empty list arrives, so the strip starts out empty.
            return itemList != null ? itemList.size():0;
        }

        @Override
        public int getItemViewType(int position) {
            return uiType;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof SingleAnswerCardHolder) {
                MyLog.infoWithTag(TAG, " onViewAttachedToWindow SingleAnswerCardHolder");
                ((SingleAnswerCardHolder)holder).attachToWindow();
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof SingleAnswerCardHolder) {
                MyLog.infoWithTag(TAG, " onViewDetachedFromWindow SingleAnswerCardHolder");
                ((SingleAnswerCardHolder)holder).detachToWindow();
            }
        }
    }
}
