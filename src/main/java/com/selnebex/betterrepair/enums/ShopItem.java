/*
 * Enumerates nine item kinds: four old scroll rarities, two restoration items and three dusts.
 */
package com.selnebex.betterrepair.enums;

public enum ShopItem {
    COMMON_OLD_SCROLL,
    RARE_OLD_SCROLL,
    EPIC_OLD_SCROLL,
    LEGENDARY_OLD_SCROLL,
    SCROLL_OF_RESTORATION,
    RESTORER_CRYSTAL,
    MYSTERY_DUST,
    EFFICIENCY_DUST,
    SECURITY_DUST
}
