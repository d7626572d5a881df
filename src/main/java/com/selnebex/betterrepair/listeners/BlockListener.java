/*
 * Registers itself on construction and keeps a set of the six item materials taken from
 * InteractListener. A placement is checked cheaply by material first and only then by NBT, so an
 * ordinary block of a shared material is still placed. The material set is a snapshot, so reload
 * must run again after the listener's materials change.
 */
package com.selnebex.betterrepair.listeners;

import com.selnebex.betterrepair.BetterRepair;
import com.selnebex.betterrepair.others.NbtTags;

import de.tr7zw.nbtapi.NBTItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Keeps the plug-in's own items from being placed as blocks.
 */
public class BlockListener implements Listener {
    private BetterRepair plugin;
    /**
     * A HashSet, so items that share a material appear in it once.
     */
    private Set<Material> materials;
    private List<String> tags = Arrays.asList(NbtTags.OLD_SCROLL, NbtTags.SCROLL_OF_RESTORATION, NbtTags.RESTORER_CRYSTAL,
            NbtTags.MYSTERY_DUST, NbtTags.EFFICIENCY_DUST, NbtTags.SECURITY_DUST);

    public BlockListener(BetterRepair plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        reload();
    }

    public void reload() {
        InteractListener items = plugin.interactListener;
        materials = new HashSet<>(Arrays.asList(items.oldScrollMaterial, items.scrollOfRestorationMaterial, items.restorerCrystalMaterial,
                items.mysteryDustMaterial, items.efficiencyDustMaterial, items.securityDustMaterial));
    }

    /**
     * ignoreCancelled skips placements that another listener has already cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        if(materials.contains(e.getItemInHand().getType())) {
            NBTItem nbtItem = new NBTItem(e.getItemInHand());
            // One matching tag is enough; a stack carrying none of the tags is placed normally.
            if(tags.stream().anyMatch(nbtItem::hasKey)) {
                e.setCancelled(true);
            }
        }
    }
}
