/*
 * Sets up the mod when the loader builds this class. The constructor registers the registries, the
 * common and client configs and the network payload handler, and adds listeners on the mod bus and
 * the game bus; client-only setup runs only when the physical side is the client. Once the common
 * config loads, the Mystery Box and Vulture Aid data is prepared, and each server start may export
 * Pack-a-Punch candidates. The packet manager is kept in a static field so the client key handler
 * can send packets through the same instance.
 */
package net.talnolio.perkacola;

import net.talnolio.perkacola.client.model.MysteryBoxBlockModel;
import net.talnolio.perkacola.client.model.PackAPunchGrinderModel;
import net.talnolio.perkacola.client.render.block.GobbleGumBlockEntityRenderer;
import net.talnolio.perkacola.client.render.block.MysteryBoxBlockEntityRenderer;
import net.talnolio.perkacola.client.render.block.PackAPunchBlockEntityRenderer;
import net.talnolio.perkacola.client.render.block.WunderFizzBlockEntityRenderer;
import net.talnolio.perkacola.client.render.entities.DecoyEntityRenderer;
import net.talnolio.perkacola.client.render.entities.GershDeviceEntityRenderer;
import net.talnolio.perkacola.client.render.entities.MonkeyBombEntityRenderer;
import net.talnolio.perkacola.client.render.entities.WintersHowlProjectileRenderer;
import net.talnolio.perkacola.client.screen.PerkProgressScreen;
import net.talnolio.perkacola.client.screen.WunderfizzScreen;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.core.event.ModEvents;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.talnolio.perkacola.common.core.registry.ModEntities;
import net.talnolio.perkacola.common.core.registry.ModMenu;
import net.talnolio.perkacola.common.core.registry.ModParticles;
import net.talnolio.perkacola.common.core.registry.RegistryController;
import net.talnolio.perkacola.common.mysterybox.MysteryBoxJson;
import net.talnolio.perkacola.common.mysterybox.MysteryBoxManager;
import net.talnolio.perkacola.common.mysterybox.MysteryBoxMigration;
import net.talnolio.perkacola.common.network.PacketManager;
import net.talnolio.perkacola.common.network.packets.ActivateGumPacket;
import net.talnolio.perkacola.common.packapunch.PackAPunchCandidateExporter;
import net.talnolio.perkacola.common.vultureaid.VultureAidLootManager;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.particle.EndRodParticle;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The "perkacola" id passed here is also the logger name.
 */
@Mod("perkacola")
public class PerkACola {
    private static final Logger LOGGER = LogManager.getLogger("perkacola");

    /**
     * Set once in the constructor and read afterwards by the client tick handler; it stays null
     * until the constructor has run.
     */
    public static PacketManager packetManager;

    public PerkACola(IEventBus modBus, ModContainer container) {
        // Registries are set up first, before configs and listeners are attached.
        new RegistryController(modBus).setupRegistries();

        container.registerConfig(ModConfig.Type.COMMON, PerkAColaConfig.COMMON_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, PerkAColaConfig.CLIENT_SPEC);

        // Created before the payload listener is added, because that listener is a method
        // reference bound to this instance.
        packetManager = new PacketManager();
        modBus.addListener(RegisterPayloadHandlersEvent.class, packetManager::register);
        // Loading fires once for each registered config, so onConfigLoad runs for both COMMON and
        // CLIENT and must filter by spec.
        modBus.addListener(ModConfigEvent.Loading.class, this::onConfigLoad);

        NeoForge.EVENT_BUS.register(new ModEvents());
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, this::onServerStarting);

        // Keeps the client-only ClientModEvents class from being touched on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientModEvents.register(modBus);
        }
    }

    /**
     * Prefixes the message with its tag in brackets: logInfo("Box", "ready") logs "[Box] ready".
     */
    public static void logInfo(String tag, String msg) {
        LOGGER.info("[{}] {}", tag, msg);
    }

    /**
     * Same "[tag] msg" format as logInfo, at debug level, so it is hidden unless debug logging is
     * on.
     */
    public static void logDebug(String tag, String msg) {
        LOGGER.debug("[{}] {}", tag, msg);
    }

    /**
     * Once the common config is loaded: moves old Mystery Box lists from the config into their json files, writes the
     * default json files that are still missing, then loads the Mystery Box and Vulture Aid loot.
     */
    private void onConfigLoad(ModConfigEvent.Loading event) {
        // Compares by identity with the spec object, so the client config's Loading event does
        // nothing here.
        if (event.getConfig().getSpec() == PerkAColaConfig.COMMON_SPEC) {
            MysteryBoxMigration.migrateIfNeeded(event.getConfig());
            MysteryBoxJson.initMysteryBoxConfig();
            MysteryBoxManager.initialiseManager();
            VultureAidLootManager.initialize();
        }
    }

    /**
     * Runs on each server start, so the export is written again every time while the config flag
     * is on.
     */
    private void onServerStarting(ServerStartingEvent event) {
        if (PerkAColaConfig.COMMON.exportPackAPunchCandidates.get()) {
            PackAPunchCandidateExporter.export();
        }
    }

    /**
     * Registrations that only exist on the client: renderers, model layers, screens, particles and the gum key.
     * Kept in its own class so a dedicated server never loads the client classes.
     */
    private static class ClientModEvents {
        /**
         * Defaults to the G key and is grouped under the mod's own category in the controls menu.
         */
        private static final KeyMapping ACTIVATE_GUM = new KeyMapping("key.perkacola.activate_gum", InputConstants.KEY_G, "key.categories.perkacola");

        /**
         * Key mappings, renderers, layers, screens and particles are mod-bus registration events;
         * the client tick and screen init listeners go on the game bus because those events fire
         * during play.
         */
        static void register(IEventBus modBus) {
            modBus.addListener(RegisterKeyMappingsEvent.class, event -> event.register(ACTIVATE_GUM));
            NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, ClientModEvents::onClientTick);
            modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, ClientModEvents::registerRenderers);
            modBus.addListener(EntityRenderersEvent.RegisterLayerDefinitions.class, ClientModEvents::registerLayerDefinitions);
            modBus.addListener(RegisterMenuScreensEvent.class, ClientModEvents::registerScreens);
            modBus.addListener(RegisterParticleProvidersEvent.class, ClientModEvents::registerParticleProviders);
            NeoForge.EVENT_BUS.addListener(ScreenEvent.Init.Post.class, ClientModEvents::addPerkOverviewButton);
        }

        // A press of the gum key asks the server to activate the selected key bind gum
        private static void onClientTick(ClientTickEvent.Post event) {
            // consumeClick returns true once for each press queued since the last tick, so the
            // loop sends one packet per press and leaves none for the next tick.
            while (ACTIVATE_GUM.consumeClick()) {
                packetManager.sendToServer(new ActivateGumPacket());
            }
        }

        /**
         * Binds each of the mod's block entity types and entity types to the renderer that draws
         * it.
         */
        private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerBlockEntityRenderer(ModBlockEntities.MYSTERYBOX_BLOCK_ENTITY.get(), MysteryBoxBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.PACK_A_PUNCH_BLOCK_ENTITY.get(), PackAPunchBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.GOBBLEGUM_BLOCK_ENTITY.get(), GobbleGumBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.DER_WUNDERFIZZ_BLOCK_ENTITY.get(), WunderFizzBlockEntityRenderer::new);

            // The raygun, wunderwaffe and thundergun shots and the flame orb are drawn by their particles alone
            event.registerEntityRenderer(ModEntities.RAYGUN_PROJECTILE_ENTITY.get(), NoopRenderer::new);
            event.registerEntityRenderer(ModEntities.WUNDERWAFFE_PROJECTILE_ENTITY.get(), NoopRenderer::new);
            event.registerEntityRenderer(ModEntities.THUNDERGUN_PROJECTILE_ENTITY.get(), NoopRenderer::new);
            event.registerEntityRenderer(ModEntities.WINTERSHOWL_PROJECTILE_ENTITY.get(), WintersHowlProjectileRenderer::new);
            event.registerEntityRenderer(ModEntities.MONKEYBOMB_THROWABLEENTITY.get(), MonkeyBombEntityRenderer::new);
            event.registerEntityRenderer(ModEntities.GERSH_DEVICE_THROWABLEENTITY.get(), GershDeviceEntityRenderer::new);
            event.registerEntityRenderer(ModEntities.DECOY_ENTITY.get(), DecoyEntityRenderer::new);
            event.registerEntityRenderer(ModEntities.FLAME_ORB.get(), NoopRenderer::new);
        }

        /**
         * Registers the model layers used by the Mystery Box and Pack-a-Punch grinder models, so
         * those layers exist before the models are baked from them.
         */
        private static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
            event.registerLayerDefinition(MysteryBoxBlockModel.LAYER_LOCATION, MysteryBoxBlockModel::createMainLayer);
            event.registerLayerDefinition(PackAPunchGrinderModel.LAYER_LOCATION, PackAPunchGrinderModel::createMainLayer);
        }

        private static void registerScreens(RegisterMenuScreensEvent event) {
            // Opens a WunderfizzScreen on the client whenever the server opens a WUNDERFIZZ menu
            // for the player.
            event.register(ModMenu.WUNDERFIZZ.get(), WunderfizzScreen::new);
        }

        private static void registerParticleProviders(RegisterParticleProvidersEvent event) {
            // The raygun particle reuses the vanilla end rod particle behaviour with its own
            // sprite set.
            event.registerSpriteSet(ModParticles.RAYGUN_PARTICLES.get(), EndRodParticle.Provider::new);
        }

        /**
         * Checked on each screen init, so a change to the client config takes effect the next time
         * the inventory opens.
         */
        private static void addPerkOverviewButton(ScreenEvent.Init.Post event) {
            if (PerkAColaConfig.CLIENT.PerkOverviewBtnEnabled.get() && event.getScreen() instanceof InventoryScreen screen) {
                // The 90x20 button sits at the inventory panel's left edge, 22 pixels above its
                // top, which leaves a 2 pixel gap above the panel; a click replaces the inventory
                // with the perk progress screen.
                event.addListener(Button.builder(Component.translatable("screen.perkacola.perk_progress"),
                        b -> Minecraft.getInstance().setScreen(new PerkProgressScreen()))
                        .bounds(screen.getGuiLeft(), screen.getGuiTop() - 22, 90, 20).build());
            }
        }
    }
}
