package app.model2

/**
 * Posted to open the gift panel, for example from a web page.
 */
class OpenSendGiftEvent
