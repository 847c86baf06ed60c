/*
 * Plays a falling or rising animated emoticon when a chat message contains one of a set of
 * keywords. The keyword rules are built once per process from string-array resources into a static
 * list shared by every instance. Each instance holds its own AnimMovie target, set through
 * setAnimotionContainer and cleared by destroy. checkAndPlayAnimotion filters by message type and
 * current playback, matches the text, and hands the rule's drawable and direction to
 * startPlayAnimotion.
 */
package com.xiaomi.channel.ui;

import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.base.AnimMovie;

import java.util.ArrayList;

public class ContextAnimotionHelper
{
    /**
     * One rule per keyword array: any keyword found in a message selects resourceId, and down is
     * passed to AnimMovie.start as its topDown flag.
     */
    private static final class ContextAnimotionRule
    {
        public String[] keywords;
        public int resourceId;
        public boolean down;
    }

    private static int CONTEXT_ANIMOTION_TIMESPAN = 60 * 60 * 1000;
    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still fits in an int; messages older than this
     * never match.
     */
    private static int CONTEXT_ANIMOTION_HISTROY_BAR = 7 * 24 * 3600 * 1000;   //7天内的消息才做动态表情索引

    private static ArrayList<ContextAnimotionRule> sContextAnimotionRules = null;
    private AnimMovie mMovie;

    /**
     * These three arrays are read in parallel by index in setupRules, so they must keep the same
     * length, currently 12, and matching order.
     */
    private static int[] sAnimotionKeywords = new int[]{
                            R.array.context_anim_1, R.array.context_anim_2, R.array.context_anim_3,
                            R.array.context_anim_4, R.array.context_anim_5, R.array.context_anim_6,
                            R.array.context_anim_7, R.array.context_anim_8, R.array.context_anim_9,
                            R.array.context_anim_10, R.array.context_anim_11, R.array.context_anim_12 };

    private static int[] sImages = new int[]{
                            R.drawable.caidan1, R.drawable.caidan2, R.drawable.caidan3,
                            R.drawable.mm117, R.drawable.e303, R.drawable.mm124,
                            R.drawable.mm129, R.drawable.emoji_059, R.drawable.mm167,
                            R.drawable.mm147, R.drawable.mm102, R.drawable.mm128 };

    private static boolean[] sDirections = new boolean[]{
                            true, true, false,
                            true, true, true,
                            false, false,  true,
                            true, true, false };

    private static long sLastPlayTimeStamp = 0L;

    private static void setupRules()
    {
        // Rules are loaded only once; later instances reuse the static list.
        if (sContextAnimotionRules != null )
        {
            return;
        }

        sContextAnimotionRules = new ArrayList<ContextAnimotionRule>();

        for (int i = 0; i < sAnimotionKeywords.length; i++)
        {
            ContextAnimotionRule rule = new ContextAnimotionRule();
            rule.keywords = GlobalData.app().getResources().getStringArray(sAnimotionKeywords[i]);
            rule.resourceId = sImages[i];
            rule.down = sDirections[i];
            sContextAnimotionRules.add(rule);
        }
    }

    public ContextAnimotionHelper()
    {
        setupRules();
    }

    public void setAnimotionContainer(AnimMovie animotionContainer)
    {
        mMovie = animotionContainer;
    }

    public void destroy()
    {
        mMovie = null;
    }

    /*
     *检查一条消息，如果消息内容和rule匹配上，则返回对应的rule
     */
    private ContextAnimotionRule isMessageMatchedRule(final String outboundMessage, long time, boolean isInBound)
    {
        ContextAnimotionRule ret = null;

    	boolean isMessageTooOld = false;
    	if ((System.currentTimeMillis() - time) > CONTEXT_ANIMOTION_HISTROY_BAR)
    	{
    		isMessageTooOld = true;
    	}
        if (!TextUtils.isEmpty(outboundMessage) && !isMessageTooOld)
        {
            for (ContextAnimotionRule rule : sContextAnimotionRules)
            {
                for (String keyword : rule.keywords)
                {
                    // Only the message is lowercased, so a keyword matches only if its resource
                    // text is already lowercase.
                    if (outboundMessage.toLowerCase().contains(keyword))
                    {
                        ret = rule;
                        break;
                    }
                }

                //只有对方的消息才会触发动态表情
                if (ret != null && isInBound)
                {
                    sLastPlayTimeStamp = System.currentTimeMillis();
                    return ret;
                }
            }
        }
        return ret;
    }

    /**
     * 检查消息，并准备表情到位
     */
    public void checkAndPlayAnimotion(final String messageBody, long time, boolean isInBound, int messageType)
    {
        // Only message types 1 and 37 are checked; any other type never animates.
        if (messageType == 1
                || messageType == 37)
        {
            //如果现在已经在播放了，就不要启动一个新的
            if (mMovie == null || !mMovie.isPlaying())
            {
                ContextAnimotionRule matchedRule = isMessageMatchedRule(messageBody, time, isInBound);
                if (matchedRule != null)
                {
                    startPlayAnimotion(matchedRule.resourceId, matchedRule.down);
                }
            }
        }
    }

    /**
     * 启动动态表情
     */
    public void startPlayAnimotion(int animotionResourceId, boolean topDown)
    {
        // Playback needs a usable SD card and otherwise only logs; a null container also makes
        // this a no-op.
        if (!SDCardUtils.isSDCardUseful())
        {
            MyLog.v("ContextAnimotionHelper: sd card is not useful");
            return;
        }

        if (mMovie != null)
        {
            mMovie.start(topDown, animotionResourceId);
        }
    }
}
