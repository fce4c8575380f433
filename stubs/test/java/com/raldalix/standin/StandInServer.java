/*
 * Stand-in for the app's server, which does not exist on these machines: a small HTTP server on
 * 127.0.0.1 (com.sun.net.httpserver and Gson) that answers every call the app's webservice classes
 * make, in the form each one parses. It starts from data.json beside it, keeps what the calls
 * change in memory (codes issued, tokens, likes, profile updates, feedback, policy applications,
 * push tokens) and computes each answer from that state. Every call but the token call must carry
 * an issued token in Authorization, or it gets 401.
 */
package com.raldalix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldalix.util.Encription;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Requests pass through handle, which strips trailing slashes and lowercases the path. Paths under
 * /images/ are served from resources before any token check. A password-grant POST to /api/token
 * adds a token. Any other call needs an Authorization header equal to an issued token; answer then
 * picks the reply by path and method while holding the server's lock. Replies are JSON with a
 * Message, plus Data when success wraps a payload. A null from answer becomes 404 and a
 * RuntimeException becomes 500. Tests read and seed the changed state through the public
 * collections and the customer, policy and promotion lookups.
 */
public class StandInServer {

    private static final String[] POLICY_FIELDS = {"AppliedDate", "EnrolledDate", "FamilyActive", "FamilyAppliedDate",
            "FamilyInsuranceValidity", "FamilyLapseDate", "InsuranceLapsedDate", "InsurancePaymentStatus",
            "InsuranceStartDate", "InsuranceValidityDate", "Mobile", "NetPremiumDate", "NomineName", "PlanId", "Point",
            "PolicyStatus", "PremiumPoints", "Result", "Verified"};
    /** The fields a profile update leaves as they are: the loyalty server owns them. */
    private static final List<String> LOYALTY_FIELDS = Arrays.asList("CardNo", "Points", "JoinDate");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final HttpServer server;
    public final Set<String> tokens = new HashSet<>();
    public final Map<String, String> otpByMobile = new HashMap<>();
    public final Map<String, String> otpByCustomer = new HashMap<>();
    public final Map<String, String> pushTokens = new HashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> applications = new ArrayList<>();
    public final List<String> imagesServed = new ArrayList<>();
    private int nextCustomerId = 2001;

    public StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to hand the app as the raldalix.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonObject customer(String id) {
        return find("Customers", "CustomerId", id);
    }

    public synchronized JsonObject customerByMobile(String mobile) {
        return find("Customers", "MobileNo", mobile);
    }

    public synchronized JsonObject policy(String mobile) {
        JsonElement policy = data.getAsJsonObject("Policies").get(mobile);
        return policy == null ? null : policy.getAsJsonObject();
    }

    public synchronized JsonObject promotion(String id) {
        return find("Promotions", "PromotionId", id);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().toLowerCase().replaceAll("/+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/images/")) {
                image(ex, path);
                return;
            }
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path.equals("/api/token") && ex.getRequestMethod().equals("POST")) {
                send(ex, 200, token(form(new String(body, StandardCharsets.UTF_8))));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !tokens.contains(auth)) {
                send(ex, 401, "{\"Message\":\"Authorization has been denied for this request.\"}");
                return;
            }
            String answer;
            synchronized (this) {
                answer = answer(ex.getRequestMethod(), path, query, new String(body, StandardCharsets.UTF_8));
            }
            if (answer == null) {
                send(ex, 404, "{\"Message\":\"No such call\"}");
            } else {
                send(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{\"Message\":" + gson.toJson(String.valueOf(e)) + "}");
        }
    }

    private String answer(String method, String path, Map<String, String> query, String body) {
        boolean get = method.equals("GET");
        switch (path) {
            case "/api/countryofoptn":
                return data.getAsJsonArray("Countries").toString();
            case "/api/login":
                return get ? issueLoginCode(query.get("MobileNo")) : login(form(body));
            case "/api/guestlogin":
                return guestLogin(form(body));
            case "/api/customer":
                if (get) {
                    return success(customer(query.get("id")));
                }
                return query.containsKey("Token") ? pushToken(query) : updateProfile(body);
            case "/api/otp":
                return issueProfileCode(query.get("CustomerID"));
            case "/api/nationality":
                return success(data.getAsJsonArray("Nationalities"));
            case "/api/generic":
                return "RELATIONS".equals(query.get("type")) ? success(data.getAsJsonArray("Relationships")) : null;
            case "/api/createpolicy":
                return get ? policyStatus(query.get("mobile")) : applyForPolicy(body);
            case "/api/clubpoint":
                JsonObject customer = customer(query.get("cid"));
                return customer == null ? message("Customer not found") : success(customer.get("Points"));
            case "/api/promotion":
                return "NOTIFICTION".equals(query.get("Option")) ? notifications(query.get("CustId"))
                        : promotions(query.get("customerId"));
            case "/api/promoactivity":
                return like(JsonParser.parseString(body).getAsJsonObject());
            case "/api/event":
                return data.getAsJsonArray("Events").toString();
            case "/api/feedback":
                return feedback(form(body));
            default:
                return null;
        }
    }

    private String token(Map<String, String> form) {
        if (!"password".equals(form.get("grant_type")) || form.getOrDefault("username", "").isEmpty()
                || form.getOrDefault("password", "").isEmpty()) {
            return "{\"error\":\"invalid_grant\",\"Message\":\"Invalid credentials\"}";
        }
        String token = "bearer-" + UUID.randomUUID();
        synchronized (this) {
            tokens.add(token);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("Message", "Success");
        return answer.toString();
    }

    /** A fresh six-digit code, kept as the last one issued for that number or customer. */
    private String issueCode(Map<String, String> issued, String key) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        issued.put(key, otp);
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", "Success");
        answer.addProperty("OTP", otp);
        return answer.toString();
    }

    private String issueLoginCode(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return message("Mobile number is required");
        }
        if (customerByMobile(mobile) == null) {
            JsonObject created = newCustomer();
            created.addProperty("MobileNo", mobile);
            created.addProperty("JoinDate", new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(new Date()));
            created.addProperty("Type", "Customer");
        }
        return issueCode(otpByMobile, mobile);
    }

    /**
     * A record for a number or device the data does not hold; the fields screens compare with ""
     * hold "", while a customer with no card has no CardNo, as in the data.
     */
    private JsonObject newCustomer() {
        JsonObject created = new JsonObject();
        created.addProperty("CustomerId", String.valueOf(nextCustomerId++));
        for (String field : new String[]{"QatarId", "Address", "MobileNo", "Gender", "DOB", "Email", "Nationality",
                "NationalityId", "JoinDate", "FamilyInQatar", "Company", "Location", "ProfilePic"}) {
            created.addProperty(field, "");
        }
        created.addProperty("Points", "0");
        data.getAsJsonArray("Customers").add(created);
        return created;
    }

    private String login(Map<String, String> form) {
        String mobile = form.get("MobileNo");
        String otp = otpByMobile.get(mobile);
        if (otp == null || !otp.equals(form.get("LastOTP"))) {
            return message("Invalid OTP");
        }
        otpByMobile.remove(mobile);
        return success(customerByMobile(mobile));
    }

    private String guestLogin(Map<String, String> form) {
        JsonObject guest = newCustomer();
        guest.addProperty("Type", "Guest");
        for (String field : new String[]{"DeviceID", "Latitude", "Longitude"}) {
            guest.addProperty(field, form.getOrDefault(field, ""));
        }
        return success(guest);
    }

    private String issueProfileCode(String customerId) {
        if (customer(customerId) == null) {
            return message("Customer not found");
        }
        return issueCode(otpByCustomer, customerId);
    }

    private String updateProfile(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (!"UPDATE PROFILE".equals(str(request, "Option")) || !request.has("cust")) {
            return message("Unknown option");
        }
        JsonObject cust = request.getAsJsonObject("cust");
        JsonObject stored = customer(str(cust, "CustomerId"));
        if (stored == null) {
            return message("Customer not found");
        }
        for (Map.Entry<String, JsonElement> field : cust.entrySet()) {
            if (!LOYALTY_FIELDS.contains(field.getKey())) {
                stored.add(field.getKey(), field.getValue());
            }
        }
        // the app sends the nationality's id in Nationality
        JsonObject nationality = find("Nationalities", "Id", str(cust, "Nationality"));
        if (nationality != null) {
            stored.addProperty("NationalityId", str(nationality, "Id"));
            stored.addProperty("Nationality", str(nationality, "Nationality"));
        }
        return success(stored);
    }

    private String pushToken(Map<String, String> query) {
        if (customer(query.get("CustomerID")) == null || query.get("Token").isEmpty()) {
            return message("Customer not found");
        }
        pushTokens.put(query.get("CustomerID"), query.get("Token"));
        return message("Success");
    }

    private String policyStatus(String encryptedMobile) {
        String mobile = decrypt(encryptedMobile == null ? "" : encryptedMobile, false);
        JsonObject policy = policy(mobile);
        JsonObject status = new JsonObject();
        for (String field : POLICY_FIELDS) {
            String value = policy != null && policy.has(field) ? str(policy, field) : "";
            if (field.equals("Mobile")) {
                value = mobile;
            } else if (field.equals("PolicyStatus") && policy == null) {
                value = "Number not found";
            }
            status.addProperty(field, encrypt(value));
        }
        status.add("PolicyPlans", data.getAsJsonArray("PolicyPlans"));
        return success(status);
    }

    private String applyForPolicy(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String mobile = decrypt(str(request, "MobileNo"), true);
        JsonObject policy = policy(mobile);
        if (policy == null) {
            return message("Number not found");
        }
        if (!"No Policy".equals(str(policy, "PolicyStatus"))) {
            return message("A policy already exists for this number");
        }
        if (!isJpeg(str(request, "IdImage1")) || !isJpeg(str(request, "IdImage2"))) {
            return message("ID images are required");
        }
        String nominee = decrypt(str(request, "NominyName"), true);
        String nomineeDob = decrypt(str(request, "NominyDOB"), true);
        String relation = decrypt(str(request, "NominyRelation"), true);
        String planId = decrypt(str(request, "PlanId"), true);
        if (nominee.isEmpty() || nomineeDob.isEmpty() || find("Relationships", "Code", relation) == null) {
            return message("Nominee details are required");
        }
        if (find("PolicyPlans", "PlanId", planId) == null) {
            return message("Unknown plan");
        }
        boolean family = decrypt(str(request, "Family"), true).equals("Y");
        if (family) {
            JsonArray members = request.has("familyMembers") ? request.getAsJsonArray("familyMembers") : new JsonArray();
            if (members.size() == 0 || members.size() > 4) {
                return message("Family members are required, four at most");
            }
            for (JsonElement member : members) {
                JsonObject m = member.getAsJsonObject();
                if (decrypt(str(m, "Name"), true).isEmpty() || find("Relationships", "Code", decrypt(str(m, "Relation"), true)) == null
                        || !isJpeg(str(m, "idimage1")) || !isJpeg(str(m, "idimage2"))) {
                    return message("Family member details are required");
                }
            }
        }
        JsonObject application = new JsonObject();
        application.addProperty("Mobile", mobile);
        application.addProperty("NomineName", nominee);
        application.addProperty("NomineeDOB", nomineeDob);
        application.addProperty("NomineeRelation", relation);
        application.addProperty("PlanId", planId);
        application.addProperty("Family", family ? "Y" : "N");
        applications.add(application);
        policy.addProperty("PolicyStatus", "Pending");
        policy.addProperty("PlanId", planId);
        policy.addProperty("NomineName", nominee);
        policy.addProperty("AppliedDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        policy.addProperty("FamilyActive", family ? "Y" : "N");
        return message("Success");
    }

    private String promotions(String customerId) {
        JsonArray answer = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("Promotions")) {
            JsonObject promotion = p.getAsJsonObject().deepCopy();
            JsonArray likedBy = promotion.getAsJsonArray("LikedBy");
            promotion.remove("LikedBy");
            promotion.addProperty("CustomerID", customerId);
            promotion.addProperty("Liked", likedBy.contains(gson.toJsonTree(customerId)) ? "1" : "0");
            answer.add(promotion);
        }
        return success(answer);
    }

    private String like(JsonObject request) {
        String option = str(request, "Option");
        JsonObject action = request.getAsJsonObject("ProActn");
        String customerId = str(action, "CustomerId");
        JsonObject promotion = promotion(str(action, "PromotionId"));
        if (promotion == null || customer(customerId) == null) {
            return message("Promotion not found");
        }
        JsonArray likedBy = promotion.getAsJsonArray("LikedBy");
        JsonElement who = gson.toJsonTree(customerId);
        int likes = Integer.parseInt(str(promotion, "Likes"));
        if (option.equals("LIKE") && !likedBy.contains(who)) {
            likedBy.add(who);
            likes++;
        } else if (option.equals("UNLIKE") && likedBy.remove(who)) {
            likes--;
        }
        promotion.addProperty("Likes", String.valueOf(likes));
        return message("Success");
    }

    private String notifications(String customerId) {
        JsonElement list = data.getAsJsonObject("Notifications").get(customerId);
        return success(list == null ? new JsonArray() : list);
    }

    private String feedback(Map<String, String> form) {
        JsonObject fb = JsonParser.parseString(form.getOrDefault("fb", "{}")).getAsJsonObject();
        if (str(fb, "FeedbackSummary").isEmpty() || customer(str(fb, "CustomerId")) == null) {
            return message("Feedback summary and customer are required");
        }
        fb.addProperty("Option", form.get("Option"));
        feedback.add(fb);
        return message("Success");
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isJpeg(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Values from the app arrive as Encodeurl(Encrypt(value)); the query string is decoded once already. */
    private static String decrypt(String value, boolean urlEncoded) {
        try {
            return Encription.Decrypt(urlEncoded ? Encription.Decodeurl(value) : value);
        } catch (Exception e) {
            return "";
        }
    }

    /** The reverse of how the card screen reads the status: Decodeurl(Decrypt(field)). */
    private static String encrypt(String value) {
        try {
            return Encription.Encrypt(Encription.Encodeurl(value));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String success(Object payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", payload == null ? "Not found" : "Success");
        answer.add("Data", payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload));
        return answer.toString();
    }

    private static String message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", text);
        return answer.toString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void image(HttpExchange ex, String path) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin" + path)) {
            if (in == null) {
                send(ex, 404, "");
                return;
            }
            byte[] bytes = in.readAllBytes();
            synchronized (this) {
                imagesServed.add(path);
            }
            ex.getResponseHeaders().add("Content-Type", "image/png");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
