package org.webrtc;

// Stand-in for Google WebRTC's PeerConnection: only the members this app calls.
// Carries the signalling text only: createOffer writes a plain receive-only SDP offer, the local
// description yields one host candidate line per media line, and the remote description and
// candidates are stored. Once a remote answer and a remote candidate are in, the connection counts
// as made: the remote stream is added, one track per media line of the answer (its video track hands
// its sinks one plain frame). No media flows. Callbacks run in order on one signalling thread, and a
// description is applied in its turn there: one set from inside a callback only after it returns.

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

public class PeerConnection {

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER
    }

    /**
     * The library's IceConnectionState also has CHECKING, COMPLETED, FAILED, DISCONNECTED and
     * CLOSED; this stub only ever reports CONNECTED.
     */
    public enum IceConnectionState {
        NEW, CONNECTED
    }

    public enum IceGatheringState {
        GATHERING, COMPLETE
    }

    public enum TlsCertPolicy {
        TLS_CERT_POLICY_SECURE
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        /**
         * The uri is ignored and the built server carries nothing, unlike the library, whose
         * IceServer keeps its URLs for STUN and TURN.
         */
        public static Builder builder(String uri) {
            return new Builder();
        }

        public static class Builder {
            public Builder setTlsCertPolicy(TlsCertPolicy tlsCertPolicy) {
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer();
            }
        }
    }

    public static class RTCConfiguration {
        /**
         * The server list is dropped, unlike the library's RTCConfiguration, which keeps it in
         * iceServers.
         */
        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    private final Observer observer;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "signaling");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Random random = new Random();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean connected;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    private void post(Runnable task) {
        try {
            signalingThread.execute(task);
        } catch (RejectedExecutionException closed) {
            // closed: nothing more is reported
        }
    }

    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        final List<String> kinds = new ArrayList<>();
        if (constraints.isTrue("OfferToReceiveVideo")) {
            kinds.add("video");
        }
        if (constraints.isTrue("OfferToReceiveAudio")) {
            kinds.add("audio");
        }
        post(new Runnable() {
            @Override
            public void run() {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, offerSdp(kinds)));
            }
        });
    }

    private String offerSdp(List<String> kinds) {
        String ufrag = Long.toHexString(random.nextLong() & 0xffffffffL);
        String pwd = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        StringBuilder sdp = new StringBuilder()
                .append("v=0\r\n")
                .append("o=- ").append(random.nextInt(Integer.MAX_VALUE)).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n")
                .append("a=group:BUNDLE");
        for (int i = 0; i < kinds.size(); i++) {
            sdp.append(' ').append(i);
        }
        sdp.append("\r\n");
        for (int i = 0; i < kinds.size(); i++) {
            boolean video = "video".equals(kinds.get(i));
            sdp.append("m=").append(kinds.get(i)).append(" 9 UDP/TLS/RTP/SAVPF ").append(video ? 96 : 111).append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(ufrag).append("\r\n")
                    .append("a=ice-pwd:").append(pwd).append("\r\n")
                    .append("a=setup:actpass\r\n")
                    .append("a=mid:").append(i).append("\r\n")
                    .append("a=recvonly\r\n")
                    .append("a=rtcp-mux\r\n")
                    .append(video ? "a=rtpmap:96 H264/90000\r\n" : "a=rtpmap:111 opus/48000/2\r\n");
        }
        return sdp.toString();
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                localDescription = sdp;
                // Always a success here; the library calls onSetFailure for a description it
                // cannot parse or apply in the current signalling state.
                sdpObserver.onSetSuccess();
                observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                        ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
                gatherCandidates(sdp.description);
            }
        });
    }

    /** One host candidate on this machine for each media line of the local description. */
    private void gatherCandidates(String sdp) {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        int index = 0;
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("m=")) {
                // Only a loopback host candidate is made; the library gathers candidates from the
                // device's network interfaces and from its ICE servers.
                String candidate = "candidate:" + (index + 1) + " 1 udp 2122260223 127.0.0.1 "
                        + (50000 + random.nextInt(10000)) + " typ host generation 0";
                observer.onIceCandidate(new IceCandidate(String.valueOf(index), index, candidate));
                index++;
            }
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        remoteDescription = sdp;
        post(new Runnable() {
            @Override
            public void run() {
                sdpObserver.onSetSuccess();
                observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                        ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
                connectWhenReady();
            }
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (remoteCandidates) {
            remoteCandidates.add(candidate);
        }
        post(new Runnable() {
            @Override
            public void run() {
                connectWhenReady();
            }
        });
        // Always true here; the library returns false when the candidate cannot be added, as
        // before any remote description is set.
        return true;
    }

    /** On the signalling thread: an answer and a candidate make the connection, once. */
    private void connectWhenReady() {
        synchronized (remoteCandidates) {
            if (connected || remoteCandidates.isEmpty() || remoteDescription == null
                    || remoteDescription.type != SessionDescription.Type.ANSWER) {
                return;
            }
            connected = true;
        }
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        MediaStream stream = new MediaStream();
        for (String line : remoteDescription.description.split("\r\n")) {
            if (line.startsWith("m=video")) {
                stream.videoTracks.add(new VideoTrack());
            } else if (line.startsWith("m=audio")) {
                stream.audioTracks.add(new AudioTrack());
            }
        }
        observer.onAddStream(stream);
    }

    public void close() {
        // Only the signalling thread stops, so later calls report nothing; the library's close
        // also ends the transports.
        signalingThread.shutdown();
    }

    public void dispose() {
        close();
    }
}
