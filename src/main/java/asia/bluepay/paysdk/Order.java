/*
 * Order value built through OrderBuilder: the id goes into the wallet deep link and the url is
 * opened by the web fallback. Fields left unset on the builder stay null, and toString shows only
 * the id.
 */
package asia.bluepay.paysdk;

/**
 * 订单信息
 */
public class Order {

    private String orderId;

    private String url;

    private Order(OrderBuilder builder) {
        this.orderId = builder.orderId;
        this.url = builder.url;
    }

    public static OrderBuilder builder() {
        return new OrderBuilder();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Order{");
        sb.append("id='").append(orderId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Setters return the builder for chaining. build can be called repeatedly, each time making a
     * new Order from the current values.
     */
    public static final class OrderBuilder {
        private String orderId;
        private String url;

        private OrderBuilder() {
        }

        public OrderBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Order build() {
            return new Order(this);
        }

        public OrderBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
