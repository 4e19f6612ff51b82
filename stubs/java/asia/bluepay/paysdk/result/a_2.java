// Stand-in for BluePay SDK's obfuscated result holder a_2: keeps the app's result listener for PayResultActivity.
package asia.bluepay.paysdk.result;

public class a_2 {

    static a_3 listener;

    public static void a(a_3 l) {
        listener = l;
    }

    public interface a_3 {
        // paid
        void a();

        // cancelled
        void a(String msg);

        // failed
        void b(String msg);
    }
}
