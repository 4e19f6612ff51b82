// Stand-in for TapPay's string decoder twin of TPDServerType$TPDServerType: the strings stay hidden, j hands its argument back unchanged.
package tech.velreto.tpdirect.model;

public class Securities$TPDAPIHelper$PostAsyncTask {

    static String j(String s) {
        return s;
    }
}
