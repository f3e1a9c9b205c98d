package net.talnolio.perkacola.common.block.perkmachine.derwunderfizzdarkaether;

import java.util.Random;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.item.PerkBottleItem;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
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

public class DerWunderfizzDarkAetherMachine extends PerkMachine {
	/**
	 * In pixels: one short of a full block on X and Z, full height.
	 */
	private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 15.0D, 16.0D, 15.0D);

	public DerWunderfizzDarkAetherMachine(String machineNameIn) {
		super(machineNameIn, SHAPE);
		this.registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER).setValue(RUSTED, false));
	}

	/**
	 * Returns the TE for Der Wunderfizz.
	 */
	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
		return new DerWunderfizzDarkAetherBlockEntityBase(pPos, pState);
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
	
  	boolean notEnoughLevels = false;

  /**
   * When the player right-clicks the machine, the buying menu of the
   * lower block's TileEntity is opened.
   */
	@Override
	protected ItemInteractionResult useItemOn(ItemStack stackIn, BlockState stateIn, Level worldIn, BlockPos posIn, Player playerIn, 
			InteractionHand handIn, BlockHitResult blockHitResultIn) {
		// The ServerPlayer cast below relies on this server-only branch.
		if(!worldIn.isClientSide) {
      ExtendedPlayer extPlayer = ExtendedPlayer.getPlayer(playerIn);
      if(extPlayer!= null) {
        // The lower half owns the block entity and its menu, so a click on the upper half opens
        // the lower half's menu.
        BlockPos mainBlockPos = posIn;
        if(stateIn.getValue(HALF) == DoubleBlockHalf.UPPER) {
          mainBlockPos = posIn.below();
        }
        // Assumes the block below an upper half is this machine's lower half.
        DerWunderfizzDarkAetherBlockEntityBase blockEntity = (DerWunderfizzDarkAetherBlockEntityBase)worldIn.getBlockEntity(mainBlockPos);
        // The position passed to openMenu is what the client-side WunderfizzMenu constructor reads
        // back from the buffer.
        if(blockEntity != null) {
          ((ServerPlayer)playerIn).openMenu(blockEntity, mainBlockPos);

        }
      }
		}
		if (notEnoughLevels) {
			playLocked(worldIn, posIn);
		}
		// Returns SUCCESS on both sides, so no other interaction or item use follows the click.
		return ItemInteractionResult.SUCCESS;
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
   * This will spawn the electric spark particles above the block.
   */
	@OnlyIn(Dist.CLIENT)
	public void animateTick(BlockState stateIn, Level levelIn, BlockPos pos) {
		// Unlike the classic machine, sparks do not depend on any active state.
		if (stateIn.getValue(HALF) == DoubleBlockHalf.LOWER) {
			BlockEntity tileEntity = levelIn.getBlockEntity(pos);
			if (tileEntity instanceof DerWunderfizzDarkAetherBlockEntityBase) {
				DerWunderfizzDarkAetherBlockEntityBase tile = (DerWunderfizzDarkAetherBlockEntityBase) levelIn.getBlockEntity(pos);
				    levelIn.addParticle(ParticleTypes.ELECTRIC_SPARK, pos.getX() + 0.5D, pos.getY() + 1D,
					    pos.getZ() + 0.5D, 0.0D, 0.0D, 0.0D);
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
