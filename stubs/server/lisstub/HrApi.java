/*
 * Part of the stand-in for the LIS backend (see StubServer): the HR endpoints. Attendance days come
 * from each employee's pattern in the "hr" data of stubs/seed.json, laid on the days of the month
 * asked; regularisation and leave requests carry a day, a month counted from the month the stub
 * starts in (0 that month, -1 the one before) and a status. The signed-in
 * user's team is the users who report to the user's HR id.
 */
package lisstub;

import static lisstub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HrApi {
    private static final String[] CODES = {"P", "P2", "A", "L", "H", "S", "PL", "PE"};
    private final StubServer s;
    /** The month the stub started in, from which each request's and leave's month counts. */
    private final YearMonth start = YearMonth.now();

    HrApi(StubServer s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Handler> open, Map<String, StubServer.Handler> secured) {
        String base = "/api/HR/";
        secured.put(base + "GetMonthYear", this::monthYear);
        secured.put(base + "GetAllEmployee", this::team);
        secured.put(base + "att_FillReguStatus", c -> StubServer.Reply.json(data().get("attStatuses")));
        secured.put(base + "leave_GetRequestStatus", c -> StubServer.Reply.json(data().get("leaveStatuses")));
        secured.put(base + "att_EmployeeRequest", this::requests);
        secured.put(base + "att_UpdateRequest", this::updateRequest);
        secured.put(base + "EmpLeaveDetail", this::leaves);
        secured.put(base + "LeaveApprove", this::decideLeave);
        secured.put(base + "LeaveRevise", this::reviseLeave);
        secured.put(base + "att_TeamSummary", this::teamSummary);
        secured.put(base + "att_MySummary", this::mySummary);
        secured.put(base + "att_TeamDetails", this::details);
        secured.put(base + "leave_TeamSummary", this::eligibility);
    }

    private JsonObject data() {
        return s.data.getAsJsonObject("hr");
    }

    private List<JsonObject> list(String name) {
        return StubServer.objects(data().getAsJsonArray(name));
    }

    /** The users who report to the HR id. */
    private List<JsonObject> teamOf(String hrId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("users")) {
            if (!hrId.isEmpty() && str(e.getAsJsonObject(), "ReportsTo").equals(hrId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private boolean inTeam(StubServer.Call c, String empRef) {
        for (JsonObject u : teamOf(str(c.user, "LHRFKNO"))) {
            if (str(u, "LHRFKNO").equals(empRef)) {
                return true;
            }
        }
        return false;
    }

    /** The user may read the user's own records and those of the user's team. */
    private boolean mayRead(StubServer.Call c, String empRef) {
        return empRef.equals(str(c.user, "LHRFKNO")) || inTeam(c, empRef);
    }

    private static String name(JsonObject u) {
        return u == null ? "" : str(u, "FullName");
    }

    private static YearMonth month(StubServer.Call c) {
        return YearMonth.of(Integer.parseInt(c.q("year").trim()), Integer.parseInt(c.q("month").trim()));
    }

    /** The day codes of the employee for the month, one a day. */
    private List<String> days(String empRef, YearMonth m) {
        List<String> out = new ArrayList<>();
        JsonElement pattern = data().getAsJsonObject("attendance").get(empRef);
        if (pattern != null) {
            for (int d = 1; d <= m.lengthOfMonth(); d++) {
                out.add(pattern.getAsJsonArray().get(d - 1).getAsString());
            }
        }
        return out;
    }

    private StubServer.Reply monthYear(StubServer.Call c) {
        JsonArray months = new JsonArray(), years = new JsonArray();
        for (String name : new DateFormatSymbols(Locale.ENGLISH).getMonths()) {
            if (!name.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("monthName", name);
                months.add(o);
            }
        }
        int year = LocalDate.now().getYear();
        for (int y = year - 1; y <= year; y++) {
            JsonObject o = new JsonObject();
            o.addProperty("yearName", String.valueOf(y));
            years.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("listmonth", months);
        out.add("listyear", years);
        return StubServer.Reply.json(out);
    }

    private StubServer.Reply team(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject u : teamOf(str(c.user, "LHRFKNO"))) {
            JsonObject o = new JsonObject();
            o.add("name", u.get("FullName"));
            o.add("empRef", u.get("LHRFKNO"));
            out.add(o);
        }
        return StubServer.Reply.json(out);
    }

    private static String[] times(String code) {
        switch (code) {
            case "P":
                return new String[]{"09:30", "18:30", "09:00"};
            case "P2":
                return new String[]{"09:30", "13:30", "04:00"};
            case "PL":
                return new String[]{"10:15", "18:30", "08:15"};
            case "PE":
                return new String[]{"09:30", "16:45", "07:15"};
            default:
                return new String[]{"", "", "00:00"};
        }
    }

    /** Whether the request or leave lies in the month: its own month, holding its last day. */
    private boolean inMonth(JsonObject r, YearMonth m, String lastDay) {
        return start.plusMonths(r.get("month").getAsInt()).equals(m) && r.get(lastDay).getAsInt() <= m.lengthOfMonth();
    }

    private JsonObject request(JsonObject r, YearMonth m) {
        LocalDate date = m.atDay(r.get("day").getAsInt());
        JsonObject u = s.userByHrId(str(r, "empRef"));
        String code = days(str(r, "empRef"), m).get(date.getDayOfMonth() - 1);
        String[] t = times(code);
        JsonObject o = new JsonObject();
        o.add("attpk", r.get("attpk"));
        o.add("empRef", r.get("empRef"));
        o.addProperty("name", name(u));
        o.add("location_name", u.get("BranchName"));
        o.add("gDes", u.get("Designation"));
        o.addProperty("attDate", date.toString());
        o.addProperty("attDay", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        o.addProperty("intime", t[0]);
        o.addProperty("inStatus", "");
        o.addProperty("outtime", t[1]);
        o.addProperty("outStatus", "");
        o.addProperty("workingHour", t[2]);
        o.addProperty("dayStatus", code);
        o.add("empOtherRemarks", r.get("empOtherRemarks"));
        o.add("appByOtherRemarks", r.get("appByOtherRemarks"));
        o.addProperty("appOther", "");
        o.add("deviationReason", r.get("deviationReason"));
        o.addProperty("fullattadate", date.toString());
        return o;
    }

    private StubServer.Reply requests(StubServer.Call c) {
        YearMonth m = month(c);
        JsonArray out = new JsonArray();
        for (JsonObject r : list("requests")) {
            if (inTeam(c, str(r, "empRef")) && (c.q("EmpRefFk").equals("-1") || str(r, "empRef").equals(c.q("EmpRefFk")))
                    && str(r, "status").equals(c.q("RequestStatus").trim()) && inMonth(r, m, "day")) {
                out.add(request(r, m));
            }
        }
        JsonObject o = new JsonObject();
        o.add("listempsummary", out);
        return StubServer.Reply.json(o);
    }

    private StubServer.Reply updateRequest(StubServer.Call c) {
        JsonObject b = c.json();
        for (JsonObject r : list("requests")) {
            if (r.get("attpk").getAsInt() == b.get("attendancepk").getAsInt() && inTeam(c, str(r, "empRef"))) {
                r.add("status", b.get("ddlremarks"));
                r.addProperty("appByOtherRemarks", URLDecoder.decode(b.get("reportingpersonremarks").getAsString(), StandardCharsets.UTF_8));
                return StubServer.Reply.text("Attendance request updated.");
            }
        }
        return StubServer.Reply.text("Attendance request not found.");
    }

    private StubServer.Reply leaves(StubServer.Call c) {
        YearMonth m = month(c);
        JsonArray out = new JsonArray();
        for (JsonObject l : list("leaves")) {
            if (!inTeam(c, str(l, "empref")) || !(c.q("EmpRefFk").equals("-1") || str(l, "empref").equals(c.q("EmpRefFk")))
                    || !str(l, "status").equals(c.q("status").trim()) || !inMonth(l, m, "toDay")) {
                continue;
            }
            JsonObject u = s.userByHrId(str(l, "empref"));
            JsonObject o = new JsonObject();
            o.add("leavePk", l.get("leavePk"));
            o.addProperty("empref", Integer.parseInt(str(l, "empref").substring(1)));
            o.add("dayTypePk", l.get("dayTypePk"));
            o.add("leaveTypePk", l.get("leaveTypePk"));
            int n = l.get("toDay").getAsInt() - l.get("fromDay").getAsInt() + 1;
            o.addProperty("noOfDay", n);
            o.addProperty("aprvDay", str(l, "status").equals("2") ? n : 0);
            o.add("leaveStatus", l.get("status"));
            o.addProperty("name", name(u));
            o.addProperty("repPerson", name(s.userByHrId(str(u, "ReportsTo"))));
            o.add("gDes", u.get("Designation"));
            o.add("subDept", u.get("Department"));
            o.add("location_name", u.get("BranchName"));
            o.add("empContNumber", u.get("ContactNo"));
            o.add("leaveType", l.get("leaveType"));
            o.add("dayType", l.get("dayType"));
            o.addProperty("leaveFrm", m.atDay(l.get("fromDay").getAsInt()).toString());
            o.addProperty("leaveTo", m.atDay(l.get("toDay").getAsInt()).toString());
            o.add("dayFrm", l.get("dayType"));
            o.add("dayTo", l.get("dayType"));
            o.add("empRemarks", l.get("empRemarks"));
            o.addProperty("leaveBalance", "");
            o.addProperty("fileUpLoadPath", "");
            o.addProperty("isDeleted", "0");
            out.add(o);
        }
        return StubServer.Reply.json(out);
    }

    private JsonObject leave(StubServer.Call c) {
        for (JsonObject l : list("leaves")) {
            if (str(l, "leavePk").equals(c.q("LeavePk")) && inTeam(c, str(l, "empref"))) {
                return l;
            }
        }
        return null;
    }

    private static StubServer.Reply details(String text) {
        return StubServer.one(null, "messageDetails", text);
    }

    private StubServer.Reply decideLeave(StubServer.Call c) {
        JsonObject l = leave(c);
        if (l == null) {
            return details("Leave not found.");
        }
        boolean approve = c.q("status").equals("2");
        l.addProperty("status", approve ? 2 : 3);
        l.addProperty("remarks", c.q("Remarks"));
        return details(approve ? "Leave Approved" : "Leave Rejected");
    }

    private StubServer.Reply reviseLeave(StubServer.Call c) {
        JsonObject l = leave(c);
        if (l == null) {
            return details("Leave not found.");
        }
        l.addProperty("status", 1);
        return details("Leave sent back to pending");
    }

    private int[] counts(String empRef, YearMonth m) {
        int[] n = new int[CODES.length];
        for (String code : days(empRef, m)) {
            for (int i = 0; i < CODES.length; i++) {
                if (CODES[i].equals(code)) {
                    n[i]++;
                }
            }
        }
        return n;
    }

    private StubServer.Reply teamSummary(StubServer.Call c) {
        YearMonth m = month(c);
        JsonArray out = new JsonArray();
        for (JsonObject u : teamOf(c.q("LHRFKNO"))) {
            int[] n = counts(str(u, "LHRFKNO"), m);
            JsonObject o = new JsonObject();
            o.add("empRef", u.get("LHRFKNO"));
            o.add("name", u.get("FullName"));
            for (int i = 0; i < CODES.length; i++) {
                o.addProperty(CODES[i].toLowerCase(), n[i]);
            }
            o.addProperty("total", m.lengthOfMonth());
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("listteamsummaryattendence", out);
        return StubServer.Reply.json(o);
    }

    private StubServer.Reply mySummary(StubServer.Call c) {
        YearMonth m = month(c);
        int[] n = counts(str(c.user, "LHRFKNO"), m);
        JsonObject o = new JsonObject();
        String[] keys = {"presentDay", "halfDay", "absentDay", "leave", "holiday", "sunday", "lateComing", "earlyGoing"};
        for (int i = 0; i < keys.length; i++) {
            o.addProperty(keys[i], n[i]);
        }
        o.addProperty("total", m.lengthOfMonth());
        JsonArray a = new JsonArray();
        a.add(o);
        JsonObject out = new JsonObject();
        out.add("listattsummary", a);
        return StubServer.Reply.json(out);
    }

    private StubServer.Reply details(StubServer.Call c) {
        YearMonth m = month(c);
        String empRef = c.q("LHRFKNO");
        if (!mayRead(c, empRef)) {
            return StubServer.Reply.message("Employee " + empRef + " is not in your team.");
        }
        JsonArray out = new JsonArray();
        List<String> days = days(empRef, m);
        for (int d = 1; d <= days.size(); d++) {
            LocalDate date = m.atDay(d);
            String[] t = times(days.get(d - 1));
            JsonObject o = new JsonObject();
            o.addProperty("attpk", 0);
            o.addProperty("lhrnofk", Integer.parseInt(empRef.substring(1)));
            o.addProperty("dateField", date.toString());
            o.addProperty("empName", name(s.userByHrId(empRef)));
            o.addProperty("attDate", date.toString());
            o.addProperty("attDay", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            o.addProperty("intime", t[0]);
            o.addProperty("inStatus", "");
            o.addProperty("outtime", t[1]);
            o.addProperty("outStatus", "");
            o.addProperty("workingHour", t[2]);
            o.addProperty("dayStatus", days.get(d - 1));
            o.add("deviationReason", null);
            o.add("empOtherRemarks", null);
            o.add("appByOtherRemarks", null);
            for (JsonObject r : list("requests")) {
                if (str(r, "empRef").equals(empRef) && r.get("day").getAsInt() == d && inMonth(r, m, "day")) {
                    o.add("deviationReason", r.get("deviationReason"));
                    o.add("empOtherRemarks", r.get("empOtherRemarks"));
                    o.add("appByOtherRemarks", r.get("appByOtherRemarks"));
                }
            }
            o.addProperty("appOther", "");
            o.addProperty("dayStatusAprvBy", "");
            o.addProperty("attLastRecevd", "");
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("listempattendence", out);
        return StubServer.Reply.json(o);
    }

    private StubServer.Reply eligibility(StubServer.Call c) {
        String empRef = c.q("EmployeeFk");
        if (!mayRead(c, empRef)) {
            return StubServer.Reply.message("Employee " + empRef + " is not in your team.");
        }
        JsonArray out = new JsonArray();
        int sr = 1;
        for (JsonObject e : list("eligibility")) {
            if (str(e, "empRef").equals(empRef)) {
                JsonObject o = new JsonObject();
                o.addProperty("intSrNo", sr++);
                o.addProperty("lYear", String.valueOf(LocalDate.now().getYear()));
                o.add("strLeaveType", e.get("strLeaveType"));
                o.add("intTotal", e.get("intTotal"));
                o.add("intTaken", e.get("intTaken"));
                o.add("recover", e.get("recover"));
                o.addProperty("intBalance", e.get("intTotal").getAsInt() - e.get("intTaken").getAsInt() + e.get("recover").getAsInt());
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("newleaveeligibility", out);
        return StubServer.Reply.json(o);
    }
}
