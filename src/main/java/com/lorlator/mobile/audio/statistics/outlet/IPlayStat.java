/*
 * Playback statistics contract: per-player stat items, the player count, the last player codec,
 * and a VoiceStat snapshot written into an object the caller supplies.
 */
package com.lorlator.mobile.audio.statistics.outlet;

import com.lorlator.mobile.mediasdk.AudioPlayerStatsItem;

import java.util.List;

public interface IPlayStat {

	/**
	 * Mutable bag of voice receive and playback counters, reused across snapshots through reset.
	 */
	public static class VoiceStat {
		public int linkVoiceRecvTotal = 0;
		public int linkVoiceRecvNormal = 0;
		public int linkVoiceRecvDup = 0;

		public int voicePlay = 0;
		public int voiceLoss = 0;
		public int voiceDiscard = 0;
		/**
		 * Both distributions have seven buckets, and reset and toString loop over a hard-coded 7,
		 * so changing this size means changing both loops too.
		 */
		public int[] voicePlayLossDist = new int [7];
		public int[] voiceLinkLossDist = new int [7];
		public int voiceSilenceDiscard = 0;

		public int jitterLen = 0;

		/**
		 * Zeroes every counter and both distribution arrays in place, keeping the same array
		 * objects rather than allocating new ones.
		 */
		public void reset() {
			linkVoiceRecvTotal = 0;
			linkVoiceRecvDup = 0;
			linkVoiceRecvNormal = 0;

			voicePlay = 0;
			voiceLoss = 0;
			voiceDiscard = 0;
			voiceSilenceDiscard = 0;

			jitterLen = 0;

			for (int i = 0; i < 7; i++) {
				voicePlayLossDist[i] = 0;
				voiceLinkLossDist[i] = 0;
			}
		}

		/**
		 * Builds a multi-line dump with one label:value line per counter; each distribution prints
		 * as comma-separated values with a trailing ", " before its newline.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("---- voiceStat ----\n");
			sb.append("link voice total:").append(linkVoiceRecvTotal).append("\n");
			sb.append("link voice dup:").append(linkVoiceRecvDup).append("\n");
			sb.append("link voice normal:").append(linkVoiceRecvNormal).append("\n");
			sb.append("voice play:").append(voicePlay).append("\n");
			sb.append("voice loss:").append(voiceLoss).append("\n");
			sb.append("voice discard:").append(voiceDiscard).append("\n");
			sb.append("voice silence discard:").append(voiceSilenceDiscard).append("\n");

			/*voice loss distribution*/
			sb.append("voice play loss dist:");
			for (int i = 0; i < 7; i++) {
				sb.append(voicePlayLossDist[i]).append(", ");
			}
			sb.append("\n");
			sb.append("voice link loss dist:");
			for (int i = 0; i < 7; i++) {
				sb.append(voiceLinkLossDist[i]).append(", ");
			}
			sb.append("\n");
			sb.append("jitter len:").append(jitterLen).append("\n");
			return sb.toString();
		}
	}

	public List<AudioPlayerStatsItem> getAudioPlayerStat();
	public int getPlayerSize();
	public int getLastPlayerCodec();

	/**
	 * Writes into statData instead of returning a value, so the caller owns and can reuse the
	 * object.
	 */
	public void getVoiceStat(VoiceStat statData);


}
