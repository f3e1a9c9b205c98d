/*
 * Implements the Pack-a-Punch machine as a two-block-tall block. Placement puts the lower half at
 * the clicked spot and setPlacedBy adds the upper half; the neighbour, break and survive hooks
 * remove or drop both halves together. Only the lower half has a visible model, and a click on
 * either half is routed to the lower half's block entity. That block entity holds the weapon, its
 * owner and the output, and it ticks on the server only.
 */
package net.talnolio.perkacola.common.block.packapunch;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.item.wonderweapon.GunItem;
import net.talnolio.perkacola.common.packapunch.TaczPackAPunchSupport;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * The Pack-a-Punch machine. A player puts a supported weapon in, and takes it back upgraded once the machine is done.
 */
public class PackAPunchMachineBlock extends BaseEntityBlock {

    /**
     * Set at placement to face the player; rotate and mirror keep it in step with structure
     * transforms.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Tells the two halves apart; every other method branches on this value.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    private static final VoxelShape BASICSHAPE = box(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);

    public PackAPunchMachineBlock() {
        // Iron block properties with no occlusion, light level 2, and hardness and blast
        // resistance both 120.
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion().lightLevel(s -> 2).strength(120.0F, 120.0F));
        // Facing is left at the state definition's first value here; getStateForPlacement sets it.
        registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    /**
     * Checks if the machine accepts an item: TaCZ guns, the mod's guns, tiered tools and weapons, bows, crossbows and tridents.
     */
    public static boolean isSupportedWeapon(ItemStack stackIn) {
        // Empty stacks are rejected first, so an empty hand never starts processing.
        if (stackIn.isEmpty()) {
            return false;
        }

        Item item = stackIn.getItem();
        // TieredItem covers swords and tools of any tier; the TaCZ check comes first because those
        // guns are not matched by the item class tests that follow.
        return TaczPackAPunchSupport.isTaczGun(stackIn)
                || item instanceof GunItem
                || item instanceof TieredItem
                || item instanceof BowItem
                || item instanceof CrossbowItem
                || item instanceof TridentItem;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The block has no settings to encode, so the codec always yields this instance.
        return MapCodec.unit(this);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        // Called for both halves, but the interaction code only looks up the lower half's block
        // entity.
        return new PackAPunchBlockEntityBase(pPos, pState);
    }

    @Override
    public VoxelShape getShape(BlockState stateIn, BlockGetter levelIn, BlockPos posIn, CollisionContext contextIn) {
        // Both halves use a full 16x16x16 cube.
        return BASICSHAPE;
    }

    @Override
    public BlockState updateShape(BlockState stateIn, Direction directionIn, BlockState directionStateIn, LevelAccessor worldIn, BlockPos posIn, BlockPos directionPosIn) {
        DoubleBlockHalf half = stateIn.getValue(HALF);

        // Every path returns the state unchanged, except a lower half updated from below that
        // fails canSurvive, which becomes air.
        if (directionIn.getAxis() != Direction.Axis.Y ||
                (half == DoubleBlockHalf.LOWER) != (directionIn == Direction.UP) ||
                directionStateIn.getBlock() == this && directionStateIn.getValue(HALF) != half) {
            if (half == DoubleBlockHalf.LOWER && directionIn == Direction.DOWN && !stateIn.canSurvive(worldIn, posIn)) {
                return Blocks.AIR.defaultBlockState();
            }
            return stateIn;
        }

        return stateIn;
    }

    @Override
    public void neighborChanged(BlockState state, Level worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        // A half whose partner position no longer holds this block removes itself, so the machine
        // never stays as a lone half.
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            if (worldIn.getBlockState(pos.below()).getBlock() != this) {
                worldIn.removeBlock(pos, isMoving);
            }
        } else if (worldIn.getBlockState(pos.above()).getBlock() != this) {
            worldIn.removeBlock(pos, isMoving);
        }
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contextIn) {
        Level world = contextIn.getLevel();
        BlockPos pos = contextIn.getClickedPos();

        // There must be room for the upper half. With a build limit of 320 the clicked y must be
        // 318 or less, and the block above must be replaceable; a null return cancels the
        // placement.
        if (pos.getY() < (world.getMaxBuildHeight() - 1) && world.getBlockState(pos.above()).canBeReplaced(contextIn)) {
            // Faces opposite to the player's look direction, so the front points back at the
            // player.
            return this.defaultBlockState().setValue(FACING, contextIn.getHorizontalDirection().getOpposite());
        } else {
            return null;
        }
    }

    @Override
    public BlockState rotate(BlockState stateIn, Rotation rotationIn) {
        return stateIn.setValue(FACING, rotationIn.rotate(stateIn.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState stateIn, Mirror mirrorIn) {
        // A mirror is applied as the rotation it implies for the current facing.
        return stateIn.rotate(mirrorIn.getRotation(stateIn.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builderIn) {
        // Adds FACING and HALF to the state definition.
        builderIn.add(FACING, HALF);
    }

    @Override
    public void playerDestroy(Level worldIn, Player playerIn, BlockPos posIn, BlockState stateIn, @Nullable BlockEntity blockEntityIn, ItemStack stackIn) {
        // Passes air instead of the real state, so the base break step drops nothing;
        // playerWillDestroy has already dropped both halves.
        super.playerDestroy(worldIn, playerIn, posIn, Blocks.AIR.defaultBlockState(), blockEntityIn, stackIn);
    }

    @Override
    public BlockState playerWillDestroy(Level worldIn, BlockPos posIn, BlockState stateIn, Player playerIn) {
        BlockEntity blockEntity = worldIn.getBlockEntity(posIn);
        DoubleBlockHalf half = stateIn.getValue(HALF);

        // Position of the other half: above a lower half, below an upper half.
        BlockPos offset = half == DoubleBlockHalf.LOWER ? posIn.above() : posIn.below();
        BlockEntity offsetTileEntity = worldIn.getBlockEntity(offset);
        BlockState offsetState = worldIn.getBlockState(offset);

        // Only a well-formed pair, meaning the other position holds this block with the opposite
        // half, gets the paired break.
        if (offsetState.getBlock() == this && offsetState.getValue(HALF) != half) {
            // Always destroys the lower half without drops. The upper half then goes through
            // neighborChanged, or it is the block already being broken.
            worldIn.destroyBlock(half == DoubleBlockHalf.LOWER ? posIn : offset, false, playerIn);

            // Creative players get no drops. Both halves drop with the main-hand tool, and each
            // half's own block entity is passed along.
            if (!worldIn.isClientSide && !playerIn.getAbilities().instabuild) {
                dropResources(stateIn, worldIn, posIn, blockEntity, playerIn, playerIn.getMainHandItem());
                dropResources(offsetState, worldIn, offset, offsetTileEntity, playerIn, playerIn.getMainHandItem());
            }
        }

        return super.playerWillDestroy(worldIn, posIn, stateIn, playerIn);
    }

    @Override
    public boolean canSurvive(BlockState stateIn, LevelReader worldIn, BlockPos posIn) {
        // The lower half may stand anywhere; the upper half needs a lower half of this block
        // directly beneath it.
        if (stateIn.getValue(HALF) == DoubleBlockHalf.LOWER) {
            return true;
        } else {
            BlockState below = worldIn.getBlockState(posIn.below());
            return below.getBlock() == this && below.getValue(HALF) == DoubleBlockHalf.LOWER;
        }
    }

    @Override
    public PushReaction getPistonPushReaction(BlockState stateIn) {
        // Pistons cannot move either half, which would split the pair.
        return PushReaction.BLOCK;
    }

    /**
     * Puts the held weapon into the machine, or hands the upgraded weapon back to the player who put it in.
     * Both halves work; the lower half holds the block entity.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stackIn, BlockState stateIn, Level worldIn, BlockPos posIn, Player playerIn, InteractionHand handIn, BlockHitResult blockHitResultIn) {
        // The client and the off-hand both fall through to PASS, so a click is handled once, on
        // the server.
        if (!worldIn.isClientSide && handIn == InteractionHand.MAIN_HAND) {
            // Maps a click on the upper half to the lower half, which holds the block entity.
            BlockPos mainBlockPos = stateIn.getValue(HALF) == DoubleBlockHalf.UPPER ? posIn.below() : posIn;

            if (worldIn.getBlockEntity(mainBlockPos) instanceof PackAPunchBlockEntityBase tile) {
                // Order matters: a finished weapon is handed out before the lock is checked, and a
                // new weapon is taken only when there is no output and no lock.
                if (tile.hasOutput()) {
                    if (tile.isLinkedTo(playerIn)) {
                        ItemStack output = tile.claimOutput();
                        // If the inventory is full, the upgraded weapon is dropped at the player
                        // instead of being lost.
                        if (!playerIn.addItem(output)) {
                            playerIn.drop(output, false);
                        }
                        return ItemInteractionResult.SUCCESS;
                    } else {
                        playerIn.sendSystemMessage(Component.translatable("pack-a-punch weapon belongs to another player - wait your turn"));
                        return ItemInteractionResult.FAIL;
                    }
                } else if (tile.isLocked()) {
                    playerIn.sendSystemMessage(Component.translatable("pack-a-punch in use - please wait"));
                    return ItemInteractionResult.FAIL;
                } else if (isSupportedWeapon(stackIn)) {
                    // The block entity gets the held stack first, then one item is taken from the
                    // player's hand.
                    tile.startProcessing(playerIn, stackIn);
                    stackIn.shrink(1);
                    playInsertSound(worldIn, mainBlockPos);
                    return ItemInteractionResult.SUCCESS;
                }
            }
        }
        // Reached on the client, with the off hand, when no block entity is found, or when the
        // held item is not supported.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public void setPlacedBy(Level worldIn, BlockPos posIn, BlockState stateIn, @Nullable LivingEntity placerIn, ItemStack stackIn) {
        // Creates the upper half with the same facing as the lower half just placed.
        worldIn.setBlockAndUpdate(posIn.above(), stateIn.setValue(HALF, DoubleBlockHalf.UPPER));
    }

    @Override
    public RenderShape getRenderShape(BlockState blockStateIn) {
        // Only the lower half draws the model, so the machine is drawn once while the upper half
        // still collides.
        if (blockStateIn.getValue(HALF) == DoubleBlockHalf.LOWER) {
            return RenderShape.MODEL;
        } else {
            return RenderShape.INVISIBLE;
        }
    }

    public void playInsertSound(Level worldIn, BlockPos pos) {
        // Centred on the block in x and z, at the block's bottom y.
        double x = pos.getX() + 0.5D;
        double y = pos.getY();
        double z = pos.getZ() + 0.5D;

        // A null player sends the sound to everyone nearby, including the player who inserted the
        // weapon, at 0.75 volume and normal pitch.
        worldIn.playSound(null, x, y, z, ModSounds.PURCHASE.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn) {
        // Server-only ticker; on the client no ticker is returned, so the block entity does not
        // tick there.
        return ITickableBlockEntity.getTickerHelper(levelIn);
    }
}
