package com.privenex.flw.flw_historytask;

import com.privenex.common.bean.FormBean;
import com.privenex.flw.flw_define.Flw_defineBO;
import com.privenex.flw.flw_define.Flw_defineFormBean;
import com.privenex.flw.flw_instance.Flw_instanceBO;
import com.privenex.flw.flw_instance.Flw_instanceFormBean;
import com.privenex.flw.flw_inststep.Flw_inststepBO;
import com.privenex.flw.flw_inststep.Flw_inststepFormBean;
import com.privenex.portal.oper.OperBO;
import com.privenex.portal.oper.OperFormBean;

import java.sql.Date;
import java.sql.Time;

/**
 * 历史待办表单对象类
 * 
 */
public class Flw_historytaskFormBean extends FormBean {
	private Long taskno = null;

	private Long instanceid = null;
    private Flw_instanceFormBean instance = null;
	private String flowId = null;
	private Flw_defineFormBean flwDefine;

	private String flowstep = null;
    private Flw_inststepFormBean flowStep = null;

	private Integer status = null;

	private String belong_to = null;
	private OperFormBean belongTo = null;

	private String belong_to_org = null;

	private String belong_to_dept = null;

	private String belong_to_role = null;

	private String performer = null;

	private String performer_org = null;

	private String performer_dept = null;

	private String performer_role = null;

	private Integer taskmode = null;

	private String transferid = null;

	private Date create_date = null;

	private Time create_time = null;

	private Date accepte_date = null;

	private Time accepte_time = null;

	private Date activation_date = null;

	private Time activation_time = null;

	private Date compeletion_date = null;

	private Time compeletion_time = null;

	private Integer hastennum = null;

	private Long tasknoFlag = null;

	private String keyInfo = null;

	private String qryInsCreateDateFrom = null;

	private String qryInsCreateDateTo = null;

	/**
	 * 开始日期，流程实例的创建日期
	 * @return
	 */
	public String getQryInsCreateDateFrom(){
		return qryInsCreateDateFrom;
	}
	public void setQryInsCreateDateFrom(String qryInsCreateDateFrom){
		this.qryInsCreateDateFrom = qryInsCreateDateFrom;
	}

	/**
	 * 结束日期，流程实例的创建日期
	 * @return
	 */
	public String getQryInsCreateDateTo(){
		return qryInsCreateDateTo;
	}
	public void setQryInsCreateDateTo(String qryInsCreateDateTo){
		this.qryInsCreateDateTo = qryInsCreateDateTo;
	}

	/**
	 * 获得关键字
	 * 
	 * @return String 关键字
	 */

	public String getKeyInfo() {
		return keyInfo;
	}

	/**
	 * 设置关键字
	 * 
	 * @param keyInfo
	 *            要设置的关键字
	 */

	public void setKeyInfo(String keyInfo) {
		this.keyInfo = keyInfo;
	}

	/**
	 * 获得任务ID
	 * 
	 * @return Long 任务ID
	 */
	public Long getTaskno() {
		return taskno;
	}

	/**
	 * 设置任务ID
	 * 
	 * @param taskno
	 *            要设置的任务ID
	 */
	public void setTaskno(Long taskno) {
		this.taskno = taskno;
	}

	/**
	 * 获得流程实例ID
	 * 
	 * @return Long 流程实例ID
	 */
	public Long getInstanceid() {
		return instanceid;
	}

	/**
	 * 设置流程实例ID
	 * 
	 * @param instanceid
	 *            要设置的流程实例ID
	 */
	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}

	/**
	 * 获得流程节点ID
	 * 
	 * @return String 流程节点ID
	 */
	public String getFlowstep() {
		return flowstep;
	}

	/**
	 * 设置流程节点ID
	 * 
	 * @param flowstep
	 *            要设置的流程节点ID
	 */
	public void setFlowstep(String flowstep) {
		this.flowstep = flowstep;
	}

	/**
	 * 获得任务状态
	 * 
	 * @return Integer 任务状态
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * 设置任务状态
	 * 
	 * @param status
	 *            要设置的任务状态
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * 获得待办任务所属
	 * 
	 * @return String 待办任务所属
	 */
	public String getBelong_to() {
		return belong_to;
	}

	/**
	 * 设置待办任务所属
	 * 
	 * @param belong_to
	 *            要设置的待办任务所属
	 */
	public void setBelong_to(String belong_to) {
		this.belong_to = belong_to;
	}

	/**
	 * 获得待办任务所属的组织机构
	 * 
	 * @return String 待办任务所属的组织机构
	 */
	public String getBelong_to_org() {
		return belong_to_org;
	}

	/**
	 * 设置待办任务所属的组织机构
	 * 
	 * @param belong_to_org
	 *            要设置的待办任务所属的组织机构
	 */
	public void setBelong_to_org(String belong_to_org) {
		this.belong_to_org = belong_to_org;
	}

	/**
	 * 获得待办任务所属的部门
	 * 
	 * @return String 待办任务所属的部门
	 */
	public String getBelong_to_dept() {
		return belong_to_dept;
	}

	/**
	 * 设置待办任务所属的部门
	 * 
	 * @param belong_to_dept
	 *            要设置的待办任务所属的部门
	 */
	public void setBelong_to_dept(String belong_to_dept) {
		this.belong_to_dept = belong_to_dept;
	}

	/**
	 * 获得待办任务所属角色
	 * 
	 * @return String 待办任务所属角色
	 */
	public String getBelong_to_role() {
		return belong_to_role;
	}

	/**
	 * 设置待办任务所属角色
	 * 
	 * @param belong_to_role
	 *            要设置的待办任务所属角色
	 */
	public void setBelong_to_role(String belong_to_role) {
		this.belong_to_role = belong_to_role;
	}

	/**
	 * 获得任务执行人
	 * 
	 * @return String 任务执行人
	 */
	public String getPerformer() {
		return performer;
	}

	/**
	 * 设置任务执行人
	 * 
	 * @param performer
	 *            要设置的任务执行人
	 */
	public void setPerformer(String performer) {
		this.performer = performer;
	}

	/**
	 * 获得任务执行人所属组织机构
	 * 
	 * @return String 任务执行人所属组织机构
	 */
	public String getPerformer_org() {
		return performer_org;
	}

	/**
	 * 设置任务执行人所属组织机构
	 * 
	 * @param performer_org
	 *            要设置的任务执行人所属组织机构
	 */
	public void setPerformer_org(String performer_org) {
		this.performer_org = performer_org;
	}

	/**
	 * 获得任务执行人所属部门
	 * 
	 * @return String 任务执行人所属部门
	 */
	public String getPerformer_dept() {
		return performer_dept;
	}

	/**
	 * 设置任务执行人所属部门
	 * 
	 * @param performer_dept
	 *            要设置的任务执行人所属部门
	 */
	public void setPerformer_dept(String performer_dept) {
		this.performer_dept = performer_dept;
	}

	/**
	 * 获得任务执行人所属角色
	 * 
	 * @return String 任务执行人所属角色
	 */
	public String getPerformer_role() {
		return performer_role;
	}

	/**
	 * 设置任务执行人所属角色
	 * 
	 * @param performer_role
	 *            要设置的任务执行人所属角色
	 */
	public void setPerformer_role(String performer_role) {
		this.performer_role = performer_role;
	}

	/**
	 * 获得待办任务模式
	 * 
	 * @return Integer 待办任务模式
	 */
	public Integer getTaskmode() {
		return taskmode;
	}

	/**
	 * 设置待办任务模式
	 * 
	 * @param taskmode
	 *            要设置的待办任务模式
	 */
	public void setTaskmode(Integer taskmode) {
		this.taskmode = taskmode;
	}

	/**
	 * 获得待办移交人
	 * 
	 * @return String 待办移交人
	 */
	public String getTransferid() {
		return transferid;
	}

	/**
	 * 设置待办移交人
	 * 
	 * @param transferid
	 *            要设置的待办移交人
	 */
	public void setTransferid(String transferid) {
		this.transferid = transferid;
	}

	/**
	 * 获得待办创建日期
	 * 
	 * @return Date 待办创建日期
	 */
	public Date getCreate_date() {
		return create_date;
	}

	/**
	 * 设置待办创建日期
	 * 
	 * @param create_date
	 *            要设置的待办创建日期
	 */
	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
	}

	/**
	 * 获得待办创建时间
	 * 
	 * @return Time 待办创建时间
	 */
	public Time getCreate_time() {
		return create_time;
	}

	/**
	 * 设置待办创建时间
	 * 
	 * @param create_time
	 *            要设置的待办创建时间
	 */
	public void setCreate_time(Time create_time) {
		this.create_time = create_time;
	}

	/**
	 * 获得待办接收日期
	 * 
	 * @return Date 待办接收日期
	 */
	public Date getAccepte_date() {
		return accepte_date;
	}

	/**
	 * 设置待办接收日期
	 * 
	 * @param accepte_date
	 *            要设置的待办接收日期
	 */
	public void setAccepte_date(Date accepte_date) {
		this.accepte_date = accepte_date;
	}

	/**
	 * 获得待办接收时间
	 * 
	 * @return Time 待办接收时间
	 */
	public Time getAccepte_time() {
		return accepte_time;
	}

	/**
	 * 设置待办接收时间
	 * 
	 * @param accepte_time
	 *            要设置的待办接收时间
	 */
	public void setAccepte_time(Time accepte_time) {
		this.accepte_time = accepte_time;
	}

	/**
	 * 获得待办开始日期
	 * 
	 * @return Date 待办开始日期
	 */
	public Date getActivation_date() {
		return activation_date;
	}

	/**
	 * 设置待办开始日期
	 * 
	 * @param activation_date
	 *            要设置的待办开始日期
	 */
	public void setActivation_date(Date activation_date) {
		this.activation_date = activation_date;
	}

	/**
	 * 获得待办开始时间
	 * 
	 * @return Time 待办开始时间
	 */
	public Time getActivation_time() {
		return activation_time;
	}

	/**
	 * 设置待办开始时间
	 * 
	 * @param activation_time
	 *            要设置的待办开始时间
	 */
	public void setActivation_time(Time activation_time) {
		this.activation_time = activation_time;
	}

	/**
	 * 获得待办结束日期
	 * 
	 * @return Date 待办结束日期
	 */
	public Date getCompeletion_date() {
		return compeletion_date;
	}

	/**
	 * 设置待办结束日期
	 * 
	 * @param compeletion_date
	 *            要设置的待办结束日期
	 */
	public void setCompeletion_date(Date compeletion_date) {
		this.compeletion_date = compeletion_date;
	}

	/**
	 * 获得待办结束时间
	 * 
	 * @return Time 待办结束时间
	 */
	public Time getCompeletion_time() {
		return compeletion_time;
	}

	/**
	 * 设置待办结束时间
	 * 
	 * @param compeletion_time
	 *            要设置的待办结束时间
	 */
	public void setCompeletion_time(Time compeletion_time) {
		this.compeletion_time = compeletion_time;
	}

	/**
	 * 获得待办催办次数
	 * 
	 * @return Integer 待办催办次数
	 */
	public Integer getHastennum() {
		return hastennum;
	}

	/**
	 * 设置待办催办次数
	 * 
	 * @param hastennum
	 *            要设置的待办催办次数
	 */
	public void setHastennum(Integer hastennum) {
		this.hastennum = hastennum;
	}

	public Long getTasknoFlag() {
		return tasknoFlag;

	}

	public void setTasknoFlag(Long tasknoFlag) {
		this.tasknoFlag = tasknoFlag;
	}

	/**
	 * 获取流程实例对象
	 */
	public Flw_instanceFormBean getInstance() {
		if(instance==null){
		    Flw_instanceFormBean flwInstance = new Flw_instanceFormBean();
            flwInstance.setInstanceid(instanceid);
            try{
                instance = new Flw_instanceBO().retrieveForm(flwInstance);
            }catch (Exception ex) {
                ex.printStackTrace();
            }    
		}
		return instance;
	}
	
	public Flw_inststepFormBean getFlowStep(){
		if(flowStep==null){
            Flw_inststepFormBean flwInstanceStep = new Flw_inststepFormBean();
            flwInstanceStep.setInstanceid(instanceid);
            flwInstanceStep.setFlowstep(flowstep);
            try{
            	flowStep = new Flw_inststepBO().retrieveForm(flwInstanceStep);
            }catch (Exception ex) {
                ex.printStackTrace();
            }    
        }
        return flowStep;
		
	}
	/**
	 * 根据操作员ID获取操作员实体
	 * @return
	 */
	public OperFormBean getBelongTo(){
		if(belongTo==null){
			try{
				OperFormBean operTmp = new OperFormBean();
				operTmp.setOperID(belong_to);
				belongTo = new OperBO().retrieveForm(operTmp);
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return belongTo;
	}
	
	//根据流程编号获取流程定义对象
	public Flw_defineFormBean getFlwDefine(){
		if(flwDefine==null && getInstance()!=null){
			Flw_defineFormBean define = new Flw_defineFormBean();
			define.setFlowid(new Integer(getInstance().getFlowid()));
			try{
				flwDefine = new Flw_defineBO().retrieveForm(define);
			}catch (Exception ex) {
				ex.printStackTrace();
			}   			
		}
		return flwDefine;
	}
	public String getFlowId() {
		return flowId;
	}
	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}	
}
