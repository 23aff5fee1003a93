// Stand-in for the ad media CDN on the stand-in server: placeholder images of the asked size for native ads.
package gameserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class AdMediaRoutes {
    public static final String MEDIA_PATH = "/ads/native/media.png";

    /** GET MEDIA_PATH?w=&h= : a solid PNG, w×h pixels (300×150 when not given). */
    static void register(GameServer s) {
        s.route(GameServer.CDN_ARCHIVE, MEDIA_PATH, c -> {
            int w = Integer.parseInt(c.params.getOrDefault("w", "300"));
            int h = Integer.parseInt(c.params.getOrDefault("h", "150"));
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    image.setRGB(x, y, Color.ORANGE.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return GameServer.Reply.bytes(png.toByteArray());
        });
    }
}
