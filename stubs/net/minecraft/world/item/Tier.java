// Stand-in for Minecraft's Tier (not the real game): a tool material (durability, damage bonus).
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float getAttackDamageBonus();
}
