// Part of the backend stand-in (see BackendServer): the questionnaires of service varieties (their answers make the
// cart of a service order) and the profile's forms and pages, from seed "questions", "questionnaires" and
// "profile_exams".
package com.zenrovik.sohateb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExamApi {

    /** Question 75's options are named "<title of an option of 74>-<sub-title>" and follow the answer to 74. */
    private static final String PARENT_QUESTION = "74";
    private static final String CHILD_QUESTION = "75";

    private final State state;

    public ExamApi(State state) {
        this.state = state;
    }

    /** The questionnaire of a service variety, as a list of one exam. */
    public JsonObject getQuestionList(BackendServer.Request r) {
        JsonObject exam = questionnaire(OrderApi.toInt(r.field("var_id")));
        if (exam == null) {
            return State.envelope(404, r.account, "پرسشنامه ای برای این خدمت یافت نشد.", null);
        }
        JsonArray data = new JsonArray();
        data.add(examView(exam));
        return State.ok(r.account, data);
    }

    /**
     * The answers to a variety's questionnaire; they make a cart of this variety for the patient (user_id, "" for
     * the account itself), the provider (for a per-provider price) and the count, whose id is returned.
     */
    public JsonObject postExam(BackendServer.Request r) throws IOException {
        Integer varietyId = OrderApi.toInt(r.field("variety_id", r.field("var_id", "")));
        JsonObject exam = questionnaire(varietyId);
        if (exam == null) {
            return State.envelope(404, r.account, "پرسشنامه ای برای این خدمت یافت نشد.", null);
        }
        if (!exam.get("id").getAsString().equals(r.field("exam_id"))) {
            return State.envelope(400, r.account, "پرسشنامه ارسال شده با این خدمت همخوانی ندارد.", null);
        }
        String userId = r.field("user_id", "");
        if (!userId.isEmpty() && OrderApi.patient(r.account, userId) == null) {
            return State.envelope(404, r.account, "بیمار مورد نظر یافت نشد.", null);
        }
        JsonObject variety = OrderApi.variety(state, varietyId);
        String providerId = "";
        if (variety.getAsJsonObject("price").get("type").getAsInt() == 2) {
            providerId = r.field("provider_id", "");
            if (OrderApi.unitPrice(variety, providerId) == null) {
                return State.envelope(400, r.account, "لطفا ارائه دهنده خدمت را انتخاب نمایید.", null);
            }
        }
        Integer count = OrderApi.toInt(r.field("count", ""));
        int minimum = variety.get("minimum").getAsInt();
        int maximum = variety.get("maximum").getAsInt();
        if (count == null || count < minimum || count > maximum) {
            return State.envelope(400, r.account, "تعداد باید بین " + minimum + " و " + maximum + " باشد.", null);
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        JsonArray answers = new JsonArray();
        String error = readAnswers(r, exam, answers, files);
        if (error != null) {
            return State.envelope(400, r.account, error, null);
        }
        JsonObject cart = OrderApi.newCart(state, r.account, OrderApi.SERVICE, userId);
        JsonObject line = new JsonObject();
        line.addProperty("variety_id", varietyId);
        line.addProperty("count", count);
        line.addProperty("provider_id", providerId);
        cart.getAsJsonArray("lines").add(line);
        JsonObject record = keep(r.account, exam, answers, files);
        record.addProperty("variety_id", varietyId);
        record.add("cart_id", cart.get("id"));
        JsonObject data = new JsonObject();
        data.add("cart_id", cart.get("id"));
        return State.ok(r.account, data);
    }

    /** A profile form or page (exam 23's first question holds the invite text). */
    public JsonObject getProfileExamList(BackendServer.Request r) {
        JsonObject exam = profileExam(r.field("exam_id"));
        if (exam == null) {
            return State.envelope(404, r.account, "فرم مورد نظر یافت نشد.", null);
        }
        return State.ok(r.account, examView(exam));
    }

    public JsonObject postProfileExam(BackendServer.Request r) throws IOException {
        JsonObject exam = profileExam(r.field("exam_id"));
        if (exam == null) {
            return State.envelope(404, r.account, "فرم مورد نظر یافت نشد.", null);
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        JsonArray answers = new JsonArray();
        String error = readAnswers(r, exam, answers, files);
        if (error != null) {
            return State.envelope(400, r.account, error, null);
        }
        keep(r.account, exam, answers, files);
        return State.ok(r.account, null);
    }

    private JsonObject questionnaire(Integer varietyId) {
        for (JsonElement exam : state.seed.getAsJsonArray("questionnaires")) {
            for (JsonElement id : exam.getAsJsonObject().getAsJsonArray("variety_ids")) {
                if (varietyId != null && id.getAsInt() == varietyId) {
                    return exam.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject profileExam(String id) {
        for (JsonElement exam : state.seed.getAsJsonArray("profile_exams")) {
            if (exam.getAsJsonObject().get("id").getAsString().equals(id)) {
                return exam.getAsJsonObject();
            }
        }
        return null;
    }

    /** The exam's questions from the pool, in its order, with the members every question needs. */
    private List<JsonObject> questions(JsonObject exam) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement id : exam.getAsJsonArray("question_ids")) {
            for (JsonElement q : state.seed.getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    JsonObject question = q.getAsJsonObject().deepCopy();
                    if (!question.has("is_force")) {
                        question.addProperty("is_force", "0");
                    }
                    if (!question.has("description")) {
                        question.addProperty("description", "");
                    }
                    if (!question.has("answers")) {
                        question.add("answers", new JsonArray());
                    }
                    questions.add(question);
                }
            }
        }
        return questions;
    }

    private JsonObject examView(JsonObject exam) {
        JsonArray list = new JsonArray();
        for (JsonObject question : questions(exam)) {
            JsonObject wrapper = new JsonObject();
            wrapper.add("question", question);
            list.add(wrapper);
        }
        JsonObject view = new JsonObject();
        view.add("id", exam.get("id"));
        view.add("questions", list);
        return view;
    }

    /**
     * Reads answers[i][question_id], answers[i][type] and answers[i][value] (a text part, or a file part for type 4)
     * for every place i of the exam's questions; unanswered places are left out. Checks each value against its
     * question, the starred questions, at least one answer, and question 75's option against the answer to 74.
     * Returns the message of the first fault, or null.
     */
    private String readAnswers(BackendServer.Request r, JsonObject exam, JsonArray out, Map<String, byte[]> files) {
        List<JsonObject> questions = questions(exam);
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonObject question : questions) {
            byId.put(question.get("id").getAsString(), question);
        }
        Map<String, String> chosen = new LinkedHashMap<>();
        for (int i = 0; i < questions.size(); i++) {
            String key = "answers[" + i + "]";
            String questionId = r.field(key + "[question_id]");
            if (questionId == null) {
                continue;
            }
            JsonObject question = byId.get(questionId.trim());
            if (question == null || chosen.containsKey(questionId.trim())) {
                return "پاسخ ها با پرسشنامه همخوانی ندارند.";
            }
            String type = question.get("type_id").getAsString();
            if (!type.equals(r.field(key + "[type]", "").trim())) {
                return "پاسخ ها با پرسشنامه همخوانی ندارند.";
            }
            String title = question.get("title").getAsString();
            String value = r.field(key + "[value]", "").trim();
            if (type.equals("1") || type.equals("5") || type.equals("2")) {
                String[] ids = value.split(",");
                Set<String> seen = new HashSet<>();
                for (String id : ids) {
                    if (option(question, id.trim()) == null || !seen.add(id.trim())) {
                        return "گزینه انتخاب شده برای «" + title + "» نادرست است.";
                    }
                }
                if (type.equals("2") && ids.length != 1) {
                    return "برای «" + title + "» تنها یک گزینه را انتخاب کنید.";
                }
            } else if (type.equals("3")) {
                if (value.isEmpty() || value.equals("-1")) {
                    return "پاسخ «" + title + "» خالی است.";
                }
            } else if (type.equals("4")) {
                byte[] file = r.files.get(key + "[value]");
                if (file == null || file.length == 0) {
                    return "فایل «" + title + "» ارسال نشده است.";
                }
                files.put(questionId.trim(), file);
                value = "";
            } else if (type.equals("6")) {
                if (!value.matches("\\d{4}/\\d{1,2}/\\d{1,2}")) {
                    return "تاریخ «" + title + "» نادرست است.";
                }
            } else {
                return "«" + title + "» پاسخی ندارد.";
            }
            chosen.put(questionId.trim(), value);
            JsonObject answer = new JsonObject();
            answer.addProperty("question_id", Integer.parseInt(questionId.trim()));
            answer.addProperty("type", type);
            answer.addProperty("value", value);
            out.add(answer);
        }
        if (chosen.isEmpty()) {
            return "لطفا حداقل به یک سوال پاسخ دهید";
        }
        for (JsonObject question : questions) {
            if ("1".equals(question.get("is_force").getAsString()) && !chosen.containsKey(question.get("id").getAsString())) {
                return "لطفا تمامی سوالات ستاره دار را پر نمایید";
            }
        }
        if (chosen.containsKey(PARENT_QUESTION) && chosen.containsKey(CHILD_QUESTION)) {
            String parent = option(byId.get(PARENT_QUESTION), chosen.get(PARENT_QUESTION)).get("title").getAsString();
            String child = option(byId.get(CHILD_QUESTION), chosen.get(CHILD_QUESTION)).get("title").getAsString();
            if (!child.startsWith(parent + "-")) {
                return "گزینه «" + byId.get(CHILD_QUESTION).get("title").getAsString() + "» با «"
                        + byId.get(PARENT_QUESTION).get("title").getAsString() + "» همخوانی ندارد.";
            }
        }
        return null;
    }

    private static JsonObject option(JsonObject question, String id) {
        for (JsonElement answer : question.getAsJsonArray("answers")) {
            if (answer.getAsJsonObject().get("id").getAsString().equals(id)) {
                return answer.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps the answers in account.answers; an uploaded file becomes a media file whose URL is the answer. */
    private JsonObject keep(State.Account account, JsonObject exam, JsonArray answers, Map<String, byte[]> files)
            throws IOException {
        JsonObject record = new JsonObject();
        int id = state.nextId();
        record.addProperty("id", id);
        record.add("exam_id", exam.get("id"));
        record.addProperty("created_at", OrderApi.now());
        for (JsonElement element : answers) {
            JsonObject answer = element.getAsJsonObject();
            byte[] file = files.get(answer.get("question_id").getAsString());
            if (file != null) {
                answer.addProperty("value", OrderApi.saveUpload(state, "answer_" + id + "_" + answer.get("question_id"), file));
            }
        }
        record.add("answers", answers);
        account.answers.add(record);
        return record;
    }
}
