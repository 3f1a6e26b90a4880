/*
 * Stand-in for com.android.svgsupport.SVGBuilder of a renamed copy of svg-android 2.x (not served
 * on Maven Central). Takes the SVG text from a String or an InputStream and parses it with
 * com.caverock:androidsvg in build().
 */
package com.android.svgsupport;

import java.io.InputStream;

public class SVGBuilder {

	private String content;
	private InputStream input;

	public SVGBuilder readFromString(String svgData) {
		this.content = svgData;
		this.input = null;
		return this;
	}

	public SVGBuilder readFromInputStream(InputStream svgData) {
		this.input = svgData;
		this.content = null;
		return this;
	}

	public SVG build() throws SVGParseException {
		try {
			if (input != null) {
				return new SVG(com.caverock.androidsvg.SVG.getFromInputStream(input));
			}
			return new SVG(com.caverock.androidsvg.SVG.getFromString(content));
		} catch (com.caverock.androidsvg.SVGParseException e) {
			throw new SVGParseException(e.getMessage(), e);
		}
	}
}
