// Helper of the SemFloatingFeature/SemCscFeature stand-ins: reads a vendor feature file of <Key>value</Key> elements.
package com.samsung.android.feature;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

final class FeatureFile {
    private final Map<String, String> values = new HashMap<>();

    FeatureFile(String path) {
        File file = new File(path);
        if (!file.canRead()) return;
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) key = parser.getName();
                else if (event == XmlPullParser.TEXT && key != null) values.put(key, parser.getText().trim());
                else if (event == XmlPullParser.END_TAG) key = null;
            }
        } catch (Exception e) {
            values.clear();
        }
    }

    String getString(String key, String def) {
        String value = values.get(key);
        return value != null ? value : def;
    }

    boolean getBoolean(String key, boolean def) {
        String value = values.get(key);
        return value != null ? Boolean.parseBoolean(value) : def;
    }

    int getInt(String key, int def) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
