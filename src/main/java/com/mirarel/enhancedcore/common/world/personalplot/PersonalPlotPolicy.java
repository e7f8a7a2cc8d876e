/*
 * Rules split by server kind: a dedicated server allows template edits by operators and creation
 * from an active template, otherwise only the owner may customize or create.
 */
package com.mirarel.enhancedcore.common.world.personalplot;

/** Pure access rules for personal plot actions. */
public final class PersonalPlotPolicy {

    private PersonalPlotPolicy() {}

    public static boolean customize(boolean dedicated, boolean singleplayerOwner) {
        return !dedicated && singleplayerOwner;
    }

    public static boolean editTemplate(boolean dedicated, boolean operator) {
        return dedicated && operator;
    }

    public static boolean create(boolean dedicated, boolean owner, boolean activeTemplate, boolean alreadyOwned) {
        // Example: dedicated with no active template gives false, and a player who already owns a
        // plot always gets false.
        return !alreadyOwned && (dedicated ? activeTemplate : owner);
    }
}
