/*
 * Extends Perk with charges that refill over time: each onTickCoolDown call moves currentCooldown
 * one step toward cooldown, and a full cooldown with room left adds a charge through
 * increaseCharge. decreaseCharge spends a charge and restarts the timer at 0. Changes reach the
 * client through ExtendedPlayer.sendToClient, and only on the server. The level and augment
 * settings are fixed at Perk's defaults, and both copy and NBT carry charges and cooldown
 * progress.
 */
package net.talnolio.perkacola.common.perk;

import java.util.function.IntSupplier;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public  class PerkCooldown extends Perk {
private int numCharges;
private final int maxCharges;
private int currentCooldown;
private final int cooldown;

public PerkCooldown(String nameIn, int cost, int chargesIn, int maxChargesIn, int currentCooldownIn, int cooldownIn) {
    this(nameIn, cost, chargesIn, maxChargesIn, currentCooldownIn, cooldownIn, true);
}

private PerkCooldown(String nameIn, int cost, int chargesIn, int maxChargesIn, int currentCooldownIn, int cooldownIn,
        boolean registerInManager) {
    super(nameIn, cost, 100, 5, 3, 5, 2, 1, registerInManager);
    this.numCharges = chargesIn;
    this.maxCharges = maxChargesIn;
    this.currentCooldown = currentCooldownIn;
    this.cooldown = cooldownIn;
}

public PerkCooldown(String nameIn, int costIn, int maxChargesIn, int cooldownIn) {
    // The public constructors start full, with every charge available and the timer at cooldown.
    this(nameIn, costIn, maxChargesIn, maxChargesIn, cooldownIn, cooldownIn);
}

public PerkCooldown(String nameIn, IntSupplier costSupplierIn, int maxChargesIn, int cooldownIn) {
    this(nameIn, costSupplierIn, maxChargesIn, maxChargesIn, cooldownIn, cooldownIn);
}

private PerkCooldown(String nameIn, IntSupplier costSupplierIn, int chargesIn, int maxChargesIn, int currentCooldownIn,
        int cooldownIn) {
    this(nameIn, costSupplierIn, chargesIn, maxChargesIn, currentCooldownIn, cooldownIn, true);
}

private PerkCooldown(String nameIn, IntSupplier costSupplierIn, int chargesIn, int maxChargesIn, int currentCooldownIn,
        int cooldownIn, boolean registerInManager) {
    super(nameIn, costSupplierIn, 100, 5, 3, 5, 2, 1, registerInManager);
    this.numCharges = chargesIn;
    this.maxCharges = maxChargesIn;
    this.currentCooldown = currentCooldownIn;
    this.cooldown = cooldownIn;
}

public int getCharges() {
    return numCharges;
}

public int getMaxCharges() {
    return maxCharges;
}

public int getCurrentCooldown() {
    return currentCooldown;
}

public int getCooldown() {
    return cooldown;
}

public void setCharges(int value) {
    this.numCharges = value;
}

public void increaseCharge() {
    if (numCharges < maxCharges) {
        numCharges++;
        // Below max the timer restarts to time the next charge; at max it is parked at cooldown.
        // With a maximum of 3, going from 1 to 2 charges resets it to 0, and going to 3 sets it to
        // cooldown.
        if (numCharges < maxCharges) {
            currentCooldown = 0;
        } else {
            currentCooldown = cooldown;
        }
    }
}

public void decreaseCharge(Player playerIn) {
    if (numCharges <= 0) {
        return;
    }

    this.numCharges -= 1;
    // Spending restarts the timer even when the perk was full, so the next charge takes a whole
    // cooldown.
    this.currentCooldown = 0;
    sendToClient(playerIn);
}

public void setCurrentCooldown(int value) {
    this.currentCooldown = value;
}

public void onTickCoolDown(Player playerIn) {
    int previousCooldown = currentCooldown;
    if (currentCooldown < cooldown) {
        currentCooldown++;
    }

    // With a cooldown of 0 this adds a charge on every tick until the maximum is reached.
    if (currentCooldown >= cooldown && numCharges < maxCharges) {
        increaseCharge();
        sendToClient(playerIn);
    }

    // Sync on each tenth of cooldown progress
    if (cooldown > 0) {
        // Buckets are read after any charge gain. Example: with cooldown 200, a tick from 19 to 20
        // moves from bucket 0 to bucket 1 and syncs; the zero check avoids dividing by zero.
        int previousBucket = (previousCooldown * 10) / cooldown;
        int currentBucket = (currentCooldown * 10) / cooldown;
        if (currentBucket > previousBucket) {
            sendToClient(playerIn);
        }
    }
}

public void sendToClient(Player playerIn) {
    if (playerIn == null || playerIn.level().isClientSide) {
        return;
    }

    ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(playerIn);
    if (exPlayer != null) {
        exPlayer.sendToClient();
    }
}

@Override
public IPerk copy() {
    // Passing false keeps the copy out of PerkManager, and this::getCost reads cost through this
    // instance.
    PerkCooldown copy = new PerkCooldown(getName(), this::getCost, numCharges, maxCharges, currentCooldown, cooldown,
            false);
    copyProgressTo(copy);
    return copy;
}

@Override
public void loadNBT(CompoundTag nbtTagCompound) {
    super.loadNBT(nbtTagCompound);
    if (nbtTagCompound.contains("numCharges")) {
        this.setCharges(nbtTagCompound.getInt("numCharges"));
    }
    if (nbtTagCompound.contains("currentCooldown")) {
        this.setCurrentCooldown(nbtTagCompound.getInt("currentCooldown"));
    }
}

@Override
public void saveNBT(CompoundTag nbtTagCompound) {
    super.saveNBT(nbtTagCompound);
    nbtTagCompound.putInt("numCharges", numCharges);
    nbtTagCompound.putInt("currentCooldown", currentCooldown);
}
}
