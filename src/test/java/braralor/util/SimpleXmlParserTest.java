/*
 * Checks that SimpleXmlParser.getAttr finds a named tag inside surrounding text and returns its
 * name, inner text and the requested attributes, and that it returns null when the tag sits inside
 * a comment or has no closing tag.
 */
package braralor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SimpleXmlParserTest {

    /**
     * Only these attribute names are looked up and placed in attrMap.
     */
    private static final String[] ATTRS = {"color", "size"};

    @Test
    public void findsTagTextAndAttributes() {
        SimpleXmlParser.TagAttr tag = SimpleXmlParser.getAttr("x <font color=\"red\" size=\"3\">toto</font> y", "font", ATTRS);
        assertEquals("font", tag.tagName);
        assertEquals("toto", tag.innerText);
        assertEquals("red", tag.attrMap.get("color"));
        assertEquals("3", tag.attrMap.get("size"));
    }

    @Test
    public void commentedOrUnclosedTagIsNull() {
        assertNull(SimpleXmlParser.getAttr("<!-- <font color=\"red\" size=\"3\">toto</font> -->", "font", ATTRS));
        assertNull(SimpleXmlParser.getAttr("<font color=\"red\" size=\"3\">toto", "font", ATTRS));
    }
}
