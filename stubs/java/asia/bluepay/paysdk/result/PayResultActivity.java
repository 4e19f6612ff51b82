// Stand-in for BluePay SDK's result activity: hands the BC200/BC806/BC609 code to the listener registered through a_2.
package asia.bluepay.paysdk.result;

import asia.bluepay.paysdk.BluePayResultActivity;

public class PayResultActivity extends BluePayResultActivity {

    @Override
    protected void onResult(String code, String msg) {
        a_2.a_3 listener = a_2.listener;
        if (listener != null) {
            if ("BC200".equals(code)) {
                listener.a();
            } else if ("BC806".equals(code)) {
                listener.a(msg);
            } else {
                listener.b(msg);
            }
        }
        finish();
    }
}
