// Stand-in for the Bukkit API's org.bukkit.inventory.InventoryHolder (no registry here serves the Bukkit API).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
