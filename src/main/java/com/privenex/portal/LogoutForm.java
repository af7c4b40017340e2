/*
 * Empty form bean; it declares nothing beyond FormBean.
 */
package com.privenex.portal;

import com.privenex.common.bean.FormBean;

public class LogoutForm extends FormBean {
}
