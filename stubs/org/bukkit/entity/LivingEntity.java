// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class LivingEntity extends Entity {

  private final AttributeInstance maxHealth;
  private double health;

  public LivingEntity(EntityType type, Location location, double maxHealth) {
    super(type, location);
    this.maxHealth = new AttributeInstance(maxHealth);
    health = maxHealth;
  }

  /**
   * Every attribute gives the max-health instance here; Bukkit returns each attribute's own.
   */
  public AttributeInstance getAttribute(Attribute attribute) {
    return maxHealth;
  }

  public double getHealth() {
    return health;
  }

  public void damage(double amount) {
    Bukkit.getServer().getPluginManager().callEvent(new EntityDamageEvent(this));
    health = Math.max(0, health - amount);
    if (health == 0) {
      Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(this));
      remove();
    }
  }
}
