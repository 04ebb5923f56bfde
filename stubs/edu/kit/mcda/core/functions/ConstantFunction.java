// Plain stand-in for the MCDA host program's constant value function, written from the Wizard's calls.
package edu.kit.mcda.core.functions;

public class ConstantFunction {

    private final double value;

    public ConstantFunction(double _value) {
        value = _value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
