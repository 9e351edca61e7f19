package mention;

/**
 * A user that can be mentioned with "@name" in a message: the room member or group member picked
 * for the mention, with the range its "@name " text takes in the input.
 */
public interface AtUser {

    long getUid();

    String getUserName();

    /**
     * True for the "@all" entry, which mentions everyone rather than one user.
     */
    boolean isAtAllUser();

    int getStartIndex();

    void setStartIndex(int startIndex);

    int getEndIndex();

    void setEndIndex(int endIndex);
}
