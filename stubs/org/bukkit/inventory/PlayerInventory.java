// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

  public PlayerInventory() {
    super(41);
  }

  public ItemStack getItem(EquipmentSlot slot) {
    // Every slot but HAND uses 40.
    return contents[slot == EquipmentSlot.HAND ? 0 : 40];
  }

  public void setItem(EquipmentSlot slot, ItemStack item) {
    contents[slot == EquipmentSlot.HAND ? 0 : 40] = item;
  }
}
