package com.duowan.mobile.stat;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One statistics report: the stat blocks added to it, written one after the other, preceded by
 * their count (2 bytes) and each by its size (2 bytes).
 */
public class StatReport implements Marshallable {

    private final List<Marshallable> items = new ArrayList<Marshallable>();

    public void addConnStat(ConnStat stat) {
        add(stat);
    }

    public void addPlayStat(PlayStat stat) {
        add(stat);
    }

    public void addCallingStat(Marshallable stat) {
        add(stat);
    }

    public void addCallOverStat(Marshallable stat) {
        add(stat);
    }

    private void add(Marshallable item) {
        if (item != null) {
            items.add(item);
        }
    }

    @Override
    public int size() {
        int size = 2;
        for (Marshallable item : items) {
            size += 2 + item.size();
        }
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putShort((short) items.size());
        for (Marshallable item : items) {
            out.putShort((short) item.size());
            item.marshall(out);
        }
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // reports are only sent
    }
}
