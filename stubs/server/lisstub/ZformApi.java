/*
 * Part of the stand-in for the LIS backend (see StubServer): the Z-form endpoints of Honda (2), VW (3)
 * and MB (4). Each form waits at one level of the chain L0 to L4; the signed-in user approves at the
 * level that the "zform" data of stubs/seed.json gives. Lists, searches, histories and decisions are
 * computed from that data.
 */
package lisstub;

import static lisstub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ZformApi {
    private static final String[] BRANDS = {"HONDA", "VW", "MB"};
    private static final int[] CODES = {2, 3, 4};
    /** The VW search modes, by spinner position: levelName and levelId. */
    private static final String[][] VW_MODES = {{"All", "-1"}, {"Approved", "1"}, {"Rejected", "2"}, {"Pending", "0"},
            {"Approved by me", "3"}, {"LC Number", "-1"}, {"Chassis Number", "-1"}, {"Customer Name", "-1"},
            {"Mobile No", "-1"}, {"Location", "-1"}, {"L0 Pending", "L0S"}, {"L1 Pending", "L1S"}, {"L2 Pending", "L2S"},
            {"L3 Pending", "L3S"}, {"L4 Pending", "L4S"}};
    private static final String[] VW_TEXT = {"lpNumber", "lcNumber1", "contractDate", "prospectedCardDate", "finalZformDate",
            "expDelDate", "yomMonth", "yomYear", "engineNo", "purchaseDate", "zoneName", "firstName", "middleName", "surname",
            "companyName", "birthDate", "contactPersonName", "panOrZform", "panNo", "residenceNo", "officeNo", "faxNO",
            "customerName1", "panDetails", "accountRemarks", "tbs", "tbsYear", "createdDatetime", "productDetails", "tbsYearMonth"};

    private final StubServer s;

    ZformApi(StubServer s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Handler> open, Map<String, StubServer.Handler> secured) {
        secured.put("/api/Zform/Summary", this::summary);
        for (int i = 0; i < BRANDS.length; i++) {
            int code = CODES[i];
            String base = "/api/Zform/" + BRANDS[i] + "/";
            secured.put(base + "CheckBranch", c -> checkBranch(c, code));
            secured.put(base + "ZformSearch", c -> search(c, code));
            secured.put(base + "ApprovalStatus", c -> history(c, code));
            secured.put(base + "ZformApproval", c -> decide(c, code));
        }
        open.put("/mb/Mb_ZformPrintNew_APP.aspx", this::printPage);
    }

    private JsonObject data() {
        return s.data.getAsJsonObject("zform");
    }

    private String level(StubServer.Call c) {
        JsonElement l = data().getAsJsonObject("levels").get(str(c.user, "Id"));
        return l == null ? "" : "L" + l.getAsString();
    }

    private List<JsonObject> forms(int code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("forms")) {
            if (e.getAsJsonObject().get("brand").getAsInt() == code) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject form(int code, String lc) {
        for (JsonObject f : forms(code)) {
            if (str(f, "lcNumber").equals(lc)) {
                return f;
            }
        }
        return null;
    }

    private static boolean pending(JsonObject f) {
        return str(f, "status").equals("Pending");
    }

    private boolean waitsFor(JsonObject f, StubServer.Call c) {
        return pending(f) && str(f, "level").equals(level(c));
    }

    /** Where the form stands, as the lists show it. */
    private static String standing(JsonObject f) {
        return pending(f) ? "Pending at " + str(f, "level") : str(f, "status");
    }

    private StubServer.Reply summary(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("companies")) {
            JsonObject company = e.getAsJsonObject().deepCopy();
            int n = 0;
            for (JsonObject f : forms(company.get("companyFk").getAsInt())) {
                if (waitsFor(f, c)) {
                    n++;
                }
            }
            company.addProperty("counts", String.valueOf(n));
            out.add(company);
        }
        return StubServer.Reply.json(out);
    }

    private StubServer.Reply checkBranch(StubServer.Call c, int code) {
        String level = level(c);
        JsonObject out = new JsonObject();
        JsonArray branches = data().getAsJsonObject("branches").getAsJsonArray(String.valueOf(code));
        if (code == 2) {
            out.add("listbranches", branches);
            JsonObject me = new JsonObject();
            me.addProperty("isLevelApproval", level.isEmpty() ? "0" : "1");
            me.addProperty("approvalPerson", level.isEmpty() ? "0" : level.substring(1));
            JsonArray l = new JsonArray();
            l.add(me);
            out.add("listlevelapproval", l);
        } else if (code == 4) {
            JsonObject me = new JsonObject();
            me.addProperty("isApprovalPerson", level.isEmpty() ? "0" : "1");
            me.addProperty("levelselectedvalue", level);
            JsonArray l = new JsonArray();
            l.add(me);
            out.add("listapprovalpersonbranch", l);
            JsonArray statuses = new JsonArray();
            String[][] fixed = {{"All", "-1"}, {"Approved", "1"}, {"Rejected", "2"}, {"Pending", "0"}};
            for (String[] st : fixed) {
                statuses.add(status(st[0], st[1]));
            }
            for (int i = 0; i <= 4; i++) {
                statuses.add(status("L" + i + " - Pending", "L" + i));
            }
            out.add("listselectstatus", statuses);
        } else {
            out.addProperty("selectelevel", level);
            out.add("branchlist", branches);
            JsonArray modes = new JsonArray();
            for (String[] m : VW_MODES) {
                modes.add(status(m[0], m[1]));
            }
            out.add("approvalpersonlist", modes);
        }
        return StubServer.Reply.json(out);
    }

    private static JsonObject status(String name, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("levelName", name);
        o.addProperty("levelId", id);
        return o;
    }

    /**
     * Whether the form has the status asked: all, approved, rejected, pending, approved at a level by
     * the signed-in user, or pending at a level.
     */
    private static boolean matches(JsonObject f, String status, String level, JsonObject user) {
        switch (status) {
            case "-1":
                return true;
            case "1":
                return str(f, "status").equals("Approved");
            case "2":
                return str(f, "status").equals("Rejected");
            case "0":
                return pending(f);
            case "3":
                for (JsonElement h : f.getAsJsonArray("history")) {
                    if (str(h.getAsJsonObject(), "level").equals(level.replace("S", ""))
                            && str(h.getAsJsonObject(), "status").equals("Approved")
                            && str(h.getAsJsonObject(), "person").equals(str(user, "FullName"))) {
                        return true;
                    }
                }
                return false;
            default:
                return pending(f) && str(f, "level").equals(status.replace("S", ""));
        }
    }

    private static boolean has(JsonObject f, String key, String text) {
        return text.trim().isEmpty() || str(f, key).toLowerCase().contains(text.trim().toLowerCase());
    }

    private StubServer.Reply search(StubServer.Call c, int code) {
        String branch = c.q("BranchId").isEmpty() ? "-1" : c.q("BranchId");
        JsonArray out = new JsonArray();
        for (JsonObject f : forms(code)) {
            if ((branch.equals("-1") || str(f, "branchPK").equals(branch))
                    && matches(f, c.q("ApprovallevelStatus"), c.q("Level"), c.user)
                    && has(f, "lcNumber", c.q("lcnumber")) && has(f, "mobileNo", c.q("mobileno"))
                    && has(f, "customerName", c.q("customername")) && has(f, "chassisNo", c.q("chassisno"))
                    && (c.q("location").isEmpty() || str(f, "branchPK").equals(c.q("location")))) {
                out.add(code == 2 ? honda(f) : code == 4 ? mb(f) : vw(f));
            }
        }
        if (out.size() == 0) {
            return StubServer.Reply.text("No Records Found");
        }
        return StubServer.Reply.json(out);
    }

    private String branchName(JsonObject f) {
        for (JsonElement b : data().getAsJsonObject("branches").getAsJsonArray(str(f, "brand"))) {
            if (str(b.getAsJsonObject(), "branchPK").equals(str(f, "branchPK"))) {
                return str(b.getAsJsonObject(), "branchName");
            }
        }
        return "";
    }

    private static JsonObject honda(JsonObject f) {
        JsonObject o = new JsonObject();
        o.add("lcNumber", f.get("lcNumber"));
        o.add("customerName", f.get("customerName"));
        o.add("mobileNumber", f.get("mobileNo"));
        o.add("eMail", f.get("email"));
        o.add("zformDt", f.get("date"));
        o.add("chassisNo", f.get("chassisNo"));
        o.addProperty("remarkByED", "");
        o.add("modelName", f.get("model"));
        o.add("variant", f.get("variant"));
        o.addProperty("zFnewStatus", standing(f));
        o.add("ewFlag", f.get("ewFlag"));
        o.add("inflow", f.get("inflow"));
        o.add("outFlow", f.get("outFlow"));
        o.addProperty("totalRecivable", f.get("inflow").getAsInt() - f.get("outFlow").getAsInt());
        o.addProperty("isTDCar", 0);
        return o;
    }

    private JsonObject mb(JsonObject f) {
        JsonObject o = new JsonObject();
        o.add("lcNumber", f.get("lcNumber"));
        o.add("chassisNo", f.get("chassisNo"));
        o.add("finalZformDate", f.get("date"));
        o.add("customerName", f.get("customerName"));
        o.add("mobileNo", f.get("mobileNo"));
        o.add("wholesaleCarType", f.get("wholesaleCarType"));
        o.addProperty("createdLocation", branchName(f));
        o.add("expDelDateNew", f.get("date"));
        o.add("productName", f.get("model"));
        o.addProperty("pendingFrom", standing(f));
        o.add("contractDateNew", f.get("date"));
        o.addProperty("eDealerNo", "ED-" + str(f, "lcNumber"));
        o.add("vchstatus", f.get("status"));
        o.add("approvalLevel", f.get("level"));
        o.addProperty("approvalPerson", pending(f) ? "Level " + str(f, "level") : "");
        o.addProperty("zfGeneralDetailsPK", Integer.parseInt(str(f, "lcNumber").replaceAll("\\D", "")));
        o.add("totalInflow", f.get("inflow"));
        o.add("totalOutFlow", f.get("outFlow"));
        o.add("totalDealerDiscount", f.get("dealerDiscount"));
        o.add("earningWithclaim", f.get("earningWithClaim"));
        o.addProperty("netEarning", f.get("inflow").getAsInt() - f.get("outFlow").getAsInt());
        return o;
    }

    private JsonObject vw(JsonObject f) {
        JsonObject o = new JsonObject();
        for (String k : VW_TEXT) {
            o.addProperty(k, "");
        }
        o.add("lcNumber", f.get("lcNumber"));
        o.add("chassisNo", f.get("chassisNo"));
        o.add("customerName", f.get("customerName"));
        o.add("mobileNo", f.get("mobileNo"));
        o.add("email", f.get("email"));
        o.addProperty("branchName", branchName(f));
        o.add("finalZformDate", f.get("date"));
        o.add("productDetails", f.get("model"));
        o.addProperty("contactPersonName", str(f, "customerName"));
        String[] keys = {"l0S", "l1S", "l1As", "l2S", "l3S", "l4S", "auditor"};
        String[] levels = {"L0", "L1", "L1A", "L2", "L3", "L4", "AU"};
        for (int i = 0; i < keys.length; i++) {
            String st = "";
            for (JsonElement h : f.getAsJsonArray("history")) {
                if (str(h.getAsJsonObject(), "level").equals(levels[i])) {
                    st = str(h.getAsJsonObject(), "status");
                }
            }
            if (st.isEmpty() && pending(f) && str(f, "level").equals(levels[i])) {
                st = "Pending";
            }
            o.addProperty(keys[i], st);
        }
        if (str(f, "status").equals("Approved")) {
            o.addProperty("auditor", "Approved");
        }
        o.addProperty("approvalName", pending(f) ? "Level " + str(f, "level") : "");
        o.add("approvalLevel", f.get("level"));
        o.addProperty("approvalLevelID", str(f, "level").substring(1));
        o.addProperty("zfGeneralDetailsPK", Integer.parseInt(str(f, "lcNumber").replaceAll("\\D", "")));
        o.add("totalInflow", f.get("inflow"));
        o.add("totalDealerDiscount", f.get("dealerDiscount"));
        o.add("outFlowSummary", f.get("outFlow"));
        o.add("dealerDiscSummary", f.get("dealerDiscount"));
        return o;
    }

    private StubServer.Reply history(StubServer.Call c, int code) {
        JsonObject f = form(code, c.q("LCNumber"));
        if (f == null) {
            return StubServer.Reply.message("Z-Form " + c.q("LCNumber") + " not found.");
        }
        JsonArray steps = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            if (code == 4) {
                o.add("lCnumber", f.get("lcNumber"));
                o.add("approvalperson", h.get("person"));
            } else {
                o.add("lcNumber", f.get("lcNumber"));
                o.add("approvalPerson", h.get("person"));
                o.add("levelForApproval(L)", h.get("level"));
            }
            o.add("level", h.get("level"));
            o.add("status", h.get("status"));
            o.add("remarks", h.get("remarks"));
            o.add("date", h.get("date"));
            steps.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("showbtnApproval", waitsFor(f, c));
        out.add(code == 4 ? "listzformapprovalstatuslogs" : "listzformapprovalstatus", steps);
        return StubServer.Reply.json(out);
    }

    private StubServer.Reply decide(StubServer.Call c, int code) {
        JsonObject f = form(code, c.q("LCNumber"));
        if (f == null || !waitsFor(f, c)) {
            return StubServer.Reply.text("Z-Form " + c.q("LCNumber") + " is not waiting for your approval.");
        }
        boolean approve = c.q("isApproved").equals("true");
        String level = str(f, "level");
        JsonObject step = new JsonObject();
        step.add("person", c.user.get("FullName"));
        step.addProperty("level", level);
        step.addProperty("status", approve ? "Approved" : "Rejected");
        step.addProperty("remarks", c.q("Remarks"));
        step.addProperty("date", StubServer.today());
        f.getAsJsonArray("history").add(step);
        int n = Integer.parseInt(level.substring(1));
        if (!approve) {
            f.addProperty("status", "Rejected");
        } else if (n == 4) {
            f.addProperty("status", "Approved");
        } else {
            f.addProperty("level", "L" + (n + 1));
        }
        return StubServer.Reply.text("Z-Form " + str(f, "lcNumber") + (approve ? " approved" : " rejected") + " at " + level + ".");
    }

    private StubServer.Reply printPage(StubServer.Call c) {
        JsonObject f = form(4, c.q("LCNo"));
        if (f == null) {
            return StubServer.Reply.text("<html><body><p>Z-Form " + c.q("LCNo") + " not found.</p></body></html>")
                    .status(404).type("text/html; charset=utf-8");
        }
        StringBuilder html = new StringBuilder("<html><body><h1>Z-Form " + str(f, "lcNumber") + "</h1><table>");
        String[][] rows = {{"Customer", "customerName"}, {"Mobile", "mobileNo"}, {"Chassis", "chassisNo"}, {"Model", "model"},
                {"Date", "date"}};
        for (String[] r : rows) {
            html.append("<tr><th>").append(r[0]).append("</th><td>").append(str(f, r[1])).append("</td></tr>");
        }
        html.append("<tr><th>Branch</th><td>").append(branchName(f)).append("</td></tr>");
        html.append("<tr><th>Status</th><td>").append(standing(f)).append("</td></tr></table></body></html>");
        return StubServer.Reply.text(html.toString()).type("text/html; charset=utf-8");
    }
}
