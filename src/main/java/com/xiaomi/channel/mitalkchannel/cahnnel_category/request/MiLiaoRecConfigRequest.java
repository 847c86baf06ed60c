/*
 * Builds a protobuf MiLiaoRecConfigReq that carries one type value for the command
 * "miliao.recommend.config", and turns the raw reply bytes back into a MiLiaoRecConfigRsp.
 */
package com.xiaomi.channel.mitalkchannel.cahnnel_category.request;

import com.mi.live.data.status.request.ProtoRequest;
import com.evteria.live.proto.MiLiaoRecConfig.MiLiaoRecConfigReq;
import com.evteria.live.proto.MiLiaoRecConfig.MiLiaoRecConfigRsp;

import java.io.IOException;

public class MiLiaoRecConfigRequest extends ProtoRequest {

    /**
     * Callers pass one of these as the constructor's type. The constructor does not check it, so
     * any int goes into the request as given.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_VIDEO_RANK = 2;
    public static final int TYPE_COMIC = 3;
    public static final int TYPE_COMIC_RANK = 4;
    public MiLiaoRecConfigRequest(int type) {
        super("miliao.recommend.config", "MiLiaoRecConfigRequest");
        mCommand = "miliao.recommend.config";
        generateRequest(type);
    }

    private MiLiaoRecConfigReq.Builder generateBuilder() {
        MiLiaoRecConfigReq.Builder builder = new MiLiaoRecConfigReq.Builder();
        return builder;
    }

    private void generateRequest(int type) {
        MiLiaoRecConfigReq.Builder builder = generateBuilder();
        builder.setType(type);
        this.mRequest = builder.build();
    }


    /**
     * Decodes the reply with the generated protobuf parser. Malformed bytes surface as the
     * declared IOException.
     */
    @Override
    protected MiLiaoRecConfigRsp parse(byte[] data) throws IOException {
        return MiLiaoRecConfigRsp.parseFrom(data);
    }

    protected String getTag() {
        return "MiLiaoRecConfigRequest";
    }

}
