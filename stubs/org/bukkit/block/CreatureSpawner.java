// Stand-in for the Bukkit server API.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {

  private final Block block;
  private EntityType spawnedType;

  CreatureSpawner(Block block) {
    this.block = block;
    spawnedType = block.spawnedType;
  }

  public EntityType getSpawnedType() {
    return spawnedType;
  }

  public void setSpawnedType(EntityType spawnedType) {
    this.spawnedType = spawnedType;
  }

  /**
   * Always true here; force is ignored.
   */
  public boolean update(boolean force) {
    block.spawnedType = spawnedType;
    return true;
  }
}
