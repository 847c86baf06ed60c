/*
 * Turns a BlockerListResponse into BlockedUserModel objects, one per user in response order, and
 * copies the server's total from the response rather than counting the list.
 */
package com.mi.live.data.repository.model;

import com.evteria.live.proto.Relation.BlockerListResponse;

import java.util.ArrayList;
import java.util.List;

public class BlockerList {
    public List<BlockedUserModel> blockers;
    public int total;

    public BlockerList(BlockerListResponse response) {
        blockers = new ArrayList<>();
        for (int i = 0; i < response.getUsersList().size(); i++) {
            blockers.add(new BlockedUserModel(response.getUsersList().get(i)));
        }
        total = response.getTotal();
    }
}
