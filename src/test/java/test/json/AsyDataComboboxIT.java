/*
 * Posts to /AsyData_combobox for the currency dictionary, sorted by ITEMID descending, with a page
 * of one row. In the JSON, totalProperty counts all matching rows (2) while root holds only the
 * page. In each row the first asy_config column becomes value, the second becomes text, and
 * further columns keep their own names.
 */
package test.json;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

import com.privenex.WebClient;

/** The value/text list of /AsyData_combobox (its SQL is an expression: a quoted string). */
public class AsyDataComboboxIT {

    @Test
    public void theCurrencyDictionaryGivesValueTextAndTheFurtherColumns() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        JSONObject data = JSONObject.fromObject(c.post("/AsyData_combobox", new String[] { "sql",
                "\"select ITEMID, ITEMVAL, TYPEDESC from SINGLELEVELDIC where TYPEID='currency'\"", "datasource",
                "workflow.cfg.xml", "asy_config", "ITEMID,ITEMVAL,TYPEDESC", "sort", "ITEMID", "dir", "DESC", "start", "0",
                "limit", "1" }));
        assertEquals(2, data.getInt("totalProperty"));
        JSONArray root = data.getJSONArray("root");
        assertEquals(1, root.size());
        assertEquals("{\"value\":\"14\",\"text\":\"USD\",\"TYPEDESC\":\"currency\"}", root.getJSONObject(0).toString());
    }
}
