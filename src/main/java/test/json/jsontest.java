/*
 * Runs one fixed SQL query through PersistentTool against resources/chdc.cfg.xml when started from
 * main. The result array is not used afterwards, and a failed query only prints its stack trace.
 */
package test.json;

import com.privenex.common.bean.BaseBean;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;


public class jsontest{
	
	public void GenCustID(){
		
		// The joins use the (+) outer-join notation, so the statement needs a database that
		// accepts that syntax.
		String sql="SELECT T1.SUBCODE,T1.SUBNAME,T1.BALCTRLDIR,T1.SUBCTRLCODE,ITEMVAL AS CTRLDIR,"
			+"(CASE WHEN T1.BALCTRLDIR='C' THEN yearcrbal ELSE yeardbbal END) AS YEARBAL,T2.YEARDBAMT,T2.YEARCRAMT,T1.SUBSUBFLAG,T1.UPCTRLCODE,T1.ASSTFLAG,T1.BALCTRLDIR "
			+" FROM GLSBRCSUBDICT T,GLSSUBDICT T1,GLSSUBDYN T2,MULTILEVELDIC T3"
			+" WHERE T.SUBCTRLCODE=T1.SUBCTRLCODE"
			+" AND T.SUBCTRLCODE=T2.SUBCTRLCODE(+)"
			+" AND T.ACCTYPE=T1.ACCTYPE"
			+" AND T.ACCTYPE=T2.ACCTYPE(+) "
			+" AND T.GLSYEAR=T1.GLSYEAR"
			+" AND T.GLSYEAR=SUBSTR(T2.TRANDATE(+),1,4)"
			+" AND T.BRCCODE=T2.BRCCODE(+)"
			+" AND T1.BALCTRLDIR=T3.ITEMID AND T3.UPSYSID=8213 "
			+" AND T1.BRANCHNO='001' AND T1.ACCTYPE='0' AND T1.GLSYEAR='2009' AND RTRIM(T.BRCCODE)='03' AND T.CCY='01' "
			+"ORDER BY SUBCODE ";
		
		PersistentTool ps = PersistentTool.getInstance("resources/chdc.cfg.xml",false);
		PageRoll roll = new PageRoll();
		roll.setSql(sql);
		BaseBean[] basebean=null;
			try {
				basebean = ps.query(roll);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	public static void main(String[] args){
		jsontest json = new jsontest();
        json.GenCustID();
    
   
	}
	

	
}
