/*
 * Posts grid queries to /getjson as the admin and compares single columns of the JSON it returns.
 * Each test sends a base SQL and the datasource, plus paging, sort, filter or where parameters,
 * and reads totalProperty and root. grid logs in on first use and then reuses the client; because
 * JUnit builds a new instance for each test method, that means one login per test.
 */
package test.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

import com.privenex.WebClient;

/** The grid rows of /getjson, and how it builds its paging, sort and filter SQL. */
public class GetjsonIT {

    /** the seeded rates only (other tests add rates of later dates) */
    static final String SEEDED = "select CCY, PRICE, EFTDATE, REMARK from PUBFXRATE where BASECCY='01' and EFTDATE like '2009-01-0%'";

    /**
     * Null until grid or the first test logs in.
     */
    private WebClient c;

    private JSONObject grid(String[] params) throws Exception {
        if (c == null)
            c = WebClient.login("admin", "admin");
        return JSONObject.fromObject(c.post("/getjson", params));
    }

    /**
     * Joins one field of every row of root with commas; for example PRICE values 0.8817 and 0.8815
     * give "0.8817,0.8815".
     */
    static String column(JSONObject data, String name) {
        JSONArray root = data.getJSONArray("root");
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < root.size(); i++)
            s.append(i > 0 ? "," : "").append(root.getJSONObject(i).get(name));
        return s.toString();
    }

    @Test
    public void theGridScreenOfTheMenuReadsTheRatesPageByPageSortedAndFiltered() throws Exception {
        c = WebClient.login("admin", "admin");
        // Menu entry 00000550 must lead to the grid page, and that page must call /getjson.
        assertTrue(c.get("/portal/sqlSearch.jsp?pid=00000550").indexOf("Code=\"/grid/fxrate.jsp\"") > 0);
        assertTrue(c.get("/grid/fxrate.jsp").indexOf("/getjson") > 0);

        String[] page = { "sql", SEEDED, "datasource", "chdc.cfg.xml", "start", "0", "limit", "5", "sort", "PRICE", "dir",
                "DESC" };
        JSONObject first = grid(page);
        // totalProperty counts all 12 seeded rows even though limit 5 returns only five.
        assertEquals(12, first.getInt("totalProperty"));
        assertEquals("10.0236,9.9185,9.496,9.3265,7.559", column(first, "PRICE"));
        // page[5] is the value after "start": starting at 10 with limit 5 leaves the last two of
        // the 12 rows.
        page[5] = "10";
        assertEquals("0.8817,0.8815", column(grid(page), "PRICE"));

        // Without start and limit, every matching row comes back: the two USD rates, oldest first.
        JSONObject usd = grid(new String[] { "sql", SEEDED, "datasource", "chdc.cfg.xml", "sort", "EFTDATE", "dir", "ASC",
                "filter[0][field]", "REMARK", "filter[0][data][type]", "string", "filter[0][data][value]", "USD" });
        assertEquals(2, usd.getInt("totalProperty"));
        assertEquals("6.8346,6.8358", column(usd, "PRICE"));
    }

    @Test
    public void filtersOnAnAliasUseTheColumnAndAreJoinedWithAnd() throws Exception {
        // list values come as one comma list, URL-encoded once more; numeric filters take gt/lt/eq
        JSONObject data = grid(new String[] { "sql", SEEDED.replaceFirst("CCY", "CCY as CUR"), "datasource",
                "chdc.cfg.xml", "sort", "PRICE", "dir", "ASC", "filter[0][field]", "CUR", "filter[0][data][type]", "list",
                "filter[0][data][value]", "14%2C38", "filter[1][field]", "PRICE", "filter[1][data][type]", "numeric",
                "filter[1][data][comparison]", "gt", "filter[1][data][value]", "7" });
        // The filter on the alias CUR goes to the CCY column, and both the list filter and the
        // numeric filter must hold.
        assertEquals("38,38", column(data, "CUR"));
        assertEquals("9.3265,9.496", column(data, "PRICE"));
    }

    @Test
    public void severalSortColumnsComeBeforeTheDefaultSort() throws Exception {
        // Sort columns and directions pair by position; the default sort comes after them.
        JSONObject data = grid(new String[] { "sql", SEEDED + " and CCY in ('12','14')", "datasource", "chdc.cfg.xml",
                "sort", "CCY,EFTDATE", "dir", "DESC,DESC", "default_sort", "PRICE", "default_dir", "ASC" });
        assertEquals("14,14,12,12", column(data, "CCY"));
        assertEquals("2009-01-06,2009-01-05,2009-01-06,2009-01-05", column(data, "EFTDATE"));
    }

    @Test
    public void theWhereParameterJoinsTheSqlBeforeItsGroupBy() throws Exception {
        // This SQL has no where clause, so the where parameter is placed before group by; each
        // currency then counts its two dates.
        String sql = "select CCY, count(*) as N from PUBFXRATE group by CCY";
        JSONObject data = grid(new String[] { "sql", sql, "datasource", "chdc.cfg.xml", "where",
                "EFTDATE in ('2009-01-05','2009-01-06') and CCY in ('12','27')", "sort", "CCY", "dir", "ASC" });
        assertEquals("12,27", column(data, "CCY"));
        assertEquals("2,2", column(data, "N"));
        // with a where already in the SQL the condition is added with "and"
        data = grid(new String[] { "sql", SEEDED, "datasource", "chdc.cfg.xml", "where", "CCY%3D'29'", "sort", "PRICE",
                "dir", "ASC" });
        assertEquals("4.812,4.8771", column(data, "PRICE"));
    }
}
