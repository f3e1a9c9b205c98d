/*
 * Defines a two-block-tall machine whose lower half owns the interaction state in a
 * GobbleGumBlockEntityBase. Placing the block puts a LOWER half at the clicked spot, and
 * setPlacedBy adds an UPPER half above it. Breaking or losing either half removes the other
 * through playerWillDestroy and neighborChanged. Using either half is routed to the lower block
 * entity. An idle machine charges ten experience levels, or runs a held "five_finger_discount" gum
 * instead, then links itself to that player. Once a gum is dispensed, only the linked player can
 * collect it, which clears the gum and the dispensed timer.
 */
package net.talnolio.perkacola.common.block.gobblegunmachine;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class GobbleGumMachine extends BaseEntityBlock {

    /**
     * Shared by both halves; getStateForPlacement sets it so the front faces the placing player,
     * and rotate and mirror keep it in step.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    /**
     * Extra block state flags, both false by default; useItemOn and animateTick read activity from
     * the block entity, not from these properties.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public static final BooleanProperty OCCUPIED = BooleanProperty.create("occupied");

    /**
     * Full 16x16x16 cube returned for either half, so the machine is two solid cells tall.
     */
    private static final VoxelShape BASICSHAPE = box(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);


    public GobbleGumMachine() {
        // Copies iron block behaviour, then disables occlusion, gives a constant light level of 2,
        // and sets hardness and blast resistance to 120.
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion().lightLevel(s -> 2).strength(120.0F, 120.0F));
        registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER).setValue(ACTIVE, false).setValue(OCCUPIED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // A unit codec always yields this same block instance and serializes no fields.
        return MapCodec.unit(this);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        // No half check is made, so each half gets its own block entity; only the lower one's is
        // read by useItemOn and animateTick.
        return new GobbleGumBlockEntityBase(pPos, pState);
    }

    @Override
    public VoxelShape getShape(BlockState stateIn, BlockGetter levelIn, BlockPos posIn, CollisionContext contextIn) {
        return BASICSHAPE;
    }

    @Override
    public BlockState updateShape(BlockState stateIn, Direction directionIn, BlockState directionStateIn, LevelAccessor worldIn, BlockPos posIn, BlockPos directionPosIn) {
        if (isDoubleBlock(stateIn)) {
            DoubleBlockHalf half = stateIn.getValue(HALF);

            // Matches when the change did not come from the partner side (down for UPPER, up for
            // LOWER) or when the neighbour is this block with a different HALF; other updates fall
            // through unchanged.
            if (directionIn.getAxis() != Direction.Axis.Y ||
                    (half == DoubleBlockHalf.LOWER) != (directionIn == Direction.UP) ||
                    directionStateIn.getBlock() == this && directionStateIn.getValue(HALF) != half) {
                // Only the lower half, notified from below, can be turned to air here, and only if
                // canSurvive fails for it.
                if (half == DoubleBlockHalf.LOWER && directionIn == Direction.DOWN && !stateIn.canSurvive(worldIn, posIn)) {
                    return Blocks.AIR.defaultBlockState();
                }
                return stateIn;
            }
        }

        return stateIn;
    }

    @Override
    public void neighborChanged(BlockState state, Level worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        // Reads the current world state rather than the passed state; a half whose partner cell no
        // longer holds this block removes itself, so a lone half never lingers.
        if (isDoubleBlock(worldIn.getBlockState(pos))) {
            if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
                if (worldIn.getBlockState(pos.below()).getBlock() != this) {
                    worldIn.removeBlock(pos, isMoving);
                }
            } else if (worldIn.getBlockState(pos.above()).getBlock() != this) {
                worldIn.removeBlock(pos, isMoving);
            }
        }
    }

    public boolean isDoubleBlock(BlockState stateIn) {
        return stateIn.hasProperty(HALF);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contextIn) {
        Level world = contextIn.getLevel();
        BlockPos pos = contextIn.getClickedPos();

        // Returning null cancels placement, because the upper half needs a free cell. For example,
        // with a build limit of 320 the clicked Y must be at most 318 so the upper half lands at
        // 319 or below.
        if (pos.getY() < (world.getMaxBuildHeight() - 1) && world.getBlockState(pos.above()).canBeReplaced(contextIn)) {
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
        // Mirroring becomes a rotation derived from the current facing, so FACING is the only
        // property that changes.
        return stateIn.rotate(mirrorIn.getRotation(stateIn.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builderIn) {
        builderIn.add(FACING, HALF, ACTIVE, OCCUPIED);
    }

    @Override
    public void playerDestroy(Level worldIn, Player playerIn, BlockPos posIn, BlockState stateIn, @Nullable BlockEntity blockEntityIn, ItemStack stackIn)
    {
        // For double blocks the parent method gets air instead of the real state, so the normal
        // drop at this position uses air; playerWillDestroy has already dropped both halves.
        if (isDoubleBlock(stateIn)) {
            super.playerDestroy(worldIn, playerIn, posIn, Blocks.AIR.defaultBlockState(), blockEntityIn, stackIn);
        } else {
            super.playerDestroy(worldIn, playerIn, posIn, stateIn, blockEntityIn, stackIn);
        }
    }

    @Override
    public BlockState playerWillDestroy(Level worldIn, BlockPos posIn, BlockState stateIn, Player playerIn)
    {
        BlockEntity blockEntity = worldIn.getBlockEntity(posIn);
        boolean isDoubleBlock = isDoubleBlock(stateIn);
        // half is null for a single-block state, which sends offset to the cell below; that offset
        // is only used when isDoubleBlock is true.
        DoubleBlockHalf half = isDoubleBlock ? stateIn.getValue(HALF) : null;

        BlockPos offset = half == DoubleBlockHalf.LOWER ? posIn.above() : posIn.below();
        BlockEntity offsetTileEntity = isDoubleBlock ? worldIn.getBlockEntity(offset) : null;

        if (isDoubleBlock) {
            BlockState offsetState = worldIn.getBlockState(offset);

            // Acts only when the partner really is the opposite half of this block, so a
            // mismatched neighbour is never destroyed.
            if (offsetState.getBlock() == this && offsetState.getValue(HALF) != half) {
                // Always destroys the lower cell without drops: the clicked cell if it is the
                // lower half, otherwise the one below. Breaking an upper half at y=65 removes the
                // lower half at y=64.
                worldIn.destroyBlock(half == DoubleBlockHalf.LOWER ? posIn : offset, false, playerIn);

                // Drops are made by hand on the server only and never in creative mode, one set
                // per half, using the main-hand item as the tool.
                if (!worldIn.isClientSide && !playerIn.getAbilities().instabuild) {
                    dropResources(stateIn, worldIn, posIn, blockEntity, playerIn, playerIn.getMainHandItem());
                    dropResources(offsetState, worldIn, offset, offsetTileEntity, playerIn, playerIn.getMainHandItem());
                }
            }
        }

        return super.playerWillDestroy(worldIn, posIn, stateIn, playerIn);
    }

    @Override
    public float getDestroyProgress(BlockState stateIn, Player playerIn, BlockGetter worldIn, BlockPos posIn)
    {
        return super.getDestroyProgress(stateIn, playerIn, worldIn, posIn);
    }

    @Override
    public boolean canSurvive(BlockState stateIn, LevelReader worldIn, BlockPos posIn)
    {
        if (!isDoubleBlock(stateIn)) {
            return true;
        } else if (stateIn.getValue(HALF) == DoubleBlockHalf.LOWER) {
            return true;
        } else {
            BlockState below = worldIn.getBlockState(posIn.below());
            // An upper half survives only directly above a lower half of this block.
            return below.getBlock() == this && below.getValue(HALF) == DoubleBlockHalf.LOWER;
        }
    }

    @Override
    public PushReaction getPistonPushReaction(BlockState stateIn)
    {
        // Pistons cannot move either half, so the pair cannot be split apart.
        return PushReaction.BLOCK;
    }

    @Override
    public void onRemove(BlockState stateIn, Level worldIn, BlockPos posIn, BlockState newStateIn, boolean isMoving) {
        super.onRemove(stateIn, worldIn, posIn, newStateIn, isMoving);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stackIn, BlockState stateIn, Level worldIn, BlockPos posIn, Player playerIn, InteractionHand handIn, BlockHitResult blockHitResultIn) {
        // All logic runs on the server for the main hand only; every other case falls through to
        // the default interaction.
        if (!worldIn.isClientSide && handIn == InteractionHand.MAIN_HAND) {
            ExtendedPlayer extPlayer = ExtendedPlayer.getPlayer(playerIn);
            if (extPlayer != null) {
                // Both branches below do the same work, and the upper-half branch reads the block
                // entity one cell down.
                if (stateIn.getValue(HALF) == DoubleBlockHalf.LOWER) {
                    GobbleGumBlockEntityBase tile = (GobbleGumBlockEntityBase) worldIn.getBlockEntity(posIn);
                    if (tile.isGumDispensed()) {
                        // Only the player whose UUID string was stored when the machine started
                        // can collect the dispensed gum; anyone else gets a message and FAIL.
                        if (playerIn.getStringUUID().equals(tile.getLinkedPlayerUUID())) {
                            // The gum is handed over and then cleared along with its dispensed
                            // timer, so the machine can only start again once the linked UUID is
                            // also empty.
                            extPlayer.addGumToPlayer(tile.getDispensedGum());
                            tile.clearDispensedGum();
                            tile.resetDispensedTime();
                            return ItemInteractionResult.SUCCESS;
                        }else {
                            playerIn.sendSystemMessage(Component.translatable("gobble gum dispensed for another player - wait your turn"));
                            return ItemInteractionResult.FAIL;
                        }
                    }
                    else {
                        if (tile.isActive()) {
                            playerIn.sendSystemMessage(Component.translatable("selecting gobble gum - please wait"));
                            return ItemInteractionResult.FAIL;
                        }
                        else if (!tile.isActive() && !tile.isGumDispensed() && tile.getLinkedPlayerUUID().isEmpty()) {
                            // Refused when the player has fewer than ten levels, unless they are
                            // in creative mode or hold the "five_finger_discount" gum.
                            if (playerIn.experienceLevel < 10 && !playerIn.isCreative() && !extPlayer.hasGum("five_finger_discount"))
                            {
                                playLocked(worldIn, posIn);
                                playerIn.sendSystemMessage(Component.translatable("not enough levels"));
                            }
                            else {
                                // The cost is ten levels, taken only from a non-creative player
                                // without that gum. A player at level 14 drops to level 4.
                                if (!playerIn.isCreative() && !extPlayer.hasGum("five_finger_discount")) playerIn.giveExperienceLevels(-10);
                                if (extPlayer.hasGum("five_finger_discount")) {
                                    // The player's current gum is cast to GobbleGumActivation and
                                    // its activation runs in place of the level cost.
                                    GobbleGumActivation act = (GobbleGumActivation) extPlayer.getGum();
                                    act.onActivation(playerIn);
                                }
                                playActivateSound(worldIn, posIn);
                                // The machine is marked active and linked to the payer in the same
                                // step, so the next click by anyone hits the "please wait" branch.
                                tile.setActive();
                                tile.setLinkedPlayerUUID(playerIn.getStringUUID());
                            }
                        }
                    }
                }
                else {
                    // This cast assumes the cell below holds the lower half's block entity, which
                    // canSurvive and neighborChanged keep true for an upper half.
                    GobbleGumBlockEntityBase tileLower = (GobbleGumBlockEntityBase) worldIn.getBlockEntity(posIn.below());
                    if (tileLower.isGumDispensed()) {
                        if (playerIn.getStringUUID().equals(tileLower.getLinkedPlayerUUID())) {
                            extPlayer.addGumToPlayer(tileLower.getDispensedGum());
                            tileLower.clearDispensedGum();
                            tileLower.resetDispensedTime();
                            return ItemInteractionResult.SUCCESS;
                        }else {
                            playerIn.sendSystemMessage(Component.translatable("gobble gum dispensed for another player - wait your turn"));
                            return ItemInteractionResult.FAIL;
                        }
                    }
                    else {
                        if (tileLower.isActive()) {
                            playerIn.sendSystemMessage(Component.translatable("selecting gobble gum - please wait"));
                            return ItemInteractionResult.FAIL;
                        }
                        else if (!tileLower.isActive() && !tileLower.isGumDispensed() && tileLower.getLinkedPlayerUUID().isEmpty()) {
                            if (playerIn.experienceLevel < 10 && !playerIn.isCreative() && !extPlayer.hasGum("five_finger_discount"))
                            {
                                playLocked(worldIn, posIn);
                                playerIn.sendSystemMessage(Component.translatable("not enough levels"));
                            }
                            else {
                                if (!playerIn.isCreative() && !extPlayer.hasGum("five_finger_discount")) playerIn.giveExperienceLevels(-10);
                                if (extPlayer.hasGum("five_finger_discount")) {
                                    GobbleGumActivation act = (GobbleGumActivation) extPlayer.getGum();
                                    act.onActivation(playerIn);
                                }
                                // The sound plays at the lower cell so it matches a click on the
                                // lower half.
                                playActivateSound(worldIn, posIn.below());
                                tileLower.setActive();
                                tileLower.setLinkedPlayerUUID(playerIn.getStringUUID());
                            }
                        }
                    }
                }
            }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public void setPlacedBy(Level worldIn, BlockPos posIn, BlockState stateIn, @Nullable LivingEntity placerIn, ItemStack stackIn) {
        // The returned block entity is not used.
        worldIn.getBlockEntity(posIn);
        BlockPos posAbove = posIn.above();
        boolean isDoubleBlock = isDoubleBlock(stateIn);
        if (isDoubleBlock) {
            // Builds the upper half from the placed state, so it takes the same facing and flags
            // with HALF set to UPPER; setBlockAndUpdate notifies neighbours.
            worldIn.setBlockAndUpdate(posAbove, stateIn.setValue(HALF, DoubleBlockHalf.UPPER));
        }
    }

    @Override
    public RenderShape getRenderShape(BlockState blockStateIn) {
        if (blockStateIn.hasProperty(HALF)) {
            if (blockStateIn.getValue(HALF) == DoubleBlockHalf.LOWER) {
                return RenderShape.MODEL;
            } else {
                // Only the lower half draws the model, so the machine is drawn once even though
                // both cells hold the block.
                return RenderShape.INVISIBLE;
            }
        } else {
            return RenderShape.MODEL;
        }
    }

    /**
     * Each sound helper centres on the block in X and Z at its bottom face and passes a null
     * player, so everyone nearby hears it, including the user.
     */
    public void playActivateSound(Level worldIn, BlockPos pos) {
        double x = pos.getX() + 0.5D;
        double y = pos.getY();
        double z = pos.getZ() + 0.5D;

        worldIn.playSound(null, x, y, z, ModSounds.GOBBLEGUMMACHINE_ACTIVATE.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    public void playDispensedSound(Level worldIn, BlockPos pos) {
        double x = pos.getX() + 0.5D;
        double y = pos.getY();
        double z = pos.getZ() + 0.5D;

        worldIn.playSound(null, x, y, z, ModSounds.GOBBLEGUMMACHINE_DISPENSE.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    public void playExpiredSound(Level worldIn, BlockPos pos) {
        double x = pos.getX() + 0.5D;
        double y = pos.getY();
        double z = pos.getZ() + 0.5D;

        worldIn.playSound(null, x, y, z, ModSounds.GOBBLEGUMMACHINE_EXPIRE.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    public void playLocked(Level worldIn, BlockPos pos) {
        double x = pos.getX() + 0.5D;
        double y = pos.getY();
        double z = pos.getZ() + 0.5D;

        // The locked sound plays at 0.3 volume, quieter than the 0.75 used by the other machine
        // sounds.
        worldIn.playSound(null, x, y, z, ModSounds.MACHINE_LOCKED.get(), SoundSource.BLOCKS, 0.3F, 1.0F);
    }

    @OnlyIn(Dist.CLIENT)
    public void animateTick(BlockState stateIn, Level levelIn, BlockPos pos) {
        // Only the lower half is checked, and a puff of particles appears 1.5 blocks above its
        // base, near the top of the machine, while its block entity is active.
        if (stateIn.getValue(HALF) == DoubleBlockHalf.LOWER) {
            if (levelIn.getBlockEntity(pos) instanceof GobbleGumBlockEntityBase) {
                GobbleGumBlockEntityBase tile = (GobbleGumBlockEntityBase) levelIn.getBlockEntity(pos);
                if (tile.isActive()) {
                    levelIn.addParticle(ParticleTypes.POOF, pos.getX() + 0.5D, pos.getY() + 1.5D, pos.getZ() + 0.5D, 0.0D, 0.0D, 0.0D);
                }
            }
        }
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn) {
        // Ticking is delegated to the shared ITickableBlockEntity helper, and the block entity
        // type is ignored.
        return ITickableBlockEntity.getTickerHelper(levelIn, true);
    }
}
