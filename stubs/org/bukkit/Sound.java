// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Sound {
  ENTITY_ENDER_EYE_LAUNCH, BLOCK_PORTAL_TRAVEL
}
