// Stand-in for Minecraft's TridentItem (not the real game): a trident kind (the mod only tests for it).
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Item.Properties properties) {
        super(properties);
    }
}
