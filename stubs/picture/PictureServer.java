package picture;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the solar-term picture server that the splash downloads from (SplashPresenter.baseUrl
 * + res/jieqi/(100+N).jpg), which cannot be had here. It answers /res/jieqi/100.jpg to 123.jpg with a
 * plain placeholder JPEG, one solid colour per term, and 404 for anything else, on 127.0.0.1.
 * Run alone: java stubs/picture/PictureServer.java PORT
 */
public class PictureServer {

    private static final Pattern PATH = Pattern.compile("/res/jieqi/1(\\d\\d)\\.jpg");

    private final HttpServer server;
    /** Picture requests answered so far. */
    public final AtomicInteger served = new AtomicInteger();

    public PictureServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
            int term = m.matches() ? Integer.parseInt(m.group(1)) : -1;
            byte[] body = term >= 0 && term < 24 ? picture(term) : new byte[0];
            if (body.length > 0) {
                served.incrementAndGet();
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            }
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A solid 240 x 400 picture whose hue goes round the colour wheel with the term index. */
    static byte[] picture(int term) throws IOException {
        BufferedImage image = new BufferedImage(240, 400, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(term / 24f, 0.6f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        PictureServer server = new PictureServer(Integer.parseInt(args[0]));
        System.out.println("picture server on http://127.0.0.1:" + server.port() + "/");
    }
}
