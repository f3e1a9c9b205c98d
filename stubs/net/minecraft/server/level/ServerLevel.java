// Stand-in for Minecraft's ServerLevel (not the real game): the server's level; block changes and block-entity update data go to the client's copy.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    /** Host: the client's copy of this level (null when no client is connected). */
    @Nullable
    public Level clientLevel;

    public ServerLevel(ResourceKey<Level> dimension) {
        super(false, dimension);
    }

    public int getLogicalHeight() {
        return dimensionType().logicalHeight();
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** Particles the server sends to clients (recorded with their count). */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        particles.add(new SpawnedParticle(type, x, y, z, xDist, yDist, zDist, count));
        return players().size();
    }

    /** As the game's chunk broadcast: the client copy gets the new state, then the block entity's update data if it sends any. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientLevel == null) {
            return;
        }
        clientLevel.setBlock(pos, getBlockState(pos), 19);
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            BlockEntity clientBlockEntity = clientLevel.getBlockEntity(pos);
            if (clientBlockEntity != null) {
                clientBlockEntity.handleUpdateTag(packet.getTag(), clientLevel.registryAccess());
            }
        }
    }
}
