/*
 * Returns the default display's width in pixels from the window service; any exception during the
 * lookup is printed and the width comes back as 0.
 */
package zentara.jalsaria.com.clipboard;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {
	private static String sPlaceholder = "";

	/**
	 * 获取屏幕宽度.
	 * 
	 * @param cx
	 *            : context.
	 * @return : 宽度.
	 */
	public static int getScreenWidth(Context cx) {
		int displayWidth = 0;

		try {
			WindowManager windowManager = (WindowManager) cx
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			displayWidth = display.getWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return displayWidth;
	}

}
