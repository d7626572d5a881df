// Stand-in for a Minecraft server and its console (no registry here serves one): loads the plug-in, plays the players.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Plays a server and its console: start loads and enables the one plug-in that plugin.yml on the
 * class path names, and each console line then joins players, sets money, gives items or lets a
 * player run a command, complete one, pick a hotbar slot, click, use, place, close or list the
 * inventory.
 */
public class StandInServer {
    private final File folder;
    private final boolean economy;
    private final PrintStream out;
    private final Map<String, Double> balances = new HashMap<>();
    private Server server;
    private JavaPlugin plugin;
    private boolean running;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            server.print("console", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    // folder: the server's folder (the plug-in's data folder is folder/plugins/NAME); all output goes to out.
    public StandInServer(File folder, boolean economy, PrintStream out) {
        this.folder = folder;
        this.economy = economy;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        StandInServer server = new StandInServer(new File("target/server"), !Arrays.asList(args).contains("--no-economy"), out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; server.running && (line = in.readLine()) != null; ) {
            server.execute(line);
        }
        server.stop();
    }

    // Installs a new server, loads the plug-in of plugin.yml, registers the economy (unless off), enables the plug-in.
    public void start() {
        server = new Server(out);
        Bukkit.setServer(server);
        Map<?, ?> yml;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalStateException("no plugin.yml on the class path");
            }
            yml = new Yaml().load(in);
            // Only name, main, version and each command's usage are read from plugin.yml, so
            // command aliases and permissions have no effect here, and no permission is checked
            // before an executor runs, unlike Bukkit.
            Map<String, PluginCommand> commands = new HashMap<>();
            if (yml.get("commands") instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) yml.get("commands")).entrySet()) {
                    PluginCommand command = new PluginCommand(String.valueOf(entry.getKey()));
                    if (entry.getValue() instanceof Map && ((Map<?, ?>) entry.getValue()).get("usage") != null) {
                        command.setUsage(String.valueOf(((Map<?, ?>) entry.getValue()).get("usage")));
                    }
                    commands.put(command.getName().toLowerCase(Locale.ROOT), command);
                }
            }
            String name = String.valueOf(yml.get("name"));
            plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main")), true, StandInServer.class.getClassLoader())
                    .getDeclaredConstructor().newInstance();
            plugin.init(server, name, new File(folder, "plugins/" + name), commands);
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the plug-in: " + e, e);
        }
        server.getPluginManager().getPlugins().add(plugin);
        if (economy) {
            server.getServicesManager().register(Economy.class, new MemoryEconomy());
        }
        server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + yml.get("version"));
        plugin.onEnable();
        running = true;
    }

    // Disables the plug-in; once only.
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getName());
        try {
            plugin.onDisable();
        } catch (RuntimeException e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
        }
    }

    // The player's money in the in-memory economy (0 when never set).
    public double balance(String player) {
        return balances.getOrDefault(player.toLowerCase(Locale.ROOT), 0.0);
    }

    // Runs one console line; a bad line prints "[error] ..." and changes nothing.
    public void execute(String line) {
        line = line.replaceFirst("^\\s+", "").replaceFirst("\r$", "");
        if (line.trim().isEmpty() || line.startsWith("#")) {
            return;
        }
        try {
            run(line);
        } catch (IllegalArgumentException e) {
            out.println("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            server.getLogger().log(Level.SEVERE, "Error running line: " + line, e);
        }
    }

    private void run(String line) {
        String[] words = line.trim().split(" +");
        if (line.startsWith("/")) {
            command(console, line.substring(1));
            return;
        }
        switch (words[0]) {
            case "stop":
                stop();
                return;
            case "join":
                if (words.length < 2 || words.length > 3 || words.length == 3 && !words[2].equals("op")) {
                    throw new IllegalArgumentException("usage: join NAME [op]");
                }
                if (server.getPlayer(words[1]) != null) {
                    throw new IllegalArgumentException(words[1] + " is online already");
                }
                // No join event is fired, unlike the game, so a plug-in hears of the player only
                // through later lines.
                server.addPlayer(new Player(words[1], words.length == 3, server));
                server.getLogger().info(words[1] + " joined the game");
                return;
            case "money":
                if (words.length != 3) {
                    throw new IllegalArgumentException("usage: money NAME AMOUNT");
                }
                if (!economy) {
                    throw new IllegalArgumentException("no economy (--no-economy)");
                }
                balances.put(words[1].toLowerCase(Locale.ROOT), Double.parseDouble(words[2]));
                console.sendMessage("balance of " + words[1] + ": " + balance(words[1]));
                return;
            case "give":
                give(words);
                return;
            default:
        }
        Player player = player(words[0]);
        String rest = line.substring(words[0].length()).trim();
        if (rest.startsWith("/")) {
            command(player, rest.substring(1));
        } else if (rest.startsWith("tab /")) {
            tab(player, line.substring(line.indexOf('/') + 1));
        } else if (words.length == 3 && words[1].equals("hold")) {
            player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
        } else if (words.length == 3 && words[1].equals("click")) {
            click(player, Integer.parseInt(words[2]));
        } else if (rest.equals("use")) {
            // Always a right click in the air with the main hand, fired only when the held slot
            // has a stack; nothing happens in the world afterwards.
            ItemStack held = player.getInventory().getItem(player.getInventory().getHeldItemSlot());
            if (held != null) {
                server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, held, EquipmentSlot.HAND));
            }
        } else if (rest.equals("place")) {
            place(player);
        } else if (rest.equals("close")) {
            player.closeInventory();
        } else if (rest.equals("inv")) {
            inv(player);
        } else {
            throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online (join NAME first)");
        }
        return player;
    }

    private void give(String[] words) {
        if (words.length < 3 || words.length > 5) {
            throw new IllegalArgumentException("usage: give NAME MATERIAL [AMOUNT] [REPAIRCOST]");
        }
        Player player = player(words[1]);
        Material material;
        try {
            material = Material.valueOf(words[2].toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("unknown material " + words[2]);
        }
        ItemStack item = new ItemStack(material, words.length > 3 ? Integer.parseInt(words[3]) : 1);
        if (ItemStack.empty(item)) {
            throw new IllegalArgumentException("nothing to give");
        }
        if (words.length > 4) {
            item.getTags().put("RepairCost", Integer.parseInt(words[4]));
        }
        int amount = item.getAmount();
        player.getInventory().addItem(item).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
        console.sendMessage("Gave " + amount + " " + material + " to " + player.getName());
    }

    // The command of plugin.yml, run by its executor; args split on spaces.
    private void command(CommandSender sender, String text) {
        // Runs of spaces count as one here, where Bukkit splits on each single space and so passes
        // empty arguments for doubled spaces.
        String[] words = text.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (words[0].isEmpty() || command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
                    && !command.getUsage().isEmpty()) {
                sender.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        } catch (RuntimeException e) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cAn internal error occurred while running this command"));
            server.getLogger().log(Level.SEVERE, "Exception in command '" + text + "' of " + plugin.getName(), e);
        }
    }

    // Completions of the last argument (may be empty), in the completer's order, filtered by what is typed.
    private void tab(Player player, String text) {
        String[] words = text.split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null || words.length < 2) {
            throw new IllegalArgumentException("nothing to complete in /" + text);
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        TabCompleter completer = command.getTabCompleter() != null ? command.getTabCompleter()
                : command.getExecutor() instanceof TabCompleter ? (TabCompleter) command.getExecutor() : null;
        List<String> list = completer == null ? null : completer.onTabComplete(player, command, words[0], args);
        if (list == null) {
            list = server.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList());
        }
        String typed = args[args.length - 1].toLowerCase(Locale.ROOT);
        player.sendMessage(("tab: " + list.stream().filter(s -> s.toLowerCase(Locale.ROOT).startsWith(typed))
                .collect(Collectors.joining(", "))).trim());
    }

    private void place(Player player) {
        ItemStack held = player.getInventory().getItem(player.getInventory().getHeldItemSlot());
        if (held == null) {
            throw new IllegalArgumentException(player.getName() + " holds nothing to place");
        }
        // No block is set: the event carries only the player and the held stack, and an
        // uncancelled place just takes one from that stack.
        BlockPlaceEvent event = new BlockPlaceEvent(player, held);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            player.sendMessage("place cancelled");
        } else {
            held.setAmount(held.getAmount() - 1);
            player.sendMessage("placed " + held.getType());
        }
    }

    // Raw slots: the open inventory's first, then the player's 9-35 and hotbar 0-8 (as in the game's view);
    // with nothing open, the player's slots 0-35.
    private void click(Player player, int raw) {
        Inventory top = player.getOpenInventory().getTopInventory();
        boolean open = top != player.getInventory();
        Inventory inventory = player.getInventory();
        // With nothing open the raw slot is used as the player's own slot, so raw 0-8 hit the
        // hotbar, whereas in the game's own view raw 0-8 are the crafting grid and armour and the
        // hotbar is 36-44.
        int slot = raw;
        if (open && raw < top.getSize()) {
            inventory = top;
        } else if (open) {
            int below = raw - top.getSize();
            slot = below < 27 ? below + 9 : below < 36 ? below - 27 : 36;
        }
        if (raw < 0 || slot >= inventory.getSize()) {
            throw new IllegalArgumentException("no slot " + raw);
        }
        SlotType type = inventory == player.getInventory() && slot < 9 ? SlotType.QUICKBAR : SlotType.CONTAINER;
        // The event carries no click kind or action, unlike Bukkit's, since every click here is a
        // plain left click.
        InventoryClickEvent event = new InventoryClickEvent(player, top, inventory, raw, slot, type);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        // A left click: a similar stack takes what fits from the cursor, else cursor and slot swap.
        ItemStack cursor = player.getItemOnCursor();
        ItemStack current = inventory.getItem(slot);
        if (!ItemStack.empty(cursor) && current != null && current.isSimilar(cursor)) {
            int move = Math.min(cursor.getAmount(), current.getType().getMaxStackSize() - current.getAmount());
            current.setAmount(current.getAmount() + Math.max(0, move));
            cursor.setAmount(cursor.getAmount() - Math.max(0, move));
        } else {
            inventory.setItem(slot, cursor);
            player.setItemOnCursor(current);
        }
    }

    private void inv(Player player) {
        String name = player.getName();
        if (economy) {
            player.sendMessage("balance: " + balance(name));
        }
        ItemStack cursor = player.getItemOnCursor();
        player.sendMessage("cursor: " + (ItemStack.empty(cursor) ? "empty" : cursor));
        Inventory top = player.getOpenInventory().getTopInventory();
        if (top != player.getInventory()) {
            player.sendMessage("open: " + top.getTitle() + " (" + top.getSize() + " slots)");
            items(player, "open ", top);
        }
        player.sendMessage("held: " + player.getInventory().getHeldItemSlot());
        items(player, "slot ", player.getInventory());
        ItemStack offHand = player.getInventory().getItemInOffHand();
        if (!ItemStack.empty(offHand)) {
            player.sendMessage("off hand: " + offHand);
        }
    }

    private static void items(Player player, String prefix, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                player.sendMessage(prefix + slot + ": " + inventory.getItem(slot));
            }
        }
    }

    // Vault's part: an in-memory economy; every player starts at 0.
    private class MemoryEconomy implements Economy {
        @Override
        public boolean has(OfflinePlayer player, double amount) {
            // Balances are kept by lower-case name, so players whose names differ only in case
            // share one.
            return balance(player.getName()) >= amount;
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            double balance = balance(player.getName());
            if (amount < 0 || balance < amount) {
                return new EconomyResponse(false);
            }
            balances.put(player.getName().toLowerCase(Locale.ROOT), balance - amount);
            return new EconomyResponse(true);
        }
    }
}
