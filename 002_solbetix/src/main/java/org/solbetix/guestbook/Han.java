/*
 * Decodes a string by taking its characters as ISO-8859-1 bytes and reading those bytes as
 * KSC5601; null returns null.
 */
package org.solbetix.guestbook;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Han {
	// Hangulize String
	public static String con(String s) throws IOException {
		if (s != null) {
			try {
				return new String(s.getBytes("8859_1"), "KSC5601");
			} catch (UnsupportedEncodingException e) {
				throw e;
			}
		} else {
			return null;
		}
	}
}
