/*
 * Carries one PORTAL_SYSSEQ row: a sequence name and its stored SEQNO, the top of the last
 * reserved block.
 */
package com.privenex.common.util.seqgener;

import com.privenex.common.bean.FormBean;

public class SysSeqFormBean extends FormBean {

	private String seqObj = null;
	private int seqNO = 0;

	public String getSeqObj() {
		return seqObj;
	}

	public void setSeqObj(String seqObj) {
		this.seqObj = seqObj;
	}

	public int getSeqNO() {
		return seqNO;
	}

	public void setSeqNO(int seqNO) {
		this.seqNO = seqNO;
	}
}
