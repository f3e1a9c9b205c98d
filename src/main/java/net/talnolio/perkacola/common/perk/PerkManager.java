package net.talnolio.perkacola.common.perk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.item.PerkBottleItem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Keeps every registered perk, perk machine and perk bottle by perk name.
 * The maps keep their insertion order, so a perk has the same index on the server and the client.
 */
public class PerkManager {
    public static Map<String, IPerk> TotalPerkMap = new LinkedHashMap<String, IPerk>();
    public static Map<String, PerkMachine> perkMachineMap = new LinkedHashMap<String, PerkMachine>();
    public static Map<String, PerkBottleItem> perkBottleMap = new LinkedHashMap<String, PerkBottleItem>();

    private static final Random random = new Random();

    /**
     * Gets the registered perk of that name.
     *
     * @param perkNameIn name of the perk
     * @return the registered perk, or null if there is no perk of that name
     */
    @Nullable
    public static IPerk retrievePerk(String perkNameIn) {
        return TotalPerkMap.get(perkNameIn);
    }

    /**
     * Creates a new instance of a registered perk, to be given to a player.
     *
     * @param perkNameIn name of the perk
     * @return a copy of the registered perk, or null if there is no perk of that name
     */
    @Nullable
    public static IPerk createPerkInstance(String perkNameIn) {
        IPerk perk = retrievePerk(perkNameIn);

        if (perk == null) {
            return null;
        }

        return perk.copy();
    }

    /**
     * Creates a new instance of a perk from its saved data.
     *
     * @param tagIn CompoundTag written by serializePerk
     * @return the perk with its saved progress, or null if the tag names no registered perk
     */
    @Nullable
    public static IPerk createPerkInstance(CompoundTag tagIn) {
        IPerk perk = createPerkInstance(tagIn.getString("PerkName"));

        if (perk != null) {
            perk.loadNBT(tagIn);
        }

        return perk;
    }

    /**
     * Writes a perk's name and progress to a new CompoundTag.
     */
    public static CompoundTag serializePerk(IPerk perkIn) {
        CompoundTag tag = new CompoundTag();
        tag.putString("PerkName", perkIn.getName());
        perkIn.saveNBT(tag);
        return tag;
    }

    /**
     * The number of perks there are, which is the most a player can hold.
     */
    public static int getMaxPerkAmount() {
        return TotalPerkMap.size();
    }

    /**
     * Picks a random bottle that Der Wunderfizz may give.
     */
    public static PerkBottleItem getRandomPerkBottle() {
        List<PerkBottleItem> bottles = getWunderfizzBottles();
        return bottles.get(random.nextInt(bottles.size()));
    }

    /**
     * Gets every perk bottle, less the perks blacklisted from Der Wunderfizz in the config.
     */
    public static List<PerkBottleItem> getWunderfizzBottles() {
        List<String> blacklist = PerkAColaConfig.COMMON.wunderfizzBlacklist.get();
        List<PerkBottleItem> bottles = new ArrayList<PerkBottleItem>();

        for (Map.Entry<String, PerkBottleItem> entry : perkBottleMap.entrySet()) {
            if (!blacklist.contains(entry.getKey())) {
                bottles.add(entry.getValue());
            }
        }

        return bottles;
    }

    /**
     * Gets the bottle belonging to a perk.
     *
     * @return the perk's bottle, or null if it has none
     */
    @Nullable
    public static PerkBottleItem getBottleByPerk(IPerk perkIn) {
        return perkBottleMap.get(perkIn.getName());
    }

    /**
     * Picks a random perk machine for world generation, less the perks blacklisted in the config.
     * Machines that sell no perk (Der Wunderfizz, Perk-A-Holic, Reset Detox) are never picked.
     */
    public static PerkMachine getRandomPerkMachine() {
        List<String> blacklist = PerkAColaConfig.COMMON.perkBlacklist.get();
        List<PerkMachine> machines = new ArrayList<PerkMachine>();

        for (Map.Entry<String, PerkMachine> entry : perkMachineMap.entrySet()) {
            if (retrievePerk(entry.getKey()) != null && !blacklist.contains(entry.getKey())) {
                machines.add(entry.getValue());
            }
        }

        return machines.get(random.nextInt(machines.size()));
    }

    /**
     * Picks a random perk the player does not have yet.
     *
     * @return a new instance of the perk, or null if the player has every perk
     */
    @Nullable
    public static IPerk getRandomPerkPlayerDoesNotHave(Player playerIn) {
        ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(playerIn);

        if (exPlayer == null) {
            return null;
        }

        List<String> missingPerks = new ArrayList<String>();

        for (String perkName : TotalPerkMap.keySet()) {
            if (!exPlayer.hasPerk(perkName)) {
                missingPerks.add(perkName);
            }
        }

        if (missingPerks.isEmpty()) {
            return null;
        }

        return createPerkInstance(missingPerks.get(random.nextInt(missingPerks.size())));
    }
}
