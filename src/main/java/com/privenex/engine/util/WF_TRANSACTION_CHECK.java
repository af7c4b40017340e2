/*
 * Takes a check string and the servlet request and does nothing with either.
 */
package com.privenex.engine.util;

import javax.servlet.http.HttpServletRequest;

public class WF_TRANSACTION_CHECK {

  public void save_transaction_check(String transaction_check, HttpServletRequest request) {
  }

}
