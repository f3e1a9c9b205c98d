/*
 * Extends Perk with charges earned by accumulating buildup: onBuildup adds to the buildup total,
 * and reaching maxBuildUp turns it into one charge through increaseCharge, which also empties the
 * total. Changes made by onBuildup on the server are pushed to the player's client as a
 * SyncPlayerPerkBuildup packet. The level and augment settings are fixed at Perk's defaults, and
 * both copy and the NBT round trip carry the charge and buildup counts alongside the inherited
 * progress.
 */
package net.talnolio.perkacola.common.perk;

import java.util.function.IntSupplier;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.network.packets.SyncPlayerPerkBuildup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class PerkBuildup extends Perk {
private int numCharges;
private final int maxCharges;

private int buildUp;
private final int maxBuildUp;

public PerkBuildup(String nameIn, int costIn, int chargesIn, int maxChargesIn, int buildupIn, int maxBuildUpIn) {
    this(nameIn, costIn, chargesIn, maxChargesIn, buildupIn, maxBuildUpIn, true);
}

/**
 * The flag reaches Perk's constructor; only copy passes false, so copies stay out of PerkManager.
 */
private PerkBuildup(String nameIn, int costIn, int chargesIn, int maxChargesIn, int buildupIn, int maxBuildUpIn,
        boolean registerInManager) {
    super(nameIn, costIn, 100, 5, 3, 5, 2, 1, registerInManager);
    this.numCharges = chargesIn;
    this.maxCharges = maxChargesIn;
    this.buildUp = buildupIn;
    this.maxBuildUp = maxBuildUpIn;
}

public PerkBuildup(String nameIn, int costIn, int maxChargesIn, int maxBuildUpIn) {
    // The public constructors start with no charges and no buildup.
    this(nameIn, costIn, 0, maxChargesIn, 0, maxBuildUpIn);
}

public PerkBuildup(String nameIn, IntSupplier costSupplierIn, int maxChargesIn, int maxBuildUpIn) {
    this(nameIn, costSupplierIn, 0, maxChargesIn, 0, maxBuildUpIn);
}

private PerkBuildup(String nameIn, IntSupplier costSupplierIn, int chargesIn, int maxChargesIn, int buildupIn,
        int maxBuildUpIn) {
    this(nameIn, costSupplierIn, chargesIn, maxChargesIn, buildupIn, maxBuildUpIn, true);
}

private PerkBuildup(String nameIn, IntSupplier costSupplierIn, int chargesIn, int maxChargesIn, int buildupIn,
        int maxBuildUpIn, boolean registerInManager) {
    super(nameIn, costSupplierIn, 100, 5, 3, 5, 2, 1, registerInManager);
    this.numCharges = chargesIn;
    this.maxCharges = maxChargesIn;
    this.buildUp = buildupIn;
    this.maxBuildUp = maxBuildUpIn;
}

public int getCharges() {
    return numCharges;
}

public int getMaxCharges() {
    return maxCharges;
}

public int getCurrentBuildup() {
    return buildUp;
}

public int getMaxBuildup() {
    return maxBuildUp;
}

public void setCharges(int value) {
    this.numCharges = value;
}

public void setCurrentBuildup(int value) {
    this.buildUp = value;
}

public void increaseCharge() {
    // At max charges nothing changes, so buildup is not reset and may sit at or above maxBuildUp.
    if (numCharges < maxCharges) {
        numCharges++;
        buildUp = 0;
    }
}

public void decreaseCharge() {
    if (numCharges > 0) {
        numCharges--;
    }
}

public void onBuildup(Player playerIn, int buildupVal) {
    // Ignores zero, any drain of an empty total and any drain that would go below zero, so buildup
    // 5 with -10 is dropped rather than cut to 0.
    if (buildupVal == 0 || (buildUp <= 0 && buildupVal < 0) || buildUp + buildupVal < 0) {
        return;
    }
    int previousBuildUp = buildUp;
    int previousCharges = numCharges;

    buildUp += buildupVal;
    // Example: with maxBuildUp 100 and buildup 90, adding 20 gives 110, which becomes one more
    // charge and a buildup of 0.
    if (buildUp >= maxBuildUp) {
        increaseCharge();
    }

    // Sends only when something changed, which at max charges still includes buildup rising past
    // the limit.
    if (previousBuildUp != buildUp || previousCharges != numCharges) {
        sendToClient(playerIn);
    }
}

public void sendToClient(Player playerIn) {
    // Packets go out only from the server; the cast relies on a server-side Player being a
    // ServerPlayer.
    if (playerIn == null || playerIn.level().isClientSide) {
        return;
    }

    SyncPlayerPerkBuildup message = new SyncPlayerPerkBuildup(this);
    PerkACola.packetManager.sendToPlayer(message, (ServerPlayer) playerIn);
}

@Override
public IPerk copy() {
    // this::getCost makes the copy read its cost through this instance.
    PerkBuildup copy = new PerkBuildup(getName(), this::getCost, numCharges, maxCharges, buildUp, maxBuildUp, false);
    copyProgressTo(copy);
    return copy;
}

@Override
public void loadNBT(CompoundTag nbtTagCompound) {
    super.loadNBT(nbtTagCompound);
    if (nbtTagCompound.contains("numCharges")) {
        this.setCharges(nbtTagCompound.getInt("numCharges"));
    }
    if (nbtTagCompound.contains("currentBuildUp")) {
        this.setCurrentBuildup(nbtTagCompound.getInt("currentBuildUp"));
    }
}

@Override
public void saveNBT(CompoundTag nbtTagCompound) {
    super.saveNBT(nbtTagCompound);
    nbtTagCompound.putInt("numCharges", numCharges);
    nbtTagCompound.putInt("currentBuildUp", buildUp);
}
}
