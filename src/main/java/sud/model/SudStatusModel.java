/*
 * Bare status holder with an integer code and a message string.
 */
package sud.model;

public final class SudStatusModel {

    public int code;
    public String msg;
}
