// Stand-in for NeoForge's ServerStartingEvent (not the real game): posted on NeoForge.EVENT_BUS once the host's server (overworld) is up.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {
}
