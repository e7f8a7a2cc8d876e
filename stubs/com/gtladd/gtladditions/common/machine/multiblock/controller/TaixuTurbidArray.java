// Stand-in for GTLAdditions' TaixuTurbidArray: only the members this mod uses.
package com.gtladd.gtladditions.common.machine.multiblock.controller;

public class TaixuTurbidArray {
    public static final class Companion {
        public static class TaixuTurbidArrayLogic {
        }
    }
}
