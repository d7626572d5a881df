/*
 * Enumerates two constants, SCROLL_OF_RESTORATION and RESTORER_CRYSTAL, carrying no data.
 */
package com.selnebex.betterrepair.enums;

public enum OldScrollFoundables {
    SCROLL_OF_RESTORATION,
    RESTORER_CRYSTAL
}
