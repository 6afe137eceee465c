// Stand-in for barteksc android-pdf-viewer 2.8 (not served): a View that opens a PDF file with
// android.graphics.pdf.PdfRenderer and shows its pages one below the other, fitted to the view's
// width. Dragging scrolls the pages (unless swiping is off); a tap is a click. Where the renderer
// is not available (or the file cannot be opened) it shows a line of text instead. recycle()
// closes the document.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private static final int PAGE_SPACING = 8;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private float[] pageRatios = new float[0];
    private Bitmap[] pageBitmaps = new Bitmap[0];
    private int currentPage;
    private String message = "";
    private float offsetY;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean swipeEnabled = true;
    private boolean recycled = true;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public void load() {
            PDFView.this.load(file);
        }
    }

    /** False: dragging does not scroll the pages. */
    public void enableSwipe(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public int getPageCount() {
        return pageRatios.length;
    }

    /** The page at the middle of the view, from 0. */
    public int getCurrentPage() {
        return currentPage;
    }

    private void load(File file) {
        recycle();
        recycled = false;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageRatios = new float[renderer.getPageCount()];
            for (int i = 0; i < pageRatios.length; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                pageRatios[i] = page.getHeight() / (float) Math.max(1, page.getWidth());
                page.close();
            }
            pageBitmaps = new Bitmap[pageRatios.length];
            message = pageRatios.length == 0 ? "文件没有页面" : "";
        } catch (IOException | RuntimeException | LinkageError e) {
            recycle();
            message = "无法打开文件";
        }
        invalidate();
    }

    public void recycle() {
        recycled = true;
        for (Bitmap bitmap : pageBitmaps) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        pageBitmaps = new Bitmap[0];
        pageRatios = new float[0];
        currentPage = 0;
        offsetY = 0;
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException | RuntimeException | LinkageError ignored) {
            // nothing left to release
        }
        renderer = null;
        descriptor = null;
        message = "";
        invalidate();
    }

    private float pageHeight(int page) {
        return getWidth() * pageRatios[page];
    }

    private float documentHeight() {
        float height = 0;
        for (int i = 0; i < pageRatios.length; i++) {
            height += pageHeight(i) + PAGE_SPACING;
        }
        return height;
    }

    private Bitmap pageBitmap(int index) {
        Bitmap bitmap = pageBitmaps[index];
        int width = getWidth();
        if (bitmap == null || bitmap.getWidth() != width) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, Math.max(1, (int) pageHeight(index)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            PdfRenderer.Page page = renderer.openPage(index);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            pageBitmaps[index] = bitmap;
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0) {
            return;
        }
        if (renderer == null || pageRatios.length == 0) {
            canvas.drawText(message, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float top = -offsetY;
        for (int i = 0; i < pageRatios.length; i++) {
            float height = pageHeight(i);
            if (top + height > 0 && top < getHeight()) {
                canvas.drawBitmap(pageBitmap(i), 0, top, null);
            } else if (pageBitmaps[i] != null) {
                // Pages out of sight give their memory back.
                pageBitmaps[i].recycle();
                pageBitmaps[i] = null;
            }
            top += height + PAGE_SPACING;
        }
    }

    private void scrollPages(float dy) {
        float max = Math.max(0, documentHeight() - getHeight());
        offsetY = Math.max(0, Math.min(max, offsetY + dy));
        float middle = offsetY + getHeight() / 2f;
        float top = 0;
        for (int i = 0; i < pageRatios.length; i++) {
            top += pageHeight(i) + PAGE_SPACING;
            if (middle < top) {
                currentPage = i;
                break;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && swipeEnabled) {
                    scrollPages(lastY - event.getY());
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (int i = 0; i < pageBitmaps.length; i++) {
            if (pageBitmaps[i] != null) {
                pageBitmaps[i].recycle();
                pageBitmaps[i] = null;
            }
        }
    }
}
