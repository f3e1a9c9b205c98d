// Stand-in for Minecraft's FoodData (not the real game): a player's food level and saturation, filled by eating.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void eat(FoodProperties food) {
        foodLevel = Math.min(foodLevel + food.nutrition(), 20);
        saturationLevel = Math.min(saturationLevel + food.saturation(), foodLevel);
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

}
