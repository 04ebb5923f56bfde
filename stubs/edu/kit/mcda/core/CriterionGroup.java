// Plain stand-in for the MCDA host program's criterion group type, written from the Wizard's calls.
package edu.kit.mcda.core;

public interface CriterionGroup {

    String getLabel();
}
