package com.privenex.ficos.ts.rc;

import com.privenex.common.bo.ESSBO;
import com.privenex.ficos.dayvoumng.DayvoumngBO;
import com.privenex.hibernate.PersistentTool;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 销复核 (cancel the record check of a voucher flow instance).
 */
public class RecordCheckBO extends ESSBO {
	private static Logger log = Logger.getLogger(RecordCheckBO.class);

	/**
	 * Sends the instance back to the step before the check: DayvoumngBO.daymng_xfh queues the
	 * changes (history, wait task, spot data, instance state, match task), which are then run
	 * and committed together. On any failure everything is rolled back and the error is thrown.
	 *
	 * @param instanceid 流程实例号
	 * @param stepid 执行的步骤
	 * @param version 流程版本
	 * @param orgid 执行的机构号
	 * @param operid 执行的操作员号
	 * @param VOU_OVER_FH_STEP 保留历史任务的步骤号
	 * @return the message shown to the user
	 */
	public String cancelCheck(String instanceid, String stepid, String version, String orgid,
			String operid, String VOU_OVER_FH_STEP) throws Exception {
		PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", true);
		try {
			new DayvoumngBO().daymng_xfh(instanceid, stepid, version, orgid, operid,
					persistentTool, VOU_OVER_FH_STEP);
			PersistentTool.confirm();
			PersistentTool.commit();
		} catch (Exception e) {
			try {
				PersistentTool.rollback();
			} catch (SQLException e1) {
				log.error("rollback failed", e1);
			}
			throw e;
		}
		log.info("instance " + instanceid + " step " + stepid + " check cancelled by " + operid);
		return "流程" + instanceid + "销复核成功";
	}
}
