/*
 * Holds one user certification record as an immutable protobuf message with sixteen tagged fields,
 * three of them repeated lists of PrivateImg, and turns it into bytes and back through the nested
 * adapter. Callers either fill a Builder and call build(), or hand bytes to parseFrom, whose
 * decode loop fills a Builder field by field before building. The adapter's encodedSize and encode
 * must visit the same tags with the same per-field adapters, because the writer uses the computed
 * size to prefix this message when it is nested. The getters fall back to the DEFAULT_ constants
 * when a field is null, while the has methods tell a field that was left unset from one set to its
 * default value.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CertificationInfo extends Message<CertificationInfo, CertificationInfo.Builder> {
    /**
     * These constants are returned only by the getters when a field is null; encode never writes
     * them, so an unset field stays absent on the wire.
     */
    public static final String DEFAULT_BIRTHDAY = "";
    public static final String DEFAULT_CERTIFICATION = "";
    public static final String DEFAULT_COMPANYNAME = "";
    public static final String DEFAULT_IDCARDNUM = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PHONENUM = "";
    public static final String DEFAULT_PROFESSION = "";
    public static final String DEFAULT_WORKS = "";
    private static final long serialVersionUID = 0;
    /**
     * Shared adapter that backs toByteArray, parseFrom and the Message superclass, which receives
     * it in the constructor.
     */
    public static final ProtoAdapter<CertificationInfo> ADAPTER = new CertificationInfoAdapter();
    /**
     * Fallbacks for the numeric getters; the integer ones are boxed so the getters can hand them
     * back directly as Integer.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_TYPE = 1;
    public static final Integer DEFAULT_CARDTYPE = 1;
    public static final Integer DEFAULT_APPID = 10007;
    public static final Integer DEFAULT_FROMTYPE = Integer.valueOf(0);

    /**
     * The UINT32 fields are held in a signed Integer, so a wire value above Integer.MAX_VALUE
     * reads back as a negative number.
     */
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer appid;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String birthday;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer cardType;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String certification;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String companyName;

    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer fromType;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String idCardNum;

    /**
     * Tags 4, 8 and 9 are repeated fields: each occurrence on the wire adds one PrivateImg element
     * in the order it was read.
     */
    @WireField(tag = 4, adapter = "com.evteria.live.proto.User.PrivateImg#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PrivateImg> idcard;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 9, adapter = "com.evteria.live.proto.User.PrivateImg#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PrivateImg> otherIdCard;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String profession;

    @WireField(tag = 8, adapter = "com.evteria.live.proto.User.PrivateImg#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PrivateImg> proofJobs;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String works;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String phoneNum;

    /**
     * Tag 1 is an unsigned 64-bit value held in a signed Long, so values past Long.MAX_VALUE come
     * back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    /**
     * Convenience form for messages with no unknown fields; it delegates with an empty byte
     * string.
     */
    public CertificationInfo(Long uuid, String name, String phoneNum, List<PrivateImg> idcard, String certification, String companyName, String profession, List<PrivateImg> proofJobs, List<PrivateImg>  otherIdCard, String works, String idCardNum, String birthday, Integer type, Integer cardType, Integer appid, Integer fromType) {
        this(uuid, name, phoneNum, idcard, certification, companyName, profession, proofJobs, otherIdCard, works, idCardNum, birthday, type, cardType, appid, fromType, ByteString.EMPTY);
    }

    /**
     * Scalar fields are stored as given, null included, while each list goes through
     * immutableCopyOf, which takes the field name for its error message.
     */
    public CertificationInfo(Long uuid, String name, String phoneNum, List<PrivateImg> idcard, String certification, String companyName, String profession, List<PrivateImg>  proofJobs, List<PrivateImg> otherIdCard, String works, String idCardNum, String birthday, Integer type, Integer cardType, Integer appid, Integer fromType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.name = name;
        this.phoneNum = phoneNum;
        // Because the stored lists are immutable, the only way to change them is newBuilder(),
        // edit the builder's lists, then build().
        this.idcard = com.squareup.wire.internal.Internal.immutableCopyOf("idcard", idcard);
        this.certification = certification;
        this.companyName = companyName;
        this.profession = profession;
        this.proofJobs = com.squareup.wire.internal.Internal.immutableCopyOf("proofJobs", proofJobs);
        this.otherIdCard = com.squareup.wire.internal.Internal.immutableCopyOf("otherIdCard", otherIdCard);
        this.works = works;
        this.idCardNum = idCardNum;
        this.birthday = birthday;
        this.type = type;
        this.cardType = cardType;
        this.appid = appid;
        this.fromType = fromType;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field into a fresh Builder so edits to it leave this message untouched.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.name = this.name;
        builder.phoneNum = this.phoneNum;
        // copyOf gives the builder mutable lists, which decode and the addAll methods need because
        // they append in place.
        builder.idcard = com.squareup.wire.internal.Internal.copyOf("idcard", this.idcard);
        builder.certification = this.certification;
        builder.companyName = this.companyName;
        builder.profession = this.profession;
        builder.proofJobs = com.squareup.wire.internal.Internal.copyOf("proofJobs", this.proofJobs);
        builder.otherIdCard = com.squareup.wire.internal.Internal.copyOf("otherIdCard", this.otherIdCard);
        builder.works = this.works;
        builder.idCardNum = this.idCardNum;
        builder.birthday = this.birthday;
        builder.type = this.type;
        builder.cardType = this.cardType;
        builder.appid = this.appid;
        builder.fromType = this.fromType;
        // Unknown fields are carried over so a rebuilt message still re-encodes tags this class
        // does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when the unknown-field bytes and all sixteen fields match.
     * Scalars go through Internal.equals, which accepts nulls, and lists go through List.equals,
     * so the same elements in a different order are unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CertificationInfo)) {
            return false;
        }
        CertificationInfo o = (CertificationInfo) other;
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid) || !com.squareup.wire.internal.Internal.equals(this.name, o.name) || !com.squareup.wire.internal.Internal.equals(this.phoneNum, o.phoneNum) || !this.idcard.equals(o.idcard) || !com.squareup.wire.internal.Internal.equals(this.certification, o.certification) || !com.squareup.wire.internal.Internal.equals(this.companyName, o.companyName) || !com.squareup.wire.internal.Internal.equals(this.profession, o.profession) || !this.proofJobs.equals(o.proofJobs) || !this.otherIdCard.equals(o.otherIdCard) || !com.squareup.wire.internal.Internal.equals(this.works, o.works) || !com.squareup.wire.internal.Internal.equals(this.idCardNum, o.idCardNum) || !com.squareup.wire.internal.Internal.equals(this.birthday, o.birthday) || !com.squareup.wire.internal.Internal.equals(this.type, o.type) || !com.squareup.wire.internal.Internal.equals(this.cardType, o.cardType) || !com.squareup.wire.internal.Internal.equals(this.appid, o.appid) || !com.squareup.wire.internal.Internal.equals(this.fromType, o.fromType)) {
            return false;
        }
        return true;
    }

    /**
     * Folds unknownFields and then each field in tag order as result = (fieldHash + result) * 37,
     * with the last field added without the final multiply. A null scalar counts as 0. For
     * example, with every field null and an unknown-field hash of 2, every step from the first
     * multiply onward multiplies 2 * 37 by 37 again, and the list hashes add their empty-list
     * value.
     */
    @Override
    public int hashCode() {
        int uuidHash;
        int nameHash;
        int fieldHash;
        int fromTypeHash = 0;
        // The hash is cached in the inherited field once computed.
        int result = this.hashCode;
        // Zero doubles as "not yet computed", so a message whose hash really is 0 is recomputed on
        // each call.
        if (result != 0) {
            return result;
        }
        // Seeds the fold with the unknown fields, so two messages with equal known fields but
        // different extra tags usually hash differently.
        int partial = unknownFields().hashCode() * 37;
        if (this.uuid != null) {
            uuidHash = this.uuid.hashCode();
        } else {
            uuidHash = 0;
        }
        result = (uuidHash + partial) * 37;
        if (this.name != null) {
            nameHash = this.name.hashCode();
        } else {
            nameHash = 0;
        }
        result = (nameHash + result) * 37;
        if (this.phoneNum != null) {
            fieldHash = this.phoneNum.hashCode();
        } else {
            fieldHash = 0;
        }
        // phoneNum and then the idcard list hash are folded in one expression; lists need no null
        // check here because the constructor stored them through immutableCopyOf.
        result = (((fieldHash + result) * 37) + this.idcard.hashCode()) * 37;
        if (this.certification != null) {
            fieldHash = this.certification.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.companyName != null) {
            fieldHash = this.companyName.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.profession != null) {
            fieldHash = this.profession.hashCode();
        } else {
            fieldHash = 0;
        }
        // Folds profession, proofJobs, otherIdCard and works in one expression, in that order;
        // changing the order changes every hash value but not equality.
        result = (((((((fieldHash + result) * 37) + this.proofJobs.hashCode()) * 37) + this.otherIdCard.hashCode()) * 37) + (this.works != null ? this.works.hashCode() : 0)) * 37;
        if (this.idCardNum != null) {
            fieldHash = this.idCardNum.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.birthday != null) {
            fieldHash = this.birthday.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.type != null) {
            fieldHash = this.type.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.cardType != null) {
            fieldHash = this.cardType.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.appid != null) {
            fieldHash = this.appid.hashCode();
        } else {
            fieldHash = 0;
        }
        // appid is folded with the trailing multiply, and fromType is then added without one, so
        // fromType is the last term of the sum.
        partial = (fieldHash + result) * 37;
        if (this.fromType != null) {
            fromTypeHash = this.fromType.hashCode();
        }
        result = partial + fromTypeHash;
        // Caches the value in the inherited field for later calls; the message is immutable, so
        // the cached hash stays valid.
        this.hashCode = result;
        return result;
    }

    /**
     * Lists only the fields that are set: non-null scalars and non-empty lists, in tag order.
     */
    @Override
	public String toString() {
        // Each part starts with ", ", and the first two characters are swapped for the class
        // prefix at the end.
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.name != null) {
            builder.append(", name=");
            builder.append(this.name);
        }
        if (this.phoneNum != null) {
            builder.append(", phoneNum=");
            builder.append(this.phoneNum);
        }
        if (!this.idcard.isEmpty()) {
            builder.append(", idcard=");
            builder.append(this.idcard);
        }
        if (this.certification != null) {
            builder.append(", certification=");
            builder.append(this.certification);
        }
        if (this.companyName != null) {
            builder.append(", companyName=");
            builder.append(this.companyName);
        }
        if (this.profession != null) {
            builder.append(", profession=");
            builder.append(this.profession);
        }
        if (!this.proofJobs.isEmpty()) {
            builder.append(", proofJobs=");
            builder.append(this.proofJobs);
        }
        if (!this.otherIdCard.isEmpty()) {
            builder.append(", otherIdCard=");
            builder.append(this.otherIdCard);
        }
        if (this.works != null) {
            builder.append(", works=");
            builder.append(this.works);
        }
        if (this.idCardNum != null) {
            builder.append(", idCardNum=");
            builder.append(this.idCardNum);
        }
        if (this.birthday != null) {
            builder.append(", birthday=");
            builder.append(this.birthday);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.cardType != null) {
            builder.append(", cardType=");
            builder.append(this.cardType);
        }
        if (this.appid != null) {
            builder.append(", appid=");
            builder.append(this.appid);
        }
        if (this.fromType != null) {
            builder.append(", fromType=");
            builder.append(this.fromType);
        }
        // With only uuid 5 set, ", uuid=5" becomes "CertificationInfo{uuid=5}". With nothing set,
        // the builder is empty; replace clamps the end index to the length, so the result is
        // "CertificationInfo{}".
        return builder.replace(0, 2, "CertificationInfo{").append('}').toString();
    }

    
	/**
	 * Encodes through ADAPTER; null fields are left out, and unknown fields are appended after tag
	 * 16.
	 */
	public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes a whole byte array as one message; malformed input surfaces as the IOException
     * thrown by the adapter.
     */
    public static final CertificationInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns DEFAULT_UUID, 0, when tag 1 was absent; use hasUuid to tell that apart from an
     * explicit 0.
     */
    public Long getUuid() {
        if (this.uuid == null) {
            return DEFAULT_UUID;
        }
        return this.uuid;
    }

    public String getName() {
        if (this.name == null) {
            return "";
        }
        return this.name;
    }

    public String getPhoneNum() {
        if (this.phoneNum == null) {
            return "";
        }
        return this.phoneNum;
    }

    /**
     * When the field is null, each call returns a new empty ArrayList. Otherwise it returns the
     * stored immutable list, so callers must not try to add to the result.
     */
    public List<PrivateImg> getIdcardList() {
        if (this.idcard == null) {
            return new ArrayList();
        }
        return this.idcard;
    }

    public String getCertification() {
        if (this.certification == null) {
            return "";
        }
        return this.certification;
    }

    public String getCompanyName() {
        if (this.companyName == null) {
            return "";
        }
        return this.companyName;
    }

    public String getProfession() {
        if (this.profession == null) {
            return "";
        }
        return this.profession;
    }

    public List<PrivateImg> getProofJobsList() {
        if (this.proofJobs == null) {
            return new ArrayList();
        }
        return this.proofJobs;
    }

    public List<PrivateImg> getOtherIdCardList() {
        if (this.otherIdCard == null) {
            return new ArrayList();
        }
        return this.otherIdCard;
    }

    public String getWorks() {
        if (this.works == null) {
            return "";
        }
        return this.works;
    }

    public String getIdCardNum() {
        if (this.idCardNum == null) {
            return "";
        }
        return this.idCardNum;
    }

    public String getBirthday() {
        if (this.birthday == null) {
            return "";
        }
        return this.birthday;
    }

    /**
     * An unset type reads as DEFAULT_TYPE, 1: with type null, getType() gives 1 and hasType()
     * gives false; with type set to 1, getType() still gives 1 but hasType() gives true.
     */
    public Integer getType() {
        if (this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }

    public Integer getCardType() {
        if (this.cardType == null) {
            return DEFAULT_CARDTYPE;
        }
        return this.cardType;
    }

    public Integer getAppid() {
        if (this.appid == null) {
            return DEFAULT_APPID;
        }
        return this.appid;
    }

    public Integer getFromType() {
        if (this.fromType == null) {
            return DEFAULT_FROMTYPE;
        }
        return this.fromType;
    }

    /**
     * The has methods only test for null, so a field explicitly set to its default still reports
     * true.
     */
    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasPhoneNum() {
        return this.phoneNum != null;
    }

    /**
     * Checks the list reference for null, not for emptiness; an empty list reports true here while
     * toString leaves it out.
     */
    public boolean hasIdcardList() {
        return this.idcard != null;
    }

    public boolean hasCertification() {
        return this.certification != null;
    }

    public boolean hasCompanyName() {
        return this.companyName != null;
    }

    public boolean hasProfession() {
        return this.profession != null;
    }

    public boolean hasProofJobsList() {
        return this.proofJobs != null;
    }

    public boolean hasOtherIdCardList() {
        return this.otherIdCard != null;
    }

    public boolean hasWorks() {
        return this.works != null;
    }

    public boolean hasIdCardNum() {
        return this.idCardNum != null;
    }

    public boolean hasBirthday() {
        return this.birthday != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasCardType() {
        return this.cardType != null;
    }

    public boolean hasAppid() {
        return this.appid != null;
    }

    public boolean hasFromType() {
        return this.fromType != null;
    }

    /**
     * Reads and writes the message as a length-delimited protobuf record. decode fills a Builder
     * and finishes with build(), and encodedSize must add up exactly the bytes that encode writes.
     */
    private static final class CertificationInfoAdapter extends ProtoAdapter<CertificationInfo> {
        public CertificationInfoAdapter() {
            // LENGTH_DELIMITED makes the writer put a size prefix before this message when it is
            // embedded in another message, and that prefix comes from encodedSize.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, CertificationInfo.class);
        }

        /**
         * Sums each tag's encoded size, where a null scalar or an empty list adds 0, then adds the
         * raw length of the unknown fields; any field added to encode must be added here too, or
         * the length prefix will not match the bytes.
         */
        @Override
		public int encodedSize(CertificationInfo value) {
            return (((((((((((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.phoneNum)) + PrivateImg.ADAPTER.asRepeated().encodedSizeWithTag(4, value.idcard)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.certification)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.companyName)) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.profession)) + PrivateImg.ADAPTER.asRepeated().encodedSizeWithTag(8, value.proofJobs)) + PrivateImg.ADAPTER.asRepeated().encodedSizeWithTag(9, value.otherIdCard)) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.works)) + ProtoAdapter.STRING.encodedSizeWithTag(11, value.idCardNum)) + ProtoAdapter.STRING.encodedSizeWithTag(12, value.birthday)) + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.type)) + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.cardType)) + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.appid)) + ProtoAdapter.UINT32.encodedSizeWithTag(16, value.fromType)) + value.unknownFields().size();
        }

        /**
         * Writes tags 1 to 16 in ascending order and skips null values; each list element becomes
         * its own tag 4, 8 or 9 record.
         */
        @Override
        public void encode(ProtoWriter writer, CertificationInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.phoneNum);
            PrivateImg.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.idcard);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.certification);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.companyName);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.profession);
            PrivateImg.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.proofJobs);
            PrivateImg.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.otherIdCard);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.works);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.idCardNum);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.birthday);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.cardType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.appid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.fromType);
            // Unknown fields are written last as raw bytes, already framed with their own tags, so
            // a reader sees them after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1. A scalar tag seen twice keeps the last value, and a
         * repeated tag appends one element each time it occurs.
         */
        @Override
		public CertificationInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage so the reader can
            // check that the nested length was consumed exactly.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setPhoneNum(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        // Appends straight to the builder's list, which starts as a new mutable
                        // list, instead of replacing it.
                        builder.idcard.add(PrivateImg.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setCertification(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setCompanyName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setProfession(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.proofJobs.add(PrivateImg.ADAPTER.decode(reader));
                        break;
                    case 9:
                        builder.otherIdCard.add(PrivateImg.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.setWorks(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setIdCardNum(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        builder.setBirthday(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 14:
                        builder.setCardType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 15:
                        builder.setAppid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 16:
                        builder.setFromType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept so they survive re-encoding.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Only after the loop has drained every tag is the token closed and the message built.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a copy with each PrivateImg element in the three lists redacted by its own
         * adapter and the unknown fields dropped. The scalar fields, including phoneNum, idCardNum
         * and birthday, are copied through unchanged.
         */
        @Override
		public CertificationInfo redact(CertificationInfo value) {
            Builder builder = value.newBuilder();
            // redactElements works on the builder's mutable copies, so the original message's
            // lists are not touched.
            com.squareup.wire.internal.Internal.redactElements(builder.idcard, PrivateImg.ADAPTER);
            com.squareup.wire.internal.Internal.redactElements(builder.proofJobs, PrivateImg.ADAPTER);
            com.squareup.wire.internal.Internal.redactElements(builder.otherIdCard, PrivateImg.ADAPTER);
            // Clearing the unknown fields ensures no unmodelled tag survives in the redacted copy.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for one message. Scalars start null, meaning unset, and the three lists
     * start empty, so decode and the addAll methods can append without a null check. Setters
     * return this for chaining, and build() can be called more than once.
     */
    public static final class Builder extends Message.Builder<CertificationInfo, Builder> {
        public Integer appid;
        public String birthday;
        public Integer cardType;
        public String certification;
        public String companyName;
        public Integer fromType;
        public String idCardNum;
        /**
         * The lists are public and mutable, so callers may also add elements to them or replace
         * them directly, with no null check.
         */
        public List<PrivateImg> idcard = com.squareup.wire.internal.Internal.newMutableList();
        public String name;
        public List<PrivateImg> otherIdCard = com.squareup.wire.internal.Internal.newMutableList();
        public String profession;
        public List<PrivateImg> proofJobs = com.squareup.wire.internal.Internal.newMutableList();
        public String works;
        public String phoneNum;
        public Long uuid;
        public Integer type;

        /**
         * Passing null clears the field, so it is left out of encoding and the getter falls back
         * to its default.
         */
        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        /**
         * This appends to the current list; it rejects a null list or null element before storing
         * anything.
         */
        public Builder addAllIdcard(List<PrivateImg> idcard) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(idcard);
            this.idcard.addAll(idcard);
            return this;
        }

        public Builder setCertification(String certification) {
            this.certification = certification;
            return this;
        }

        public Builder setCompanyName(String companyName) {
            this.companyName = companyName;
            return this;
        }

        public Builder setProfession(String profession) {
            this.profession = profession;
            return this;
        }

        /**
         * Like addAllIdcard, this appends after checking that neither the list nor any element is
         * null, so a rejected call leaves the existing elements in place.
         */
        public Builder addAllProofJobs(List<PrivateImg> proofJobs) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(proofJobs);
            this.proofJobs.addAll(proofJobs);
            return this;
        }

        public Builder addAllOtherIdCard(List<PrivateImg> otherIdCard) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(otherIdCard);
            this.otherIdCard.addAll(otherIdCard);
            return this;
        }

        public Builder setWorks(String works) {
            this.works = works;
            return this;
        }

        public Builder setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
            return this;
        }

        public Builder setBirthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setCardType(Integer cardType) {
            this.cardType = cardType;
            return this;
        }

        public Builder setAppid(Integer appid) {
            this.appid = appid;
            return this;
        }

        public Builder setFromType(Integer fromType) {
            this.fromType = fromType;
            return this;
        }

        /**
         * Hands the current fields to the full constructor along with the collected unknown
         * fields; the constructor's immutableCopyOf calls keep later edits to this builder's lists
         * out of the built message.
         */
        @Override
        public CertificationInfo build() {
            return new CertificationInfo(this.uuid, this.name, this.phoneNum, this.idcard, this.certification, this.companyName, this.profession, this.proofJobs, this.otherIdCard, this.works, this.idCardNum, this.birthday, this.type, this.cardType, this.appid, this.fromType, super.buildUnknownFields());
        }
    }
}
