// Stand-in for Minecraft's FriendlyByteBuf (not the real game): a netty ByteBuf wrapper with the game's read/write helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/**
 * Wraps a netty buffer and delegates to it rather than being one; the game's class itself extends
 * ByteBuf.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    /** Host: the netty buffer underneath. */
    public ByteBuf unwrap() { return source; }

    public int readableBytes() { return source.readableBytes(); }

    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }

    public boolean readBoolean() { return source.readBoolean(); }

    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }

    public byte readByte() { return source.readByte(); }

    public FriendlyByteBuf writeShort(int v) { source.writeShort(v); return this; }

    public short readShort() { return source.readShort(); }

    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }

    public int readInt() { return source.readInt(); }

    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }

    public long readLong() { return source.readLong(); }

    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }

    public float readFloat() { return source.readFloat(); }

    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }

    public double readDouble() { return source.readDouble(); }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & -128) != 0) {
            source.writeByte(v & 127 | 128);
            v >>>= 7;
        }
        source.writeByte(v);
        return this;
    }

    public int readVarInt() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }

    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf() { return readUtf(32767); }

    /**
     * Reads whatever byte length the varint announces, where the game first rejects a length above
     * three bytes per allowed character.
     */
    public String readUtf(int maxLength) {
        int n = readVarInt();
        byte[] bytes = new byte[n];
        source.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf writeUUID(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() { return new UUID(source.readLong(), source.readLong()); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { source.writeLong(pos.asLong()); return this; }

    public BlockPos readBlockPos() { return BlockPos.of(source.readLong()); }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }

    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }

    public <E extends Enum<E>> FriendlyByteBuf writeEnum(E value) { return writeVarInt(value.ordinal()); }

    public <E extends Enum<E>> E readEnum(Class<E> type) { return type.getEnumConstants()[readVarInt()]; }

    /** Writes the tag (or an end tag for null) in binary NBT. */
    public FriendlyByteBuf writeNbt(Tag tag) {
        try (ByteBufOutputStream out = new ByteBufOutputStream(source)) {
            if (tag == null) out.writeByte(0);
            else NbtIo.writeUnnamed(tag, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /**
     * Reads with no size quota, while the game limits incoming NBT through an accounter.
     */
    public CompoundTag readNbt() {
        try (ByteBufInputStream in = new ByteBufInputStream(source)) {
            Tag tag = NbtIo.readUnnamed(in);
            if (tag == null || tag instanceof CompoundTag) return (CompoundTag) tag;
            throw new IllegalStateException("Expected a compound tag, got " + tag.getId());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
