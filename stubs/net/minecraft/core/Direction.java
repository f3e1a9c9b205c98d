// Stand-in for Minecraft's Direction (not the real game): the six directions with their axes, steps and rotations.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN("down", 1, -1, Axis.Y, 0, -1, 0),
    UP("up", 0, -1, Axis.Y, 0, 1, 0),
    NORTH("north", 3, 2, Axis.Z, 0, 0, -1),
    SOUTH("south", 2, 0, Axis.Z, 0, 0, 1),
    WEST("west", 5, 1, Axis.X, -1, 0, 0),
    EAST("east", 4, 3, Axis.X, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final String name;
    private final int oppositeIndex;
    private final int data2d;
    private final Axis axis;
    private final Vec3i normal;

    Direction(String name, int oppositeIndex, int data2d, Axis axis, int x, int y, int z) {
        this.name = name;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    public int get3DDataValue() { return ordinal(); }

    public int get2DDataValue() { return data2d; }

    public static Direction from3DDataValue(int i) { return values()[Math.abs(i % 6)]; }

    public static Direction from2DDataValue(int i) { return BY_2D[Math.abs(i % 4)]; }

    public static Direction fromYRot(double yRot) {
        return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    public float toYRot() { return (float) ((data2d & 3) * 90); }

    public static Direction byName(String name) {
        for (Direction d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    /**
     * A zero vector gives DOWN here, because the first direction beats negative infinity; the game
     * starts from the smallest positive float and so returns NORTH.
     */
    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public Direction getOpposite() { return values()[oppositeIndex]; }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() {
        return switch (this) {
            case NORTH -> WEST;
            case WEST -> SOUTH;
            case SOUTH -> EAST;
            case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    public Axis getAxis() { return axis; }

    public AxisDirection getAxisDirection() {
        return normal.getX() + normal.getY() + normal.getZ() > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE;
    }

    public Vec3i getNormal() { return normal; }

    public int getStepX() { return normal.getX(); }

    public int getStepY() { return normal.getY(); }

    public int getStepZ() { return normal.getZ(); }

    public String getName() { return name; }

    @Override
    public String getSerializedName() { return name; }

    @Override
    public String toString() { return name; }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) { this.name = name; }

        public boolean isVertical() { return this == Y; }

        public boolean isHorizontal() { return this != Y; }

        public String getName() { return name; }

        @Override
        public String getSerializedName() { return name; }

        @Override
        public boolean test(Direction d) { return d != null && d.getAxis() == this; }

        @Override
        public String toString() { return name; }
    }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);

        private final int step;

        AxisDirection(int step) { this.step = step; }

        public int getStep() { return step; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final Direction[] faces;

        Plane(Direction... faces) { this.faces = faces; }

        @Override
        public boolean test(Direction d) {
            return d != null && Arrays.asList(faces).contains(d);
        }

        @Override
        public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }

        public Stream<Direction> stream() { return Arrays.stream(faces); }
    }
}
