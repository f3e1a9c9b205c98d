/*
 * A two-half perk machine block that sells a bottle item for experience levels instead of granting
 * a perk. getCost reads the cost from a config supplier on every call and takes a quarter off for
 * Discount Disco Dew. useItemOn checks that cost on the server, takes the levels, activates a held
 * Five Finger Discount gum and drops the bottle at the player.
 */
package net.talnolio.perkacola.common.block.perkmachine.perkaholic;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.core.registry.ModItems;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Perk-A-Holic machine. It sells no perk: it sells Perk-A-Holic bottles, which raise the perk limit.
 * The Reset Detox machine sells its bottles the same way.
 */
public class PerkAHolicMachine extends PerkMachine {
    /**
     * Fifteen pixels on X and Z from the block's minimum corner, at full height.
     */
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 15.0D, 16.0D, 15.0D);

    private final IntSupplier baseCost;
    /**
     * Read only at sale time, not when the block is built.
     */
    private final Supplier<? extends Item> bottle;

    public PerkAHolicMachine(String machineNameIn) {
        this(machineNameIn, PerkAColaConfig.COMMON.perkaholicCost::get, ModItems.PERK_A_HOLIC_BOTTLE);
    }

    /**
     * Lets a subclass sell another bottle at another configured cost, as ResetDetoxMachine does.
     */
    protected PerkAHolicMachine(String machineNameIn, IntSupplier baseCostIn, Supplier<? extends Item> bottleIn) {
        super(machineNameIn, SHAPE);
        this.baseCost = baseCostIn;
        this.bottle = bottleIn;
        // HALF and RUSTED must already be in the state definition; createBlockStateDefinition adds
        // them while the Block constructor runs, before this line.
        this.registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER).setValue(RUSTED, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        return new PerkAHolicBlockEntityBase(pPos, pState);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(HALF).add(RUSTED);
    }

    @Override
    public VoxelShape getShape(BlockState stateIn, BlockGetter levelIn, BlockPos posIn, CollisionContext contextIn) {
        return SHAPE;
    }

    @Override
    public SoundEvent getSound() {
        // This machine plays no jingle.
        return null;
    }

    /**
     * The cost of this machine's bottle. Reduced by a quarter with Discount Disco Dew.
     */
    public int getCost(Player playerIn) {
        int cost = this.baseCost.getAsInt();

        ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(playerIn);
        if (exPlayer != null && exPlayer.hasPerk("discount_disco_dew")) {
            double discount = cost * 0.25;
            // The quarter is truncated: a cost of 10 gives 10 - 2 = 8, and any cost below 4 is not
            // reduced.
            return cost - (int) discount;
        }

        return cost;
    }

    /**
     * Sells the player this machine's bottle if they have enough levels.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stackIn, BlockState stateIn, Level worldIn, BlockPos posIn, Player playerIn, InteractionHand handIn, BlockHitResult blockHitResultIn) {
        // useItemOn can run once for each hand, so limiting it to the main hand sells one bottle
        // per click.
        if (!worldIn.isClientSide && handIn == InteractionHand.MAIN_HAND) {
            ExtendedPlayer extPlayer = ExtendedPlayer.getPlayer(playerIn);

            if (extPlayer != null) {
                int cost = this.getCost(playerIn);

                // Creative players and holders of the five_finger_discount gum buy whatever their
                // level.
                if (playerIn.experienceLevel >= cost || playerIn.isCreative() || extPlayer.hasGum("five_finger_discount")) {
                    if (!playerIn.isCreative() && !extPlayer.hasGum("five_finger_discount")) {
                        playerIn.giveExperienceLevels(-cost);
                    }

                    // Each free sale goes through the gum's activation.
                    if (extPlayer.hasGum("five_finger_discount")) {
                        GobbleGumActivation act = (GobbleGumActivation) extPlayer.getGum();
                        act.onActivation(playerIn);
                    }

                    // Spawned as a dropped item from the player rather than put into the
                    // inventory, so a full inventory still receives it.
                    playerIn.drop(new ItemStack(this.bottle.get()), false);
                }
                else {
                    playerIn.sendSystemMessage(Component.translatable("not enough levels"));
                    playLocked(worldIn, posIn);
                }
            }
        }

        // Returned in every case, also after a sale, so vanilla may go on to the block's
        // useWithoutItem.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
