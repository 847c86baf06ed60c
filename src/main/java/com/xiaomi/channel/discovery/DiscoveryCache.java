package com.xiaomi.channel.discovery;

import com.xiaomi.channel.nearby.datas.NearbyPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery list as loaded so far: the people and the offset where the next page starts
 * (DiscoveryUtils.PULL_SUCCESS_ALL once the server has no more).
 */
public class DiscoveryCache {
    public final List<NearbyPerson> persons = new ArrayList<NearbyPerson>();
    public int nextOffset = 0;

    public DiscoveryCache copy() {
        DiscoveryCache copy = new DiscoveryCache();
        copy.persons.addAll(persons);
        copy.nextOffset = nextOffset;
        return copy;
    }
}
