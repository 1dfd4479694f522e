/*
 * Turns JSON text into a list of maps, copying every key of each row.
 */
package z.com.systemutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JSONUtils {

	/** The "rows" array of the JSON text, one map per row (empty list when the text is no such JSON). */
	public static ArrayList<HashMap<String, Object>> getListfromJsonRows(String json) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray rows = new JSONObject(json).getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (Iterator<String> keys = row.keys(); keys.hasNext();) {
					String key = keys.next();
					// Values stay org.json types. Nested objects stay JSONObject or JSONArray, and
					// null is JSONObject.NULL.
					map.put(key, row.get(key));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
