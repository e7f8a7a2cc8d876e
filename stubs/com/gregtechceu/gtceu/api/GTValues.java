// Stand-in for GTCEu's GTValues: only the members this mod uses (the voltage table and tier names).
package com.gregtechceu.gtceu.api;

public class GTValues {
    public static final long[] V = {8, 32, 128, 512, 2048, 8192, 32768, 131072, 524288, 2097152, 8388608, 33554432,
            134217728, 536870912, Integer.MAX_VALUE};
    public static final String[] VNF = {"ULV", "LV", "MV", "HV", "EV", "IV", "LuV", "ZPM", "UV", "UHV", "UEV", "UIV",
            "UXV", "OpV", "MAX"};
}
