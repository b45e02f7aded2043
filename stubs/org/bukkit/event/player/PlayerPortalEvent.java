// Stand-in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

public class PlayerPortalEvent extends PlayerEvent {

  /**
   * No destination is held, unlike Bukkit's event with getTo and setTo.
   */
  private final Location from;
  private final TeleportCause cause;
  private boolean cancelled;

  public PlayerPortalEvent(Player player, Location from, TeleportCause cause) {
    super(player);
    this.from = from;
    this.cause = cause;
  }

  public Location getFrom() {
    return from;
  }

  public TeleportCause getCause() {
    return cause;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
