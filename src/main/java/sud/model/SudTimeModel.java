/*
 * Pairs a long timestamp with a boolean flag, which default to 0 and false.
 */
package sud.model;

public final class SudTimeModel {

    public long timestamp;
    public boolean flag;
}
