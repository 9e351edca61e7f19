package app.helper;

/**
 * 工具类
 */
public final class Helper {

    /**
     * 什么都不干
     */
    public static void noOp() {}

}
