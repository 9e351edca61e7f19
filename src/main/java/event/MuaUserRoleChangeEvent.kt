package event

/**
 * Posted when the server reports a change of the user's roles; the stored role flag is already updated.
 */
class MuaUserRoleChangeEvent
