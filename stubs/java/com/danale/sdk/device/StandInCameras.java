// Stand-in for the cameras the Danale cloud reaches: the registry of stand-in cameras read from the settings file.
package com.danale.sdk.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One camera per line of stubs/cameras.properties (or the file named by the system property
 * danale.stub.cameras): key=value pairs separated by ';' (id, type, name, online, ...).
 */
public final class StandInCameras {
    public static final String FILE_PROPERTY = "danale.stub.cameras";
    public static final String DEFAULT_FILE = "stubs/cameras.properties";

    private static Map<String, StandInCamera> cameras;

    private StandInCameras() {
    }

    private static synchronized Map<String, StandInCamera> cameras() {
        if (cameras == null) {
            reload();
        }
        return cameras;
    }

    /** Reads the settings file again: every camera starts over with its first settings. */
    public static synchronized void reload() {
        Map<String, StandInCamera> map = new LinkedHashMap<>();
        File file = new File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
        if (file.isFile()) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    Map<String, String> setup = new LinkedHashMap<>();
                    for (String pair : line.split(";")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            setup.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                        }
                    }
                    if (setup.get("id") != null && !setup.get("id").isEmpty()) {
                        map.put(setup.get("id"), new StandInCamera(setup));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        cameras = map;
    }

    /** The ids of all cameras, in file order. */
    public static List<String> ids() {
        return new ArrayList<>(cameras().keySet());
    }

    /** The camera with this id, or null. */
    public static StandInCamera get(String id) {
        return id == null ? null : cameras().get(id);
    }

    /** The camera reachable at this LAN address, or null. */
    public static StandInCamera atAddress(String ip) {
        for (StandInCamera camera : cameras().values()) {
            if (camera.getIp().equals(ip)) {
                return camera;
            }
        }
        return null;
    }
}
