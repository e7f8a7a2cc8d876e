// Stand-in for GTLCore's PreviewShapeCache: only the members this mod uses.
package org.gtlcore.gtlcore.client.preview;

public final class PreviewShapeCache {
    private PreviewShapeCache() {}

    public static void clear() {}
}
