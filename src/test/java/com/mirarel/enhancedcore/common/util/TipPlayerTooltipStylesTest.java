package com.mirarel.enhancedcore.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class TipPlayerTooltipStylesTest {
    @Test
    void rainbowColoursEachCharacterOfTheText() {
        Component credit = PlayerTooltipStyles.rainbow("tooltip.gtl_enhancedcore.credit_modified");
        // No language is loaded here, so the key stands for its text.
        assertEquals("tooltip.gtl_enhancedcore.credit_modified", credit.getString());
        List<Integer> colours = credit.m_7360_().stream().map(part -> part.m_7383_().color()).toList();
        assertEquals(credit.getString().length(), colours.size());
        assertTrue(colours.stream().allMatch(c -> c != null), colours.toString());
        assertTrue(colours.stream().distinct().count() > 5, colours.toString());
    }
}
