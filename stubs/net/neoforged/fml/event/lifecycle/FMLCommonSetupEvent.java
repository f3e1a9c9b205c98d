// Stand-in for FML's FMLCommonSetupEvent (not the real game): posted once on the mod bus after registration and config load.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent(ModContainer container) { super(container); }
}
