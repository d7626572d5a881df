/*
 * Enumerates three server implementations: CRAFTBUKKIT, SPIGOT and PAPER, with no data.
 */
package com.selnebex.betterrepair.enums;

public enum ServerType {
    CRAFTBUKKIT,
    SPIGOT,
    PAPER
}
