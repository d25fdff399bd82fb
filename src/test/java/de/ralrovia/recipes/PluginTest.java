/*
 * Base class for the server tests. start builds a StandInServer in a temporary folder that is new
 * for each test, loads and enables ExtendedRecipes and joins alice; the helpers send scripted
 * actions and read the output. Recipe files must be written with recipeFile before start, because
 * enabling the plug-in loads them.
 */
package de.ralrovia.recipes;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the stand-in server with the plug-in loaded from its plugin.yml, and alice on it.
 */
abstract class PluginTest {

    @TempDir
    File serverFolder;

    StandInServer server;
    ExtendedRecipes plugin;
    StandInPlayer alice;

    File recipesFolder() {
        return new File(serverFolder, "plugins/ExtendedRecipes/recipes");
    }

    void recipeFile(String path, String yaml) throws IOException {
        File file = new File(recipesFolder(), path);
        // Creates sub-folders such as smelting/ for nested paths.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
    }

    void start() throws Exception {
        server = new StandInServer(serverFolder, null);
        plugin = (ExtendedRecipes) server.loadPlugin(getClass().getClassLoader());
        server.enablePlugin();
        alice = server.join("alice");
    }

    void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    ItemStack slot(int rawSlot) {
        // Reads alice's open view by raw slot, so it throws when no screen is open and
        // getOpenInventory is null.
        return alice.getOpenInventory().getItem(rawSlot);
    }

    boolean printed(String line) {
        return server.getOutput().contains(line);
    }

    long count(String line) {
        // Counts only exact matches, once for each printed occurrence.
        return server.getOutput().stream().filter(line::equals).count();
    }

    @AfterEach
    void stop() {
        // Skips tests that never called start, and tests whose plug-in is already disabled.
        if (plugin != null && plugin.isEnabled()) {
            server.disablePlugin();
        }
    }
}
