// Stand-in for the Sud game SDK's GameViewInfoModel (renamed package tech.renlefen.gip, no artifact
// served): how the game view sits in the room screen. The stand-in draws no game; it only holds it.
package tech.renlefen.gip.SudGIPWrapper.model;

/**
 * The game's insets in the room screen and which parts of the game's own UI it hides.
 */
public class GameViewInfoModel {

    public GameUi ui = new GameUi();

    /** Insets of the game area from the screen edges, in pixels. */
    public static class GameViewRectModel {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class GameUi {
        public Ping ping = new Ping();
    }

    /** The network ping badge of the game. */
    public static class Ping {
        public boolean hide;
    }
}
