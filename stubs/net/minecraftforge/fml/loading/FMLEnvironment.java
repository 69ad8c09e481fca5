// Stand-in for Forge (net.minecraftforge), which no registry here serves: the side that runs, set by the host.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Null until the host sets it, whereas in Forge it is final and fixed at load.
     */
    public static Dist dist;
}
