package com.mitavio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the maker's property-file helpers: the file dir/sub/name, folders made on save.
 */
public class PropertyTool {
    public static Properties loadProperty(File dir, String sub, String name) throws IOException {
        Properties prop = new Properties();
        try (InputStream in = new FileInputStream(new File(new File(dir, sub), name))) {
            prop.load(in);
        }
        return prop;
    }

    public static void saveProperty(Properties prop, File dir, String sub, String name) throws IOException {
        File folder = new File(dir, sub);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            prop.store(out, null);
        }
    }
}
