// Stand-in for Minecraft's CrossbowItem (not the real game): a ranged weapon kind (the mod only tests for it).
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }
}
