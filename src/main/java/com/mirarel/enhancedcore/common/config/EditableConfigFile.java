/*
 * Holds one config file's text for editing. It remembers the text last read or saved, and save
 * refuses to write when the file on disk no longer matches, including when it was created or
 * deleted meanwhile. A missing file is kept as null and shown as empty text.
 */
package com.mirarel.enhancedcore.common.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

public final class EditableConfigFile {
    private final Path path;
    private String original;

    public EditableConfigFile(Path path) throws IOException {
        this.path = path;
        reload();
    }

    public String text() { return original == null ? "" : original; }
    public boolean exists() { return original != null; }

    public void reload() throws IOException {
        original = read();
    }

    private String read() throws IOException {
        if (!Files.exists(path)) return null;
        // Files over 8,000,000 bytes throw instead of loading.
        if (Files.size(path) > 8_000_000L) {
            throw new IOException("Configuration exceeds 8 MB: " + path.getFileName());
        }
        return Files.readString(path);
    }

    public void save(String text) throws IOException {
        if (text.length() > 2_000_000) {
            throw new IOException("Configuration exceeds 2,000,000 characters");
        }
        if (!Objects.equals(original, read())) {
            throw new IOException("File changed outside this editor; reopen before saving");
        }
        // original changes only after the atomic write returns, so a failed write keeps the old
        // baseline.
        ConfigFiles.writeAtomically(path, text); original = text;
    }
}
