/* Part of the stand-in for the LIS backend (see StubServer): the Purchase endpoints. */
package lisstub;

import java.util.Map;

class PurchaseApi {
    private final StubServer s;

    PurchaseApi(StubServer s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Handler> open, Map<String, StubServer.Handler> secured) {
    }
}
