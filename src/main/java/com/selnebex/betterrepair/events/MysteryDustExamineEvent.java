/*
 * A cancellable Bukkit player event for examining mystery dust, carrying the found item, possibly
 * null, and an optional custom message that starts null. The found item is cloned when read and
 * when replaced through the setter. Because of this, listeners holding a returned stack cannot
 * alter what the event stores.
 */
package com.selnebex.betterrepair.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class MysteryDustExamineEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS_LIST = new HandlerList();

    private boolean cancelled = false;
    private ItemStack foundItem;
    private String customMessage;

    public MysteryDustExamineEvent(Player player, ItemStack foundItem) {
        super(player);
        this.foundItem = foundItem;
        this.customMessage = null;
    }

    public HandlerList getHandlers() {
        return HANDLERS_LIST;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS_LIST;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public ItemStack getFoundItem() {
        return foundItem == null ? null : foundItem.clone();
    }

    /**
     * Null clears the found item; otherwise a copy is stored, so later edits to the caller's stack
     * do not reach the event.
     */
    public void setFoundItem(ItemStack foundItem) {
        if(foundItem == null) {
            this.foundItem = null;
        } else {
            this.foundItem = foundItem.clone();
        }
    }
}
