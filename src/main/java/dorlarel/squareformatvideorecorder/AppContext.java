package dorlarel.squareformatvideorecorder;

import android.app.Application;

/**
 * Small application class, will be initialized before others. Application package is the top level package.
 */
public class AppContext extends Application {

    /**
     * Holds the running application; null until onCreate has run.
     */
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
