/*
 * Stand-in for com.android.svgsupport.SVG of a renamed copy of svg-android 2.x (not served on
 * Maven Central). A parsed SVG document; it hands on to com.caverock:androidsvg for rendering.
 */
package com.android.svgsupport;

import android.graphics.drawable.PictureDrawable;

public class SVG {

	private final com.caverock.androidsvg.SVG svg;

	SVG(com.caverock.androidsvg.SVG svg) {
		this.svg = svg;
	}

	/** The document rendered into a Picture, as a Drawable. */
	public PictureDrawable createPictureDrawable() {
		return new PictureDrawable(svg.renderToPicture());
	}
}
