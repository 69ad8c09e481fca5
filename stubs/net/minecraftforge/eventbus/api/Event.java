// Stand-in for Forge's event bus (net.minecraftforge:eventbus), which no registry here serves: an event.
package net.minecraftforge.eventbus.api;

public class Event {

    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Any event can be cancelled here, unlike Forge, which throws for an event not marked
     * cancelable.
     */
    public void setCanceled(boolean cancel) {
        this.canceled = cancel;
    }
}
