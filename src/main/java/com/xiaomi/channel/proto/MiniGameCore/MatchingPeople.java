package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.ac;
import com.squareup.wire.e_2;
import com.squareup.wire.h;
import com.squareup.wire.x;
import com.squareup.wire.y;

import e.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Protobuf message holding a session id (tag 1) and a repeated list of users (tag 2).
 */
public final class MatchingPeople extends e_2<MatchingPeople, MatchingPeople.Builder> {
    public static final h<MatchingPeople> ADAPTER = new ProtoAdapter_MatchingPeople();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_SESSIONID = "";

    
    @ac(a = 1, c = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;

    
    @ac(a = 2, c = "com.xiaomi.channel.proto.MiniGameCore.BaseUserInfo#ADAPTER", d = ac.a_2.REPEATED)

    public final List<BaseUserInfo> user;

    public MatchingPeople(String sessionId, List<BaseUserInfo> user) {
        // Uses the empty unknown-field set, so this message carries no extra tags.
        this(sessionId, user, j.b);
    }

    public MatchingPeople(String sessionId, List<BaseUserInfo> user, j unknownFields) {
        super(ADAPTER, unknownFields);
        this.sessionId = sessionId;
        // The users list is stored under the name "user" and is never null after construction.
        this.user = com.squareup.wire.a.b_2.b("user", user);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sessionId = sessionId;
        // Copies the list for the builder so edits there leave this message unchanged.
        builder.user = com.squareup.wire.a.b_2.a("user", user);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MatchingPeople)) return false;
        MatchingPeople o = (MatchingPeople) other;
        // Unknown fields count toward equality, as do the session id and the user list.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.a.b_2.a(sessionId, o.sessionId)
                && user.equals(o.user);
    }

    public int hashCode() {
        // Caches the hash; a computed value of 0 is recomputed each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (sessionId != null ? sessionId.hashCode() : 0);
            result = result * 37 + user.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (sessionId != null) builder.append(", sessionId=").append(sessionId);
        if (!user.isEmpty()) builder.append(", user=").append(user);
        // Drops the leading ", " of the first part; an empty message prints "MatchingPeople{}".
        return builder.replace(0, 2, "MatchingPeople{").append('}').toString();
    }

    public byte[] toByteArray() {
        return MatchingPeople.ADAPTER.encode(this);
    }

    public static final MatchingPeople parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }


    private static final class ProtoAdapter_MatchingPeople extends h<MatchingPeople> {
        public ProtoAdapter_MatchingPeople() {
            super(com.squareup.wire.c_2.LENGTH_DELIMITED, MatchingPeople.class);
        }

        @Override
        public int encodedSize(MatchingPeople value) {
            // Has to match encode exactly; the unknown-field bytes are added at the end.
            return h.STRING.encodedSizeWithTag(1, value.sessionId)
                    + BaseUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.user)
                    + value.unknownFields().h();
        }

        @Override
        public void encode(y writer, MatchingPeople value) {
            h.STRING.encodeWithTag(writer, 1, value.sessionId);
            BaseUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.user);
            // Re-emits unknown tags last, so they survive a round trip.
            writer.a(value.unknownFields());
        }

        @Override
        public MatchingPeople decode(x reader) throws IOException {
            Builder builder = new Builder();
            // The token opens the nested message scope and is closed after the loop.
            long token = reader.a();
            for (int tag; (tag = reader.b()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setSessionId(h.STRING.decode(reader));
                        break;
                    case 2:
                        // Every tag-2 entry is appended, so the number of users on the wire equals
                        // the list size.
                        builder.user.add(BaseUserInfo.ADAPTER.decode(reader));
                        break;
                    default: {
                        com.squareup.wire.c_2 fieldEncoding = reader.c();
                        // Unknown tags are decoded with their declared encoding and kept on the
                        // builder.
                        Object value = fieldEncoding.a().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.a(token);
            return builder.build();
        }

		@Override
		public MatchingPeople redact(MatchingPeople value) {
			Builder builder = value.newBuilder();
			// Redacts each user in place; the session id is kept as is.
			com.squareup.wire.a.b_2.a(builder.user, BaseUserInfo.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
    }

    public String getSessionId() {
        if (sessionId == null) {
            return DEFAULT_SESSIONID;
        }
        return sessionId;
    }

    public List<BaseUserInfo> getUserList() {
        // Never taken for a built message, since the constructor never leaves user null.
        if (user == null) {
            return new ArrayList<BaseUserInfo>();
        }
        return user;
    }

    public boolean hasSessionId() {
        return sessionId != null;
    }

    public boolean hasUserList() {
        return user != null;
    }



    public static final class Builder extends e_2.a_2<MatchingPeople, Builder> {

        public String sessionId;

        public List<BaseUserInfo> user;

        public Builder() {
            // Starts with an empty list so decode can append to it without a null check.
            user = com.squareup.wire.a.b_2.a();
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder addAllUser(List<BaseUserInfo> user) {
            // Checks the argument before it is stored; the list is stored as given.
            com.squareup.wire.a.b_2.a(user);
            this.user = user;
            return this;
        }

        public MatchingPeople build() {
            return new MatchingPeople(sessionId, user, super.buildUnknownFields());
        }
    }
}
