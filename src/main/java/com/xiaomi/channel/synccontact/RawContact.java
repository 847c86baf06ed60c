package com.xiaomi.channel.synccontact;

/**
 * One row the sync adapter keeps in the platform contacts provider for a buddy: what is written
 * for it, its server id (the buddy's uuid), the provider's raw contact id and its sync state.
 */
public final class RawContact {

    private final String mUserName;
    private final String mFullName;
    private final String mFirstName;
    private final String mLastName;
    private final String mCellPhone;
    private final String mOfficePhone;
    private final String mHomePhone;
    private final String mEmail;
    private final String mStatus;
    private final String mAvatarUrl;
    private final boolean mDeleted;
    private final long mServerContactId;
    private final long mRawContactId;
    private final long mSyncState;
    private final boolean mDirty;

    public RawContact(String name, String fullName, String firstName, String lastName,
            String cellPhone, String officePhone, String homePhone, String email,
            String status, String avatarUrl, boolean deleted, long serverContactId,
            long rawContactId, long syncState, boolean dirty) {
        mUserName = name;
        mFullName = fullName;
        mFirstName = firstName;
        mLastName = lastName;
        mCellPhone = cellPhone;
        mOfficePhone = officePhone;
        mHomePhone = homePhone;
        mEmail = email;
        mStatus = status;
        mAvatarUrl = avatarUrl;
        mDeleted = deleted;
        mServerContactId = serverContactId;
        mRawContactId = rawContactId;
        mSyncState = syncState;
        mDirty = dirty;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getCellPhone() {
        return mCellPhone;
    }

    public String getOfficePhone() {
        return mOfficePhone;
    }

    public String getHomePhone() {
        return mHomePhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public boolean isDeleted() {
        return mDeleted;
    }

    public long getServerContactId() {
        return mServerContactId;
    }

    public long getRawContactId() {
        return mRawContactId;
    }

    public long getSyncState() {
        return mSyncState;
    }

    public String getStatus() {
        return mStatus;
    }
}
