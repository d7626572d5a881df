/*
 * Checks what happens when a plug-in item on the cursor is clicked onto another item: dust onto
 * scrolls, scrolls and crystals onto a damaged sword, and the ItemRestoreEvent hooks that let
 * other plug-ins cancel or force the result. Each test builds its items by command or by NBT, then
 * apply moves slot 1 onto slot 0. The test then reads the messages, sounds, NBT values and
 * whatever is left on the cursor.
 */
package com.selnebex.betterrepair.listeners;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.betterrepair.StandInTest;
import com.selnebex.betterrepair.events.ItemRestoreEvent;
import com.selnebex.betterrepair.others.NbtTags;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClickListenerTest extends StandInTest {

    @BeforeEach
    void join() {
        run("join Steve op");
    }

    /**
     * Listener whose behaviour each test swaps in through action; action must be set before an
     * event fires.
     */
    public static class RestoreListener implements Listener {
        Consumer<ItemRestoreEvent> action;

        @EventHandler
        public void onRestore(ItemRestoreEvent event) {
            action.accept(event);
        }
    }

    /** Picks up slot 1 onto the cursor and clicks it onto slot 0. */
    private String apply() {
        return run("Steve click 1", "Steve click 0");
    }

    @Test
    void efficiencyDustRaisesThePercent() {
        run("Steve /betterrepair give scrollofrestoration Steve 90 30", "Steve /betterrepair give efficiencydust Steve 15 2");
        String output = apply();
        // 90 plus 15 is 105, which is capped at 100, while the fail rate of 30 is untouched.
        assertArrayEquals(new int[] {100, 30}, nbt("Steve", 0).getIntArray(NbtTags.SCROLL_OF_RESTORATION));
        assertTrue(item("Steve", 0).getItemMeta().getLore().stream().anyMatch(line -> line.contains("100")));
        // Only one of the two dust is used, so one stays on the cursor.
        assertEquals(1, cursor().getAmount());
        String name = ChatColor.stripColor(plugin().interactListener.efficiencyDustInfo.getDisplayname());
        assertTrue(output.contains("[Steve] " + msg("Messages.Efficiency-dust.Applied").replace("{DUST}", name)));
        assertTrue(output.contains("[Steve] sound ENTITY_PLAYER_LEVELUP"));
    }

    @Test
    void securityDustLowersTheFailRate() {
        run("Steve /betterrepair give scrollofrestoration Steve 40 10", "Steve /betterrepair give securitydust Steve 15 1");
        String output = apply();
        // 10 minus 15 would be negative and is held at 0; the single dust is used up, leaving air
        // on the cursor.
        assertArrayEquals(new int[] {40, 0}, nbt("Steve", 0).getIntArray(NbtTags.SCROLL_OF_RESTORATION));
        assertEquals(Material.AIR, cursor().getType());
        String name = ChatColor.stripColor(plugin().interactListener.securityDustInfo.getDisplayname());
        assertTrue(output.contains("[Steve] " + msg("Messages.Security-dust.Applied").replace("{DUST}", name)));
    }

    @Test
    void dustOntoAStackOfScrolls() {
        run("Steve /betterrepair give scrollofrestoration Steve 40 10 2", "Steve /betterrepair give securitydust Steve 5 1");
        String name = ChatColor.stripColor(plugin().interactListener.securityDustInfo.getDisplayname());
        assertTrue(apply().contains("[Steve] " + msg("Messages.Security-dust.Cannot-stacked").replace("{DUST}", name)));
        // the click goes on as in the game: the scrolls, unchanged, are picked up
        assertArrayEquals(new int[] {40, 10}, new NBTItem(cursor()).getIntArray(NbtTags.SCROLL_OF_RESTORATION));
        // The dust, unchanged, now sits in slot 0 in place of the scrolls.
        assertEquals(5, nbt("Steve", 0).getInteger(NbtTags.SECURITY_DUST));
    }

    @Test
    void scrollOfRestorationLowersTheRepairCost() {
        // The sword starts with a repair cost of 40, and the scroll restores 50 percent with a
        // fail rate of 0.
        run("give Steve DIAMOND_SWORD 1 40", "Steve /betterrepair give scrollofrestoration Steve 50 0");
        String output = apply();
        assertTrue(output.contains("[Steve] " + msg("Messages.Restoration.Success").replace("{RESTORATIONPERCENT}", "50")));
        assertTrue(output.contains("[Steve] sound " + plugin().interactListener.scrollOfRestorationInfo.getSuccessSound()));
        // Half of 40 is taken off, leaving 20, and the scroll is used up.
        assertEquals(20, nbt("Steve", 0).getInteger("RepairCost"));
        assertEquals(Material.AIR, cursor().getType());
    }

    @Test
    void scrollOntoAnAlmostNewOrNewItem() {
        run("give Steve DIAMOND_SWORD 1 5", "Steve /betterrepair give scrollofrestoration Steve 50 0");
        // At a repair cost of 5 the scroll is refused, but the click goes on, so the sword, still
        // at 5, ends up on the cursor.
        assertTrue(apply().contains(said("Steve", "Messages.Restoration.Almost-new")));
        assertEquals(5, new NBTItem(cursor()).getInteger("RepairCost"));
        // Clicking again swaps the sword back into slot 0 and the scroll onto the cursor.
        run("Steve click 0");
        // A fresh sword with no repair cost takes slot 0.
        Bukkit.getPlayer("Steve").getInventory().setItem(0, new ItemStack(Material.DIAMOND_SWORD));
        assertTrue(run("Steve click 0").contains(said("Steve", "Messages.Restoration.New-or-invalid")));
        // The refused click still swaps, so the scroll, a PAPER item, lands in slot 0.
        assertEquals(Material.PAPER, item("Steve", 0).getType());
    }

    @Test
    void restorerCrystalClearsTheRepairCost() {
        run("give Steve DIAMOND_SWORD 1 40", "Steve /betterrepair give restorercrystal Steve");
        String output = apply();
        // The crystal removes the RepairCost key rather than setting it to 0.
        assertFalse(nbt("Steve", 0).hasKey("RepairCost"));
        assertTrue(output.contains(said("Steve", "Messages.Restorer-crystal.Restored")));
        assertTrue(output.contains("[Steve] sound BLOCK_ANVIL_USE"));
        assertEquals(Material.AIR, cursor().getType());

        // A second crystal clicked onto the now cost-free sword is refused.
        run("Steve /betterrepair give restorercrystal Steve", "Steve click 1");
        assertTrue(run("Steve click 0").contains(said("Steve", "Messages.Restorer-crystal.New-or-invalid")));
    }

    @Test
    void expiredOrInvalidCrystalRestoresNothing() {
        run("give Steve DIAMOND_SWORD 1 40", "Steve /betterrepair give restorercrystal Steve 1 1");
        NBTItem crystal = nbt("Steve", 1);
        // The one-hour crystal's date is moved to one second ago, and the edited stack is put back
        // into slot 1.
        crystal.getCompound(NbtTags.RESTORER_CRYSTAL).setLong(NbtTags.RESTORER_CRYSTAL_DATE, System.currentTimeMillis() - 1000);
        Bukkit.getPlayer("Steve").getInventory().setItem(1, crystal.getItem());
        String output = apply();
        assertTrue(output.contains(said("Steve", "Messages.Restorer-crystal.Expired-crystal")));
        assertTrue(output.contains("[Steve] sound ENTITY_ITEM_BREAK"));
        // the crystal is used up and the click is cancelled: the sword stays, not restored
        assertEquals(40, nbt("Steve", 0).getInteger("RepairCost"));
        assertEquals(Material.AIR, cursor().getType());
        assertEquals(null, item("Steve", 1));

        // A crystal compound with a mode but no date, on a plain QUARTZ item, is reported as
        // invalid. Unlike the expired case, the click goes on and the sword is picked up
        // unchanged.
        NBTItem invalid = new NBTItem(new ItemStack(Material.QUARTZ));
        NBTCompound compound = invalid.addCompound(NbtTags.RESTORER_CRYSTAL);
        compound.setInteger(NbtTags.RESTORER_CRYSTAL_MODE, 1);
        Bukkit.getPlayer("Steve").getInventory().setItem(1, invalid.getItem());
        assertTrue(apply().contains(said("Steve", "Messages.Restorer-crystal.Invalid-crystal")));
        assertEquals(40, new NBTItem(cursor()).getInteger("RepairCost"));
    }

    @Test
    void listenersCancelOrForceTheRestoration() {
        RestoreListener listener = new RestoreListener();
        Bukkit.getPluginManager().registerEvents(listener, plugin());
        // The first listener cancels the restore and sets a message, which reaches Steve with its
        // '&c' code no longer visible.
        listener.action = event -> {
            event.setCancelled(true);
            event.setCancelMessage("&cRestoring is off");
        };
        run("give Steve DIAMOND_SWORD 1 40", "Steve /betterrepair give restorercrystal Steve");
        assertTrue(apply().contains("[Steve] Restoring is off"));
        // The cancelled restore leaves the cost at 40, and the click goes on, putting the sword on
        // the cursor.
        assertEquals(40, new NBTItem(cursor()).getInteger("RepairCost"));

        // Puts the sword back and empties the cursor before the second case.
        Bukkit.getPlayer("Steve").getInventory().setItem(0, cursor());
        Bukkit.getPlayer("Steve").setItemOnCursor(null);
        // Forcing false makes the scroll fail even at a fail rate of 0: the fail message and sound
        // play, the cost stays at 40 and the scroll is used up.
        listener.action = event -> event.setForcedResult(false);
        Bukkit.getPlayer("Steve").getInventory().setItem(1, plugin().interactListener.createScrollOfRestoration(50, 0, 1));
        String output = apply();
        assertTrue(output.contains(said("Steve", "Messages.Restoration.Fail")));
        assertTrue(output.contains("[Steve] sound " + plugin().interactListener.scrollOfRestorationInfo.getFailSound()));
        assertEquals(40, nbt("Steve", 0).getInteger("RepairCost"));
        assertEquals(Material.AIR, cursor().getType());
    }

    /**
     * The item Steve holds on the cursor, which is AIR when the cursor is empty.
     */
    private ItemStack cursor() {
        return Bukkit.getPlayer("Steve").getItemOnCursor();
    }
}
