/*
 * Builds the mini-game "prepare" protobuf request for a user uuid and an optional game id, and
 * decodes the reply bytes into a GamePrepareRsp. The constructor sets the command and builds
 * mRequest at once, so the object is ready to send once constructed.
 */
package com.xiaomi.channel.game.request;

import com.mi.live.data.status.request.ProtoRequest;
import com.xiaomi.channel.proto.GameBusi.GamePrepareReq;
import com.xiaomi.channel.proto.GameBusi.GamePrepareRsp;

import java.io.IOException;

public class GamePrepareRequest extends ProtoRequest {

    private static final String TAG = "GamePrepareRequest";

    public GamePrepareRequest(long uuid, int game_id) {
        super("miliao.minigame.gameprepare", TAG);
        mCommand = "miliao.minigame.gameprepare";
        generateRequest(uuid, game_id);
    }

    private GamePrepareReq.Builder generateBuilder() {
        GamePrepareReq.Builder builder;
        builder = new GamePrepareReq.Builder();
        return builder;
    }

    private void generateRequest(long uuid, int game_id) {
        GamePrepareReq.Builder builder = generateBuilder();
        builder.setUuid(uuid);
        // The game id is set only when it is positive, so zero or a negative value leaves the
        // field unset in the built message.
        if (game_id > 0) {
            builder.setGameId(game_id);
        }
        mRequest = builder.build();
    }


    @Override
    protected GamePrepareRsp parse(byte[] data) throws IOException {
        return GamePrepareRsp.parseFrom(data);
    }

    protected String getTag() {
        return TAG;
    }
}
