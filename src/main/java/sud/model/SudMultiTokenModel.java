package sud.model;

import token.TokenEntry;

public final class SudMultiTokenModel {

    /**
     * The six entries are independent, and any of them may be null.
     */
    public TokenEntry token1;
    public TokenEntry token2;
    public TokenEntry token3;
    public TokenEntry token4;
    public TokenEntry token5;
    public TokenEntry token6;

}
