/*
 * Recursively collects the files ending in .yml under the recipes folder inside the data folder of
 * ExtendedRecipes.get(), returning them as a set.
 */
package de.ralrovia.recipes.util;

import de.ralrovia.recipes.ExtendedRecipes;

import java.io.File;
import java.io.FileFilter;
import java.util.HashSet;
import java.util.Set;

public class FileUtils {


    public static Set<File> getAllRecipeFiles() {
        File base = new File(ExtendedRecipes.get().getDataFolder(), "recipes");
        return getAllRecipeFiles(base, f -> f.getName().endsWith(".yml"));
    }

    private static Set<File> getAllRecipeFiles(File base, FileFilter filter) {
        Set<File> files = new HashSet<>();

        // The filter is tested only on plain files; folders are descended into whatever their
        // name, and a null filter accepts every file.
        if (base.isFile()) {
            if (filter == null || filter.accept(base)) {
                files.add(base);
            }
            return files;
        }

        //null if the folder does not exist or can not be read.
        File[] children = base.listFiles();
        if (children == null) {
            return files;
        }

        for (File file : children) {
            // Each child's result set is merged in, so a missing recipes folder yields an empty
            // set.
            files.addAll(getAllRecipeFiles(file, filter));
        }

        return files;
    }
}
