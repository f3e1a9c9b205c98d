// Stand-in for Minecraft's Items (not the real game): the vanilla items the mod and its default configs name, registered as minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    /**
     * Foods set only nutrition, saturation, always-edible and eat time; this golden apple lacks
     * the game's regeneration and absorption effects.
     */
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(new FoodProperties(4, 2.4F, false, 1.6F))));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties().food(new FoodProperties(4, 9.6F, true, 1.6F))));
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item(new Item.Properties().food(new FoodProperties(6, 14.4F, false, 1.6F))));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties().food(new FoodProperties(8, 12.8F, false, 1.6F))));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().food(new FoodProperties(5, 6.0F, false, 1.6F))));
    public static final Item ARROW = register("arrow", new ArrowItem(new Item.Properties()));
    public static final Item SPECTRAL_ARROW = register("spectral_arrow", new ArrowItem(new Item.Properties()));
    public static final Item TIPPED_ARROW = register("tipped_arrow", new ArrowItem(new Item.Properties()));
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties().stacksTo(1).durability(465)));
    public static final Item TRIDENT = register("trident", new TridentItem(new Item.Properties().durability(250)));
    public static final Item SNOWBALL = register("snowball", new SnowballItem(new Item.Properties().stacksTo(16)));
    /**
     * Glass bottle and bucket are plain items here, so using one fills nothing, unlike the game.
     */
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties().stacksTo(1)));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item MILK_BUCKET = register("milk_bucket", new MilkBucketItem(new Item.Properties().stacksTo(1)));
    /**
     * Swords and axes get no attack damage or speed attributes here; the game builds them from
     * each tier.
     */
    public static final Item WOODEN_SWORD = register("wooden_sword", new SwordItem(Tiers.WOOD, new Item.Properties()));
    public static final Item STONE_SWORD = register("stone_sword", new SwordItem(Tiers.STONE, new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties()));
    public static final Item GOLDEN_SWORD = register("golden_sword", new SwordItem(Tiers.GOLD, new Item.Properties()));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new SwordItem(Tiers.NETHERITE, new Item.Properties()));
    public static final Item WOODEN_AXE = register("wooden_axe", new AxeItem(Tiers.WOOD, new Item.Properties()));
    public static final Item STONE_AXE = register("stone_axe", new AxeItem(Tiers.STONE, new Item.Properties()));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(Tiers.IRON, new Item.Properties()));
    public static final Item GOLDEN_AXE = register("golden_axe", new AxeItem(Tiers.GOLD, new Item.Properties()));
    public static final Item DIAMOND_AXE = register("diamond_axe", new AxeItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item NETHERITE_AXE = register("netherite_axe", new AxeItem(Tiers.NETHERITE, new Item.Properties()));

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
