package braralor.util;

import com.sun.istack.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleXmlParser {

	public static class TagAttr {

		// Tag name.
		public String tagName		= "";
		// <key, value>.
		public Map<String, String> attrMap		= new HashMap<String, String>();
		// The inner text between begin tag and end tag.
		public String innerText		= "";

	}
	
	/**
	 * A tiny tag parser.
	 * When the target is like this:
	 * <font xxxx="xx">toto</font>
	 * Some limits:
	 * 1.<font></font> must be one line. 
	 * --Not in comment: <!-- <font></font> -->
	 * @param inputLine	A full line that a <font></font> format.
	 * @param tagName	Tag name.
	 * @param attrNames	Attr names.
	 * @return 
	 *  The found tag, or null if it is missing, incomplete or inside a comment.
	 */
	public static @Nullable TagAttr getAttr(String inputLine, String tagName, String[] attrNames) {
		TagAttr tagAttr = new TagAttr();
		// Null or blank input means no tag.
		if (inputLine == null || inputLine.trim().equals("")) {
			return null;
		}
		// Find the begin tag first.
		String beginTag = "<" + tagName;
		int index = inputLine.indexOf(beginTag);
		if (index < 0) {
			return null;
		}
		// If input line -- xx<!-- <TAG> --> xx? Will return null, means not find.
		if (checkInComment(inputLine, tagName)) {
			return null;
		}
		// Cut string.
		inputLine = inputLine.substring(index);
		// Find the end tag.
		String endTag = "</" + tagName + ">";
		int index2 = inputLine.indexOf(endTag);
		if (index2 < 0) {
			return 	null;
		}
		// Keeps everything up to the first end tag, so only the first occurrence on the line is
		// parsed.
		inputLine = inputLine.substring(0, index2 + endTag.length());
		// Pattern.
		Pattern p = Pattern.compile("<" + tagName + "[^>]*>([^<]*)</" + tagName + ">");
		Matcher m = p.matcher(inputLine);
		if (m.find()) {
			String foundInnerText = m.group(1);
			tagAttr.tagName = tagName;
			// Find inner text.
			tagAttr.innerText = foundInnerText;
			// With no attribute names the result has an empty attrMap.
			if (attrNames == null || attrNames.length <= 0) {
				return tagAttr;
			}
		} else {
			return null;
		}
		// Find attributes(Cut unused content).
		index2 = m.start(1);
		// Keeps the text between the matched "<tag" and its '>'. For <font a="1">x</font>, beginTag
		// length 5 and start(1) 12 give substring(5, 11) = ` a="1"`.
		inputLine = inputLine.substring(m.start() + beginTag.length(), index2 - 1);
		for (String attrName : attrNames) {
			String foundValue = getAttrValueByName(inputLine, attrName);
			if (foundValue != null) {
				// Attributes not found are left out of the map rather than mapped to null.
				tagAttr.attrMap.put(attrName, foundValue);
			}
		}
		return tagAttr;
	}
	
	@Nullable
    private static String getAttrValueByName(String input, String attrName) {
		// Only double-quoted values match; the first occurrence wins and the quotes are dropped.
		// The name must follow whitespace, so "id" does not match "data-id".
		Pattern p = Pattern.compile(".*?\\s" + attrName + "=\"([^\"]*)\"");
	    Matcher m = p.matcher(input);
	    if (m.find()) {
	    	return m.group(1);
	    } else {
	    	return null;
	    }
    }

	/**
	 * Check if the target is in a <!-- --> comment.
	 * @param inputLine	Input line.
	 * @param tagName	<TAG name> </TAG name>.
	 * @return true if the tag is enclosed by a comment.
	 */
	public static boolean checkInComment(String inputLine, String tagName) {
		int index = inputLine.indexOf("<" + tagName + " ");
		if (index < 0) {
			// Tag without attributes.
			index = inputLine.indexOf("<" + tagName + ">");
		}
		if (index < 0) {
			return false;
		}
		inputLine = inputLine.substring(index);
		String endTag = "</" + tagName + ">";
		int index2 = inputLine.indexOf(endTag);
		// Only the text after the first end tag decides the result.
		inputLine = inputLine.substring(index2 + endTag.length());
		inputLine = inputLine.trim();
		if (inputLine.equals("")) {
			return false;
		}
		int startCommentIndex = inputLine.indexOf("<!--");
		int endCommentIndex = inputLine.indexOf("-->");
		// A "-->" with no earlier "<!--" after the tag means the tag sits inside a comment, e.g.
		// <!-- <font>x</font> --> gives true.
		if (startCommentIndex >= 0 && endCommentIndex >= 0) {
			if (startCommentIndex < endCommentIndex) {
				return false;
			} else {
				return true;
			}
		} else if (startCommentIndex < 0 && endCommentIndex >= 0) {
			return true;
		} else {
			return false;
		}
	}

}
