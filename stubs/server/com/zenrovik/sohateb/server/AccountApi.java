// Part of the backend stand-in (see BackendServer): installs and accounts.
package com.zenrovik.sohateb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AccountApi {

    static final String COMPLETE_PROFILE = "لطفا ابتدا پروفایل خود را تکمیل نمایید.";
    private static final String WRONG_MOBILE = "شماره همراه نادرست است.";
    private static final String WRONG_CODE = "کد تایید نادرست است.";
    /** editUser's parts kept in the profile as getUser returns them */
    private static final String[] PROFILE_FIELDS = {"email", "first_name", "last_name", "phone2", "gender",
            "national_code", "birthday", "blood_type", "address", "base_insurance", "supplementary_insurance",
            "postal_code"};

    private final State state;

    public AccountApi(State state) {
        this.state = state;
    }

    /** A new install: an account for its device id, with the wallet the seed gives a new account. */
    public JsonObject register(BackendServer.Request r) {
        String deviceId = r.field("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            return State.envelope(400, null, "device_id is required", deviceIdError());
        }
        State.Account account = state.accountByDevice(deviceId);
        if (account == null) {
            account = new State.Account(state.nextId(), deviceId, state.seed.get("new_account_credit").getAsLong());
            state.accounts.add(account);
        }
        account.langId = r.field("lang_id");
        account.pushId = r.field("push_id");
        return State.ok(account, null);
    }

    /** A known install logs in again and gets its token; an unknown device id gets 400. */
    public JsonObject login(BackendServer.Request r) {
        State.Account account = state.accountByDevice(r.field("device_id", ""));
        if (account == null) {
            return State.envelope(400, null, "device_id is not registered", deviceIdError());
        }
        account.pushId = r.field("push_id");
        return State.ok(account, null);
    }

    /** The caller's profile as the profile screens read it; "phone" is the verified mobile. */
    public JsonObject getUser(BackendServer.Request r) {
        State.Account a = r.account;
        JsonObject data = a.profile.deepCopy();
        data.remove("phone");
        if (a.mobile != null) {
            data.addProperty("phone", a.mobile);
        }
        data.addProperty("reference_code", a.referenceCode);
        data.addProperty("credit", String.valueOf(a.credit));
        return State.ok(a, data);
    }

    /** Sends a one-time code to the mobile through the SMS stand-in. */
    public JsonObject loginMobile(BackendServer.Request r) {
        String mobile = digits(r.field("mobile", ""));
        if (!validMobile(mobile)) {
            return State.envelope(400, r.account, WRONG_MOBILE, null);
        }
        state.sms.send(mobile);
        return State.envelope(200, r.account, "کد تایید به شماره " + mobile + " ارسال شد.", null);
    }

    /** The right code logs this install in with that mobile (taking over an account that already has it). */
    public JsonObject loginVerify(BackendServer.Request r) {
        String mobile = digits(r.field("mobile", ""));
        if (!checkCode(mobile, r.field("code", ""))) {
            return State.envelope(400, r.account, WRONG_CODE, null);
        }
        return State.envelope(200, signIn(r.account, mobile), "با موفقیت وارد شدید.", null);
    }

    /**
     * Saves the profile. A mobile other than the account's verified one is not saved: a code goes to it and the
     * answer is 400, so the screen asks for the code (verifyMobile) and sends the profile again.
     */
    public JsonObject editUser(BackendServer.Request r) throws IOException {
        State.Account a = r.account;
        String mobile = digits(r.field("phone", ""));
        if (!validMobile(mobile)) {
            return State.envelope(422, a, WRONG_MOBILE, null);
        }
        if (!mobile.equals(a.mobile)) {
            state.sms.send(mobile);
            return State.envelope(400, a, "کد تایید به شماره " + mobile + " ارسال شد.", null);
        }
        for (String key : PROFILE_FIELDS) {
            String value = r.field(key);
            if (value != null) {
                a.profile.addProperty(key, value.trim());
            }
        }
        byte[] picture = r.files.get("profile_pic");
        if (picture != null && picture.length > 0) {
            String fileName = r.fileNames.get("profile_pic");
            String extension = fileName != null && fileName.lastIndexOf('.') > 0
                    ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : ".jpg";
            String name = "profile_" + a.id + "_" + state.nextId() + extension;
            File file = State.HOME.resolve("media").resolve(name).toFile();
            Files.write(file.toPath(), picture);
            // uploads belong to this run only
            file.deleteOnExit();
            a.profile.addProperty("profile_pic", state.base + "/media/" + name);
        }
        return State.envelope(200, a, "با موفقیت به روز شد.", null);
    }

    /** The right code makes the mobile this account's verified one (or takes over the account that has it). */
    public JsonObject verifyMobile(BackendServer.Request r) {
        String mobile = digits(r.field("mobile", ""));
        if (!checkCode(mobile, r.field("code", ""))) {
            return State.envelope(400, r.account, WRONG_CODE, null);
        }
        return State.envelope(200, signIn(r.account, mobile), "شماره همراه تایید شد.", null);
    }

    /** A verified mobile and a first and last name: what bookmarks, ratings and comments need. */
    static boolean profileComplete(State.Account a) {
        return a.mobile != null && !field(a, "first_name").isEmpty() && !field(a, "last_name").isEmpty();
    }

    static String fullName(State.Account a) {
        return (field(a, "first_name") + " " + field(a, "last_name")).trim();
    }

    private static String field(State.Account a, String key) {
        return a.profile.has(key) && !a.profile.get(key).isJsonNull() ? a.profile.get(key).getAsString().trim() : "";
    }

    private boolean checkCode(String mobile, String code) {
        String sent = state.sms.lastCode.get(mobile);
        if (sent == null || !sent.equals(digits(code))) {
            return false;
        }
        state.sms.lastCode.remove(mobile);
        return true;
    }

    /** This install's account with the mobile verified: an account that already has the mobile moves to this
     * install (it gets this device id; the install's own account is dropped). */
    private State.Account signIn(State.Account current, String mobile) {
        State.Account owner = state.accountByMobile(mobile);
        if (owner != null && owner != current) {
            owner.deviceId = current.deviceId;
            owner.pushId = current.pushId;
            owner.langId = current.langId;
            state.accounts.remove(current);
            return owner;
        }
        current.mobile = mobile;
        current.profile.addProperty("phone", mobile);
        return current;
    }

    private static boolean validMobile(String mobile) {
        return mobile.matches("09[0-9]{9}");
    }

    /** Persian and Arabic-Indic digits as ASCII ones, trimmed. */
    private static String digits(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.trim().toCharArray()) {
            if (c >= '\u06f0' && c <= '\u06f9') {
                c = (char) ('0' + c - '\u06f0');
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + c - '\u0660');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static JsonObject deviceIdError() {
        JsonObject errors = new JsonObject();
        JsonArray list = new JsonArray();
        list.add("The device_id is invalid.");
        errors.add("device_id", list);
        return errors;
    }
}
