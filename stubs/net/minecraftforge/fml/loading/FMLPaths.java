// Stand-in for Forge (net.minecraftforge), which no registry here serves: the folders of the game dir.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir;

    public static void loadAbsolutePaths(Path rootPath) {
        // Unlike Forge, this stub does not create the config folder.
        gameDir = rootPath;
    }

    /** <game dir>/config */
    public Path get() {
        return gameDir.resolve("config");
    }
}
