// Stand-in for GTLCore's PreviewLifecycle: only the members this mod uses.
package org.gtlcore.gtlcore.client.preview;

public final class PreviewLifecycle {
    private PreviewLifecycle() {}

    public static void clear() {}
}
