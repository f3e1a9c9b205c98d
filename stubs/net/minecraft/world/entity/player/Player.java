// Stand-in for Minecraft's Player (not the real game): inventory, experience, abilities, melee attack, item pick-up, recorded chat messages; concrete so the host can make a client twin.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    public int takeXpDelay;
    private final List<Component> messages = new ArrayList<>();

    public Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        setUUID(uuid);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.ATTACK_SPEED);
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public float getEyeHeight() {
        return isCrouching() ? 1.27F : 1.62F;
    }

    // ---- inventory and hands ----
    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public void onUpdateAbilities() {
    }

    public boolean isCreative() {
        // The value is read from the instabuild flag, which can be set on its own, while in
        // Minecraft isCreative comes from the player's game mode.
        return abilities.instabuild;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.ordinal() - EquipmentSlot.FEET.ordinal());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> {
                if (Inventory.isHotbarSlot(inventory.selected)) {
                    inventory.items.set(inventory.selected, stack);
                }
            }
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.ordinal() - EquipmentSlot.FEET.ordinal(), stack);
            default -> {
            }
        }
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    @Override
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        // includeThrowerName is ignored and no thrower is set, unlike Minecraft's drop, which
        // records this player as thrower when it is true.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (dropAround) {
            float f = random.nextFloat() * 0.5F;
            float a = random.nextFloat() * ((float) Math.PI * 2F);
            item.setDeltaMovement(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
        } else {
            // This is a plain throw along the look vector, whereas Minecraft adds a small random
            // spread to it.
            item.setDeltaMovement(getLookAngle().scale(0.3).add(0.0, 0.1, 0.0));
        }
        if (captureDrops() != null) {
            captureDrops().add(item);
        } else if (!level().isClientSide) {
            level().addFreshEntity(item);
        }
        return item;
    }

    /** The ammunition a projectile weapon would use: offhand, main hand, then the inventory; an arrow in creative. */
    public ItemStack getProjectile(ItemStack weapon) {
        if (!(weapon.getItem() instanceof ProjectileWeaponItem projectileWeapon)) {
            return ItemStack.EMPTY;
        }
        var supported = projectileWeapon.getAllSupportedProjectiles();
        if (supported.test(getOffhandItem())) {
            return getOffhandItem();
        }
        if (supported.test(getMainHandItem())) {
            return getMainHandItem();
        }
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (supported.test(stack)) {
                return stack;
            }
        }
        return isCreative() ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }

    // ---- menus and messages ----
    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (containerMenu != inventoryMenu) {
            containerMenu.removed(this);
        }
        containerMenu = inventoryMenu;
    }

    public void sendSystemMessage(Component message) {
        // Both message methods only store the message, while Minecraft's base Player discards them
        // and ServerPlayer sends them to the client.
        messages.add(message);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Host: the messages this player was sent, oldest first. */
    public List<Component> getMessages() {
        return messages;
    }

    public void clearMessages() {
        messages.clear();
    }

    // ---- experience ----
    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) {
            return 112 + (experienceLevel - 30) * 9;
        }
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int xp) {
        experienceProgress += (float) xp / getXpNeededForNextLevel();
        totalExperience = Math.max(0, Math.min(totalExperience + xp, Integer.MAX_VALUE));
        while (experienceProgress < 0.0F) {
            float f = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1.0F + f / getXpNeededForNextLevel();
            } else {
                giveExperienceLevels(-1);
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    @Override
    protected int getExperienceReward(Entity killer) {
        // The keepInventory rule and spectator mode are ignored, though Minecraft's Player gives
        // no experience in those cases.
        return Math.min(experienceLevel * 7, 100);
    }

    @Override
    protected void dropExperience(Entity killer) {
        int xp = getExperienceReward(killer);
        if (xp > 0) {
            net.minecraft.world.entity.ExperienceOrb.award(level(), position(), xp);
        }
    }

    // ---- combat ----
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Only generic kill gets past abilities.invulnerable, and the drowning, fall, fire and
        // freeze damage game rules are not checked as they are in Minecraft.
        return super.isInvulnerableTo(source) || (abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || isDeadOrDying()) {
            return false;
        }
        // Mob damage is not scaled by difficulty here, unlike Minecraft's Player.hurt.
        return amount != 0.0F && super.hurt(source, amount);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        if (abilities.mayfly) {
            return false;
        }
        return super.causeFallDamage(distance, multiplier, source);
    }

    /** A melee hit on the target with the attack damage attribute; sprinting adds knockback. */
    public void attack(Entity target) {
        if (!target.isAttackable()) {
            return;
        }
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (damage <= 0.0F) {
            return;
        }
        // There is no attack cooldown, critical hit, sweep or enchantment bonus, all of which
        // Minecraft's attack applies.
        boolean hurt = target.hurt(damageSources().playerAttack(this), damage);
        if (hurt && isSprinting() && target instanceof LivingEntity living) {
            float yaw = getYRot() * ((float) Math.PI / 180F);
            living.knockback(0.5, Math.sin(yaw), -Math.cos(yaw));
            setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            setSprinting(false);
        }
    }

    @Override
    protected void dropEquipment() {
        inventory.dropAll();
    }

    @Override
    protected void onBelowWorld() {
        hurt(damageSources().genericKill(), 4.0F);
    }

    // ---- ticking ----
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        if (takeXpDelay > 0) {
            takeXpDelay--;
        }
        // The food data is never ticked, so hunger and natural regeneration do not change, unlike
        // Minecraft's Player.tick.
        inventory.tick();
        if (!level().isClientSide && containerMenu != null && containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
            closeContainer();
        }
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public void aiStep() {
        // Nothing happens on the client, whereas Minecraft's Player runs aiStep on both sides.
        if (level().isClientSide) {
            return;
        }
        super.aiStep();
        if (isAlive() && !isSpectator()) {
            for (Entity entity : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                if (!entity.isRemoved()) {
                    entity.playerTouch(this);
                }
            }
        }
    }

    @Override
    public void travel(Vec3 input) {
        // A flying player does not move at all here, while Minecraft still moves it at fly speed.
        if (abilities.flying) {
            return;
        }
        super.travel(input);
    }

    // ---- saving ----
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putFloat("XpP", experienceProgress);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        CompoundTag abilitiesTag = new CompoundTag();
        abilitiesTag.putBoolean("invulnerable", abilities.invulnerable);
        abilitiesTag.putBoolean("flying", abilities.flying);
        abilitiesTag.putBoolean("mayfly", abilities.mayfly);
        abilitiesTag.putBoolean("instabuild", abilities.instabuild);
        abilitiesTag.putBoolean("mayBuild", abilities.mayBuild);
        tag.put("abilities", abilitiesTag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", 10));
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceProgress = tag.getFloat("XpP");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        CompoundTag abilitiesTag = tag.getCompound("abilities");
        abilities.invulnerable = abilitiesTag.getBoolean("invulnerable");
        abilities.flying = abilitiesTag.getBoolean("flying");
        abilities.mayfly = abilitiesTag.getBoolean("mayfly");
        abilities.instabuild = abilitiesTag.getBoolean("instabuild");
        abilities.mayBuild = abilitiesTag.getBoolean("mayBuild");
    }
}
