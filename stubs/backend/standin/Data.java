/*
 * The stand-in backend: the data files in stubs/data, one JSON file an area, read afresh on
 * reset. Areas keep what calls change in these objects, so later answers show it.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Data {
    private final File dir;
    private final Map<String, JsonObject> files = new HashMap<>();

    Data(String dir) {
        this.dir = new File(dir);
    }

    public File dir() {
        return dir;
    }

    /** The file stubs/data/&lt;name&gt;.json as it stands now, with the changes made since the last reset. */
    public synchronized JsonObject get(String name) {
        JsonObject json = files.get(name);
        if (json == null) {
            try {
                json = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name + ".json").toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in data " + name, e);
            }
            files.put(name, json);
        }
        return json;
    }

    synchronized void reload() {
        files.clear();
    }
}
