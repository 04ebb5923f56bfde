// Plain stand-in for the MCDA host program's normalization method, written from the Wizard's calls.
package edu.kit.mcda.core.normalization;

public class AdjustedSimpleLinear {

    @Override
    public String toString() {
        return "AdjustedSimpleLinear";
    }
}
