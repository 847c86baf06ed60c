/*
 * Serializable holder of a nearby user list: ids in display order, a map from id to user, and an
 * offset counting leading ids to skip.
 */
package com.xiaomi.channel.lbs;

import com.xiaomi.channel.common.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class NearbyListActivity$Data implements Serializable {
        public ArrayList<String> userIds;
        public HashMap<String, NearbyUser> users;
        public int offset = 0;

        private static final long serialVersionUID = -5983494368253194154L;

        public NearbyListActivity$Data() {
            userIds = new ArrayList<String>();
            users = new HashMap<String, NearbyUser>();
        }

        /**
         * Counts only the ids past offset, e.g. 30 ids with offset 6 gives 24.
         */
        public int getCount() {
            int size = userIds.size() - offset;
            CommonUtils.assertTrue(size >= 0);
            return size;
        }

        /**
         * Takes an absolute index into userIds, so callers add offset first.
         */
        public NearbyUser getUser(int index) {
            CommonUtils.assertTrue(index >= 0 && index < userIds.size());
            String userId = userIds.get(index);
            return users.get(userId);
        }
    }
