package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV box, which is a device and not rebuilt. It answers the phone on loopback the
 * way the app's code expects: discovery on UDP, and the text control channel
 * ("Command\r\nargs\r\n\r\n") on TCP, where it answers the queries with one write each and keeps
 * the small state that makes the answers follow what was sent. Every command it gets is logged;
 * what it does not answer is only logged.
 */
public class StandInTv {
    public final String name;
    public volatile String features = "sn=0x0004";
    public volatile boolean unregistered;
    public final int speakerPort = 48700;

    private final List<String> log = new ArrayList<String>();
    private final List<Socket> clients = new ArrayList<Socket>();
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private volatile boolean stopped;

    private String openedFile = "";
    private boolean playing;
    private int position;
    private int volume = 5;
    private int copyProgress;

    public StandInTv(String name, int udpPort) throws IOException {
        this.name = name;
        udp = new DatagramSocket(udpPort);
        tcp = new ServerSocket(0);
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
        return this;
    }

    public void stop() {
        stopped = true;
        udp.close();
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
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
                String reply = null;
                if (text.contains("FindECloudBox")) {
                    reply = "ECloudBox516:" + name + ":" + getControlPort() + ":" + speakerPort + ":0:" + features
                            + (unregistered ? ":unreg" : "");
                } else if (text.contains("FindSampleBox")) {
                    reply = "SampleBox516:" + name + ":" + getControlPort() + ":" + speakerPort;
                }
                record("UDP " + text.replaceAll("[\\x00-\\x1f]", "").trim());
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
                    String message = pending.substring(0, end);
                    pending.delete(0, end + 4);
                    String answer = answer(message);
                    if (answer != null) {
                        out.write(answer.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    /** Logs one message and returns the reply the app reads for it, or null for none. */
    synchronized String answer(String message) {
        int split = message.indexOf("\r\n");
        String command = split < 0 ? message : message.substring(0, split);
        String args = split < 0 ? "" : message.substring(split + 2).trim();
        record(command + " " + args);
        if (command.equals("getFeatures")) {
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
            return openedFile + "$";
        } else if (command.equals("MediaControl")) {
            return mediaControl(args);
        }
        return null;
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

    /** Runs the stand-in TV until killed: {@code StandInTv [name] [udpPort]}. */
    public static void main(String[] args) throws Exception {
        StandInTv tv = new StandInTv(args.length > 0 ? args[0] : "StandInTV",
                args.length > 1 ? Integer.parseInt(args[1]) : 48689).start();
        System.out.println("stand-in TV " + tv.name + " on UDP " + tv.udp.getLocalPort() + ", TCP " + tv.getControlPort());
        Thread.sleep(Long.MAX_VALUE);
    }
}
