/*
 * Runs the same text sequence on Goal and on Indicator: a label set only for German is returned
 * for English, a text set without a language does not override the German one, an emptied German
 * text falls back to it, and once that is nulled too the text "No description" appears.
 */
package edu.kit.esd.mcda;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Texts per language of the SDG goals and indicators.
 */
class GoalIndicatorTest {

    @Test
    void goalTextsFallBackReplaceAndClear() {
        Goal goal = new Goal();
        goal.setLabel("de", "SDG 1");
        goal.setDescription("de", "Armut beenden");
        assertEquals("SDG 1", goal.getLabel("en"));
        assertEquals("Armut beenden", goal.getDescription());
        goal.setDescription("End poverty");
        assertEquals("Armut beenden", goal.getDescription("de"));
        goal.setDescription("de", "");
        assertEquals("End poverty", goal.getDescription("de"));
        // With the German text already emptied, nulling the language-free text leaves no text in
        // any language.
        goal.setDescription(null);
        assertEquals("No description", goal.getDescription("en"));
    }

    @Test
    void indicatorTextsFallBackReplaceAndClear() {
        Indicator indicator = new Indicator();
        indicator.setLabel("de", "1.1.1");
        indicator.setDescription("de", "Anteil");
        assertEquals("1.1.1", indicator.getLabel("en"));
        assertEquals("Anteil", indicator.getDescription());
        indicator.setDescription("Proportion");
        assertEquals("Anteil", indicator.getDescription("de"));
        indicator.setDescription("de", "");
        assertEquals("Proportion", indicator.getDescription("de"));
        indicator.setDescription(null);
        assertEquals("No description", indicator.getDescription("en"));
    }
}
