/*
 * Holds one player's perks, gobble gums and the counters for the jackets_juice kill-streak state.
 * Perks are stored by name, up to a perk limit, and gums fill a list of up to gumLimit slots with
 * one selected slot. On the server, getPlayer reads the instance from the player attachment and
 * also records it in serverExtendedPlayers. On the client, getPlayer creates and caches one
 * instance per player in clientExtendedPlayers. Adding or removing a perk applies or removes
 * server-side attribute modifiers, and most changes push the state to the owning client as sync
 * packets. backupPlayer saves the state as NBT under the player's UUID, and the next server-side
 * setPlayer for that UUID loads the backup and deletes it.
 */
package net.talnolio.perkacola.common.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivationType;
import net.talnolio.perkacola.common.gobblegum.GobbleGumManager;
import net.talnolio.perkacola.common.gobblegum.IGobbleGum;
import net.talnolio.perkacola.common.network.packets.SyncPlayerGums;
import net.talnolio.perkacola.common.network.packets.SyncPlayerPerkLimit;
import net.talnolio.perkacola.common.network.packets.SyncPlayerPerks;
import net.talnolio.perkacola.common.network.packets.SyncSelectedGums;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class ExtendedPlayer implements INBTSerializable<CompoundTag> {
    /**
     * Each modifier uses a fixed id, so removeModifier can take off exactly what addModifiers put
     * on by id alone, whichever IPerk instance is passed.
     */
    private static final ResourceLocation HEALTH_MODIFIER = ResourceLocation.fromNamespaceAndPath("perkacola", "juggernog_hearts");
    private static final ResourceLocation SPEED_MODIFIER = ResourceLocation.fromNamespaceAndPath("perkacola", "stamina_speed");
    private static final ResourceLocation DAMAGE_MODIFIER = ResourceLocation.fromNamespaceAndPath("perkacola", "crusader_damage");
    private static final ResourceLocation DAMAGE_SPEED_MODIFIER = ResourceLocation.fromNamespaceAndPath("perkacola", "crusader_damage_speed");

    /**
     * Client entries are created on demand in getPlayer and nothing in this class removes them.
     */
    public static Map<Player, ExtendedPlayer> clientExtendedPlayers = new HashMap<>();
    public static Map<Player, ExtendedPlayer> serverExtendedPlayers = new HashMap<>();
    /**
     * Backups are keyed by UUID string rather than by Player, so a new Player object for the same
     * account still finds its backup; setPlayer loads each one once and then deletes it.
     */
    public static Map<String, CompoundTag> backupNBTTags = new HashMap<>();

    public Map<String, IPerk> perkMap = new HashMap<String, IPerk>();
    public List<IGobbleGum> activeGums = new ArrayList<IGobbleGum>();

    private int gumLimit = 1; //Number of gum slots, starts at 1
    private int selectedGumSlot = 0; //Used for cycling through gum slots, determines the item you get when you use one
    public Player player;
    /**
     * Taken from config when the instance is built; loadNBTData never sets it below the configured
     * value.
     */
    private int perkLimit = PerkAColaConfig.COMMON.perkLimit.get();
    public int stoneColdTicks = 0;
    public double lastX, lastY, lastZ;
    public boolean stoneColdActive = false;
    /**
     * The kill streak counts kills inside the kill window; the window, active and cooldown fields
     * are tick counters that tickJacketsJuice counts down to zero.
     */
    public int jacketsJuiceKillStreak = 0;
    public int jacketsJuiceKillWindowTicks = 0;
    public int jacketsJuiceActiveTicks = 0;
    public int jacketsJuiceCooldownTicks = 0;

    public boolean needsSync = true;

    public ExtendedPlayer() {

    }

    /**
     * Returns null for a null player, or on the server when getData yields no instance; on the
     * client it never returns null, because it creates and caches an instance when none exists.
     */
    public static ExtendedPlayer getPlayer(Player pl) {
        if (pl == null) return null;

        //On the client, players are cached separately instead of using the attachment.
        if(pl.level().isClientSide) {
            if (clientExtendedPlayers.containsKey(pl)) {
                ExtendedPlayer ep = clientExtendedPlayers.get(pl);
                // setPlayer is called even on a cache hit, so the instance points at the current
                // Player object; on the client setPlayer returns before any backup handling.
                ep.setPlayer(pl);
                return ep;
            }

            ExtendedPlayer ep = new ExtendedPlayer();
            ep.setPlayer(pl);

            clientExtendedPlayers.put(pl, ep);
            return ep;
        }

        ExtendedPlayer extended = pl.getData(ExtendedPlayerProvider.EXTENDED_PLAYER);
        if (extended != null) {
            //Add the player to the list for easy backup and restore later
            serverExtendedPlayers.put(pl, extended);

            //If the player object is different, replace it
            if (extended.getPlayer() != pl)
                extended.setPlayer(pl);
            return extended;
        }

        //No data attached to this player.
        return null;
    }

    /**
     * Does nothing if no player is bound; a second backup for the same UUID overwrites the first.
     */
    public void backupPlayer() {
        if (player != null) {
            CompoundTag nbtTagCompound = new CompoundTag();
            saveNBTData(nbtTagCompound);
            backupNBTTags.put(player.getUUID().toString(), nbtTagCompound);
        }
    }

    public void setPlayer(Player pl) {
        player = pl;

        //Backups are only restored on the server.
        if (player.level().isClientSide) return;

        // The player is assigned before the load, so the modifiers and sync packets sent by
        // addPerkToPlayer during loadNBTData go to this player; removing the entry afterwards
        // stops the same backup from being applied again.
        if (backupNBTTags.containsKey(player.getUUID().toString())) {
            loadNBTData(backupNBTTags.get(player.getUUID().toString()));
            backupNBTTags.remove(player.getUUID().toString());
        }
    }

    public void copyFrom(ExtendedPlayer source) {
        // Intentionally left empty.
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * The perk limit and gum limit are kept across death; only owned perks (with their modifiers),
     * gums and the streak counters are reset, and the first two each send a sync.
     */
    public void onDeath(Player pl) {
        removePerks(pl);
        clearGums();
        resetJacketsJuiceState();
    }

    // Method for adding a perk to a player
    public boolean addPerkToPlayer(IPerk perk) {
        return addPerkToPlayer(perk, true);
    }

    /**
     * Returns false and changes nothing for a null perk, a perk named "dummy", or when the perk
     * count has reached perkLimit, e.g. limit 4 with 4 perks owned. With copyPerk true, the object
     * returned by perk.copy() is stored instead of the argument. loadNBTData passes false because
     * it has already built a fresh instance.
     */
    public boolean addPerkToPlayer(IPerk perk, boolean copyPerk) {
        if (perk == null) return false;
        //Whoops, we don't want to add the dummy.
        if (perk.getName().equals("dummy")) return false;
        //At perk limit?
        if(perkMap.size() >= perkLimit)
            return false;

        IPerk perkToStore = copyPerk ? perk.copy() : perk;
        // Stored under its own name, so a perk with an existing name replaces the old entry.
        perkMap.put(perkToStore.getName(), perkToStore);
        addModifiers(perkToStore, player);
        sendToClient();
        return true;
    }

    /**
     * Clears the owned perks, with their modifiers, and then stores a copy of every registered
     * perk without checking perkLimit. Modifiers are chosen by name alone, so passing the registry
     * instance to addModifiers has the same effect as passing the copy.
     */
    public void addAllPerksToPlayer() {
        clearPerks();

        for (IPerk perk : PerkManager.TotalPerkMap.values()) {
            perkMap.put(perk.getName(), perk.copy());
            addModifiers(perk, player);
        }

        sendToClient();
    }

    /**
     * Returns what perk.addExperience reports and false for a perk the player does not own. Zero
     * or negative amounts still reach addExperience, but only positive amounts send a sync.
     */
    public boolean addPerkExperience(String perkName, int amount) {
        IPerk perk = getPerk(perkName);
        if (perk == null) {
            return false;
        }

        boolean leveledUp = perk.addExperience(amount);
        if (amount > 0) {
            sendToClient();
        }
        return leveledUp;
    }

    /**
     * Filters out non-positive amounts and unowned perks before delegating, so each call that gets
     * through also triggers a sync in addPerkExperience.
     */
    public void awardPerkUseExperience(String perkName, int amount) {
        if (amount <= 0) {
            return;
        }

        IPerk perk = getPerk(perkName);
        if (perk == null) {
            return;
        }

        addPerkExperience(perkName, amount);
    }

    public boolean prestigePerk(String perkName) {
        return prestigePerk(perkName, false);
    }

    /**
     * The one-argument overload passes false, so the perk's experience requirement applies; a sync
     * is sent only when perk.prestige reports success.
     */
    public boolean prestigePerk(String perkName, boolean ignoreExperienceRequirement) {
        IPerk perk = getPerk(perkName);
        if (perk == null) {
            return false;
        }

        boolean prestiged = perk.prestige(ignoreExperienceRequirement);
        if (prestiged) {
            sendToClient();
        }
        return prestiged;
    }

    //Method for retrieving a perk.
    public IPerk getPerk(String name) {
        return perkMap.get(name);
    }

    public boolean hasPerk(String name) {
        if(perkMap.containsKey(name))
            return true;
        else
            return false;
    }

    /**
     * False for an unowned perk, so callers need no separate hasPerk check.
     */
    public boolean hasProPerk(String name) {
        IPerk perk = getPerk(name);
        return perk != null && perk.IsPro();
    }

    //Method for getting ALL perks
    public List<IPerk> getAllPerks() {
        // Returns a new list, so removePerks can delete from perkMap while looping over the
        // result.
        return new ArrayList<IPerk>(perkMap.values());
    }

    public void removePerk(String perkName)
    {
        if(perkMap.containsKey(perkName))
        {
            // The modifier is removed before the map entry, because getPerk would return null once
            // the entry is gone.
            removeModifier(getPerk(perkName), player);
            perkMap.remove(perkName, getPerk(perkName));
            sendToClient();
        }
    }

    //Method for removing all perks and their modifiers from a player
    public void removePerks(Player player)
    {
        // Loops over a copy of the values, so removing entries inside the loop does not disturb
        // the iteration; modifiers are removed from the player passed in, not from the bound
        // field.
        for(IPerk perk : getAllPerks())
        {
            perkMap.remove(perk.getName(), perk);
            removeModifier(perk, player);
        }
        sendToClient();
    }

    public void clearPerks()
    {
        // The map is not changed inside this loop, so iterating its values directly is fine; it is
        // cleared in one step afterwards.
        for (IPerk perk : perkMap.values()) {
            removeModifier(perk, player);
        }
        perkMap.clear();
        sendToClient();
    }

    //Alocates another perk than can be stored
    public void increasePerkLimit()
    {
        ++perkLimit;
        sendToClient();
    }

    //Alocates for one less perk to be stored
    public void decreasePerkLimit()
    {
        // Unlike increasePerkLimit this sends no sync, and neither do the other setters below; the
        // client gets the new limit on the next sendToClient.
        --perkLimit;
    }

    public int getPerkLimit()
    {
        return perkLimit;
    }

    public void setPerkLimit(int val)
    {
        perkLimit = val;
    }

    public void resetPerkLimit()
    {
        perkLimit = PerkAColaConfig.COMMON.perkLimit.get();
    }

    public void setMaxPerkLimit()
    {
        perkLimit = PerkManager.getMaxPerkAmount();
    }

    /**
     * True whenever the count is at or above the limit, including when the limit has been lowered
     * below the number of perks already owned.
     */
    public boolean atPerkLimit()	{
        if(perkMap.size() < perkLimit)
            return false;
        else
            return true;
    }

    // Method for adding a gum to a player
    public boolean addGumToPlayer(IGobbleGum gum) {
        // While a slot is free the gum is appended; when all gumLimit slots are full it replaces
        // the gum in the selected slot. For example, with gumLimit 2, two gums and selectedGumSlot
        // 1, the new gum replaces index 1. The object passed in is stored without copying. INSTANT
        // gums are cast to GobbleGumActivation and activated at once for the bound player.
        if (gum == null) return false;
        //Whoops, we don't want to add the dummy.
        if (gum.getName().equals("dummy")) return false;

        //When all slots are full, the gum replaces the one in the selected slot.
        if(activeGums.size() < gumLimit) {
            activeGums.add(gum);
            if (gum.getGumActivationType() == GobbleGumActivationType.INSTANT) {
                GobbleGumActivation ggAct = (GobbleGumActivation) gum;
                ggAct.onActivation(getPlayer());
            }
        }
        else {
            activeGums.set(selectedGumSlot, gum);
            if (gum.getGumActivationType() == GobbleGumActivationType.INSTANT) {
                GobbleGumActivation ggAct = (GobbleGumActivation) gum;
                ggAct.onActivation(getPlayer());
            }
        }
        sendToClient();
        return true;
    }

    /**
     * An out-of-range slot, such as any slot when the list is empty, throws inside the try, is
     * logged, and gives null; the cycle methods depend on that null to undo a move.
     */
    public IGobbleGum getGum() {
        IGobbleGum gum = null;

        try {
            gum = activeGums.get(selectedGumSlot);
        } catch (Exception ex) {
            PerkACola.logDebug("ExtendedPlayer GetGum", "Error: " + ex.toString());
        }

        return gum;
    }

    /**
     * Wraps on the list size, not on gumLimit; with 3 gums and slot 2 selected it returns index 0.
     */
    public IGobbleGum getGumInNextSlot() {
        int nextSlot = selectedGumSlot + 1;

        if (nextSlot > activeGums.size() - 1) {
            nextSlot = 0;
        }

        return activeGums.get(nextSlot);
    }

    /**
     * Slot 0 wraps to the last list index, e.g. index 2 when 3 gums are held.
     */
    public IGobbleGum getGumInPreviousSlot() {
        int previousSlot = selectedGumSlot - 1;

        if (previousSlot < 0) {
            previousSlot = activeGums.size() - 1;
        }

        return activeGums.get(previousSlot);
    }

    public boolean hasGum(String name) {
        return GobbleGumManager.containsName(activeGums, name);
    }

    public void removeGum()
    {
        // selectedGumSlot is left as it is, so after removing the last entry getGum returns null
        // until the slot changes.
        activeGums.remove(selectedGumSlot);
        sendToClient();
    }

    public void clearGums()
    {
        activeGums.clear();
        sendToClient();
    }

    public int getSelectedGumSlot() {
        return selectedGumSlot;
    }

    /**
     * Clamps the value to 0..gumLimit-1, e.g. with gumLimit 3, 5 becomes 2 and -1 becomes 0. Only
     * the selected-slot packet is sent.
     */
    public void setSelectedGumSlot(int newNumIn) {
        selectedGumSlot = newNumIn;

        if (selectedGumSlot > gumLimit - 1) {
            selectedGumSlot = gumLimit - 1;
        } else if (selectedGumSlot < 0) {
            selectedGumSlot = 0;
        }

        sendToClientGumSlotChange();
    }

    /**
     * Wraps on gumLimit, then moves back to the old slot if the new one holds no gum. With
     * gumLimit 3 and three gums, slot 2 goes to 0; with only two gums, slot 1 stays at 1 because
     * slot 2 is empty.
     */
    public void cycleGumSlotRight() {
        int oldSlot = selectedGumSlot;
        selectedGumSlot++;

        if (selectedGumSlot > gumLimit - 1) {
            selectedGumSlot = 0;
        }

        if (getGum() == null) {
            selectedGumSlot = oldSlot;
        }
        sendToClientGumSlotChange();
    }

    /**
     * Mirror of cycleGumSlotRight: slot 0 wraps to gumLimit-1 and is moved back if that slot is
     * empty.
     */
    public void cycleGumSlotLeft() {
        int oldSlot = selectedGumSlot;
        selectedGumSlot--;

        if (selectedGumSlot < 0) {
            selectedGumSlot = gumLimit - 1;
        }

        if (getGum() == null) {
            selectedGumSlot = oldSlot;
        }
        sendToClientGumSlotChange();
    }

    //Alocates another gum than can be stored
    public void increaseGumLimit() {
        // Gum limit changes send no sync and do not trim activeGums.
        ++gumLimit;
    }

    //Alocates for one less gum to be stored
    public void decreaseGumLimit() {
        --gumLimit;
    }

    public int getGumLimit() {
        return gumLimit;
    }

    public void setGumLimit(int val) {
        gumLimit = val;
    }

    public void resetGumLimit() {
        gumLimit = 1;
    }

    public void setMaxGumLimit() {
        // 3 is the fixed maximum here; increaseGumLimit and setGumLimit do not enforce it.
        gumLimit = 3;
    }

    public boolean atGumLimit() {
        if(activeGums.size() < gumLimit)
            return false;
        else
            return true;
    }

    /**
     * Only runs on the server and matches perks by name; other names add nothing. juggernog adds
     * 20 max health. stamina_up adds 1.01 as ADD_MULTIPLIED_BASE, so speed becomes base × (1 +
     * 1.01), about 2.01× base. crusader_ale adds 0.5 to both attack damage and attack speed.
     * Returns early while no player is bound.
     */
    public void addModifiers(IPerk perk, Player player) {
        if (player == null)
            return;
        if (perk.getName().equals("juggernog")) {
            int extraHealth = 20;
            if(!player.level().isClientSide) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                AttributeInstance health = serverPlayer.getAttribute(Attributes.MAX_HEALTH);
                health.addPermanentModifier(new AttributeModifier(HEALTH_MODIFIER, extraHealth, AttributeModifier.Operation.ADD_VALUE));
            }
        }

        if (perk.getName().equals("stamina_up")) {
            float extraSpeed = 1.01F;
            if(!player.level().isClientSide) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                AttributeInstance speed = serverPlayer.getAttribute(Attributes.MOVEMENT_SPEED);
                speed.addPermanentModifier(new AttributeModifier(SPEED_MODIFIER, extraSpeed, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
        }

        if (perk.getName().equals("crusader_ale")) {
            float extraDmg = 0.5F;
            if(!player.level().isClientSide) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                AttributeInstance damage = serverPlayer.getAttribute(Attributes.ATTACK_DAMAGE);
                damage.addPermanentModifier(new AttributeModifier(DAMAGE_MODIFIER, extraDmg, AttributeModifier.Operation.ADD_VALUE));
                AttributeInstance damageSpeed = serverPlayer.getAttribute(Attributes.ATTACK_SPEED);
                damageSpeed.addPermanentModifier(new AttributeModifier(DAMAGE_SPEED_MODIFIER, extraDmg, AttributeModifier.Operation.ADD_VALUE));
            }
        }
    }

    public void removeModifier(IPerk perk, Player player) {
        // Removal works by modifier id only, so the instance passed in only matters for its name.
        if (perk.getName().equals("juggernog")) {
            if(!player.level().isClientSide) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                AttributeInstance health = serverPlayer.getAttribute(Attributes.MAX_HEALTH);
                health.removeModifier(HEALTH_MODIFIER);
            }
        }

        if (perk.getName().equals("stamina_up")) {
            if(!player.level().isClientSide) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                AttributeInstance speed = serverPlayer.getAttribute(Attributes.MOVEMENT_SPEED);
                speed.removeModifier(SPEED_MODIFIER);
            }
        }

        if (perk.getName().equals("crusader_ale")) {
            if(!player.level().isClientSide) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                AttributeInstance damage = serverPlayer.getAttribute(Attributes.ATTACK_DAMAGE);
                damage.removeModifier(DAMAGE_MODIFIER);
                AttributeInstance damageSpeed = serverPlayer.getAttribute(Attributes.ATTACK_SPEED);
                damageSpeed.removeModifier(DAMAGE_SPEED_MODIFIER);
            }
        }
    }

    /**
     * Does not read any instance state: 1.25 with stamina_up, otherwise 0.6.
     */
    public float getStepAssistValue(boolean hasStaminaUp) {
        if (hasStaminaUp) {
            return 1.25F;
        }

        return 0.6F;
    }

    /**
     * A streak can only build when the effect is neither running nor cooling down.
     */
    public boolean canBuildJacketsJuice() {
        return jacketsJuiceCooldownTicks <= 0 && jacketsJuiceActiveTicks <= 0;
    }

    public void recordJacketsJuiceKill() {
        jacketsJuiceKillStreak++;
        // Each kill restarts the window at its full length rather than adding to what is left.
        jacketsJuiceKillWindowTicks = PerkUtil.getTimeSec(8);
    }

    public void activateJacketsJuice() {
        // Activation resets the streak and starts the active and cooldown counters together; both
        // then count down on the same ticks.
        jacketsJuiceKillStreak = 0;
        jacketsJuiceKillWindowTicks = 0;
        jacketsJuiceActiveTicks = PerkUtil.getTimeSec(20);
        jacketsJuiceCooldownTicks = PerkUtil.getTimeMin(2);
    }

    /**
     * Called once per tick; each counter stops at zero. When the kill window runs out (e.g. 1 →
     * 0), the streak is reset as well, so kills must keep coming within the window to build a
     * streak.
     */
    public void tickJacketsJuice() {
        if (jacketsJuiceKillWindowTicks > 0) {
            jacketsJuiceKillWindowTicks--;

            if (jacketsJuiceKillWindowTicks <= 0) {
                jacketsJuiceKillWindowTicks = 0;
                jacketsJuiceKillStreak = 0;
            }
        }

        if (jacketsJuiceActiveTicks > 0) {
            jacketsJuiceActiveTicks--;
        }

        if (jacketsJuiceCooldownTicks > 0) {
            jacketsJuiceCooldownTicks--;
        }
    }

    public boolean isJacketsJuiceActive() {
        return jacketsJuiceActiveTicks > 0;
    }

    public void resetJacketsJuiceState() {
        jacketsJuiceKillStreak = 0;
        jacketsJuiceKillWindowTicks = 0;
        jacketsJuiceActiveTicks = 0;
        jacketsJuiceCooldownTicks = 0;
    }

    public void sendToClient() {
        if (player != null) {
            // Does nothing on the client or while no player is bound; the ServerPlayer casts
            // depend on this check.
            if(player.level().isClientSide) return;

            // Sends the full state as four packets: perk limit, all perks, the gum list and the
            // selected slot.
            SyncPlayerPerkLimit limitMessage = new SyncPlayerPerkLimit(getPerkLimit());
            PerkACola.packetManager.sendToPlayer(limitMessage, (ServerPlayer) getPlayer());

            SyncPlayerPerks message = new SyncPlayerPerks(getAllPerks());
            PerkACola.packetManager.sendToPlayer(message, (ServerPlayer) getPlayer());

            SyncPlayerGums gumMessage = new SyncPlayerGums(this.activeGums);
            PerkACola.packetManager.sendToPlayer(gumMessage, (ServerPlayer) getPlayer());

            SyncSelectedGums selectedGumMessage = new SyncSelectedGums(this.selectedGumSlot);
            PerkACola.packetManager.sendToPlayer(selectedGumMessage, (ServerPlayer) getPlayer());
        }
    }

    public void sendToClientGumSlotChange() {
        if (player != null) {
            if(player.level().isClientSide) return;

            // A lighter version of sendToClient, used when only the selected slot has changed.
            SyncSelectedGums selectedGumMessage = new SyncSelectedGums(this.selectedGumSlot);
            PerkACola.packetManager.sendToPlayer(selectedGumMessage, (ServerPlayer) getPlayer());
        }
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.putInt("PerkLimit", perkLimit);

        ListTag perkListTag = new ListTag();

        // Perk order in the list follows HashMap iteration, so it can vary; load does not depend
        // on order.
        for(Map.Entry<String, IPerk> perkEntry : perkMap.entrySet()) {
            IPerk perk = perkEntry.getValue();
            CompoundTag tagPerk = PerkManager.serializePerk(perk);
            perkListTag.add(tagPerk);
        }

        nbt.put("PerkList", perkListTag);
        nbt.putInt("JacketsJuiceKillStreak", jacketsJuiceKillStreak);
        nbt.putInt("JacketsJuiceKillWindowTicks", jacketsJuiceKillWindowTicks);
        nbt.putInt("JacketsJuiceActiveTicks", jacketsJuiceActiveTicks);
        nbt.putInt("JacketsJuiceCooldownTicks", jacketsJuiceCooldownTicks);
        nbt.putInt("GumLimit", gumLimit);
        nbt.putInt("SelectedGumSlot", selectedGumSlot);

        ListTag gumListTag = new ListTag();

        for(IGobbleGum gum : activeGums) {
            CompoundTag tagGum = new CompoundTag();
            // The name is written before the gum's own data so loadNBTData can find the gum by
            // name before handing it the tag.
            tagGum.putString("GumName", gum.getName());
            gum.saveNBT(tagGum);
            gumListTag.add(tagGum);
        }

        nbt.put("GumList", gumListTag);
    }

    public void loadNBTData(CompoundTag nbt) {
        // A missing key reads as 0. The stored limit is raised to the configured value when it is
        // lower, e.g. stored 2 with config 4 gives 4. The limit is set before the perks are added
        // back, because addPerkToPlayer checks it.
        int val = nbt.getInt("PerkLimit");

        if (PerkAColaConfig.COMMON.perkLimit.get() > val)
            setPerkLimit(PerkAColaConfig.COMMON.perkLimit.get());
        else
            setPerkLimit(val);

        perkMap.clear();
        ListTag perkListNBT = nbt.getList("PerkList", Tag.TAG_COMPOUND);

        for(int id = 0; id < perkListNBT.size(); ++id) {
            CompoundTag nbtPerk = perkListNBT.getCompound(id);

            if (nbtPerk.contains("PerkName")) {
                IPerk perk = PerkManager.createPerkInstance(nbtPerk);
                // Re-adding through addPerkToPlayer applies the dummy filter, the limit check and
                // the attribute modifiers, and sends one sync per perk.
                addPerkToPlayer(perk, false);
            }
        }

        jacketsJuiceKillStreak = nbt.getInt("JacketsJuiceKillStreak");
        jacketsJuiceKillWindowTicks = nbt.getInt("JacketsJuiceKillWindowTicks");
        jacketsJuiceActiveTicks = nbt.getInt("JacketsJuiceActiveTicks");
        jacketsJuiceCooldownTicks = nbt.getInt("JacketsJuiceCooldownTicks");

        setGumLimit(nbt.getInt("GumLimit"));

        activeGums.clear();
        ListTag gumListNBT = nbt.getList("GumList", Tag.TAG_COMPOUND);

        for(int id = 0; id < gumListNBT.size(); ++id) {
            CompoundTag nbtGG = gumListNBT.getCompound(id);

            if (nbtGG.contains("GumName")) {
                String gumName = nbtGG.getString("GumName");
                activeGums.add(GobbleGumManager.retrieveGum(gumName));
                GobbleGumManager.retrieveGum(gumName).loadNBT(nbtGG);
            }
        }

        // Assigned directly, so it is neither clamped nor synced the way setSelectedGumSlot would
        // do it.
        selectedGumSlot = nbt.getInt("SelectedGumSlot");
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag nbt = new CompoundTag();
        this.saveNBTData(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        this.loadNBTData(nbt);
    }
}
