package com.evteria.live.communication.game.api;

import com.evteria.live.statistics.ProtoRequestSender;
import com.mi.live.data.location.LocationInfo;
import com.xiaomi.channel.proto.GameBusi.ClearPlayHistoryReq;
import com.xiaomi.channel.proto.GameBusi.ClearPlayHistoryRsp;
import com.xiaomi.channel.proto.GameBusi.FriendRankReq;
import com.xiaomi.channel.proto.GameBusi.FriendRankRsp;
import com.xiaomi.channel.proto.GameBusi.GetPlayHistoryReq;
import com.xiaomi.channel.proto.GameBusi.GetPlayHistoryRsp;
import com.xiaomi.channel.proto.GameBusi.GetPlayersNearbyReq;
import com.xiaomi.channel.proto.GameBusi.GetPlayersNearbyRsp;
import com.xiaomi.channel.proto.GameBusi.Location;

/**
 * Mini game server requests of the GameBusi protocol (play history, players nearby, friend
 * ranking). They block the calling thread; null when the request fails.
 * The command names follow "miliao.minigame.gameprepare", the command of the same protocol's
 * GamePrepareReq (game/request/GamePrepareRequest).
 */
public class GameBusiApi {
    public static final String CMD_GET_PLAY_HISTORY = "miliao.minigame.getplayhistory";
    public static final String CMD_CLEAR_PLAY_HISTORY = "miliao.minigame.clearplayhistory";
    public static final String CMD_GET_PLAYERS_NEARBY = "miliao.minigame.getplayersnearby";
    public static final String CMD_FRIEND_RANK = "miliao.minigame.friendrank";

    public static GetPlayHistoryRsp getPlayHistory(long uuid) {
        return ProtoRequestSender.sendRequest(new GetPlayHistoryReq(uuid), CMD_GET_PLAY_HISTORY,
                GetPlayHistoryRsp.ADAPTER);
    }

    public static ClearPlayHistoryRsp clearPlayHistory(long uuid) {
        return ProtoRequestSender.sendRequest(new ClearPlayHistoryReq(uuid), CMD_CLEAR_PLAY_HISTORY,
                ClearPlayHistoryRsp.ADAPTER);
    }

    /**
     * Players near the given place; a null place sends no location.
     */
    public static GetPlayersNearbyRsp getPlayersNearby(long uuid, LocationInfo locationInfo) {
        Location location = null;
        if (locationInfo != null) {
            location = new Location.Builder()
                    .setLat(locationInfo.getLatitude())
                    .setLon(locationInfo.getLongitude())
                    .setCountry(locationInfo.getCountry())
                    .setProvince(locationInfo.getProvince())
                    .setCity(locationInfo.getCity())
                    .build();
        }
        return ProtoRequestSender.sendRequest(new GetPlayersNearbyReq(uuid, location), CMD_GET_PLAYERS_NEARBY,
                GetPlayersNearbyRsp.ADAPTER);
    }

    public static FriendRankRsp getFriendRank(long uuid, int gameId) {
        return ProtoRequestSender.sendRequest(new FriendRankReq(uuid, gameId), CMD_FRIEND_RANK,
                FriendRankRsp.ADAPTER);
    }
}
