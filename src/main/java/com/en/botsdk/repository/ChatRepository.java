package com.en.botsdk.repository;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.u;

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

import l.b.b.e_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one socket from SocketProvider, registers a handler per event name, and hands event
 * payloads to the u holders returned by the getters.
 */
public final class ChatRepository {

    private final Context context;

    private l.b.c.a.a_2 onConnectListener;
    private l.b.c.a.a_2 onDisconnectListener;
    private l.b.c.a.a_2 onConnectErrorListener;
    private l.b.c.a.a_2 onAskUserIdListener;
    private l.b.c.a.a_2 onGotUserIdListener;
    private l.b.c.a.a_2 onBotResponseListener;
    private l.b.c.a.a_2 onUpgradeListener;
    private l.b.c.a.a_2 onWelcomeMsgListener;

    private final String tag = ChatRepository.class.getSimpleName();
    private final ChatBotConfig config = ChatBotConfig.getInstance();

    private e_2 socket;

    private final u<Object[]> botResponseLiveData = new u<>();
    private final u<Object[]> welcomeMsgLiveData = new u<>();
    private final u<Boolean> connectErrorLiveData = new u<>();
    private final u<Boolean> connectedLiveData = new u<>();

    /**
     * Connects only when ChatBotConfig.getInstance() returned non-null. A URISyntaxException is
     * logged and swallowed, so socket stays null and every null-guarded socket call below is
     * skipped.
     */
    public ChatRepository(Context context) {
        this.context = context;

        if (this.config != null) {
            try {
                connect();
            } catch (URISyntaxException e) {
                Log.e(this.tag, "Exception in Server url " + e);
            }
        }
    }

    /**
     * The socket must be assigned before addListeners, because each registration there is guarded
     * by a null check on this field.
     */
    public final void connect() throws URISyntaxException {
        this.socket = SocketProvider.Companion.getInstance().getSocket();
        this.addListeners();
    }

    /**
     * Emits "reconnect" with a single null argument. Does nothing when no socket was obtained.
     */
    public final void reconnect() {
        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.a("reconnect", new Object[]{null});

        }
    }

    /**
     * createListeners runs first so that no null handler is registered.
     */
    private final void addListeners() {
        this.createListeners();

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.e("connect", this.onConnectListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.e("disconnect", this.onDisconnectListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            // "connect_error" and "connect_timeout" share one handler, so both show up only as
            // true in getConnectErrorLiveData.
            socket.e("connect_error", this.onConnectErrorListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.e("connect_timeout", this.onConnectErrorListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            l.b.c.a.a_2 listener = this.onAskUserIdListener;
            socket.e("ask_userid", listener);

        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            l.b.c.a.a_2 listener = this.onGotUserIdListener;
            socket.e("got_userid", listener);

        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.e("bot_response", this.onBotResponseListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.e("upgrades", this.onUpgradeListener);
            socket.e("welcome_msg", this.onWelcomeMsgListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.y();
        }
    }

    /**
     * Each call replaces all eight handler fields with new instances. removeListeners matches by
     * these current references, so only handlers from the latest call are removed.
     */
    private final void createListeners() {

        this.onConnectListener = new l.b.c.a.a_2() {
            @Override
            public void a(Object[] args) {
                Log.d(ChatRepository.this.tag, "Connected");
                ChatRepository.this.getConnectedLiveData().l(true);
            }
        };

        this.onDisconnectListener = new l.b.c.a.a_2() {
            @Override
            public void a(Object[] args) {
                Log.d(ChatRepository.this.tag, "disconnected");
            }
        };

        this.onConnectErrorListener = new l.b.c.a.a_2() {
            @Override
            public void a(Object[] args) {
                Log.e(ChatRepository.this.tag, "Error connecting OnConnect Error");
                ChatRepository.this.getConnectErrorLiveData().l(true);
            }
        };

        // The incoming arguments are not read. The server's "ask_userid" is answered by emitting
        // "ask_userid" with the config-derived payload.
        this.onAskUserIdListener = new l.b.c.a.a_2() {
            @Override
            public void a(Object[] args) {
                ChatRepository.this.sendAskUserId();
            }
        };

        this.onGotUserIdListener = new l.b.c.a.a_2() {
            @Override
            public void a(Object[] args) {
                Log.d(ChatRepository.this.tag, "onGotUserId");
            }
        };

        // The raw argument array is passed through unchanged, and consumers unpack it.
        this.onBotResponseListener = new l.b.c.a.a_2() {
            @Override
            public void a(Object[] args) {
                ChatRepository.this.getBotResponseLiveData().l(args);
            }
        };

        this.onUpgradeListener = new l.b.c.a.a_2() {
            @Override
            public void a(Object[] args) {

                Log.d(ChatRepository.this.tag, "onUpgrade");
            }
        };

        this.onWelcomeMsgListener = new l.b.c.a.a_2() {
            @Override
            public void a(Object[] args) {
                ChatRepository.this.getWelcomeMsgLiveData().l(args);
            }
        };
    }

    /**
     * serializeNulls keeps null fields as explicit JSON nulls rather than dropping them. The Gson
     * string is re-parsed because the emit below is given a JSONObject.
     */
    public final void sendAskUserId() {

        AskUserIdResponse askUserIdResponse = new AskUserIdResponse(config);
        String data = (new GsonBuilder()).serializeNulls().create().toJson(askUserIdResponse);
        Log.d(this.tag, " " + data);

        JSONObject json = null;
        try {
            json = new JSONObject(data);
            if (this.socket != null) {
                this.socket.a("ask_userid", json);
            }
            // This is logged even when there is no socket and nothing was sent.
            Log.d(this.tag, "sending ask_userid " + json);
        } catch (JSONException e) {
            Log.e(this.tag, "Exception ", e);
        }
    }

    /**
     * The input must be a JSON object string. Malformed text or a JSON array is logged and dropped
     * without emitting.
     */
    public final void sendUserMessage(String json) {
        try {
            JSONObject userMessage = new JSONObject(json);

            if (this.socket != null) {
                this.socket.a("user_msg", userMessage);
            }
        } catch (JSONException e) {
            Log.e(this.tag, "Exception ", e);
        }
    }

    /**
     * The socket field is left set, so getSocket still returns it afterwards.
     */
    public final void removeListeners() {
        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.B();
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.d("connect", this.onConnectListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.d("disconnect", this.onDisconnectListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.d("connect_error", this.onConnectErrorListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.d("connect_timeout", this.onConnectErrorListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            l.b.c.a.a_2 listener = this.onAskUserIdListener;
            socket.d("ask_userid", listener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            l.b.c.a.a_2 listener = this.onGotUserIdListener;
            socket.d("got_userid", listener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.d("bot_response", this.onBotResponseListener);
        }

        if (this.socket != null) {
            e_2 socket = this.socket;
            socket.d("upgrades", this.onUpgradeListener);
            socket.d("welcome_msg", this.onWelcomeMsgListener);
        }

    }

    /**
     * Nothing is returned here. The new provider is bound to the caller's holder.
     */
    public final void fetchBranding(u<Boolean> brandingApiLiveData) {

        BrandingElementProvider webApi = new BrandingElementProvider(brandingApiLiveData);
        webApi.refreshBranding();
    }

    public final u<Object[]> getBotResponseLiveData() {
        return this.botResponseLiveData;
    }

    public final e_2 getSocket() {
        return this.socket;
    }

    public final u<Boolean> getConnectedLiveData() {
        return this.connectedLiveData;
    }

    public final u<Boolean> getConnectErrorLiveData() {
        return this.connectErrorLiveData;
    }

    public final u<Object[]> getWelcomeMsgLiveData() {
        return this.welcomeMsgLiveData;
    }

    /**
     * Returns an empty holder at once and uploads on a new thread per call. The holder is set only
     * when the server answers 200 and the body parses as FileUploadResponse; otherwise it stays
     * unset.
     */
    public final u<FileUploadResponse> uploadAttachment(Uri uri) {

        // This is a one-element array so the anonymous Runnable can assign to it, since captured
        // locals must be effectively final.
        final FileUploadResponse[] fileUploadResponse = new FileUploadResponse[1];
        final u<FileUploadResponse> uploadResponseLiveData = new u<>();


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String charSet = "UTF-8";
                String requestURL = "https://upload.botsdk.example/v1.0/customer/attachment";


                String response = null;

                try {
                    MultipartUploader multipart = new MultipartUploader(requestURL, charSet, context);

                    // Below KITKAT no file part is added, so readResponse sends only the closing
                    // boundary.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        multipart.addFilePart("file", null, uri);
                    }

                    response = multipart.readResponse();

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // response stays null after any exception, including a non-200 status, which
                // readResponse reports as an IOException.
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        fileUploadResponse[0] = gson.fromJson(response, FileUploadResponse.class);

                        uploadResponseLiveData.l(fileUploadResponse[0]);

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        t.start();

        return uploadResponseLiveData;

    }
}
