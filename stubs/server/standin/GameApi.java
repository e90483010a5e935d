/*
 * Part of the cloud stand-in (see CloudStandIn): game discovery. It answers the discovery home
 * (banners and recommended groups), the search of a group's games by name, one game's detail and the
 * game statistics, from the games, groups and banners in its state (test code puts them there; the
 * lists start empty). It serves each game's APK for download, built by aapt for the game's package
 * and version (resumable with a Range request, at gameDownloadKBps when that is set), and plain
 * one-colour PNGs for the cover, banner and intro images.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public final class GameApi {

    /** A game of the catalogue, in one group. */
    public static class Game {
        public String id;
        public String name;
        public String summary = "";
        public String tag = "";
        public String intro = "";
        public long groupId;
        public String packageName;
        public String versionName = "1.0";
        public int versionCode = 1;
        public String updateTime = "2024-05-01 10:00:00";
        /** How the detail shows the intro images: 0 vertical, else horizontal. */
        public int displayMode;
        public int introImages;
        /** Size of the APK's payload. */
        public int sizeKB = 256;
    }

    /** A recommended group: 0 shows its games as a vertical list, else as a horizontal strip. */
    public static class GameGroup {
        public long id;
        public String name;
        public int displayMode;
    }

    private GameApi() {
    }

    static void register(final CloudStandIn s) {
        s.on("DiscoveryGame/HomePage", req -> {
            List<Object> banners = new ArrayList<>();
            for (String gameId : s.state.gameBanners) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("ID", banners.size() + 1);
                b.put("GameID", gameId);
                b.put("ImgType", 0);
                b.put("ImgUrl", image(s, "banner-" + gameId));
                b.put("Sort", banners.size());
                banners.add(b);
            }
            List<Object> groups = new ArrayList<>();
            for (GameGroup g : s.state.gameGroups) {
                List<Object> items = new ArrayList<>();
                for (Game game : s.state.games) if (game.groupId == g.id) items.add(item(s, game));
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("homeGroups", group(g));
                group.put("homeGameinfos", items);
                groups.add(group);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("homeImgInfos", banners);
            d.put("homeGroupInfos", groups);
            return CloudStandIn.ok(d);
        });
        s.on("DiscoveryGame/SearchPage", req -> {
            String groupId = req.get("GameID");
            String name = req.get("GameName").toLowerCase(Locale.ROOT);
            List<Game> found = new ArrayList<>();
            for (Game game : s.state.games) {
                if ((groupId.isEmpty() || groupId.equals(String.valueOf(game.groupId)))
                        && game.name.toLowerCase(Locale.ROOT).contains(name)) found.add(game);
            }
            found.sort(Comparator.comparing((Game g) -> firstChar(g.name)).thenComparing(g -> g.name));
            List<Object> items = new ArrayList<>();
            List<String> chars = new ArrayList<>();
            for (Game game : found) {
                items.add(item(s, game));
                if (!chars.contains(firstChar(game.name))) chars.add(firstChar(game.name));
            }
            List<Object> groups = new ArrayList<>();
            for (GameGroup g : s.state.gameGroups) groups.add(group(g));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("searchGroupInfos", groups);
            d.put("searchGamesInfos", items);
            d.put("firstCharArray", chars);
            return CloudStandIn.ok(d);
        });
        s.on("DiscoveryGame/GameDetail", req -> {
            Game game = find(s, req.get("GameID"));
            if (game == null) return CloudStandIn.fail(0, "游戏不存在");
            Map<String, Object> detail = item(s, game);
            detail.remove("GroupID");
            detail.remove("GameFirstChar");
            detail.put("GameIntroduction", game.intro);
            detail.put("GameLatestUpdateTime", game.updateTime);
            detail.put("DisplayMode", game.displayMode);
            List<Object> images = new ArrayList<>();
            for (int i = 0; i < game.introImages; i++) {
                Map<String, Object> img = new LinkedHashMap<>();
                img.put("ID", i + 1);
                img.put("GameID", Integer.parseInt(game.id));
                img.put("ImgType", game.displayMode);
                img.put("ImgUrl", image(s, "intro-" + game.id + "-" + i));
                img.put("Sort", i);
                images.add(img);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("gameDetail", detail);
            d.put("gameIntroImg", images);
            return CloudStandIn.ok(d);
        });
        s.on("DiscoveryGame/DiscoveryGameStat", req -> {
            s.state.gameStats.add(new LinkedHashMap<>(req.params));
            return CloudStandIn.ok(null);
        });
        s.onRaw("games", ex -> serveFile(s, ex));
    }

    private static Game find(CloudStandIn s, String id) {
        for (Game game : s.state.games) if (game.id.equals(id)) return game;
        return null;
    }

    private static Map<String, Object> group(GameGroup g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", String.valueOf(g.id));
        m.put("GroupName", g.name);
        m.put("DisplayMode", g.displayMode);
        return m;
    }

    private static Map<String, Object> item(CloudStandIn s, Game game) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", game.id);
        m.put("GameName", game.name);
        m.put("GameSummary", game.summary);
        m.put("GroupID", game.groupId);
        m.put("GameTag", game.tag);
        m.put("GamePackageSize", apk(s, game).length());
        m.put("GameFirstChar", firstChar(game.name));
        m.put("CoverImgUrl", image(s, "cover-" + game.id));
        m.put("PackageName", game.packageName);
        m.put("DownloadUrl", s.baseUrl() + "games/" + game.id + "/" + game.versionName + ".apk");
        m.put("GameVersion", game.versionName);
        return m;
    }

    /** The letter a name sorts under: its first letter in upper case, "#" for anything else. */
    static String firstChar(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static String image(CloudStandIn s, String name) {
        return s.baseUrl() + "games/img/" + name + ".png";
    }

    // ---- files ----

    /** GET games/<id>/<version>.apk (the game's current APK; Range: bytes=N- resumes) and games/img/<name>.png. */
    private static void serveFile(CloudStandIn s, HttpExchange ex) throws IOException {
        try {
            String[] path = ex.getRequestURI().getPath().split("/");
            if (path.length == 4 && path[2].equals("img")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(new Color(0x3F7BF6 ^ (path[3].hashCode() & 0x3F3F3F)));
                g.fillRect(0, 0, 32, 32);
                ImageIO.write(img, "png", png);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.size());
                try (OutputStream out = ex.getResponseBody()) {
                    png.writeTo(out);
                }
                return;
            }
            Game game = path.length == 4 ? find(s, path[2]) : null;
            if (game == null || !path[3].equals(game.versionName + ".apk")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            File apk = apk(s, game);
            long from = 0;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                from = Long.parseLong(range.substring(6, range.indexOf('-')));
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length() - 1) + "/" + apk.length());
            }
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(from > 0 ? 206 : 200, apk.length() - from);
            try (RandomAccessFile in = new RandomAccessFile(apk, "r"); OutputStream out = ex.getResponseBody()) {
                in.seek(from);
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    out.flush();
                    int kbps = s.state.gameDownloadKBps;
                    if (kbps > 0) Thread.sleep(n * 1000L / (kbps * 1024L));
                }
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            CloudStandIn.log("game file: " + e);
        } finally {
            ex.close();
        }
    }

    /** The game's APK for its package and version (made once by aapt, with sizeKB of assets). */
    public static synchronized File apk(CloudStandIn s, Game game) {
        try {
            if (s.state.gameApkDir == null) {
                s.state.gameApkDir = Files.createTempDirectory("games-standin").toFile();
                s.state.gameApkDir.deleteOnExit();
            }
            File apk = new File(s.state.gameApkDir, game.packageName + "-" + game.versionCode + "-" + game.versionName + ".apk");
            if (apk.isFile()) return apk;
            File src = Files.createTempDirectory("game-apk").toFile();
            File assets = new File(src, "assets");
            assets.mkdirs();
            byte[] data = new byte[game.sizeKB * 1024];
            new Random(game.packageName.hashCode()).nextBytes(data);
            Files.write(new File(assets, "data.bin").toPath(), data);
            Files.write(new File(src, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"" + game.packageName + "\" android:versionCode=\"" + game.versionCode + "\""
                    + " android:versionName=\"" + game.versionName + "\"><application android:label=\"" + game.name
                    + "\"/></manifest>").getBytes(StandardCharsets.UTF_8));
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-0", "bin", "-M", src + "/AndroidManifest.xml",
                    "-A", assets.getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                    .inheritIO().start();
            if (aapt.waitFor() != 0) throw new IOException("aapt failed for " + game.packageName);
            return apk;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
