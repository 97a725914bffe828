// Stand-in for the ad network SDK's Campaign: one ad of the inventory that the host app ships, a
// properties file named by the system property "mtg.ads" and keyed by unit id
// ("<unit>.title", ".desc", ".icon", ".image", ".call", ".rating", ".seconds", ".reward",
// ".amount"). Relative image paths resolve against that file's folder.
package com.mintegral.msdk.out;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Campaign {

    private final Properties mAds;
    private final File mFolder;
    private final String mUnitId;

    private Campaign(Properties ads, File folder, String unitId) {
        mAds = ads;
        mFolder = folder;
        mUnitId = unitId;
    }

    /** The unit's ad, or null when the inventory has no entry for it (no fill). */
    static Campaign find(String unitId) {
        // Here campaigns come from a local file; the SDK gets them from the ad network after a
        // request.
        File file = new File(System.getProperty("mtg.ads", "")).getAbsoluteFile();
        Properties ads = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            ads.load(reader);
        } catch (IOException e) {
            return null;
        }
        for (String key : ads.stringPropertyNames()) {
            if (key.startsWith(unitId + ".")) {
                return new Campaign(ads, file.getParentFile(), unitId);
            }
        }
        return null;
    }

    String get(String key) {
        return mAds.getProperty(mUnitId + "." + key);
    }

    double getNumber(String key) {
        String value = get(key);
        return value == null ? 0 : Double.parseDouble(value);
    }

    public String getAppName() {
        return get("title");
    }

    public String getAppDesc() {
        return get("desc");
    }

    public String getAdCall() {
        return get("call");
    }

    public String getIconUrl() {
        return resolve(get("icon"));
    }

    public String getImageUrl() {
        return resolve(get("image"));
    }

    public double getRating() {
        return getNumber("rating");
    }

    private String resolve(String path) {
        if (path == null || path.isEmpty() || path.contains("://") || new File(path).isAbsolute()) {
            return path;
        }
        return new File(mFolder, path).getPath();
    }
}
