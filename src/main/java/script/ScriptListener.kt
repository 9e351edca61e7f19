package script

/**
 * Hears from one slot (position 1 to 3) of the chat script editor (MuaItemScriptEdit).
 */
interface ScriptListener {

    /**
     * The slot's image area was tapped, so a picture is to be picked for it.
     */
    fun onScriptFocus(position: Int)

    /**
     * The slot starts playing its voice, so any other slot's playback is to stop.
     */
    fun onScriptLeave(position: Int)
}
