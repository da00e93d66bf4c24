/*
 * Starts the app, walks the home window's view tree for visible buttons and checks the menu, then
 * renders that window into a PNG under target. The button texts are collected in tree order and
 * printed before the assertions, so a failing count still shows what was found.
 */
package com.torvoLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, and the README's start command: the splash leads to HomeScreen, whose menu is
 * printed and saved as target/home.png.
 */
public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeMenu() throws Exception {
        start();
        List<String> menu = new ArrayList<>();
        collect(home.getWindow().getDecorView(), menu);
        System.out.println("HomeScreen menu: " + menu);
        // Seven buttons are expected; a button that is hidden itself or sits under a hidden parent
        // is not counted.
        assertEquals(7, menu.size());
        assertTrue(menu.contains("SMS"));

        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first: a shown Button adds its text, and any other ViewGroup is searched child by
     * child in order. isShown also requires every ancestor to be visible.
     */
    private static void collect(View v, List<String> menu) {
        if (v instanceof Button && v.isShown()) {
            menu.add(((Button) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), menu);
            }
        }
    }
}
