// Stand-in for Minecraft's LongTag (not the real game): an NBT long value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override public byte getId() { return 4; }
    @Override public LongTag copy() { return this; }
    @Override public String getAsString() { return data + "L"; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
    @Override public boolean equals(Object o) { return o instanceof LongTag t && t.data == data; }
    /**
     * This stub hashes the value as a double, so 1L gives 1072693248, while the game's LongTag
     * folds the long's two halves and gives 1.
     */
    @Override public int hashCode() { return Double.hashCode(data); }
    @Override public long getAsLong() { return data; }
    @Override public int getAsInt() { return (int) data; }
    @Override public short getAsShort() { return (short) (data & 65535L); }
    @Override public byte getAsByte() { return (byte) (data & 255L); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return data; }
    @Override public Number getAsNumber() { return data; }
}
