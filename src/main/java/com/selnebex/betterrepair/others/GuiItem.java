/*
 * Holds one shop entry: its ShopItem kind, name, price and prepared display ItemStack.
 * GuiInformation.loadShopItem creates these and stores them in guiItemMap by slot. The fields have
 * getters only.
 */
package com.selnebex.betterrepair.others;

import com.selnebex.betterrepair.enums.ShopItem;

import org.bukkit.inventory.ItemStack;

public class GuiItem {
    private ShopItem shopItem;
    private String displayName;
    private int price;
    private ItemStack itemStack;

    public GuiItem(ShopItem shopItem, String displayName, int price, ItemStack itemStack) {
        this.shopItem = shopItem;
        this.displayName = displayName;
        this.price = price;
        this.itemStack = itemStack;
    }

    public ShopItem getShopItem() {
        return shopItem;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getPrice() {
        return price;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
