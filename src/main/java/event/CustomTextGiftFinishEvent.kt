package event

/**
 * Posted when sending a custom-text gift has finished; the gift dialog leaves its sending state.
 */
class CustomTextGiftFinishEvent
