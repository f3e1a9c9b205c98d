/*
 * Defines a board barrier whose BOARDS value, from 0 to 5, decides how much collision it has, and
 * lets a player rebuild it one board at a time by holding use on it. On the server, useItemOn
 * passes each use to handleHeldRepairUse. That method keeps a per-player RepairProgress in a
 * static map and calls repairBoard once enough held ticks have built up. repairBoard raises
 * BOARDS, plays a sound and awards experience. While BREAKING is true no repair happens; tick sets
 * it back to false. Every shape is written for a south facing and turned to the other facings by
 * rotateShape.
 */
package net.talnolio.perkacola.common.block.rebuildablebarrier;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

@SuppressWarnings("deprecation")
public class RebuildableBarrierBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Runs from 0, which gives no collision at all, to 5, after which uses stop adding boards.
     */
    public static final IntegerProperty BOARDS = IntegerProperty.create("boards", 0, 5);
    public static final BooleanProperty BREAKING = BooleanProperty.create("breaking");

    /**
     * Held ticks a player needs on one barrier to add a single board.
     */
    private static final int REPAIR_TIME_TICKS = PerkUtil.getTimeSec(2);
    /**
     * Largest gap in game ticks between two uses that still counts as one continuous hold.
     */
    private static final int HELD_USE_TIMEOUT_TICKS = 10;
    /**
     * Static, so one map serves every barrier. Each player UUID tracks one barrier position at a
     * time, and this class replaces entries but never removes them.
     */
    private static final Map<UUID, RepairProgress> REPAIR_PROGRESS = new HashMap<>();

    private static class RepairProgress {
        private final BlockPos pos;
        private long lastUseTick;
        private int heldTicks;

        private RepairProgress(BlockPos pos, long lastUseTick, int heldTicks) {
            // An immutable copy, so the stored position cannot change under it if the caller
            // passed a mutable BlockPos; it is later compared with equals.
            this.pos = pos.immutable();
            this.lastUseTick = lastUseTick;
            this.heldTicks = heldTicks;
        }
    }

    public RebuildableBarrierBlock() {
        // noOcclusion stops this see-through block from hiding the faces of neighbouring blocks.
        super(BlockBehaviour.Properties.of().strength(8.0f).noOcclusion());
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(BOARDS, 1)
                .setValue(BREAKING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BOARDS, FACING, BREAKING);
    }

    /**
     * Initial state.
     */

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Faces opposite to the placer's horizontal look direction, so the barrier faces back
        // toward them.
        return this.defaultBlockState()
                .setValue(BOARDS, 1)
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the server changes state; the client goes straight to SUCCESS.
        if (!level.isClientSide) {
            if (state.getValue(BREAKING)) {
                return ItemInteractionResult.SUCCESS;
            }

            // A full barrier ignores uses, so no progress is recorded for it.
            if (state.getValue(BOARDS) < 5) {
                handleHeldRepairUse(state, (ServerLevel) level, pos, player);
            }
        }

        return ItemInteractionResult.SUCCESS;
    }

    /**
     * Adds the game ticks between successive uses rather than counting calls, so how often uses
     * arrive does not change how long a repair takes.
     */
    private void handleHeldRepairUse(BlockState state, ServerLevel level, BlockPos pos, Player player) {
        UUID playerId = player.getUUID();
        long gameTime = level.getGameTime();
        RepairProgress progress = REPAIR_PROGRESS.get(playerId);

        // Restarts at 0 when the player has no record, has moved to another barrier, or waited too
        // long. For example, a last use at tick 100 and this one at 111 is a gap of 11, so the
        // count restarts.
        if (progress == null || !progress.pos.equals(pos) || gameTime - progress.lastUseTick > HELD_USE_TIMEOUT_TICKS) {
            progress = new RepairProgress(pos, gameTime, 0);
        } else {
            // The gap here is at most HELD_USE_TIMEOUT_TICKS, so narrowing the long into the int
            // field loses nothing. For example, uses at ticks 100, 104 and 108 leave heldTicks at
            // 8.
            progress.heldTicks += gameTime - progress.lastUseTick;
            progress.lastUseTick = gameTime;
        }

        if (progress.heldTicks >= REPAIR_TIME_TICKS) {
            repairBoard(state, level, pos);
            // lastUseTick is kept, so each further board needs another full REPAIR_TIME_TICKS;
            // ticks beyond the threshold are dropped.
            progress.heldTicks = 0;
        }

        // Stored every time, because a fresh RepairProgress replaces the old entry instead of
        // updating it.
        REPAIR_PROGRESS.put(playerId, progress);
    }

    private void repairBoard(BlockState state, ServerLevel level, BlockPos pos) {
        if (state.getValue(BREAKING)) return;

        int boards = state.getValue(BOARDS);
        if (boards < 5) {
            // Flag 3 updates neighbours and sends the change to clients; FACING and BREAKING are
            // carried over from the old state.
            level.setBlock(pos, state.setValue(BOARDS, boards + 1), 3);
            level.playSound(null, pos, ModSounds.BARRIER_REPAIR.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            // The orb appears at the block's minimum corner, and the amount is read from the
            // config on each repair.
            ExperienceOrb.award(level, new Vec3(pos.getX(), pos.getY(), pos.getZ()),
                    PerkAColaConfig.COMMON.barrierRepairExperience.get());
        }
    }

    /**
     * No board can be added while BREAKING is true, so clearing it here is what lets repairs
     * resume.
     */
    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Block ticks run before entities: a zombie still at work sets the breaking again in this same tick
        if (state.getValue(BREAKING)) level.setBlock(pos, state.setValue(BREAKING, false), 3);
    }

    /**
     * The collision shape is the union of all present boards.
     */

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        int boards = state.getValue(BOARDS);
        Direction facing = state.getValue(FACING);

        // With no boards nothing collides, though getShape still lets the block be targeted.
        if (boards == 0)
            return Shapes.empty();

        // pick rotates a south-facing board on each call; its default branch only covers the
        // vertical directions, which HORIZONTAL_FACING never holds.
        VoxelShape shape = Shapes.empty();

        /* The facing affects the collision shape. */
        Function<VoxelShape, VoxelShape> pick = s -> switch (facing) {
            case SOUTH -> s;
            case NORTH -> rotateShape(Direction.SOUTH, Direction.NORTH, s);
            case EAST -> rotateShape(Direction.SOUTH, Direction.EAST, s);
            case WEST -> rotateShape(Direction.SOUTH, Direction.WEST, s);
            default -> s;
        };

        // Boards stack cumulatively: with BOARDS at 3 the shape is the union of boards 1 to 3.
        if (boards >= 1) shape = Shapes.or(shape, pick.apply(BOARD_1_S));
        if (boards >= 2) shape = Shapes.or(shape, pick.apply(BOARD_2_S));
        if (boards >= 3) shape = Shapes.or(shape, pick.apply(BOARD_3_S));
        if (boards >= 4) shape = Shapes.or(shape, pick.apply(BOARD_4_S));
        if (boards >= 5) shape = Shapes.or(shape, pick.apply(BOARD_5_S));

        return shape;
    }

    /**
     * The shape used in raytraces like when looking at or mining the block.
     */

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        // Always the full 2-pixel panel for the facing, whatever BOARDS is, so a bare barrier can
        // still be mined. HORIZONTAL_FACING is the same property object as FACING.
        var facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return switch (facing) {
            case SOUTH -> BOARD_0_S;
            case NORTH -> BOARD_0_N;
            case EAST -> BOARD_0_E;
            case WEST -> BOARD_0_W;
            default -> BOARD_0_S;
        };
    }

    /**
     * Facing
     * */

    @Override
    public BlockState rotate(BlockState stateIn, Rotation rotationIn) {
        return stateIn.setValue(FACING, rotationIn.rotate(stateIn.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState stateIn, Mirror mirrorIn) {
        return stateIn.rotate(mirrorIn.getRotation(stateIn.getValue(FACING)));
    }

    /**
     * Voxel shapes
     * */

    private static final VoxelShape BOARD_0_S = Block.box(0, 0, 0, 16, 16, 2);

    /**
     * Sizes are in pixels for a south facing; boards 3 and 5 reach slightly past the block's 0 to
     * 16 bounds.
     */
    private static final VoxelShape BOARD_1_S = Block.box(0, 5.75, 0.1, 16, 8.75, 1.1);
    private static final VoxelShape BOARD_2_S = Block.box(1.5, 0, 1.1, 4.5, 15.8, 2.1);
    private static final VoxelShape BOARD_3_S = Block.box(10.5, -0.25, 1.1, 13.5, 15.75, 2.1);
    private static final VoxelShape BOARD_4_S = Block.box(0, 0, 0.1, 16, 3, 1.1);
    private static final VoxelShape BOARD_5_S = Block.box(-0.5, 12.3, 0.1, 16.5, 15.3, 1.1);

    /**
     * These must stay below BOARD_0_S: static fields initialise in order, so otherwise rotateShape
     * would be handed null.
     */
    private static final VoxelShape BOARD_0_N = rotateShape(Direction.SOUTH, Direction.NORTH, BOARD_0_S);
    private static final VoxelShape BOARD_0_E = rotateShape(Direction.SOUTH, Direction.EAST, BOARD_0_S);
    private static final VoxelShape BOARD_0_W = rotateShape(Direction.SOUTH, Direction.WEST, BOARD_0_S);

    /**
     * Rotates a shape horizontally in quarter turns from one facing to another.
     * */

    public static VoxelShape rotateShape(Direction from, Direction to, VoxelShape shape) {
        // A two-slot array, because the lambda below cannot reassign locals. Slot 0 holds the
        // current shape and slot 1 collects the rotated boxes.
        VoxelShape[] buffer = new VoxelShape[]{shape, Shapes.empty()};

        // The added 4 keeps the count between 0 and 3. The 2D values are SOUTH 0, WEST 1, NORTH 2
        // and EAST 3, so SOUTH to EAST is (3 - 0 + 4) % 4 = 3 turns.
        int times = (to.get2DDataValue() - from.get2DDataValue() + 4) % 4;
        for (int i = 0; i < times; i++) {
            // Each quarter turn maps a box, in 0 to 1 coordinates, to x from 1 - maxZ to 1 - minZ
            // and z from minX to maxX. For example, x 0..1, z 0..0.125 becomes x 0.875..1, z 0..1.
            buffer[0].forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) -> buffer[1] = Shapes.or(buffer[1], Shapes.box(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
            buffer[0] = buffer[1];
            buffer[1] = Shapes.empty();
        }

        return buffer[0];
    }
}
