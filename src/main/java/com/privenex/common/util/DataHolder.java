/*
 * Stores and fetches objects by name in a Hashtable, which rejects null names and values.
 */
package com.privenex.common.util;

import java.util.Hashtable;

public  class DataHolder  {

    Hashtable table = new Hashtable();
    public void addObject(String name, Object object){
        table.put(name,object);
    }

    public Object getObject(String name) {
        return table.get(name);
    }

}
