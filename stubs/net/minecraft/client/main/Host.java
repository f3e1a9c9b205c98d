// Stand-in for the game's launcher (not the real game): boots the mod (mod bus, registries, configs, setup, client and
// payload registration), makes a flat overworld with one player and its client twin, and runs the host commands.
package net.minecraft.client.main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import io.netty.buffer.Unpooled;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.entity.IEntityWithComplexSpawn;
import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.gobblegum.IGobbleGum;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkBuildup;
import net.talnolio.perkacola.common.perk.PerkCooldown;

/**
 * Boots the mod by posting registry, attribute, config, setup and client registration events on
 * its mod bus, then drives one server player and its client twin through text commands, each
 * returning a report. Player state does not reach the client by packets: syncClient copies the
 * server player's position, abilities and inventory after each action. Snapshot records player and
 * level state before an action so changes() can list what it altered. Server and client run on the
 * calling thread, one after the other.
 */
public class Host {
    public static final String MOD_ID = "perkacola";
    /** Vanilla content classes, initialised before the registry events so vanilla entries come first. */
    private static final String[] VANILLA = {"net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.core.particles.ParticleTypes"};
    private static Host instance;

    static {
        // log4j-api without an implementation: use its simple logger instead of complaining on stderr
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // the game's log shows INFO (the mod reports broken Mystery Box tier files there)
        if (System.getProperty("org.apache.logging.log4j.simplelog.level") == null)
            System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO");
    }

    public final Path gameDir;
    public final IEventBus modBus;
    public final ModContainer container;
    public final List<ResourceKey<? extends Registry<?>>> registryOrder = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<ParticleType<?>, Object> particleProviders = new LinkedHashMap<>();

    private int worlds;
    public ServerLevel level;
    public ClientLevel clientLevel;
    public ServerPlayer player;
    public Player clientPlayer;

    private Host(Path gameDir) {
        this.gameDir = gameDir;
        this.modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        this.container = new ModContainer(MOD_ID, modBus);
    }

    /** Boots the mod once per JVM with its game dir (the system property perkacola.gameDir is set to it). */
    public static synchronized Host boot(Path gameDir) {
        Path dir = gameDir.toAbsolutePath().normalize();
        if (instance != null) {
            if (!instance.gameDir.equals(dir)) throw new IllegalStateException("Host already booted in " + instance.gameDir);
            return instance;
        }
        System.setProperty("perkacola.gameDir", dir.toString());
        Host host = new Host(dir);
        host.start();
        instance = host;
        return host;
    }

    /** The game dir from the system property perkacola.gameDir, else ./run. */
    public static Path defaultGameDir() { return FMLPaths.GAMEDIR.get(); }

    private void start() {
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
            for (String name : VANILLA) Class.forName(name, true, Host.class.getClassLoader());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the host: " + e, e);
        }
        ModList.get().addMod(MOD_ID);
        setTacz(Boolean.getBoolean("perkacola.tacz"));
        new PerkACola(modBus, container);
        postRegisterEvents();
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        for (ModConfig config : container.getConfigs()) {
            config.setConfigData(config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName())));
            modBus.post(new ModConfigEvent.Loading(config));
        }
        modBus.post(new FMLCommonSetupEvent(container));
        modBus.post(new FMLClientSetupEvent(container));
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        modBus.post(new RegisterParticleProvidersEvent(particleProviders));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    /** Whether TaCZ (another mod, a stand-in in stubs/com/tacz) counts as loaded; its items are registered the first time. */
    public void setTacz(boolean loaded) {
        if (!loaded) { ModList.get().removeMod("tacz"); return; }
        com.tacz.guns.GunMod.register();
        ModList.get().addMod("tacz");
    }

    /** The config files were edited: read them again (out-of-range values back to their defaults) and post Reloading. */
    public void reloadConfigs() {
        for (ModConfig config : container.getConfigs()) {
            config.setConfigData(config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName())));
            modBus.post(new ModConfigEvent.Reloading(config));
        }
    }

    /** One RegisterEvent per registry: vanilla kinds in the game's dependency order, then custom registries, then NeoForge's. */
    private void postRegisterEvents() {
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.SOUND_EVENT, Registries.BLOCK,
                Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE, Registries.MOB_EFFECT, Registries.MENU,
                Registries.PARTICLE_TYPE, Registries.CREATIVE_MODE_TAB));
        List<ResourceKey<? extends Registry<?>>> last = List.of(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                NeoForgeRegistries.Keys.ATTACHMENT_TYPES);
        for (Registry<?> registry : BuiltInRegistries.allRegistries()) {
            if (!order.contains(registry.key()) && !last.contains(registry.key())) order.add(registry.key());
        }
        order.addAll(last);
        for (ResourceKey<? extends Registry<?>> key : order) {
            registryOrder.add(key);
            modBus.post(new RegisterEvent(key, BuiltInRegistries.registryFor(key)));
        }
    }

    /** A fresh overworld (server and client copy) with the player logged in at (0.5, 64, 0.5); posts ServerStartingEvent. */
    public void newWorld() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        PacketDistributor.disconnectAll();
        level = new ServerLevel(Level.OVERWORLD);
        clientLevel = new ClientLevel(Level.OVERWORLD);
        level.clientLevel = clientLevel;
        minecraft.level = clientLevel;
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        // a new identity per world, so the mod's per-UUID backups never leak from one world into the next
        UUID uuid = UUID.nameUUIDFromBytes(("Player/" + ++worlds).getBytes());
        player = new ServerPlayer(level, uuid, "Player");
        player.moveTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        clientPlayer = new Player(clientLevel, uuid, "Player");
        clientPlayer.moveTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        minecraft.player = clientPlayer;
        PacketDistributor.connect(player, clientPlayer);
        clientLevel.addFreshEntity(clientPlayer);
        level.addFreshEntity(player);
        syncClient();
        // The world's setup sounds and particles are cleared on both sides, so the first sounds or
        // particles command reports only what later commands caused.
        level.sounds.clear();
        level.particles.clear();
        clientLevel.sounds.clear();
        clientLevel.particles.clear();
    }

    /** The client twin follows the server player (position, look, pose, hotbar, inventory, level, game mode). */
    private void syncClient() {
        clientPlayer.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        clientPlayer.yHeadRot = player.yHeadRot;
        clientPlayer.setDeltaMovement(player.getDeltaMovement());
        clientPlayer.setOnGround(player.onGround());
        clientPlayer.setShiftKeyDown(player.isShiftKeyDown());
        clientPlayer.setSprinting(player.isSprinting());
        clientPlayer.setPose(player.getPose());
        clientPlayer.setHealth(player.getHealth());
        clientPlayer.experienceLevel = player.experienceLevel;
        clientPlayer.experienceProgress = player.experienceProgress;
        clientPlayer.totalExperience = player.totalExperience;
        clientPlayer.getAbilities().instabuild = player.getAbilities().instabuild;
        clientPlayer.getAbilities().mayfly = player.getAbilities().mayfly;
        clientPlayer.getAbilities().invulnerable = player.getAbilities().invulnerable;
        Inventory from = player.getInventory(), to = clientPlayer.getInventory();
        to.selected = from.selected;
        for (int i = 0; i < from.getContainerSize(); i++) to.setItem(i, from.getItem(i).copy());
    }

    // ---- commands ----

    /** Runs one command line; a bad command gives "error: ..." and the host goes on. */
    public String run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            return switch (a[0]) {
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "give" -> give(arg(a, 1), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                case "xp" -> xp(Integer.parseInt(arg(a, 1)));
                case "gamemode" -> gamemode(arg(a, 1));
                case "place" -> place(arg(a, 1), Integer.parseInt(arg(a, 2)), Integer.parseInt(arg(a, 3)), Integer.parseInt(arg(a, 4)),
                        a.length > 5 ? a[5] : null);
                case "use" -> use(Integer.parseInt(arg(a, 1)), Integer.parseInt(arg(a, 2)), Integer.parseInt(arg(a, 3)),
                        a.length > 4 && a[4].equals("sneak"), a.length > 4 && !a[4].equals("sneak") ? Integer.parseInt(a[4]) : a.length > 5 ? Integer.parseInt(a[5]) : 0);
                case "break" -> breakBlock(Integer.parseInt(arg(a, 1)), Integer.parseInt(arg(a, 2)), Integer.parseInt(arg(a, 3)));
                case "useitem" -> useItem(a.length > 1 ? Integer.parseInt(a[1]) : -1);
                case "select" -> select(Integer.parseInt(arg(a, 1)));
                case "tp" -> tp(Double.parseDouble(arg(a, 1)), Double.parseDouble(arg(a, 2)), Double.parseDouble(arg(a, 3)));
                case "look" -> look(Float.parseFloat(arg(a, 1)), Float.parseFloat(arg(a, 2)));
                case "pose" -> pose(arg(a, 1));
                case "spawn" -> spawn(arg(a, 1), Double.parseDouble(arg(a, 2)), Double.parseDouble(arg(a, 3)), Double.parseDouble(arg(a, 4)));
                case "attack" -> attack(Integer.parseInt(arg(a, 1)));
                case "hurt" -> hurt(Float.parseFloat(arg(a, 1)), a.length > 2 ? a[2] : null, a.length > 3 ? Integer.parseInt(a[3]) : -1);
                case "fall" -> fall(Double.parseDouble(arg(a, 1)));
                case "status" -> status();
                case "block" -> block(Integer.parseInt(arg(a, 1)), Integer.parseInt(arg(a, 2)), Integer.parseInt(arg(a, 3)));
                case "entities" -> entities();
                case "sounds" -> sounds();
                case "particles" -> particles();
                case "save" -> save();
                case "load" -> load();
                case "kill" -> kill(a.length > 1 ? Integer.valueOf(a[1]) : null);
                case "respawn" -> respawn();
                case "screen" -> screen(a.length > 1 && flag(a[1], "inventory"));
                case "click" -> click(Integer.parseInt(arg(a, 1)), Integer.parseInt(arg(a, 2)));
                case "scroll" -> scroll(Double.parseDouble(arg(a, 1)));
                case "close" -> close();
                case "key" -> key(arg(a, 1));
                case "render" -> "entity".equals(arg(a, 1)) ? renderEntity(Integer.parseInt(arg(a, 2)))
                        : render(Integer.parseInt(arg(a, 1)), Integer.parseInt(arg(a, 2)), Integer.parseInt(arg(a, 3)));
                case "loot" -> loot(arg(a, 1));
                case "quit" -> "bye";
                case "" -> "";
                default -> throw new IllegalArgumentException("unknown command " + a[0]);
            };
        } catch (NumberFormatException e) {
            return "error: not a number: " + e.getMessage();
        } catch (RuntimeException e) {
            return "error: " + (e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new IllegalArgumentException("missing argument " + i + " for " + a[0]);
        return a[i];
    }

    private static boolean flag(String word, String expected) {
        if (!word.equals(expected)) throw new IllegalArgumentException("expected " + expected + ", got " + word);
        return true;
    }

    /** An id without namespace is looked up as perkacola:<id>, then minecraft:<id>. */
    private static <T> T lookup(Registry<T> registry, String id, String what) {
        List<ResourceLocation> candidates = id.contains(":") ? List.of(ResourceLocation.parse(id))
                : List.of(ResourceLocation.fromNamespaceAndPath(MOD_ID, id), ResourceLocation.withDefaultNamespace(id));
        for (ResourceLocation rl : candidates) {
            if (registry.containsKey(rl)) return registry.get(rl);
        }
        throw new IllegalArgumentException("unknown " + what + " " + id);
    }

    /** Advances n game ticks: client tick events around the server level's tick and the client level's. */
    public String tick(int n) {
        if (n < 0) throw new IllegalArgumentException("tick count must not be negative");
        for (int i = 0; i < n; i++) {
            // Server and client ticks run one after the other here, and the twin is resynced
            // before Post, so client tick handlers see this tick's server state; the game runs the
            // two apart and links them by packets.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            level.tick();
            clientLevel.tick();
            syncClient();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        return "ticked " + n + " (game time " + level.getGameTime() + ")";
    }

    public String give(String item, int count) {
        Item it = lookup(BuiltInRegistries.ITEM, item, "item");
        ItemStack stack = new ItemStack(it, count);
        // Taken before add, which shrinks the stack to the part that did not fit.
        String desc = describe(stack);
        boolean all = player.getInventory().add(stack);
        syncClient();
        return "gave " + desc + (all ? "" : " (" + stack.getCount() + " did not fit)");
    }

    public String xp(int levels) {
        player.giveExperienceLevels(levels);
        syncClient();
        return "experience level " + player.experienceLevel;
    }

    public String gamemode(String mode) {
        boolean creative = switch (mode) {
            case "creative" -> true;
            case "survival" -> false;
            default -> throw new IllegalArgumentException("unknown game mode " + mode);
        };
        player.getAbilities().instabuild = creative;
        player.getAbilities().mayfly = creative;
        player.getAbilities().invulnerable = creative;
        if (!creative) player.getAbilities().flying = false;
        player.onUpdateAbilities();
        syncClient();
        return "game mode " + mode;
    }

    /** Places the block as a player does; with a facing, the player looks the opposite way while placing. */
    public String place(String blockId, int x, int y, int z, String facing) {
        Block block = lookup(BuiltInRegistries.BLOCK, blockId, "block");
        BlockPos pos = new BlockPos(x, y, z);
        float yaw = player.getYRot();
        if (facing != null) {
            Direction dir = Direction.byName(facing);
            if (dir == null || dir.getAxis() == Direction.Axis.Y) throw new IllegalArgumentException("facing must be north, south, east or west: " + facing);
            player.setYRot(dir.getOpposite().toYRot());
        }
        try {
            // A new stack is placed from, so the player's inventory is not used up and no placing
            // sound plays, unlike the game's block item.
            ItemStack stack = new ItemStack(block.asItem());
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos.below(), false);
            BlockPlaceContext ctx = new BlockPlaceContext(player, InteractionHand.MAIN_HAND, stack, hit);
            if (!ctx.getClickedPos().equals(pos) || !ctx.canPlace()) throw new IllegalArgumentException("cannot place at " + fmt(pos) + ": occupied");
            BlockState state = block.getStateForPlacement(ctx);
            if (state == null) throw new IllegalArgumentException("the block refuses to be placed at " + fmt(pos));
            // Flag 11 is 1 + 2 + 8: update neighbours, send to clients and redraw at once.
            level.setBlock(pos, state, 11);
            block.setPlacedBy(level, pos, state, player, stack);
            return "placed " + level.getBlockState(pos) + " at " + fmt(pos);
        } finally {
            player.setYRot(yaw);
            syncClient();
        }
    }

    /** Holds right-click on the block for the given ticks: the game's client repeats the click every 4 ticks while held. */
    public String use(int x, int y, int z, boolean sneak, int ticks) {
        if (ticks <= 0) return use(x, y, z, sneak);
        String first = use(x, y, z, sneak);
        Snapshot before = new Snapshot();
        // The first click counts as tick 0 and repeats come at held 4, 8 and so on; e.g. ticks 10
        // gives clicks at 0, 4 and 8, three in all.
        for (int held = 1; held <= ticks; held++) {
            tick(1);
            if (held % 4 == 0) use(x, y, z, sneak);
        }
        return first + "\nheld " + ticks + " ticks: " + level.getBlockState(new BlockPos(x, y, z)) + before.changes();
    }

    /** Right-clicks the block with the main hand (sneaking if asked), as the game's server does. */
    public String use(int x, int y, int z, boolean sneak) {
        BlockPos pos = new BlockPos(x, y, z);
        boolean wasSneaking = player.isShiftKeyDown();
        player.setShiftKeyDown(sneak);
        if (sneak) player.setPose(Pose.CROUCHING);
        Snapshot before = new Snapshot();
        lookAt(Vec3.atCenterOf(pos)); // a player right-clicks the block it looks at
        try {
            InteractionHand hand = InteractionHand.MAIN_HAND;
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
            ItemStack stack = player.getItemInHand(hand);
            if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit)).isCanceled())
                return "use cancelled";
            BlockState state = level.getBlockState(pos);
            // Only the main hand opens the sneak bypass here; the game also bypasses when only the
            // off hand holds an item.
            boolean bypass = sneak && !player.getMainHandItem().isEmpty();
            StringBuilder result = new StringBuilder("used " + state.getBlock() + " at " + fmt(pos));
            ItemInteractionResult itemResult = bypass ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                    : state.useItemOn(stack, level, player, hand, hit);
            result.append(": with item ").append(itemResult);
            // When the block lets the click through, the held item's own useOn is not tried,
            // unlike the game, which falls back to it for a non-empty stack.
            if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && !bypass)
                result.append(", without item ").append(state.useWithoutItem(level, player, hit));
            return result.append(before.changes()).toString();
        } finally {
            player.setShiftKeyDown(wasSneaking);
            if (sneak && !wasSneaking) player.setPose(Pose.STANDING);
            syncClient();
        }
    }

    /** Breaks the block as a player does: playerWillDestroy, the block removed, then (not in creative) playerDestroy. */
    public String breakBlock(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) throw new IllegalArgumentException("nothing to break at " + fmt(pos));
        Snapshot before = new Snapshot();
        try {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            BlockState broken = state.getBlock().playerWillDestroy(level, pos, state, player);
            // No break event is posted and the tool is neither checked for harvesting nor damaged,
            // unlike the game, which does both; playerDestroy gets a copy of the held item.
            if (level.removeBlock(pos, false) && !player.getAbilities().instabuild)
                state.getBlock().playerDestroy(level, player, pos, broken, blockEntity, player.getMainHandItem().copy());
            return "broke " + state.getBlock() + " at " + fmt(pos) + before.changes();
        } finally {
            syncClient();
        }
    }

    /** Right-clicks with the held item, holds it the given ticks (default: until it finishes, or 20 ticks for a bow-like
     *  item used until released), then releases it. */
    public String useItem(int ticks) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) throw new IllegalArgumentException("nothing in the main hand");
        String desc = describe(stack);
        Snapshot before = new Snapshot();
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) return "use of " + desc + " cancelled";
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        StringBuilder out = new StringBuilder("used " + desc + ": " + result.getResult());
        if (player.isUsingItem()) {
            int remaining = player.getUseItemRemainingTicks();
            // Over 200 ticks left marks an item used until released (a bow starts at 72000), so
            // the default hold is 20 ticks; a food with 32 ticks left is held until it finishes,
            // at most 32; an explicit count overrides both.
            int hold = ticks >= 0 ? ticks : remaining > 200 ? 20 : remaining;
            int held = 0;
            while (held < hold && player.isUsingItem()) {
                tick(1);
                held++;
            }
            if (player.isUsingItem()) {
                player.releaseUsingItem();
                out.append("; released after ").append(held).append(" ticks");
            } else {
                out.append("; finished after ").append(held).append(" ticks");
            }
        }
        syncClient();
        return out.append("; now holding ").append(describe(player.getMainHandItem())).append(before.changes()).toString();
    }

    public String select(int slot) {
        if (slot < 0 || slot >= Inventory.getSelectionSize()) throw new IllegalArgumentException("hotbar slot must be 0-8");
        player.getInventory().selected = slot;
        syncClient();
        return "selected slot " + slot + ": " + describe(player.getMainHandItem());
    }

    public String tp(double x, double y, double z) {
        player.teleportTo(x, y, z);
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0.0F;
        syncClient();
        return "at " + fmt(player.position());
    }

    private void lookAt(Vec3 target) {
        double dx = target.x - player.getX(), dy = target.y - player.getEyeY(), dz = target.z - player.getZ();
        // Yaw 0 faces +Z and rises toward -X, hence atan2(-dx, dz): a block due east (+X) gives
        // yaw -90; pitch is minus the angle above horizontal, so looking down is positive.
        look((float) Math.toDegrees(Math.atan2(-dx, dz)), (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    public String look(float yaw, float pitch) {
        player.setYRot(yaw);
        player.setXRot(pitch);
        player.yHeadRot = yaw;
        syncClient();
        return String.format(Locale.ROOT, "looking yaw %.1f pitch %.1f", yaw, pitch);
    }

    public String pose(String pose) {
        switch (pose) {
            case "stand" -> { player.setShiftKeyDown(false); player.setSprinting(false); player.setPose(Pose.STANDING); }
            case "crouch" -> { player.setSprinting(false); player.setShiftKeyDown(true); player.setPose(Pose.CROUCHING); }
            case "sprint" -> { player.setShiftKeyDown(false); player.setSprinting(true); player.setPose(Pose.STANDING); }
            default -> throw new IllegalArgumentException("pose must be stand, crouch or sprint");
        }
        syncClient();
        return "pose " + pose;
    }

    /** The player hits entity n with the main hand (Player.attack). */
    public String attack(int n) {
        Entity target = entity(n);
        Snapshot before = new Snapshot();
        String was = target instanceof LivingEntity l ? String.format(Locale.ROOT, "%.1f", l.getHealth()) : null;
        player.attack(target);
        syncClient();
        String out = "attacked #" + n + " " + EntityType.getKey(target.getType());
        if (target instanceof LivingEntity l) out += String.format(Locale.ROOT, ": health %s -> %.1f", was, l.getHealth()) + (l.isAlive() ? "" : " (dead)");
        return out + before.changes();
    }

    /** Hurts the player: generic damage, or by mob n (its melee attack), a fall, an explosion (no source entity) or fire. */
    public String hurt(float amount, String kind, int n) {
        DamageSource source = kind == null ? player.damageSources().generic() : switch (kind) {
            case "by" -> {
                // n defaults to -1 when absent, so "hurt 3 by" without a number fails here.
                if (!(n >= 0 && entity(n) instanceof LivingEntity mob)) throw new IllegalArgumentException("hurt by <n>: a living entity's number");
                yield mob instanceof Player p ? player.damageSources().playerAttack(p) : player.damageSources().mobAttack(mob);
            }
            case "fall" -> player.damageSources().fall();
            case "explosion" -> player.damageSources().explosion(null, null);
            case "fire" -> player.damageSources().onFire();
            default -> throw new IllegalArgumentException("hurt <amount> [by <n>|fall|explosion|fire]");
        };
        Snapshot before = new Snapshot();
        boolean hurt = player.hurt(source, amount);
        syncClient();
        return (hurt ? "hurt by " : "not hurt by ") + source + (player.isAlive() ? "" : "; player died") + before.changes();
    }

    /** The player falls from the given height above where it stands: ticks until it lands (at most 30 s). */
    public String fall(double distance) {
        Snapshot before = new Snapshot();
        player.teleportTo(player.getX(), player.getY() + distance, player.getZ());
        player.setDeltaMovement(Vec3.ZERO);
        player.setOnGround(false);
        player.fallDistance = 0.0F;
        int ticks = 0;
        // 600 ticks is 30 seconds at 20 ticks per second; a death also stops the wait.
        while (!player.onGround() && player.isAlive() && ticks < 600) {
            tick(1);
            ticks++;
        }
        return (player.onGround() ? "landed" : "still falling") + " after " + ticks + " ticks at " + fmt(player.position()) + before.changes();
    }

    /** The server entity with that number (as printed by spawn and entities). */
    public Entity entity(int n) {
        Entity e = level.getEntity(n);
        if (e == null) throw new IllegalArgumentException("no entity #" + n);
        return e;
    }

    /** Spawns an entity; its number (entity id) is printed and used by the other commands. */
    public String spawn(String typeId, double x, double y, double z) {
        EntityType<?> type = lookup(BuiltInRegistries.ENTITY_TYPE, typeId, "entity");
        Entity entity = type.create(level);
        if (entity == null) throw new IllegalArgumentException("cannot spawn " + typeId);
        entity.moveTo(x, y, z, 0.0F, 0.0F);
        if (!level.addFreshEntity(entity)) return "spawn of " + typeId + " cancelled";
        return "spawned #" + entity.getId() + " " + EntityType.getKey(type) + " at " + fmt(entity.position());
    }

    /** Kills the player (or entity n) as /kill does. */
    public String kill(Integer n) {
        Entity e = n == null ? player : entity(n);
        e.kill();
        syncClient();
        return (e == player ? "player" : "#" + e.getId() + " " + EntityType.getKey(e.getType())) + (e.isAlive() ? " survived" : " died");
    }

    /** The dead player respawns as the game does: a new ServerPlayer restored from the old (copy-on-death attachments,
     *  PlayerEvent.Clone), at the spawn point, then PlayerRespawnEvent; a new client twin. */
    public String respawn() {
        if (player.isAlive()) throw new IllegalArgumentException("the player is not dead");
        ServerPlayer fresh = new ServerPlayer(level, player.getUUID(), "Player");
        fresh.restoreFrom(player, false);
        // Always this fixed point; a bed or respawn anchor is ignored, unlike the game.
        fresh.moveTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        join(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        syncClient();
        return "respawned at " + fmt(player.position());
    }

    /** Writes the player and the level's blocks to <gameDir>/saves/world.dat. */
    public String save() {
        CompoundTag tag = new CompoundTag();
        tag.put("Player", player.saveWithoutId(new CompoundTag()));
        tag.put("Level", level.saveBlocks(level.registryAccess()));
        Path file = gameDir.resolve("saves/world.dat");
        try {
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(tag, file);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return "saved to " + file;
    }

    /** Reads the save back: the level's blocks (both sides) and the player, who logs in again as a new ServerPlayer. */
    public String load() {
        CompoundTag tag;
        try {
            tag = NbtIo.readCompressed(gameDir.resolve("saves/world.dat"));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        level.loadBlocks(tag.getCompound("Level"), level.registryAccess());
        clientLevel.loadBlocks(tag.getCompound("Level"), level.registryAccess());
        ServerPlayer fresh = new ServerPlayer(level, player.getUUID(), "Player");
        fresh.load(tag.getCompound("Player"));
        join(fresh);
        syncClient();
        return "loaded; player at " + fmt(player.position());
    }

    /** The new server player takes the old one's place in the level and the connection, with a new client twin. */
    private void join(ServerPlayer fresh) {
        // Both old players leave their levels before the new ones are added, and the packet link
        // is rebuilt, so nothing still routes to the discarded pair.
        player.discard();
        clientPlayer.discard();
        player = fresh;
        clientPlayer = new Player(clientLevel, fresh.getUUID(), "Player");
        Minecraft.getInstance().player = clientPlayer;
        PacketDistributor.disconnectAll();
        PacketDistributor.connect(player, clientPlayer);
        clientLevel.addFreshEntity(clientPlayer);
        level.addFreshEntity(player);
    }

    public String status() {
        StringBuilder out = new StringBuilder();
        out.append("player at ").append(fmt(player.position()))
                .append(String.format(Locale.ROOT, " yaw %.1f pitch %.1f", player.getYRot(), player.getXRot()))
                .append(" pose ").append(player.getPose().name().toLowerCase(Locale.ROOT))
                .append(player.isSprinting() ? " sprinting" : "").append('\n');
        out.append(String.format(Locale.ROOT, "health %.1f/%.1f speed %.3f", player.getHealth(), player.getMaxHealth(),
                        player.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED)))
                .append(" level ").append(player.experienceLevel)
                .append(player.getAbilities().instabuild ? " creative" : " survival")
                .append(player.isAlive() ? "" : " dead").append('\n');
        out.append("effects:");
        if (player.getActiveEffects().isEmpty()) out.append(" none");
        for (MobEffectInstance e : player.getActiveEffects()) {
            out.append(' ').append(BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value()))
                    .append(" amplifier ").append(e.getAmplifier()).append(" for ").append(e.getDuration()).append('t');
        }
        out.append('\n');
        out.append("held: slot ").append(player.getInventory().selected).append(' ').append(describe(player.getMainHandItem())).append('\n');
        out.append("inventory:");
        Inventory inv = player.getInventory();
        boolean any = false;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty()) {
                out.append(' ').append(i).append('=').append(describe(inv.getItem(i)));
                any = true;
            }
        }
        out.append(any ? "" : " empty").append('\n');
        out.append("server: ").append(perkStatus(player)).append('\n');
        out.append("client: ").append(perkStatus(clientPlayer));
        ExtendedPlayer ep = ExtendedPlayer.getPlayer(player);
        for (IPerk perk : ep == null ? List.<IPerk>of() : ep.getAllPerks()) {
            // The first perk, found by identity with element 0, opens the "perk use:" line; each
            // later one follows a semicolon.
            out.append(perk == ep.getAllPerks().get(0) ? "\nperk use:" : ";").append(' ').append(perk.getName()).append(" xp ")
                    .append(perk.currentExperience()).append('/').append(perk.getCurrentExperienceCap());
            if (perk instanceof PerkCooldown c) out.append(" charges ").append(c.getCharges()).append('/').append(c.getMaxCharges())
                    .append(" cooldown ").append(c.getCurrentCooldown()).append('/').append(c.getCooldown());
            if (perk instanceof PerkBuildup b) out.append(" charges ").append(b.getCharges()).append('/').append(b.getMaxCharges())
                    .append(" buildup ").append(b.getCurrentBuildup()).append('/').append(b.getMaxBuildup());
        }
        return out.toString();
    }

    /** The mod's per-player data: perks, perk limit, gums and gum limit. */
    private static String perkStatus(Player p) {
        ExtendedPlayer ep = ExtendedPlayer.getPlayer(p);
        if (ep == null) return "no perk data";
        StringBuilder out = new StringBuilder("perks");
        if (ep.getAllPerks().isEmpty()) out.append(" none");
        for (IPerk perk : ep.getAllPerks()) {
            out.append(' ').append(perk.getName()).append(perk.IsPro() ? "(pro" : "(")
                    .append(perk.IsPro() ? " " : "").append("level ").append(perk.getLevel()).append(')');
        }
        out.append(" limit ").append(ep.getPerkLimit()).append("; gums");
        if (ep.activeGums.isEmpty()) out.append(" none");
        for (IGobbleGum gum : ep.activeGums) {
            out.append(' ').append(gum == null ? "?" : gum.getName());
            if (gum instanceof GobbleGumActivation act)
                out.append("(tokens ").append(act.getTokens()).append('/').append(act.getMaxTokens()).append(" cooldown ").append(act.getCurrentCooldown()).append(')');
        }
        return out.append(" limit ").append(ep.getGumLimit()).append(" selected ").append(ep.getSelectedGumSlot()).toString();
    }

    public String block(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        StringBuilder out = new StringBuilder(fmt(pos)).append(": ").append(level.getBlockState(pos));
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) out.append("\nblock entity ").append(be.saveWithoutMetadata(level.registryAccess()));
        BlockState client = clientLevel.getBlockState(pos);
        if (client != level.getBlockState(pos)) out.append("\nclient sees ").append(client);
        return out.toString();
    }

    public String entities() {
        StringBuilder out = new StringBuilder();
        for (Entity e : level.getAllEntities()) {
            if (out.length() > 0) out.append('\n');
            out.append('#').append(e.getId()).append(' ').append(EntityType.getKey(e.getType())).append(" at ").append(fmt(e.position()));
            if (e instanceof LivingEntity living) {
                out.append(String.format(Locale.ROOT, " health %.1f/%.1f", living.getHealth(), living.getMaxHealth()));
                for (MobEffectInstance i : living.getActiveEffects()) // effect(amplifier ticks left)
                    out.append(' ').append(BuiltInRegistries.MOB_EFFECT.getKey(i.getEffect().value()).getPath())
                            .append('(').append(i.getAmplifier()).append(' ').append(i.getDuration()).append("t)");
            }
            if (e.getRemainingFireTicks() > 0) out.append(" burning ").append(e.getRemainingFireTicks()).append('t');
            if (e instanceof net.minecraft.world.entity.item.ItemEntity item) out.append(' ').append(describe(item.getItem()));
            if (e instanceof net.minecraft.world.entity.ExperienceOrb orb) out.append(" value ").append(orb.getValue());
            if (e == player) out.append(" (player)");
        }
        return out.length() == 0 ? "no entities" : out.toString();
    }

    public String sounds() {
        List<String> lines = new ArrayList<>();
        for (Level l : List.of(level, clientLevel)) {
            for (Level.PlayedSound s : l.sounds)
                lines.add(s.sound().getLocation() + " at " + fmt(new Vec3(s.x(), s.y(), s.z()))
                        + String.format(Locale.ROOT, " volume %.2f pitch %.2f", s.volume(), s.pitch()) + (l.isClientSide ? " (client)" : ""));
            // Cleared after listing, so each sounds command shows only sounds since the last one.
            l.sounds.clear();
        }
        return lines.isEmpty() ? "no sounds" : String.join("\n", lines);
    }

    public String particles() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Level l : List.of(level, clientLevel)) {
            for (Level.SpawnedParticle p : l.particles)
                counts.merge(BuiltInRegistries.PARTICLE_TYPE.getKey(p.type().getType()) + (l.isClientSide ? " (client)" : ""), p.count(), Integer::sum);
            l.particles.clear();
        }
        List<String> lines = new ArrayList<>();
        counts.forEach((k, v) -> lines.add(k + " x" + v));
        return lines.isEmpty() ? "no particles" : String.join("\n", lines);
    }

    // ---- screens and renderers (the client side) ----

    /** The mouse on the GUI: where the last click was, at first the middle of the window. */
    public int mouseX = 213, mouseY = 120;

    private static Screen currentScreen() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) throw new IllegalArgumentException("no screen open");
        return screen;
    }

    private static String screenName(Screen screen) {
        return screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"";
    }

    /** Opens the inventory screen if asked, then draws the current screen with the mouse where it is and prints what it drew. */
    public String screen(boolean inventory) {
        Minecraft minecraft = Minecraft.getInstance();
        if (inventory) minecraft.setScreen(new InventoryScreen(minecraft.player));
        Screen screen = currentScreen();
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, mouseX, mouseY, 0.0F);
        StringBuilder out = new StringBuilder("screen " + screenName(screen) + " " + screen.width + "x" + screen.height
                + " mouse " + mouseX + " " + mouseY);
        for (GuiGraphics.Drawn drawn : graphics.drawn) out.append("\n  ").append(drawn);
        return out.toString();
    }

    /** The mouse moves there and a frame is drawn (as between any two inputs in the game), then a left click (press, release). */
    public String click(int x, int y) {
        Screen screen = currentScreen();
        mouseX = x;
        mouseY = y;
        screen.render(new GuiGraphics(), x, y, 0.0F);
        Snapshot before = new Snapshot();
        boolean handled = screen.mouseClicked(x, y, 0);
        screen.mouseReleased(x, y, 0);
        syncClient();
        return "clicked " + x + " " + y + (handled ? "" : ": nothing there") + before.changes();
    }

    public String scroll(double dy) {
        currentScreen().render(new GuiGraphics(), mouseX, mouseY, 0.0F);
        Snapshot before = new Snapshot();
        boolean handled = currentScreen().mouseScrolled(mouseX, mouseY, 0.0, dy);
        return "scrolled " + dy + " at " + mouseX + " " + mouseY + (handled ? "" : ": nothing scrolls there") + before.changes();
    }

    /** Closes the current screen as Escape does; the server closes the player's open menu too (the game's close packet). */
    public String close() {
        Snapshot before = new Snapshot();
        currentScreen().onClose();
        if (player.containerMenu != player.inventoryMenu) player.closeContainer();
        syncClient();
        return "closed" + before.changes();
    }

    /** Presses a key: a registered key mapping by name (key.perkacola.activate_gum or activate_gum) or a key by name (g,
     *  escape). An open screen gets it; else it clicks the mappings bound to it, handled on the next client tick (run here). */
    public String key(String name) {
        int code = -1;
        for (KeyMapping mapping : keyMappings)
            if (mapping.getName().equals(name) || mapping.getName().endsWith("." + name)) code = mapping.getKeyCode();
        if (code < 0) code = InputConstants.getKeyCode(name);
        if (code < 0) throw new IllegalArgumentException("unknown key " + name);
        Snapshot before = new Snapshot();
        Screen screen = Minecraft.getInstance().screen;
        String out = "pressed " + name;
        if (screen != null) {
            out += " on " + screenName(screen) + (screen.keyPressed(code, 0, 0) ? "" : ": not handled");
        } else {
            out += KeyMapping.click(code) ? "" : ": no key mapping bound to it";
            // The tick lets the mod's client tick handler consume the click, as the game does on
            // its next tick.
            tick(1);
        }
        syncClient();
        return out + before.changes();
    }

    /** Runs the block-entity renderer registered for the client's block entity there once and prints what it drew. */
    @SuppressWarnings("unchecked")
    public String render(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockEntity be = clientLevel.getBlockEntity(pos);
        if (be == null) throw new IllegalArgumentException("no block entity at " + fmt(pos) + " on the client");
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType());
        BlockEntityRenderer<BlockEntity> renderer = BlockEntityRenderers.create((BlockEntityType<BlockEntity>) be.getType());
        if (renderer == null) throw new IllegalArgumentException("no renderer registered for " + id);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(be, 0.0F, new PoseStack(), buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        List<String> lines = buffers.report();
        return "rendered " + id + " at " + fmt(pos) + (lines.isEmpty() ? ": nothing drawn" : "\n  " + String.join("\n  ", lines));
    }

    /** Runs the renderer registered for entity n's type once, on the client's copy of it (made as the spawn packet does:
     *  position, look, spawn data; as old as the server's entity, as it ticked alongside), and prints what it drew. */
    @SuppressWarnings("unchecked")
    public String renderEntity(int n) {
        Entity server = entity(n);
        ResourceLocation id = EntityType.getKey(server.getType());
        EntityRenderer<Entity> renderer = EntityRenderers.create((EntityType<Entity>) server.getType());
        if (renderer == null) throw new IllegalArgumentException("no renderer registered for " + id);
        Entity copy = server.getType().create(clientLevel);
        // Id, position, look and age copied from the server entity stand in for the spawn packet;
        // other state such as health is not carried over.
        copy.setId(server.getId());
        copy.moveTo(server.getX(), server.getY(), server.getZ(), server.getYRot(), server.getXRot());
        copy.tickCount = server.tickCount;
        if (server instanceof IEntityWithComplexSpawn spawn) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
            spawn.writeSpawnData(buf);
            ((IEntityWithComplexSpawn) copy).readSpawnData(buf);
        }
        // The render dispatcher takes the client player as camera before drawing.
        Minecraft.getInstance().getEntityRenderDispatcher().prepare(clientPlayer);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(copy, copy.getYRot(), 0.0F, new PoseStack(), buffers, LightTexture.FULL_BRIGHT);
        List<String> lines = buffers.report();
        return "rendered #" + n + " " + id + (lines.isEmpty() ? ": nothing drawn" : "\n  " + String.join("\n  ", lines));
    }

    /** Rolls a loot table through the global loot modifiers; the stand-in has no loot tables, so the table itself rolls nothing. */
    public String loot(String table) {
        ResourceLocation id = ResourceLocation.parse(table);
        List<ItemStack> items = LootModifierManager.modifyLoot(new ObjectArrayList<>(), new LootContext(level, level.random, id));
        return "rolled " + id + ": " + (items.isEmpty() ? "nothing" : String.join(", ", items.stream().map(Host::describe).toList()));
    }

    /** What an action changed for the player and the level: level, health, items, entities, messages. */
    private final class Snapshot {
        /**
         * Every field is read when the snapshot is made, so it must be created before the action
         * it measures.
         */
        final int xpLevel = player.experienceLevel;
        final float health = player.getHealth();
        final Map<String, Integer> items = itemCounts();
        final List<Entity> entities = level.getAllEntities();
        final int messages = player.getMessages().size();
        final Screen screen = Minecraft.getInstance().screen;
        final List<String> effects = effectIds();
        final Vec3 pos = player.position();

        String changes() {
            List<String> out = new ArrayList<>();
            if (player.experienceLevel != xpLevel) out.add("level " + xpLevel + " -> " + player.experienceLevel);
            if (player.getHealth() != health) out.add(String.format(Locale.ROOT, "health %.1f -> %.1f", health, player.getHealth()));
            Map<String, Integer> now = itemCounts();
            // Ids held before come first in their order, then new ones; d is the change, e.g. 3
            // arrows before and 1 after print -2 minecraft:arrow.
            for (String id : union(items.keySet(), now.keySet())) {
                int d = now.getOrDefault(id, 0) - items.getOrDefault(id, 0);
                if (d != 0) out.add((d > 0 ? "+" : "") + d + " " + id);
            }
            List<Entity> after = level.getAllEntities();
            for (Entity e : after) {
                if (!entities.contains(e)) out.add("new #" + e.getId() + " " + EntityType.getKey(e.getType()) + " at " + fmt(e.position()));
            }
            for (Entity e : entities) {
                if (!after.contains(e)) out.add("gone #" + e.getId() + " " + EntityType.getKey(e.getType()));
            }
            if (player.position().distanceTo(pos) > 0.01) out.add("player moved to " + fmt(player.position()));
            List<String> nowEffects = effectIds();
            for (String id : nowEffects) if (!effects.contains(id)) out.add("effect +" + id);
            for (String id : effects) if (!nowEffects.contains(id)) out.add("effect -" + id);
            List<Component> msgs = player.getMessages();
            for (int i = messages; i < msgs.size(); i++) out.add("message: " + msgs.get(i).getString());
            if (Minecraft.getInstance().screen != screen) out.add("screen now " + screenName(Minecraft.getInstance().screen));
            return out.isEmpty() ? "" : "\n" + String.join("\n", out);
        }
    }

    private List<String> effectIds() {
        return player.getActiveEffects().stream().map(e -> String.valueOf(BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value()))).toList();
    }

    private Map<String, Integer> itemCounts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty()) counts.merge(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), stack.getCount(), Integer::sum);
        }
        return counts;
    }

    private static List<String> union(java.util.Set<String> a, java.util.Set<String> b) {
        List<String> out = new ArrayList<>(a);
        for (String s : b) if (!a.contains(s)) out.add(s);
        return out;
    }

    // ---- formatting ----

    static String describe(ItemStack stack) {
        if (stack.isEmpty()) return "nothing";
        // A custom name is printed quoted, followed by its formatting names when the name
        // component carries any.
        String name = stack.has(net.minecraft.core.component.DataComponents.CUSTOM_NAME) ? " \"" + stack.getHoverName().getString() + "\""
                + (stack.get(net.minecraft.core.component.DataComponents.CUSTOM_NAME) instanceof net.minecraft.network.chat.MutableComponent m
                && !m.getFormatting().isEmpty() ? " " + m.getFormatting().stream().map(Enum::name).toList() : "") : "";
        Object data = stack.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + name + (data != null ? " " + data : "")
                + (stack.hasFoil() ? " glint" : "");
    }

    static String fmt(BlockPos pos) { return pos.getX() + " " + pos.getY() + " " + pos.getZ(); }

    static String fmt(Vec3 v) { return String.format(Locale.ROOT, "%.2f %.2f %.2f", v.x, v.y, v.z); }

}
