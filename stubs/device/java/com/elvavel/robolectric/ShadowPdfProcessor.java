// A stand-in for the device's PDF renderer (a Robolectric shadow); see the class comment.
package com.elvavel.robolectric;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the platform's PDF engine behind android.graphics.pdf.PdfRenderer (PdfProcessor over the
 * native PDFium library, which a Robolectric device has not got). It reads the document the renderer is
 * given: a file that is not a PDF is refused as the platform refuses it; the pages are the document's
 * page objects, sized by its media box; rendering a page draws, in black on what the bitmap holds, the
 * words that the document's text operators ("x y Td (words) Tj") show on its first page.
 */
@Implements(className = "android.graphics.pdf.PdfProcessor", minSdk = 35, isInAndroidSdk = false)
public class ShadowPdfProcessor {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*[-\\d.]+\\s+[-\\d.]+\\s+([\\d.]+)\\s+([\\d.]+)\\s*]");
    private static final Pattern TEXT = Pattern.compile("([-\\d.]+)\\s+([-\\d.]+)\\s+Td\\s*\\((.*?)\\)\\s*Tj");

    private String document;
    private int pages;
    private int width = 612;
    private int height = 792;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // The descriptor stays open: the renderer closes it.
        InputStream in = new FileInputStream(input.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        document = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!document.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        for (Matcher page = PAGE.matcher(document); page.find(); ) {
            pages++;
        }
        Matcher box = MEDIA_BOX.matcher(document);
        if (box.find()) {
            width = (int) Double.parseDouble(box.group(1));
            height = (int) Double.parseDouble(box.group(2));
        }
    }

    @Implementation
    protected int getNumPages() {
        return pages;
    }

    @Implementation
    protected int getPageWidth(int index) {
        return width;
    }

    @Implementation
    protected int getPageHeight(int index) {
        return height;
    }

    @Implementation
    protected void retainPage(int index) {
    }

    @Implementation
    protected void releasePage(int index) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
    }

    @Implementation
    protected void renderPage(int index, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean renderFormFields) {
        if (index != 0) {
            return;
        }
        float scale = bitmap.getWidth() / (float) width;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18 * scale);
        Canvas canvas = new Canvas(bitmap);
        for (Matcher text = TEXT.matcher(document); text.find(); ) {
            canvas.drawText(text.group(3), Float.parseFloat(text.group(1)) * scale,
                    (height - Float.parseFloat(text.group(2))) * scale, paint);
        }
    }
}
