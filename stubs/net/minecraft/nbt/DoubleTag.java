// Stand-in for Minecraft's DoubleTag (not the real game): an NBT double value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    /**
     * This stub always makes a new tag, while the game hands back one shared ZERO tag for 0.0.
     */
    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    @Override public byte getId() { return 6; }
    @Override public DoubleTag copy() { return this; }
    @Override public String getAsString() { return data + "d"; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override public boolean equals(Object o) { return o instanceof DoubleTag t && t.data == data; }
    @Override public int hashCode() { return Double.hashCode(data); }
    @Override public long getAsLong() { return (long) Math.floor(data); }
    @Override public int getAsInt() { return (int) Math.floor(data); }
    @Override public short getAsShort() { return (short) ((int) Math.floor(data) & 65535); }
    @Override public byte getAsByte() { return (byte) ((int) Math.floor(data) & 255); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public Number getAsNumber() { return data; }
}
