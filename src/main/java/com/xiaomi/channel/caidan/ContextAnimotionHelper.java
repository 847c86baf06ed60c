/*
 * Matches chat message text against keyword rules and, on a match, starts an AnimMovie with that
 * rule's image and direction. The rules are built once into a static list from three arrays read
 * together by index. Each instance holds only the AnimMovie it plays into, which
 * setAnimotionContainer must supply before anything can play.
 */
package com.xiaomi.channel.caidan;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.commonutils.file.SDCardUtils;

import java.util.ArrayList;

/**
 * 基本过程: 1.收发到一条消息；2.该消息为文本消息，且不是一周前的历史消息；3.该消息内容匹配关键词规则；4.开始显示语境动画。
 */
public class ContextAnimotionHelper {
    private static int CONTEXT_ANIMOTION_TIMESPAN = 1000 * 60 * 60; // one hour
    private static int CONTEXT_ANIMOTION_HISTROY_BAR = 1000 * 60 * 60 * 24 * 7; // one week

    private static ArrayList<ContextAnimotionRule> sContextAnimotionRules;

    /**
     * The keyword array, image and direction at the same index form one rule. setupRules loops
     * over the length of this array, so the other two arrays need at least as many entries.
     */
    private static int[] sAnimotionKeywords = {
        R.array.context_anim_1,
        R.array.context_anim_2,
        R.array.context_anim_3,
        R.array.context_anim_4,
        R.array.context_anim_5,
        R.array.context_anim_6,
        R.array.context_anim_7,
        R.array.context_anim_8,
        R.array.context_anim_9,
        R.array.context_anim_10,
        R.array.context_anim_11,
        R.array.context_anim_12,
    };

    private static int[] sImages = {
        R.drawable.caidan1,
        R.drawable.caidan2,
        R.drawable.caidan3,
        R.drawable.mm117,
        R.drawable.e303,
        R.drawable.mm124,
        R.drawable.mm129,
        R.drawable.emoji_059,
        R.drawable.mm167,
        R.drawable.mm147,
        R.drawable.mm102,
        R.drawable.mm128,
    };

    private static boolean [] sDirections = {
        true,
        true,
        false,
        true,
        true,
        true,
        false,
        false,
        true,
        true,
        true,
        false,
    };

    private static long sLastPlayTimeStamp = 0;
    
    private static void setupRules() {
        if (sContextAnimotionRules == null) {
            sContextAnimotionRules = new ArrayList<ContextAnimotionRule>();
            for (int i = 0; i < sAnimotionKeywords.length; i++) {
                ContextAnimotionRule rule = new ContextAnimotionRule();
                rule.keywords = GlobalData.app().getResources().getStringArray(sAnimotionKeywords[i]);
                rule.resourceId = sImages[i];
                rule.down = sDirections[i] ;
                sContextAnimotionRules.add(rule);
            }
        }
    }

    private AnimMovie mMovie;

    public ContextAnimotionHelper() {
        setupRules();
    }

    public void setAnimotionContainer(AnimMovie animotionContainer) {
        mMovie = animotionContainer;
    }

    public void destroy() {
        mMovie = null;
    }
    
    /**
     * Returns null for empty text or for a message timestamp more than a week old. Each keyword is
     * tested with contains against the lowercased text, so it matches only if stored in lower
     * case. For inbound messages the first matching rule wins and the play time is recorded; for
     * outbound messages the scan continues, so the last matching rule wins. For example, text
     * matching rules 2 and 5 yields rule 2 inbound and rule 5 outbound.
     */
    private ContextAnimotionRule isMessageMatchedRule(String outboundMessage, long time, boolean isInBound) {
        ContextAnimotionRule matchedRule = null;

       // 历史消息不播放 
        boolean isTooOld = false;
        if (System.currentTimeMillis() - time > CONTEXT_ANIMOTION_HISTROY_BAR) {
            isTooOld = true;
        }

        if (TextUtils.isEmpty(outboundMessage) || isTooOld) {
            return matchedRule;
        }

        for (ContextAnimotionRule rule : sContextAnimotionRules) {
            for (String pattern : rule.keywords) {
                if (outboundMessage.toLowerCase().contains(pattern)) {
                    matchedRule = rule;
                    break;
                }
            }
            if (matchedRule != null && isInBound) {
                sLastPlayTimeStamp = System.currentTimeMillis();
                break;
            }
        }

        return matchedRule;
    }

    /**
     * Only message types 1 and 37 are considered. A message that arrives while the movie is still
     * playing is dropped, not queued.
     */
    public void checkAndPlayAnimotion(String messageBody, long time, boolean isInBound, int messageType) {
        if (messageType != 1 && messageType != 37) {
            return;
        }

        if (mMovie != null && mMovie.isPlaying()) {
            return;
        }

        ContextAnimotionRule matchedRule = isMessageMatchedRule(messageBody, time, isInBound);
        if (matchedRule != null) {
            startPlayAnimotion(matchedRule.resourceId,matchedRule.down);
        }
    }

    /**
     * Does nothing when SDCardUtils reports the card as unusable, or when no container has been
     * set or destroy has cleared it.
     */
    public void startPlayAnimotion(int animotionResourceId,boolean down) {
        if (!SDCardUtils.isSDCardUseful()) {
            MyLog.v("ContextAnimotionHelper: sd card is not useful");
            return;
        }

        if (mMovie != null) {
            mMovie.start(down,animotionResourceId);
        }
    }

    private static class ContextAnimotionRule {
        public boolean down;
        public String[] keywords;
        public int resourceId;
    }
}
