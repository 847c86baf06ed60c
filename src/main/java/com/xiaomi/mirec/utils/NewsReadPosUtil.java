package com.xiaomi.mirec.utils;

import android.util.LruCache;

/**
 * Where the user left each article, so reopening it goes back there: in the web page (type 0, an
 * offset) or in the list under it (type 1, a row position and its offset). Kept for the last 100
 * articles while the app runs.
 */
public class NewsReadPosUtil {
    private static final LruCache<String, Pos> POSITIONS = new LruCache<>(100);

    public static class Pos {
        private int type;
        private int position;
        private int offset;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }

    public static Pos getPos(String docId) {
        return docId == null ? null : POSITIONS.get(docId);
    }

    public static void putPos(String docId, Pos pos) {
        if (docId != null && pos != null) {
            POSITIONS.put(docId, pos);
        }
    }
}
