/*
 * Loads a two-layer tile map and a per-cell property table from the bundled map asset, queues each
 * layer's tiles for drawing, and answers whether a pixel point can be passed. initMapTile must run
 * first: it picks the map, loads the file (which sets tile sizes and grid dimensions), then
 * derives how many tiles fit in each image row. The cell values, grid sizes and properties it
 * stores are then shared by the drawing and passability methods.
 */
package com.belreno.kbz;

import android.content.res.AssetManager;

import com.belreno.znm.GameEngine;
import com.belreno.znm.MyGameView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class GameMapTile {

	public static final byte TILE_0全部阻挡 = 0;
	public static final byte TILE_1全部阻挡 = 1;
	public static final byte TILE_2斜坡 = 2;
	public static final byte TILE_3斜坡下一块 = 3;
	public static final byte TILE_全部通过 = -1;

	public static int mapWidth;
	public static int mapHight;

	public byte tileWidth;
	public byte tileHight;

	public short[][] mapData;
	public short[] propData;

	public final int LAYER_MAX = 2;
	public final int LAYER_0 = 0;
	public final int LAYER_1 = 1;
	
	/**
	 * Searched by getMapIndex(int), which returns the first position holding a value, or -1 if
	 * none does.
	 */
	public int[] mapGroupIndex;
	/**
	 * Holds columns at [0] and rows at [1], as read by loadMap.
	 */
	public int[] mapSize = new int[LAYER_MAX];
	
	String mapName;

	int mapLayer;
	int imgIndex_layer0;
	int imgIndex_layer1;
	int line_imgLayer0;
	int line_imgLayer1;

	void initImage() {//初始化图片
		switch (GameEngine.gameRank) {
		case 0:
			mapName = "m0.bin";
			break;
		case 1:

			break;
		}
		Tools.getImage(imgIndex_layer0);
		Tools.getImage(imgIndex_layer1);
	}

	public void initMapTile() {//初始化地图块
		initImage();
		loadMap(mapName);
		// Needs tileWidth from loadMap, so it must follow it. This is the number of tiles per
		// image row.
		line_imgLayer0 = Tools.getImage(imgIndex_layer0).getWidth() / tileWidth;
		line_imgLayer1 = Tools.getImage(imgIndex_layer1).getWidth() / tileWidth;
	}

	int getMapIndex(int index) {
		for (int i = 0; i < mapGroupIndex.length; i++) {
			if (mapGroupIndex[i] == index) {
				return i;
			}
		}
		return -1;
	}

	public void setTile(int layer) {
		int line = layer == 0 ? line_imgLayer0 : line_imgLayer1;
		int index;
		byte trans;
		for (int i = 0, len = mapData[layer].length; i < len; i++) {
			
			trans = getTrans(layer, i);
			index = getIndex(layer, i);

			// The destination and source both use tileWidth for width and height, so tiles are
			// treated as square here.
			GameDraw.add_Image(layer == 0 ? imgIndex_layer0 : imgIndex_layer1,
					(i % mapSize[0]) * (tileWidth),
					(i / mapSize[0]) * (tileWidth), index % line * tileWidth,
					(index / line) * tileWidth, tileWidth, tileWidth, 0,
					trans, 11);
		}
	}

	/**
	 * With 16-pixel tiles and 20 columns, the point (40, 35) gives column 2, row 2, index 42. No
	 * bounds check.
	 */
	int getMapIndex(int x, int y) {//像素坐标转换为数组下标
		int xx = x / tileWidth;
		int yy = y / tileHight;
		return yy * mapSize[0] + xx;
	}

	/**
	 * Passable when no map is loaded, when inMapData gives -1 (off the grid), or when the cell's
	 * property maps to TILE_全部通过.
	 */
	public boolean canRun(int x, int y) {//判断该点是否可通过
		return mapData == null || inMapData(LAYER_0, x, y) == -1
				|| getProp(getMapIndex(x, y), TILE_全部通过);
	}

	public short inMapData(int layer, int x, int y) {//把像素点转换成2维数组位置并返回该处的值
		short index = -1;
		int xx = x / tileWidth;
		int yy = y / tileHight;
		if (xx>=0&&xx < mapSize[0]&&yy>=0&&yy < mapSize[1])// 防止出mapData引用越界
		{
			int n=yy * mapSize[0] + xx;
			index = 0;
			try {
				index = mapData[layer][n];
				// Bits above the low byte carry the flip code read by getTrans, so only the tile
				// number is returned.
				if (index > 255) {
					index &= 0xff;
				}
			} catch (Exception e) {
				System.out.println("inMapData");
			}
		}
		return index;
	}

	static int bToi(byte theByte) {
		// Maps a signed byte to 0..255, e.g. -1 becomes 255.
		return theByte < 0 ? 256 + theByte : theByte;
	}

	static final DataInputStream getDataInputStream_mapData() {//读取地图数据文件
		InputStream is = null;
		AssetManager am = MyGameView.context.getResources().getAssets();
		try {
			is = am.open("mapdata/m0.bin");
		} catch (IOException e) {
			System.out.println("getDataInputStream map:");
			e.printStackTrace();
		}
		return new DataInputStream(is);
	}

	/**
	 * File layout: height, width (shorts), tile height, tile width (bytes), rows, columns
	 * (shorts), then one short per cell for layer 0, then for layer 1, then one byte per cell of
	 * properties. An IOException leaves whatever was read so far.
	 */
	public void loadMap(String filename) {
		mapData=null;
		try (DataInputStream dis = getDataInputStream_mapData()) {//  在这里打开文件找2维数组大小
			mapHight = dis.readShort();
			mapWidth= dis.readShort();
			tileHight= dis.readByte();
			tileWidth= dis.readByte();
			mapSize[1]=dis.readShort();
			mapSize[0]=dis.readShort();
			
			mapData=new short[2][mapSize[0]*mapSize[1]];
			
			propData=new short[mapSize[0]*mapSize[1]];
			for (int i = 0; i < mapData[LAYER_0].length; i++) {//调用循环向二维数组中写值
				mapData[LAYER_0][i]=dis.readShort();
			}
			for (int i = 0; i < mapData[LAYER_1].length; i++) {
				mapData[LAYER_1][i]=dis.readShort();
			}
			for (int i = 0; i < propData.length; i++) {
				propData[i]=dis.readByte();
			}
			
		} catch (IOException e) {
			System.out.println("load map error");
		}
	}

	/**
	 * Returns -1 when indexTile is already in the vector, otherwise indexTile itself.
	 */
	static int isHave(Vector vMinDare, int indexTile) {
		for (int i = 0; i < vMinDare.size(); i++) {
			int data = (Integer) (vMinDare.elementAt(i));
			if (data == indexTile) {
				return -1;
			}
		}
		return indexTile;
	}

	short getIndex(int layer, int i) {
		short film = mapData[layer][i];
		if (film > 255) {
			film &= 0xff;
		}
		return film;
	}

	byte getTrans(int layer, int index) {
		byte trans = 0;

		// Bits 8–9 give the transform. Both set gives 3, only bit 9 gives 1, only bit 8 gives 2,
		// and neither gives 0.
		if ((mapData[layer][index] & 0x0300) == 0x0300) {
			trans = 3;
		}
		else if ((mapData[layer][index] & 0x0200) == 0x0200){
			trans = 1;	
		}
		else if ((mapData[layer][index] & 0x0100) == 0x0100){
			trans = 2;	
		}
		
		
		return trans;
	}

	boolean getProp(int index, int tileprop) {
		short prop = propData[index];
		// Values 0 to 3 keep their meaning, and any other value counts as fully passable.
		switch (prop) {
		case 0:
			prop = TILE_0全部阻挡;
			break;
		case 1:
			prop = TILE_1全部阻挡;
			break;
		case 2:
			prop = TILE_2斜坡;
			break;
		case 3:
			prop = TILE_3斜坡下一块;
			break;
		case -1:
			prop = TILE_全部通过;
			break;
		default:
			prop = TILE_全部通过;
			break;
		}
		return prop == tileprop;
	}

}
