/*
 * Lets an SQL sequence seeker get its database connection from PersistentTool, choosing the source
 * by the dataSourceName entry of the seeker's configuration rather than through DBSQLSeeker's own
 * getConnection.
 */
package com.privenex.common.util.sequence.impl;

import com.privenex.hibernate.PersistentTool;
import com.privenex.yangrong.component.sequence.Constant;
import com.privenex.yangrong.component.sequence.exp.SeekerException;
import com.privenex.yangrong.component.sequence.impl.DBSQLSeeker;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public class VandaDBSQLSeeker extends DBSQLSeeker {

    private static final String PARAM_NAME_DSNAME = "dataSourceName"; 
    
    private String configFileName; 
    
    public VandaDBSQLSeeker(String name, Map parameters) throws SeekerException {
        super(name, parameters);
        // Read once at construction; the parameters later passed to getConnection are not
        // consulted.
        configFileName=(String)Constant.getParameterValue(parameters,PARAM_NAME_DSNAME, null);
    }

    /* (non-Javadoc)
     * @see com.privenex.yangrong.component.sequence.impl.DBSQLSeeker#getConnection(java.util.Map)
     */
    protected Connection getConnection(Map parameters) throws SeekerException {
        try {
            return PersistentTool.getInstance(configFileName,false).getConnection();
        }
        catch (SQLException e) {
            e.printStackTrace();
            // Wrapped because getConnection may only throw SeekerException.
            throw new SeekerException(e);
        }
    }

}
