package com.privenex.common.bean;

import org.apache.struts.action.ActionForm;

/**
 * <p>Title: FormBean</p>
 * <p>Description: 所有表单/值对象的基类</p>
 */
public abstract class FormBean extends ActionForm {
}
