// Stand-in for Minecraft's ServerPlayer (not the real game): the server side player; opens menus and is restored from its dead self on respawn.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerPlayer extends Player {
    private int containerCounter;
    /** Host: the extra data and title of the last menu opened, for the client side to open its copy. */
    public RegistryFriendlyByteBuf lastMenuData;
    public Component lastMenuTitle;

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> {
        });
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
        extraData.accept(buf);
        lastMenuData = buf;
        lastMenuTitle = provider.getDisplayName();
        containerMenu = menu;
        Player client = PacketDistributor.clientOf(this);
        if (client != null) {
            // the open-screen packet: the client makes its copy of the menu and the screen registered for its type
            MenuScreens.create(menu.getType(), Minecraft.getInstance(), containerCounter, lastMenuTitle,
                    new RegistryFriendlyByteBuf(buf.unwrap().copy(), client.level().registryAccess()));
            if (client.containerMenu.containerId == containerCounter) menu.setRemote(client.containerMenu);
        }
        menu.broadcastFullState();
        return OptionalInt.of(containerCounter);
    }

    /** Closes the open menu; the close-container packet makes the client close that menu and its screen too. */
    @Override
    public void closeContainer() {
        Player client = PacketDistributor.clientOf(this);
        if (containerMenu != inventoryMenu && client != null && client.containerMenu.containerId == containerMenu.containerId) {
            client.closeContainer();
            Minecraft.getInstance().setScreen(null);
        }
        super.closeContainer();
    }

    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
    }

    /** Respawn: takes over the old player's identity, copy-on-death attachments and persisted data, then posts PlayerEvent.Clone. */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        setUUID(that.getUUID());
        // Only keepEverything carries inventory and experience over; the game also keeps them when
        // the keepInventory rule is on or the old player was a spectator.
        if (keepEverything) {
            getInventory().load(that.getInventory().save(new net.minecraft.nbt.ListTag()));
            setHealth(that.getHealth());
            experienceLevel = that.experienceLevel;
            totalExperience = that.totalExperience;
            experienceProgress = that.experienceProgress;
        }
        getAbilities().instabuild = that.getAbilities().instabuild;
        getAbilities().invulnerable = that.getAbilities().invulnerable;
        getAbilities().mayfly = that.getAbilities().mayfly;
        AttachmentHolder.copyAttachments(registryAccess(), that, this, keepEverything ? type -> true : AttachmentType::copyOnDeath);
        if (that.getPersistentData().contains("PlayerPersisted", Tag.TAG_COMPOUND)) {
            getPersistentData().put("PlayerPersisted", that.getPersistentData().getCompound("PlayerPersisted").copy());
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }
}
