/*
 * Stand-in for the box (the device that carries the phone's projection), not part of the app.
 * A plain TCP server on 127.0.0.1, port 65432 by default, speaking the app's frame format
 * (CarLinkCommnication: int32 type, int32 payload length, big-endian, then the payload) and
 * answering from what it receives as the box does. It logs each message it gets. Run it with
 *   mvn -q compile exec:java@box [-Dbox.port=PORT] [-Dbox.host=HOST]
 * or create it in-process (tests).
 */
package box;

import com.google.protobuf.MessageLite;
import com.syvilor.carlink.protobuf.CarLinkAuthenResponseProto.CarLinkAuthenResponse;
import com.syvilor.carlink.protobuf.CarLinkBTStateChangeProto.CarLinkBTStateChange;
import com.syvilor.carlink.protobuf.CarLinkConnectStateChangeProto.CarLinkConnectStateChange;
import com.syvilor.carlink.protobuf.CarLinkConnectToWLANProto.CarLinkConnectToWLAN;
import com.syvilor.carlink.protobuf.CarLinkRequestConnectProto.CarLinkRequestConnect;
import com.syvilor.carlink.protobuf.CarLinkSoundInfoProto.CarLinkSoundInfo;
import com.syvilor.carlink.protobuf.CarLinkVideoInitProto.CarLinkVideoInit;
import com.syvilor.carlink.protobuf.CarLinkVideoInitResponseProto.CarLinkVideoInitResponse;
import com.syvilor.carlink.protobuf.CarLinkWIFIScanResultsproto.CarLinkWIFIScanResults;
import com.syvilor.carlink.protobuf.CarLinkWIFIStateChangeProto.CarLinkWIFIStateChange;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoxStandIn implements Closeable {
    public static final int DEFAULT_PORT = 65432;
    static final int WIFI_CONNECTED = 2;
    static final int WIFI_SCAN_DONE = 4;
    static final String BT_ADDRESS = "02:00:00:00:AB:CD";

    private final ServerSocket server;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, byte[]> lastPayload = new ConcurrentHashMap<>();
    private volatile Link link;

    public BoxStandIn(String host, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread accept = new Thread(this::acceptLoop, "box-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("box.port", DEFAULT_PORT);
        String host = args.length > 1 ? args[1] : System.getProperty("box.host", "127.0.0.1");
        new BoxStandIn(host, port);
        System.out.println("box stand-in on " + host + ":" + port);
        Thread.currentThread().join();
    }

    /** What it received so far, one line a message. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The payload of the last message of that type received, or null. */
    public byte[] lastPayload(int type) {
        return lastPayload.get(type);
    }

    /** Sends a message to the app linked now, as the box would on its own (e.g. the phone left). */
    public void send(int type, byte[] payload) throws IOException {
        Link l = link;
        if (l == null) {
            throw new IOException("no app linked");
        }
        l.send(type, payload);
    }

    @Override
    public void close() throws IOException {
        server.close();
        Link l = link;
        if (l != null) {
            l.close();
        }
    }

    private void note(String line) {
        log.add(line);
        System.out.println("[box] " + line);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Link old = link;
                if (old != null) {
                    old.close();
                }
                note("app linked from " + socket.getRemoteSocketAddress());
                link = new Link(socket);
                Thread reader = new Thread(link, "box-link");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One app connection: reads its frames and answers them. */
    private final class Link implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        volatile boolean videoOn;
        int connectType;
        int connectState;
        CarLinkWIFIStateChange wifi = wifiState(WIFI_SCAN_DONE, "", "", "");

        Link(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(int type, byte[] payload) throws IOException {
            out.writeInt(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        }

        void send(int type, MessageLite message) throws IOException {
            send(type, message.toByteArray());
        }

        void close() {
            videoOn = false;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                while (true) {
                    int type = in.readInt();
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    lastPayload.put(type, payload);
                    handle(type, payload);
                }
            } catch (IOException e) {
                note("app link closed");
            } finally {
                close();
            }
        }

        void handle(int type, byte[] payload) throws IOException {
            ByteBuffer fields = ByteBuffer.wrap(payload);
            switch (type) {
                case 1:
                    note("MSG_AUTHEREQUEST");
                    send(2, CarLinkAuthenResponse.newBuilder().build());
                    send(42, btState());
                    send(33, wifi);
                    break;
                case 5:
                    note("MSG_CONNECT_HEARTBEAT");
                    break;
                case 3: {
                    CarLinkVideoInit init = CarLinkVideoInit.parseFrom(payload);
                    note("MSG_VIDEO_INIT " + init.getWidth() + "x" + init.getHeight() + " ratio=" + init.getScreenratio() + " fps=" + init.getMaxfps());
                    send(4, CarLinkVideoInitResponse.newBuilder().setWidth(init.getWidth()).setHeight(init.getHeight())
                            .setMaxfps(Math.min(init.getMaxfps(), 30)).build());
                    break;
                }
                case 256:
                    note("MSG_VIDEO_START");
                    if (!videoOn) {
                        videoOn = true;
                        background(this::streamVideo);
                    }
                    break;
                case 16: {
                    CarLinkRequestConnect request = CarLinkRequestConnect.parseFrom(payload);
                    note("MSG_REQUEST_CONNECT type=" + request.getType() + " action=" + request.getAction());
                    connectType = request.getType();
                    if (request.getAction() == 0) {
                        sendConnectState(1);
                        sendConnectState(2);
                        background(this::streamMusicThenMic);
                    } else {
                        sendConnectState(3);
                    }
                    break;
                }
                case 32: {
                    CarLinkConnectToWLAN wlan = CarLinkConnectToWLAN.parseFrom(payload);
                    note("MSG_CONNECT_TO_WLAN ssid=" + wlan.getSsid() + " bssid=" + wlan.getBssid());
                    // This stub reports the network as connected at once, echoing back the
                    // requested SSID, BSSID and password, without joining any network.
                    wifi = wifiState(WIFI_CONNECTED, wlan.getSsid(), wlan.getBssid(), wlan.getPwd());
                    send(33, wifi);
                    break;
                }
                case 35:
                    note("MSG_REQUEST_WIFI_SCAN_RESULTS");
                    // This stub always answers with the same fixed list of four networks,
                    // including one with an empty SSID, rather than the results of a real scan.
                    send(34, CarLinkWIFIScanResults.newBuilder().setCnt(4)
                            .addNetworkinfo("ssid=Cafe\nbssid=02:11:22:33:44:01\nlevel=-85")
                            .addNetworkinfo("ssid=HomeNet\nbssid=02:11:22:33:44:02\nlevel=-40")
                            .addNetworkinfo("ssid=\nbssid=02:11:22:33:44:03\nlevel=-20")
                            .addNetworkinfo("ssid=Office\nbssid=02:11:22:33:44:04\nlevel=-62").build());
                    break;
                case 7: {
                    int state = fields.getInt();
                    note("MSG_REQUEST_STATE " + state);
                    if (state == 17) {
                        sendConnectState(connectState);
                    } else if (state == 33) {
                        send(33, wifi);
                    } else if (state == 42) {
                        send(42, btState());
                    }
                    break;
                }
                case 768:
                    note("MSG_TOUCH_EVENT action=" + fields.getInt() + " x=" + fields.getInt() + " y=" + fields.getInt());
                    break;
                case 769:
                    note("MSG_KEY_EVENT keycode=" + fields.getInt() + " action=" + fields.getInt());
                    break;
                case 64:
                    note("MSG_SET_PARAM id=" + fields.getInt() + " int=" + fields.getInt()
                            + " string=" + new String(payload, 8, payload.length - 8, StandardCharsets.UTF_8));
                    break;
                case 49:
                    note("MSG_MIC_DATA " + payload.length + " bytes");
                    break;
                case 6:
                    note("MSG_RESET_DEVICE");
                    close();
                    break;
                default:
                    note("message " + type + ", " + payload.length + " bytes");
                    break;
            }
        }

        void sendConnectState(int state) throws IOException {
            connectState = state;
            send(17, CarLinkConnectStateChange.newBuilder().setType(connectType).setState(state).build());
        }

        void background(IoTask task) {
            Thread thread = new Thread(() -> {
                try {
                    task.run();
                } catch (IOException | InterruptedException e) {
                    videoOn = false;
                }
            }, "box-stream");
            thread.setDaemon(true);
            thread.start();
        }

        /** 10 IDR frames a second until the link closes; the first and every tenth carry SPS and PPS. */
        void streamVideo() throws IOException, InterruptedException {
            for (int n = 0; videoOn && !socket.isClosed(); n++) {
                // This stub sends synthetic 64x64 grey H.264 frames whose brightness steps with n,
                // ten a second, rather than the phone's projected video that the box it imitates
                // carries.
                send(257, H264.frame(n % 10 == 0, n));
                Thread.sleep(100);
            }
        }

        /** One second of a 440 Hz tone (44.1 kHz, 16 bit, stereo), then the microphone start. */
        void streamMusicThenMic() throws IOException, InterruptedException {
            // This stub plays one second of a generated 440 Hz tone in ten 100 ms chunks, then
            // sends the microphone start, rather than forwarding sound from a phone.
            send(512, CarLinkSoundInfo.newBuilder().setRate(44100).setFormat(16).setChannel(2).build());
            int samples = 4410;
            for (int chunk = 0; chunk < 10; chunk++) {
                ByteBuffer pcm = ByteBuffer.allocate(samples * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < samples; i++) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * (chunk * samples + i) / 44100.0));
                    pcm.putShort(v).putShort(v);
                }
                send(513, pcm.array());
                Thread.sleep(100);
            }
            send(514, new byte[0]);
            send(48, CarLinkSoundInfo.newBuilder().setRate(16000).setFormat(16).setChannel(1).build());
        }
    }

    interface IoTask {
        void run() throws IOException, InterruptedException;
    }

    static CarLinkBTStateChange btState() {
        return CarLinkBTStateChange.newBuilder().setState(2).setDevicename("Box")
                .setMacaddress(BT_ADDRESS).setRemotedevicename("Phone").build();
    }

    static CarLinkWIFIStateChange wifiState(int state, String ssid, String bssid, String pwd) {
        return CarLinkWIFIStateChange.newBuilder().setState(state).setSsid(ssid).setBssid(bssid).setPwd(pwd).build();
    }

    /**
     * H.264 test pictures it cannot encode but can write: 64x64 Baseline IDR frames whose 16
     * macroblocks are I_PCM (raw samples), a flat grey that changes with n.
     */
    static final class H264 {
        static final int MBS = 4;

        static byte[] frame(boolean withParameterSets, int n) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (withParameterSets) {
                nal(out, 0x67, sps());
                nal(out, 0x68, pps());
            }
            nal(out, 0x65, idrSlice(n));
            return out.toByteArray();
        }

        static byte[] sps() {
            Bits b = new Bits();
            b.u(8, 66).u(8, 0xC0).u(8, 30); // Baseline, constraint sets 0 and 1, level 3.0
            b.ue(0).ue(0).ue(2).ue(1).u(1, 0); // sps id, log2_max_frame_num-4, poc type 2, 1 ref, no gaps
            b.ue(MBS - 1).ue(MBS - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0); // size in MBs, frame MBs only, 8x8 inference, no crop, no VUI
            return b.trailing();
        }

        static byte[] pps() {
            Bits b = new Bits();
            b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0); // ids, CAVLC, 1 slice group, 1 ref each, no weighting
            b.se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0); // QP 26, QS 26, chroma offset 0, no deblock control, no constrained intra, no redundant
            return b.trailing();
        }

        static byte[] idrSlice(int n) {
            Bits b = new Bits();
            b.ue(0).ue(7).ue(0).u(4, 0).ue(n & 1); // first MB, I slice, pps 0, frame_num 0, idr_pic_id
            b.u(1, 0).u(1, 0).se(0); // dec_ref_pic_marking, slice_qp_delta
            int luma = 40 + (n * 8) % 180;
            for (int mb = 0; mb < MBS * MBS; mb++) {
                b.ue(25).align(); // mb_type I_PCM, pcm_alignment_zero_bits
                for (int i = 0; i < 256; i++) {
                    b.u(8, luma);
                }
                for (int i = 0; i < 128; i++) {
                    b.u(8, 128);
                }
            }
            return b.trailing();
        }

        /** Start code, NAL header, then the RBSP with emulation prevention bytes. */
        static void nal(ByteArrayOutputStream out, int header, byte[] rbsp) {
            out.write(0);
            out.write(0);
            out.write(0);
            out.write(1);
            out.write(header);
            int zeros = 0;
            for (byte v : rbsp) {
                if (zeros == 2 && (v & 0xFF) <= 3) {
                    out.write(3);
                    zeros = 0;
                }
                out.write(v);
                zeros = (v == 0) ? zeros + 1 : 0;
            }
        }
    }

    /** MSB-first bit writer with Exp-Golomb codes. */
    static final class Bits {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    bytes.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int v = value + 1;
            int len = 32 - Integer.numberOfLeadingZeros(v);
            return u(len - 1, 0).u(len, v);
        }

        Bits se(int value) {
            return ue(value > 0 ? 2 * value - 1 : -2 * value);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        byte[] trailing() {
            u(1, 1);
            align();
            return bytes.toByteArray();
        }
    }
}
