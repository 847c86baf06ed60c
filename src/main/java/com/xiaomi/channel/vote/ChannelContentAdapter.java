/*
 * Turns a list of Wall posts into list rows, using one row layout per adapter chosen by the fixed
 * type code mType: image, music, movie or book attachment, vote, or a default row with only
 * poster, content and like controls. getView reuses a recycled row only when it carries a holder
 * tagged under that layout's id, calls reset on the holder and then calls the public static bind
 * methods, which take every input as a parameter. Like and vote taps change the Wall object in
 * memory and the local store, and call the server through network tasks run by AsyncTaskUtils.
 * Vote bar widths come from VOTE_WIDTH, and the widest bar sets how far a mask view slides after a
 * vote.
 */
package com.xiaomi.channel.vote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.ThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.ui.view.ExpandableTextView;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.vote.activity.LikeListActivity;
import com.xiaomi.channel.vote.activity.VoteActivity;
import com.xiaomi.channel.vote.activity.VoteDetailActivity;
import com.xiaomi.channel.vote.manager.VoteManager;
import com.xiaomi.channel.vote.ui.VoteProgressView;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every row uses the one layout family picked by mType for the adapter's lifetime. getItem and
 * getItemId return fixed values, so rows reach their posts only through mPostList and view tags.
 */
public class ChannelContentAdapter extends BaseAdapter {

    /**
     * Group type codes that bindCommonViewsWithGroupData reads from a post's groupInfo "type"
     * field and returns. getView shows the publisher line with the group wording only when the
     * result equals NORMAL_GROUP. SYSTEM_GROUP removes the group avatar's click handler.
     */
    public static final int SYSTEM_GROUP = 0;
    public static final int NORMAL_GROUP = 1;

    /**
     * Pixel width of a vote bar at 100%, computed once when the class loads: the screen width
     * minus 26.67dp of side space. On a 1080 px wide screen where 26.67dp converts to about 80 px,
     * this is about 1000 px.
     */
    private static final int VOTE_WIDTH = GlobalData.getScreenWidth() - DisplayUtils.dip2px(26.67f);
    /**
     * Smallest bar width, 1% of VOTE_WIDTH (about 10 px in the example above), so an option with
     * no votes or very few still shows a sliver of bar.
     */
    private static final int VOTE_DEFAULT_WIDTH = (int)(VOTE_WIDTH * 0.01f);

    /**
     * Backing rows. getCount and getView read this list directly, so it must be non-null, and
     * setList swaps it without notifying the list view.
     */
    private List<Wall> mPostList;
    private Context mContext;
    private AvatarBmpCache mAvatarCache = AvatarBmpCache.getInstance();
    /**
     * Row kind for every position: 1 and 5 give image rows, 2 music, 3 movie attachment, 7 book
     * attachment, 4 vote, and any other value the default row.
     */
    private int mType;
    private String mChannelName;
    private LayoutInflater mInflater;
    /**
     * Listeners shared by all rows. Before attaching one, the bind methods store the Wall in the
     * clicked view's tag, so the listener can read the post from that tag.
     */
    private View.OnClickListener mOperationClickListener;
    private View.OnClickListener mReplyClickListener;
    /**
     * Display switches keep these defaults unless a constructor overrides them. mShowFrom,
     * mOwnerId, mShowCatgory and mShowNum go to bindMusicView; mIsReadOnly and mGroupBuddy go to
     * vote binding.
     */
    private boolean mShowFrom = true;
    private String mOwnerId;
    private boolean mShowCatgory = false;
    private boolean mShowNum = true;
    private boolean mIsReadOnly = true;
    /**
     * Fallback group, used only when a vote post has neither a cached group nor groupInfo JSON. It
     * stays null unless the second constructor sets it.
     */
    private MucInfo mGroupBuddy;

    /**
     * Base constructor. It leaves every display switch at its field default and sets no fallback
     * group.
     */
    public ChannelContentAdapter(Context context, List<Wall> postList, int type, String channelName,
            LayoutInflater inflater, View.OnClickListener operationClickListener,
            View.OnClickListener replyClickListener) {
        mContext = context;
        mPostList = postList;
        mType = type;
        mChannelName = channelName;
        mInflater = inflater;
        mOperationClickListener = operationClickListener;
        mReplyClickListener = replyClickListener;
    }

    /**
     * Constructor for vote lists inside a group. It adds the read-only flag and the fallback
     * group; the music switches keep their defaults.
     */
    public ChannelContentAdapter(Context context, List<Wall> postList, int type, String channelName,
            LayoutInflater inflater, View.OnClickListener operationClickListener,
            View.OnClickListener replyClickListener, boolean isReadOnly, MucInfo groupBuddy) {
        mContext = context;
        mPostList = postList;
        mType = type;
        mChannelName = channelName;
        mInflater = inflater;
        mOperationClickListener = operationClickListener;
        mReplyClickListener = replyClickListener;
        mIsReadOnly = isReadOnly;
        mGroupBuddy = groupBuddy;
    }

    /**
     * Constructor for music lists. It adds the show-from, owner, category and numbering switches
     * passed to bindMusicView; the read-only flag stays true and no fallback group is set.
     */
    public ChannelContentAdapter(Context context, List<Wall> postList, int type, String channelName,
            LayoutInflater inflater, View.OnClickListener operationClickListener,
            View.OnClickListener replyClickListener, boolean showFrom, String ownerId,
            boolean showCatgory, boolean showNum) {
        mContext = context;
        mPostList = postList;
        mType = type;
        mChannelName = channelName;
        mInflater = inflater;
        mOperationClickListener = operationClickListener;
        mReplyClickListener = replyClickListener;
        mShowFrom = showFrom;
        mOwnerId = ownerId;
        mShowCatgory = showCatgory;
        mShowNum = showNum;
    }

	/**
	 * Passes teardown on to the avatar bitmap cache that bindCommonViews uses for loading and
	 * default avatars.
	 */
	public void destoryCache() {
		if (mAvatarCache != null) {
			mAvatarCache.destory();
		}
	}

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must notify
     * the list view before the new rows appear.
     */
    public void setList(List<Wall> postList) {
        mPostList = postList;
    }

    private LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        return mPostList.size();
    }

    /**
     * Gives no item object for any position; click handlers that need the post read it from a view
     * tag set during binding.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so the adapter offers no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or reuses the row for position. Each case looks up its holder with the layout id as
     * the tag key, so a recycled view that lacks that tagged holder is inflated again. reset runs
     * before binding because the binders only turn views visible or set listeners on some
     * branches; without it a reused row would keep the previous post's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Wall data = mPostList.get(position);
        // The current user's cached buddy entry may be null. bindCommonViews then shows the default
        // avatar on the user's own posts.
        UserBuddyForCache me = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(
                MLAccount.getInstance().getUUIDAsLong(), 0);
        // Only cases 1 and 5 share a branch; both bind the image layout.
        switch (mType) {
        case 1:
        case 5:
            ImageViewHolder holder = null;
            if (convertView != null) {
                holder = (ImageViewHolder) convertView.getTag(R.layout.channel_content_list_image_item);
            }

            // The row is inflated against parent with attachToRoot false, so the list adds the row
            // itself. The new holder is stored under the layout id key for the next recycle.
            if (convertView == null || holder == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.channel_content_list_image_item, parent,
                        false);
                holder = new ImageViewHolder();
                holder.build(convertView);
                convertView.setTag(R.layout.channel_content_list_image_item, holder);
            }
            // Hides what the previous post showed before bindImageView decides whether this post
            // has a picture to show.
            holder.reset(mContext);
            bindCommonViews(mContext, me, data, holder, mAvatarCache, mOperationClickListener);
            bindLikeView(mContext, me, data, holder);
            bindImageView(mContext, data, holder.imageView);
            break;
        case 2:
            MusicViewHolder musicHolder = null;
            if (convertView != null) {
                musicHolder = (MusicViewHolder) convertView.getTag(R.layout.music_list_item);
            }
            if (convertView == null || musicHolder == null) {
                convertView = getLayoutInflater().inflate(R.layout.music_list_item, parent, false);
                musicHolder = new MusicViewHolder();
                musicHolder.build(convertView);
                convertView.setTag(R.layout.music_list_item, musicHolder);
            }
            musicHolder.reset(mContext);

            // Decides whether this music row shows the category marker. The marker shows at
            // position p when the previous post has status 0 and either p is 1 or the post two
            // places back has another status. With statuses [2, 0, 0] it shows at position 2 only;
            // with [0, 5] it shows at position 1.
            boolean showCatgory = false;
            if (mShowCatgory && position > 0 && mPostList.get(position - 1).status == 0) {
                if (position == 1 || mPostList.get(position - 2).status != 0) {
                    showCatgory = true;
                }
            }
            bindMusicView(mContext, data, musicHolder, position, mShowFrom, mOwnerId, showCatgory,
                    mShowNum);
            break;
        case 3:
            MovieViewHolder movieHolder = null;
            if (convertView != null) {
                movieHolder = (MovieViewHolder) convertView.getTag(R.layout.channel_content_list_movie_item);
            }
            if (convertView == null || movieHolder == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.channel_content_list_movie_item, parent,
                        false);
                movieHolder = new MovieViewHolder();
                movieHolder.build(convertView);
                convertView.setTag(R.layout.channel_content_list_movie_item, movieHolder);
            }
            movieHolder.reset(mContext);
            bindCommonViews(mContext, me, data, movieHolder, mAvatarCache, mOperationClickListener);
            bindLikeView(mContext, me, data, movieHolder);
            // Movie and book rows share one attachment binder; the type code tells bindAttView
            // which JSON key to read.
            bindAttView(mContext, data, movieHolder, mType);
            break;
        case 7:
            BookViewHolder bookHolder = null;
            if (convertView != null) {
                bookHolder = (BookViewHolder) convertView.getTag(R.layout.channel_content_list_book_item);
            }
            if (convertView == null || bookHolder == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.channel_content_list_book_item, parent,
                        false);
                bookHolder = new BookViewHolder();
                bookHolder.build(convertView);
                convertView.setTag(R.layout.channel_content_list_book_item, bookHolder);
            }
            bookHolder.reset(mContext);
            bindCommonViews(mContext, me, data, bookHolder, mAvatarCache, mOperationClickListener);
            bindLikeView(mContext, me, data, bookHolder);
            bindAttView(mContext, data, bookHolder, mType);
            break;
        case 4:
            VoteViewHolder voteHolder = null;
            if (convertView != null) {
                voteHolder = (VoteViewHolder) convertView.getTag(R.layout.channel_content_list_vote_item);
            }
            if (convertView == null || voteHolder == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.channel_content_list_vote_item, parent,
                        false);
                voteHolder = new VoteViewHolder();
                voteHolder.build(convertView);
                convertView.setTag(R.layout.channel_content_list_vote_item, voteHolder);
            }
            voteHolder.reset(mContext);
            // Sizes are set on every bind, not only when the row is inflated, so a recycled row
            // follows the current value of TextSizeUtils.sCurrentFontSize.
            setFontSizeForVote(voteHolder);
            // The group binder's return value sets the publisher line. Only NORMAL_GROUP wraps the
            // poster's name in the group publisher string; any other type code, SYSTEM_GROUP
            // included, shows the raw nickname.
            boolean showUser = bindCommonViewsWithGroupData(mContext, me, data, voteHolder,
                    mAvatarCache, mOperationClickListener, mGroupBuddy) == NORMAL_GROUP;
            // bindList is true here, so vote rows in this list show the operation and reply
            // buttons and send their taps to the adapter's listeners.
            bindVoteView(mContext, data, voteHolder, mOperationClickListener, true,
                    mReplyClickListener, mIsReadOnly, showUser);
            break;
        default:
            TextViewHolder textHolder = null;
            if (convertView != null) {
                textHolder = (TextViewHolder) convertView.getTag(R.layout.channel_content_list_text_item);
            }
            if (convertView == null || textHolder == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.channel_content_list_text_item, parent,
                        false);
                textHolder = new TextViewHolder();
                textHolder.build(convertView);
                convertView.setTag(R.layout.channel_content_list_text_item, textHolder);
            }
            textHolder.reset(mContext);
            bindCommonViews(mContext, me, data, textHolder, mAvatarCache, mOperationClickListener);
            bindLikeView(mContext, me, data, textHolder);
            break;
        }
        return convertView;
    }

    /**
     * View references shared by every row layout except music. build must run once on a freshly
     * inflated row before reset or any binder touches these fields.
     */
    public static class BaseViewHolder {
        public MLDraweeView avatar;

        public BuddyNameView nameView;

        public TextView timeView;

        public ExpandableTextView contentView;

        public View operation;

        /**
         * Hides the content and restores its default color. bindVoteView can recolor the content
         * text with the vote's color, and bindCommonViews shows the content only when the post has
         * text.
         */
        public void reset(Context context) {
            contentView.setVisibility(View.GONE);
            contentView.setTextColor(context.getResources().getColor(R.color.color_black_tran_70));
        }

        public void build(View convertView) {
            avatar = (MLDraweeView) convertView.findViewById(R.id.wall_item_avatar);
            timeView = (TextView) convertView.findViewById(R.id.wall_item_time);
            contentView = (ExpandableTextView) convertView.findViewById(R.id.wall_item_content);
            nameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
            operation = convertView.findViewById(R.id.operation);
        }
    }

    /**
     * Adds the like counter and button. reset hides both; bindLikeView always shows the button and
     * shows the counter only when likeCount is positive.
     */
    public static class BaseLikeViewHolder extends BaseViewHolder {
        public TextView likeCount;

        public ImageView likeBtn;

        public void reset(Context context) {
            super.reset(context);
            likeCount.setVisibility(View.GONE);
            likeBtn.setVisibility(View.GONE);
        }

        public void build(View convertView) {
            super.build(convertView);
            likeBtn = (ImageView) convertView.findViewById(R.id.like_btn);
            likeCount = (TextView) convertView.findViewById(R.id.like_count);
        }
    }

    /**
     * Image row holder. reset hides the picture and restores CENTER_INSIDE, so a reused row starts
     * without the previous image's scaling.
     */
    public static class ImageViewHolder extends BaseLikeViewHolder {
        public MLDraweeView imageView;

        public void reset(Context context) {
            super.reset(context);
            imageView.setVisibility(View.GONE);
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
        }

        public void build(View convertView) {
            super.build(convertView);
            imageView = (MLDraweeView) convertView.findViewById(R.id.image);
        }
    }

    /**
     * Holder for attachment rows, with a cover, title, description and a tappable background. It
     * adds no reset step of its own, so these views keep what they last showed until bindAttView
     * writes them.
     */
    public static class BaseAttachmentViewHolder extends BaseLikeViewHolder {

        public MLDraweeView iconView;

        public TextView titleView;

        public TextView desView;

        public View backView;

		public void build(View convertView) {
            super.build(convertView);
            iconView = (MLDraweeView) convertView.findViewById(R.id.icon);
            titleView = (TextView) convertView.findViewById(R.id.title);
            desView = (TextView) convertView.findViewById(R.id.des);
            backView = convertView.findViewById(R.id.back);
        }
	}

    /**
     * Holder with no fields of its own; it names the holder type for the default layout in
     * getView. The book and movie holders below follow the same pattern.
     */
    public static class TextViewHolder extends BaseLikeViewHolder {

    }

    public static class BookViewHolder extends BaseAttachmentViewHolder {

    }

    public static class MovieViewHolder extends BaseAttachmentViewHolder {

    }

    /**
     * Holder for vote rows. Each option array has exactly four slots in option order, and
     * bindVoteView fills slots 0 to options.length - 1 from the vote JSON, so the vote JSON is
     * expected to carry at most four options.
     */
    public static class VoteViewHolder extends BaseViewHolder {
        /**
         * One container per option row. reset hides all four, and bindVoteView shows only as many
         * as the vote has.
         */
        public ViewGroup[] processZone;

        public TextView[] optionViews;

        public VoteProgressView[] progressBars;

        public TextView[] progressViews;

        public TextView total;

        public View color;

        public BuddyNameView publisherNameView;

        public View reply;

        public TextView replyCount;

        public View[] lines;

        /**
         * Overlay that startVoteAnim slides after a vote. Its tag holds the post id that the
         * running animation belongs to.
         */
        public View mask;

        /**
         * Separator between the vote total and the reply count. It gets text only when both counts
         * exist.
         */
        private TextView dot;

        /**
         * Hides every option row and the vote mask. The loop bound of four matches the arrays
         * built in build.
         */
        public void reset(Context context) {
            super.reset(context);
            for (int i = 0; i < 4; i++) {
                processZone[i].setVisibility(View.GONE);
            }
            mask.setVisibility(View.GONE);
        }

        /**
         * Looks up the operation view again after the base build, plus the vote-only views. The
         * four-entry arrays must keep the same order as the option index that setProgress and the
         * vote click handler use.
         */
        @Override
        public void build(View convertView) {
            super.build(convertView);
            processZone = new ViewGroup[] {
                    (ViewGroup) convertView.findViewById(R.id.process1_zone),
                    (ViewGroup) convertView.findViewById(R.id.process2_zone),
                    (ViewGroup) convertView.findViewById(R.id.process3_zone),
                    (ViewGroup) convertView.findViewById(R.id.process4_zone)
            };
            optionViews = new TextView[] {
                    (TextView) convertView.findViewById(R.id.option1),
                    (TextView) convertView.findViewById(R.id.option2),
                    (TextView) convertView.findViewById(R.id.option3),
                    (TextView) convertView.findViewById(R.id.option4)
            };
            lines = new View[] {
                    convertView.findViewById(R.id.line1),
                    convertView.findViewById(R.id.line2),
                    convertView.findViewById(R.id.line3),
                    convertView.findViewById(R.id.line4)
            };
            progressViews = new TextView[] {
                    (TextView) convertView.findViewById(R.id.process1),
                    (TextView) convertView.findViewById(R.id.process2),
                    (TextView) convertView.findViewById(R.id.process3),
                    (TextView) convertView.findViewById(R.id.process4),
            };
            progressBars = new VoteProgressView[] {
                    (VoteProgressView) convertView.findViewById(R.id.process_bar1),
                    (VoteProgressView) convertView.findViewById(R.id.process_bar2),
                    (VoteProgressView) convertView.findViewById(R.id.process_bar3),
                    (VoteProgressView) convertView.findViewById(R.id.process_bar4),
            };
            mask = convertView.findViewById(R.id.mask);
            total = (TextView) convertView.findViewById(R.id.total);
            color = convertView.findViewById(R.id.color);
            operation = convertView.findViewById(R.id.operation);
            publisherNameView = (BuddyNameView) convertView.findViewById(R.id.publisher_name_view);
            reply = convertView.findViewById(R.id.comment_btn);
            replyCount = (TextView) convertView.findViewById(R.id.comment_count);
            dot = (TextView) convertView.findViewById(R.id.dot);
        }

    }

    /**
     * Holder for music rows. It stands apart from BaseViewHolder because this layout has no
     * avatar, name or time. reset hides the optional markers so bindMusicView can show each one
     * only when its condition holds.
     */
    public static class MusicViewHolder {
        TextView title;

        TextView des;

        TextView number;

        View playing;

        ImageView failed;

        View catgory;

        public void reset(Context context) {
            playing.setVisibility(View.GONE);
            failed.setVisibility(View.GONE);
            catgory.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
        }

        public void build(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            des = (TextView) convertView.findViewById(R.id.des);
            number = (TextView) convertView.findViewById(R.id.number);
            playing = convertView.findViewById(R.id.playing);
            failed = (ImageView) convertView.findViewById(R.id.failed);
            catgory = convertView.findViewById(R.id.catgory);

        }

    }

    /**
     * Reads the post's channelAtt JSON and fills a book row (type 7) or a movie row (type 3). Any
     * other type leaves attObj null, and nothing is bound. A missing key read with getJSONObject
     * or getString throws JSONException; it is logged, and the views stay as reset left them or
     * partly filled.
     */
    public static void bindAttView(Context context, Wall data, BaseAttachmentViewHolder holder, int type) {
        try {
            JSONObject channelAttObj = new JSONObject(data.channelAtt);
            JSONObject attObj = null;
            String des = null;
            if (type == 7) {
                attObj = channelAttObj.getJSONObject("book");
                if (attObj != null) {
                    // Authors fall back to editors. If both are empty, the description is an empty
                    // string rather than the formatted author line.
                    String authors = attObj.optString("authors");
                    if (TextUtils.isEmpty(authors)) {
                        authors = attObj.optString("editors");
                    }
                    if (!TextUtils.isEmpty(authors)) {
                        des = context.getString(R.string.channel_publish_book_author, authors);
                    } else {
                        des = "";
                    }
                    final String url = attObj.optString("web_url");
                    final String action = attObj.optString("app_url");

                    // A tap on the background opens app_url as a VIEW intent only when a
                    // particular package is installed and app_url is non-empty. Otherwise the tap
                    // returns without starting anything.
                    holder.backView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonUtils.isPackageInstalled(context, "com.duokan.reader")
                                    || TextUtils.isEmpty(action)) {
                                if (!TextUtils.isEmpty(url)) {
                                }
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri data = Uri.parse(action);
                            intent.setData(data);
                            context.startActivity(intent);
                        }
                    });
                }
            } else if (type == 3) {
                attObj = channelAttObj.getJSONObject("movie");
                if (attObj != null) {
                    String director = attObj.optString("director");
                    String actor = attObj.optString("actor");

                    // Director and actor are formatted into one line. optString gives an empty
                    // string for a missing field, so the line still shows, with blanks.
                    des = context.getString(R.string.channel_publish_movie_info, director, actor);
                }
            }

            // Shared step for both attachment kinds: the cover is loaded from the cover URL, or
            // the default drawable is shown when that URL is empty.
            if (attObj != null) {
                String icon = attObj.optString("cover");
                if (!TextUtils.isEmpty(icon)) {
                    HttpImage image = new HttpImage(icon);
                    image.isOutLink = true;
                    // The loading bitmap shows while the cover downloads. The completion callback
                    // sets CENTER_CROP on the target view.
                    image.loadingBitmap = ((BitmapDrawable) context.getResources().getDrawable(
                            R.drawable.default_bg_icon_150)).getBitmap();
                    image.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {

                        @Override
                        public void onComplete(ImageView imageView, Bitmap bitmap) {
                            imageView.setScaleType(ScaleType.CENTER_CROP);
                        }

                        public void onComplete(ImageInfo imageInfo) {
                        }

                    });
                    FrescoImageWorker.loadImage(image, holder.iconView, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    holder.iconView.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.default_bg_icon_150));
                }

                // The title is read with getString, so a missing title throws before the
                // description is set, and the row keeps only its cover.
                holder.titleView.setText(attObj.getString("title"));
                holder.desView.setText(des);
            }

        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    /**
     * Fills a music row from the music object in channelAtt: title, artist line, an optional
     * two-digit number, and the playing, failed and category markers. Title and artist are
     * required; a missing one throws JSONException, which is logged, and the rest of the row stays
     * as reset left it.
     */
    public static void bindMusicView(Context context, Wall data, MusicViewHolder holder, int position,
            boolean showFrom, String ownerId, boolean showCatgory, boolean showNum) {
        try {
            JSONObject musicObj = new JSONObject(data.channelAtt).getJSONObject("music");
            String title = musicObj.getString("title");
            holder.title.setText(title);
            // With showFrom, the artist and the poster's nickname are formatted together;
            // otherwise only the artist shows. SmileyParser renders the chosen text into des.
            String s = showFrom ? context.getString(R.string.channel_publish_music_artist,
                    musicObj.getString("artist"), data.posterNick) :
                    musicObj.getString("artist");
            SmileyParser.setText(holder.des, s);
            if (showNum) {
                holder.number.setVisibility(View.VISIBLE);
                // Numbers count from 1 and are zero-padded to two digits: position 0 shows 01 and
                // position 11 shows 12.
                holder.number.setText(String.format("%02d", position + 1));
            }
            // The playing marker shows when the music engine reports this post's actId, under
            // ownerId, as the current track.
            if (MusicEngine.getInstance().checkIsCurrentMusic(ownerId, data.actId)) {
                holder.playing.setVisibility(View.VISIBLE);
            }
            if (data.isFailed()) {
                holder.failed.setVisibility(View.VISIBLE);
            }
            if (showCatgory) {
                holder.catgory.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            MyLog.e(e);
        }

    }

    /**
     * Shows the post's first attachment only when its MIME type maps to an image message type;
     * otherwise the view stays hidden from reset. A local file that exists is loaded through
     * ThumbnailImage with 720 by 720 bounds (360 * 2 on each side); if there is none, the
     * attachment URL is downloaded.
     */
    public static void bindImageView(Context context, Wall data, MLDraweeView imageView) {
        if (data.att != null && data.att.size() > 0) {
            int msgType = AttachmentUtils.getMessageTypeFromMimeType(data.att.get(0).mimeType);
            if (MessageType.isImage(msgType)) {
                imageView.setVisibility(View.VISIBLE);
                Attachment att = data.att.get(0);
                String filePath = att.localPath;
                // isFile is false for a path that points to a missing file or to a directory, so
                // such a local path falls back to the remote URL.
                if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()){
                    ThumbnailImage image = new ThumbnailImage(filePath, 360 * 2, 360 * 2);
                    image.loadingBitmap = ((BitmapDrawable)context.getResources().
                                             getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                    FrescoImageWorker.loadImage(image, imageView, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    HttpImage image = new HttpImage(att.url);
                    image.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {

                        @Override
                        public void onComplete(ImageView imageView, Bitmap bitmap) {
                            imageView.setScaleType(ScaleType.CENTER_CROP);
                        }

                        public void onComplete(ImageInfo imageInfo) {
                        }

                    });
                    image.loadingBitmap = ((BitmapDrawable)context.getResources().
                                             getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                    FrescoImageWorker.loadImage(image, imageView, ScalingUtils.ScaleType.CENTER_CROP);
                }
            }
        }
    }

    /**
     * Binds the like counter and the toggle button. A tap disables the button, then runs doLike or
     * deleteLike on a network task, depending on hadDoneLike. When the task finishes, it updates
     * the Wall object in memory and enables the button again. The status check decides whether the
     * button can be tapped at all.
     */
    public static void bindLikeView(final Context context, final Buddy me, final Wall data,
                                    final BaseLikeViewHolder holder) {
        if (data.likeCount > 0) {
            holder.likeCount.setVisibility(View.VISIBLE);
            // The plural resource takes likeCount twice, once to choose the plural form and once
            // as the format argument, so counts 1 and 5 can get different wordings.
            holder.likeCount.setText(context.getResources().getQuantityString(
                    R.plurals.wall_like_plurals, data.likeCount, data.likeCount));
            // Tapping the counter opens the list of likers, with the whole post passed as the
            // ext_ori_itm extra.
            holder.likeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LikeListActivity.class);
                    intent.putExtra("ext_ori_itm", data);
                    context.startActivity(intent);
                }
            });
        }
        holder.likeBtn.setVisibility(View.VISIBLE);
        // The icon follows hadDoneLike as it stands when the row is bound.
        if (data.hadDoneLike) {
            holder.likeBtn.setImageResource(R.drawable.wall_botton_praise_select);
        } else {
            holder.likeBtn.setImageResource(R.drawable.wall_list_item_like_count_bg);
        }
        if (me != null) {
            me.getUuid();
        }
        // Likes are possible only for posts with status 0 or 4; other statuses get no click
        // handler.
        if (data.status == 0 || data.status == 0 || data.status == 4) {
            holder.likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled first so repeated taps cannot start a second request
                    // for this post. Every onPostExecute path enables it again.
                    holder.likeBtn.setEnabled(false);
                    if (data.hadDoneLike) {
                        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Integer>() {
                            private String newLikeAvatarUrls;

                            @Override
                            protected Integer doInBackground(Void... params) {

                                // Result codes handled below: 0 applies the unlike, 1 only clears
                                // the flag, and 2 shows the failure toast. Any other value just
                                // enables the button again.
                                int result = WallManager.deleteLike(data.posterUUID, data.postTime, context);
                                // A result of 0 means the server accepted the change. The count,
                                // the like status and the avatar list are then updated in the
                                // local store; the in-memory count, flag and avatar list are
                                // updated in onPostExecute. This does not refresh the view itself.
                                if (result == 0) {
                                    WallBiz.increaseCountAtSelectedColumn(-1,
                                            "like_count", data.actId);
                                    WallBiz.setAtSelectedColumn("like_status", data.actId,
                                            String.valueOf(0));
                                    // Each avatar entry has the form avatarUrl;uuid, with the
                                    // literal text none as the URL when the current user has no
                                    // cached buddy. The same string is removed here and appended
                                    // in the like branch.
                                    String photoUrl = "none";
                                    if (me != null) {
                                        photoUrl = me.getAvatarUrl();
                                    }
                                    String uuid = MLAccount.getInstance().getUUID();
                                    String append = photoUrl + ";" + uuid;
                                    // If the stored list is empty, nothing is removed and
                                    // newLikeAvatarUrls keeps that empty value, which
                                    // onPostExecute then writes back.
                                    newLikeAvatarUrls = data.likeAvatarUrls;
                                    if (!TextUtils.isEmpty(newLikeAvatarUrls)) {
                                        newLikeAvatarUrls = WallBiz.removeLikeAvatarUrl(newLikeAvatarUrls, append, data.actId);
                                    }
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Integer result) {
                                // onPostExecute runs on the main thread, so the Wall fields are
                                // changed here and not in doInBackground. The local store was
                                // already updated in the background.
                                if (result == 0) {
                                    data.hadDoneLike = false;
                                    data.likeCount--;
                                    data.likeAvatarUrls = newLikeAvatarUrls;
                                } else if (result == 1) {
                                    // Code 1 sets the flag to the unliked state but leaves the
                                    // count unchanged.
                                    data.hadDoneLike = false;
                                } else if (result == 2) {
                                    Toast.makeText(context, R.string.wall_delete_like_failure, Toast.LENGTH_SHORT).show();
                                }
                                holder.likeBtn.setEnabled(true);
                            }

                        }, new Void[0]);
                    } else {
                        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Integer>() {
                            private String newLikeAvatarUrls;

                            @Override
                            protected Integer doInBackground(Void... params) {
                                // Mirror of the unlike branch: on 0 the stored count rises by one,
                                // like_status becomes 1, and this user's avatar entry is appended.
                                int result = WallManager.doLike(data.posterUUID, data.postTime, context);
                                if (result == 0) {
                                    WallBiz.increaseCountAtSelectedColumn(1, "like_count",
                                            data.actId);
                                    WallBiz.setAtSelectedColumn("like_status", data.actId,
                                            String.valueOf(1));
                                    String photoUrl = "none";
                                    if (me != null) {
                                        photoUrl = me.getAvatarUrl();
                                    }
                                    String uuid = MLAccount.getInstance().getUUID();
                                    String append = photoUrl + ";" + uuid;
                                    newLikeAvatarUrls = WallBiz.appendLikeAvatarUrl(data.likeAvatarUrls, append, data.actId);
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Integer result) {
                                // Code 1 marks the post as liked without changing the count; code
                                // 2 shows the like failure toast.
                                if (result == 0) {
                                    data.hadDoneLike = true;
                                    data.likeCount++;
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
            // Enabled on every bind, so a recycled row whose previous post still had a request
            // running starts tappable for its new post.
            holder.likeBtn.setEnabled(true);
        } else {
            // Clears any listener a recycled row carries over from a post that allowed likes.
            holder.likeBtn.setOnClickListener(null);
        }
    }

    /**
     * Renders a vote post from its vote JSON: options with letter prefixes, per-option percentages
     * once the user has voted, the total, the reply count and the action buttons. Before the user
     * votes, tapping an option updates the counts and views at once and slides the mask. A network
     * task then writes the new result into the post and the local store and sends the vote.
     * bindList controls the operation and reply buttons. A JSONException stops binding at the
     * point where it is thrown.
     */
    public static void bindVoteView(final Context context, final Wall data,
            final VoteViewHolder holder, final View.OnClickListener operationListener,
            boolean bindList, View.OnClickListener replyClickListener, boolean isReadOnly,
            boolean showUser) {
        if (data == null || holder == null) {
            return;
        }
        try {
            // The vote JSON needs an options array. result is optional; when present it must hold
            // total, choices and my_choice.
            final JSONObject voteObj = new JSONObject(data.vote);
            final JSONArray options = voteObj.getJSONArray("options");
            JSONObject result = voteObj.optJSONObject("result");

            // A color key recolors the content text and the color strip. Without it the strip is
            // black, and the content keeps the color that reset gave it.
            int color = 0;
            if (voteObj.has("color")) {
                color = voteObj.optInt("color");
                holder.contentView.setTextColor(color);
                holder.color.setBackgroundColor(color);
            } else {
                color = context.getResources().getColor(R.color.black);
                holder.color.setBackgroundColor(color);
            }
            JSONArray choiceAry = null;
            final int t;
            // my_choice counts options from 1, and 0 means the user has not voted yet. t and
            // myChoice are final because the click listeners below capture them.
            final int myChoice;
            // Per-option counts for up to four options. The click handler captures this array and
            // changes it, and the background task writes all four slots back as the new choices
            // list.
            final int[] voteCnt = new int[4];
            if (result != null) {
                t = result.getInt("total");
                choiceAry = result.getJSONArray("choices");
                myChoice = result.getInt("my_choice");
            } else {
                t = 0;
                myChoice = 0;
            }
            // Inside a normal group, the publisher line wraps a name in the group publisher
            // string: the poster's cached display name, or the nickname when there is no cached
            // buddy. Otherwise the plain nickname shows.
            if (showUser) {
                JIDUtils.getFullSmtpName(data.posterUUID);
                UserBuddyForCache bed = data.getPosterBuddy();
                String name;
                if (bed != null) {
                    name = bed.getDisplayName();
                } else {
                    name = data.posterNick;
                }
                holder.publisherNameView.setName(context.getString(
                        R.string.channel_group_publisher, name));
            } else {
                holder.publisherNameView.setName(data.posterNick);
            }

            // Plain option texts without the letter prefix; setTotal passes them to the detail
            // screen.
            final String[] optionList = new String[options.length()];
            MyLog.v("ChannelContentAdapter bindVoteView options.length() == " + options.length());
            for (int i = 0; i < options.length(); i++) {
                holder.processZone[i].setVisibility(View.VISIBLE);
                JSONObject option = options.getJSONObject(i);
                // Option i gets the letter A plus i, so the third option reads C. followed by its
                // text. The span colors the first two characters, the letter and the dot, lighter
                // than the option text.
                String optionStr = (char)('A' + i) + ". " + option.getString("option");
                SpannableStringBuilder ssb = new SpannableStringBuilder(optionStr);
                ssb.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.color_black_tran_30)),
                        0, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                MyLog.v("ChannelContentAdapter bindVoteView ssb == " + ssb);
                holder.optionViews[i].setText(ssb);
                optionList[i] = option.getString("option");
                holder.progressBars[i].setColor(color);
                if (choiceAry != null) {
                    // Counts are read by position, in the same order the click handler writes
                    // choices back. A choices array shorter than the options throws JSONException.
                    JSONObject choice = choiceAry.getJSONObject(i);
                    int count = choice.getInt("votes");
                    voteCnt[i] = count;

                } else {
                    voteCnt[i] = 0;
                }
                MyLog.v("ChannelContentAdapter bindVoteView voteObj : " + voteObj);
                MyLog.v("ChannelContentAdapter bindVoteView myChoice : " + myChoice);
                // A nonzero my_choice means the user has already voted. The options become inert
                // and grey and show their bar and percentage, with the chosen option's percentage
                // darker.
                if (myChoice != 0) {
                    holder.optionViews[i].setOnClickListener(null);

                    holder.progressBars[i].setVisibility(View.VISIBLE);
                    holder.progressViews[i].setVisibility(View.VISIBLE);
                    holder.optionViews[i].setTextColor(context.getResources().getColor(
                            R.color.color_black_tran_40));
                    setProgress(voteCnt, t, holder.progressBars, holder.progressViews,
                            options.length(), i, myChoice);
                } else {
                    // index is read from the option JSON and counts from 1: voteCnt[index - 1] is
                    // increased, and the same value becomes my_choice.
                    final int index1 = option.getInt("index");
                    final int t1 = t;
                    final int colorFinal = color;
                    holder.progressBars[i].setVisibility(View.GONE);
                    holder.progressViews[i].setVisibility(View.GONE);
                    holder.optionViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A post that failed to send, or has status 1, cannot be voted on; the
                            // toast shows and nothing else changes.
                            if (data.isFailed() || data.status == 1) {
                                ToastUtils.showToast(context, R.string.can_not_vote);
                                return;
                            }
                            // Options are disabled before anything else, so a second tap cannot
                            // cast a second vote from this row.
                            disableOptions(context, holder.optionViews, options.length());

                            // Updates the counts in the row before the server replies, with the
                            // new total t + 1. With counts [3, 5] and t = 8, tapping option 2
                            // gives [3, 6] and a total of 9, so the bars show 33% and 67%.
                            voteCnt[index1 - 1] = voteCnt[index1 - 1] + 1;
                            // The returned offset is the widest bar in pixels; it sets how far the
                            // mask slides.
                            int offset = setProgress(voteCnt, t1 + 1, holder.progressBars,
                                    holder.progressViews, options.length(), index1);
                            // Passing index1 as myChoice makes the total tappable at once, so it
                            // can open the detail screen.
                            setTotal(context, holder.total, t1 + 1, holder.dot,
                                    data.replyCount > 0, data.actId, optionList, isReadOnly,
                                    index1, colorFinal);

                            startVoteAnim(holder.mask, offset, data.actId);
                            // The background work rebuilds result with my_choice, the new total
                            // and four choices entries, each with order j + 1 and votes. It stores
                            // the JSON in data.vote and in the local vote column, then calls
                            // VoteManager.doVote. A JSONException skips the local write, but the
                            // vote is still sent.
                            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... arg0) {
                                    try {
                                        JSONObject resObj = new JSONObject();
                                        resObj.put("my_choice", index1);
                                        resObj.put("total", t1 + 1);
                                        JSONArray resAry = new JSONArray();
                                        for (int j = 0; j < voteCnt.length; j++) {
                                            JSONObject vot = new JSONObject();
                                            vot.put("order", j + 1);
                                            vot.put("votes", voteCnt[j]);
                                            resAry.put(vot);
                                        }
                                        resObj.put("choices", resAry);
                                        // voteObj is the object parsed at bind time, so the stored
                                        // JSON keeps the original options and color next to the
                                        // new result.
                                        voteObj.put("result", resObj);
                                        data.vote =  voteObj.toString();
                                        WallBiz.setAtSelectedColumn("vote", data.actId, voteObj.toString());
                                    } catch (JSONException e) {
                                        MyLog.e(e);
                                    }
                                    VoteManager.doVote(context, index1, data.actId);
                                    return null;
                                }
                            }, new Void[0]);
                        }

                    });

                    holder.optionViews[i].setTextColor(context.getResources().getColor(
                            R.color.class_text_2));
                }
            }
            // Sets the total from the bind-time result. Before a vote the count is grey and cannot
            // be tapped; after one, the count opens the detail screen.
            setTotal(context, holder.total, t, holder.dot, data.replyCount > 0, data.actId,
                    optionList, isReadOnly, myChoice, color);
            // The bullet shows only when there are both votes and replies; either one alone shows
            // no separator.
            holder.dot.setText((t > 0 && data.replyCount > 0) ? "  \u2022  " : "");
            // In list rows, the reply count opens the vote screen only after the user has voted. A
            // zero count clears the text and the handler. Otherwise the count is grey and cannot
            // be tapped.
            if (bindList && data.replyCount > 0) {
                if (myChoice == 0) {
                    holder.replyCount.setText(context.getString(R.string.wall_comment,
                            data.replyCount));
                    holder.replyCount.setTextColor(context.getResources().getColor(
                            R.color.color_black_tran_40));
                    holder.replyCount.setOnClickListener(null);
                } else {
                    holder.replyCount.setText(context.getString(R.string.wall_comment,
                            data.replyCount));
                    holder.replyCount.setTextColor(context.getResources().getColor(
                            R.color.class_text_2));
                    holder.replyCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(context, VoteActivity.class);
                            intent.putExtra("item_id", data.actId);
                            context.startActivity(intent);
                        }

                    });
                }
            } else if (data.replyCount == 0) {
                holder.replyCount.setText("");
                holder.replyCount.setOnClickListener(null);
            } else {
                holder.replyCount.setText(context.getString(R.string.wall_comment, data.replyCount));
                holder.replyCount.setTextColor(context.getResources().getColor(
                        R.color.color_black_tran_40));
                holder.replyCount.setOnClickListener(null);
            }
            // Outside list rows, the operation and reply buttons are hidden. In list rows, both
            // carry the post in their tag for the shared listeners.
            if (!bindList) {
                holder.operation.setVisibility(View.GONE);
                holder.reply.setVisibility(View.GONE);
            } else {
                holder.operation.setVisibility(View.VISIBLE);
                holder.operation.setTag(data);
                holder.operation.setOnClickListener(operationListener);

                holder.reply.setVisibility(View.VISIBLE);
                holder.reply.setTag(data);
                holder.reply.setOnClickListener(replyClickListener);
            }
        } catch (JSONException e) {

            MyLog.e(e);
        }
    }

    /**
     * Sets vote row text sizes and option row heights in pixels from dp values. It picks one of
     * two size sets by TextSizeUtils.sCurrentFontSize: the larger set for the values 0 and 1, the
     * smaller set for any other value. Each view is null-checked, so holders whose layout lacks
     * some of these views are still handled.
     */
    public static void setFontSizeForVote(VoteViewHolder holder){
        if (holder == null) {
            MyLog.w("ChannelContentAdapter setFontSizeForVote holder == null");
            return;
        }
        if (TextSizeUtils.sCurrentFontSize != 0
            && TextSizeUtils.sCurrentFontSize != 1) {
            if (holder.nameView != null) {
                // COMPLEX_UNIT_PX combined with dip2px makes these sizes follow screen density
                // only, not the system font scale.
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.00f));
            }
            if (holder.publisherNameView != null) {
                holder.publisherNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            if (holder.timeView != null) {
                holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            if (holder.contentView != null) {
                holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(18.33f));
            }
            if (holder.processZone != null) {
                for (int i = 0; i < holder.processZone.length; i++) {
                    ViewGroup viewGroup = holder.processZone[i];
                    if (viewGroup != null) {
                        // The existing LayoutParams object is edited in place rather than
                        // replaced.
                        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                        layoutParams.height = DisplayUtils.dip2px(40.00f);
                    }
                }
            }
            if (holder.optionViews != null) {
                for (int i = 0; i < holder.optionViews.length; i++) {
                    TextView textView = holder.optionViews[i];
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.00f));
                    }
                }
            }
            if (holder.progressViews != null) {
                for (int i = 0; i < holder.progressViews.length; i++) {
                    TextView textView = holder.progressViews[i];
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
                    }
                }
            }
            if (holder.total != null) {
                holder.total.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.00f));
            }
            if (holder.replyCount != null) {
                holder.replyCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.00f));
            }
        } else {
            // The larger set: option text is 20dp instead of 14dp, for example, and option rows
            // are 50dp tall instead of 40dp.
            if (holder.nameView != null) {
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            if (holder.publisherNameView != null) {
                holder.publisherNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.49f));
            }
            if (holder.timeView != null) {
                holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.49f));
            }
            if (holder.contentView != null) {
                holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24.00f));
            }
            if (holder.processZone != null) {
                for (int i = 0; i < holder.processZone.length; i++) {
                    ViewGroup viewGroup = holder.processZone[i];
                    if (viewGroup != null) {
                        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                        layoutParams.height = DisplayUtils.dip2px(50.00f);
                    }
                }
            }
            if (holder.optionViews != null) {
                for (int i = 0; i < holder.optionViews.length; i++) {
                    TextView textView = holder.optionViews[i];
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20.00f));
                    }
                }
            }
            if (holder.progressViews != null) {
                for (int i = 0; i < holder.progressViews.length; i++) {
                    TextView textView = holder.progressViews[i];
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.19f));
                    }
                }
            }
            if (holder.total != null) {
                holder.total.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            if (holder.replyCount != null) {
                holder.replyCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
        }
    }

    /**
     * Fills the avatar, name, content, time and operation button for a regular post. Posts by
     * others with a nonzero posterId use the poster's cached buddy or the post's avatar URL. The
     * current user's own posts, and any post whose posterId is 0, use the me buddy and the me
     * string. Every timeView branch resets all of its styling because rows are recycled.
     */
    public static void bindCommonViews(Context context, Buddy me, Wall data, BaseViewHolder holder,
            AvatarBmpCache cache, View.OnClickListener operationListener) {
        long buddyId = data.posterId;
        // account is the poster's full address, built from posterUUID. Both the avatar click and
        // the robot check use it.
        final String account = JIDUtils.getFullSmtpName(data.posterUUID);
        UserBuddyForCache bed = data.getPosterBuddy();

        boolean isMe = MLAccount.getInstance().getUUID().equals(data.posterUUID);
        // 如果是自己，就显示为“我”
        if (buddyId != 0 && !isMe) {
            String photoUrl = null;
            if (bed != null) {
                photoUrl = bed.getAvatarUrl();
            } else {
                photoUrl = data.posterAvatarUrl;
            }

            // Remote avatars are skipped while the SD card is busy; the robot image or the default
            // image is shown instead.
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(photoUrl), photoUrl);
                shi.filter = new RoundAvatarFilter();
                shi.loadingBitmap = cache.getLoadingBoylBmp(true);
                FrescoImageWorker.loadImage(shi, holder.avatar, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                if (RobotBuddyManager.isRobot(account)) {
                    // Robot avatars are keyed by the numeric local part of the account; a local
                    // part that is not a number throws NumberFormatException here.
                    long miIdAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(account));
                    RobotBuddyManager.setRobotImage(holder.avatar, miIdAsLong, true);
                } else {
                    holder.avatar.setImageBitmap(cache.getDefaultBoyBmp(true));
                }
            }
            // The display name from the cached buddy takes precedence over the nickname stored on
            // the post.
            holder.nameView.setName(bed != null ? bed.getDisplayName() : data.posterNick);
            if (bed != null) {
                holder.nameView.setVerifiedImageByType(0, false);
            }
        } else {
            // Without a cached entry for the current user, the default avatar is shown.
            String photoUrl = me != null ? PhotoNameUtil.getThumbnailAvatarUrl(me.getAvatarUrl()) : null;

            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(photoUrl, me.getAvatarUrl());
                shi.filter = new RoundAvatarFilter();
                shi.loadingBitmap = cache.getLoadingBoylBmp(true);

                FrescoImageWorker.loadImage(shi, holder.avatar, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                holder.avatar.setImageBitmap(cache.getDefaultBoyBmp(true));
            }
            holder.nameView.setName(context.getString(R.string.me));
            if (me != null) {
                holder.nameView.setVerifiedImageByType(0, false);
            }
        }

        // Tapping the avatar opens the poster's profile. The nickname and avatar URL are added
        // only when present, and the URL only when CommonUtils accepts it as a valid URL.
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, UserInfoActivity.class);
                intent.putExtra("refer", "np");
                intent.putExtra("account", account);
                if (!TextUtils.isEmpty(data.posterNick)) {
                    intent.putExtra("nickname", data.posterNick);
                }
                if (!TextUtils.isEmpty(data.posterAvatarUrl)
                        && CommonUtils.isValidUrl(data.posterAvatarUrl)) {
                    intent.putExtra("extra_avatar_url", data.posterAvatarUrl);
                }
                context.startActivity(intent);

            }

        });

        // The content shows only for non-empty text; for an empty one, reset has already hidden
        // it.
        if (!TextUtils.isEmpty(data.spannableContent)) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setDesc(data.spannableContent);
        }

        // The post time is shifted by the stored local-server offset before it is turned into a
        // relative date string.
        long time = data.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
        String timeString = XMDateUtils.getRelativeDateTimeString(context, time);

        // A failed post turns the time into a tappable error label; the tag tells the operation
        // listener which post to act on.
        if (data.isFailed()) {
            holder.timeView.setTag(data);
            holder.timeView.setOnClickListener(operationListener);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.fail_color));
            holder.timeView.setText(R.string.wall_send_failed);
            holder.timeView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.all_button_small_bg));
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.all_button_icon_error, 0, 0, 0);
            holder.timeView.setPadding(DisplayUtils.dip2px(7), 0, 0, 0);
            holder.timeView.setGravity(Gravity.CENTER);
        } else if (data.status == 1) {
            holder.timeView.setOnClickListener(null);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.class_D));
            holder.timeView.setText(R.string.wall_sending);
            holder.timeView.setBackgroundDrawable(null);
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.timeView.setPadding(0, 0, 0, 0);
            holder.timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            holder.timeView.setOnClickListener(null);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.class_D));
            holder.timeView.setText(timeString);
            holder.timeView.setBackgroundDrawable(null);
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.timeView.setPadding(0, 0, 0, 0);
            holder.timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        // The operation button always shows in these rows and carries the post in its tag for the
        // shared listener.
        holder.operation.setVisibility(View.VISIBLE);
        holder.operation.setTag(data);
        holder.operation.setOnClickListener(operationListener);

    }

    /**
     * Binds the avatar, name, content and time of a vote row to the post's group rather than its
     * poster. It returns the group type, which stays NORMAL_GROUP unless groupInfo JSON supplies a
     * type. Group data comes first from the post's cached group; next from groupInfo JSON, which a
     * cache lookup on its id can override; and last from the group passed in.
     */
    public static int bindCommonViewsWithGroupData(final Context context, UserBuddyForCache me, final Wall data,
            BaseViewHolder holder, AvatarBmpCache cache, View.OnClickListener operationListener,
            MucInfo group) {

        JIDUtils.getFullSmtpName(data.posterUUID);
        String groupId = "";
        String groupIcon = "";
        String groupName = "";
        long miliaoAccountName = 0;
        int groupType = NORMAL_GROUP;
        MucInfoForCache groupBuddy = data.getMucInfoCache();
        // groupInfo is parsed only when the post has no cached group. A parse error leaves the
        // empty defaults and NORMAL_GROUP.
        if (groupBuddy == null && !TextUtils.isEmpty(data.groupInfo)) {
            try {
                JSONObject groupObj = new JSONObject(data.groupInfo);
                groupId = groupObj.optString("id");
                groupIcon = groupObj.optString("icon");
                groupName = groupObj.optString("name");
                if (groupObj.has("type"))
                {
                    groupType = groupObj.getInt("type");
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        // A parsed id is looked up in the buddy cache, and a cached entry then replaces the JSON
        // icon, name and id. Long.parseLong throws NumberFormatException when the id is not a
        // number.
        if (groupBuddy == null && !TextUtils.isEmpty(groupId)) {
            groupBuddy = (MucInfoForCache) BuddyCacheManager.getInstance().getBuddy(Long.parseLong(groupId),
                    1);
        }
        if (groupBuddy != null) {
            groupIcon = groupBuddy.getAvatarUrl();
            groupName = groupBuddy.getDisplayName();
            groupId = groupBuddy.getUuid() + "";
            miliaoAccountName = groupBuddy.getUuid();
        }
        // 没有群信息时使用传入的群数据
        if (groupBuddy == null && TextUtils.isEmpty(data.groupInfo) && group != null) {
            // The passed group is used only when the post carries no group data of its own,
            // neither cached nor in groupInfo.
            miliaoAccountName = group.getUuid();
            groupId = group.getUuid() + "";
            groupName = group.getDisplayName();
            groupIcon = group.getAvatarUrl();
        }

        // 准备好画图的数据
        if (groupBuddy == null) {
            // The new MucInfoForCache is filled from the gathered id, name and icon, so
            // MLAvatarUtils can draw the avatar the same way as for a cached group. An empty id
            // leaves its uuid unset.
            groupBuddy = new MucInfoForCache();
            if (!TextUtils.isEmpty(groupId)) {
                groupBuddy.setUuid(Long.parseLong(groupId));
            }
            groupBuddy.setName(groupName);
            groupBuddy.setAvatarUrl(groupIcon);
        }
        MLAvatarUtils.setAvatarView(groupBuddy, holder.avatar);

        holder.nameView.setName(groupName);
        final String accountName;
        // accountName uses the numeric uuid from a cached or passed group when there is one.
        // Otherwise it uses the id string from the JSON, which may be empty.
        if (miliaoAccountName == 0) {
            accountName = groupId + "";
        } else {
            accountName = miliaoAccountName + "";
        }
        final int finalGropuFlag = groupType;
        final MucInfoForCache gBudy = groupBuddy;
        // System groups get no avatar click. Other groups open the group settings screen with the
        // id after JIDUtils.removeMucTail, plus the group's private flag.
        if (finalGropuFlag != SYSTEM_GROUP) {
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MucSettingActivity.class);
                    intent.putExtra("group_Id",
                            JIDUtils.removeMucTail(accountName));
                    if (gBudy != null) {
                        intent.putExtra("mucType", gBudy.isPrivate());
                    }
                    context.startActivity(intent);
                }
            });
        } else {
            holder.avatar.setOnClickListener(null);
        }
        // Vote content is centered and at least three lines tall, unlike the content of regular
        // posts.
        if (!TextUtils.isEmpty(data.spannableContent)) {
            holder.contentView.setContentGravity(Gravity.CENTER);
            holder.contentView.setMinLines(3);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setDesc(data.spannableContent);
        }

        long time = data.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
        String timeString = XMDateUtils.getRelativeDateTimeString(context, time);
        // The same three time states as in bindCommonViews, but with this layout's own colors and
        // the black error icon.
        if (data.isFailed()) {
            holder.timeView.setTag(data);
            holder.timeView.setOnClickListener(operationListener);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.class_A));
            holder.timeView.setText(R.string.wall_send_failed);
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.all_button_icon_error_black, 0, 0, 0);
            holder.timeView.setPadding(DisplayUtils.dip2px(7), 0, 0, 0);
            holder.timeView.setGravity(Gravity.CENTER);
        } else if (data.status == 1) {
            holder.timeView.setOnClickListener(null);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.white_50_transparent));
            holder.timeView.setText(R.string.wall_sending);
            holder.timeView.setBackgroundDrawable(null);
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.timeView.setPadding(0, 0, 0, 0);
            holder.timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            holder.timeView.setOnClickListener(null);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.white_50_transparent));
            holder.timeView.setText(timeString);
            holder.timeView.setBackgroundDrawable(null);
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.timeView.setPadding(0, 0, 0, 0);
            holder.timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        return groupType;
    }

    /**
     * Runs setProgress for each of the first count options and returns the widest bar width, which
     * startVoteAnim uses as the slide distance. myChoice is the option to highlight, counting from
     * 1.
     */
    private static int setProgress(int[] voteCnt, int total, VoteProgressView[] progressBars,
            TextView[] progressViews, int count, int myChoice) {
        int maxOffset = 0;
        for (int i = 0; i < count; i++) {
            int ret = setProgress(voteCnt, total, progressBars, progressViews, count, i, myChoice);
            if (ret > maxOffset) {
                maxOffset = ret;
            }
        }
        return maxOffset;
    }

    /**
     * Sets one option's bar and percentage. The share is votes divided by total, or 0 when total
     * is 0. The bar width is that share of VOTE_WIDTH but at least VOTE_DEFAULT_WIDTH, and the
     * label rounds the percentage to a whole number. With 3 of 8 votes and a VOTE_WIDTH of 1000,
     * the width is 375 and the label reads 38%. It returns the width before the minimum is
     * applied.
     */
    private static int setProgress(int[] voteCnt, int total, VoteProgressView[] progressBars,
            TextView[] progressViews, int count, int index, int myChoice) {
        float percent;
        if (total > 0) {
            percent = voteCnt[index] * 1.0f / total;
        } else {
            percent = 0;
        }
        progressViews[index].setVisibility(View.VISIBLE);
        progressBars[index].setVisibility(View.VISIBLE);
        int width = (int)(VOTE_WIDTH * percent);
        percent *= 100;
        progressBars[index].setProgress((width > VOTE_DEFAULT_WIDTH)?width:VOTE_DEFAULT_WIDTH);
        progressViews[index].setText(String.format("%.0f%%", percent));
        // Before a vote all labels are dark; after a vote only the chosen option's label stays
        // dark and the rest turn grey.
        if (myChoice == 0 || index == myChoice - 1) {
            progressViews[index].setTextColor(GlobalData.app().getResources().getColor(
                    R.color.color_black_tran_80));
        } else {
            progressViews[index].setTextColor(GlobalData.app().getResources().getColor(
                    R.color.color_black_tran_40));
        }
        return width;
    }

    /**
     * Shows the vote count, or clears it when total is 0 or less. Once myChoice is set, the count
     * opens the detail screen with the title, id, option texts, color and choice; before that it
     * is grey and cannot be tapped.
     */
    private static void setTotal(final Context context, TextView totalView, final int total,
            TextView dotView, Boolean replyCount,
            final String voteId, final String[] options, boolean isReadOnly, final int myChoice,
            final int color) {
        if (total > 0) {
            if (myChoice == 0) {
                totalView.setText(context.getString(R.string.channel_vote_count, total));
                totalView.setTextColor(context.getResources().getColor(R.color.color_black_tran_40));
                totalView.setOnClickListener(null);
            } else {
                // The separator is refreshed here as well because a vote cast from the row can
                // take the total from 0 to a positive value without a rebind.
                dotView.setText((total > 0 && replyCount) ? "  \u2022  " : "");
                totalView.setText(context.getString(R.string.channel_vote_count, total));
                totalView.setTextColor(context.getResources().getColor(R.color.class_text_2));
                totalView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, VoteDetailActivity.class);
                        intent.putExtra("title",
                                context.getString(R.string.channel_vote_count, total));
                        intent.putExtra("vote_id", voteId);
                        intent.putExtra("vote_options", options);
                        intent.putExtra("vote_color", color);
                        intent.putExtra("my_choice", myChoice);
                        context.startActivity(intent);
                    }
                });
            }
        } else if (total <= 0) {
            totalView.setText("");
            totalView.setOnClickListener(null);
        }
    }

    /**
     * Removes the click handlers from the first count options and greys them, so no further vote
     * can be cast from this row until it is bound again.
     */
    private static void disableOptions(Context context, TextView[] optionViews, int count) {
        for (int i = 0; i < count; i++) {
            optionViews[i].setOnClickListener(null);
            optionViews[i].setTextColor(context.getResources().getColor(R.color.color_black_tran_40));
        }
    }

    /**
     * Slides the mask right by offset pixels, then hides it. The duration is 150 ms times the
     * share of offset in the screen width minus 73.33dp. With an offset of 500 and an 860 px span,
     * the share is about 0.58 and the duration about 87 ms.
     */
    private static void startVoteAnim(View mask, int offset, String hash) {
        // The tag marks which post owns this animation. If another vote in this view retags the
        // mask before this animation ends, the end callback leaves the mask alone.
        mask.setTag(hash);
        final View fmask = mask;
        final String tag;
        final TranslateAnimation anim = new TranslateAnimation(0, offset, 0, 0);
        int wholeWidth = GlobalData.getScreenWidth() - DisplayUtils.dip2px(73.33f);
        float percent = offset * 1.0f / wholeWidth;
        int duration = (int) (150 * percent);
        anim.setDuration(duration);
        tag = hash;
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                if (tag.equals(fmask.getTag())) {
                    fmask.setVisibility(View.GONE);
                }
            }
        });
        // Made visible just before the animation starts, since reset leaves the mask hidden.
        fmask.setVisibility(View.VISIBLE);
        fmask.startAnimation(anim);
    }
}
