/*
 * Plain data object that Gson fills from one mystery-box JSON entry, holding a primary and an
 * optional secondary item.
 */
package net.talnolio.perkacola.common.mysterybox;

import java.util.HashMap;
import java.util.Map;

public class BoxItemEntry {
    public ItemEntry primary;
    public ItemEntry secondary;

    public static class ItemEntry {
        public String item;
        public int count = 1;
        public Map<String, String> nbt = new HashMap<>();
    }
}
