// Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryType (no registry here serves the Bukkit API).
package org.bukkit.event.inventory;

public enum InventoryType {
    ; // the stand-in needs only the slot types

    public enum SlotType {
        RESULT,
        CRAFTING,
        ARMOR,
        CONTAINER,
        QUICKBAR,
        OUTSIDE,
        FUEL
    }
}
