package com.xiaomi.channel.releasepost.model;

import com.xiaomi.channel.proto.MiTalkFeedsList.ClassifyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One classify entry of the topic lists with the tags filed under it.
 */
public class NotifyInfoModel {
    private String name;
    private List<MixTagInfo> classifyInfos = new ArrayList<>();

    public NotifyInfoModel(ClassifyInfo classifyInfo) {
        this.name = classifyInfo.getName();
    }

    public String getName() {
        return name;
    }

    public List<MixTagInfo> getClassifyInfos() {
        return classifyInfos;
    }

    public void addClassifyInfos(MixTagInfo mixTagInfo) {
        classifyInfos.add(mixTagInfo);
    }
}
