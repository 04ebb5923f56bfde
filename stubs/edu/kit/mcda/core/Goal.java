// Plain stand-in for the MCDA host program's project goal, written from the Wizard's calls.
package edu.kit.mcda.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A project: label, description, alternatives and criteria by group. toString gives the readout
 * that the host shows.
 */
public class Goal {


    // ==========================================
    private String label;
    private String description;
    private final ArrayList<Alternative> alternatives = new ArrayList<>();
    private final LinkedHashMap<CriterionGroup, ArrayList<Criterion>> groups = new LinkedHashMap<>();


    // ==========================================
    public void setLabel(String _label) {
        label = _label;
    }

    public void setDescription(String _description) {
        description = _description;
    }


    // ==========================================
    public List<Alternative> getAlternatives() {
        return alternatives;
    }

    public void addAlternative(Alternative _alternative) {
        alternatives.add(_alternative);
    }


    // ==========================================
    public void groupsPut(CriterionGroup _group) {
        groups.putIfAbsent(_group, new ArrayList<>());
    }

    public List<CriterionGroup> groupsGetGroups(boolean _all) {
        // the stand-in has no nested groups, so _all changes nothing
        return new ArrayList<>(groups.keySet());
    }

    public void addCriterion(Criterion _criterion, CriterionGroup _group) {
        groupsPut(_group);
        groups.get(_group).add(_criterion);
    }


    // ==========================================
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("Project: "+label+" - "+description+"\n");
        for (Alternative tmpAlternative : alternatives) {
            text.append("Alternative ").append(tmpAlternative.getName())
                .append(" (").append(tmpAlternative.getIdentifier()).append(")\n");
        }
        groups.forEach((group, criteria) -> {
            DefaultCriterionGroup tmpGroup = (DefaultCriterionGroup)group;
            text.append("Group ").append(tmpGroup.labels).append(" - ").append(tmpGroup.descriptions).append("\n");
            for (Criterion tmpCriterion : criteria) {
                String values = alternatives.stream()
                        .filter(a -> tmpCriterion.valueFunctions.containsKey(a.getIdentifier()))
                        .map(a -> a.getName()+"="+tmpCriterion.valueFunctions.get(a.getIdentifier()))
                        .collect(Collectors.joining(", "));
                text.append("    Criterion ").append(tmpCriterion.labels).append(" - ").append(tmpCriterion.descriptions)
                    .append(", inverse ").append(tmpCriterion.inverse)
                    .append(", normalization ").append(tmpCriterion.normalization)
                    .append(", values {").append(values).append("}\n");
            }
        });
        return text.toString();
    }
}
