/*
 * Turns a list of wall posts into list rows, choosing one row layout for the whole adapter from
 * its type code: image (1 or 5), music (2), movie (3), vote (4), book (7), and plain text for any
 * other code. getView reuses rows by keeping a holder as the row's tag under the layout's resource
 * id. It then calls the holder's reset to clear what the previous post left visible, and then the
 * static bind methods, which are public so other screens can fill the same holders. Post details
 * come from JSON strings in channelAtt, vote and groupInfo, and a JSONException ends that bind
 * after logging. Like and vote clicks update the shared WallItemData, write through WallBiz and
 * call the server inside AsyncTasks run by AsyncTaskUtils.
 */
package com.xiaomi.channel.ui.channel;

import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.vote.activity.VoteActivity;
import com.xiaomi.channel.vote.activity.VoteDetailActivity;


import com.xiaomi.channel.biz.WallBiz;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage.DownloadCompletedListener;
import com.xiaomi.channel.common.imagecache.image.ThumbnailImage;
import com.xiaomi.channel.common.imagecache.image.ThumbnailImage.CompletedListener;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.ExpandableTextView;
import com.xiaomi.channel.vote.activity.LikeListActivity;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.ui.imageview.GroupAvatarImage;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.ChannelUtil;
import com.xiaomi.channel.util.MLAvatarUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller's list is held by reference and read on every getCount and getView call. setList only
 * swaps that reference, so the caller must still ask BaseAdapter to refresh after changing the
 * data.
 */
public class ChannelContentAdapter extends BaseAdapter{
    private final static String TAG = "ChannelContentAdapter";

    /**
     * Indexed directly by getView's position and sized by getCount, so it must not be null once
     * the adapter is attached.
     */
    private List<WallUtils.WallItemData> mPostList;
    private ImageWorker mImageWorker;
    private Context mContext;
    /**
     * Row kind for every position: 1 and 5 image, 2 music, 3 movie, 4 vote, 7 book, anything else
     * text. getView also passes it to bindAttView, which picks the "book" or "movie" JSON object
     * from it.
     */
    private int mType = 0;
    private LayoutInflater mInflater;
    private String mChannelName;
    /**
     * Shared by the operation button and by the "send failed" time label. Both carry the row's
     * WallItemData as their view tag, so the listener can tell which post was tapped.
     */
    private OnClickListener mOperationClickListener;
    private OnClickListener mReplyClickListener;
    /**
     * Set only by the read-only constructor. Vote rows use it as the group shown in the header
     * when the post itself has no groupInfo.
     */
    private BuddyEntry mGroupBuddy;
    /**
     * When true, a music row's description formats the artist together with the poster's nickname;
     * when false, only the artist is shown.
     */
    private boolean mShowFrom = true;
    /**
     * Passed to MusicEngine with each post's actId to decide whether the row shows the "playing"
     * marker.
     */
    private String mOwnerId;
    private boolean mShowCatgory = false;  //收听界面用来显示正在收听栏目
    /**
     * When true, music rows show a two-digit running number built from position + 1.
     */
    private boolean mShowNum = true;

    /**
     * Values of the optional "type" field in a post's groupInfo JSON. A SYSTEM_GROUP row gets no
     * avatar click. NORMAL_GROUP is the default when the field is absent and makes vote rows show
     * the publisher line.
     */
    public static final int SYSTEM_GROUP = 0;
    public static final int NORMAL_GROUP = 1;

    /**
     * Read-only vote rows get no voting mask, no operation or reply buttons, and totals and
     * comment counts that are grey and not clickable.
     */
    private boolean mIsReadOnly = false;
    /**
     * Full length in pixels of a vote bar at 100%: the screen width minus 26.67dp. It is computed
     * once when the class loads from GlobalData.SCREEN_WIDTH.
     */
    private static final int VOTE_WIDTH = GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(26.67f);
    /**
     * Shortest bar drawn, 1% of VOTE_WIDTH, so an option with no votes still shows a sliver. For
     * example, a VOTE_WIDTH of 1000px gives 10px.
     */
    private static final int VOTE_DEFAULT_WIDTH = (int)(VOTE_WIDTH * 0.01f);
    /**
     * Supplies loading and default avatar bitmaps for this adapter's rows. It is handed to the
     * bind methods, which take it as a parameter because they are static.
     */
    private AvatarBmpCache mAvatarCache = new AvatarBmpCache();

    /**
     * General constructor. The flags keep their defaults: from-line and numbers shown, category
     * header off, not read-only, and no fallback group.
     */
    public ChannelContentAdapter(Context context, List<WallUtils.WallItemData> itemList, ImageWorker imageWorker,
            int type, String channelName, LayoutInflater inflater, OnClickListener operationClickListener, OnClickListener replyClickListener) {
        this.mContext = context;
        this.mPostList = itemList;
        this.mImageWorker = imageWorker;
        this.mType = type;
        this.mChannelName = channelName;
        mInflater = inflater;
        this.mOperationClickListener = operationClickListener;
        this.mReplyClickListener = replyClickListener;
    }
    
    /**
     * Used for vote lists. It adds the read-only flag and the group to fall back on when a post's
     * groupInfo is empty; the music flags keep their defaults.
     */
    public ChannelContentAdapter(Context context, List<WallUtils.WallItemData> itemList, ImageWorker imageWorker,
            int type, String channelName, LayoutInflater inflater, OnClickListener operationClickListener, OnClickListener replyClickListener, boolean isReadOnly, BuddyEntry groupBuddy) {
        this.mContext = context;
        this.mPostList = itemList;
        this.mImageWorker = imageWorker;
        this.mType = type;
        this.mChannelName = channelName;
        mInflater = inflater;
        this.mOperationClickListener = operationClickListener;
        this.mReplyClickListener = replyClickListener;
        this.mIsReadOnly = isReadOnly;
        this.mGroupBuddy = groupBuddy;
    }

    /**
     * Used for music lists. It sets whether the poster is shown, the owner id used for the playing
     * check, and whether category headers and numbers are shown.
     */
    public ChannelContentAdapter(Context context, List<WallUtils.WallItemData> itemList, ImageWorker imageWorker,
            int type, String channelName, LayoutInflater inflater, OnClickListener operationClickListener, OnClickListener replyClickListener, boolean showFrom, String ownerId, boolean showCatgory, boolean showNum) {
        this.mContext = context;
        this.mPostList = itemList;
        this.mImageWorker = imageWorker;
        this.mType = type;
        this.mChannelName = channelName;
        mInflater = inflater;
        this.mOperationClickListener = operationClickListener;
        this.mReplyClickListener = replyClickListener;
        this.mShowFrom = showFrom;
        this.mOwnerId = ownerId;
        this.mShowCatgory = showCatgory;
        this.mShowNum = showNum;
    }

    /**
     * Replaces the data reference only and does not notify the list view.
     */
    public void setList(List<WallUtils.WallItemData> itemList){
        this.mPostList = itemList;
    }

    private LayoutInflater getLayoutInflater(){
        return mInflater;
    }

    @Override
    public int getCount() {
        return mPostList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        WallUtils.WallItemData data = mPostList.get(position);
        // The current account's buddy entry, looked up again for every row. It may be null, and
        // bindCommonViews and bindLikeView fall back to defaults in that case.
        BuddyEntry me = BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance(mContext).getSmtpID(), mContext);

        switch (mType) {
            case 1:
            case 5:
                ImageViewHolder ivh = null;
                // The holder is stored under the layout id as its key, so a recycled view from a
                // different layout returns null here and is replaced rather than misread.
                if (v != null)
                    ivh = (ImageViewHolder)v.getTag(R.layout.channel_content_list_image_item);
                if (v == null || ivh == null) {
                    v = getLayoutInflater().inflate(R.layout.channel_content_list_image_item, parent, false);
                    ivh = new ImageViewHolder();
                    ivh.build(v);
                    v.setTag(R.layout.channel_content_list_image_item, ivh);
                }
                // Hides the content, image, like count and like button left over from the post
                // this row showed before. The bind calls below then reveal only what this post
                // needs.
                ivh.reset(mContext);
                bindCommonViews(mContext, me, data, ivh, mImageWorker, mAvatarCache, mOperationClickListener);
                bindLikeView(mContext, me, data, ivh);
                bindImageView(mContext, data, ivh.imageView, mImageWorker);
                break;
            case 4:
                VoteViewHolder vvh = null;
                if (v != null)
                    vvh = (VoteViewHolder)v.getTag(R.layout.channel_content_list_vote_item);
                if (v == null || vvh == null) {
                    v = getLayoutInflater().inflate(R.layout.channel_content_list_vote_item, parent, false);
                    vvh = new VoteViewHolder();
                    vvh.build(v);
                    v.setTag(R.layout.channel_content_list_vote_item, vvh);
                }
                vvh.reset(mContext);
                // The group type read from the post's groupInfo decides whether the vote body adds
                // a publisher line; only NORMAL_GROUP does.
                int type = bindCommonViewsWithGroupData(mContext, me, data, vvh, mImageWorker, mAvatarCache, mOperationClickListener, mGroupBuddy);
                bindVoteView(mContext, data, vvh, mOperationClickListener, true, mReplyClickListener, mIsReadOnly, type == NORMAL_GROUP);
                break;
            case 2:
                MusicViewHolder mvh = null;
                if(v != null)
                    mvh = (MusicViewHolder)v.getTag(R.layout.music_list_item);
                if(v == null || mvh ==null) {
                    v = getLayoutInflater().inflate(R.layout.music_list_item, parent, false);
                    mvh = new MusicViewHolder();
                    mvh.build(v);
                    v.setTag(R.layout.music_list_item, mvh);
                }
                mvh.reset(mContext);
                boolean showCatgory = false;
                // Shows the category header on the row right after the first status-0 item of a
                // run. For statuses [2, 0, 5], position 2 qualifies: the item before it is 0 and
                // the one before that is not. For [0, 0, 0], only position 1 qualifies.
                if(mShowCatgory && position > 0 && mPostList.get(position-1).status == 0 &&(position == 1 || mPostList.get(position-2).status != 0))
                {
                    showCatgory = true;
                }
                bindMusicView(mContext, data, mvh, position, mShowFrom, mOwnerId, showCatgory, mShowNum);
                break;
            // Movie and book rows differ only in layout and in which JSON object bindAttView
            // reads. Both get common, like and attachment binding.
            case 3: {
                MovieViewHolder gvh = null;
                if (v != null)
                    gvh = (MovieViewHolder)v.getTag(R.layout.channel_content_list_movie_item);
                if (v == null || gvh == null) {
                    v = getLayoutInflater().inflate(R.layout.channel_content_list_movie_item, parent, false);
                    gvh = new MovieViewHolder();
                    gvh.build(v);
                    v.setTag(R.layout.channel_content_list_movie_item, gvh);
                }
                gvh.reset(mContext);
                bindCommonViews(mContext, me, data, gvh, mImageWorker, mAvatarCache, mOperationClickListener);
                bindLikeView(mContext, me, data, gvh);
                bindAttView(mContext, data, gvh, mType, mImageWorker);
                break;
            }
            case 7:{
                BookViewHolder gvh = null;
                if (v != null)
                    gvh = (BookViewHolder)v.getTag(R.layout.channel_content_list_book_item);
                if (v == null || gvh == null) {
                    v = getLayoutInflater().inflate(R.layout.channel_content_list_book_item, parent, false);

                    gvh = new BookViewHolder();
                    gvh.build(v);

                    v.setTag(R.layout.channel_content_list_book_item, gvh);
                }
                gvh.reset(mContext);
                bindCommonViews(mContext, me, data, gvh, mImageWorker, mAvatarCache, mOperationClickListener);
                bindLikeView(mContext, me, data, gvh);
                bindAttView(mContext, data, gvh, mType, mImageWorker);
                break;
            }
            // Text rows get only the common views and the like controls.
            default:
                TextViewHolder tvh = null;
                if (v != null)
                    tvh = (TextViewHolder)v.getTag(R.layout.channel_content_list_text_item);
                if (v == null || tvh == null) {
                    v = getLayoutInflater().inflate(R.layout.channel_content_list_text_item, parent, false);

                    tvh = new TextViewHolder();
                    tvh.build(v);

                    v.setTag(R.layout.channel_content_list_text_item, tvh);
                }
                tvh.reset(mContext);

                bindCommonViews(mContext, me, data, tvh, mImageWorker, mAvatarCache, mOperationClickListener);
                bindLikeView(mContext, me, data, tvh);
                break;
        }
        return v;
    }

    /**
     * Fills a movie (type 3) or book (type 7) card from the post's channelAtt JSON; other types
     * bind nothing. Any missing required field throws, is logged, and leaves the card as reset
     * left it.
     */
    public static void bindAttView(final Context context, WallUtils.WallItemData data, BaseAttachmentViewHolder view, int type, ImageWorker imageWorker) {
        try {
            JSONObject channelAttObj = new JSONObject(data.channelAtt);
            JSONObject attObj = null;
            String des = null;
            if (type == 7) {
                // getJSONObject throws when "book" is absent, so a post without it lands in the
                // catch.
                attObj = channelAttObj.getJSONObject("book");
                if(attObj != null) {
                    // optString returns an empty string for a missing key, so an empty or absent
                    // "authors" falls back to "editors". If both are empty, the description is
                    // blank.
                    String authors = attObj.optString("authors");
                    if (TextUtils.isEmpty(authors)) {
                        authors = attObj.optString("editors");
                    }
                    if (!TextUtils.isEmpty(authors)) {
                        des = (context.getString(R.string.channel_publish_book_author, authors));
                    } else {
                        des = "";
                    }

                    final String url = attObj.optString("web_url");
                    final String action = attObj.optString("app_url");
                    // Tapping a book card opens app_url with ACTION_VIEW when the package checked
                    // below is installed and app_url is non-empty. Otherwise it opens web_url in
                    // the in-app web view, and does nothing if both are empty.
                    view.backView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isPackageInstalled(context, "com.duokan.reader") && !TextUtils.isEmpty(action)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri data = Uri.parse(action);
                                intent.setData(data);
                                context.startActivity(intent);

                            } else if (!TextUtils.isEmpty(url)) {
                                MLWebViewActivity.openUrl(url, context);
                            }
                        }
                    });
                }
            } else if (type == 3) {
                // Movie description is the director and actor filled into a string resource; a
                // missing field becomes an empty string.
                attObj = channelAttObj.getJSONObject("movie");

                if(attObj != null) {
                    String director = attObj.optString("director");
                    String actor = attObj.optString("actor");
                    des = (context.getString(R.string.channel_publish_movie_info, director, actor));
                }
            }
            if(attObj != null) {
                // A non-empty cover is loaded from the network as an outside link with a
                // placeholder. The view switches to CENTER_CROP only once the download completes.
                // With no cover, the placeholder drawable is shown directly.
                String icon = attObj.optString("cover");
                if (!TextUtils.isEmpty(icon)) {
                    HttpImage image = new HttpImage(icon);
                    image.isOutLink = true;
                    image.loadingBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                    image.setDownloadCompletedListener(new DownloadCompletedListener() {
                        @Override
                        public void onComplete(ImageView imageView, Bitmap bmp) {
                            imageView.setScaleType(ScaleType.CENTER_CROP);
                        }
                    });
                    imageWorker.loadImage(image, view.iconView);
                } else {
                    view.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_bg_icon_150));
                }
                // "title" is required: getString throws if it is missing, which also skips setting
                // the description.
                view.titleView.setText(attObj.getString("title"));
                view.desView.setText(des);
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }


    /**
     * Fills a music row from the "music" object inside channelAtt. "title" and "artist" are
     * required, so a missing field stops binding after logging, with the markers below still
     * hidden by reset.
     */
    public static void bindMusicView(Context context, WallUtils.WallItemData data, MusicViewHolder view, int position, boolean showFrom, String ownerId, boolean isCatgoryContent, boolean showNum){
        try {
            JSONObject channelAttObj = new JSONObject(data.channelAtt);
            JSONObject musicObj = channelAttObj.getJSONObject("music");
            String title = musicObj.getString("title");
            view.title.setText(title);
            String s;
            // With showFrom, the artist and the poster's nickname go into one formatted string.
            // SmileyParser then renders any smiley codes in it.
            if(showFrom){
                s = context.getString(R.string.channel_publish_music_artist, musicObj.getString("artist"), data.posterNick);
            }
            else {
                s = musicObj.getString("artist");
            }
            SmileyParser.setText(view.des, s);
            if(showNum) {
                view.number.setVisibility(View.VISIBLE);
                // Two digits with zero padding: position 0 shows "01" and position 9 shows "10".
                // From position 99 on, three digits appear.
                view.number.setText(String.format("%02d", position + 1));
            }

            // Shows the playing marker when MusicEngine reports that this owner's current track is
            // this post's actId.
            if (MusicEngine.getInstance().checkIsCurrentMusic(ownerId, data.actId)) {
                view.playing.setVisibility(View.VISIBLE);
            }
            if(data.isFailed()){
                view.failed.setVisibility(View.VISIBLE);
            }
            if(isCatgoryContent){
                view.catgory.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    /**
     * Slides the vote mask right by offset pixels to uncover the bars, then hides it. Duration
     * scales with distance across a 150ms full sweep: with a whole width of 1000px and an offset
     * of 400, the animation lasts 60ms.
     */
    private static void startVoteAnim(final View mask, int offset, final String tag) {
        // The tag ties this animation to one post id. If the recycled mask starts another
        // animation with a different id, the earlier one's end callback leaves it alone.
        mask.setTag(tag);
        TranslateAnimation anim = new TranslateAnimation(0,offset,0,0);
        int wholeWidth = GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(73.33f);
        float percent = (float)offset / (float)wholeWidth;
        int duration = (int)(percent * 150);
        anim.setDuration(duration);
        anim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hiding at the end is needed because a TranslateAnimation without fill-after
                // snaps the view back to its start position.
                if(tag.equals(mask.getTag()))
                    mask.setVisibility(View.GONE);
            }
        });
        mask.startAnimation(anim);
    }

    /**
     * Draws every option's bar and label and returns the widest bar width in pixels. The vote
     * click uses that width as the mask's slide distance.
     */
    private static int setProgress(int[] voteCnt, int total, VoteProgressView[] progressBars, TextView[] progressViews, int count, int exclude) {
        int maxOffset = 0;
        for(int i=0;i<count;i++) {
            int ret = setProgress(voteCnt, total, progressBars, progressViews, count, i, exclude);
            if(ret > maxOffset)
                maxOffset = ret;
        }
        return maxOffset;
    }

    /**
     * Sets one option's bar length and percentage label and returns the raw bar width. With no
     * votes (total 0), the fraction is 0 instead of dividing by zero.
     */
    private static int setProgress(int[] voteCnt, int total, VoteProgressView[] progressBars, TextView[] progressViews, int count, int index, int exclude) {
        float percent;
        if(total > 0)
            percent = (float)voteCnt[index] / (float)total;
        else
            percent = 0;
        progressViews[index].setVisibility(View.VISIBLE);
        // Width comes from the exact fraction. For 3 of 8 votes with VOTE_WIDTH 1000: 0.375 gives
        // width 375, and the label shows "38%" because the format rounds half up.
        int width = (int) (VOTE_WIDTH * percent);
        percent = percent * 100;
        // The bar is drawn at least VOTE_DEFAULT_WIDTH long, but the unclamped width is returned,
        // so a zero-vote option reports 0.
        progressBars[index].setProgress(Math.max(width, VOTE_DEFAULT_WIDTH));
        progressViews[index].setText(String.format("%.0f%%", percent));
        // exclude is the chosen option counted from 1, or 0 when nothing was chosen. Every label
        // is dark when nothing was chosen; otherwise only the chosen label stays dark and the rest
        // turn grey.
        if(exclude == 0 || index == exclude -1)
            progressViews[index].setTextColor(GlobalData.app().getResources().getColor(R.color.color_black_tran_80));
        else
            progressViews[index].setTextColor(GlobalData.app().getResources().getColor(R.color.color_black_tran_40));
        return width;
    }

    /**
     * @param myChoice , 0,没投，1，2，3，4分别为各选项
     */
    private static void setTotal(final Context context, TextView totalView, final int total, TextView dotView, Boolean hasComment, final String voteId, final String[] options, boolean isReadOnly, final int myChoice, final int color) {
        if(total > 0 && !isReadOnly){
            dotView.setText(total > 0 && hasComment ? "  •  " : "");
            totalView.setText(context.getString(R.string.channel_vote_count, total));
            totalView.setTextColor(context.getResources().getColor(R.color.class_text_2));
            // The detail screen receives the title, vote id, option texts, bar colour and the
            // user's choice counted from 1.
            totalView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, VoteDetailActivity.class);
                    intent.putExtra("title", context.getString(R.string.channel_vote_count, total));
                    intent.putExtra("vote_id", voteId);
                    intent.putExtra("vote_options", options);
                    intent.putExtra("vote_color", color);
                    intent.putExtra("my_choice", myChoice);
                    context.startActivity(intent);
                }
            });
        } else if(total <= 0){  //没有投票数不显示
            totalView.setText("");
            totalView.setOnClickListener(null);
        } else {
            totalView.setText(context.getString(R.string.channel_vote_count, total));
            totalView.setTextColor(context.getResources().getColor(R.color.color_black_tran_40));
            totalView.setOnClickListener(null);
        }
    }

    /**
     * Locks the first count option labels after a vote and greys them. count must not exceed the
     * holder's four option views.
     */
    private static void disableOptions(Context context, TextView[] optionViews, int count) {
        for(int i=0;i<count;i++){
            optionViews[i].setOnClickListener(null);
            optionViews[i].setTextColor(context.getResources().getColor(R.color.color_black_tran_40));
        }
    }

    /**
     * Binds a vote post from the JSON in data.vote. "options" is required, and "result" is
     * optional until someone has voted. Clicking an option redraws the bars at once, then saves
     * the result locally and sends the vote in the background. Returns early if data or view is
     * null.
     */
    public static void bindVoteView(final Context context, final WallUtils.WallItemData data, final VoteViewHolder view, final OnClickListener operationListener, boolean isList, OnClickListener replylistener, final boolean isReadOnly, boolean showUser) {

        if(data == null || view == null)
            return;
        try {
            final JSONObject voteObj = new JSONObject(data.vote);

            final JSONArray options = voteObj.getJSONArray("options");
            JSONObject result = voteObj.optJSONObject("result");
            final int color;
            // A "color" in the vote JSON tints both the question text and the colour strip.
            // Otherwise the strip is black and the text keeps the colour that reset restored.
            if(voteObj.has("color")){
                color = voteObj.optInt("color");
                view.contentView.setTextColor(color);
                view.color.setBackgroundColor(color);
            }else{
                color = context.getResources().getColor(R.color.black);
                view.color.setBackgroundColor(color);
            }
            int total = 0;
            JSONArray choiceAry = null;
            int myChoice = 0;
            final int[] voteCnt = new int[4];

            // When "result" exists, its "total", "choices" and "my_choice" are all required; a
            // missing one throws and aborts the bind. my_choice 0 means the user has not voted.
            if(result != null) {
                total = result.getInt("total");
                choiceAry = result.getJSONArray("choices");
                myChoice = result.getInt("my_choice");
            }

            // The mask covers the bars until the user votes, so results stay hidden. It is shown
            // only for an editable post the user has not voted on; reset hides it otherwise.
            if(myChoice !=0 || isReadOnly) {
            } else {
                view.mask.setVisibility(View.VISIBLE);
            }

            if(showUser) {
                // Prefers the cached contact's local display name over the nickname stored with
                // the post.
                BuddyEntry bed = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(data.posterUUID));
                String s = bed != null ?  bed.getLocalDisplayName() : data.posterNick;
                view.publisherNameView.setName(context.getString(R.string.channel_group_publisher, s));
            } else {
                view.publisherNameView.setName(data.posterNick);
            }

            final String[] optionList = new String[options.length()];
            // The holder has exactly four option slots, so a vote with more than four options
            // throws ArrayIndexOutOfBoundsException here.
            for(int i=0;i<options.length();i++) {
                JSONObject option = options.getJSONObject(i);
                view.optionViews[i].setVisibility(View.VISIBLE);
                // Labels are lettered from 'A' by position: i = 2 gives "C. " before the text. The
                // span greys the first two characters, the letter and the dot.
                String s = ((char)('A' + i)) + ". " + option.getString("option");
                SpannableStringBuilder ssb  = new SpannableStringBuilder(s);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_black_tran_30)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.optionViews[i].setText(ssb);
                optionList[i] = option.getString("option");
                view.lines[i].setVisibility(View.VISIBLE);
                view.progressBars[i].setVisibility(View.VISIBLE);
                view.progressBars[i].setColor(color);

                if(choiceAry != null) {
                    // Counts are read from "choices" by position, so the i-th choice entry must
                    // match the i-th option.
                    JSONObject choice = choiceAry.getJSONObject(i);
                    int cnt = choice.getInt("votes");
                    voteCnt[i] = cnt;
                }else {
                    voteCnt[i] = 0;
                }
                MyLog.v(TAG + " bindVoteView voteObj : " + voteObj);
                MyLog.v(TAG + " bindVoteView myChoice : " + myChoice);
                // Already voted: options are locked and greyed, and the bars show results with the
                // user's choice highlighted.
                if(myChoice != 0) {
                    view.optionViews[i].setOnClickListener(null);
                    view.optionViews[i].setTextColor(context.getResources().getColor(R.color.color_black_tran_40));
                    setProgress(voteCnt, total, view.progressBars, view.progressViews, options.length(), i, myChoice);
                } else {
                    // The option's own "index" field, counted from 1, identifies it to the server
                    // and indexes voteCnt as index - 1. It is captured with the total and colour
                    // for the click handler.
                    final int index = option.getInt("index");
                    final int t = total;
                    final int c = color;
                    view.optionViews[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Failed posts and status-1 posts, which the time line shows as
                            // "sending", cannot be voted on.
                            if(data.isFailed() || data.status == 1){
                                ToastUtils.showToast(context, R.string.can_not_vote);
                                return;
                            }
                            // Updates the screen before the server replies: it locks the options,
                            // counts the new vote, redraws with total + 1, refreshes the total
                            // link with the new choice, and slides the mask away by the widest
                            // bar.
                            disableOptions(context, view.optionViews, options.length());
                            voteCnt[index-1] ++;
                            int offset = setProgress(voteCnt, t+1, view.progressBars, view.progressViews, options.length(), index);
                            setTotal(context, view.total, t+1, view.dot, Boolean.valueOf(data.replyCount > 0), data.actId,  optionList, isReadOnly, index, c);
                            startVoteAnim(view.mask, offset, data.actId);
                            // Rebuilds "result" with my_choice, the new total and one {order,
                            // votes} entry for each of the four counters. This gives four entries
                            // even when the vote has fewer options. It then stores the JSON on the
                            // item and in the WallBiz "vote" column. doVote runs even if building
                            // the JSON failed.
                            AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... arg0) {
                                    try {
                                        JSONObject resObj = new JSONObject();
                                        resObj.put("my_choice", index);
                                        resObj.put("total", t+1);
                                        JSONArray resAry = new JSONArray();
                                        for(int j=0;j<voteCnt.length;j++){
                                            JSONObject vot = new JSONObject();
                                            vot.put("order", j+1);
                                            vot.put("votes", voteCnt[j]);
                                            resAry.put(vot);
                                        }
                                        resObj.put("choices", resAry);
                                        voteObj.put("result", resObj);
                                        data.vote = voteObj.toString();
                                        WallBiz.setAtSelectedColumn("vote", data.actId, voteObj.toString());
                                    } catch (JSONException e) {
                                        MyLog.e(e);
                                    }
                                    ChannelUtil.doVote(context, index, data.actId);
                                    return null;
                                }

                            }, new Void[0]);
                        }
                    });
                    // Not voted yet: the bars are drawn underneath the mask with exclude 0, so
                    // every label is dark, and option texts use the active colour.
                    setProgress(voteCnt, total, view.progressBars, view.progressViews, options.length(), i, myChoice);
                    view.optionViews[i].setTextColor(context.getResources().getColor(R.color.class_text_2));
                }
            }
            // Runs after the loop with the original total and choice, so a vote made later is
            // reflected only through the click path above.
            setTotal(context, view.total, total, view.dot, Boolean.valueOf(data.replyCount > 0), data.actId, optionList, isReadOnly, myChoice, color);
            // Sets the dot in every case, including read-only and zero-vote rows where setTotal
            // leaves it untouched.
            view.dot.setText(total > 0 && data.replyCount > 0 ? "  •  " : "");

            // The comment count links to VoteActivity only in an editable list. A count of zero
            // clears the label and its click; any other case shows the count in grey without a
            // click.
            if(isList && !isReadOnly && data.replyCount > 0) {
                view.replyCount.setText(context.getString(R.string.wall_comment, data.replyCount));
                view.replyCount.setTextColor(context.getResources().getColor(R.color.class_text_2));
                view.replyCount.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    Intent intent = new Intent(context, VoteActivity.class);
                    intent.putExtra("item_id", data.actId);
                    context.startActivity(intent);
                    }
                });
            } else if(data.replyCount == 0){
                view.replyCount.setText("");
                view.replyCount.setOnClickListener(null);
            } else {
                view.replyCount.setText(context.getString(R.string.wall_comment, data.replyCount));
                view.replyCount.setTextColor(context.getResources().getColor(R.color.color_black_tran_40));
                view.replyCount.setOnClickListener(null);
            }

            // The operation and reply buttons carry the item as their tag so the shared listeners
            // can tell which post was tapped. Outside an editable list, both are hidden.
            if(isList && !isReadOnly) {
                view.operation.setVisibility(View.VISIBLE);
                view.operation.setTag(data);
                view.operation.setOnClickListener(operationListener);
                view.reply.setVisibility(View.VISIBLE);
                view.reply.setTag(data);
                view.reply.setOnClickListener(replylistener);
            } else {
                view.operation.setVisibility(View.GONE);
                view.reply.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    /**
     * Shows only the first attachment, and only when its MIME type maps to an image; otherwise the
     * view stays hidden from reset. A local file that exists is loaded as a thumbnail within
     * 720x720; otherwise the image is downloaded from realLink.
     */
    public static void bindImageView(final Context context, WallUtils.WallItemData data, ImageView imageView, ImageWorker imageWorker) {
        if (data.att != null && data.att.size() > 0) {
            int msgType = AttachmentUtils.getMessageTypeFromMimeType(data.att.get(0).mimeType);
            if (MessageType.isImage(msgType)) {
                imageView.setVisibility(View.VISIBLE);
                Attachment att = data.att.get(0);
                String filePath = att.localPath;
                if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
                    ThumbnailImage image = new ThumbnailImage(filePath,720,720);
                    image.setCompletedListener(new CompletedListener() {
                        @Override
                        public void onComplete(ImageView imageView, Bitmap bmp) {
                            // CENTER_CROP is applied only when the real bitmap arrives, so the
                            // placeholder keeps the CENTER_INSIDE that reset set.
                            imageView.setScaleType(ScaleType.CENTER_CROP);
                        }
                    });
                    image.loadingImage = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                    imageWorker.loadImage(image, imageView);
                } else {
                    HttpImage image = new HttpImage(att.realLink);
                    image.setDownloadCompletedListener(new DownloadCompletedListener() {

                        @Override
                        public void onComplete(ImageView iv, Bitmap bmp) {
                            iv.setScaleType(ScaleType.CENTER_CROP);
                        }

                    });
                    image.loadingBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                    imageWorker.loadImage(image, imageView);
                }
            }
        }
    }


    /**
     * Binds a group-style header (avatar, name, content, time) for a vote row and returns the
     * group type from groupInfo. A post's own groupInfo takes priority; the fallback group is used
     * only when groupInfo is empty. A malformed groupInfo is logged and the defaults are kept.
     */
    public static int bindCommonViewsWithGroupData(final Context context, final BuddyEntry me, final WallUtils.WallItemData data, BaseViewHolder view, ImageWorker imageWorker, AvatarBmpCache cache, OnClickListener operationListener, BuddyEntry group) {
        String account = JIDUtils.getFullSmtpName(data.posterUUID);
        String groupId = "";
        String groupIcon = "";
        String groupName = "";
        String accountName = "";
        boolean isMuc = true;
        int groupType = NORMAL_GROUP;
        BuddyEntry groupBuddy = null;
        if(!TextUtils.isEmpty(data.groupInfo)){
            try {
                JSONObject groupObj = new JSONObject(data.groupInfo);
                groupId = groupObj.optString("id");
                groupIcon = groupObj.optString("icon");
                groupName = groupObj.optString("name");
                if(groupObj.has("type")){
                    groupType = groupObj.getInt("type");
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
            // When the group id maps to a cached group buddy, that entry's icon, display name and
            // private flag replace the values from the JSON.
            if(!TextUtils.isEmpty(groupId)) {
                accountName = JIDUtils.getBigGroupAccountName(groupId);
                groupBuddy = BuddyCache.getBuddyEntryFromAccount(accountName);
                if (groupBuddy != null) {
                    groupIcon = groupBuddy.getMucInfo().getGroupIcon();
                    groupName = groupBuddy.displayName;
                    isMuc = !groupBuddy.getMucInfo().isPrivate();
                }
            }
        }else if(group != null){
            accountName = group.accountName;
            groupId = JIDUtils.getAccountLocalPart(group.accountName);
            groupName = group.displayName;
            groupIcon = group.getMucInfo().getGroupIcon();
        }

        if (groupBuddy != null) {
            MLAvatarUtils.setAvatarView(groupBuddy, view.avatar, imageWorker);
        }
        else if(!isMuc){
            int temp = groupBuddy.type;
            groupBuddy.type = 8;
            GroupAvatarImage groupAvatar = new GroupAvatarImage(groupBuddy);
            groupBuddy.type = temp;
            imageWorker.loadImage(groupAvatar, view.avatar);
        } else if (!TextUtils.isEmpty(groupIcon) && !SDCardUtils.isSDCardBusy()) {
            HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(groupIcon), groupIcon);
            shi.filter = new RoundAvatarWithPaddingFilter(DisplayUtils.dip2px(3.33f));
            shi.loadingBitmap = cache.getLoadingGroupBmp(true);
            imageWorker.loadImage(shi, view.avatar);
        } else if (MiliaoCustomerService.isMiliaoCustomerService(account)) {
            String miId = JIDUtils.getSmtpLocalPart(account);
            MiliaoCustomerService.setCustomerServiceImage(view.avatar, miId, imageWorker);
        } else {
            view.avatar.setImageBitmap(cache.getDefaultGroupBmp(true));
        }

        view.nameView.setName(groupName);

        final String clickAccountName = accountName;
        final String clickGroupName = groupName;
        final String clickGroupIcon = groupIcon;
        // The group settings screen is opened with the local part of the group account, plus name
        // and icon in a bundle when either is known. System groups get no avatar click.
        if(groupType != SYSTEM_GROUP) {
            view.avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MucSettingActivity.class);
                    intent.putExtra("group_Id", JIDUtils.getAccountLocalPart(clickAccountName));
                    if (!TextUtils.isEmpty(clickGroupName) || !TextUtils.isEmpty(clickGroupIcon)) {
                        Bundle b = new Bundle();
                        if (!TextUtils.isEmpty(clickGroupName)) {
                            b.putString("groupName", clickGroupName);
                        }
                        if (!TextUtils.isEmpty(clickGroupIcon)) {
                            b.putString("groupIcon", clickGroupIcon);
                        }
                        intent.putExtra("extra_bundle_info", b);
                    }
                    intent.putExtra("code", "Vote_share");
                    intent.putExtra("extra_is_from_muc_compose", false);
                    context.startActivity(intent);
                }
            });
        }else {
            view.avatar.setOnClickListener(null);
        }

        // Vote questions are shown larger, centred, and at least three lines tall.
        if (!TextUtils.isEmpty(data.spannableContent)) {
            view.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.33f);
            view.contentView.setContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            view.contentView.setMinLines(3);
            view.contentView.setVisibility(View.VISIBLE);
            view.contentView.setDesc(data.spannableContent);
        }

        // postTime is shifted by the local-to-server clock offset before the relative time string
        // is built.
        long time = data.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
        String timeString = XMDateUtils.getRelativeDateTimeString(context, time);
        // A failed post's time line becomes a tappable "send failed" label routed to the operation
        // listener with the item as its tag. Status 1 shows "sending" and anything else the
        // relative time. The later branches clear listener, drawable and padding that a recycled
        // row may still carry.
        if (data.isFailed()) {
            view.timeView.setTag(data);
            view.timeView.setOnClickListener(operationListener);
            view.timeView.setTextColor(context.getResources().getColor(R.color.class_A));
            view.timeView.setText(R.string.wall_send_failed);
            view.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.all_button_icon_error_black, 0, 0, 0);
            view.timeView.setPadding(DisplayUtils.dip2px(7), 0, 0, 0);
            view.timeView.setGravity(Gravity.CENTER);
        } else if(data.status == 1){
            view.timeView.setOnClickListener(null);
            view.timeView.setTextColor(context.getResources().getColor(R.color.white_50_transparent));
            view.timeView.setText(R.string.wall_sending);
            view.timeView.setBackgroundDrawable(null);
            view.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.timeView.setPadding(0, 0, 0, 0);
            view.timeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        else {
            view.timeView.setOnClickListener(null);
            view.timeView.setTextColor(context.getResources().getColor(R.color.white_50_transparent));
            view.timeView.setText(timeString);
            view.timeView.setBackgroundDrawable(null);
            view.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.timeView.setPadding(0, 0, 0, 0);
            view.timeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        return groupType;
    }

    /**
     * Binds poster avatar, name, content, time line and operation button for a normal post. The
     * poster counts as "me" when the post's UUID equals the current account's, or when posterId is
     * 0. In that case the row uses the current user's own photo and the "me" label.
     */
    public static void bindCommonViews(final Context context, final BuddyEntry me, final WallUtils.WallItemData data, BaseViewHolder view, ImageWorker imageWorker, AvatarBmpCache cache, OnClickListener operationListener) {
        long buddyId = data.posterId;
        final String account = JIDUtils.getFullSmtpName(data.posterUUID);
        BuddyEntry bed = BuddyCache.getCachedBuddyEntryFromAccount(account);
        boolean isMale = false;
        // Read only when the cached contact has a sex value, but the same default boy bitmaps are
        // used in both cases below.
        if(bed != null && !TextUtils.isEmpty(bed.sex)){
            isMale = bed.isMale();
        }
        boolean isMe = XiaoMiJID.getInstance().getUUID().equals(data.posterUUID);
        if (buddyId != 0 && !isMe) {
            String photoUrl;
            // A cached contact's photo and display name take priority over the avatar URL and
            // nickname stored with the post. The verified badge needs the cached entry.
            if(bed != null) {
                photoUrl = bed.photoUrl;
            }else{
                photoUrl = data.posterAvatarUrl;
            }
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(photoUrl), photoUrl);
                shi.filter = new RoundAvatarFilter();
                shi.loadingBitmap = cache.getLoadingBoylBmp(true);
                imageWorker.loadImage(shi, view.avatar);
            } else if (MiliaoCustomerService.isMiliaoCustomerService(account)) {
                String miId = JIDUtils.getSmtpLocalPart(account);
                MiliaoCustomerService.setCustomerServiceImage(view.avatar, miId, imageWorker);
            } else {
                view.avatar.setImageBitmap(cache.getDefaultBoyBmp(true));
            }

            view.nameView.setName(bed != null? bed.getLocalDisplayName() : data.posterNick);
            if(bed != null)
                view.nameView.setVerifiedImageByType(bed.verifiedType, false);
        } else {
            // With no current-user entry or photo, or with the SD card busy, the default avatar is
            // shown.
            String photoUrl = me != null ? PhotoNameUtil.getThumbnailAvatarUrl(me.photoUrl) : null;
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(photoUrl, me.photoUrl);
                shi.filter = new RoundAvatarFilter();
                shi.loadingBitmap = cache.getLoadingBoylBmp(true);
                imageWorker.loadImage(shi, view.avatar);
            } else {
                view.avatar.setImageBitmap(cache.getDefaultBoyBmp(true));
            }
            view.nameView.setName(context.getString(R.string.me));
            if(me != null)
                view.nameView.setVerifiedImageByType(me.verifiedType, false);
        }
        // Any poster's avatar opens their profile with the account and referrer "fc". The stored
        // nickname is added when non-empty, and the stored avatar URL when it is a valid URL.
        view.avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("account", account);
                maps.put("refer", "fc");
                if(!TextUtils.isEmpty(data.posterNick)){
                    maps.put("nickname", data.posterNick);
                }
                if(!TextUtils.isEmpty(data.posterAvatarUrl) && CommonUtils.isValidUrl(data.posterAvatarUrl)){
                    maps.put("extra_avatar_url", data.posterAvatarUrl);
                }
                UserProfileFactory.startUserProfile(context, maps);
            }
        });

        if(!TextUtils.isEmpty(data.spannableContent)) {
            view.contentView.setVisibility(View.VISIBLE);
            view.contentView.setDesc(data.spannableContent);
        }

        long time = data.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
        String timeString = XMDateUtils.getRelativeDateTimeString(context, time);
        // Same three-way time line as the group variant, but a failed post also gets a small
        // button background, which the other two branches clear.
        if (data.isFailed()) {
            view.timeView.setTag(data);
            view.timeView.setOnClickListener(operationListener);
            view.timeView.setTextColor(context.getResources().getColor(R.color.fail_color));
            view.timeView.setText(R.string.wall_send_failed);
            view.timeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.all_button_small_bg));
            view.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.all_button_icon_error, 0, 0, 0);
            view.timeView.setPadding(DisplayUtils.dip2px(7), 0, 0, 0);
            view.timeView.setGravity(Gravity.CENTER);
        } else if(data.status == 1){
            view.timeView.setOnClickListener(null);
            view.timeView.setTextColor(context.getResources().getColor(R.color.class_D));
            view.timeView.setText(R.string.wall_sending);
            view.timeView.setBackgroundDrawable(null);
            view.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.timeView.setPadding(0, 0, 0, 0);
            view.timeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }else {
            view.timeView.setOnClickListener(null);
            view.timeView.setTextColor(context.getResources().getColor(R.color.class_D));
            view.timeView.setText(timeString);
            view.timeView.setBackgroundDrawable(null);
            view.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.timeView.setPadding(0, 0, 0, 0);
            view.timeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        // Always shown for these rows and tagged with the item; vote rows decide this separately
        // in bindVoteView.
        view.operation.setVisibility(View.VISIBLE);
        view.operation.setTag(data);
        view.operation.setOnClickListener(operationListener);
    }

    /**
     * Binds the like count and the like button. The button gets a click handler only for status 0
     * or 4. For other statuses its click handler is cleared.
     */
    public static void bindLikeView(final Context context,final BuddyEntry me,final WallUtils.WallItemData data, final BaseLikeViewHolder holder) {
        // With zero likes, the count stays hidden from reset. Otherwise it shows a plural string
        // and opens LikeListActivity with the item passed as an extra.
        if(data.likeCount > 0) {
            holder.likeCount.setVisibility(View.VISIBLE);
            holder.likeCount.setText(context.getResources().getQuantityString(R.plurals.wall_like_plurals, data.likeCount, data.likeCount));
            holder.likeCount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LikeListActivity.class);
                    intent.putExtra("ext_ori_itm", data);
                    context.startActivity(intent);
                }
            });
        }
        holder.likeBtn.setVisibility(View.VISIBLE);
        if(data.hadDoneLike) {
            holder.likeBtn.setImageResource(R.drawable.wall_botton_praise_select);
        } else {
            holder.likeBtn.setImageResource(R.drawable.wall_list_item_like_count_bg);
        }
        // 0 when the current user is unknown; the background tasks use it to look up the user's
        // photo URL.
        long myId = 0;
        if(me != null){
            myId = me.mBuddyId;
        }
        final long meId = myId;
        if (data.status == 0
                || data.status == 0
                || data.status == 4) {
            holder.likeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled until the request finishes, so repeated taps cannot send
                    // overlapping like or unlike requests; onPostExecute re-enables it for every
                    // result.
                    holder.likeBtn.setEnabled(false);
                    if(data.hadDoneLike) {
                        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Integer>() {
                            private String newLikeAvatarUrls;

                            @Override
                            protected Integer doInBackground(Void... params) {
                                // Result 0 means the server accepted. In that case the database
                                // count, the like flag and the liker avatar list are updated in
                                // the background. The in-memory count, flag and liker list are
                                // updated in onPostExecute.
                                int result = WallUtils.deleteLike(data.posterUUID, data.postTime, context);
                                if (result == 0) {
                                    WallBiz.increaseCountAtSelectedColumn(-1,
                                            "like_count", data.actId);
                                    WallBiz.setAtSelectedColumn(
                                            "like_status",
                                            data.actId, String.valueOf(0));
                                    // The user's entry in the liker list is "photoUrl;uuid", with
                                    // "none" when no photo URL is known. It must match the format
                                    // appendLikeAvatarUrl wrote for the removal to find it.
                                    String mePhotoUrl = WifiMessage.Buddy
                                            .tryGetPhotoUrlFromId(meId, context) == null ? "none" : WifiMessage.Buddy
                                            .tryGetPhotoUrlFromId(meId, context);
                                    String uuid = XiaoMiJID.getInstance(context).getUUID();
                                    String avatarUrlAndUuid = mePhotoUrl + ";" + uuid;
                                    newLikeAvatarUrls = data.likeAvatarUrls;
                                    if(!TextUtils.isEmpty(newLikeAvatarUrls)){
                                        newLikeAvatarUrls = WallBiz.removeLikeAvatarUrl(newLikeAvatarUrls,
                                                avatarUrlAndUuid, data.actId);
                                    }
                                }

                                return result;
                            }

                            @Override
                            protected void onPostExecute(Integer result) {

                                // Result 1 only clears the flag and leaves the count as it was;
                                // result 2 shows a failure toast. No view is redrawn here, so icon
                                // and count change when the row is bound again.
                                if (result == 0) {
                                    data.hadDoneLike = false;
                                    data.likeCount--;
                                    data.likeAvatarUrls = newLikeAvatarUrls;
                                } else if (result == 1) {
                                    data.hadDoneLike = false;
                                } else if (result == 2) {
                                    Toast.makeText(context, R.string.wall_delete_like_failure, Toast.LENGTH_SHORT).show();
                                }
                                holder.likeBtn.setEnabled(true);
                            }
                        }, new Void[0]);
                    } else {
                        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Integer>() {
                            private String newLikeAvatarUrls;

                            @Override
                            protected Integer doInBackground(Void... params) {
                                // Mirror of the unlike path: result 0 raises the stored count by
                                // one, sets like_status to 1 and appends the user's
                                // "photoUrl;uuid" to the liker list.
                                int result = WallUtils.doLike(data.posterUUID, data.postTime, context);
                                if (result == 0) {
                                    WallBiz.increaseCountAtSelectedColumn(1,
                                            "like_count", data.actId);
                                    WallBiz.setAtSelectedColumn(
                                            "like_status",
                                            data.actId, String.valueOf(1));
                                    String mePhotoUrl = WifiMessage.Buddy
                                            .tryGetPhotoUrlFromId(meId, context) == null ? "none" : WifiMessage.Buddy
                                            .tryGetPhotoUrlFromId(meId, context);
                                    String uuid = XiaoMiJID.getInstance(context).getUUID();
                                    String avatarUrlAndUuid = mePhotoUrl + ";" + uuid;
                                    newLikeAvatarUrls = WallBiz.appendLikeAvatarUrl(data.likeAvatarUrls,
                                            avatarUrlAndUuid, data.actId);
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Integer result) {
                                // Result 1 marks the post liked without changing the count; result
                                // 2 shows a failure toast. As with unliking, the row updates on
                                // its next bind.
                                if (result == 0) {
                                    data.hadDoneLike = true;
                                    data.likeCount ++;
                                    data.likeAvatarUrls = newLikeAvatarUrls;
                                } else if (result == 1) {
                                    data.hadDoneLike = true;
                                } else if (result == 2) {
                                    Toast.makeText(context, R.string.wall_do_like_failure, Toast.LENGTH_SHORT).show();
                                }
                                holder.likeBtn.setEnabled(true);
                            }
                        }, new Void[0]);
                    }
                }
            });
            // A recycled row's button may still be disabled from a request made for another post,
            // so it is re-enabled for this one.
            holder.likeBtn.setEnabled(true);
        } else {
            // Other statuses get no like click; the button stays visible with its current icon.
            holder.likeBtn.setOnClickListener(null);
        }
    }

    /**
     * Views shared by every post layout except music. build must run before reset, which
     * dereferences the found views.
     */
    public static class BaseViewHolder {
        public BuddyNameView nameView;
        public TextView timeView;
        public ExpandableTextView contentView;
        public ImageView avatar;
        public View operation;

        public BaseViewHolder() {
        }

        /**
         * Restores the content colour because bindVoteView may tint it with the vote colour, and
         * hides the content until a bind reveals it.
         */
        public void reset(Context context) {
            contentView.setVisibility(View.GONE);
            contentView.setTextColor(context.getResources().getColor(R.color.color_black_tran_70));
        }

        public void build(View v) {
            avatar = (ImageView)v.findViewById(R.id.wall_item_avatar);
            timeView = (TextView)v.findViewById(R.id.wall_item_time);
            contentView = (ExpandableTextView)v.findViewById(R.id.wall_item_content);
            nameView = (BuddyNameView)v.findViewById(R.id.buddy_name_view);
            operation = v.findViewById(R.id.operation);
        }
    }

    /**
     * Vote row with four fixed option slots (option1 to option4 and matching lines, bars and
     * labels), which caps a vote at four options.
     */
    public static class VoteViewHolder extends BaseViewHolder {
        public TextView[] optionViews;
        public VoteProgressView[] progressBars;
        public TextView[] progressViews;
        public View[] lines;
        public View mask;
        public TextView total;
        public View color;
        public BuddyNameView publisherNameView;
        public View reply;
        public TextView replyCount;
        private TextView dot;

        public VoteViewHolder(){}

        @Override
        public void reset(Context context) {
            super.reset(context);
            // Hides all four slots and the mask; bindVoteView shows one slot per option, and the
            // mask only when voting is allowed.
            for(int i=0;i<4;i++) {
                progressBars[i].setVisibility(View.GONE);
                progressViews[i].setVisibility(View.GONE);
                optionViews[i].setVisibility(View.GONE);
                lines[i].setVisibility(View.GONE);
            }
            mask.setVisibility(View.GONE);
        }

        @Override
        public void build(View v) {
            super.build(v);
            optionViews = new TextView[]{
                (TextView)v.findViewById(R.id.option1), (TextView)v.findViewById(R.id.option2), (TextView)v.findViewById(R.id.option3), (TextView)v.findViewById(R.id.option4)
            };
            lines = new View[]{
                v.findViewById(R.id.line1), v.findViewById(R.id.line2), v.findViewById(R.id.line3), v.findViewById(R.id.line4)
            };
            progressViews = new TextView[]{
                 (TextView)v.findViewById(R.id.process1), (TextView)v.findViewById(R.id.process2), (TextView)v.findViewById(R.id.process3), (TextView)v.findViewById(R.id.process4)
            };
            progressBars = new VoteProgressView[]{
                (VoteProgressView)v.findViewById(R.id.process_bar1), (VoteProgressView)v.findViewById(R.id.process_bar2), (VoteProgressView)v.findViewById(R.id.process_bar3), (VoteProgressView)v.findViewById(R.id.process_bar4)
            };
            mask = v.findViewById(R.id.mask);
            total = (TextView)v.findViewById(R.id.total);
            color = v.findViewById(R.id.color);
            operation = v.findViewById(R.id.operation);
            publisherNameView = (BuddyNameView)v.findViewById(R.id.publisher_name_view);
            reply = v.findViewById(R.id.comment_btn);
            replyCount = (TextView)v.findViewById(R.id.comment_count);
            dot = (TextView)v.findViewById(R.id.dot);
        }
    }

    /**
     * Adds the like button and like count used by the text, image, movie and book rows.
     */
    public static class BaseLikeViewHolder extends BaseViewHolder {
        public ImageView likeBtn;
        public TextView likeCount;

        /**
         * The like count and like button are hidden here. bindLikeView shows the button, and the
         * count when there are likes.
         */
        public void reset(Context context) {
            super.reset(context);
            likeCount.setVisibility(View.GONE);
            likeBtn.setVisibility(View.GONE);
        }

        public void build(View v) {
            super.build(v);
            likeBtn = (ImageView)v.findViewById(R.id.like_btn);
            likeCount = (TextView)v.findViewById(R.id.like_count);
        }
    }

    /**
     * Music rows use their own layout, not BaseViewHolder. The package-private fields are filled
     * by bindMusicView.
     */
    public static class MusicViewHolder {
        TextView title;
        TextView des;
        TextView number;
        View playing;
        ImageView failed;
        View catgory;
        public MusicViewHolder(){}
        public void build(View v){
            this.title = (TextView)v.findViewById(R.id.title);
            des = (TextView)v.findViewById(R.id.des);
            number = (TextView)v.findViewById(R.id.number);
            playing = v.findViewById(R.id.playing);
            failed = (ImageView)v.findViewById(R.id.failed);
            catgory = v.findViewById(R.id.catgory);
        }
        /**
         * Hides the playing, failed, category and number markers; bindMusicView shows each only
         * when its condition holds.
         */
        public void reset(Context context) {
            playing.setVisibility(View.GONE);
            failed.setVisibility(View.GONE);
            catgory.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the single attachment image shown by bindImageView.
     */
    public static class ImageViewHolder extends BaseLikeViewHolder {
        public ImageView imageView;

        public ImageViewHolder() {
        }

        public void reset(Context context) {
            super.reset(context);
            imageView.setVisibility(View.GONE);
            // CENTER_INSIDE keeps the placeholder uncropped until a loaded bitmap switches the
            // view to CENTER_CROP.
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
        }

        public void build(View v) {
            super.build(v);
            imageView = (ImageView)v.findViewById(R.id.image);
        }
    }

    /**
     * Text rows need only the base and like views.
     */
    public static class TextViewHolder extends BaseLikeViewHolder {
        public TextViewHolder() {
        }
    }

    /**
     * Card views for movie and book posts. There is no reset override, so bindAttView overwrites
     * title, description and icon on each bind.
     */
    public static class BaseAttachmentViewHolder extends BaseLikeViewHolder {
        public ImageView iconView;
        public View backView;
        public TextView titleView;
        public TextView desView;
        public BaseAttachmentViewHolder() {
        }

        public void build(View v) {
            super.build(v);
            iconView = (ImageView)v.findViewById(R.id.icon);
            titleView = (TextView)v.findViewById(R.id.title);
            desView = (TextView)v.findViewById(R.id.des);
            backView = v.findViewById(R.id.back);
        }

    }

    /**
     * Same views as a book card; only the layout and the "movie" JSON key differ.
     */
    public static class MovieViewHolder extends BaseAttachmentViewHolder {
        public MovieViewHolder() {
        }
    }

    /**
     * Same views as a movie card; bindAttView also makes the card clickable for books.
     */
    public static class BookViewHolder extends BaseAttachmentViewHolder {

        public BookViewHolder() {
        }
    }

}
