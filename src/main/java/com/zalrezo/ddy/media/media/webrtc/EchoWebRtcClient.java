/*
 * Runs a receive-only WebRTC session whose offer, answer and ICE candidates travel over a
 * WebSocket signalling channel. initSurfaceview must run first: it creates the EGL context that
 * the renderer and the codec factories share. createSignalConnection opens the socket, and onOpen
 * calls createLocalPeerConnection. That method sends the stored cloud-phone parameters, builds a
 * fresh factory and peer connection, and requests an offer. The offer is sent from
 * onCreateSuccess, while parseSignalMsgData applies the remote SDP and candidates. Remote media is
 * drawn into the renderer from onAddStream, and stopSignalConnection tears everything down in
 * reverse.
 */
package com.zalrezo.ddy.media.media.webrtc;

import android.content.Context;

import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.media.media.listener.IHwyMediaListener;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * One instance is the peer-connection observer, the SDP observer for createOffer and both
 * setDescription calls, and the renderer's event listener, so every asynchronous result comes back
 * to this object.
 */
public class EchoWebRtcClient implements PeerConnection.Observer, SdpObserver, RendererCommon.RendererEvents {
    private static final String TAG = "WebRTCRtcClient";
    /**
     * Holds the live signalling socket; socket callbacks compare themselves against it to tell a
     * replaced socket from the current one.
     */
    private WebSocketClient wsClient = null;
    /**
     * Builds every outgoing JSON message and parses every incoming one.
     */
    public SignalMsgUtils signalMsgUtils = new SignalMsgUtils();
    private String signalServerAddr;                //信令地址，需要使用 ws:// 前缀
    private String stunServerAddr;                  //stun地址

    private Context context;
    private List<PeerConnection.IceServer> iceServers;
    private PeerConnection peerConnection;
    private SurfaceViewRenderer remoteSurfaceView;

    private IHwyMediaListener iHwyMediaListener;
    private boolean enableAudio;
    private EglBase eglBase;
    /**
     * Set by initClondPhoneParams before connecting; it becomes the first message sent once the
     * socket opens.
     */
    private String strClondPhoneParams;
    /**
     * Recreated for each peer connection and disposed in stopSignalConnection.
     */
    private PeerConnectionFactory peerConnectionFactory;

    /**
     * Only stores its arguments; no socket, GL or WebRTC work happens until initSurfaceview and
     * createSignalConnection.
     */
    public EchoWebRtcClient(String signalServerAddr, String stunServerAddr, Context context,
                            IHwyMediaListener iHwyMediaListener, boolean enableAudio)  {
        this.context = context;
        this.stunServerAddr = stunServerAddr;
        this.signalServerAddr = signalServerAddr;
        this.iHwyMediaListener = iHwyMediaListener;
        this.enableAudio=enableAudio;
    }
    public void initClondPhoneParams(String params) {
        this.strClondPhoneParams = params;
    }

    /**
     * Can be called again with a new view: the previous renderer and EGL context are released
     * first, then a new EglBase is created and shared with the codec factories. After
     * stopSignalConnection this must run again before reconnecting, because
     * createLocalPeerConnection dereferences eglBase.
     */
    public void initSurfaceview(SurfaceViewRenderer remoteSurfaceView) {
        // Gating on eglBase means the old view is released only when a previous init has not
        // already been undone by stopSignalConnection.
        if (eglBase != null) {
            if (this.remoteSurfaceView != null) {
                this.remoteSurfaceView.release();
            }
            eglBase.release();
        }
        this.remoteSurfaceView = remoteSurfaceView;

        eglBase = EglBase.create();
        // Passing this routes onFirstFrameRendered and onFrameResolutionChanged back to this
        // class.
        remoteSurfaceView.init(eglBase.getEglBaseContext(), this);
        remoteSurfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        remoteSurfaceView.setKeepScreenOn(true);

        // Places the video surface above other media surfaces in the same window.
        remoteSurfaceView.setZOrderMediaOverlay(true);
        remoteSurfaceView.setEnableHardwareScaler(false);

    }

    /**
     * Starts a session; everything after connect happens on the socket library's callback thread.
     */
    public void createSignalConnection() {
        CLog.i(TAG, "createSignalConnection");
        // Any previous socket is closed before it is replaced, whether open or still connecting.
        if (wsClient != null) {
            wsClient.close();
        }

        //创建信令连接
        wsClient = new WebSocketClient(URI.create(signalServerAddr)) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                CLog.i(TAG, "EchoWebRtcClient onOpen: 80");
                // A socket that was replaced or stopped while it connected closes itself here.
                if (wsClient != this) {
                    close();
                    return;
                }
                createLocalPeerConnection();
            }

            @Override
            public void onMessage(String message) {
                CLog.i(TAG, "EchoWebRtcClient onMessage: " + message);
                // Messages are handled on the socket thread, so peerConnection must already exist
                // when an SDP or candidate arrives; it is created in onOpen before any reply can
                // be processed.
                parseSignalMsgData(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Fires for every close of this socket, local or remote, so the listener also
                // hears mediaCloseSuccess after stopSignalConnection.
                CLog.i(TAG, "EchoWebRtcClient onClose: " + code + ",reason:" + reason + ",remote:" + remote);
                if (iHwyMediaListener != null) {
                    iHwyMediaListener.mediaCloseSuccess();
                }
            }

            @Override
            public void onError(Exception ex) {
                // A null exception is reported as an empty message rather than skipped.
                String  errorMsg = ex == null ? "" : ex.getMessage();
                CLog.i(TAG, "EchoWebRtcClient onError: " + errorMsg);
                if (iHwyMediaListener != null) {
                    iHwyMediaListener.mediaConnectError(errorMsg);
                }
            }
        };
        wsClient.connect();
    }

    public void stopSignalConnection(){
        CLog.i(TAG, "stopSignalConnection");
        // The peerConnection, its factory and the renderer's EGL context are released and cleared here.
        if (peerConnection!=null){
            peerConnection.dispose();
            peerConnection = null;
        }
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
        if (eglBase != null) {
            if (remoteSurfaceView != null) {
                remoteSurfaceView.release();
            }
            eglBase.release();
            eglBase = null;
        }
        if (wsClient != null) {
            // wsClient is closed and cleared whether it was open or still connecting.
            wsClient.close();
            wsClient = null;
        }
    }

    //创建p2p连接
    public void createLocalPeerConnection() {
        //发送信令消息
        String signalData=signalMsgUtils.getCloudPhoneParamSignalData(strClondPhoneParams);
        // Runs from onOpen, so wsClient is already open; the parameters reach the server before
        // any offer exists.
        CLog.i(TAG, "[发送信令消息]" +signalData);
        wsClient.send(signalData);

        // The previous connection and factory are disposed, so this method can run once per newly
        // opened socket without leaking.
        if (peerConnection != null) {
            peerConnection.dispose();
        }
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
        }

        // 1.创建PeerConnectionFactory
        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(context)
                        .setEnableInternalTracer(true)
                        .setFieldTrials("WebRTC-H264HighProfile/Enabled/")
                        .createInitializationOptions();
        // Global initialisation is repeated on each call, with internal tracing and the H.264 High
        // profile field trial enabled.
        PeerConnectionFactory.initialize(initializationOptions);

        //创建 PeerConnectionFactory 实例
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        options.disableNetworkMonitor = true;
        // Both codec factories use the renderer's EGL context; the two encoder flags enable the
        // Intel VP8 encoder and H.264 High profile.
        peerConnectionFactory = PeerConnectionFactory.builder()
                .setVideoDecoderFactory(new DefaultVideoDecoderFactory(eglBase.getEglBaseContext()))
                .setVideoEncoderFactory(new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true))
                .setOptions(options)
                .createPeerConnectionFactory();

        // 2.创建 stun 服务器
        iceServers = new ArrayList<>();
        // The only ICE server is built from stunServerAddr; the TLS policy matters only for
        // TLS-based URLs.
        PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder(stunServerAddr)
                .setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE)
                .createIceServer();
        iceServers.add(iceServer);
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);

        // 3.创建 PeerConnection 实例
        peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, this);
        // No local tracks are added, so the offer asks only to receive video, plus audio when
        // enableAudio is true.
        MediaConstraints offerMediaConstraints = new MediaConstraints();
        offerMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        CLog.i(TAG, "EchoWebRtcClient createLocalPeerConnection: enableAudio="+enableAudio);
        if (enableAudio) {
            offerMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        }

        // Asynchronous: the result arrives in onCreateSuccess or onCreateFailure.
        peerConnection.createOffer(this, offerMediaConstraints);
        // Success is reported once the offer has been requested, before any answer or media
        // arrives; the first picture is signalled separately through onFirstFrameRendered.
        if (iHwyMediaListener != null) {
            iHwyMediaListener.mediaConnectSuccess();
        }
    }

    /**
     * Dispatches on the parsed code: 1 applies a remote SDP, 2 adds a remote candidate, and every
     * other code is ignored.
     */
    public void parseSignalMsgData(String message) {
        //解析信令消息
        SignalMsgUtils.SignalRecvMsg signalRecvMsg = signalMsgUtils.parseSignalMsgData(message);
        CLog.i(TAG, signalRecvMsg.getCode() + "");
        switch (signalRecvMsg.getCode()) {
            case 0:
                //未知命令
                break;
            // Applying the remote SDP reports back through onSetSuccess or onSetFailure on this
            // object.
            case 1:
                //sdp
                peerConnection.setRemoteDescription(this, signalRecvMsg.getSdp());
                break;
            case 2:
                //ice candidate
                peerConnection.addIceCandidate(signalRecvMsg.getIceCandidate());
                break;
            // Codes 3 and 4 fall through with no action, as does any unlisted code.
            case 3:
                break;
            case 4:
                break;
        }
    }

    //peerconnection.observer
    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        // State changes in this group are only logged; failures reach the listener through the
        // socket and SDP callbacks instead.
        CLog.i(TAG, "onSignalingChange");
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        CLog.i(TAG, "onIceConnectionChange");
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        CLog.i(TAG, "onIceConnectionReceivingChange");
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        CLog.i(TAG, "onIceGatheringChange");
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // Each locally gathered candidate is trickled to the server as soon as it appears, rather
        // than waiting for gathering to finish.
        CLog.i(TAG, "onIceCandidate");
        //发送本地ice消息给信令服务器
        String signalData=signalMsgUtils.getCandidateSignalData(iceCandidate);
        wsClient.send(signalData);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        CLog.i(TAG, "onIceCandidatesRemoved");
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // Only the first video track and the first audio track of the stream are used.
        CLog.i(TAG, "onAddStream : " + mediaStream.toString());
        //添加流
        List<VideoTrack> remoteVideoTracks = mediaStream.videoTracks;
        if (remoteVideoTracks != null && remoteVideoTracks.size() > 0) {
            VideoTrack remoteVideoTrack = remoteVideoTracks.get(0);
            if (remoteVideoTrack != null) {
                // Frames go straight to the view set up in initSurfaceview.
                remoteVideoTrack.addSink(remoteSurfaceView);
            }
        }

        List<AudioTrack> remoteAudioTracks = mediaStream.audioTracks;
        if (remoteAudioTracks != null && remoteAudioTracks.size() > 0) {
            AudioTrack remoteAudioTrack = remoteAudioTracks.get(0);
            if (remoteAudioTrack != null) {
                // Reads the gain from the "params" preferences with a default of 1, widened to the
                // double that setVolume takes; a stored 0 gives silence, and a stored 2 doubles
                // the gain.
                int volume = SPUtils.getInstance("params").getInt("volume", 1);
                remoteAudioTrack.setVolume(volume);
            }
        }

    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        CLog.i(TAG, "onRemoveStream");

    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        CLog.i(TAG, "onDataChannel");

    }

    @Override
    public void onRenegotiationNeeded() {
        CLog.i(TAG, "onRenegotiationNeeded");

    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        // Only logs; tracks are attached in onAddStream.
        CLog.i(TAG, "onAddTrack");

    }

    //sdpobserver
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Called for the offer requested in createLocalPeerConnection.
        CLog.i(TAG, "onCreateSuccess");

        // The SDP sent below is the callback argument: the local description is set
        // asynchronously, so reading it back here could give null.
        peerConnection.setLocalDescription(this, sessionDescription);
        //信令服务器
        String signalData = signalMsgUtils.getSdpSignalData(sessionDescription);
        wsClient.send(signalData);
    }

    @Override
    public void onSetSuccess() {
        // Runs after each local and each remote description is set; nothing more is needed here.
        CLog.i(TAG, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        // Offer failures and description failures both pass the WebRTC error text to
        // mediaConnectError.
        CLog.i(TAG, "onCreateFailure");
        if (iHwyMediaListener != null) {
            iHwyMediaListener.mediaConnectError(s);
        }
    }

    @Override
    public void onSetFailure(String s) {
        CLog.i(TAG, "onSetFailure");
        if (iHwyMediaListener != null) {
            iHwyMediaListener.mediaConnectError(s);
        }
    }

    @Override
    public void onFirstFrameRendered() {
        // Called once by the renderer when the first remote frame is drawn; no data is passed.
        if (iHwyMediaListener != null) {
            iHwyMediaListener.mediaFirstFrameSuccess(null);
        }
    }

    /**
     * Resolution changes need no handling, because the renderer keeps SCALE_ASPECT_FILL.
     */
    @Override
    public void onFrameResolutionChanged(int i, int i1, int i2) {
    }
}
