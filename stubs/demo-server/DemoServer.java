// Stand-in for the demo-documents server: a small local replacement, on loopback only, for the
// server the demo screen (app/files/DemoDownloader) downloads its demo zip from. For any GET under
// /app/demo/ it answers a zip in the format DemoDownloader reads: data.json at the root (the backup
// JSON that shared/MultiTypeHolder kind 26 parses, as app/backup/export/BackupJsonExporter writes
// it) plus documents/ and thumbnails/ folders. The content is made here: two categories, three
// documents with one page image each (small solid-colour PNGs).
//
// Start:  java stubs/demo-server/DemoServer.java [port]      (default 8089)
// The app reads the address from the setting "demo_download_url" (default http://127.0.0.1:8089/app/demo/).

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class DemoServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        byte[] zip = demoZip();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/demo/", exchange -> {
            int status = "GET".equals(exchange.getRequestMethod()) ? 200 : 405;
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(status, status == 200 ? zip.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (status == 200) {
                    out.write(zip);
                }
            }
        });
        server.start();
        System.out.println("demo server on http://127.0.0.1:" + port + "/app/demo/");
    }

    static byte[] demoZip() throws IOException {
        long now = System.currentTimeMillis();
        String[][] categories = {{"1", "Demo papers", "115", "-8090"}, {"2", "Demo house", "296", "-26139"}};
        // id, name, category, page colour
        Object[][] documents = {{11L, "Demo passport", 1L, Color.BLUE}, {12L, "Demo driving licence", 1L, Color.GREEN},
                {13L, "Demo house insurance", 2L, Color.ORANGE}};
        StringBuilder json = new StringBuilder("{\"version\":6,\"appVersionCode\":1,\"appVersionName\":\"demo\",\"creationTime\":" + now);
        json.append(",\"categories\":[");
        for (int i = 0; i < categories.length; i++) {
            String[] c = categories[i];
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(c[0]).append(",\"name\":\"").append(c[1])
                    .append("\",\"icon\":").append(c[2]).append(",\"color\":").append(c[3])
                    .append(",\"enabled\":true,\"order\":").append(categories.length - i).append(",\"groupingOrder\":0,\"parentId\":0")
                    .append(",\"addDate\":").append(now).append(",\"lastUpdateDate\":").append(now).append('}');
        }
        StringBuilder docs = new StringBuilder();
        StringBuilder files = new StringBuilder();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < documents.length; i++) {
                Object[] d = documents[i];
                String page = "demo_" + d[0] + ".png";
                String sep = i == 0 ? "" : ",";
                docs.append(sep).append("{\"id\":").append(d[0]).append(",\"name\":\"").append(d[1])
                        .append("\",\"type\":0,\"thumbnail\":\"").append(page).append("\",\"marked\":false,\"creationDate\":")
                        .append(now - i).append(",\"categoryId\":").append(d[2]).append(",\"lastUpdateDate\":").append(now - i)
                        .append(",\"color\":0,\"deleted\":false,\"archived\":false,\"sync\":false,\"order\":0}");
                files.append(sep).append("{\"id\":").append(100 + i).append(",\"name\":\"").append(page)
                        .append("\",\"documentId\":").append(d[0]).append(",\"addDate\":").append(now)
                        .append(",\"lastUpdateDate\":").append(now).append(",\"thumbnail\":\"").append(page).append("\",\"order\":0}");
                byte[] png = png((Color) d[3]);
                put(zip, "documents/" + page, png);
                put(zip, "thumbnails/" + page, png);
            }
            json.append("],\"documents\":[").append(docs).append("],\"files\":[").append(files)
                    .append("],\"metas\":[],\"fields\":[],\"tasks\":[],\"colors\":[],\"actions\":[]}");
            put(zip, "data.json", json.toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 60, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
