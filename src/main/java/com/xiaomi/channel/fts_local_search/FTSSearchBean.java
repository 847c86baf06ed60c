/*
 * Collects the mail, group-name, group-member-name and message result lists of one local search
 * and flattens them into the rows the result adapter shows. getDealModels picks the layout from
 * the search type. For ALL it builds sections, each with a title row and at most three items, plus
 * a more row when a list has over three and separator rows between sections. Single-type searches
 * return their whole list without titles. The latest flattened list is kept in mAllList for
 * getAllList, while the setters store the given lists by reference.
 */
package com.xiaomi.channel.fts_local_search;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.fts_local_search.models.BaseFTSModel;
import com.xiaomi.channel.fts_local_search.models.FTSMoreModel;
import com.xiaomi.channel.fts_local_search.models.FTSTitleModel;

import java.util.ArrayList;
import java.util.List;

public class FTSSearchBean {
    List<BaseFTSModel> mGroupMemberNameMatchList; // 群成员昵称匹配
    List<BaseFTSModel> mGroupNameMatchList; // 群名称匹配
    List<BaseFTSModel> mMailList;
    List<BaseFTSModel> mMessageList;
    List<BaseFTSModel> mAllList = new ArrayList<>(); // getDealModels 整理过的列表

    public List<BaseFTSModel> getGroupMemberNameMatchList() {
        return mGroupMemberNameMatchList;
    }

    public void setGroupMemberNameMatchList(List<BaseFTSModel> groupMemberList) {
        mGroupMemberNameMatchList = groupMemberList;
    }

    public List<BaseFTSModel> getMailList() {
        return mMailList;
    }

    public void setMailList(List<BaseFTSModel> mailList) {
        mMailList = mailList;
    }

    public List<BaseFTSModel> getGroupNameMatchList() {
        return mGroupNameMatchList;
    }

    public void setGroupNameMatchList(List<BaseFTSModel> groupModels) {
        mGroupNameMatchList = groupModels;
    }

    public List<BaseFTSModel> getMessageList() {
        return mMessageList;
    }

    public void setMessageList(List<BaseFTSModel> messageList) {
        mMessageList = messageList;
    }

    /**
     * For ALL, a section appears only when its list is non-empty. Example: 5 mail hits and 2
     * messages give a mail title, 3 mail items, more(0), a separator, a message title and 2
     * messages, 9 rows in all.
     */
    public List<BaseFTSModel> getDealModels(FTSSearchPresenter.SEARCH_TYPE searchType) {
        ArrayList<BaseFTSModel> models = new ArrayList<>();
        if (searchType == FTSSearchPresenter.SEARCH_TYPE.ALL) {
            if (isLegalList(mMailList)) {
                models.add(new FTSTitleModel(GlobalData.getApplication().getString(R.string.fts_friends)));
                if (mMailList.size() > 3) {
                    models.addAll(getFirstThreeModels(mMailList));
                    // The more row's argument follows the type codes read by
                    // FTSSearchActivity.initData: 0 for mail, 1 for group and 2 for messages.
                    models.add(new FTSMoreModel(0));
                } else {
                    models.addAll(mMailList);
                }
            }

            if (isLegalList(mGroupNameMatchList) || isLegalList(mGroupMemberNameMatchList)) {
                // The separator is added only when an earlier section added rows, so the first
                // section never starts with one.
                if (models.size() > 0) {
                    // 分割线
                    models.add(new BaseFTSModel(1004));
                }
                models.add(new FTSTitleModel(GlobalData.getApplication().getString(R.string.vfans_group)));

                ArrayList<BaseFTSModel> list = new ArrayList<>();
                if (isLegalList(mGroupNameMatchList)) {
                    if (isLegalList(mGroupMemberNameMatchList)) {
                        // Runs only when both group lists have entries. It runs before either list
                        // is copied into the section, so any change it makes to them shows up in
                        // the rows.
                        FTSSearchUtils.getMatchGroupNameListDupRemoval(mGroupNameMatchList, mGroupMemberNameMatchList);
                    }
                    list.addAll(mGroupNameMatchList);
                }

                if (isLegalList(mGroupMemberNameMatchList)) {
                    list.addAll(mGroupMemberNameMatchList);
                }

                // Group-name matches come first, then member-name matches, and the three-item cut
                // applies to the combined list. For example, 2 plus 4 matches with nothing removed
                // show both name matches, one member match and a more row.
                if (list.size() > 3) {
                    models.addAll(getFirstThreeModels(list));
                    models.add(new FTSMoreModel(1));
                } else {
                    models.addAll(list);
                }
            }

            if (isLegalList(mMessageList)) {
                if (models.size() > 0) {
                    models.add(new BaseFTSModel(1004));
                }
                models.add(new FTSTitleModel(GlobalData.getApplication().getString(R.string.fts_local_message_history)));

                if (mMessageList.size() > 3) {
                    models.addAll(getFirstThreeModels(mMessageList));
                    models.add(new FTSMoreModel(2));
                } else {
                    models.addAll(mMessageList);
                }
            }

        } else if (searchType == FTSSearchPresenter.SEARCH_TYPE.MAIL) {
            if (isLegalList(mMailList)) {
                models.addAll(mMailList);
            }
        } else if (searchType == FTSSearchPresenter.SEARCH_TYPE.GROUP) {
            if (isLegalList(mGroupNameMatchList) || isLegalList(mGroupMemberNameMatchList)) {
                if (isLegalList(mGroupNameMatchList)) {
                    if (isLegalList(mGroupMemberNameMatchList)) {
                        FTSSearchUtils.getMatchGroupNameListDupRemoval(mGroupNameMatchList, mGroupMemberNameMatchList);
                    }
                    models.addAll(mGroupNameMatchList);
                }

                if (isLegalList(mGroupMemberNameMatchList)) {
                    models.addAll(mGroupMemberNameMatchList);
                }
            }
        } else if (searchType == FTSSearchPresenter.SEARCH_TYPE.MESSAGE
                || searchType == FTSSearchPresenter.SEARCH_TYPE.MESSAGE_FOR_ONE) {
            if (isLegalList(mMessageList)) {
                models.addAll(mMessageList);
            }
        }

        // mAllList is refilled rather than replaced. A reference obtained earlier from getAllList
        // therefore shows the latest rows.
        mAllList.clear();
        mAllList.addAll(models);
        return models;
    }

    public List<BaseFTSModel> getAllList() {
        return mAllList;
    }

    /**
     * Copies at most the first three entries into a new list. Null or empty input yields an empty
     * list.
     */
    private List<BaseFTSModel> getFirstThreeModels(List<BaseFTSModel> models) {
        List<BaseFTSModel> modelList = new ArrayList<>();
        if (models != null && models.size() != 0) {
            if (models.size() <= 3) {
                modelList.addAll(models);
            } else if (models.size() > 3) {
                modelList.add(models.get(0));
                modelList.add(models.get(1));
                modelList.add(models.get(2));
            }
        }
        return modelList;
    }

    /**
     * Counts raw hits across the four lists, treating null as 0. It leaves out title, separator
     * and more rows, so it can differ from the size of getDealModels' result.
     */
    public int size() {
        return listSize(mMailList) + listSize(mGroupNameMatchList) + listSize(mGroupMemberNameMatchList) + listSize(mMessageList);
    }

    private int listSize(List list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    private boolean isLegalList(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * Empties each non-null list in place without nulling it. mAllList is not touched, so
     * getAllList keeps returning the last flattened rows until getDealModels runs again.
     */
    public void clear() {
        if (mMailList != null) {
            mMailList.clear();
        }

        if (mGroupNameMatchList != null) {
            mGroupNameMatchList.clear();
        }

        if (mGroupMemberNameMatchList != null) {
            mGroupMemberNameMatchList.clear();
        }

        if (mMessageList != null) {
            mMessageList.clear();
        }
    }
}
