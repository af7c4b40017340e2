/*
 * Builds HTML fragments from XML control elements by evaluating attribute expressions against the
 * DataPool given to the constructor. The option builders genMapOption, processStaticInfo and
 * processDataBaseInfo all append value/label pairs to the same arraylist. Calling several of them,
 * or one of them several times, therefore accumulates entries in call order. Visibility and
 * signing helpers read the hiddenExp, sign and readOnlyExp attributes, and the event helpers copy
 * child event elements into markup or into a list. Looping expressions use "#" as a placeholder,
 * which StringUtil.replaceString fills with a row number counted from 1.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.ReadProperties;
import com.privenex.common.util.StringUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;
import com.privenex.pool.PersistentPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class DefaultProxy {

    /**
     * genMapOption checks this after each expression evaluation, and its looping branch ends only
     * when the flag is true. Nothing in this class sets it to true, and genMapOption resets it to
     * false when it finishes normally.
     */
    public boolean isBreak = false;

    /**
     * Collected options, each a String[1][2] holding the value at [0][0] and the label at [0][1].
     * Entries are only ever added, never removed, so they build up across calls.
     */
    ArrayList arraylist = new ArrayList(100);

    /**
     * Holds the most recently built value/label pair and is reassigned before every add, so it
     * mirrors only the last entry of arraylist.
     */
    String [][]staticArray = null;

    String [][]tempArray = null;

    public DataPool pool;

    DefaultProxy() {

    }

    /**
     * Every ParseExpression call passes this pool, so it must be set before any expression method
     * runs; the no-arg constructor leaves it null.
     */
    DefaultProxy(DataPool po){
        pool = po;
    }

    /**
     * Turns a missing attribute into "" so callers can use length() or startsWith() without null
     * checks.
     */
    public String getAttributeValue(Element element, String attr){

        String attrValue = element.getAttributeValue(attr);

        if (attrValue == null){
            attrValue = "";
        }

        return attrValue;

    }

    /**
     * Delegates to ParseExpression.mathExp using this proxy's pool.
     */
    public String getExpString(String exp) throws SSException{

        return ParseExpression.mathExp(pool, exp);

    }

    /**
     * True when "#" appears anywhere, including the first character, which marks an expression to
     * be expanded once per row.
     */
    public boolean isLoop(String exp){

        boolean flag = false;

        if(exp.indexOf("#") >= 0)
            flag = true;

        return flag;

    }


    /**
     * Returns false, meaning hide the element, when hiddenExp evaluates true after row i is
     * substituted; a missing or empty hiddenExp yields true. A "#" at position 0 is not
     * substituted, because the test is indexOf > 0, unlike isLoop.
     */
    public boolean setPublicInfo(Element element, StringBuffer buffer, int i) throws SSException{

        boolean flag = true;
        String temp = "";

        String strHidden = element.getAttributeValue("hiddenExp");

        if (strHidden != null && strHidden.length() > 0){
            if (strHidden.indexOf("#") > 0){
                strHidden = StringUtil.replaceString(strHidden, i);
            }
            if (ParseExpression.logicExp(pool, strHidden)){
                flag = false;
            }

        }
        return flag;
    }

    /**
     * Returns the same hiddenExp visibility flag as the looping overload. It also appends
     * _sign="true" when sign equals "true" in any case and readOnlyExp is empty or evaluates
     * false. Example: sign="TRUE" with no readOnlyExp adds the attribute, and a readOnlyExp that
     * evaluates true suppresses it. When sign is absent the method returns before readOnlyExp is
     * read.
     */
    public boolean setPublicInfo(Element element, StringBuffer buffer) throws SSException{

        boolean flag = true;
        String temp = "";

        String strHidden = element.getAttributeValue("hiddenExp");
        if (strHidden != null && strHidden.length() > 0){

            if (ParseExpression.logicExp( pool, strHidden)){
                flag = false;
            }

        }

        String strSign = "";
        strSign = element.getAttributeValue("sign");

        if (strSign != null && strSign.length() > 0 && strSign.equalsIgnoreCase("true")){
            temp = element.getAttributeValue("readOnlyExp");
        }else{
            return flag;
        }

        if (temp != null && temp.length() != 0){
            if (temp != null && temp.length() > 0 && !ParseExpression.logicExp(pool, temp)){
                buffer.append(" _sign=\"true\" ");
            }
        }else{
            buffer.append(" _sign=\"true\" ");
        }

        return flag;
    }

    /**
     * Builds a hidden input and escapes only the double quotes in the value, to &quot;. strValue
     * must not be null, because replaceAll is called on it.
     */
    public String getHiddenSting(String strName, String strValue){
        return "<input type='hidden' name=\"" + strName + "\" value=\"" + strValue.replaceAll("\"", "&quot;") + "\">";

    }

    /**
     * Maps "0", "1" and "2" to left, center and right. Non-numeric text falls back to 0 and gives
     * "left"; any other integer, such as "7", gives "".
     */
    public String getAlign(String align){
        int value = 0;
        try{
            value = Integer.parseInt(align);
        }catch(NumberFormatException nfe){
        }
        String temp = "";
        switch (value){
            case 0:
                temp = "left";
                break;
            case 1:
                temp = "center";
                break;
            case 2:
                temp = "right";
                break;
        }

        return temp;

    }

    /**
     * Substitutes row 1 for a "#" that follows the first character. It reports false only when the
     * is_debug property is "y" and the pool lacks the key, so outside debug mode every key passes.
     */
    private boolean isExistMapping(String key) throws SSException{
        String tmpKey = key;
        boolean flag = true;
        if (key.indexOf("#") > 0){
            key = StringUtil.replaceString(key, 1);
        }

        if (ReadProperties.getString("is_debug").equals("y") && !pool.containsKey(key)) {
            flag = false;
        }

        return flag;
    }

    /**
     * Appends each child event as an HTML attribute with its text inserted as-is. For example,
     * eventType "onclick" with eventScript "go()" adds  onclick="go()".
     */
    public void createEvents(Element input, StringBuffer firstPart) throws SSException{

        Vector vEvents = new Vector();

        List eventList = input.getChildren("event");

        if (eventList != null){

            String eventName = "";

            Iterator iterator = eventList.iterator();

            Element event = null;

            while (iterator.hasNext()) {

                event = (Element) iterator.next();
                Vector vTemp = new Vector();

                firstPart.append(" " + event.getAttributeValue("eventType") + "=\"" + event.getAttributeValue("eventScript") + "\"");
            }
        }
    }

    /**
     * Returns one two-element Vector per event child, in document order: index 0 holds eventType
     * and index 1 holds eventScript. An element with no events gives an empty Vector.
     */
    public Vector getEventScript(Element input) throws SSException{

        Vector vEvents = new Vector();

        List eventList = input.getChildren("event");

        if (eventList != null){

            String eventName = "";

            Iterator iterator = eventList.iterator();

            Element event = null;

            while (iterator.hasNext()) {

                event = (Element) iterator.next();
                Vector vTemp = new Vector();

                vTemp.add(0, event.getAttributeValue("eventType"));
                eventName = event.getAttributeValue("eventScript");
                vTemp.add(1, event.getAttributeValue("eventScript"));

                vEvents.add(vTemp);
            }
            return vEvents;
        }else{
            return vEvents;
        }

    }

    /**
     * Adds options from one map element whose label and value may each start with "="; a missing
     * label or value adds nothing. When both contain "#", row numbers 1, 2, 3 and so on are
     * substituted and evaluated until isBreak is seen true. Otherwise a single pair is built with
     * row 1 substituted.
     */
    public void genMapOption(Element map) throws SSException{

        String option_label = getAttributeValue(map, "label");
        String option_value = getAttributeValue(map, "value");
        String temp_option_label = "";
        String temp_option_value = "";

        if(option_label == null || option_label.length() == 0 ){
            return;
        }

        if(option_label.startsWith("=")){
            option_label = option_label.substring(1);
        }

        if(option_value == null || option_value.length() == 0 ){
            return;
        }

        if(option_value.startsWith("=")){
            option_value = option_value.substring(1);
        }

        if (isLoop(option_label) && isLoop(option_value)){
            int num = 1;
            while (true) {
                temp_option_label = StringUtil.replaceString(option_label, num);
                temp_option_label = getExpString(temp_option_label);
                if(isBreak){
                    break;
                }

                temp_option_value = StringUtil.replaceString(option_value, num);
                temp_option_value = getExpString(temp_option_value);
                if(isBreak){
                    break;
                }

                staticArray = new String [1][2];
                staticArray[0][0] = temp_option_value;
                staticArray[0][1] = temp_option_label;

                // A fresh array is allocated on every pass, so earlier entries in arraylist are
                // not overwritten by later rows.
                arraylist.add(staticArray);
                num++;
            }
        }else{
            temp_option_label = StringUtil.replaceString(option_label, 1);
            temp_option_label = getExpString(temp_option_label);
            if(isBreak){
                return;
            }

            temp_option_value = StringUtil.replaceString(option_value, 1);
            temp_option_value = getExpString(temp_option_value);
            if(isBreak){
                return;
            }

            staticArray = new String [1][2];
            staticArray[0][0] = temp_option_value;
            staticArray[0][1] = temp_option_label;

            arraylist.add(staticArray);
        }

        // Breaking out of the looping branch reaches this reset, but the early returns in the
        // single-pair branch skip it and leave isBreak set.
        isBreak = false;

    }

    /**
     * Only options whose value and label both start with "=" are evaluated; all others store the
     * raw attribute text. If both also contain "#", rows are added from 1 upward until a row
     * evaluates to two empty strings. For example, if row 3 is the first empty one, rows 1 and 2
     * are added. Without "#" in both, each side is evaluated once.
     */
    public void processStaticInfo(List optionList) throws SSException{

        for (int i = 0; i < optionList.size(); i ++){

            Element e = (Element)optionList.get(i);

            String option_value = getAttributeValue(e, "value");

            String option_label = getAttributeValue(e, "label");

                boolean isQuit = true;
                String temp_option_label = "";
                String temp_option_value = "";
                int num = 1;

                if(option_value.startsWith("=") && option_label.startsWith("=")){
                    option_label = option_label.substring(1);
                    option_value = option_value.substring(1);

                    while (isQuit) {
                        if(option_label.indexOf("#") >= 0 && option_value.indexOf("#") >= 0){
                            temp_option_label = StringUtil.replaceString(option_label, num);
                            temp_option_value = StringUtil.replaceString(option_value, num);

                            temp_option_label = ParseExpression.mathExp(pool, temp_option_label);
                            temp_option_value = ParseExpression.mathExp(pool, temp_option_value);

                            // Both sides must be empty to stop, so a row with only one empty side
                            // is still added.
                            if (temp_option_label.length() == 0 && temp_option_value.length() == 0) {
                                isQuit = false;
                                break;
                            } else {
                                num++;
                                staticArray = new String [1][2];
                                staticArray[0][0] = temp_option_value;
                                staticArray[0][1] = temp_option_label;

                                arraylist.add(staticArray);
                            }
                        }else{
                            temp_option_label = ParseExpression.mathExp(pool, option_label);
                            temp_option_value = ParseExpression.mathExp(pool, option_value);

                            staticArray = new String [1][2];
                            staticArray[0][0] = temp_option_value;
                            staticArray[0][1] = temp_option_label;

                            arraylist.add(staticArray);
                            break;
                        }
                    }
                }else{
                          staticArray = new String [1][2];
                          staticArray[0][0] =  option_value;
                          staticArray[0][1] =  option_label;

                          arraylist.add(staticArray);
                }

        }

    }

    /**
     * Runs sql against the given datasource, storing the results in pool under the prefix "temp_",
     * then builds pairs from the stored columns.
     */
    public void processDataBaseInfo(String sql, List optionList, String datasource) throws SSException, Exception{
        PersistentPool persistent = new PersistentPool();
        String temp = "temp_";

        persistent.executeQuery(pool, temp, sql, "0", false, datasource);

        for (int i = 0; i < optionList.size(); i ++ ){

            Element e = (Element)optionList.get(i);

            String option_value = getAttributeValue(e, "value");

            String option_label = getAttributeValue(e, "label");

            // Either side starting with "=" switches to column mode. Both sides, prefixed or not,
            // are then used as column names in lowercase.
            if(option_value.startsWith("=") || option_label.startsWith("=")){
              if(option_value.startsWith("=")){
                option_value = option_value.substring(1);
              }

              if(option_label.startsWith("=")){
                option_label = option_label.substring(1);
              }

              int rownum = 0;

              // The key is "temp_" plus "_rownum", i.e. temp__rownum. A missing or non-numeric
              // value makes Integer.parseInt throw NumberFormatException.
              rownum = Integer.parseInt(pool.getString(temp + "_rownum"));

              // Example: value "=ID", label "=NAME" and 2 rows read temp_.id[1] with
              // temp_.name[1], then temp_.id[2] with temp_.name[2].
              for (int j = 1; j <= rownum; j ++){
                  staticArray = new String [1][2];
                  staticArray[0][0] = pool.getString(temp + "." +option_value.toLowerCase() + "[" + j + "]");
                  staticArray[0][1] = pool.getString(temp + "." +option_label.toLowerCase() + "[" + j + "]");
                  arraylist.add(staticArray);
              }
            }else{
                staticArray = new String [1][2];
                staticArray[0][0] =  option_value;
                staticArray[0][1] =  option_label;

                arraylist.add(staticArray);
            }
        }
    }



    /**
     * True only when pool exists, _SPOTUSER holds non-blank text, and the named entry is also
     * non-blank after trimming.
     */
    public boolean isSave(String name){

            if(pool == null){
                return false;
            }
            if(pool.getString("_SPOTUSER") == null){
                return false;
            }
            if(pool.getString("_SPOTUSER").trim().equals("")){
                return false;
            }
            if(pool.getString(name) == null){
                return false;
            }
            if(pool.getString(name).trim().equals("")){
                return false;
            }

          return true;
    }

}
