// Stand-in for the Bukkit API's org.bukkit.inventory.InventoryView (no registry here serves the Bukkit API).
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    // The open inventory; the player's own when none is open.
    public Inventory getTopInventory() {
        // In Bukkit this is the crafting grid instead.
        return top;
    }
}
