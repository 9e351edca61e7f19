/*
 * Media entry with an id, a name, and raw JSON arrays of items and urls.
 */
package sud.model;

import org.json.JSONArray;

public final class SudMediaListModel {

    public String id;
    public String name;
    public JSONArray items;
    public JSONArray urls;
}
