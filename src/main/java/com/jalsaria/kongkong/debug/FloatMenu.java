/*
 * Shows a view in its own overlay window through WindowManager, lets the user drag it, and fans
 * sub-action views out on an arc inside a second window. The builder collects size and position,
 * and build() adds the view to the window at once. A DragTouchListener rewrites the window's
 * layout params as the finger moves and reports touch, drag and click to a MenuStateListener.
 * toggle() runs expand(), which places the items with layoutSubActions(), sizes the sub-menu
 * window to their bounding box, then adds each item at margins inside it; collapse() empties and
 * removes that window, and setSubActions() must come before any expand.
 */
package com.jalsaria.kongkong.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jalsaria.kongkong.util2.DisplayUtil;

import java.util.List;

/**
 * A movable and expandable menu which appears on top of all other views.
 */
public class FloatMenu {

    /**
     * Callbacks fired from DragTouchListener.onTouch on the drag handle, or on the menu view when
     * there is no handle, in the order a gesture produces them.
     */
    public interface MenuStateListener {

        /**
         * Called on every ACTION_DOWN, before any movement has been measured.
         */
        void onTouchDown();

        /**
         * Called on every ACTION_MOVE once the gesture's summed movement passes the threshold, so
         * it repeats many times during one drag.
         */
        void onDragStart();

        /**
         * Called on ACTION_UP when the gesture's summed movement reached the threshold.
         */
        void onDragEnd();

        /**
         * Called on ACTION_UP when the summed movement stayed below the threshold.
         */
        void onClick();


    }

    /**
     * A button which enabled an action.
     */
    @SuppressLint("ViewConstructor")
    public static class ActionButton extends FrameLayout {

        /**
         * Below API 11 the icon is added with default params and its margins become this button's
         * padding, which needs iconLParams to be non-null; from API 11 the margins are applied
         * directly as the icon's layout params.
         */
        @SuppressWarnings("deprecation")
        public ActionButton(Context context, LayoutParams btnParams, int buttonBgResId, View iconImageView, LayoutParams iconLParams) {
            super(context);
            setLayoutParams(btnParams);
            setBackgroundResource(buttonBgResId);
            if (Build.VERSION.SDK_INT >= 11) {
                if (iconLParams != null) {
                    addView(iconImageView, iconLParams);
                } else {
                    addView(iconImageView);
                }
            } else {
                ///< use the icon margins as padding
                addView(iconImageView);
                setPadding(iconLParams.leftMargin, iconLParams.topMargin, iconLParams.rightMargin, iconLParams.bottomMargin);
            }
            setClickable(true);
        }


        /**
         * Builder class for creating new {@link com.jalsaria.kongkong.debug.FloatMenu.ActionButton}.
         */
        public static class ActionButtonBuilder {
            private final Context context;
            private LayoutParams buttonParams;
            private int backgroundRes;
            private View iconView;
            private LayoutParams iconParams;

            /**
             * Starts with a 36dp square button centred in its parent, which setButtonParams
             * replaces; the background stays 0 and the icon null until they are set.
             */
            public ActionButtonBuilder(Context context) {
                this.context = context;

                ///< set default params
                final int dimensionPx = DisplayUtil.dpToPx(36);
                setButtonParams(new LayoutParams(dimensionPx, dimensionPx, Gravity.CENTER));
            }

            public ActionButtonBuilder setButtonParams(LayoutParams buttonParams) {
                this.buttonParams = buttonParams;
                return this;
            }

            public ActionButtonBuilder setIconParams(LayoutParams iconParams) {
                this.iconParams = iconParams;
                return this;
            }

            public ActionButtonBuilder setBackgroundRes(int backgroundRes) {
                this.backgroundRes = backgroundRes;
                return this;
            }

            public ActionButtonBuilder setIconView(View iconView) {
                this.iconView = iconView;

                return this;
            }

            /**
             * Each call makes a new ActionButton but passes it the same LayoutParams objects, so
             * buttons built from one builder share those param instances.
             */
            public ActionButton build() {
               return new ActionButton(context, buttonParams, backgroundRes, iconView, iconParams);
            }
        }
    }

    /**
     * Holds one sub-action: the view and its size are fixed, while x and y are overwritten by
     * layoutSubActions with the item's top-left corner in screen pixels before each expand.
     */
    public static class SubActionItem {
        public final View view;
        public final int width;
        public final int height;
        public int x;
        public int y;

        public SubActionItem(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
            x = 0;
            y = 0;
        }

        /**
         * The click listener is attached here once and stays on the view for every later expand.
         */
        public SubActionItem(View view, int width, int height, View.OnClickListener listener) {
            this(view, width, height);
            this.view.setOnClickListener(listener);
        }
    }

    /**
     * Listener which handles drag actions from the dragHandle.
     */
    private class DragTouchListener implements View.OnTouchListener {
        /**
         * Touch point inside the touched view at ACTION_DOWN, kept so the window keeps that point
         * under the finger while it moves.
         */
        private float touchX;
        private float touchY;
        /**
         * Last raw screen position, used to measure the movement between consecutive events.
         */
        private float lastRawX;
        private float lastRawY;


        /**
         * Movement in pixels, summed over x and y, that a gesture must exceed before it counts as
         * a drag.
         */
        private final int dragThreshold = 15;
        /**
         * Summed movement of the current gesture, reset on down and up; as an int, each compound
         * addition truncates the running total.
         */
        private int totalMove;
        private final float rawYOffset = 0;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {

            // Masking removes the pointer index bits so the switch compares only the action code.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    final float x = ev.getX();
                    final float y = ev.getY();
                    totalMove = 0;

                    touchX = x;
                    touchY = y;
                    lastRawX = ev.getRawX();
                    lastRawY = ev.getRawY() - rawYOffset;

                    if (listener != null) {
                        listener.onTouchDown();
                    }

                    break;

                case MotionEvent.ACTION_MOVE:

                    final float oldLastRawX = lastRawX;
                    final float oldLastRawY = lastRawY;

                    lastRawX = ev.getRawX();
                    lastRawY = ev.getRawY() - rawYOffset;

                    // Example: moving from raw (100, 200) to (104, 197) adds 4 + 3 = 7, so two
                    // more such moves take the total past 15.
                    totalMove += Math.abs(lastRawX - oldLastRawX) + Math.abs(lastRawY -oldLastRawY);
                    if (totalMove > dragThreshold) {
                        if (listener != null) {
                            listener.onDragStart();
                        }
                        // These are the menu window's own params, so changing them and calling
                        // updateLayout moves the window.
                        WindowManager.LayoutParams lp = getLayoutParams();
                        //Set new width/height and new position
                        lp.width = width;
                        lp.height = height;
                        // Window origin is the finger position minus the touch point inside the
                        // view: finger at raw (300, 500) after touching (20, 10) puts the window
                        // at (280, 490) while both offsets are 0.
                        lp.x = (int) (lastRawX - touchX - offsetX);
                        lp.y = (int) (lastRawY - touchY - offsetY);

                        updateLayout();
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    // A total of exactly 15 never passed the move check, so the window did not
                    // move, yet it is not below the threshold either, so this reports onDragEnd
                    // rather than onClick.
                    if (dragThreshold > totalMove) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onDragEnd();
                        }
                    }
                    totalMove = 0;

                    break;
            }

            // Consuming every event keeps MOVE and UP coming to this listener for the rest of the
            // gesture.
            return true;
        }
    }

    /**
     * Size defaults to the full display and position to (0, 0); layoutParams and layoutResId are
     * never set here, so build passes null and 0 and FloatMenu creates its own window params.
     */
    public static class FloatMenuBuilder {
        private final Context context;
        private final WindowManager windowManager;
        private final int screenWidth;
        private final int screenHeight;
        private View handleView;
        private WindowManager.LayoutParams layoutParams;
        private int width;
        private int height;
        private int x;
        private int y;
        private int layoutResId;
        private View menuView = null;

        public FloatMenuBuilder(Context context) {
            this.context = context;
            layoutResId = 0;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // The display size in pixels is read once, when the builder is made.
            windowManager.getDefaultDisplay().getMetrics(metrics);

            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            width = screenWidth;
            height = screenHeight;
            x = 0;
            y = 0;
        }

        public FloatMenuBuilder setHandleView(View handleView) {
            this.handleView = handleView;
            return this;
        }

        public FloatMenuBuilder setMenuView(View view) {
            this.menuView = view;
            return this;
        }

        public FloatMenuBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public FloatMenuBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public FloatMenuBuilder setX(int x) {
            this.x = x;
            return this;
        }

        public FloatMenuBuilder setY(int y) {
            this.y = y;
            return this;
        }



        /**
         * Building adds the menu view to the window immediately, so overlay permission is needed
         * at this point.
         */
        public FloatMenu build() {
            return new FloatMenu(menuView, handleView, context, windowManager, layoutParams, width, height, x, y, layoutResId);
        }
    }


    private View dragHandle;
    private View menuView;
    private WindowManager.LayoutParams layoutParams;
    private final WindowManager windowManager;
    private final Context context;
    /**
     * Builder size and position, applied only when FloatMenu creates its own window params.
     */
    private final int initialWidth;
    private final int initialHeight;
    private final int initialX;
    private final int initialY;
    /**
     * Window size read back from the params after the view has been added.
     */
    private int baseWidth;
    private int baseHeight;
    private int width;
    private int height;
    /**
     * Shift subtracted from drag positions; it is zero while the menu is not expanded.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Second overlay window holding the sub-action views; created lazily in showSubMenu and reused
     * across expands.
     */
    private FrameLayout subMenuLayout;
    private MenuStateListener listener;
    /**
     * Static cache shared by every menu; zero means the height has not been read yet.
     */
    private static int statusBarHeight;

    private final int layoutResId;
    /**
     * Must be set before expand, which iterates it with no null check.
     */
    List<SubActionItem> subActions;
    /**
     * True between expand and collapse; toggle reads it to choose which to run.
     */
    boolean expanded = false;

    private FloatMenu(View menuView, View handleView, Context context, WindowManager windowManager, WindowManager.LayoutParams layoutParams,
                      int width, int height, int x, int y, int layoutResId) {
        this.context = context;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.dragHandle = handleView;
        this.menuView = menuView;

        this.initialWidth = width;
        this.initialHeight = height;
        this.initialX = x;
        this.initialY = y;
        this.layoutResId = layoutResId;

        // Adding to the window is the last constructor step, so every field it reads is already
        // set.
        addToWindow();

    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    private void addToWindow() {
        // A layout is inflated only when no view was passed in.
        if (null == menuView && 0 != layoutResId) {
            LayoutInflater inflater = LayoutInflater.from(context);
            menuView = inflater.inflate(layoutResId, null, false);

        }

        if (null != menuView) {
            if (layoutParams == null) {
                layoutParams = createDefaultLayoutParams();
                // Replaces the TYPE_PHONE set by createDefaultLayoutParams.
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                layoutParams.width = initialWidth;
                layoutParams.height = initialHeight;
                layoutParams.x = initialX;
                layoutParams.y = initialY;
            }
            windowManager.addView(menuView, layoutParams);

            // This is the builder's size only when the defaults were created here; given params
            // keep their own size.
            baseWidth = layoutParams.width;
            baseHeight = layoutParams.height;

            // expanded is still false during construction, so width and height equal the base size
            // and both offsets are 0.
            width = expanded ? (int) (baseWidth ) : baseWidth;
            height = expanded ? (int) (baseHeight ) : baseHeight;
            offsetX = expanded ? (width - baseWidth)/2 : 0;
            offsetY = expanded ? (height - baseHeight)/2 : 0;


            // With a handle only that view starts drags; without one the whole menu view does.
            if (null != dragHandle) {
                dragHandle.setOnTouchListener(new DragTouchListener());
            } else {
                menuView.setOnTouchListener(new DragTouchListener());
            }
        }
    }

    /**
     * Makes the menu view invisible.
     */
    public void hide() {
        // INVISIBLE keeps the window attached and laid out, so show() restores it without
        // re-adding.
        menuView.setVisibility(View.INVISIBLE);
    }

    public void show() {
        menuView.setVisibility(View.VISIBLE);
    }

    public boolean isVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both report false.
        return menuView.getVisibility() == View.VISIBLE;
    }

    /**
     * Removes the floating menu and its sub menu from the window. Call this when your
     * activity is destroyed.
     */
    public void dismiss() {
        // A GONE view is left attached here; collapse then removes the sub-menu window as well.
        if (null != menuView && View.GONE != menuView.getVisibility()) {
            windowManager.removeView(menuView);
        }

        collapse();
    }




    public WindowManager.LayoutParams createDefaultLayoutParams() {
        // MATCH_PARENT fills the screen until a caller sets width and height; FLAG_NOT_FOCUSABLE
        // lets key input go to the window underneath.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        // Replaces the TRANSLUCENT format given to the constructor.
        p.format = PixelFormat.TRANSPARENT;

        // Top-start gravity makes x and y offsets from the top-left corner.
        p.gravity = Gravity.TOP | Gravity.START;

        // Position is specified from top, left corner.
        p.x = 0;
        p.y = 0;

        return p;
    }




    /**
     *
     * @return the height of the status bar, in pixels.
     */
    public int getStatusBarHeight() {
        // Filled on the first call; a height of 0 leads to a new lookup on every call.
        if (statusBarHeight == 0) {
            statusBarHeight = DisplayUtil.getStatusBarHeight(context);
        }

        return statusBarHeight;
    }

    public void updateLayout() {
        // Pushes the current layoutParams to the window; the drag listener calls this after each
        // move past the threshold.
        windowManager.updateViewLayout(menuView, layoutParams);

    }


    public void setListener(MenuStateListener listener) {
        this.listener = listener;
    }

    public void setSubActions(List<SubActionItem> actions) {
        this.subActions = actions;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void expand() {
        // Order matters: layoutSubActions writes item positions, showSubMenu sizes the window from
        // them, and the loop turns each screen position into a margin inside that window.
        layoutSubActions();
        showSubMenu();
        final WindowManager.LayoutParams subMenuLayoutParams = (WindowManager.LayoutParams) subMenuLayout.getLayoutParams();

        for (int i=0; i<subActions.size(); ++i) {
            // An item still inside a layout, for example on a second expand without collapse,
            // throws instead of being moved.
            if (null != subActions.get(i).view.getParent()) {
                throw new RuntimeException("All of the sub action items have to be independent from a parent.");
            }

            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(subActions.get(i).width, subActions.get(i).height, Gravity.START | Gravity.TOP);
            // Margins are relative to the sub-menu window's origin; that origin is the smallest
            // item x and y, so the leftmost and topmost items get margin 0.
            lParams.setMargins(subActions.get(i).x -subMenuLayoutParams.x, subActions.get(i).y -subMenuLayoutParams.y, 0, 0);
            addSubView(subActions.get(i).view, lParams);
        }
        expanded = true;
    }

    public void collapse() {
        if (null != subMenuLayout) {
            // Removing the child views frees each item for its next expand; the window itself is
            // removed only if it is attached.
            subMenuLayout.removeAllViews();

            if (null != subMenuLayout.getParent()) {
                windowManager.removeView(subMenuLayout);
            }
        }

        expanded = false;
    }

    private void addSubView(View view, ViewGroup.LayoutParams params) {
        subMenuLayout.addView(view, params);
    }

    /**
     * Adds the sub menu layout to the window, sized to fit the sub actions.
     */
    public void showSubMenu() {
        try {
            //First create the sub menu layout if needed
            if (null == subMenuLayout) {
                subMenuLayout = new FrameLayout(context);
            }

            // Params are recalculated on every call from the current item positions, but the
            // window is added only when the layout is not already attached.
            final WindowManager.LayoutParams subMenuLayoutParams = createSubMenuLayoutParams();
            subMenuLayout.setLayoutParams(subMenuLayoutParams);

            //Add the sub menu layout to the window (if not added already)
            if (null == subMenuLayout.getParent()) {
                windowManager.addView(subMenuLayout, subMenuLayoutParams);

            }
        } catch (SecurityException e) {
            // A SecurityException from addView is rethrown with a message about the overlay
            // permission.
            throw new SecurityException("Your application must have SYSTEM_ALERT_WINDOW permission to create a system window.");
        }
    }

    private WindowManager.LayoutParams createSubMenuLayoutParams() {
        final WindowManager.LayoutParams params = createDefaultLayoutParams();

        // The 9999 start values are replaced by the first item; the result is the bounding box of
        // all items. Example: items at (10, 20) and (100, 50), both 48 by 48, give x 10, y 20,
        // width 148 - 10 = 138 and height 98 - 20 = 78.
        int yMax = 0;
        int yMin = 9999;
        int xMax = 0;
        int xMin = 9999;

        for (int i=0; i<subActions.size(); ++i) {
            final int x = subActions.get(i).x;
            final int y = subActions.get(i).y;

            if (x < xMin) {
                xMin = x;
            }
            if (y < yMin) {
                yMin = y;
            }

            if (x + subActions.get(i).width > xMax) {
                xMax = x + subActions.get(i).width;
            }

            if (y + subActions.get(i).height > yMax) {
                yMax = y + subActions.get(i).height;
            }
        }

        params.width = xMax - xMin;
        params.height = yMax - yMin;
        params.x = xMin;
        params.y = yMin;

        params.gravity = Gravity.START | Gravity.TOP;

        return params;
    }


    /**
     * Sets the position of each sub menu action on an arc around the center of
     * the menu view. The arc depends on which screen edge the menu is at.
     */
    private Point layoutSubActions() {
        // Item centres are placed on an arc of this 96dp radius.
        final int radius = DisplayUtil.dpToPx(96);

        final int startAngle;
        final int endAngle;

        // After addView these are the window's params, so x and y give the window position used
        // for the edge tests.
        final WindowManager.LayoutParams params = (WindowManager.LayoutParams) menuView.getLayoutParams();

        // Left edge: 70 to -70 degrees, an arc on the right of the menu; Android angles run
        // clockwise from the positive x axis.
        if (0 == params.x) {
            startAngle = 70;
            endAngle = -70;
        }
        else if (DisplayUtil.getScreenWidth(context) <= params.x + params.width) {
            startAngle = 110;
            endAngle = 250;
        }
        else if (0 == params.y) {
            startAngle = 160;
            endAngle = 20;
        }
        else  {
            // Anywhere else: 200 to 340, clockwise through 270, above the menu.
            startAngle = 200;
            endAngle = 340;
        }

        final Point center = getCenter();
        RectF rect = new RectF(center.x -radius, center.y -radius, center.x +radius, center.y +radius);
        Path path = new Path();
        // The sweep is end minus start, so its sign sets the direction: -140 runs
        // counterclockwise.
        path.addArc(rect, startAngle, endAngle - startAngle);
        PathMeasure pm = new PathMeasure(path, false);

        // An open arc puts the first and last items on its two ends, so its length is split into
        // size - 1 gaps; a full circle or a single item uses size. Example: 3 items give 2 gaps,
        // at 0, half and the whole length; 1 item sits at the start.
        final int count = (Math.abs(endAngle - startAngle) >= 360 || subActions.size() <= 1) ? subActions.size() : subActions.size() -1;

        for (int i=0; i<subActions.size(); ++i) {
            float[] pos = new float[] {0, 0};
            pm.getPosTan((i) * pm.getLength() / count, pos, null);

            // The arc point is the item's centre; subtracting half the size gives the top-left
            // corner used for the margins and the window bounds.
            subActions.get(i).x = ((int)pos[0]) -subActions.get(i).width/2;
            subActions.get(i).y = ((int)pos[1]) -subActions.get(i).height/2;
        }

        return center;
    }

    /**
     * Uses the measured size, so the menu view must have been measured; the result is the arc
     * centre.
     */
    public Point getCenter() {
        final Point point = getScreenLocation();

        point.x += menuView.getMeasuredWidth()/2;
        point.y += menuView.getMeasuredHeight()/2;

        return point;
    }

    private Point getScreenLocation() {
        final int[] location = new int[2];
        menuView.getLocationOnScreen(location);

        // reduce status bar`s height from y context
        location[1] = location[1] - getStatusBarHeight();
        return new Point(location[0], location[1]);
    }
}
