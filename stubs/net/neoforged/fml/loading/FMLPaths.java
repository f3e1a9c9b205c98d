// Stand-in for FML's FMLPaths (not the real game): the game dir (system property perkacola.gameDir, else ./run) and its config dir.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config"), MODSDIR("mods");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() {
        Path game = Paths.get(System.getProperty("perkacola.gameDir", "run")).toAbsolutePath().normalize();
        return relative.isEmpty() ? game : game.resolve(relative);
    }
}
