// Stand-in for the app's backend (not served here): the in-memory data every reply is computed from, seeded from seed.json.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** Seeded catalogue plus the users, sessions, codes and favourites made while the server runs. */
public class Store {

    static final List<String> USER_FIELDS = Arrays.asList(
            "name", "email", "document", "cnpj", "cau", "cau_registration", "gender", "birthday", "account_type");
    static final List<String> PROFESSIONAL_TYPES = Arrays.asList("ARCHITECT", "ENGINEER", "DESIGNER", "PROFESSIONAL");

    final JsonObject seed;
    final Map<Integer, JsonObject> colors = new LinkedHashMap<>();
    final Map<Integer, JsonObject> palettes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> authors = new LinkedHashMap<>();
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> confirmationCodes = new HashMap<>();
    final Map<String, String> recoveryCodes = new HashMap<>();
    private final Map<String, Set<Integer>> favourites = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 100;
    private int nextPaletteId;

    Store(String baseUrl) {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = withBaseUrl(JsonParser.parseReader(in), baseUrl).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        index("colors", colors);
        index("palettes", palettes);
        index("products", products);
        index("authors", authors);
        nextPaletteId = Collections.max(palettes.keySet()) + 1;
    }

    private void index(String name, Map<Integer, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(name)) into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
    }

    /** Paths of this server in the seed ("/images/..", "/docs/..") become full URLs. */
    private static JsonElement withBaseUrl(JsonElement e, String baseUrl) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) field.setValue(withBaseUrl(field.getValue(), baseUrl));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, withBaseUrl(a.get(i), baseUrl));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("/(images|docs)/.*")) {
            return new JsonPrimitive(baseUrl + e.getAsString());
        }
        return e;
    }

    // ---- for tests ----

    /** Adds a confirmed user, as if signed up and confirmed; returns its id. */
    public synchronized int addUser(String name, String email, String password, String accountType) {
        JsonObject fields = new JsonObject();
        fields.addProperty("name", name);
        fields.addProperty("email", email);
        fields.addProperty("password", password);
        fields.addProperty("account_type", accountType);
        return createUser(fields, true).get("id").getAsInt();
    }

    public synchronized String lastConfirmationCode(String email) {
        return confirmationCodes.get(email.trim().toLowerCase(Locale.ROOT));
    }

    public synchronized String lastRecoveryCode(String email) {
        return recoveryCodes.get(email.trim().toLowerCase(Locale.ROOT));
    }

    /** Marks a favourite of the user's, as the app's POST users/me/favorite/{kind}/{id} does. */
    public synchronized void addFavourite(String email, String kind, int id) {
        setFavourite(kind, userByEmail(email), id, true);
    }

    /** Ids the user marked as favourite; kind is "colors", "products" or "palettes". */
    public synchronized Set<Integer> favourites(String email, String kind) {
        JsonObject user = userByEmail(email);
        return user == null ? Collections.<Integer>emptySet() : new LinkedHashSet<>(favouriteIds(kind, user));
    }

    /** Ids of the palettes the user created, published or not. */
    public synchronized List<Integer> paletteIds(String email) {
        JsonObject user = userByEmail(email);
        List<Integer> ids = new ArrayList<>();
        for (JsonObject p : palettes.values()) if (user != null && p.get("author").getAsInt() == user.get("id").getAsInt()) ids.add(p.get("id").getAsInt());
        return ids;
    }

    /** A copy of the stored palette (name, published, colours), or null once deleted. */
    public synchronized JsonObject palette(int id) {
        return palettes.containsKey(id) ? palettes.get(id).deepCopy() : null;
    }

    // ---- users and sessions ----

    JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject u : users.values()) if (u.get("email").getAsString().equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    JsonObject userByToken(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject createUser(JsonObject fields, boolean confirmed) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        for (String f : USER_FIELDS) if (fields.has(f) && !fields.get(f).isJsonNull()) user.add(f, fields.get(f));
        user.addProperty("email", fields.get("email").getAsString().trim().toLowerCase(Locale.ROOT));
        user.addProperty("account_type", fields.get("account_type").getAsString().toUpperCase(Locale.ROOT));
        user.addProperty("password", fields.get("password").getAsString());
        user.addProperty("confirmed", confirmed);
        users.put(user.get("id").getAsInt(), user);
        if (!confirmed) confirmationCodes.put(user.get("email").getAsString(), newCode());
        return user;
    }

    String newCode() {
        return String.format(Locale.ROOT, "%04d", random.nextInt(10000));
    }

    String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("id").getAsInt());
        return token;
    }

    /** The user as UserData: no password, plus the session token when there is one. */
    static JsonObject userJson(JsonObject user, String token) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        out.remove("confirmed");
        if (token != null) out.addProperty("token", token);
        return out;
    }

    static boolean isProfessional(JsonObject user) {
        return PROFESSIONAL_TYPES.contains(user.get("account_type").getAsString());
    }

    // ---- favourites ----

    Set<Integer> favouriteIds(String kind, JsonObject user) {
        String key = kind + ":" + user.get("id").getAsInt();
        if (!favourites.containsKey(key)) favourites.put(key, new LinkedHashSet<Integer>());
        return favourites.get(key);
    }

    boolean isFavourite(String kind, JsonObject user, int id) {
        return user != null && favouriteIds(kind, user).contains(id);
    }

    /** Adds or removes a favourite; a palette's or product's count follows. */
    void setFavourite(String kind, JsonObject user, int id, boolean on) {
        Set<Integer> ids = favouriteIds(kind, user);
        boolean changed = on ? ids.add(id) : ids.remove(id);
        JsonObject item = "palettes".equals(kind) ? palettes.get(id) : "products".equals(kind) ? products.get(id) : null;
        if (changed && item != null) item.addProperty("favorites", count(item) + (on ? 1 : -1));
    }

    private static int count(JsonObject item) {
        return item.has("favorites") ? item.get("favorites").getAsInt() : 0;
    }

    // ---- JSON views in the shapes of the app's DTOs ----

    /** ColorApi. */
    JsonObject colorJson(int id, JsonObject user) {
        JsonObject c = colors.get(id).deepCopy();
        c.addProperty("favorited", isFavourite("colors", user, id) ? 1 : 0);
        return c;
    }

    /** PaletteApi. */
    JsonObject paletteJson(JsonObject p, JsonObject user) {
        int id = p.get("id").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", p.get("name").getAsString());
        out.add("author", authorJson(p.get("author").getAsInt()));
        out.addProperty("type", p.get("type").getAsString());
        out.addProperty("published", p.get("published").getAsBoolean());
        JsonArray colorList = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("colors")) colorList.add(colorJson(c.getAsInt(), user));
        out.add("colors", colorList);
        out.addProperty("isFavorite", isFavourite("palettes", user, id));
        out.addProperty("isSync", false);
        out.addProperty("syncTries", 0);
        JsonObject favorited = new JsonObject();
        favorited.addProperty("count", count(p));
        favorited.addProperty("user", isFavourite("palettes", user, id));
        out.add("favorited", favorited);
        // PaletteDetailApi, which the app keeps or drops a palette of a later list page by: the
        // palettes here are seen without an account and have no property type; the family is the
        // first colour's, the architect the author of an architect's palette.
        JsonObject palette = new JsonObject();
        palette.addProperty("isLogged", false);
        JsonObject family = new JsonObject();
        family.addProperty("id", colors.get(p.getAsJsonArray("colors").get(0).getAsInt()).get("family_id").getAsInt());
        palette.add("familyPalette", family);
        if ("architect".equals(p.get("type").getAsString())) palette.add("architect", authorJson(p.get("author").getAsInt()));
        palette.addProperty("suvinil", "suvinil".equals(p.get("type").getAsString()));
        palette.addProperty("userId", p.get("author").getAsInt());
        out.add("palette", palette);
        return out;
    }

    /** AuthorApi: a seeded author, or a user who made palettes. */
    JsonObject authorJson(int id) {
        if (authors.containsKey(id)) return authors.get(id).deepCopy();
        JsonObject user = users.get(id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", user == null ? "" : user.get("name").getAsString());
        out.addProperty("role", user != null && isProfessional(user) ? "Profissional" : "Cliente");
        return out;
    }

    /** ProductApi. */
    JsonObject productJson(JsonObject p, JsonObject user) {
        int id = p.get("id").getAsInt();
        JsonObject out = p.deepCopy();
        out.remove("filters");
        out.remove("favorites");
        JsonObject favorited = new JsonObject();
        favorited.addProperty("count", count(p));
        favorited.addProperty("user", isFavourite("products", user, id));
        out.add("favorited", favorited);
        out.addProperty("isFavorite", isFavourite("products", user, id));
        return out;
    }

    JsonObject newPalette(String name, JsonArray colorIds, JsonObject author) {
        JsonObject p = new JsonObject();
        p.addProperty("id", nextPaletteId++);
        p.addProperty("name", name);
        p.addProperty("type", isProfessional(author) ? "architect" : "customer");
        p.addProperty("published", false);
        p.addProperty("author", author.get("id").getAsInt());
        p.add("colors", colorIds);
        p.addProperty("favorites", 0);
        palettes.put(p.get("id").getAsInt(), p);
        return p;
    }

    /** Case- and accent-insensitive "contains". */
    static boolean matches(String text, String query) {
        return query == null || query.trim().isEmpty() || fold(text).contains(fold(query.trim()));
    }

    private static String fold(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
