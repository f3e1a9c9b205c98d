// Stand-in for Minecraft's VoxelShape (not the real game): a block shape kept as a list of boxes in block units (0..1).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
        for (AABB b : boxes) {
            action.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
        }
    }

    public VoxelShape move(double x, double y, double z) {
        return new VoxelShape(boxes.stream().map(b -> b.move(x, y, z)).toList());
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
