// Stand-in for the Bukkit server API.
package org.bukkit.block.data;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class SimpleBlockData implements BlockData, Cloneable {

  private final Material material;

  public SimpleBlockData(Material material) {
    this.material = material;
  }

  @Override
  public Material getMaterial() {
    return material;
  }

  @Override
  public BlockData clone() {
    try {
      return (BlockData) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public static class Directional extends SimpleBlockData implements org.bukkit.block.data.Directional {

    private BlockFace facing = BlockFace.NORTH;

    public Directional(Material material) {
      super(material);
    }

    public BlockFace getFacing() {
      return facing;
    }

    public void setFacing(BlockFace facing) {
      this.facing = facing;
    }
  }

  public static class Door extends Directional implements org.bukkit.block.data.type.Door {

    private Half half = Half.BOTTOM;

    public Door(Material material) {
      super(material);
    }

    public Half getHalf() {
      return half;
    }

    public void setHalf(Half half) {
      this.half = half;
    }
  }

  public static class Levelled extends SimpleBlockData implements org.bukkit.block.data.Levelled {

    private int level;

    public Levelled(Material material) {
      super(material);
    }

    public int getLevel() {
      return level;
    }

    /**
     * Any int is accepted here, while Bukkit rejects out-of-range levels.
     */
    public void setLevel(int level) {
      this.level = level;
    }

    /**
     * Fixed at 15 here; Bukkit's maximum depends on the block, such as 3 for a cauldron.
     */
    public int getMaximumLevel() {
      return 15;
    }
  }
}
