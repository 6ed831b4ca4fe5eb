/*
 * Extends f with seven stored values that are set and read without checks, paired as
 * a(String)/f(), a(List)/g(), b/h(), a(image)/i(), c/j(), d/k() and a(j)/l(). The getter names
 * match those in g but not their fields: k() returns a String here and a double there, and l()
 * returns the j value here but a String there, so code handling both types must not mix them up.
 */
package com.google.android.gms.ads.mediation;

import java.util.List;

public class h
        extends f
{
    private String a;
    private List<com.google.android.gms.ads.b.c.a> f;
    private String g;
    private com.google.android.gms.ads.b.c.a h;
    private String i;
    private String j;
    private com.google.android.gms.ads.j k;

    public final void a(com.google.android.gms.ads.b.c.a image)
    {
        h = image;
    }

    public final void a(com.google.android.gms.ads.j value)
    {
        k = value;
    }

    public final void a(String value)
    {
        a = value;
    }

    public final void a(List<com.google.android.gms.ads.b.c.a> images)
    {
        f = images;
    }

    public final void b(String value)
    {
        g = value;
    }

    public final void c(String value)
    {
        i = value;
    }

    public final void d(String value)
    {
        j = value;
    }

    public final String f()
    {
        return a;
    }

    public final List<com.google.android.gms.ads.b.c.a> g()
    {
        return f;
    }

    public final String h()
    {
        return g;
    }

    public final com.google.android.gms.ads.b.c.a i()
    {
        return h;
    }

    public final String j()
    {
        return i;
    }

    public final String k()
    {
        return j;
    }

    public final com.google.android.gms.ads.j l()
    {
        return k;
    }
}
