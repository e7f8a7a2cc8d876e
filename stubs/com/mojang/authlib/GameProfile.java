// Stand-in for authlib's GameProfile: only the members this mod uses.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    /**
     * Unlike authlib, this does not throw for a null id with a blank name.
     */
    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() { return name; }

    @Override public boolean equals(Object other) {
        return other instanceof GameProfile p && Objects.equals(id, p.id) && Objects.equals(name, p.name);
    }

    @Override public int hashCode() { return Objects.hash(id, name); }
}
