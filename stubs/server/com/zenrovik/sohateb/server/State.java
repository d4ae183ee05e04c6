// Part of the backend stand-in (see BackendServer): the seed data and the state kept in memory for one run.
package com.zenrovik.sohateb.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    public static final Path HOME = Paths.get(System.getProperty("sohateb.serverHome", "stubs/server"));
    private static final SecureRandom RANDOM = new SecureRandom();

    /** seed.json with every "{base}" replaced by this server's address. */
    public final JsonObject seed;
    public final String base;
    public final List<Account> accounts = new ArrayList<>();
    public final SmsSender sms = new SmsSender();
    /** comments per place id */
    public final Map<Integer, List<JsonObject>> comments = new LinkedHashMap<>();
    private int nextId = 1;

    public State(String base) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(HOME.resolve("seed.json")), StandardCharsets.UTF_8);
        seed = new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
    }

    public synchronized int nextId() {
        return nextId++;
    }

    public static String randomString(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    public Account accountByToken(String accessToken) {
        for (Account a : accounts) {
            if (a.accessToken.equals(accessToken)) {
                return a;
            }
        }
        return null;
    }

    public Account accountByDevice(String deviceId) {
        for (Account a : accounts) {
            if (a.deviceId.equals(deviceId)) {
                return a;
            }
        }
        return null;
    }

    public Account accountByMobile(String mobile) {
        for (Account a : accounts) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** The reply every screen reads: code, token, message, data. */
    public static JsonObject envelope(int code, Account account, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("token", account == null ? null : account.accessToken);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    public static JsonObject ok(Account account, JsonElement data) {
        return envelope(200, account, "عملیات با موفقیت انجام شد", data);
    }

    public static class Account {
        public final int id;
        public String deviceId;
        public String accessToken;
        public String pushId;
        public String langId;
        /** set once the mobile number is verified */
        public String mobile;
        /** profile fields as getUser returns them */
        public final JsonObject profile = new JsonObject();
        public long credit;
        public final String referenceCode;
        // records kept as the JSON the replies carry
        public final List<JsonObject> patients = new ArrayList<>();
        public final List<JsonObject> addresses = new ArrayList<>();
        public final List<JsonObject> carts = new ArrayList<>();
        public final List<JsonObject> orders = new ArrayList<>();
        public final List<JsonObject> transactions = new ArrayList<>();
        public final List<JsonObject> answers = new ArrayList<>();
        public final List<Integer> favorites = new ArrayList<>();

        public Account(int id, String deviceId, long credit) {
            this.id = id;
            this.deviceId = deviceId;
            this.credit = credit;
            this.accessToken = randomString("abcdefghijklmnopqrstuvwxyz0123456789", 32);
            this.referenceCode = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        }
    }

    /** Stand-in for the SMS service: a one-time code "sent" to a mobile is printed to the log and kept for tests. */
    public static class SmsSender {
        public final Map<String, String> lastCode = new LinkedHashMap<>();

        public synchronized String send(String mobile) {
            String code = randomString("0123456789", 5);
            lastCode.put(mobile, code);
            System.out.println("SMS to " + mobile + ": code " + code);
            return code;
        }
    }
}
