package radio

/**
 * State of the main screen that several pages read: which main tab is selected (the radio tab is
 * index 1), whether the update prompt is open, and whether the new-user task dialog should open
 * by itself (after a sign-up, until it has opened once).
 */
object RadioTabState {

    const val RADIO_TAB_INDEX = 1

    private var selectedTab = 0

    private var showNewUserDialog = false

    /**
     * True while the update prompt is open.
     */
    var isEnabled = false

    fun select(index: Int) {
        selectedTab = index
    }

    fun isTabSelected(): Boolean = selectedTab == RADIO_TAB_INDEX

    /**
     * A new sign-up opens the new-user task dialog on its own once.
     */
    fun setRegisterState(isRegister: Boolean) {
        showNewUserDialog = isRegister
    }

    fun shouldShowDialog(): Boolean = showNewUserDialog

    fun setShouldShowDialog(show: Boolean) {
        showNewUserDialog = show
    }

    /**
     * While the update prompt is open the new-user task shows only its entrance icon.
     */
    fun isEntranceShown(): Boolean = isEnabled
}
