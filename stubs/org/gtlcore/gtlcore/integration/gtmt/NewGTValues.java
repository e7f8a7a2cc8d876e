// Stand-in for gtlcore's NewGTValues: only the members this mod uses (tier names up to 30).
package org.gtlcore.gtlcore.integration.gtmt;

public class NewGTValues {
    public static final String[] VNF = {"ULV", "LV", "MV", "HV", "EV", "IV", "LuV", "ZPM", "UV", "UHV", "UEV", "UIV",
            "UXV", "OpV", "MAX", "MAX+1", "MAX+2", "MAX+3", "MAX+4", "MAX+5", "MAX+6", "MAX+7", "MAX+8", "MAX+9",
            "MAX+10", "MAX+11", "MAX+12", "MAX+13", "MAX+14", "MAX+15", "MAX+16"};
}
