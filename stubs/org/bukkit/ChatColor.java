// Stand-in for the Bukkit server API.
package org.bukkit;

public enum ChatColor {
  WHITE('f'), RED('c'), GOLD('6');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }
}
