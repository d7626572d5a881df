/*
 * Enables the plug-in: turns the server's minor version into feature flags, loads config.yml,
 * builds the cache, listeners and command, then looks up a Vault economy and builds the shop
 * information only when one is found. Other classes reach these shared parts through the public
 * fields and getters of the one plug-in instance.
 */
package com.selnebex.betterrepair;

import com.selnebex.betterrepair.commands.MainCommand;
import com.selnebex.betterrepair.files.Files;
import com.selnebex.betterrepair.listeners.BlockListener;
import com.selnebex.betterrepair.listeners.ClickListener;
import com.selnebex.betterrepair.listeners.InteractListener;
import com.selnebex.betterrepair.others.Cache;
import com.selnebex.betterrepair.others.GuiInformation;
import com.selnebex.betterrepair.utils.LocalUtils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class BetterRepair extends JavaPlugin {
    private Files files;
    private Economy economy = null;
    public boolean customModelDataSupport;
    public boolean v1_8;
    public boolean fixReduce;
    public InteractListener interactListener;
    public GuiInformation guiInformation;
    public MainCommand mainCommand;
    public Cache cache;
    public BlockListener blockListener;

    @Override
    public void onEnable() {
        // "1.16.5-R0.1-SNAPSHOT" -> 16
        int minorVersion = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].split("\\.")[1]);
        // For version 16 the three flags come out as true, false and false; for 8 they come out as
        // false, true and true.
        customModelDataSupport = minorVersion >= 14;
        v1_8 = minorVersion == 8;
        fixReduce = minorVersion < 11;

        files = new Files(this);
        cache = new Cache(this);
        interactListener = new InteractListener(this);
        new ClickListener(this);
        // BlockListener reads the item materials from interactListener while it is being built, so
        // this line must stay after interactListener is assigned.
        blockListener = new BlockListener(this);
        mainCommand = new MainCommand(this);

        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        // With no registered provider, economy stays null, so isVaultHooked is false and
        // guiInformation is never set; code that uses either must check isVaultHooked first.
        if(rsp != null) economy = rsp.getProvider();
        if(isVaultHooked()) {
            guiInformation = new GuiInformation(this);
            LocalUtils.log("Hooked into Vault, the shop is enabled.");
        }else{
            LocalUtils.log("No Vault economy found, the shop is disabled.");
        }
    }

    public Files getFiles() {
        return files;
    }

    public boolean isVaultHooked() {
        return economy != null;
    }

    public Economy getEconomy() {
        return economy;
    }
}
