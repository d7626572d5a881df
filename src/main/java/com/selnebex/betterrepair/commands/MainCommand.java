/*
 * Handles the betterrepair command and its tab completion. The constructor registers the object as
 * both executor and completer, then loads and validates permission names and numeric ranges for
 * scrolls and dusts from the configuration. Each call first checks the optional main permission.
 * With no arguments it opens the information GUI; otherwise holders of the admin permission can
 * give one of six item kinds to an online player or reload the plugin. Give handlers parse
 * positional arguments, clamp them to fixed bounds, build the item through BetterRepairAPI and
 * drop at the player's feet whatever the inventory cannot hold. All other input ends in the admin
 * or user help text from the configuration.
 */
package com.selnebex.betterrepair.commands;

import com.selnebex.betterrepair.BetterRepair;
import com.selnebex.betterrepair.api.BetterRepairAPI;
import com.selnebex.betterrepair.enums.OldScrollType;
import com.selnebex.betterrepair.utils.LocalUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Both interfaces read the same permission fields, so completion offers admin subcommands only to
 * senders who could also run them.
 */
public class MainCommand implements CommandExecutor,TabCompleter {
	private BetterRepair plugin;
	/**
	 * Null when the configured value is "none" or the key is absent, since the default is "none";
	 * a null value lets every sender use the command.
	 */
	private String mainPermission;
	/**
	 * Never null after reload: both a missing key and the value "none" resolve to
	 * betterrepair.admin, so the admin subcommands always have a permission guarding them.
	 */
	private String adminPermission;
	/**
	 * Written only by reload; afterwards 1 <= min <= max <= 100 holds for the restoration percent.
	 */
	public int minRestorationPercent;
	public int maxRestorationPercent;
	/**
	 * After reload 0 <= min <= max <= 100; this is the only range whose floor is 0.
	 */
	public int minRestorationFailRate;
	public int maxRestorationFailRate;
	/**
	 * After reload 1 <= min <= max <= 100 for the extra percent of efficiency dust.
	 */
	public int minEfficiencyDust;
	public int maxEfficiencyDust;
	/**
	 * After reload 1 <= min <= max <= 100 for the decreased percent of security dust.
	 */
	public int minSecurityDust;
	public int maxSecurityDust;
	
	/**
	 * Registration happens before reload, so the command is bound even if a later configuration
	 * read fails. getCommand returns null for a command the plugin descriptor does not declare, so
	 * the descriptor must declare betterrepair.
	 */
	public MainCommand(BetterRepair plugin) {
		this.plugin = plugin;
		plugin.getCommand("betterrepair").setExecutor(this);
		plugin.getCommand("betterrepair").setTabCompleter(this);	
		reload();
	}
	
	/**
	 * Reads both permissions and four min/max pairs, each with a built-in default, and repairs bad
	 * values. Each bound is first clamped on its own; then a pair whose max is below its min is
	 * replaced by that pair's defaults. Example: Min 150 and Max 200 leave max at 100 after
	 * clamping, and because 100 is below 150 both fall back to 10 and 60. Every repair is logged.
	 */
	public void reload() {
		mainPermission = plugin.getFiles().getConfiguration().get().getString("Permissions.Main-permission", "none");
		// equalsIgnoreCase means "None" or "NONE" also disable the main permission check.
		if(mainPermission.equalsIgnoreCase("none"))mainPermission=null;
		adminPermission = plugin.getFiles().getConfiguration().get().getString("Permissions.Admin-permission", "betterrepair.admin");
		// Here "none" does not remove the check but restores the default permission name.
		if(adminPermission.equalsIgnoreCase("none"))adminPermission = "betterrepair.admin";
		minRestorationPercent = plugin.getFiles().getConfiguration().get().getInt("Items.Scroll-of-restoration.Restoration-percent.Min", 10);
		maxRestorationPercent = plugin.getFiles().getConfiguration().get().getInt("Items.Scroll-of-restoration.Restoration-percent.Max", 60);
		if(minRestorationPercent<1) {
			LocalUtils.log("Min restoration percent for Scroll of restoration cannot be lower than 1. Setting min value to 1.");
			minRestorationPercent = 1;
		}
		if(maxRestorationPercent>100) {
			LocalUtils.log("Max restoration percent for Scroll of restoration cannot be greater than 100. Setting max value to 100.");
			maxRestorationPercent = 100;
		}
		// This runs after both clamps, so it also catches a min above 100 and a max clamped down
		// below the min.
		if(maxRestorationPercent<minRestorationPercent) {
			LocalUtils.log("Max restoration percent for Scroll of restoration cannot be lower than min restoration percent. Using default values Min: 10 and Max: 60");
			minRestorationPercent = 10;
			maxRestorationPercent = 60;
		}
		// Same clamp-then-compare sequence, but with a floor of 0 and defaults 5 and 75.
		minRestorationFailRate = plugin.getFiles().getConfiguration().get().getInt("Items.Scroll-of-restoration.Fail-rate.Min", 5);
		maxRestorationFailRate = plugin.getFiles().getConfiguration().get().getInt("Items.Scroll-of-restoration.Fail-rate.Max", 75);
		if(minRestorationFailRate<0) {
			LocalUtils.log("Min fail rate for Scroll of restoration cannot be lower than 0. Setting min value to 0.");
			minRestorationFailRate = 0;
		}
		if(maxRestorationFailRate>100) {
			LocalUtils.log("Max fail rate for Scroll of restoration cannot be greater than 100. Setting max value to 100.");
			maxRestorationFailRate = 100;
		}
		//if max restoration fail rate is lower than min restoration fail rate, set both values to default
		if(maxRestorationFailRate<minRestorationFailRate) {
			LocalUtils.log("Max fail rate for Scroll of restoration cannot be lower than min fail rate. Using default values Min: 5 and Max: 75");
			minRestorationFailRate = 5;
			maxRestorationFailRate = 75;
		}
		// Same sequence with a floor of 1 and defaults 2 and 25.
		minEfficiencyDust = plugin.getFiles().getConfiguration().get().getInt("Items.Efficiency-dust.Additional-percent.Min", 2);
		maxEfficiencyDust = plugin.getFiles().getConfiguration().get().getInt("Items.Efficiency-dust.Additional-percent.Max", 25);
		if(minEfficiencyDust<1) {
			LocalUtils.log("Min additional percent for Efficiency dust cannot be lower than 1. Setting min value to 1.");
			minEfficiencyDust = 1;
		}
		if(maxEfficiencyDust>100) {
			LocalUtils.log("Max additional percent for Efficiency dust cannot be greater than 100. Setting max value to 100.");
			maxEfficiencyDust = 100;
		}
		if(maxEfficiencyDust<minEfficiencyDust) {
			LocalUtils.log("Max additional percent for Efficiency dust cannot be lower than min additional percent. Using default values Min: 2 and Max: 25");
			minEfficiencyDust = 2;
			maxEfficiencyDust = 25;
		}
		// Same sequence with a floor of 1 and defaults 3 and 15; the values go to the security
		// dust fields.
		minSecurityDust = plugin.getFiles().getConfiguration().get().getInt("Items.Security-dust.Decreased-percent.Min", 3);
		maxSecurityDust = plugin.getFiles().getConfiguration().get().getInt("Items.Security-dust.Decreased-percent.Max", 15);
		if(minSecurityDust<1) {
			LocalUtils.log("Min decreased percent for Efficiency dust cannot be lower than 1. Setting min value to 1.");
			minSecurityDust = 1;
		}
		if(maxSecurityDust>100) {
			LocalUtils.log("Max decreased percent for Efficiency dust cannot be greater than 100. Setting max value to 100.");
			maxSecurityDust = 100;
		}
		if(maxSecurityDust<minSecurityDust) {
			LocalUtils.log("Max decreased percent for Efficiency dust cannot be lower than min decreased percent. Using default values Min: 3 and Max: 15");
			minSecurityDust = 3;
			maxSecurityDust = 15;
		}
	}
	
	/**
	 * Dispatches on args[0] and args[1] and returns true on every path, so Bukkit never prints the
	 * usage line from the plugin descriptor. Bad input is answered only with configured messages.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
		// The main permission applies to everyone, admins included; a null value skips the check.
		if(mainPermission != null && !sender.hasPermission(mainPermission)) {
			sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.No-permission")));
			return true;
		}
		// A bare command opens the information GUI, which needs a player sender and a Vault hook.
		if(args.length == 0) {
			if(sender instanceof Player) {
				if(plugin.isVaultHooked()) {
					plugin.guiInformation.openGui((Player)sender);
				}else{
					sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Gui-not-enabled")));
				}
			}else{
				sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Cannot-console")));
			}
			return true;
		}
		// Only admin senders reach the subcommands; anything this block does not return from falls
		// through to the help text below.
		if(sender.hasPermission(adminPermission)) {
			if(args[0].equalsIgnoreCase("give")) {
				// give with no item type matches no branch and ends in the help text.
				if(args.length>=2) {
					if(args[1].equalsIgnoreCase("scrollofrestoration")) {
						if(args.length>=3) {
							// getPlayer looks up only online players, so an offline name gets the
							// invalid-target message.
							Player target = Bukkit.getPlayer(args[2]);
							if(target == null) {
								sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-target").replace("{TARGET}",args[2])));
								return true;
							}
							// Scroll arguments depend on the count. With exactly four, args[3] is
							// the number of default scrolls. With five or more, args[3] and
							// args[4] are the restoration percent and fail rate of a custom
							// scroll, and args[5], if present, is the amount.
							int amount = 1;
							if(args.length==4) {
								if(LocalUtils.isNumber(args[3])) {
									amount = Integer.parseInt(args[3]);
								}else{
									sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
									return true;
								}
							}
							// Custom scroll path. Example: give scrollofrestoration <name> 150 120
							// 100 yields percent 100, fail rate 100 and amount 64 after clamping.
							if(args.length>4) {
								if(LocalUtils.isNumber(args[3]) && LocalUtils.isNumber(args[4])) {
									if(args.length>=6) {
										if(LocalUtils.isNumber(args[5])) {
											amount = Integer.parseInt(args[5]);
										}else{
											sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
											return true;
										}
									}
									// Applied even when args[5] is absent, so the amount then
									// keeps its default of 1.
									amount = Math.max(1,Math.min(64, amount));
									int restorationPercent = Integer.parseInt(args[3]);
									restorationPercent = Math.max(1,Math.min(100, restorationPercent));
									int failRate = Integer.parseInt(args[4]);
									failRate = Math.max(0,Math.min(100, failRate));
									// One stack carries the whole amount, with the clamped values
									// passed straight to the API.
									ItemStack itemStack = BetterRepairAPI.createScrollOfRestoration(restorationPercent, failRate, amount);
									// addItem returns the stacks that did not fit, keyed by
									// argument index; an empty map means everything was stored.
									HashMap<Integer, ItemStack> extraItemStacks = target.getInventory().addItem(itemStack);
									sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Scroll-of-restoration.Added-staff-custom").replace("{AMOUNT}", String.valueOf(amount)).replace("{TARGET}",target.getName())));
									// Leftovers are dropped at the target's location, and the
									// target receives the extra variant of the message instead of
									// the plain one.
									if(extraItemStacks.size()>=1) {
										extraItemStacks.values().forEach(extraItemStack -> {
											target.getWorld().dropItemNaturally(target.getLocation(), extraItemStack);
										});
										target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Scroll-of-restoration.Added-target-extra-custom").replace("{AMOUNT}", String.valueOf(amount))));
									}else{
										target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Scroll-of-restoration.Added-target-custom").replace("{AMOUNT}", String.valueOf(amount))));
									}
								}else{
									sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
								}
								return true;
							}
							// Default scroll path, reached with three or four arguments. The API
							// returns a list of stacks, which is passed to addItem as one array.
							amount = Math.max(1,Math.min(64, amount));
							List<ItemStack> itemStacks = BetterRepairAPI.createScrollOfRestoration(amount, true);
							HashMap<Integer, ItemStack> extraItemStacks = target.getInventory().addItem(itemStacks.toArray(new ItemStack[] {}));
							sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Scroll-of-restoration.Added-staff").replace("{AMOUNT}", String.valueOf(amount)).replace("{TARGET}",target.getName())));
							if(extraItemStacks.size()>=1) {
								extraItemStacks.values().forEach(extraItemStack -> {
									target.getWorld().dropItemNaturally(target.getLocation(), extraItemStack);
								});
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Scroll-of-restoration.Added-target-extra").replace("{AMOUNT}", String.valueOf(amount))));
							}else{
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Scroll-of-restoration.Added-target").replace("{AMOUNT}", String.valueOf(amount))));
							}
							return true;
						}
						// Reached when only the item type is given.
						sender.sendMessage(LocalUtils.colorize(String.join("\n", plugin.getFiles().getConfiguration().get().getStringList("Messages.Give.Scroll-of-restoration.Usage"))));
						return true;
					}
					// Mystery dust takes only an optional amount in args[3]; further arguments are
					// ignored.
					if(args[1].equalsIgnoreCase("mysterydust")) {
						if(args.length>=3) {
							Player target = Bukkit.getPlayer(args[2]);
							if(target == null) {
								sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-target").replace("{TARGET}",args[2])));
								return true;
							}
							int amount = 1;
							if(args.length>=4) {
								if(LocalUtils.isNumber(args[3])) {
									amount = Integer.parseInt(args[3]);
								}else{
									sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
									return true;
								}
							}
							amount = Math.max(1,Math.min(64, amount));
							ItemStack itemStack = BetterRepairAPI.createMysteryDust(amount);
							// The staff confirmation is sent before the items are added, while the
							// scroll branch confirms afterwards.
							sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Mystery-dust.Added-staff").replace("{TARGET}",target.getName()).replace("{AMOUNT}", String.valueOf(amount))));
							HashMap<Integer, ItemStack> extraItemStacks = target.getInventory().addItem(itemStack);
							if(extraItemStacks.size()>=1) {
								extraItemStacks.values().forEach(extraItemStack -> {
									target.getWorld().dropItemNaturally(target.getLocation(), extraItemStack);
								});
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Mystery-dust.Added-target-extra").replace("{AMOUNT}", String.valueOf(amount))));
							}else{
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Mystery-dust.Added-target").replace("{AMOUNT}", String.valueOf(amount))));
							}
							return true;
						}
						sender.sendMessage(LocalUtils.colorize(String.join("\n", plugin.getFiles().getConfiguration().get().getStringList("Messages.Give.Mystery-dust.Usage"))));
						return true;
					}
					if(args[1].equalsIgnoreCase("oldscroll")) {
						if(args.length>=3) {
							Player target = Bukkit.getPlayer(args[2]);
							if(target == null) {
								sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-target").replace("{TARGET}",args[2])));
								return true;
							}
							int amount = 1;
							// COMMON is used when no type name is given.
							OldScrollType oldScrollType = OldScrollType.COMMON;
							// isNumber is checked first, so a numeric args[3] is always an amount
							// and any args[4] is then ignored. Otherwise args[3] must be a name
							// accepted by isValidType, optionally followed by an amount in
							// args[4].
							if(args.length>=4) {
								if(LocalUtils.isNumber(args[3])) {
									amount = Integer.parseInt(args[3]);
								}else{
									if(OldScrollType.isValidType(args[3])) {
										oldScrollType = OldScrollType.matchType(args[3]);
										if(args.length>=5) {
											if(LocalUtils.isNumber(args[4])) {
												amount = Integer.parseInt(args[4]);
											}else{
												sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
												return true;
											}
										}
									}else{
										sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Old-scroll.Invalid-number-or-type")));
										return true;
									}
								}
							}
							amount = Math.max(1,Math.min(64, amount));
							// One stack carries the whole amount; whatever part does not fit comes
							// back from addItem and is dropped.
							ItemStack itemStack = BetterRepairAPI.createOldScroll(oldScrollType, amount);
							sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Old-scroll.Added-staff").replace("{TARGET}",target.getName()).replace("{AMOUNT}", String.valueOf(amount))));
							HashMap<Integer, ItemStack> extraItemStacks = target.getInventory().addItem(itemStack);
							if(extraItemStacks.size()>=1) {
								extraItemStacks.values().forEach(extraItemStack -> {
									target.getWorld().dropItemNaturally(target.getLocation(), extraItemStack);
								});
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Old-scroll.Added-target-extra").replace("{AMOUNT}", String.valueOf(amount))));
							}else{
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Old-scroll.Added-target").replace("{AMOUNT}", String.valueOf(amount))));
							}
							return true;
						}
						sender.sendMessage(LocalUtils.colorize(String.join("\n", plugin.getFiles().getConfiguration().get().getStringList("Messages.Give.Old-scroll.Usage"))));
						return true;
					}
					if(args[1].equalsIgnoreCase("restorercrystal")) {
						if(args.length>=3) {
							Player target = Bukkit.getPlayer(args[2]);
							if(target == null) {
								sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-target").replace("{TARGET}",args[2])));
								return true;
							}
							int amount = 1;
							// -1 marks that no duration was given. Parsed hours are clamped to at
							// least 0, so input can never produce the marker.
							int remainingHours = -1;
							if(args.length>=4) {
								// Exactly four arguments means args[3] is an amount; five or more
								// means hours, then amount. Example: give restorercrystal <name>
								// 24 100 gives 64 crystals with 24 hours.
								if(args.length==4) {
									if(LocalUtils.isNumber(args[3])) {
										amount = Math.max(1,Math.min(64, Integer.parseInt(args[3])));
									}else{
										sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
										return true;
									}
								}else{
									if(LocalUtils.isNumber(args[3]) && LocalUtils.isNumber(args[4])) {
										remainingHours = Math.max(0, Integer.parseInt(args[3]));
										amount = Math.max(1,Math.min(64, Integer.parseInt(args[4])));
									}else{
										sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
										return true;
									}
								}
							}
							ItemStack itemStack = null;
							// Without hours the single-argument API overload is used.
							if(remainingHours == -1) {
								itemStack = BetterRepairAPI.createRestorerCrystal(amount);
							}else{
								itemStack = BetterRepairAPI.createRestorerCrystal(remainingHours, amount);
							}
							sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Restorer-crystal.Added-staff").replace("{TARGET}",target.getName()).replace("{AMOUNT}", String.valueOf(amount))));
							HashMap<Integer, ItemStack> extraItemStacks = target.getInventory().addItem(itemStack);
							if(extraItemStacks.size()>=1) {
								extraItemStacks.values().forEach(extraItemStack -> {
									target.getWorld().dropItemNaturally(target.getLocation(), extraItemStack);
								});
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Restorer-crystal.Added-target-extra").replace("{AMOUNT}", String.valueOf(amount))));
							}else{
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Restorer-crystal.Added-target").replace("{AMOUNT}", String.valueOf(amount))));
							}
							return true;
						}
						sender.sendMessage(LocalUtils.colorize(String.join("\n", plugin.getFiles().getConfiguration().get().getStringList("Messages.Give.Restorer-crystal.Usage"))));
						return true;
					}
					if(args[1].equalsIgnoreCase("efficiencydust")) {
						if(args.length>=3) {
							Player target = Bukkit.getPlayer(args[2]);
							if(target == null) {
								sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-target").replace("{TARGET}",args[2])));
								return true;
							}
							int amount = 1;
							// -1 marks that no percent was given. The parsed percent is clamped to
							// 1 to 100, so it can never equal the marker.
							int restorationPercent = -1;
							if(args.length>=4) {
								// Same layout as the crystal: four arguments give an amount; five
								// or more give a percent, then an amount.
								if(args.length==4) {
									if(LocalUtils.isNumber(args[3])) {
										amount = Math.max(1,Math.min(64, Integer.parseInt(args[3])));
									}else{
										sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
										return true;
									}
								}else{
									if(LocalUtils.isNumber(args[3]) && LocalUtils.isNumber(args[4])) {
										restorationPercent = Math.max(1, Math.min(100, Integer.parseInt(args[3])));
										amount = Math.max(1,Math.min(64, Integer.parseInt(args[4])));
									}else{
										sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
										return true;
									}
								}
							}
							ItemStack itemStack = null;
							if(restorationPercent == -1) {
								// The default case passes a null percent to the API.
								itemStack = BetterRepairAPI.createEfficiencyDust(null, amount);
							}else{
								itemStack = BetterRepairAPI.createEfficiencyDust(restorationPercent, amount);
							}
							sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Efficiency-dust.Added-staff").replace("{TARGET}",target.getName()).replace("{AMOUNT}", String.valueOf(amount))));
							HashMap<Integer, ItemStack> extraItemStacks = target.getInventory().addItem(itemStack);
							if(extraItemStacks.size()>=1) {
								extraItemStacks.values().forEach(extraItemStack -> {
									target.getWorld().dropItemNaturally(target.getLocation(), extraItemStack);
								});
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Efficiency-dust.Added-target-extra").replace("{AMOUNT}", String.valueOf(amount))));
							}else{
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Efficiency-dust.Added-target").replace("{AMOUNT}", String.valueOf(amount))));
							}
							return true;
						}
						sender.sendMessage(LocalUtils.colorize(String.join("\n", plugin.getFiles().getConfiguration().get().getStringList("Messages.Give.Efficiency-dust.Usage"))));
						return true;
					}
					if(args[1].equalsIgnoreCase("securitydust")) {
						if(args.length>=3) {
							Player target = Bukkit.getPlayer(args[2]);
							if(target == null) {
								sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-target").replace("{TARGET}",args[2])));
								return true;
							}
							int amount = 1;
							// -1 marks that no fail rate was given. The parsed value is clamped to
							// 1 to 100 here, while the custom scroll's fail rate accepts 0.
							int failRate = -1;
							if(args.length>=4) {
								if(args.length==4) {
									if(LocalUtils.isNumber(args[3])) {
										amount = Math.max(1,Math.min(64, Integer.parseInt(args[3])));
									}else{
										sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
										return true;
									}
								}else{
									if(LocalUtils.isNumber(args[3]) && LocalUtils.isNumber(args[4])) {
										failRate = Math.max(1, Math.min(100, Integer.parseInt(args[3])));
										amount = Math.max(1,Math.min(64, Integer.parseInt(args[4])));
									}else{
										sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Invalid-number")));
										return true;
									}
								}
							}
							ItemStack itemStack = null;
							if(failRate == -1) {
								// The default case passes a null fail rate to the API.
								itemStack = BetterRepairAPI.createSecurityDust(null, amount);
							}else{
								itemStack = BetterRepairAPI.createSecurityDust(failRate,amount);
							}
							sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Security-dust.Added-staff").replace("{TARGET}",target.getName()).replace("{AMOUNT}", String.valueOf(amount))));
							HashMap<Integer, ItemStack> extraItemStacks = target.getInventory().addItem(itemStack);
							if(extraItemStacks.size()>=1) {
								extraItemStacks.values().forEach(extraItemStack -> {
									target.getWorld().dropItemNaturally(target.getLocation(), extraItemStack);
								});
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Security-dust.Added-target-extra").replace("{AMOUNT}", String.valueOf(amount))));
							}else{
								target.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Give.Security-dust.Added-target").replace("{AMOUNT}", String.valueOf(amount))));
							}
							return true;
						}
						sender.sendMessage(LocalUtils.colorize(String.join("\n", plugin.getFiles().getConfiguration().get().getStringList("Messages.Give.Security-dust.Usage"))));
						return true;
					}
				}
			}else if(args[0].equalsIgnoreCase("reload")) {
				plugin.getFiles().getConfiguration().reload();
				plugin.interactListener.reload();
				plugin.cache.reload();
				plugin.blockListener.reload();
				// guiInformation is null-checked here, while the no-argument path uses it only
				// when Vault is hooked.
				if(plugin.guiInformation!=null) {
					plugin.guiInformation.reload();
				}
				reload();
				sender.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Reload.Reloaded")));
				return true;
			}
		}
		// Reached by non-admins with any argument, including help. Admins reach it when the
		// subcommand or item type did not match or arguments were missing.
		if(sender.hasPermission(adminPermission)) {
			sender.sendMessage(LocalUtils.colorize(String.join("\n", plugin.getFiles().getConfiguration().get().getStringList("Messages.Help.Admin"))));
		}else{
			sender.sendMessage(LocalUtils.colorize(String.join("\n", plugin.getFiles().getConfiguration().get().getStringList("Messages.Help.User"))));
		}
		return true;
	}
	
	/**
	 * Suggests values by argument position, mirroring the parser in onCommand. Returning null lets
	 * Bukkit fall back to its default completion of online player names.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String lbl, String[] args) {
		// Senders without the main permission get null, the same result as any unmatched position.
		if(mainPermission != null && !sender.hasPermission(mainPermission)) {
			return null;
		}
		if(args.length==1) {
			if(sender.hasPermission(adminPermission)) {
				// help has no branch of its own in onCommand; it is answered by the help fallback
				// there.
				return Arrays.asList("give","help","reload");
			}
			return Collections.singletonList("help");
		}else if(args.length==2 && sender.hasPermission(adminPermission) && args[0].equalsIgnoreCase("give")) {
			return Arrays.asList("oldscroll","scrollofrestoration","restorercrystal","mysterydust","efficiencydust","securitydust");
		}else if(args.length == 3 && sender.hasPermission(adminPermission) && args[0].equalsIgnoreCase("give")) {
			if(args[1].equalsIgnoreCase("oldscroll")) {
				// Each item type completes the third argument with online player names, matching
				// the getPlayer lookup.
				return Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList());
			}
			if(args[1].equalsIgnoreCase("scrollofrestoration")) {
				return Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList());
			}
			if(args[1].equalsIgnoreCase("mysterydust")) {
				return Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList());
			}
			if(args[1].equalsIgnoreCase("efficiencydust")) {
				return Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList());
			}
			if(args[1].equalsIgnoreCase("securitydust")) {
				return Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList());
			}
			if(args[1].equalsIgnoreCase("restorercrystal")) {
				return Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList());
			}
		}else if(args.length == 4 && sender.hasPermission(adminPermission) && args[0].equalsIgnoreCase("give")) {
			if(args[1].equalsIgnoreCase("scrollofrestoration")) {
				// The range end is exclusive, so this gives 1 to 100, the clamp range of the
				// restoration percent.
				return IntStream.range(1, 101).boxed().map(String::valueOf).collect(Collectors.toList());
			}
			if(args[1].equalsIgnoreCase("mysterydust")) {
				// 1 to 64, the amount clamp.
				return IntStream.range(1, 65).boxed().map(String::valueOf).collect(Collectors.toList());
			}
			if(args[1].equalsIgnoreCase("oldscroll")) {
				// The HashSet merges amounts with type names, so the resulting list has no fixed
				// order.
				HashSet<String> amounts = IntStream.range(1, 65).boxed().map(String::valueOf).collect(Collectors.toCollection(HashSet<String>::new));
				amounts.addAll(Stream.of(OldScrollType.values()).map(Enum::name).collect(Collectors.toList()));
				return new ArrayList<>(amounts);
			}
			if(args[1].equalsIgnoreCase("restorercrystal")) {
				HashSet<String> amounts = IntStream.range(1, 65).boxed().map(String::valueOf).collect(Collectors.toCollection(HashSet<String>::new));
				// Hour suggestions for the duration form. Values already in 1 to 64 are merged
				// away by the set, leaving 72, 120, 168 and 336 as the only additions.
				amounts.addAll(Arrays.asList("1","12","24","48","72","120","168","336"));
				return new ArrayList<>(amounts);
			}
		}else if(args.length == 5 && sender.hasPermission(adminPermission) && args[0].equalsIgnoreCase("give")) {
			if(args[1].equalsIgnoreCase("scrollofrestoration")) {
				// Fail rate from 0 to 100, matching the custom scroll clamp.
				return IntStream.range(0, 101).boxed().map(String::valueOf).collect(Collectors.toList());
			}
			if(args[1].equalsIgnoreCase("oldscroll")) {
				// Amount after a type name.
				return IntStream.range(1, 65).boxed().map(String::valueOf).collect(Collectors.toList());
			}
			if(args[1].equalsIgnoreCase("restorercrystal")) {
				// Amount after the hours.
				return IntStream.range(1, 65).boxed().map(String::valueOf).collect(Collectors.toList());
			}
		}else if(args.length == 6 && sender.hasPermission(adminPermission) && args[0].equalsIgnoreCase("give") && args[1].equalsIgnoreCase("scrollofrestoration")) {
			// Amount for a custom scroll, the sixth argument.
			return IntStream.range(1, 65).boxed().map(String::valueOf).collect(Collectors.toList());
			
		}
		// Positions past the sixth and any unmatched item type get no suggestions of their own.
		return null;
	}

}
