/*
 * Struts form bean that carries the login ID, password and a display message between the login
 * page and its action, and on submission checks that a login ID was entered.
 */
package com.privenex.portal;

import com.privenex.common.bean.FormBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class LoginForm extends FormBean {

    public String loginID = null;
    public String password = null;
    /**
     * Starts as an empty string rather than null, so getMessage returns "" until a message is set.
     */
    public String message = "";

    public LoginForm() {
        super();
    }


    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getPassword() {
        return password;
    }


    public String getLoginID() {
        return loginID;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public ActionErrors validate(ActionMapping mapping,
                                 HttpServletRequest request) {
        // 验证用户输入的页面信息
        ActionErrors errors = new ActionErrors();
        // 验证是否填写的登录代码
        if (loginID == null || loginID.equals("")) {
            // A null or empty login ID adds one error under the "host" key; the password is not
            // checked, and Struts treats an empty ActionErrors as a passed validation.
            errors.add("host", new ActionError("error1", "请填写用户登录代码"));
        }

        return errors;
    }

}
