/*
 * Adds use tokens and a tick cooldown to a gum. onActivation plays sounds, spends a token for
 * key-bound gums and restarts the cooldown, while useToken takes the gum off the player through
 * ExtendedPlayer when the last token goes. onTickCoolDown counts the cooldown down on each call
 * and pushes a SyncPlayerGumActivation packet to the player whenever PerkUtil.getPercentage
 * reports the next step. Tokens and the current cooldown round-trip through NBT under
 * ActivationTokens and currentCooldown.
 */
package net.talnolio.perkacola.common.gobblegum;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.network.packets.SyncPlayerGumActivation;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Adds activation, passing in GobbleGum constructor to allow use with <br>
 * GobbleGums that have this attribute. Also allows for the ability to set <br>
 * the cooldown for the gum in game ticks (20t = 1s)
 *
 */
public class GobbleGumActivation extends GobbleGum
{
	private int actTokens;
	private int maxActTokens;
	private int currentCooldown;
	private int cooldown;

	public GobbleGumActivation(String nameIn, GobbleGumType typeIn, GobbleGumTier tierIn, GobbleGumActivationType activationTypeIn, int tokensIn, int maxTokensIn, int currentCooldownIn, int cooldownIn)
	{
		super(nameIn, typeIn, tierIn, activationTypeIn);
		this.actTokens = tokensIn;
		this.maxActTokens = maxTokensIn;
		this.currentCooldown = currentCooldownIn;
		this.cooldown = cooldownIn;
	}

	/**
	 * The short form starts full: tokens equal the maximum and the current cooldown equals the
	 * full cooldown, so (.., 2, 200) gives 2 of 2 tokens and 200 ticks left.
	 */
	public GobbleGumActivation(String nameIn, GobbleGumType typeIn, GobbleGumTier tierIn, GobbleGumActivationType activationTypeIn, int maxTokensIn, int cooldownIn) 
	{
		this(nameIn, typeIn, tierIn, activationTypeIn, maxTokensIn, maxTokensIn, cooldownIn, cooldownIn);
	}

	public int getTokens()
	{
		return this.actTokens;
	}
	
	public int getMaxTokens()
	{
		return this.maxActTokens;
	}

	public void setTokens(int tokensIn)
	{
		this.actTokens = tokensIn;
	}

	public int getCurrentCooldown()
	{
		return this.currentCooldown;
	}

	public int getCooldown()
	{
		return this.cooldown;
	}

	public void setCurrentCooldown(int value)
	{
		this.currentCooldown = value;
	}

	public void useToken(Player playerIn)
	{
		this.actTokens--;

		// The check is for exactly zero after the decrement, so the gum is removed once, on the
		// step from 1 to 0.
		if(this.actTokens == 0)
		{
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(playerIn);
			exPlayer.removeGum();
		}
	}

	/**
	 * Undoes a spent token; subclasses call it when an activation's effect does not happen.
	 */
	public void refundToken()
	{
		this.actTokens++;
	}

	public void onActivation(Player activatorIn)
	{
		// Tokens still at the maximum means this is the first use of the gum, so the chew sound
		// plays only then.
		if(this.actTokens == this.maxActTokens)
		{
			playChewSound(activatorIn.level(), activatorIn.getOnPos());
		}

		if(this.actTokens > 0)
		{
			playActivationSound(activatorIn.level(), activatorIn.getOnPos());

			// Only key-bound gums spend a token here; instant and block-activated gums keep their
			// count.
			if(this.getGumActivationType() == GobbleGumActivationType.KEY_BIND)
			{
				this.useToken(activatorIn);
			}
		}


		// The cooldown restarts on every activation, even when no tokens were left.
		setCurrentCooldown(cooldown);
	}

	/**
	 * Step passed to PerkUtil.getPercentage; it grows by one after each sync sent from
	 * onTickCoolDown.
	 */
	float factor = 1f;	
	public void onTickCoolDown(Player playerIn)
	{
		// A gum with no cooldown and nothing pending skips the tick entirely.
		if(currentCooldown <= 0 && cooldown == 0)
		{
			return;
		}

		// Stops at zero rather than going negative.
		if(currentCooldown > 0) {currentCooldown--;}

		if(PerkUtil.getPercentage(factor, currentCooldown, cooldown)) 
		{
			sendToClient(playerIn);
			factor+=1;
		}
	}
	
	public void sendToClient(Player playerIn)
	{
		if(playerIn != null) 
		{
			// Packets are sent only from the server side, which is also why the cast to
			// ServerPlayer below holds.
			if (playerIn.level().isClientSide) 
			{
				return;
			}
			
			SyncPlayerGumActivation message = new SyncPlayerGumActivation(this);
			PerkACola.packetManager.sendToPlayer(message, (ServerPlayer) playerIn);
		}
	}

	public void playChewSound(Level worldIn, BlockPos pos)
	{
		// Centres the sound on the block by adding 0.5 to x and z; a null player in playSound
		// plays it to everyone nearby, the activator included.
		double x = pos.getX() + 0.5D;
		double y = pos.getY();
		double z = pos.getZ() + 0.5D;

		worldIn.playSound(null, x, y, z, ModSounds.GOBBLEGUM_CHEW.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
	}
	
	public void playActivationSound(Level worldIn, BlockPos pos)
	{
		double x = pos.getX() + 0.5D;
		double y = pos.getY();
		double z = pos.getZ() + 0.5D;

		worldIn.playSound(null, x, y, z, ModSounds.GOBBLEGUM_BLOW.get(), SoundSource.BLOCKS, 0.75F, 1.0F);
	}

	@Override
	public void loadNBT(CompoundTag nbtIn)
	{
		super.loadNBT(nbtIn);
		this.actTokens = nbtIn.getInt("ActivationTokens");
		if (nbtIn.contains("ActivationTokens")) 
		{
			setTokens(nbtIn.getInt("ActivationTokens"));
		}
		// The current cooldown is replaced only when the tag carries it; otherwise the value from
		// the constructor stays.
		if (nbtIn.contains("currentCooldown")) 
		{
			setCurrentCooldown(nbtIn.getInt("currentCooldown"));
		}
	}

	@Override
	public void saveNBT(CompoundTag nbtIn) 
	{
		super.saveNBT(nbtIn);
		nbtIn.putInt("ActivationTokens", this.actTokens);
		nbtIn.putInt("currentCooldown", this.currentCooldown);
	}
}
