package com.lorlator.mobile.mediasdk;

public class CalcuLossDistr {
	/**
	 * @param curSeq 当前数据包的seq
	 * @param expectSeq 期望数据包的seq
	 * @param missArray 定义的一个int[7]， index 0:丢包总数，index 1~5为按丢包个数的统计，index 6为丢包个数>=6的统计
	 */
	public static void calcuLossDistr(int curSeq, int expectSeq, int[] missArray) {
		// Sequence numbers go up by 2 per packet, so half the gap is the count of lost packets.
		// Example: cur 10, expected 4 gives 3 lost. Reordered or duplicate packets (diff <= 0) are
		// not counted.
		int diff = (curSeq - expectSeq) / 2;
		if (diff > 0) {
			missArray[0] += diff;
			if (diff < 6)
				missArray[diff]++;
			else
				missArray[6]++;
		}
	}
}
