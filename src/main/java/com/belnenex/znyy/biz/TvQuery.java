/*
 * Sends a text command over the app's shared TV socket and reads the TV's JSON answer; list then
 * binds that answer to a typed ArrayList. The socket is locked for the whole exchange, so two
 * commands cannot interleave their writes and reads. Its read timeout is set to three seconds for
 * the answer and then put back.
 */
package com.belnenex.znyy.biz;

import com.zalletia.belnenex.ContextApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * The TV's side of the app store: a text command on the shared TV connection
 * ("Command\r\nargs\r\n\r\n"), which the TV answers in one write with JSON. Null when there is no
 * connection or no answer.
 */
class TvQuery {
    static String ask(String command, String args) {
        ContextApp app = ContextApp.getInstance();
        Socket socket = app == null ? null : app.getSocket();
        if (socket == null) {
            return null;
        }
        synchronized (socket) {
            try {
                int timeout = socket.getSoTimeout();
                OutputStream out = socket.getOutputStream();
                out.write((command + "\r\n" + args + "\r\n\r\n").getBytes("UTF-8"));
                out.flush();
                socket.setSoTimeout(3000);
                try {
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[65536];
                    // Only one read is made, of at most 65536 bytes, and it is taken as the whole
                    // answer; end of stream gives null.
                    int n = in.read(buffer);
                    return n <= 0 ? null : new String(buffer, 0, n, "UTF-8");
                } finally {
                    // Puts back the caller's timeout even when the read times out.
                    socket.setSoTimeout(timeout);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    static <T> ArrayList<T> list(String command, TypeReference<ArrayList<T>> type) {
        String res = ask(command, "");
        try {
            // A null answer gives null without parsing; JSON that does not parse is printed and
            // also gives null.
            return res == null ? null : new ObjectMapper().<ArrayList<T>>readValue(res, type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
