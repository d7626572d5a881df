/*
 * Builds and shows the main shop GUI from config.yml. reload reads the close button, the custom
 * model data, the row count, the nine shop items and the three sounds, in that order, and the
 * steps depend on it: the row count must be set before loadShopItem checks slots against it.
 * loadShopItem turns one config section into a GuiItem keyed by slot in guiItemMap. openGui then
 * builds a fresh inventory from that map and the close item. The sound helpers play the loaded
 * sounds, and skip any sound that is null.
 */
package com.selnebex.betterrepair.others;

import com.selnebex.betterrepair.BetterRepair;
import com.selnebex.betterrepair.enums.ShopItem;
import com.selnebex.betterrepair.utils.LocalUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiInformation {
    private BetterRepair plugin;
    private int guiSize = 6;
    private String guiTitle = "&9&l&nBetter Repair";
    /**
     * A value of -1 means there is no close button. reload sets it to -1 whenever the button is
     * disabled, invalid or outside the GUI.
     */
    public int closeItemSlot = -1;
    public ItemStack closeItem = null;
    /**
     * reload replaces this map each time. If two items share a slot, the one loaded later
     * overwrites the earlier one.
     */
    public HashMap<Integer, GuiItem> guiItemMap; // K = Slot -- V = GuiItem
    public Sound openSound = null, purchaseSound = null, failSound = null;

    public GuiInformation(BetterRepair plugin) {
        this.plugin=plugin;
        reload();
    }

    public void reload() {
        // The configured slot is clamped to the range -1 to 53, the largest a six-row inventory
        // allows. For example, 70 becomes 53 and -5 becomes -1.
        closeItemSlot = Math.max(-1, Math.min(53, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Close.Slot", -1)));
        guiItemMap = new HashMap<>();

        boolean closeEnabled = plugin.getFiles().getConfiguration().get().getBoolean("Gui.Main-gui.Items.Close.Enabled", false);

        // The button is built only when it is enabled and has a slot. Otherwise the slot is forced
        // to -1 so openGui skips it.
        if(closeItemSlot != -1 && closeEnabled) {
            try {
                Material closeMaterial = Material.valueOf(plugin.getFiles().getConfiguration().get().getString("Gui.Main-gui.Items.Close.Material", "BOOK"));
                closeItem = new ItemStack(closeMaterial);
                ItemMeta closeMeta = closeItem.getItemMeta();

                closeMeta.setDisplayName(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Gui.Main-gui.Items.Close.Displayname", "&cClose")));
                closeMeta.setLore(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getStringList("Gui.Main-gui.Items.Close.Lore")));

                closeMeta.addItemFlags(ItemFlag.values());
                closeItem.setItemMeta(closeMeta);

                LocalUtils.log("[GUI] Loaded Back material in slot: "+closeItemSlot);
            } catch(IllegalArgumentException e) {
                closeItemSlot = -1;
                LocalUtils.loge("Material for Close item in GUI is not valid. Update config.yml!");
            }
        }else{
            closeItemSlot = -1;
            LocalUtils.log("[GUI] Not loaded Back item");
        }

        // Model data
        int oldScrollCommonModelData = 0, oldScrollRareModelData = 0, oldScrollEpicModelData = 0, oldScrollLegendaryModelData = 0,
                restorerCrystalModelData = 0, mysteryDustModelData = 0, scrollOfRestorationModelData = 0, securityDustModelData = 0, efficiencyDustModelData = 0;
        // Without custom model data support every value stays 0, and loadShopItem treats 0 as "set
        // no model". Negative config values are raised to 0.
        if(plugin.customModelDataSupport) {
            oldScrollCommonModelData = Math.max(0, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Old-scrolls.Common.Custom-model-data", 0));
            oldScrollRareModelData = Math.max(0, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Old-scrolls.Rare.Custom-model-data", 0));
            oldScrollEpicModelData = Math.max(0, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Old-scrolls.Epic.Custom-model-data", 0));
            oldScrollLegendaryModelData = Math.max(0, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Old-scrolls.Legendary.Custom-model-data", 0));
            restorerCrystalModelData = Math.max(0, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Restorer-crystal.Custom-model-data", 0));
            mysteryDustModelData = Math.max(0, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Mystery-dust.Custom-model-data", 0));
            scrollOfRestorationModelData = Math.max(0, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Scroll-of-restoration.Custom-model-data", 0));
            securityDustModelData = Math.max(0, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Security-dust.Custom-model-data", 0));
            efficiencyDustModelData = Math.max(0, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Efficiency-dust.Custom-model-data", 0));
        }


        // Main gui
        guiSize = Math.max(1, Math.min(6, plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Rows", 6)));
        // The row count above is clamped to between 1 and 6. A close slot past the last cell is
        // then dropped: with 3 rows there are 27 cells, so slot 30 becomes -1.
        if(closeItemSlot >= guiSize * 9) {
            closeItemSlot = -1;
        }
        guiTitle = LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Gui.Main-gui.Title", "&9&l&nBetter Repair"));
        // Materials come from the interact listener's fields, so each shop item uses the same
        // material as the item it sells.
        loadShopItem("Scroll-of-restoration", plugin.interactListener.scrollOfRestorationMaterial, ShopItem.SCROLL_OF_RESTORATION, scrollOfRestorationModelData);
        loadShopItem("Restorer-crystal", plugin.interactListener.restorerCrystalMaterial, ShopItem.RESTORER_CRYSTAL, restorerCrystalModelData);
        loadShopItem("Mystery-dust", plugin.interactListener.mysteryDustMaterial, ShopItem.MYSTERY_DUST, mysteryDustModelData);
        loadShopItem("Efficiency-dust", plugin.interactListener.efficiencyDustMaterial, ShopItem.EFFICIENCY_DUST, efficiencyDustModelData);
        loadShopItem("Security-dust", plugin.interactListener.securityDustMaterial, ShopItem.SECURITY_DUST, securityDustModelData);

        // All four old scroll rarities share one material, and only their config section, ShopItem
        // and model data differ.
        loadShopItem("Old-scrolls.Common", plugin.interactListener.oldScrollMaterial, ShopItem.COMMON_OLD_SCROLL, oldScrollCommonModelData);
        loadShopItem("Old-scrolls.Rare", plugin.interactListener.oldScrollMaterial, ShopItem.RARE_OLD_SCROLL, oldScrollRareModelData);
        loadShopItem("Old-scrolls.Epic", plugin.interactListener.oldScrollMaterial, ShopItem.EPIC_OLD_SCROLL, oldScrollEpicModelData);
        loadShopItem("Old-scrolls.Legendary", plugin.interactListener.oldScrollMaterial, ShopItem.LEGENDARY_OLD_SCROLL, oldScrollLegendaryModelData);

        // Sounds
        openSound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Gui.Main-gui.Sounds.Open", "BLOCK_CHEST_OPEN"), Sounds.CHEST_OPEN.getSound(),"Sound for GUI opening is not valid. Update config.yml!");
        // For each sound, the config name, a fallback from Sounds and an error message are passed
        // to LocalUtils.getSound.
        purchaseSound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Gui.Main-gui.Sounds.Success", "ENTITY_PLAYER_LEVELUP"), Sounds.LEVEL_UP.getSound(),"Success purchase sound for GUI is not valid. Update config.yml!");
        failSound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Gui.Main-gui.Sounds.Fail", "BLOCK_ANVIL_LAND"), Sounds.ANVIL_LAND.getSound(),"Fail purchase sound for GUI is not valid. Update config.yml!");
    }

    private void loadShopItem(String path, Material material, ShopItem shopItem, int customModelData) {
        // The default slot 100 is outside every GUI size, so an item with no Slot key is never
        // loaded.
        int slot = plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items."+path+".Slot", 100);
        boolean enabled = plugin.getFiles().getConfiguration().get().getBoolean("Gui.Main-gui.Items."+path+".Enabled", false);
        // A slot counts only when it is from 0 to rows × 9 − 1. With 6 rows that is 0 to 53.
        boolean inSlotsRange = slot >= 0 && slot < (guiSize * 9);

        if(enabled && inSlotsRange) {
            ItemStack itemStack = new ItemStack(material);
            ItemMeta itemMeta = itemStack.getItemMeta();
            int price = plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items."+path+".Price", 10000);

            itemMeta.setDisplayName(LocalUtils.colorize(
                    plugin.getFiles().getConfiguration().get().getString("Gui.Main-gui.Items."+path+".Displayname", "&cMissing displayname for item "+path+".")
            ));

            // Each lore line has {PRICE} replaced before it is colorized. With a price of 500,
            // "&7Cost: {PRICE}" becomes "&7Cost: 500".
            itemMeta.setLore(plugin.getFiles().getConfiguration().get().getStringList("Gui.Main-gui.Items."+path+".Lore")
                    .stream().map(line -> LocalUtils.colorize(line.replace("{PRICE}", String.valueOf(price))))
                    .collect(Collectors.toList()));

            // Adding every ItemFlag hides enchantments, attributes and similar tooltip sections on
            // the display item.
            itemMeta.addItemFlags(ItemFlag.values());

            if(customModelData != 0) {
                LocalUtils.setModel(itemMeta, customModelData);
            }

            itemStack.setItemMeta(itemMeta);

            // The Name key is stored separately from the item's Displayname and kept with the
            // price and ShopItem for later lookup by slot.
            guiItemMap.put(slot, new GuiItem(shopItem,
                    LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Gui.Main-gui.Items."+path+".Name", "&cMissing name in 'Gui.Main-gui.Items."+path+".Name'. Update config.yml!")),
                    price, itemStack));

            LocalUtils.log("[GUI] Loaded "+path+" in slot "+slot+" ("+enabled+"-"+inSlotsRange+")");
        } else {
            LocalUtils.log("[GUI] Not loaded "+path+" in slot "+slot+"("+enabled+"-"+inSlotsRange+")");
        }
    }

    public void openGui(Player player) {
        // A new inventory and holder are made on each call, sized rows × 9 and titled with the
        // colorized title.
        Inventory guiInventory = Bukkit.createInventory(new BetterRepairMainGuiHolder(player), guiSize * 9, guiTitle);

        for(Map.Entry<Integer, GuiItem> entry : guiItemMap.entrySet()) {
            Integer slot = entry.getKey();
            // This skips any slot that does not fit the inventory, so setItem never gets an
            // out-of-range index.
            if(slot < guiInventory.getSize()) {
                GuiItem guiItem = entry.getValue();
                guiInventory.setItem(slot, guiItem.getItemStack());
            }
        }

        // The close item is placed after the shop items, so it replaces any shop item in the same
        // slot.
        if(closeItemSlot != -1) {
            guiInventory.setItem(closeItemSlot, closeItem);
        }

        // The open sound plays at volume 1 and pitch 1 before the inventory is shown.
        if(openSound != null) {
            player.playSound(player.getLocation(), openSound, 1, 1);
        }

        player.openInventory(guiInventory);
    }

    public void playFailSound(Player player) {
        if(failSound != null) {
            player.playSound(player.getLocation(), failSound, 1, 1);
        }
    }

    public void playPurchaseSound(Player player) {
        if(purchaseSound != null) {
            player.playSound(player.getLocation(), purchaseSound, 1, 1);
        }
    }

}
