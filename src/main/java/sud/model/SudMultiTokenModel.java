/*
 * Groups six separate token holders in fixed named fields, each null until assigned.
 */
package sud.model;

public final class SudMultiTokenModel {

    public SudTokenModel token1;
    public SudTokenModel token2;
    public SudTokenModel token3;
    public SudTokenModel token4;
    public SudTokenModel token5;
    public SudTokenModel token6;

}
