/*
 * Holds one process-wide Socket.IO client for the chat bot, built lazily from the base URL of the
 * ChatBotConfig instance fetched once in the constructor. The singleton is created when the class
 * is initialized. getSocket builds the socket on its first call and returns the same one
 * afterwards. disconnect detaches all listeners, disconnects and drops the reference, so the next
 * getSocket builds a new socket.
 */
package com.en.botsdk.base;

import android.util.Log;

import com.en.botsdk.ui.ChatBotConfig;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SocketProvider {
    public static final Companion Companion = new Companion(null);

    /**
     * Created once when the class is initialized; both getInstance routes return this object.
     */
    private static final SocketProvider instance = new SocketProvider();
    private Socket socket;
    private final String simpleName = SocketProvider.class.getSimpleName();
    private ChatBotConfig config;

    private SocketProvider() {
        Intrinsics.checkNotNullExpressionValue(this.simpleName, "SocketProvider::class.java.simpleName");
        this.config =ChatBotConfig.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Companion-style access path that returns the same singleton as the static getInstance.
         */
        public final SocketProvider getInstance() {
            return SocketProvider.getInstance();
        }
    }

    public static final SocketProvider getInstance() {
        return instance;
    }

    public final void disconnect() {
        if (this.socket != null) {
            // Listeners are removed before disconnect() is called. The reference is then cleared so the
            // next getSocket builds a fresh socket.
            this.socket.off();
        }
        if (this.socket != null) {
            this.socket.disconnect();
        }
        this.socket = null;
    }

    public final Socket getSocket() {
     // Returns null when config is null or the base URL fails to parse, so callers must check the
     // result. IO.socket only builds the client; connecting is up to the caller.
     if (this.socket == null) {
            try {
                ChatBotConfig config = this.config;
                if (config != null) {
                    this.socket= IO.socket((config != null ? config.getBaseUrl() : null));
                }
            } catch (URISyntaxException e) {
                Log.e(this.simpleName, "Exception in Server url " + e);
            }
        }
        return this.socket;
    }
}
