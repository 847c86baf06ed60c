/*
 * Shared menu constants: page kinds, int codes for menu actions and share targets, and the action
 * lists for news, video and atlas pages.
 */
package com.xiaomi.mirec;

public class MenuContract {
    public enum Page {
        NEWS,
        ATLAS,
        VIDEO
    }


    public interface Menu {
        /**
         * Action codes (48–53) and share codes (80–83) use separate ranges, so one int can name
         * either kind without a clash.
         */
        int LIKE = 48;
        int FONT = 50;
        int FAVOURITE = 49;
        int DISLIKE = 51;
        int REPORT = 52;
        int SAVE = 53;
    }

    public interface Share {
        int QQ = 80;
        int WECHAT = 81;
        int MOMENTS = 82;
        int COPY = 83;
    }

    /**
     * News offers neither DISLIKE nor SAVE; SAVE appears only in the atlas list.
     */
    public static int[] sNewsMenus = {
            MenuContract.Menu.LIKE,
            MenuContract.Menu.FONT,
            MenuContract.Menu.FAVOURITE,
            MenuContract.Menu.REPORT,
    };
    public static int[] sVideoMenus = {
            MenuContract.Menu.LIKE,
            MenuContract.Menu.FAVOURITE,
            MenuContract.Menu.DISLIKE,
            MenuContract.Menu.REPORT
    };
    public static int[] sAtlasMenus = {
            MenuContract.Menu.FAVOURITE,
            MenuContract.Menu.SAVE,
            MenuContract.Menu.REPORT
    };
}
