/*
 * Holds one optional text value, which is null until assigned.
 */
package app.model2

class TextHolder(var text: String? = null)
