/*
 * Holds one public raw HashMap that callers read and write directly.
 */
package state;

import java.util.HashMap;

public final class Registry {

	public final HashMap entries = new HashMap();

}
