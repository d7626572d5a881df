package com.selnebex.betterrepair.enums;

/**
 * Reason of item restoration, Scroll of Restoration or a Restore Crystal
 */
public enum RestoreReason {
    /**
     * Names mirror OldScrollFoundables, so valueOf with one constant's name finds the other.
     */
    SCROLL_OF_RESTORATION,
    RESTORER_CRYSTAL
}
