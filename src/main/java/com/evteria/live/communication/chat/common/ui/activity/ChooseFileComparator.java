/*
 * Orders File objects for the file chooser list by a sort key built from each file name. Null
 * files come first, and keys containing '#' go after all others. compare casts both arguments to
 * File and hands them to compareFileNames, where the rest of the rules apply.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.base.utils.text.StringUtils;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

//文件名比较器 按名称排序键排序 含#的排在最后
class ChooseFileComparator implements Comparator {
    final ChooseFileActivity activity;

    ChooseFileComparator(ChooseFileActivity activityNew) {
        activity = activityNew;
    }

    @Override
    public int compare(Object file1, Object file2) {
        return compareFileNames((File) file1, (File) file2);
    }

    public int compareFileNames(File user1, File user2) {
        // Null files sort before non-null ones and two nulls are equal, so getName below only ever
        // runs on two non-null files.
        if (user1 == null && user2 != null) {
            return -1;
        } else if (user1 != null && user2 == null) {
            return 1;
        } else if (user1 == null && user2 == null) {
            return 0;
        }

        String user1Name = user1.getName();
        String user2Name = user2.getName();

        String user1sortKey = StringUtils.getSortKey(user1Name);
        String user2sortKey = StringUtils.getSortKey(user2Name);
        // A null sort key is treated as an empty string so the equals and contains calls below
        // cannot throw.
        if (user1sortKey == null) {
            user1sortKey = "";
        }
        if (user2sortKey == null) {
            user2sortKey = "";
        }
        if (user1sortKey.equals(user2sortKey)) {
            return 0;
        }
        // When exactly one key contains '#', that alone decides the order. For example, keys "#1"
        // and "A" give 1, so "#1" sorts after "A". When both or neither contain '#', the
        // Chinese-locale collator decides.
        if (user1sortKey.contains("#") && !user2sortKey.contains("#")) {
            return 1;
        } else if (!user1sortKey.contains("#") && user2sortKey.contains("#")) {

            return -1;
        }

        return Collator.getInstance(Locale.CHINA).compare(user1sortKey,
                user2sortKey);
    }
}
