/*
 * Stand-in for the image host images.example (see ApiStandIn): a picture that img/upload kept
 * (upload/<id>.jpg, an "images" row with its bytes) is served as uploaded; the seeded game covers
 * (game/<gid>.png) and avatars (avatar/<qid>.png) are plain one-colour PNGs, the colour made from
 * the path, so each item has its own.
 */
package standin.api;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ImageRoutes implements ApiStandIn.Routes {

    private static final int SIZE = 64;

    @Override
    public void register(ApiStandIn api) {
        ApiStandIn.Route colour = new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                return new ApiStandIn.Raw("image/png", png(request.path.hashCode() * 0x9E3779B1 >>> 8));
            }
        };
        api.register("/game/", colour);
        api.register("/avatar/", colour);
        api.register("/upload/", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String name = request.path.substring(request.path.lastIndexOf('/') + 1);
                JSONObject row = store.find("images", "id", name.substring(0, name.indexOf('.')));
                if (row == null) throw new ApiStandIn.ApiError(1003, "图片不存在");
                return new ApiStandIn.Raw("image/jpeg", Base64.getDecoder().decode(row.getString("data")));
            }
        });
    }

    /** A SIZE x SIZE PNG of one RGB colour. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < SIZE; y++) {
                deflate.write(0);
                for (int x = 0; x < SIZE; x++) {
                    deflate.write(rgb >> 16);
                    deflate.write(rgb >> 8);
                    deflate.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(SIZE).putInt(SIZE).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typed = ByteBuffer.allocate(4 + data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).array();
        CRC32 crc = new CRC32();
        crc.update(typed);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typed);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    @Override
    public void seed(Store store) {
    }
}
