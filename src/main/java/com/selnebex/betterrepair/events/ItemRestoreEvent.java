/*
 * A cancellable Bukkit player event for one attempt to restore an item. It carries the target
 * item, the restore reason and, for scroll restorations, the scroll whose fail rate drives the
 * outcome. Success is rolled once at construction and remembered. Listeners may override the
 * outcome with setForcedResult and undo the override with clearForcedResult. A cancel message can
 * be attached alongside cancellation.
 */
package com.selnebex.betterrepair.events;

import com.selnebex.betterrepair.enums.RestoreReason;
import com.selnebex.betterrepair.items.ScrollOfRestoration;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class ItemRestoreEvent extends PlayerEvent implements Cancellable {
    /**
     * Bukkit expects the instance getHandlers and the static getHandlerList to return this same
     * shared list.
     */
    private static final HandlerList HANDLERS_LIST = new HandlerList();

    private boolean cancelled = false;
    private ItemStack itemStack;
    private RestoreReason restoreReason;
    private ScrollOfRestoration scrollOfRestoration;
    private boolean forcedResult = false;
    private boolean isSuccessful;
    /**
     * Keeps the constructor's outcome so clearForcedResult can restore it after any number of
     * overrides.
     */
    private boolean isOriginalSuccessful;
    private String cancelMessage;

    public ItemRestoreEvent(Player player, ItemStack itemStack, RestoreReason restoreReason, ScrollOfRestoration scrollOfRestoration) {
        super(player);
        this.itemStack = itemStack;
        this.restoreReason = restoreReason;
        this.scrollOfRestoration = scrollOfRestoration;
        // nextInt(100) yields 0 to 99, so a fail rate of 25 succeeds on 75 of 100 rolls; a rate of
        // 0 always succeeds and 100 never does.
        this.isSuccessful = ThreadLocalRandom.current().nextInt(100) >= scrollOfRestoration.getFailRate();
        this.isOriginalSuccessful = this.isSuccessful;
        this.cancelMessage = null;
    }

    /**
     * Without a scroll there is no fail rate to roll against, so the attempt starts successful.
     */
    public ItemRestoreEvent(Player player, ItemStack itemStack, RestoreReason restoreReason) {
        super(player);
        this.itemStack = itemStack;
        this.restoreReason = restoreReason;
        this.scrollOfRestoration = null;
        this.isSuccessful = true;
        this.isOriginalSuccessful = this.isSuccessful;
        this.cancelMessage = null;
    }

    public HandlerList getHandlers() {
        return HANDLERS_LIST;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS_LIST;
    }

    public ScrollOfRestoration getScrollOfRestoration() {
        return scrollOfRestoration;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Returns a clone, so edits to the returned stack leave the event's item untouched.
     */
    public ItemStack getTargetItem() {
        return itemStack.clone();
    }

    public void setForcedResult(boolean isSuccessful) {
        this.forcedResult = true;
        this.isSuccessful = isSuccessful;
    }

    public boolean isForcedResult() {
        return forcedResult;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void clearForcedResult() {
        this.forcedResult = false;
        this.isSuccessful = this.isOriginalSuccessful;
    }

    public String getCancelMessage() {
        return cancelMessage;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    public RestoreReason getRestoreReason() {
        return restoreReason;
    }
}
