// Stand-in for the Bukkit server API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.Inventory;

public class Block {

  private final World world;
  private final int x;
  private final int y;
  private final int z;
  private BlockData data;
  private Inventory inventory;
  EntityType spawnedType;

  public Block(World world, int x, int y, int z, BlockData data) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
    this.data = data;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getZ() {
    return z;
  }

  public Location getLocation() {
    return new Location(world, x, y, z);
  }

  public Block getRelative(BlockFace face) {
    return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
  }

  public Material getType() {
    return data.getMaterial();
  }

  public void setType(Material type) {
    setBlockData(type.createBlockData());
  }

  public BlockData getBlockData() {
    return data.clone();
  }

  public void setBlockData(BlockData data) {
    this.data = data.clone();
    world.keep(this);
  }

  /**
   * Types other than chest and spawner give a plain BlockState here, while Bukkit returns specific
   * states for signs, furnaces and similar blocks.
   */
  public BlockState getState() {
    if (getType() == Material.CHEST) {
      if (inventory == null) {
        inventory = new Inventory(27);
      }
      return new Chest(inventory);
    }
    return getType() == Material.SPAWNER ? new CreatureSpawner(this) : new BlockState();
  }
}
