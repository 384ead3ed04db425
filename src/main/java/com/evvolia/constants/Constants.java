package com.evvolia.constants;

/**
 * Each GOOGLEPLAY_CODE row must match MONEY_INDEX in length; one index reads both.
 */
public interface Constants {
	// Google Play item ids, one row per price mode (MrBaduki.m_nPriceMode)
	String[][] GOOGLEPLAY_CODE = {
		{"gold_1", "gold_2", "gold_3", "gold_4"},
		{"free_gold_1", "free_gold_2", "free_gold_3", "free_gold_4"}
	};
	// each item's price in won, in the order of a GOOGLEPLAY_CODE row
	int[] MONEY_INDEX = {1100, 3300, 5500, 11000};
}
