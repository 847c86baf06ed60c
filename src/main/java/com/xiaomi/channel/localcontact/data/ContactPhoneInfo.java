/*
 * Read-only record of one contact phone number with its MD5, display name and photo id. Equality
 * and hashing use only the MD5, so two entries with the same hash count as duplicates in sets and
 * maps.
 */
package com.xiaomi.channel.localcontact.data;

public class ContactPhoneInfo
{
	private String mMobilePhoneNum = null;
	private String mPhoneNumberMd5 = null;
	private String mDisplayName = null;
	private int mPhotoId;

	public ContactPhoneInfo(String mobilePhoneNum, String phoneNumberMd5, String displayName, int photoId)
	{
		mMobilePhoneNum = mobilePhoneNum;
		mPhoneNumberMd5 = phoneNumberMd5;
		mDisplayName = displayName;
		mPhotoId = photoId;
	}

	public String getPhone()
	{
		return mMobilePhoneNum;
	}

	public String getPhoneMd5()
	{
		return mPhoneNumberMd5;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}

	public int getPhotoId()
	{
		return mPhotoId;
	}

	@Override
	public boolean equals(Object o)
	{
		// Two entries with null hashes are equal, and entries that differ only in name or photo
		// are equal too.
		return (o != null && o instanceof ContactPhoneInfo) && (mPhoneNumberMd5 == null ? ((ContactPhoneInfo) o).mPhoneNumberMd5 == null : mPhoneNumberMd5
		        .equals(((ContactPhoneInfo) o).mPhoneNumberMd5));
	}

	@Override
	public int hashCode()
	{
		return mPhoneNumberMd5 == null ? 0 : mPhoneNumberMd5.hashCode();
	}
}
