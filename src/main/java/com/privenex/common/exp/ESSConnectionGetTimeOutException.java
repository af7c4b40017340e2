/*
 * SQLException subtype whose single constructor takes only a message string.
 */
package com.privenex.common.exp;

import java.sql.SQLException;

public class ESSConnectionGetTimeOutException extends SQLException {
    public ESSConnectionGetTimeOutException(String strMsg) {
        super(strMsg);
    }
}
