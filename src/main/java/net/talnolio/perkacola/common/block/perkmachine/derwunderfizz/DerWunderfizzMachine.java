package net.talnolio.perkacola.common.block.perkmachine.derwunderfizz;

import java.util.Random;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.item.PerkBottleItem;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * This is the main Blocks class for Der Wunderfizz.
 */
public class DerWunderfizzMachine extends PerkMachine {
	/**
	 * In pixels: one short of a full block on X and Z, full height.
	 */
	private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 15.0D, 16.0D, 15.0D);

	public DerWunderfizzMachine(String machineNameIn) {
		super(machineNameIn, SHAPE);
		// HALF and RUSTED already exist here because createBlockStateDefinition runs during the
		// Block constructor. New machines start as the unrusted lower half.
		this.registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER).setValue(RUSTED, false));
	}

	/**
	 * Returns the TE for Der Wunderfizz.
	 */
	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
		return new DerWunderfizzBlockEntityBase(pPos, pState);
	}

	/**
	 * Adds the half+rust properties that other PerkMachines don't have.
	 */
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(HALF).add(RUSTED);
	}

	/**
	 * Returns the static shape to render.
	 */
	@Override
	public VoxelShape getShape(BlockState stateIn, BlockGetter levelIn, BlockPos posIn,
			CollisionContext contextIn) {
		return SHAPE;
	}

  /**
   * Chooses a random sound*/
	@Override
	public SoundEvent getSound() {
		// nextInt(2) gives 0 or 1, so each jingle is equally likely. The return after the switch
		// is only needed so the method compiles.
		Random r = new Random();
		int id = r.nextInt(2);

		switch(id) {
			case 0:
				return ModSounds.DER_WUNDERFIZZ_JINGLE_01.get();
			case 1:
				return ModSounds.DER_WUNDERFIZZ_JINGLE_02.get();
		}
		// Default fallback code.
		return ModSounds.DER_WUNDERFIZZ_JINGLE_01.get();
	}
  /**
   * The cost to use the machine. Reduced by a quarter with Discount Disco Dew.
   */
	public int getCost(Player playerIn) {
		int cost = PerkAColaConfig.COMMON.wunderfizzCost.get();

    ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(playerIn);
    // Perks are matched by this exact id string.
    if(exPlayer != null && exPlayer.hasPerk("discount_disco_dew")){
      // The discount is truncated, so the price rounds up. Cost 10 gives 2.5, truncated to 2, so
      // the price is 8. Costs below 4 get no discount at all (3 gives 0.75, truncated to 0).
      double discount = cost * 0.25;
      return cost - (int) discount;
    }
		return cost;
	}

	public int getRefillCost() {
		return PerkAColaConfig.COMMON.wunderfizzCostToRefill.get();
	}
	
  	boolean notEnoughLevels = false;

  /**
   * When the player right-clicks the machine while crouching, an empty machine is refilled.
   * Otherwise we try and see if we can activate it.
   * If the player actually activates it, we want the machine to spawn a random bottle.
   */
	@Override
	protected ItemInteractionResult useItemOn(ItemStack stackIn, BlockState stateIn, Level worldIn, BlockPos posIn, Player playerIn, 
			InteractionHand handIn, BlockHitResult blockHitResultIn) {
		// All state changes happen on the server only.
		if(!worldIn.isClientSide) {
      ExtendedPlayer extPlayer = ExtendedPlayer.getPlayer(playerIn);
      if(extPlayer!= null) {
		    if(playerIn.isCrouching()) {
          // The lower half owns the block entity, and only the lower half ticks, so a click on the
          // upper half is redirected to it.
          BlockPos mainBlockPos = posIn;
          if(stateIn.getValue(HALF) == DoubleBlockHalf.UPPER) {
            mainBlockPos = posIn.below();
          }
          
          DerWunderfizzBlockEntityBase blockEntity = (DerWunderfizzBlockEntityBase)worldIn.getBlockEntity(mainBlockPos);
          // Refilling only works on an empty machine. Crouch-clicking a machine with bottles left
          // does nothing and costs nothing.
          if (blockEntity != null && blockEntity.getNumOfBottles() <= 0) {
            int refillCost = getRefillCost();
            
            // Creative players refill for free.
            if(playerIn.experienceLevel >= refillCost || playerIn.isCreative()) {
              if(!playerIn.isCreative()) {
                playerIn.giveExperienceLevels(-refillCost);
              }

              blockEntity.resetNumOfBottles();
            }
          }
          
        }
        else  {
          int cost = getCost(playerIn);
          // The five_finger_discount gum bypasses the XP check entirely.
          if(playerIn.experienceLevel >= cost || playerIn.isCreative() || extPlayer.hasGum("five_finger_discount")) {
            // We only need to activate the TileEntity, if it has not yet been activated.
            BlockPos mainBlockPos = posIn;
            if(stateIn.getValue(HALF) == DoubleBlockHalf.UPPER) {
              mainBlockPos = posIn.below();
            }
            DerWunderfizzBlockEntityBase blockEntity = (DerWunderfizzBlockEntityBase)worldIn.getBlockEntity(mainBlockPos);
            // XP is only charged once activation will actually happen: the machine is idle and has
            // a bottle left.
            if(blockEntity != null 
                && !blockEntity.getActive() 
                && blockEntity.getNumOfBottles() > 0) {
            // Take away the XP levels, if the player is not in creative!
            if(!playerIn.isCreative() && !extPlayer.hasGum("five_finger_discount")) {
              playerIn.giveExperienceLevels(-cost);
            }

            // The held gum is cast to GobbleGumActivation, so a gum with this id must be of that
            // type.
            if(extPlayer.hasGum("five_finger_discount")) {
              GobbleGumActivation act = (GobbleGumActivation)extPlayer.getGum();
              act.onActivation(playerIn);
            }
          
              // Activate the TileEntity.
              blockEntity.setActive(true);
            }
          }
        }
      }
		}
		if (notEnoughLevels) {
			playLocked(worldIn, posIn);
		}
		// Lets the default block interaction run after this handler.
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	/**
	 * This will actually spawn the bottle item. It will spawn a random bottle,
	 * tagged with the name of its perk.
	 */
	public void spawnBottle(Level levelIn, BlockPos posIn) {
    // The perk name goes into the stack's custom data under "PerkName".
    PerkBottleItem bottle = PerkManager.getRandomPerkBottle();

    ItemStack stack = new ItemStack(bottle);
    CompoundTag compound = new CompoundTag();

    compound.putString("PerkName", bottle.getPerkName());

    CustomData.set(DataComponents.CUSTOM_DATA, stack, compound);
	
		// Place that onto the ground.
		popResource(levelIn, posIn, stack);
	}

  /**
   * This will spawn the "poof" particles above the block while it is active.
   */
	@OnlyIn(Dist.CLIENT)
	public void animateTick(BlockState stateIn, Level levelIn, BlockPos pos) {
		// Only the lower half emits particles, centred on top of it at y + 1.
		if (stateIn.getValue(HALF) == DoubleBlockHalf.LOWER) {
			BlockEntity tileEntity = levelIn.getBlockEntity(pos);
			if (tileEntity instanceof DerWunderfizzBlockEntityBase) {
				DerWunderfizzBlockEntityBase tile = (DerWunderfizzBlockEntityBase) levelIn.getBlockEntity(pos);
				if (tile.getActive()) {
				    levelIn.addParticle(ParticleTypes.POOF, pos.getX() + 0.5D, pos.getY() + 1D,
					    pos.getZ() + 0.5D, 0.0D, 0.0D, 0.0D);
				}
			}
		}
	}

	/**
	 * This is a method each block with a TE needs. We are providing the general
	 * TE ticker, so that our ticks will run properly on our TE.
	 */
	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level levelIn, @NotNull BlockState stateIn, @NotNull BlockEntityType<T> typeIn) {
		// The ticker calls tick() on the block entity; the tick logic lives there.
		return ITickableBlockEntity.getTickerHelper(levelIn, true);
	}
}
