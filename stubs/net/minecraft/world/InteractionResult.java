// Stand-in for Minecraft's InteractionResult (not the real game): the outcome of a use/interaction.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    SUCCESS_NO_ITEM_USED,
    CONSUME,
    CONSUME_PARTIAL,
    PASS,
    FAIL
}
