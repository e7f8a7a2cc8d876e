// Stand-in for GTCEu's PatternStringError: only the members this mod uses.
package com.gregtechceu.gtceu.api.pattern.error;

public class PatternStringError extends PatternError {
    public final String translateKey;

    public PatternStringError(String translateKey) {
        this.translateKey = translateKey;
    }
}
