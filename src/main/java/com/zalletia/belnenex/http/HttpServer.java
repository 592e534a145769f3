package com.zalletia.belnenex.http;

import android.content.Context;
import android.os.Environment;
import android.text.Html;

import com.zalletia.belnenex.MimeUtil;
import com.zalletia.belnenex.URLHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The phone's file server: the TV fetches the files it is told to open or save, by their path
 * under the root; a browser gets the file-share page, a listing of a folder (the phone's storage
 * at "/") with links to download its files and a form that uploads a file into it.
 */
public class HttpServer {
	private final Context context;
	private Server server;
	private File root;

	public HttpServer(Context context) {
		this.context = context;
	}

	public boolean isRunning() {
		return server != null && server.isAlive();
	}

	/** Serves the files under root on a free port, known once this returns. */
	public void start(File root) {
		this.root = root;
		server = new Server();
		try {
			server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getPort() {
		return server == null ? 0 : server.getListeningPort();
	}

	public void stop() {
		server.stop();
	}

	private class Server extends NanoHTTPD {
		Server() {
			super(0);
		}

		@Override
		public Response serve(IHTTPSession session) {
			File file = session.getUri().equals("/") ? Environment.getExternalStorageDirectory()
					: new File(root, session.getUri());
			try {
				if (session.getMethod() == Method.POST && file.isDirectory()) {
					upload(session, file);
				}
				if (file.isDirectory()) {
					return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", listing(file));
				} else if (file.isFile()) {
					return newFixedLengthResponse(Response.Status.OK, MimeUtil.getMimeType(file.getName()),
							new FileInputStream(file), file.length());
				}
			} catch (IOException | ResponseException e) {
				return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
			}
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
		}

		/** Moves the file of the form's "file" field into folder, under the name it was sent with. */
		private void upload(IHTTPSession session, File folder) throws IOException, ResponseException {
			Map<String, String> files = new HashMap<String, String>();
			session.parseBody(files);
			String sent = files.get("file");
			String name = session.getParms().get("file");
			if (sent != null && name != null) {
				File target = new File(folder, new File(name).getName());
				FileInputStream in = new FileInputStream(sent);
				java.io.FileOutputStream out = new java.io.FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
			}
		}

		private String listing(File folder) {
			StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
					.append(Html.escapeHtml(folder.getName())).append("</title></head><body><h3>")
					.append(Html.escapeHtml(folder.getAbsolutePath())).append("</h3><ul>");
			String[] names = folder.list();
			if (names != null) {
				Arrays.sort(names);
				for (String name : names) {
					String path = URLHelper.encode(new File(folder, name).getAbsolutePath());
					page.append("<li><a href=\"").append(path).append("\">").append(Html.escapeHtml(name)).append("</a></li>");
				}
			}
			return page.append("</ul><form method=\"post\" enctype=\"multipart/form-data\" action=\"")
					.append(URLHelper.encode(folder.getAbsolutePath()))
					.append("\"><input type=\"file\" name=\"file\"><input type=\"submit\" value=\"Upload\"></form></body></html>")
					.toString();
		}
	}
}
