package com.mireto.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bb.prize.activity.HomeActivity;
import com.bb.prize.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: boots the app under Robolectric against the backend stand-in,
 * launches the LAUNCHER activity, agrees to the agreement as a user would and follows the app's
 * own flow to the Home tab, then prints the screen's texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in: " + TestApp.server().baseUrl());
        MainActivity main = AppDriver.startAsGuest();
        AppDriver.bindStepService();
        Activity home = AppDriver.startCurrentTab(main);
        AppDriver.waitFor(() -> false, 3000);
        View screen = home.getWindow().getDecorView();
        System.out.println("Resumed: " + main.getClass().getName() + " / tab " + home.getClass().getName());
        for (String text : AppDriver.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start-screen.png");
        AppDriver.writePng(screen, png);
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
