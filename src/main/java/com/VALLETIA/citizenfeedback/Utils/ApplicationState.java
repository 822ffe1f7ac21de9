/*
 * Loads seven bundled font files from the app's assets once, when the application process starts,
 * and keeps them in static fields of the nested Fonts class so any screen can apply them without
 * loading them again.
 */
package com.VALLETIA.citizenfeedback.Utils;

import android.app.Application;
import android.graphics.Typeface;

public class ApplicationState extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initializeTypefaces();
    }

    /**
     * Each call reads a file from the APK assets folder; the path must match the asset's file name
     * exactly, including case, as in "ArialBold.TTF".
     */
    private void initializeTypefaces() {
        Fonts.steelfish = Typeface.createFromAsset(getAssets(), "fonts/steelfish.ttf");
        Fonts.arialBold = Typeface.createFromAsset(getAssets(), "fonts/ArialBold.TTF");
        Fonts.ostrich_rounded = Typeface.createFromAsset(getAssets(), "fonts/ostrich-rounded.ttf");
        Fonts.helvetica_narrow_ce_regular = Typeface.createFromAsset(getAssets(), "fonts/helvetica_narrow_ce_regular.ttf");
        Fonts.ostrich_regular = Typeface.createFromAsset(getAssets(), "fonts/ostrich-regular.ttf");
        Fonts.ostrich_black = Typeface.createFromAsset(getAssets(), "fonts/ostrich-black.ttf");
        Fonts.gothamBook = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Book.otf");
    }


    /**
     * Every field stays null until ApplicationState.onCreate has run.
     */
    static public class Fonts {

        public static Typeface arialBold = null;
        public static Typeface ostrich_rounded = null;
        public static Typeface ostrich_regular = null;
        public static Typeface ostrich_black = null;
        public static Typeface gothamBook = null;
        public static Typeface helvetica_narrow_ce_regular = null;
        public static Typeface steelfish = null;
    }
}
