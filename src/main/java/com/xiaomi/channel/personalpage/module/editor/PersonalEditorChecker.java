/*
 * Holds the input rules for profile text fields as EditChecker implementations. doCheck returns
 * true to accept, and each rejection first shows a toast naming the problem. mostWords gives each
 * field's maximum length: 20 for name, ID and school, 45 for sign.
 */
package com.xiaomi.channel.personalpage.module.editor;

import android.text.TextUtils;

import com.base.activity.EditChecker;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;
import com.xiaomi.channel.utils.AppCommonUtils;

public class PersonalEditorChecker {

    static class NameChecker implements EditChecker {
        @Override
        public boolean doCheck(String text) {
            // Whitespace-only text passes, since TextUtils.isEmpty checks only for null or length
            // 0.
            if(TextUtils.isEmpty(text)) {
                ToastHelper2.showResId(R.string.no_input_nicheng);
                return false;
            }
            return true;
        }

        @Override
        public int mostWords() {
            return 20;
        }
    }

    static class IdChecker implements EditChecker {
        /**
         * A letter followed by 5 to 19 letters, digits, underscores or hyphens, so 6 to 20
         * characters in all, matching mostWords. Example: "a12345" passes, while "1abcde" and
         * "ab12" fail.
         */
        private String mRegEx = "^[A-Za-z][A-Za-z0-9_\\-]{5,19}$";
        @Override
        public boolean doCheck(String text) {
            // Checks run in order (empty, AppCommonUtils.isDefaultMiliaoId, then the pattern), so
            // only the first failure is toasted.
            if(TextUtils.isEmpty(text)) {
                ToastHelper2.showResId(R.string.no_input_id_toast);
                return false;
            }

            if(AppCommonUtils.isDefaultMiliaoId(text)) {
                ToastHelper2.showResId(R.string.miliao_id_edit_invalid);
                return false;
            }

            if (!text.matches(mRegEx)) {
                ToastHelper2.showResId(R.string.id_not_num_error);
                return false;
            }

            return true;
        }

        @Override
        public int mostWords() {
            return 20;
        }
    }

    static class SchoolChecker implements EditChecker {
        @Override
        public boolean doCheck(String text) {
            // Accepts any text, including an empty one.
            return true;
        }

        @Override
        public int mostWords() {
            return 20;
        }
    }

    static class SignChecker implements EditChecker {
        @Override
        public boolean doCheck(String text) {
            // Accepts any text, including an empty one.
            return true;
        }

        @Override
        public int mostWords() {
            return 45;
        }
    }


}
