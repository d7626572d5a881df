// Stand-in for the Bukkit API's org.bukkit.Sound (no registry here serves the Bukkit API): 1.16 names.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_LAND,
    BLOCK_ANVIL_PLACE,
    BLOCK_ANVIL_USE,
    BLOCK_CHEST_OPEN,
    ENTITY_GENERIC_EXPLODE,
    ENTITY_ITEM_BREAK,
    ENTITY_PLAYER_LEVELUP
}
