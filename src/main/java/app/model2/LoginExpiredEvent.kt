package app.model2

/**
 * Posted when the server says the session is over (codes 44003, 1001, 1002): the user must sign
 * in again.
 */
class LoginExpiredEvent
