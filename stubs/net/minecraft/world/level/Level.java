// Stand-in for Minecraft's Level (not the real game): a flat world (stone up to y=63, air above) keeping block states, block entities and entities in memory; sounds, particles, level events and explosions are recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    /** Top of the flat world's stone. */
    public static final int GROUND_TOP = 63;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType = DimensionType.OVERWORLD;
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private final Map<BlockPos, ScheduledTick> scheduledTicks = new LinkedHashMap<>();

    /** What was played, spawned or set off in this level, in order (the host prints and clears these). */
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SpawnedParticle> particles = new ArrayList<>();
    public final List<LevelEvent> levelEvents = new ArrayList<>();
    public final List<GameEventRecord> gameEvents = new ArrayList<>();
    public final List<ExplosionRecord> explosions = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch, @Nullable Player except) {}
    public record SpawnedParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz, int count) {}
    public record LevelEvent(@Nullable Player player, int type, BlockPos pos, int data) {}
    public record GameEventRecord(GameEvent event, Vec3 pos, GameEvent.Context context) {}
    private record ScheduledTick(Block block, long due) {}
    public record ExplosionRecord(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {}

    protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public int getHeight() {
        return dimensionType.height();
    }

    @Override
    public int getMinBuildHeight() {
        return dimensionType.minY();
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.builtin();
    }

    // ---- blocks ----

    private static BlockState flatWorldState(BlockPos pos) {
        return pos.getY() <= GROUND_TOP ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState state = blocks.get(pos);
        return state != null ? state : flatWorldState(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Flags as in the game: 1 tells neighbours (neighborChanged), 2 sends the change to clients, 16 skips neighbour
     * shape updates, 32 suppresses drops of blocks a shape update destroys, 64 means moved by a piston.
     * The old state's onRemove and the new state's onPlace run on the server; an EntityBlock gets its block entity.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        boolean moved = (flags & 64) != 0;
        if (state == flatWorldState(pos)) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (!isClientSide) {
            old.onRemove(this, pos, state, moved);
        } else if (!old.is(state.getBlock()) && old.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (getBlockState(pos).getBlock() != state.getBlock()) {
            return false;
        }
        if (!isClientSide) {
            state.onPlace(this, pos, old, moved);
        }
        if (state.hasBlockEntity()) {
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity != null && !blockEntity.getType().isValid(state)) {
                removeBlockEntity(pos);
                blockEntity = null;
            }
            if (blockEntity == null) {
                blockEntity = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (blockEntity != null) {
                    setBlockEntity(blockEntity);
                }
            } else {
                blockEntity.setBlockState(state);
            }
        }
        if ((flags & 2) != 0 && (!isClientSide || (flags & 4) == 0)) {
            sendBlockUpdated(pos, old, state, flags);
        }
        if ((flags & 1) != 0) {
            blockUpdated(pos, old.getBlock());
        }
        if ((flags & 16) == 0 && recursionLeft > 0) {
            state.updateNeighbourShapes(this, pos, flags & ~(1 | 32), recursionLeft - 1);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (isMoving ? 64 : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        return destroyBlock(pos, dropBlock, entity, 512);
    }

    /** Breaks the block as the game does: break particles (level event 2001), drops, then air. */
    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        levelEvent(null, 2001, pos, Block.getId(state));
        if (dropBlock) {
            BlockEntity blockEntity = state.hasBlockEntity() ? getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, blockEntity, entity, ItemStack.EMPTY);
        }
        boolean removed = setBlock(pos, Blocks.AIR.defaultBlockState(), 3, recursionLeft);
        if (removed) {
            gameEvent(GameEvent.BLOCK_DESTROY, Vec3.atCenterOf(pos), GameEvent.Context.of(entity, state));
        }
        return removed;
    }

    /** Tells the six neighbours that the block at pos changed (their neighborChanged). */
    public void blockUpdated(BlockPos pos, Block block) {
        updateNeighborsAt(pos, block);
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : new Direction[]{Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH}) {
            neighborChanged(pos.relative(direction), block, pos);
        }
    }

    public void neighborChanged(BlockPos pos, Block block, BlockPos fromPos) {
        getBlockState(pos).handleNeighborChanged(this, pos, block, fromPos, false);
    }

    /** The server sends block changes (and block-entity update data) to clients; see ServerLevel. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEvent(player, type, pos, data));
    }

    public void gameEvent(GameEvent event, Vec3 pos, GameEvent.Context context) {
        // Game events are only recorded here; the game also passes them to listeners in range,
        // such as sculk sensors, so nothing here reacts to them.
        gameEvents.add(new GameEventRecord(event, pos, context));
    }

    // ---- block entities ----

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && blockEntity.isRemoved()) {
            blockEntities.remove(pos);
            return null;
        }
        return blockEntity;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (getBlockState(pos).hasBlockEntity()) {
            blockEntity.setLevel(this);
            blockEntity.clearRemoved();
            BlockEntity old = blockEntities.put(pos, blockEntity);
            if (old != null && old != blockEntity) {
                old.setRemoved();
            }
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.remove(pos);
        if (blockEntity != null) {
            blockEntity.setRemoved();
        }
    }

    /** Host: all block entities, in placement order. */
    public List<BlockEntity> getBlockEntities() {
        return List.copyOf(blockEntities.values());
    }

    // ---- entities ----

    /** Adds the entity unless a listener cancels NeoForge's EntityJoinLevelEvent. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        // The game's server refuses an entity whose UUID is already in the level; this list takes
        // the same entity or UUID twice.
        entities.add(entity);
        return true;
    }

    /** Host: every entity in the level (a copy). */
    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** The nearest player within distance (any distance if negative); creative players are skipped when asked. */
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean skipCreative) {
        Player nearest = null;
        double best = -1.0;
        for (Player player : players()) {
            if (player.isSpectator() || (skipCreative && player.isCreative())) {
                continue;
            }
            double d = player.distanceToSqr(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && (best == -1.0 || d < best)) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    // ---- sounds and particles (recorded only) ----

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // NeoForge's server posts a sound event here that listeners can use to change or cancel
        // the sound; this stub records the call as given.
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch, except));
    }

    /** A sound only this side hears (the client's own). */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // The game's base level and server ignore local sounds, and only the client plays them;
        // here they are recorded on either side.
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch, null));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // In the game this call does nothing on the server and only the client shows the particle;
        // this stub records it on either side with a count of one.
        particles.add(new SpawnedParticle(particle, x, y, z, dx, dy, dz, 1));
    }

    public void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        // The force flag, which makes the game's client show a particle despite distance and
        // particle settings, is ignored.
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    // ---- explosions ----

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    /**
     * The game's explosion: entities within twice the radius (not the source) take
     * ((e*e + e) / 2 * 7 * 2r + 1) damage from an explosion damage source, e = (1 - distance/2r) * exposure, and are
     * pushed away; every interaction but NONE also breaks blocks along rays the blocks' resistance doesn't stop.
     */
    public void explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Unlike the game, no NeoForge explosion start or detonate event is posted, so listeners
        // can neither cancel the explosion nor change which blocks and entities it affects.
        explosions.add(new ExplosionRecord(source, x, y, z, radius, interaction));
        if (isClientSide) {
            return;
        }
        Vec3 center = new Vec3(x, y, z);
        Entity attacker = source instanceof Projectile projectile && projectile.getOwner() instanceof LivingEntity owner ? owner
                : source instanceof LivingEntity ? source : null;
        DamageSource damageSource = damageSources.explosion(source, attacker);
        // In the game the TRIGGER interaction only sets off blocks such as buttons and breaks
        // none; here it breaks the same blocks as BLOCK, MOB and TNT.
        List<BlockPos> toBreak = interaction == ExplosionInteraction.NONE ? List.of() : blocksBrokenBy(center, radius);
        double reach = radius * 2.0;
        AABB area = new AABB(Mth.floor(x - reach - 1), Mth.floor(y - reach - 1), Mth.floor(z - reach - 1), Mth.floor(x + reach + 1), Mth.floor(y + reach + 1), Mth.floor(z + reach + 1));
        for (Entity entity : getEntities(source, area)) {
            double ratio = Math.sqrt(entity.distanceToSqr(center)) / reach;
            if (ratio > 1.0) {
                continue;
            }
            double dx = entity.getX() - x, dy = entity.getEyeY() - y, dz = entity.getZ() - z;
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len == 0.0) {
                continue;
            }
            double impact = (1.0 - ratio) * getSeenPercent(center, entity);
            entity.hurt(damageSource, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            // The push is the raw impact for every entity; the game scales it down for living
            // entities by their explosion knockback resistance attribute.
            entity.setDeltaMovement(entity.getDeltaMovement().add(dx / len * impact, dy / len * impact, dz / len * impact));
        }
        for (BlockPos pos : toBreak) {
            // Each broken block drops as from an ordinary break; the game's explosion drops pass
            // through an explosion loot context in which many blocks' drops survive only by
            // chance.
            destroyBlock(pos, true, source);
        }
    }

    /** Share of points on the entity's box that see the explosion centre with no solid block in between. */
    private float getSeenPercent(Vec3 center, Entity entity) {
        AABB box = entity.getBoundingBox();
        double sx = 1.0 / (box.getXsize() * 2.0 + 1.0), sy = 1.0 / (box.getYsize() * 2.0 + 1.0), sz = 1.0 / (box.getZsize() * 2.0 + 1.0);
        int seen = 0, total = 0;
        for (double fx = 0.0; fx <= 1.0; fx += sx) {
            for (double fy = 0.0; fy <= 1.0; fy += sy) {
                for (double fz = 0.0; fz <= 1.0; fz += sz) {
                    Vec3 point = new Vec3(Mth.lerp(fx, box.minX, box.maxX), Mth.lerp(fy, box.minY, box.maxY), Mth.lerp(fz, box.minZ, box.maxZ));
                    if (!isPathBlocked(point, center)) {
                        seen++;
                    }
                    total++;
                }
            }
        }
        return total == 0 ? 0.0F : (float) seen / total;
    }

    private boolean isPathBlocked(Vec3 from, Vec3 to) {
        Vec3 step = to.subtract(from);
        // Points are tested at most 0.1 apart along the path instead of the game's exact ray clip,
        // so a collision part thinner than that can be stepped over.
        int steps = Math.max(1, (int) Math.ceil(step.length() / 0.1));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.add(step.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            BlockState state = getBlockState(pos);
            if (!state.isAir()) {
                for (AABB part : state.getCollisionShape(this, pos).toAabbs()) {
                    if (part.move(pos).contains(p)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The game's block rays: 16x16x16 grid edge directions, intensity radius*(0.7..1.3), less (resistance+0.3)*0.3 and 0.225 per 0.3 step. */
    private List<BlockPos> blocksBrokenBy(Vec3 center, float radius) {
        List<BlockPos> broken = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) {
                        continue;
                    }
                    Vec3 dir = new Vec3(i / 15.0 * 2.0 - 1.0, j / 15.0 * 2.0 - 1.0, k / 15.0 * 2.0 - 1.0).normalize().scale(0.3);
                    float intensity = radius * (0.7F + random.nextFloat() * 0.6F);
                    Vec3 p = center;
                    while (intensity > 0.0F) {
                        BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
                        if (isOutsideBuildHeight(pos)) {
                            break;
                        }
                        BlockState state = getBlockState(pos);
                        if (!state.isAir()) {
                            intensity -= (state.getBlock().getExplosionResistance() + 0.3F) * 0.3F;
                            if (intensity > 0.0F && !broken.contains(pos)) {
                                broken.add(pos);
                            }
                        }
                        p = p.add(dir);
                        intensity -= 0.22500001F;
                    }
                }
            }
        }
        return broken;
    }

    // ---- ticking ----

    /** As the game's block ticks: the block's tick runs after that many ticks if it is still there; one a position. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.putIfAbsent(pos.immutable(), new ScheduledTick(block, gameTime + delay));
    }

    /** Host: one game tick: game time, scheduled block ticks, block-entity tickers (as the block hands them out), then entity ticks. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        // Only the game time advances; day time, weather, fluid ticks and block events of the
        // game's tick have no counterpart here.
        gameTime++;
        for (BlockPos pos : List.copyOf(scheduledTicks.keySet())) {
            ScheduledTick scheduled = scheduledTicks.get(pos);
            if (scheduled.due() > gameTime) {
                continue;
            }
            scheduledTicks.remove(pos);
            BlockState state = getBlockState(pos);
            if (state.is(scheduled.block()) && this instanceof ServerLevel serverLevel) {
                state.tick(serverLevel, pos, random);
            }
        }
        // The game's server ticks entities before block entities; this stub runs block-entity
        // tickers first, so code that relies on that order sees it reversed.
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockPos pos = blockEntity.getBlockPos();
            if (blockEntity.isRemoved() || blockEntities.get(pos) != blockEntity) {
                continue;
            }
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock && blockEntity.getType().isValid(state)) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, (BlockEntityType) blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(this, pos, state, blockEntity);
                }
            }
        }
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    // ---- saving (host: the `save` / `load` commands) ----

    /** Host: the changed blocks (as name + properties), the block entities and the game time. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag saveBlocks(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("GameTime", gameTime);
        ListTag blockList = new ListTag();
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            CompoundTag blockTag = new CompoundTag();
            blockTag.putIntArray("Pos", new int[]{entry.getKey().getX(), entry.getKey().getY(), entry.getKey().getZ()});
            BlockState state = entry.getValue();
            blockTag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            CompoundTag properties = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> value : state.getValues().entrySet()) {
                properties.putString(value.getKey().getName(), ((Property) value.getKey()).getName((Comparable) value.getValue()));
            }
            blockTag.put("Properties", properties);
            blockList.add(blockTag);
        }
        tag.put("Blocks", blockList);
        ListTag entityList = new ListTag();
        for (BlockEntity blockEntity : blockEntities.values()) {
            entityList.add(blockEntity.saveWithFullMetadata(registries));
        }
        tag.put("BlockEntities", entityList);
        return tag;
    }

    /** Host: replaces this level's blocks and block entities with saved ones (no block callbacks run). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadBlocks(CompoundTag tag, HolderLookup.Provider registries) {
        gameTime = tag.getLong("GameTime");
        blocks.clear();
        blockEntities.values().forEach(BlockEntity::setRemoved);
        blockEntities.clear();
        ListTag blockList = tag.getList("Blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag blockTag = blockList.getCompound(i);
            int[] p = blockTag.getIntArray("Pos");
            BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(blockTag.getString("Name"))).defaultBlockState();
            CompoundTag properties = blockTag.getCompound("Properties");
            for (String name : properties.getAllKeys()) {
                Property property = state.getBlock().getStateDefinition().getProperty(name);
                if (property != null) {
                    java.util.Optional<Comparable> value = property.getValue(properties.getString(name));
                    if (value.isPresent()) {
                        state = state.setValue(property, value.get());
                    }
                }
            }
            blocks.put(new BlockPos(p[0], p[1], p[2]), state);
        }
        ListTag entityList = tag.getList("BlockEntities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entityList.size(); i++) {
            CompoundTag entityTag = entityList.getCompound(i);
            BlockPos pos = new BlockPos(entityTag.getInt("x"), entityTag.getInt("y"), entityTag.getInt("z"));
            BlockEntity blockEntity = BlockEntity.loadStatic(pos, getBlockState(pos), entityTag, registries);
            if (blockEntity != null) {
                setBlockEntity(blockEntity);
            }
        }
    }
}
