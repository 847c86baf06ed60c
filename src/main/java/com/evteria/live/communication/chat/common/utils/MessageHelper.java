/*
 * Static helpers for chat messages: a three-minute closeness check on times, collection of the
 * unbroken run of sequence numbers ending at a given one, and a retry delay curve scaled by screen
 * size.
 */
package com.evteria.live.communication.chat.common.utils;

import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Assistant of ChatMessage
 */
public class MessageHelper {
    /**
     * The order of the two times does not matter. With millisecond values the cut-off is 180000,
     * so times 179999 apart give true and 180000 apart give false.
     */
    public static boolean isWithinThreeMinutes(long time1, long time2) {
        long diff = time1 - time2;
        if (diff < 0l) {
            diff = -diff;
        }
        if (diff < 1000 * 60 * 3) {
            return true;
        }
        return false;
    }

    /**
     * Walks back from the end, taking messages whose sequences are preMaxReadSeq, then one less,
     * and so on, and stops at the first gap. Sequences 3, 5, 6, 7 with 7 give 7, 6, 5, highest
     * first.
     */
    public static List<AbsChatMessageItem> collectConsecutive(List<AbsChatMessageItem> sortedChatMsgList, long preMaxReadSeq) {
        List<AbsChatMessageItem> seqMsgList = new ArrayList<>();
        int j = sortedChatMsgList.size() - 1;
        long i = 0;
        // Every index down to 0 is examined; an empty list gives an empty result.
        while (j >= 0) {
            if (sortedChatMsgList.get(j).getMsgSeq() == preMaxReadSeq - i) {
                seqMsgList.add(sortedChatMsgList.get(j));
                i++;
            } else {
                break;
            }
            j--;
        }
        return seqMsgList;
    }

    /**
     * The base is 0.55 of the screen's short side. The delay grows with log2 of retryTime from 0.3
     * of the base at 1 toward the full base, which it returns from 60 on. With a base of 594,
     * retryTime 1 gives 178 and retryTime 30 about 523.
     */
    public static int computeRetryDelay(int retryTime) {
        double frequencyBase = (double) ScreenUtils2.getScreenShortSide() * 0.55f;
        if (retryTime < 60) {
            double frequencyLimit = 0.3f * frequencyBase;
            double retry = retryTime;
            retry = Math.log(retry) / Math.log(2);
            double logBase = 60;
            logBase = Math.log(logBase) / Math.log(2);
            double frequency = frequencyLimit + (retry / logBase * frequencyBase * 0.7f);
            return (int) frequency;
        } else {
            return (int) frequencyBase;
        }
    }


}
