package app.model2

/**
 * Posted when the user's country or region has been saved.
 */
class CountryRegionChangeEvent
