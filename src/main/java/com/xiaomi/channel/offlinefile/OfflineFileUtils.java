/*
 * Sorts file names into coarse categories by extension and turns a name into a display label for
 * offline files. getFileType lowercases the name and tests its suffix against fixed extension
 * groups, returning one of the FileType int codes. getTypeDescOfFile switches on that code and
 * puts a localized category string from the app's resources in front of the name. The methods
 * share no state.
 */
package com.xiaomi.channel.offlinefile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;

/**
 * 离线文件工具函数
 */
public class OfflineFileUtils {
	
	  /**
     * 文件类型枚举
     *
     */
    public static final class FileType {
        /**
         * Plain int codes are used so they can serve as switch case labels in getTypeDescOfFile;
         * OTHER is -1, the fallback for anything unmatched, while the rest run from 0 to 6.
         */
        public static final int APK = 0;
        public static final int VIDEO = 1;
        public static final int PHOTO = 2;
        public static final int DOC = 3;
        public static final int MUSIC = 4;
        public static final int OTHER = -1;
        public static final int ZIP = 5;
        public static final int VCF = 6;
    }

	/**
	 * Returns the first group whose extension list the name's suffix matches, or OTHER when none
	 * does; only the ending is tested, so "docs/report.pdf" is DOC, and a name with no dot such as
	 * "README" is OTHER.
	 */
	public static int getFileType(String fileName){
		// Null or empty names stop here as OTHER, before toLowerCase could be called on null.
		if(TextUtils.isEmpty(fileName)){
			 return FileType.OTHER;
		}
		
		// Lowercasing makes the match case-insensitive: "Movie.MP4" becomes "movie.mp4" and is
		// reported as VIDEO.
		fileName = fileName.toLowerCase();
		
		if (fileName.endsWith(".apk")) {
            return FileType.APK;
        }
        // Each test is an exact suffix match, so ".rm" and ".rmvb" do not clash: "clip.rmvb" ends
        // with ".rmvb", not ".rm".
        if (fileName.endsWith(".avi")
                || (fileName.endsWith(".flv"))
                || (fileName.endsWith(".mp4"))
                || (fileName.endsWith(".mkv"))
                || (fileName.endsWith(".rm"))
                || (fileName.endsWith(".rmvb"))
                || (fileName.endsWith(".wmv"))
                || (fileName.endsWith(".swf"))
                || (fileName.endsWith(".3gp"))
                || (fileName.endsWith(".mov"))
                || (fileName.endsWith(".vob"))
                || (fileName.endsWith(".mpg"))) {
             return FileType.VIDEO;
        }
        if (fileName.endsWith(".chm") 
               || (fileName.endsWith(".txt"))
               || (fileName.endsWith(".doc"))
               || (fileName.endsWith(".docx"))
               || (fileName.endsWith(".log"))
               || (fileName.endsWith(".xls"))
               || (fileName.endsWith(".xlsx"))
               || (fileName.endsWith(".ppt"))
               || (fileName.endsWith(".pptx"))
               || (fileName.endsWith(".html"))
               || (fileName.endsWith(".ini"))
               ||(fileName.endsWith(".inf"))
               || (fileName.endsWith(".pdf"))
               || (fileName.endsWith(".wps"))
               || (fileName.endsWith(".rtf"))
               || (fileName.endsWith(".hlp"))
               || (fileName.endsWith(".dot"))) {
        	return FileType.DOC;
        }
        
        if(fileName.endsWith(".mp3")
         || (fileName.endsWith(".flac"))
         || (fileName.endsWith(".m4a"))
         || (fileName.endsWith(".mid"))
         || (fileName.endsWith(".wav"))
         || (fileName.endsWith(".wma"))
         || (fileName.endsWith(".ogg"))
         || (fileName.endsWith(".ape"))
         || (fileName.endsWith(".acc"))
         || (fileName.endsWith(".aac"))){
        	return FileType.MUSIC;
        }
       
        if(fileName.endsWith(".bmp") || fileName.endsWith(".jpg") 
        		|| fileName.endsWith(".gif") 
        		|| fileName.endsWith(".png") 
        		|| fileName.endsWith(".jpeg") ){
        	return FileType.PHOTO;
        }
        
        if(fileName.endsWith(".zip") || fileName.endsWith(".rar")
        		|| fileName.endsWith(".7z")
        		|| fileName.endsWith(".iso")
        		|| fileName.endsWith(".cab")){
        	return FileType.ZIP;
        }
        
        if(fileName.endsWith(".vcf")){
            return FileType.VCF;
        }
        return FileType.OTHER;
	}
	
	
	/**
	 * Builds the label as a localized category prefix followed by the name; ZIP and VCF have no
	 * case of their own, so they fall to the default and get the same prefix as OTHER.
	 */
	public static String getTypeDescOfFile(String baseName) {
	        String typeDesc = null;
	        switch (getFileType(baseName)) {
	            case FileType.PHOTO:
	                typeDesc = GlobalData.app().getString(R.string.file_type_photo) + baseName;
	                break;
	            case FileType.APK:
	                String desc = baseName;
	                // Only APK labels drop the extension: "Game.apk" becomes the apk prefix plus
	                // "Game". The index must be above 0, so a bare ".apk" keeps its whole name
	                // rather than becoming empty.
	                int lastIndexOfDot = baseName.lastIndexOf(".");
	                if (lastIndexOfDot > 0) {
	                    desc = baseName.substring(0, lastIndexOfDot);
	                }
	                typeDesc = GlobalData.app().getString(R.string.file_type_apk) + desc;
	                break;
	            case FileType.VIDEO:
	                typeDesc = GlobalData.app().getString(R.string.file_type_video) + baseName;
	                break;
	            case FileType.DOC:
	                typeDesc = GlobalData.app().getString(R.string.file_type_doc) + baseName;
	                break;
	            case FileType.MUSIC:
	                typeDesc = GlobalData.app().getString(R.string.file_type_music) + baseName;
	                break;
	            default:
	            	typeDesc = GlobalData.app().getString(R.string.file_type_other) + baseName;
	                break;
	        }
	        return typeDesc;
	    }
	
	 public static Drawable matchImage(Context context, boolean isFolderImg, String extension) {
		 return context.getResources().getDrawable(R.drawable.list_icon_fileram_unknown);
	 }
    
}
