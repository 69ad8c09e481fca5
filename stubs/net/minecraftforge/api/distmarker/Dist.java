// Stand-in for Forge (net.minecraftforge), which no registry here serves: the sides the game runs on.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
