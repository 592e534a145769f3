package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.zalletia.escreen.util.ChunkListener;
import com.zalletia.escreen.util.ChunkProtocol;

/**
 * Stand-in for the TV box, which is a device and not rebuilt. It answers the phone on loopback the
 * way the app's code expects: discovery on UDP, and the text control channel
 * ("Command\r\nargs\r\n\r\n") on TCP, where it answers the queries with one write each and keeps
 * the small state that makes the answers follow what was sent. Every command it gets is logged;
 * what it does not answer is only logged. What Openfile and Savefile name it fetches from the
 * phone's file server (its port comes with auth) and logs "FETCHED path length". The app store's queries (installed apps, start a
 * download, downloads in progress) are answered with JSON from its apps and downloads. The online
 * player's commands come on UDP port 12306 at 127.0.0.2 (the phone listens on 12306 too, so the TV
 * takes another loopback address); the status request is answered to the sender's port 12306.
 * The phone's screen comes as 1450-byte chunks on the discovery port: the TV rebuilds each frame by
 * offset (frame id at 8, index at 20, last index at 24, length at 36, orientation at 40, data at
 * 44), keeps the last whole one, and writes "next" on the control channel to ask for another.
 */
public class StandInTv {
    public final String name;
    public volatile String features = "sn=0x0004";
    public volatile boolean unregistered;
    public final int speakerPort = 48700;

    private final List<String> log = new ArrayList<String>();
    /** The TV's apps, package to name; the ones named in uninstallable can be uninstalled. */
    public final Map<String, String> apps = new LinkedHashMap<String, String>();
    public final Set<String> uninstallable = new HashSet<String>();
    /** Whether the TV still shows the pictures it was sent; a slideshow goes on only while it does. */
    public volatile boolean showingImages = true;
    private int frames;
    /** The phone's screen: the chunks of each frame id, and the last whole frame with its orientation. */
    private final Map<Long, byte[][]> mirrorChunks = new LinkedHashMap<Long, byte[][]>();
    private volatile byte[] mirrorFrame;
    private volatile int mirrorOrientation;
    private volatile int mirrorFrames;
    private final List<Socket> clients = new ArrayList<Socket>();
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final DatagramSocket player;
    private int playState;
    private volatile boolean stopped;

    private String openedFile = "";
    private boolean playing;
    private int position;
    private int volume = 5;
    private int copyProgress;
    /** The phone's file server port, as its auth message tells. */
    private volatile int phoneHttpPort;
    /** The app downloads in progress: package to percent. */
    private final Map<String, Integer> downloads = new LinkedHashMap<String, Integer>();

    public StandInTv(String name, int udpPort) throws IOException {
        this.name = name;
        udp = new DatagramSocket(udpPort);
        tcp = new ServerSocket(0);
        player = new DatagramSocket(null);
        player.setReuseAddress(true);
        player.bind(new InetSocketAddress("127.0.0.2", 12306));
    }

    public int getControlPort() {
        return tcp.getLocalPort();
    }

    public StandInTv start() {
        daemon(new Runnable() {
            public void run() {
                discovery();
            }
        });
        daemon(new Runnable() {
            public void run() {
                accept();
            }
        });
        daemon(new Runnable() {
            public void run() {
                playerCommands();
            }
        });
        return this;
    }

    public void stop() {
        stopped = true;
        udp.close();
        player.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        dropClients();
    }

    /** Closes every control connection, as a TV that went away would. */
    public void dropClients() {
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
    }

    /** Every command received so far, as "Command args". */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    /** Waits up to timeoutMs for a logged command that starts with prefix, and returns it or null. */
    public String waitFor(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (log) {
            while (true) {
                for (String line : log) {
                    if (line.startsWith(prefix)) {
                        return line;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                log.wait(left);
            }
        }
    }

    private void record(String line) {
        System.out.println("TV< " + line);
        synchronized (log) {
            log.add(line);
            log.notifyAll();
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private void discovery() {
        byte[] buffer = new byte[2048];
        while (!stopped) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                if (packet.getLength() == 1450 && ByteBuffer.wrap(packet.getData()).getInt(0) == 1) {
                    mirrorChunk(ByteBuffer.wrap(packet.getData().clone()));
                    continue;
                }
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
                String reply = null;
                if (text.contains("FindECloudBox")) {
                    reply = "ECloudBox516:" + name + ":" + getControlPort() + ":" + speakerPort + ":0:" + features
                            + (unregistered ? ":unreg" : "");
                } else if (text.contains("FindSampleBox")) {
                    reply = "SampleBox516:" + name + ":" + getControlPort() + ":" + speakerPort;
                }
                record("UDP " + text.replaceAll("[\\x00-\\x1f]", "").trim());
                if (text.contains("getScreenCap")) {
                    sendFrame(packet.getSocketAddress());
                }
                if (reply != null) {
                    byte[] data = reply.getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!stopped) {
                    System.out.println("TV udp: " + e);
                }
            }
        }
    }

    /** The online player's messages: a 20-byte header (type at 0, body length at 12), then key=value text. */
    private void playerCommands() {
        byte[] buffer = new byte[2048];
        while (!stopped) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                player.receive(packet);
                ByteBuffer message = ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
                int type = message.getInt(0);
                String body = new String(packet.getData(), 20, message.getInt(12), StandardCharsets.UTF_8);
                record("PLAYER " + type + " " + body);
                String reply = player(type, body);
                if (reply != null) {
                    byte[] text = reply.getBytes(StandardCharsets.UTF_8);
                    byte[] out = ByteBuffer.allocate(20 + text.length).putInt(type).putInt(0).putInt(0)
                            .putInt(text.length).putInt(0).put(text).array();
                    player.send(new DatagramPacket(out, out.length, new InetSocketAddress(packet.getAddress(), 12306)));
                }
            } catch (IOException e) {
                if (!stopped) {
                    System.out.println("TV player: " + e);
                }
            }
        }
    }

    /** Follows a player command in the TV's player state; the status reply for 1795, else null. */
    private synchronized String player(int type, String body) {
        String value = body.substring(body.indexOf('=') + 1);
        if (type == 1793 || type == 1794) {
            playState = 1;
            position = 0;
        } else if (type == 1792) {
            playState = value.equals("1") ? 2 : 1;
        } else if (type == 1796) {
            position = Integer.parseInt(value);
        } else if (type == 1798) {
            playState = 0;
        } else if (type == 1795) {
            if (playState == 1) {
                position = Math.min(120000, position + 1000);
            }
            return "duration=120000&position=" + position + "&playstate=" + playState;
        }
        return null;
    }

    private void mirrorChunk(ByteBuffer chunk) throws IOException {
        long frameId = chunk.getLong(8);
        int index = chunk.getInt(20);
        int last = chunk.getInt(24);
        byte[][] parts = mirrorChunks.get(frameId);
        if (parts == null) {
            parts = new byte[last + 1][];
            mirrorChunks.put(frameId, parts);
        }
        parts[index] = java.util.Arrays.copyOfRange(chunk.array(), 44, 44 + chunk.getInt(36));
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part == null) {
                return;
            }
            frame.write(part);
        }
        mirrorChunks.clear();
        mirrorFrame = frame.toByteArray();
        mirrorOrientation = chunk.getInt(40);
        mirrorFrames++;
        synchronized (clients) {
            for (Socket client : clients) {
                client.getOutputStream().write("next".getBytes(StandardCharsets.US_ASCII));
            }
        }
    }

    /** The last whole frame of the phone's screen, or null. */
    public byte[] mirrorFrame() {
        return mirrorFrame;
    }

    public int mirrorOrientation() {
        return mirrorOrientation;
    }

    /** How many whole frames of the phone's screen came so far. */
    public int mirrorFrames() {
        return mirrorFrames;
    }

    private void accept() {
        while (!stopped) {
            try {
                final Socket client = tcp.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                daemon(new Runnable() {
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        StringBuilder pending = new StringBuilder();
        byte[] buffer = new byte[8192];
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                pending.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                int end;
                while ((end = pending.indexOf("\r\n\r\n")) >= 0) {
                    String message = pending.substring(0, end).replaceFirst("^(\\r\\n)+", "");
                    pending.delete(0, end + 4);
                    byte[] answer = answer(message);
                    if (message.startsWith("Openfile\r\n") || message.startsWith("Savefile\r\n")) {
                        fetch(client.getInetAddress().getHostAddress(), message.split("\r\n")[1].split(" ")[1]);
                    }
                    if (answer != null) {
                        out.write(answer);
                        out.flush();
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    /** Logs one message and returns the reply the app reads for it, or null for none. */
    synchronized byte[] answer(String message) {
        int split = message.indexOf("\r\n");
        String command = split < 0 ? message : message.substring(0, split);
        String args = split < 0 ? "" : message.substring(split + 2).trim();
        record(command + " " + args);
        if (command.equals("GETAPPINFOSEVNET")) {
            return appList();
        } else if (command.equals("uninstallApp")) {
            apps.remove(args);
        }
        String text = textAnswer(command, args);
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    private String textAnswer(String command, String args) {
        if (command.equals("auth") && args.split(" ").length > 1) {
            phoneHttpPort = Integer.parseInt(args.split(" ")[1]);
        } else if (command.equals("getFeatures")) {
            return "server_features:" + features;
        } else if (command.equals("CheckACK")) {
            return "ok";
        } else if (command.equals("serverinfo")) {
            return "version:23";
        } else if (command.equals("GETFBINFO")) {
            return "1280\r\n720";
        } else if (command.equals("Openfile")) {
            openedFile = args.split(" ").length > 1 ? args.split(" ")[1] : "";
            playing = true;
            position = 0;
        } else if (command.equals("Savefile")) {
            openedFile = args.split(" ").length > 1 ? args.split(" ")[1] : "";
            copyProgress = 0;
        } else if (command.equals("getCopyProgress")) {
            copyProgress = Math.min(100, copyProgress + 50);
            String file = openedFile.substring(openedFile.lastIndexOf('/') + 1);
            return "getCopyProgress\r\n" + file + "\r\n" + copyProgress + "\r\nOK";
        } else if (command.equals("ImageControl") && args.equals("imagecurrentpos")) {
            return showingImages ? openedFile + "$" : "";
        } else if (command.equals("MediaControl")) {
            return mediaControl(args);
        } else if (command.equals("getInstalledApps")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> app : apps.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("package_name", app.getKey());
                o.addProperty("app_name", app.getValue());
                o.addProperty("icon_url", "/icons/" + app.getKey() + ".png");
                o.addProperty("apkinfo_flag", uninstallable.contains(app.getKey()) ? 1 : 0);
                list.add(o);
            }
            return list.toString();
        } else if (command.equals("downloadApp")) {
            String pkg = args.replaceAll(".*package_name=([^&]*).*", "$1");
            downloads.put(pkg, 0);
            return "ok";
        } else if (command.equals("getDownloadingApps")) {
            return downloadsAnswer();
        }
        return null;
    }

    /** Fetches what Openfile or Savefile names from the phone's file server, and logs its length. */
    private void fetch(final String phone, final String path) {
        daemon(new Runnable() {
            public void run() {
                try {
                    java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                            "http://" + phone + ":" + phoneHttpPort + path).openConnection();
                    InputStream in = http.getInputStream();
                    long length = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        length += n;
                    }
                    in.close();
                    record("FETCHED " + path + " " + length);
                } catch (IOException e) {
                    record("FETCH FAILED " + path + " " + e);
                }
            }
        });
    }

    /** Each poll moves every download on by a quarter; a finished one is installed and leaves the list. */
    private String downloadsAnswer() {
        JsonArray list = new JsonArray();
        for (String pkg : new ArrayList<String>(downloads.keySet())) {
            int percent = downloads.get(pkg) + 25;
            if (percent >= 100) {
                downloads.remove(pkg);
                apps.put(pkg, pkg);
                uninstallable.add(pkg);
                continue;
            }
            downloads.put(pkg, percent);
            JsonObject o = new JsonObject();
            o.addProperty("package_name", pkg);
            o.addProperty("bytesDownloadedSoFar", percent);
            o.addProperty("totalSizeBytes", 100);
            list.add(o);
        }
        return list.toString();
    }

    private String mediaControl(String args) {
        String[] parts = args.split(" ");
        String what = parts[0];
        if (what.equals("play")) {
            playing = true;
        } else if (what.equals("pause")) {
            playing = false;
        } else if (what.equals("finish")) {
            playing = false;
            openedFile = "";
        } else if (what.equals("seekTo") && parts.length > 1) {
            position = Integer.parseInt(parts[1]);
        } else if (what.equals("setVolume") && parts.length > 1) {
            volume = Integer.parseInt(parts[1]);
        } else if (what.equals("getPlayingInfo")) {
            if (playing) {
                position = Math.min(120000, position + 500);
            }
            if (playing && position == 120000) {
                playing = false;
                return "120000 -2 " + volume + " 15";
            }
            return "120000 " + position + " " + volume + " 15";
        } else if (what.equals("getMediaDuration") || what.equals("getCurrentPosition")
                || what.equals("getCurrentVolume")) {
            return "CurrentPosition:" + position + " CurrentVolume:" + volume + "/15 MediaDuration:120000";
        } else if (what.equals("getDuration")) {
            return "120000";
        } else if (what.equals("getCurrentPos")) {
            return String.valueOf(position);
        } else if (what.equals("getVolume")) {
            return volume + "/15";
        }
        return null;
    }

    /** The apps as the app list reply: little-endian lengths, the whole length first. */
    private byte[] appList() {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        for (Map.Entry<String, String> app : apps.entrySet()) {
            int type = uninstallable.contains(app.getKey()) ? 0 : 1;
            field(records, app.getValue().getBytes(StandardCharsets.UTF_8));
            field(records, app.getKey().getBytes(StandardCharsets.UTF_8));
            field(records, (app.getKey() + ".Main").getBytes(StandardCharsets.UTF_8));
            field(records, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(type).array());
            field(records, new byte[0]);
        }
        return ByteBuffer.allocate(4 + records.size()).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(4 + records.size()).put(records.toByteArray()).array();
    }

    private static void field(ByteArrayOutputStream out, byte[] value) {
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value.length).array(), 0, 4);
        out.write(value, 0, value.length);
    }

    /** Answers a screen request with one JPEG of the TV's picture, in the app's chunk format. */
    private void sendFrame(final SocketAddress to) throws IOException {
        BufferedImage picture = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(0x1565C0));
        g.fillRect(0, 0, 320, 180);
        g.setColor(new Color(0xFFB300));
        g.fillOval(110 + frames % 50, 40, 100, 100);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        ChunkProtocol chunks = new ChunkProtocol();
        chunks.setCallback(new ChunkListener() {
            public void onDataComplete(int messageType, byte[] data, boolean canRetry, String sourceIp) {
            }

            public void onChunkSent(byte[] chunk) {
                try {
                    udp.send(new DatagramPacket(chunk, chunk.length, to));
                } catch (IOException e) {
                    System.out.println("TV frame: " + e);
                }
            }
        });
        chunks.sendChunks(0, System.currentTimeMillis(), frames++, 0, new byte[1450], jpeg.toByteArray());
    }

    /** Asks the phone on UDP 12305 to open its keyboard (show) or to close it. */
    public void askForText(boolean show) throws IOException {
        byte[] message = ByteBuffer.allocate(20).putInt(show ? 0x600 : 0x601).array();
        DatagramSocket out = new DatagramSocket();
        out.send(new DatagramPacket(message, message.length, new InetSocketAddress("127.0.0.1", 12305)));
        out.close();
    }

    /** Runs the stand-in TV until killed: {@code StandInTv [name] [udpPort]}. */
    public static void main(String[] args) throws Exception {
        StandInTv tv = new StandInTv(args.length > 0 ? args[0] : "StandInTV",
                args.length > 1 ? Integer.parseInt(args[1]) : 48689).start();
        System.out.println("stand-in TV " + tv.name + " on UDP " + tv.udp.getLocalPort() + ", TCP " + tv.getControlPort());
        Thread.sleep(Long.MAX_VALUE);
    }
}
