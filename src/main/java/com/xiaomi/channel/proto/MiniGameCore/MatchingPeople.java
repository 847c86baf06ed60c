/*
 * Defines an immutable protobuf message pairing a session id string with a repeated list of users,
 * along with the Wire adapter that reads and writes it. The adapter's decode fills a Builder tag
 * by tag, and encode writes tag 1, then each user as a tag-2 record, then any unrecognised fields
 * kept from an earlier decode. Once built, sessionId may be null while the user list is always
 * non-null and unmodifiable.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MatchingPeople extends Message<MatchingPeople, MatchingPeople.Builder> {
    /**
     * Every constructor passes this adapter to Message, and toByteArray and parseFrom delegate to
     * it.
     */
    public static final ProtoAdapter<MatchingPeople> ADAPTER = new ProtoAdapter_MatchingPeople();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_SESSIONID = "";

    
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;

    
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiniGameCore.BaseUserInfo#ADAPTER", label = WireField.Label.REPEATED)

    public final List<BaseUserInfo> user;

    public MatchingPeople(String sessionId, List<BaseUserInfo> user) {
        this(sessionId, user, ByteString.EMPTY);
    }

    public MatchingPeople(String sessionId, List<BaseUserInfo> user, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sessionId = sessionId;
        // An unmodifiable copy is stored, so the caller's list, often a Builder's, can change
        // afterwards without affecting this message.
        this.user = com.squareup.wire.internal.Internal.immutableCopyOf("user", user);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sessionId = sessionId;
        // A mutable copy is needed because the builder's list is appended to in place.
        builder.user = com.squareup.wire.internal.Internal.copyOf("user", user);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MatchingPeople)) return false;
        MatchingPeople o = (MatchingPeople) other;
        // user is compared without a null guard, relying on the constructor never storing null.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(sessionId, o.sessionId)
                && user.equals(o.user);
    }

    public int hashCode() {
        int result = hashCode;
        // Zero marks the cached hash as not yet computed; for example an unknown-fields hash of 2
        // and a sessionId hash of 3 give 2*37+3 = 77 before the user list is folded in.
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
        // Strips the leading ", " of the first part; with no session and no users the output is
        // MatchingPeople{}.
        return builder.replace(0, 2, "MatchingPeople{").append('}').toString();
    }

    public byte[] toByteArray() {
        return MatchingPeople.ADAPTER.encode(this);
    }

    public static final MatchingPeople parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }


    private static final class ProtoAdapter_MatchingPeople extends ProtoAdapter<MatchingPeople> {
        public ProtoAdapter_MatchingPeople() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MatchingPeople.class);
        }

        @Override
        public int encodedSize(MatchingPeople value) {
            // Must match encode byte for byte: a null sessionId and an empty list each add 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.sessionId)
                    + BaseUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.user)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MatchingPeople value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sessionId);
            BaseUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.user);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MatchingPeople decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag yields -1 once the message's bytes have been read.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setSessionId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record adds one user, so users accumulate in the order they
                        // arrive.
                        builder.user.add(BaseUserInfo.ADAPTER.decode(reader));
                        break;
                    default: {
                        // Unmodelled tags are decoded by wire type and kept, so re-encoding the
                        // message still carries them.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

		@Override
		public MatchingPeople redact(MatchingPeople value) {
			Builder builder = value.newBuilder();
			// Redacts each user in place on the builder's private copy, leaving the original
			// message untouched.
			com.squareup.wire.internal.Internal.redactElements(builder.user, BaseUserInfo.ADAPTER);
			// Unknown fields are dropped from the redacted copy instead of being carried over.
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

    /**
     * Returns the stored unmodifiable list, so a caller must copy it before changing it.
     */
    public List<BaseUserInfo> getUserList() {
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



    public static final class Builder extends Message.Builder<MatchingPeople, Builder> {

        public String sessionId;

        public List<BaseUserInfo> user;

        public Builder() {
            // An empty mutable list from the start means decode and addAllUser can append straight
            // away.
            user = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder addAllUser(List<BaseUserInfo> user) {
            // Checks the argument before its elements are appended.
            com.squareup.wire.internal.Internal.checkElementsNotNull(user);
            this.user.addAll(user);
            return this;
        }

        public MatchingPeople build() {
            return new MatchingPeople(sessionId, user, super.buildUnknownFields());
        }
    }
}
