/*
 * Mutable holder for a result code and message.
 */
package sud.model;

public final class SudResultModel {

    public int code;
    public String msg;

    @Override
    public final String toString() {
        // String concatenation turns a null msg into the text null between the quotes.
        return "SudResultModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
