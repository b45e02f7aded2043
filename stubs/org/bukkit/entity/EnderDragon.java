// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Location;

public class EnderDragon extends LivingEntity {

  public enum Phase {
    CIRCLING
  }

  /**
   * Null until set; Bukkit always reports a phase.
   */
  private Phase phase;

  public EnderDragon(Location location) {
    super(EntityType.ENDER_DRAGON, location, 200);
  }

  public Phase getPhase() {
    return phase;
  }

  public void setPhase(Phase phase) {
    this.phase = phase;
  }
}
