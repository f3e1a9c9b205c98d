// Stand-in for Minecraft's FloatTag (not the real game): an NBT float value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public byte getId() { return 5; }
    @Override public FloatTag copy() { return this; }
    @Override public String getAsString() { return data + "f"; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override public boolean equals(Object o) { return o instanceof FloatTag t && t.data == data; }
    /**
     * The game hashes a float tag by its float bits, so hash values differ; equality is unchanged.
     */
    @Override public int hashCode() { return Double.hashCode(data); }
    @Override public long getAsLong() { return (long) data; }
    @Override public int getAsInt() { return (int) Math.floor(data); }
    @Override public short getAsShort() { return (short) ((int) Math.floor(data) & 65535); }
    @Override public byte getAsByte() { return (byte) ((int) Math.floor(data) & 255); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return data; }
    @Override public Number getAsNumber() { return data; }
}
