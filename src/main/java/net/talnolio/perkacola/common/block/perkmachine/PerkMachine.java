package net.talnolio.perkacola.common.block.perkmachine;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModPerks;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.item.PerkBottleItem;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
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

import org.jetbrains.annotations.NotNull;

/**
 * Base block for perk machines. A machine spans two blocks only when its state has HALF. This
 * class registers only FACING, so HALF is present only where a subclass's state definition adds
 * it.
 */
public abstract class PerkMachine extends BaseEntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    public static final BooleanProperty RUSTED = BooleanProperty.create("rusted");

    private SoundEvent perkJingle;
    private VoxelShape blockShape;
	private static final VoxelShape BASICSHAPE = Block.box(0,0,0,16,16,16);

    public PerkMachine(String machineNameIn, VoxelShape blockBoundsIn) {
        // Copies iron block properties. noOcclusion is set because the shape may be smaller than a
        // full cube. The block has light level 2, hardness 50 and blast resistance 120.
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion().lightLevel(s -> 2).strength(50F, 120F));
        this.blockShape = blockBoundsIn;

        // The perk name is the text before the first "_machine", e.g. "foo_machine" gives "foo". A
        // name without "_machine" is used whole. getBottle, getPerkName, assignPerkToTile and
        // useItemOn derive the name the same way from the registry path, so machineNameIn must
        // match the registry name for the map lookups to agree.
        String perkName = machineNameIn.split("_machine")[0];
        PerkManager.perkMachineMap.put(perkName, this);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The codec stores no fields and always yields this block instance.
        return MapCodec.unit(this);
    }

	// defines the collision shape of the Cola machine
	public VoxelShape getShape(BlockState stateIn, BlockGetter levelIn, BlockPos posIn, CollisionContext contextIn) {
    	if (blockShape != null) {
    		return blockShape;
    	}

		// A null bounds argument falls back to a full cube. The same shape is returned for every
		// state, both halves included.
		return BASICSHAPE;
	}

    @Override
    public BlockState updateShape(BlockState stateIn, Direction directionIn, BlockState directionStateIn, LevelAccessor worldIn, BlockPos posIn, BlockPos directionPosIn) {
        if (this.isDoubleBlock(stateIn)) {
            DoubleBlockHalf half = stateIn.getValue(HALF);

            // The state is kept unless the update comes from directly below the lower half and the
            // lower half can no longer survive. Removing a half whose partner is gone is left to
            // neighborChanged.
            if (directionIn.getAxis() != Direction.Axis.Y || (half == DoubleBlockHalf.LOWER) != (directionIn == Direction.UP) || (directionStateIn.getBlock() == this && directionStateIn.getValue(HALF) != half)) {
                return half == DoubleBlockHalf.LOWER && directionIn == Direction.DOWN && !stateIn.canSurvive(worldIn, posIn) ? Blocks.AIR.defaultBlockState() : stateIn;
            }
        }

        return stateIn;
    }

    /**
     * Removes this half of a double block machine when its other half is missing.
     *
     * @param state Blockstate of this machine
     * @param worldIn World the machine is in
     * @param pos Position of this machine
     * @param blockIn Neighbouring block that changed
     * @param fromPos Position of the neighbouring block that changed
     * @param isMoving Whether the block is moving
     */
    @Override
    public void neighborChanged(BlockState state, Level worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        if (this.isDoubleBlock(worldIn.getBlockState(pos))) {
            if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
                if (worldIn.getBlockState(pos.below()).getBlock() != this) {
                    // removeBlock clears the orphaned half without drops.
                    worldIn.removeBlock(pos, isMoving);
                }
            } else if (worldIn.getBlockState(pos.above()).getBlock() != this) {
            	worldIn.removeBlock(pos, isMoving);
            }
        }
    }

    /**
     * Checks if the machine spans two blocks
     *
     * @param stateIn Blockstate to check
     * @return whether the state has the HALF property
     */
    public boolean isDoubleBlock(BlockState stateIn) {
        return stateIn.hasProperty(HALF);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contextIn) {
        Level world = contextIn.getLevel();
        BlockPos pos = contextIn.getClickedPos();

        // Placement needs room for an upper half. Because the max build height is exclusive, with
        // a height of 320 the highest clicked Y allowed is 318, which puts the upper half at 319.
        // FACING is set opposite the player's direction so the front faces the player.
        return pos.getY() < world.getMaxBuildHeight() - 1 && world.getBlockState(pos.above()).canBeReplaced(contextIn) ? this.defaultBlockState().setValue(FACING, contextIn.getHorizontalDirection().getOpposite()) : null;
    }

    @Override
    public BlockState rotate(BlockState stateIn, Rotation rotationIn) {
        return stateIn.setValue(FACING, rotationIn.rotate(stateIn.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState stateIn, Mirror mirrorIn) {
        return stateIn.rotate(mirrorIn.getRotation(stateIn.getValue(FACING)));
    }

    @Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builderIn) {
        builderIn.add(FACING);
    }

    /**
     * Called after a player has broken the block; double block machines are passed on as air
     *
     * @param worldIn World the block was in
     * @param playerIn Player who broke the block
     * @param posIn Position of the block
     * @param stateIn Blockstate of the machine
     * @param blockEntityIn Block entity of the machine, if any
     * @param stackIn Itemstack used for breaking
     */
    @Override
    public void playerDestroy(Level worldIn, Player playerIn, BlockPos posIn, BlockState stateIn, @Nullable BlockEntity blockEntityIn, ItemStack stackIn) {
        if (this.isDoubleBlock(stateIn)) {
            // Drops for both halves were already produced in playerWillDestroy. Passing air keeps
            // super from dropping them a second time.
            super.playerDestroy(worldIn, playerIn, posIn, Blocks.AIR.defaultBlockState(), blockEntityIn, stackIn);
        } else {
            super.playerDestroy(worldIn, playerIn, posIn, stateIn, blockEntityIn, stackIn);
        }
    }

    /**
     Called when the block is destroyed
     @param worldIn World in which to place the block
     @param posIn Position of the block
     @param stateIn Blockstate to use for machine
     @param playerIn Clicking entity
     */
    @Override
    public BlockState playerWillDestroy(Level worldIn, BlockPos posIn, BlockState stateIn, Player playerIn) {
    	// Both block entities are fetched before destroyBlock runs, so they are still available
    	// for dropResources afterwards.
    	BlockEntity blockEntity = worldIn.getBlockEntity(posIn);
    	boolean isDoubleBlock = isDoubleBlock(stateIn);
        DoubleBlockHalf half = isDoubleBlock ? stateIn.getValue(HALF) : null;
    	
        // offset is the other half. It is used only for double blocks.
        BlockPos offset = half == DoubleBlockHalf.LOWER ? posIn.above() : posIn.below();
    	BlockEntity offsetTileEntity = isDoubleBlock ? worldIn.getBlockEntity(offset) : null;

        if (isDoubleBlock) {
            BlockState offsetState = worldIn.getBlockState(offset);

            if (offsetState.getBlock() == this && offsetState.getValue(HALF) != half) {
                // This always destroys the lower half, without drops. neighborChanged then removes
                // the upper half.
                worldIn.destroyBlock(half == DoubleBlockHalf.LOWER ? posIn : offset, false, playerIn);

                // Drops are made only on the server and only for players not in creative mode, one
                // set for each half.
                if (!worldIn.isClientSide && !playerIn.getAbilities().instabuild) {
                	dropResources(stateIn, worldIn, posIn, blockEntity, playerIn, playerIn.getMainHandItem());
                	dropResources(offsetState, worldIn, offset, offsetTileEntity, playerIn, playerIn.getMainHandItem());
                }
            }
        }

        return super.playerWillDestroy(worldIn, posIn, stateIn, playerIn);
    }
    
    @Override
    public float getDestroyProgress(BlockState stateIn, Player playerIn, BlockGetter worldIn, BlockPos posIn) {
    	return super.getDestroyProgress(stateIn, playerIn, worldIn, posIn);
    }


    @Override
    public boolean canSurvive(BlockState stateIn, LevelReader worldIn, BlockPos posIn) {
        if (!this.isDoubleBlock(stateIn)) {
            return true;
        }

        if (stateIn.getValue(HALF) == DoubleBlockHalf.LOWER) {
            return true;
        }

        BlockState below = worldIn.getBlockState(posIn.below());
        // An upper half survives only directly above this block's lower half. Lower halves and
        // single blocks always survive.
        return below.getBlock() == this && below.getValue(HALF) == DoubleBlockHalf.LOWER;
    }

    @Override
    public PushReaction getPistonPushReaction(BlockState stateIn) {
        // Pistons cannot move the machine, so the two halves are never separated by a piston.
        return PushReaction.BLOCK;
    }

    @Override
    public void onRemove(BlockState stateIn, Level worldIn, BlockPos posIn, BlockState newStateIn,
                          boolean isMoving) {
        super.onRemove(stateIn, worldIn, posIn, newStateIn, isMoving);
    }

    /**
     Determines what the perk will cost the player.  Players with Discount Disco Dew get a 25% discount.
     */
    public int calculatePerkCost(Player playerIn, PerkBlockEntityBase tile) {
        ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(playerIn);

        if (exPlayer != null && exPlayer.hasPerk(ModPerks.DISCOUNT_DISCO_DEW.get().getName())) {
            double discount = (tile.getAssignedPerk().getCost()) * (0.25);
            return tile.getAssignedPerk().getCost() - (int) (discount);
        }

        return tile.getAssignedPerk().getCost();
    }

    /**
     * Called when a user uses the Block, or more commonly, right-clicks on it
     *
     * @param stackIn ItemStack used to interact with the Perk Machine.
     * @param stateIn BlockState of the Perk Machine being interacted with.
     * @param worldIn World which the Perk Machine exists.
     * @param posIn BlockPos of where the Perk Machine exists.
     * @param playerIn Player which is right-clicking the Perk Machine
     * @param handIn Hand of the Player which is right-clicking the Perk Machine
     * @param blockHitResultIn BlockHitResult for where the Perk Machine is interacted with
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stackIn, BlockState stateIn, Level worldIn, BlockPos posIn, Player playerIn, InteractionHand handIn, BlockHitResult blockHitResultIn) {
        boolean notEnoughLevels = false;

        // Checks to check if this is not the client world & if main hand
        if (!worldIn.isClientSide && handIn == InteractionHand.MAIN_HAND) {
            // Retrieves the extended player data.
            ExtendedPlayer extPlayer = ExtendedPlayer.getPlayer(playerIn);

            if (extPlayer != null) {

                // Getting the block entity from that position
                BlockEntity entity = worldIn.getBlockEntity(posIn);

                // Instance of PerkBlockEntityBase
                if ((entity != null) && entity instanceof PerkBlockEntityBase tile) {
                    // if there is no assign perk to the tile entity
                    if (tile.getAssignedPerk() == null) {
                        // get the name of the perk so that we can grab and assign to the machine
                        String perkName = BuiltInRegistries.BLOCK.getKey(this).getPath().split("_machine")[0];
                        // A machine loaded without a perk gets one lazily on first use.
                        tile.setAssignedPerk(PerkManager.retrievePerk(perkName));
                    }

                    // Checks if the player has enough levels, is creative, or has the Five Finger Discount gum
                    if ((playerIn.experienceLevel >= this.calculatePerkCost(playerIn, tile)) || (playerIn.isCreative() || extPlayer.hasGum("five_finger_discount"))
                    ) {
                        // Only charge levels if the player is neither creative nor has the Five Finger Discount gum
                        if (!(playerIn.isCreative()) && !(extPlayer.hasGum("five_finger_discount"))) {
                            int cost = this.calculatePerkCost(playerIn, tile);
                            playerIn.giveExperienceLevels(-cost);

                            if (extPlayer.hasPerk(ModPerks.DISCOUNT_DISCO_DEW.get().getName())) {
                                extPlayer.awardPerkUseExperience(ModPerks.DISCOUNT_DISCO_DEW.get().getName(), 1);
                            }

                            if (extPlayer.hasProPerk(ModPerks.DISCOUNT_DISCO_DEW.get().getName())) {
                                // Assign a 15% possibility to award the player with a refund
                                if (playerIn.getRandom().nextInt(100) < 15) {
                                    // The refund is a quarter of the paid cost and at least 1:
                                    // cost 6 refunds 1, and cost 2 also refunds 1.
                                    playerIn.giveExperienceLevels(Math.max(1, cost / 4));
                                }
                            }
                        }

                        // The gum activates even for creative players, because this check is
                        // outside the charge branch.
                        if (extPlayer.hasGum("five_finger_discount")) {
                            GobbleGumActivation act = (GobbleGumActivation) extPlayer.getGum();
                            act.onActivation(playerIn);
                        }

                        // Creates new NBTTagCompound reference
                        CompoundTag compound = new CompoundTag();
                        // Provide the name of the perk associated with this Perk Machine to the NBTTagCompound
                        compound.putString("PerkName", tile.getAssignedPerk().getName());
                        // Creates a new bottle to be filled from selecting a perk and machine
                        ItemStack stack = new ItemStack(getBottle());

                        // Set tag for the item using a CompoundTAg attached to the vanilla DataComponents.CUSTOM_DATA tag
                        CustomData.set(DataComponents.CUSTOM_DATA, stack, compound);

                        // Drop the item into the world
                        playerIn.drop(stack, false);
                    }

                    else {
                        playerIn.sendSystemMessage(Component.translatable("not enough levels"));
                        notEnoughLevels = true;
                    }
                }
            }
        }

        // plays the locked jingle for incorrect operation
        if (notEnoughLevels) {
            // A null player in playSound lets everyone nearby, including the user, hear the locked
            // sound.
            playLocked(worldIn, posIn);
        }

        // Always passes on, so the block's use-without-item handling also runs after this.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Returns the perk bottle item belonging to this machine's perk.
     */
    public PerkBottleItem getBottle() {
        String perkName = BuiltInRegistries.BLOCK.getKey(this).getPath().split("_machine")[0];
        return PerkManager.perkBottleMap.get(perkName);
    }

    /**
     * Called by ItemBlocks after a block is set in the world, to allow post-place logic
     *
     * @param worldIn World in which to place the block
     * @param posIn Position of the block
     * @param stateIn Blockstate to use for machine
     * @param placerIn Clicking entity
     * @param stackIn Itemstack used for placing
     */
    @Override
    public void setPlacedBy(Level worldIn, BlockPos posIn, BlockState stateIn, @Nullable LivingEntity placerIn, ItemStack stackIn) {
        BlockEntity blockEntity = worldIn.getBlockEntity(posIn);
        this.assignPerkToTile(worldIn, posIn);

        BlockPos posAbove = posIn.above();
        boolean isDoubleBlock = this.isDoubleBlock(stateIn);

        if (isDoubleBlock) {
            // The upper half copies the placed state, so it shares the lower half's FACING.
            worldIn.setBlockAndUpdate(posAbove, stateIn.setValue(HALF, DoubleBlockHalf.UPPER));
        }

        // The perk is copied to the upper half's block entity only on the server, after both
        // halves exist.
        if (blockEntity instanceof PerkBlockEntityBase && !worldIn.isClientSide && isDoubleBlock) {
            BlockEntity perkEntityAbove = worldIn.getBlockEntity(posAbove);

            if (perkEntityAbove instanceof PerkBlockEntityBase) {
                ((PerkBlockEntityBase) perkEntityAbove).initialiseFromBase((PerkBlockEntityBase) blockEntity);
            }
        }
    }

    /**
     Get the render shape for Perk Machines; the upper half of a double block is invisible
     */
    @Override
    public RenderShape getRenderShape(BlockState blockStateIn) {
        if (blockStateIn.hasProperty(HALF)) {
            if (blockStateIn.getValue(HALF) == DoubleBlockHalf.LOWER) {
                return RenderShape.MODEL;
            } else {
                // The lower half's model draws the whole machine, so the upper half renders
                // nothing.
                return RenderShape.INVISIBLE;
            }
        }
        return RenderShape.MODEL;
    }

    /**
     * Creating a new block entity for a PerkMachine
     */
    @Nullable @Override
    public abstract BlockEntity newBlockEntity(BlockPos pos, BlockState state);

    /**
     Get name of Perk from a perk machine
     */
    public String getPerkName() {
        return BuiltInRegistries.BLOCK.getKey(this).getPath().split("_machine")[0];
    }

    /**
     * Assigns the perk to the tile entity.
     *
     * @param world Level/World to be used to retrieve the BlockEntity from
     * @param posIn Position to be used to retrieve the BlockEntity from
     */
    public void assignPerkToTile(Level world, BlockPos posIn) {
        BlockEntity entity = world.getBlockEntity(posIn);

        // Instance of Perk Tile Entity and getting the name of the perk so that we can grab and assign to the machine to the machine
        if (entity instanceof PerkBlockEntityBase tile) {
            String perkName = BuiltInRegistries.BLOCK.getKey(this).getPath().split("_machine")[0];
            tile.setAssignedPerk(PerkManager.retrievePerk(perkName));
        }
    }

    public void playJingle(Level worldIn, BlockPos pos) {
        double x = pos.getX() + 0.5D;
        // The sound plays at the horizontal centre of the block and at its bottom face.
        double y = pos.getY();
        double z = pos.getZ() + 0.5D;

        worldIn.playSound(null, x, y, z, getSound(), SoundSource.BLOCKS, 0.5f, 1f);
    }

    /**
     * Plays the machine locked sound when a player attempts to interact with a perk machine with insufficient experience.
     */
    public void playLocked(Level worldIn, BlockPos pos) {
        double x = pos.getX() + 0.5D;
        double y = pos.getY();
        double z = pos.getZ() + 0.5D;

        worldIn.playSound(null, x, y, z, ModSounds.MACHINE_LOCKED.get(), SoundSource.BLOCKS, 0.3f, 1f);
    }

    public SoundEvent getSound() {
        return perkJingle;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn) {
        return ITickableBlockEntity.getTickerHelper(levelIn);
    }
}
