/*
 * Renders form selection controls as HTML strings: a drop-down, a radio group or a checkbox group,
 * built from an options table of key/text rows and a set of selected keys. Each constructor fills
 * fields through the setters, taking options from a HashMap, a String[][] table, or a named
 * parameter looked up in the shared Paras.selCache. display() picks the renderer from the type
 * field and either prints the markup or returns it. displaySelect also keeps its buffer in a field
 * so outprint can write it later. Event handlers come from single-attribute fields or from an
 * events list that a raw eventsScript string overrides.
 */
package com.privenex.common.util.web;

import com.privenex.common.treedic.MultiDicTree;
import com.privenex.common.util.Paras;
import com.privenex.common.util.SLD.SLDBO;
import com.privenex.common.util.xmlreader.WebSelXmlReader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * Instances are mutable and hold one control's settings, so a page usually creates one per
 * control, sets fields or calls setters, then calls display. Both options and values are read at
 * render time, not copied, so changing them before display changes the output.
 */
public class WebSelUtil {
    /**
     * Only displaySelect reads this; it adds a _required='true' attribute to the select and a red
     * asterisk after it. Radio and checkbox output ignore it.
     */
    public boolean required = false;
    /**
     * Only the value "search" has an effect: in displaySelect it turns a non-null defaultvalue
     * into the selection when no values are set.
     */
    public String vdaType = null;

    public WebSelUtil() {
        // Every constructor starts by clearing the preview flag, which is a static field on Paras,
        // so creating any instance resets it for all code that reads Paras.isPreview.
        setPreview(false);
    }

    /**
     * 定义输出类型
     * 
     * @param type
     */
    public WebSelUtil(String type) {
        setPreview(false);
        setType(type);
    }

    /**
     * 定义输出类型、生成控件名称
     * 
     * @param type
     * @param name
     */
    public WebSelUtil(String type, String name) {
        setPreview(false);
        setType(type);
        setName(name);
    }

    /**
     * 定义输出类型、生成控件名称、设定可选值(HashMap)
     * 
     * @param type
     * @param name
     * @param enums
     */
    public WebSelUtil(String type, String name, HashMap enums) {
        setPreview(false);
        setType(type);
        setName(name);
        // The HashMap is turned into rows in the map's own iteration order, so option order is not
        // the insertion order; if conversion fails, options is left null and an empty control is
        // rendered.
        setOptions(hashMapToString(enums));
    }

    /**
     * 定义输出类型、生成控件名称、设定可选值(HashMap)、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param enums
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, HashMap enums, boolean addNullOption) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(hashMapToString(enums));
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、设定可选值(HashMap)、初始默认值(HashSet)
     * 
     * @param type
     * @param name
     * @param enums
     * @param values
     */
    public WebSelUtil(String type, String name, HashMap enums, HashSet values) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(hashMapToString(enums));
        setValues(values);
    }

    /**
     * 定义输出类型、生成控件名称、设定可选值(HashMap)、初始默认值(HashSet)、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param enums
     * @param values
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, HashMap enums, HashSet values, boolean addNullOption) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(hashMapToString(enums));
        setValues(values);
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、设定可选值(HashMap)、初始默认值(String[])
     * 
     * @param type
     * @param name
     * @param enums
     * @param values
     */
    public WebSelUtil(String type, String name, HashMap enums, String[] values) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(hashMapToString(enums));
        // The array is copied into a set, so duplicate keys collapse into one; a null array throws
        // a NullPointerException here.
        HashSet hs = new HashSet();
        for (int i = 0; i < values.length; i++)
            hs.add(values[i]);
        setValues(hs);
    }

    /**
     * 定义输出类型、生成控件名称、设定可选值(HashMap)、初始默认值(String[])、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param enums
     * @param values
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, HashMap enums, String[] values, boolean addNullOption) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(hashMapToString(enums));
        HashSet hs = new HashSet();
        for (int i = 0; i < values.length; i++)
            hs.add(values[i]);
        setValues(hs);
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、设定可选值(HashMap)、初始默认值(String)
     * 
     * @param type
     * @param name
     * @param enums
     * @param value
     */
    public WebSelUtil(String type, String name, HashMap enums, String value) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(hashMapToString(enums));
        HashSet hs = new HashSet();
        // A single default key is wrapped in a one-element set so that the renderers can test
        // every key with the same contains call.
        hs.add(value);
        setValues(hs);
    }

    /**
     * 定义输出类型、生成控件名称、设定可选值(HashMap)、初始默认值(String)、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param enums
     * @param value
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, HashMap enums, String value, boolean addNullOption) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(hashMapToString(enums));
        HashSet hs = new HashSet();
        hs.add(value);
        setValues(hs);
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])
     * 
     * @param type
     * @param name
     * @param options
     */
    public WebSelUtil(String type, String name, String[][] options) {
        setPreview(false);
        setType(type);
        setName(name);
        // The table is kept by reference; each row needs index 0 as the submitted key and index 1
        // as the shown text.
        setOptions(options);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param options
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, String[][] options, boolean addNullOption) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(options);
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])、是否包含默认为空的选择项、输出格式是否为横向排列
     * 
     * @param type
     * @param name
     * @param options
     * @param addNullOption
     * @param isHoriantal
     */
    public WebSelUtil(String type, String name, String[][] options, boolean addNullOption, boolean isHoriantal) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(options);
        setAddNullOption(addNullOption);
        // The layout flag only changes the radio and checkbox renderers; a select ignores it.
        setHorizontal(isHoriantal);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])、指定默认值(HashSet)
     * 
     * @param type
     * @param name
     * @param options
     * @param values
     */
    public WebSelUtil(String type, String name, String[][] options, HashSet values) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(options);
        setValues(values);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])、指定默认值(HashSet)、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param options
     * @param values
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, String[][] options, HashSet values, boolean addNullOption) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(options);
        setValues(values);
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])、指定默认值(String[])
     * 
     * @param type
     * @param name
     * @param options
     * @param values
     */
    public WebSelUtil(String type, String name, String[][] options, String[] values) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(options);
        HashSet hs = new HashSet();
        for (int i = 0; i < values.length; i++)
            hs.add(values[i]);
        setValues(hs);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])、指定默认值(String[])、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param options
     * @param values
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, String[][] options, String[] values, boolean addNullOption) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(options);
        HashSet hs = new HashSet();
        for (int i = 0; i < values.length; i++)
            hs.add(values[i]);
        setValues(hs);
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])、指定默认值(String[])、是否包含默认为空的选择项、输出格式是否为横向排列
     * 
     * @param type
     * @param name
     * @param options
     * @param values
     * @param addNullOption
     * @param isHoriantal
     */
    public WebSelUtil(String type, String name, String[][] options, String[] values, boolean addNullOption, boolean isHoriantal) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(options);
        HashSet hs = new HashSet();
        for (int i = 0; i < values.length; i++)
            hs.add(values[i]);
        setValues(hs);
        setAddNullOption(addNullOption);
        setHorizontal(isHoriantal);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])、指定默认值(String)
     * 
     * @param type
     * @param name
     * @param options
     * @param value
     */
    public WebSelUtil(String type, String name, String[][] options, String value) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(options);
        HashSet hs = new HashSet();
        hs.add(value);
        setValues(hs);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])、指定默认值(String)、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param options
     * @param value
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, String[][] options, String value, boolean addNullOption) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(options);
        HashSet hs = new HashSet();
        hs.add(value);
        setValues(hs);
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、指定可选值(String[][])、指定默认值(String)、是否包含默认为空的选择项、输出格式是否为横向排列
     * 
     * @param type
     * @param name
     * @param options
     * @param value
     * @param addNullOption
     * @param isHoriantal
     */
    public WebSelUtil(String type, String name, String[][] options, String value, boolean addNullOption, boolean isHoriantal) {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(options);
        HashSet hs = new HashSet();
        hs.add(value);
        setValues(hs);
        setAddNullOption(addNullOption);
        setHorizontal(isHoriantal);
    }

    /**
     * 定义输出类型、生成控件名称、 参数名、指定默认值
     * 
     * @param type
     * @param name
     * @param paraName
     * @throws Exception
     */
    public WebSelUtil(String type, String name, String paraName) throws Exception {
        setPreview(false);
        setType(type);
        setName(name);
        // Options come from the shared cache, which is loaded on first use; an unknown paraName
        // gives null options, and every renderer then outputs no items.
        setOptions(getParaOptions(paraName));
        // Defaults are looked up under paraName + "_default", and that lookup may load them into
        // the cache first.
        setValues(getDefaultValues(paraName));
    }

    /**
     * 定义输出类型、生成控件名称、 参数名、指定默认值、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param paraName
     * @throws Exception
     */
    public WebSelUtil(String type, String name, String paraName, boolean addNullOption) throws Exception {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(getParaOptions(paraName));
        setValues(getDefaultValues(paraName));
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、 参数名、初始默认值(HashSet)
     * 
     * @param type
     * @param name
     * @param paraName
     * @param values
     */
    public WebSelUtil(String type, String name, String paraName, HashSet values) throws Exception {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(getParaOptions(paraName));
        // The caller's set replaces the configured defaults, and getDefaultValues is not called by
        // this constructor.
        setValues(values);
    }

    /**
     * 定义输出类型、生成控件名称、 参数名、初始默认值(HashSet)、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param paraName
     * @param values
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, String paraName, HashSet values, boolean addNullOption) throws Exception {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(getParaOptions(paraName));
        setValues(values);
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、 参数名、初始默认值(String[])
     * 
     * @param type
     * @param name
     * @param paraName
     * @param values
     */
    public WebSelUtil(String type, String name, String paraName, String[] values) throws Exception {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(getParaOptions(paraName));
        HashSet hs = new HashSet();
        for (int i = 0; i < values.length; i++)
            hs.add(values[i]);
        setValues(hs);
    }

    /**
     * 定义输出类型、生成控件名称、 参数名、初始默认值(String[])、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param paraName
     * @param values
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, String paraName, String[] values, boolean addNullOption) throws Exception {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(getParaOptions(paraName));
        HashSet hs = new HashSet();
        for (int i = 0; i < values.length; i++)
            hs.add(values[i]);
        setValues(hs);
        setAddNullOption(addNullOption);
    }

    /**
     * 定义输出类型、生成控件名称、 参数名、初始默认值(String)
     * 
     * @param type
     * @param name
     * @param paraName
     * @param value
     */
    public WebSelUtil(String type, String name, String paraName, String value) throws Exception {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(getParaOptions(paraName));
        HashSet hs = new HashSet();
        hs.add(value);
        setValues(hs);
    }

    /**
     * 定义输出类型、生成控件名称、 参数名、初始默认值(String)、是否包含默认为空的选择项
     * 
     * @param type
     * @param name
     * @param paraName
     * @param value
     * @param addNullOption
     */
    public WebSelUtil(String type, String name, String paraName, String value, boolean addNullOption) throws Exception {
        setPreview(false);
        setType(type);
        setName(name);
        setOptions(getParaOptions(paraName));
        HashSet hs = new HashSet();
        hs.add(value);
        setValues(hs);
        setAddNullOption(addNullOption);
    }

    /**
     * Compared case-insensitively in display: "select", "radio" and "checkbox" are accepted, and
     * anything else produces a message instead of a control.
     */
    public String type = null;
    public String name = null;
    public HashMap enums = null;
    /**
     * Rows of {key, text}. Keys become value attributes and text becomes the label, both passed
     * through escapeHtml.
     */
    public String[][] options = null;
    /**
     * Keys to show as selected or checked. They are matched with contains against the raw option
     * key, so "01 " and "01" are different entries.
     */
    public HashSet values = null;
    public String onBlur = null;
    public String onMousewheel = null;
    public String onChange = null;
    public String onFocus = null;
    public String onClick = null;
    public String className = null;
    public String style = null;
    public boolean multiple = false;
    public String rows = null;
    public int unitsPerRow = 3;
    public boolean addNullOption = false;
    public boolean disabled = false;
    //事件设置
    private Vector events = new Vector();
    /**
     * Defaults to true, which puts radio and checkbox items on one line separated by non-breaking
     * spaces.
     */
    private boolean isHorizontal = true;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HashMap getEnums() {
        return enums;
    }

    public String[][] getOptions() {
        return options;
    }

    public void setOptions(String[][] options) {
        this.options = options;
    }

    public HashSet getValues() {
        return values;
    }

    public void setEnums(HashMap enums) {
        this.enums = enums;
    }

    /**
     * 开发时在构造函数或需要设定控件值的时候调用
     */
    public void setValues(HashSet values) {
        // The set is stored as given, not copied, so later changes to it show in the next render;
        // displaySelect in search mode may replace it with a new set.
        this.values = values;
    }

    public String getOnBlur() {
        return onBlur;
    }

    public String getOnChange() {
        return onChange;
    }

    public String getOnFocus() {
        return onFocus;
    }

    public void setOnBlur(String onBlur) {
        this.onBlur = onBlur;
    }

    /**
     * Only the select renderer writes onmousewheel.
     */
    public void setOnMouseWheel(String onmousewheel) {
        this.onMousewheel = onmousewheel;
    }

    public void setOnChange(String onChange) {
        // This setter appends instead of replacing. Calling it with "a()" and then "b()" leaves
        // "a();b()", so clearing a handler needs a direct write to the public field.
        if (this.onChange == null) {
            this.onChange = onChange;
        } else {
            this.onChange = this.onChange + ";" + onChange;
        }
    }

    public void setOnFocus(String onFocus) {
        this.onFocus = onFocus;
    }

    public String getClassName() {
        return className;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public String getStyle() {
        return style;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public int getUnitsPerRow() {
        return unitsPerRow;
    }

    public void setUnitsPerRow(int i) {
        unitsPerRow = i;
    }

    public boolean isAddNullOption() {
        return addNullOption;
    }

    public void setAddNullOption(boolean addNullOption) {
        this.addNullOption = addNullOption;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getOnClick() {
        return onClick;
    }

    public void setOnClick(String onClick) {
        // Appends with ";" in the same way as setOnChange. Only the radio and checkbox renderers
        // write onclick; the select renderer does not.
        if (this.onClick == null) {
            this.onClick = onClick;
        } else {
            this.onClick = this.onClick + ";" + onClick;
        }
    }

    /**
     * 变量设定
     * @param isPreview
     */
    public void setPreview(boolean isPreview) {
        // This writes a static flag, so the value is shared by the whole application, not held per
        // instance.
        Paras.isPreview = isPreview;
    }

    public Vector getEvents() {
        return events;
    }

    public void setEvents(Vector events) {
        // Replaces the whole list; passing null makes getEventsStr output no event attributes.
        this.events = events;
    }

    /**
     * 根据现有的属性显示控件
     * 
     * @param out
     * @throws Exception
     */
    public void display(JspWriter out) throws Exception {
        StringBuffer disHtml = new StringBuffer();
        // The checks run in this order, so a missing type is reported before a missing name;
        // problems are written into the output text and no exception is thrown.
        if (type == null) {
            disHtml.append("type参数未填写！");
        } else if (name == null) {
            disHtml.append("name参数未填写！");
        } else if (type.toUpperCase().equals("SELECT")) {
            displaySelect(disHtml);
        } else if (type.toUpperCase().equals("RADIO")) {
            displayRadio(disHtml);
        } else if (type.toUpperCase().equals("CHECKBOX")) {
            displayCheckbox(disHtml);
        } else {
            disHtml.append("您传入了不被支持的type参数！");
        }

        // The whole control is written in one println, after all the markup has been built.
        out.println(disHtml.toString());
    }

    /**
     * 根据现有的属性显示控件
     * 
     * @throws Exception
     */
    public String display() throws Exception {
        // Same dispatch as display(JspWriter), but the markup is returned for the caller to place.
        StringBuffer disHtml = new StringBuffer();
        if (type == null) {
            disHtml.append("type参数未填写！");
        } else if (name == null) {
            disHtml.append("name参数未填写！");
        } else if (type.toUpperCase().equals("SELECT")) {
            displaySelect(disHtml);
        } else if (type.toUpperCase().equals("RADIO")) {
            displayRadio(disHtml);
        } else if (type.toUpperCase().equals("CHECKBOX")) {
            displayCheckbox(disHtml);
        } else {
            disHtml.append("您传入了不被支持的type参数！");
        }
        return disHtml.toString();
    }

    /**
     * @param disHtml
     */
    public void displaySelect(StringBuffer disHtml) {
        // An empty string default combined with supercombo off: in search mode with no values, the
        // empty key is selected and the empty option is added.
        displaySelect(disHtml, "", false);
    }

    public void displaySelect(StringBuffer disHtml, String defaultvalue) {
        displaySelect(disHtml, defaultvalue, false);
    }

    /**
     * Holds the buffer from the most recent displaySelect call. It is null until then, and radio
     * and checkbox rendering never set it.
     */
    StringBuffer result;

    public void outprint(JspWriter out) throws Exception {
        // Intended to follow displaySelect or buildSelectFromUpsysid; before either runs, result
        // is null and JspWriter.print writes the text "null".
        out.print(result);
    }

    public void displaySelect(StringBuffer disHtml, String defaultvalue, boolean issupercombo) {

        // In search mode an empty selection is filled with the given default. Forcing the blank
        // option on gives the user a way back to "no filter".
        if (vdaType != null && vdaType.equals("search")) {
            if (values == null || values.size() == 0) {
                if (defaultvalue != null) {
                    values = new HashSet();
                    values.add(defaultvalue);
                    addNullOption = true;
                }
            }
        }
        if (issupercombo) {
            String beginev = "";
            // Picks the text box's start value: the first key whose trimmed form is in values. If
            // no key matches, it falls back to the first row's key, and if values is null it stays
            // "". For example, with rows {"1","A"},{"2","B"} and values {"2"}, the first row
            // misses and sets "1", then the second row matches and sets "2".
            for (int i = 0; options != null && i < options.length; i++) {
                String key = options[i][0];
                if (values == null) {
                    break;
                } else {
                    if (issupercombo && values.contains(key.trim())) {
                        beginev = key;
                        break;
                    } else {
                        beginev = options[0][0];
                    }
                }
            }
            // The text box is named "_showItemIdText_" plus the control name. It shows the chosen
            // key and is placed in a table cell before the select, so the two sit side by side.
            disHtml.append("<table><tr><td><input type=\"text\" size=\"4\" name=\"_showItemIdText_" + escapeHtml(name) + "\" onblur=\"showItemValue(this,'" + name + "')\" onkeydown=\"if(event.keyCode==13) event.keyCode=9\" value=\"" + escapeHtml(beginev) + "\"" + ((disabled) ? " disabled" : "") + "></td><td>");
            // This is joined to any existing onChange with ";", so the select reports its choice
            // back to the text box. The call is appended only if it is not already present.
            if (onChange == null || onChange.indexOf("showItemid(this)") < 0)
                this.setOnChange("showItemid(this)");
        }
        // From here the select markup is the same with or without supercombo; only the wrapper
        // table differs.
        disHtml.append("<select ");
        disHtml.append(" name=\"" + escapeHtml(name) + "\"");
        disHtml.append((onChange == null ? "" : " onchange=\"" + onChange + "\""));
        disHtml.append((onFocus == null ? "" : " onfocus=\"" + onFocus + "\""));
        disHtml.append((onBlur == null ? "" : " onblur=\"" + onBlur + "\""));
        disHtml.append((onMousewheel == null ? "" : " onmousewheel=\"" + onMousewheel + "\""));
        disHtml.append((className == null ? "" : " class=\"" + className + "\""));
        disHtml.append((style == null ? "" : " style=\"" + style + "\""));
        disHtml.append((multiple ? " multiple" : ""));
        disHtml.append((disabled ? " disabled" : ""));
        disHtml.append(required ? " _required='true' " : "");
        //自定义事件
        disHtml.append(getEventsStr());
        
        disHtml.append(">");
        // The blank option has an empty value, so submitting it sends an empty string for this
        // field.
        if (addNullOption)
            disHtml.append("\n<option value=\"\">-请选择-</option>");

        
        //末项文字含“请选择”时，将其作为首个选项输出
        int flag = 0;
        // The flag shortens the main loop by one, so the moved last row is not printed twice. For
        // example, rows {"1","A"},{"","请选择"} print the 请选择 row first and then only "1","A". The
        // moved row is never marked selected.
        if(options != null && options.length > 0 && 
        options[options.length - 1][1].indexOf("请选择") > -1){
            flag = 1;
            disHtml.append("\n<option value=\"" + escapeHtml(options[options.length - 1][0]) 
                                                 + "\">" + escapeHtml(options[options.length - 1][1]) + "</option>");
        }
        for (int i = 0; options != null && i < options.length - flag; i++) {
            String key = options[i][0];
            String text = options[i][1];
            String selected = "";
            // The selected test uses the key as stored, but the value attribute below is trimmed.
            // A key "01 " in values is therefore selected yet submits "01".
            if (values != null)
                selected = (values.contains(key) ? " selected" : "");
            // A null key is turned into an empty value attribute only after the selected test, so
            // it counts as selected when values contains null.
            if (key == null)
            	key = "";
            disHtml.append("\n<option value=\"" + escapeHtml(key.trim()) + "\"");
            disHtml.append(selected);
            
            
            disHtml.append(">" + escapeHtml(text) + "</option>");
        }
        disHtml.append("</select>");
        // The asterisk follows the closing select tag and is inside the supercombo table cell when
        // that wrapper is used.
        if (required) {
        	disHtml.append("<font color=red>*</font>");
        }
        if (issupercombo) {
            disHtml.append("</td></tr></table>");
        }

        // Stores the caller's buffer itself, not a copy, so later appends to it also show in
        // outprint.
        result = disHtml;
    }

    public void buildSelectFromUpsysid(String bankcode, String widgename, String upsysid, String defaultvalue, boolean issupercombo) {
        this.setName(widgename);
        // The dictionary result is expected as comma-separated "key|text" items. For example,
        // "01|Yes,02|No" becomes two rows. An item without "|" makes index 1 fail with
        // ArrayIndexOutOfBoundsException.
        String[] t = MultiDicTree.getInstance().getMultiDicFromUpSysId(bankcode, upsysid).split(",");
        this.options = new String[t.length][2];
        for (int i = 0; i < t.length; i++) {
            options[i][0] = t[i].split("\\|")[0];
            options[i][1] = t[i].split("\\|")[1];
        }
        // Setting the type lets a later display() call render this same select; the markup built
        // here goes into a new buffer reachable only through result and outprint.
        this.type = "select";
        this.displaySelect(new StringBuffer(), defaultvalue, issupercombo);
    }

    /**
     * 显示单选控件
     * 
     * @param disHtml
     */
    public void displayRadio(StringBuffer disHtml) {
        // Every radio shares the control name, so the browser submits only the checked key.
        // Several keys in values leave several checked attributes in the markup.
        for (int i = 0; options != null && i < options.length; i++) {
            String key = options[i][0];
            String text = options[i][1];
            String checked = "";
            // The same onclick string and events are repeated on every item, so a handler is
            // called for whichever item is clicked.
            if (values != null)
                checked = (values.contains(key) ? " checked" : "");
            
            // In horizontal layout the items are separated by "&nbsp;". In vertical layout each
            // item also ends with "<br>".
            if(isHorizontal)
                disHtml.append("\n\t\t<input type=\"radio\" name=\"" + escapeHtml(name) + "\" value=\"" + escapeHtml(key) + "\" " + checked + " style=\"border: 0px\"" + (disabled ? " disabled" : "") + (onClick != null ? " onclick=\"" + onClick + "\"" : "") + getEventsStr() + ">" + escapeHtml(text) + "&nbsp;");
            else
                disHtml.append("\n\t\t<input type=\"radio\" name=\"" + escapeHtml(name) + "\" value=\"" + escapeHtml(key) + "\" " + checked + " style=\"border: 0px\"" + (disabled ? " disabled" : "") + (onClick != null ? " onclick=\"" + onClick + "\"" : "") + getEventsStr() + ">" + escapeHtml(text) + "&nbsp;<br>");
        }
    }

    /**
     * 显示复选控件
     * 
     * @param disHtml
     */
    public void displayCheckbox(StringBuffer disHtml) {

        // Checkboxes also share the control name, so the browser submits one value for each
        // checked box; values may hold any number of keys.
        for (int i = 0; options != null && i < options.length; i++) {
            String key = options[i][0];
            String text = options[i][1];
            String checked = "";
            if (values != null)
                checked = (values.contains(key) ? " checked" : "");
            
            if(isHorizontal)
                disHtml.append("\n\t\t<input type=\"checkbox\" name=\"" + escapeHtml(name) + "\" value=\"" + escapeHtml(key) + "\"" + checked + " style=\"border: 0px\"" + (disabled ? " disabled" : "") + (onClick != null ? " onclick=\"" + onClick + "\"" : "") + getEventsStr() + ">" + escapeHtml(text) + "&nbsp;");
            else
                disHtml.append("\n\t\t<input type=\"checkbox\" name=\"" + escapeHtml(name) + "\" value=\"" + escapeHtml(key) + "\"" + checked + " style=\"border: 0px\"" + (disabled ? " disabled" : "") + (onClick != null ? " onclick=\"" + onClick + "\"" : "") + getEventsStr() + ">" + escapeHtml(text) + "&nbsp;<br>");
        }
    }

    /**
     * 取选项列表
     * 
     * @param paraName
     * @return String[][]
     * @throws Exception
     */
    public String[][] getParaOptions(String paraName) throws Exception {
        try {
            // The reader loads the whole configuration only while the cache is null. After that, a
            // name missing from it returns null without another load.
            if (Paras.selCache == null) {
                //load to cache
                WebSelXmlReader webSelXmlReader = new WebSelXmlReader();
                webSelXmlReader.read();
            }
            return (String[][]) Paras.selCache.get(paraName);
        } catch (Exception e) {
            // The error is logged and then rethrown, so the calling constructor fails instead of
            // building a control with no options.
            System.out.println("getParaOptions():取系统配置参数出错！");
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 取默认值列表
     * 
     * @param paraName
     * @return HashSet
     * @throws Exception
     */
    public HashSet getDefaultValues(String paraName) throws Exception {
        try {
            // Unlike getParaOptions, this reloads whenever this name's default entry is missing,
            // not only when the cache is empty. If the entry is still missing after the load, the
            // lookup gives null and no item is preselected.
            if (Paras.selCache == null || Paras.selCache.get(paraName + "_default") == null) {
                //load to cache
                SLDBO bo = new SLDBO();
                bo.read(paraName);
            }
            return (HashSet) Paras.selCache.get(paraName + "_default");
        } catch (Exception e) {
            System.out.println("getDefaultValues():取系统配置参数出错！");
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 取值对应的说明
     * 
     * @param paraName
     * @param paraKey
     * @return String
     */
    public static String getParaDesc(String paraName, String paraKey) throws Exception {
        String rtn = null;
        try {
            // Both the default loader and the options reader run here. This happens whenever this
            // name's options are absent, even if the cache was already loaded.
            if (Paras.selCache == null || Paras.selCache.get(paraName) == null) {
                //load to cache
                SLDBO bo = new SLDBO();
                bo.read(paraName);
                WebSelXmlReader webSelXmlReader = new WebSelXmlReader();
                webSelXmlReader.read();
            }

            // A blank or single-space key starts as "", which also keeps the "no matching key"
            // message below from being used. A row whose key is that same string still overrides
            // it with its text, and a null key returns "".
            if (paraKey == null || paraKey.equals(" ") || paraKey.equals("")) {
                rtn = "";
            }
            String[][] sels = (String[][]) Paras.selCache.get(paraName);
            if (sels != null) {
                for (int i = 0; i < sels.length; i++) {
                    if (sels[i][0].equals(paraKey)) {
                        rtn = sels[i][1];
                        break;
                    }
                }
            } else {
                // An unconfigured name returns a readable message instead of throwing, so callers
                // that print the result show the message in the page.
                rtn = "名为“" + paraName + "”的系统参数未在sys_para.xml文件中配置！";
                return rtn;
            }
            // A configured name with no matching key also gives a message. For example, name "sex"
            // and key "9" with no row "9" yields the "没有对应" text.
            if (rtn == null)
                rtn = "名为“" + paraName + "”的系统参数没有对应“" + paraKey + "”的键值！";
        } catch (Exception e) {
            System.out.println("getParaDesc():取系统配置参数出错！");
            e.printStackTrace();
            throw e;
        }
        return rtn;
    }

    /**
     * HashMap类型转成String[][]类型
     * 
     * @param hm
     * @return String[][]
     */
    public String[][] hashMapToString(HashMap hm) {
        String[][] rtn = null;
        try {
            // Keys and values are turned into strings with toString, and rows come out in the
            // HashMap's iteration order.
            Set keySet = hm.keySet();
            Iterator iterator = keySet.iterator();
            Vector vHold = new Vector();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Vector vTemp = new Vector();
                vTemp.add(key.toString());
                // A null map or a null value throws here, before rtn is assigned, so the catch
                // below makes the method return null.
                vTemp.add(hm.get(key).toString());
                vHold.add(vTemp);
            }
            rtn = new String[vHold.size()][2];
            for (int i = 0; i < vHold.size(); i++) {
                Vector vTemp = (Vector) vHold.elementAt(i);
                rtn[i][0] = (String) vTemp.elementAt(0);
                rtn[i][1] = (String) vTemp.elementAt(1);
            }
        } catch (Exception e) {
            // The error is only logged, so callers receive null and the renderers treat it as
            // having no options.
            System.out.println("hashMapToString()发生错误！");
            e.printStackTrace();
        }
        return rtn;
    }

    /**
     * Replaces the five characters &, <, >, " and ' with entities so text and keys cannot close
     * the attribute or tag they are placed in. For example, a"b becomes a&quot;b. Null is returned
     * unchanged.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private String getEventsStr() {
        
        // A non-empty eventsScript is returned as it stands and the events list is ignored, so the
        // two cannot be combined. The script needs its own leading space, because it is appended
        // directly after the previous attribute.
        if(eventsScript != null && eventsScript.length() > 0){
            return eventsScript;
        }
        
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; events != null && i < events.size(); i++) {
            Vector vEvent = (Vector) events.elementAt(i);
            String event = (String) vEvent.elementAt(0);
            String eScript = (String) vEvent.elementAt(1);
            // Each entry becomes a space-led attribute. For example, {"ondblclick","f()"} yields
            // ondblclick="f()". Scripts are written unescaped, so they must not contain a double
            // quote.
            sb.append(" " + event + "=\"" + eScript + "\"");
        }

        return sb.toString();
    }
    public boolean isHorizontal() {
        return isHorizontal;
    }
    public void setHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }
    public String getVdaType() {
        return vdaType;
    }
    public void setVdaType(String vdaType) {
        this.vdaType = vdaType;
    }
    
    /**
     * Raw attribute text appended to each rendered element in place of the events list. It is null
     * by default.
     */
    private String eventsScript = null;
    
    public String getEventsScript() {
        return eventsScript;
    }
    public void setEventsScript(String eventsScript) {
        this.eventsScript = eventsScript;
    }
}
