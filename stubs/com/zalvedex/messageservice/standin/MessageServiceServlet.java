package com.zalvedex.messageservice.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * STAND-IN for the maker's message service (the server that renders e-mail templates and
 * delivers the messages), which cannot be had. It renders and delivers nothing: it receives each
 * message that EmailSenderClient posts (JSON), checks that it names a template and at least one
 * recipient, keeps it in memory with the id it gives it and answers with that id.
 * GET lists every message received since the start, newest last, as JSON.
 */
public class MessageServiceServlet extends HttpServlet {

    private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Map<String, Object> message;
        try {
            message = new Gson().fromJson(new InputStreamReader(request.getInputStream(), "UTF-8"), Map.class);
        } catch (JsonParseException e) {
            answer(response, HttpServletResponse.SC_BAD_REQUEST, "not a JSON message: " + e.getMessage());
            return;
        }
        if (message == null || message.get("templateId") == null || "".equals(message.get("templateId"))) {
            answer(response, HttpServletResponse.SC_BAD_REQUEST, "no templateId");
            return;
        }
        Object recipients = message.get("recipients");
        if (!(recipients instanceof List) || ((List) recipients).isEmpty()) {
            answer(response, HttpServletResponse.SC_BAD_REQUEST, "no recipients");
            return;
        }
        String id;
        synchronized (messages) {
            id = "ID:standin-" + (messages.size() + 1);
            message.put("id", id);
            message.put("received", new Date().toString());
            messages.add(message);
        }
        log("message " + id + " received: template " + message.get("templateId") + " to " + recipients);
        answer(response, HttpServletResponse.SC_OK, id);
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("application/json; charset=UTF-8");
        synchronized (messages) {
            response.getWriter().write(new GsonBuilder().setPrettyPrinting().create().toJson(messages));
        }
    }

    private static void answer(HttpServletResponse response, int status, String text) throws IOException {
        response.setStatus(status);
        response.setContentType("text/plain; charset=UTF-8");
        response.getWriter().write(text);
    }
}
