// Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryClickEvent (no registry here serves the Bukkit API).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player who;
    private final Inventory top;
    private final Inventory clicked;
    private final int rawSlot;
    private final int slot;
    private final InventoryType.SlotType slotType;
    private boolean cancelled;

    // top: the top inventory of the open view; clicked and slot: where the raw slot lands
    public InventoryClickEvent(Player who, Inventory top, Inventory clicked, int rawSlot, int slot, InventoryType.SlotType slotType) {
        this.who = who;
        this.top = top;
        this.clicked = clicked;
        this.rawSlot = rawSlot;
        this.slot = slot;
        this.slotType = slotType;
    }

    public Inventory getInventory() {
        return top;
    }

    public Player getWhoClicked() {
        return who;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    // The live cursor stack; an AIR stack when empty.
    public ItemStack getCursor() {
        return who.getItemOnCursor();
    }

    public void setCursor(ItemStack item) {
        who.setItemOnCursor(item);
    }

    // The live stack in the clicked slot; null when empty.
    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    public void setCurrentItem(ItemStack item) {
        clicked.setItem(slot, item);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
