/*
 * Declares the presenter and view contracts for a post center list, where every call carries the
 * row position it concerns. The presenter removes local data by client id, loads feed detail from
 * the service or database, and deletes feeds by bind id. The view opens the editor, handles
 * more-menu clicks and refreshes rows by position or removal.
 */
package com.xiaomi.channel.releasepost.contact;

import com.xiaomi.channel.releasepost.model.BasePostReleaseData;

public class PostCenterContact {
    public interface presenter {
        void tryToRemoveDataFromByClientId(long clientId, int position);

        void loadFeedDetailFromService(final long feedId, final String bindId, final long clientId, final int feedType, final int position, final boolean isLoadByDB);

        void deleteFeedsFromService(final String bindId, final int status, final int position);
    }

    public interface view {
        void jumpToEditActivity(BasePostReleaseData releaseData, int position);

        void itemMoreClickEvent(String btnText, int clickType, int position);

        void notifyDataChangeByItemStatus(int position, boolean isRemoved);

        void notifyLoadDataFromDBfinish();

        void updateComicPostFeedBack(final String bindId, final int position, final String feedId);
    }
}
