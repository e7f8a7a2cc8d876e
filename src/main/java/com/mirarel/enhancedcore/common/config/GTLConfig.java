/*
 * The mod's COMMON Forge config, stored as GTL-Enhancedcore/common.toml. Its one section,
 * [claim_replacement_terminal], holds the switch for claim replacement (default true) and the
 * number of ticks between replacements (default 5, within 1..200), the same keys and bounds that
 * ConfigCatalog.claimSettings reads. ServerConfigEditor.applyCommon sets both values live after an
 * edited file is saved.
 */
package com.mirarel.enhancedcore.common.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class GTLConfig {
    public static final String FILE = "GTL-Enhancedcore/common.toml";
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue CLAIM_REPLACEMENT_ENABLED;
    public static final ForgeConfigSpec.IntValue CLAIM_REPLACEMENT_INTERVAL_TICKS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("claim_replacement_terminal");
        CLAIM_REPLACEMENT_ENABLED = builder.comment("Allow claim replacement requests").define("enabled", true);
        CLAIM_REPLACEMENT_INTERVAL_TICKS = builder.comment("Ticks between two replacements")
                .defineInRange("replace_interval_ticks", 5, 1, 200);
        builder.pop();
        SPEC = builder.build();
    }

    private GTLConfig() {}
}
