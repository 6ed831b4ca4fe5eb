/*
 * Extends f with nine stored values, each with a plain setter and getter and no checks, so
 * whatever a caller sets comes back unchanged. The pairs are a(String)/f(), a(List)/g(), b/h(),
 * a(image)/i(), c/j(), a(double)/k(), d/l(), e/m() and a(j)/n(). Unset references read as null and
 * the double reads as 0.0. The list is held by reference, so later changes to the caller's list
 * show through g().
 */
package com.google.android.gms.ads.mediation;

import java.util.List;

public class g
        extends f
{
    private String a;
    private List<com.google.android.gms.ads.b.c.a> f;
    private String g;
    private com.google.android.gms.ads.b.c.a h;
    private String i;
    private double j;
    private String k;
    private String l;
    private com.google.android.gms.ads.j m;

    public final void a(double value)
    {
        j = value;
    }

    public final void a(com.google.android.gms.ads.b.c.a image)
    {
        h = image;
    }

    public final void a(com.google.android.gms.ads.j value)
    {
        m = value;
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
        k = value;
    }

    public final void e(String value)
    {
        l = value;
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

    public final double k()
    {
        return j;
    }

    public final String l()
    {
        return k;
    }

    public final String m()
    {
        return l;
    }

    public final com.google.android.gms.ads.j n()
    {
        return m;
    }
}
