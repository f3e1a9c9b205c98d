/*
 * Runs a two-block mystery box: placing one block adds a RIGHT partner beside the LEFT one, and
 * the block removes, rejects or invisibly renders halves so that the pair acts as one box. All
 * spin state lives in the LEFT half's MysteryBoxBlockEntityBase; a click on either half is routed
 * to that entity and its block state. A click walks, in a fixed order, through four stages:
 * teddy-bear lockout, a dispensed weapon waiting for its linked player, a spin in progress, and
 * idle. Experience levels or "gum" perks held on ExtendedPlayer pay for each paid step, and a
 * sound helper plays at the left half for each change.
 */
package net.talnolio.perkacola.common.block.mysterybox;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Halves are told apart by PART; FACING is shared by both, so each half can find the other from
 * its own state alone.
 */
public class MysteryBoxBlock extends BaseEntityBlock
{

    /**
     * Reuses the vanilla chest-type values: the placed block is LEFT and its partner is RIGHT;
     * SINGLE is never set here.
     */
    public static final EnumProperty<ChestType> PART = BlockStateProperties.CHEST_TYPE;
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * ACTIVE and OCCUPIED are registered and given defaults, but this class never reads or changes
     * them; BEAR and OPEN are written by useItemOn.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final BooleanProperty OCCUPIED = BooleanProperty.create("occupied");
    public static final BooleanProperty BEAR = BooleanProperty.create("bear");
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    /**
     * Each half collides as a full 16×16×16 cube, so the pair fills a 2×1×1 area.
     */
    private static final VoxelShape BASICSHAPE = Block.box(0.0F, 0.0F, 0.0F, 16.0F, 16.0F, 16.0F);
    /**
     * The level cost for clearing the teddy-bear lockout, charged unless the player is in creative
     * or holds the "unbearable" gum.
     */
    private final int reactivateCost = 50;

    /**
     * Returns a unit codec that always decodes to this same instance, since the block has no
     * configurable fields.
     */
    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return MapCodec.unit(this);
    }

    /**
     * Copies iron-block properties, then sets hardness and blast resistance to 120 each, turns off
     * occlusion and forces light level 0.
     */
    public MysteryBoxBlock()
    {
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion().lightLevel((s) -> 0).strength(120.0F, 120.0F));
        // FACING is left at whatever the state definition's any() state holds;
        // getStateForPlacement sets it on every placement.
        this.registerDefaultState(this.stateDefinition.any().setValue(PART, ChestType.LEFT)
                .setValue(ACTIVE, false).setValue(OCCUPIED, false).setValue(BEAR, false).setValue(OPEN, false));
    }

    /**
     * Both halves receive a block entity, but useItemOn only reads the LEFT half's entity.
     */
    @Nullable
    public BlockEntity newBlockEntity(@NotNull BlockPos pPos, @NotNull BlockState pState)
    {
        return new MysteryBoxBlockEntityBase(pPos, pState);
    }

    public @NotNull VoxelShape getShape(@NotNull BlockState stateIn, @NotNull BlockGetter levelIn, @NotNull BlockPos posIn, @NotNull CollisionContext contextIn)
    {
        return BASICSHAPE;
    }

    /**
     * Removes a half as soon as its partner is gone, so that neither half can exist alone.
     */
    public @NotNull BlockState updateShape(@NotNull BlockState stateIn, @NotNull Direction directionIn, @NotNull BlockState directionStateIn,
                                           @NotNull LevelAccessor worldIn, @NotNull BlockPos posIn, @NotNull BlockPos directionPosIn)
    {
        ChestType half = stateIn.getValue(PART);
        // The partner position comes from getNeighbourDirection; for example, a LEFT half facing
        // NORTH checks WEST, and a RIGHT half facing NORTH checks EAST.
        BlockPos requiredNeighborPos = posIn.relative(getNeighbourDirection(half, stateIn.getValue(FACING)));
        BlockState neighborState = worldIn.getBlockState(requiredNeighborPos);
        // Only the block type is checked, not the partner's PART or FACING.
        if (!neighborState.is(this))
        {
            BlockState air = Blocks.AIR.defaultBlockState();
            // Flags 35 are 3 (notify neighbours and send to clients) plus 32, which stops the
            // removed half from dropping items.
            worldIn.setBlock(posIn, air, 35);
            // Event 2001 is the vanilla block-break effect, given here the id of the air state.
            worldIn.levelEvent(null, 2001, posIn, Block.getId(air));
            return air;
        }
        else
        {
           return super.updateShape(stateIn, directionIn, directionStateIn, worldIn, posIn, directionPosIn);
        }
    }

    /**
     * LEFT looks counter-clockwise and RIGHT looks clockwise from FACING, which are opposite
     * directions, so each half points back at the other.
     */
    private static Direction getNeighbourDirection(ChestType partIn, Direction directionIn) {
        return partIn == ChestType.LEFT ? directionIn.getCounterClockWise() : directionIn.getClockWise();
    }

    /**
     * Returns null to cancel placement when the partner's spot is occupied; the partner itself is
     * added later in setPlacedBy.
     */
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext contextIn)
    {
        // The box faces back toward the placing player; a player looking south gets a box facing
        // NORTH.
        Direction facing = contextIn.getHorizontalDirection().getOpposite();
        // Checks the counter-clockwise side, the same spot where setPlacedBy will put the RIGHT
        // half.
        if (!contextIn.getLevel().getBlockState(contextIn.getClickedPos().relative(facing.getCounterClockWise())).canBeReplaced(contextIn))
        {
            return null;
        }
        return this.defaultBlockState().setValue(FACING, facing);
    }

    /**
     * Adds the RIGHT half next to the newly placed LEFT half, on the server only; clients get it
     * through the normal block sync.
     */
    public void setPlacedBy(@NotNull Level levelIn, @NotNull BlockPos posIn, @NotNull BlockState stateIn,
                            @Nullable LivingEntity placerIn, @NotNull ItemStack stackIn)
    {
        super.setPlacedBy(levelIn, posIn, stateIn, placerIn, stackIn);
        if (!levelIn.isClientSide)
        {
            // The RIGHT half copies every property of the placed state, including FACING, with
            // PART switched to RIGHT.
            BlockPos blockpos = posIn.relative(stateIn.getValue(FACING).getCounterClockWise());
            levelIn.setBlock(blockpos, stateIn.setValue(PART, ChestType.RIGHT), 3);
            // Notifies neighbours of this position and refreshes their shapes, so that blocks
            // around the pair react to the new two-block layout.
            levelIn.blockUpdated(posIn, Blocks.AIR);
            stateIn.updateNeighbourShapes(levelIn, posIn, 3);
        }
    }

    /**
     * Six properties give 4 facings × 3 chest types × 2⁴ booleans = 192 states for this block.
     */
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builderIn)
    {builderIn.add(new Property[] {FACING, PART, ACTIVE, OCCUPIED, BEAR, OPEN});}

    /**
     * Only the LEFT half draws its model; the RIGHT half renders nothing and exists for collision
     * and clicks.
     */
    public @NotNull RenderShape getRenderShape(@NotNull BlockState stateIn)
    {
        if (stateIn.getValue(PART).equals(ChestType.LEFT))
        {
            return RenderShape.MODEL;
        }
        return RenderShape.INVISIBLE;
    }

    /**
     * On the server, breaking either half also sets its partner to air and plays the break effect
     * there, so the pair is destroyed together.
     */
    public @NotNull BlockState playerWillDestroy(Level worldIn, BlockPos posIn, BlockState stateIn, Player playerIn)
    {
        // The client skips partner removal and leaves it to the server's block updates.
        if (worldIn.isClientSide)
        {
            return super.playerWillDestroy(worldIn, posIn, stateIn, playerIn);
        }
        else
        {
            BlockEntity tile = worldIn.getBlockEntity(posIn);
            ChestType half = stateIn.getValue(PART);
            // A LEFT half finds its partner counter-clockwise; the RIGHT branch below mirrors this
            // with clockwise.
            if (half == ChestType.LEFT)
            {
                BlockPos otherpos = posIn.relative(stateIn.getValue(FACING).getCounterClockWise());
                BlockState otherstate = worldIn.getBlockState(otherpos);
                if (otherstate.getBlock() == this)
                {
                    worldIn.setBlock(otherpos, Blocks.AIR.defaultBlockState(), 3);
                    worldIn.levelEvent(playerIn, 2001, otherpos, Block.getId(otherstate));
                }
            }

            if (half == ChestType.RIGHT)
            {
                BlockPos otherpos = posIn.relative(stateIn.getValue(FACING).getClockWise());
                BlockState otherstate = worldIn.getBlockState(otherpos);
                if (otherstate.getBlock() == this)
                {
                    worldIn.setBlock(otherpos, Blocks.AIR.defaultBlockState(), 3);
                    worldIn.levelEvent(playerIn, 2001, otherpos, Block.getId(otherstate));
                }
            }
            return super.playerWillDestroy(worldIn, posIn, stateIn, playerIn);
        }

    }

    public float getDestroyProgress(@NotNull BlockState stateIn, @NotNull Player playerIn , @NotNull BlockGetter worldIn, @NotNull BlockPos posIn)
    {
        return super.getDestroyProgress(stateIn, playerIn, worldIn, posIn);
    }

    /**
     * A LEFT half can always survive; a RIGHT half survives only while a LEFT half of this block
     * sits clockwise from its FACING.
     */
    public boolean canSurvive(@NotNull BlockState stateIn, @NotNull LevelReader worldIn, @NotNull BlockPos posIn)
    {
        if(stateIn.getValue(PART) == ChestType.LEFT)
        {
            return true;
        }
        BlockState left = worldIn.getBlockState(posIn.relative(stateIn.getValue(FACING).getClockWise()));
        return left.getBlock() == this && left.getValue(PART) == ChestType.LEFT;
    }

    /**
     * BLOCK keeps pistons from moving either half, since moving one would separate the pair.
     */
    public PushReaction getPistonPushReaction(@NotNull BlockState stateIn)
    {
        return PushReaction.BLOCK;
    }

    public void onRemove(@NotNull BlockState stateIn, @NotNull Level worldIn, @NotNull BlockPos posIn, @NotNull BlockState newStateIn, boolean isMoving) {
        super.onRemove(stateIn, worldIn, posIn, newStateIn, isMoving);
    }

    /**
     * Handles every click on the server from the main hand; client clicks, off-hand clicks and
     * players without ExtendedPlayer data fall through to the default interaction.
     */
    protected @NotNull ItemInteractionResult useItemOn(@NotNull ItemStack stackIn, @NotNull BlockState stateIn, @NotNull Level worldIn,
                                                       @NotNull BlockPos posIn, @NotNull Player playerIn, @NotNull InteractionHand handIn, @NotNull BlockHitResult blockHitResultIn) {
        // Filtering on main hand means each click is handled once and not again for the off hand.
        if (!worldIn.isClientSide && handIn == InteractionHand.MAIN_HAND)
        {
            ExtendedPlayer extPlayer = ExtendedPlayer.getPlayer(playerIn);

            if(extPlayer != null)
            {
                // The LEFT branch works on this position; the RIGHT branch below repeats the same
                // logic against the left partner's entity and state.
                if((stateIn.getValue(PART) == ChestType.LEFT))
                {
                    MysteryBoxBlockEntityBase tile = (MysteryBoxBlockEntityBase) worldIn.getBlockEntity(posIn);
                    // The lockout is on if either the entity's teddy flag or the BEAR property is
                    // set, and it is checked before every other stage.
                    if (tile.isTeddyBear() || stateIn.getValue(BEAR))
                    {
                        // With 60 levels and no gum, the player can pay and is left with 10; with
                        // 49 and no gum or creative, nothing changes.
                        if (playerIn.experienceLevel >= reactivateCost || playerIn.isCreative() || extPlayer.hasGum("unbearable"))
                        {
                            // Creative players without the gum pay nothing; a player holding
                            // "unbearable" triggers its activation instead of paying, even in
                            // creative.
                            if (!playerIn.isCreative() && !extPlayer.hasGum("unbearable"))
                            {
                                // 50 levels
                                playerIn.giveExperienceLevels(-reactivateCost);
                            }
                            else if(extPlayer.hasGum("unbearable"))
                            {
                                GobbleGumActivation act = (GobbleGumActivation) extPlayer.getGum();
                                act.onActivation(playerIn);
                            }
                            this.playPoofSound(worldIn, posIn);
                            worldIn.setBlockAndUpdate(posIn, stateIn.setValue(BEAR, false));
                            // Resets the spin counter along with clearing BEAR.
                            tile.numSpin = 0;
                        }
                        // FAIL is returned whether or not the lockout was cleared.
                        return ItemInteractionResult.FAIL;
                    }
                    else if (tile.isWeapDispensed())
                    {
                        // Only the player whose UUID string was stored when the spin started may
                        // act on the dispensed weapon.
                        if(playerIn.getStringUUID().equals(tile.getLinkedPlayerUUID() ))
                        {
                            // A crouching click with the "respin_cycle" gum discards the weapon
                            // and starts a new spin, with no level cost and no open sound, because
                            // the box is still open.
                            if(playerIn.isCrouching() && extPlayer.hasGum("respin_cycle"))
                            {
                                // respin: discard the dispensed weapon and spin again
                                tile.clearDispensedWeapon();
                                tile.resetDispensedTime();
                                tile.setWeapList();
                                this.playActiveSpinSound(worldIn, posIn);
                                tile.setActive();
                                tile.setLinkedPlayerUUID(playerIn.getStringUUID());
                                tile.incrementSpinNum();
                            }
                            else
                            {
                                // Drops copies of the weapon items at the player, then clears the
                                // entity's stored weapon after the box closes.
                                playerIn.drop(tile.getDispensedWeapon().getPrimaryItem().copy(), false);
                                // The secondary item is dropped only when it is not the shared
                                // EMPTY stack instance.
                                if(tile.getDispensedWeapon().getSecondaryItem() != ItemStack.EMPTY)
                                {
                                    playerIn.drop(tile.getDispensedWeapon().getSecondaryItem().copy(), false);
                                }
                                // OPEN is cleared and the entity is told to close, mirroring the
                                // setShouldOpen step of a new spin.
                                worldIn.setBlockAndUpdate(posIn, stateIn.setValue(OPEN, false));
                                tile.setShouldClose();
                                this.playCloseSound(worldIn, posIn);
                                tile.clearDispensedWeapon();
                                tile.resetDispensedTime();
                            }
                            return ItemInteractionResult.SUCCESS;
                        }
                        else
                        {
                            // Any other player is refused until the linked player collects or
                            // respins.
                            playerIn.sendSystemMessage(Component.translatable("mystery box dispensed for another player - wait your turn"));
                            return ItemInteractionResult.FAIL;
                        }

                    }
                    else if (tile.isActive())
                        {
                            // A click during an active spin only shows a message; neither the box
                            // nor the player changes.
                            playerIn.sendSystemMessage(Component.translatable("selecting weapon - please wait"));
                        return ItemInteractionResult.FAIL;
                    }
                    else if(!tile.isActive() && !tile.isWeapDispensed() && tile.getLinkedPlayerUUID().isEmpty() &&
                            (playerIn.experienceLevel >= 15|| playerIn.isCreative() || extPlayer.hasGum("five_finger_discount")))
                    {
                        // The idle branch runs only when no player is linked and the player has at
                        // least 15 levels, creative mode or the "five_finger_discount" gum; for
                        // example, 20 levels without gum becomes 5.
                        if(!playerIn.isCreative() && !extPlayer.hasGum("five_finger_discount"))
                        {
                            // 15 levels
                            playerIn.giveExperienceLevels(-15);
                        }
                        else if(extPlayer.hasGum("five_finger_discount"))
                        {
                            // Holding the discount gum triggers its activation instead of taking
                            // levels, even in creative.
                            GobbleGumActivation act = (GobbleGumActivation) extPlayer.getGum();
                            act.onActivation(playerIn);
                        }

                        //change to active state
                        worldIn.setBlockAndUpdate(posIn, stateIn.setValue(OPEN, true));
                        // Opening comes first: OPEN is set, the entity is flagged to open and the
                        // open sound plays before the weapon list is chosen.
                        tile.setShouldOpen();
                        this.playOpenSound(worldIn, posIn);

                        // With the "wonderous_pull" gum, the entity draws from the legendary list
                        // and that gum is also activated; otherwise the normal list is used.
                        if(extPlayer.hasGum("wonderous_pull"))
                        {
                            tile.setLegendaryWeapList();
                            GobbleGumActivation act = (GobbleGumActivation) extPlayer.getGum();
                            act.onActivation(playerIn);
                        }
                        else
                        {
                            tile.setWeapList();
                        }
                        // Marks the entity active and links the clicking player, which blocks
                        // other players until the weapon is collected.
                        this.playActiveSpinSound(worldIn, posIn);
                        tile.setActive();
                        tile.setLinkedPlayerUUID(playerIn.getStringUUID());

                        // Counts the spin; the teddy-bear lockout branch resets this counter to
                        // zero.
                        tile.incrementSpinNum();
                    }
                }
                else
                {
                    // Looks clockwise from FACING to the LEFT half, whose block entity holds the
                    // shared state.
                    BlockPos leftPos = posIn.relative(stateIn.getValue(FACING).getClockWise());
                    MysteryBoxBlockEntityBase tileLeft = (MysteryBoxBlockEntityBase) worldIn.getBlockEntity(leftPos);
                    BlockState leftState = worldIn.getBlockState(leftPos);
                    // Reads BEAR from the state cached on the left entity, while the update below
                    // writes to leftState read from the level.
                    if(tileLeft.isTeddyBear() || tileLeft.getBlockState().getValue(BEAR))
                    {
                        if(playerIn.experienceLevel >= reactivateCost || playerIn.isCreative() || extPlayer.hasGum("unbearable"))
                        {
                            if (!playerIn.isCreative() && !extPlayer.hasGum("unbearable"))
                            {
                                // 50 levels
                                playerIn.giveExperienceLevels(-reactivateCost);
                            }
                            else if(extPlayer.hasGum("unbearable"))
                            {
                                GobbleGumActivation act = (GobbleGumActivation) extPlayer.getGum();
                                act.onActivation(playerIn);
                            }
                            this.playPoofSound(worldIn, leftPos);
                            worldIn.setBlockAndUpdate(leftPos, leftState.setValue(BEAR, false));
                            tileLeft.numSpin = 0;
                        }
                        // As in the LEFT branch, the lockout path returns FAIL.
                        return ItemInteractionResult.FAIL;
                    }
                    else if(tileLeft.isWeapDispensed())
                    {

                        // Same ownership check as the LEFT branch, using the left entity's linked
                        // UUID.
                        if(playerIn.getStringUUID().equals(tileLeft.getLinkedPlayerUUID()))
                        {
                            // The respin path leaves OPEN untouched and charges nothing.
                            if(playerIn.isCrouching() && extPlayer.hasGum("respin_cycle"))
                            {
                                // respin: discard the dispensed weapon and spin again
                                tileLeft.clearDispensedWeapon();
                                tileLeft.resetDispensedTime();
                                tileLeft.setWeapList();
                                this.playActiveSpinSound(worldIn, leftPos);
                                tileLeft.setActive();
                                tileLeft.setLinkedPlayerUUID(playerIn.getStringUUID());
                                tileLeft.incrementSpinNum();
                            }
                            else
                            {
                                // The items are dropped at the clicking player whichever half was
                                // clicked.
                                playerIn.drop(tileLeft.getDispensedWeapon().getPrimaryItem().copy(), false);
                                if(tileLeft.getDispensedWeapon().getSecondaryItem() != ItemStack.EMPTY)
                                {
                                    playerIn.drop(tileLeft.getDispensedWeapon().getSecondaryItem().copy(), false);
                                }
                                worldIn.setBlockAndUpdate(leftPos, leftState.setValue(OPEN, false));
                                tileLeft.setShouldClose();
                                this.playCloseSound(worldIn, leftPos);
                                tileLeft.clearDispensedWeapon();
                                tileLeft.resetDispensedTime();
                            }
                            // Returns SUCCESS for both collection and respin.
                            return ItemInteractionResult.SUCCESS;
                        }
                        else
                        {
                            playerIn.sendSystemMessage(Component.translatable("mystery box dispensed for another player - wait your turn"));
                            return ItemInteractionResult.FAIL;
                        }
                    }
                    else if(tileLeft.isActive())
                    {
                        playerIn.sendSystemMessage(Component.translatable("selecting weapon - please wait"));
                        return ItemInteractionResult.FAIL;
                    }
                    else if(!tileLeft.isActive() && !tileLeft.isWeapDispensed() && tileLeft.getLinkedPlayerUUID().isEmpty() &&
                                (playerIn.experienceLevel >= 15|| playerIn.isCreative() || extPlayer.hasGum("five_finger_discount")))
                    {
                        // Charges the same 15 levels as the LEFT branch, with the same gum and
                        // creative exemptions.
                        if(!playerIn.isCreative() && !extPlayer.hasGum("five_finger_discount"))
                        {
                            // 15 levels
                            playerIn.giveExperienceLevels(-15);
                        }
                        else if(extPlayer.hasGum("five_finger_discount"))
                        {
                            GobbleGumActivation act = (GobbleGumActivation) extPlayer.getGum();
                            act.onActivation(playerIn);
                        }

                        //change to active state
                        worldIn.setBlockAndUpdate(leftPos, leftState.setValue(OPEN, true));
                        tileLeft.setShouldOpen();
                        this.playOpenSound(worldIn, leftPos);

                        // Applies the same "wonderous_pull" choice of list to the left entity.
                        if(extPlayer.hasGum("wonderous_pull"))
                        {
                            tileLeft.setLegendaryWeapList();
                            GobbleGumActivation act = (GobbleGumActivation) extPlayer.getGum();
                            act.onActivation(playerIn);
                        }
                        else
                        {
                            tileLeft.setWeapList();
                        }
                        this.playActiveSpinSound(worldIn, leftPos);
                        tileLeft.setActive();
                        tileLeft.setLinkedPlayerUUID(playerIn.getStringUUID());

                        tileLeft.incrementSpinNum();
                    }
                }
            }
        }

        // Reached on the client, for the off hand, without ExtendedPlayer data, after a successful
        // new spin, and when an idle box cannot be paid for or still has a linked player.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Returns false for any state without PART, so states of other blocks can be passed in safely.
     */
    public boolean isLeftBlock(BlockState stateIn)
    {
        if(stateIn.hasProperty(PART))
        {
            if (stateIn.getValue(PART) == ChestType.LEFT)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Explicit version of the clockwise lookup: a RIGHT half facing NORTH returns the position to
     * its east, because east is clockwise of north.
     */
    public BlockPos getLeftBlockPos(BlockState stateIn, BlockPos posIn)
    {
        if (stateIn.getValue(PART) == ChestType.LEFT)
        {
            return posIn;
        }

        Direction direction = stateIn.getValue(FACING);
        // The default case and the west fallback after it cannot be reached, since FACING only
        // takes the four horizontal values.
        switch(direction)
        {
            case NORTH:
                return posIn.east();
            case EAST:
                return posIn.south();
            case SOUTH:
                return posIn.west();
            case WEST:
                return posIn.north();
            default:
                break;
        }

        return posIn.west();

    }

    /**
     * Each sound helper plays at the centre of the block's bottom face, with volume 0.75 and pitch
     * 1; the null player means the clicking player hears it as well.
     */
    public void playOpenSound(Level worldIn, BlockPos pos)
    {
        double x = (double)pos.getX() + (double)0.5F;
        double y = (double)pos.getY();
        double z = (double)pos.getZ() + (double)0.5F;
        worldIn.playSound(null, x, y, z, ModSounds.MYSTERYBOX_OPEN.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    public void playCloseSound(Level worldIn, BlockPos pos)
    {
        double x = (double)pos.getX() + (double)0.5F;
        double y = (double)pos.getY();
        double z = (double)pos.getZ() + (double)0.5F;
        worldIn.playSound(null, x, y, z, ModSounds.MYSTERYBOX_CLOSE.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    public void playActiveSpinSound(Level worldIn, BlockPos pos)
    {
        double x = (double)pos.getX() + (double)0.5F;
        double y = (double)pos.getY();
        double z = (double)pos.getZ() + (double)0.5F;
        worldIn.playSound(null, x, y, z, ModSounds.MYSTERYBOX_SPIN.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    /**
     * playDisappearSound, playWooshSound and playTeddySound are not called anywhere in this class.
     */
    public void playDisappearSound(Level worldIn, BlockPos pos)
    {
        double x = (double)pos.getX() + (double)0.5F;
        double y = (double)pos.getY();
        double z = (double)pos.getZ() + (double)0.5F;
        worldIn.playSound(null, x, y, z, ModSounds.MYSTERYBOX_DISAPPEAR.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    public void playWooshSound(Level worldIn, BlockPos pos)
    {
        double x = (double)pos.getX() + (double)0.5F;
        double y = (double)pos.getY();
        double z = (double)pos.getZ() + (double)0.5F;
        worldIn.playSound(null, x, y, z, ModSounds.MYSTERYBOX_WHOOSH.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    public void playPoofSound(Level worldIn, BlockPos pos)
    {
        double x = (double)pos.getX() + (double)0.5F;
        double y = (double)pos.getY();
        double z = (double)pos.getZ() + (double)0.5F;
        worldIn.playSound(null, x, y, z, ModSounds.MYSTERYBOX_POOF.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    public void playTeddySound(Level worldIn, BlockPos pos)
    {
        double x = (double)pos.getX() + (double)0.5F;
        double y = (double)pos.getY();
        double z = (double)pos.getZ() + (double)0.5F;
        worldIn.playSound(null, x, y, z, ModSounds.TEDDY_LAUGH.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
    }

    /**
     * The ticker comes from ITickableBlockEntity.getTickerHelper for this level; the state and
     * block-entity type arguments are not consulted.
     */
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn)
    {
        return ITickableBlockEntity.getTickerHelper(levelIn, true);
    }
}
