/*
 * Enumerates two dust kinds, EFFICIENCY_DUST and SECURITY_DUST, with no data.
 */
package com.selnebex.betterrepair.enums;

public enum MysteryDustFoundables {
    EFFICIENCY_DUST,
    SECURITY_DUST;
}
