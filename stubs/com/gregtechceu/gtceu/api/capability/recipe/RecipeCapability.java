// Stand-in for GTCEu's RecipeCapability: only the members this mod uses.
package com.gregtechceu.gtceu.api.capability.recipe;

public abstract class RecipeCapability<T> {
    public final String name;

    protected RecipeCapability(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public T of(Object o) {
        return (T) o;
    }
}
