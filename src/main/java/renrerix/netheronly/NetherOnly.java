/*
 * Makes the Nether the only playable dimension: players are sent to a Nether spawn found by
 * search, a copy of the Overworld stronghold is rebuilt in Nether blocks, and a separate
 * Nether-environment world holds a rebuilt End island with a dragon. On the first enable, when
 * that world's folder is missing, a delayed setup copies the stronghold and builds the dragon
 * world, its exit portal and its arrival platform. Eyes of ender thrown in the Nether fly toward
 * the copied stronghold, End portals lead to the dragon world, and a shared boss bar follows the
 * dragon's health until its death opens the exit portal. Scan results and the spawn point are
 * cached in static fields, where -1 or null means not yet computed.
 */
package renrerix.netheronly;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.StructureType;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.WorldCreator;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.data.Bisected.Half;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.type.Door;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EnderDragon.Phase;
import org.bukkit.entity.EnderSignal;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class NetherOnly extends JavaPlugin implements Listener {

  /**
   * World holding the rebuilt End island; the existence of its folder is the marker that setup has
   * already run.
   */
  private static final String NETHER_END_WORLD_NAME = "world_nether_the_end";
  /**
   * Target point in "world_nether": the Overworld stronghold's X and Z, with Y set to its lowest
   * stone-brick row; thrown eyes of ender fly toward it.
   */
  private Location strongholdLocation;
  /**
   * One bar shared by all players. A player is added on entering the dragon world while a dragon
   * lives there, and removed on leaving that world or when the dragon dies.
   */
  private BossBar bossBar;

  @Override
  public void onEnable() {
    getServer().getPluginManager().registerEvents(this, this);
    this.bossBar = Bukkit.createBossBar(ChatColor.WHITE + "Ender Dragon", BarColor.PINK, BarStyle.SOLID);

    // Computed on every enable, not only at first setup, because eye-of-ender targeting needs it
    // on each run. The lowest-point scan it triggers also fills the static cache that setup
    // reuses.
    strongholdLocation = generateStrongholdLocation();

    // createNetherEndWorld creates this folder, so setup runs on the first enable and later
    // enables skip it.
    if (!new File(NETHER_END_WORLD_NAME).exists()) {
      // Setup is deferred by 200 ticks, which is ten seconds at the normal 20 ticks per second.
      new BukkitRunnable() {
        @Override
        public void run() {
          setup();
        }
      }.runTaskLater(this, 200);
    }
  }

  /**
   * The stronghold is copied first, then the dragon world is created. Only after that are its
   * portal and platform placed, since both methods look the world up by name and would get null
   * before it exists.
   */
  private void setup() {
    Bukkit.broadcastMessage(ChatColor.RED + "Setting up. This can take a bit of time!");

    World world = Bukkit.getWorld("world");
    // Searches within 10 chunks of the Overworld spawn and may return an already explored
    // stronghold. This local variable is the source point in the Overworld and hides the field,
    // which holds the Nether target.
    Location strongholdLocation = world.locateNearestStructure(world.getSpawnLocation(), StructureType.STRONGHOLD, 10, false);

    Bukkit.broadcastMessage(ChatColor.RED + "Copying stronghold structure...");
    // The lowest point comes from the static cache filled during onEnable. Copied blocks keep
    // their X and Z and are shifted so the lowest brick row lands at Y 5.
    copyStronghold(strongholdLocation, this.strongholdLocation, getLowestStrongholdPoint(strongholdLocation), getHighestStrongholdPoint(strongholdLocation));

    Bukkit.broadcastMessage(ChatColor.RED + "Creating Nether-End dimension...");
    createNetherEndWorld(world.getSeed());
    generateEndPortal();
    generateEndPlatform();

    Bukkit.broadcastMessage(ChatColor.GOLD + "Completed, you can now play!");
  }

  /**
   * Lays a 5 by 5 obsidian floor at Y 48 centred on X 100, Z 0, with four layers of air above it.
   * A player teleported to (100, 49, 0) therefore stands on the floor with headroom.
   */
  private void generateEndPlatform() {
    World targetWorld = Bukkit.getWorld(NETHER_END_WORLD_NAME);
    for (int x = -2; x <= 2; x++) {
      for (int z = -2; z <= 2; z++) {
        for (int y = 0; y < 5; y++) {
          targetWorld.getBlockAt(100 + x, 48 + y, z).setType(y == 0 ? Material.OBSIDIAN : Material.AIR);
        }
      }
    }
  }

  /**
   * Builds the unlit exit portal at the dragon world's origin: a 5 by 5 bedrock basin at Y 61 with
   * its corners raised to 62, a bedrock rim at Y 62 one block further out, and a centre pillar
   * from Y 62 to 65. The air left at Y 62 inside the rim is filled with portal blocks when the
   * dragon dies.
   */
  private void generateEndPortal() {
    World targetWorld = Bukkit.getWorld(NETHER_END_WORLD_NAME);
    for (int x = -2; x <= 2; x++) {
      for (int z = -2; z <= 2; z++) {
        // Generate end portal frame
        for (int y = 0; y < 10; y++) {
          // Clears ten blocks upward so no block copied from the End island is left inside the
          // basin.
          targetWorld.getBlockAt(x, 61 + y, z).setType(Material.AIR);
        }
        // Raising the corners to Y 62 makes the basin's outline, together with the rim, round off
        // at portal level.
        targetWorld.getBlockAt(x, Math.abs(x) == 2 && Math.abs(z) == 2 ? 62 : 61, z).setType(Material.BEDROCK);
      }
    }

    // Each value of i covers the middle three blocks of one side, at X or Z equal to plus or minus
    // 3.
    for (int i = -1; i <= 1; i++) {
      for (int y = 0; y < 10; y++) {
        targetWorld.getBlockAt(3, 61 + y, i).setType(Material.AIR);
        targetWorld.getBlockAt(-3, 61 + y, i).setType(Material.AIR);
        targetWorld.getBlockAt(i, 61 + y, 3).setType(Material.AIR);
        targetWorld.getBlockAt(i, 61 + y, -3).setType(Material.AIR);
      }

      targetWorld.getBlockAt(3, 62, i).setType(Material.BEDROCK);
      targetWorld.getBlockAt(-3, 62, i).setType(Material.BEDROCK);
      targetWorld.getBlockAt(i, 62, 3).setType(Material.BEDROCK);
      targetWorld.getBlockAt(i, 62, -3).setType(Material.BEDROCK);
    }

    // Generate torches
    setBlockDirection(targetWorld, -1, 64, 0, Material.WALL_TORCH, BlockFace.WEST);
    // Each torch sits one block out from the centre pillar and faces away from it, so it hangs on
    // the pillar's side at Y 64.
    setBlockDirection(targetWorld, 0, 64, -1, Material.WALL_TORCH, BlockFace.NORTH);
    setBlockDirection(targetWorld, 1, 64, 0, Material.WALL_TORCH, BlockFace.EAST);
    setBlockDirection(targetWorld, 0, 64, 1, Material.WALL_TORCH, BlockFace.SOUTH);

    // Pillar to egg
    for (int y = 0; y < 4; y++) {
      // The pillar top is Y 65, so the dragon egg placed at Y 66 on death rests on it.
      targetWorld.getBlockAt(0, 62 + y, 0).setType(Material.BEDROCK);
    }
  }

  /**
   * Sets the material first and then edits that block's own default data. The cast to Directional
   * works only once the block is a type that has a facing; a material without one throws
   * ClassCastException.
   */
  private void setBlockDirection(World world, int x, int y, int z, Material material, BlockFace blockFace) {
    Block block = world.getBlockAt(x, y, z);
    block.setType(material);
    Directional directional = (Directional) block.getBlockData();
    directional.setFacing(blockFace);
    block.setBlockData(directional);
  }

  @EventHandler
  public void onPlayerJoinEvent(PlayerJoinEvent e) {
    // Players joining in a world of any other environment are moved to the shared spawn. The
    // dragon world also counts as Nether, so players there stay where they are.
    if (e.getPlayer().getWorld().getEnvironment() != Environment.NETHER) {
      e.getPlayer().teleport(getGoodNetherSpawn());
    }
  }

  @EventHandler
  public void onPlayerRespawnEvent(PlayerRespawnEvent e) {
    // Replaces every respawn point, bed and anchor spawns included, with the shared Nether spawn.
    e.setRespawnLocation(getGoodNetherSpawn());
  }

  @EventHandler
  public void onPlayerInteractEvent(PlayerInteractEvent e) {
    // Only right-clicks with an eye of ender in hand are handled; left clicks and other items keep
    // their normal behaviour.
    if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
        && e.hasItem() && e.getItem().getType() == Material.ENDER_EYE) {
      Player player = e.getPlayer();
      if (player.getWorld().getEnvironment() != Environment.NETHER) {
        return;
      }
      // Clicking a portal frame returns early, so the normal frame-filling interaction still
      // happens.
      if (e.hasBlock() && e.getClickedBlock().getType() == Material.END_PORTAL_FRAME) {
        return;
      }

      // The event is not cancelled; this signal is launched in addition to whatever the game does.
      EnderSignal enderSignal = (EnderSignal) player.getWorld().spawnEntity(player.getEyeLocation(), EntityType.ENDER_SIGNAL);
      // The target is 20 blocks from the player, straight toward the copied stronghold, vertical
      // difference included. For example, from (0, 64, 0) toward (300, 5, 400) the difference
      // (300, -59, 400) has length about 503.5, which gives an offset near (11.9, -2.3, 15.9).
      enderSignal.setTargetLocation(
          player.getLocation().clone().add(strongholdLocation.toVector().subtract(player.getLocation().toVector()).normalize().multiply(20)));
      player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDER_EYE_LAUNCH, 1, 1);
      // Creative players keep the eye. Otherwise one eye is taken from the hand used, and the slot
      // is cleared when it held the last one.
      if (player.getGameMode() != GameMode.CREATIVE) {
        if (e.getItem().getAmount() == 1) {
          player.getInventory().setItem(e.getHand(), null);
        } else {
          player.getInventory().getItem(e.getHand()).setAmount(e.getItem().getAmount() - 1);
        }
      }
    }
  }

  /**
   * Every portal use from a Nether-environment world is cancelled, which blocks Nether portals to
   * the Overworld. End portals are then handled by hand.
   */
  @EventHandler
  public void onPlayerPortalEvent(PlayerPortalEvent e) {
    Player player = e.getPlayer();
    if (player.getWorld().getEnvironment() == Environment.NETHER) {
      e.setCancelled(true);
      if (e.getCause() == TeleportCause.END_PORTAL) {
        // Leaving the dragon world through its exit portal returns the player to the shared Nether
        // spawn.
        if (e.getFrom().getWorld().getName().equals(NETHER_END_WORLD_NAME)) {
          player.teleport(getGoodNetherSpawn());
        } else {
          // The first use creates and builds the world; later calls just load the existing world
          // and return early.
          World targetWorld = createNetherEndWorld(player.getWorld().getSeed());
          // Lands on the obsidian platform at Y 48. Yaw 90 faces negative X, toward the island
          // centre.
          player.teleport(new Location(targetWorld, 100, 49, 0, 90, 0));
          player.playSound(player.getLocation(), Sound.BLOCK_PORTAL_TRAVEL, 1, 1);
        }
      }
    }
  }

  @EventHandler
  public void onPlayerChangedWorldEvent(PlayerChangedWorldEvent e) {
    // The bar is shown only if a dragon is alive in the world when the player arrives. Moving to
    // any other world removes the player from the bar.
    if (e.getPlayer().getWorld().getName().equalsIgnoreCase(NETHER_END_WORLD_NAME)) {
      if (!e.getPlayer().getWorld().getEntitiesByClasses(EnderDragon.class).isEmpty()) {
        bossBar.addPlayer(e.getPlayer());
      }
    } else {
      bossBar.removePlayer(e.getPlayer());
    }
  }

  @EventHandler
  public void onEntityDamageEvent(EntityDamageEvent e) {
    if (e.getEntity() instanceof EnderDragon) {
      if (e.getEntity().getWorld().getName().equalsIgnoreCase(NETHER_END_WORLD_NAME)) {
        EnderDragon enderDragon = (EnderDragon) e.getEntity();
        // Progress is current health over base max health, a fraction from 0 to 1: 100 of 200
        // gives 0.5. setProgress accepts only values in that range.
        bossBar.setProgress(enderDragon.getHealth() / enderDragon.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
      }
    }
  }

  @EventHandler
  public void onEntityRegainHealthEvent(EntityRegainHealthEvent e) {
    // Update boss bar
    if (e.getEntity() instanceof EnderDragon) {
      if (e.getEntity().getWorld().getName().equalsIgnoreCase(NETHER_END_WORLD_NAME)) {
        EnderDragon enderDragon = (EnderDragon) e.getEntity();
        // Uses the same formula as the damage handler, so healing, such as from crystals, moves
        // the bar back up.
        bossBar.setProgress(enderDragon.getHealth() / enderDragon.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
      }
    }
  }

  @EventHandler
  public void onEntityDeathEvent(EntityDeathEvent e) {
    if (e.getEntity() instanceof EnderDragon) {
      if (e.getEntity().getWorld().getName().equalsIgnoreCase(NETHER_END_WORLD_NAME)) {
        // Hides the bar from every player at once when the dragon dies in the dragon world.
        bossBar.removeAll();
        // After 200 ticks the egg goes on top of the pillar, and every non-bedrock block of the 5
        // by 5 at Y 62 becomes portal. The four raised corners and the pillar base are bedrock,
        // which leaves 20 portal blocks.
        new BukkitRunnable() {
          @Override
          public void run() {
            e.getEntity().getWorld().getBlockAt(0, 66, 0).setType(Material.DRAGON_EGG);
            for (int x = -2; x <= 2; x++) {
              for (int z = -2; z <= 2; z++) {
                Block block = e.getEntity().getWorld().getBlockAt(x, 62, z);
                if (block.getType() != Material.BEDROCK) {
                  block.setType(Material.END_PORTAL);
                }
              }
            }
          }
        }.runTaskLater(this, 200);
      }
    }
  }

  /**
   * Takes the nearest Overworld stronghold found within 10 chunks of the Overworld spawn and moves
   * the point into "world_nether". X and Z are kept, and Y becomes the lowest stone-brick row
   * found by the cached scan.
   */
  private Location generateStrongholdLocation() {
    World world = Bukkit.getWorld("world");
    Location strongholdLocation = world.locateNearestStructure(world.getSpawnLocation(), StructureType.STRONGHOLD, 10, false);
    World targetWorld = Bukkit.getWorld("world_nether");

    Location location = strongholdLocation.clone();
    location.setWorld(targetWorld);
    location.setY(getLowestStrongholdPoint(strongholdLocation));

    return location;
  }

  /**
   * Cached for as long as the class is loaded; null means no search has run yet.
   */
  private static Location goodNetherSpawn = null;

  /**
   * The generator is seeded with the Nether seed, so the search picks the same spot on every call
   * and every restart with that seed.
   */
  private Location getGoodNetherSpawn() {
    if (goodNetherSpawn != null) {
      return goodNetherSpawn;
    }

    World world = Bukkit.getWorld("world_nether");
    Random random = new Random(world.getSeed());

    int goodY = -1;
    int x = 0;
    int z = 0;
    int tries = 0;
    Set<String> triedSpots = new HashSet<>();
    // Samples X and Z from -199 to 199. tries counts only coordinates not seen before, because a
    // repeated pair continues before the increment.
    while (goodY == -1 && tries < 160000) {
      x = random.nextInt(200);
      z = random.nextInt(200);
      if (random.nextBoolean()) {
        x = -x;
      }
      if (random.nextBoolean()) {
        z = -z;
      }
      if (!triedSpots.add(x + "," + z)) {
        continue;
      }

      int foundAir = 0;
      // Walks the column from Y 120 down to 11, counting consecutive air of any kind. Any non-air
      // block resets the count, and a solid block under at least 10 air ends the search. Example:
      // air from Y 80 down to 71 with netherrack at 70 gives goodY 70.
      for (int y = 120; y > 10; y--) {
        Block block = world.getBlockAt(x, y, z);
        Material type = block.getType();
        if (type == Material.AIR || type == Material.CAVE_AIR || type == Material.VOID_AIR) {
          foundAir++;
        } else {
          if (type.isSolid()) {
            if (foundAir >= 10) {
              goodY = y;
              break;
            }
          }
          foundAir = 0;
        }
      }


      tries++;
    }

    triedSpots.clear();

    if (goodY != -1) {
      // The half-block offsets centre the location in the column. Y is that of the solid block
      // that was found.
      goodNetherSpawn = new Location(world, x + 0.5, goodY, z + 0.5);
    } else {
      // Fallback used when no sampled column qualifies.
      goodNetherSpawn = world.getSpawnLocation();
    }

    return goodNetherSpawn;
  }

  /**
   * Static caches for the scans below, shared across instances and never cleared. -1 means not yet
   * found, so a scan that finds nothing runs again on each call.
   */
  private static int lowestStrongholdPoint = -1;

  private static int highestStrongholdPoint = -1;

  /**
   * Finds the lowest stone-brick Y in a 225 by 225 square, from 32 blocks below to 32 above the
   * given point. Layers are scanned bottom up and the first hit is returned, up to 65 × 225 × 225,
   * about 3.3 million lookups. Once cached, the value is returned whatever location is passed.
   */
  private int getLowestStrongholdPoint(Location location) {
    if (lowestStrongholdPoint != -1) {
      return lowestStrongholdPoint;
    }

    for (int y = -32; y <= 32; y++) {
      for (int x = -112; x <= 112; x++) {
        for (int z = -112; z <= 112; z++) {
          Block block = location.clone().add(x, y, z).getBlock();
          Material type = block.getType();
          if (type == Material.STONE_BRICKS) {
            lowestStrongholdPoint = block.getY();
            return block.getY();
          }
        }
      }
    }
    return -1;
  }

  /**
   * Same search with layers scanned top down, giving the highest stone-brick Y.
   */
  private int getHighestStrongholdPoint(Location location) {
    if (highestStrongholdPoint != -1) {
      return highestStrongholdPoint;
    }
    for (int y = 32; y >= -32; y--) {
      for (int x = -112; x <= 112; x++) {
        for (int z = -112; z <= 112; z++) {
          Block block = location.clone().add(x, y, z).getBlock();
          Material type = block.getType();
          if (type == Material.STONE_BRICKS) {
            highestStrongholdPoint = block.getY();
            return block.getY();
          }
        }
      }
    }
    return -1;
  }

  private static int southMostStrongholdPoint = -1;

  /**
   * Scans Z slices from +112 downward, and positive Z is south, so the first brick found gives the
   * largest absolute Z.
   */
  private int getSouthMostStrongholdPoint(Location location) {
    if (southMostStrongholdPoint != -1) {
      return southMostStrongholdPoint;
    }

    for (int z = 112; z >= -112; z--) {
      for (int x = -112; x <= 112; x++) {
        for (int y = 32; y >= -32; y--) {
          Block block = location.clone().add(x, y, z).getBlock();
          Material type = block.getType();
          if (type == Material.STONE_BRICKS) {
            southMostStrongholdPoint = block.getZ();
            return block.getZ();
          }
        }
      }
    }
    return -1;
  }

  private static int northMostStrongholdPoint = -1;

  /**
   * Scans Z from -112 upward, giving the smallest, northernmost absolute Z.
   */
  private int getNorthMostStrongholdPoint(Location location) {
    if (northMostStrongholdPoint != -1) {
      return northMostStrongholdPoint;
    }
    for (int z = -112; z <= 112; z++) {
      for (int x = -112; x <= 112; x++) {
        for (int y = 32; y >= -32; y--) {
          Block block = location.clone().add(x, y, z).getBlock();
          Material type = block.getType();
          if (type == Material.STONE_BRICKS) {
            northMostStrongholdPoint = block.getZ();
            return block.getZ();
          }
        }
      }
    }
    return -1;
  }

  private static int westMostStrongholdPoint = -1;

  /**
   * Scans X from -112 upward, giving the smallest, westernmost absolute X.
   */
  private int getWestMostStrongholdPoint(Location location) {
    if (westMostStrongholdPoint != -1) {
      return westMostStrongholdPoint;
    }
    for (int x = -112; x <= 112; x++) {
      for (int z = -112; z <= 112; z++) {
        for (int y = 32; y >= -32; y--) {
          Block block = location.clone().add(x, y, z).getBlock();
          Material type = block.getType();
          if (type == Material.STONE_BRICKS) {
            westMostStrongholdPoint = block.getX();
            return block.getX();
          }
        }
      }
    }
    return -1;
  }

  private static int eastMostStrongholdPoint = -1;

  /**
   * Scans X from +112 downward, giving the largest, easternmost absolute X.
   */
  private int getEastMostStrongholdPoint(Location location) {
    if (eastMostStrongholdPoint != -1) {
      return eastMostStrongholdPoint;
    }
    for (int x = 112; x >= -112; x--) {
      for (int z = -112; z <= 112; z++) {
        for (int y = 32; y >= -32; y--) {
          Block block = location.clone().add(x, y, z).getBlock();
          Material type = block.getType();
          if (type == Material.STONE_BRICKS) {
            eastMostStrongholdPoint = block.getX();
            return block.getX();
          }
        }
      }
    }
    return -1;
  }

  /**
   * Rebuilds the stronghold's bounding box in the target world block by block. Water, chests,
   * spawners and cobblestone near spawners are handled first, then the listed types are copied,
   * with stone-style blocks swapped for Nether ones through the map. Types not listed, such as
   * plain stone, dirt or ore around the stronghold, leave the target's own block untouched.
   */
  private void copyStronghold(Location location, Location targetLocation, int lowestY, int highestY) {
    Map<Material, Material> conversionMap = new HashMap<>();
    conversionMap.put(Material.STONE_BRICKS, Material.NETHER_BRICKS);
    conversionMap.put(Material.CRACKED_STONE_BRICKS, Material.CRACKED_NETHER_BRICKS);
    conversionMap.put(Material.MOSSY_STONE_BRICKS, Material.POLISHED_BLACKSTONE_BRICKS);
    conversionMap.put(Material.INFESTED_STONE_BRICKS, Material.NETHER_BRICKS);
    conversionMap.put(Material.INFESTED_MOSSY_STONE_BRICKS, Material.POLISHED_BLACKSTONE_BRICKS);
    conversionMap.put(Material.INFESTED_CRACKED_STONE_BRICKS, Material.CRACKED_NETHER_BRICKS);
    conversionMap.put(Material.INFESTED_STONE, Material.CRACKED_POLISHED_BLACKSTONE_BRICKS);
    conversionMap.put(Material.IRON_BARS, Material.NETHER_BRICK_FENCE);
    conversionMap.put(Material.OAK_FENCE, Material.NETHER_BRICK_FENCE);
    conversionMap.put(Material.STONE_BRICK_SLAB, Material.POLISHED_BLACKSTONE_BRICK_SLAB);
    conversionMap.put(Material.SMOOTH_STONE_SLAB, Material.NETHER_BRICK_SLAB);
    conversionMap.put(Material.STONE_BRICK_STAIRS, Material.POLISHED_BLACKSTONE_BRICK_STAIRS);
    conversionMap.put(Material.OAK_DOOR, Material.CRIMSON_DOOR);
    conversionMap.put(Material.IRON_DOOR, Material.WARPED_DOOR);
    conversionMap.put(Material.STONE_BUTTON, Material.WARPED_BUTTON);
    conversionMap.put(Material.OAK_PLANKS, Material.WARPED_PLANKS);
    conversionMap.put(Material.COBBLESTONE_STAIRS, Material.WARPED_STAIRS);

    // The corner names do not matter, since the loops take the min and max on each axis. The box
    // spans the extreme stone-brick X and Z values and the given Y range.
    Location bottomLeft = new Location(
        location.getWorld(),
        getEastMostStrongholdPoint(location),
        lowestY,
        getSouthMostStrongholdPoint(location)
    );

    Location topRight = new Location(
        location.getWorld(),
        getWestMostStrongholdPoint(location),
        highestY,
        getNorthMostStrongholdPoint(location)
    );

    for (int x = Math.min(bottomLeft.getBlockX(), topRight.getBlockX()); x <= Math.max(bottomLeft.getBlockX(), topRight.getBlockX()); x++) {
      for (int y = Math.min(bottomLeft.getBlockY(), topRight.getBlockY()); y <= Math.max(bottomLeft.getBlockY(), topRight.getBlockY()); y++) {
        for (int z = Math.min(bottomLeft.getBlockZ(), topRight.getBlockZ()); z <= Math.max(bottomLeft.getBlockZ(), topRight.getBlockZ()); z++) {
          Block block = location.getWorld().getBlockAt(x, y, z);
          Material type = block.getType();
          // Keeps the source X and Z and takes only the world from targetLocation. Y is shifted so
          // lowestY maps to 5: with lowestY 20, a block at Y 27 lands at Y 12.
          Location targetBlockLocation = targetLocation.getWorld().getBlockAt(x, y, z).getLocation();
          targetBlockLocation.setY(block.getY() - lowestY + 5);

          // Only water whose level equals its maximum clears the target spot. Water, chests and
          // spawners match none of the listed types below, so nothing more is written for them.
          if (type == Material.WATER) {
            Levelled blockData = (Levelled) block.getBlockData();
            if (blockData.getLevel() == blockData.getMaximumLevel()) {
              targetBlockLocation.getBlock().setType(Material.AIR);
            }
          } else if (type == Material.CHEST) {
            // Facing and inventory contents are the only chest properties carried over.
            BlockFace chestFacing = ((Directional) block.getBlockData()).getFacing();
            Block targetBlock = targetBlockLocation.getBlock();
            targetBlock.setType(Material.CHEST);
            Directional directional = (Directional) targetBlock.getBlockData();
            directional.setFacing(chestFacing);
            targetBlock.setBlockData(directional);

            Chest targetChest = (Chest) targetBlock.getState();
            Chest chest = (Chest) block.getState();
            chest.getInventory().addItem(new ItemStack(Material.STONE));
            chest.getInventory().removeItem(new ItemStack(Material.STONE));
            targetChest.getInventory().setContents(chest.getInventory().getContents());
          } else if (type == Material.SPAWNER) {
            EntityType spawnedType = ((CreatureSpawner) block.getState()).getSpawnedType();
            // Spawners of any other mob are skipped, which leaves the target block as it was.
            if (spawnedType != EntityType.SILVERFISH) {
              continue;
            } else {
              Block targetBlock = targetBlockLocation.getBlock();
              targetBlock.setType(Material.SPAWNER);
              CreatureSpawner targetSpawner = (CreatureSpawner) targetBlock.getState();
              targetSpawner.setSpawnedType(spawnedType);
              // update(true) forces the state onto the block so the spawned type takes effect.
              targetSpawner.update(true);
            }
          } else if (type == Material.COBBLESTONE) {
            // Cobblestone within 11 blocks of any spawner on every axis is skipped; the check
            // covers a 23 × 23 × 23 cube, up to 12,167 blocks per cobblestone. Other cobblestone
            // is copied unconverted by the list below.
            boolean hasSpawnerInRadius = false;
            for (int xRadius = -11; xRadius <= 11; xRadius++) {
              for (int yRadius = -11; yRadius <= 11; yRadius++) {
                for (int zRadius = -11; zRadius <= 11; zRadius++) {
                  if (block.getLocation().clone().add(xRadius, yRadius, zRadius).getBlock().getType() == Material.SPAWNER) {
                    hasSpawnerInRadius = true;
                    break;
                  }
                }
                if (hasSpawnerInRadius) {
                  break;
                }
              }
              if (hasSpawnerInRadius) {
                break;
              }
            }
            if (hasSpawnerInRadius) {
              continue;
            }
          }
          // Air types are in the list, so the copy carves empty rooms out of the target terrain.
          // Types missing from the list are never written.
          if (type == Material.AIR
              || type == Material.CAVE_AIR
              || type == Material.VOID_AIR
              || type == Material.STONE_BRICKS
              || type == Material.CRACKED_STONE_BRICKS
              || type == Material.MOSSY_STONE_BRICKS
              || type == Material.INFESTED_STONE_BRICKS
              || type == Material.INFESTED_MOSSY_STONE_BRICKS
              || type == Material.INFESTED_CRACKED_STONE_BRICKS
              || type == Material.INFESTED_STONE
              || type == Material.INFESTED_COBBLESTONE
              || type == Material.IRON_BARS
              || type == Material.LAVA
              || type == Material.END_PORTAL_FRAME
              || type == Material.END_PORTAL
              || type == Material.TORCH
              || type == Material.WALL_TORCH
              || type == Material.OAK_FENCE
              || type == Material.STONE_BRICK_SLAB
              || type == Material.COBBLESTONE
              || type == Material.STONE_BRICK_STAIRS
              || type == Material.OAK_PLANKS
              || type == Material.LADDER
              || type == Material.SMOOTH_STONE_SLAB
              || type == Material.STONE_BUTTON
              || type == Material.IRON_DOOR
              || type == Material.OAK_DOOR
              || type == Material.COBBLESTONE_STAIRS
              || type == Material.BOOKSHELF
              || type == Material.COBWEB

          ) {
            BlockData blockData = block.getBlockData();
            Block targetBlock = targetBlockLocation.getBlock();
            Material conversion = conversionMap.get(type);
            // Mapped types get fresh default data, so properties such as facing are lost until
            // they are restored below. Unmapped types keep a clone of the source data.
            BlockData targetBlockData = conversion != null ? conversion.createBlockData() : blockData.clone();

            if (blockData instanceof Door) {
              Door doorBlockData = (Door) blockData;
              // Only the bottom half is copied; the top half is placed along with it
              if (doorBlockData.getHalf() != Half.BOTTOM) {
                continue;
              }
              targetBlock.setBlockData(targetBlockData);
              Door targetBlockDoor = (Door) targetBlockData.clone();
              targetBlockDoor.setHalf(Half.TOP);
              targetBlock.getRelative(BlockFace.UP).setBlockData(targetBlockDoor);
            } else {
              targetBlock.setBlockData(targetBlockData);
            }

            // Facing is the only property restored after conversion, and only when both the source
            // and the result have one.
            if (blockData instanceof Directional) {
              if (targetBlock.getBlockData() instanceof Directional) {
                Directional targetBlockDirectional = (Directional) targetBlock.getBlockData();
                Directional blockDataDirectional = (Directional) blockData;
                targetBlockDirectional.setFacing(blockDataDirectional.getFacing());
                targetBlock.setBlockData(targetBlockDirectional);
              }
            }
          }
        }
      }
    }
  }

  /**
   * The folder is checked before createWorld, because creating the world writes that folder. An
   * existing world is only loaded and returned, so the End copy and the dragon spawn happen once.
   */
  private World createNetherEndWorld(long seed) {
    boolean alreadyExists = new File(NETHER_END_WORLD_NAME).exists();
    World targetWorld = new WorldCreator(NETHER_END_WORLD_NAME).seed(seed).environment(Environment.NETHER).createWorld();
    if (alreadyExists) {
      return targetWorld;
    }

    World endWorld = Bukkit.getWorld("world_the_end");
    // Copies a 101 by 101 area around the End's origin, Y 50 to 128, into the new world at the
    // same coordinates.
    for (int x = -50; x <= 50; x++) {
      for (int z = -50; z <= 50; z++) {
        for (int y = 50; y <= 128; y++) {
          // Everything above Y 110 is forced to air, which opens the top of the world over the
          // island.
          if (y > 110) {
            // remove top layer
            targetWorld.getBlockAt(x, y, z).setType(Material.AIR);
            continue;
          }

          Block block = endWorld.getBlockAt(x, y, z);
          // End stone above Y 62 becomes air. At or below 62 nothing is written, so the target's
          // own terrain stays.
          if (block.getType() == Material.END_STONE) {
            if (y > 62) {
              targetWorld.getBlockAt(x, y, z).setType(Material.AIR);
              continue;
            }
          } else if (block.getType() == Material.OBSIDIAN) {
            // Each obsidian column is also filled from Y 0 to 49, so the pillars reach down to the
            // bottom of the world.
            for (int i = 0; i < 50; i++) {
              targetWorld.getBlockAt(x, i, z).setType(Material.OBSIDIAN);
            }
            targetWorld.getBlockAt(x, y, z).setBlockData(block.getBlockData());
          } else {
            // Air is copied only above Y 63, where it clears space; lower air leaves the target's
            // terrain in place.
            if (block.getType() != Material.AIR || y > 63) {
              targetWorld.getBlockAt(x, y, z).setBlockData(block.getBlockData());
            }

            // A crystal is spawned one block above the centre of each bedrock block higher than Y
            // 70.
            if (block.getType() == Material.BEDROCK && block.getY() > 70) {
              targetWorld.spawnEntity(block.getLocation().clone().add(.5, 1, .5), EntityType.ENDER_CRYSTAL);
            }
          }
        }
      }
    }
    // The dragon is spawned only when the world is first built, at (0, 120, 0), and set to circle.
    EnderDragon enderDragon = (EnderDragon) targetWorld.spawnEntity(new Location(targetWorld, 0, 120, 0), EntityType.ENDER_DRAGON);
    enderDragon.setPhase(Phase.CIRCLING);

    return targetWorld;
  }

}
