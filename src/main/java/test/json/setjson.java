/*
 * Servlet that inserts the rows of a URL-encoded JSON array, one BaseBean per object, through
 * PersistentTool configured from resources/chdc.cfg.xml. doGet forwards to doPost, which calls
 * addjson. Each object's keys become column values, and UNIT and EFTDATE are set before each
 * insert. A failure stops the loop and sets status 500.
 */
package test.json;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Paras;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class setjson extends HttpServlet {


	protected static void addjson(HttpServletRequest request,
			HttpServletResponse response) {

		String json = request.getParameter("json");
		try {
			json = URLDecoder.decode(json, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String tablename = request.getParameter("tablename");

		 // The tablename request parameter is overwritten here, so every row goes to PUBFXRATE.
		 tablename="PUBFXRATE";
		JSONArray myjsons = JSONArray.fromObject(json);
		JSONObject curJSON;
		System.out.println("--myjsons---"+myjsons);

		PersistentTool ps = PersistentTool.getInstance("resources/chdc.cfg.xml",
				false);

		PageRoll roll = new PageRoll();
		HashMap map;
		BaseBean curbean;
		try {
			// Objects are added one at a time. The first exception skips the rest of the array.
			for (int i = 0; i < myjsons.size(); i++) {
				curJSON = myjsons.getJSONObject(i);
				map = new HashMap(curJSON);
				curbean = new BaseBean();
				curbean.setHashMap(map);
				curbean.setTableName(tablename);
				// Every row gets UNIT 1.0, and EFTDATE is cut to its first 10 characters. A
				// missing or shorter EFTDATE throws and ends the loop.
				curbean.put("UNIT", new Float(1.0f));
				curbean.put("EFTDATE", ((String) curbean.get("EFTDATE"))
						.substring(0, 10));
				ps.add(curbean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		UserContext user = (UserContext) request.getSession().getAttribute(
				Paras.get("session"));

		
	setjson.addjson(request, response);
	
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}



}
