/*
 * Registers every post-detail section in allData, both hot and all-comment lists with their more
 * and label rows, unlike the feed source.
 */
package com.xiaomi.channel.postdetail;

public class PostDetailItemDataSource extends BasePostDataSource {

    @Override
    protected void init() {
        allData.add(postList);
        allData.add(commentTitle);
        allData.add(hotcommentList);
        allData.add(hotcommentMore);
        allData.add(allcommentLabel);
        allData.add(allcommentList);
        allData.add(bottomList);
        allData.add(commentEmptyList);
        allData.add(commentLoadMoreList);
    }

}
