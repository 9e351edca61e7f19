package app.model2;

/**
 * Posted when a relation has been dissolved: the relation (offset) and the kind of change (index).
 */
public class Cursor2 {
    private long offset;
    private int index;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
