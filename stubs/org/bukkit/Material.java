// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.EnumSet;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.SimpleBlockData;

public enum Material {
  AIR, CAVE_AIR, VOID_AIR, STONE, NETHERRACK, END_STONE, OBSIDIAN, BEDROCK, WATER, LAVA, COBBLESTONE, COBWEB, BOOKSHELF,
  STONE_BRICKS, CRACKED_STONE_BRICKS, MOSSY_STONE_BRICKS, INFESTED_STONE_BRICKS, INFESTED_MOSSY_STONE_BRICKS,
  INFESTED_CRACKED_STONE_BRICKS, INFESTED_STONE, INFESTED_COBBLESTONE, NETHER_BRICKS, CRACKED_NETHER_BRICKS,
  POLISHED_BLACKSTONE_BRICKS, CRACKED_POLISHED_BLACKSTONE_BRICKS, IRON_BARS, OAK_FENCE, NETHER_BRICK_FENCE, STONE_BRICK_SLAB,
  SMOOTH_STONE_SLAB, POLISHED_BLACKSTONE_BRICK_SLAB, NETHER_BRICK_SLAB, STONE_BRICK_STAIRS, COBBLESTONE_STAIRS,
  POLISHED_BLACKSTONE_BRICK_STAIRS, WARPED_STAIRS, OAK_PLANKS, WARPED_PLANKS, OAK_DOOR, IRON_DOOR, CRIMSON_DOOR, WARPED_DOOR,
  STONE_BUTTON, WARPED_BUTTON, TORCH, WALL_TORCH, LADDER, CHEST, SPAWNER, END_PORTAL_FRAME, END_PORTAL, DRAGON_EGG, ENDER_EYE;

  public boolean isSolid() {
    return !EnumSet.of(AIR, CAVE_AIR, VOID_AIR, WATER, LAVA, COBWEB, STONE_BUTTON, WARPED_BUTTON, TORCH, WALL_TORCH, LADDER, END_PORTAL).contains(this);
  }

  public BlockData createBlockData() {
    if (name().endsWith("_DOOR")) {
      return new SimpleBlockData.Door(this);
    }
    if (this == WATER || this == LAVA) {
      return new SimpleBlockData.Levelled(this);
    }
    // Stairs get only facing data here and iron bars get none; Bukkit gives them Stairs data (with
    // half and shape) and Fence data.
    if (name().endsWith("_STAIRS") || name().endsWith("_BUTTON") || EnumSet.of(CHEST, WALL_TORCH, LADDER, END_PORTAL_FRAME).contains(this)) {
      return new SimpleBlockData.Directional(this);
    }
    return new SimpleBlockData(this);
  }
}
