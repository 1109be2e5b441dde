// Stands in for AndEngine's TMXLoader: parses an orthogonal TMX map asset (embedded tilesets, csv layer data, object groups).
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.content.Context;
import android.util.Xml;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class TMXLoader {
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
	}

	/** Tileset image sources are relative to the folder of the TMX asset. */
	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			final XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			return this.parse(pContext, parser, pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1));
		} catch (final IOException | XmlPullParserException | IllegalArgumentException e) {
			throw new TMXLoadException("Failed loading TMX asset: " + pAssetPath, e);
		}
	}

	private TMXTiledMap parse(final Context pContext, final XmlPullParser pParser, final String pFolder) throws IOException, XmlPullParserException {
		TMXTiledMap map = null;
		TMXTileSet tileSet = null;
		TMXProperties<TMXTileProperty> tileProperties = null;
		TMXObjectGroup objectGroup = null;
		TMXObject object = null;
		int layerColumns = 0;
		int layerRows = 0;
		for(int event = pParser.next(); event != XmlPullParser.END_DOCUMENT; event = pParser.next()) {
			final String tag = pParser.getName();
			if(event == XmlPullParser.END_TAG) {
				// Properties outside a tile or an object (map, layer, group) are not kept.
				if(tag.equals("tile")) {
					tileProperties = null;
				} else if(tag.equals("object")) {
					object = null;
				}
			} else if(event != XmlPullParser.START_TAG) {
				continue;
			} else if(tag.equals("map")) {
				map = new TMXTiledMap(getInt(pParser, "width"), getInt(pParser, "height"), getInt(pParser, "tilewidth"), getInt(pParser, "tileheight"));
			} else if(tag.equals("tileset")) {
				// A tileset given by a source attribute is not followed in this stub, unlike
				// AndEngine, which loads the external tileset file.
				tileSet = new TMXTileSet(getInt(pParser, "firstgid"), getInt(pParser, "tilewidth"), getInt(pParser, "tileheight"));
				map.getTMXTileSets().add(tileSet);
			} else if(tag.equals("image")) {
				final Texture texture = new Texture(powerOfTwo(getInt(pParser, "width")), powerOfTwo(getInt(pParser, "height")), this.mTextureOptions);
				final TextureRegion image = TextureRegionFactory.createFromAsset(texture, pContext, pFolder + pParser.getAttributeValue(null, "source"), 0, 0);
				tileSet.setImage(image);
				this.mTextureManager.loadTexture(texture);
			} else if(tag.equals("tile")) {
				tileProperties = tileSet.addTMXTileProperties(getInt(pParser, "id"));
			} else if(tag.equals("layer")) {
				layerColumns = getInt(pParser, "width");
				layerRows = getInt(pParser, "height");
			} else if(tag.equals("data")) {
				// The encoding attribute is ignored in this stub and the text is split on commas,
				// so only csv data loads; AndEngine also reads base64 layer data, gzip- or
				// zlib-compressed.
				final String[] cells = pParser.nextText().trim().split(",");
				final int[] globalTileIDs = new int[cells.length];
				for(int i = 0; i < cells.length; i++) {
					globalTileIDs[i] = Integer.parseInt(cells[i].trim());
				}
				map.getTMXLayers().add(new TMXLayer(map, layerColumns, layerRows, globalTileIDs));
			} else if(tag.equals("objectgroup")) {
				objectGroup = new TMXObjectGroup();
				map.getTMXObjectGroups().add(objectGroup);
			} else if(tag.equals("object")) {
				object = new TMXObject(pParser.getAttributeValue(null, "name"), pParser.getAttributeValue(null, "type"),
						getInt(pParser, "x"), getInt(pParser, "y"), getInt(pParser, "width"), getInt(pParser, "height"));
				objectGroup.getTMXObjects().add(object);
			} else if(tag.equals("property")) {
				final String name = pParser.getAttributeValue(null, "name");
				final String value = pParser.getAttributeValue(null, "value");
				if(tileProperties != null) {
					tileProperties.add(new TMXTileProperty(name, value));
				} else if(object != null) {
					object.getTMXObjectProperties().add(new TMXObjectProperty(name, value));
				}
			}
		}
		return map;
	}

	/** A missing attribute counts as 0. */
	private static int getInt(final XmlPullParser pParser, final String pName) {
		final String value = pParser.getAttributeValue(null, pName);
		return value == null ? 0 : Integer.parseInt(value);
	}

	private static int powerOfTwo(final int pSize) {
		int size = 1;
		while(size < pSize) {
			size <<= 1;
		}
		return size;
	}
}
