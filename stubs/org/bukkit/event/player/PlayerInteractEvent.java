// Stand-in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's, this event cannot be cancelled and has no use-item or use-block result.
 */
public class PlayerInteractEvent extends PlayerEvent {

  private final Action action;
  private final ItemStack item;
  private final Block clickedBlock;
  private final EquipmentSlot hand;

  public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clickedBlock, EquipmentSlot hand) {
    super(player);
    this.action = action;
    this.item = item;
    this.clickedBlock = clickedBlock;
    this.hand = hand;
  }

  public Action getAction() {
    return action;
  }

  public boolean hasItem() {
    return item != null;
  }

  public ItemStack getItem() {
    return item;
  }

  public boolean hasBlock() {
    return clickedBlock != null;
  }

  public Block getClickedBlock() {
    return clickedBlock;
  }

  public EquipmentSlot getHand() {
    return hand;
  }
}
