package com.privenex.common.util.web;

import javax.servlet.jsp.JspWriter;
import org.apache.commons.lang.StringEscapeUtils;

public class WebAreaSelect {

	/**
	 *  构造器
	 */
	public WebAreaSelect(){};
	
	/** 
	 * 构造器
	 * @param name 
	 */
	public WebAreaSelect(String name){
		setName( name );
	};
	
	/**
	 * 构造器
	 * @param name 名称
	 * @param init 初始值
	 */
	public WebAreaSelect(String name, String init){
		setName( name );
		setInit( init );
	};

	/**
	 * 构造器
	 * @param name 名称
	 * @param init 初始值
	 * @param view 仅显示
	 */
	public WebAreaSelect(String name, String init, boolean view){
		setName( name );
		setInit( init );
		setView( view );
	};

	// 名称
	private String name      = null;
	// 初始值
	private String init      = null;
	// 仅显示
	private boolean view     = false;
	
	/**
	 * @return the init
	 */
	public String getInit() {
		return init;
	}
	/**
	 * @param init the init to set
	 */
	public void setInit(String init) {
		this.init = init;
	}

	/**
	 * @return the view
	 */
	public boolean isView() {
		return view;
	}

	/**
	 * @param view the view to set
	 */
	public void setView(boolean view) {
		this.view = view;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 显示地区选择框
	 * @param out
	 * @throws Exception
	 */
	public void display(JspWriter out) throws Exception{
		out.print( getOutPutStr() );
	}
	
	/**
	 * 显示地区选择框
	 * @throws Exception
	 */
	public String display() throws Exception{
		return getOutPutStr();
	}

	/**
	 * 显示地区选择框
	 * @throws Exception
	 */
	public String getOutPutStr() throws Exception{

		StringBuffer sb = new StringBuffer("<script language='javascript'> ");

		sb.append("_AreaSelect( \"" + StringEscapeUtils.escapeJavaScript( name ) + "\"" );
		
		if( init != null ){
			sb.append(", \"" + StringEscapeUtils.escapeJavaScript( init ) + "\"" );
			if( view ) sb.append( ", " + view );
		}
		
		sb.append( " );" );

		sb.append(" </script>");
		
		return sb.toString();
	}
}
