/*
 * Registers the mod's entity types through a NeoForge deferred register under the perkacola
 * namespace and gives the decoy its attributes. init must run with the mod event bus so that each
 * builder supplier is invoked when the entity-type registry fills; the DeferredHolder fields
 * resolve only after that. In each builder, sized is width and height in blocks, the tracking
 * range is in chunks, and the update interval is the number of ticks between position syncs.
 */
package net.talnolio.perkacola.common.core.registry;

import net.talnolio.perkacola.common.entities.entity.FlameOrbEntity;
import net.talnolio.perkacola.common.entities.living.EntityDecoy;
import net.talnolio.perkacola.common.entities.projectiles.RaygunProjectileEntity;
import net.talnolio.perkacola.common.entities.projectiles.ThunderGunProjectileEntity;
import net.talnolio.perkacola.common.entities.projectiles.WintersHowlProjectileEntity;
import net.talnolio.perkacola.common.entities.projectiles.WunderwaffeProjectileEntity;
import net.talnolio.perkacola.common.entities.throwable.GershDeviceThrowableEntity;
import net.talnolio.perkacola.common.entities.throwable.MonkeyBombThrowableEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities 
{
	//Entity type deferred register
	
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "perkacola");
	
	//Projectiles
	
	public static final DeferredHolder<EntityType<?>, EntityType<RaygunProjectileEntity>> RAYGUN_PROJECTILE_ENTITY = ENTITY_TYPES.register("raygun_projectile_entity", () -> EntityType.Builder.<RaygunProjectileEntity>of(RaygunProjectileEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).clientTrackingRange(4).updateInterval(20).build("raygun_projectile_entity"));
	/**
	 * Same settings as the raygun projectile: a half-block box, tracked within 4 chunks and synced
	 * every 20 ticks.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<WunderwaffeProjectileEntity>> WUNDERWAFFE_PROJECTILE_ENTITY = ENTITY_TYPES.register("wunderwaffe_projectile_entity", () -> EntityType.Builder.<WunderwaffeProjectileEntity>of(WunderwaffeProjectileEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).clientTrackingRange(4).updateInterval(20).build("wunderwaffe_projectile_entity"));
	/**
	 * Its box is one block across, twice the width and height of the other projectiles.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ThunderGunProjectileEntity>> THUNDERGUN_PROJECTILE_ENTITY = ENTITY_TYPES.register("thundergun_projectile_entity", () -> EntityType.Builder.<ThunderGunProjectileEntity>of(ThunderGunProjectileEntity::new, MobCategory.MISC).sized(1.0F, 1.0F).clientTrackingRange(4).updateInterval(20).build("thundergun_projectile_entity"));
	public static final DeferredHolder<EntityType<?>, EntityType<WintersHowlProjectileEntity>> WINTERSHOWL_PROJECTILE_ENTITY = ENTITY_TYPES.register("wintershowl_projectile_entity", () -> EntityType.Builder.<WintersHowlProjectileEntity>of(WintersHowlProjectileEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).clientTrackingRange(4).updateInterval(20).build("wintershowl_projectile_entity"));
	
	//Throwables
	
	public static final DeferredHolder<EntityType<?>, EntityType<MonkeyBombThrowableEntity>> MONKEYBOMB_THROWABLEENTITY = ENTITY_TYPES.register("monkeybomb_throwableentity", () -> EntityType.Builder.<MonkeyBombThrowableEntity>of(MonkeyBombThrowableEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10).build("monkeybomb_throwableentity"));
	/**
	 * Throwables use a quarter-block box and sync every 10 ticks, twice as often as the
	 * projectiles.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<GershDeviceThrowableEntity>> GERSH_DEVICE_THROWABLEENTITY = ENTITY_TYPES.register("gersh_device_throwableentity", () -> EntityType.Builder.<GershDeviceThrowableEntity>of(GershDeviceThrowableEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10).build("gersh_device_throwableentity"));
	
	//Other entities
	
	public static final DeferredHolder<EntityType<?>, EntityType<EntityDecoy>> DECOY_ENTITY = ENTITY_TYPES.register("decoy_entity", () -> EntityType.Builder.<EntityDecoy>of(EntityDecoy::new, MobCategory.MISC).sized(0.6F, 1.8F).clientTrackingRange(8).build("decoy_entity"));
	/**
	 * The flame orb takes the projectile size but the throwables' 10-tick sync.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<FlameOrbEntity>> FLAME_ORB = ENTITY_TYPES.register("flame_orb", () -> EntityType.Builder.<FlameOrbEntity>of(FlameOrbEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).clientTrackingRange(4).updateInterval(10).build("flame_orb"));
	
	 public static void init(IEventBus eventBusIn) 
	 {
		 // Hooks the register and the attribute listener to the same mod bus.
		 ENTITY_TYPES.register(eventBusIn);
		 // Living entity types need default attributes registered through this event before they
		 // can be created.
		 eventBusIn.addListener(ModEntities::registerAttributes);
	 }
	 
	 private static void registerAttributes(EntityAttributeCreationEvent eventIn)
	 {
		 // Only the decoy gets attributes here: the base living set from createLivingAttributes,
		 // built unchanged.
		 eventIn.put(DECOY_ENTITY.get(), LivingEntity.createLivingAttributes().build());
	 }
}
