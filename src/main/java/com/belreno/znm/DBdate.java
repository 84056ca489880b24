/*
 * Loads two binary asset tables into static arrays that the game shares: item records become
 * string rows in spriteData, and goods records become short rows in goodsData. Each loader reads a
 * signed short count and then that many fixed-layout records. A read error is printed, and the
 * array keeps only the rows read so far.
 */
package com.belreno.znm;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.InputStream;

public class DBdate {
	public static final byte I_LEN = 15;
	
	public static final byte I_id=0;//ID
	public static final byte I_name=1;//名称
	public static final byte I_type1=2;//分类一
	public static final byte I_type2=3;//分类二
	public static final byte I_type3=4;//分类三
	public static final byte I_type4=5;//分类四
	public static final byte I_type5=6;//分类五
	public static final byte I_type6=7;//分类六
	public static final byte I_size=8;
	static short[][] goodsData;
	static String[][] spriteData;
	/**
	 * Holds one counter per entry of type, which also has 73 entries.
	 */
	static int [] TypeNum=new int[73];
	static final String[] type = {"空","通讯工具", "饮料", "有脚的动物", "带电的东西", "植物",
		"食用植物", "观赏植物", "会飞的东西", "球", "交通标志", "床上用品", "", "",  
		"赌博工具", "麻将", "扑克","电脑", "能吃的东西", "动物", "家禽", "野兽", "绘画工具" , 
		"金属","","蛋糕","鸡蛋","米饭","鸡腿","火腿","黄瓜","蘑菇","大蒜","土豆","西红柿","标点符号",
		"火","皮毛","爪子","有舌头的动物","玩具","武器","苦脸","化妆品","厨房用品","危险物标志","办公用品","笔","地理用品","地球仪","地图","指南针", 
		"夏天降温用品", "计时器","布","汉字", "水产品","神", "能听音乐东西","易拉罐","洗涤用品","遮阳伞","扇子","空调","水果","西瓜","橙子",
		"仙人掌","水仙","枕头", "电子产品", "牌", "海洋动物" };

	static final String[] size = {"1", "2", "3", "4", "5", "6", "7", "8"};
	

	public static final void initItem() {
		try (
			InputStream is = MyGameCanvas.context.getResources().getAssets()
					.open("bin/item.bin")) {
			DataInputStream dis = new DataInputStream(is);

			int len = dis.readShort();
			// Only columns 0 to 8 are filled, so columns 9 to 14 stay null.
			spriteData = new String[len][I_LEN];
		
		for(int i=0;i<len;i++){


				spriteData[i][I_id] = dis.readInt()+"";
			// The name is stored as a short byte length followed by that many UTF-8 bytes.
			byte [] data= new byte[dis.readShort()];
			dis.readFully(data);
			spriteData[i][I_name] =new String(data,"utf-8");
				

		
			// Each stored int is an index into type; a value outside 0..72 throws and ends loading
			// at this record.
			spriteData[i][I_type1] =type[dis.readInt()];
			spriteData[i][I_type2] =type[dis.readInt()];
			spriteData[i][I_type3] =type[dis.readInt()];
			spriteData[i][I_type4] =type[dis.readInt()];
			spriteData[i][I_type5] =type[dis.readInt()];
			spriteData[i][I_type6] =type[dis.readInt()];
			spriteData[i][I_size] =""+dis.readInt();

		}
		
		} catch (Exception e) {

			e.printStackTrace();

		}

	}
	
	public static final void initGoodsData(String path) {
		AssetManager   am=MyGameCanvas.context.getResources().getAssets();
		try (
			InputStream is = am
					.open("bin/" + path + ".bin")) {
			DataInputStream dis = new DataInputStream(is);

			int len = dis.readShort();
			// Each call replaces the previous goodsData with a new table sized from this file's
			// count.
			goodsData= new short[len][4];
		for(int i=0;i<len;i++){


			goodsData[i][0]= dis.readShort();
			goodsData[i][1]= dis.readShort();
				// The third value is stored with 50 added, so 100 in the file becomes 150; the
				// cast wraps if the sum exceeds 32767.
				goodsData[i][2]= (short) (dis.readShort()+50);
				goodsData[i][3]=0;
		
		}
		
		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}
