/*
 * Sends one file to a server as a multipart/form-data POST over HTTPS and returns the response
 * body as text. The constructor opens the connection, sets headers built from values stored in
 * shared preferences, and takes the request output stream. addFilePart writes a part header as
 * text through the writer, then copies the file's raw bytes straight to the same output stream.
 * readResponse writes the closing boundary, closes the writer and reads the reply, so calls must
 * go constructor, then addFilePart, then readResponse exactly once. getFilePath turns a content
 * Uri into a file path where the URI's kind allows it; otherwise the bytes are read through the
 * content resolver.
 */
package com.en.botsdk.branding;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

public class MultipartUploader {
    private HttpsURLConnection connection;
    /**
     * Built from the clock when the instance is created: a time of 12345 gives "===12345===". It
     * appears in the Content-Type header, before each part, and in the closing "--boundary--"
     * line.
     */
    private String boundary;
    /**
     * Autoflush only acts on println-style calls, so the appends below are flushed explicitly
     * before any raw bytes go to outputStream.
     */
    private PrintWriter writer;
    private OutputStream outputStream;
    private Context context;

    public MultipartUploader(String requestURL, String charSet, Context context) throws IOException {

        this.context = context;

        SharedPreferences sharedPref = context.getSharedPreferences("user_id", Context.MODE_PRIVATE);
        // A missing key yields an empty string, so the request is still sent with empty values.
        String userId = sharedPref.getString("userId", "");
        String botRefId = sharedPref.getString("botRefId", "");
        String transactionId = sharedPref.getString("transactionId", "");

        // For userId "u1" and botRefId "7" this gives {"user_id":"u1","bot_ref":7}; the bot
        // reference is placed without quotes.
        String customInfo = "{\"user_id\":\"" + userId + "\"" + ",\"bot_ref\":" + botRefId + "}";

        this.boundary = "===" + System.currentTimeMillis() + "===";

        // Uri.Builder percent-encodes the parameters, and getEncodedQuery returns them joined as
        // "workflow=...&application=...".
        String query = (new Uri.Builder())
                .appendQueryParameter("workflow", "ENGATI_ATTACHMENT")
                .appendQueryParameter("application", "engati-bot")
                .build()
                .getEncodedQuery();
        // The query is joined with "?", so requestURL is expected to carry no query of its own.
        String finalURL = requestURL+"?"+query;

        URL url = new URL(finalURL);
        Log.e("URL", "URL : " + finalURL);
        // The cast needs an https URL; a plain http URL gives a connection of another class, and
        // the cast throws ClassCastException.
        this.connection = (HttpsURLConnection)url.openConnection();
        this.connection.setRequestMethod("POST");
        this.connection.setUseCaches(false);
        this.connection.setDoOutput(true);
        this.connection.setRequestProperty("transactionId", transactionId);
        this.connection.setRequestProperty("timeStamp", String.valueOf((new Date()).getTime()));

        this.connection.setRequestProperty("customInfo", customInfo);
        this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.boundary);
        // Getting the output stream starts the request, so every request property has to be set
        // above this line.
        this.outputStream = this.connection.getOutputStream();
        this.writer = new PrintWriter(new OutputStreamWriter(this.outputStream, charSet), true);
    }

    /**
     * Gives null when the provider cannot open the Uri, after printing the stack trace.
     */
    private InputStream openUriStream(Uri contentUri) {
        InputStream input = null;
        try {
            input = this.context.getContentResolver().openInputStream(contentUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * Resolves a Uri to a filesystem path by its kind: document URIs by provider authority, other
     * content URIs through the _data column, file URIs by their path. Returns null when none
     * applies, which makes addFilePart fall back to the content stream.
     */
    private String getFilePath(final Context context, final Uri uri) {
        String filePath = null;
        String selection;
        String[] selectionArgs;
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {

            if (this.isRawDocument(uri)) {
                return DocumentsContract.getDocumentId(uri);
            }

            if (this.isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:Download/a.pdf" splits into type "primary" and
                // "Download/a.pdf", giving the external storage directory plus "/Download/a.pdf".
                // Other volumes fall through to the final return of null.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }

                // TODO handle non-primary volumes
            }
            // DownloadsProvider
            else if (this.isDownloadsDocument(uri)) {
                try{
                    final String id = DocumentsContract.getDocumentId(uri);

                    // A "raw:" id already holds a path: "raw:/storage/x.pdf" becomes
                    // "/storage/x.pdf".
                    if (id != null && id.startsWith("raw:")) {
                        return id.replaceFirst("raw:", "");
                    }

                    String[] contentUriPrefixesToTry = new String[]{
                            "content://downloads/public_downloads",
                            "content://downloads/my_downloads"
                    };
                    // Each downloads table is tried in turn with the numeric id appended, and the
                    // first non-null path wins. A non-numeric id makes Long.parseLong throw, which
                    // the outer catch swallows, so the method returns null.
                    for (String contentUriPrefix : contentUriPrefixesToTry) {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse(contentUriPrefix),
                                Long.parseLong(id));
                        try {
                            String path = queryDataColumn(context, contentUri, null, null);
                            if (path != null) {
                                return path;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }

            // MediaProvider
            else if (this.isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id like "image:42" selects the images table and becomes the query
                // _id=42; a type other than image, video or audio returns null.
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                else {
                    return null;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };

                return queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {

            // For these two authorities the last path segment is returned in place of a path,
            // without querying the provider.
            if (this.isGooglePhotosUri(uri) || this.isGoogleDriveUri(uri)) {
                return uri.getLastPathSegment();
            }

            return queryDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }

        return filePath;
    }

    private boolean isRawDocument(Uri uri) {
        return false;
    }

    /**
     * Reads the _data column of the first row, or returns null when there is no cursor or no row.
     * The cursor is closed on every path. A provider without _data also gives null, so the caller
     * reads through the content stream.
     */
    private String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = new String[]{ column };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(column);
                return columnIndex == -1 ? null : cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    private boolean isGoogleDriveUri(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority());
    }

    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Ends the multipart body with a CRLF and the "--boundary--" line, then closes the writer,
     * which also closes the output stream, so no part can be added afterwards. Any status other
     * than 200, 201 included, throws IOException. Body lines are joined without their line breaks.
     */
    public String readResponse() throws IOException {
        StringBuilder response = new StringBuilder();
        this.writer.append("\r\n").flush();
        this.writer.append("--").append(this.boundary).append("--").append("\r\n");
        this.writer.close();
        int status = this.connection.getResponseCode();

        if (status == HttpsURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.connection.getInputStream()));
            String line = null;

            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            this.connection.disconnect();
        } else {
            throw new IOException("Server returned non-OK status: " + status);
        }

        return response.toString();
    }

    /**
     * Writes one part: the display name comes from the provider's OpenableColumns row and the MIME
     * type from getType. Then the file bytes follow, from a resolved path when there is one and
     * from the content stream otherwise.
     */
    public void addFilePart(String fieldName, File uploadFile, Uri uri) throws IOException {
        String fileName = null;
        FileInputStream inputStream = null;

        Cursor returnCursor = this.context.getContentResolver().query(uri, null, null, null, null);
        try {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            fileName = returnCursor.getString(nameIndex);
        } finally {
            returnCursor.close();
        }

        this.writer.append("--").append(this.boundary).append("\r\n");
        this.writer.append("Content-Disposition: form-data; name=\"").append(fieldName).append("\"; filename=\"").append(fileName).append("\"").append("\r\n");
        this.writer.append("Content-Type: ").append(this.context.getContentResolver().getType(uri)).append("\r\n");
        this.writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        this.writer.append("\r\n");
        // Flushing here makes the header text reach outputStream before the raw bytes written
        // directly below.
        this.writer.flush();

        if(this.getFilePath(this.context, uri) != null){
            inputStream = new FileInputStream(this.getFilePath(this.context, uri));
        }else{
            inputStream = (FileInputStream) this.openUriStream(uri);
        }

        // Bytes are copied in 4096-byte chunks: a 10000-byte file goes as 4096, 4096, then 1808.
        byte[] buffer = new byte[4096];

        int bytesRead;
        while((bytesRead = inputStream.read(buffer)) != -1) {
            this.outputStream.write(buffer, 0, bytesRead);
        }

        this.outputStream.flush();
        inputStream.close();
        // The trailing CRLF ends the part's data so the next boundary line starts on its own line.
        this.writer.append("\r\n");
        this.writer.flush();
    }

}
