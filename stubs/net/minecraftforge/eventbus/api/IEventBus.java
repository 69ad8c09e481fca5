// Stand-in for Forge's event bus (net.minecraftforge:eventbus), which no registry here serves.
package net.minecraftforge.eventbus.api;

public interface IEventBus {

    /** An object's instance @SubscribeEvent methods, or a Class's static ones. */
    void register(Object target);

    /** Calls each listener that takes this event; true if the event was cancelled. */
    boolean post(Event event);
}
