// Replacement for the app's REST back end, which is not part of this repo: a small in-memory server
// for the endpoints of CreditsAPIs, built on the JDK HTTP server and Gson 2.8.5 only.
// Start: java -cp <classes>:<gson-2.8.5.jar> apiserver.ApiServer  (-Dport=8080 -Ddata=<data.json>)
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ApiServer {

    private static final int PAGE_SIZE = 10;
    private static final List<String> POST_TYPES = Arrays.asList("QA", "Announcement", "Video");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter READABLE =
            DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH).withZone(ZoneId.systemDefault());

    static class User {
        String id;
        String emailId;
        String role = "ROLE_STUDENT";
        String otp;
        JsonObject profile;
    }

    static class Post {
        long id;
        User owner;          // null for the posts from data.json
        String seedOwnerName;
        String description;
        String type;
        String videoUrl;
        long time;
        Set<String> likedBy = new HashSet<>();
        Set<String> reportedBy = new HashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        long id;
        long postId;
        String comment;
        String commentedBy;
        long time;
    }

    /** A failed request: its status, and the message sent back as {"message": ...}. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One incoming request, with its path split into segments. */
    static class Request {
        final HttpExchange exchange;
        final String method;
        final String[] path;
        final Map<String, String> query;

        Request(HttpExchange exchange) throws UnsupportedEncodingException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
        }

        /** True for this method and a path like "post/{x}/like", where {x} matches any segment. */
        boolean is(String method, String pattern) {
            String[] parts = pattern.split("/");
            if (!this.method.equals(method) || parts.length != path.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].startsWith("{") && !parts[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }

        JsonObject body() {
            JsonObject body = GSON.fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            if (body == null) {
                throw new ApiError(400, "A JSON body is required");
            }
            return body;
        }

        String param(String name) {
            String value = query.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError(400, "Missing parameter " + name);
            }
            return value.trim();
        }
    }

    private final JsonObject subjects;
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private long nextUserId = 1;
    private long nextPostId = 1;
    private long nextCommentId = 1;
    private long funRequests;
    private long funSteps;

    ApiServer(JsonObject data) {
        subjects = data.getAsJsonObject("subjects");
        for (JsonElement element : data.getAsJsonArray("posts")) {
            JsonObject seed = element.getAsJsonObject();
            Post post = new Post();
            post.id = nextPostId++;
            post.seedOwnerName = text(seed, "ownerName");
            post.description = text(seed, "description");
            post.type = text(seed, "type");
            post.videoUrl = text(seed, "videoUrl");
            post.time = Instant.parse(text(seed, "date")).toEpochMilli();
            posts.put(post.id, post);
        }
    }

    public static void main(String[] args) throws IOException {
        String dataPath = System.getProperty("data", "stubs/apiserver/data.json");
        String port = System.getProperty("port", System.getenv("PORT") != null ? System.getenv("PORT") : "8080");
        String json = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
        ApiServer api = new ApiServer(GSON.fromJson(json, JsonObject.class));

        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(port)), 0);
        // No executor is set, so requests run one at a time and the maps need no locking.
        server.createContext("/", api::handle);
        server.start();
        System.out.println("API server on http://127.0.0.1:" + port + "/ with data from " + dataPath);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            body = route(new Request(exchange));
        } catch (ApiError e) {
            status = e.status;
            body = message(e.getMessage());
        } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
            status = 400;
            body = message("Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = message("Internal error");
        }
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** Answers the request; null means 200 with no body. */
    private JsonElement route(Request req) {
        if (req.is("POST", "user/signup")) {
            String email = email(text(req.body(), "emailId"));
            if (email == null || !email.contains("@")) {
                throw new ApiError(422, "Enter a valid email id");
            }
            User user = usersByEmail.get(email);
            if (user == null) {
                user = new User();
                user.id = String.valueOf(nextUserId++);
                user.emailId = email;
                usersById.put(user.id, user);
                usersByEmail.put(email, user);
            }
            sendOtp(user);
            // The app moves to its OTP step on this status.
            throw new ApiError(400, "Enter the OTP sent to " + email);
        }
        if (req.is("GET", "user/validateotp")) {
            User user = usersByEmail.get(email(req.param("emailId")));
            if (user == null || !req.param("password").equals(user.otp)) {
                throw new ApiError(401, "Wrong or expired OTP");
            }
            user.otp = null;
            return signIn(req, user);
        }
        if (req.is("GET", "user/otp")) {
            User user = usersById.get(req.param("userId"));
            if (user == null) {
                throw new ApiError(400, "Unknown user");
            }
            sendOtp(user);
            return null;
        }
        if (req.is("PUT", "user/profile/{id}")) {
            User user = usersById.get(req.path[2]);
            JsonObject student = req.body();
            if (user == null) {
                throw new ApiError(400, "Unknown user");
            }
            if (user.otp == null || !user.otp.equals(text(student, "otp"))) {
                throw new ApiError(400, "Wrong or expired OTP");
            }
            String email = email(text(student, "emailId"));
            if (email != null && !email.equals(user.emailId)) {
                if (usersByEmail.containsKey(email)) {
                    throw new ApiError(400, "That email id belongs to another account");
                }
                usersByEmail.remove(user.emailId);
                usersByEmail.put(email, user);
                user.emailId = email;
            }
            student.remove("otp");
            user.profile = student;
            user.otp = null;
            return signIn(req, user);
        }
        if (req.is("GET", "post")) {
            return postPage(req, req.query.containsKey("page") ? Integer.parseInt(req.param("page")) : 0);
        }
        if (req.is("POST", "post")) {
            User user = requester(req, true);
            JsonObject body = req.body();
            String description = text(body, "description");
            String type = text(body, "type") == null ? "QA" : text(body, "type");
            if (description == null || description.trim().isEmpty()) {
                throw new ApiError(400, "The post is empty");
            }
            if (!POST_TYPES.contains(type)) {
                throw new ApiError(400, "Unknown post type " + type);
            }
            Post post = new Post();
            post.id = nextPostId++;
            post.owner = user;
            post.description = description.trim();
            post.type = type;
            post.time = System.currentTimeMillis();
            posts.put(post.id, post);
            return postJson(post, user);
        }
        if (req.is("PATCH", "post/{id}/like")) {
            User user = requester(req, true);
            findPost(req.path[1]).likedBy.add(user.id);
            return null;
        }
        if (req.is("PATCH", "post/{id}/report")) {
            User user = requester(req, true);
            findPost(req.path[1]).reportedBy.add(user.id);
            return null;
        }
        if (req.is("DELETE", "post/{id}")) {
            User user = requester(req, true);
            Post post = findPost(req.path[1]);
            if (post.owner != user) {
                throw new ApiError(403, "Only the author can delete this post");
            }
            posts.remove(post.id);
            return null;
        }
        if (req.is("GET", "comment/{postId}/all")) {
            JsonArray content = new JsonArray();
            for (Comment comment : findPost(req.path[1]).comments) {
                content.add(commentJson(comment));
            }
            return page(content, 0, 1);
        }
        if (req.is("POST", "comment")) {
            User user = requester(req, true);
            JsonObject body = req.body();
            Post post = findPost(text(body, "postId"));
            String text = text(body, "comment");
            if (text == null || text.trim().isEmpty()) {
                throw new ApiError(400, "The comment is empty");
            }
            Comment comment = new Comment();
            comment.id = nextCommentId++;
            comment.postId = post.id;
            comment.comment = text.trim();
            comment.commentedBy = displayName(user);
            comment.time = System.currentTimeMillis();
            post.comments.add(comment);
            return commentJson(comment);
        }
        if (req.is("GET", "home/count")) {
            JsonObject count = new JsonObject();
            count.addProperty("qaCount", countPosts("QA"));
            count.addProperty("rescriptCount", countPosts("Announcement"));
            count.addProperty("videoCount", countPosts("Video"));
            count.addProperty("notificationCount", posts.size());
            return count;
        }
        if (req.is("GET", "fun/count")) {
            funSteps += Integer.parseInt(req.param("steps"));
            funRequests++;
            return null;
        }
        if (req.is("GET", "gpa/{reg}")) {
            JsonArray list = new JsonArray();
            JsonObject reg = subjects.getAsJsonObject(req.path[1]);
            JsonObject dept = reg == null ? null : reg.getAsJsonObject(req.param("dept").toLowerCase(Locale.ROOT));
            JsonArray sem = dept == null ? null : dept.getAsJsonArray(req.param("sem"));
            if (sem != null) {
                for (JsonElement subject : sem) {
                    JsonObject in = subject.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.add("subject", in.get("subject"));
                    out.add("subjectCode", in.get("subjectCode"));
                    out.add("credit", in.get("credit"));
                    list.add(out);
                }
            }
            return list;
        }
        throw new ApiError(404, "No endpoint " + req.method + " " + req.exchange.getRequestURI().getPath());
    }

    private JsonObject postPage(Request req, int page) {
        User viewer = requester(req, false);
        String type = req.query.get("postType");
        List<Post> matching = new ArrayList<>();
        for (Post post : posts.values()) {
            if (type == null || type.equals(post.type)) {
                matching.add(post);
            }
        }
        matching.sort(Comparator.comparingLong((Post post) -> post.time).thenComparingLong(post -> post.id).reversed());
        JsonArray content = new JsonArray();
        for (int i = Math.max(page, 0) * PAGE_SIZE; i < Math.min(matching.size(), (page + 1) * PAGE_SIZE); i++) {
            content.add(postJson(matching.get(i), viewer));
        }
        return page(content, page, Math.max(1, (matching.size() + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    private JsonObject postJson(Post post, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        json.addProperty("description", post.description);
        json.addProperty("ownerName", post.owner == null ? post.seedOwnerName : displayName(post.owner));
        json.addProperty("readableDate", READABLE.format(Instant.ofEpochMilli(post.time)));
        json.addProperty("likeCount", post.likedBy.size());
        json.addProperty("commentCount", post.comments.size());
        json.addProperty("type", post.type);
        if (post.videoUrl != null) {
            json.addProperty("videoUrl", post.videoUrl);
        }
        json.addProperty("owner", viewer != null && post.owner == viewer);
        json.addProperty("youLiked", viewer != null && post.likedBy.contains(viewer.id));
        return json;
    }

    private static JsonObject commentJson(Comment comment) {
        JsonObject json = new JsonObject();
        json.addProperty("id", comment.id);
        json.addProperty("postId", comment.postId);
        json.addProperty("comment", comment.comment);
        json.addProperty("commentedBy", comment.commentedBy);
        json.addProperty("added", READABLE.format(Instant.ofEpochMilli(comment.time)));
        return json;
    }

    private static JsonObject page(JsonArray content, int currentPage, int totalPage) {
        JsonObject json = new JsonObject();
        json.add("content", content);
        json.addProperty("currentPage", currentPage);
        json.addProperty("totalPage", totalPage);
        return json;
    }

    /** Answers the user with a new token in the Authorization header. */
    private JsonObject signIn(Request req, User user) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        usersByToken.put(token.toString(), user);
        req.exchange.getResponseHeaders().set("Authorization", token.toString());
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("emailId", user.emailId);
        json.addProperty("role", user.role);
        return json;
    }

    /** The user of the Authorization header (with or without "Bearer "); required ones answer 401. */
    private User requester(Request req, boolean required) {
        String header = req.exchange.getRequestHeaders().getFirst("Authorization");
        String token = header == null ? "" : header.replaceFirst("^Bearer\\s+", "").trim();
        User user = usersByToken.get(token);
        if (user == null && required) {
            throw new ApiError(401, "Login expired - verify your email again");
        }
        return user;
    }

    /** Stands in for the mail service: the one-time password goes to stdout. */
    private static void sendOtp(User user) {
        int digits = 4 + RANDOM.nextInt(3);
        int low = (int) Math.pow(10, digits - 1);
        user.otp = String.valueOf(low + RANDOM.nextInt(9 * low));
        System.out.println("[mail] OTP for user " + user.id + " <" + user.emailId + ">: " + user.otp);
    }

    private Post findPost(String id) {
        Post post = null;
        try {
            post = id == null ? null : posts.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            // not a post id
        }
        if (post == null) {
            throw new ApiError(404, "No post with id " + id);
        }
        return post;
    }

    private long countPosts(String type) {
        return posts.values().stream().filter(post -> type.equals(post.type)).count();
    }

    private static String displayName(User user) {
        String name = user.profile == null ? null : text(user.profile, "name");
        return name == null || name.trim().isEmpty() ? user.emailId : name.trim();
    }

    private static String email(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim().toLowerCase(Locale.ROOT);
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return json;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }
}
