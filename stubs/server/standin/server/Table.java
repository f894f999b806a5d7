// Part of the back end's stand-in server (see StandInServer): rows of one kind (orders, adverts,
// addresses, ...), each a JSON-ready map with a numeric "id" given on insert.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public final class Table {
    private final Map<Long, Map<String, Object>> rows = new LinkedHashMap<>();
    private long nextId;

    Table(long firstId) {
        this.nextId = firstId;
    }

    /** Stores the row under a new id (also put into the row as "id") and returns it. */
    public Map<String, Object> insert(Map<String, Object> row) {
        long id = nextId++;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.putAll(row);
        r.put("id", id);
        rows.put(id, r);
        return r;
    }

    /** Stores a row under a fixed id (seed data); later inserts get higher ids. */
    Map<String, Object> put(long id, Map<String, Object> row) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.putAll(row);
        r.put("id", id);
        rows.put(id, r);
        nextId = Math.max(nextId, id + 1);
        return r;
    }

    /** The row, or null. */
    public Map<String, Object> get(long id) {
        return rows.get(id);
    }

    /** The row whose id is the given text, or null (also for text that is not a number). */
    public Map<String, Object> get(String id) {
        try {
            return id == null ? null : rows.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Map<String, Object> remove(long id) {
        return rows.remove(id);
    }

    /** All rows, oldest first. */
    public List<Map<String, Object>> all() {
        return new ArrayList<>(rows.values());
    }

    public List<Map<String, Object>> where(Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows.values()) if (test.test(r)) out.add(r);
        return out;
    }

    /** Rows whose field equals the value (numbers compared by their text, so 9 equals "9"). */
    public List<Map<String, Object>> where(String field, Object value) {
        String v = String.valueOf(value);
        return where(r -> r.get(field) != null && Objects.equals(String.valueOf(r.get(field)), v));
    }

    /** The first row whose field equals the value, or null. */
    public Map<String, Object> first(String field, Object value) {
        List<Map<String, Object>> l = where(field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public int size() {
        return rows.size();
    }

    /** Page of a list, pages counted from 1. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) return list;
        int from = Math.min((page - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }
}
