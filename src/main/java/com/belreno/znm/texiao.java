/*
 * Runs a per-frame effect for the goods item at index id: each paint call advances time, draws a
 * burst animation for frames 1 to 39, then one and later two growing smoke puffs, and at frame 90
 * rerolls the item's image and direction in GameEngine. Positions come from DBdate.goodsData[id]
 * columns 1 and 2 plus the screen and scroll offsets.
 */
package com.belreno.znm;

import com.belreno.kbz.GameDraw;
import com.belreno.kbz.GameRandom;
import com.belreno.kbz.Tools;

public class texiao {
	int id;
	int time ;
	float scale = 0;
	int rota = 0;
	
	public texiao(int id ) {
		this.id = id; 
		time = 0;
	}

	public void paint() {
		time++;
		rota++;
		/**
			爆炸动画
		 */
		if(time < 40){
			// time/4%10 holds each of ten frames for four ticks; e.g. time 1 to 3 shows entry 0
			// and time 39 shows entry 9.
			GameDraw.renderAnimPic2(685,MyGameCanvas.BaoXiangTeXiao[time/4%10],Tools.setOffX+DBdate.goodsData[id][1]+MyGameView.PlayX+45-10,Tools.setOffY+DBdate.goodsData[id][2]-45+30,MyGameCanvas.data_baoxiang,false,false,130,0,0,0);
		}
		/**
		 	烟雾
		 */
		if(time > 40){
			// Scale grows by 0.01 a frame and stops once it passes 1.5; rota%24 cycles the smoke
			// rotation through YanwuRota.
			if(scale<=1.5)
				scale=scale+0.01f;
			GameDraw.add_ImageScaleAlphaRota(724,Tools.setOffX+DBdate.goodsData[id][1]+MyGameView.PlayX+45,Tools.setOffY+DBdate.goodsData[id][2]-45, 2, 0,140, scale, scale, 230,MyGameCanvas.YanwuRota[rota%24]);
		}
		if(time > 70){
			GameDraw.add_ImageScaleAlphaRota(724,Tools.setOffX+DBdate.goodsData[id][1]+MyGameView.PlayX+45+50,Tools.setOffY+DBdate.goodsData[id][2]-45+50, 2, 0,140, scale, scale, 230,MyGameCanvas.YanwuRota[rota%24]);
		}
		// Reached only at exactly frame 90; the smoke keeps drawing afterwards for as long as
		// paint is called.
		if(time == 90){
			/**
			 随机生成新种类的图形
			 */
			if(MyGameCanvas.selectXiaoguanka == 11 || MyGameCanvas.selectXiaoguanka == 7 ){
				GameEngine.ImageCount[id] = 738;
			}else{
			// Every row whose column 0 equals the item's kind is applied in turn, so with
			// duplicate kinds the last match wins; e.g. a row of length 4 gives random*3 truncated
			// to 0..2, plus 1, so column 1 to 3.
			for(int m = 0; m < GameData.ImageSize.length;m++){
				if (DBdate.goodsData[id][0] == GameData.ImageSize[m][0]){
					if(MyGameCanvas.selectDaguanka == 0 && MyGameCanvas.selectXiaoguanka == 4 
							|| MyGameCanvas.selectDaguanka == 0 && MyGameCanvas.selectXiaoguanka == 5
							){
						GameEngine.Itemfangxiang[id] = 0;
					}else{
						GameEngine.Itemfangxiang[id] = GameRandom.pick(GameEngine.fangxiang);
					}
					// Picks a column from 1 to length-1. Column 0 holds the kind matched above.
					GameEngine.ImageCount[id] = GameData.ImageSize[m][(int)(Math.random()*(GameData.ImageSize[m].length-1))+1];
				}
			}}
		}
	}
}
