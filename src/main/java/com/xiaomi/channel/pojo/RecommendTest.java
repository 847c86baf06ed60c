/*
 * Parses a description and a list of answers from JSON text, where the answers are split from the
 * comma-separated tags string.
 */
package com.xiaomi.channel.pojo;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendTest {
    public String description;
    public String[] answers;
    public long id;

    public RecommendTest(String testJSON) {
        try {
            JSONObject token = new JSONObject(testJSON);
            this.id = token.getLong("item_id");
            this.description = token.getString("description");
            String answerStr = token.getString("tags");
            // split drops trailing empty strings, so "a,b," gives two answers, while "a,,b" keeps
            // an empty middle one.
            this.answers = answerStr.split(",");
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    /**
     * A test is valid only with a non-empty description and at least two answers; after a failed
     * parse, answers stays null and counts as zero.
     */
    public boolean isValidTest() {
        return !TextUtils.isEmpty(description) && getAnswerCount() >= 2;
    }

    public int getAnswerCount() {
        return (this.answers != null) ? this.answers.length : 0;
    }
}
