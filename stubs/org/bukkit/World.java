// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EnderSignal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {

  public enum Environment {
    NORMAL, NETHER, THE_END
  }

  private final String name;
  private final Environment environment;
  private final long seed;
  private final Material ground;
  private final Map<List<Integer>, Block> blocks = new HashMap<>();
  private final List<Entity> entities = new ArrayList<>();

  public World(String name, Environment environment, long seed) {
    this.name = name;
    this.environment = environment;
    this.seed = seed;
    ground = environment == Environment.NETHER ? Material.NETHERRACK : environment == Environment.THE_END ? Material.END_STONE : Material.STONE;
  }

  public String getName() {
    return name;
  }

  public Environment getEnvironment() {
    return environment;
  }

  public long getSeed() {
    return seed;
  }

  /**
   * Spawn is fixed at 0, 63, 0 here, unlike Bukkit, which returns the world's stored spawn point.
   */
  public Location getSpawnLocation() {
    return new Location(this, 0, 63, 0);
  }

  public Block getBlockAt(int x, int y, int z) {
    Block block = blocks.get(List.of(x, y, z));
    return block != null ? block : new Block(this, x, y, z, (y < 63 ? ground : Material.AIR).createBlockData());
  }

  public void keep(Block block) {
    blocks.put(List.of(block.getX(), block.getY(), block.getZ()), block);
  }

  /**
   * The structure type and findUnexplored are ignored, and only frame blocks set through setType
   * or setBlockData are searched, unlike Bukkit, which locates generated structures.
   */
  public Location locateNearestStructure(Location origin, StructureType type, int radius, boolean findUnexplored) {
    return blocks.values().stream()
        .filter(block -> block.getType() == Material.END_PORTAL_FRAME)
        .filter(block -> Math.abs(block.getX() - origin.getBlockX()) <= radius * 16 && Math.abs(block.getZ() - origin.getBlockZ()) <= radius * 16)
        .map(Block::getLocation)
        .min(Comparator.comparingDouble(location -> location.toVector().subtract(origin.toVector()).length()))
        .orElse(null);
  }

  public Entity spawnEntity(Location location, EntityType type) {
    Location at = location.clone();
    at.setWorld(this);
    Entity entity = switch (type) {
      case ENDER_DRAGON -> new EnderDragon(at);
      case ENDER_SIGNAL -> new EnderSignal(at);
      default -> new Entity(type, at);
    };
    entities.add(entity);
    return entity;
  }

  public List<Entity> getEntities() {
    return entities;
  }

  public Collection<Entity> getEntitiesByClasses(Class<?>... classes) {
    return entities.stream().filter(entity -> Arrays.stream(classes).anyMatch(type -> type.isInstance(entity))).toList();
  }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    System.out.println("Sound " + sound + " at " + location);
  }
}
