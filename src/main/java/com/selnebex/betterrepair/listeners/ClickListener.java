/*
 * Handles inventory clicks for two things: a Vault-backed shop GUI, and consumable items on the
 * cursor that are applied to the clicked item. When the clicked inventory's holder is the main GUI
 * holder, every click is cancelled. The raw slot then either closes the GUI or, through the GUI
 * item map, buys an item: the balance is checked, the item is built by the interact listener,
 * money is withdrawn, and the item goes to the inventory or drops at the player's feet. Otherwise
 * the cursor item is matched by material and an NBT tag to efficiency dust, security dust, a
 * restorer crystal or a scroll of restoration. Those items change a scroll's values or lower the
 * clicked item's RepairCost tag, and each use takes one item from the cursor stack.
 */
package com.selnebex.betterrepair.listeners;

import com.selnebex.betterrepair.BetterRepair;
import com.selnebex.betterrepair.api.BetterRepairAPI;
import com.selnebex.betterrepair.enums.OldScrollType;
import com.selnebex.betterrepair.enums.RestoreReason;
import com.selnebex.betterrepair.enums.ShopItem;
import com.selnebex.betterrepair.events.ItemRestoreEvent;
import com.selnebex.betterrepair.items.ScrollOfRestoration;
import com.selnebex.betterrepair.others.BetterRepairMainGuiHolder;
import com.selnebex.betterrepair.others.GuiItem;
import com.selnebex.betterrepair.others.NbtTags;
import com.selnebex.betterrepair.utils.LocalUtils;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import java.util.HashMap;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class ClickListener implements Listener  {
	private BetterRepair plugin;
	
	/**
	 * Registers itself with the plugin manager, so constructing one instance is enough to start
	 * receiving click events.
	 */
	public ClickListener(BetterRepair plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * ignoreCancelled skips clicks that an earlier listener has already cancelled.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onClick(InventoryClickEvent e) {
		// The shop branch runs only while Vault is hooked. If it is not hooked, a click in the GUI
		// falls through to the cursor branch below.
		if(plugin.isVaultHooked() && e.getInventory().getHolder() instanceof BetterRepairMainGuiHolder) {
			// Cancelling before any slot check keeps items from being moved in or out of the GUI,
			// whichever slot is clicked.
			e.setCancelled(true);
			Player player = (Player) e.getWhoClicked();
			if(e.getRawSlot() == plugin.guiInformation.closeItemSlot) {
				player.closeInventory();
			}else if(plugin.guiInformation.guiItemMap.containsKey(e.getRawSlot())) {
				GuiItem guiItem = plugin.guiInformation.guiItemMap.get(e.getRawSlot());
				ShopItem shopItem = guiItem.getShopItem();
				// A price of 0 skips the balance check, but withdrawPlayer is still called below
				// with 0.
				if(guiItem.getPrice() != 0) {
					if(!plugin.getEconomy().has(player, guiItem.getPrice())) {
						plugin.guiInformation.playFailSound(player);
						player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Not-enough-money")));
						return;
					}
				}
				// Each shop item maps to a fresh stack of one. An unrecognised shop item returns
				// before any money is withdrawn.
				ItemStack purchasedItem;
				if(shopItem == ShopItem.COMMON_OLD_SCROLL) {
					purchasedItem = plugin.interactListener.createOldScroll(OldScrollType.COMMON, 1);
				}else if(shopItem == ShopItem.RARE_OLD_SCROLL) {
					purchasedItem = plugin.interactListener.createOldScroll(OldScrollType.RARE, 1);
				}else if(shopItem == ShopItem.EPIC_OLD_SCROLL) {
					purchasedItem = plugin.interactListener.createOldScroll(OldScrollType.EPIC, 1);
				}else if(shopItem == ShopItem.LEGENDARY_OLD_SCROLL) {
					purchasedItem = plugin.interactListener.createOldScroll(OldScrollType.LEGENDARY, 1);
				}else if(shopItem == ShopItem.SCROLL_OF_RESTORATION) {
					purchasedItem = plugin.interactListener.createScrollOfRestoration(null, 1);
				}else if(shopItem == ShopItem.RESTORER_CRYSTAL) {
					purchasedItem = plugin.interactListener.createRestorerCrystal(1);
				}else if(shopItem == ShopItem.MYSTERY_DUST) {
					purchasedItem = plugin.interactListener.createMysteryDust(1);
				}else if(shopItem == ShopItem.EFFICIENCY_DUST) {
					purchasedItem = plugin.interactListener.createEfficiencyDust(1);
				}else if(shopItem == ShopItem.SECURITY_DUST) {
					purchasedItem = plugin.interactListener.createSecurityDust(1);
				}else{
					return;
				}
				// Withdrawing comes after the item is built, so an unknown shop item never charges
				// the player. If the withdrawal fails, no item is given.
				EconomyResponse r = plugin.getEconomy().withdrawPlayer(player, guiItem.getPrice());
			    if(!r.transactionSuccess()) {
			    	plugin.guiInformation.playFailSound(player);
			    	player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Error-processing-transaction")));
			    }else{
			    	plugin.guiInformation.playPurchaseSound(player);
			    	// addItem returns the stacks that did not fit, keyed by argument index. The
			    	// map is empty when everything fit.
			    	HashMap<Integer, ItemStack> extraDrops = player.getInventory().addItem(purchasedItem);
			    	// Leftovers are dropped at the player's location, and the player gets the
			    	// Purchased-extra message instead of Purchased.
			    	if(extraDrops.size() >= 1) {
			    		extraDrops.values().forEach(extraDrop -> player.getWorld().dropItemNaturally(player.getLocation(), extraDrop));
			    		player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Purchased-extra").replace("{PURCHASED}", guiItem.getDisplayName())));
			    	}else{
			    		player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Purchased").replace("{PURCHASED}", guiItem.getDisplayName())));
			    	}
			    }
			}
		}else if(e.getCursor() != null && e.getCurrentItem() != null) {
			// Result slots are ignored, so nothing is ever applied to an output slot.
			if(e.getSlotType() == InventoryType.SlotType.RESULT) {
				return;
			}
			// The material check is a quick filter and the NBT tag confirms the dust. An untagged
			// item of the same material falls through to the later checks.
			if(e.getCurrentItem().getType() != Material.AIR && e.getCursor().getType() == plugin.interactListener.efficiencyDustMaterial) {
				NBTItem nbtItem = new NBTItem(e.getCursor());
				if(nbtItem.hasKey(NbtTags.EFFICIENCY_DUST)) {
					// The dust value is clamped to 1..100. For example, a tag of 250 gives 100,
					// and a tag of 0 or a negative gives 1.
					int efficiencyValue = Math.max(1, Math.min(100, nbtItem.getInteger(NbtTags.EFFICIENCY_DUST)));
					ScrollOfRestoration scrollOfRestoration = new ScrollOfRestoration(e.getCurrentItem());
					// If the clicked item is not a valid scroll, the code returns below without
					// cancelling, so the click goes ahead as a normal inventory move.
					if(scrollOfRestoration.isValid()) {
						Player player = (Player) e.getWhoClicked();
						// A stack of more than one scroll is refused with a message, and the click
						// is not cancelled.
						if(e.getCurrentItem().getAmount() > 1) {
							player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Efficiency-dust.Cannot-stacked").replace("{DUST}", plugin.interactListener.efficiencyDustInfo.getDisplayname())));
						}else{
							// A scroll already at 100 percent is left alone, and the click is not
							// cancelled.
							if(scrollOfRestoration.getRestorationPercent() < 100) {
								e.setCancelled(true);
								// One dust is removed. When fixReduce is set and only one remains,
								// LocalUtils.removeCursor is used instead of setting the amount to
								// zero.
								if(e.getCursor().getAmount() <= 1) {
									if(plugin.fixReduce) {
										LocalUtils.removeCursor(e);
									}else{
										e.getCursor().setAmount(e.getCursor().getAmount()-1);
									}
								}else{
									e.getCursor().setAmount(e.getCursor().getAmount()-1);
								}
								// Example: 60 percent plus a value of 50 gives 110, which is
								// clamped to 100. The fail rate is copied unchanged.
								ScrollOfRestoration newScrollOfRestoration = new ScrollOfRestoration(Math.max(1, Math.min(100, scrollOfRestoration.getRestorationPercent() + efficiencyValue)), scrollOfRestoration.getFailRate());
								// The clicked scroll is replaced by a newly built item carrying
								// the new values.
								e.setCurrentItem(BetterRepairAPI.createScrollOfRestoration(newScrollOfRestoration));
								plugin.interactListener.efficiencyDustInfo.playSound(player);
								player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Efficiency-dust.Applied").replace("{DUST}", plugin.interactListener.efficiencyDustInfo.getDisplayname())));
							}
						}
					}
					return;
				}
			}
			if(e.getCurrentItem().getType() != Material.AIR && e.getCursor().getType() == plugin.interactListener.securityDustMaterial) {
				NBTItem nbtItem = new NBTItem(e.getCursor());
				if(nbtItem.hasKey(NbtTags.SECURITY_DUST)) {
					// The security value gets the same 1..100 clamp as efficiency dust.
					int securityValue = Math.max(1, Math.min(100, nbtItem.getInteger(NbtTags.SECURITY_DUST)));
					ScrollOfRestoration scrollOfRestoration = new ScrollOfRestoration(e.getCurrentItem());
					if(scrollOfRestoration.isValid()) {
						Player player = (Player) e.getWhoClicked();
						if(e.getCurrentItem().getAmount() > 1) {
							player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Security-dust.Cannot-stacked").replace("{DUST}", plugin.interactListener.securityDustInfo.getDisplayname())));
						}else{
							// Dust is used only while the fail rate is above 0. A scroll at 0 is
							// left alone and the click is not cancelled.
							if(scrollOfRestoration.getFailRate() > 0) {
								e.setCancelled(true);
								if(e.getCursor().getAmount() <= 1) {
									if(plugin.fixReduce) {
										LocalUtils.removeCursor(e);
									}else{
										e.getCursor().setAmount(e.getCursor().getAmount()-1);
									}
								}else{
									e.getCursor().setAmount(e.getCursor().getAmount()-1);
								}
								// Example: a fail rate of 30 minus a value of 50 gives -20, which
								// is clamped to 0. The restoration percent is kept.
								ScrollOfRestoration newScrollOfRestoration = new ScrollOfRestoration(scrollOfRestoration.getRestorationPercent(), Math.max(0, Math.min(100, scrollOfRestoration.getFailRate() - securityValue)));
								e.setCurrentItem(BetterRepairAPI.createScrollOfRestoration(newScrollOfRestoration));
								plugin.interactListener.securityDustInfo.playSound(player);
								player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Security-dust.Applied").replace("{DUST}", plugin.interactListener.securityDustInfo.getDisplayname())));
							}
						}
					}
					return;
				}
			}
			if(e.getCurrentItem().getType() != Material.AIR && e.getCursor().getType() == plugin.interactListener.restorerCrystalMaterial) {
				NBTItem nbtItem = new NBTItem(e.getCursor());
				if(nbtItem.hasKey(NbtTags.RESTORER_CRYSTAL)) {
					Player player = (Player) e.getWhoClicked();
					NBTCompound nbtCompound = nbtItem.getCompound(NbtTags.RESTORER_CRYSTAL);
					// The crystal's data sits in a nested compound. A missing mode key is reported
					// as an invalid crystal.
					if(nbtCompound.hasKey(NbtTags.RESTORER_CRYSTAL_MODE)) {
						int mode = nbtCompound.getInteger(NbtTags.RESTORER_CRYSTAL_MODE);
						// Mode 0 skips the expiry check entirely. Any other mode needs a date key,
						// or the crystal is reported as invalid.
						if(mode != 0) {
							if(!nbtCompound.hasKey(NbtTags.RESTORER_CRYSTAL_DATE)) {
								player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restorer-crystal.Invalid-crystal")));
								return;
							}
							long dateTimeStamp = nbtCompound.getLong(NbtTags.RESTORER_CRYSTAL_DATE);
							// The date is compared with System.currentTimeMillis, so it is in
							// epoch milliseconds. A past date still uses up one crystal and
							// cancels the click, but the target is not restored.
							if(dateTimeStamp < System.currentTimeMillis()) {
								plugin.interactListener.restorerCrystalInfo.playExpireSound(player);
								e.setCancelled(true);
								if(e.getCursor().getAmount() <= 1) {
									if(plugin.fixReduce) {
										LocalUtils.removeCursor(e);
									}else{
										e.getCursor().setAmount(e.getCursor().getAmount()-1);
									}
								}else{
									e.getCursor().setAmount(e.getCursor().getAmount()-1);
								}
								player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restorer-crystal.Expired-crystal")));
								return;
							}
						}
						NBTItem targetNbtItem = new NBTItem(e.getCurrentItem());
						// RepairCost is the vanilla anvil work penalty tag. An item without it is
						// rejected, and the click is not cancelled.
						if(!targetNbtItem.hasKey("RepairCost")) {
							player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restorer-crystal.New-or-invalid")));
							return;
						}
						// Other plugins may cancel the ItemRestoreEvent. In that case nothing is
						// consumed, the click is not cancelled, and any cancel message is shown.
						ItemRestoreEvent itemRestoreEvent = new ItemRestoreEvent(player, e.getCurrentItem(), RestoreReason.RESTORER_CRYSTAL);
						Bukkit.getServer().getPluginManager().callEvent(itemRestoreEvent);
						if(itemRestoreEvent.isCancelled()) {
							if(itemRestoreEvent.getCancelMessage() != null) {
								player.sendMessage(LocalUtils.colorize(itemRestoreEvent.getCancelMessage()));
							}
							return;
						}
						e.setCancelled(true);
						if(e.getCursor().getAmount() <= 1) {
							if(plugin.fixReduce) {
								LocalUtils.removeCursor(e);
							}else{
								e.getCursor().setAmount(e.getCursor().getAmount()-1);
							}
						}else{
							e.getCursor().setAmount(e.getCursor().getAmount()-1);
						}
						// The crystal removes the penalty tag entirely instead of lowering it.
						targetNbtItem.removeKey("RepairCost");
						// The edited item from the NBT wrapper is written back into the clicked
						// slot.
						e.setCurrentItem(targetNbtItem.getItem());
						plugin.interactListener.restorerCrystalInfo.playRestoreSound(player);
						player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restorer-crystal.Restored")));
					}else{
						player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restorer-crystal.Invalid-crystal")));
					}
					// Any tagged crystal returns here, so a crystal never reaches the scroll check
					// below.
					return;
				}
			}
			if(e.getCurrentItem().getType() != Material.AIR && e.getCursor().getType() == plugin.interactListener.scrollOfRestorationMaterial) {
				NBTItem nbtItem = new NBTItem(e.getCursor());
				if(nbtItem.hasKey(NbtTags.SCROLL_OF_RESTORATION)) {
					// Index 0 holds the restoration percent and index 1 the fail rate. An array
					// with fewer than two entries cancels the click and reports an invalid scroll.
					int[] values = nbtItem.getIntArray(NbtTags.SCROLL_OF_RESTORATION);
					Player player = (Player) e.getWhoClicked();
					if(values.length < 2) {
						e.setCancelled(true);
						player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restoration.Invalid-scroll")));
						return;
					}
					NBTItem nbtTargetItem = new NBTItem(e.getCurrentItem());
					if(!nbtTargetItem.hasKey("RepairCost")) {
						player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restoration.New-or-invalid")));
						return;
					}
					int actualRepairCost = nbtTargetItem.getInteger("RepairCost");
					if(actualRepairCost <= 5) {
						// A low repair cost is treated as an almost new item
						player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restoration.Almost-new")));
						return;
					}
					// Each value is clamped: the percent to 1..100 and the fail rate to 0..100.
					// For example, values of 0 and 150 become 1 and 100.
					int restorationPercent = Math.max(1, Math.min(100, values[0]));
					int failRate = Math.max(0, Math.min(100, values[1]));
					ScrollOfRestoration scrollOfRestoration = new ScrollOfRestoration(restorationPercent, failRate);
					// The event carries a scroll built from the clamped values. The new cost below
					// reads the percent back from the event.
					ItemRestoreEvent itemRestoreEvent = new ItemRestoreEvent(player, e.getCurrentItem(), RestoreReason.SCROLL_OF_RESTORATION, scrollOfRestoration);
					Bukkit.getServer().getPluginManager().callEvent(itemRestoreEvent);
					if(itemRestoreEvent.isCancelled()) {
						if(itemRestoreEvent.getCancelMessage() != null) {
							player.sendMessage(LocalUtils.colorize(itemRestoreEvent.getCancelMessage()));
						}
						return;
					}
					// The scroll is used up before the outcome is known, so a failed attempt still
					// costs one scroll.
					e.setCancelled(true);
					if(e.getCursor().getAmount() <= 1) {
						if(plugin.fixReduce) {
							LocalUtils.removeCursor(e);
						}else{
							e.getCursor().setAmount(e.getCursor().getAmount()-1);
						}
					}else{
						e.getCursor().setAmount(e.getCursor().getAmount()-1);
					}
					// Success is read from the event's isSuccessful; no roll against the fail rate
					// happens here.
					if(itemRestoreEvent.isSuccessful()) {
						if(plugin.interactListener.scrollOfRestorationInfo.getSuccessSound() != null) {
							player.playSound(player.getLocation(), plugin.interactListener.scrollOfRestorationInfo.getSuccessSound(), 1f, 1f);
						}
						// The cost is cut by the percent and rounded up. A cost of 20 at 40
						// percent gives 60*20/100 = 12. A cost of 7 at 50 percent gives 3.5,
						// rounded up to 4. At 100 percent the cost becomes 0.
						int newRepairCost = (int) Math.ceil((100.0d - itemRestoreEvent.getScrollOfRestoration().getRestorationPercent())*actualRepairCost/100.0d);
						nbtTargetItem.setInteger("RepairCost", newRepairCost);
						e.setCurrentItem(nbtTargetItem.getItem());
						// The message shows the percent clamped from the cursor's tag, not the
						// value read from the event.
						player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restoration.Success").replace("{RESTORATIONPERCENT}", String.valueOf(restorationPercent))));
					}else{
						// On failure the target item is left unchanged, but the scroll has already
						// been taken.
						if(plugin.interactListener.scrollOfRestorationInfo.getFailSound() != null) {
							player.playSound(player.getLocation(), plugin.interactListener.scrollOfRestorationInfo.getFailSound(), 1f, 1f);
						}
						player.sendMessage(LocalUtils.colorize(plugin.getFiles().getConfiguration().get().getString("Messages.Restoration.Fail")));
					}
				}
			}
		}
	}
}
