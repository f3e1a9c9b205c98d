package net.talnolio.perkacola.common.vultureaid;

import java.util.HashMap;
import java.util.Map;

/**
 * Single vulture aid loot entry from JSON.
 */
public class VultureAidLootEntry {
    /** Optional item ID; blank for no item. */
    public String item = "";

    /** Stack size for the item result. */
    public int count = 1;

    /** Number of copies of this entry in the final loot pool. */
    public int weight = 1;

    /** Experience amount granted by this entry. */
    public int experience = 0;

    /** Optional string values stored as custom data on the item output. */
    public Map<String, String> nbt = new HashMap<>();
}
