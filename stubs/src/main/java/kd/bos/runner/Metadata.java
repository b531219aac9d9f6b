/*
 * Part of the host platform stand-in: the metadata that the platform would hold, read from
 * metadata.properties on the class path: the classes registered for each entity operation, and
 * the display names of fields.
 */
package kd.bos.runner;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class Metadata {

    private static final String DISPLAY_NAME = "displayname.";

    private static Properties properties;

    private Metadata() {
    }

    private static synchronized Properties properties() {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = Metadata.class.getResourceAsStream("/metadata.properties")) {
                if (in != null) {
                    properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return properties;
    }

    /**
     * The class names registered for ENTITY.OPERATION, in their order.
     */
    public static List<String> classes(String entity, String operation) {
        List<String> classes = new ArrayList<>();
        for (String name : properties().getProperty(entity + "." + operation, "").split(",")) {
            if (!name.isBlank()) {
                classes.add(name.trim());
            }
        }
        return classes;
    }

    /**
     * Field name to display name, for the fields of the entity that have one.
     */
    public static Map<String, String> displayNames(String entity) {
        Map<String, String> names = new LinkedHashMap<>();
        String prefix = DISPLAY_NAME + entity + ".";
        for (String key : properties().stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                names.put(key.substring(prefix.length()), properties().getProperty(key));
            }
        }
        return names;
    }
}
