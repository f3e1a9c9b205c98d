// Stand-in for Minecraft's LivingEntity (not the real game): health, attributes, mob effects, damage/death/fall/knockback through NeoForge's events, item use, walking physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private float absorptionAmount;
    private float speed;
    public float xxa, yya, zza;
    public float yHeadRot, yBodyRot;
    protected boolean jumping;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    protected float lastHurt;
    protected boolean dead;
    private LivingEntity lastHurtByMob;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    private final Map<EquipmentSlot, ItemStack> equipment = new java.util.EnumMap<>(EquipmentSlot.class);
    public boolean swinging;
    public InteractionHand swingingArm;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier == null) {
            supplier = createLivingAttributes().build();
        }
        for (Map.Entry<Holder<Attribute>, Double> e : supplier.values().entrySet()) {
            AttributeInstance instance = new AttributeInstance(e.getKey(), this::onAttributeUpdated);
            attributes.put(e.getKey().value(), instance);
            instance.setBaseValue(e.getValue());
        }
        this.health = getMaxHealth();
        this.yHeadRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Only five attributes are registered here, while the game's list also has armor
        // toughness, max absorption, step height, gravity, safe fall distance and more, so
        // getAttributeValue on any of those throws in this stub.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR)
                .add(Attributes.JUMP_STRENGTH);
    }

    // ---- attributes and health ----
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute.value());
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        }
        return instance.getValue();
    }

    protected void onAttributeUpdated(AttributeInstance instance) {
        if (instance.getAttribute().value() == Attributes.MAX_HEALTH.value() && getHealth() > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, getMaxHealth());
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        // No LivingHealEvent is posted here, unlike NeoForge, which lets listeners change or
        // cancel the healing.
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + amount);
        }
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        // This stub clamps only at zero, while the game also caps the amount at the max absorption
        // attribute.
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
    }

    // ---- effects ----
    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, Entity source) {
        // No MobEffectEvent is posted on add, remove or expiry in this stub, so listeners can't
        // veto or see these changes as they can under NeoForge.
        if (!canBeAffected(instance)) {
            return false;
        }
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(effect);
        if (old == null) {
            activeEffects.put(effect, instance);
            onEffectAdded(instance, source);
            return true;
        }
        if (old.update(instance)) {
            onEffectUpdated(old);
            return true;
        }
        return false;
    }

    public boolean canBeAffected(MobEffectInstance instance) {
        // This stub always returns true, while the game refuses some effects by entity type tag,
        // such as poison and regeneration on undead, and posts NeoForge's applicable event.
        return true;
    }

    protected void onEffectAdded(MobEffectInstance instance, Entity source) {
        if (!level().isClientSide) {
            instance.getEffect().value().onEffectAdded(this, instance.getAmplifier());
            instance.getEffect().value().addAttributeModifiers(this, instance.getAmplifier());
            instance.onEffectStarted(this);
        }
    }

    protected void onEffectUpdated(MobEffectInstance instance) {
        if (!level().isClientSide) {
            instance.getEffect().value().removeAttributeModifiers(this);
            instance.getEffect().value().addAttributeModifiers(this, instance.getAmplifier());
        }
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        if (!level().isClientSide) {
            instance.getEffect().value().removeAttributeModifiers(this);
        }
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
        return activeEffects.remove(effect.value());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = removeEffectNoUpdate(effect);
        if (removed != null) {
            onEffectRemoved(removed);
            return true;
        }
        return false;
    }

    public boolean removeAllEffects() {
        if (level().isClientSide || activeEffects.isEmpty()) {
            return false;
        }
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            removeEffect(instance.getEffect());
        }
        return true;
    }

    protected void tickEffects() {
        // Effects tick only on the server in this stub, while the game ticks them on both sides
        // and removes expired ones only on the server.
        if (level().isClientSide) {
            return;
        }
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.getEffect().value()) != instance) {
                continue;
            }
            if (!instance.tick(this, () -> onEffectUpdated(instance)) && activeEffects.get(instance.getEffect().value()) == instance) {
                activeEffects.remove(instance.getEffect().value());
                onEffectRemoved(instance);
            }
        }
    }

    // ---- damage ----
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) {
            return false;
        }
        if (source.isFire() && hasEffect(MobEffects.FIRE_RESISTANCE)) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        amount = Math.max(0.0F, incoming.getAmount());
        if (Float.isNaN(amount) || Float.isInfinite(amount)) {
            amount = Float.MAX_VALUE;
        }
        boolean fresh = true;
        // Only generic kill damage skips the cooldown here, while the game checks the
        // bypasses-cooldown damage type tag.
        if (invulnerableTime > 10 && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) {
            setLastHurtByMob(living);
        }
        if (attacker instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerTime = 100;
        }
        if (fresh) {
            Vec3 from = source.getSourcePosition();
            if (from != null) {
                double dx = from.x - getX();
                double dz = from.z - getZ();
                while (dx * dx + dz * dz < 1.0E-4) {
                    dx = (Math.random() - Math.random()) * 0.01;
                    dz = (Math.random() - Math.random()) * 0.01;
                }
                knockback(0.4F, dx, dz);
            }
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return;
        }
        // Armor is not applied before this step, unlike the game, which reduces the damage by
        // armor and armor toughness first.
        amount = getDamageAfterMagicAbsorb(source, amount);
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = Math.max(0.0F, pre.getNewDamage());
        float absorbed = Math.min(damage, getAbsorptionAmount());
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        float dealt = damage - absorbed;
        if (dealt != 0.0F) {
            setHealth(getHealth() - dealt);
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, dealt));
    }

    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)) {
            // Only resistance is applied here, while the game also reduces damage by protection
            // enchantments and skips the reduction for damage tagged to bypass effects or
            // resistance.
            int factor = 25 - (resistance.getAmplifier() + 1) * 5;
            amount = Math.max(amount * factor / 25.0F, 0.0F);
        }
        return amount;
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        if (isRemoved() || dead) {
            return;
        }
        dead = true;
        if (!level().isClientSide) {
            dropAllDeathLoot(source);
        }
        setPose(Pose.DYING);
    }

    protected void dropAllDeathLoot(DamageSource source) {
        // This stub makes no loot-table drops, unlike the game, which rolls the entity's loot
        // table before custom loot and equipment.
        captureDrops(new ArrayList<>());
        dropCustomDeathLoot(source);
        dropEquipment();
        dropExperience(source.getEntity());
        Collection<ItemEntity> drops = captureDrops(null);
        LivingDropsEvent event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, lastHurtByPlayerTime > 0));
        if (!event.isCanceled()) {
            for (ItemEntity drop : drops) {
                level().addFreshEntity(drop);
            }
        }
    }

    protected void dropCustomDeathLoot(DamageSource source) {
    }

    protected void dropEquipment() {
    }

    protected int getExperienceReward(Entity killer) {
        return 0;
    }

    protected void dropExperience(Entity killer) {
        // This stub checks only recent player damage, while the game also checks the doMobLoot
        // game rule and posts NeoForge's experience drop event.
        if (lastHurtByPlayerTime > 0) {
            int xp = getExperienceReward(killer);
            if (xp > 0) {
                ExperienceOrb.award(level(), position(), xp);
            }
        }
    }

    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z));
        if (event.isCanceled()) {
            return;
        }
        strength = event.getStrength() * (1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        if (strength > 0.0) {
            Vec3 motion = getDeltaMovement();
            Vec3 push = new Vec3(event.getRatioX(), 0.0, event.getRatioZ()).normalize().scale(strength);
            setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y,
                    motion.z / 2.0 - push.z);
        }
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) {
            return false;
        }
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        float boost = jump == null ? 0.0F : jump.getAmplifier() + 1;
        int damage = Mth.ceil((event.getDistance() - 3.0F - boost) * event.getDamageMultiplier());
        if (damage > 0) {
            hurt(source, damage);
            return true;
        }
        return false;
    }

    // ---- hands and item use ----
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        // Equipment is kept in a map by this stub, while the game leaves these slot methods
        // abstract for subclasses.
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST),
                getItemBySlot(EquipmentSlot.HEAD));
    }

    public HumanoidArm getMainArm() {
        // This stub fixes the main arm to the right, while in the game this method is abstract and
        // subclasses decide.
        return HumanoidArm.RIGHT;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void swing(InteractionHand hand) {
        // This stub only sets the flags, while the game also restarts the swing timer and, on the
        // server, sends an animate packet to trackers.
        swinging = true;
        swingingArm = hand;
    }

    /** Eating: plays the eat sound, applies nothing more here (no food effects), uses up one of the stack. */
    public ItemStack eat(Level level, ItemStack stack, net.minecraft.world.food.FoodProperties food) {
        level.playSound(null, getX(), getY(), getZ(), stack.getItem().getEatingSound(), getSoundSource(), 1.0F, 1.0F);
        stack.consume(1, this);
        return stack;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            LivingEntityUseItemEvent.Start start = NeoForge.EVENT_BUS.post(
                    new LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration(this)));
            if (start.isCanceled() || start.getDuration() < 0) {
                return;
            }
            useItem = stack;
            useItemRemaining = start.getDuration();
            usedItemHand = hand;
        }
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    protected void updatingUsingItem() {
        if (isUsingItem()) {
            if (ItemStack.isSameItem(getItemInHand(usedItemHand), useItem)) {
                useItem = getItemInHand(usedItemHand);
                updateUsingItem(useItem);
            } else {
                stopUsingItem();
            }
        }
    }

    protected void updateUsingItem(ItemStack stack) {
        LivingEntityUseItemEvent.Tick tick = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(this, stack, useItemRemaining));
        useItemRemaining = tick.isCanceled() ? -1 : tick.getDuration();
        if (useItemRemaining > 0) {
            stack.onUseTick(level(), this, useItemRemaining);
        }
        if (useItemRemaining <= stack.getUseDuration(this) - 7 && useItemRemaining % 4 == 0) {
            triggerItemUseEffects(stack);
        }
        if (--useItemRemaining == 0 && !level().isClientSide) {
            completeUsingItem();
        }
    }

    /** The game's drinking / eating sound while an item is used (particles are not made). */
    protected void triggerItemUseEffects(ItemStack stack) {
        net.minecraft.util.RandomSource r = level().random;
        if (stack.getUseAnimation() == net.minecraft.world.item.UseAnim.DRINK) {
            playSound(stack.getItem().getDrinkingSound(), 0.5F, r.nextFloat() * 0.1F + 0.9F);
        } else if (stack.getUseAnimation() == net.minecraft.world.item.UseAnim.EAT) {
            playSound(stack.getItem().getEatingSound(), 0.5F + 0.5F * r.nextInt(2), (r.nextFloat() - r.nextFloat()) * 0.2F + 1.0F);
        }
    }

    protected void completeUsingItem() {
        if (!useItem.isEmpty() && isUsingItem()) {
            triggerItemUseEffects(useItem);
            ItemStack copy = useItem.copy();
            ItemStack result = useItem.finishUsingItem(level(), this);
            LivingEntityUseItemEvent.Finish finish = NeoForge.EVENT_BUS.post(
                    new LivingEntityUseItemEvent.Finish(this, copy, getUseItemRemainingTicks(), result));
            result = finish.getResultStack();
            if (result != useItem) {
                setItemInHand(usedItemHand, result);
            }
            stopUsingItem();
        }
    }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) {
            LivingEntityUseItemEvent.Stop stop = NeoForge.EVENT_BUS.post(
                    new LivingEntityUseItemEvent.Stop(this, useItem, getUseItemRemainingTicks()));
            if (!stop.isCanceled()) {
                useItem.releaseUsing(level(), this, getUseItemRemainingTicks());
            }
        }
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    // ---- movement ----
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        double ox = getX(), oy = getY(), oz = getZ();
        double ny = y;
        BlockPos pos = BlockPos.containing(x, y, z);
        boolean found = false;
        boolean ground = false;
        while (!ground && pos.getY() > level().getMinBuildHeight()) {
            BlockPos below = pos.below();
            if (!blockBoxes(new net.minecraft.world.phys.AABB(below).deflate(0.01)).isEmpty()) {
                ground = true;
            } else {
                ny--;
                pos = below;
            }
        }
        if (ground) {
            teleportTo(x, ny, z);
            // Success needs only no block collision at the target here, while the game also
            // rejects spots containing any liquid.
            if (blockBoxes(getBoundingBox().deflate(1.0E-4)).isEmpty()) {
                found = true;
            }
        }
        if (!found) {
            teleportTo(ox, oy, oz);
            return false;
        }
        return true;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.08;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    protected void jumpFromGround() {
        MobEffectInstance boost = getEffect(MobEffects.JUMP);
        // This stub adds no sprint-jump boost, block jump factor or NeoForge jump event, which the
        // game applies on each jump.
        double power = getAttributeValue(Attributes.JUMP_STRENGTH) + (boost == null ? 0.0 : 0.1 * (boost.getAmplifier() + 1));
        if (power > 1.0E-5) {
            Vec3 m = getDeltaMovement();
            setDeltaMovement(m.x, Math.max(power, m.y), m.z);
        }
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) {
            return;
        }
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        float sin = Mth.sin(getYRot() * ((float) Math.PI / 180F));
        float cos = Mth.cos(getYRot() * ((float) Math.PI / 180F));
        setDeltaMovement(getDeltaMovement().add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    public void travel(Vec3 input) {
        double gravity = getGravity();
        boolean falling = getDeltaMovement().y <= 0.0;
        if (falling && hasEffect(MobEffects.SLOW_FALLING)) {
            gravity = Math.min(gravity, 0.01);
            fallDistance = 0.0F;
        }
        // Block friction is fixed at 0.6 and fluids are ignored here; the game reads the block
        // below, and at friction 0.6 its ground speed factor 0.216 / 0.6³ is 1, so getSpeed is
        // used as is.
        float friction = onGround() ? 0.6F * 0.91F : 0.91F;
        moveRelative(onGround() ? getSpeed() : 0.02F, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x * friction, (m.y - gravity) * 0.98, m.z * friction);
    }

    public void aiStep() {
        if (isImmobile()) {
            jumping = false;
            xxa = 0.0F;
            zza = 0.0F;
        } else if (!level().isClientSide) {
            serverAiStep();
        }
        // This stub jumps on every grounded tick while jumping is set, while the game waits a
        // 10-tick jump delay between jumps.
        if (jumping && onGround()) {
            jumpFromGround();
        }
        travel(new Vec3(xxa, yya, zza));
    }

    protected boolean isImmobile() {
        return isDeadOrDying();
    }

    protected void serverAiStep() {
    }

    // ---- ticking ----
    @Override
    public void tick() {
        baseTick();
        updatingUsingItem();
        if (!isRemoved()) {
            aiStep();
        }
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (lastHurtByPlayerTime > 0) {
            lastHurtByPlayerTime--;
        } else {
            lastHurtByPlayer = null;
        }
        if (isDeadOrDying()) {
            tickDeath();
        }
        tickEffects();
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    // ---- saving ----
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.putFloat("AbsorptionAmount", getAbsorptionAmount());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
        // Attributes are saved as a compound keyed by description id, while the game writes a list
        // of entries keyed by registry id, so the formats don't match.
        CompoundTag attrs = new CompoundTag();
        for (AttributeInstance instance : attributes.values()) {
            attrs.put(instance.getAttribute().value().getDescriptionId(), instance.save());
        }
        tag.put("attributes", attrs);
        ListTag effects = new ListTag();
        for (MobEffectInstance instance : activeEffects.values()) {
            CompoundTag et = new CompoundTag();
            et.putString("id", net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.getKey(instance.getEffect().value()).toString());
            et.putInt("duration", instance.getDuration());
            et.putInt("amplifier", instance.getAmplifier());
            et.putBoolean("ambient", instance.isAmbient());
            et.putBoolean("show_particles", instance.isVisible());
            et.putBoolean("show_icon", instance.showIcon());
            effects.add(et);
        }
        tag.put("active_effects", effects);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        CompoundTag attrs = tag.getCompound("attributes");
        for (AttributeInstance instance : attributes.values()) {
            String key = instance.getAttribute().value().getDescriptionId();
            if (attrs.contains(key, Tag.TAG_COMPOUND)) {
                instance.load(attrs.getCompound(key));
            }
        }
        activeEffects.clear();
        ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            CompoundTag et = effects.getCompound(i);
            net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.parse(et.getString("id"));
            Holder<MobEffect> effect = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.getHolder(id).orElse(null);
            if (effect != null) {
                MobEffectInstance instance = new MobEffectInstance(effect, et.getInt("duration"), et.getInt("amplifier"),
                        et.getBoolean("ambient"), et.getBoolean("show_particles"), et.getBoolean("show_icon"));
                activeEffects.put(effect.value(), instance);
                effect.value().addAttributeModifiers(this, instance.getAmplifier());
            }
        }
        if (tag.contains("Health", 99)) {
            setHealth(tag.getFloat("Health"));
        }
        setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
    }
}
