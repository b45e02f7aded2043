// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Location;

public class EnderSignal extends Entity {

  private Location targetLocation;

  public EnderSignal(Location location) {
    super(EntityType.ENDER_SIGNAL, location);
  }

  public Location getTargetLocation() {
    return targetLocation;
  }

  /**
   * Only stores the target; nothing moves the signal here.
   */
  public void setTargetLocation(Location targetLocation) {
    this.targetLocation = targetLocation;
  }
}
