package app.model2

/**
 * Posted whenever the @-member picker of a group chat closes.
 */
class AtUsersSelectDialogDismissEvent
