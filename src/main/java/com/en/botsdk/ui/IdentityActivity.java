/*
 * Collects the user's identity attributes in a list of input fields, submits them to the bot over
 * the shared Socket.IO connection, and closes once the server replies with a successful identity
 * result. onCreate wires things in a fixed order: first preferences, the socket and the
 * bot_response listener, then the intent's attribute list, then the adapter built on that list,
 * then the button handlers. Each field edit updates attributeValues and emptyAttributeNames, and
 * the continue button reads them to either show a mandatory-input error or send a user_msg. The
 * bot_response listener finishes the screen on login success, signalling a socket reconnect when
 * the user id changed, and shows the server's error text on failure. Back and skip both finish
 * with a SkipLogin result.
 */
package com.en.botsdk.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.en.botsdk.AttributeAdapter;
import com.en.botsdk.AttributeTextListener;
import com.en.botsdk.R;
import com.en.botsdk.base.SocketProvider;
import com.en.botsdk.models.BotResponseMessageModel;
import com.en.botsdk.models.BotResponseModel;
import com.en.botsdk.models.IdentitySubmitMessageModel;
import com.en.botsdk.models.MessageAckModel;
import com.en.botsdk.ui.models.Action;
import com.en.botsdk.ui.models.Attribute;
import com.en.botsdk.ui.models.ClientResponseSubmitModel;
import com.en.botsdk.ui.models.Data;
import com.en.botsdk.ui.models.IdentityServerMessage;
import com.en.botsdk.ui.models.User;
import com.en.botsdk.ui.models.UserMessage;
import com.en.botsdk.util.BotUtils;
import com.en.botsdk.util.ViewExtensionsKt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdentityActivity extends AppCompatActivity implements AttributeTextListener {
    /**
     * Sequence number sent as the ack of the next user_msg. It is seeded from the "messageCounter"
     * extra and bumped after each send attempt.
     */
    private int messageCounter;
    private Socket socket;
    private Emitter.Listener botResponseListener;
    private final String tag = IdentityActivity.class.getSimpleName();

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Acks of identity responses already handled. A bot_response whose ack is in here is dropped
     * before any other processing, so a redelivered login result is not acted on twice.
     */
    private final HashSet<String> receivedAcks = new HashSet<>();
    private final ChatBotConfig chatBotConfig = ChatBotConfig.getInstance();
    private AttributeAdapter adapter;
    private String title;
    private boolean skipLogin;
    /**
     * Display names of fields that were cleared. Only its emptiness is read, by the continue
     * button.
     */
    private final ArrayList<String> emptyAttributeNames = new ArrayList<>();
    /**
     * Attribute id to entered text. submitIdentity sends this live map itself as the params.
     */
    private final HashMap<String,String> attributeValues = new HashMap<>();
    /**
     * Replaced by the intent's list in initFromIntent. It stays empty if the intent carries no
     * "Attributes" extra or preferences were not opened.
     */
    private ArrayList<Attribute> attributeList = new ArrayList<>();


    /**
     * Lazily builds an id-to-view map. A view found once is served from the map. A lookup that
     * found nothing stores null, and because get then returns null, the next call searches again.
     */
    public View findCachedView(int id) {
        View view;
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        if (viewCache.get(id) == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        } else {
            view = (View) viewCache.get(id);
        }
        return view;
    }
    private HashMap viewCache;

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult, so the caller still receives the SkipLogin flag.
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(ChatBotConfig.getInstance().getBotName());//for setting custom title
        }

        setContentView(R.layout.activity_identity);

        // Order matters here. initDependencies opens preferences, which initFromIntent (run inside
        // setupRecyclerView) needs before it will load attributeList. setupAdapter must come after
        // that, or the adapter would be bound to the empty initial list.
        initDependencies();

        setupRecyclerView();

        setupAdapter();

        setupListeners();
    }

    private void sendUserMessage(final IdentitySubmitMessageModel message) {
        // serializeNulls writes null fields as explicit JSON nulls instead of omitting them. The
        // string is then re-parsed into a JSONObject so the socket sends an object rather than a
        // string.
        final Gson gson = new GsonBuilder().serializeNulls().create();
        String userMessageJson = gson.toJson(message);
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(userMessageJson);
            if (socket != null) {
                // NoOpAction is the acknowledgement callback, so the server's ack for user_msg
                // arrives and is ignored.
                socket.emit("user_msg", jsonObject, NoOpAction.INSTANCE);
            }

            // Incremented even when the socket is null and nothing was emitted, but not when JSON
            // parsing throws.
            messageCounter++;

            Log.d(tag, "SENDING User message");
        } catch (JSONException e) {
            Log.e(tag, "Exception ", e);
        }
    }

    private void setupRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(this);

        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_attributes);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(llm);
        }

        initFromIntent();
    }

    private void registerBotResponseListener() {
        // The socket library invokes this callback, so every view change and finish is posted with
        // runOnUiThread. Only messages of type "identity" are acted on. Other types are parsed and
        // then dropped without an ack.
        botResponseListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if (args != null && args.length != 0) {
                    final String messageFromServer = args[0].toString();
                    Log.d(tag, "onBotResponse : " + messageFromServer);
                    BotResponseModel messageFromBot;
                    try {
                        messageFromBot = new Gson().fromJson(messageFromServer, BotResponseModel.class);
                    } catch (Exception e) {
                        Log.e(tag, "Exception ", e);
                        return;
                    }
                    if (messageFromBot == null) {
                        Log.e(tag, "messageFromBot is null ");
                        return;
                    }
                    BotResponseMessageModel botMessage = messageFromBot.getMessage();

                    // The duplicate check runs before the null-body check, so a repeated ack is
                    // dropped even when its message is empty.
                    if (messageFromBot.getAck() != null && receivedAcks.contains(messageFromBot.getAck())) {
                        Log.e(tag, " ack already present " + messageFromBot.getAck());
                        return;
                    }
                    if (botMessage == null) {
                        Log.e(tag, "botMessage is null ");
                        return;
                    }

                    final long messageDate = System.currentTimeMillis();

                    final UserMessage message = new UserMessage();
                    message.setSender(new User(chatBotConfig.getBotName())); //Receiver
                    message.setMessageType(botMessage.getType());
                    message.setDate(messageDate);
                    String messageType = botMessage.getType();

                    if("identity".equals(messageType)) {
                        //Handling Login Response Message
                        IdentityServerMessage parsedMessage = null;
                        try {
                            final Gson gson = new Gson();
                            // Round-trips botMessage through JSON to read it as an
                            // IdentityServerMessage. If parsing fails, parsedMessage stays null
                            // and matches neither the success nor the failure branch, but the ack
                            // below is still sent.
                            String json = gson.toJson(botMessage);
                            parsedMessage = gson.fromJson(json, IdentityServerMessage.class);
                        } catch (Exception e) {
                            Log.e(tag, "Exception ", e);
                        }
                        final IdentityServerMessage identityMessage = parsedMessage;
                        if (identityMessage != null && identityMessage.getData() != null && identityMessage.getData().isLoginSuccess()) {
                            //Change the userID if required
                            final ChatBotConfig config = ChatBotConfig.getInstance();
                            final String currentUserId = config.getUserId();
                            // Only a changed user id forces a reconnect: the new id is stored in
                            // ChatBotConfig, the shared socket is disconnected, and the result
                            // carries IS_SOCKET_RECONNECT=true. With an unchanged id the screen
                            // closes without a result being set here.
                            if (!TextUtils.equals(currentUserId, identityMessage.getData().getUserId())) {

                                ChatBotConfig chatBotConfig = ChatBotConfig.getInstance();
                                String logInUserId = identityMessage.getData().getUserId();
                                chatBotConfig.setUserId(logInUserId);

                                //Disconnect current socket connection
                                SocketProvider.Companion.getInstance().disconnect();

                                // This runnable is posted before the finish runnable below, so on
                                // the UI thread setResult runs before finish.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        //Tell the caller that the socket has to be reconnected
                                        final Intent intent = new Intent();
                                        intent.putExtra("IS_SOCKET_RECONNECT",true);
                                        setResult(RESULT_OK, intent);
                                    }
                                });
                            }

                            //close the login activity
                          runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    IdentityActivity.this.finish();
                                }
                            });
                        }
                        //Login is Failure
                        else if (identityMessage != null && identityMessage.getData() != null && identityMessage.getData().getErrorMessage() != null) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    Data data = identityMessage.getData();
                                    displayError(false, data != null ? data.getErrorMessage() : null);
                                }
                            });
                        }

                        String messageReceivedAck = messageFromBot.getAck();
                        // send a message received ack to server
                        if (messageReceivedAck == null || "null".equals(messageFromBot.getAck())) {
                            return;
                        }
                        // The ack is recorded only after the response was handled, right before it
                        // is acknowledged.
                        receivedAcks.add(messageReceivedAck);
                        final String ack = messageFromBot.getAck();
                        final int botRef = messageFromBot.getBot_ref();
                        ChatBotConfig config = ChatBotConfig.getInstance();
                        final String userId = config.getUserId();
                        sendMessageReceivedAck(ack, botRef, userId);
                    }

                }
            }
        };
        if (socket != null) {
            socket.on("bot_response", botResponseListener);
        }
    }

    /**
     * Tells the server an identity response arrived. It echoes the response's ack and bot_ref with
     * the current user id, already updated if this login changed it, plus the bot key. Emitted
     * with no callback.
     */
    private void sendMessageReceivedAck(String ack, int botRef, String userId) {
        MessageAckModel ackModel = new MessageAckModel();
        ackModel.setAck(ack);
        ackModel.setBot_ref(botRef);
        ackModel.setUser_id(userId);
        ackModel.setBot_key(chatBotConfig.getBotId());
        final Gson messageAckGson = new GsonBuilder().serializeNulls().create();
        String messageAckJson = messageAckGson.toJson(ackModel);
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(messageAckJson);
            if (socket != null) {
                socket.emit("msg_received", jsonObject);
            }
            Log.d(tag, " sending msg_received ack " + jsonObject);

        } catch (JSONException e) {
            Log.e(tag, "Exception ", e);
        }
    }

    @Override
    public void onFieldChanged(final EditText view, int position) {
        SharedPreferences sharedPreferences = preferences;
        this.preferencesEditor = sharedPreferences != null ? sharedPreferences.edit() : null;

        String attributeValue = view.getText() != null ? view.getText().toString() : null;
        // An empty field records its display name. A non-empty one stores the text under the
        // attribute id. Clearing a field later removes the earlier value from attributeValues.
        if ("".equals(attributeValue)) {
            (this.emptyAttributeNames).add((this.attributeList.get(position)).getDisplayName());
            (this.attributeValues).remove((this.attributeList.get(position)).getAttributeId());
        } else {
            (this.attributeValues).put((this.attributeList.get(position)).getAttributeId(), (view.getText() != null ? view.getText().toString() : ""));
        }
        SharedPreferences.Editor editor = this.preferencesEditor;
        if (editor != null) {
            editor.putString((this.attributeList.get(position)).getDisplayName(), (view.getText() != null ? view.getText().toString() : null));
        }
        editor = this.preferencesEditor;
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * Finishes with RESULT_OK, and SkipLogin holds the flag read from the intent, which defaults
     * to true.
     */
    private void finishWithResult() {
        final Intent intent = new Intent();
        intent.putExtra("SkipLogin", this.skipLogin);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (socket != null) {
            // The socket is SocketProvider's shared instance. Without removing the listener, it
            // would stay attached after this screen is destroyed.
            socket.off("bot_response", botResponseListener);
        }
        super.onDestroy();

    }


    private void displayError(boolean isSuccess, String errorMessage) {
        // Does nothing for a success or a null message. Otherwise it hides the spinner that the
        // continue button showed and reveals the error text.
        if (!isSuccess && errorMessage != null) {
            ProgressBar av_identtify = (ProgressBar) findCachedView(R.id.pb_identity_verification);
            if (av_identtify != null) {
                av_identtify.setVisibility(View.GONE);
            }
            TextView tv_error_message = (TextView) findCachedView(R.id.tv_error_message);
            if (tv_error_message != null) {
                tv_error_message.setVisibility(View.VISIBLE);
            }
            tv_error_message = (TextView) findCachedView(R.id.tv_error_message);
            if (tv_error_message != null) {
                tv_error_message.setText(errorMessage);
            }
        }
    }

    private void initFromIntent() {
        final Intent intent = this.getIntent();
        // Read here only to test that the extra is present. The list is read again below into the
        // field. Everything in this method is skipped when the extra is missing or preferences are
        // null.
        ArrayList<Attribute> attributeList = intent.getParcelableArrayListExtra("Attributes");
        if (attributeList != null ) {
            if (this.preferences != null) {
                Map preferencesMap = this.preferences.getAll();
                // Clears any field values saved by onFieldChanged on an earlier visit, so each
                // opening starts from an empty store.
                if (preferencesMap != null && true == !preferencesMap.isEmpty()) {
                    this.preferencesEditor = (this.preferences != null ? this.preferences.edit() : null);
                    if (this.preferencesEditor != null) {
                        this.preferencesEditor.clear();
                    }
                    if (this.preferencesEditor != null) {
                        this.preferencesEditor.apply();
                    }
                }
                this.attributeList = intent.getParcelableArrayListExtra("Attributes");
                // A missing SkipLogin extra means the screen can be skipped. When it is false, the
                // skip link is hidden.
                this.skipLogin = intent.getBooleanExtra("SkipLogin", true);
                if (!this.skipLogin) {
                    TextView tv_skip_identity = (TextView) this.findCachedView(R.id.tv_skip_identity);
                    ViewExtensionsKt.hideView(tv_skip_identity);
                }
                this.title = intent.getStringExtra("Title");
                TextView t_Identitytitle = (TextView) this.findCachedView(R.id.tv_identity_title);
                if (t_Identitytitle != null) {
                    t_Identitytitle.setText(this.title);
                }
                final ChatBotConfig configIdentity = ChatBotConfig.getInstance();
                final String fontIdentity = configIdentity.getThemeFont();
                final ChatBotConfig chatBotConfig = ChatBotConfig.getInstance();
                final String fontWeightIdentity = chatBotConfig.getFontWeight();
                String currentFont = fontIdentity;
                // The custom typeface is applied to the title, continue button and skip link only
                // when the theme font string is non-empty. An empty string keeps the layout's
                // fonts.
                boolean customFontIdentity = (currentFont.length() > 0);
                if (customFontIdentity) {
                    TextView t_IdentityFont = (TextView) this.findCachedView(R.id.tv_identity_title);
                    t_IdentityFont.setTypeface(BotUtils.loadFont(this, fontIdentity, fontWeightIdentity));
                    Button b_buttonFont = (Button) this.findCachedView(R.id.btn_continue);
                    b_buttonFont.setTypeface(BotUtils.loadFont(this, fontIdentity, fontWeightIdentity));
                    TextView t_IdentitySkip = (TextView) this.findCachedView(R.id.tv_skip_identity);
                    t_IdentitySkip.setTypeface(BotUtils.loadFont(this, fontIdentity, fontWeightIdentity));
                }
            }
        }
    }

    private void setupAdapter() {
        AttributeAdapter attributeAdapter = new AttributeAdapter(this, this.attributeList,this);
        adapter = (attributeAdapter);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_attributes);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    private void initDependencies() {
        this.preferences = this.getSharedPreferences("Attributes", MODE_PRIVATE);
        final Intent intent = this.getIntent();
        messageCounter = intent.getIntExtra("messageCounter", 0);
        socket = SocketProvider.Companion.getInstance().getSocket();
        // With a null socket no listener is attached, so no reply is handled and the screen never
        // closes by itself.
        this.registerBotResponseListener();
    }

    private void setupListeners() {
        TextView tv_skip_identity = (TextView) this.findCachedView(R.id.tv_skip_identity);
        if (tv_skip_identity != null) {
            tv_skip_identity.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View it) {
                    IdentityActivity.this.finishWithResult();
                }
            });
        }
        Button btn_continue = (Button) this.findCachedView(R.id.btn_continue);
        if (btn_continue != null) {
            btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View it) {
                    final StringBuilder attributeDisplay;
                    int index = 0;
                    String next, mandatory;
                    // There are three outcomes. If no field was ever edited, an error lists every
                    // attribute. If at least one value is present, the spinner shows and the form
                    // is submitted. If fields were only cleared and no value is left, the tap does
                    // nothing.
                    if (IdentityActivity.this.emptyAttributeNames.size() == 0 && IdentityActivity.this.attributeValues.size() == 0) {
                        TextView tv_error_message = (TextView) IdentityActivity.this.findCachedView(R.id.tv_error_message);
                        if (tv_error_message != null) {
                            tv_error_message.setVisibility(View.VISIBLE);
                        }
                        attributeDisplay = new StringBuilder();
                        // Joins all names but the last with commas: Name, Email, Phone gives
                        // "Input mandatory for Name,Email,Phone". The last element is read at
                        // size - 1 only when attributeList is non-empty.
                        for (; index <= IdentityActivity.this.attributeList.size() - 2; index += 1) {
                            next = (IdentityActivity.this.attributeList.get(index)).getDisplayName();
                            attributeDisplay.append((next));
                            mandatory = ",";
                            attributeDisplay.append((mandatory));
                        }
                        if (!IdentityActivity.this.attributeList.isEmpty()) {
                            final String lastAttribute = (IdentityActivity.this.attributeList.get(IdentityActivity.this.attributeList.size() - 1)).getDisplayName();
                            attributeDisplay.append((lastAttribute));
                        }
                        final String nextString = "Input mandatory for ";
                        final String errorMessage = (nextString) + (attributeDisplay);
                        final TextView tv_error_textview = (TextView) IdentityActivity.this.findCachedView(R.id.tv_error_message);
                        if (tv_error_textview != null) {
                            tv_error_textview.setText((errorMessage));
                        }
                    } else if (IdentityActivity.this.attributeValues.size() > 0) {
                        ProgressBar pb_indentity_progress_bar = (ProgressBar) IdentityActivity.this.findCachedView(R.id.pb_identity_verification);
                        if (pb_indentity_progress_bar != null) {
                            pb_indentity_progress_bar.setVisibility(View.VISIBLE);
                        }
                        // Passes the live map, so the params sent are the values as of this tap.
                        IdentityActivity.this.submitIdentity(IdentityActivity.this.attributeValues);
                    }
                }
            });
        }
    }

    private void submitIdentity(HashMap<String, String> params) {
        // With a socket present but not connected, the submit stops with a toast. A null socket falls
        // through, and sendUserMessage then skips the emit.
        if (this.socket != null && !socket.connected()) {
            Toast.makeText(this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
            Log.e(tag, "Socket not connected. Not sending data");
            ProgressBar pb_identity_progress_bar = (ProgressBar) findCachedView(R.id.pb_identity_verification);
            if (pb_identity_progress_bar != null) {
                pb_identity_progress_bar.setVisibility(View.GONE);
            }
            return;
        }
        // The body has type "identity", an empty Action, and the attribute map as params. It is
        // wrapped with the counter as ack, the bot id, the user id, and the user data as key.
        final ClientResponseSubmitModel clientMessage = new ClientResponseSubmitModel();
        clientMessage.setAction(new Action());
        clientMessage.setParams(params);
        clientMessage.setType("identity");

        final IdentitySubmitMessageModel userMessage = new IdentitySubmitMessageModel();
        // Uses the counter's value before sendUserMessage increments it.
        userMessage.setAck(messageCounter);
        userMessage.setBot_key(chatBotConfig.getBotId());
        userMessage.setMessage(clientMessage);
        userMessage.setUser_id(chatBotConfig.getUserId());
        userMessage.setKey(chatBotConfig.getUserData());
        this.sendUserMessage(userMessage);
    }
}
