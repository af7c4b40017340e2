package com.privenex.page.util;

import com.privenex.common.util.ReadProperties;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 从 resources/sessionkey.properties 文件中读取属性
 * 
 * <pre>
 *   1. static String getString( String name ) :
 *       从 resources/sessionkey.properties 文件中读取属性
 *   2. static URL getResource( String name ) :
 *       读取资源文件的 URL
 * </pre>
 */
public class ReadSessionKey
{

    /**
     * Loaded once when the class initialises. If the bundle is missing, class initialisation fails
     * instead of getString returning null.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("resources.sessionkey");

    /**
     * 从 resources/sessionkey.properties 文件中读取属性
     * 
     * @param name
     *            属性名
     * @return 属性值，空串时返回 null
     */
    public static String getString(String name)
    {
        String value = null;

        try
        {
            // ISO8859-1 ==> GBK
            value = bundle.getString(name);
            // ResourceBundle reads properties as ISO-8859-1. Re-encoding those chars to bytes and
            // decoding them as GBK recovers Chinese values.
            value = new String(value.getBytes("ISO8859-1"), "GBK");

        } catch (MissingResourceException e)
        {
            System.err.println(e);
        }

        catch (Exception ee)
        {
            System.err.println(ee);
        }

        // An empty value and a missing key both give null to the caller.
        if ("".equals(value))
            value = null;
        return value;
    }

    /**
     * 读取资源文件的 URL（相对于 ReadProperties 类解析）
     * 
     * @param name
     *            资源名
     * @return 资源的 URL
     */
    public static URL getResource(String name)
    {
        // The name is resolved against ReadProperties' package. A leading "/" resolves from the
        // classpath root.
        return ReadProperties.class.getResource(name);
    }

}
