// Stand-in for FML's FMLClientSetupEvent (not the real game): posted once on the mod bus after common setup.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent(ModContainer container) { super(container); }
}
