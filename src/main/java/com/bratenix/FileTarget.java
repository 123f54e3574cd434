package com.bratenix;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.b.h;
import com.bumptech.glide.request.b.j;

import java.io.File;

public class FileTarget implements j<File> {

    @Override
    public void c(Drawable placeholder) {

    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void a(File resource, com.bumptech.glide.request.a.c<? super File> glideAnimation) {

    }

    @Override
    public void b(Drawable placeholder) {

    }

    @Override
    public void a(h cb) {

    }

    @Override
    public void a(com.bumptech.glide.request.a_2 request) {

    }

    @Override
    public com.bumptech.glide.request.a_2 c() {
        return null;
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }
}
