/*
 * Shows a guide overlay made of two popups: a full-screen focusable background that closes the
 * guide on a tap or a Menu key press, and a fixed-size, non-touchable window holding a single
 * image set by setImage. Each show method displays the background at the screen origin first, then
 * places the image window relative to an anchor view, either at once or after a 100 ms post. hide
 * dismisses whichever of the two is showing.
 */
package com.jalsaria.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import zentara.jalsaria.com.imkit.R;

/**
 * Guide windows
 *
 */
public class GuideWindow {

    public static final String PREF_GUIDE_SHOW = "pref_guide_show";
    private final PopupWindow bgWindow;
    final View contentView;
    private final PopupWindow contentWindow;
    private final ImageView imageView;
    private final int NO_ANI = 0;
    /**
     * Holds a color resource id, set to R.color.guide_black by init, not a resolved color value.
     */
    private int bgColor;
    private int width;
    private int height;

    /**
     * @param width  pix
     * @param height pix
     */
    public GuideWindow(Context context, int width, int height) {
        // Width and height are stored before the windows are built because showAsAlignRightBottom
        // later uses them as negative offsets.
        init(width, height);
        View bgView = View.inflate(context, R.layout.guide_background, null);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // The background view must be focusable in touch mode to receive key events, together with
        // the focusable flag given to its PopupWindow below.
        bgView.setFocusableInTouchMode(true);
        bgView.setFocusable(true);
        bgView.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        // Only the first Menu key down closes the guide;
                                        // auto-repeat events and the matching key up are not
                                        // consumed.
                                        if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                            hide();
                                            return true;
                                        }
                                        return false;
                                    }
                                }
        );
        // The last argument makes this popup focusable, which is what routes key events to bgView.
        bgWindow = new PopupWindow(bgView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        bgWindow.setTouchable(true);
        bgWindow.setOutsideTouchable(true);
        // Zero selects no animation for the popup.
        bgWindow.setAnimationStyle(NO_ANI);

        contentView = View.inflate(context, R.layout.guide_image, null);
        contentWindow = new PopupWindow(contentView, width, height, false);
        // Not touchable, so touches on the image go to the background window beneath it and
        // dismiss the guide.
        contentWindow.setTouchable(false);
        contentWindow.setAnimationStyle(NO_ANI);
        imageView = (ImageView) contentView.findViewById(R.id.guide_image_view);
    }


    private void init(int width, int height) {
        bgColor = R.color.guide_black;
        this.height = height;
        this.width = width;
    }

    private void hide() {
        if (bgWindow != null && bgWindow.isShowing()) {
            bgWindow.dismiss();
        }

        if (contentWindow != null && contentWindow.isShowing()) {
            contentWindow.dismiss();
        }
    }

    public void setImage(int res) {
        imageView.setImageResource(res);
    }

    /**
     * @param host anchor view
     * @param dy   y offset in pixes
     */
    public void showAsCenterHorizontal(View host, int dy) {
        bgWindow.showAtLocation(host, Gravity.NO_GRAVITY, 0, 0);
        // The image is centered horizontally at the top of the anchor's window, moved down by dy;
        // the background is shown first so the image sits above it.
        contentWindow.showAtLocation(host, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, dy);
    }

    /**
     * show image on center.
     * call it when border appears.
     * eg. use it in onWindowFocusChanged
     *
     * @param anchor
     * @param dx
     * @param dy
     */
    public void showAsCenterTop(final View anchor, int dx, int dy) {
        bgWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        // The image window is posted 100 ms later on contentView's queue and placed at the center
        // of the anchor's window.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

            }
        }, 100L);
    }

    /**
     * @param host anchor view
     * @param dx   xoffset in pixes
     * @param dy   yoffset in pixes
     */
    public void showAsAlignRightBottom(final View host, final int dx, final int dy) {
        bgWindow.showAtLocation(host, Gravity.NO_GRAVITY, 0, 0);
        final int[] hostloc = new int[2];
        final int[] loc = new int[2];
        final int[] right = new int[2];
        host.getLocationOnScreen(loc);
        hostloc[0] = loc[0];
        hostloc[1] = loc[1];
        // Both offsets start at minus the content size before dx and dy are added: with width 300
        // and dx 20, the x offset passed with END | BOTTOM gravity is -280.
        right[0] = -width;
        right[1] = -height;

        //对齐右下角，否则会在左上角
        host.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentWindow.showAtLocation(host, Gravity.END | Gravity.BOTTOM, right[0] + dx, right[1] + dy);

            }
        }, 100L);
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

}
