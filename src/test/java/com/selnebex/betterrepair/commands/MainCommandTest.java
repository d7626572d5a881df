/*
 * Drives /betterrepair as an operator, Steve, and a plain player, Alex. It checks what each kind
 * of give hands out, how full inventories and bad arguments are handled, help and permission
 * checks, reload and tab completion. Items land in Alex's slots in the order the commands run, so
 * the slot numbers follow from the sequence of gives.
 */
package com.selnebex.betterrepair.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.betterrepair.StandInTest;
import com.selnebex.betterrepair.enums.OldScrollType;
import com.selnebex.betterrepair.others.NbtTags;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainCommandTest extends StandInTest {

    @BeforeEach
    void join() {
        // Steve joins as an operator and Alex without; every test relies on that split.
        run("join Steve op", "join Alex");
    }

    @Test
    void giveHandsOutEachKindWithItsValues() {
        String output = run("Steve /betterrepair give oldscroll Alex rare 3");
        // Both the sender and the target get their message, with {TARGET} and {AMOUNT} filled in.
        assertTrue(output.contains("[Steve] " + msg("Messages.Give.Old-scroll.Added-staff").replace("{TARGET}", "Alex").replace("{AMOUNT}", "3")));
        assertTrue(output.contains("[Alex] " + msg("Messages.Give.Old-scroll.Added-target").replace("{AMOUNT}", "3")));
        assertEquals(Material.BOOK, item("Alex", 0).getType());
        assertEquals(3, item("Alex", 0).getAmount());
        assertEquals(plugin().interactListener.oldScrollRareInfo.getDisplayname(), item("Alex", 0).getItemMeta().getDisplayName());
        // The rarity tag stores the level of the chosen type, not its name.
        assertEquals(OldScrollType.RARE.getRarityLevel(), nbt("Alex", 0).getInteger(NbtTags.OLD_SCROLL));

        run("Steve /betterrepair give scrollofrestoration Alex 40 10 2");
        assertEquals(2, item("Alex", 1).getAmount());
        // Explicit values are stored as an int array of percent then fail rate, and the lore shows
        // the percent.
        assertArrayEquals(new int[] {40, 10}, nbt("Alex", 1).getIntArray(NbtTags.SCROLL_OF_RESTORATION));
        assertTrue(item("Alex", 1).getItemMeta().getLore().stream().anyMatch(line -> line.contains("40")));

        // With only a count, three separate scrolls are made, one in each of slots 2 to 4, each
        // with its own random values inside the ranges checked below.
        run("Steve /betterrepair give scrollofrestoration Alex 3");
        for(int slot = 2; slot <= 4; slot++) {
            assertEquals(1, item("Alex", slot).getAmount());
            int[] values = nbt("Alex", slot).getIntArray(NbtTags.SCROLL_OF_RESTORATION);
            assertTrue(values[0] >= 10 && values[0] <= 60 && values[1] >= 5 && values[1] <= 75);
        }

        // A crystal for 5 hours times 2, efficiency dust of 12 times 4, security dust of 7 times
        // 1, and mystery dust with no amount; they fill slots 5 to 8 in that order.
        run("Steve /betterrepair give restorercrystal Alex 5 2", "Steve /betterrepair give efficiencydust Alex 12 4",
                "Steve /betterrepair give securitydust Alex 7 1", "Steve /betterrepair give mysterydust Alex");
        NBTCompound crystal = nbt("Alex", 5).getCompound(NbtTags.RESTORER_CRYSTAL);
        assertEquals(2, item("Alex", 5).getAmount());
        assertEquals(1, crystal.getInteger(NbtTags.RESTORER_CRYSTAL_MODE));
        // Mode 1, with a date about 5 × 3600000 = 18000000 ms ahead of now, allowing one minute of
        // slack.
        assertTrue(Math.abs(crystal.getLong(NbtTags.RESTORER_CRYSTAL_DATE) - System.currentTimeMillis() - 5 * 3600_000L) < 60_000);
        assertEquals(4, item("Alex", 6).getAmount());
        assertEquals(12, nbt("Alex", 6).getInteger(NbtTags.EFFICIENCY_DUST));
        assertEquals(7, nbt("Alex", 7).getInteger(NbtTags.SECURITY_DUST));
        assertTrue(nbt("Alex", 8).getBoolean(NbtTags.MYSTERY_DUST));
    }

    @Test
    void giveDropsWhatDoesNotFit() {
        // All 36 storage slots get full stone stacks, so none of the five dust can fit.
        for(int slot = 0; slot < 36; slot++) Bukkit.getPlayer("Alex").getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        String output = run("Steve /betterrepair give mysterydust Alex 5");
        assertTrue(output.contains("[Alex] dropped"));
        // What does not fit is dropped, and the target gets the extra-message variant instead of
        // the plain one.
        assertTrue(output.contains("[Alex] " + msg("Messages.Give.Mystery-dust.Added-target-extra").replace("{AMOUNT}", "5")));
    }

    @Test
    void helpAndPermissions() throws Exception {
        assertTrue(run("Steve /betterrepair help").contains(said("Steve", "Messages.Help.Admin")));
        // Without the op rank, Alex gets the user help for any subcommand, give included, and
        // nothing is handed out.
        assertTrue(run("Alex /betterrepair anything").contains(said("Alex", "Messages.Help.User")));
        assertTrue(run("Alex /betterrepair give mysterydust Alex").contains(said("Alex", "Messages.Help.User")));
        assertNull(item("Alex", 0));

        // Setting a main permission locks Alex out entirely, while Steve, as an operator, still
        // passes.
        config("Main-permission: 'none'", "Main-permission: 'betterrepair.use'");
        assertTrue(run("Alex /betterrepair help").contains("[Alex] " + msg("Messages.No-permission")));
        assertTrue(run("Steve /betterrepair help").contains(said("Steve", "Messages.Help.Admin")));
    }

    @Test
    void reloadReadsTheFileAgain() throws Exception {
        String name = plugin().getFiles().getConfiguration().get().getString("Items.Mystery-dust.Displayname");
        // config already rewrites the file and reloads it; the second reload here only checks the
        // confirmation message.
        config(name, "&5Reloaded dust");
        assertTrue(run("Steve /betterrepair reload").contains("[Steve] " + msg("Messages.Reload.Reloaded")));
        run("Steve /betterrepair give mysterydust Steve");
        // New items carry the new '&5' name, colourized, which shows the file was read again.
        assertEquals("§5Reloaded dust", item("Steve", 0).getItemMeta().getDisplayName());
    }

    @Test
    void tabCompletion() {
        // Operators see give, help and reload; Alex sees only help and no give items.
        assertEquals("[Steve] tab: give, help, reload", run("Steve tab /betterrepair ").trim());
        assertEquals("[Alex] tab: help", run("Alex tab /betterrepair ").trim());
        assertTrue(run("Steve tab /betterrepair give ").contains("oldscroll, scrollofrestoration, restorercrystal, mysterydust, efficiencydust, securitydust"));
        assertTrue(run("Steve tab /betterrepair give oldscroll ").contains("Steve"));
        // Partial arguments are completed by prefix, both for the rarity and for the crystal
        // hours.
        assertTrue(run("Steve tab /betterrepair give oldscroll Alex LEG").contains("LEGENDARY"));
        assertTrue(run("Steve tab /betterrepair give restorercrystal Alex 33").contains("336"));
        assertFalse(run("Alex tab /betterrepair give ").contains("oldscroll"));
    }

    @Test
    void giveErrors() {
        // Each malformed give answers the sender with its own message and hands nothing to Alex,
        // which is checked at the end.
        assertTrue(run("Steve /betterrepair give oldscroll Nobody").contains("[Steve] " + msg("Messages.Give.Invalid-target").replace("{TARGET}", "Nobody")));
        assertTrue(run("Steve /betterrepair give mysterydust Alex many").contains("[Steve] " + msg("Messages.Give.Invalid-number")));
        assertTrue(run("Steve /betterrepair give scrollofrestoration Alex 40 x").contains("[Steve] " + msg("Messages.Give.Invalid-number")));
        assertTrue(run("Steve /betterrepair give oldscroll Alex mythic").contains("[Steve] " + msg("Messages.Give.Old-scroll.Invalid-number-or-type")));
        assertTrue(run("Steve /betterrepair give restorercrystal").contains(said("Steve", "Messages.Give.Restorer-crystal.Usage")));
        assertNull(item("Alex", 0));
    }
}
