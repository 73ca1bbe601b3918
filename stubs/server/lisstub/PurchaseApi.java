/*
 * Part of the stand-in for the LIS backend (see StubServer): the purchase endpoints. Pending P.O.s
 * and WhyBuys, their views, approval and rejection, the query desk and the approval reports, all
 * computed from the "purchase" data of stubs/seed.json for the signed-in approver.
 */
package lisstub;

import static lisstub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseApi {
    private final StubServer s;
    /** Every query sent from the query desk: the WhyBuy, the e-mails and the remarks. */
    public final List<String[]> sentQueries = new ArrayList<>();

    PurchaseApi(StubServer s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Handler> open, Map<String, StubServer.Handler> secured) {
        open.put("/files/", this::file);
        secured.put("/api/Purchase/Summary", this::summary);
        secured.put("/api/Purchase/Details", this::details);
        secured.put("/api/Purchase/POApproval", this::poView);
        secured.put("/api/Purchase/POApproveReject", this::poDecide);
        secured.put("/api/Purchase/WhyBuyApproval", this::whyBuyView);
        secured.put("/api/Purchase/WhyBuyApproveReject", this::whyBuyDecide);
        secured.put("/api/Purchase/QueryDesk", this::queryDesk);
        secured.put("/api/Purchase/QueryDeskEmailPerson", this::emailPersons);
        secured.put("/api/Purchase/QueryDeskSendEmail", this::sendQuery);
        secured.put("/api/Purchase/Report", this::report);
    }

    private JsonObject data() {
        return s.data.getAsJsonObject("purchase");
    }

    private List<JsonObject> items(String kind) {
        return StubServer.objects(data().getAsJsonArray(kind));
    }

    private JsonObject find(String kind, String key, String value) {
        for (JsonObject o : items(kind)) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The name of the item's company. */
    private JsonElement companyName(JsonObject item) {
        for (JsonObject company : items("companies")) {
            if (company.get("companyCode").getAsInt() == item.get("companyCode").getAsInt()) {
                return company.get("companyName");
            }
        }
        return null;
    }

    private static boolean mine(JsonObject item, StubServer.Call c) {
        return str(item, "approver").equals(str(c.user, "Id"));
    }

    private static boolean poPending(JsonObject po) {
        int st = po.get("status").getAsInt();
        return st == 0 || st == 8;
    }

    private static boolean wbPending(JsonObject wb) {
        return str(wb, "whyBuyStatus").equals("Pending");
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.get(k));
        }
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** The rate of a product line less its discount percentage. */
    private static double netRate(JsonObject p) {
        double rate = Double.parseDouble(str(p, "rate"));
        return rate - rate * Double.parseDouble(str(p, "dis")) / 100;
    }

    private static double gross(JsonObject item) {
        double sum = 0;
        for (JsonElement p : item.getAsJsonArray("products")) {
            sum += p.getAsJsonObject().get("qty").getAsInt() * netRate(p.getAsJsonObject());
        }
        return sum;
    }

    /** A decision of the signed-in approver, at the level at which the item waits for them. */
    private static JsonObject step(StubServer.Call c, JsonObject item, String status, String remarks) {
        JsonObject a = new JsonObject();
        a.add("aLevel", item.get("approverLevel"));
        a.addProperty("name", str(c.user, "FullName"));
        a.addProperty("astaus", status);
        a.addProperty("adate", StubServer.today());
        a.addProperty("atime", StubServer.now());
        a.addProperty("remarks", remarks);
        return a;
    }

    private JsonArray attachments(JsonObject item, String listKey, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : item.getAsJsonArray(listKey)) {
            JsonObject d = pick(e.getAsJsonObject(), keys);
            d.addProperty("whyBuyNo", str(item, "whyBuyNo"));
            String file = str(e.getAsJsonObject(), "file");
            d.addProperty("downloadFileURL", file.isEmpty() ? "" : s.address("files/" + file));
            out.add(d);
        }
        return out;
    }

    private StubServer.Reply file(StubServer.Call c) {
        String name = c.path.substring("/files/".length());
        for (String kind : new String[]{"pos", "whybuys"}) {
            for (JsonObject item : items(kind)) {
                for (JsonElement e : item.getAsJsonArray(kind.equals("pos") ? "attachments" : "documents")) {
                    if (!name.isEmpty() && str(e.getAsJsonObject(), "file").equals(name)) {
                        return StubServer.Reply.text(str(e.getAsJsonObject(), "quotation") + " for " + str(item, "whyBuyNo")
                                + "\nVendor: Acme Supplies\n").type("text/plain; charset=utf-8");
                    }
                }
            }
        }
        return StubServer.Reply.text("Not found").status(404);
    }

    private StubServer.Reply summary(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("companies")) {
            JsonObject company = e.getAsJsonObject();
            int code = company.get("companyCode").getAsInt();
            int pos = 0, wbs = 0;
            for (JsonObject po : items("pos")) {
                if (po.get("companyCode").getAsInt() == code && mine(po, c) && poPending(po)) {
                    pos++;
                }
            }
            for (JsonObject wb : items("whybuys")) {
                if (wb.get("companyCode").getAsInt() == code && mine(wb, c) && wbPending(wb)) {
                    wbs++;
                }
            }
            JsonObject o = pick(company, "companyName", "companyCode");
            o.addProperty("countPO", pos);
            o.addProperty("countWB", wbs);
            out.add(o);
        }
        return StubServer.Reply.json(out);
    }

    private StubServer.Reply details(StubServer.Call c) {
        int company = Integer.parseInt(c.q("CompanyId").trim());
        List<JsonObject> pos = new ArrayList<>(), wbs = new ArrayList<>();
        for (JsonObject po : items("pos")) {
            if (po.get("companyCode").getAsInt() == company && mine(po, c) && poPending(po)) {
                JsonObject o = pick(po, "branchName", "companyCode", "pO_OrderNo", "productGroupName", "productSubGroupName",
                        "requestedUser", "whyBuyNo", "commImageUrl", "requestedUserPk");
                o.addProperty("whyBuyStatus", str(find("whybuys", "whyBuyNo", str(po, "whyBuyNo")), "whyBuyStatus"));
                pos.add(o);
            }
        }
        for (JsonObject wb : items("whybuys")) {
            if (wb.get("companyCode").getAsInt() == company && mine(wb, c) && wbPending(wb)) {
                JsonObject o = pick(wb, "branchName", "companyCode", "productGroupName", "productSubGroupName", "whyBuyNo",
                        "commImageUrl", "whyBuyStatus");
                o.add("requestedBy", wb.get("requstedBy"));
                wbs.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("purchaseorderlist", array(pos));
        out.add("whybuylists", array(wbs));
        return StubServer.Reply.json(out);
    }

    private StubServer.Reply poView(StubServer.Call c) {
        JsonObject po = find("pos", "pO_OrderNo", c.q("poorderno"));
        if (po == null) {
            return StubServer.Reply.message("P.O. " + c.q("poorderno") + " not found.");
        }
        JsonObject wb = find("whybuys", "whyBuyNo", str(po, "whyBuyNo"));
        double gross = gross(po), tax = 0, penalty = gross * po.get("penaltyPercent").getAsDouble() / 100;
        JsonArray taxes = new JsonArray();
        List<String> taxNames = new ArrayList<>();
        for (JsonElement e : po.getAsJsonArray("taxes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            double amount = gross * Double.parseDouble(str(t, "taxPercentage")) / 100;
            t.addProperty("taxAmount", amount);
            tax += amount;
            taxNames.add(str(t, "taxDesc") + " " + str(t, "taxPercentage") + "%");
            taxes.add(t);
        }
        double discount = po.get("discount").getAsDouble(), grand = gross + tax - discount, wbTotal = gross(wb);
        JsonObject d = pick(po, "whyBuyNo", "branchName", "pO_OrderNo", "pO_OrderDate", "pO_OrderTime", "pO_OrderType",
                "pO_OrderQuotationNo", "pO_OrderNature", "requestedUser", "pO_OrderRemarks", "vendorName", "vendorAddr", "penaltyCharge");
        d.addProperty("requestedFK", str(po, "requestedUserPk"));
        d.addProperty("companyCode", str(po, "companyCode"));
        d.add("aliasName", companyName(po));
        d.addProperty("pO_OrderTotalTaxes", String.join(" + ", taxNames));
        d.addProperty("isApproval", mine(po, c) ? "1" : "0");
        d.add("pO_OrderStatus", po.get("status"));
        d.addProperty("whybuyTotalAmount", wbTotal);
        d.addProperty("pO_OrderTotalGrossAmount", gross);
        d.addProperty("pO_OrderTotalTaxAmount", tax);
        d.addProperty("penaltyAmount", penalty);
        d.addProperty("pO_OrderDiscount", discount);
        d.addProperty("pO_OrderGrandTotal", grand);
        d.addProperty("amtDiff", grand - wbTotal);
        JsonArray details = new JsonArray();
        details.add(d);

        java.time.LocalDate req = java.time.LocalDate.parse(str(wb, "createdDate"));
        java.time.LocalDate appr = java.time.LocalDate.parse(str(wb.getAsJsonArray("approvals").get(wb.getAsJsonArray("approvals").size() - 1).getAsJsonObject(), "adate"));
        java.time.LocalDate created = java.time.LocalDate.parse(str(po, "pO_OrderDate"));
        JsonObject tat = new JsonObject();
        tat.addProperty("wbReq", req.toString());
        tat.addProperty("wbApprove", appr.toString());
        tat.addProperty("apprDiff", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(req, appr)));
        tat.addProperty("poCrate", created.toString());
        tat.addProperty("poCrDiff", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(appr, created)));
        JsonArray tats = new JsonArray();
        tats.add(tat);

        JsonArray products = new JsonArray();
        for (JsonElement e : po.getAsJsonArray("products")) {
            JsonObject p = pick(e.getAsJsonObject(), "mainGroupName", "productCode", "productName", "size", "make", "product_Desc",
                    "qty", "unit", "rate", "dis");
            double net = netRate(p);
            p.addProperty("disAmt", String.valueOf(Double.parseDouble(str(p, "rate")) - net));
            p.addProperty("netRate", String.valueOf(net));
            p.addProperty("amount", String.valueOf(net * p.get("qty").getAsInt()));
            products.add(p);
        }
        JsonObject out = new JsonObject();
        out.add("poDetailsList", details);
        out.add("potatanalysislist", tats);
        out.add("poapprovallist", po.getAsJsonArray("approvals"));
        out.add("poattachlist", attachments(po, "attachments", "id", "quotation"));
        out.add("potaxdlist", taxes);
        out.add("potearmslist", po.getAsJsonArray("terms"));
        out.add("poproductlist", products);
        return StubServer.Reply.json(out);
    }

    private StubServer.Reply poDecide(StubServer.Call c) {
        JsonObject po = find("pos", "pO_OrderNo", c.q("poorderno"));
        if (po == null || !mine(po, c) || !poPending(po)) {
            return StubServer.Reply.message("P.O. " + c.q("poorderno") + " is not waiting for your approval.");
        }
        boolean approve = c.q("flag").equals("Approve");
        String status = approve ? "Approved" : "Rejected";
        po.addProperty("status", approve ? 6 : 7);
        po.getAsJsonArray("approvals").add(step(c, po, status, c.q("remarks")));
        return StubServer.one("poapproverejectlist", "po_orderStatus", status);
    }

    private StubServer.Reply whyBuyView(StubServer.Call c) {
        JsonObject wb = find("whybuys", "whyBuyNo", c.q("whybuyno"));
        if (wb == null) {
            return StubServer.Reply.message("WhyBuy " + c.q("whybuyno") + " not found.");
        }
        JsonObject out = pick(wb, "whyBuyNo", "branchName", "department", "requstedBy", "createdDate", "createdtime", "remarks",
                "whyBuyStatus", "createdUserFk");
        int qty = 0;
        JsonArray products = new JsonArray();
        for (JsonElement e : wb.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = pick(p, "productCode", "productName", "size", "make", "unit", "qty", "rate", "discription");
            o.add("mainProductName", p.get("mainGroupName"));
            double amount = p.get("qty").getAsInt() * netRate(p);
            o.addProperty("amount", String.valueOf(amount));
            o.addProperty("approxRate", str(p, "rate"));
            o.addProperty("appAmount", String.valueOf(amount));
            qty += p.get("qty").getAsInt();
            products.add(o);
        }
        out.add("companyname", companyName(wb));
        out.addProperty("totalQuantity", qty);
        out.addProperty("whyBuyTotal", gross(wb));
        out.addProperty("isApproval", mine(wb, c) ? "1" : "0");
        out.add("productlist", products);
        out.add("approvalinformation", wb.getAsJsonArray("approvals"));
        out.add("documentlist", attachments(wb, "documents", "id", "quotation", "attDesc"));
        return StubServer.Reply.json(out);
    }

    private StubServer.Reply whyBuyDecide(StubServer.Call c) {
        JsonObject wb = find("whybuys", "whyBuyNo", c.q("whybuyno"));
        if (wb == null || !mine(wb, c) || !wbPending(wb)) {
            return StubServer.Reply.message("WhyBuy " + c.q("whybuyno") + " is not waiting for your approval.");
        }
        String status = c.q("Appflag").equals("0") ? "Approved" : "Rejected";
        wb.addProperty("whyBuyStatus", status);
        wb.getAsJsonArray("approvals").add(step(c, wb, status, c.q("remarks")));
        return StubServer.one("listwhybuystatus", "whyBuystatus", status);
    }

    private StubServer.Reply queryDesk(StubServer.Call c) {
        JsonObject wb = find("whybuys", "whyBuyNo", c.q("whybuyno"));
        if (wb == null) {
            return StubServer.Reply.message("WhyBuy " + c.q("whybuyno") + " not found.");
        }
        JsonObject out = new JsonObject();
        out.add("listwhybuycomm", wb.getAsJsonArray("comms"));
        return StubServer.Reply.json(out);
    }

    private StubServer.Reply emailPersons(StubServer.Call c) {
        JsonArray people = new JsonArray();
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u != c.user && !str(u, "LHRFKNO").isEmpty()) {
                JsonObject p = new JsonObject();
                p.add("empLoginPk", u.get("Id"));
                p.add("email", u.get("Email"));
                p.add("name", u.get("FullName"));
                people.add(p);
            }
        }
        JsonObject out = new JsonObject();
        out.add("listemailperson", people);
        return StubServer.Reply.json(out);
    }

    private StubServer.Reply sendQuery(StubServer.Call c) {
        JsonObject wb = find("whybuys", "whyBuyNo", c.q("whybuyno"));
        if (wb == null) {
            return StubServer.Reply.text("WhyBuy " + c.q("whybuyno") + " not found.");
        }
        JsonObject m = new JsonObject();
        m.addProperty("communicationDate", StubServer.today());
        m.addProperty("communicationTime", StubServer.now());
        m.addProperty("communicatorName", str(c.user, "FullName"));
        m.addProperty("remarks", c.q("Remarks"));
        wb.getAsJsonArray("comms").add(m);
        sentQueries.add(new String[]{c.q("whybuyno"), c.q("ToEmails"), c.q("Remarks")});
        return StubServer.Reply.text("Query sent to " + c.q("ToEmails"));
    }

    private StubServer.Reply report(StubServer.Call c) {
        String from = c.q("FromDate"), to = c.q("Todate");
        JsonObject out = new JsonObject();
        out.add("listPoApprovalSummary", counts(c, "pos", "pO_OrderDate", "requestedUser", from, to));
        out.add("listWhyBuyApprovalSummary", counts(c, "whybuys", "createdDate", "requstedBy", from, to));
        return StubServer.Reply.json(out);
    }

    /** Per requesting employee, the approver's approved, rejected and pending items within the dates. */
    private JsonArray counts(StubServer.Call c, String kind, String dateKey, String nameKey, String from, String to) {
        Map<String, int[]> byName = new LinkedHashMap<>();
        for (JsonObject item : items(kind)) {
            String date = str(item, dateKey);
            if (!mine(item, c) || (!from.isEmpty() && date.compareTo(from) < 0) || (!to.isEmpty() && date.compareTo(to) > 0)) {
                continue;
            }
            int[] n = byName.computeIfAbsent(str(item, nameKey), k -> new int[3]);
            String st = kind.equals("pos") ? String.valueOf(item.get("status").getAsInt()) : str(item, "whyBuyStatus");
            if (st.equals("6") || st.equals("Approved") || st.equals("PO-Created")) {
                n[0]++;
            } else if (st.equals("7") || st.equals("Rejected")) {
                n[1]++;
            } else {
                n[2]++;
            }
        }
        JsonArray out = new JsonArray();
        byName.forEach((name, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("empName", name);
            o.addProperty("approved", n[0]);
            o.addProperty("rejected", n[1]);
            o.addProperty("pending", n[2]);
            out.add(o);
        });
        return out;
    }
}
