/*
 * Tests the shop GUI that /betterrepair opens, using the simulated server and its economy. The
 * tests cover buying every configured item, with balance, message, sound and delivered item
 * checked each time. They also cover a close slot moved outside the rows, too little money, a
 * console sender and a server started without an economy.
 */
package com.selnebex.betterrepair.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.betterrepair.StandInTest;
import com.selnebex.betterrepair.enums.ShopItem;

import java.io.IOException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class ShopTest extends StandInTest {

    @Test
    void buyingEveryItem() {
        GuiInformation gui = plugin().guiInformation;
        // The GUI holds exactly one entry per ShopItem.
        assertEquals(ShopItem.values().length, gui.guiItemMap.size());
        // A balance of 1,000,000 is enough to buy every entry in turn.
        String output = run("join Steve", "money Steve 1000000", "Steve /betterrepair", "Steve inv");
        assertTrue(output.contains("[Steve] sound " + gui.openSound));
        assertTrue(output.contains("[Steve] open: " + msg("Gui.Main-gui.Title")));
        double balance = 1000000;
        int slot = 0;
        for(Map.Entry<Integer, GuiItem> entry : gui.guiItemMap.entrySet()) {
            GuiItem guiItem = entry.getValue();
            output = run("Steve click " + entry.getKey());
            // The expected balance drops by each price, tracked in the same order as the clicks.
            balance -= guiItem.getPrice();
            assertEquals(balance, server.balance("Steve"), 0.001);
            assertTrue(output.contains("[Steve] " + msg("Messages.Purchased").replace("{PURCHASED}", ChatColor.stripColor(guiItem.getDisplayName()))), output);
            assertTrue(output.contains("[Steve] sound " + gui.purchaseSound));
            // Purchases fill the inventory from slot 0 in the map's iteration order.
            assertEquals(guiItem.getItemStack().getType(), item("Steve", slot++).getType());
            // The GUI slot still shows the same item after the purchase.
            assertEquals(guiItem.getItemStack(), Bukkit.getPlayer("Steve").getOpenInventory().getTopInventory().getItem(entry.getKey()));
        }
        // Clicking the close slot leaves no open inventory, so "inv" prints no "open:" line.
        assertFalse(run("Steve click " + gui.closeItemSlot, "Steve inv").contains("[Steve] open: "));
    }

    @Test
    void closeItemBeyondTheRowsIsLeftOut() throws IOException {
        // Slot 40 lies outside the GUI's rows. The GUI still opens, and closeItemSlot is set to
        // -1.
        config("Slot: 26\n", "Slot: 40\n");
        String output = run("join Steve", "Steve /betterrepair", "Steve inv");
        assertTrue(output.contains("[Steve] open: " + msg("Gui.Main-gui.Title")), output);
        assertEquals(-1, plugin().guiInformation.closeItemSlot);
    }

    @Test
    void notEnoughMoney() {
        GuiItem guiItem = plugin().guiInformation.guiItemMap.values().iterator().next();
        // The balance is one unit short of the first item's price.
        run("join Steve", "money Steve " + (guiItem.getPrice() - 1), "Steve /betterrepair");
        int slot = plugin().guiInformation.guiItemMap.entrySet().iterator().next().getKey();
        String output = run("Steve click " + slot);
        assertTrue(output.contains("[Steve] " + msg("Messages.Not-enough-money")));
        assertTrue(output.contains("[Steve] sound " + plugin().guiInformation.failSound));
        // A failed purchase leaves the balance unchanged and delivers nothing.
        assertEquals(guiItem.getPrice() - 1, server.balance("Steve"), 0.001);
        assertNull(item("Steve", 0));
    }

    @Test
    void consoleCannotOpenTheShop() {
        assertTrue(run("/betterrepair").contains(said("console", "Messages.Cannot-console")));
    }

    @Test
    void noEconomyNoShop() {
        // The test stops the server and restarts it through start(false), after which the plugin
        // reports no Vault hook.
        server.stop();
        start(false);
        assertFalse(plugin().isVaultHooked());
        assertTrue(run("join Steve", "Steve /betterrepair").contains(said("Steve", "Messages.Gui-not-enabled")));
    }
}
