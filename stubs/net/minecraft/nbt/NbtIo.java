// Stand-in for Minecraft's NbtIo (not the real game): reads and writes binary NBT (plain or gzip files).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        Tag tag = readUnnamed(in);
        if (tag instanceof CompoundTag c) return c;
        throw new IOException("Root tag must be a named compound tag");
    }

    /** Host: reads one tag as written by {@link #writeUnnamed}; null for an end tag. */
    public static Tag readUnnamed(DataInput in) throws IOException {
        byte type = in.readByte();
        // An end byte yields null here, where the game returns its end tag instance; read() still
        // throws for it.
        if (type == 0) return null;
        in.readUTF();
        return readPayload(type, in);
    }

    public static void writeUnnamed(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        if (tag.getId() != 0) {
            out.writeUTF("");
            tag.write(out);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        // Missing parent folders are created here; the game's version does not create folders.
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (OutputStream os = Files.newOutputStream(file);
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(os)))) {
            write(tag, out);
        }
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (InputStream is = Files.newInputStream(file);
             DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(is)))) {
            return read(in);
        }
    }

    /**
     * Nesting depth and total size are not limited here; the game's reader counts both and throws
     * beyond a depth of 512.
     */
    static Tag readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(elementType, in));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    c.put(key, readPayload(t, in));
                }
                return c;
            }
            // Byte and long arrays also end here, while the game reads both.
            default: throw new IOException("Unsupported NBT tag type " + type);
        }
    }
}
