// Stand-in for GTCEu's IO: only the members this mod uses.
package com.gregtechceu.gtceu.api.capability.recipe;

public enum IO { IN, OUT, BOTH, NONE }
