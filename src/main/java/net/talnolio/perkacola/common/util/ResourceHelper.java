/*
 * Builds resource locations in the "perkacola" namespace for GUI textures, and picks the icon for
 * a perk. For a perk whose IsPro() is true, a name in the override map wins first, then a name in
 * the pro set maps to "<name>_pro". Any other perk uses its plain name, and a null perk yields
 * null.
 */
package net.talnolio.perkacola.common.util;

import java.util.Map;
import java.util.Set;

import net.talnolio.perkacola.common.perk.IPerk;
import net.minecraft.resources.ResourceLocation;

public class ResourceHelper {
    /**
     * Only pro perks named here get a "_pro" icon; a pro perk missing from this set falls back to
     * its normal icon.
     */
    private static final Set<String> PRO_ICON_NAMES = Set.of(
            "crusader_ale",
            "deadshot_daiquiri",
            "death_perception",
            "discount_disco_dew",
            "double_tap",
            "dying_wish",
            "electric_cherry",
            "ender_gin",
            "ethereal_razor",
            "eye_see_you",
            "free_meal_shake",
            "gore_magalas_frenzy_fizz",
            "i4ni_ice",
            "jackets_juice",
            "juggernog",
            "miasma_mimosa",
            "phd_flopper",
            "quantum_cola_nuclear",
            "quick_revive",
            "speed_cola",
            "stamina_up",
            "stone_cold_stronghold",
            "sultrs_erupting_pyroclasm_punch",
            "toasted_whiskey",
            "tombstone_soda",
            "vulture_aid",
            "whos_who",
            "widows_wine",
            "zombshell"
    );
    /**
     * Empty, so the override lookup always misses and pro icons come only from the name set; an
     * entry would map a perk name to a full icon name and be checked before the set.
     */
    private static final Map<String, String> PRO_ICON_OVERRIDES = Map.of();

    public static ResourceLocation getResourceLocation(String path) {
        return ResourceLocation.fromNamespaceAndPath("perkacola", path);
    }

    public static ResourceLocation getGuiLocation(String guiName) {
        return getResourceLocation("textures/gui/" + guiName + ".png");
    }

    public static ResourceLocation getGuiIconLocation(String iconName) {
        return getResourceLocation("textures/gui/icons/" + iconName + ".png");
    }

    /**
     * For example, a pro "juggernog" gives perkacola:textures/gui/icons/juggernog_pro.png, while a
     * pro perk outside the set keeps perkacola:textures/gui/icons/<name>.png.
     */
    public static ResourceLocation getGuiIconLocation(IPerk perk) {
        if (perk != null && perk.IsPro()) {
            String override = PRO_ICON_OVERRIDES.get(perk.getName());
            if (override != null) {
                return getGuiIconLocation(override);
            }

            if (PRO_ICON_NAMES.contains(perk.getName())) {
                return getGuiIconLocation(perk.getName() + "_pro");
            }
        }

        return perk != null ? getGuiIconLocation(perk.getName()) : null;
    }

    public static ResourceLocation getGuiGobbleGumIconLocation(String iconName) {
        return getResourceLocation("textures/gui/gobblegums/" + iconName + ".png");
    }
}
