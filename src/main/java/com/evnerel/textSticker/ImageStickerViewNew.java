/*
 * A touch-editable sticker view that draws one bitmap, or an animated Movie, through a single
 * Matrix that holds its position, scale and rotation. setBitmap (or setImageResource) rebuilds
 * that matrix from the bitmap size and the stored layoutX, layoutY and scale, and also sets the
 * scale limits and loads the handle icons, so it must run before the sticker is drawn or touched.
 * onDraw maps the four corners through the matrix, places the corner handle rects, and in edit
 * mode draws the outline, guides and handles and records positions that the getters return.
 * onTouchEvent hit-tests those rects and the mapped quad on ACTION_DOWN, then applies a translate,
 * a one-finger corner scale or a two-finger pinch to the matrix, and reports to the listeners.
 */
package com.evnerel.textSticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.MotionEventCompat;

import com.evnerel.R;

public class ImageStickerViewNew extends AppCompatImageView {


    /**
     * Frame size from setWH; in festival mode a drag turns a guide red when the guide's coordinate
     * equals half of this.
     */
    int frameWidth, frameHeight;
    /**
     * Angle in degrees from the mapped top-left corner to the first finger, as of the previous
     * event; rotation steps use the difference.
     */
    float lastRotateDegree = 0.0f;
    private float oldDis; //两指按下的间距离
    private String stickerTag, stickerPath;

    /**
     * Half the diagonal of the unscaled resource; corner-resize compares the finger distance from
     * mid against it to enforce MIN_SCALE and MAX_SCALE.
     */
    private double halfDiagonalLength;
    /**
     * Pivot for scaling and rotation; midPointToStartPoint sets it halfway between the mapped
     * top-left corner and the first finger, not at the image center.
     */
    private PointF mid = new PointF();
    /**
     * Every drawn and hit-tested position is derived from this matrix applied to the rectangle
     * (0,0)-(resourceWidth,resourceHeight).
     */
    private Matrix matrix = new Matrix();
    /**
     * scale is applied once in setBitmap and later overwritten by calculate(); initBitmaps
     * replaces both limits from the resource size.
     */
    private float scale = 0.3f, MAX_SCALE = 1.2f, MIN_SCALE = 0.5f;//缩放比例
    /**
     * Factor applied by the latest move step, which is incremental rather than cumulative;
     * setBitmap sets it to the full initial scale.
     */
    private float lastScale;
    private float rotate = 0.0f;
    /**
     * setBitmap centers the bitmap on this point and setSize scales about it; calculate() rewrites
     * it to the mapped center.
     */
    private float layoutX, layoutY;//编辑图像位置
    /**
     * Previous finger position during a drag; each move translates by the difference and then
     * stores the new position.
     */
    private float lastX;
    private float lastY;//用于移动编辑图像
    private Bitmap deleteBitmap, resizeBitmap, flipVBitmap, moveVBitmap;
    /**
     * onDraw recomputes dst_resize and dst_top from the corners on every frame; the other rects
     * start empty from init and are hit-tested with whatever bounds they hold.
     */
    private Rect dst_delete, dst_flipV, dst_resize,dst_move, dst_top;
    private int deleteBitmapWidth, deleteBitmapHeight;
    private int resizeBitmapWidth, resizeBitmapHeight;
    private int flipVBitmapWidth, flipVBitmapHeight;
    private int moveVBitmapWidth, moveVBitmapHeight;
    /**
     * mMovieStart of zero means the animation clock has not started; the first frame drawn sets
     * it.
     */
    private Movie gifMovie;
    private int mCurrentAnimationTime = 0;
    private float lastLength; // 触碰点与中心点之间的距离 ;
    /**
     * Gesture modes chosen on ACTION_DOWN or ACTION_POINTER_DOWN and cleared on up or cancel;
     * isInEdit starts true, so a new sticker shows its handles.
     */
    private boolean isInResize, isInSide, isInEdit = true;
    private long mMovieStart = 0;
    private int stickerId;
    private Bitmap mBitmap;
    private boolean isGif;
    boolean isFestival = false, isCanvasImage = false,isLabelLogo=false;
    /**
     * dialogVisible is set on every edit-mode draw and cleared by the first draw outside edit
     * mode, so getNewData fires once per deselection.
     */
    boolean notifyNewPos=false, dialogVisible;
    private ToImageEdit toImageEdit;
    private DisplayMetrics dm;
    Paint horizontalCenter, verticalCenter;
    private OperationListener operationListener;
    /**
     * Bounds used only for label logos, to stop a drag from carrying the handles past the frame.
     */
    float mainFrameHeight, mainFrameWidth;
    /**
     * Filled in by onDraw while in edit mode and returned by the getters; they keep their last
     * values once editing ends.
     */
    private float lastHeight, lastWidth, lastXPos, lastYPos;
    /**
     * x of the top edge's midpoint and y of the left edge's midpoint, set in onDraw; they match
     * the image center only while it is unrotated.
     */
    float varHorizontalCenter, varVerticalCenter;
    GetNewPos getNewPos;
    /**
     * Reference to the canvas last passed to onDraw.
     */
    Canvas canvas;
    ScrollView scrollView;
    private int mScreenWidth;
    /**
     * 设置缩放比例
     */
    private static final float BITMAP_SCALE = 1.0f;
    /**
     * Outline paint for the edit frame, a 1 px stroke that init colors transparent.
     */
    private Paint localPaint;
    /**
     * True only while a second finger is down more than 20 px from the first; it switches moves to
     * pinch scaling.
     */
    private boolean isPointerDown = false;
    /**
     * Mapped corner positions cached by each onDraw.
     */
    float topLeftX, topLeftY, topRightX, topRightY, bottomLeftX, bottomLeftY, bottomRightX, bottomRightY;
    private OutSidetouchListner outSidetouchListner;
    /**
     * Resource width at setBitmap time; the pinch limit check divides an estimated on-screen width
     * by it.
     */
    private float originWidth = 0;
    private CanvasOperationListener canvasOperationListener;



    private Paint magnifierDragPaintVerticalTop;
    private Paint magnifierDragPaintVerticalBottom;
    private Paint magnifierDragPaintVerticalMiddle;
    private Paint magnifierDragPaintHorizontalTop;
    private Paint magnifierDragPaintHorizontalBottom;
    private Paint magnifierDragPaintHorizontalMiddle;


    /**
     * Unscaled size in matrix source coordinates; setBitmap takes it from the bitmap, setDimention
     * from its arguments.
     */
    private int resourceWidth, resourceHeight;

    /**
     * Both constructors create the two center-guide paints; onDraw and the drag code use them
     * when isFestival or isCanvasImage is set.
     */
    public ImageStickerViewNew(Context context, String imagePath, float layoutX, float layoutY, float scale, float rotate, int stickerId, boolean notifyNewPos) {
        super(context);
        this.stickerPath = imagePath;
        this.layoutX = layoutX;
        this.layoutY = layoutY;
        this.lastX = layoutX;
        this.lastY = layoutY;
        this.scale = scale;
        this.rotate = rotate;
        this.stickerId = stickerId;
        this.notifyNewPos = notifyNewPos;
        verticalCenter = setPaint();
        horizontalCenter = setPaint();
        init();
    }

    /**
     * Same as the first constructor, but also stores the ScrollView so that touches on the sticker
     * can stop it from scrolling.
     */
    public ImageStickerViewNew(Context context, String imagePath, float layoutX, float layoutY, float scale, float rotate, int stickerId, boolean notifyNewPos, ScrollView scrollView) {
        super(context);
        this.stickerPath = imagePath;
        this.layoutX = layoutX;
        this.layoutY = layoutY;
        this.lastX = layoutX;
        this.lastY = layoutY;
        this.scale = scale;
        this.scrollView = scrollView;
        this.rotate = rotate;
        this.stickerId = stickerId;
        this.notifyNewPos = notifyNewPos;
        verticalCenter = setPaint();
        horizontalCenter = setPaint();
        init();
    }

    /**
     * Turns on the center guide lines in onDraw and their red highlight while dragging.
     */
    public void isFestivalLogo(boolean festivalBoolean) {
        this.isFestival = festivalBoolean;
    }

    public void setWH(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }


    /**
     * For canvas images, onDraw draws the guides and hides the move handle, resize and pinch also
     * rotate, and the canvas listener gets move and lift callbacks.
     */
    public void isCanvasImage(boolean isCanvasImage) {
        this.isCanvasImage = isCanvasImage;
    }

    /**
     * A label logo hides the delete icon, and a drag is refused once a handle is past the given
     * frame and the finger keeps going outward.
     */
    public void isLabelLogo(boolean isLabelLogo,float mainTransParentFrameHeight,float mainTransParentFrameWidth){
        this.isLabelLogo=isLabelLogo;
        this.mainFrameHeight=mainTransParentFrameHeight;
        this.mainFrameWidth=mainTransParentFrameWidth;
    }

    /**
     * layerName is passed back with each getNewData callback.
     */
    public void setListner(GetNewPos getNewPos, String layerName) {
        this.getNewPos = getNewPos;
        stickerTag = layerName;
    }

    /**
     * Called from onDraw on the first draw after the sticker leaves edit mode, when notifyNewPos
     * is set.
     */
    public interface GetNewPos {
        void getNewData(float lastXPos, float lastYPos, Bitmap bitmap, String layerName);
    }

    /**
     * When set, onDraw draws the flip icon, and a tap inside dst_flipV calls onEdit.
     */
    public interface ToImageEdit {
        void onEdit();
    }

    public void setScroll(ScrollView scroll) {
        this.scrollView = scroll;
    }


    /**
     * This is the first finger's distance from mid, not the image diagonal; with the corner at
     * (100,100) and the finger down at (300,300), mid is (200,200) and the result is about 141.4.
     */
    private float diagonalLength(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - mid.x, event.getY(0) - mid.y);
    }

    /**
     * A 3 px dashed stroke, 10 px on and 15 px off, that starts transparent; only the festival
     * drag code gives it a visible color.
     */
    private Paint setPaint() {
        Paint localPaint = new Paint();
        localPaint.setColor(Color.TRANSPARENT);
        localPaint.setAntiAlias(true);
        localPaint.setDither(true);
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeWidth(3);
        PathEffect effect2 = new DashPathEffect(new float[]{10, 15}, 1);
        localPaint.setPathEffect(effect2);
        return localPaint;
    }


    /**
     * Called by both constructors before any bitmap exists; it needs the resources for the display
     * width, while the handle icons wait for initBitmaps.
     */
    private void init() {
        dst_delete = new Rect();
        dst_resize = new Rect();
        dst_flipV = new Rect();
        dst_move = new Rect();
        dst_top = new Rect();
        localPaint = new Paint();
        localPaint.setColor(Color.TRANSPARENT);
        localPaint.setAntiAlias(true);
        localPaint.setDither(true);
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeWidth(1);
        dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        magnifierDragPaintVerticalTop = setPaint();
        magnifierDragPaintVerticalBottom = setPaint();
        magnifierDragPaintVerticalMiddle = setPaint();
        magnifierDragPaintHorizontalTop = setPaint();
        magnifierDragPaintHorizontalBottom = setPaint();
        magnifierDragPaintHorizontalMiddle = setPaint();
    }

    /**
     * 根据屏幕宽度设置缩放范围并加载按钮图标
     */
    private void initBitmaps() {
        // The limits come from the longer side and the screen width: on a 1080 px screen, 10% is
        // the integer 108, so a 540x300 resource gets MIN 108/540 = 0.2 and MAX 1080/540 = 2.0; a
        // side under 108 gives MIN 1.0 and a side over 1080 gives MAX 1.0.
        if (resourceWidth >= resourceHeight) {
            //Wide
            if (resourceWidth < mScreenWidth * 10 / 100)
                this.MIN_SCALE = 1.0f;
            else
                this.MIN_SCALE = (mScreenWidth * 10 / 100) * BITMAP_SCALE / (float) resourceWidth;

            if (resourceWidth > mScreenWidth)
                this.MAX_SCALE = 1.0f;
            else
                this.MAX_SCALE = mScreenWidth * BITMAP_SCALE / (float) resourceWidth;
        } else {
            //Hight
            if (resourceHeight < mScreenWidth * 10 / 100)
                this.MIN_SCALE = 1.0f;
            else
                this.MIN_SCALE = (mScreenWidth * 10 / 100) * BITMAP_SCALE / (float) resourceHeight;

            if (resourceHeight > mScreenWidth)
                this.MAX_SCALE = 1.0f;
            else
                this.MAX_SCALE = mScreenWidth * BITMAP_SCALE / (float) resourceHeight;
        }



        // All four handles decode the same drawable; only their sizes are used below, divided by 6
        // in onDraw to size the handle rects.
        deleteBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_resize);
        flipVBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_resize);
        resizeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_resize);
        moveVBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_resize);
        deleteBitmapWidth = (int) (deleteBitmap.getWidth() * BITMAP_SCALE);
        deleteBitmapHeight = (int) (deleteBitmap.getHeight() * BITMAP_SCALE);
        resizeBitmapWidth = (int) (deleteBitmap.getWidth() * BITMAP_SCALE);
        resizeBitmapHeight = (int) (deleteBitmap.getHeight() * BITMAP_SCALE);
        flipVBitmapWidth = (int) (flipVBitmap.getWidth() * BITMAP_SCALE);
        flipVBitmapHeight = (int) (flipVBitmap.getHeight() * BITMAP_SCALE);
        moveVBitmapWidth = (int) (moveVBitmap.getWidth() * BITMAP_SCALE);
        moveVBitmapHeight = (int) (moveVBitmap.getHeight() * BITMAP_SCALE);
    }

    private boolean isInBitmap(MotionEvent event) {
        // Maps the corners TL, TR, BR and BL in that order with x' = v0*x + v1*y + v2 and y' =
        // v3*x + v4*y + v5, so consecutive points share an edge as pointInRect expects; the
        // perspective entries are ignored.
        float[] v = new float[9];
        matrix.getValues(v);
        float x1 = v[0] * 0 + v[1] * 0 + v[2];
        float y1 = v[3] * 0 + v[4] * 0 + v[5];
        float x2 = v[0] * resourceWidth + v[1] * 0 + v[2];
        float y2 = v[3] * resourceWidth + v[4] * 0 + v[5];
        float x3 = v[0] * resourceWidth + v[1] * resourceHeight + v[2];
        float y3 = v[3] * resourceWidth + v[4] * resourceHeight + v[5];
        float x4 = v[0] * 0 + v[1] * resourceHeight + v[2];
        float y4 = v[3] * 0 + v[4] * resourceHeight + v[5];
        return pointInRect(new float[]{x1, x2, x3, x4}, new float[]{y1, y2, y3, y4}, event.getX(0), event.getY(0));
    }

    private boolean isInButton(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        // Edges count as inside.
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    private boolean isInResize(MotionEvent event) {
        int left = dst_resize.left;
        int top = dst_resize.top;
        int right = dst_resize.right;
        int bottom = dst_resize.bottom;
        // The hit box grows 20 px on every side, so a 32 px handle spanning 480..512 accepts
        // touches from 460 to 532.
        return event.getX(0) >= left - 20 && event.getX(0) <= right + 20 && event.getY(0) >= top - 20 && event.getY(0) <= bottom + 20;
    }

    /**
     * 计算两点之间的中心点
     *
     * @param point 中心点
     */
    private void midDiagonalPoint(PointF point) {
        float[] v = new float[9];
        // The midpoint of the mapped TL and BR corners is the mapped center, because the diagonals
        // of the mapped parallelogram bisect each other.
        matrix.getValues(v);
        float x1 = v[0] * 0 + v[1] * 0 + v[2];
        float y1 = v[3] * 0 + v[4] * 0 + v[5];
        float x2 = v[0] * resourceWidth + v[1] * resourceHeight + v[2];
        float y2 = v[3] * resourceWidth + v[4] * resourceHeight + v[5];
        point.set((x1 + x2) / 2, (y1 + y2) / 2);
    }

    /**
     * 计算第一个触摸点与左上角之间的中点
     *
     * @param event
     */
    private void midPointToStartPoint(MotionEvent event) {
        float[] v = new float[9];
        // Writes straight into the mid field, which the resize and pinch steps then use as their
        // pivot.
        matrix.getValues(v);
        float x1 = v[0] * 0 + v[1] * 0 + v[2];
        float y1 = v[3] * 0 + v[4] * 0 + v[5];
        float x3 = event.getX(0);
        float y3 = event.getY(0);
        mid.set((x1 + x3) / 2, (y1 + y3) / 2);
    }

    private boolean pointInRect(float[] x, float[] y, float testx, float testy) {

        // l1 to r2 are the four side lengths of the mapped quad, and l1s to r2s are the point's
        // distances to its corners.
        double l1 = Math.hypot(x[0] - x[1], y[0] - y[1]);

        double l2 = Math.hypot(x[1] - x[2], y[1] - y[2]);

        double r1 = Math.hypot(x[3] - x[2], y[3] - y[2]);

        double r2 = Math.hypot(x[0] - x[3], y[0] - y[3]);


        double l1s = Math.hypot(testx - x[0], testy - y[0]);

        double l2s = Math.hypot(testx - x[1], testy - y[1]);

        double r1s = Math.hypot(testx - x[2], testy - y[2]);

        double r2s = Math.hypot(testx - x[3], testy - y[3]);

        // p1 to p4 are semi-perimeters for Heron's formula over the four triangles formed by the
        // test point and each side.
        double p1 = (l1 + l1s + l2s) / 2;

        double p2 = (l2 + l2s + r1s) / 2;

        double p3 = (r1 + r1s + r2s) / 2;

        double p4 = (r2 + r2s + l1s) / 2;

        // For a point inside, the four triangle areas add up to the quad area l1*l2, which is a
        // rectangle area because scale and rotation keep right angles; a point outside gives a
        // larger sum, so only a difference below 0.5 square px counts as inside.
        double square = Math.abs(l1 * l2 -
                (Math.sqrt(p1 * (p1 - l1) * (p1 - l1s) * (p1 - l2s)) +
                        Math.sqrt(p2 * (p2 - l2) * (p2 - l2s) * (p2 - r1s)) +
                        Math.sqrt(p3 * (p3 - r1) * (p3 - r1s) * (p3 - r2s)) +
                        Math.sqrt(p4 * (p4 - r2) * (p4 - r2s) * (p4 - l1s))));

        return square < 0.5;
    }

    private float rotationToStartPoint(MotionEvent event) {
        // Screen y points down, so the result grows clockwise, from -180 to 180: a finger straight
        // right of the corner gives 0, and straight below gives 90.
        float[] v = new float[9];
        matrix.getValues(v);
        float x1 = v[0] * 0 + v[1] * 0 + v[2];
        float y1 = v[3] * 0 + v[4] * 0 + v[5];
        double x = event.getX(0) - x1;
        double y = event.getY(0) - y1;
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    private void setDiagonalLength() {
        // Uses the unscaled size, so a 300x400 resource gives 250 whatever the current scale.
        halfDiagonalLength = Math.hypot(resourceWidth, resourceHeight) / 2;
    }

    private float spacing(MotionEvent event) {
        // Zero unless exactly two pointers are down, so a third finger makes the pinch code treat
        // the spacing as too small and apply no scale.
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } else {
            return 0;
        }
    }

    private void updateAnimationTime() {

        // Loops the movie on the uptime clock: with a 1200 ms duration and 2500 ms elapsed the
        // frame time is 100; a zero duration becomes 1000 so the int modulo cannot divide by zero.
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int dur = gifMovie.duration();
        if (dur == 0) {
            dur = 1000;
        }
        mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
    }

    public void calculate() {
        // Reads the current transform back into the fields: the x column's length gives the scale,
        // and the skew against the x scale gives the angle, rounded to whole degrees.
        float scale, rotation;
        float[] v = new float[9];
        matrix.getValues(v);

        scale = (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y]
                * v[Matrix.MSKEW_Y]);

        rotation = Math
                .round(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X])
                        * (180 / Math.PI));

        PointF pointF = new PointF();
        midDiagonalPoint(pointF);

        // For a rotation by θ at scale s, MSKEW_X is -s·sinθ, so the atan2 gives -θ and this sign
        // flip restores θ; at 30° and scale 2 the entries are 1.732, 1 and -1, giving scale 2 and
        // rotation 30.
        rotation = rotation * -1;
        this.rotate = rotation;
        this.scale = scale;
        this.layoutX = pointF.x;
        this.layoutY = pointF.y;
    }

    public void setDimention(Bitmap bitmap, float logoWidth, float logoheight, float layoutX, float layoutY) {
        // Scales a copy of the bitmap to the given size but leaves the matrix, halfDiagonalLength
        // and the limits alone; the new layout values matter only to code that reads them later,
        // such as setBitmap and the setSize pivot.
        resourceWidth = (int) logoWidth;
        resourceHeight = (int) logoheight;
        this.mBitmap = bitmap;
        this.layoutX = layoutX;
        this.layoutY = layoutY;
        this.lastX = layoutX;
        this.lastY = layoutY;
        this.mBitmap = Bitmap.createScaledBitmap(bitmap, resourceWidth, resourceHeight, false);
        invalidate();
    }

    public void setRotate(float rotate) {
        // Stores the value and redraws; the matrix is unchanged, so the drawn angle stays the same
        // here.
        this.rotate = rotate;
        invalidate();
    }

    public void setScale(float scale) {
        // Stores the value without touching the matrix; setBitmap is the method that reads it.
        this.scale = scale;
        invalidate();
    }

    public float getLayoutLastX() {
        // Position recorded by the last edit-mode draw.
        return lastXPos;
    }

    public Bitmap getBitmaps() {
        return mBitmap;
    }

    public float getLayoutLastY() {
        return lastYPos;
    }

    public float getLastScale() {
        return lastScale;
    }

    public float getRotate() {
        return rotate;
    }

    public float getWidths() {
        return lastWidth;
    }

    public float getHeights() {
        return lastHeight;
    }

    public float getScale() {
        return scale;
    }

    public int getStickerId() {
        return stickerId;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public boolean isGif() {
        return isGif;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Kept so the instance holds the canvas currently being drawn.
        this.canvas = canvas;

        if (mBitmap == null && gifMovie == null) {
            return;
        }
        //compute the four corner points with the matrix
        float[] v = new float[9];
        matrix.getValues(v);
        topLeftX = v[0] * 0 + v[1] * 0 + v[2];
        topLeftY = v[3] * 0 + v[4] * 0 + v[5];

        topRightX = v[0] * resourceWidth + v[1] * 0 + v[2];
        topRightY = v[3] * resourceWidth + v[4] * 0 + v[5];

        bottomLeftX = v[0] * 0 + v[1] * resourceHeight + v[2];
        bottomLeftY = v[3] * 0 + v[4] * resourceHeight + v[5];

        bottomRightX = v[0] * resourceWidth + v[1] * resourceHeight + v[2];
        bottomRightY = v[3] * resourceWidth + v[4] * resourceHeight + v[5];


        canvas.save();

        // The integer divisions make each handle one sixth of the icon size on each axis: a 96 px
        // icon gives 96/2/3 = 16, a 32 px square centered on the bottom-right corner.
        dst_resize.left = (int) (bottomRightX - resizeBitmapWidth / 2 / 3);
        dst_resize.right = (int) (bottomRightX + resizeBitmapWidth / 2 / 3);
        dst_resize.top = (int) (bottomRightY - resizeBitmapHeight / 2 / 3);
        dst_resize.bottom = (int) (bottomRightY + resizeBitmapHeight / 2 / 3);
        // dst_top, where the delete icon is drawn, sits the same way on the top-left corner.
        dst_top.left = (int) (topLeftX - deleteBitmapWidth / 2 / 3);
        dst_top.right = (int) (topLeftX + deleteBitmapWidth / 2 / 3);
        dst_top.top = (int) (topLeftY - deleteBitmapHeight / 2 / 3);
        dst_top.bottom = (int) (topLeftY + deleteBitmapHeight / 2 / 3);

        // GIF mode without a decoded movie draws the bitmap.
        if (isGif && gifMovie != null) {
            // setMatrix replaces the canvas's whole matrix, so the movie is drawn at the origin of
            // sticker space; invalidate asks for the next frame, which keeps the animation
            // running, and the restore below undoes the matrix.
            canvas.setMatrix(matrix);
            updateAnimationTime();
            gifMovie.setTime(mCurrentAnimationTime);
            gifMovie.draw(canvas, 0, 0);
            invalidate();
        } else {
            canvas.drawBitmap(mBitmap, matrix, null);
        }
        // Edit mode draws the outline, guides and handles and records the positions the getters
        // return.
        if (isInEdit) {

            //    left-top  ---- right top
            // left bottom --- right bottom
            canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, localPaint);

            canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, localPaint);

            canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, localPaint);

            canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, localPaint);

            // Width and height are differences between handle centers; the position is the
            // top-left handle center plus half of the unscaled bitmap size, so a corner at (50,80)
            // with a 200x100 bitmap gives (150,130).
            lastWidth = dst_resize.centerX() - dst_flipV.centerX();
            lastHeight = dst_resize.centerY() - dst_delete.centerY();
            lastXPos = dst_top.centerX() + mBitmap.getWidth() / 2;
            lastYPos = dst_top.centerY() + mBitmap.getHeight() / 2;
            // The guides pass through the top edge's midpoint and the left edge's midpoint and
            // reach 3000 px past the top-left corner both ways, so they span the view.
            if (isFestival || isCanvasImage) {
                varHorizontalCenter = (topLeftX + ((topRightX - topLeftX) / 2));
                varVerticalCenter = (topLeftY + ((bottomLeftY - topLeftY) / 2));
                canvas.drawLine(topLeftX - 3000, varVerticalCenter, topLeftX + 3000, varVerticalCenter, verticalCenter);
                canvas.drawLine(varHorizontalCenter, topLeftY - 3000, varHorizontalCenter, topLeftY + 3000, horizontalCenter);
            }
            if (!isLabelLogo) {
                canvas.drawBitmap(deleteBitmap, null, dst_top, null);
            }

            canvas.drawBitmap(resizeBitmap, null, dst_resize, null);
            if (toImageEdit != null)
                canvas.drawBitmap(flipVBitmap, null, dst_flipV, null);
            if (!isCanvasImage) {
                canvas.drawBitmap(moveVBitmap, null, dst_move, null);
            }




            // onSelect is called on every draw, true in edit mode and false otherwise, so
            // listeners get repeated calls with the same value.
            if (operationListener != null)
                operationListener.onSelect(true);
            dialogVisible = true;
        } else {
            if (operationListener != null)
                operationListener.onSelect(false);
            // The dialogVisible handshake keeps this callback to one call per exit from edit mode,
            // even though onDraw runs many times.
            if (notifyNewPos && getNewPos != null) {
                if (dialogVisible) {
                    dialogVisible = false;
                    getNewPos.getNewData(lastXPos, lastYPos, mBitmap, stickerTag);
                }
            }

        }
        canvas.restore();
    }

    public void setDialogVisibility(boolean dialogVisibility) {
        // Setting false suppresses the next getNewData; setting true makes the next draw outside
        // edit mode fire it.
        this.dialogVisible = dialogVisibility;
    }

    public void setSize(float width) {
        // Both factors reduce to width divided by the bitmap height, so the scale is uniform; a
        // bitmap 200 high with width 100 is scaled by 0.5 about layoutX, layoutY, on top of the
        // current matrix.
        float ratio = width / (float) mBitmap.getHeight();
        float param = (float) mBitmap.getWidth() * width / (float) mBitmap.getHeight() / (float) mBitmap.getWidth();

        matrix.postScale(param, ratio, layoutX, layoutY);
        invalidate();

    }


    public void changeColor(int color) {
        // SRC_IN keeps each pixel's alpha and replaces its color, so a pixel at alpha 128 becomes
        // the given color at alpha 128; the result replaces mBitmap, so the earlier colors cannot
        // be recovered.
        Paint bitmapPaint = new Paint();
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                color, PorterDuff.Mode.SRC_IN);
        bitmapPaint.setColorFilter(colorFilter);
        Bitmap bmReference = Bitmap.createBitmap(mBitmap.getWidth(),
                mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvasRef = new Canvas(bmReference);
        tempCanvasRef.drawBitmap(mBitmap, 0, 0, bitmapPaint);
        mBitmap = bmReference;
        invalidate();
    }

    public void adjusthue(int hue) {
        // Tints a new copy through the hue matrix and replaces mBitmap, so repeated calls add up:
        // each shifts the hue of the previous result.
        Paint bitmapPaint = new Paint();
        ColorMatrix temp = new ColorMatrix();
        adjustHue(temp, hue);
        ColorMatrixColorFilter hueFilter = new ColorMatrixColorFilter(temp);
        bitmapPaint.setColorFilter(hueFilter);
        Bitmap bmReference = Bitmap.createBitmap(mBitmap.getWidth(),
                mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvasRef = new Canvas(bmReference);
        tempCanvasRef.drawBitmap(mBitmap, 0, 0, bitmapPaint);
        mBitmap = bmReference;
        invalidate();

    }

    public void adjustHue(ColorMatrix cm, float value) {
        // The input is clamped to ±180 degrees and turned into radians, so 90 becomes π/2; zero
        // returns early and leaves cm unchanged.
        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        if (value == 0) {
            return;
        }
        float cosVal = (float) Math.cos(value);
        float sinVal = (float) Math.sin(value);
        // The luminance weights make the matrix rotate hue about the gray axis; at zero angle (cos
        // 1, sin 0) the three color rows reduce to the identity.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        float[] mat = new float[]{
                lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                0f, 0f, 0f, 1f, 0f,
                0f, 0f, 0f, 0f, 1f};
        // postConcat applies this rotation after whatever cm already holds.
        cm.postConcat(new ColorMatrix(mat));
    }

    private static float cleanValue(float p_val, float p_limit) {
        // Clamps into [-p_limit, p_limit]: 250 with a limit of 180 gives 180.
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

    public void setCTypoSize(float width) {
        float ratio;
        float param;
        // Both branches give one uniform factor, width divided by the bitmap's shorter side; a
        // 300x200 bitmap with width 100 scales by 0.5 about layoutX, layoutY.
        if (mBitmap.getWidth() > mBitmap.getHeight()) {
            ratio = width / (float) mBitmap.getHeight();
            param = (float) mBitmap.getWidth() * width / (float) mBitmap.getHeight() / (float) mBitmap.getWidth();
        } else {
            param = width / (float) mBitmap.getWidth();
            ratio = (float) mBitmap.getHeight() * width / (float) mBitmap.getWidth() / (float) mBitmap.getHeight();

        }

        matrix.postScale(param, ratio, layoutX, layoutY);
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Tests on ACTION_DOWN run in this order: delete handle, the enlarged resize box, the edit
        // handle, then the image body or move handle; the first match decides the gesture.
        switch (MotionEventCompat.getActionMasked(event)) {

            case MotionEvent.ACTION_DOWN:
                if (isInButton(event, dst_top)) {
                    handled = true;
                    if (operationListener != null) {
                        operationListener.onDeleteClick(this);
                    }
                } else if (isInResize(event)) {
                    handled = true;
                    isInResize = true;
                    // Resize records the start angle, the pivot and the finger distance, and later
                    // moves measure against these.
                    lastRotateDegree = rotationToStartPoint(event);
                    midPointToStartPoint(event);
                    lastLength = diagonalLength(event);

                } else if (isInButton(event, dst_flipV) && toImageEdit!=null) {
                    toImageEdit.onEdit();
                    invalidate();
                    handled = true;

                } else if (isInButton(event, dst_top)) {
                    handled = true;
                    this.bringToFront();
                    if (operationListener != null)
                        operationListener.onTop(this);
                } else if (isInBitmap(event) || isInButton(event, dst_move)) {
                    handled = true;
                    isInSide = true;
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                } else {
                    // A touch outside the sticker leaves edit mode and returns false; under
                    // Android's dispatch rules this view then gets no more events from that
                    // gesture.
                    setInEdit(false);
                    if (operationListener != null) {
                        operationListener.onSelect(false);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handled = true;

                // A pinch starts only when the fingers are more than 20 px apart, and it cancels
                // any one-finger mode, so pinch handling takes over the move events.
                if (spacing(event) > 20f) {
                    this.oldDis = spacing(event);
                    this.isPointerDown = true;
                    midPointToStartPoint(event);
                } else isPointerDown = false;
                isInSide = false;
                isInResize = false;

                break;
            case MotionEvent.ACTION_MOVE:
                handled = true;
                if (isPointerDown) {
                    // 多点触控，双指放大移动
                    float scale = 1;
                    final float disNew = spacing(event);
                    if (disNew == 0 || disNew < 20f) {
                        scale = 1;
                    } else {

                        // The raw ratio is damped to 9%: fingers 1.5 times farther apart give 1 +
                        // 0.5 * 0.09 = 1.045; oldDis is not updated, so this factor is applied
                        // again on each move event.
                        scale = disNew / oldDis;
                        scale = ((scale - 1f) * 0.09f) + 1f;
                    }


                    // The estimated width is the horizontal distance between two handle rects,
                    // times the new factor, compared with originWidth against the limits.
                    float img_scalewidth = Math.abs(dst_flipV.left - dst_resize.left) * scale;

                    float widthRatio = img_scalewidth / originWidth;

                    // A step is blocked only when it would push further past a limit, so a sticker
                    // beyond a limit can still move back into range.
                    if (!((widthRatio <= MIN_SCALE) && scale < 1) && !((widthRatio >= MAX_SCALE) && scale > 1)) {
                        lastLength = diagonalLength(event);
                    } else {
                        scale = 1;
                    }
                    lastScale = scale;

                    if (isCanvasImage) {
                        // For canvas images the angle change is doubled and applied about mid
                        // before the scale.
                        matrix.postRotate((rotationToStartPoint(event) - lastRotateDegree) * 2, mid.x, mid.y);

                        lastRotateDegree = rotationToStartPoint(event);
                    }


                    matrix.postScale(scale, scale, mid.x, mid.y);
                    invalidate();
                } else if (isInResize) {
                    float scale;
                    if (isCanvasImage) {
                        matrix.postRotate((rotationToStartPoint(event) - lastRotateDegree) * 2, mid.x, mid.y);

                        lastRotateDegree = rotationToStartPoint(event);
                    }

                    // The factor is the new finger distance over the previous one, so with
                    // lastLength at 100 and the finger now 110 away, this step scales by 1.1;
                    // lastLength then moves on so the next step is relative.
                    scale = diagonalLength(event) / lastLength;
                    if (!(diagonalLength(event) / halfDiagonalLength <= MIN_SCALE && scale < 1) && !(diagonalLength(event) / halfDiagonalLength >= MAX_SCALE && scale > 1)) {
                        lastLength = diagonalLength(event);
                    } else {
                        scale = 1;
                        // When a limit blocks the step and the finger has left the enlarged handle
                        // box, resize mode ends for the rest of this gesture.
                        if (!isInResize(event)) isInResize = false;
                    }
                    lastScale = scale;
                    matrix.postScale(scale, scale, mid.x, mid.y);
                    invalidate();
                }
                else if (isInSide) {
                    //check middle frame and top ,delete button and move button can't go outside of middle frame.
                    float face_main_move_x = event.getX(0);
                    float face_main_move_y = event.getY(0);

                    // Returning false here skips the onEdit callback and the ScrollView handling
                    // below for this event.
                    if (isLabelLogo) {
                        if (dst_top.centerX() < 0 && ((face_main_move_x - lastX) < 0))
                            return false;

                        if (dst_top.centerY() < 0 && ((face_main_move_y - lastY) < 0))
                            return false;

                        if (dst_delete.centerX() > mainFrameWidth && ((face_main_move_x - lastX) > 0))
                            return false;

                        if (dst_resize.centerY() > mainFrameHeight && ((face_main_move_y - lastY) > 0))
                            return false;
                    }
                    // Moves by the finger's change since the last event, then stores the new
                    // position as the base for the next delta.
                    matrix.postTranslate(event.getX(0) - lastX, event.getY(0) - lastY);
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    invalidate();
                    // The guide coordinates come from the last onDraw, before this move is drawn;
                    // a guide turns red only when its integer coordinate exactly equals half the
                    // frame size.
                    if (isFestival) {
                        int horizontalValue = (int) varHorizontalCenter;
                        horizontalCenter.setColor((horizontalValue == frameWidth / 2 ? Color.RED : Color.TRANSPARENT));
                        int verticalValue = (int) varVerticalCenter;
                        verticalCenter.setColor((verticalValue == frameHeight / 2 ? Color.RED : Color.TRANSPARENT));
                    }

                }
                break;

            // Lifting the finger ends every gesture mode, so the next touch starts fresh from
            // ACTION_DOWN.
            case MotionEvent.ACTION_UP:
                handled = true;
                isInResize = false;
                isInSide = false;
                isPointerDown = false;

                break;

            case MotionEvent.ACTION_CANCEL:
                handled = true;
                isInResize = false;
                isInSide = false;
                isPointerDown = false;
                break;

            default:
                // Any other action counts as handled, so it also triggers the onEdit callback
                // below.
                handled = true;
                break;
        }
        // onEdit is called for each handled event, including every move.
        if (handled) {
            if (operationListener != null) {
                operationListener.onEdit(this);
            }
        }
        if (scrollView != null) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (isInEdit) {
                        // While in edit mode, the ScrollView is stopped from taking over the
                        // gesture, so a drag moves the sticker rather than scrolling.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Allow ScrollView to intercept touch events.
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (isInEdit) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Allow ScrollView to intercept touch events.
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            // On a finger lift the festival guides return to transparent, and canvas images get
            // actionUp.
            if (isFestival) {
                horizontalCenter.setColor(Color.TRANSPARENT);
                verticalCenter.setColor(Color.TRANSPARENT);
            }
            if (isCanvasImage && canvasOperationListener != null) {
                canvasOperationListener.actionUp();
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // During a move, canvas images report the guide coordinates from the last draw.
            if (isCanvasImage && canvasOperationListener != null) {
                canvasOperationListener.onMove(varHorizontalCenter, varVerticalCenter);
            }
        }
        return handled;
    }

    public void setBitmap(Bitmap bm, Boolean aspectRatio) {
        // Rebuilds the transform from scratch: with a 400x200 bitmap, scale 0.5 and layout
        // (300,500), scaling about (200,100) covers 100..300 by 50..150, and translating by
        // (100,400) puts the center at (300,500).
        matrix.reset();
        mBitmap = bm;
        resourceWidth = mBitmap.getWidth();
        resourceHeight = mBitmap.getHeight();
        lastWidth = resourceWidth;
        lastHeight = resourceHeight;
        setDiagonalLength();
        // Must run before the first draw or touch: onDraw reads the icon sizes and the touch code
        // reads the limits set here.
        initBitmaps();
        originWidth = resourceWidth;
        matrix.postScale(scale, scale, resourceWidth / 2, resourceHeight / 2);
        lastScale = scale;
        matrix.postTranslate(layoutX - resourceWidth / 2, layoutY - resourceHeight / 2);

        invalidate();
    }

    public void setGif(boolean isGif) {
        // Drawing uses the movie only when this is set and gifMovie is also present.
        this.isGif = isGif;
    }

    @Override
    public void setImageResource(int resId) {
        // Decodes the resource and sends it through setBitmap, so the matrix, limits and icons are
        // set up.
        setBitmap(BitmapFactory.decodeResource(getResources(), resId), false);
    }

    public void setOnOutSideTouchListner(OutSidetouchListner outSidetouchListner) {
        this.outSidetouchListner = outSidetouchListner;
    }

    public boolean isInEdit() {
        return isInEdit;
    }

    public void setInEdit(boolean inEdit) {
        // Notifies the outside-touch listener of the new state, then redraws so the handles appear
        // or vanish and onDraw sends its onSelect and getNewData callbacks.
        isInEdit = inEdit;
        if (outSidetouchListner != null) {
            outSidetouchListner.onOutSide(inEdit, this);
        }
        invalidate();
    }

    public void setCanvasOperationListener(CanvasOperationListener canvasOperationListener) {
        this.canvasOperationListener = canvasOperationListener;
    }


    public interface OutSidetouchListner {
        void onOutSide(boolean isInEdit, ImageStickerViewNew view);
    }

    /**
     * Used only for canvas images: onMove gets the guide coordinates on each move, and actionUp
     * gets each finger lift.
     */
    public interface CanvasOperationListener {
        void onMove(float varHorizontalCenter, float varVerticalCenter);

        void actionUp();
    }


    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setToEditListener(ToImageEdit toImageEdit) {
        this.toImageEdit = toImageEdit;
    }

    /**
     * onDeleteClick comes from a tap on the delete handle, onEdit after each handled touch event,
     * and onSelect from onDraw and from a touch outside the sticker.
     */
    public interface OperationListener {
        void onDeleteClick(ImageStickerViewNew view);

        void onEdit(ImageStickerViewNew view);

        void onTop(ImageStickerViewNew view);

        void onSelect(Boolean sticker);
    }
}
