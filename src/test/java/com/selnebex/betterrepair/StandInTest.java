package com.selnebex.betterrepair;

import com.selnebex.betterrepair.utils.LocalUtils;

import de.tr7zw.nbtapi.NBTItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the plug-in on the stand-in server in a fresh folder and runs console lines on it. */
public abstract class StandInTest {
    /**
     * JUnit gives each test a new folder, so config.yml is written fresh from the default every
     * time.
     */
    @TempDir
    protected File folder;
    protected StandInServer server;
    /**
     * Everything the server prints goes here. Autoflush makes it readable right after each line.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    protected void start() {
        start(true);
    }

    /**
     * Passed through to the server. With true the plug-in hooks Vault, as StartTest checks.
     */
    protected void start(boolean economy) {
        server = new StandInServer(folder, economy, new PrintStream(out, true));
        server.start();
    }

    @AfterEach
    protected void stop() {
        server.stop();
    }

    /** Runs the lines and returns what they printed. */
    protected String run(String... lines) {
        // Cleared first, so only this call's output is returned.
        out.reset();
        for(String line : lines) server.execute(line);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    protected BetterRepair plugin() {
        return JavaPlugin.getPlugin(BetterRepair.class);
    }

    /** A message of config.yml as a player reads it, colour codes stripped. */
    protected String msg(String key) {
        // Colour codes are translated and then stripped, so the text matches what the server
        // prints.
        return ChatColor.stripColor(LocalUtils.colorize(plugin().getFiles().getConfiguration().get().getString(key)));
    }

    /** A message or message list of config.yml as the player's lines print it. */
    protected String said(String player, String key) {
        List<String> lines = plugin().getFiles().getConfiguration().get().getStringList(key);
        // Keys that hold one string instead of a list fall back to that string. Each line gets the
        // "[player] " prefix the output carries.
        if(lines.isEmpty()) lines = Collections.singletonList(plugin().getFiles().getConfiguration().get().getString(key));
        return lines.stream().map(line -> "[" + player + "] " + ChatColor.stripColor(LocalUtils.colorize(line))).collect(Collectors.joining("\n"));
    }

    protected ItemStack item(String player, int slot) {
        return Bukkit.getPlayer(player).getInventory().getItem(slot);
    }

    protected NBTItem nbt(String player, int slot) {
        return new NBTItem(item(player, slot));
    }

    /** Replaces text in the plug-in's config.yml and reloads it. */
    protected void config(String from, String to) throws IOException {
        Path path = new File(folder, "plugins/BetterRepair/config.yml").toPath();
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        // Throwing here keeps a test from passing on a config that was never changed.
        if(!text.contains(from)) throw new IllegalStateException("config.yml has no " + from);
        Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // The plug-in only sees the edited file after this reload.
        run("/betterrepair reload");
    }
}
