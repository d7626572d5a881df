/*
 * Tests how the plugin handles a player using an old scroll, mystery dust or restorer crystal on
 * the simulated server. Each test gives Steve items with the plugin's command and runs "Steve
 * use". It then checks the inventory slots, the printed sound and message lines, and the NBT
 * values against the loaded config. The two nested listeners are registered with the plugin. They
 * record or change dust-off and examine events, so tests can cancel the result, replace the found
 * item or clear it.
 */
package com.selnebex.betterrepair.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.betterrepair.StandInTest;
import com.selnebex.betterrepair.enums.OldScrollType;
import com.selnebex.betterrepair.events.MysteryDustExamineEvent;
import com.selnebex.betterrepair.events.OldScrollDustOffEvent;
import com.selnebex.betterrepair.others.NbtTags;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InteractListenerTest extends StandInTest {

    @BeforeEach
    void join() {
        // Every test starts with Steve online, because later lines look him up with
        // Bukkit.getPlayer("Steve").
        run("join Steve op");
    }

    public static class DustOffListener implements Listener {
        /**
         * Types are appended in event order, so tests can index by the order of their "use" calls.
         */
        final List<OldScrollType> types = new ArrayList<>();
        /**
         * The action is a no-op by default; tests swap it after registration to cancel the event
         * or alter it.
         */
        Consumer<OldScrollDustOffEvent> action = event -> {};

        @EventHandler
        public void onDustOff(OldScrollDustOffEvent event) {
            // The type is recorded before the action runs, so a cancelled event is still counted.
            types.add(event.getOldScrollType());
            action.accept(event);
        }
    }

    public static class ExamineListener implements Listener {
        Consumer<MysteryDustExamineEvent> action = event -> {};

        @EventHandler
        public void onExamine(MysteryDustExamineEvent event) {
            action.accept(event);
        }
    }

    private DustOffListener dustOffListener() {
        DustOffListener listener = new DustOffListener();
        Bukkit.getPluginManager().registerEvents(listener, plugin());
        return listener;
    }

    /** The found item is a scroll of restoration in the type's config ranges, or a restorer crystal. */
    private void assertFoundIn(String type, ItemStack found) {
        // A crystal is identified only by its tag; no ranges are checked for it.
        if(found.getType() == Material.QUARTZ) {
            assertTrue(new NBTItem(found).hasKey(NbtTags.RESTORER_CRYSTAL));
            return;
        }
        // The array holds the percent at index 0 and the fail rate at index 1; each config range
        // is "min:max". A value of '10:20', for example, accepts 10 through 20 inclusive.
        int[] values = new NBTItem(found).getIntArray(NbtTags.SCROLL_OF_RESTORATION);
        String[] percent = plugin().getFiles().getConfiguration().get().getString("Items.Old-scroll.Types." + type + ".Scroll-of-restoration").split(":");
        String[] fail = plugin().getFiles().getConfiguration().get().getString("Items.Old-scroll.Types." + type + ".Scroll-of-restoration-fail").split(":");
        assertTrue(values[0] >= Integer.parseInt(percent[0]) && values[0] <= Integer.parseInt(percent[1]), type + " percent " + values[0]);
        assertTrue(values[1] >= Integer.parseInt(fail[0]) && values[1] <= Integer.parseInt(fail[1]), type + " fail rate " + values[1]);
    }

    private String upTo(String key, String placeholder) {
        String message = msg(key);
        // This keeps the message text before the placeholder, so callers can append the expected
        // value. A message without the placeholder gives indexOf -1, and substring then throws.
        return "[Steve] " + message.substring(0, message.indexOf(placeholder));
    }

    @Test
    void oldScrollOfEachTypeIsDustedOff() {
        for(String type : new String[] {"Common", "Rare", "Epic", "Legendary"}) {
            // Two scrolls are given, so one use leaves one in slot 0 and the found item lands in
            // slot 1.
            run("Steve /betterrepair give oldscroll Steve " + type + " 2");
            String output = run("Steve use");
            assertEquals(1, item("Steve", 0).getAmount());
            ItemStack found = item("Steve", 1);
            assertFoundIn(type, found);
            assertTrue(output.contains("[Steve] sound " + plugin().interactListener.oldScrollInfo.getDustOffSound()));
            // The name is stripped of colour because the server prints lines with colour codes
            // removed.
            assertTrue(output.contains("[Steve] " + msg("Messages.Old-scroll.Dust-off").replace("{FOUND}", ChatColor.stripColor(found.getItemMeta().getDisplayName()))), output);
            // Both slots are cleared so the next type again uses slots 0 and 1.
            Bukkit.getPlayer("Steve").getInventory().setItem(0, null);
            Bukkit.getPlayer("Steve").getInventory().setItem(1, null);
        }
    }

    private void giveScrollWithRarity(int rarity) {
        // This overwrites the OLD_SCROLL tag with a raw rarity, letting tests use values outside
        // the known types.
        NBTItem nbtItem = new NBTItem(plugin().interactListener.createOldScroll(OldScrollType.COMMON, 2));
        nbtItem.setInteger(NbtTags.OLD_SCROLL, rarity);
        Bukkit.getPlayer("Steve").getInventory().setItem(0, nbtItem.getItem());
    }

    @Test
    void unknownRarityIsForcedOpenOrCorrupted() throws Exception {
        DustOffListener listener = dustOffListener();
        // Each call replaces slot 0, so every use works on a fresh scroll.
        giveScrollWithRarity(-1);
        run("Steve use");
        giveScrollWithRarity(9);
        run("Steve use");
        // With the starting config, rarity -1 is opened as LEGENDARY and rarity 9 as COMMON.
        assertEquals(OldScrollType.LEGENDARY, listener.types.get(0));
        assertEquals(OldScrollType.COMMON, listener.types.get(1));

        // With force-open turned off, an unknown rarity is reported as corrupted and the stack of
        // 2 is left untouched.
        config("Force-open: true", "Force-open: false");
        giveScrollWithRarity(9);
        assertTrue(run("Steve use").contains(said("Steve", "Messages.Old-scroll.Corrupted")));
        assertEquals(2, item("Steve", 0).getAmount());
    }

    @Test
    void mysteryDustIsExamined() {
        run("Steve /betterrepair give mysterydust Steve 2");
        String output = run("Steve use");
        assertEquals(1, item("Steve", 0).getAmount());
        NBTItem found = nbt("Steve", 1);
        int percent = found.hasKey(NbtTags.EFFICIENCY_DUST) ? found.getInteger(NbtTags.EFFICIENCY_DUST) : found.getInteger(NbtTags.SECURITY_DUST);
        // Both ranges must fit: 2 to 25 is the union of the default ranges '2:20' and '5:25' that
        // the next test edits.
        assertTrue(percent >= 2 && percent <= 25, "found " + percent);
        assertTrue(output.contains("[Steve] sound " + plugin().interactListener.mysteryDustInfo.getExamineSound()));
        assertTrue(output.contains("[Steve] " + msg("Messages.Mystery-dust.Examine").replace("{FOUND}", ChatColor.stripColor(item("Steve", 1).getItemMeta().getDisplayName()))), output);
    }

    @Test
    void mysteryDustRangesComeFromConfig() throws Exception {
        config("Efficiency-dust: '2:20'", "Efficiency-dust: '7:7'");
        config("Security-dust: '5:25'", "Security-dust: '9:9'");
        run("Steve /betterrepair give mysterydust Steve 30");
        // With fixed ranges, every dust has an exact value. The test relies on 30 random draws
        // giving both kinds.
        for(int i = 0; i < 30; i++) run("Steve use");
        int kinds = 0;
        // Slots 0 to 35 cover the player's main inventory.
        for(int slot = 0; slot < 36; slot++) {
            if(item("Steve", slot) == null) continue;
            NBTItem found = nbt("Steve", slot);
            if(found.hasKey(NbtTags.EFFICIENCY_DUST)) {
                assertEquals(7, found.getInteger(NbtTags.EFFICIENCY_DUST));
                // The kinds are a bit mask: 1 marks efficiency and 2 marks security, so 3 means
                // both appeared.
                kinds |= 1;
            }
            if(found.hasKey(NbtTags.SECURITY_DUST)) {
                assertEquals(9, found.getInteger(NbtTags.SECURITY_DUST));
                kinds |= 2;
            }
        }
        assertEquals(3, kinds);
    }

    @Test
    void restorerCrystalTellsItsState() {
        run("Steve /betterrepair give restorercrystal Steve", "Steve /betterrepair give restorercrystal Steve 5 1");
        assertTrue(run("Steve use").contains(said("Steve", "Messages.Restorer-crystal.Information.Permanent")));
        // Only the first seconds digit is checked, so the test tolerates up to about ten seconds
        // elapsing below five hours.
        assertTrue(run("Steve hold 1", "Steve use").contains(upTo("Messages.Restorer-crystal.Information.Active", "{REMAININGTIME}") + "4h 59m 5"));

        NBTItem expired = nbt("Steve", 1);
        // The expected text equals now minus the stored date: 2 × 86,400,000 + 30,000 =
        // 172,830,000 ms, which prints as "2d 0h 0m 30s".
        expired.getCompound(NbtTags.RESTORER_CRYSTAL).setLong(NbtTags.RESTORER_CRYSTAL_DATE, System.currentTimeMillis() - 2 * 86400_000L - 30_000);
        Bukkit.getPlayer("Steve").getInventory().setItem(1, expired.getItem());
        assertTrue(run("Steve use").contains(upTo("Messages.Restorer-crystal.Information.Expired", "{TIME}") + "2d 0h 0m 30s"));

        NBTItem corrupted = new NBTItem(new ItemStack(Material.QUARTZ));
        // The compound is empty, with no date, so the crystal reads as corrupted.
        corrupted.addCompound(NbtTags.RESTORER_CRYSTAL);
        Bukkit.getPlayer("Steve").getInventory().setItem(1, corrupted.getItem());
        assertTrue(run("Steve use").contains(said("Steve", "Messages.Restorer-crystal.Information.Corrupted")));
    }

    @Test
    void listenersCancelReplaceOrRemoveTheFoundItem() {
        DustOffListener dustOff = dustOffListener();
        dustOff.action = event -> {
            event.setCancelled(true);
            // The "&c" colour code is stripped in the printed output, leaving "Not here".
            event.setCustomMessage("&cNot here");
        };
        run("Steve /betterrepair give oldscroll Steve common 1");
        assertTrue(run("Steve use").contains("[Steve] Not here"));
        assertEquals(1, item("Steve", 0).getAmount());
        // A null found item must still consume the last scroll without an exception showing in the
        // output.
        dustOff.action = event -> event.setFoundItem(null);
        assertFalse(run("Steve use").contains("Exception"));
        assertNull(item("Steve", 0));

        ExamineListener examine = new ExamineListener();
        Bukkit.getPluginManager().registerEvents(examine, plugin());
        examine.action = event -> event.setFoundItem(new ItemStack(Material.DIAMOND_SWORD));
        // Two dusts are given, so after one use the replacement sword sits in slot 1.
        run("Steve /betterrepair give mysterydust Steve 2", "Steve use");
        assertEquals(Material.DIAMOND_SWORD, item("Steve", 1).getType());

        // The remaining dust is used with a null result: slot 0 empties and nothing is placed in
        // slot 2.
        examine.action = event -> event.setFoundItem(null);
        assertFalse(run("Steve use").contains("Exception"));
        assertNull(item("Steve", 0));
        assertNull(item("Steve", 2));
    }
}
