/*
 * Connects the chat SDK to a socket.io socket and turns socket events into LiveData updates.
 * connect takes the shared socket, creates one listener object per event, registers them and opens
 * the connection; the listeners post payloads or flags to LiveData holders that the UI observes.
 * Outgoing data is emitted as JSONObject on "ask_userid" and "user_msg". Branding refresh is
 * handed to BrandingElementProvider, and attachments go through MultipartUploader on a background
 * thread. removeListeners disconnects and unregisters the same listener instances, and reconnect
 * reopens the socket with whatever listeners are still registered.
 */
package com.en.botsdk.repository;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.en.botsdk.base.SocketProvider;
import com.en.botsdk.branding.BrandingElementProvider;
import com.en.botsdk.branding.MultipartUploader;
import com.en.botsdk.models.AskUserIdResponse;
import com.en.botsdk.models.FileUploadResponse;
import com.en.botsdk.ui.ChatBotConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.URISyntaxException;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one socket from SocketProvider, registers a handler per event name, and hands event
 * payloads to the MutableLiveData holders returned by the getters.
 */
public final class ChatRepository {

    private final Context context;

    /**
     * Kept in fields because off() removes a listener only when given the same instance that was
     * passed to on().
     */
    private Emitter.Listener onConnectListener;
    private Emitter.Listener onDisconnectListener;
    private Emitter.Listener onConnectErrorListener;
    private Emitter.Listener onAskUserIdListener;
    private Emitter.Listener onGotUserIdListener;
    private Emitter.Listener onBotResponseListener;
    private Emitter.Listener onUpgradeListener;
    private Emitter.Listener onWelcomeMsgListener;

    private final String tag = ChatRepository.class.getSimpleName();
    /**
     * When the singleton returns null, the constructor skips connecting and the socket stays null.
     */
    private final ChatBotConfig config = ChatBotConfig.getInstance();

    private Socket socket;

    /**
     * Listeners run on the socket's thread, so these holders are updated with postValue.
     */
    private final MutableLiveData<Object[]> botResponseLiveData = new MutableLiveData<>();
    private final MutableLiveData<Object[]> welcomeMsgLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> connectErrorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> connectedLiveData = new MutableLiveData<>();

    public ChatRepository(Context context) {
        this.context = context;

        if (this.config != null) {
            try {
                // A bad server URL is only logged; the socket stays null and every null-guarded
                // socket call is then skipped.
                connect();
            } catch (URISyntaxException e) {
                Log.e(this.tag, "Exception in Server url " + e);
            }
        }
    }

    /**
     * Each call builds new listener objects and registers them again; calling it twice without
     * removeListeners leaves two sets attached, and each event is then handled twice.
     */
    public final void connect() throws URISyntaxException {
        this.socket = SocketProvider.Companion.getInstance().getSocket();
        this.addListeners();
    }

    /**
     * Opens the socket connection again. Does nothing when no socket was obtained.
     */
    public final void reconnect() {
        // Reuses the listeners already registered; after removeListeners the socket connects but
        // no events reach the LiveData holders.
        if (this.socket != null) {
            Socket socket = this.socket;
            socket.connect();

        }
    }

    private final void addListeners() {
        // Must run first, since the listener fields are null until created and on() would register
        // null.
        this.createListeners();

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.on("connect", this.onConnectListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.on("disconnect", this.onDisconnectListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.on("connect_error", this.onConnectErrorListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            // A timeout is treated like a connection error and goes to the same listener.
            socket.on("connect_timeout", this.onConnectErrorListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            Emitter.Listener listener = this.onAskUserIdListener;
            socket.on("ask_userid", listener);

        }

        if (this.socket != null) {
            Socket socket = this.socket;
            Emitter.Listener listener = this.onGotUserIdListener;
            socket.on("got_userid", listener);

        }

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.on("bot_response", this.onBotResponseListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.on("upgrades", this.onUpgradeListener);
            socket.on("welcome_msg", this.onWelcomeMsgListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            // The connection is opened last, so every handler is attached before the first event
            // can arrive.
            socket.connect();
        }
    }

    private final void createListeners() {

        this.onConnectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d(ChatRepository.this.tag, "Connected");
                // postValue, not setValue, because this callback can run off the main thread.
                ChatRepository.this.getConnectedLiveData().postValue(true);
            }
        };

        this.onDisconnectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d(ChatRepository.this.tag, "disconnected");
            }
        };

        this.onConnectErrorListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e(ChatRepository.this.tag, "Error connecting OnConnect Error");
                ChatRepository.this.getConnectErrorLiveData().postValue(true);
            }
        };

        this.onAskUserIdListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The server's request for identity is answered at once by emitting the
                // config-based payload back.
                ChatRepository.this.sendAskUserId();
            }
        };

        this.onGotUserIdListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d(ChatRepository.this.tag, "onGotUserId");
            }
        };

        this.onBotResponseListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The whole argument array is posted unchanged; observers pick the payload out of
                // it.
                ChatRepository.this.getBotResponseLiveData().postValue(args);
            }
        };

        this.onUpgradeListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                Log.d(ChatRepository.this.tag, "onUpgrade");
            }
        };

        this.onWelcomeMsgListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ChatRepository.this.getWelcomeMsgLiveData().postValue(args);
            }
        };
    }

    public final void sendAskUserId() {

        AskUserIdResponse askUserIdResponse = new AskUserIdResponse(config);
        // serializeNulls keeps null fields as JSON null so the payload always carries every field.
        // The Gson string is re-parsed into a JSONObject, which socket.io sends as a JSON object
        // instead of a string.
        String data = (new GsonBuilder()).serializeNulls().create().toJson(askUserIdResponse);
        Log.d(this.tag, " " + data);

        JSONObject json = null;
        try {
            json = new JSONObject(data);
            if (this.socket != null) {
                this.socket.emit("ask_userid", json);
            }
            // Logged even when the socket is null and nothing was emitted.
            Log.d(this.tag, "sending ask_userid " + json);
        } catch (JSONException e) {
            Log.e(this.tag, "Exception ", e);
        }
    }

    public final void sendUserMessage(String json) {
        try {
            // A string that is not a JSON object is logged and the message is dropped.
            JSONObject userMessage = new JSONObject(json);

            if (this.socket != null) {
                this.socket.emit("user_msg", userMessage);
            }
        } catch (JSONException e) {
            Log.e(this.tag, "Exception ", e);
        }
    }

    public final void removeListeners() {
        if (this.socket != null) {
            Socket socket = this.socket;
            // Disconnects before unregistering, so no handler fires during the teardown below.
            socket.disconnect();
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.off("connect", this.onConnectListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.off("disconnect", this.onDisconnectListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.off("connect_error", this.onConnectErrorListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.off("connect_timeout", this.onConnectErrorListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            Emitter.Listener listener = this.onAskUserIdListener;
            socket.off("ask_userid", listener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            Emitter.Listener listener = this.onGotUserIdListener;
            socket.off("got_userid", listener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.off("bot_response", this.onBotResponseListener);
        }

        if (this.socket != null) {
            Socket socket = this.socket;
            socket.off("upgrades", this.onUpgradeListener);
            socket.off("welcome_msg", this.onWelcomeMsgListener);
        }

    }

    public final void fetchBranding(MutableLiveData<Boolean> brandingApiLiveData) {

        // A new provider is made on each call; its result arrives through the holder passed in,
        // not through a return value.
        BrandingElementProvider webApi = new BrandingElementProvider(brandingApiLiveData);
        webApi.refreshBranding();
    }

    public final MutableLiveData<Object[]> getBotResponseLiveData() {
        return this.botResponseLiveData;
    }

    public final Socket getSocket() {
        return this.socket;
    }

    public final MutableLiveData<Boolean> getConnectedLiveData() {
        return this.connectedLiveData;
    }

    public final MutableLiveData<Boolean> getConnectErrorLiveData() {
        return this.connectErrorLiveData;
    }

    public final MutableLiveData<Object[]> getWelcomeMsgLiveData() {
        return this.welcomeMsgLiveData;
    }

    /**
     * Returns an empty holder at once and uploads on a new thread per call. The holder is set to
     * the parsed FileUploadResponse when the server answers 200 and the body parses; otherwise it
     * is set to null, so the caller learns that the upload failed.
     */
    public final MutableLiveData<FileUploadResponse> uploadAttachment(Uri uri) {

        // A one-element array lets the anonymous Runnable store its result, since captured locals
        // must be effectively final.
        final FileUploadResponse[] fileUploadResponse = new FileUploadResponse[1];
        final MutableLiveData<FileUploadResponse> uploadResponseLiveData = new MutableLiveData<>();


        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String charSet = "UTF-8";
                // Only the path is added here; MultipartUploader appends the query string.
                String requestURL = config.getBaseUrl() + "/v1.0/customer/attachment";


                String response = null;

                try {
                    MultipartUploader multipart = new MultipartUploader(requestURL, charSet, context);

                    // Below KitKat no file part is written, and the request carries only the
                    // closing boundary.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        multipart.addFilePart("file", null, uri);
                    }

                    response = multipart.readResponse();

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        fileUploadResponse[0] = gson.fromJson(response, FileUploadResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // Posts the parsed response, or null when the upload, the status check or the JSON
                // parse failed.
                uploadResponseLiveData.postValue(fileUploadResponse[0]);

            }
        });
        uploadThread.start();

        return uploadResponseLiveData;

    }
}
