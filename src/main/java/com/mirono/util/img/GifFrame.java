/*
 * Holds one GIF frame's bitmap and display delay, linked to the following frame through nextFrame.
 */
package com.mirono.util.img;

import android.graphics.Bitmap;

public class GifFrame { 
    public GifFrame(Bitmap im, int del) { 
        image = im; 
        delay = del; 
    } 
    
    public Bitmap image;			//帧图象
    public int delay;				//显示时间
    public GifFrame nextFrame = null; 
}
