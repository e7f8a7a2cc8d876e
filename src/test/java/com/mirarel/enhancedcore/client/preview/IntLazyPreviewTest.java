/*
 * Checks that preview widgets from LazyMultiblockPreviewWidget stay empty until their page is
 * prepared for display. Preparing with a JEI ingredient builder only collects materials. Preparing
 * with null builds a PatternPreviewWidget, and only in the page that is shown. clearAll empties
 * that widget again and raises the generation counter by one.
 */
package com.mirarel.enhancedcore.client.preview;

import static org.junit.jupiter.api.Assertions.*;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.pattern.MultiblockShapeInfo;
import com.gregtechceu.gtceu.integration.jei.multipage.MultiblockInfoWrapper;
import com.lowdragmc.lowdraglib.gui.widget.WidgetGroup;
import com.lowdragmc.lowdraglib.utils.BlockInfo;

import java.util.List;

import mezz.jei.library.gui.recipes.supplier.builder.IngredientSupplierBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.gtlcore.gtlcore.api.gui.PatternPreviewWidget;
import org.junit.jupiter.api.Test;

class IntLazyPreviewTest {
    @Test
    void onlyTheShownPageBuildsItsPreview() {
        MultiblockMachineDefinition definition = new MultiblockMachineDefinition(new ResourceLocation("gtceu", "int_preview"));
        BlockInfo casing = new BlockInfo(new Block(BlockBehaviour.Properties.m_284310_()));
        // The only shape is a row of casing, empty, casing, so the casing appears twice, yet the
        // indexer must receive a single stack.
        definition.setShapes(() -> List.of(new MultiblockShapeInfo(new BlockInfo[][][] {{{casing, BlockInfo.EMPTY, casing}}})));
        WidgetGroup shown = (WidgetGroup) LazyMultiblockPreviewWidget.create(definition);
        WidgetGroup other = (WidgetGroup) LazyMultiblockPreviewWidget.create(definition);
        MultiblockInfoWrapper page = new MultiblockInfoWrapper(definition, shown);

        // JEI's indexing pass takes the materials, once each, and builds no preview
        IngredientSupplierBuilder indexer = new IngredientSupplierBuilder();
        // prepare returns true for this indexing pass and false for the display pass below.
        assertTrue(LazyMultiblockPreviewWidget.prepare(indexer, page));
        assertEquals(1, indexer.stacks().size());
        assertTrue(shown.widgets.isEmpty());

        // The generation is read before the display pass, so the increment from clearAll can be
        // checked as exactly one.
        int generation = LazyMultiblockPreviewWidget.generation();
        assertFalse(LazyMultiblockPreviewWidget.prepare(null, page));
        assertInstanceOf(PatternPreviewWidget.class, shown.widgets.get(0));
        // other shares the definition but was never wrapped in a page, so the display pass leaves
        // it empty.
        assertTrue(other.widgets.isEmpty());

        LazyMultiblockPreviewWidget.clearAll();
        assertTrue(shown.widgets.isEmpty());
        assertEquals(generation + 1, LazyMultiblockPreviewWidget.generation());
    }
}
