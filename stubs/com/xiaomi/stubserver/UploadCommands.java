/*
 * Upload commands of the stand-in server (stand-in, not the real service) that the chat sends
 * before putting an attachment into the object storage: a bucket and object key for a file
 * ("miliao.ofas.object") and a signature for a storage request ("miliao.ofas.auth"), signed with
 * a secret made for this server run; and the feed pictures' grant ("miliao.mfas.auth"). The storage
 * itself is not part of this server.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Ofas.AuthRequest;
import com.evteria.live.proto.Ofas.AuthResponse;
import com.evteria.live.proto.Ofas.GetObjectIdRequest;
import com.evteria.live.proto.Ofas.GetObjectIdResponse;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class UploadCommands {

    /** The one bucket this stand-in gives out. */
    static final String BUCKET = "chat-attachments";
    /** How long an object key / signature is good for, in seconds. */
    static final long EXPIRES_SECONDS = 3600;
    /** Access key name the signatures are made under. */
    static final String ACCESS_KEY = "stubserver";
    /** The bucket feed and comment pictures go to ("miliao.mfas.auth"). */
    static final String FEED_BUCKET = "feed-pictures";
    /** The storage endpoint the app's storage client (the KS3 stand-in) uses by default. */
    static final String FEED_ENDPOINT = "ks3-cn-beijing.ksyun.com";

    static void register(final StubServer server) {
        final Store store = server.store();
        final byte[] secret = new byte[32];
        new SecureRandom().nextBytes(secret);

        server.register("miliao.ofas.object", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetObjectIdRequest req = GetObjectIdRequest.ADAPTER.decode(body);
                long me = session.getUuid();
                if (!ChatCommands.isSelf(req.uuid, session) || req.file_name == null || req.file_name.isEmpty()) {
                    return new StubServer.Reply(ChatCommands.RET_INVALID, new GetObjectIdResponse.Builder()
                            .setCode(ChatCommands.RET_INVALID).setReason("invalid request").build().encode());
                }
                // the key is the file's md5 when given (the same file gets the same key), else a fresh token
                String name = req.file_md5 != null && req.file_md5.matches("[0-9A-Za-z_-]+")
                        ? req.file_md5 : store.newToken();
                String type = req.file_content_type != null && req.file_content_type.matches("[0-9A-Za-z]+")
                        ? "." + req.file_content_type : "";
                // one path segment after the bucket: the app splits "/bucket/key" on '/' into three parts
                String object = me + "-" + name + type;
                long expired = System.currentTimeMillis() / 1000 + EXPIRES_SECONDS;
                return new StubServer.Reply(0, new GetObjectIdResponse.Builder().setCode(0).setBucket(BUCKET)
                        .setObject(object).setExpired(String.valueOf(expired)).build().encode());
            }
        });

        server.register("miliao.ofas.auth", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                AuthRequest req = AuthRequest.ADAPTER.decode(body);
                String prefix = "/" + BUCKET + "/";
                if (!ChatCommands.isSelf(req.uuid, session) || req.resource == null || !req.resource.startsWith(prefix)) {
                    return new StubServer.Reply(ChatCommands.RET_INVALID, new AuthResponse.Builder()
                            .setCode(ChatCommands.RET_INVALID).setReason("invalid resource").build().encode());
                }
                String expired = req.expired != null ? req.expired : "";
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(secret, "HmacSHA1"));
                byte[] sig = mac.doFinal((req.resource + "\n" + expired).getBytes(StandardCharsets.UTF_8));
                String auth = "KSS " + ACCESS_KEY + ":" + Base64.getEncoder().encodeToString(sig);
                return new StubServer.Reply(0, new AuthResponse.Builder().setCode(0).setAuth(auth)
                        .setCurrentTime(String.valueOf(System.currentTimeMillis() / 1000)).build().encode());
            }
        });

        // The feed and comment pictures' storage grant (AuthClient.requestAuth): an object key in the
        // feed bucket, its addresses under the storage stand-in's endpoint, and a signature for the PUT.
        server.register("miliao.mfas.auth", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                com.evteria.live.proto.AuthUploadFile.AuthRequest req =
                        com.evteria.live.proto.AuthUploadFile.AuthRequest.ADAPTER.decode(body);
                if (session.getUuid() <= 0 || req.httpVerb == null || req.httpVerb.isEmpty()) {
                    return new StubServer.Reply(ChatCommands.RET_INVALID,
                            new com.evteria.live.proto.AuthUploadFile.AuthResponse.Builder()
                                    .setErrorCode(ChatCommands.RET_INVALID).setErrorMsg("invalid request").build().encode());
                }
                String type = req.suffix != null && req.suffix.matches("[0-9A-Za-z]+") ? "." + req.suffix : "";
                String object = session.getUuid() + "/" + store.newToken() + type;
                String url = "http://" + FEED_ENDPOINT + "/" + FEED_BUCKET + "/" + object;
                String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(secret, "HmacSHA1"));
                byte[] sig = mac.doFinal((req.httpVerb + "\n" + req.contentMd5 + "\n" + req.contentType + "\n" + date
                        + "\n/" + FEED_BUCKET + "/" + object).getBytes(StandardCharsets.UTF_8));
                com.evteria.live.proto.AuthUploadFile.FileInfo file = new com.evteria.live.proto.AuthUploadFile.FileInfo.Builder()
                        .setBucket(FEED_BUCKET).setObjectKey(object).setAcl("public-read").setUrl(url).setDownloadUrl(url)
                        .build();
                return new StubServer.Reply(0, new com.evteria.live.proto.AuthUploadFile.AuthResponse.Builder()
                        .setErrorCode(0).setRid(req.rid).setAuthorization("KSS " + ACCESS_KEY + ":"
                                + Base64.getEncoder().encodeToString(sig))
                        .setDate(date).setFileInfo(file).build().encode());
            }
        });
    }
}
