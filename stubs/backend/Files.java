// Backend replacement: the file server (/upload/file, /attachment/... downloads and picture deletes) and the
// country flag images (/assets/Flags/...), which it draws as plain placeholders.
package backend;

import static backend.Backend.obj;
import static backend.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Serves file routes by testing the request's route in a fixed order: upload, picture delete, flag
 * image, then a numeric attachment download. Anything unmatched throws NotFound, which
 * Backend.dispatch answers with 404. An IOException is rethrown as IllegalArgumentException, which
 * dispatch answers with 400. Stored files take their ids from the shared Backend.nextId counter,
 * which start resets to 100, and live in Backend.files and fileTypes until the next start.
 */
final class Files {
    private Files() {
    }

    static MockResponse handle(Backend.Req q) {
        try {
            if (q.route.equals("POST upload/file")) return ok(upload(q));
            if (q.route.matches("POST attachment/attachment/#/delete/#")) return ok(delete(q.id(2), q.id(4), q.json()));
            if (q.route.startsWith("GET assets/Flags/")) return image(flag(q.s[q.s.length - 1]), "image/png");
            if (q.route.startsWith("GET attachment/") && q.s[q.s.length - 1].matches("\\d+")) {
                int id = q.id(q.s.length - 1);
                if (!Backend.files.containsKey(id)) throw new Backend.NotFound("file not found");
                return image(Backend.files.get(id), Backend.fileTypes.get(id));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        throw new Backend.NotFound("no such endpoint: " + q.route);
    }

    /** Keeps each "files" part; a "profilepicture" upload also becomes the uploader's picture. */
    static JsonArray upload(Backend.Req q) throws IOException {
        String type = q.raw.getHeader("Content-Type");
        MultipartReader reader = new MultipartReader(new Buffer().write(q.bytes), type.replaceFirst(".*boundary=", ""));
        Map<String, String> fields = new HashMap<>();
        JsonArray stored = new JsonArray();
        for (MultipartReader.Part part = reader.nextPart(); part != null; part = reader.nextPart()) {
            String disposition = part.headers().get("Content-Disposition");
            String name = attribute(disposition, "name");
            if (!name.equals("files")) {
                fields.put(name, part.body().readUtf8());
                continue;
            }
            int id = Backend.nextId++;
            byte[] bytes = part.body().readByteArray();
            String contentType = part.headers().get("Content-Type");
            Backend.files.put(id, bytes);
            Backend.fileTypes.put(id, contentType == null ? "application/octet-stream" : contentType);
            stored.add(obj("id", String.valueOf(id), "fileName", attribute(disposition, "filename"),
                    "fileType", Backend.fileTypes.get(id), "fileSize", String.valueOf(bytes.length)));
        }
        String by = fields.getOrDefault("uploadedBy", "");
        if ("profilepicture".equals(fields.get("type")) && by.matches("\\d+") && stored.size() > 0) {
            String id = stored.get(0).getAsJsonObject().get("id").getAsString();
            Backend.user(Integer.parseInt(by)).addProperty("profilePicture", Integer.parseInt(id));
            Backend.notify(Integer.parseInt(by), "PROFILEPICTUREUPDATE", obj("content", id));
        }
        return stored;
    }

    /** Deletes a picture and takes it off the off-net contact (offnetUserId) or the user that shows it. */
    static JsonObject delete(int userId, int pictureId, JsonObject b) {
        Backend.files.remove(pictureId);
        String offnet = Backend.s(b, "offnetUserId");
        JsonObject owner = offnet.matches("\\d+") ? Backend.contactsOf(userId).get(Integer.parseInt(offnet)) : Backend.users.get(userId);
        if (owner != null && Backend.s(owner, "profilePicture").equals(String.valueOf(pictureId))) owner.addProperty("profilePicture", 0);
        return obj("status", 200, "message", "Picture deleted.");
    }

    static String attribute(String disposition, String name) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(disposition == null ? "" : disposition);
        return m.find() ? m.group(1) : "";
    }

    static MockResponse image(byte[] bytes, String type) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    /** A placeholder flag: one solid colour, a different one for each country. */
    static byte[] flag(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 32, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
