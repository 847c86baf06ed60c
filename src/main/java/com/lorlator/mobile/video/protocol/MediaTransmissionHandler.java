/*
 * Decodes media-transmission envelopes and dispatches their payload. After the envelope header is
 * read, a leading int of 1 marks a video statistics block, which is passed to the video control.
 * Any other value is taken as the length of an embedded protocol packet, which is copied into its
 * own buffer and routed by its uri to the video client.
 */
package com.lorlator.mobile.video.protocol;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.protocol.p2p.P2PStat;
import com.lorlator.mobile.video.protocol.p2p.PeerExchangeInfo;
import com.lorlator.mobile.video.protocol.p2p.PeerExchangeInfoAck;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MediaTransmissionHandler implements IVProtoDataHandler {

    @Override
    public void onData(ByteBuffer buf, boolean isTCP) {
        // Rewinds buf and leaves its position just after the 22-byte envelope, so the next int is
        // the payload's first field.
        PMediaTransmissionData mtd = PMediaTransmissionData.unmarshall(buf);
        
        int p2pCmd = buf.getInt();
        switch (p2pCmd) {
        case 1:    //video stat
            P2PStat p2pRate = new P2PStat();
            p2pRate.unmarshall(buf);
            
            Env.videoControl().receiveStat(mtd, p2pRate);
            break;
            
        // Steps back 4 bytes so that int is reread as the embedded packet's length, which must
        // equal the remaining byte count and be at least HEAD_LEN. Example: a 40-byte envelope
        // holding an 18-byte packet has 18 bytes left at position 22, so a length of 18 passes.
        default:
            //put back it as proto header
            ((Buffer) buf).position(buf.position() - 4);
            
            //not a complete proto packet
            if (p2pCmd != buf.remaining() || p2pCmd < HEAD_LEN) {
                return;
            }
            
            //p2p communicate msg uri
            ByteBuffer iBuffer = ByteBuffer.allocate(buf.remaining());
            // iBuffer.put(buf) consumes buf up to its limit. iBuffer is then rewound so the uri is
            // read from its start.
            buf.order(ByteOrder.LITTLE_ENDIAN);
            iBuffer.put(buf);
            ((Buffer) iBuffer).rewind();
            
            // Uri values 2, 3 and 4 are handled alongside the named forward-punch uri, and any
            // other uri is only logged.
            int uri = ProtoHeaders.peekUri(iBuffer);
            Log.i("yy-biz", "p2p cmd uri=" + uri);
            switch (uri) {
            case IVProtoDataHandler.PP2pPunchReqForward: //forwarded punch request
            	Env.videoClient().onPunchRequest(iBuffer);
                break;

            case 2: {    //exchange info
                PeerExchangeInfo exch = new PeerExchangeInfo();
                exch.unmarshall(iBuffer);
                Env.videoClient().onExchangeInfo(exch);
                break;
            }
            
            case 3: {    //ack of exchange info
                PeerExchangeInfoAck ackExch = new PeerExchangeInfoAck();
                ackExch.unmarshall(iBuffer);
                Env.videoClient().onExchangeInfoAck(ackExch);
                break;
            }
            
            case 4: {    //stop action request
                Env.videoClient().onP2pStopAction();
                break;
            }
            
            default:
                Log.w("yy-biz", "unrecognized media transmitted uri=" + uri);

            }
            break;
        }
    }

}
