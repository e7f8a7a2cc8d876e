// Stand-in for GTLCore's PreviewRendererAccess: only the members this mod uses.
package org.gtlcore.gtlcore.client.preview;

public interface PreviewRendererAccess {
    void gtlcore$previewKey(Object key);
}
