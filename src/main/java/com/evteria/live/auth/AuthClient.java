/*
 * Requests upload authorization from the server over the app's packet channel and returns the
 * server's answer, or null when no usable answer comes back. requestAuth builds an AuthRequest,
 * maps an integer code onto an AuthType, adds the current account's vuid and sends it through
 * ProtoRequestSender. requestMultipartAuthToken serializes a MultipartAuthRequest into a
 * PacketData, sends it through PacketSender and returns the authorization string from the reply.
 * Both methods are static, share no state and block the calling thread until the send returns.
 */
package com.evteria.live.auth;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.AuthUploadFile.AuthRequest;
import com.evteria.live.proto.AuthUploadFile.AuthResponse;
import com.evteria.live.proto.AuthUploadFile.AuthType;
import com.evteria.live.proto.AuthUploadFile.MultipartAuthRequest;
import com.evteria.live.proto.AuthUploadFile.MultipartAuthResponse;
import com.evteria.live.statistics.ProtoRequestSender;

public class AuthClient {
    private final static String TAG = "a";

    /**
     * 请求上传授权
     */
    public static AuthResponse requestAuth(long filesize, String httpVerb, String contentMd5,
                                           String contentType, String resource, String date,
                                           String suffix, int authType) {
        // Both httpVerb and resource must be non-empty; otherwise null is returned and nothing is
        // sent.
        if (!TextUtils.isEmpty(httpVerb) && !TextUtils.isEmpty(resource)) {
            AuthRequest.Builder builder = new AuthRequest.Builder();
            builder.setRid(filesize);
            builder.setHttpVerb(httpVerb);
            builder.setContentMd5(contentMd5);
            builder.setContentType(contentType);
            builder.setDate("");
            builder.setCanonicalizedHeaders(date);
            builder.setSuffix(suffix);

            // Codes 1 to 8 each select one auth type, so 3 becomes PIC and 8 becomes
            // USER_WALLPAPER; any other value leaves the auth type unset on the builder.
            switch (authType) {
                case 1:
                    builder.setAuthType(AuthType.HEAD);
                    break;
                case 2:
                    builder.setAuthType(AuthType.LOG);
                    break;
                case 3:
                    builder.setAuthType(AuthType.PIC);
                    break;
                case 4:
                    builder.setAuthType(AuthType.ANIMATION);
                    break;
                case 5:
                    builder.setAuthType(AuthType.USER_PIC);
                    break;
                case 6:
                    builder.setAuthType(AuthType.USER_ID);
                    break;
                case 7:
                    builder.setAuthType(AuthType.USER_VIDEO);
                    break;
                case 8:
                    builder.setAuthType(AuthType.USER_WALLPAPER);
                    break;
                default:
                    break;
            }

            // Read at call time, so the request carries whichever account is current when the
            // method runs.
            builder.setVuid(UserAccountManager.getInstance().getVuid());
            AuthRequest request = builder.build();
            // Any exception from sending is swallowed into null, so callers get the same result
            // for a failed send as for missing input.
            try {
                AuthResponse authResponse = ProtoRequestSender.send(request, "miliao.mfas.auth", AuthResponse.ADAPTER);
                return authResponse;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取分片上传的后台鉴权
     */
    public static String requestMultipartAuthToken(long attId, String resource, String date,
                                                   String httpVerb, String contentMd5, String contentType,
                                                   String acl, String bucketName) {
        MyLog.infoWithTag(TAG, "getMultipartKs3AuthToken attId=" + attId
                + " resource=" + resource + " date=" + date
                + " httpVerb=" + httpVerb + " contentMd5=" + contentMd5
                + " contentType=" + contentType + " acl=" + acl
                + " bucketName=" + bucketName);
        MultipartAuthRequest request = new MultipartAuthRequest.Builder()
                .setRid(attId)
                .setResource(resource)
                .setDate(date)
                .setHttpVerb(httpVerb)
                .setContentMd5(contentMd5)
                .setContentType(contentType)
                .setAcl(acl)
                .setBucket(bucketName)
                .build();
        // The command string picks the server handler, and the payload is the request's serialized
        // protobuf bytes.
        PacketData requestData = new PacketData();
        requestData.setCommand("miliao.mfas.multipartauth");
        requestData.setData(request.toByteArray());
        PacketData packetResult = PacketSender.getInstance().send(requestData, 7000);

        // A token comes back only when a packet arrives, parses and reports error code 0; a
        // missing packet, a parse exception (logged) or a nonzero code all lead to null.
        if (packetResult != null) {
            try {
                MultipartAuthResponse rsp = MultipartAuthResponse.parseFrom(packetResult.getData());
                if (rsp != null && rsp.getErrorCode() == 0) {
                    return rsp.getMultipartAuthorization();
                }
            } catch (Exception e) {
                MyLog.logThrowable(e);
            }
        }

        return null;
    }
}
