// Plain stand-in for the MCDA host program's criterion group, written from the Wizard's calls.
package edu.kit.mcda.core;

import java.util.LinkedHashMap;

/**
 * Group with labels and descriptions per language. The default entry is filled by the first one
 * set, unless it was set before.
 */
public class DefaultCriterionGroup implements CriterionGroup {


    // ==========================================
    private static final String DEFAULT = "default";


    // ==========================================
    final LinkedHashMap<String, String> labels = new LinkedHashMap<>();
    final LinkedHashMap<String, String> descriptions = new LinkedHashMap<>();


    // ==========================================
    public String getLabel() {
        return labels.get(DEFAULT);
    }

    public void setLabel(String _label) {
        labels.put(DEFAULT, _label);
    }

    public void setLabel(String _language, String _label) {
        labels.putIfAbsent(DEFAULT, _label);
        labels.put(_language, _label);
    }

    public void setDescription(String _description) {
        descriptions.put(DEFAULT, _description);
    }

    public void setDescription(String _language, String _description) {
        descriptions.putIfAbsent(DEFAULT, _description);
        descriptions.put(_language, _description);
    }
}
