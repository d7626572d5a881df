// Stand-in for the Bukkit API's org.bukkit.event.block.Action (no registry here serves the Bukkit API).
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR,
    LEFT_CLICK_BLOCK,
    RIGHT_CLICK_AIR,
    RIGHT_CLICK_BLOCK,
    PHYSICAL
}
