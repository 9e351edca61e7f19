package event

/**
 * Posted when the main screen has opened after sign-in or the profile set-up; the sign-in and profile
 * screens close.
 */
class RequiredInfoEvent
