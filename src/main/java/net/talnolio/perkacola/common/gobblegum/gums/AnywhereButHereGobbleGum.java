/*
 * Key-bound purple gum with two tokens that, on the server, moves the player to a random nearby
 * spot in the way chorus fruit does. It tries up to 16 targets, lets the NeoForge chorus-fruit
 * teleport event veto them, and plays the teleport sound at both ends on success.
 */
package net.talnolio.perkacola.common.gobblegum.gums;

import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivationType;
import net.talnolio.perkacola.common.gobblegum.GobbleGumTier;
import net.talnolio.perkacola.common.gobblegum.GobbleGumType;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

public class AnywhereButHereGobbleGum extends GobbleGumActivation
{

	public AnywhereButHereGobbleGum() {
		super("anywhere_but_here", GobbleGumType.PURPLE, GobbleGumTier.NORMAL, GobbleGumActivationType.KEY_BIND, 2, PerkUtil.getTimeSec(10));
	}
	
	@Override
	public void onActivation(Player activatorIn) 
	{
		// Runs first, so a token is already spent before the teleport is tried.
		super.onActivation(activatorIn);
		
		if (!activatorIn.level().isClientSide) 
		{
            double startX = activatorIn.getX();
            double startY = activatorIn.getY();
            double startZ = activatorIn.getZ();

            for (int i = 0; i < 16; i++) 
            {
                // Horizontal offsets reach up to 8 blocks each way: nextDouble of 0.75 gives 0.25
                // times 16, which is 4 blocks.
                double targetX = activatorIn.getX() + (activatorIn.getRandom().nextDouble() - 0.5D) * 16.0D;
                // The vertical offset is nextInt(16) minus 8, from -8 to +7, clamped between the
                // minimum build height and the top of the logical height; the ServerLevel cast
                // holds because this branch runs only on the server.
                double targetY = Mth.clamp(activatorIn.getY() + (double)(activatorIn.getRandom().nextInt(16) - 8), (double)activatorIn.level().getMinBuildHeight(), (double)(activatorIn.level().getMinBuildHeight() + ((ServerLevel)activatorIn.level()).getLogicalHeight() - 1));
                double targetZ = activatorIn.getZ() + (activatorIn.getRandom().nextDouble() - 0.5D) * 16.0D;

                // Dismounts first so the player is not teleported while riding.
                if (activatorIn.isPassenger()) 
                {
                	activatorIn.stopRiding();
                }

                Vec3 position = activatorIn.position();
                activatorIn.level().gameEvent(GameEvent.TELEPORT, position, GameEvent.Context.of(activatorIn));
                EntityTeleportEvent.ChorusFruit event = EventHooks.onChorusFruitTeleport(activatorIn, targetX, targetY, targetZ);

                // A cancelled event gives back the token spent by super.onActivation and ends
                // without further tries.
                if (event.isCanceled()) 
                {
                	refundToken();
                	return;
                }

                // randomTeleport returns false when the target is rejected, so the loop moves to
                // the next target; if all 16 fail, the token stays spent.
                if (activatorIn.randomTeleport(event.getTargetX(), event.getTargetY(), event.getTargetZ(), true)) 
                {
                    SoundEvent soundevent = SoundEvents.CHORUS_FRUIT_TELEPORT;
                    // The level-wide sound marks the starting point, and the player's own
                    // playSound marks the arrival.
                    activatorIn.level().playSound(null, startX, startY, startZ, soundevent, SoundSource.PLAYERS, 1.0F, 1.0F);
                    activatorIn.playSound(soundevent, 1.0F, 1.0F);
                    return;
                }
            }
		}
	}
}
