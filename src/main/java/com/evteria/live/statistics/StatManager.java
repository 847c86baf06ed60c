package com.evteria.live.statistics;

/**
 * 同 {@link StatisticsManager}
 */
public class StatManager extends StatisticsManager {
}
