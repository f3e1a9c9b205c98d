package net.talnolio.perkacola.common.vultureaid;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;

/**
 * Owns the active loot pools for normal and pro vulture aid bags.
 */
public class VultureAidLootManager {
    private static final Random RANDOM = new Random();

    /**
     * Replaced as a whole on reload, never changed in place.
     */
    private static List<VultureAidLootResult> normalLoot = new ArrayList<>();
    private static List<VultureAidLootResult> proLoot = new ArrayList<>();

    /**
     * Initialize loot JSON files and load weighted pools.
     */
    public static void initialize() {
        VultureAidLootJson.initConfig();
        reload();
    }

    /**
     * Reload loot pools from disk.
     */
    public static void reload() {
        normalLoot = new ArrayList<>(VultureAidLootJson.load("vulture_aid.json"));
        proLoot = new ArrayList<>(VultureAidLootJson.load("vulture_aid_pro.json"));
    }

    /**
     * Choose a random loot result based on bag tier.
     */
    public static VultureAidLootResult getRandomLoot(boolean proBag) {
        List<VultureAidLootResult> source = proBag ? proLoot : normalLoot;

        if (source.isEmpty()) {
            // An empty pool yields an empty stack with no experience, since nextInt(0) would
            // throw.
            return new VultureAidLootResult(ItemStack.EMPTY, 0);
        }

        // A uniform pick over the duplicated entries turns weight into chance. For example,
        // default arrows come up 3 times in 11.
        return source.get(RANDOM.nextInt(source.size()));
    }
}
