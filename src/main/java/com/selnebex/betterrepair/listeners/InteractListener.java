/*
 * Turns right-clicks with the plugin's custom items into their effects, and builds those items
 * from config.yml. reload reads materials, sounds, rate ranges, names, lore and custom model data
 * into a set of info objects. It also prebuilds template stacks for the restorer crystal, the
 * mystery dust and the four old scroll rarities. onInteract identifies a held item by its material
 * plus an NBT tag, then opens an old scroll, examines mystery dust or reports a restorer crystal's
 * state, firing a cancellable plugin event before anything is consumed. The create methods clone
 * templates or build fresh stacks, write the NBT values that identify them later, and fill lore
 * placeholders with the rolled numbers.
 */
package com.selnebex.betterrepair.listeners;

import com.selnebex.betterrepair.BetterRepair;
import com.selnebex.betterrepair.api.BetterRepairAPI;
import com.selnebex.betterrepair.enums.MysteryDustFoundables;
import com.selnebex.betterrepair.enums.OldScrollType;
import com.selnebex.betterrepair.events.MysteryDustExamineEvent;
import com.selnebex.betterrepair.events.OldScrollDustOffEvent;
import com.selnebex.betterrepair.items.info.EfficiencyDustInfo;
import com.selnebex.betterrepair.items.info.MysteryDustInfo;
import com.selnebex.betterrepair.items.info.OldScrollCommonInfo;
import com.selnebex.betterrepair.items.info.OldScrollEpicInfo;
import com.selnebex.betterrepair.items.info.OldScrollInfo;
import com.selnebex.betterrepair.items.info.OldScrollLegendaryInfo;
import com.selnebex.betterrepair.items.info.OldScrollRareInfo;
import com.selnebex.betterrepair.items.info.RestorerCrystalInfo;
import com.selnebex.betterrepair.items.info.ScrollOfRestorationInfo;
import com.selnebex.betterrepair.items.info.SecurityDustInfo;
import com.selnebex.betterrepair.others.Materials;
import com.selnebex.betterrepair.others.NbtTags;
import com.selnebex.betterrepair.others.Sounds;
import com.selnebex.betterrepair.utils.LocalUtils;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Registered as a Bukkit listener by its own constructor. Each create method reads the info
 * objects, materials, model data or templates that reload last wrote, so they all share that state
 * and reflect the most recent reload.
 */
public class InteractListener implements Listener {
    private BetterRepair plugin;
    public ScrollOfRestorationInfo scrollOfRestorationInfo;
    public MysteryDustInfo mysteryDustInfo;
    public EfficiencyDustInfo efficiencyDustInfo;
    public SecurityDustInfo securityDustInfo;
    public RestorerCrystalInfo restorerCrystalInfo;
    /**
     * Shared old scroll settings: the dust-off sound and the force-open switch that onInteract
     * consults when a scroll carries an unknown rarity id.
     */
    public OldScrollInfo oldScrollInfo;

    // Item materials
    public Material oldScrollMaterial = null;
    /**
     * Each material is resolved in reload with a hard-coded fallback. onInteract compares the held
     * item's type against these before it reads any NBT, so after the material changes in config,
     * stacks made with the old material no longer match any branch.
     */
    public Material scrollOfRestorationMaterial = null;
    public Material restorerCrystalMaterial = null;
    public Material mysteryDustMaterial = null;
    public Material efficiencyDustMaterial = null;
    public Material securityDustMaterial = null;

    // Created items
    private ItemStack mysteryDustItemStack;
    /**
     * Templates built once per reload. The create methods hand out clones and leave these
     * originals unchanged. The crystal template has no lore, because its lore depends on the
     * creation time.
     */
    private ItemStack restorerCrystalItemStack;
    private ItemStack oldScrollCommonItemStack;
    private ItemStack oldScrollRareItemStack;
    private ItemStack oldScrollEpicItemStack;
    private ItemStack oldScrollLegendaryItemStack;

    public OldScrollCommonInfo oldScrollCommonInfo;
    public OldScrollRareInfo oldScrollRareInfo;
    public OldScrollEpicInfo oldScrollEpicInfo;
    public OldScrollLegendaryInfo oldScrollLegendaryInfo;
    /**
     * Kept as fields because scroll and dust stacks are built fresh on each create call rather
     * than cloned from a template. A value of 0 means no model is applied.
     */
    public int scrollOfRestorationModelData = 0;
    public int securityDustModelData = 0;
    public int efficiencyDustModelData = 0;

    /**
     * Registers before loading. reload must have run before any create method is used, because the
     * template stacks start out null.
     */
    public InteractListener(BetterRepair plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        reload();
    }

    /**
     * Rebuilds all settings from the current configuration. New info objects are created first, so
     * anything the config does not override falls back to what those objects start with, not to a
     * previous reload's values. Stacks already handed out keep their old look and NBT values.
     */
    public void reload() {
        oldScrollInfo = new OldScrollInfo();

        oldScrollCommonInfo = new OldScrollCommonInfo();
        oldScrollRareInfo = new OldScrollRareInfo();
        oldScrollEpicInfo = new OldScrollEpicInfo();
        oldScrollLegendaryInfo = new OldScrollLegendaryInfo();

        scrollOfRestorationInfo = new ScrollOfRestorationInfo();
        mysteryDustInfo = new MysteryDustInfo();
        efficiencyDustInfo = new EfficiencyDustInfo();
        securityDustInfo = new SecurityDustInfo();
        restorerCrystalInfo = new RestorerCrystalInfo();

        // Materials
        oldScrollMaterial = LocalUtils.getMaterial(plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Material", "BOOK"), Material.BOOK, "Material for Old scroll is not valid. Update the config.yml!");
        // Each lookup passes the configured name, a fallback material and a warning text to
        // LocalUtils.getMaterial. Mystery dust takes its fallback from the Materials helper
        // instead of the Material enum directly.
        scrollOfRestorationMaterial = LocalUtils.getMaterial(plugin.getFiles().getConfiguration().get().getString("Items.Scroll-of-restoration.Material", "PAPER"), Material.PAPER, "Material for Scroll of restoration is not valid. Update the config.yml!");
        restorerCrystalMaterial = LocalUtils.getMaterial(plugin.getFiles().getConfiguration().get().getString("Items.Restorer-crystal.Material", "QUARTZ"), Material.QUARTZ, "Material for Restorer crystal is not valid. Update the config.yml!");
        mysteryDustMaterial = LocalUtils.getMaterial(plugin.getFiles().getConfiguration().get().getString("Items.Mystery-dust.Material", "GUNPOWDER"), Materials.GUNPOWDER.getMaterial(), "Material for mystery dust is not valid. Update the config.yml!");
        efficiencyDustMaterial = LocalUtils.getMaterial(plugin.getFiles().getConfiguration().get().getString("Items.Efficiency-dust.Material", "SUGAR"), Material.SUGAR, "Material for Efficiency dust is not valid. Update the config.yml!");
        securityDustMaterial = LocalUtils.getMaterial(plugin.getFiles().getConfiguration().get().getString("Items.Security-dust.Material", "REDSTONE"), Material.REDSTONE, "Material for Security dust is not valid. Update the config.yml!");

        // Sounds
        Sound sound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Sound", "EXPLODE"), Sounds.EXPLODE.getSound(), "Dust off sound for Old Scroll is not valid. Update the config.yml!");
        // The old scroll sound goes on the shared oldScrollInfo, while each other item's sounds go
        // to its own info object. The single sound local is reused for every lookup, with
        // fallbacks from the Sounds helper.
        oldScrollInfo.setDustOffSound(sound);

        sound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Items.Scroll-of-restoration.Sounds.Success", "ENTITY_PLAYER_LEVELUP"), Sounds.LEVEL_UP.getSound(), "Success sound for Scroll of restoration is not valid. Update the config.yml!");
        scrollOfRestorationInfo.setSuccessSound(sound);

        sound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Items.Scroll-of-restoration.Sounds.Fail", "ENTITY_ITEM_BREAK"), Sounds.ITEM_BREAK.getSound(), "Fail sound for Scroll of restoration is not valid. Update the config.yml!");
        scrollOfRestorationInfo.setFailSound(sound);

        sound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Items.Mystery-dust.Sound", "BLOCK_ANVIL_PLACE"), Sounds.ANVIL_PLACE.getSound(), "Examine sound for mystery dust is not valid. Update the config.yml!");
        mysteryDustInfo.setExamineSound(sound);

        sound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Items.Efficiency-dust.Sound", "ENTITY_PLAYER_LEVELUP"), Sounds.LEVEL_UP.getSound(), "Sound for Efficiency dust is not valid. Update the config.yml!");
        efficiencyDustInfo.setSound(sound);

        sound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Items.Security-dust.Sound", "ENTITY_PLAYER_LEVELUP"), Sounds.LEVEL_UP.getSound(), "Sound for Security dust is not valid. Update the config.yml!");
        securityDustInfo.setSound(sound);

        sound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Items.Restorer-crystal.Sounds.Expired", "ENTITY_ITEM_BREAK"), Sounds.ITEM_BREAK.getSound(), "Expire sound for Restorer crystal is not valid. Update the config.yml!");
        restorerCrystalInfo.setExpireSound(sound);

        sound = LocalUtils.getSound(plugin.getFiles().getConfiguration().get().getString("Items.Restorer-crystal.Sounds.Used", "BLOCK_ANVIL_USE"), Sounds.ANVIL_USE.getSound(), "Restore sound for Restorer crystal is not valid. Update the config.yml!");
        restorerCrystalInfo.setRestoreSound(sound);

        // Config values
        try {
            // Ranges are written as "low:high"; the default "5:40" splits into low 5 and high 40.
            // A missing colon throws ArrayIndexOutOfBoundsException and a non-number throws
            // NumberFormatException. Both land in the catch, which only logs, so the fresh info
            // object keeps whatever range it started with. The same pattern repeats for each
            // rarity and for mystery dust.
            String[] values = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Common.Scroll-of-restoration", "5:40").split(":");
            int low = Integer.parseInt(values[0]);
            int high = Integer.parseInt(values[1]);
            oldScrollCommonInfo.setScrollOfRestRate(low,high);
        }catch(Exception ex) {
            LocalUtils.loge("Values for Old Common Scroll available reward (Scroll of restoration restoration percent) might not be valid. Update the config.yml!");
        }
        try {
            // Parsed in its own try, so a bad fail range does not undo the restoration range set
            // just above, and the reverse.
            String[] values = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Common.Scroll-of-restoration-fail", "25:60").split(":");
            int low = Integer.parseInt(values[0]);
            int high = Integer.parseInt(values[1]);
            oldScrollCommonInfo.setScrollOfRestFailRate(low,high);
        }catch(Exception ex) {
            LocalUtils.loge("Values for Old Common Scroll available reward (Scroll of restoration fail percent) might not be valid. Update the config.yml!");
        }

        try {
            String[] values = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Rare.Scroll-of-restoration", "10:45").split(":");
            int low = Integer.parseInt(values[0]);
            int high = Integer.parseInt(values[1]);
            oldScrollRareInfo.setScrollOfRestRate(low,high);
        }catch(Exception ex) {
            LocalUtils.loge("Values for Old Rare Scroll available reward (Scroll of restoration restoration percent) might not be valid. Update the config.yml!");
        }
        try {
            String[] values = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Rare.Scroll-of-restoration-fail", "20:40").split(":");
            int low = Integer.parseInt(values[0]);
            int high = Integer.parseInt(values[1]);
            oldScrollRareInfo.setScrollOfRestFailRate(low,high);
        }catch(Exception ex) {
            LocalUtils.loge("Values for Old Rare Scroll available reward (Scroll of restoration fail percent) might not be valid. Update the config.yml!");
        }

        try {
            String[] values = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Epic.Scroll-of-restoration", "30:60").split(":");
            int low = Integer.parseInt(values[0]);
            int high = Integer.parseInt(values[1]);
            oldScrollEpicInfo.setScrollOfRestRate(low,high);
        }catch(Exception ex) {
            LocalUtils.loge("Values for Old Epic Scroll available reward (Scroll of restoration restoration percent) might not be valid. Update the config.yml!");
        }
        try {
            String[] values = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Epic.Scroll-of-restoration-fail", "15:35").split(":");
            int low = Integer.parseInt(values[0]);
            int high = Integer.parseInt(values[1]);
            oldScrollEpicInfo.setScrollOfRestFailRate(low,high);
        }catch(Exception ex) {
            LocalUtils.loge("Values for Old Epic Scroll available reward (Scroll of restoration fail percent) might not be valid. Update the config.yml!");
        }

        try {
            String[] values = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Legendary.Scroll-of-restoration", "50:80").split(":");
            int low = Integer.parseInt(values[0]);
            int high = Integer.parseInt(values[1]);
            oldScrollLegendaryInfo.setScrollOfRestRate(low,high);
        }catch(Exception ex) {
            LocalUtils.loge("Values for Old Legendary Scroll available reward (Scroll of restoration restoration percent) might not be valid. Update the config.yml!");
        }
        try {
            String[] values = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Legendary.Scroll-of-restoration-fail", "5:35").split(":");
            int low = Integer.parseInt(values[0]);
            int high = Integer.parseInt(values[1]);
            oldScrollLegendaryInfo.setScrollOfRestFailRate(low,high);
        }catch(Exception ex) {
            LocalUtils.loge("Values for Old Legendary Scroll available reward (Scroll of restoration fail percent) might not be valid. Update the config.yml!");
        }

        try {
            // Mystery dust holds two ranges. This Efficiency-dust range goes to setMysteryDustRate
            // and later supplies the percent rolled when examining yields efficiency dust.
            String[] values = plugin.getFiles().getConfiguration().get().getString("Items.Mystery-dust.Efficiency-dust", "2:20").split(":");
            int low = Integer.parseInt(values[0]);
            int high = Integer.parseInt(values[1]);
            mysteryDustInfo.setMysteryDustRate(low,high);
        }catch(Exception ex) {
            LocalUtils.loge("Values for Mystery dust available reward (Efficiency dust) might not be valid. Update the config.yml!");
        }
        try {
            // The Security-dust range is stored as the fail range and read back through
            // randomMysteryDustFailPercent when examining yields security dust.
            String[] values = plugin.getFiles().getConfiguration().get().getString("Items.Mystery-dust.Security-dust", "5:25").split(":");
            int low = Integer.parseInt(values[0]);
            int high = Integer.parseInt(values[1]);
            mysteryDustInfo.setMysteryDustFailRate(low,high);
        }catch(Exception ex) {
            LocalUtils.loge("Values for Mystery dust available reward (Security dust) might not be valid. Update the config.yml!");
        }

        // Defaults to true. A scroll with an unrecognised rarity id is then still opened as the
        // highest or the lowest tier, instead of being rejected as corrupted.
        oldScrollInfo.setForceOpening(plugin.getFiles().getConfiguration().get().getBoolean("Items.Old-scroll.Force-open", true));

        // Replace {DATEINFORMATION}
        String replacement;
        // The expiration time is in hours, and 0, a negative value or a missing key make crystals
        // permanent. For 24 the lifetime is 24*60*60*1000 = 86,400,000 ms. The 60L makes the
        // product a long, so a large hour count does not overflow int.
        int expTime = plugin.getFiles().getConfiguration().get().getInt("Items.Restorer-crystal.Expiration-time", 0);
        if(expTime <= 0) {
            restorerCrystalInfo.setPermanent(true);
            restorerCrystalInfo.setExpirationTime(0);

            // In the permanent case the {DATE} placeholder inside this line later shows the
            // crystal's creation time.
            replacement = plugin.getFiles().getConfiguration().get().getString("Items.Restorer-crystal.Date.Permanent", "&7Discovered on: &d{DATE}");
        }else {
            restorerCrystalInfo.setPermanent(false);
            restorerCrystalInfo.setExpirationTime(expTime*60L*60*1000);

            // In the temporary case {DATE} later shows the moment the crystal expires.
            replacement = plugin.getFiles().getConfiguration().get().getString("Items.Restorer-crystal.Date.Temporal", "&7Expiration date: &c{DATE}");
        }

        // Display names and lores
        String temp = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Common.Displayname");
        // A missing display name leaves the info object's own value. getStringList returns an
        // empty list for a missing key, so an absent or empty lore list likewise keeps the
        // existing lore.
        if(temp != null) oldScrollCommonInfo.setDisplayname(LocalUtils.colorize(temp));

        List<String> list = plugin.getFiles().getConfiguration().get().getStringList("Items.Old-scroll.Types.Common.Lore");
        if(!list.isEmpty()) oldScrollCommonInfo.setLore(LocalUtils.colorize(list));

        temp = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Rare.Displayname");
        if(temp != null) oldScrollRareInfo.setDisplayname(LocalUtils.colorize(temp));

        list = plugin.getFiles().getConfiguration().get().getStringList("Items.Old-scroll.Types.Rare.Lore");
        if(!list.isEmpty()) oldScrollRareInfo.setLore(LocalUtils.colorize(list));

        temp = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Epic.Displayname");
        if(temp != null) oldScrollEpicInfo.setDisplayname(LocalUtils.colorize(temp));

        list = plugin.getFiles().getConfiguration().get().getStringList("Items.Old-scroll.Types.Epic.Lore");
        if(!list.isEmpty()) oldScrollEpicInfo.setLore(LocalUtils.colorize(list));

        temp = plugin.getFiles().getConfiguration().get().getString("Items.Old-scroll.Types.Legendary.Displayname");
        if(temp != null) oldScrollLegendaryInfo.setDisplayname(LocalUtils.colorize(temp));

        list = plugin.getFiles().getConfiguration().get().getStringList("Items.Old-scroll.Types.Legendary.Lore");
        if(!list.isEmpty()) oldScrollLegendaryInfo.setLore(LocalUtils.colorize(list));

        temp = plugin.getFiles().getConfiguration().get().getString("Items.Scroll-of-restoration.Displayname");
        if(temp != null) scrollOfRestorationInfo.setDisplayname(LocalUtils.colorize(temp));

        list = plugin.getFiles().getConfiguration().get().getStringList("Items.Scroll-of-restoration.Lore");
        if(!list.isEmpty()) scrollOfRestorationInfo.setLore(LocalUtils.colorize(list));

        temp = plugin.getFiles().getConfiguration().get().getString("Items.Mystery-dust.Displayname");
        if(temp != null) mysteryDustInfo.setDisplayname(LocalUtils.colorize(temp));

        list = plugin.getFiles().getConfiguration().get().getStringList("Items.Mystery-dust.Lore");
        if(!list.isEmpty()) mysteryDustInfo.setLore(LocalUtils.colorize(list));

        temp = plugin.getFiles().getConfiguration().get().getString("Items.Efficiency-dust.Displayname");
        if(temp != null) efficiencyDustInfo.setDisplayname(LocalUtils.colorize(temp));

        list = plugin.getFiles().getConfiguration().get().getStringList("Items.Efficiency-dust.Lore");
        if(!list.isEmpty()) efficiencyDustInfo.setLore(LocalUtils.colorize(list));

        temp = plugin.getFiles().getConfiguration().get().getString("Items.Security-dust.Displayname");
        if(temp != null) securityDustInfo.setDisplayname(LocalUtils.colorize(temp));

        list = plugin.getFiles().getConfiguration().get().getStringList("Items.Security-dust.Lore");
        if(!list.isEmpty()) securityDustInfo.setLore(LocalUtils.colorize(list));

        temp = plugin.getFiles().getConfiguration().get().getString("Items.Restorer-crystal.Displayname");
        if(temp != null) restorerCrystalInfo.setDisplayname(LocalUtils.colorize(temp));

        list = plugin.getFiles().getConfiguration().get().getStringList("Items.Restorer-crystal.Lore");
        // Crystal lore is the only list transformed in both branches. Whether it comes from config
        // or from the info object's starting lore, {DATEINFORMATION} is substituted, so the stored
        // lore keeps only the {DATE} placeholder for createRestorerCrystal to fill per item.
        // replacement is assigned exactly once on each path above, which lets the lambdas capture
        // it.
        if(!list.isEmpty()) restorerCrystalInfo.setLore(list.stream().map(e -> LocalUtils.colorize(e.replace("{DATEINFORMATION}", replacement))).collect(Collectors.toList()));
        else restorerCrystalInfo.setLore(restorerCrystalInfo.getLore().stream().map(e -> LocalUtils.colorize(e.replace("{DATEINFORMATION}", replacement))).collect(Collectors.toList()));

        // Custom model data
        int oldScrollCommonModelData = 0;
        int oldScrollRareModelData = 0;
        int oldScrollEpicModelData = 0;
        int oldScrollLegendaryModelData = 0;
        int restorerCrystalModelData = 0;
        int mysteryDustModelData = 0;

        // Model data is read only when the plugin reports support for it. Otherwise the locals
        // stay 0 and the three fields keep their previous values, which start at 0. Negative
        // config values are clamped by Math.max, so -3 becomes 0, meaning no model.
        if(plugin.customModelDataSupport) {
            oldScrollCommonModelData = Math.max(0 , plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Old-scrolls.Common.Custom-model-data",0));
            oldScrollRareModelData = Math.max(0 , plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Old-scrolls.Rare.Custom-model-data",0));
            oldScrollEpicModelData = Math.max(0 , plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Old-scrolls.Epic.Custom-model-data",0));
            oldScrollLegendaryModelData = Math.max(0 , plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Old-scrolls.Legendary.Custom-model-data",0));
            restorerCrystalModelData = Math.max(0 , plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Restorer-crystal.Custom-model-data",0));
            mysteryDustModelData = Math.max(0 , plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Mystery-dust.Custom-model-data",0));
            scrollOfRestorationModelData = Math.max(0 , plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Scroll-of-restoration.Custom-model-data",0));
            securityDustModelData = Math.max(0 , plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Security-dust.Custom-model-data",0));
            efficiencyDustModelData = Math.max(0 , plugin.getFiles().getConfiguration().get().getInt("Gui.Main-gui.Items.Efficiency-dust.Custom-model-data",0));
        }

        // Generate base items
        restorerCrystalItemStack = new ItemStack(restorerCrystalMaterial);
        // The crystal template gets only its name, flags and model. Lore and the NBT compound are
        // added per item in createRestorerCrystal.
        ItemMeta itemMeta = restorerCrystalItemStack.getItemMeta();
        itemMeta.setDisplayName(restorerCrystalInfo.getDisplayname());
        // Adding every ItemFlag value hides all flag-controlled tooltip sections, such as
        // attributes and enchantments.
        itemMeta.addItemFlags(ItemFlag.values());
        if(restorerCrystalModelData != 0) LocalUtils.setModel(itemMeta,restorerCrystalModelData);
        restorerCrystalItemStack.setItemMeta(itemMeta);
        
        ItemStack mysteryDust = new ItemStack(mysteryDustMaterial);
        itemMeta = mysteryDust.getItemMeta();
        itemMeta.setDisplayName(mysteryDustInfo.getDisplayname());
        itemMeta.setLore(mysteryDustInfo.getLore());
        itemMeta.addItemFlags(ItemFlag.values());
        if(mysteryDustModelData != 0) LocalUtils.setModel(itemMeta,mysteryDustModelData);
        mysteryDust.setItemMeta(itemMeta);

        // onInteract checks the boolean MYSTERY_DUST tag together with the material. The template
        // field takes the stack returned by getItem(), which carries the tag.
        NBTItem nbtItem = new NBTItem(mysteryDust);
        nbtItem.setBoolean(NbtTags.MYSTERY_DUST, true);
        mysteryDustItemStack = nbtItem.getItem();

        oldScrollCommonItemStack = new ItemStack(oldScrollMaterial);
        itemMeta = oldScrollCommonItemStack.getItemMeta();
        itemMeta.setDisplayName(oldScrollCommonInfo.getDisplayname());
        itemMeta.setLore(oldScrollCommonInfo.getLore());
        itemMeta.addItemFlags(ItemFlag.values());
        if(oldScrollCommonModelData != 0) LocalUtils.setModel(itemMeta,oldScrollCommonModelData);
        oldScrollCommonItemStack.setItemMeta(itemMeta);

        NBTItem nbtItemCommon = new NBTItem(oldScrollCommonItemStack);
        // The rarity level stored here is the id that onInteract reads back and passes to
        // OldScrollType.isValidType and matchType.
        nbtItemCommon.setInteger(NbtTags.OLD_SCROLL, OldScrollType.COMMON.getRarityLevel());
        oldScrollCommonItemStack = nbtItemCommon.getItem();

        // Built the same way as the common scroll, differing only in info object, model data and
        // rarity level; epic and legendary below follow the same pattern.
        oldScrollRareItemStack = new ItemStack(oldScrollMaterial);
        itemMeta = oldScrollRareItemStack.getItemMeta();
        itemMeta.setDisplayName(oldScrollRareInfo.getDisplayname());
        itemMeta.setLore(oldScrollRareInfo.getLore());
        itemMeta.addItemFlags(ItemFlag.values());
        if(oldScrollRareModelData != 0) LocalUtils.setModel(itemMeta,oldScrollRareModelData);
        oldScrollRareItemStack.setItemMeta(itemMeta);

        NBTItem nbtItemRare = new NBTItem(oldScrollRareItemStack);
        nbtItemRare.setInteger(NbtTags.OLD_SCROLL, OldScrollType.RARE.getRarityLevel());
        oldScrollRareItemStack = nbtItemRare.getItem();

        oldScrollEpicItemStack = new ItemStack(oldScrollMaterial);
        itemMeta = oldScrollEpicItemStack.getItemMeta();
        itemMeta.setDisplayName(oldScrollEpicInfo.getDisplayname());
        itemMeta.setLore(oldScrollEpicInfo.getLore());
        itemMeta.addItemFlags(ItemFlag.values());
        if(oldScrollEpicModelData != 0) LocalUtils.setModel(itemMeta,oldScrollEpicModelData);
        oldScrollEpicItemStack.setItemMeta(itemMeta);

        NBTItem nbtItemEpic = new NBTItem(oldScrollEpicItemStack);
        nbtItemEpic.setInteger(NbtTags.OLD_SCROLL, OldScrollType.EPIC.getRarityLevel());
        oldScrollEpicItemStack = nbtItemEpic.getItem();

        oldScrollLegendaryItemStack = new ItemStack(oldScrollMaterial);
        itemMeta = oldScrollLegendaryItemStack.getItemMeta();
        itemMeta.setDisplayName(oldScrollLegendaryInfo.getDisplayname());
        itemMeta.setLore(oldScrollLegendaryInfo.getLore());
        itemMeta.addItemFlags(ItemFlag.values());
        if(oldScrollLegendaryModelData != 0) LocalUtils.setModel(itemMeta,oldScrollLegendaryModelData);
        oldScrollLegendaryItemStack.setItemMeta(itemMeta);

        NBTItem nbtItemLegendary = new NBTItem(oldScrollLegendaryItemStack);
        nbtItemLegendary.setInteger(NbtTags.OLD_SCROLL, OldScrollType.LEGENDARY.getRarityLevel());
        oldScrollLegendaryItemStack = nbtItemLegendary.getItem();
    }

    /**
     * Handles right-clicks in the air or on a block with an item in hand. Items are tested in the
     * order old scroll, mystery dust, restorer crystal. Each test needs both the configured
     * material and its NBT key, and a material match without the key falls through to the next
     * test. Handled uses cancel the event, which stops the vanilla use of the material.
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if(e.hasItem()) {
                if(e.getItem().getType() == oldScrollMaterial) {
                    NBTItem nbtItem = new NBTItem(e.getItem());
                    // The event is cancelled before the rarity check, so a corrupted scroll is not
                    // used as its base material either.
                    if(nbtItem.hasKey(NbtTags.OLD_SCROLL)) {
                        e.setCancelled(true);
                        ItemStack foundItem;
                        String foundName;
                        OldScrollType oldScrollType;
                        // typeId comes from the OLD_SCROLL integer, and a valid id maps directly
                        // to its rarity.
                        int typeId = nbtItem.getInteger(NbtTags.OLD_SCROLL);
                        if(OldScrollType.isValidType(typeId)) {
                            oldScrollType = OldScrollType.matchType(typeId);
                        }else {
                            // With force opening off, an unknown id only sends the Corrupted
                            // message. The scroll is kept, because no amount has been taken before
                            // this return.
                            if(!oldScrollInfo.isForceOpeningEnabled()) {
                                e.getPlayer().sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Old-scroll.Corrupted")));
                                return;
                            }
                            // With force opening on, OldScrollType.isBetter decides whether the
                            // unknown id is treated as legendary or as common.
                            if(OldScrollType.isBetter(typeId)) {
                                oldScrollType = OldScrollType.LEGENDARY;
                            }else {
                                oldScrollType = OldScrollType.COMMON;
                            }
                        }
                        // Each rarity rolls nextInt(101), which gives 0 to 100, against its own
                        // threshold. For common, < 3 means 3 of 101 outcomes, about 2.97%, give a
                        // restorer crystal; rare uses 5, epic 8 and legendary 15 (about 14.9%).
                        // Otherwise the scroll yields one scroll of restoration whose percent and
                        // fail rate come from that rarity's configured ranges.
                        if(oldScrollType == OldScrollType.COMMON) {
                            if(ThreadLocalRandom.current().nextInt(101) < 3) {
                                // createRestorerCrystal(1) uses the configured expiration rather
                                // than a lifetime tied to the scroll.
                                foundItem = createRestorerCrystal(1);
                                foundName = restorerCrystalInfo.getDisplayname();
                            }else {
                                foundItem = createScrollOfRestoration(oldScrollCommonInfo.randomScrollOfRestPercent(), oldScrollCommonInfo.randomScrollOfRestFailPercent(), 1);
                                foundName = scrollOfRestorationInfo.getDisplayname();
                            }
                        }else if(oldScrollType == OldScrollType.RARE) {
                            if(ThreadLocalRandom.current().nextInt(101) < 5) {
                                foundItem = createRestorerCrystal(1);
                                foundName = restorerCrystalInfo.getDisplayname();
                            }else {
                                foundItem = createScrollOfRestoration(oldScrollRareInfo.randomScrollOfRestPercent(), oldScrollRareInfo.randomScrollOfRestFailPercent(), 1);
                                foundName = scrollOfRestorationInfo.getDisplayname();
                            }
                        }else if(oldScrollType == OldScrollType.EPIC) {
                            if(ThreadLocalRandom.current().nextInt(101) < 8) {
                                foundItem = createRestorerCrystal(1);
                                foundName = restorerCrystalInfo.getDisplayname();
                            }else {
                                foundItem = createScrollOfRestoration(oldScrollEpicInfo.randomScrollOfRestPercent(), oldScrollEpicInfo.randomScrollOfRestFailPercent(), 1);
                                foundName = scrollOfRestorationInfo.getDisplayname();
                            }
                        }else {
                            // Any rarity other than common, rare and epic lands here, legendary
                            // included.
                            if(ThreadLocalRandom.current().nextInt(101) < 15) {
                                foundItem = createRestorerCrystal(1);
                                foundName = restorerCrystalInfo.getDisplayname();
                            }else {
                                foundItem = createScrollOfRestoration(oldScrollLegendaryInfo.randomScrollOfRestPercent(), oldScrollLegendaryInfo.randomScrollOfRestFailPercent(), 1);
                                foundName = scrollOfRestorationInfo.getDisplayname();
                            }
                        }
                        // Listeners can cancel the dust-off, replace or null the found item, and
                        // set a custom message. foundName was chosen before this call, so the
                        // default message names the originally rolled item even if a listener
                        // swapped it.
                        OldScrollDustOffEvent event = new OldScrollDustOffEvent(e.getPlayer(), oldScrollType, foundItem);
                        Bukkit.getServer().getPluginManager().callEvent(event);
                        // On cancel nothing is consumed or given, and only a custom message, if
                        // one is set, is shown.
                        if(event.isCancelled()) {
                            if(event.getCustomMessage() != null) e.getPlayer().sendMessage(LocalUtils.colorize(event.getCustomMessage()));
                            return;
                        }
                        // A single item goes through LocalUtils.removeItem when plugin.fixReduce
                        // is set, with plugin.v1_8 passed along. Otherwise, and for larger stacks,
                        // the held stack's amount is lowered by one in place.
                        if(e.getItem().getAmount() <= 1) {
                            if(plugin.fixReduce) {
                                LocalUtils.removeItem(plugin.v1_8, e);
                            }else {
                                e.getItem().setAmount(e.getItem().getAmount()-1);
                            }
                        }else {
                            e.getItem().setAmount(e.getItem().getAmount()-1);
                        }
                        // addItem returns the stacks that did not fit, keyed by their index among
                        // its arguments, so an empty map means everything went into the inventory.
                        // With a null found item the map stays empty, and only the sound and the
                        // message follow.
                        HashMap<Integer, ItemStack> map = new HashMap<>();
                        if(event.getFoundItem() != null) map = e.getPlayer().getInventory().addItem(event.getFoundItem());
                        // The dust-off sound plays at the player's location at volume and pitch 1,
                        // whether or not a reward was given.
                        if(oldScrollInfo.getDustOffSound() != null) e.getPlayer().playSound(e.getPlayer().getLocation(), oldScrollInfo.getDustOffSound(), 1f, 1f);
                        // Leftovers are dropped at the player's location, and the -extra variant
                        // of the message is used. A custom message from the event replaces either
                        // default text.
                        if(map.size() >= 1) {
                            map.values().forEach(is -> {
                                e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), is);
                            });
                            if(event.getCustomMessage() != null) {
                                e.getPlayer().sendMessage(LocalUtils.colorize(event.getCustomMessage()));
                            } else {
                                // {FOUND} becomes the display name of the item type rolled above.
                                e.getPlayer().sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Old-scroll.Dust-off-extra").replace("{FOUND}", foundName)));
                            }
                        }else {
                            if(event.getCustomMessage() != null) {
                                e.getPlayer().sendMessage(LocalUtils.colorize(event.getCustomMessage()));
                            } else {
                                e.getPlayer().sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Old-scroll.Dust-off").replace("{FOUND}", foundName)));
                            }
                        }
                        // Returning here skips the later mystery dust and crystal checks, which
                        // matters if several items are configured with the same material.
                        return;
                    }
                }
                if(e.getItem().getType() == mysteryDustMaterial) {
                    NBTItem nbtItem = new NBTItem(e.getItem());
                    // Requires the tag to be present and true, so a stack whose tag is false is
                    // not examined.
                    if(nbtItem.hasKey(NbtTags.MYSTERY_DUST) && nbtItem.getBoolean(NbtTags.MYSTERY_DUST)) {
                        e.setCancelled(true);
                        ItemStack foundItem;
                        String foundName;
                        // The reward type is drawn uniformly from MysteryDustFoundables.values(),
                        // so each constant has an equal chance.
                        MysteryDustFoundables foundType = MysteryDustFoundables.values()[ThreadLocalRandom.current().nextInt(MysteryDustFoundables.values().length)];
                        if(foundType == MysteryDustFoundables.EFFICIENCY_DUST) {
                            // Built through BetterRepairAPI with a percent rolled from the mystery
                            // dust's Efficiency-dust range.
                            foundItem = BetterRepairAPI.createEfficiencyDust(mysteryDustInfo.randomMysteryDustPercent());
                            foundName = efficiencyDustInfo.getDisplayname();
                        }else if(foundType == MysteryDustFoundables.SECURITY_DUST) {
                            // Built through BetterRepairAPI with a fail rate rolled from the
                            // mystery dust's Security-dust range.
                            foundItem = BetterRepairAPI.createSecurityDust(mysteryDustInfo.randomMysteryDustFailPercent());
                            foundName = securityDustInfo.getDisplayname();
                        }else {
                            // Any other constant sends Could-not-examine and returns before the
                            // dust is consumed, while the interaction stays cancelled.
                            e.getPlayer().sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Mystery-dust.Could-not-examine")));
                            return;
                        }
                        // Unlike the scroll event, this one carries only the player and the found
                        // item, with no rarity.
                        MysteryDustExamineEvent event = new MysteryDustExamineEvent(e.getPlayer(), foundItem);
                        Bukkit.getServer().getPluginManager().callEvent(event);
                        if(event.isCancelled()) {
                            if(event.getCustomMessage() != null) e.getPlayer().sendMessage(LocalUtils.colorize(event.getCustomMessage()));
                            return;
                        }
                        // Consumption follows the same rule as the old scroll branch.
                        if(e.getItem().getAmount() <= 1) {
                            if(plugin.fixReduce) {
                                LocalUtils.removeItem(plugin.v1_8, e);
                            }else {
                                e.getItem().setAmount(e.getItem().getAmount()-1);
                            }
                        }else {
                            e.getItem().setAmount(e.getItem().getAmount()-1);
                        }

                        HashMap<Integer, ItemStack> map = new HashMap<>();
                        if(event.getFoundItem() != null) map = e.getPlayer().getInventory().addItem(event.getFoundItem());
                        // The examine sound is played through mysteryDustInfo, whereas the scroll
                        // branch plays its sound directly.
                        mysteryDustInfo.playExamineSound(e.getPlayer());
                        // Leftovers are dropped at the player's location with the Examine-extra
                        // message. A custom message from the event replaces either default text.
                        if(map.size() >= 1) {
                            map.values().forEach(is -> {
                                e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), is);
                            });
                            if(event.getCustomMessage() == null) {
                                e.getPlayer().sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Mystery-dust.Examine-extra").replace("{FOUND}", foundName)));
                            } else {
                                e.getPlayer().sendMessage(LocalUtils.colorize(event.getCustomMessage()));
                            }
                        }else {
                            if(event.getCustomMessage() == null) {
                                e.getPlayer().sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Mystery-dust.Examine").replace("{FOUND}", foundName)));
                            } else {
                                e.getPlayer().sendMessage(LocalUtils.colorize(event.getCustomMessage()));
                            }
                        }
                        return;
                    }
                }
                // Clicking a crystal only reports its state, and nothing is consumed.
                if(e.getItem().getType() == restorerCrystalMaterial) {
                    NBTItem nbtItem = new NBTItem(e.getItem());
                    if(nbtItem.hasKey(NbtTags.RESTORER_CRYSTAL)) {
                        NBTCompound nbtCompound = nbtItem.getCompound(NbtTags.RESTORER_CRYSTAL);
                        // MODE and DATE must both be present. Otherwise the Corrupted message is
                        // sent, and on that path the interaction is not cancelled.
                        if(nbtCompound.hasKey(NbtTags.RESTORER_CRYSTAL_MODE) && nbtCompound.hasKey(NbtTags.RESTORER_CRYSTAL_DATE)) {
                            int mode = nbtCompound.getInteger(NbtTags.RESTORER_CRYSTAL_MODE);
                            // For mode 1, DATE holds the expiry time in epoch milliseconds. For
                            // mode 0 it holds the creation time, which is not read here.
                            long millis = nbtCompound.getLong(NbtTags.RESTORER_CRYSTAL_DATE);
                            e.setCancelled(true);
                            if(mode == 0 /*Permanent*/) {
                                e.getPlayer().sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restorer-crystal.Information.Permanent")));
                            }else {
                                 // Past the expiry, {TIME} shows how long ago the crystal expired.
                                 // With an expiry of 1,000,000 and a current time of 1,600,000,
                                 // 600,000 ms goes to formatPrettyMs. Before the expiry,
                                 // {REMAININGTIME} shows the expiry minus the current time.
                                 if(System.currentTimeMillis() > millis) {
                                     e.getPlayer().sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restorer-crystal.Information.Expired").replace("{TIME}", LocalUtils.formatPrettyMs(System.currentTimeMillis()-millis))));
                                 } else {
                                     e.getPlayer().sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restorer-crystal.Information.Active").replace("{REMAININGTIME}", LocalUtils.formatPrettyMs(millis-System.currentTimeMillis()))));
                                 }
                            }
                        }else {
                            e.getPlayer().sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restorer-crystal.Information.Corrupted")));
                        }
                    }
                }
            }
        }
    }

    /**
     * Clones the tagged template, so each result already carries the MYSTERY_DUST tag and the
     * configured looks. The amount is set as given.
     */
    public ItemStack createMysteryDust(int amount) {
        ItemStack clone = mysteryDustItemStack.clone();
        clone.setAmount(amount);
        return clone;
    }

    /**
     * Builds a crystal with an explicit lifetime instead of the configured one. hours <= 0 makes
     * it permanent: mode 0, DATE set to now, and {DATE} in the lore shows the creation time. With
     * hours 2, the expiry is now + 2*60*60*1000 = now + 7,200,000 ms, stored with mode 1 and shown
     * in the lore.
     */
    public ItemStack createRestorerCrystal(int hours, int amount) {
        ItemStack clone = restorerCrystalItemStack.clone();
        clone.setAmount(amount);
        ItemMeta itemMeta = clone.getItemMeta();
        // Build
        long millis = System.currentTimeMillis()+(hours*60L*60*1000);
        Date date = (hours <= 0) ? (new Date()) : (new Date(millis));
        // {DATE} is filled into the lore that reload prepared, formatted by LocalUtils.formatTime.
        itemMeta.setLore(restorerCrystalInfo.getLore().stream().map(e -> e.replace("{DATE}",LocalUtils.formatTime(date))).collect(Collectors.toList()));
        clone.setItemMeta(itemMeta);
        // NBT
        NBTItem nbtItem = new NBTItem(clone);
        // The compound is written after setItemMeta, so the NBT lands on the finished clone that
        // carries the lore.
        NBTCompound nbtCompound = nbtItem.addCompound(NbtTags.RESTORER_CRYSTAL);
        if(hours <= 0) {
            nbtCompound.setInteger(NbtTags.RESTORER_CRYSTAL_MODE,0);
            nbtCompound.setLong(NbtTags.RESTORER_CRYSTAL_DATE,System.currentTimeMillis());
        }else {
            nbtCompound.setInteger(NbtTags.RESTORER_CRYSTAL_MODE,1);
            nbtCompound.setLong(NbtTags.RESTORER_CRYSTAL_DATE,millis);
        }
        return nbtItem.getItem();
    }

    /**
     * Works like the hours variant, but permanence and lifetime come from the config read at
     * reload. For a temporary crystal, millis is now plus the stored expiration time in
     * milliseconds.
     */
    public ItemStack createRestorerCrystal(int amount) {
        ItemStack clone = restorerCrystalItemStack.clone();
        clone.setAmount(amount);
        ItemMeta itemMeta = clone.getItemMeta();
        // Build
        long millis = System.currentTimeMillis()+restorerCrystalInfo.getExpirationTime();
        Date date = (restorerCrystalInfo.isPermanent()) ? (new Date()) : (new Date(millis));
        itemMeta.setLore(restorerCrystalInfo.getLore().stream().map(e -> e.replace("{DATE}",LocalUtils.formatTime(date))).collect(Collectors.toList()));
        clone.setItemMeta(itemMeta);
        // NBT
        NBTItem nbtItem = new NBTItem(clone);
        NBTCompound nbtCompound = nbtItem.addCompound(NbtTags.RESTORER_CRYSTAL);
        if(restorerCrystalInfo.isPermanent()) {
            nbtCompound.setInteger(NbtTags.RESTORER_CRYSTAL_MODE,0);
            nbtCompound.setLong(NbtTags.RESTORER_CRYSTAL_DATE,System.currentTimeMillis());
        }else {
            nbtCompound.setInteger(NbtTags.RESTORER_CRYSTAL_MODE,1);
            nbtCompound.setLong(NbtTags.RESTORER_CRYSTAL_DATE,millis);
        }
        return nbtItem.getItem();
    }

    /**
     * Builds a fresh stack, not from a template, with the given values. The restoration percent is
     * clamped to 1..100 and the fail rate to 0..100: 150 becomes 100, 0 becomes 1, and a fail rate
     * of -5 becomes 0. Both the lore and the NBT use the clamped values.
     */
    public ItemStack createScrollOfRestoration(int restorationPercent, int failRate, int amount) {
        ItemStack itemStack = new ItemStack(scrollOfRestorationMaterial, amount);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(scrollOfRestorationInfo.getDisplayname());
        restorationPercent = Math.max(1,Math.min(100,restorationPercent));
        failRate = Math.max(0,Math.min(100,failRate));
        // These copies exist because the parameters are reassigned above, and lambdas can capture
        // only effectively final locals.
        int finalRestorationPercent = restorationPercent;
        int finalFailRate = failRate;
        itemMeta.setLore(scrollOfRestorationInfo.getLore().stream()
                .map(e -> e.replace("{RESTORATIONPERCENT}",String.valueOf(finalRestorationPercent))
                        .replace("{FAILRATE}",String.valueOf(finalFailRate))
                )
                .collect(Collectors.toList()));
        itemMeta.addItemFlags(ItemFlag.values());
        if(scrollOfRestorationModelData != 0) LocalUtils.setModel(itemMeta,scrollOfRestorationModelData);
        itemStack.setItemMeta(itemMeta);
        NBTItem nbtItem = new NBTItem(itemStack);
        // The SCROLL_OF_RESTORATION tag holds {restorationPercent, failRate} in that order, and
        // readers of the tag depend on that order.
        nbtItem.setIntArray(NbtTags.SCROLL_OF_RESTORATION,new int[] {restorationPercent,failRate});
        return nbtItem.getItem();
    }

    /**
     * Rolls one restoration percent and one fail rate from plugin.mainCommand's minimum and
     * maximum and applies them to the whole stack, so every item in it shares the values. The +1
     * makes the maximum inclusive: min 10 and max 20 call nextInt(10, 21), giving 10 to 20.
     * nextInt throws IllegalArgumentException when the minimum exceeds the maximum. The rolled
     * values are not clamped.
     */
    public ItemStack createScrollOfRestoration(String dummy, int amount) {
        ItemStack itemStack = new ItemStack(scrollOfRestorationMaterial, amount);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(scrollOfRestorationInfo.getDisplayname());
        int restorationPercent = ThreadLocalRandom.current().nextInt(plugin.mainCommand.minRestorationPercent,plugin.mainCommand.maxRestorationPercent+1);
        int failRate = ThreadLocalRandom.current().nextInt(plugin.mainCommand.minRestorationFailRate,plugin.mainCommand.maxRestorationFailRate+1);
        itemMeta.setLore(scrollOfRestorationInfo.getLore().stream()
                .map(e -> e.replace("{RESTORATIONPERCENT}", String.valueOf(restorationPercent))
                        .replace("{FAILRATE}", String.valueOf(failRate))
                )
                .collect(Collectors.toList()));
        itemMeta.addItemFlags(ItemFlag.values());
        if(scrollOfRestorationModelData != 0) LocalUtils.setModel(itemMeta,scrollOfRestorationModelData);
        itemStack.setItemMeta(itemMeta);
        NBTItem nbtItem = new NBTItem(itemStack);
        nbtItem.setIntArray(NbtTags.SCROLL_OF_RESTORATION, new int[]{restorationPercent, failRate});
        return nbtItem.getItem();
    }

    /**
     * Returns amount separate single-item stacks, each with its own rolled values, so they seldom
     * stack together. An amount of 0 or less yields an empty list.
     */
    public List<ItemStack> createScrollOfRestoration(int amount) {
        List<ItemStack> itemStacks = new ArrayList<>();
        ItemStack itemStack = new ItemStack(scrollOfRestorationMaterial, 1);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(scrollOfRestorationInfo.getDisplayname());
        itemMeta.addItemFlags(ItemFlag.values());

        // Upper bounds are exclusive for nextInt
        int minRestPercent = plugin.mainCommand.minRestorationPercent;
        // The bounds are read once before the loop, so every item in the batch is rolled from the
        // same ranges.
        int maxRestPercent = plugin.mainCommand.maxRestorationPercent+1;
        int minFailRate = plugin.mainCommand.minRestorationFailRate;
        int maxFailRate = plugin.mainCommand.maxRestorationFailRate+1;
        for(int i = 1; i <= amount; i++) {
            // The stack and the meta are cloned on each iteration, so lore, model and NBT written
            // for one item never reach the shared base or the other items.
            ItemStack tempItemStack = itemStack.clone();
            ItemMeta tempItemMeta = itemMeta.clone();
            int restorationPercent = ThreadLocalRandom.current().nextInt(minRestPercent,maxRestPercent);
            int failRate = ThreadLocalRandom.current().nextInt(minFailRate,maxFailRate);
            tempItemMeta.setLore(scrollOfRestorationInfo.getLore().stream()
                    .map(e -> e.replace("{RESTORATIONPERCENT}", String.valueOf(restorationPercent))
                            .replace("{FAILRATE}", String.valueOf(failRate))
                    )
                    .collect(Collectors.toList()));
            if(scrollOfRestorationModelData != 0) LocalUtils.setModel(tempItemMeta,scrollOfRestorationModelData);
            tempItemStack.setItemMeta(tempItemMeta);
            NBTItem nbtItem = new NBTItem(tempItemStack);
            nbtItem.setIntArray(NbtTags.SCROLL_OF_RESTORATION,new int[] {restorationPercent,failRate});
            itemStacks.add(nbtItem.getItem());
        }
        return itemStacks;
    }
    
    /**
     * Rolls one percent between minEfficiencyDust and maxEfficiencyDust inclusive for the whole
     * stack and stores it under EFFICIENCY_DUST. The rolled value is not clamped here.
     */
    public ItemStack createEfficiencyDust(int amount) {
        ItemStack itemStack = new ItemStack(efficiencyDustMaterial, amount);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(efficiencyDustInfo.getDisplayname());
        int restorationPercent = ThreadLocalRandom.current().nextInt(plugin.mainCommand.minEfficiencyDust,plugin.mainCommand.maxEfficiencyDust+1);
        itemMeta.setLore(efficiencyDustInfo.getLore().stream()
                .map(e -> e.replace("{RESTORATIONPERCENT}", String.valueOf(restorationPercent)))
                .collect(Collectors.toList()));
        itemMeta.addItemFlags(ItemFlag.values());
        if(efficiencyDustModelData != 0) LocalUtils.setModel(itemMeta,efficiencyDustModelData);
        itemStack.setItemMeta(itemMeta);
        NBTItem nbtItem = new NBTItem(itemStack);
        nbtItem.setInteger(NbtTags.EFFICIENCY_DUST,restorationPercent);
        return nbtItem.getItem();
    }

    /**
     * Takes an explicit percent clamped to 1..100, so 0 becomes 1 and 250 becomes 100. It then
     * writes that value to the lore and the NBT like the random variant.
     */
    public ItemStack createEfficiencyDust(int restorationPercent ,int amount) {
        ItemStack itemStack = new ItemStack(efficiencyDustMaterial, amount);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(efficiencyDustInfo.getDisplayname());
        restorationPercent = Math.max(1,Math.min(100,restorationPercent));
        int finalRestorationPercent = restorationPercent;
        itemMeta.setLore(efficiencyDustInfo.getLore().stream()
                .map(e -> e.replace("{RESTORATIONPERCENT}",String.valueOf(finalRestorationPercent)))
                .collect(Collectors.toList()));
        itemMeta.addItemFlags(ItemFlag.values());
        if(efficiencyDustModelData != 0) LocalUtils.setModel(itemMeta,efficiencyDustModelData);
        itemStack.setItemMeta(itemMeta);
        NBTItem nbtItem = new NBTItem(itemStack);
        nbtItem.setInteger(NbtTags.EFFICIENCY_DUST,restorationPercent);
        return nbtItem.getItem();
    }

    /**
     * Rolls one fail rate between minSecurityDust and maxSecurityDust inclusive for the whole
     * stack and stores it under SECURITY_DUST.
     */
    public ItemStack createSecurityDust(int amount) {
        ItemStack itemStack = new ItemStack(securityDustMaterial, amount);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(securityDustInfo.getDisplayname());
        int failRate = ThreadLocalRandom.current().nextInt(plugin.mainCommand.minSecurityDust,plugin.mainCommand.maxSecurityDust+1);
        itemMeta.setLore(securityDustInfo.getLore().stream()
                .map(e -> e.replace("{FAILRATE}", String.valueOf(failRate)))
                .collect(Collectors.toList()));
        itemMeta.addItemFlags(ItemFlag.values());
        if(securityDustModelData != 0) LocalUtils.setModel(itemMeta,securityDustModelData);
        itemStack.setItemMeta(itemMeta);
        NBTItem nbtItem = new NBTItem(itemStack);
        nbtItem.setInteger(NbtTags.SECURITY_DUST,failRate);
        return nbtItem.getItem();
    }

    public ItemStack createSecurityDust(int failRate ,int amount) {
        ItemStack itemStack = new ItemStack(securityDustMaterial, amount);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(securityDustInfo.getDisplayname());
        // The clamp allows 0 here, whereas efficiency dust's minimum is 1: -10 becomes 0 and 120
        // becomes 100.
        failRate = Math.max(0,Math.min(100,failRate));
        int finalFailRate = failRate;
        itemMeta.setLore(securityDustInfo.getLore().stream()
                .map(e -> e.replace("{FAILRATE}", String.valueOf(finalFailRate)))
                .collect(Collectors.toList()));
        itemMeta.addItemFlags(ItemFlag.values());
        if(securityDustModelData != 0) LocalUtils.setModel(itemMeta,securityDustModelData);
        itemStack.setItemMeta(itemMeta);
        NBTItem nbtItem = new NBTItem(itemStack);
        nbtItem.setInteger(NbtTags.SECURITY_DUST,failRate);
        return nbtItem.getItem();
    }


    /**
     * Clones the tagged template for the given rarity, and null or any rarity not listed falls
     * back to common. The amount is applied unchanged to the clone.
     */
    public ItemStack createOldScroll(OldScrollType type, int amount) {
        ItemStack itemStack;
        if(type == null) itemStack = oldScrollCommonItemStack.clone();
        else if(type == OldScrollType.LEGENDARY) itemStack = oldScrollLegendaryItemStack.clone();
        else if(type == OldScrollType.EPIC) itemStack = oldScrollEpicItemStack.clone();
        else if(type == OldScrollType.RARE) itemStack = oldScrollRareItemStack.clone();
        else itemStack = oldScrollCommonItemStack.clone();

        itemStack.setAmount(amount);
        return itemStack;
    }
}
