// Stand-in for the Bukkit server API.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {

  private World world;
  private double x;
  private double y;
  private double z;

  public Location(World world, double x, double y, double z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Yaw and pitch are dropped here, unlike Bukkit's Location, which stores them.
   */
  public Location(World world, double x, double y, double z, float yaw, float pitch) {
    this(world, x, y, z);
  }

  public World getWorld() {
    return world;
  }

  public void setWorld(World world) {
    this.world = world;
  }

  public void setY(double y) {
    this.y = y;
  }

  public int getBlockX() {
    return (int) Math.floor(x);
  }

  public int getBlockY() {
    return (int) Math.floor(y);
  }

  public int getBlockZ() {
    return (int) Math.floor(z);
  }

  public Block getBlock() {
    return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
  }

  public Location add(double x, double y, double z) {
    this.x += x;
    this.y += y;
    this.z += z;
    return this;
  }

  public Location add(Vector vector) {
    return add(vector.getX(), vector.getY(), vector.getZ());
  }

  public Vector toVector() {
    return new Vector(x, y, z);
  }

  @Override
  public Location clone() {
    return new Location(world, x, y, z);
  }

  @Override
  public String toString() {
    return String.format("%s (%.1f, %.1f, %.1f)", world.getName(), x, y, z);
  }
}
