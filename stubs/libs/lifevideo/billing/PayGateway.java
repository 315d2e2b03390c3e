// Stand-in for the Alipay and UMP payment gateways (the app has no SDK for them): every payment is answered UNPAID unless a test called setPaid(true).
package lifevideo.billing;

public final class PayGateway {

    public enum Status { PAID, UNPAID }

    private static boolean paid;

    private PayGateway() {
    }

    /** For tests only: whether a payment is answered as paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Asks the gateway to collect amount (cents) for the order and returns its answer. */
    public static Status pay(String orderId, int amount) {
        return paid ? Status.PAID : Status.UNPAID;
    }
}
