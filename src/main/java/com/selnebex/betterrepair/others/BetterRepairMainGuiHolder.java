/*
 * Inventory holder for the main repair GUI that stores the player it was built for; its
 * getInventory returns null.
 */
package com.selnebex.betterrepair.others;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class BetterRepairMainGuiHolder implements InventoryHolder {
    private Player player;

    public BetterRepairMainGuiHolder(Player player) {
        this.player = player;
    }

    @Override
    public Inventory getInventory() {
        return null;
    }
}
