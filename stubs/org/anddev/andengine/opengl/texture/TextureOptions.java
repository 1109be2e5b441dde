// Stands in for AndEngine's TextureOptions: only names the options; nothing is uploaded.
package org.anddev.andengine.opengl.texture;

public enum TextureOptions {
	DEFAULT,
	BILINEAR_PREMULTIPLYALPHA
}
