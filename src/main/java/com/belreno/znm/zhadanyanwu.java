/*
 * Plays a shorter variant of the same per-frame effect for item id: frames 1 to 15 show burst
 * entries 11 to 14, then two smoke puffs drift apart, the first leftward from frame 17 and the
 * second rightward from frame 51, and at frame 70 the item's image and direction are rerolled.
 */
package com.belreno.znm;

import com.belreno.kbz.GameDraw;
import com.belreno.kbz.GameRandom;
import com.belreno.kbz.Tools;

public class zhadanyanwu {
	int id;
	int time ;
	int Xmove1;
	int Xmove2;
	float scale =0;
	int rota = 0;
	
	public zhadanyanwu(int id ) {
		this.id = id; 
		time = 0;
		Xmove1 = 0;
		Xmove2 = 0;
	}

	public void paint() {
		time++;
		rota++;
		/**
			爆炸动画
		 */
		if(time < 16){
			// time/4%4+11 selects entries 11 to 14; e.g. time 15 gives 3+11, entry 14.
			GameDraw.renderAnimPic2(685,MyGameCanvas.BaoXiangTeXiao[time/4%4+11],Tools.setOffX+DBdate.goodsData[id][1]+MyGameView.PlayX+45-10,Tools.setOffY+DBdate.goodsData[id][2]-45+30,MyGameCanvas.data_baoxiang,false,false,130,0,0,0);
		}
		/**
		 	烟雾
		 */
		if(time > 16){
			// Xmove1 drops by one each frame, so at time 50 the first puff sits 34 units left of
			// its start.
			Xmove1--;
			if(scale<=1.5)
				scale=scale+0.01f;
			GameDraw.add_ImageScaleAlphaRota(724,Tools.setOffX+DBdate.goodsData[id][1]+MyGameView.PlayX+45+Xmove1,Tools.setOffY+DBdate.goodsData[id][2]-45, 2, 0,140, scale, scale, 230,MyGameCanvas.YanwuRota[rota%24]);
		}
		if(time > 50){
			// Xmove2 starts rising at frame 51, so the second puff moves right while the first
			// keeps moving left.
			Xmove2++;
			GameDraw.add_ImageScaleAlphaRota(724,Tools.setOffX+DBdate.goodsData[id][1]+MyGameView.PlayX+45+50+Xmove2,Tools.setOffY+DBdate.goodsData[id][2]-45+50, 2, 0,140, scale, scale, 230,MyGameCanvas.YanwuRota[rota%24]);
		}
		// Runs once, at frame 70; selectXiaoguanka 7 or 11 gets image 738 and keeps its direction.
		if(time == 70){
			/**
			 随机生成新种类的图形
			 */
			if(MyGameCanvas.selectXiaoguanka == 11 || MyGameCanvas.selectXiaoguanka == 7 ){
				GameEngine.ImageCount[id] = 738;
			}else{
			// Rows are scanned in order and each row matching the item's kind overwrites the
			// result, so the last match decides.
			for(int m = 0; m < GameData.ImageSize.length;m++){
				if (DBdate.goodsData[id][0] == GameData.ImageSize[m][0]){
					if(MyGameCanvas.selectDaguanka == 0 && MyGameCanvas.selectXiaoguanka == 4 
							|| MyGameCanvas.selectDaguanka == 0 && MyGameCanvas.selectXiaoguanka == 5
							){
						GameEngine.Itemfangxiang[id] = 0;
					}else{
					GameEngine.Itemfangxiang[id] = GameRandom.pick(GameEngine.fangxiang);
					}
					// Random column from 1 to length-1, because column 0 holds the item kind.
					GameEngine.ImageCount[id] = GameData.ImageSize[m][(int)(Math.random()*(GameData.ImageSize[m].length-1))+1];
				}
			}
			}
		}
	}
}
