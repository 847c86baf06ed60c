/*
 * Holds process-wide settings as public static fields: two network-type values that start at 5, a
 * files directory string, and one shared ConfigList of six audio and video flags. ConfigList loads
 * its flags from LorlaTorData in init and writes them back in save, storing each flag as a
 * one-byte array. Its listeners run only when notifyConfigChanged is called; neither init nor save
 * calls them.
 */
package com.lorlator.mobile.util;

import com.lorlator.mobile.audio.LorlaTorData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 管理外部传值。
 */
public final class SdkEnvironment {
	
	
    public static String appFilesDir = "";
	
	public static int localNetType;
	public static int remoteNetType;
	
	static {
		// Runs once at class load, so both network types are 5 before any caller reads them; reset
		// can be called again later to restore them.
		reset();
	}
	
	/*-----------------------------------
	 *  工具
	 *-----------------------------------*/
	public static void reset() {
		localNetType = 5;
		remoteNetType = 5;
	}
	

	
	/**
	 * Shared instance; all its flags stay false until init is called.
	 */
	public static ConfigList CONFIG = new ConfigList(); 
    
    public static class ConfigList {
    	/*-----------------------------------
		 *  接口
		 *-----------------------------------*/
		public static interface IConfigChangeListener {
			public void onConfigChanged();
		}
		
		/*-----------------------------------
		 *  成员字段
		 *-----------------------------------*/
    	private static final String USE_STEREO = "audio_stereo";
		private static final String USE_VOICE_COMM = "audio_voice_comm";
		private static final String USE_MODE_INCALL = "audio_mode_incall";
		private static final String USE_NV21 = "video_use_nv21";
		private static final String USE_10S_FOCUS = "video_10s_focus";
		private static final String USE_AUTO_FLESH = "video_use_auto_flesh";

		/**
		 * save always hands LorlaTorData these same two array instances rather than new ones.
		 */
		private static final byte[] BYTE_TRUE = new byte[] { 0x01 };
		private static final byte[] BYTE_FALSE = new byte[] { 0x00 };    	
    	
    	public boolean audioUseStereo = false;
    	public boolean audioUseVoiceComm = false;
    	public boolean audioUseModeInCall = false;
    	public boolean videoUseNV21 = false;
    	public boolean videoUse10sFocus = false;
    	public boolean videoUseAutoFlesh = false;
    	
    	/**
    	 * A listener must not add or remove listeners from inside onConfigChanged, because the
    	 * for-each loop in notifyConfigChanged would then throw ConcurrentModificationException.
    	 */
    	private List<IConfigChangeListener> mListeners = new ArrayList<ConfigList.IConfigChangeListener>();
    	
    	/*-----------------------------------
		 *  接口
		 *-----------------------------------*/
    	public void init() {
    		// A key with no stored value, or any stored value other than the single byte 0x01,
    		// loads as false.
    		audioUseStereo = parseBoolean(LorlaTorData.inst().get(USE_STEREO));
    		audioUseVoiceComm = parseBoolean(LorlaTorData.inst().get(USE_VOICE_COMM));
    		audioUseModeInCall = parseBoolean(LorlaTorData.inst().get(USE_MODE_INCALL));
    		
    		videoUseNV21 = parseBoolean(LorlaTorData.inst().get(USE_NV21));
    		videoUse10sFocus = parseBoolean(LorlaTorData.inst().get(USE_10S_FOCUS));
    		videoUseAutoFlesh = parseBoolean(LorlaTorData.inst().get(USE_AUTO_FLESH));
    	}
    	
    	/**
    	 * Writes all six flags back; registered listeners are not notified here.
    	 */
    	public void save() {
    		LorlaTorData.inst().put(USE_STEREO, composeBoolean(audioUseStereo));
    		LorlaTorData.inst().put(USE_VOICE_COMM, composeBoolean(audioUseVoiceComm));
    		LorlaTorData.inst().put(USE_MODE_INCALL, composeBoolean(audioUseModeInCall));
    		
    		LorlaTorData.inst().put(USE_NV21, composeBoolean(videoUseNV21));
    		LorlaTorData.inst().put(USE_10S_FOCUS, composeBoolean(videoUse10sFocus));
    		LorlaTorData.inst().put(USE_AUTO_FLESH, composeBoolean(videoUseAutoFlesh));
    	}
    	
    	public void addConfigChangeListener(IConfigChangeListener l) {
    		mListeners.add(l);
    	}
    	
    	public void removeConfigChangeListener(IConfigChangeListener l) {
    		mListeners.remove(l);
    	}
    	
    	public void notifyConfigChanged() {
    		for (IConfigChangeListener l : mListeners) {
    			l.onConfigChanged();
    		}
    	}
    	
    	/*-----------------------------------
		 *  工具
		 *-----------------------------------*/
		private boolean parseBoolean(byte[] data) {
			// Only an exact one-byte {0x01} counts as true; {0x01, 0x00} or an empty array yields
			// false.
			return data == null ? false : Arrays.equals(BYTE_TRUE, data);
		}
		
		private byte[] composeBoolean(boolean b) {
			return b ? BYTE_TRUE : BYTE_FALSE;
		}   
    }

   
}
