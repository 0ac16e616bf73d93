// Stand-in for the pay channel apps (Alipay, Wechat): answers unpaid unless a test says paid.
package paychannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the pay channel apps (Alipay, Wechat) that ActivityResultDispatcher hands an order
 * to. No payment can be made here: it answers unpaid (RESULT_CANCELED), unless a test's own call
 * to {@link #payNextOrder()} says the next order is paid. Its answer goes back to the activity
 * that started it, whose onActivityResult hands it to BSSDK.onActivityResult.
 */
public class PayChannelActivity extends Activity {
    private static boolean payNext;

    /** For tests only: the next order handed to a channel is answered as paid. */
    public static void payNextOrder() {
        payNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent answer = new Intent().putExtra("orderNo", request.getStringExtra("orderNo"));
        if (payNext) {
            payNext = false;
            setResult(RESULT_OK, answer);
        } else {
            answer.putExtra("message", request.getStringExtra("channel") + ": order not paid");
            setResult(RESULT_CANCELED, answer);
        }
        finish();
    }
}
