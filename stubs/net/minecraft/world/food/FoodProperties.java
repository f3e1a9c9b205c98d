// Stand-in for Minecraft's FoodProperties (not the real game): what eating an item gives and how long it takes.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds) {
    public int eatDurationTicks() {
        return (int) (eatSeconds * 20.0F);
    }
}
