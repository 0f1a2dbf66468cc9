/*
 * Every draw and every touch first rebuilds the text layout and one shared matrix that maps the
 * text box, centred on (layoutX, layoutY), into view pixels. Touches are mapped back through the
 * inverse of that matrix, so hit tests run in unrotated, unscaled box space. Setters store a value
 * and invalidate the view, and the next draw picks the value up. A touch-down outside the box
 * returns false, which lets the touch reach whatever lies below.
 */
package com.evnerel.textSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A text sticker the size of the frame: draws its text with its Font around (layoutX, layoutY),
 * rotated and scaled. Dragging moves it, a tap asks to edit it, and with the help box shown the
 * circle at its top-left corner deletes it.
 */
public class TextStickerView extends View {

    /**
     * Callbacks fired from onTouchEvent; onSelect and then onTouch fire together on each
     * touch-down inside the box.
     */
    public interface OperationListener {
        void onDelete(TextStickerView document);

        void onEdit(TextStickerView document);

        void onSelect(TextStickerView document);

        void onTouch(TextStickerView document);

        void onUnselect(TextStickerView document);
    }

    /**
     * Measured in box space, so on screen the circle grows with scale; at scale 2 it covers 48 px.
     */
    private static final float DELETE_RADIUS = 24;

    /**
     * Fixed measured size, so the view covers the whole frame and receives every touch in it.
     */
    private final int frameWidth, frameHeight;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF box = new RectF();
    private String text = "";
    /**
     * layoutX and layoutY are the box centre in view pixels. rotateAngle is in degrees, turned
     * about that centre, and scale applies to both axes.
     */
    private float layoutX, layoutY, rotateAngle, scale = 1, letterSpacing, lineSpacing;
    /**
     * opacity is a paint alpha from 0 to 255. The paddings widen the box only; the text is shifted
     * by paddingLeft alone.
     */
    private int paddingLeft, paddingRight, opacity = 255;
    private boolean underLine, strikethrough, inEdit, showHelpBox, moved;
    private Font font = new Font();
    private Layout.Alignment align = Layout.Alignment.ALIGN_CENTER;
    private OperationListener operationListener;
    /**
     * Finger position of the last applied drag step, in view coordinates.
     */
    private float lastX, lastY;

    public TextStickerView(Context context, int frameWidth, int frameHeight) {
        super(context);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        boxPaint.setStrokeWidth(3);
        boxPaint.setColor(Color.WHITE);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setLayoutX(float layoutX) {
        this.layoutX = layoutX;
        invalidate();
    }

    public void setLayoutY(float layoutY) {
        this.layoutY = layoutY;
        invalidate();
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        invalidate();
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        invalidate();
    }

    public void setFont(Font font) {
        this.font = font;
        invalidate();
    }

    public void changeFont(Typeface typeface) {
        font.setTypeface(typeface);
        invalidate();
    }

    public void changeColor(int color) {
        font.setColor(color);
        invalidate();
    }

    public void setAlign(Layout.Alignment align) {
        this.align = align;
        invalidate();
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        invalidate();
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
        invalidate();
    }

    public void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
        invalidate();
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        invalidate();
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setShowHelpBox(boolean showHelpBox) {
        this.showHelpBox = showHelpBox;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(frameWidth, frameHeight);
    }

    /** Lays out the text with the current font and places its box around (layoutX, layoutY). */
    private StaticLayout buildLayout() {
        textPaint.setTypeface(font.getTypeface());
        textPaint.setColor(font.getColor());
        textPaint.setTextSize(font.getSize());
        textPaint.setAlpha(opacity);
        textPaint.setUnderlineText(underLine);
        textPaint.setStrikeThruText(strikethrough);
        textPaint.setLetterSpacing(letterSpacing);
        // Rounded up and at least 1, so empty text still gets a positive layout width.
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(align).setLineSpacing(lineSpacing, 1f).build();
        // The box in box space: origin at its top-left, with width covering the text plus both
        // paddings.
        box.set(0, 0, width + paddingLeft + paddingRight, layout.getHeight());
        matrix.reset();
        // The steps are applied in this order: centre the box on the origin, scale it, rotate it
        // about its centre, then move the centre to (layoutX, layoutY). Example: a 200x80 box at
        // scale 1, angle 0 and layout (300, 400) has its top-left at (200, 360).
        matrix.postTranslate(-box.width() / 2, -box.height() / 2);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotateAngle);
        matrix.postTranslate(layoutX, layoutY);
        return layout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw because any setter may have changed the text, the paint or the
        // matrix.
        StaticLayout layout = buildLayout();
        canvas.save();
        canvas.concat(matrix);
        if (showHelpBox) {
            boxPaint.setStyle(Paint.Style.STROKE);
            // The outline and the circle are drawn under the matrix, so they rotate and scale with
            // the text. The circle sits centred on the box's top-left corner.
            canvas.drawRect(box, boxPaint);
            boxPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(0, 0, DELETE_RADIUS, boxPaint);
        }
        // Shifts the text right by paddingLeft; paddingRight remains empty space at the right
        // edge.
        canvas.translate(paddingLeft, 0);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Rebuilds so that the inverse matches the current state even if no draw has run since the
        // last change.
        buildLayout();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        // p is now the touch point in box space, where the box starts at (0, 0).
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before the box, since the circle is centred on the box's corner and half
                // of it lies outside the box. It returns without changing the selection.
                if (showHelpBox && Math.hypot(p[0], p[1]) <= DELETE_RADIUS) {
                    if (operationListener != null) operationListener.onDelete(this);
                    return true;
                }
                if (!box.contains(p[0], p[1])) {
                    if (inEdit) {
                        setInEdit(false);
                        setShowHelpBox(false);
                        if (operationListener != null) operationListener.onUnselect(this);
                    }
                    // Returning false on down means no later events of this gesture come here.
                    return false;
                }
                // Keeps the parent from taking the drag over as its own gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                if (operationListener != null) {
                    operationListener.onSelect(this);
                    operationListener.onTouch(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The threshold is 10 view pixels from lastX and lastY. These are not updated
                // before the threshold is passed, so the first step applies all movement since the
                // down. Example: a down at (50, 50) and a move to (58, 58) gives a distance of
                // about 11.3, so the centre moves by (8, 8).
                if (Math.hypot(event.getX() - lastX, event.getY() - lastY) > 10 || moved) {
                    moved = true;
                    // The delta is in view pixels and is added to the centre directly, so the
                    // sticker follows the finger whatever its rotation or scale.
                    layoutX += event.getX() - lastX;
                    layoutY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release after no drag asks to edit; a cancel falls through and changes
                // nothing.
                if (!moved && operationListener != null) operationListener.onEdit(this);
                return true;
        }
        return true;
    }
}
