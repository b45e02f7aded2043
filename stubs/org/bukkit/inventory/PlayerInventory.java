// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

  public PlayerInventory() {
    super(36);
  }

  public ItemStack getItemInMainHand() {
    return contents[0];
  }

  public void setItemInMainHand(ItemStack item) {
    contents[0] = item;
  }
}
