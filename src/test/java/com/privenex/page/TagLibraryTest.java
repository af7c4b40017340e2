/*
 * For each of three TLDs, loads every declared tag class, checks that it implements Tag, and
 * checks that each declared attribute has a JavaBeans property with a write method. Failures are
 * collected in one string so a single run reports every gap, and the test passes only when that
 * string is empty.
 */
package com.privenex.page;

import static org.junit.Assert.assertEquals;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.tagext.Tag;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/** Every tag and attribute the TLDs declare is a tag class with a setter (what the JSP compiler calls). */
public class TagLibraryTest {

    @Test
    public void everyDeclaredAttributeHasASetter() throws Exception {
        String[] tlds = { "vdajsp.tld", "vdahtml.tld", "ptl.tld" };
        StringBuffer missing = new StringBuffer();
        for (int t = 0; t < tlds.length; t++) {
            Element root = new SAXBuilder().build(new File("src/main/webapp/WEB-INF/" + tlds[t])).getRootElement();
            // Children are looked up in the root's own namespace, so a TLD with or without a
            // namespace is read alike.
            Namespace ns = root.getNamespace();
            for (Iterator tags = root.getChildren("tag", ns).iterator(); tags.hasNext();) {
                Element tag = (Element) tags.next();
                // A declared class that cannot be loaded throws here and fails the test at once
                // instead of being collected.
                Class c = Class.forName(tag.getChildTextTrim("tag-class", ns));
                if (!Tag.class.isAssignableFrom(c))
                    missing.append(c.getName()).append(" is no tag; ");
                PropertyDescriptor[] props = Introspector.getBeanInfo(c).getPropertyDescriptors();
                List attrs = tag.getChildren("attribute", ns);
                for (int i = 0; i < attrs.size(); i++) {
                    String name = ((Element) attrs.get(i)).getChildTextTrim("name", ns);
                    boolean found = false;
                    // Matching is by the introspected property name, so an attribute must be named
                    // like its setter with the first letter lower case.
                    for (int p = 0; p < props.length && !found; p++)
                        found = props[p].getName().equals(name) && props[p].getWriteMethod() != null;
                    if (!found)
                        missing.append(tlds[t]).append(' ').append(tag.getChildTextTrim("name", ns)).append('.').append(name).append("; ");
                }
            }
        }
        assertEquals("", missing.toString());
    }
}
