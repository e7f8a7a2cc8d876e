// Stand-in for GTCEu's PatternError: only the members this mod uses.
package com.gregtechceu.gtceu.api.pattern.error;

public class PatternError {
    protected com.gregtechceu.gtceu.api.pattern.MultiblockState worldState;

    public void setWorldState(com.gregtechceu.gtceu.api.pattern.MultiblockState worldState) { this.worldState = worldState; }
}
