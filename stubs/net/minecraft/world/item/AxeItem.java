// Stand-in for Minecraft's AxeItem (not the real game): a tiered axe.
package net.minecraft.world.item;

/**
 * Unlike Minecraft's AxeItem, this stub strips no logs on use.
 */
public class AxeItem extends TieredItem {
    public AxeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
