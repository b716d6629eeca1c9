// Stand-in for the app's push server (TCP, port 7000 by default), which can't be had: a small working
// server on this machine that sends the backend stand-in's messages (State.messages) to the users' apps.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.synedex.pushlib.EcarPush;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push server of the backend stand-in (see {@link BackendServer}), speaking the app's push
 * client framing ({@link EcarPush}): it answers a login (cmd 1) with 17 (_serverTime, _cid) and a
 * heartbeat (2) with 18, and sends each message the state keeps for the logged-in user (the alias
 * is the user's phone number) as cmd 6 with _id and _extra {id, type, title, content}, again on
 * every new login until the app's receipt (22) for it comes.
 */
public class PushServer {

    /** How often the messages the state has made are looked for. */
    private static final long POLL_MS = 200;

    private final State state;
    private final Gson gson = new Gson();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    PushServer(State state) {
        this.state = state;
    }

    /** Listens on all interfaces; port 0 for any free one. Returns the bound port. */
    int start(int port) throws IOException {
        final ServerSocket listening = new ServerSocket(port);
        server = listening;
        daemon("push-accept", () -> {
            try {
                while (true) {
                    Link link = new Link(listening.accept());
                    links.add(link);
                    daemon("push-link", link);
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        daemon("push-send", () -> {
            while (!listening.isClosed()) {
                for (Link link : links) {
                    link.deliver();
                }
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        return listening.getLocalPort();
    }

    void stop() {
        try {
            if (server != null) {
                server.close();
            }
            for (Link link : links) {
                link.socket.close();
            }
        } catch (IOException e) {
            // closed already
        }
    }

    private static void daemon(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** One app's connection. */
    private class Link implements Runnable {
        final Socket socket;
        /** The logged-in alias, null before the login. */
        private String alias;
        /** Ids of the messages sent on this connection. */
        private final Set<String> sent = new HashSet<>();

        Link(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    in.readInt(); // length of the rest
                    byte cmd = in.readByte();
                    in.readLong(); // the client's time
                    in.readFully(new byte[in.readUnsignedShort()]); // the _cid it was given
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    answer(cmd, gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class));
                }
            } catch (IOException | RuntimeException e) {
                // closed, or not the app's framing
            } finally {
                links.remove(this);
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }

        private void answer(byte cmd, JsonObject body) throws IOException {
            long now = System.currentTimeMillis();
            if (cmd == 1) {
                String cid;
                synchronized (state) {
                    cid = state.nextId("C");
                }
                synchronized (this) {
                    alias = text(body, "_user");
                    sent.clear();
                }
                send(17, "", BackendServer.fields("_serverTime", now, "_cid", cid));
                deliver();
            } else if (cmd == 2) {
                send(18, "", BackendServer.fields("_serverTime", now));
            } else if (cmd == 22) {
                String id = text(body, "_id");
                synchronized (state) {
                    for (Iterator<State.Message> it = state.messages.iterator(); it.hasNext(); ) {
                        if (it.next().id.equals(id)) {
                            it.remove();
                        }
                    }
                }
            }
        }

        /** Sends the user's messages not yet sent on this connection. */
        void deliver() {
            List<State.Message> due = new ArrayList<>();
            synchronized (this) {
                synchronized (state) {
                    State.User user = alias == null ? null : state.userByTel(alias);
                    for (State.Message message : state.messages) {
                        if (user != null && message.userId.equals(user.id) && sent.add(message.id)) {
                            due.add(message);
                        }
                    }
                }
            }
            for (State.Message m : due) {
                String extra = gson.toJson(BackendServer.fields("id", m.about, "type", String.valueOf(m.type),
                        "title", m.title, "content", m.content));
                try {
                    send(6, m.id, BackendServer.fields("_id", m.id, "_title", m.title, "_content", m.content,
                            "_extra", extra));
                } catch (IOException e) {
                    return; // the connection's reader ends it
                }
            }
        }

        private synchronized void send(int cmd, String id, Map<String, Object> body) throws IOException {
            String json = gson.toJson(body);
            OutputStream out = socket.getOutputStream();
            out.write(EcarPush.WrapPackage((byte) cmd, System.currentTimeMillis(), id,
                    id.getBytes(StandardCharsets.UTF_8).length, json, json.getBytes(StandardCharsets.UTF_8).length));
            out.flush();
        }
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body == null ? null : body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
