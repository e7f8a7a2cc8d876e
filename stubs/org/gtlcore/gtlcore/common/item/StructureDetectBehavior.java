// Stand-in for GTL Core's StructureDetectBehavior: the mixin target only.
package org.gtlcore.gtlcore.common.item;

public class StructureDetectBehavior {
}
