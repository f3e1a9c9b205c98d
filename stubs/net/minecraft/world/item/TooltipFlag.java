// Stand-in for Minecraft's TooltipFlag (not the real game): normal or advanced tooltips.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag.Default(false, false);
    TooltipFlag ADVANCED = new TooltipFlag.Default(true, false);

    boolean isAdvanced();

    boolean isCreative();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override
        public boolean isAdvanced() {
            return advanced;
        }

        @Override
        public boolean isCreative() {
            return creative;
        }
    }
}
