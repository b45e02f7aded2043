// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {

  protected ItemStack[] contents;

  public Inventory(int size) {
    contents = new ItemStack[size];
  }

  /**
   * Amounts merge into the first matching slot with no stack limit, and nothing is returned,
   * unlike Bukkit's map of leftovers.
   */
  public void addItem(ItemStack... items) {
    for (ItemStack item : items) {
      int slot = first(item.getType());
      if (slot < 0) {
        contents[first(null)] = new ItemStack(item.getType(), item.getAmount());
      } else {
        contents[slot].setAmount(contents[slot].getAmount() + item.getAmount());
      }
    }
  }

  public void removeItem(ItemStack... items) {
    for (ItemStack item : items) {
      int slot = first(item.getType());
      if (slot >= 0 && contents[slot].getAmount() > item.getAmount()) {
        contents[slot].setAmount(contents[slot].getAmount() - item.getAmount());
      } else if (slot >= 0) {
        contents[slot] = null;
      }
    }
  }

  private int first(Material type) {
    for (int i = 0; i < contents.length; i++) {
      if (contents[i] == null ? type == null : contents[i].getType() == type) {
        return i;
      }
    }
    return -1;
  }

  public ItemStack[] getContents() {
    return contents.clone();
  }

  public void setContents(ItemStack[] contents) {
    this.contents = contents.clone();
  }
}
