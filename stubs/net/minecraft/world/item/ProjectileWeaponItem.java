// Stand-in for Minecraft's ProjectileWeaponItem (not the real game): a weapon that fires ammunition found in the inventory.
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.world.entity.projectile.AbstractArrow;

public abstract class ProjectileWeaponItem extends Item {
    public static final Predicate<ItemStack> ARROW_ONLY = stack -> stack.getItem() instanceof ArrowItem;

    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return ARROW_ONLY;
    }

    public AbstractArrow customArrow(AbstractArrow arrow, ItemStack projectileStack, ItemStack weaponStack) {
        return arrow;
    }
}
