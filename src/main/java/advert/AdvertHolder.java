/*
 * Final class with no members, usable only through its implicit constructor.
 */
package advert;

public final class AdvertHolder {
}
