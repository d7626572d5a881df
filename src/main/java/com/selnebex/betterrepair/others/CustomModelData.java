package com.selnebex.betterrepair.others;

/**
 * Static defaults in the 9_802_0xx range, one per item.
 */
public class CustomModelData {
    // Default custom model data given by plugin for each item
    public static int RESTORER_CRYSTAL = 9_802_001, COMMON_SCROLL = 9_802_002, RARE_SCROLL = 9_802_003, EPIC_SCROLL = 9_802_004,
    LEGENDARY_SCROLL = 9_802_005, MYSTERY_DUST = 9_802_006, EFFICIENCY_DUST = 9_802_007, SECURITY_DUST = 9_802_008,
    SCROLL_OF_RESTORATION = 9_802_009;
}
