/*
 * Parses preview.properties, shared by the client config and the file validator. A missing
 * previewLayers key means true; only true or false, in any case and after trimming, is accepted.
 */
package com.mirarel.enhancedcore.common.config;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class PreviewLayerSettings {
    private PreviewLayerSettings() {}

    public static boolean parse(String text) {
        Properties p = new Properties();
        try {
            p.load(new StringReader(text));
        } catch (IOException impossible) {
            throw new UncheckedIOException(impossible);
        }
        String value = p.getProperty("previewLayers", "true").trim();
        if (value.equalsIgnoreCase("true")) return true;
        if (value.equalsIgnoreCase("false")) return false;
        throw new IllegalArgumentException("previewLayers: expected true / false");
    }
}
