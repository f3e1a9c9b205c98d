// Stand-in for Minecraft's SwordItem (not the real game): a tiered melee weapon.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
