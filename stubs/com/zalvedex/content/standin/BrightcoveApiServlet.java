/*
 * Unlike the real service, the library lives only in this servlet's memory. Videos uploaded here
 * are lost when the servlet is reloaded, and every start begins again from the same three videos.
 */
package com.zalvedex.content.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/**
 * STAND-IN for the Brightcove video API (the read "media API" and the write API that takes
 * uploads), which cannot be had. It keeps a library of videos in memory (three to start with) and
 * answers as that API does, in JSON:
 * GET .../library?command=find_video_by_id|find_videos_by_ids|find_videos_by_tags|find_all_videos
 * with the read token; a multipart POST .../post with a "JSON-RPC" part {method: create_video,
 * params: {token, video}} and the file, with the write token. An unknown token or command answers
 * {"error": ...}; an upload whose file is not a video (by its extension) answers error code 306.
 */
public class BrightcoveApiServlet extends HttpServlet {

    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("flv", "mp4", "mov", "avi", "wmv", "mpg", "m4v");

    private final Map<Long, Map<String, Object>> videos = new LinkedHashMap<Long, Map<String, Object>>();

    private long nextId = 1000;

    public void init() throws ServletException {
        add(101, "Winter walks", "Walking in the snow.", "1001", "1881,walking");
        add(102, "Healthy hearts", "Ten foods for the heart.", "1002", "1882,food,heart");
        add(103, "Lake trips", "Vermont by the lake.", null, "1881,travel");
    }

    private synchronized Map<String, Object> add(long id, String name, String description, String referenceId, String tags) {
        Map<String, Object> video = new LinkedHashMap<String, Object>();
        video.put("id", Long.valueOf(id));
        video.put("name", name);
        video.put("shortDescription", description);
        video.put("referenceId", referenceId);
        video.put("tags", tags == null ? new ArrayList<String>() : Arrays.asList(tags.split(",")));
        video.put("thumbnailURL", "http://localhost/brightcove/thumbs/" + id + ".jpg");
        videos.put(Long.valueOf(id), video);
        return video;
    }

    protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        if (!getInitParameter("readToken").equals(request.getParameter("token"))) {
            answer(response, error("invalid token", 210));
            return;
        }
        String command = String.valueOf(request.getParameter("command"));
        if (command.equals("find_video_by_id")) {
            Map<String, Object> video = videos.get(Long.valueOf(number(request.getParameter("video_id"))));
            answer(response, video == null ? null : video);
        } else if (command.equals("find_videos_by_ids")) {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (String id : String.valueOf(request.getParameter("video_ids")).split(",")) {
                Map<String, Object> video = videos.get(Long.valueOf(number(id)));
                if (video != null) {
                    found.add(video);
                }
            }
            answer(response, page(found, 0, found.size(), false));
        } else if (command.equals("find_videos_by_tags") || command.equals("find_all_videos")) {
            List<String> and = tags(request.getParameter("and_tags"));
            List<String> or = tags(request.getParameter("or_tags"));
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> video : videos.values()) {
                List<?> tags = (List<?>) video.get("tags");
                boolean match = tags.containsAll(and);
                if (match && !or.isEmpty()) {
                    match = false;
                    for (String tag : or) {
                        match |= tags.contains(tag);
                    }
                }
                if (match) {
                    found.add(video);
                }
            }
            int size = (int) number(request.getParameter("page_size"));
            answer(response, page(found, (int) number(request.getParameter("page_number")), size <= 0 ? 100 : size,
                    "true".equals(request.getParameter("get_item_count"))));
        } else {
            answer(response, error("unknown command " + command, 200));
        }
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        Part rpc = request.getPart("JSON-RPC");
        if (rpc == null) {
            answer(response, rpcError("no JSON-RPC part", 100));
            return;
        }
        Reader in = new InputStreamReader(rpc.getInputStream(), "UTF-8");
        JsonObject call = new JsonParser().parse(in).getAsJsonObject();
        in.close();
        JsonObject params = call.getAsJsonObject("params");
        if (!"create_video".equals(call.get("method").getAsString())) {
            answer(response, rpcError("unknown method", 100));
            return;
        }
        if (params == null || !getInitParameter("writeToken").equals(params.get("token").getAsString())) {
            answer(response, rpcError("invalid token", 210));
            return;
        }
        String fileName = null;
        for (Part part : request.getParts()) {
            if (!"JSON-RPC".equals(part.getName()) && part.getSize() > 0) {
                fileName = part.getName();
            }
        }
        String extension = fileName == null || fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.') + 1);
        if (!VIDEO_EXTENSIONS.contains(extension.toLowerCase())) {
            answer(response, rpcError("the file is not a video format", 306));
            return;
        }
        JsonObject video = params.getAsJsonObject("video");
        Map<String, Object> stored;
        synchronized (this) {
            stored = add(nextId++, string(video, "name"), string(video, "shortDescription"), string(video, "referenceId"),
                    string(video, "tags"));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("result", stored.get("id"));
        result.put("error", null);
        result.put("id", null);
        answer(response, result);
    }

    private static String string(JsonObject object, String name) {
        if (object == null || object.get(name) == null || object.get(name).isJsonNull()) {
            return null;
        }
        if (object.get(name).isJsonArray()) {
            StringBuffer joined = new StringBuffer();
            for (int i = 0; i < object.getAsJsonArray(name).size(); i++) {
                joined.append(i == 0 ? "" : ",").append(object.getAsJsonArray(name).get(i).getAsString());
            }
            return joined.toString();
        }
        return object.get(name).getAsString();
    }

    private static Map<String, Object> page(List<Map<String, Object>> found, int pageNumber, int pageSize, boolean count) {
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        int from = Math.min(pageNumber * pageSize, found.size());
        page.put("items", new ArrayList<Map<String, Object>>(found.subList(from, Math.min(from + pageSize, found.size()))));
        page.put("page_number", Integer.valueOf(pageNumber));
        page.put("page_size", Integer.valueOf(pageSize));
        page.put("total_count", Integer.valueOf(count ? found.size() : -1));
        return page;
    }

    private static List<String> tags(String list) {
        List<String> tags = new ArrayList<String>();
        if (list != null) {
            for (String tag : list.split(",")) {
                if (tag.trim().length() > 0) {
                    tags.add(tag.trim());
                }
            }
        }
        return tags;
    }

    private static long number(String value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> error(String message, int code) {
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("error", message);
        error.put("code", Integer.valueOf(code));
        return error;
    }

    private static Map<String, Object> rpcError(String message, int code) {
        Map<String, Object> detail = new LinkedHashMap<String, Object>();
        detail.put("name", "Error");
        detail.put("message", message);
        detail.put("code", Integer.valueOf(code));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("result", null);
        answer.put("error", detail);
        answer.put("id", null);
        return answer;
    }

    private static void answer(HttpServletResponse response, Object body) throws IOException {
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(new Gson().toJson(body));
    }
}
