// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

  private final EntityType type;
  private Location location;

  public Entity(EntityType type, Location location) {
    this.type = type;
    this.location = location.clone();
  }

  public EntityType getType() {
    return type;
  }

  public World getWorld() {
    return location.getWorld();
  }

  public Location getLocation() {
    return location.clone();
  }

  /**
   * Always true here; Bukkit's teleport can fail and return false.
   */
  public boolean teleport(Location location) {
    this.location = location.clone();
    return true;
  }

  public void remove() {
    getWorld().getEntities().remove(this);
  }
}
