// Stand-in for FML's FMLEnvironment (not the real game): the host is a physical client (with its integrated server).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
