// Stand-in for the Bukkit server API.
package org.bukkit.entity;

public enum EntityType {
  PLAYER, ENDER_DRAGON, ENDER_CRYSTAL, ENDER_SIGNAL, SILVERFISH, ZOMBIE
}
