/*
 * Stand-in for com.android.svgsupport.SVGParseException of a renamed copy of svg-android 2.x (not
 * served on Maven Central). Thrown by SVGBuilder.build when the SVG cannot be parsed; it carries
 * the cause from com.caverock:androidsvg, which does the parsing.
 */
package com.android.svgsupport;

public class SVGParseException extends Exception {

	public SVGParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
