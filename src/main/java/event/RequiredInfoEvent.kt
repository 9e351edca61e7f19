package event

/**
 * Posted when the main screen has opened after sign-in; the sign-in and profile screens close.
 */
class RequiredInfoEvent
