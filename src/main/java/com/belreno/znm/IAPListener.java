/*
 * Receives callbacks from the purchase SDK and turns a finished billing into in-game rewards or a
 * screen change, keyed by the static smsIndex, which must already hold the chosen item index when
 * a billing callback arrives. Each item's outcome byte lives in the static YDMM_RMS array, which
 * loadRMS fills from the private file "znm" when a listener is built and saveRMS writes back after
 * every billing result. onBillingFinish picks sms_收费点激活成功 or sms_收费点激活失败 by status code, and those
 * helpers update MyGameCanvas statics, store them through mySql and switch the game state.
 */
package com.belreno.znm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
        private final String TAG = "IAPListener";
        private IAPHandler iapHandler;
        private GameActivity context;
        public static final byte SMS_NULL=(byte)-1;//沒有點過
        public static final byte SMS_SUCCESS=(byte)1;//点击了已经成功
        public static final byte SMS_FALSE=(byte)0;//点击了失败

        /**
         * Item indices; each is also the position of that item's byte in YDMM_RMS and a case in
         * both sms_ helpers.
         */
        public static final int  SMS_正版激活=0;
        public static final int  SMS_宝石礼包小=1;
        public static final int  SMS_宝石礼包大=2;
        /**
         * Only read in this class and defaults to 0, which is SMS_正版激活; it indexes YDMM_RMS, so a
         * value outside 0 to 10 would throw ArrayIndexOutOfBoundsException in onBillingFinish.
         */
        static int smsIndex;//点击的第几个短代

        /**
         * Eleven slots, all starting as SMS_NULL, though only indices 0 to 2 have named items; the
         * length fixes how many bytes saveRMS writes and loadRMS reads, so a file of another
         * length is only partly read.
         */
        public static byte[]YDMM_RMS={SMS_NULL,SMS_NULL,SMS_NULL,SMS_NULL,SMS_NULL,SMS_NULL, SMS_NULL, SMS_NULL, SMS_NULL, SMS_NULL, SMS_NULL};

        /**
         * Set only on a failed billing, holding the SDK's reason text for that code; nothing here
         * clears it, so it keeps the last failure through later successes.
         */
        public String resultString;

        public IAPListener(Context context,IAPHandler iapHandler){
                // Throws ClassCastException unless the caller passes a GameActivity.
                this.context = (GameActivity)context;
                this.iapHandler = iapHandler;
                // Stored outcomes replace the static defaults as soon as a listener exists;
                // loadRMS opens the file through GameActivity.instance, not this context, so that
                // static must already be set.
                loadRMS();
        }

        @Override
        public void onAfterApply() {
        }

        @Override
        public void onAfterDownload() {
        }

        @Override
        public void onBeforeApply() {
        }

        @Override
        public void onBeforeDownload() {
        }

        @Override
        public void onInitFinish(int code) {
                Log.d(TAG, "Init finish, status code = " + code);

                // 提示初始化结果
                Message message = iapHandler.obtainMessage(10000);
                // Message code 10000 carries the readable reason as obj, and sendToTarget queues
                // it on iapHandler.
                message.obj = "初始化结果：" + Purchase.getReason(code);
                message.sendToTarget();

        }

        @Override
        public void onBillingFinish(int code, HashMap arg1) {
                Log.d(TAG, "billing finish, status code = " + code);

                String result = "订购结果：订购成功";
                iapHandler.obtainMessage(10001);

                // 102、104 视为订购成功，其余均按失败处理
                if (code != 102 && code != 104) {
                        // Any code other than 102 or 104 takes this branch; the helper runs first,
                        // so for SMS_正版激活 the slot is set to SMS_FALSE twice, while for the gem
                        // packs only the next line records the failure.
                        sms_收费点激活失败();
                        resultString = "订购结果：" + Purchase.getReason(code);
                        YDMM_RMS[smsIndex]=SMS_FALSE;
                } else {
                        // A null map skips all details; each field is appended only when present
                        // and not blank, for example OrderId "A1" adds ",OrderID ： A1".
                        if (arg1 != null) {
                                // 此次订购的剩余时间
                                String leftDay = (String) arg1.get("LeftDay");
                                if (leftDay != null && leftDay.trim().length() != 0) {
                                        result = result + ",剩余时间 ： " + leftDay;
                                }
                                // 此次订购的订单ID
                                String orderID = (String) arg1.get("OrderId");
                                if (orderID != null && orderID.trim().length() != 0) {
                                        result = result + ",OrderID ： " + orderID;
                                }
                                // 此次订购的商品代码
                                String paycode = (String) arg1.get("Paycode");
                                if (paycode != null && paycode.trim().length() != 0) {
                                        result = result + ",Paycode:" + paycode;
                                }
                                // 此次订购的交易ID
                                String tradeID = (String) arg1.get("TradeID");
                                if (tradeID != null && tradeID.trim().length() != 0) {
                                        result = result + ",tradeID:" + tradeID;
                                }
                        }
                        // Only SMS_正版激活 gets SMS_SUCCESS, inside the helper; gem-pack slots keep
                        // their previous byte on success.
                        sms_收费点激活成功();
                }
                // Runs after both branches, so failures reach the file too.
                saveRMS();
                // Comes after the helper's state change and needs MyGameCanvas.me to be set.
                MyGameCanvas.me.dismissProgressDialog();
                result = "订购结果：" + Purchase.getReason(code);
                System.out.println(result);
        }

        //将数组保存
        public static void saveRMS(){
                // Writes one byte per YDMM_RMS slot in index order to the app-private file "znm",
                // and MODE_PRIVATE replaces earlier contents; failures are only printed, so an
                // outcome can go unsaved with no other sign.
                FileOutputStream fos=null;
                try{
                        fos=GameActivity.instance.openFileOutput("znm", Context.MODE_PRIVATE);
                }catch(Exception e){
                        System.out.println("FileOutputStream 出错");
                }
                DataOutputStream dos=new DataOutputStream(fos);
                try{
                        // Slot i becomes byte i, the order loadRMS reads back.
                        for(int i=0;i<YDMM_RMS.length;i++){
                                dos.writeByte(YDMM_RMS[i]);
                        }
                        dos.close();
                        fos.close();
                }catch(Exception e){
                        System.out.println("writeInt 出错");
                }
        }
        //将数组读取
        public static  void loadRMS(){
                // Overwrites YDMM_RMS from "znm" byte by byte; if the file is missing, both the
                // open and the first read fail and are caught, leaving the array unchanged, and a
                // short file fills only its leading slots before EOF ends the loop.
                FileInputStream fis=null;
                try{
                        fis=GameActivity.instance.openFileInput("znm");
                }catch(Exception e){
                        e.printStackTrace();
                        System.out.println("FileInputStream 出错");
                }
                DataInputStream dis = new DataInputStream(fis);
                try{
                        for(int i=0;i<YDMM_RMS.length;i++){
                                YDMM_RMS[i] = dis.readByte();
                        }
                        dis.close();
                        fis.close();
                }catch(Exception e){
                        System.out.println("readInt 出错");
                }
        }


        @Override
        public void onQueryFinish(int code, HashMap arg1) {
                Log.d(TAG, "license finish, status code = " + code);

                iapHandler.obtainMessage(10002);

                String result = "查询成功,该商品已购买";

                // Only code 101 means already bought; the summary is only printed, and no slot or
                // game value changes here.
                if (code != 101) {
                        // 其他原因导致的失败
                        result = "查询结果：" + Purchase.getReason(code);
                } else {
                        String leftDay = (String) arg1.get("LeftDay");
                        if (leftDay != null && leftDay.trim().length() != 0) {
                                result = result + ",剩余时间 ： " + leftDay;
                        }
                        String orderID = (String) arg1.get("OrderId");
                        if (orderID != null && orderID.trim().length() != 0) {
                                result = result + ",OrderID ： " + orderID;
                        }
                        String paycode = (String) arg1.get("Paycode");
                        if (paycode != null && paycode.trim().length() != 0) {
                                result = result + ",Paycode:" + paycode;
                        }
                }

                System.out.println(result);
                MyGameCanvas.me.dismissProgressDialog();

        }
        /**
         * SMS_正版激活 adds 3 to each of the first three ItemAmount entries, so 50 becomes 53, stores
         * each under "ItemAmount"+i, starts play and saves the slots; the gem packs add 5000 or
         * 11000 equally to Money, CurMoney and TotalMoney and return to the money shop, and any
         * other index does nothing.
         */
        public static void sms_收费点激活成功(){
                switch(smsIndex){
                        case SMS_正版激活:
                                YDMM_RMS[smsIndex]=SMS_SUCCESS;

                                // The fourth ItemAmount entry gets no bonus.
                                for(int i=0;i<3;i++){
                                        MyGameCanvas.ItemAmount[i]+=3;
                                        MyGameCanvas.mySql.updateData(1, "ItemAmount"+i, MyGameCanvas.ItemAmount[i]+"");
                                }
                                MyGameCanvas.setST(MyGameCanvasInterface.ST_PLAY);
                                // Saving here too means a direct call to this public helper also
                                // persists the activation.
                                saveRMS();
                                break;
                        case SMS_宝石礼包小:
                                MyGameCanvas.Money+=5000;
                                MyGameCanvas.CurMoney+=5000;
                                MyGameCanvas.TotalMoney+=5000;
                                // Values go to mySql as decimal strings, for example 15000 as
                                // "15000".
                                MyGameCanvas.mySql.updateData(1, "money", MyGameCanvas.Money+"");
                                MyGameCanvas.mySql.updateData(1, "TotalMoney", MyGameCanvas.TotalMoney+"");
                                MyGameCanvas.mySql.updateData(1, "CurMoney", MyGameCanvas.CurMoney+"");
                                MyGameCanvas.setST(MyGameCanvasInterface.ST_MONEYSHOP);
                                break;
                        case SMS_宝石礼包大:
                                MyGameCanvas.Money+=11000;
                                MyGameCanvas.CurMoney+=11000;
                                MyGameCanvas.TotalMoney+=11000;
                                MyGameCanvas.mySql.updateData(1, "money", MyGameCanvas.Money+"");
                                MyGameCanvas.mySql.updateData(1, "TotalMoney", MyGameCanvas.TotalMoney+"");
                                MyGameCanvas.mySql.updateData(1, "CurMoney", MyGameCanvas.CurMoney+"");
                                MyGameCanvas.setST(MyGameCanvasInterface.ST_MONEYSHOP);
                                break;

                }
        }

        /**
         * For SMS_正版激活 this marks the slot failed, returns to ST_MENU and restarts the menu music;
         * the gem packs only go back to ST_MONEYSHOP, and no game value changes.
         */
        public static void sms_收费点激活失败(){
                switch(smsIndex){
                        case SMS_正版激活:
                                YDMM_RMS[smsIndex]=SMS_FALSE;

                                MyGameCanvas.setST(MyGameCanvasInterface.ST_MENU);

                                // All music stops before the menu track starts so the two do not
                                // overlap.
                                MyGameCanvas.sound.stopAllMusic();
                                MyGameCanvas.sound.playmusic(SoundPlayerUtil.menu);
                                break;


                        case SMS_宝石礼包小:
                                MyGameCanvas.setST(MyGameCanvasInterface.ST_MONEYSHOP);
                                break;
                        case SMS_宝石礼包大:
                                MyGameCanvas.setST(MyGameCanvasInterface.ST_MONEYSHOP);
                                break;

                }


        }

}
