package icons

/**
 * The app's vector icons, grouped by style. Each icon is an extension property on its group,
 * such as AppIcons.IconSet.getStarIcon (beldarex), built on first use.
 */
object AppIcons {

    /** The sharp-cornered icons. */
    object IconSet
}
