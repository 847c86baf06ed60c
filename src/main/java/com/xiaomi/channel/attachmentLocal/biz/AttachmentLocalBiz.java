/*
 * Maps an attachment key to a file path on the device through the AttachmentLocalDao singleton.
 * The read methods look rows up by key or by last-use time. The two write methods build a record
 * from an Attachment, keyed by its resourceId or by its url when resourceId is empty, and stamp it
 * with the current time.
 */
package com.xiaomi.channel.attachmentLocal.biz;

import android.text.TextUtils;

import com.xiaomi.channel.attachmentLocal.dao.AttachmentLocalDao;
import com.xiaomi.channel.attachmentLocal.pojo.AttachmentLocal;
import com.xiaomi.channel.data.Attachment;

import java.util.ArrayList;
import java.util.List;

public class AttachmentLocalBiz {
	
	/**
	 * Binds the key as a selection argument and returns the path of the first matching row, or
	 * null when no row matches.
	 */
	public static String getLocalPath(String key){
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(AttachmentLocalDao.ATTACHEMENT_LOCAL_KEY).append("=?");
		List<AttachmentLocal> locals = AttachmentLocalDao.getInstance().query(sBuilder.toString(), new String[]{key},null,null,null,null);
		if(locals!=null&&locals.size()>0){
			return locals.get(0).getLocalPath();
		}
		return null;
	}
	
	/**
	 * Turns a range in days into milliseconds, and 24L keeps the product in long arithmetic; for 7
	 * days the cutoff is now minus 604,800,000 ms. Returns rows with a newer recent_time, or null
	 * instead of an empty list when none match.
	 */
	public static List<AttachmentLocal> getRecentUseAttachmentLocal(int recentTimeRange){
		StringBuilder sBuilder = new StringBuilder();
		long nowTime = System.currentTimeMillis();
		nowTime = nowTime - recentTimeRange*24L*60*60*1000;
		sBuilder.append(AttachmentLocalDao.ATTACHMENT_LOCAL_RECENT_TIME).append(">").append(nowTime);
		List<AttachmentLocal> locals = AttachmentLocalDao.getInstance().query(sBuilder.toString(), null, null, null, null, null);
		if(locals!=null&&locals.size()>0){
			return locals;
		}
		return null;
	}
	
	public static boolean insertAttachmentLocal(Attachment attachment){
		AttachmentLocal attachmentLocal = new AttachmentLocal();
		attachmentLocal.setKey(TextUtils.isEmpty(attachment.resourceId)? attachment.url:attachment.resourceId);
		attachmentLocal.setLocalPath(attachment.localPath);
		attachmentLocal.setRecentTime(System.currentTimeMillis());
		// The DAO's insert returns 0 when nothing is written, so this yields false in that case.
		return AttachmentLocalDao.getInstance().insert(attachmentLocal)>0;
	}
	
	/**
	 * Returns false without writing when localPath is empty; otherwise it passes a one-element
	 * list to the DAO's list-taking bulkInsert.
	 */
	public static boolean updateAttachementLocal(Attachment attachment){
		boolean result = false;
		if(!TextUtils.isEmpty(attachment.localPath)){
			AttachmentLocal attachmentLocal = new AttachmentLocal();
			attachmentLocal.setKey(TextUtils.isEmpty(attachment.resourceId)? attachment.url:attachment.resourceId);
			attachmentLocal.setLocalPath(attachment.localPath);
			attachmentLocal.setRecentTime(System.currentTimeMillis());
			List<AttachmentLocal> attachments = new ArrayList<AttachmentLocal>();
			attachments.add(attachmentLocal);
			result = AttachmentLocalDao.getInstance().bulkInsert(attachments)>0;
		}
		return result;
	}
	
}
