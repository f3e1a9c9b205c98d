/*
 * Server-side gameplay rules for the perk drinks and gobble gums, wired as NeoForge event handlers
 * that each check a player's ExtendedPlayer capability and then change the event or the world.
 * Perk state is shared through that capability (perks with charges, cooldowns and buildups, plus
 * the Stone Cold and Jackets Juice fields) and through keys in the entity's persistent NBT.
 * Damage, death and tick handlers spend charges, and onPlayerUpdate advances cooldowns every
 * server tick. onDeath fills a per-UUID DeathRecord that onRespawn reads afterwards to hand back
 * Quick Revive and Tombstone tokens, so for one player those two must run in that order. Most
 * effects also award perk experience, which only counts on the server.
 */
package net.talnolio.perkacola.common.core.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.block.widowswineweb.WidowsWebBlockEntityBase;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModBlocks;
import net.talnolio.perkacola.common.core.registry.ModEffects;
import net.talnolio.perkacola.common.core.registry.ModEntities;
import net.talnolio.perkacola.common.core.registry.ModItems;
import net.talnolio.perkacola.common.core.registry.ModPerks;
import net.talnolio.perkacola.common.entities.ai.BreakBarrierGoal;
import net.talnolio.perkacola.common.entities.entity.FlameOrbEntity;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.IGobbleGum;
import net.talnolio.perkacola.common.gobblegum.gums.BurnedOutGobbleGum;
import net.talnolio.perkacola.common.item.RespawnToken;
import net.talnolio.perkacola.common.item.ScavengerBag;
import net.talnolio.perkacola.common.item.TombstoneToken;
import net.talnolio.perkacola.common.network.packets.SyncFrenzyPacket;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkBuildup;
import net.talnolio.perkacola.common.perk.PerkCooldown;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Handlers are instance methods, so the class must be registered as an object; deathRecords lives
 * as long as that object.
 */
public class ModEvents {

	/**
	 * One generator shared by every handler: the extra arrow's sound pitch, the Elemental Pop pro
	 * roll, the Vulture Aid drop roll and the I4NI Ice reflect roll.
	 */
	protected static final Random random = new Random();
	/**
	 * Deadshot pro remembers the UUID of the last target it boosted; a hit on any other target
	 * restarts the streak.
	 */
	private static final String TAG_DEADSHOT_TARGET = "perkacola_deadshot_target";
	/**
	 * Count of consecutive Deadshot pro hits on the remembered target, capped at 5 where it is
	 * written.
	 */
	private static final String TAG_DEADSHOT_STREAK = "perkacola_deadshot_streak";
	/**
	 * Free Meal Shake pro success streak; every failed roll sets it back to 0, with or without
	 * pro.
	 */
	private static final String TAG_FREE_MEAL_STREAK = "perkacola_free_meal_streak";
	private static final String TAG_JUGGERNOG_GUARD = "perkacola_juggernog_guard";
	/**
	 * Whether the Frenzy virus came from a pro perk, written only when the virus is newly applied.
	 */
	private static final String TAG_FRENZY_PRO = "perkacola_frenzy_pro";

	/**
	 * True when something other than the credited attacker dealt the hit, such as an arrow shot by
	 * a player. A melee hit has the same direct and credited entity, and fire or fall damage has
	 * no direct entity, so both give false.
	 */
	private static boolean isIndirectDamage(DamageSource source) {
		return source.getDirectEntity() != null && source.getDirectEntity() != source.getEntity();
	}

	/**
	 * Null-tolerant check, so callers need not test for a missing capability first.
	 */
	private static boolean hasProPerk(ExtendedPlayer exPlayer, String perkName) {
		return exPlayer != null && exPlayer.hasProPerk(perkName);
	}

	/**
	 * Stops on the client so experience is only recorded once, by the server.
	 */
	private static void awardPerkExperience(Player player, ExtendedPlayer exPlayer, String perkName, int amount) {
		if (player == null || exPlayer == null || player.level().isClientSide) {
			return;
		}
		exPlayer.awardPerkUseExperience(perkName, amount);
	}

	/**
	 * PerkUtil may return no effect, in which case the pro bonus roll simply does nothing.
	 */
	private static void applyAdditionalElementalPop(LivingEntity hitEntity) {
		MobEffectInstance secondary = PerkUtil.getElementalPopEffect();
		if (secondary != null) {
			hitEntity.addEffect(secondary);
		}
	}

	/**
	 * Scans a square of (2 * radius + 1) columns per side around the player, e.g. 3x3 for radius 1
	 * and 5x5 for radius 2. Fire goes at foot level and only where the block under it renders
	 * solid and the foot-level block is air.
	 */
	private static void igniteNearbyGround(Player player, int radius) {
		if (player.level().isClientSide) {
			return;
		}
		BlockPos origin = player.blockPosition();
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				BlockPos groundPos = origin.offset(x, -1, z);
				BlockPos firePos = groundPos.above();
				if (player.level().getBlockState(groundPos).isSolidRender(player.level(), groundPos)
					&& player.level().getBlockState(firePos).isAir()) {
					player.level().setBlockAndUpdate(firePos, Blocks.FIRE.defaultBlockState());
				}
			}
		}
	}

	/**
	 * Ender Gin pro burst: every living entity in range except the player gets Blindness and
	 * Slowness III (amplifier 2).
	 */
	private static void pulseTeleportBurst(Player player) {
		List<LivingEntity> targets = PerkUtil.getNearbyLivingEntities(4, 3, player);
		for (LivingEntity target : targets) {
			if (target == player) {
				continue;
			}
			target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, PerkUtil.getTimeSec(3)));
			target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, PerkUtil.getTimeSec(4), 2));
		}
	}

	/**
	 * Pushes each entity directly away from the player horizontally, with length equal to
	 * strength, plus a fixed 0.35 upward. The radius is rounded up for the integer search, so 4.0
	 * stays 4.
	 */
	private static void emitLandingShockwave(Player player, double radius, double strength) {
		List<LivingEntity> entities = PerkUtil.getNearbyLivingEntities((int) Math.ceil(radius), 3, player);
		for (LivingEntity entity : entities) {
			if (entity == player) {
				continue;
			}
			// An entity at exactly the player's position normalizes to a zero vector and gets only
			// the upward push.
			Vec3 push = entity.position().subtract(player.position()).normalize().scale(strength);
			entity.push(push.x, 0.35, push.z);
		}
	}

	/**
	 * Looks up the enchantment holder through the player's registry access; both lookups throw
	 * rather than return null if the entry is missing.
	 */
	private static int getItemEnchantmentLevel(Player player, ResourceKey<Enchantment> enchantment, ItemStack stack) {
		HolderLookup.RegistryLookup<Enchantment> lookup = player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
		return EnchantmentHelper.getItemEnchantmentLevel(lookup.getOrThrow(enchantment), stack);
	}

	@SubscribeEvent
	public void onEntityItemUse(LivingEntityUseItemEvent.Start event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(player);
			if (exPlayer != null) {
				if (exPlayer.hasPerk(ModPerks.SPEED_COLA.get().getName())) {
					// Items with no use time are left alone and give no experience.
					if (event.getDuration() > 0) {
						float multiplier = hasProPerk(exPlayer, ModPerks.SPEED_COLA.get().getName()) ? 0.8F : 0.6F;
						event.setDuration((int) (event.getDuration() - (event.getDuration() * multiplier)));
						awardPerkExperience(player, exPlayer, ModPerks.SPEED_COLA.get().getName(), 1);
					}
				}
			}
		}
	}

	@SubscribeEvent
	public void onEntityJoin(EntityJoinLevelEvent event) {
		if (event.getEntity() instanceof Zombie zombie) {
			zombie.goalSelector.addGoal(2, new BreakBarrierGoal(zombie));
		}
	}

	@SubscribeEvent
	public void onEntityItemUse(LivingEntityUseItemEvent.Finish event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(player);
			if (exPlayer != null) {
				if (exPlayer.hasPerk(ModPerks.FREE_MEAL_SHAKE.get().getName())) {
					if (event.getItem().has(DataComponents.FOOD) || event.getItem().getItem() instanceof PotionItem) {
						int streak = player.getPersistentData().getInt(TAG_FREE_MEAL_STREAK);
						int chance = 25;
						if (hasProPerk(exPlayer, ModPerks.FREE_MEAL_SHAKE.get().getName())) {
							// The pro chance grows by 5 per success and caps at 50. For example,
							// streak 3 gives 25 + 15 = 40, and streak 5 or more gives 50.
							chance = Math.min(50, chance + streak * 5);
						}
						if (PerkUtil.getChance(chance)) {
							// The refund is a single-count copy, so the stack the event reports is
							// not handed out or altered.
							ItemStack stack = event.getItem().copy();
							stack.setCount(1);
							player.addItem(stack);
							awardPerkExperience(player, exPlayer, ModPerks.FREE_MEAL_SHAKE.get().getName(), 1);
							if (hasProPerk(exPlayer, ModPerks.FREE_MEAL_SHAKE.get().getName())) {
								// Only pro users build a streak; without pro the stored streak can
								// only be reset.
								player.getPersistentData().putInt(TAG_FREE_MEAL_STREAK, streak + 1);
							}
						} else {
							player.getPersistentData().putInt(TAG_FREE_MEAL_STREAK, 0);
						}
					}
				}

			}
		}
	}

	// A snowball is thrown at once (it has no use duration, so no use-finish event): Double Tap throws its second one here
	@SubscribeEvent
	public void onSnowballThrow(PlayerInteractEvent.RightClickItem event) {
		Player player = event.getEntity();
		ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(player);
		if (exPlayer != null) {
			if (event.getItemStack().getItem() instanceof SnowballItem) {
				if (exPlayer.hasPerk(ModPerks.DOUBLE_TAP.get().getName())) {
					// Snowball Logic Start
					if (!player.level().isClientSide) {
						Snowball snowball = new Snowball(player.level(), player);
						snowball.setItem(event.getItemStack());
						// Speed 1.5 with inaccuracy 1.0; with pro the velocity is scaled to 1.5 *
						// 1.15 = 1.725.
						snowball.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
						if (hasProPerk(exPlayer, ModPerks.DOUBLE_TAP.get().getName())) {
							snowball.setDeltaMovement(snowball.getDeltaMovement().scale(1.15D));
						}
						player.level().addFreshEntity(snowball);
						awardPerkExperience(player, exPlayer, ModPerks.DOUBLE_TAP.get().getName(), 1);
					}

					// Snowball Logic End
				}
			}
		}
	}

	@SubscribeEvent
	public void onArrowShoot(ArrowLooseEvent event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(player);
			if (exPlayer != null && exPlayer.hasPerk(ModPerks.DOUBLE_TAP.get().getName())) {
				if (event.getBow().getItem() instanceof BowItem) {
					BowItem bow = (BowItem) event.getBow().getItem();

					ItemStack ammo = player.getProjectile(event.getBow());
					// getPowerForTime turns held ticks into 0 to 1. Two ticks give (0.01 + 0.2) /
					// 3 = 0.07, which returns early with no arrow and no sound; three ticks give
					// about 0.1075, which passes.
					float charge = BowItem.getPowerForTime(event.getCharge());
					if (charge < 0.1) {
						return;
					}
					// Arrow Logic Start
					if (!player.level().isClientSide) {
						// If the ammo stack is not an arrow item, a plain arrow item builds the
						// projectile instead, so the cast never fails.
						ArrowItem arrowItem = (ammo.getItem() instanceof ArrowItem) ? (ArrowItem) ammo.getItem()
								: (ArrowItem) Items.ARROW;
						AbstractArrow arrow = arrowItem.createArrow(player.level(), ammo, player, event.getBow());
						// Lets the bow item replace the arrow, as it can for the vanilla shot.
						arrow = bow.customArrow(arrow, ammo, event.getBow());

						// Set the arrow's velocity based on the player's rotation and the charge of the
						// bow
						arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, charge * 3.0F, 1.0F);

						// If the charge is 1, make the arrow a critical hit
						if (charge == 1.0F) {
							arrow.setCritArrow(true);
						}

						// Apply the Power enchantment, if any
						int powerLevel = getItemEnchantmentLevel(player, Enchantments.POWER, event.getBow());
						if (powerLevel > 0) {
							// Power adds 0.5 per level plus 0.5, e.g. Power III raises the vanilla
							// base of 2.0 to 4.0.
							arrow.setBaseDamage(arrow.getBaseDamage() + (double) powerLevel * 0.5D + 0.5D);
						}
						// Custom Tasks Applied When Shot
						if (getItemEnchantmentLevel(player, Enchantments.FLAME, event.getBow()) > 0) {
							arrow.igniteForSeconds(5.0F);
						}

						if (hasProPerk(exPlayer, ModPerks.DOUBLE_TAP.get().getName())) {
							// Applied after Power, so the pro bonus multiplies it too: 4.0 becomes
							// 5.4.
							arrow.setBaseDamage(arrow.getBaseDamage() * 1.35D);
						}

						// The extra arrow can never be picked up
						arrow.pickup = AbstractArrow.Pickup.DISALLOWED;

						player.level().addFreshEntity(arrow);
						awardPerkExperience(player, exPlayer, ModPerks.DOUBLE_TAP.get().getName(), 1);
					}

					// Runs on both sides with no excluded player. Pitch is 1 / (0.4r + 1.2) + 0.5
					// * charge, roughly 1.125 to 1.333 at full charge.
					player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
							SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS, 1.0F,
							1.0F / (random.nextFloat() * 0.4F + 1.2F) + charge * 0.5F);
					// Arrow Logic End
				}
			}
		}
	}

	@SubscribeEvent
	public void arrowHit(ProjectileImpactEvent event) {
		HitResult result = event.getRayTraceResult();
		if (!(result instanceof EntityHitResult)) {
			return;
		}
		var arrow = event.getEntity();
		if (!(arrow instanceof AbstractArrow)) {
			return;
		}
		var shooter = ((AbstractArrow) arrow).getOwner();
		if (!(shooter instanceof Player)) {
			return;
		}
		var player = (Player) ((AbstractArrow) arrow).getOwner();
		if (player == null) {
			return;
		}
		var exPlayer = ExtendedPlayer.getPlayer(player);
		if (exPlayer == null || !exPlayer.hasPerk(ModPerks.ELEMENTAL_POP.get().getName())) {
			return;
		}
		var hitEntity = ((EntityHitResult) result).getEntity();
		if (!(hitEntity instanceof LivingEntity)) {
			return;
		}
		LivingEntity le = (LivingEntity) hitEntity;
		MobEffectInstance instance = PerkUtil.getElementalPopEffect();
		if (instance != null) {
			le.addEffect(instance);
			awardPerkExperience(player, exPlayer, ModPerks.ELEMENTAL_POP.get().getName(), 1);
			if (hasProPerk(exPlayer, ModPerks.ELEMENTAL_POP.get().getName())) {
				// nextInt(100) below 20 is 20 of 100 values, a 20% chance of a second effect.
				if (random.nextInt(100) < 20) {
					applyAdditionalElementalPop(le);
				}
			}
		}
	}

	@SubscribeEvent
	public void onPlayerUpdate(PlayerTickEvent.Post event) {

		var player = event.getEntity();
		if (player.level().isClientSide) {
			return;
		}
		var exPlayer = ExtendedPlayer.getPlayer(player);
		if (exPlayer != null) {
			// Sends the capability to the client once and clears the flag, so other code only
			// needs to set needsSync.
			if (exPlayer.needsSync) {
				exPlayer.sendToClient();
				exPlayer.needsSync = false;
			}

			for (IPerk perk : exPlayer.getAllPerks()) {
				if (perk instanceof PerkCooldown) {
					PerkCooldown cPerk = (PerkCooldown) perk;
					// A cooldown perk is advanced only while its counter is below its cooldown
					// length and it holds fewer than its maximum charges; a full stack of charges
					// pauses it.
					if (cPerk.getCurrentCooldown() < cPerk.getCooldown()) {
						if (cPerk.getCharges() < cPerk.getMaxCharges()) {
							cPerk.onTickCoolDown(player);
						}
					}
				}
			}
			for (IGobbleGum gumball : exPlayer.activeGums) {
				if (gumball instanceof GobbleGumActivation) {
					GobbleGumActivation gum = (GobbleGumActivation) gumball;
					// Gum cooldowns tick only while above zero.
					if (gum.getCurrentCooldown() > 0) {
						gum.onTickCoolDown(player);
					}
				}
			}
			if (exPlayer.hasPerk(ModPerks.EYE_SEE_YOU.get().getName())) {
				// Every 40 ticks, a hurt player not in the post-hit flash (hurtTime 0) heals 1
				// point; tickCount is checked on that exact tick only.
				if (player.tickCount % 40 == 0) {
					if (player.getHealth() < player.getMaxHealth()) {
						if (player.hurtTime <= 0) {
							player.heal(1.0F);
							awardPerkExperience(player, exPlayer, ModPerks.EYE_SEE_YOU.get().getName(), 1);
						}
					}
				}
				if (hasProPerk(exPlayer, ModPerks.EYE_SEE_YOU.get().getName())) {
					// Pro gives Speed II at or below 35% health, e.g. 7 of 20. Its 20-tick length
					// is renewed every tick, so it lasts while health stays low.
					if (player.getHealth() <= player.getMaxHealth() * 0.35F) {
						player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20, 1, true, false));
					}
				}
			}
			if (exPlayer.hasPerk(ModPerks.JACKETS_JUICE.get().getName())) {
				PerkBuildup perk = (PerkBuildup) exPlayer.getPerk(ModPerks.JACKETS_JUICE.get().getName());
				// Read before tickJacketsJuice so a kill window ending on this tick can be
				// spotted. Buildup is then cleared and synced, so kills must chain inside the
				// window.
				int previousKillWindow = exPlayer.jacketsJuiceKillWindowTicks;
				exPlayer.tickJacketsJuice();
				if (previousKillWindow > 0 && exPlayer.jacketsJuiceKillWindowTicks == 0) {
					if (perk.getCurrentBuildup() > 0) {
						perk.setCurrentBuildup(0);
						perk.sendToClient(player);
					}
				}
				if (exPlayer.isJacketsJuiceActive()) {
					// 10-tick effects renewed every tick: they hold while the perk is active and
					// fade about half a second after.
					player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 10, 1, true, false));
					player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 10, 0, true, false));
				}
			}
			if (exPlayer.hasPerk(ModPerks.BOUNCE_MOONSHINE.get().getName())) {
				// Jump Boost III and Slow Falling are re-added every tick, so they never run out
				// while the perk is held.
				player.addEffect(new MobEffectInstance(MobEffects.JUMP, PerkUtil.getTimeSec(5), 2, true, false));
				player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, PerkUtil.getTimeSec(2)));
			}
			if (exPlayer.hasPerk(ModPerks.STAMINA_UP.get().getName())) {
				if (player.isSprinting()) {
					// Sprinting earns experience only if the player is sprinting on a tick that is
					// a multiple of 40.
					if (player.tickCount % 40 == 0) {
						awardPerkExperience(player, exPlayer, ModPerks.STAMINA_UP.get().getName(), 1);
					}
				}
			}
			if (exPlayer.hasPerk(ModPerks.STAMINA_UP.get().getName())) {
				if (hasProPerk(exPlayer, ModPerks.STAMINA_UP.get().getName())) {
					if (player.isSprinting()) {
						// Pro sprinting clears Slowness and adds Speed I, renewed every tick.
						if (player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)) {
							player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
						}
						player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 10, 0, true, false));
					}
				}
			}
			if (exPlayer.hasPerk(ModPerks.DEATH_PERCEPTION.get().getName())) {
				PerkCooldown cooldown = (PerkCooldown) exPlayer.getPerk(ModPerks.DEATH_PERCEPTION.get().getName());
				// Any available charge is spent at once for the effect; the cooldown ticking above
				// supplies the next charge.
				if (cooldown.getCharges() >= 1) {
					player.addEffect(new MobEffectInstance(ModEffects.DEATHPERCEPTION, PerkUtil.getTimeSec(15)));
					cooldown.decreaseCharge(player);
				}
			}
			if (exPlayer.hasPerk(ModPerks.JUGGERNOG.get().getName())) {
				float diff = player.getMaxHealth() - player.getHealth();
				float amount = Mth.clamp(player.getMaxHealth() - diff, 0F, player.getMaxHealth());
				if (amount > 0) {
					player.setHealth(amount);
				}
			}
			if (exPlayer.hasPerk(ModPerks.STONE_COLD_STRONGHOLD.get().getName())) {
				// Still means less than 0.01 of movement on each axis since the previous tick. The
				// last position is stored at the end of this block, so each tick compares with the
				// one before it.
				boolean isStill = Math.abs(player.getX() - exPlayer.lastX) < 0.01
						&& Math.abs(player.getY() - exPlayer.lastY) < 0.01
						&& Math.abs(player.getZ() - exPlayer.lastZ) < 0.01;
				if (isStill) {
					exPlayer.stoneColdTicks++;
					// After 60 still ticks, Resistance IV (amplifier 3) is renewed every tick.
					// stoneColdActive also makes onKnockback cancel knockback.
					if (exPlayer.stoneColdTicks >= 60) {
						exPlayer.stoneColdActive = true;
						player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 5, 3, true, false));
						if (hasProPerk(exPlayer, ModPerks.STONE_COLD_STRONGHOLD.get().getName())) {
							// Pro also weakens every nearby living entity except the player,
							// renewed each still tick.
							for (LivingEntity nearby : PerkUtil.getNearbyLivingEntities(4, 2, player)) {
								if (nearby != player) {
									nearby.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 10, 0, true, false));
								}
							}
						}
						if (player.tickCount % 40 == 0) {
							awardPerkExperience(player, exPlayer, ModPerks.STONE_COLD_STRONGHOLD.get().getName(), 1);
						}
					}
				} else {
					// Any movement resets both the count and the active flag, so the 60 still
					// ticks start over.
					exPlayer.stoneColdTicks = 0;
					exPlayer.stoneColdActive = false;
				}
				exPlayer.lastX = player.getX();
				exPlayer.lastY = player.getY();
				exPlayer.lastZ = player.getZ();
			}
		}
	}

	/** What a player's death leaves for their respawn: each player has their own, by UUID. */
	static class DeathRecord {
		/**
		 * Set by Quick Revive at death and cleared once onRespawn has handled it.
		 */
		boolean dropToken = false;
		BlockPos deathPos;
		/**
		 * Only the path part of the dimension key, compared with the respawn dimension's path.
		 */
		String dimName;
		int dimID;
		boolean dropTombStone = false;
		boolean quickReviveWasPro = false;
		boolean tombstoneWasPro = false;
		/**
		 * Perks for the Tombstone token, with Tombstone Soda and Quick Revive taken out.
		 */
		List<IPerk> tempPerk;
	}

	/**
	 * Records are created on demand by UUID and reused; they are never removed here, only have
	 * their flags reset.
	 */
	final Map<UUID, DeathRecord> deathRecords = new HashMap<>();

	@SubscribeEvent
	public void onDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof Player) {
			var player = (Player) event.getEntity();
			var exPlayer = ExtendedPlayer.getPlayer(player);
			if (exPlayer != null) {
				DeathRecord death = deathRecords.computeIfAbsent(player.getUUID(), uuid -> new DeathRecord());
				BlockPos pos = player.blockPosition();
				// Recorded on every player death, even without a perk, so a later Quick Revive
				// compare always has the latest dimension.
				death.dimName = player.level().dimension().location().getPath();
				if (exPlayer.hasPerk(ModPerks.QUICK_REVIVE.get().getName())) {

					death.dropToken = true;
					death.deathPos = pos;
					death.quickReviveWasPro = hasProPerk(exPlayer, ModPerks.QUICK_REVIVE.get().getName());
					awardPerkExperience(player, exPlayer, ModPerks.QUICK_REVIVE.get().getName(), 1);
				}
				if (exPlayer.hasPerk(ModPerks.TOMBSTONE_SODA.get().getName())) {

					death.dropTombStone = true;
					death.tombstoneWasPro = hasProPerk(exPlayer, ModPerks.TOMBSTONE_SODA.get().getName());
					awardPerkExperience(player, exPlayer, ModPerks.TOMBSTONE_SODA.get().getName(), 1);
					death.tempPerk = exPlayer.getAllPerks();
					// Removing these two perks keeps the Tombstone token from handing them back.
					death.tempPerk.removeIf(perk -> perk.getName().equals(ModPerks.TOMBSTONE_SODA.get().getName()));
					if (exPlayer.hasPerk(ModPerks.QUICK_REVIVE.get().getName())) {
						death.tempPerk.removeIf(perk -> perk.getName().equals(ModPerks.QUICK_REVIVE.get().getName()));
					}
					exPlayer.onDeath(player);
				}
			}
		}

		if (event.getEntity() instanceof Zombie) {
			Zombie zombie = (Zombie) event.getEntity();
			if (event.getSource().getEntity() instanceof Player) {
				var player = (Player) event.getSource().getEntity();
				var exPlayer = ExtendedPlayer.getPlayer(player);
				if (exPlayer != null && exPlayer.hasPerk(ModPerks.ZOMBSHELL.get().getName())) {
					float radius = 4.0f;
					// A radius 4 explosion centred on the zombie; ExplosionInteraction.NONE leaves
					// blocks intact.
					zombie.level().explode(zombie, zombie.getX(), zombie.getY(), zombie.getZ(), radius,

							Level.ExplosionInteraction.NONE);

					awardPerkExperience(player, exPlayer, ModPerks.ZOMBSHELL.get().getName(), 1);
					if (hasProPerk(exPlayer, ModPerks.ZOMBSHELL.get().getName())) {
						// Pro also deals 4 explosion damage, credited to the player, to every
						// other zombie within 3.5 blocks of the dead zombie's box.
						List<Zombie> nearby = zombie.level().getEntitiesOfClass(
								Zombie.class, zombie.getBoundingBox().inflate(3.5D), target -> target != zombie);
						for (Zombie nearbyZombie : nearby) {
							nearbyZombie.hurt(zombie.level().damageSources().explosion(zombie, player), 4.0F);
						}
					}
				}
			}
		}
		if (event.getSource().getEntity() instanceof Player player) {
			var exPlayer = ExtendedPlayer.getPlayer(player);
			if (exPlayer != null) {
				// Player victims never build Jackets Juice. Each other kill records the streak and
				// adds one buildup; when the streak reaches the maximum buildup, the perk
				// activates, buildup resets, one charge is spent if any, and the client is synced.
				if (!(event.getEntity() instanceof Player) && exPlayer.hasPerk(ModPerks.JACKETS_JUICE.get().getName())
						&& exPlayer.canBuildJacketsJuice()) {
					PerkBuildup perk = (PerkBuildup) exPlayer.getPerk(ModPerks.JACKETS_JUICE.get().getName());
					exPlayer.recordJacketsJuiceKill();
					perk.onBuildup(player, 1);
					awardPerkExperience(player, exPlayer, ModPerks.JACKETS_JUICE.get().getName(), 1);
					if (exPlayer.jacketsJuiceKillStreak >= perk.getMaxBuildup()) {
						exPlayer.activateJacketsJuice();
						perk.setCurrentBuildup(0);
						if (perk.getCharges() > 0) {
							perk.decreaseCharge();
						}
						perk.sendToClient(player);
					}
				}
				if (exPlayer.hasPerk(ModPerks.SULTRS_ERUPTING_PYROCLASM_PUNCH.get().getName())) {
					((PerkBuildup) exPlayer.getPerk(ModPerks.SULTRS_ERUPTING_PYROCLASM_PUNCH.get().getName())).onBuildup(player, 1);
					// Three flame orbs, or four with pro, are spawned 0.2 above the victim's
					// position.
					int orbCount = hasProPerk(exPlayer, ModPerks.SULTRS_ERUPTING_PYROCLASM_PUNCH.get().getName()) ? 4 : 3;
					for (int i = 0; i < orbCount; i++) {
						FlameOrbEntity orb = new FlameOrbEntity(ModEntities.FLAME_ORB.get(), player.level());
						orb.setPos(event.getEntity().getX(), event.getEntity().getY() + .2, event.getEntity().getZ());
						player.level().addFreshEntity(orb);
					}
					awardPerkExperience(player, exPlayer, ModPerks.SULTRS_ERUPTING_PYROCLASM_PUNCH.get().getName(), 1);
				}
				if (exPlayer.isJacketsJuiceActive() && hasProPerk(exPlayer, ModPerks.JACKETS_JUICE.get().getName())) {
					// A kill while Jackets Juice is active adds 40 ticks, never going past the
					// 30-second cap.
					exPlayer.jacketsJuiceActiveTicks = Math.min(exPlayer.jacketsJuiceActiveTicks + 40,
							PerkUtil.getTimeSec(30));
				}
			}
		}
	}

	@SubscribeEvent
	public void onLivingDropsEvent(LivingDropsEvent event) {
		LivingEntity entity = event.getEntity();
		DamageSource source = event.getSource();
		BlockPos pos = entity.blockPosition();
		if (source.getEntity() instanceof Player) {
			Player player = (Player) source.getEntity();
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(player);
			if (exPlayer != null) {
				// nextInt(101) gives 0 to 100, and 80 or more is 21 of 101 values, about 20.8% per
				// kill.
				if (exPlayer.hasPerk(ModPerks.VULTURE_AID.get().getName())) {
					if (random.nextInt(101) >= 80) {
						ScavengerBag bag = ModItems.VULTURE_SCAVENGERBAG.get();
						ItemStack stack = new ItemStack(bag);
						bag.setProBag(stack, hasProPerk(exPlayer, ModPerks.VULTURE_AID.get().getName()));
						// The bag drops at the centre of the victim's block and is marked pro if
						// the killer has the pro perk.
						ItemEntity drop = new ItemEntity(entity.level(), pos.getX() + 0.5, pos.getY() + 0.5,
								pos.getZ() + 0.5, stack);
						event.getDrops().add(drop);
						awardPerkExperience(player, exPlayer, ModPerks.VULTURE_AID.get().getName(), 1);
					}
				}
			}
		}
	}

	@SubscribeEvent
	public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!event.isEndConquered()) {
			DeathRecord death = deathRecords.computeIfAbsent(event.getEntity().getUUID(), uuid -> new DeathRecord());
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(event.getEntity());
			if (exPlayer != null) {
				// The new player has no attribute modifiers: put back those of the perks kept through the death
				for (IPerk perk : exPlayer.getAllPerks()) {
					exPlayer.addModifiers(perk, event.getEntity());
				}

				if (death.dropToken) {
					Level level = event.getEntity().level();
					String newDimName = level.dimension().location().getPath();
					// Dimensions are compared by path, so dying in the Nether and respawning in
					// the overworld gives the message and no token. Both branches clear the flags,
					// so a token is offered at most once per death.
					if (death.dimName.equals(newDimName)) {
						RespawnToken token = ModItems.RESPAWN_TOKEN.get();
						ItemStack stack = new ItemStack(token);
						((RespawnToken) stack.getItem()).setPos(event.getEntity(), death.deathPos, stack);
						token.setProToken(stack, death.quickReviveWasPro);
						event.getEntity().addItem(stack);
						death.dropToken = false;
						death.quickReviveWasPro = false;
					} else {
						death.dropToken = false;
						death.quickReviveWasPro = false;
						event.getEntity()
								.sendSystemMessage(
										Component.translatable("Quick Revive does not work across different dimensions"));
					}
				}
			}

			// Handled even without a capability, using the perk list saved at death.
			if (death.dropTombStone) {
				TombstoneToken token = ModItems.TOMBSTONE_TOKEN.get();
				ItemStack stack = new ItemStack(token);
				((TombstoneToken) stack.getItem()).setPerkAndPlayer(event.getEntity(), death.tempPerk, stack);
				token.setProToken(stack, death.tombstoneWasPro);
				event.getEntity().addItem(stack);
				death.dropTombStone = false;
				death.tombstoneWasPro = false;
			}

		}
	}

	@SubscribeEvent
	public void onFall(LivingFallEvent event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(player);
			if (exPlayer != null) {
				if (exPlayer.hasPerk(ModPerks.BOUNCE_MOONSHINE.get().getName())) {
					player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, PerkUtil.getTimeSec(2)));
				}
				if (exPlayer.hasPerk(ModPerks.PHD_FLOPPER.get().getName())) {
					// Only a crouched fall of more than 2 blocks triggers the flop. An uncrouched
					// fall keeps normal fall damage.
					if (event.getDistance() > 2F) {
						if (player.isCrouching()) {
							// Radius 4, or 5.5 with pro. The player's own explosion damage is
							// zeroed in entityHurt through the PhD explosion check.
							float radius = hasProPerk(exPlayer, ModPerks.PHD_FLOPPER.get().getName()) ? 5.5F : 4.0F;
							player.level().explode(player, player.getX(), player.getY(), player.getZ(), radius,
									Level.ExplosionInteraction.NONE);
							if (hasProPerk(exPlayer, ModPerks.PHD_FLOPPER.get().getName())) {
								igniteNearbyGround(player, 1);
							}
							if (exPlayer.hasPerk(ModPerks.QUANTUM_COLA_NUCLEAR.get().getName())) {
								if (hasProPerk(exPlayer, ModPerks.QUANTUM_COLA_NUCLEAR.get().getName())) {
									player.addEffect(new MobEffectInstance(ModEffects.RADIATION_POISONING,
											PerkUtil.getTimeSec(10), 1));
								}
							}
							// A multiplier of zero removes the fall damage of a successful flop.
							event.setDamageMultiplier(0.0F);
							awardPerkExperience(player, exPlayer, ModPerks.PHD_FLOPPER.get().getName(), 1);
						}
					}
				}
				if (exPlayer.hasPerk(ModPerks.BOUNCE_MOONSHINE.get().getName())) {
					if (hasProPerk(exPlayer, ModPerks.BOUNCE_MOONSHINE.get().getName())) {
						// Pro shockwave needs a fall of more than 4 blocks and pushes entities
						// within 4 blocks at strength 0.8.
						if (event.getDistance() > 4F) {
							emitLandingShockwave(player, 4.0D, 0.8D);
							awardPerkExperience(player, exPlayer, ModPerks.BOUNCE_MOONSHINE.get().getName(), 1);
						}
					}
				}
				if (exPlayer.hasGum("slaughter_slide")) {
					// The gum needs no crouch; any fall of more than 1 block sets off a radius 3.5
					// explosion.
					if (event.getDistance() > 1F) {
						float radius = 3.5F;
						player.level().explode(player, player.getX(), player.getY(), player.getZ(), radius,
								Level.ExplosionInteraction.NONE);
					}
				}
			}
		}
	}

	@SubscribeEvent
	public void entityHurt(LivingIncomingDamageEvent event) {
		if (isIndirectDamage(event.getSource())) {
			if (event.getSource().getEntity() instanceof Player) {
				Player player = (Player) event.getSource().getEntity();
				ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(player);
				if (exPlayer != null) {
					if (exPlayer.hasPerk(ModPerks.DEADSHOT_DAIQUIRI.get().getName())) {
						// Base bonus 35%. Pro adds 8% per streak step, so a third straight hit on
						// the same target gives 0.35 + 0.24 = 0.59, turning 10 damage into 15.9; a
						// new target restarts at 0.43.
						float bonus = 0.35F;
						LivingEntity target = event.getEntity();
						if (hasProPerk(exPlayer, ModPerks.DEADSHOT_DAIQUIRI.get().getName())) {
							UUID lastTarget = player.getPersistentData().hasUUID(TAG_DEADSHOT_TARGET)
									? player.getPersistentData().getUUID(TAG_DEADSHOT_TARGET)
									: null;
							int streak = player.getPersistentData().getInt(TAG_DEADSHOT_STREAK);
							if (lastTarget != null && lastTarget.equals(target.getUUID())) {
								streak = Math.min(5, streak + 1);
							} else {
								streak = 1;
								player.getPersistentData().putUUID(TAG_DEADSHOT_TARGET, target.getUUID());
							}
							player.getPersistentData().putInt(TAG_DEADSHOT_STREAK, streak);
							bonus += 0.08F * streak;
						}
						event.setAmount(event.getAmount() + (event.getAmount() * bonus));
						awardPerkExperience(player, exPlayer, ModPerks.DEADSHOT_DAIQUIRI.get().getName(), 1);
					}
				}
			}
		}
		if (event.getSource().getDirectEntity() instanceof Projectile proj) {
			// Arrows are skipped because arrowHit already gave them Elemental Pop on impact; this
			// covers other player-owned projectiles such as snowballs.
			if (!(event.getSource().getDirectEntity() instanceof AbstractArrow)) {
				if (proj.getOwner() != null) {
					if (proj.getOwner() instanceof Player) {
						Player player = (Player) proj.getOwner();
						ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(player);
						if (exPlayer != null && exPlayer.hasPerk(ModPerks.ELEMENTAL_POP.get().getName())) {
							MobEffectInstance instance = PerkUtil.getElementalPopEffect();
							if (instance != null) {
								event.getEntity().addEffect(instance);
								awardPerkExperience(player, exPlayer, ModPerks.ELEMENTAL_POP.get().getName(), 1);
								if (hasProPerk(exPlayer, ModPerks.ELEMENTAL_POP.get().getName())) {
									if (random.nextInt(100) < 20) {
										applyAdditionalElementalPop(event.getEntity());
									}
								}
							}
						}
					}
				}
			}
		}
		if (event.getSource().getEntity() instanceof Player) {
			Player attackerPlayer = (Player) event.getSource().getEntity();
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(attackerPlayer);
			if (exPlayer != null) {
				// A melee hit means the player is both the direct and the credited entity.
				boolean directMeleeHit = !isIndirectDamage(event.getSource())
						&& event.getSource().getDirectEntity() == attackerPlayer;
				if (directMeleeHit && exPlayer.hasPerk(ModPerks.ETHEREAL_RAZOR.get().getName())) {
					// The flag is checked before the 35% roll. The neighbours' hurt calls re-enter
					// this handler as player melee hits, and the set flag stops them from cleaving
					// again.
					if (!attackerPlayer.getPersistentData().getBoolean("perkacola_ethereal_razor_cleave")
							&& PerkUtil.getChance(35)) {
						// For example, 10 damage becomes 14 on the target and 14 * 0.75 = 10.5 on
						// each other entity within 2.5 blocks of it.
						float cleaveDamage = event.getAmount() * 1.4F;
						event.setAmount(cleaveDamage);
						if (!attackerPlayer.level().isClientSide) {
							attackerPlayer.getPersistentData().putBoolean("perkacola_ethereal_razor_cleave", true);
							try {
								List<LivingEntity> nearbyTargets = attackerPlayer.level().getEntitiesOfClass(
										LivingEntity.class,
										event.getEntity().getBoundingBox().inflate(2.5D),
										target -> target != attackerPlayer && target != event.getEntity());
								for (LivingEntity target : nearbyTargets) {
									target.hurt(attackerPlayer.damageSources().playerAttack(attackerPlayer), cleaveDamage * 0.75F);
								}
							} finally {
								attackerPlayer.getPersistentData().putBoolean("perkacola_ethereal_razor_cleave", false);
							}
						}
						if (hasProPerk(exPlayer, ModPerks.ETHEREAL_RAZOR.get().getName())) {
							attackerPlayer.heal(2.0F);
							attackerPlayer.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 0));
						}
						awardPerkExperience(attackerPlayer, exPlayer, ModPerks.ETHEREAL_RAZOR.get().getName(), 1);
					}
				}
				if (directMeleeHit && exPlayer.hasPerk(ModPerks.CRUSADER_ALE.get().getName())
						&& hasProPerk(exPlayer, ModPerks.CRUSADER_ALE.get().getName()) && !attackerPlayer.getPersistentData()
								.getBoolean("perkacola_crusader_cleave")) {
					// Same re-entry guard as Ethereal Razor, with its own key. Neighbours take 45%
					// of the amount as it stands, including a Razor boost, e.g. 14 gives 6.3.
					attackerPlayer.getPersistentData().putBoolean("perkacola_crusader_cleave", true);
					try {
						for (LivingEntity nearby : attackerPlayer.level().getEntitiesOfClass(LivingEntity.class,
								event.getEntity().getBoundingBox().inflate(2.0D),
								target -> target != attackerPlayer && target != event.getEntity())) {
							nearby.hurt(attackerPlayer.damageSources().playerAttack(attackerPlayer), event.getAmount() * 0.45F);
						}
					} finally {
						attackerPlayer.getPersistentData().putBoolean("perkacola_crusader_cleave", false);
					}
					awardPerkExperience(attackerPlayer, exPlayer, ModPerks.CRUSADER_ALE.get().getName(), 1);
				}
				if (attackerPlayer.hasEffect(ModEffects.BERSERKER)) {
					if (hasProPerk(exPlayer, ModPerks.DYING_WISH.get().getName())) {
						// The heal is taken from the real hit before the amount is raised below,
						// capped at 4.
						attackerPlayer.heal(Math.min(4.0F, event.getAmount() * 0.2F));
					}
					if (!(event.getEntity() instanceof WitherBoss) && !(event.getEntity() instanceof EnderDragon)) {
						// Berserker hits become all but certain kills, except against the Wither
						// and the Ender Dragon.
						event.setAmount(99999999);
					}
				}
			}
		}
		if (event.getEntity() instanceof Player) {
			Player victim = (Player) event.getEntity();
			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(victim);
			if (exPlayer != null) {
				if (victim.hasEffect(ModEffects.WHOSWHO)) {
					// Who's Who's own effect zeroes every hit while it lasts.
					event.setAmount(0);
				}
				if (victim.hasEffect(ModEffects.BERSERKER)) {
					event.setCanceled(true);
				}
				if (exPlayer.hasPerk(ModPerks.PHD_FLOPPER.get().getName()) || victim.hasEffect(ModEffects.DANGERCLOSET)) {
					// PhD Flopper or Danger Closet makes the victim immune to both explosion
					// damage types.
					if (event.getSource().is(DamageTypes.EXPLOSION) || event.getSource().is(DamageTypes.PLAYER_EXPLOSION)) {
						event.setAmount(0);
					}
				}
				if (exPlayer.hasPerk(ModPerks.JUGGERNOG.get().getName())
						&& hasProPerk(exPlayer, ModPerks.JUGGERNOG.get().getName())
						&& event.getAmount() >= victim.getMaxHealth() * 0.20F) {
					victim.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 60, 1));
					victim.getPersistentData().putInt(TAG_JUGGERNOG_GUARD, 60);
					awardPerkExperience(victim, exPlayer, ModPerks.JUGGERNOG.get().getName(), 1);
				}
				if (exPlayer.hasPerk(ModPerks.TOASTED_WHISKEY.get().getName())) {
					PerkBuildup perk = (PerkBuildup) exPlayer.getPerk(ModPerks.TOASTED_WHISKEY.get().getName());
					// Fire, lava and hot-floor damage build the perk up; a hit from a living
					// attacker spends a charge.
					if (event.getSource().is(DamageTypes.ON_FIRE) || event.getSource().is(DamageTypes.LAVA)
							|| event.getSource().is(DamageTypes.HOT_FLOOR)) {
						perk.onBuildup(victim, 1);
					}
					if (event.getSource().getEntity() instanceof LivingEntity) {
						if (perk.getCharges() > 0) {
							float radius = 2.0f;
							// Radius 2 explosion with no block damage, then everything living
							// nearby except the victim burns for 5 seconds.
							victim.level().explode(victim, victim.getX(), victim.getY(), victim.getZ(), radius,
									Level.ExplosionInteraction.NONE);

							List<Entity> entities = PerkUtil.getNearbyEntities(4, 4, victim);
							for (Entity n : entities) {
								if (n instanceof LivingEntity && n != victim) {
									LivingEntity ent = (LivingEntity) n;
									ent.igniteForSeconds(5);
								}
							}
							if (hasProPerk(exPlayer, ModPerks.TOASTED_WHISKEY.get().getName())) {
								igniteNearbyGround(victim, 1);
							}
							perk.decreaseCharge();
							awardPerkExperience(victim, exPlayer, ModPerks.TOASTED_WHISKEY.get().getName(), 1);
						}
					}
				}
				if (exPlayer.hasPerk(ModPerks.WIDOWS_WINE.get().getName())) {
					PerkCooldown cooldown = (PerkCooldown) exPlayer.getPerk(ModPerks.WIDOWS_WINE.get().getName());
					if (event.getSource().getEntity() instanceof LivingEntity) {
						if (cooldown.getCharges() > 0) {

							// Logic Start
							BlockState cobweb = ModBlocks.WIDOWS_WEB.get().defaultBlockState();
							Level level = victim.level();
							var attacker = (LivingEntity) event.getSource().getEntity();
							// The web is placed only if the attacker's block is empty. Only then
							// are the charge spent and the hit cancelled; an occupied block means
							// no effect.
							if (level.isEmptyBlock(attacker.blockPosition())) {
								level.setBlockAndUpdate(attacker.blockPosition(), cobweb);
								BlockEntity blockEntity = level.getBlockEntity(attacker.blockPosition());
								if (blockEntity instanceof WidowsWebBlockEntityBase) {
									((WidowsWebBlockEntityBase) blockEntity).setTimer(250);
									((WidowsWebBlockEntityBase) blockEntity).setPlayerUUID(victim);
								}
								if (hasProPerk(exPlayer, ModPerks.WIDOWS_WINE.get().getName())) {
									attacker.addEffect(
											new MobEffectInstance(MobEffects.WEAKNESS, PerkUtil.getTimeSec(6), 1));
								}
								cooldown.decreaseCharge(victim);
								event.setAmount(0);
								awardPerkExperience(victim, exPlayer, ModPerks.WIDOWS_WINE.get().getName(), 1);
							}
							// Logic End
						}
					}
				}
				if (exPlayer.hasPerk(ModPerks.QUANTUM_COLA_NUCLEAR.get().getName())) {
					PerkCooldown cooldown = (PerkCooldown) exPlayer.getPerk(ModPerks.QUANTUM_COLA_NUCLEAR.get().getName());
					if (event.getSource().getEntity() instanceof LivingEntity) {
						// No charge is spent while the victim already has radiation.
						if (cooldown.getCharges() > 0 && !victim.hasEffect(ModEffects.RADIATION_POISONING)) {
							victim.addEffect(new MobEffectInstance(ModEffects.RADIATION_POISONING,
									PerkUtil.getTimeSec(10)));
							cooldown.decreaseCharge(victim);
							awardPerkExperience(victim, exPlayer, ModPerks.QUANTUM_COLA_NUCLEAR.get().getName(), 1);
						}
					}
				}
				if (exPlayer.hasPerk(ModPerks.ELECTRIC_CHERRY.get().getName())) {
					PerkCooldown cooldown = (PerkCooldown) exPlayer.getPerk(ModPerks.ELECTRIC_CHERRY.get().getName());
					if (event.getSource().getEntity() instanceof LivingEntity) {
						if (cooldown.getCharges() > 0) {
							cooldown.decreaseCharge(victim);
							LivingEntity entity = (LivingEntity) event.getSource().getEntity();
							// The attacker takes 2 generic damage and Shock for 5 seconds; with
							// pro, Slowness V (amplifier 4) for 2 seconds.
							entity.hurt(entity.level().damageSources().generic(), 2F);
							entity.addEffect(new MobEffectInstance(ModEffects.SHOCKED, PerkUtil.getTimeSec(5)));
							if (hasProPerk(exPlayer, ModPerks.ELECTRIC_CHERRY.get().getName())) {
								entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
										PerkUtil.getTimeSec(2), 4));
							}

							// The search range is 6 with pro, otherwise 4. The attacker is
							// excluded from the loop, so it is not shocked twice.
							List<Entity> entities = PerkUtil.getNearbyEntities(
									hasProPerk(exPlayer, ModPerks.ELECTRIC_CHERRY.get().getName()) ? 6 : 4, 4,
									victim);
							for (Entity n : entities) {
								if (n instanceof LivingEntity && n != victim && n != entity) {
									LivingEntity ent = (LivingEntity) n;
									ent.addEffect(new MobEffectInstance(ModEffects.SHOCKED, PerkUtil.getTimeSec(5)));
									if (hasProPerk(exPlayer, ModPerks.ELECTRIC_CHERRY.get().getName())) {
										ent.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
												PerkUtil.getTimeSec(2), 2));
									}
								}
							}
							awardPerkExperience(victim, exPlayer, ModPerks.ELECTRIC_CHERRY.get().getName(), 1);
						}
					}
				}
				if (exPlayer.hasPerk(ModPerks.WINTERS_WAIL.get().getName())) {
					PerkCooldown cooldown = (PerkCooldown) exPlayer.getPerk(ModPerks.WINTERS_WAIL.get().getName());
					if (event.getSource().getEntity() instanceof LivingEntity) {
						if (cooldown.getCharges() > 0) {
							cooldown.decreaseCharge(victim);
							LivingEntity entity = (LivingEntity) event.getSource().getEntity();
							entity.hurt(entity.level().damageSources().generic(), 2F);
							// Frostbite is amplifier 8 on the attacker and 6 on bystanders. Freeze
							// is added only if the Frostbite just added actually took hold.
							entity.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, PerkUtil.getTimeSec(5), 8));
							if (hasProPerk(exPlayer, ModPerks.WINTERS_WAIL.get().getName())) {
								if (entity.hasEffect(ModEffects.FROSTBITE)) {
									entity.addEffect(new MobEffectInstance(ModEffects.FREEZE, 30));
								}
							}

							List<Entity> entities = PerkUtil.getNearbyEntities(4, 4, victim);
							for (Entity n : entities) {
								if (n instanceof LivingEntity && n != victim && n != entity) {
									LivingEntity ent = (LivingEntity) n;
									ent.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, PerkUtil.getTimeSec(5), 6));
									if (hasProPerk(exPlayer, ModPerks.WINTERS_WAIL.get().getName())) {
										if (ent.hasEffect(ModEffects.FROSTBITE)) {
											ent.addEffect(new MobEffectInstance(ModEffects.FREEZE, 20));
										}
									}
								}
							}
							awardPerkExperience(victim, exPlayer, ModPerks.WINTERS_WAIL.get().getName(), 1);
						}
					}
				}
				if (exPlayer.hasPerk(ModPerks.ENDER_GIN.get().getName())) {
					PerkCooldown cooldown = (PerkCooldown) exPlayer.getPerk(ModPerks.ENDER_GIN.get().getName());
					if (event.getSource().getEntity() instanceof LivingEntity) {
						if (cooldown.getCharges() > 0) {
							// The charge is spent and the hit cancelled only if the random
							// teleport succeeds.
							if (PerkUtil.teleportRandomly(victim)) {
								cooldown.decreaseCharge(victim);
								if (hasProPerk(exPlayer, ModPerks.ENDER_GIN.get().getName())) {
									pulseTeleportBurst(victim);
								}
								event.setAmount(0);
								awardPerkExperience(victim, exPlayer, ModPerks.ENDER_GIN.get().getName(), 1);
							}
						}
					}
				}
				if (exPlayer.hasPerk(ModPerks.DYING_WISH.get().getName())) {
					PerkCooldown cooldown = (PerkCooldown) exPlayer.getPerk(ModPerks.DYING_WISH.get().getName());
					if (event.getSource().getEntity() instanceof LivingEntity) {
						if (cooldown.getCharges() > 0) {
							// The hit counts as lethal when health minus amount reaches 0. Dying
							// Wish comes before Who's Who, so when it fires the amount is already
							// 0 and Who's Who is not used.
							if ((victim.getHealth() - event.getAmount()) <= 0) {
								victim.addEffect(new MobEffectInstance(ModEffects.BERSERKER, PerkUtil.getTimeSec(9)));
								cooldown.decreaseCharge(victim);
								event.setAmount(0);
							}
						}
					}
				}
				if (exPlayer.hasPerk(ModPerks.WHOS_WHO.get().getName())) {
					// Needs no attacker. The player is left on 1 health with Invisibility,
					// Resistance amplifier 10 and the Who's Who effect, and the perk is removed,
					// so it saves the player once.
					if ((victim.getHealth() - event.getAmount()) <= 0) {
						victim.setHealth(1F);
						event.setAmount(0);
						victim.addEffect(
								new MobEffectInstance(MobEffects.INVISIBILITY, PerkUtil.getTimeSec(10), 0));
						victim.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,
								PerkUtil.getTimeSec(10), 10));
						if (hasProPerk(exPlayer, ModPerks.WHOS_WHO.get().getName())) {
							victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED,
									PerkUtil.getTimeSec(10), 1));
						}
						victim.addEffect(new MobEffectInstance(ModEffects.WHOSWHO, PerkUtil.getTimeSec(5)));
						awardPerkExperience(victim, exPlayer, ModPerks.WHOS_WHO.get().getName(), 1);

						exPlayer.removePerk(ModPerks.WHOS_WHO.get().getName());
					}
				}
				if (exPlayer.hasPerk(ModPerks.I4NI_ICE.get().getName())) {
					if (event.getSource().getEntity() instanceof LivingEntity) {
						// nextInt(100) of 90 or more is a 10% chance. The full current amount is
						// reflected as thorns damage, then the victim's hit is zeroed.
						if (random.nextInt(100) >= 90) {
							LivingEntity entity = (LivingEntity) event.getSource().getEntity();
							entity.hurt(entity.level().damageSources().thorns(victim), event.getAmount());
							if (hasProPerk(exPlayer, ModPerks.I4NI_ICE.get().getName())) {
								entity.addEffect(new MobEffectInstance(ModEffects.FREEZE, 20));
								entity.addEffect(
										new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, PerkUtil.getTimeSec(4), 2));
							}
							event.setAmount(0);
							awardPerkExperience(victim, exPlayer, ModPerks.I4NI_ICE.get().getName(), 1);
						}
					}
				}
				if (exPlayer.hasPerk(ModPerks.GORE_MAGALAS_FRENZY_FIZZ.get().getName())) {
					PerkCooldown cooldown = (PerkCooldown) exPlayer
							.getPerk(ModPerks.GORE_MAGALAS_FRENZY_FIZZ.get().getName());
					if (event.getSource().getEntity() instanceof LivingEntity) {
						if (cooldown.getCharges() > 0) {
							// The virus is applied only if absent, but it spreads and spends a
							// charge every time a charge is available.
							if (!victim.hasEffect(ModEffects.FRENZYVIRUS)) {
								victim.addEffect(
										new MobEffectInstance(ModEffects.FRENZYVIRUS, PerkUtil.getTimeSec(40)));
								victim.getPersistentData().putBoolean(TAG_FRENZY_PRO,
										hasProPerk(exPlayer, ModPerks.GORE_MAGALAS_FRENZY_FIZZ.get().getName()));
							}
							PerkUtil.spreadVirus(victim);
							cooldown.decreaseCharge(victim);
							awardPerkExperience(victim, exPlayer, ModPerks.GORE_MAGALAS_FRENZY_FIZZ.get().getName(), 1);
						}
					}
				}
				if (exPlayer.hasPerk(ModPerks.SULTRS_ERUPTING_PYROCLASM_PUNCH.get().getName())) {
					PerkBuildup perk = (PerkBuildup) exPlayer
							.getPerk(ModPerks.SULTRS_ERUPTING_PYROCLASM_PUNCH.get().getName());
					// Any damage, attacker or not, spends a charge. The explosion radius is 10, or
					// 12 with pro, and the pro fire area uses radius 2, a 5x5 square.
					if (perk.getCharges() > 0) {
						float radius = hasProPerk(exPlayer, ModPerks.SULTRS_ERUPTING_PYROCLASM_PUNCH.get().getName()) ? 12.0f : 10.0f;
						victim.level().explode(victim, victim.getX(), victim.getY(), victim.getZ(), radius,
								Level.ExplosionInteraction.NONE);

						List<Entity> entities = PerkUtil.getNearbyEntities(4, 4, victim);
						for (Entity n : entities) {
							if (n instanceof LivingEntity && n != victim) {
								LivingEntity ent = (LivingEntity) n;
								ent.igniteForSeconds(5);
							}
						}
						if (hasProPerk(exPlayer, ModPerks.SULTRS_ERUPTING_PYROCLASM_PUNCH.get().getName())) {
							igniteNearbyGround(victim, 2);
						}
						perk.decreaseCharge();
						awardPerkExperience(victim, exPlayer, ModPerks.SULTRS_ERUPTING_PYROCLASM_PUNCH.get().getName(), 1);
					}
				}
				if (exPlayer.hasPerk(ModPerks.MIASMA_MIMOSA.get().getName())) {
					PerkCooldown cooldown = (PerkCooldown) exPlayer
							.getPerk(ModPerks.MIASMA_MIMOSA.get().getName());
					if (event.getSource().getEntity() instanceof LivingEntity) {
						if (cooldown.getCharges() > 0) {
							cooldown.decreaseCharge(victim);
							PerkUtil.emitMiasmaAura(victim);
							if (hasProPerk(exPlayer, ModPerks.MIASMA_MIMOSA.get().getName())) {
								// Pro weakens every living entity within range 6 except the victim
								// for 10 seconds.
								for (LivingEntity target : PerkUtil.getNearbyLivingEntities(6, 4, victim)) {
									if (target != victim) {
										target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS,
												PerkUtil.getTimeSec(10), 0));
									}
								}
							}
							awardPerkExperience(victim, exPlayer, ModPerks.MIASMA_MIMOSA.get().getName(), 1);
						}
					}
				}
				// The gum is activated on every damage taken while it is held.
				if (exPlayer.hasGum("burned_out")) {
					BurnedOutGobbleGum gum = (BurnedOutGobbleGum) exPlayer.getGum();
					gum.onActivation(victim);
				}

			}
		}
	}

	@SubscribeEvent
	public void onHit(LivingDamageEvent.Pre event) {
		if (event.getSource().getEntity() instanceof Player) {
			var player = (Player) event.getSource().getEntity();
			var exPlayer = ExtendedPlayer.getPlayer(player);
			if (exPlayer != null) {
				if (hasProPerk(exPlayer, ModPerks.DYING_WISH.get().getName())
						&& player.hasEffect(ModEffects.BERSERKER)) {
					// Berserker hits were raised to 99999999 in entityHurt, so 15% is huge and the
					// cap of 3 is what the heal gives.
					player.heal(Math.min(3.0F, event.getNewDamage() * 0.15F));
				}
				if (hasProPerk(exPlayer, ModPerks.DEATH_PERCEPTION.get().getName())
						&& player.hasEffect(ModEffects.DEATHPERCEPTION)) {
					if (isIndirectDamage(event.getSource())) {
						event.setNewDamage(event.getNewDamage() * 1.15F);
						awardPerkExperience(player, exPlayer, ModPerks.DEATH_PERCEPTION.get().getName(), 1);
					}
				}
				if (hasProPerk(exPlayer, ModPerks.WIDOWS_WINE.get().getName())
						&& event.getEntity().level().getBlockState(event.getEntity().blockPosition()).is(ModBlocks.WIDOWS_WEB.get())) {
					event.setNewDamage(event.getNewDamage() * 1.20F);
				}
			}
		}
		if (event.getSource().getEntity() instanceof LivingEntity) {
			var attacker = (LivingEntity) event.getSource().getEntity();
			if (attacker.hasEffect(ModEffects.FRENZYVIRUS)) {
				CompoundTag data = attacker.getPersistentData();
				// Every hit dealt by an entity with the Frenzy virus adds one to a counter in its
				// persistent data.
				int hits = data.getInt("frenzy_hits");
				data.putInt("frenzy_hits", hits + 1);

				// Send packet to client to update hit count (client-side sync)
				if (attacker instanceof Player) {
					var player = (Player) attacker;

					PerkACola.packetManager.sendToPlayer(
							new SyncFrenzyPacket(hits), (ServerPlayer) player);
				}
			}
		}
	}

	@SubscribeEvent
	public void onMilk(PlayerInteractEvent.RightClickItem event) {
		Player player = event.getEntity();
		if (event.getItemStack().is(Items.MILK_BUCKET)) {
			if (player.hasEffect(ModEffects.FRENZYVIRUS)) {
				player.getPersistentData().putBoolean("frenzy_cleared_by_milk", true);
				player.removeEffect(ModEffects.FRENZYVIRUS);
			}
		}
	}

	@SubscribeEvent
	public void onKnockback(LivingKnockBackEvent event) {
		if (event.getEntity() instanceof Player player) {
			var exPlayer = ExtendedPlayer.getPlayer(player);
			if (exPlayer != null && exPlayer.stoneColdActive) {
				event.setStrength(0.0F);
				event.setRatioX(0.0D);
				event.setRatioZ(0.0D);
			}
		}
	}
}
