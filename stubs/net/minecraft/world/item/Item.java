// Stand-in for Minecraft's Item (not the real game): an item kind with default data components and the use/tooltip hooks the mod overrides.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    final Map<DataComponentType<?>, Object> components;
    @Nullable private String descriptionId;

    public Item(Item.Properties properties) {
        this.components = new LinkedHashMap<>(properties.components);
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    protected String getOrCreateDescriptionId() {
        if (descriptionId == null) {
            return BuiltInRegistries.ITEM.getResourceKey(this).map(key -> descriptionId =
                    "item." + key.location().getNamespace() + "." + key.location().getPath().replace('/', '.')).orElse("item.unregistered");
        }
        return descriptionId;
    }

    public String getDescriptionId() {
        return getOrCreateDescriptionId();
    }

    public String getDescriptionId(ItemStack stack) {
        return getDescriptionId();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId(stack));
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) {
            return InteractionResultHolder.pass(stack);
        }
        if (player.canEat(food.canAlwaysEat())) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.fail(stack);
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? entity.eat(level, stack, food) : stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? food.eatDurationTicks() : 0;
    }

    public UseAnim getUseAnimation(ItemStack stack) {
        return stack.has(DataComponents.FOOD) ? UseAnim.EAT : UseAnim.NONE;
    }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
    }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
    }

    public boolean isFoil(ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, stack.isEnchanted());
    }

    public SoundEvent getDrinkingSound() {
        return SoundEvents.GENERIC_DRINK;
    }

    public SoundEvent getEatingSound() {
        return SoundEvents.GENERIC_EAT;
    }

    // NeoForge's IItemExtension hooks (the stand-in keeps them on Item)
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        return false;
    }

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return !oldStack.equals(newStack);
    }

    public int getDamage(ItemStack stack) {
        return Math.max(0, stack.getOrDefault(DataComponents.DAMAGE, 0));
    }

    public void setDamage(ItemStack stack, int damage) {
        stack.set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, stack.getMaxDamage())));
    }

    public int getMaxDamage(ItemStack stack) {
        return stack.getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getResourceKey(this).map(key -> key.location().toString()).orElse(getClass().getSimpleName());
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

        public Properties() {
            // Only the stack size default is set here; the game also starts every item with
            // components such as rarity, lore, enchantments and repair cost.
            components.put(DataComponents.MAX_STACK_SIZE, 64);
        }

        public <T> Item.Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Item.Properties stacksTo(int maxStackSize) {
            return component(DataComponents.MAX_STACK_SIZE, maxStackSize);
        }

        public Item.Properties durability(int maxDamage) {
            component(DataComponents.MAX_DAMAGE, maxDamage);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Item.Properties food(FoodProperties food) {
            return component(DataComponents.FOOD, food);
        }
    }

    public interface TooltipContext {
        /**
         * Only the registry lookup is offered here; the game's tooltip context also gives the tick
         * rate and map data.
         */
        Item.TooltipContext EMPTY = () -> null;

        @Nullable
        HolderLookup.Provider registries();

        static Item.TooltipContext of(@Nullable Level level) {
            return level == null ? EMPTY : level::registryAccess;
        }
    }
}
