// Stand-in for GTCEu's RecipeLogic: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.trait;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.lowdragmc.lowdraglib.syncdata.field.ManagedFieldHolder;

import java.util.List;

import net.minecraft.network.chat.Component;

public class RecipeLogic implements org.gtlcore.gtlcore.api.machine.trait.ILockRecipe {
    public enum Status { IDLE, WORKING, WAITING, SUSPEND }

    public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(RecipeLogic.class);
    public final IRecipeLogicMachine machine;
    protected Status status = Status.IDLE;
    protected boolean isActive = true;
    protected int progress;
    protected int duration;
    protected GTRecipe lastRecipe;
    protected GTRecipe lastOriginRecipe;
    protected boolean recipeDirty;
    public List<GTRecipe> lastFailedMatches;

    public RecipeLogic(IRecipeLogicMachine machine) {
        this.machine = machine;
    }

    public MetaMachine getMachine() {
        return (MetaMachine) machine;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isWorking() {
        return status == Status.WORKING;
    }

    public boolean isWorkingEnabled() {
        return isActive;
    }

    public void setWorkingEnabled(boolean enabled) {
        isActive = enabled;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDuration() {
        return duration;
    }

    /** Host side. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public GTRecipe getLastRecipe() {
        return lastRecipe;
    }

    /** Host side. */
    public void setLastRecipe(GTRecipe recipe) {
        lastRecipe = recipe;
    }

    public ManagedFieldHolder getFieldHolder() { return MANAGED_FIELD_HOLDER; }

    public boolean isActive() { return status == Status.WORKING; }

    /**
     * The reason is dropped in this stub, while GTCEu also keeps it as the waiting reason it
     * shows.
     */
    public void setWaiting(Component reason) { status = Status.WAITING; }

    /**
     * Empty in this stub, as are findAndHandleRecipe, onRecipeFinish and setupRecipe, unlike
     * GTCEu, where these search for, start, run and finish recipes.
     */
    public void serverTick() {}

    public void findAndHandleRecipe() {}

    public void onRecipeFinish() {}

    public void setupRecipe(GTRecipe recipe) {}

    public void updateTickSubscription() {}

    public void markLastRecipeDirty() { recipeDirty = true; }

    public double getProgressPercent() { return duration == 0 ? 0.0 : progress / (duration * 1.0); }

    /** gtlcore's ILockRecipe: no recipe is locked. */
    @Override public boolean isLock() { return false; }

    @Override public GTRecipe getLockRecipe() { return null; }
}
