// Stand-in for Minecraft's Blocks (not the real game): the vanilla blocks the mod and the flat world name, registered as minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().strength(5.0F, 6.0F)));
    /**
     * Unlike the game's furnace, this one needs no correct tool for drops and gives off no light.
     */
    public static final Block FURNACE = register("furnace", new FurnaceBlock(Properties.of().strength(3.5F)));
    public static final Block FIRE = register("fire", new Block(Properties.of().replaceable().noCollission().instabreak().lightLevel(state -> 15)));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
