/*
 * Stand-in for the MM billing SDK (mm.purchasesdk), which cannot be had here.
 * It never charges anything: init reports success, every order answers "not paid",
 * unless a test sets payNextOrder, which makes just the next order answer paid (102).
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public final class Purchase {
	public static final int INIT_OK = 100;
	public static final int BILL_ORDER_OK = 102;
	public static final int BILL_NOT_PAID = 401;

	/** Set only by tests: the next order answers paid, then this resets itself. */
	public static boolean payNextOrder;

	private static Purchase instance;
	private String appId;
	private String appKey;
	private int orders;

	private Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appid, String appkey) {
		this.appId = appid;
		this.appKey = appkey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		if (!payNextOrder) {
			listener.onBillingFinish(BILL_NOT_PAID, null);
			return;
		}
		payNextOrder = false;
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		info.put("OrderId", "ORDER" + paycode + "-" + (++orders));
		listener.onBillingFinish(BILL_ORDER_OK, info);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case BILL_ORDER_OK:
			return "订购成功";
		case BILL_NOT_PAID:
			return "未付费，计费服务不可用";
		default:
			return "未知结果(" + code + ")";
		}
	}
}
