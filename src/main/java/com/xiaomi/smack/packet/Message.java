package com.xiaomi.smack.packet;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.smack.util.StringUtils;

/**
 * A message stanza: type (chat, muc, vip, ack, error ...), body, subject, thread, the app id it
 * belongs to, and whether it is transient or encrypted.
 */
public class Message extends Packet {

    private static final String KEY_TYPE = "ext_msg_type";
    private static final String KEY_LANG = "ext_msg_lang";
    private static final String KEY_THREAD = "ext_msg_thread";
    private static final String KEY_SUBJECT = "ext_msg_sub";
    private static final String KEY_BODY = "ext_msg_body";
    private static final String KEY_APP_ID = "ext_msg_appid";
    private static final String KEY_TRANSIENT = "ext_msg_trans";
    private static final String KEY_ENCRYPTED = "ext_msg_encrypt";
    private static final String KEY_SEQ = "ext_msg_seq";
    private static final String KEY_MSEQ = "ext_msg_mseq";
    private static final String KEY_FSEQ = "ext_msg_fseq";
    private static final String KEY_STATUS = "ext_msg_status";

    private String type = null;
    private String subject = null;
    private String body = null;
    private String thread = null;
    private String language;
    private String appId;
    private boolean isTransient = false;
    private boolean encrypted = false;
    /** Server sequence numbers (seq, mseq, fseq attributes) and the status attribute. */
    private String seq;
    private String mseq;
    private String fseq;
    private String status;

    public Message() {
    }

    public Message(String to, String type) {
        setTo(to);
        this.type = type;
    }

    public Message(Bundle bundle) {
        super(bundle);
        type = bundle.getString(KEY_TYPE);
        language = bundle.getString(KEY_LANG);
        thread = bundle.getString(KEY_THREAD);
        subject = bundle.getString(KEY_SUBJECT);
        body = bundle.getString(KEY_BODY);
        appId = bundle.getString(KEY_APP_ID);
        isTransient = bundle.getBoolean(KEY_TRANSIENT, false);
        encrypted = bundle.getBoolean(KEY_ENCRYPTED, false);
        seq = bundle.getString(KEY_SEQ);
        mseq = bundle.getString(KEY_MSEQ);
        fseq = bundle.getString(KEY_FSEQ);
        status = bundle.getString(KEY_STATUS);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean getIsTransient() {
        return isTransient;
    }

    public void setIsTransient(boolean isTransient) {
        this.isTransient = isTransient;
    }

    public boolean getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getMSeq() {
        return mseq;
    }

    public void setMSeq(String mseq) {
        this.mseq = mseq;
    }

    public String getFSeq() {
        return fseq;
    }

    public void setFSeq(String fseq) {
        this.fseq = fseq;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        if (!TextUtils.isEmpty(type)) {
            bundle.putString(KEY_TYPE, type);
        }
        if (language != null) {
            bundle.putString(KEY_LANG, language);
        }
        if (subject != null) {
            bundle.putString(KEY_SUBJECT, subject);
        }
        if (body != null) {
            bundle.putString(KEY_BODY, body);
        }
        if (thread != null) {
            bundle.putString(KEY_THREAD, thread);
        }
        if (appId != null) {
            bundle.putString(KEY_APP_ID, appId);
        }
        if (isTransient) {
            bundle.putBoolean(KEY_TRANSIENT, true);
        }
        if (encrypted) {
            bundle.putBoolean(KEY_ENCRYPTED, true);
        }
        if (seq != null) {
            bundle.putString(KEY_SEQ, seq);
        }
        if (mseq != null) {
            bundle.putString(KEY_MSEQ, mseq);
        }
        if (fseq != null) {
            bundle.putString(KEY_FSEQ, fseq);
        }
        if (status != null) {
            bundle.putString(KEY_STATUS, status);
        }
        return bundle;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<message");
        if (getLanguage() != null) {
            buf.append(" xml:lang=\"").append(getLanguage()).append("\"");
        }
        buf.append(getAddressAttributesXML());
        if (isTransient) {
            buf.append(" transient=\"true\"");
        }
        if (!TextUtils.isEmpty(appId)) {
            buf.append(" appid=\"").append(appId).append("\"");
        }
        if (!TextUtils.isEmpty(type)) {
            buf.append(" type=\"").append(type).append("\"");
        }
        if (encrypted) {
            buf.append(" s=\"1\"");
        }
        if (!TextUtils.isEmpty(seq)) {
            buf.append(" seq=\"").append(seq).append("\"");
        }
        if (!TextUtils.isEmpty(mseq)) {
            buf.append(" mseq=\"").append(mseq).append("\"");
        }
        if (!TextUtils.isEmpty(fseq)) {
            buf.append(" fseq=\"").append(fseq).append("\"");
        }
        if (!TextUtils.isEmpty(status)) {
            buf.append(" status=\"").append(status).append("\"");
        }
        buf.append(">");
        if (subject != null) {
            buf.append("<subject>").append(StringUtils.escapeForXML(subject)).append("</subject>");
        }
        if (body != null) {
            buf.append("<body>").append(StringUtils.escapeForXML(body)).append("</body>");
        }
        if (thread != null) {
            buf.append("<thread>").append(thread).append("</thread>");
        }
        if ("error".equalsIgnoreCase(type) && getError() != null) {
            buf.append(getError().toXML());
        }
        buf.append(getExtensionsXML());
        buf.append("</message>");
        return buf.toString();
    }
}
