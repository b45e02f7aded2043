// Stand-in for the Bukkit server API.
package org.bukkit;

import org.bukkit.World.Environment;

public class WorldCreator {

  private final String name;
  /**
   * Seed defaults to zero here, unlike Bukkit's random seed.
   */
  private long seed;
  private Environment environment = Environment.NORMAL;

  public WorldCreator(String name) {
    this.name = name;
  }

  public String name() {
    return name;
  }

  public long seed() {
    return seed;
  }

  public WorldCreator seed(long seed) {
    this.seed = seed;
    return this;
  }

  public Environment environment() {
    return environment;
  }

  public WorldCreator environment(Environment environment) {
    this.environment = environment;
    return this;
  }

  public World createWorld() {
    return Bukkit.getServer().createWorld(this);
  }
}
