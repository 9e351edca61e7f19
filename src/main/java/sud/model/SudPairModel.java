/*
 * Simple name/value string pair with public mutable fields and no checks.
 */
package sud.model;

public final class SudPairModel {

    public String name;

    public String value;
}
