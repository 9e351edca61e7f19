/*
 * JUnit Theories supplier turning a parameter's @IntValues ints into one candidate assignment per
 * value, in array order.
 */
package app.testing;

import java.util.ArrayList;
import java.util.List;

import org.junit.experimental.theories.ParameterSignature;
import org.junit.experimental.theories.ParameterSupplier;
import org.junit.experimental.theories.PotentialAssignment;

/**
 * Custom ParameterSupplier for use with @Theory
 * 提供 {@link IntValues#ints()} 中的取值
 */
public class IntSupplier extends ParameterSupplier {
    
    @Override
    public List<PotentialAssignment> getValueSources(ParameterSignature signature) {
        List<PotentialAssignment> list = new ArrayList<>();

        // Assumes @IntValues is present; otherwise this is null and the loop throws
        // NullPointerException.
        IntValues ints = signature.getAnnotation(IntValues.class);
        for (int aInt : ints.ints())
            list.add(PotentialAssignment.forValue("ints", aInt));

        return list;
    }
}
