// Stand-in for the app's backend (not served here): colours, palettes, products, stores, favourites, banners, alerts and the tendencies document.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stub.backend.BackendServer.Reply;
import stub.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendServer.Reply.FORBIDDEN;
import static stub.backend.BackendServer.Reply.INVALID_FIELD;
import static stub.backend.BackendServer.Reply.NOT_FOUND;

/** Lists answer as DataResponseList (data + meta), single items as DataResponse, except where noted. */
final class CatalogRoutes {

    /** The palette type the app's code gives its brand palettes, in queries and in replies. */
    private static final String BRAND = "suvinil";
    private static final List<String> FAVOURITE_KINDS = Arrays.asList("colors", "products", "palettes");

    private final Store store;

    CatalogRoutes(Store store) {
        this.store = store;
    }

    Reply handle(Request r) {
        if (r.path.length >= 2 && r.seg(0).equals("users") && r.seg(1).equals("me")) {
            if (r.user == null) return Reply.unauthorized();
            if (r.path.length >= 4 && r.seg(2).equals("favorite") && FAVOURITE_KINDS.contains(r.seg(3))) return favourites(r);
            if (r.path.length >= 3 && r.seg(2).equals("palettes")) return ownPalettes(r);
            return null;
        }
        if (r.is("GET", "colors/*")) return color(Integer.parseInt(r.seg(1)), r.user);
        if (r.is("GET", "palettes")) return palettes(r);
        if (r.is("GET", "palettes/authors")) return authors(r);
        if (r.is("GET", "palettesByIds")) return palettesByIds(r);
        if (r.is("GET", "products")) return products(r);
        if (r.is("GET", "products/*")) {
            JsonObject p = store.products.get(Integer.parseInt(r.seg(1)));
            return p == null ? notFound() : Reply.data(200, store.productJson(p, r.user));
        }
        if (r.is("GET", "product_groups")) return Reply.page(items(store.seed.getAsJsonArray("product_groups")), 1, 100);
        if (r.is("GET", "finishes")) return Reply.page(items(store.seed.getAsJsonArray("finishes")), 1, 100);
        if (r.is("GET", "applications")) return applications();
        if (r.is("GET", "applications/*/categories")) return categories(Integer.parseInt(r.seg(1)));
        if (r.is("GET", "stores")) return stores(r);
        if (r.is("GET", "alerts/show-stores")) return Reply.page(items(store.seed.getAsJsonArray("alerts")), 1, 100);
        if (r.is("GET", "Banner")) return banners();
        if (r.is("GET", "app/tendencias.json")) return Reply.json(200, store.seed.get("tendencies"));
        return null;
    }

    // ---- colours ----

    private Reply color(int id, JsonObject user) {
        if (!store.colors.containsKey(id)) return notFound();
        JsonObject c = store.colorJson(id, user);
        JsonArray combinations = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("combinations")) {
            JsonObject combination = e.getAsJsonObject().deepCopy();
            if (combination.get("color_id").getAsInt() != id) continue;
            JsonArray colors = new JsonArray();
            for (JsonElement colorId : combination.getAsJsonArray("colors")) colors.add(store.colorJson(colorId.getAsInt(), user));
            combination.add("colors", colors);
            combinations.add(combination);
        }
        c.add("combinations", combinations);
        return Reply.data(200, c);
    }

    // ---- palettes ----

    /** Published palettes, filtered by type, family, color, architect (author id) and q. */
    private Reply palettes(Request r) {
        String type = r.q("type");
        List<Integer> families = r.ints("family");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.palettes.values()) {
            if (!p.get("published").getAsBoolean()) continue;
            if (type != null && !type.equals("most-favorited") && !type.equalsIgnoreCase(p.get("type").getAsString())) continue;
            if (!families.isEmpty() && !hasFamily(p, families)) continue;
            if (r.q("color") != null && !colorIds(p).contains(r.intQ("color", 0))) continue;
            if (r.q("architect") != null && p.get("author").getAsInt() != r.intQ("architect", 0)) continue;
            String author = store.authorJson(p.get("author").getAsInt()).get("name").getAsString();
            if (!Store.matches(p.get("name").getAsString(), r.q("q")) && !Store.matches(author, r.q("q"))) continue;
            found.add(p);
        }
        if ("most-favorited".equals(type)) Collections.sort(found, Comparator.comparingInt((JsonObject p) -> -p.get("favorites").getAsInt()));
        return Reply.page(palettesJson(found, r.user), r.intQ("page", 1), r.intQ("per_page", 20));
    }

    /** Authors (AuthorApi) of published non-brand palettes whose name holds q. */
    private Reply authors(Request r) {
        List<JsonObject> found = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject p : store.palettes.values()) {
            int id = p.get("author").getAsInt();
            if (!p.get("published").getAsBoolean() || BRAND.equals(p.get("type").getAsString()) || seen.contains(id)) continue;
            JsonObject author = store.authorJson(id);
            if (!Store.matches(author.get("name").getAsString(), r.q("q"))) continue;
            seen.add(id);
            found.add(author);
        }
        return Reply.page(found, r.intQ("page", 1), r.intQ("per_page", 20));
    }

    /**
     * Palettes by id (Ids=1&Ids=2, or a single Ids), in the order asked. Each item is read both as
     * PaletteApi and as TendencyPalletResponse (colors + palette), so colours carry no "gradient"
     * (a String in ColorApi, an Int in TendencyColor).
     */
    private Reply palettesByIds(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (int id : r.ints("Ids")) {
            JsonObject p = store.palettes.get(id);
            if (p == null || !p.get("published").getAsBoolean()) continue;
            JsonObject item = store.paletteJson(p, r.user);
            for (JsonElement c : item.getAsJsonArray("colors")) c.getAsJsonObject().remove("gradient");
            JsonObject palette = new JsonObject();
            palette.addProperty("id", id);
            palette.addProperty("customerID", p.get("author").getAsInt());
            palette.addProperty("name", p.get("name").getAsString());
            palette.addProperty("published", true);
            palette.addProperty("type", p.get("type").getAsString());
            palette.addProperty("version", 6.1);
            item.add("palette", palette);
            found.add(item);
        }
        return Reply.page(found, 1, Math.max(1, found.size()));
    }

    /** users/me/palettes[/{id}[/publish]]: the signed-in user's own palettes. */
    private Reply ownPalettes(Request r) {
        if (r.is("GET", "users/me/palettes")) {
            List<JsonObject> own = new ArrayList<>();
            List<Integer> families = r.ints("family");
            for (JsonObject p : store.palettes.values())
                if (p.get("author").getAsInt() == r.user.get("id").getAsInt() && (families.isEmpty() || hasFamily(p, families))) own.add(p);
            return Reply.page(palettesJson(own, r.user), r.intQ("page", 1), r.intQ("per_page", 20));
        }
        if (r.is("POST", "users/me/palettes")) {
            Reply invalid = checkPalette(r.body);
            return invalid != null ? invalid : Reply.data(201, store.paletteJson(
                    store.newPalette(r.str("name").trim(), r.body.getAsJsonArray("colors"), r.user), r.user));
        }
        JsonObject p = r.path.length >= 4 ? store.palettes.get(Integer.parseInt(r.seg(3))) : null;
        if (p == null || p.get("author").getAsInt() != r.user.get("id").getAsInt()) return notFound();
        if (r.is("PUT", "users/me/palettes/*")) {
            Reply invalid = checkPalette(r.body);
            if (invalid != null) return invalid;
            p.addProperty("name", r.str("name").trim());
            p.add("colors", r.body.getAsJsonArray("colors"));
            return Reply.data(200, store.paletteJson(p, r.user));
        }
        if (r.is("PUT", "users/me/palettes/*/publish")) {
            if (!Store.isProfessional(r.user)) return Reply.error(403, FORBIDDEN, "Só profissionais publicam combinações.");
            p.addProperty("published", true);
            return Reply.empty();
        }
        if (r.is("DELETE", "users/me/palettes/*")) {
            store.palettes.remove(p.get("id").getAsInt());
            for (JsonObject u : store.users.values()) store.favouriteIds("palettes", u).remove(p.get("id").getAsInt());
            return Reply.empty();
        }
        return null;
    }

    /** CreatePaletteRequest: a name and catalogue colour ids. */
    private Reply checkPalette(JsonObject body) {
        if (!body.has("name") || body.get("name").isJsonNull() || body.get("name").getAsString().trim().isEmpty())
            return Reply.error(422, INVALID_FIELD, "Dê um nome à combinação.");
        if (!body.has("colors") || !body.get("colors").isJsonArray() || body.getAsJsonArray("colors").size() == 0)
            return Reply.error(422, INVALID_FIELD, "Escolha as cores da combinação.");
        for (JsonElement c : body.getAsJsonArray("colors"))
            if (!store.colors.containsKey(c.getAsInt())) return Reply.error(422, INVALID_FIELD, "Cor " + c.getAsInt() + " não existe.");
        return null;
    }

    private List<Integer> colorIds(JsonObject palette) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement c : palette.getAsJsonArray("colors")) ids.add(c.getAsInt());
        return ids;
    }

    private boolean hasFamily(JsonObject palette, List<Integer> families) {
        for (int id : colorIds(palette)) if (families.contains(store.colors.get(id).get("family_id").getAsInt())) return true;
        return false;
    }

    private List<JsonObject> palettesJson(List<JsonObject> palettes, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : palettes) out.add(store.paletteJson(p, user));
        return out;
    }

    // ---- favourites: users/me/favorite/{colors|products|palettes}[/{id}] ----

    private Reply favourites(Request r) {
        String kind = r.seg(3);
        Map<Integer, JsonObject> all = kind.equals("colors") ? store.colors : kind.equals("products") ? store.products : store.palettes;
        if (r.is("GET", "users/me/favorite/*")) {
            List<JsonObject> out = new ArrayList<>();
            for (int id : store.favouriteIds(kind, r.user)) {
                if (!all.containsKey(id)) continue;
                out.add(kind.equals("colors") ? store.colorJson(id, r.user)
                        : kind.equals("products") ? store.productJson(all.get(id), r.user) : store.paletteJson(all.get(id), r.user));
            }
            return Reply.page(out, r.intQ("page", 1), r.intQ("per_page", 20));
        }
        boolean add = r.is("POST", "users/me/favorite/*/*");
        if (!add && !r.is("DELETE", "users/me/favorite/*/*")) return null;
        int id = Integer.parseInt(r.seg(4));
        if (!all.containsKey(id)) return notFound();
        store.setFavourite(kind, r.user, id, add);
        return Reply.empty();
    }

    // ---- products ----

    /** Filters: q, local, applications, finishes, categories, idGroup, highlighted, product_id. */
    private Reply products(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.products.values()) {
            JsonObject filters = p.getAsJsonObject("filters");
            if (!Store.matches(p.get("name").getAsString(), r.q("q")) && !Store.matches(p.get("description").getAsString(), r.q("q"))) continue;
            if (r.q("local") != null && !containsIgnoreCase(p.getAsJsonArray("local"), r.q("local"))) continue;
            if (!anyOf(r.ints("applications"), filters.getAsJsonArray("applications"))) continue;
            if (!anyOf(r.ints("finishes"), filters.getAsJsonArray("finishes"))) continue;
            if (!anyOf(r.ints("categories"), filters.getAsJsonArray("categories"))) continue;
            if (r.q("idGroup") != null && filters.get("group").getAsInt() != r.intQ("idGroup", 0)) continue;
            if ("1".equals(r.q("highlighted")) && !filters.get("highlighted").getAsBoolean()) continue;
            if (!r.ints("product_id").isEmpty() && !r.ints("product_id").contains(p.get("id").getAsInt())) continue;
            found.add(store.productJson(p, r.user));
        }
        return Reply.page(found, r.intQ("page", 1), r.intQ("per_page", 10));
    }

    /** True when nothing is asked, or the item has one of the asked ids. */
    private static boolean anyOf(List<Integer> asked, JsonArray has) {
        if (asked.isEmpty()) return true;
        for (JsonElement e : has) if (asked.contains(e.getAsInt())) return true;
        return false;
    }

    private static boolean containsIgnoreCase(JsonArray values, String wanted) {
        for (JsonElement e : values) if (e.getAsString().equalsIgnoreCase(wanted)) return true;
        return false;
    }

    /** Read both as ItemApi and as ApplicationApi. */
    private Reply applications() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("applications")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.remove("categories");
            out.add(a);
        }
        return Reply.page(out, 1, 100);
    }

    /** ApplicationChildApi tree of one application. */
    private Reply categories(int applicationId) {
        for (JsonElement e : store.seed.getAsJsonArray("applications"))
            if (e.getAsJsonObject().get("id").getAsInt() == applicationId)
                return Reply.page(items(e.getAsJsonObject().getAsJsonArray("categories")), 1, 100);
        return notFound();
    }

    // ---- stores, banners ----

    /** Nearest first (haversine, metres in distance_from_user) when latitude and longitude are given. */
    private Reply stores(Request r) {
        Double lat = r.doubleQ("latitude"), lon = r.doubleQ("longitude");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            if ("true".equals(r.q("delivery")) && !s.get("delivery").getAsBoolean()) continue;
            String text = s.get("name").getAsString() + " " + s.get("address").getAsString() + " "
                    + s.get("neighborhood").getAsString() + " " + s.get("city").getAsString();
            if (!Store.matches(text, r.q("query"))) continue;
            if (lat != null && lon != null)
                s.addProperty("distance_from_user", Math.round(km(lat, lon, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble()) * 1000));
            found.add(s);
        }
        if (lat != null && lon != null) Collections.sort(found, Comparator.comparingDouble((JsonObject s) -> s.get("distance_from_user").getAsDouble()));
        return Reply.page(found, r.intQ("page", 1), r.intQ("per_page", 5));
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A bare list (PromotionsBannerApi), by position. */
    private Reply banners() {
        List<JsonObject> banners = items(store.seed.getAsJsonArray("banners"));
        Collections.sort(banners, Comparator.comparingInt((JsonObject b) -> b.get("position").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject b : banners) out.add(b);
        return Reply.json(200, out);
    }

    private static List<JsonObject> items(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    private static Reply notFound() {
        return Reply.error(404, NOT_FOUND, "Não encontrado.");
    }
}
