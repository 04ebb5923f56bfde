// Plain stand-in for the MCDA host program's criterion, written from the Wizard's calls.
package edu.kit.mcda.core;

import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.normalization.AdjustedSimpleLinear;

import java.util.LinkedHashMap;

/**
 * Criterion with labels and descriptions per language, an inverse flag, a normalization and one
 * value function per alternative identifier.
 */
public class Criterion {


    // ==========================================
    final LinkedHashMap<String, String> labels = new LinkedHashMap<>();
    final LinkedHashMap<String, String> descriptions = new LinkedHashMap<>();
    final LinkedHashMap<String, ConstantFunction> valueFunctions = new LinkedHashMap<>();
    boolean inverse;
    AdjustedSimpleLinear normalization;


    // ==========================================
    public void setLabel(String _language, String _label) {
        labels.put(_language, _label);
    }

    public void setDescription(String _language, String _description) {
        descriptions.put(_language, _description);
    }

    public void setInverse(boolean _inverse) {
        inverse = _inverse;
    }

    public void setNormalizationMethod(AdjustedSimpleLinear _normalization) {
        normalization = _normalization;
    }

    public void setValueFunction(String _alternative, ConstantFunction _function) {
        valueFunctions.put(_alternative, _function);
    }
}
